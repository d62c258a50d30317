// Stand-in for Minecraft's KeyBinding (intermediary class_304): a key that counts its presses.
package net.minecraft;

public class class_304 {
    public final int boundKey;
    public int field_1661;

    public class_304(String translationKey, int glfwKeyCode, String category) {
        this.boundKey = glfwKeyCode;
    }

    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }
}
