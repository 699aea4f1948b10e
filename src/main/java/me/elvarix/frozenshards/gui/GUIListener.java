/*
 * Forwards every inventory click, open and close event unchanged to the GUIManager, which ignores
 * those on inventories it has no handler for.
 */
package me.elvarix.frozenshards.gui;

import lombok.RequiredArgsConstructor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;

/**
 * Passes the inventory events to the {@link GUIManager}.
 */
@RequiredArgsConstructor
public class GUIListener implements Listener {

    /**
     * Must be the same GUIManager that openGUI is called on, or its map holds no handlers for
     * these events.
     */
    private final GUIManager guiManager;

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        guiManager.handleClick(event);
    }

    @EventHandler
    public void onOpen(InventoryOpenEvent event) {
        guiManager.handleOpen(event);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        guiManager.handleClose(event);
    }
}
