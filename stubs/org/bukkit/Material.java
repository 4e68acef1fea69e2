// Stand-in for Paper's org.bukkit.Material: the materials that the plug-in and its config name.
package org.bukkit;

public enum Material {
    TOTEM_OF_UNDYING, END_CRYSTAL, LIME_DYE, RED_DYE, BLACK_STAINED_GLASS_PANE;

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace("MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
