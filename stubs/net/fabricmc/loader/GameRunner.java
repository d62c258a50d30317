// Part of the stand-in for Fabric Loader's launcher: runs the stand-in game's typed commands (see the
// README), a line each, against the client that the Launcher created, in the game's class loader.
package net.fabricmc.loader;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1297;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_9779;

public final class GameRunner {
    private static final int ESCAPE = 256;
    private static final int WORLD_COLOR = 0xFF4A6A8A;

    public static void run(BufferedReader commands, PrintStream out) throws IOException {
        class_310 client = class_310.method_1551();
        double mouseX = 0, mouseY = 0;
        for (String line; (line = commands.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "" -> {}
                    case "key" -> {
                        int code = Integer.parseInt(words[1]);
                        if (client.field_1755 != null) {
                            if (code == ESCAPE) client.field_1755.method_25419();
                        } else {
                            for (class_304 binding : KeyBindingHelper.KEY_BINDINGS)
                                if (binding.boundKey == code) binding.field_1661++;
                        }
                    }
                    case "tick" -> client.method_1574();
                    case "click", "drag", "release" -> {
                        double x = Double.parseDouble(words[1]), y = Double.parseDouble(words[2]);
                        int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                        class_437 screen = client.field_1755;
                        if (screen != null) {
                            if (words[0].equals("click")) screen.method_25402(x, y, button);
                            else if (words[0].equals("drag")) screen.method_25403(x, y, button, x - mouseX, y - mouseY);
                            else screen.method_25406(x, y, button);
                        }
                        mouseX = x;
                        mouseY = y;
                    }
                    case "fall" -> client.field_1724.field_6017 = Double.parseDouble(words[1]);
                    case "target" -> client.field_1692 = either(words[1], "on", "off") ? new class_1297() : null;
                    case "view" -> client.field_1690.method_31043(
                            either(words[1], "first", "third") ? class_5498.field_26664 : class_5498.field_26665);
                    case "frame" -> frame(client, new File(words[1]), (int) mouseX, (int) mouseY, out);
                    default -> out.println("unknown command: " + line);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                out.println("can't read \"" + line + "\": " + e.getMessage());
            }
        }
    }

    private static boolean either(String word, String yes, String no) {
        if (!word.equals(yes) && !word.equals(no)) throw new IllegalArgumentException(yes + " or " + no + " expected");
        return word.equals(yes);
    }

    /** Draws the HUD, then the open screen, over a plain world, and writes the frame as a PNG. */
    private static void frame(class_310 client, File file, int mouseX, int mouseY, PrintStream out) throws IOException {
        BufferedImage image = new BufferedImage(client.method_22683().method_4486(), client.method_22683().method_4502(),
                BufferedImage.TYPE_INT_RGB);
        class_332 context = new class_332(image, out);
        context.method_25294(0, 0, image.getWidth(), image.getHeight(), WORLD_COLOR);
        client.field_1705.method_1753(context, new class_9779() {});
        if (client.field_1755 != null) client.field_1755.method_25394(context, mouseX, mouseY, 0);
        ImageIO.write(image, "png", file);
        out.println("frame written to " + file);
    }
}
