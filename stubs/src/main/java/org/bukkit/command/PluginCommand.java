// Stand-in for Bukkit's PluginCommand, a command from a plugin.yml (stubs/, see README); not Paper's code.
package org.bukkit.command;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter tabCompleter;
}
