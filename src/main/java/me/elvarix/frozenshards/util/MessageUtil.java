package me.elvarix.frozenshards.util;

import lombok.experimental.UtilityClass;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Utility for sending prefixed messages to players and command senders.
 *
 * <p>All messages sent through this class include the plugin prefix.
 * To send a message without the prefix,
 * use {@link ColorUtil#processText(Player, String)} directly.
 */
@UtilityClass
public final class MessageUtil {

    /** The plugin prefix displayed before all messages sent through this class. */
    public static final String PREFIX = "&#A000FB&lS&#A11DFC&lH&#A23AFD&lA&#A356FE&lR&#A473FF&lD&r ";

    /**
     * Sends a prefixed message to a player.
     *
     * <p>Supports color codes and PlaceholderAPI placeholders
     * via {@link ColorUtil#processText(Player, String)}.
     *
     * @param player  the target player
     * @param message the message to send (prefix is added automatically)
     */
    public static void send(Player player, String message) {
        // The prefix is parsed together with the message. A '<' in the message therefore switches
        // the prefix to the MiniMessage path as well.
        player.sendMessage(ColorUtil.processText(player, PREFIX + message));
    }

    /**
     * Sends a prefixed message to any command sender.
     *
     * <p>If the sender is a {@link Player}, delegates to {@link #send(Player, String)}
     * for full PlaceholderAPI support. Otherwise uses {@link ColorUtil#processConsoleText(String)}.
     *
     * @param sender  the command sender (player or console)
     * @param message the message to send (prefix is added automatically)
     */
    public static void send(CommandSender sender, String message) {
        // Non-player senders have no player to resolve placeholders against, so they take the
        // console path.
        if (sender instanceof Player player) {
            send(player, message);
        } else {
            sender.sendMessage(ColorUtil.processConsoleText(PREFIX + message));
        }
    }
}
