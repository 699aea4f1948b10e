// Stand-in for Bukkit's Inventory, a chest of slots with a title (stubs/, see README); not Paper's code.
package org.bukkit.inventory;

import lombok.Getter;

@Getter
public class Inventory {

    private final String title;
    private final ItemStack[] contents;

    public Inventory(String title, int size) {
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }
}
