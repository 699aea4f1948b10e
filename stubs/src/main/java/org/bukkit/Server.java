// Stand-in for the Paper server (stubs/, see README); not Paper's code. Its main() is a console
// that plays the server: it loads the plugins on the classpath and reads lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();

    final Map<String, Player> online = new LinkedHashMap<>();
    final Map<UUID, Player> joined = new HashMap<>();
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final PrintStream out;
    final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            print("Console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Starts the server in the given folder: loads each plugin.yml on the classpath and enables it. */
    public Server(File folder, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        List<JavaPlugin> pending = new ArrayList<>();
        // Plugins come from each plugin.yml on the classpath, where a real server loads the jar
        // files in its plugins folder.
        for (URL pluginYml : Collections.list(Server.class.getClassLoader().getResources("plugin.yml"))) {
            pending.add(JavaPlugin.load(pluginYml, new File(folder, "plugins")));
        }
        // A plugin is enabled once all it depends on is: repeat while that enables any.
        while (pending.removeIf(pluginManager::enablePlugin)) {
            // repeat
        }
        pending.forEach(plugin -> print("[Server] " + plugin.getName() + " is missing a dependency"));
    }

    /**
     * A fixed string in this stub, whereas a real server reports its own build and Minecraft
     * version.
     */
    public String getVersion() {
        return "Stand-in (MC: 1.21)";
    }

    public PluginCommand getPluginCommand(String name) {
        return pluginManager.getPlugins().stream()
                .map(plugin -> plugin.getCommand(name))
                .filter(Objects::nonNull)
                .findFirst().orElse(null);
    }

    public void print(String line) {
        out.println(line);
    }

    public void print(String receiver, Component message) {
        print("[" + receiver + "] " + PLAIN.serialize(message));
    }

    /** Prints the inventory the player has open: its title, then each filled slot. */
    public void show(Player player) {
        Inventory inventory = player.getOpenInventory();
        print("[" + player.getName() + "] " + inventory.getTitle());
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] == null) continue;
            ItemMeta meta = contents[slot].getItemMeta();
            StringBuilder line = new StringBuilder("  " + slot + ": ")
                    .append(meta.displayName() != null ? PLAIN.serialize(meta.displayName()) : contents[slot].getType())
                    .append(" x").append(contents[slot].getAmount());
            if (meta.lore() != null) meta.lore().forEach(lore -> line.append(" | ").append(PLAIN.serialize(lore)));
            print(line.toString());
        }
    }

    /**
     * Runs one console line: join, quit, op, as, tab, click, close, papi or stop (see README);
     * any other line is a command the console types. False once the server has stopped.
     */
    public boolean run(String line) {
        String[] words = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "join" -> {
                    OfflinePlayer known = Bukkit.getOfflinePlayer(words[1]);
                    Player player = known instanceof Player p ? p : new Player(words[1]);
                    joined.put(player.getUniqueId(), player);
                    online.put(player.getName().toLowerCase(), player);
                    print("[Server] " + player.getName() + " joined");
                }
                case "quit" -> {
                    player(words[1]).closeInventory();
                    online.remove(words[1].toLowerCase());
                }
                case "op" -> player(words[1]).setOp(true);
                case "as" -> Bukkit.dispatchCommand(player(words[1]), words[2]);
                case "tab" -> {
                    String[] typed = words[2].split(" ", -1);
                    PluginCommand command = getPluginCommand(typed[0].toLowerCase());
                    // When getTabCompleter gives null, this offers nothing, where Bukkit's
                    // PluginCommand would try the executor and then matching online player names.
                    List<String> options = command.getTabCompleter() == null ? List.of()
                            : command.getTabCompleter().onTabComplete(player(words[1]), command, typed[0],
                            Arrays.copyOfRange(typed, 1, typed.length));
                    print("[" + words[1] + "] tab: " + String.join(", ", options));
                }
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
                case "close" -> player(words[1]).closeInventory();
                case "papi" -> print(PlaceholderAPI.setPlaceholders(Bukkit.getOfflinePlayer(words[1]), words[2]));
                case "stop" -> {
                    pluginManager.disablePlugins();
                    return false;
                }
                default -> Bukkit.dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            print("[Server] " + e);
        }
        return true;
    }

    private Player player(String name) {
        return Objects.requireNonNull(Bukkit.getPlayerExact(name), name + " is not online");
    }

    /** A slot past the open inventory's last is one of the player's own, which are empty here. */
    private void click(Player player, int rawSlot) {
        Inventory inventory = Objects.requireNonNull(player.getOpenInventory(), "no inventory open");
        int size = inventory.getContents().length;
        InventoryClickEvent event = new InventoryClickEvent(inventory, rawSlot,
                rawSlot < size ? inventory.getItem(rawSlot) : null);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && rawSlot < size) {
            inventory.setItem(rawSlot, null); // the player takes the item
        }
        if (player.getOpenInventory() == inventory) {
            show(player);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.run(line)) return;
        }
        server.run("stop");
    }
}
