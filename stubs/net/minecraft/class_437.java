// Stand-in for Minecraft's Screen (intermediary class_437): keeps its widgets, draws them as boxes with
// their labels, and hands the mouse to the widget under it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_364 {
    protected final class_2561 field_22785;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = new class_327();
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /**
     * Paints each widget as a grey box with its label, while the game's Screen calls each
     * drawable's own render.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) {
            if (!(child instanceof class_339 w)) continue;
            context.method_25294(w.field_22760, w.field_22761, w.field_22760 + w.field_22758, w.field_22761 + w.field_22759, 0xFF555555);
            if (w instanceof class_357 slider) {
                int handleX = w.field_22760 + (int) (slider.field_22753 * (w.field_22758 - 8));
                context.method_25294(handleX, w.field_22761, handleX + 8, w.field_22761 + w.field_22759, 0xFFBBBBBB);
            }
            context.method_27534(field_22793, w.method_25369(), w.field_22760 + w.field_22758 / 2, w.field_22761 + (w.field_22759 - 8) / 2, 0xFFFFFF);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        class_364 child = childAt(mouseX, mouseY);
        return child != null && child.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        class_364 child = childAt(mouseX, mouseY);
        return child != null && child.method_25406(mouseX, mouseY, button);
    }

    /**
     * A drag goes to the widget now under the mouse, while the game's Screen sends it to the
     * focused element, even off it.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        class_364 child = childAt(mouseX, mouseY);
        return child != null && child.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    private class_364 childAt(double x, double y) {
        for (class_364 child : children)
            if (child instanceof class_339 w && x >= w.field_22760 && x < w.field_22760 + w.field_22758
                    && y >= w.field_22761 && y < w.field_22761 + w.field_22759) return child;
        return null;
    }
}
