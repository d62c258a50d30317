// Stand-in for Minecraft's DrawContext (intermediary class_332): fills paint into the frame's image,
// moved by the matrix stack; texts are printed with their position instead of drawn.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.PrintStream;

public class class_332 {
    private final Graphics2D graphics;
    private final PrintStream texts;
    private final class_4587 matrices = new class_4587();

    public class_332(BufferedImage frame, PrintStream texts) {
        this.graphics = frame.createGraphics();
        this.texts = texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        float[] offset = matrices.peek();
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(x1 + (int) offset[0], y1 + (int) offset[1], x2 - x1, y2 - y1);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int x, int y, int rgb) {
        texts.printf("text \"%s\" centred at %d,%d%n", text.getString(), x, y);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int rgb) {
        texts.printf("text \"%s\" at %d,%d%n", text.getString(), x, y);
        return x + 6 * text.getString().length();
    }
}
