// Stand-in for Forge 47.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;
import net.minecraftforge.fml.config.IConfigSpec;

/** Values hold their default until set; nothing is read from or saved to a file. */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    public static class Builder {
        public Builder comment(String... comment) { return this; }
        public Builder push(String path) { return this; }
        public Builder pop() { return this; }
        public BooleanValue define(String path, boolean value) { return new BooleanValue(value); }
        /**
         * min and max are ignored here; the game checks loaded values against them.
         */
        public IntValue defineInRange(String path, int value, int min, int max) { return new IntValue(value); }
        public DoubleValue defineInRange(String path, double value, double min, double max) { return new DoubleValue(value); }
        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V value) { return new EnumValue<>(value); }

        /**
         * valid is never called here; the game uses it to check each loaded element.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> value, Predicate<Object> valid) {
            return new ConfigValue<>(value);
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T value) { this.value = value; }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> { BooleanValue(Boolean v) { super(v); } }
    public static class IntValue extends ConfigValue<Integer> { IntValue(Integer v) { super(v); } }
    public static class DoubleValue extends ConfigValue<Double> { DoubleValue(Double v) { super(v); } }
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> { EnumValue(E v) { super(v); } }
}
