/*
 * Plugin entry point that wires the shard economy together on enable and saves it on disable.
 * onEnable stores the static instance, writes the default config files, validates the shop config,
 * and loads balances into one DataManager. It then builds a single GUIManager shared by the click
 * listener and the shop command, and registers the three commands against those same managers. The
 * placeholder expansion is registered only when PlaceholderAPI is loaded. onDisable saves balances
 * through the same DataManager.
 */
package me.elvarix.frozenshards;

import lombok.Getter;

import me.elvarix.frozenshards.commands.PayShardsCommand;
import me.elvarix.frozenshards.commands.ShardShopCommand;
import me.elvarix.frozenshards.commands.ShardsCommand;
import me.elvarix.frozenshards.economy.DataManager;
import me.elvarix.frozenshards.gui.GUIListener;
import me.elvarix.frozenshards.gui.GUIManager;
import me.elvarix.frozenshards.gui.impl.ShopGUI;
import me.elvarix.frozenshards.placeholders.FrozenShardsExpansion;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class FrozenShards extends JavaPlugin {

    @Getter
    private static FrozenShards instance;

    @Getter
    private DataManager dataManager;

    @Getter
    private GUIManager guiManager;

    @Override
    public void onEnable() {
        // Set before anything else, because other code reaches the plugin through getInstance();
        // ShardsCommand's async lookup schedules its task this way.
        instance = this;

        // ── Config files ──────────────────────────────────────────────
        saveDefaultConfig();
        // Passing false leaves an existing shardshop.yml untouched, so server-side edits survive
        // restarts.
        saveResource("shardshop.yml", false);

        ShopGUI.validateConfig(getLogger());

        // ── Economy / data ────────────────────────────────────────────
        dataManager = new DataManager(this);
        dataManager.loadData();

        // ── GUI system ────────────────────────────────────────────────
        guiManager = new GUIManager();
        // The listener gets the same GUIManager that ShardShopCommand uses to open shops, so it
        // sees the GUIs that command opens.
        Bukkit.getPluginManager().registerEvents(new GUIListener(guiManager), this);

        // ── Commands ──────────────────────────────────────────────────
        ShardsCommand shardsCmd = new ShardsCommand(dataManager);
        // One ShardsCommand object serves as both executor and tab completer.
        getCommand("shards").setExecutor(shardsCmd);
        getCommand("shards").setTabCompleter(shardsCmd);

        PayShardsCommand payCmd = new PayShardsCommand(dataManager);
        getCommand("payshards").setExecutor(payCmd);
        getCommand("payshards").setTabCompleter(payCmd);

        getCommand("shardshop").setExecutor(new ShardShopCommand(guiManager));

        // ── PlaceholderAPI ────────────────────────────────────────────
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new FrozenShardsExpansion(dataManager).register();
        }

        getLogger().info("FrozenShards enabled!");
    }

    @Override
    public void onDisable() {
        // Balances are saved on shutdown.
        dataManager.saveAllData();
        getLogger().info("FrozenShards disabled!");
    }
}
