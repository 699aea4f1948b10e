// Stand-in for Bukkit's Plugin (stubs/, see README); not Paper's code.
package org.bukkit.plugin;

public interface Plugin {
}
