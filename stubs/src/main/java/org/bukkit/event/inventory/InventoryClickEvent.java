// Stand-in for Bukkit's InventoryClickEvent (stubs/, see README); not Paper's code.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@Getter
@RequiredArgsConstructor
public class InventoryClickEvent {

    private final Inventory inventory;
    private final int rawSlot;
    /**
     * Fixed at construction here, unlike Bukkit, which reads the clicked slot live.
     */
    private final ItemStack currentItem;
    @Setter
    private boolean cancelled;
}
