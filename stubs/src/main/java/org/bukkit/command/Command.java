// Stand-in for Bukkit's Command (stubs/, see README); not Paper's code.
package org.bukkit.command;

public class Command {
}
