package org.norvirel.criticalhithelper1_21_5;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.fabricmc.loader.Launcher;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each test starts the mod in the stand-in game, with its mixins applied, from a clean game folder. */
class CriticalHitHelperTest {
    private static final Path CONFIG = Path.of("config/criticalhithelper.json");
    private static final int WORLD = 0xFF4A6A8A, VANILLA = 0xFFAAAAAA, WHITE = 0xFFFFFFFF, GREEN = 0xFF00C800, RED = 0xFFFF0000;
    private static final String FALLING_AT_TARGET = "fall 1\ntarget on";
    private ClassLoader game;

    @BeforeEach
    void cleanGameFolder() throws Exception {
        if (Files.exists(Path.of("config")))
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        Files.deleteIfExists(Path.of("options.txt"));
    }

    private void start(String mode, boolean enableMod) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{\"mode\": \"" + mode + "\", \"enableMod\": " + enableMod
                + ", \"criticalColor\": {\"red\": 0, \"green\": 200, \"blue\": 0, \"alpha\": 255}}");
        game = Launcher.start();
    }

    private String type(String commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(game, new BufferedReader(new StringReader(commands)), new PrintStream(out, true, UTF_8));
        return out.toString(UTF_8);
    }

    private BufferedImage frame(String commands) throws Exception {
        type(commands + "\nframe f.png");
        return ImageIO.read(new File("f.png"));
    }

    private static JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    @Test
    void startWritesTheDefaultConfigWhenMissingAndUsesTheDefaultsWhenItCantBeRead() throws Exception {
        game = Launcher.start();
        JsonObject config = config();
        assertEquals("HORIZONTAL", config.get("mode").getAsString());
        assertTrue(config.get("enableMod").getAsBoolean());
        assertEquals(255, config.getAsJsonObject("criticalColor").get("red").getAsInt());
        assertTrue(Files.exists(Path.of("config/crosshair_drawn_normal.ccmpng")));

        Files.writeString(CONFIG, "{\"mode\": \"SQUARE\", \"criticalColor\": ");
        game = Launcher.start();
        BufferedImage frame = frame(FALLING_AT_TARGET);
        assertEquals(RED, frame.getRGB(476, 264), "HORIZONTAL's line in red");
        assertEquals(VANILLA, frame.getRGB(473, 270));
    }

    @Test
    void eachModeDrawsItsCriticalLookWhenFallingAtATargetAndHidesTheVanillaCrosshairButInHorizontal() throws Exception {
        Object[][] looks = { // mode, x, y, critical look, normal look there, vanilla crosshair drawn
                {"HORIZONTAL", 476, 264, GREEN, WORLD, true},
                {"NORMAL", 476, 270, GREEN, WHITE, false},
                {"SQUARE", 478, 268, GREEN, WORLD, false},
                {"SQUARE", 476, 266, WHITE, WHITE, false},
                {"CUSTOM", 480, 270, WORLD, WORLD, false}};
        for (Object[] look : looks) {
            start((String) look[0], true);
            int x = (int) look[1], y = (int) look[2];
            BufferedImage critical = frame(FALLING_AT_TARGET), normal = frame("fall 0");
            assertEquals(look[3], critical.getRGB(x, y), look[0] + " critical");
            assertEquals(look[4], normal.getRGB(x, y), look[0] + " normal");
            assertEquals(look[5], normal.getRGB(473, 270) == VANILLA, look[0] + " vanilla crosshair");
        }
    }

    @Test
    void theCriticalLookNeedsAFallOver002AndATarget() throws Exception {
        start("NORMAL", true);
        assertEquals(WHITE, frame("fall 0.01\ntarget on").getRGB(476, 270));
        assertEquals(WHITE, frame("fall 1\ntarget off").getRGB(476, 270));
        assertEquals(GREEN, frame("fall 0.03\ntarget on").getRGB(476, 270));
    }

    @Test
    void nothingIsDrawnInThirdPersonAndOnlyTheVanillaCrosshairWithTheModOff() throws Exception {
        start("NORMAL", true);
        BufferedImage third = frame(FALLING_AT_TARGET + "\nview third");
        assertEquals(WORLD, third.getRGB(476, 270));
        assertEquals(WORLD, third.getRGB(473, 270));

        start("NORMAL", false);
        BufferedImage off = frame(FALLING_AT_TARGET);
        assertEquals(WORLD, off.getRGB(476, 269));
        assertEquals(VANILLA, off.getRGB(473, 270));
    }

    @Test
    void settingsScreenTogglesCyclesSetsTheColourAndSavesEachChange() throws Exception {
        start("HORIZONTAL", true);
        assertTrue(type("key 77\ntick\nframe f.png").contains("Critical Hit Helper Settings"));
        assertTrue(type("click 480 140\nframe f.png").contains("Enable Mod: OFF"));
        assertFalse(config().get("enableMod").getAsBoolean());
        for (String mode : new String[] {"NORMAL", "SQUARE", "CUSTOM", "HORIZONTAL"}) {
            type("click 480 170");
            assertEquals(mode, config().get("mode").getAsString());
        }
        type("click 480 200\nclick 554 230\nclick 405 260");
        JsonObject color = config().getAsJsonObject("criticalColor");
        assertEquals(127, color.get("red").getAsInt());
        assertEquals(253, color.get("green").getAsInt());
        assertEquals(0, color.get("blue").getAsInt());
        assertTrue(type("frame f.png").contains("Red: 127"));
        assertTrue(type("click 480 290\nframe f.png").contains("Draw Custom Crosshair"));
        assertFalse(type("key 256\nkey 77\ntick\nclick 480 320\nframe f.png").contains("text"));
    }

    @Test
    void editorPaintsErasesAndSyncsCellsAndDoneWritesBothImages() throws Exception {
        start("HORIZONTAL", true);
        type("key 88\ntick\n"
                + "click 382 207\nrelease 382 207\n"              // Normal (0, 0) in red
                + "click 388 207\nclick 388 207 1\n"             // Normal (1, 0) painted, then erased
                + "click 492 213\ndrag 510 213\nrelease 510 213\n" // Critical (0, 1) and (3, 1)
                + "click 480 400\nclick 362 445\nclick 394 207\n"  // Draw Sync on, red 10: (2, 0) in both
                + "click 525 380");                                // Done
        BufferedImage normal = ImageIO.read(new File("config/crosshair_drawn_normal.ccmpng"));
        BufferedImage critical = ImageIO.read(new File("config/crosshair_drawn_critical.ccmpng"));
        assertEquals(RED, normal.getRGB(0, 0));
        assertEquals(0, critical.getRGB(0, 0));
        assertEquals(0, normal.getRGB(1, 0));
        assertEquals(RED, critical.getRGB(0, 1));
        assertEquals(RED, critical.getRGB(3, 1));
        assertEquals(0, normal.getRGB(0, 1));
        assertEquals(0xFF0A0000, normal.getRGB(2, 0));
        assertEquals(0xFF0A0000, critical.getRGB(2, 0));
        assertEquals(10, config().getAsJsonObject("customColor").get("red").getAsInt());
        assertFalse(type("frame f.png").contains("Draw Custom Crosshair"), "Done closes the editor");
    }

    @Test
    void resetClearsBothGrids() throws Exception {
        start("HORIZONTAL", true);
        type("key 88\ntick\nclick 480 400\nclick 382 207\nclick 440 380");
        assertEquals(0, ImageIO.read(new File("config/crosshair_drawn_normal.ccmpng")).getRGB(0, 0));
        assertEquals(0, ImageIO.read(new File("config/crosshair_drawn_critical.ccmpng")).getRGB(0, 0));
    }

    @Test
    void customModeDrawsTheDrawnImagesAfterARestart() throws Exception {
        start("HORIZONTAL", true);
        type("key 88\ntick\nclick 382 207\nclick 522 237\nclick 525 380"); // Normal (0, 0), Critical (5, 5)
        start("CUSTOM", true);
        BufferedImage critical = frame(FALLING_AT_TARGET), normal = frame("fall 0");
        assertEquals(RED, critical.getRGB(476, 266), "Critical (5, 5), two pixels a cell");
        assertEquals(WORLD, critical.getRGB(466, 256));
        assertEquals(RED, normal.getRGB(466, 256), "Normal (0, 0)");
        assertEquals(WORLD, normal.getRGB(476, 266));
    }

    @Test
    void enableModTurnsTheMenuBlurOffThroughTheGameOptionsAndTurningItOffRestoresTheSavedSetting() throws Exception {
        start("HORIZONTAL", true);
        Class<?> clientClass = game.loadClass("net.minecraft.class_310");
        Object options = clientClass.getField("field_1690").get(clientClass.getMethod("method_1551").invoke(null));
        options.getClass().getMethod("setBlurBackground", boolean.class).invoke(options, true);
        Field blurriness = options.getClass().getDeclaredField("field_49476");
        blurriness.setAccessible(true);
        Object blurrinessOption = blurriness.get(options);
        assertEquals(10, blurrinessOption.getClass().getMethod("method_41753").invoke(blurrinessOption));
        assertTrue(Files.readString(Path.of("options.txt")).contains("blurBackground:true"));

        type("key 77\ntick\nclick 480 140");
        assertEquals(0, blurrinessOption.getClass().getMethod("method_41753").invoke(blurrinessOption));
        assertTrue(Files.readString(Path.of("options.txt")).contains("blurBackground:false"));

        Files.writeString(Path.of("options.txt"), "blurBackground:true");
        start("HORIZONTAL", true);
        assertTrue(Files.readString(Path.of("options.txt")).contains("blurBackground:false"));
        type("key 77\ntick\nclick 480 140");
        assertTrue(Files.readString(Path.of("options.txt")).contains("blurBackground:true"), "the saved setting is back with the mod off");
    }
}
