/*
 * Attaches a boolean blurBackground option to each class_315 instance and stores it in the same
 * options file as the built-in settings. The option is created when the constructor returns. Its
 * change callback sets an integer option to 10 for true or 0 for false, then saves. After load,
 * the file is scanned for a blurBackground line, and after write that line is appended or
 * rewritten, so the value survives restarts. The setter and getter accept an option that does not
 * exist yet; the getter then reports false.
 */
package org.norvirel.criticalhithelper1_21_5.mixin;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_7172;

import org.norvirel.criticalhithelper1_21_5.client.BlurBackgroundOption;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_315.class)
public abstract class GameOptionsMixin implements BlurBackgroundOption {
    @Shadow private class_7172<Integer> field_49476; // Référence à menuBackgroundBlurriness
    @Shadow private void method_1640() {} // Sauvegarde des options
    /**
     * Null until init runs; setBlurBackground and getBlurBackground both check for that.
     */
    private class_7172<Boolean> blurBackground;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void init(class_310 client, File optionsFile, CallbackInfo ci) {
        class_315 options = (class_315) (Object) this;

        blurBackground = class_7172.method_41750(
                "options.blurBackground",
                class_7172.method_42717(
                        class_2561.method_43471("options.blurBackground.tooltip")
                ),
                false, // Valeur par défaut
                value -> {
                    // Rafraîchir la valeur de menuBackgroundBlurriness via la réflexion
                    try {
                        // getDeclaredField searches only the runtime class itself for this exact
                        // name; when the field is not found there, the catch falls back to the
                        // shadowed field so the blur value is still applied.
                        Field field = options.getClass().getDeclaredField("menuBackgroundBlurriness");
                        field.setAccessible(true);
                        class_7172<Integer> blurOption = (class_7172<Integer>) field.get(options);
                        if (blurOption != null) {
                            blurOption.method_41748(value ? 10 : 0); // Appliquer la valeur
                        }
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        if (field_49476 != null) {
                            field_49476.method_41748(value ? 10 : 0); // Fallback en cas d'échec
                        }
                    }
                    options.method_1640(); // Sauvegarde des options
                }
        );
        // Reading the file here applies a stored value as soon as the option exists; any load tail
        // that ran before this point found blurBackground null, and setBlurBackground skipped it.
        onLoad(ci);
    }

    public void setBlurBackground(boolean value) {
        if (this.blurBackground != null) {
            this.blurBackground.method_41748(value);
        }
    }

    public boolean getBlurBackground() {
        return this.blurBackground != null ? this.blurBackground.method_41753() : false;
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void onLoad(CallbackInfo ci) {
        class_315 options = (class_315) (Object) this;
        try {
            File optionsFile = options.method_37294();
            if (!optionsFile.exists()) return;

            String content = Files.readString(optionsFile.toPath());
            String[] lines = content.split("\n");

            for (String line : lines) {
                if (line.startsWith("blurBackground:")) {
                    // trim removes the carriage return left by splitting CRLF text on "\n", so
                    // "blurBackground:true\r" yields "true"; any other value, such as "yes", is
                    // ignored, and if several lines match, the last valid one wins.
                    String value = line.split(":", 2)[1].trim();
                    if (value.equals("true") || value.equals("false")) {
                        setBlurBackground(Boolean.parseBoolean(value));
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to load blurBackground option: " + e.getMessage());
        }
    }

    @Inject(method = "write", at = @At("TAIL"))
    private void onWrite(CallbackInfo ci) {
        try {
            class_315 options = (class_315) (Object) this;
            File optionsFile = options.method_37294();
            String content = Files.readString(optionsFile.toPath());
            // The first save appends the line and later saves rewrite it in place; for example,
            // "blurBackground:false" becomes "blurBackground:true" once the option is true.
            if (!content.contains("blurBackground:")) {
                content += "\nblurBackground:" + this.blurBackground.method_41753();
                Files.writeString(optionsFile.toPath(), content);
            } else {
                content = content.replaceAll("blurBackground:.*", "blurBackground:" + this.blurBackground.method_41753());
                Files.writeString(optionsFile.toPath(), content);
            }
        } catch (Exception e) {
            System.err.println("Failed to save blurBackground option: " + e.getMessage());
        }
    }
}
