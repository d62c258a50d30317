// Stand-in for Minecraft's InGameHud (intermediary class_329): draws the game's own crosshair, a light
// grey plus 15 pixels across, in first person, then fires Fabric's HudRenderCallback.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private static final int CROSSHAIR_COLOR = 0xFFAAAAAA;
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        method_1736(context, tickCounter);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    private void method_1736(class_332 context, class_9779 tickCounter) {
        if (client.field_1690.method_31044() != class_5498.field_26664) return;
        int x = client.method_22683().method_4486() / 2, y = client.method_22683().method_4502() / 2;
        context.method_25294(x - 7, y, x + 8, y + 1, CROSSHAIR_COLOR);
        context.method_25294(x, y - 7, x + 1, y + 8, CROSSHAIR_COLOR);
    }
}
