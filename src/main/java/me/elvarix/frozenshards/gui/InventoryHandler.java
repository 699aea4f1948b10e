package me.elvarix.frozenshards.gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

/**
 * Handles the inventory events of a GUI.
 */
public interface InventoryHandler {

    /** Called when a player clicks inside the inventory. */
    void onClick(InventoryClickEvent event);

    /** Called when the inventory is opened. */
    void onOpen(InventoryOpenEvent event);

    /** Called when the inventory is closed. */
    void onClose(InventoryCloseEvent event);
}
