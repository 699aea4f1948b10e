/*
 * Lets a player pay shards to another online player: after checking the sender, the argument
 * count, the target and a positive whole amount, it takes the amount from the payer through the
 * DataManager, credits the target and tells both players. Each refusal sends one message and ends
 * the command. Tab completion offers online names and then ShardsCommand's quick amounts, each
 * passed to ShardsCommand.filter with the text typed so far.
 */
package me.elvarix.frozenshards.commands;

import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import me.elvarix.frozenshards.economy.DataManager;
import me.elvarix.frozenshards.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
public class PayShardsCommand implements CommandExecutor, TabCompleter {

    private final DataManager dataManager;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            MessageUtil.send(sender, "&cOnly players can use this command.");
            return true;
        }

        if (args.length != 2) {
            MessageUtil.send(player, "&cUsage: /payshards <player> <amount>");
            return true;
        }

        // Needs an online player named exactly, apart from case, so a partial name such as Ale for
        // Alex, or a player who has quit, gives null.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            MessageUtil.send(player, "&cPlayer not found.");
            return true;
        }

        long amount;
        try {
            amount = Long.parseLong(args[1]);
        } catch (NumberFormatException e) {
            MessageUtil.send(player, "&cInvalid amount.");
            return true;
        }

        // Zero and negative amounts stop here, because a negative one would pass deductBalance's
        // check and raise the payer's balance.
        if (amount <= 0) {
            MessageUtil.send(player, "&cAmount must be positive.");
            return true;
        }

        // The check and the deduction happen in one synchronized call, and the target is credited
        // only after it succeeds; a payer who is short keeps the whole balance.
        if (!dataManager.deductBalance(player.getUniqueId(), amount)) {
            MessageUtil.send(player, "&cYou don't have enough shards.");
            return true;
        }
        dataManager.addBalance(target.getUniqueId(), amount);
        MessageUtil.send(player, "&aPaid " + amount + " shards to " + target.getName() + ".");
        MessageUtil.send(target, "&aYou received " + amount + " shards from " + player.getName() + "!");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> names = Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .collect(Collectors.toList());
            return ShardsCommand.filter(names, args[0]);
        }
        if (args.length == 2) {
            return ShardsCommand.filter(ShardsCommand.QUICK_AMOUNTS, args[1]);
        }
        return List.of();
    }
}
