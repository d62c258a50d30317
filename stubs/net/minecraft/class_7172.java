// Stand-in for Minecraft's SimpleOption (intermediary class_7172): a value of the game's options that
// calls back when it changes.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;

public class class_7172<T> {
    private T value;
    private final Consumer<T> changeCallback;

    class_7172(T defaultValue, Consumer<T> changeCallback) {
        this.value = defaultValue;
        this.changeCallback = changeCallback;
    }

    public static class_7172<Boolean> method_41750(String key, class_7277 tooltip, boolean defaultValue,
                                                   Consumer<Boolean> changeCallback) {
        // Key and tooltip are ignored here, while the game's SimpleOption keeps both.
        return new class_7172<>(defaultValue, changeCallback);
    }

    public static class_7277 method_42717(class_2561 text) {
        return new class_7277() {};
    }

    public void method_41748(T value) {
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        changeCallback.accept(value);
    }

    public T method_41753() {
        return value;
    }

    public interface class_7277 {}
}
