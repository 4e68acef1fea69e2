// Stand-in for Paper's org.bukkit.entity.EntityType: the entities that the console and the plug-in use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, ENDERMAN, END_CRYSTAL, ARROW, ITEM_DISPLAY
}
