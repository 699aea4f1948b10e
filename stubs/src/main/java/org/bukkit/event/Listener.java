// Stand-in for Bukkit's Listener (stubs/, see README); not Paper's code.
package org.bukkit.event;

public interface Listener {
}
