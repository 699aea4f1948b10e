// Stand-in for Bukkit's OfflinePlayer (stubs/, see README); not Paper's code.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class OfflinePlayer {

    private final String name;
    private final UUID uniqueId;

    /** A player by name, with the UUID an offline-mode server gives that name. */
    public OfflinePlayer(String name) {
        this(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public boolean hasPlayedBefore() {
        return Bukkit.getServer().joined.containsKey(uniqueId);
    }
}
