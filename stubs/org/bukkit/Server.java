// Stand-in for the Paper server: loads the plug-in named by plugin.yml, keeps the players, the clock and the tasks.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>(); // task -> {next run, period}
    private final World world = new World();
    private final File playerData;
    private final JavaPlugin plugin;
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            sendMessage(PlainTextComponentSerializer.plainText().serialize(message));
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts a server in the folder {@code root} and enables the plug-in that plugin.yml names. */
    public Server(File root) throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        playerData = new File(root, "playerdata.txt");
        PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
        for (String name : description.getCommands()) {
            commands.put(name, new Command());
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Only an exact name, in any case, finds a player here; Paper's getPlayer(String) also takes
     * the online player whose name best starts with it.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public void join(String name) throws IOException {
        Player player = new Player(name, world, isPlayedBefore(name), ops.contains(name.toLowerCase()));
        online.put(name.toLowerCase(), player);
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        if (!player.hasPlayedBefore()) {
            Files.writeString(playerData.toPath(), player.getUniqueId() + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    private boolean isPlayedBefore(String name) throws IOException {
        UUID id = Player.offlineId(name);
        return playerData.exists() && Files.readAllLines(playerData.toPath(), StandardCharsets.UTF_8).contains(id.toString());
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        System.out.println(player.getName() + " left the game");
    }

    public void op(String name) {
        ops.add(name.toLowerCase());
        Player player = getPlayer(name);
        if (player != null) {
            player.setOp(true);
        }
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + delay, period});
    }

    /** Advances the clock by {@code ticks}, 20 to a second, running the tasks that are due. */
    public void tick(long ticks) {
        // Time passes only through calls to this method, and each due task runs inside it; Paper's
        // scheduler runs tasks on its own as the server ticks.
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
                long[] timing = task.getValue();
                if (!task.getKey().isCancelled() && timing[0] <= currentTick) {
                    task.getKey().run();
                    timing[0] = currentTick + timing[1];
                }
            }
            tasks.keySet().removeIf(BukkitRunnable::isCancelled);
        }
    }
}
