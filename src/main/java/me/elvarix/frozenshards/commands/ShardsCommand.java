/*
 * Implements /shards: a bare call shows the caller's balance, a single name shows that player's
 * balance, and admin subcommands give or take shards from one online player or from everyone
 * online. Balance reads and changes all go through the injected DataManager. Unknown names that
 * are not online are resolved on an async task. The tab completer offers the same shapes: actions
 * and names first, then names or quick amounts depending on the action.
 */
package me.elvarix.frozenshards.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import me.elvarix.frozenshards.FrozenShards;
import me.elvarix.frozenshards.economy.DataManager;
import me.elvarix.frozenshards.util.MessageUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
public class ShardsCommand implements CommandExecutor, TabCompleter {

    /**
     * Compared against the lowercased first argument to tell admin subcommands apart from player
     * names. Set.of has no fixed iteration order, so tab suggestions for these may appear in any
     * order.
     */
    private static final Set<String> ADMIN_ACTIONS = Set.of("give", "giveall", "take", "takeall");

    /** Suggested quick amounts, for /payshards too. */
    static final List<String> QUICK_AMOUNTS = List.of("100", "500", "1000");

    private final DataManager dataManager;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // ── /shards  (self-balance) ───────────────────────────────────
        if (args.length == 0) {
            if (sender instanceof Player player) {
                // Only players have a balance of their own; console is pointed at the name form
                // instead.
                long balance = dataManager.getBalance(player.getUniqueId());
                MessageUtil.send(player, "&fYour balance: &f" + dataManager.formatBalance(balance) + " shards");
                return true;
            }
            MessageUtil.send(sender, "&cConsole has no shard balance. Use /shards <player> instead.");
            return true;
        }

        // Lowercased so actions match in any case; args[0] keeps its original case for the player
        // lookups below.
        String first = args[0].toLowerCase();

        // ── /shards <player>  (view another player's balance) ────────
        if (args.length == 1 && !ADMIN_ACTIONS.contains(first)) {
            // A lone argument that is an action word, such as "/shards give", skips this branch
            // and reaches the permission and usage checks.
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target != null) {
                sendBalance(sender, target.getUniqueId(), target.getName());
                return true;
            }
            // Player not online — look up asynchronously.
            final String queriedName = args[0];
            // The command returns at once; the lookup and its reply happen later inside the task.
            Bukkit.getScheduler().runTaskAsynchronously(FrozenShards.getInstance(), () -> {
                OfflinePlayer offline = Bukkit.getOfflinePlayer(queriedName);
                // getOfflinePlayer returns an object for any name, so hasPlayedBefore is what
                // separates real players from unknown names.
                if (!offline.hasPlayedBefore()) {
                    MessageUtil.send(sender, "&cPlayer not found.");
                    return;
                }
                // Falls back to the name as typed when no stored name is available.
                String resolvedName = offline.getName() != null ? offline.getName() : queriedName;
                sendBalance(sender, offline.getUniqueId(), resolvedName);
            });
            return true;
        }

        // ── admin actions ─────────────────────────────────────────────
        if (!sender.hasPermission("frozenshards.admin")) {
            MessageUtil.send(sender, "&cYou don't have permission to use this command.");
            return true;
        }

        // Reached only by admins; any first word not in ADMIN_ACTIONS, or a lone action word, gets
        // the general usage line.
        if (args.length < 2 || !ADMIN_ACTIONS.contains(first)) {
            MessageUtil.send(sender, "&cUsage: /shards <give|giveall|take|takeall> <player> <amount>");
            return true;
        }

        long amount;
        try {
            // The amount is always the last argument: "/shards give Steve 500" gives args[2] =
            // "500", and "/shards giveall 500" gives args[1] = "500".
            amount = Long.parseLong(args[args.length - 1]);
        } catch (NumberFormatException e) {
            MessageUtil.send(sender, "&cInvalid amount.");
            return true;
        }

        // Only negatives are refused, so zero passes to the balance methods.
        if (amount < 0) {
            MessageUtil.send(sender, "&cAmount must be positive.");
            return true;
        }

        // The check above guarantees first is one of the four actions, so no default case is
        // needed.
        switch (first) {
            case "give" -> {
                // The amount was parsed before this arity check, so "/shards give 100" parses 100
                // and then gets this usage message.
                if (args.length != 3) {
                    MessageUtil.send(sender, "&cUsage: /shards give <player> <amount>");
                    return true;
                }
                // Targeted actions only accept online players, by exact name.
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    MessageUtil.send(sender, "&cPlayer not found.");
                    return true;
                }
                dataManager.addBalance(target.getUniqueId(), amount);
                // Only player senders get a confirmation; console gets none.
                if (sender instanceof Player) {
                    MessageUtil.send(sender, "&aGave " + amount + " shards to " + target.getName() + ".");
                }
                MessageUtil.send(target, "&aYou received " + amount + " shards!");
            }
            case "giveall" -> {
                if (args.length != 2) {
                    MessageUtil.send(sender, "&cUsage: /shards giveall <amount>");
                    return true;
                }
                for (Player p : Bukkit.getOnlinePlayers()) {
                    dataManager.addBalance(p.getUniqueId(), amount);
                    MessageUtil.send(p, "&aYou received " + amount + " shards!");
                }
                if (sender instanceof Player) {
                    MessageUtil.send(sender, "&aGave " + amount + " shards to all online players.");
                }
            }
            case "take" -> {
                if (args.length != 3) {
                    MessageUtil.send(sender, "&cUsage: /shards take <player> <amount>");
                    return true;
                }
                Player target = Bukkit.getPlayerExact(args[1]);
                if (target == null) {
                    MessageUtil.send(sender, "&cPlayer not found.");
                    return true;
                }
                // deductBalance reports success as a boolean; false is answered with the
                // insufficient-shards message and nothing is sent to the target.
                if (dataManager.deductBalance(target.getUniqueId(), amount)) {
                    if (sender instanceof Player) {
                        MessageUtil.send(sender, "&aTook " + amount + " shards from " + target.getName() + ".");
                    }
                    MessageUtil.send(target, "&c" + amount + " shards were taken from you.");
                } else {
                    MessageUtil.send(sender, "&cPlayer doesn't have enough shards.");
                }
            }
            case "takeall" -> {
                if (args.length != 2) {
                    MessageUtil.send(sender, "&cUsage: /shards takeall <amount>");
                    return true;
                }
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // Players whose deduction returns false are skipped without a message, and the
                    // summary is sent regardless.
                    if (dataManager.deductBalance(p.getUniqueId(), amount)) {
                        MessageUtil.send(p, "&c" + amount + " shards were taken from you.");
                    }
                }
                if (sender instanceof Player) {
                    MessageUtil.send(sender, "&aTook " + amount + " shards from all online players.");
                }
            }
        }

        return true;
    }

    /**
     * Shared by the online path and the async offline path, so both replies have the same format.
     */
    private void sendBalance(CommandSender sender, UUID uuid, String name) {
        long balance = dataManager.getBalance(uuid);
        MessageUtil.send(sender, "&f" + name + "'s balance: &f" + dataManager.formatBalance(balance) + " shards");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        boolean isAdmin = sender.hasPermission("frozenshards.admin");

        if (args.length == 1) {
            List<String> options = new ArrayList<>();
            if (isAdmin) {
                options.addAll(ADMIN_ACTIONS);
            }
            for (Player p : Bukkit.getOnlinePlayers()) {
                options.add(p.getName());
            }
            return filter(options, args[0]);
        }

        // Past the first argument, only admins get suggestions; everyone else gets an empty list.
        if (isAdmin && args.length >= 2) {
            String action = args[0].toLowerCase();
            boolean targetedAction = action.equals("give") || action.equals("take");
            boolean bulkAction = action.equals("giveall") || action.equals("takeall");

            // Typing "/shards give St" gives args ["give", "St"], so online names starting with
            // "st" in any case are offered.
            if (targetedAction && args.length == 2) {
                List<String> names = Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .collect(Collectors.toList());
                return filter(names, args[1]);
            }
            // && binds tighter than ||, so this covers give/take at their third argument and
            // giveall/takeall at their second.
            if (targetedAction && args.length == 3 || bulkAction && args.length == 2) {
                // Suggested quick amounts
                return filter(QUICK_AMOUNTS, args[args.length - 1]);
            }
        }

        return List.of();
    }

    /**
     * Case-insensitive prefix match that keeps the input order. An empty prefix keeps every
     * option, and filter(QUICK_AMOUNTS, "1") yields ["100", "1000"].
     */
    static List<String> filter(List<String> options, String prefix) {
        String lower = prefix.toLowerCase();
        return options.stream()
                .filter(o -> o.toLowerCase().startsWith(lower))
                .collect(Collectors.toList());
    }
}
