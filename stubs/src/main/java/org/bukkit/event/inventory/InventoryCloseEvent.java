// Stand-in for Bukkit's InventoryCloseEvent (stubs/, see README); not Paper's code.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.bukkit.inventory.Inventory;

@Getter
@RequiredArgsConstructor
public class InventoryCloseEvent {

    private final Inventory inventory;
}
