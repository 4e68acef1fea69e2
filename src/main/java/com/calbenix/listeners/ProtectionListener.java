/*
 * Enforces the protection rules by cancelling Bukkit events for protected players, reading each
 * rule from ConfigManager when the event fires. Entity-on-entity damage first resolves a
 * responsible player, either the direct attacker or a projectile's shooter, and a player victim.
 * It then takes one of three branches: player against player, player against mob, or mob against
 * player. Other damage is filtered by cause, and item drop, pickup, end-crystal use and enderman
 * targeting are each handled alone. When the protected player's own action is blocked, they
 * usually get a config message and a villager "no" sound.
 */
package com.calbenix.listeners;

import com.calbenix.managers.ConfigManager;
import com.calbenix.managers.MessageManager;
import com.calbenix.managers.ProtectionManager;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ProtectionListener implements Listener {

    private final ProtectionManager protectionManager;
    private final ConfigManager configManager;
    private final MessageManager messageManager;

    public ProtectionListener(ProtectionManager protectionManager, ConfigManager configManager,
            MessageManager messageManager) {
        this.protectionManager = protectionManager;
        this.configManager = configManager;
        this.messageManager = messageManager;
    }

    /**
     * Audible feedback that goes with every blocked-action message in this class.
     */
    private void playBlockSound(Player player) {
        player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        Entity damagerEntity = event.getDamager();
        Entity victimEntity = event.getEntity();

        // Stays null unless a player hit directly or fired the projectile. For example, a
        // skeleton's arrow has a Skeleton as shooter, so damager is null and the hit is handled as
        // mob against player.
        Player damager = null;
        if (damagerEntity instanceof Player attacker) {
            damager = attacker;
        } else if (damagerEntity instanceof Projectile projectile) {
            if (projectile.getShooter() instanceof Player shooter) {
                damager = shooter;
            }
        }

        Player victim = null;
        if (victimEntity instanceof Player victimPlayer) {
            victim = victimPlayer;
        }

        // Player vs Player
        if (damager != null && victim != null && damager != victim) {
            boolean damagerProtected = protectionManager.isProtected(damager);
            boolean victimProtected = protectionManager.isProtected(victim);

            // The attacker is checked first and returns at once when attacking is barred, so only
            // one block message is sent. If attacking is allowed, protection may be removed here
            // before the victim check runs.
            if (damagerProtected) {
                if (!configManager.canAttack()) {
                    event.setCancelled(true);
                    messageManager.sendMessage(damager, "cannot-attack-player");
                    playBlockSound(damager);
                    return; // Exit early
                }

                if (configManager.isRemoveOnAttack()) {
                    protectionManager.removeProtection(damager);
                }
            }

            // The message and sound go to the attacker, because the victim gets no say in the
            // blocked hit.
            if (victimProtected) {
                if (!configManager.canBeAttacked()) {
                    event.setCancelled(true);
                    messageManager.sendMessage(damager, "cannot-be-attacked");
                    playBlockSound(damager); // Feedback for attacker
                }
            }
            return;
        }

        // Player vs Mob
        if (damager != null && victim == null) {
            // Check if damager is protected
            if (protectionManager.isProtected(damager)) {
                if (!configManager.canAttackMobs()) {
                    event.setCancelled(true);
                    messageManager.sendMessage(damager, "action-blocked");
                    playBlockSound(damager);
                }
            }
            // This return keeps player-caused damage out of the mob-against-player branch below.
            return;
        }

        // Mob vs Player
        if (damager == null && victim != null) {
            // Special check for Crystal
            if (damagerEntity.getType().name().contains("CRYSTAL")) {
                if (protectionManager.isProtected(victim)) {
                    if (!configManager.takeCrystalDamage()) {
                        event.setCancelled(true);
                    }
                }
                return;
            }

            // Check victim
            if (protectionManager.isProtected(victim)) {
                if (!configManager.canBeAttackedByMobs()) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player))
            return;

        if (!protectionManager.isProtected(player))
            return;

        // Explosions are handled in their own check above the else-if chain. Each other cause is
        // then matched at most once by the chain, and any cause not listed is allowed.
        EntityDamageEvent.DamageCause cause = event.getCause();

        // Any explosion is blocked when crystal damage is disabled
        if (cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
                || cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {
            if (!configManager.takeCrystalDamage()) {
                event.setCancelled(true);
            }
        }

        if (cause == EntityDamageEvent.DamageCause.FALL) {
            if (!configManager.allowFallDamage())
                event.setCancelled(true);
        } else if (cause == EntityDamageEvent.DamageCause.FIRE || cause == EntityDamageEvent.DamageCause.FIRE_TICK) {
            if (!configManager.allowFireDamage())
                event.setCancelled(true);
        } else if (cause == EntityDamageEvent.DamageCause.LAVA) {
            if (!configManager.allowLavaDamage())
                event.setCancelled(true);
        } else if (cause == EntityDamageEvent.DamageCause.DROWNING) {
            if (!configManager.allowDrowning())
                event.setCancelled(true);
        } else if (cause == EntityDamageEvent.DamageCause.VOID) {
            if (!configManager.allowVoidDamage())
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!protectionManager.isProtected(player))
            return;

        // getItem is null for an empty hand, hence the null guard. Any interaction with an end
        // crystal in hand is blocked, whether or not it would have placed one.
        if (event.getItem() != null && event.getItem().getType() == Material.END_CRYSTAL) {
            if (!configManager.allowPlaceCrystals()) {
                event.setCancelled(true);
                messageManager.sendMessage(player, "action-blocked");
                playBlockSound(player);
            }
        }
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        if (protectionManager.isProtected(player)) {
            if (!configManager.allowDrop()) {
                event.setCancelled(true);
                messageManager.sendMessage(player, "action-blocked");
                playBlockSound(player);
            }
        }
    }

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        // Pickup is cancelled without a message or sound, because a blocked pickup can fire again
        // and again while the player stands on the item.
        if (event.getEntity() instanceof Player player) {
            if (protectionManager.isProtected(player)) {
                if (!configManager.allowPickup()) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        if (event.getTarget() instanceof Player player) {
            // Only endermen are filtered, so other mobs can still target protected players, and a
            // cancelled target leaves the enderman without that target.
            if (event.getEntity() instanceof Enderman) {
                if (protectionManager.isProtected(player)) {
                    if (!configManager.allowEndermanTrigger()) {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }
}
