// Stand-in for Minecraft's SliderWidget (intermediary class_357): a click or drag sets its value (0..1)
// from the mouse's x across it.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        method_25345(mouseX);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        method_25345(mouseX);
        return true;
    }

    private void method_25345(double mouseX) {
        field_22753 = Math.max(0, Math.min(1, (mouseX - field_22760) / field_22758));
        method_25344();
        method_25346();
    }
}
