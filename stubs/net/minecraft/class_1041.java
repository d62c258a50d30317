// Stand-in for Minecraft's Window (intermediary class_1041): a 1920 x 1080 window at GUI scale 2.
package net.minecraft;

public class class_1041 {
    private static final int WIDTH = 1920, HEIGHT = 1080, GUI_SCALE = 2;

    public int method_4486() {
        return WIDTH / GUI_SCALE;
    }

    public int method_4502() {
        return HEIGHT / GUI_SCALE;
    }
}
