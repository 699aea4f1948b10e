// Stand-in for Bukkit's Material (stubs/, see README); not Paper's code. Only the materials that
// FrozenShards, XSeries' glass panes and the default shardshop.yml use.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public enum Material {
    STONE,
    BARRIER,
    DIAMOND,
    GOLDEN_APPLE,
    EXPERIENCE_BOTTLE,
    RED_STAINED_GLASS_PANE,
    LIME_STAINED_GLASS_PANE,
    GRAY_STAINED_GLASS_PANE;

    /** XSeries reads this map by reflection. */
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }
}
