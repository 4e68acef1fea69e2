// Stand-in for Paper's org.bukkit.entity.Player: an offline-mode player who prints, a line each, what it is shown.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final boolean playedBefore;
    private boolean op;
    private Inventory openInventory;
    private final Set<BossBar> bossBars = new HashSet<>();
    private final BossBar.Listener bossBarListener = new BossBar.Listener() {
        @Override
        public void bossBarNameChanged(BossBar bar, Component oldName, Component newName) {
            show("boss bar title: " + plain(newName));
        }

        @Override
        public void bossBarProgressChanged(BossBar bar, float oldProgress, float newProgress) {
            show(String.format("boss bar progress: %.2f", newProgress));
        }
    };

    public Player(String name, World world, boolean playedBefore, boolean op) {
        super(EntityType.PLAYER, new Location(world, 0, 64, 0, 0));
        this.name = name;
        this.playedBefore = playedBefore;
        this.op = op;
    }

    /** The UUID that an offline-mode server gives the name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private void show(String line) {
        System.out.println("[" + name + "] " + line);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return offlineId(name);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public Location getEyeLocation() {
        // Eye height is fixed at 1.62 here; Paper's changes with pose, such as sneaking.
        return getLocation().add(0, 1.62, 0);
    }

    @Override
    public void sendMessage(String message) {
        show("chat: " + message);
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        show("action bar: " + plain(message));
    }

    @Override
    public void showBossBar(BossBar bar) {
        if (bossBars.add(bar)) {
            bar.addListener(bossBarListener);
            show(String.format("boss bar shown: %s (%.2f)", plain(bar.name()), bar.progress()));
        }
    }

    @Override
    public void hideBossBar(BossBar bar) {
        if (bossBars.remove(bar)) {
            bar.removeListener(bossBarListener);
            show("boss bar hidden: " + plain(bar.name()));
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound " + sound);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        show("inventory opened: " + inventory);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
        show("inventory closed");
    }
}
