/*
 * Handles /shardshop by opening a newly built ShopGUI for the calling player through the shared
 * GUIManager, and rejects non-player senders with a message.
 */
package me.elvarix.frozenshards.commands;

import lombok.RequiredArgsConstructor;

import me.elvarix.frozenshards.gui.GUIManager;
import me.elvarix.frozenshards.gui.impl.ShopGUI;
import me.elvarix.frozenshards.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
public class ShardShopCommand implements CommandExecutor {

    private final GUIManager guiManager;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // Each use builds a fresh ShopGUI rather than reusing one.
            guiManager.openGUI(new ShopGUI(), player);
            return true;
        }

        MessageUtil.send(sender, "&cOnly players can use this command.");
        // Returning true in both branches stops Bukkit from also printing the command's usage
        // text.
        return true;
    }
}
