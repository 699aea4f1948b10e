// Stand-in for Bukkit's InventoryOpenEvent (stubs/, see README); not Paper's code.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

@Getter
@RequiredArgsConstructor
public class InventoryOpenEvent {

    private final Player player;
    private final Inventory inventory;
}
