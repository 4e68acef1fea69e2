// Stand-in for Paper's org.bukkit.Sound: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_VILLAGER_NO
}
