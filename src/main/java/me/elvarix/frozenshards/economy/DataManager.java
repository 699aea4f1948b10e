package me.elvarix.frozenshards.economy;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import me.elvarix.frozenshards.FrozenShards;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps every player's shard balance, stored in data.yml as one {@code uuid: amount} entry each.
 *
 * <p>Balances are read from asynchronous tasks too, so they live in a concurrent map.
 */
@RequiredArgsConstructor
public class DataManager {

    private static final String[] SHORT_SUFFIXES = {"K", "M", "B", "T"};

    private final FrozenShards plugin;
    private final Map<UUID, Long> balances = new ConcurrentHashMap<>();

    private File getDataFile() {
        return new File(plugin.getDataFolder(), "data.yml");
    }

    public void loadData() {
        FileConfiguration data = YamlConfiguration.loadConfiguration(getDataFile());
        for (String key : data.getKeys(false)) {
            balances.put(UUID.fromString(key), data.getLong(key));
        }
    }

    public void saveAllData() {
        FileConfiguration data = new YamlConfiguration();
        balances.forEach((uuid, balance) -> data.set(uuid.toString(), balance));
        try {
            data.save(getDataFile());
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "[FrozenShards] Could not save data.yml", e);
        }
    }

    public long getBalance(UUID uuid) {
        return balances.getOrDefault(uuid, 0L);
    }

    public void addBalance(UUID uuid, long amount) {
        balances.merge(uuid, amount, Long::sum);
    }

    /** Takes the amount only when the balance covers it; otherwise changes nothing. */
    public synchronized boolean deductBalance(UUID uuid, long amount) {
        long balance = getBalance(uuid);
        if (balance < amount) return false;
        balances.put(uuid, balance - amount);
        return true;
    }

    /** The whole number with thousands separators: 1,234,567. */
    public String formatBalance(long balance) {
        return String.format(Locale.US, "%,d", balance);
    }

    /** Below 1,000 as it is, else one decimal with K, M, B or T: 1.5K, 2M. */
    public String formatValueShort(long value) {
        if (value < 1000) return String.valueOf(value);
        long unit = 1000;
        int suffix = 0;
        while (suffix < SHORT_SUFFIXES.length - 1 && value / 1000 >= unit) {
            unit *= 1000;
            suffix++;
        }
        long tenths = value / (unit / 10);
        String number = tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10;
        return number + SHORT_SUFFIXES[suffix];
    }

    /** At most {@code n} balances, highest first, in that order. */
    public Map<UUID, Long> getTopBalances(int n) {
        return balances.entrySet().stream()
                .sorted(Map.Entry.<UUID, Long>comparingByValue().reversed())
                .limit(n)
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));
    }
}
