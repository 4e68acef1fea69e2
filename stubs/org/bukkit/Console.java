// The stand-in server's console (the start): reads lines from standard input, plays the server and its players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        run(new File("."), new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Runs a server in {@code root} on the console lines of {@code in} until stop or their end. */
    public static void run(File root, BufferedReader in) throws Exception {
        Server server = new Server(root);
        Console console = new Console(server);
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.perform(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stop();
    }

    private void perform(String line) throws IOException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1]);
            case "quit" -> server.quit(player(words[1]));
            case "op" -> server.op(words[1]);
            // Unlike a real server, time passes only on wait, at 20 ticks a second: "wait 1.5"
            // runs 30 ticks.
            case "wait" -> server.tick(Math.round(Double.parseDouble(words[1]) * 20));
            case "tab" -> {
                String text = line.substring(line.indexOf('/') + 1);
                String[] split = text.split(" ", 2);
                String[] args = split.length > 1 ? split[1].split(" ", -1) : new String[] {""};
                System.out.println("completions: " + command(split[0]).tabComplete(player(words[1]), split[0], args));
            }
            case "hit" -> {
                Entity damager = entity(words[1]);
                fire(new EntityDamageByEntityEvent(damager, entity(words[2]),
                        damager.getType() == EntityType.END_CRYSTAL ? DamageCause.ENTITY_EXPLOSION : DamageCause.ENTITY_ATTACK));
            }
            case "shoot" -> fire(new EntityDamageByEntityEvent(new Projectile(entity(words[1])), entity(words[2]), DamageCause.PROJECTILE));
            case "damage" -> fire(new EntityDamageEvent(player(words[1]), DamageCause.valueOf(words[2].toUpperCase())));
            case "use" -> {
                Material item = Material.matchMaterial(words[2]);
                if (item == null) {
                    throw new IllegalArgumentException("no item " + words[2]);
                }
                fire(new PlayerInteractEvent(player(words[1]), new ItemStack(item)));
            }
            case "drop" -> fire(new PlayerDropItemEvent(player(words[1])));
            case "pickup" -> fire(new EntityPickupItemEvent(player(words[1])));
            case "target" -> fire(new EntityTargetEvent(entity(words[1]), player(words[2])));
            case "click" -> fire(new InventoryClickEvent(player(words[1]), player(words[1]).getOpenInventory(), Integer.parseInt(words[2])));
            case "drag" -> fire(new InventoryDragEvent(player(words[1]).getOpenInventory()));
            default -> {
                int slash = line.indexOf('/');
                // A leading player name sends the command as that player, e.g. "Alice /npp list";
                // a leading slash sends it from the console.
                CommandSender sender = slash == 0 ? server.getConsoleSender() : player(words[0]);
                String[] split = line.substring(slash + 1).trim().split(" +");
                command(split[0]).execute(sender, split[0], List.of(split).subList(1, split.length).toArray(new String[0]));
            }
        }
    }

    private void fire(Event event) {
        server.getPluginManager().callEvent(event);
        System.out.println(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
    }

    private Command command(String label) {
        Command command = server.getPluginCommand(label);
        if (command == null) {
            throw new IllegalArgumentException("unknown command /" + label);
        }
        return command;
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** An online player by name, or else a new mob of that type. */
    private Entity entity(String name) {
        if (server.getPlayer(name) != null) {
            return server.getPlayer(name);
        }
        Location spawn = new Location(null, 0, 64, 0, 0);
        EntityType type = EntityType.valueOf(name.toUpperCase());
        return type == EntityType.ENDERMAN ? new Enderman(spawn) : new Entity(type, spawn);
    }
}
