/*
 * Turns text into Adventure components, accepting MiniMessage tags as well as legacy ampersand or
 * section-sign colour codes, with italics switched off at the root. processText fills a player's
 * PlaceholderAPI placeholders first; processConsoleText skips that step; processLore runs
 * processText on each line.
 */
package me.elvarix.frozenshards.util;

import java.util.List;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;

public class ColorUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    private static final LegacyComponentSerializer LEGACY_SERIALIZER = LegacyComponentSerializer.legacyAmpersand();
    /**
     * After MiniMessage parsing, text from a '&' to the end of its text piece is re-parsed as
     * legacy codes, so "<red>Hi &lBold" still renders "Bold" bold; (?s) lets the match run across
     * newlines.
     */
    private static final TextReplacementConfig LEGACY_CODES = TextReplacementConfig.builder()
            .match("(?s)&.*").replacement((match, builder) -> LEGACY_SERIALIZER.deserialize(match.group())).build();

    public static Component processText(Player player, String text) {
        String withPlaceholders = PlaceholderAPI.setPlaceholders(player, text);
        // Section signs become ampersands so the one ampersand serializer handles both code
        // styles.
        String replaced = withPlaceholders.replace('§', '&');
        // Any '<' selects MiniMessage, so plain text holding a literal '<' is parsed by
        // MiniMessage too.
        Component component = replaced.contains("<")
                ? MINI_MESSAGE.deserialize(replaced).replaceText(LEGACY_CODES)
                : LEGACY_SERIALIZER.deserialize(replaced);
        // Minecraft shows item names and lore in italics by default; italic set false on the root
        // style stops that for children that don't set it themselves.
        return component.style(style -> style.decoration(TextDecoration.ITALIC, false));
    }

    public static Component processConsoleText(String text) {
        String replaced = text.replace('§', '&');
        Component component = replaced.contains("<")
                ? MINI_MESSAGE.deserialize(replaced).replaceText(LEGACY_CODES)
                : LEGACY_SERIALIZER.deserialize(replaced);
        return component.style(style -> style.decoration(TextDecoration.ITALIC, false));
    }

    public static List<Component> processLore(Player player, List<String> lore) {
        return lore.stream()
                .map(line -> processText(player, line))
                .collect(Collectors.toList());
    }
}
