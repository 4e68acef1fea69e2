/*
 * Shows a brief floating item in front of a player when protection starts or ends, if animations
 * are enabled in config. The item is an ItemDisplay spawned 1.5 blocks ahead of the player's eyes
 * and set up before it enters the world. A repeating task then moves it every tick, raising it and
 * turning it. After 40 runs, or sooner if the entity stops being valid, the task removes the
 * display and cancels itself.
 */
package com.calbenix.managers;

import com.calbenix.CalbeNix;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Transformation;

public class AnimationManager {
    private final CalbeNix plugin;
    private final ConfigManager config;

    public AnimationManager(CalbeNix plugin, ConfigManager config) {
        this.plugin = plugin;
        this.config = config;
    }

    public void playStartAnimation(Player player) {
        playAnimation(player, config.getStartAnimationItem());
    }

    public void playEndAnimation(Player player) {
        playAnimation(player, config.getEndAnimationItem());
    }

    private void playAnimation(Player player, String materialName) {
        if (!config.isAnimationsEnabled())
            return;

        // matchMaterial returns null for names it cannot resolve, so a mistyped config value falls
        // back to a totem of undying.
        Material matMatch = Material.matchMaterial(materialName);
        if (matMatch == null)
            matMatch = Material.TOTEM_OF_UNDYING;
        // The lambda below needs an effectively final variable, and matchMaterial may be
        // reassigned above.
        Material finalMat = matMatch;

        // Spawn location: Eye level + 1.5 blocks forward
        Location spawnLoc = player.getEyeLocation().add(player.getLocation().getDirection().multiply(1.5));

        // Passing a consumer to spawn sets the item, billboard and scale before the entity
        // appears, so players never see an unset display.
        ItemDisplay display = player.getWorld().spawn(spawnLoc, ItemDisplay.class, entity -> {
            entity.setItemStack(new ItemStack(finalMat));
            entity.setBillboard(Display.Billboard.CENTER);
            Transformation trans = entity.getTransformation();
            trans.getScale().set(1.5f, 1.5f, 1.5f);
            entity.setTransformation(trans);
            // A one-tick teleport duration lets clients smooth between the per-tick teleports
            // below.
            entity.setTeleportDuration(1);
        });

        // Runs at once, then once every tick. Over 40 ticks the item rises 40 × 0.05 = 2 blocks
        // and turns 40 × 15 = 600 degrees.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                // Removal happens inside the task, so the entity is cleaned up whether the run
                // ends by timeout or because the display became invalid.
                if (ticks >= 40 || !display.isValid()) { // 2 seconds approx
                    display.remove();
                    cancel();
                    return;
                }

                Location currentLoc = display.getLocation();
                // Float up
                currentLoc.add(0, 0.05, 0);
                // Spin
                currentLoc.setYaw(currentLoc.getYaw() + 15);
                display.teleport(currentLoc);

                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }
}
