// Stand-in for Bukkit's JavaPlugin (stubs/, see README); not Paper's code.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import lombok.AccessLevel;
import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

@Getter
public abstract class JavaPlugin implements Plugin {

    private String name;
    private List<String> depend;
    private File dataFolder;
    private Logger logger;
    @Getter(AccessLevel.NONE)
    private URL pluginYml;
    @Getter(AccessLevel.NONE)
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** What the server does with a plugin.yml: makes its main class, data folder, logger and commands. */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(URL pluginYml, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = pluginYml.openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.depend = (List<String>) description.getOrDefault("depend", List.of());
        plugin.pluginYml = pluginYml;
        plugin.dataFolder = new File(pluginsFolder, plugin.name);
        plugin.logger = Logger.getAnonymousLogger();
        // Records go straight to the server console as "[name] LEVEL: message", with only the
        // exception's toString and no stack trace, unlike Bukkit's plugin logger, which prefixes
        // the name and passes records to the server logger.
        plugin.logger.setUseParentHandlers(false);
        plugin.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Bukkit.getServer().print("[" + plugin.name + "] " + record.getLevel() + ": " + record.getMessage());
                if (record.getThrown() != null) Bukkit.getServer().print(record.getThrown().toString());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        for (String command : ((Map<String, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            plugin.commands.put(command, new PluginCommand());
        }
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies the resource beside the plugin's plugin.yml into its data folder, unless it is there. */
    public void saveResource(String path, boolean replace) {
        File file = new File(dataFolder, path);
        // Returns silently when the file exists and replace is false, where Bukkit logs a warning
        // that the file could not be saved because it already exists.
        if (file.exists() && !replace) return;
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(pluginYml, path).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalArgumentException("No resource " + path + " in " + name, e);
        }
    }
}
