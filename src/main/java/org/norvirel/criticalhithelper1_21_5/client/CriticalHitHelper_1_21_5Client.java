/*
 * Client-side Fabric entry point that draws a crosshair overlay on the HUD and recolours or swaps
 * it when the highlight condition in renderCrosshair holds. Four drawing modes are held in the
 * static lineMode field; CUSTOM draws two user-painted pixel grids, one for each state, held by
 * the shared customCrosshair object. Two key bindings open the settings screen and the pixel
 * editor; both screens write straight into the same static fields and call saveConfig, which
 * writes a JSON file and two image files under config. loadConfig runs once during startup and
 * fills those fields back in before the HUD callback is registered.
 */
package org.norvirel.criticalhithelper1_21_5.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_9779;

/**
 * onInitializeClient must run before any screen or render callback, because it registers the keys,
 * records originalBlurSetting and loads the saved state that every other method reads.
 */
public class CriticalHitHelper_1_21_5Client implements ClientModInitializer {
    /**
     * Key binding that opens ModConfigScreen; it only takes effect once onInitializeClient hands
     * it to KeyBindingHelper.
     */
    private static final class_304 MENU_KEY = new class_304("Menu", 
            77, 
            "CriticalHitHelper");

    /**
     * Second key binding in the same category, opening the pixel editor directly.
     */
    private static final class_304 CUSTOM_CROSSHAIR_KEY = new class_304("Custom Crosshair Menu", 
            88, 
            "CriticalHitHelper");

    // 線のモード
    public enum LineMode { HORIZONTAL, NORMAL, SQUARE, CUSTOM }
    /**
     * Read on every HUD frame by renderCrosshair; the settings screen cycles it in declaration
     * order, so reordering the enum changes the cycle order.
     */
    public static LineMode lineMode = LineMode.HORIZONTAL;

    // カスタムクロスヘア用
    public static CustomCrosshairData customCrosshair = new CustomCrosshairData(15, 15);

    /**
     * Relative path, so the file lands under the game's working directory; saveConfig creates the
     * parent folder before writing.
     */
    private static final File CONFIG_FILE = new File("config/criticalhithelper.json");

    /**
     * When false the HUD callback skips renderCrosshair entirely, so no mode draws anything.
     */
    public static boolean enableMod = true;

    /**
     * Highlight colour for the HORIZONTAL, NORMAL and SQUARE modes; the sliders in ModConfigScreen
     * change its fields in place rather than replacing the object.
     */
    public static RGBA criticalColor = new RGBA(255, 0, 0, 255); // 赤色（RGBA形式）

    /**
     * Mutable colour holder with channels meant to be 0 to 255; values outside that range are not
     * masked by toInt and would spill into neighbouring channels.
     */
    public static class RGBA {
        public int red, green, blue, alpha;
        public RGBA(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
        /**
         * Packs as ARGB, e.g. (255, 0, 0, 255) becomes 0xFF000000 | 0x00FF0000 = 0xFFFF0000; an
         * alpha of 128 or more makes the int negative, which is still a valid colour.
         */
        public int toInt() {
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
        /**
         * Inverse of toInt: each channel is shifted down and masked with 0xFF, so 0xFFFF0000 gives
         * red 255, green 0, blue 0, alpha 255.
         */
        public static RGBA fromInt(int argb) {
            return new RGBA((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >> 24) & 0xFF);
        }
    }

    /**
     * Two same-sized ARGB grids, one shown normally and one shown when the highlight condition
     * holds, plus the brush colour used by setPixel. A stored 0 means an empty cell: both the HUD
     * and the editor skip cells whose value is 0.
     */
    public static class CustomCrosshairData {
        private int width;
        private int height;
        /**
         * Indexed [x][y], column first, so the outer array length is the width.
         */
        private int[][] normalPixels; // [x][y] ARGB format
        private int[][] criticalPixels;
        public RGBA color;

        /**
         * Arrays are sized before reset so the object is usable even if reset changes; reset then
         * reallocates them at the same size.
         */
        public CustomCrosshairData(int width, int height) {
            this.width = width;
            this.height = height;
            this.normalPixels = new int[width][height];
            this.criticalPixels = new int[width][height];
            this.color = new RGBA(255, 0, 0, 255);
            reset(width, height);
        }

        /**
         * Replaces both grids with fresh zeroed arrays of the given size; the caller's size
         * becomes the new width and height, so resetting with the current getters keeps the size
         * and only clears the pixels.
         */
        public void reset(int width, int height) {
            this.width = width;
            this.height = height;
            normalPixels = new int[width][height];
            criticalPixels = new int[width][height];
            for (int[] row : normalPixels) Arrays.fill(row, 0);
            for (int[] row : criticalPixels) Arrays.fill(row, 0);
        }

        /**
         * Coordinates outside the grid are silently ignored. With overwrite true the same colour
         * is written to both layers, so one stroke edits the normal and critical images together.
         */
        public void setPixel(int x, int y, int value, boolean isCritical, boolean overwrite) {
            if (x >= 0 && x < width && y >= 0 && y < height) {
                // A value of 1 paints the current brush colour; any other value stores 0, which
                // erases the cell.
                int color = value == 1 ? this.color.toInt() : 0;
                if (isCritical) {
                    criticalPixels[x][y] = color;
                    if (overwrite) 
                        normalPixels[x][y] = color;
                } else {
                    normalPixels[x][y] = color;
                    if (overwrite)
                        criticalPixels[x][y] = color;
                }
            }
        }

        /**
         * Returns 0, the empty marker, for any coordinate outside the grid, so callers can probe
         * without bounds checks.
         */
        public int getAt(int x, int y, boolean isCritical) {
            if (x >= 0 && x < width && y >= 0 && y < height) {
                return isCritical ? criticalPixels[x][y] : normalPixels[x][y];
            }
            return 0;
        }

        public int getWidth() { return width; }
        public int getHeight() { return height; }

        /**
         * Writes each layer as a PNG-encoded image whose pixels are copied one by one from the
         * [x][y] arrays; an IOException is printed and the method returns without rethrowing, so a
         * failed write leaves any earlier file in place.
         */
        public void saveImage() {
            try {
                // Normalイメージ保存
                BufferedImage normalImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                // setRGB takes (x, y), matching the column-first array layout, so no transpose is
                // needed.
                for (int x = 0; x < width; x++)
                    for (int y = 0; y < height; y++)
                        normalImg.setRGB(x, y, normalPixels[x][y]);
                // Only the first write creates the config folder; the critical file is written
                // into the same folder right after.
                File fileNormal = new File("config/crosshair_drawn_normal.ccmpng");
                fileNormal.getParentFile().mkdirs();
                javax.imageio.ImageIO.write(normalImg, "PNG", fileNormal);

                // Criticalイメージ保存
                BufferedImage critImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                for (int x = 0; x < width; x++)
                    for (int y = 0; y < height; y++)
                        critImg.setRGB(x, y, criticalPixels[x][y]);
                // Same extension scheme as the normal file; loadImage reads both names back.
                File fileCritical = new File("config/crosshair_drawn_critical.ccmpng");
                javax.imageio.ImageIO.write(critImg, "PNG", fileCritical);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Rebuilds each layer from its file if the file exists, taking width and height from the
         * image itself. A missing file leaves that layer untouched, and each file resets width and
         * height on its own, so the last file read sets the stored size.
         */
        public void loadImage() {
            try {
                File fileNormal = new File("config/crosshair_drawn_normal.ccmpng");
                // getRGB returns ARGB ints, so fully transparent pixels come back as 0 only when
                // their colour bits are also zero.
                if (fileNormal.exists()) {
                    BufferedImage img = javax.imageio.ImageIO.read(fileNormal);
                    // The grid size follows the saved image, so a crosshair drawn at any size
                    // survives a restart without changing the 15 by 15 default.
                    width = img.getWidth();
                    height = img.getHeight();
                    normalPixels = new int[width][height];
                    for (int x = 0; x < width; x++)
                        for (int y = 0; y < height; y++)
                            normalPixels[x][y] = img.getRGB(x, y);
                }

                // Read second, so when both files exist its dimensions win for width and height.
                File fileCritical = new File("config/crosshair_drawn_critical.ccmpng");
                if (fileCritical.exists()) {
                    BufferedImage img = javax.imageio.ImageIO.read(fileCritical);
                    width = img.getWidth();
                    height = img.getHeight();
                    criticalPixels = new int[width][height];
                    for (int x = 0; x < width; x++)
                        for (int y = 0; y < height; y++)
                            criticalPixels[x][y] = img.getRGB(x, y);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: the blur value is captured before it is forced off, and the config is loaded
     * before the HUD callback first reads enableMod and lineMode.
     */
    @Override
    public void onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(MENU_KEY);
        KeyBindingHelper.registerKeyBinding(CUSTOM_CROSSHAIR_KEY);

        // The cast in GameOptionsUtils needs field_1690 to implement BlurBackgroundOption,
        // otherwise this line throws ClassCastException during start-up.
        class_310 client = class_310.method_1551();
        originalBlurSetting = GameOptionsUtils.getBlurBackground(client.field_1690);
        GameOptionsUtils.setBlurBackground(client.field_1690, false);

        loadConfig();

        // Runs every HUD frame; the enableMod check here is the only switch that turns the whole
        // overlay off.
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> {
            if (enableMod) {
                renderCrosshair(drawContext, tickCounter);
            }
        });

        // The while loops drain every pending press of each key at the end of the tick; each press
        // passes a new screen to method_1507, so several presses in one tick leave the last one in
        // place.
        ClientTickEvents.END_CLIENT_TICK.register(client1 -> {
            while (MENU_KEY.method_1436()) {
                client1.method_1507(new ModConfigScreen());
            }
            while (CUSTOM_CROSSHAIR_KEY.method_1436()) {
                client1.method_1507(new CustomCrosshairScreen());
            }
        });
    }

    /**
     * Draws around the centre of the scaled window, computed by integer halving, e.g. a 427 by 240
     * window gives centre (213, 120).
     */
    private void renderCrosshair(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn unless field_1724 exists and the perspective check passes, so
        // third-person views get no overlay.
        if (client.field_1724 == null) return;
        if (!isFirstPerson(client.field_1690)) return;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        // method_22903 here is paired with method_22909 at the end, wrapping every draw in a -200
        // shift on the third axis; any new early return must not skip the closing call.
        context.method_51448().method_22903();
        context.method_51448().method_46416(0.0F, 0.0F, -200.0F);

        // field_1692 may be null, and then the highlight is off whatever the other value is.
        class_1297 targetedEntity = client.field_1692;
        // Highlight needs both a non-null field_1692 and field_6017 strictly above 0.02; exactly
        // 0.02 counts as no highlight.
        boolean shouldHighlight = (client.field_1724.field_6017 > 0.02F && targetedEntity != null);

        // HORIZONTAL draws only while highlighted: a single bar spanning centerX - 4 to centerX +
        // 3 and centerY - 6 to centerY - 5, so nothing is shown otherwise.
        if (lineMode == LineMode.HORIZONTAL) {
            if (shouldHighlight) {
                context.method_25294(centerX - 4, centerY - 6, centerX + 3, centerY - 5, criticalColor.toInt());
            }
        } else if (lineMode == LineMode.NORMAL) {
            // A plus sign from two bars, each 9 units long and 1 wide and crossing at the centre;
            // the colour is the only thing the highlight changes.
            if (shouldHighlight) {
                context.method_25294(centerX - 4, centerY, centerX + 5, centerY + 1, criticalColor.toInt());
                context.method_25294(centerX, centerY - 4, centerX + 1, centerY + 5, criticalColor.toInt());
            } else {
                context.method_25294(centerX - 4, centerY, centerX + 5, centerY + 1, 0xFFFFFFFF);
                context.method_25294(centerX, centerY - 4, centerX + 1, centerY + 5, 0xFFFFFFFF);
            }
        } else if (lineMode == LineMode.SQUARE) {
            // A white square outline spanning centerX - 4 to centerX + 5 is always drawn; the
            // highlight adds a smaller inner outline, 5 units across, in criticalColor.
            if (shouldHighlight) {
                context.method_25294(centerX - 4, centerY - 4, centerX + 5, centerY - 3, 0xFFFFFFFF);
                context.method_25294(centerX - 4, centerY + 4, centerX + 5, centerY + 5, 0xFFFFFFFF);
                context.method_25294(centerX - 4, centerY - 3, centerX - 3, centerY + 4, 0xFFFFFFFF);
                context.method_25294(centerX + 4, centerY - 3, centerX + 5, centerY + 4, 0xFFFFFFFF);
                context.method_25294(centerX - 2, centerY - 2, centerX + 3, centerY - 1, criticalColor.toInt());
                context.method_25294(centerX - 2, centerY + 2, centerX + 3, centerY + 3, criticalColor.toInt());
                context.method_25294(centerX - 2, centerY - 1, centerX - 1, centerY + 2, criticalColor.toInt());
                context.method_25294(centerX + 2, centerY - 1, centerX + 3, centerY + 2, criticalColor.toInt());
            } else {
                context.method_25294(centerX - 4, centerY - 4, centerX + 5, centerY - 3, 0xFFFFFFFF);
                context.method_25294(centerX - 4, centerY + 4, centerX + 5, centerY + 5, 0xFFFFFFFF);
                context.method_25294(centerX - 4, centerY - 3, centerX - 3, centerY + 4, 0xFFFFFFFF);
                context.method_25294(centerX + 4, centerY - 3, centerX + 5, centerY + 4, 0xFFFFFFFF);
            }
        } else if (lineMode == LineMode.CUSTOM) {
            // Each custom cell becomes a 2 by 2 block on screen, so a 15-cell grid covers 30
            // units.
            int scale = 2;
            // Centres the scaled grid: width 15 gives -(15 * 2) / 2 = -15, so cells run from
            // centerX - 15 to centerX + 15.
            int offsetX = -(customCrosshair.getWidth() * scale) / 2;
            int offsetY = -(customCrosshair.getHeight() * scale) / 2;
            // The private arrays are read directly, which is legal because this is the enclosing
            // class; the highlight picks the critical layer and otherwise the normal one.
            int[][] drawn = shouldHighlight ? customCrosshair.criticalPixels : customCrosshair.normalPixels;
            for (int x = 0; x < customCrosshair.getWidth(); x++) {
                for (int y = 0; y < customCrosshair.getHeight(); y++) {
                    // Zero cells are skipped, so an erased or never-painted pixel leaves the game
                    // view visible behind it.
                    if (drawn[x][y] != 0) {
                        // 描画色はdrawn[x][y]（ARGB）
                        context.method_25294(centerX + offsetX + x * scale, centerY + offsetY + y * scale,
                                centerX + offsetX + (x + 1) * scale, centerY + offsetY + (y + 1) * scale, 
                                drawn[x][y]);
                    }
                }
            }
        }

        // Closes the pairing opened before the mode branches.
        context.method_51448().method_22909();
    }

    /**
     * Compares method_31044 against class_5498.field_26664 by identity, as enum constants allow.
     */
    private boolean isFirstPerson(class_315 options) {
        return options.method_31044() == class_5498.field_26664;
    }

    /**
     * Gson data holder; the initializers supply defaults for any key missing from the file when
     * Gson builds it through the no-argument constructor. customColor is the brush colour of
     * customCrosshair, not criticalColor.
     */
    private static class Config {
        LineMode mode = LineMode.HORIZONTAL;
        RGBA customColor = new RGBA(255, 0, 0, 255);
        boolean enableMod = true;
        RGBA criticalColor = new RGBA(255, 0, 0, 255);
    }

    /**
     * Every path ends with all four settings assigned: from the file, or from the defaults when
     * the file is absent, empty, unreadable or malformed. A missing file causes a first save,
     * which also writes blank images at the default size.
     */
    private static void loadConfig() {
        Gson gson = new Gson();
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Gson returns null for an empty file, which is handled by the else branch below.
                Config config = gson.fromJson(reader, Config.class);
                // Each object field is checked on its own, so a JSON null for one key resets just
                // that value and keeps the others.
                if (config != null) {
                    if (config.mode != null) lineMode = config.mode;
                    else lineMode = LineMode.HORIZONTAL;
                    
                    if (config.customColor != null) customCrosshair.color = config.customColor;
                    else customCrosshair.color = new RGBA(255, 0, 0, 255);
                    
                    // Primitive boolean, so it cannot be null; a missing key keeps the Config
                    // default of true.
                    enableMod = config.enableMod;
                    
                    if (config.criticalColor != null) criticalColor = config.criticalColor;
                    else criticalColor = new RGBA(255, 0, 0, 255);
                } else {
                    lineMode = LineMode.HORIZONTAL;
                    customCrosshair.color = new RGBA(255, 0, 0, 255);
                    enableMod = true;
                    criticalColor = new RGBA(255, 0, 0, 255);
                }
            } catch (IOException e) {
                e.printStackTrace();
                lineMode = LineMode.HORIZONTAL;
                customCrosshair.color = new RGBA(255, 0, 0, 255);
                enableMod = true;
                criticalColor = new RGBA(255, 0, 0, 255);
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("Failed to parse config: " + e.getMessage());
                lineMode = LineMode.HORIZONTAL;
                customCrosshair.color = new RGBA(255, 0, 0, 255);
                enableMod = true;
                criticalColor = new RGBA(255, 0, 0, 255);
            }
            
            // Images are loaded only when the config file exists; if loading throws, both grids
            // are cleared at whatever size was last set.
            try {
                customCrosshair.loadImage();
            } catch (Exception e) {
                e.printStackTrace();
                System.err.println("Failed to load crosshair image: " + e.getMessage());
                customCrosshair.reset(customCrosshair.getWidth(), customCrosshair.getHeight());
            }
        } else {
            // First run, or the file was deleted: defaults are applied and written out at once so
            // the file exists next time.
            lineMode = LineMode.HORIZONTAL;
            customCrosshair.color = new RGBA(255, 0, 0, 255);
            enableMod = true;
            criticalColor = new RGBA(255, 0, 0, 255);
            saveConfig();
        }
    }

    /**
     * Writes the current static state to JSON and then both images; each half reports its own
     * failure and does not stop the other. Callers invoke it on every button press and slider
     * change, so each edit rewrites all three files.
     */
    private static void saveConfig() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Config config = new Config();
        config.mode = lineMode;
        config.customColor = customCrosshair.color;
        config.enableMod = enableMod;
        config.criticalColor = criticalColor;
        
        // The parent folder is created first because FileWriter does not create missing folders.
        try {
            CONFIG_FILE.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                gson.toJson(config, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("Failed to save config: " + e.getMessage());
        }
        
        // Runs even if the JSON write failed, so image data can still be saved.
        try {
            customCrosshair.saveImage();
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Failed to save crosshair image: " + e.getMessage());
        }
    }

    /**
     * Settings screen whose controls change the static fields in place and save after each change.
     */
    private static class ModConfigScreen extends class_437 {
        /**
         * Snapshot of criticalColor taken when the screen object is built, used only to set the
         * sliders' starting positions and labels.
         */
        private int r = criticalColor.red;
        private int g = criticalColor.green;
        private int b = criticalColor.blue;

        protected ModConfigScreen() {
            super(class_2561.method_43470("Critical Hit Helper Settings"));
        }

        /**
         * Lays out seven controls in one centred column, 30 units apart, starting a quarter of the
         * way down the screen.
         */
        @Override
        protected void method_25426() {
            int buttonWidth = 150;
            int buttonHeight = 20;
            int centerX = this.field_22789 / 2;
            int y = this.field_22790 / 4;

            // Toggling updates the label, the blur option and the file in one click.
            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Enable Mod: " + (enableMod ? "ON" : "OFF")), button -> {
                enableMod = !enableMod;
                button.method_25355(class_2561.method_43470("Enable Mod: " + (enableMod ? "ON" : "OFF")));
                class_310 client = class_310.method_1551();
                // Turning the mod off restores the blur value saved at start-up; turning it on
                // forces blur off again.
                GameOptionsUtils.setBlurBackground(client.field_1690, !enableMod ? originalBlurSetting : false);
                saveConfig();
            }).method_46434(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight).method_46431());

            // Cycles modes in enum order and wraps: HORIZONTAL, NORMAL, SQUARE, CUSTOM, then back
            // to HORIZONTAL.
            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Crosshair Mode: " + lineMode), button -> {
                LineMode[] modes = LineMode.values();
                int currentIndex = lineMode.ordinal();
                // With four modes, CUSTOM (ordinal 3) gives (3 + 1) % 4 = 0, which is HORIZONTAL.
                int nextIndex = (currentIndex + 1) % modes.length;
                lineMode = modes[nextIndex];
                button.method_25355(class_2561.method_43470("Crosshair Mode: " + lineMode));
                saveConfig();
            }).method_46434(centerX - buttonWidth / 2, y + 30, buttonWidth, buttonHeight).method_46431());

            // The start position is the channel over 255, so red 255 starts the slider at 1.0 and
            // red 0 at 0.0.
            this.method_37063(new class_357(centerX - buttonWidth / 2, y + 60, buttonWidth, buttonHeight, class_2561.method_43470("Red: " + r), 
                    r / 255.0) {
                @Override
                protected void method_25346() {
                    // Rebuilds the label from field_22753; the cast truncates, so 0.5 shows 127,
                    // not 128.
                    this.method_25355(class_2561.method_43470("Red: " + (int)(this.field_22753 * 255)));
                }

                @Override
                protected void method_25344() {
                    // Writes the same truncated value into criticalColor, so the HUD changes at
                    // once, then saves the file.
                    r = (int)(this.field_22753 * 255);
                    criticalColor.red = r;
                    saveConfig();
                }
            });

            this.method_37063(new class_357(centerX - buttonWidth / 2, y + 90, buttonWidth, buttonHeight, class_2561.method_43470("Green: " + g), 
                    g / 255.0) {
                @Override
                protected void method_25346() {
                    this.method_25355(class_2561.method_43470("Green: " + (int)(this.field_22753 * 255)));
                }

                @Override
                protected void method_25344() {
                    g = (int)(this.field_22753 * 255);
                    criticalColor.green = g;
                    saveConfig();
                }
            });

            this.method_37063(new class_357(centerX - buttonWidth / 2, y + 120, buttonWidth, buttonHeight, class_2561.method_43470("Blue: " + b), 
                    b / 255.0) {
                @Override
                protected void method_25346() {
                    this.method_25355(class_2561.method_43470("Blue: " + (int)(this.field_22753 * 255)));
                }

                @Override
                protected void method_25344() {
                    b = (int)(this.field_22753 * 255);
                    criticalColor.blue = b;
                    saveConfig();
                }
            });

            // Opens the pixel editor in place of this screen.
            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Custom Crosshair Editor"), button -> {
                class_310.method_1551().method_1507(new CustomCrosshairScreen());
            }).method_46434(centerX - buttonWidth / 2, y + 150, buttonWidth, buttonHeight).method_46431());

            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Done"), button -> {
                this.method_25419();
            }).method_46434(centerX - buttonWidth / 2, y + 180, buttonWidth, buttonHeight).method_46431());
        }

        /**
         * Draws the title centred near the top, then lets the superclass draw the added controls.
         */
        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            // Resolves to the private empty method below, so this call draws nothing.
            this.renderBackground(context);
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
            super.method_25394(context, mouseX, mouseY, delta);
        }

        /**
         * Private no-op; a private method does not override the superclass method of the same
         * name.
         */
        private void renderBackground(class_332 context) {}
    }

    /**
     * Pixel editor showing the normal and critical grids side by side, with three colour strips
     * below. Left drag paints the brush colour, right drag erases; clicks on the strips set the
     * brush colour.
     */
    private static class CustomCrosshairScreen extends class_437 {
        /**
         * On-screen size of one grid cell in the editor, separate from the HUD scale of 2.
         */
        private static final int GRID_SIZE = 6;
        /**
         * Refers to the shared customCrosshair, so every edit is live on the HUD even before it is
         * saved.
         */
        private final CustomCrosshairData crosshairData;
        private boolean mouseDown = false;
        private boolean mouseDragged = false;
        private int prevX = -1;
        private int prevY = -1;
        /**
         * Draw Sync state: when true, each stroke writes both layers. It lives on the screen, so
         * each new editor starts with it off.
         */
        private boolean overwrite = false; 
        private int r = 255;
        private int g = 0;
        private int b = 0;

        /**
         * The channel fields start from the current brush colour so the strip labels and the
         * swatch agree.
         */
        protected CustomCrosshairScreen() {
            super(class_2561.method_43470("Draw Custom Crosshair"));
            this.crosshairData = customCrosshair;
            r = crosshairData.color.red;
            g = crosshairData.color.green;
            b = crosshairData.color.blue;
        }

        /**
         * Reset, Done and Draw Sync buttons sit below the grids, offset from the screen centre.
         */
        @Override
        protected void method_25426() {
            int buttonWidth = 80;
            int buttonHeight = 20;
            int centerX = this.field_22789 / 2;
            int centerY = this.field_22790 / 2;

            // Clears both layers at the current size and saves at once; there is no undo.
            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Reset"), button -> {
                crosshairData.reset(crosshairData.getWidth(), crosshairData.getHeight());
                saveConfig();
            }).method_46434(centerX - buttonWidth - 5, centerY + 100, buttonWidth, buttonHeight).method_46431());

            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Done"), button -> {
                saveConfig();
                this.method_25419();
            }).method_46434(centerX + 5, centerY + 100, buttonWidth, buttonHeight).method_46431());

            // Only flips the flag and the label; nothing is written to disk.
            this.method_37063(new class_4185.class_7840(class_2561.method_43470("Draw Sync: " + (overwrite ? "ON" : "OFF")), button -> {
                overwrite = !overwrite;
                button.method_25355(class_2561.method_43470("Draw Sync: " + (overwrite ? "ON" : "OFF")));
            }).method_46434(centerX - buttonWidth / 2, centerY + 125, buttonWidth, buttonHeight).method_46431());
        }

        /**
         * Draws both grids as checkerboards with painted cells on top, then the three colour
         * strips and a swatch. The layout numbers here must stay in step with the hit tests in the
         * mouse handlers.
         */
        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            this.renderBackground(context);
            context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

            // the editor grid is square, sized by the crosshair width
            int normalX = this.field_22789 / 2 - crosshairData.getWidth() * GRID_SIZE - 10;
            // Example for a 400 by 300 screen and width 15: normalX = 200 - 90 - 10 = 100 and
            // normalY = 150 - 45 - 20 = 85.
            int normalY = this.field_22790 / 2 - (crosshairData.getWidth() * GRID_SIZE) / 2 - 20;

            context.method_27535(this.field_22793, class_2561.method_43470("Normal"), normalX, normalY - 15, 0xFFFFFF);
            for (int x = 0; x < crosshairData.getWidth(); x++) {
                for (int y = 0; y < crosshairData.getWidth(); y++) {
                    // Cells with matching x and y parity are white and the rest grey, giving a
                    // checkerboard.
                    int col = ((x % 2 == 0 && y % 2 == 0) || (x % 2 != 0 && y % 2 != 0)) ? 0xFFFFFFFF : 0xFF888888;
                    // Marks the centre in dark grey: one cell, (7, 7), for an odd width of 15, or
                    // the middle 2 by 2 block, cells 7 and 8, for an even width of 16.
                    if (crosshairData.getWidth() % 2 != 0 && x == crosshairData.getWidth() / 2 && y == crosshairData.getWidth() / 2) col = 0xFF444444;
                    else if (crosshairData.getWidth() % 2 == 0 && (x == crosshairData.getWidth() / 2 - 1 || x == crosshairData.getWidth() / 2) && (y == crosshairData.getWidth() / 2 - 1 || y == crosshairData.getWidth() / 2)) col = 0xFF444444;
                    context.method_25294(normalX + x * GRID_SIZE, normalY + y * GRID_SIZE, 
                            normalX + (x + 1) * GRID_SIZE, normalY + (y + 1) * GRID_SIZE, col);
                    if (crosshairData.getAt(x, y, false) != 0) {
                        context.method_25294(normalX + x * GRID_SIZE, normalY + y * GRID_SIZE, 
                                normalX + (x + 1) * GRID_SIZE, normalY + (y + 1) * GRID_SIZE, 
                                crosshairData.getAt(x, y, false));
                    }
                }
            }

            // Mirrors the normal grid across the centre with a 10-unit gap, e.g. x 210 on a
            // 400-wide screen.
            int critX = this.field_22789 / 2 + 10;
            int critY = this.field_22790 / 2 - (crosshairData.getWidth() * GRID_SIZE) / 2 - 20;
            context.method_27535(this.field_22793, class_2561.method_43470("Critical Hit"), critX, critY - 15, 0xFFFFFF);
            for (int x = 0; x < crosshairData.getWidth(); x++) {
                for (int y = 0; y < crosshairData.getWidth(); y++) {
                    int col = ((x % 2 == 0 && y % 2 == 0) || (x % 2 != 0 && y % 2 != 0)) ? 0xFFFFFFFF : 0xFF888888;
                    if (crosshairData.getWidth() % 2 != 0 && x == crosshairData.getWidth() / 2 && y == crosshairData.getWidth() / 2) col = 0xFF444444;
                    else if (crosshairData.getWidth() % 2 == 0 && (x == crosshairData.getWidth() / 2 - 1 || x == crosshairData.getWidth() / 2) && (y == crosshairData.getWidth() / 2 - 1 || y == crosshairData.getWidth() / 2)) col = 0xFF444444;
                    context.method_25294(critX + x * GRID_SIZE, critY + y * GRID_SIZE, 
                            critX + (x + 1) * GRID_SIZE, critY + (y + 1) * GRID_SIZE, col);
                    if (crosshairData.getAt(x, y, true) != 0) {
                        context.method_25294(critX + x * GRID_SIZE, critY + y * GRID_SIZE, 
                                critX + (x + 1) * GRID_SIZE, critY + (y + 1) * GRID_SIZE, 
                                crosshairData.getAt(x, y, true));
                    }
                }
            }

            // Three 256-unit strips, one unit per channel value, starting 100 units above the
            // bottom; the mouse handlers repeat these numbers.
            int pickerWidth = 256;
            int pickerHeight = 10;
            int pickerX = this.field_22789 / 2 - pickerWidth / 2;
            int pickerY = this.field_22790 - 100;

            context.method_27535(this.field_22793, class_2561.method_43470("Red: " + r), pickerX, pickerY - 15, 0xFFFFFF);
            for (int x = 0; x < pickerWidth; x++) {
                // Column x shows red equal to x while green and blue stay at the current values,
                // so the strip previews every red value for this colour.
                int col = (0xFF << 24) | (x << 16) | (g << 8) | b;
                context.method_25294(pickerX + x, pickerY, pickerX + x + 1, pickerY + pickerHeight, col);
            }

            context.method_27535(this.field_22793, class_2561.method_43470("Green: " + g), pickerX, pickerY + pickerHeight + 5, 0xFFFFFF);
            for (int x = 0; x < pickerWidth; x++) {
                int col = (0xFF << 24) | (r << 16) | (x << 8) | b;
                context.method_25294(pickerX + x, pickerY + pickerHeight + 20, pickerX + x + 1, pickerY + pickerHeight + 30, col);
            }

            context.method_27535(this.field_22793, class_2561.method_43470("Blue: " + b), pickerX, pickerY + pickerHeight * 2 + 25, 0xFFFFFF);
            for (int x = 0; x < pickerWidth; x++) {
                int col = (0xFF << 24) | (r << 16) | (g << 8) | x;
                context.method_25294(pickerX + x, pickerY + pickerHeight * 2 + 40, pickerX + x + 1, pickerY + pickerHeight * 2 + 50, col);
            }

            // Swatch to the right of the strips showing the brush colour at full alpha.
            context.method_25294(pickerX + pickerWidth + 10, pickerY, pickerX + pickerWidth + 30, pickerY + 30, crosshairData.color.toInt());

            super.method_25394(context, mouseX, mouseY, delta);
        }

        /**
         * Private no-op, so the render call above draws no backdrop.
         */
        private void renderBackground(class_332 context) {}

        /**
         * Widgets get the click first; then left clicks on a strip set a channel, and left or
         * right clicks on a grid start a stroke.
         */
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Returning at once when a button used the click keeps a click on a button from also
            // painting a cell under it.
            if (super.method_25402(mouseX, mouseY, button)) return true;

            int pickerWidth = 256;
            int pickerHeight = 10;
            int pickerX = this.field_22789 / 2 - pickerWidth / 2;
            int pickerY = this.field_22790 - 100;

            // Only the left button picks colours; the strip test runs before the grid test.
            if (button == 0) {
                if (mouseX >= pickerX && mouseX < pickerX + pickerWidth && 
                    mouseY >= pickerY && mouseY < pickerY + pickerHeight) {
                    // Strict bounds keep the value 0 to 255, e.g. on a 400-wide screen pickerX is
                    // 72, so a click at x 200 gives red 128. The colour is replaced with alpha 255
                    // but not saved until Reset or Done.
                    r = (int)(mouseX - pickerX);
                    crosshairData.color = new RGBA(r, g, b, 255);
                    return true;
                } else if (mouseX >= pickerX && mouseX < pickerX + pickerWidth && 
                           mouseY >= pickerY + pickerHeight + 20 && mouseY < pickerY + pickerHeight + 30) {
                    g = (int)(mouseX - pickerX);
                    crosshairData.color = new RGBA(r, g, b, 255);
                    return true;
                } else if (mouseX >= pickerX && mouseX < pickerX + pickerWidth && 
                           mouseY >= pickerY + pickerHeight * 2 + 40 && mouseY < pickerY + pickerHeight * 2 + 50) {
                    b = (int)(mouseX - pickerX);
                    crosshairData.color = new RGBA(r, g, b, 255);
                    return true;
                }
            }

            // Button 0 paints and button 1 erases, as updateCrosshair maps the button to the pixel
            // value.
            if (button == 0 || button == 1) {
                int normalX = this.field_22789 / 2 - crosshairData.getWidth() * GRID_SIZE - 10;
                int normalY = this.field_22790 / 2 - (crosshairData.getWidth() * GRID_SIZE) / 2 - 20;
                if (mouseX >= normalX && mouseX < normalX + crosshairData.getWidth() * GRID_SIZE && 
                    mouseY >= normalY && mouseY < normalY + crosshairData.getWidth() * GRID_SIZE) {
                    // mouseDown must be set before updateCrosshair, which returns early without
                    // it.
                    mouseDown = true;
                    updateCrosshair((int)mouseX, (int)mouseY, button, false);
                    return true;
                }

                int critX = this.field_22789 / 2 + 10;
                int critY = this.field_22790 / 2 - (crosshairData.getWidth() * GRID_SIZE) / 2 - 20;
                if (mouseX >= critX && mouseX < critX + crosshairData.getWidth() * GRID_SIZE && 
                    mouseY >= critY && mouseY < critY + crosshairData.getWidth() * GRID_SIZE) {
                    mouseDown = true;
                    updateCrosshair((int)mouseX, (int)mouseY, button, true);
                    return true;
                }
            }
            return false;
        }

        /**
         * Ends a stroke; prevX and prevY are kept, but the next press starts with mouseDragged
         * false, so it can repaint the same cell.
         */
        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // Clearing mouseDown here makes later drags paint only after a new press inside a
            // grid.
            mouseDown = false;
            mouseDragged = false;
            return super.method_25406(mouseX, mouseY, button);
        }

        /**
         * Repeats the strip test so dragging along a strip sweeps the channel value, then
         * continues a stroke over either grid.
         */
        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            int pickerWidth = 256;
            int pickerHeight = 10;
            int pickerX = this.field_22789 / 2 - pickerWidth / 2;
            int pickerY = this.field_22790 - 100;

            if (button == 0) {
                if (mouseX >= pickerX && mouseX < pickerX + pickerWidth && 
                    mouseY >= pickerY && mouseY < pickerY + pickerHeight) {
                    r = (int)(mouseX - pickerX);
                    crosshairData.color = new RGBA(r, g, b, 255);
                    return true;
                } else if (mouseX >= pickerX && mouseX < pickerX + pickerWidth && 
                           mouseY >= pickerY + pickerHeight + 20 && mouseY < pickerY + pickerHeight + 30) {
                    g = (int)(mouseX - pickerX);
                    crosshairData.color = new RGBA(r, g, b, 255);
                    return true;
                } else if (mouseX >= pickerX && mouseX < pickerX + pickerWidth && 
                           mouseY >= pickerY + pickerHeight * 2 + 40 && mouseY < pickerY + pickerHeight * 2 + 50) {
                    b = (int)(mouseX - pickerX);
                    crosshairData.color = new RGBA(r, g, b, 255);
                    return true;
                }
            }

            // Returns true for the left and right buttons even when the pointer is outside both
            // grids, so the superclass never sees those drags.
            if (button == 0 || button == 1) {
                int normalX = this.field_22789 / 2 - crosshairData.getWidth() * GRID_SIZE - 10;
                int normalY = this.field_22790 / 2 - (crosshairData.getWidth() * GRID_SIZE) / 2 - 20;
                int critX = this.field_22789 / 2 + 10;
                int critY = this.field_22790 / 2 - (crosshairData.getWidth() * GRID_SIZE) / 2 - 20;

                // Set before painting so the same-cell skip in updateCrosshair applies from the
                // first drag event, which avoids rewriting the cell painted on press.
                mouseDragged = true;
                if (mouseX >= normalX && mouseX < normalX + crosshairData.getWidth() * GRID_SIZE && 
                    mouseY >= normalY && mouseY < normalY + crosshairData.getWidth() * GRID_SIZE) {
                    updateCrosshair((int)mouseX, (int)mouseY, button, false);
                } else if (mouseX >= critX && mouseX < critX + crosshairData.getWidth() * GRID_SIZE && 
                           mouseY >= critY && mouseY < critY + crosshairData.getWidth() * GRID_SIZE) {
                    updateCrosshair((int)mouseX, (int)mouseY, button, true);
                }
                // A drag moving from one grid to the other keeps painting, with the layer picked
                // by which grid is under the pointer.
                return true;
            }
            return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }

        /**
         * Turns screen coordinates into a cell and writes it through setPixel with the current
         * Draw Sync flag.
         */
        private void updateCrosshair(int mouseX, int mouseY, int button, boolean isCritical) {
            // Without a press that began inside a grid, drags that start on a strip or elsewhere
            // paint nothing.
            if (!mouseDown) return;

            int crosshairWidth = crosshairData.getWidth();
            int startX = isCritical ? (this.field_22789 / 2 + 10) : (this.field_22789 / 2 - crosshairWidth * GRID_SIZE - 10);
            int startY = this.field_22790 / 2 - (crosshairWidth * GRID_SIZE) / 2 - 20;
            // Integer division picks the cell, e.g. mouseX 113 with startX 100 gives 13 / 6 = 2;
            // callers have already checked the pointer is inside the grid, so the offset is not
            // negative.
            int x = (mouseX - startX) / GRID_SIZE;
            int y = (mouseY - startY) / GRID_SIZE;
            // while dragging, skip the cell that was just painted
            if (mouseDragged && x == prevX && y == prevY) return;
            // The grid is treated as square here, so the y bound uses the width just as the
            // drawing code does.
            if (x >= 0 && x < crosshairWidth && y >= 0 && y < crosshairWidth) {
                // prevX and prevY are updated only after a write inside the grid, so the skip
                // check always compares against the last cell actually written.
                crosshairData.setPixel(x, y, button == 0 ? 1 : 0, isCritical, overwrite);
                prevX = x;
                prevY = y;
            }
        }
    }

    /**
     * Blur value captured during start-up before it is forced off; the Enable Mod button restores
     * it when the mod is turned off.
     */
    private static boolean originalBlurSetting = false;

    /**
     * Reads and writes the blur option by casting the options object to BlurBackgroundOption; both
     * calls throw ClassCastException if the object does not implement that interface.
     */
    private static class GameOptionsUtils {
        /**
         * The new value is only set on the options object here; nothing in this class saves it to
         * disk.
         */
        public static void setBlurBackground(class_315 options, boolean value) {
            ((BlurBackgroundOption) options).setBlurBackground(value);
        }
        public static boolean getBlurBackground(class_315 options) {
            return ((BlurBackgroundOption) options).getBlurBackground();
        }
    }
}
