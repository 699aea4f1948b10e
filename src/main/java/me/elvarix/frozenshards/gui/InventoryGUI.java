package me.elvarix.frozenshards.gui;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

/**
 * A GUI made of buttons: each is drawn for the player who opens it, and
 * every click in it is cancelled before the clicked button runs.
 */
public abstract class InventoryGUI implements InventoryHandler {

    @Getter
    private final Inventory inventory;
    private final Map<Integer, InventoryButton> buttonMap = new HashMap<>();

    /**
     * createInventory runs inside this constructor, before a subclass's own fields are set, so it
     * must not read them.
     */
    protected InventoryGUI() {
        this.inventory = createInventory();
    }

    protected abstract Inventory createInventory();

    public void addButton(int slot, InventoryButton button) {
        buttonMap.put(slot, button);
    }

    public void decorate(Player player) {
        buttonMap.forEach((slot, button) -> inventory.setItem(slot, button.getIconCreator().apply(player)));
    }

    @Override
    public void onClick(InventoryClickEvent event) {
        event.setCancelled(true);
        // Raw slots run on past the top inventory into the player's own, so those numbers hit no
        // button unless one was added there.
        InventoryButton button = buttonMap.get(event.getRawSlot());
        if (button != null) {
            button.getEventConsumer().accept(event);
        }
    }

    @Override
    public void onOpen(InventoryOpenEvent event) {
        decorate(event.getPlayer());
    }

    @Override
    public void onClose(InventoryCloseEvent event) {
        // Nothing to do on close: the GUIManager releases the inventory.
    }
}
