// Stand-in for Minecraft's MinecraftClient (intermediary class_310), not the game: the client holds the
// options, the player, the targeted entity, the window, the HUD and the open screen; a tick fires
// Fabric's END_CLIENT_TICK.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;
    public final class_315 field_1690;
    public final class_746 field_1724 = new class_746();
    public class_1297 field_1692;
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329(this);
    private final class_1041 window = new class_1041();

    public class_310(File runDirectory) {
        instance = this;
        field_1690 = new class_315(this, new File(runDirectory, "options.txt"));
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public void method_1574() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
