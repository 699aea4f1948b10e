// Stand-in for Bukkit's Player (stubs/, see README); not Paper's code.
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;

public class Player extends OfflinePlayer implements CommandSender {

    /** An op has every permission, any other player none. */
    @Setter
    private boolean op;

    @Getter
    private Inventory openInventory;

    public Player(String name) {
        super(name);
    }

    @Override
    public void sendMessage(Component message) {
        Bukkit.getServer().print(getName(), message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public EntityScheduler getScheduler() {
        return new EntityScheduler();
    }

    /**
     * Always opens and returns nothing in this stub, unlike Bukkit, where a cancelled
     * InventoryOpenEvent stops the opening and an InventoryView is returned.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(this, inventory));
        Bukkit.getServer().show(this);
    }

    public void closeInventory() {
        if (openInventory == null) return;
        Inventory closed = openInventory;
        openInventory = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }
}
