// Stand-in for Minecraft's Text (intermediary class_2561): a string; a translatable text, with no
// language files, is its key.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }
}
