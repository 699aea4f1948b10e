// Stand-in for Bukkit's InventoryHolder (stubs/, see README); not Paper's code.
package org.bukkit.inventory;

public interface InventoryHolder {
}
