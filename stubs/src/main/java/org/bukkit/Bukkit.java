// Stand-in for Bukkit's static access to the one server (stubs/, see README); not Paper's code.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    /**
     * Replaces any server already set, so a test can start a new one, whereas Bukkit's own
     * setServer throws once a server is set.
     */
    static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.online.values();
    }

    public static Player getPlayerExact(String name) {
        return server.online.get(name.toLowerCase());
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.joined.values().stream()
                .filter(p -> p.getName().equalsIgnoreCase(name))
                .findFirst().map(OfflinePlayer.class::cast)
                .orElseGet(() -> new OfflinePlayer(name));
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player joined = server.joined.get(uuid);
        return joined != null ? joined : new OfflinePlayer(null, uuid);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(title, size);
    }

    /** Runs a plugin's command; the stand-in has no vanilla commands, so it prints any other. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = server.getPluginCommand(words[0].toLowerCase());
        if (command == null) {
            server.print("[Server] ran " + commandLine);
            return false;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Calls the executor straight away, without the permission test and the usage message on
        // false that Bukkit's PluginCommand adds.
        return command.getExecutor().onCommand(sender, command, words[0], args);
    }
}
