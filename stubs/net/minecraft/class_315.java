// Stand-in for Minecraft's GameOptions (intermediary class_315): of the game's options it keeps the menu
// background blurriness, in options.txt, and the camera's perspective.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class class_315 {
    private static final String BLURRINESS = "menuBackgroundBlurriness:";
    private final File optionsFile;
    private class_7172<Integer> field_49476 = new class_7172<>(5, value -> {});
    private class_5498 perspective = class_5498.field_26664;

    public class_315(class_310 client, File optionsFile) {
        this.optionsFile = optionsFile;
        method_1636();
    }

    public void method_1636() {
        if (!optionsFile.exists()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath()))
                if (line.startsWith(BLURRINESS))
                    field_49476.method_41748(Integer.parseInt(line.substring(BLURRINESS.length()).trim()));
        } catch (IOException | NumberFormatException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    public void method_1640() {
        try {
            // Writes only the blurriness line over the whole file, while the game's GameOptions
            // writes every option.
            Files.writeString(optionsFile.toPath(), BLURRINESS + field_49476.method_41753());
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    public File method_37294() {
        return optionsFile;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
