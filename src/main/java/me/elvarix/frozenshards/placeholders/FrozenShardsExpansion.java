/*
 * Serves PlaceholderAPI placeholders under the "frozenshards" identifier: a player's balance in
 * three formats from DataManager, and leaderboard names and values by rank. onRequest picks a
 * branch by the identifier text. The rank branches first call refreshCacheIfNeeded, which replaces
 * the shared cachedTop list only after CACHE_TTL_MS has passed, so leaderboard output can lag
 * balance changes by up to a minute.
 */
package me.elvarix.frozenshards.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.elvarix.frozenshards.economy.DataManager;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
public class FrozenShardsExpansion extends PlaceholderExpansion {

    private final DataManager dataManager;

    /**
     * Ranked snapshot whose order is the iteration order of the map getTopBalances returns; index
     * 0 is rank 1.
     */
    private List<Map.Entry<UUID, Long>> cachedTop = new ArrayList<>();
    /**
     * Starting at zero makes the first leaderboard request refresh, since the current time minus
     * zero exceeds the TTL.
     */
    private long lastCacheTime = 0L;
    private static final long CACHE_TTL_MS = 60_000L;

    @Override
    public @NotNull String getIdentifier() {
        return "frozenshards";
    }

    @Override
    public @NotNull String getAuthor() {
        return "PluginDev";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Tells PlaceholderAPI to keep this expansion registered when PlaceholderAPI itself
        // reloads.
        return true;
    }

    private void refreshCacheIfNeeded() {
        long now = System.currentTimeMillis();
        if (now - lastCacheTime > CACHE_TTL_MS) {
            // Asks for 10 entries, so a rank beyond the entries returned gives "N/A" or "0".
            cachedTop = new ArrayList<>(dataManager.getTopBalances(10).entrySet());
            lastCacheTime = now;
        }
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String identifier) {
        if (identifier.equals("value")) {
            // Without a player there is no UUID to look up, so "0" is returned.
            if (player == null) return "0";
            return String.valueOf(dataManager.getBalance(player.getUniqueId()));
        }
        if (identifier.equals("formatted")) {
            if (player == null) return "0";
            return dataManager.formatBalance(dataManager.getBalance(player.getUniqueId()));
        }
        if (identifier.equals("value_formatted")) {
            if (player == null) return "0";
            return dataManager.formatValueShort(dataManager.getBalance(player.getUniqueId()));
        }

        if (identifier.startsWith("top") && identifier.endsWith("_player")) {
            refreshCacheIfNeeded();
            // Cuts off "top" and "_player": "top3_player" gives "3", so index 2; "top_player"
            // gives an empty string, which fails parsing and returns "N/A".
            String rankStr = identifier.substring(3, identifier.length() - "_player".length());
            try {
                int rank = Integer.parseInt(rankStr) - 1;
                // "top0_player" parses to index -1 and is rejected here like ranks past the list
                // end.
                if (rank < 0 || rank >= cachedTop.size()) return "N/A";
                UUID uuid = cachedTop.get(rank).getKey();
                String name = Bukkit.getOfflinePlayer(uuid).getName();
                return name != null ? name : "Unknown";
            } catch (NumberFormatException e) {
                return "N/A";
            }
        }

        if (identifier.startsWith("top") && identifier.endsWith("_value")) {
            refreshCacheIfNeeded();
            String rankStr = identifier.substring(3, identifier.length() - "_value".length());
            try {
                int rank = Integer.parseInt(rankStr) - 1;
                if (rank < 0 || rank >= cachedTop.size()) return "0";
                return String.valueOf(cachedTop.get(rank).getValue());
            } catch (NumberFormatException e) {
                return "0";
            }
        }

        // Null tells PlaceholderAPI the identifier is unknown, so the placeholder text is left as
        // written.
        return null;
    }
}
