// Stands in for Minecraft's Registry: the id of each registered value (item and block ids default to minecraft:air).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    public static final class_2378<class_1792> field_11142 = new class_2378<>(new class_2960("minecraft", "air"));
    public static final class_2378<class_2248> field_11146 = new class_2378<>(new class_2960("minecraft", "air"));
    public static final class_2378<class_1887> field_11160 = new class_2378<>(null);
    public static final class_2378<class_1299> field_11145 = new class_2378<>(null);
    private final Map<T, class_2960> ids = new HashMap<>();
    private final class_2960 defaultId;

    private class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.ids.put(entry, id);
        return entry;
    }

    public class_2960 method_10221(T value) {
        return ids.getOrDefault(value, defaultId);
    }
}
