// Stand-in for Bukkit's FileConfiguration: top-level keys of a YAML file (stubs/, see README); not Paper's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    protected final Map<String, Object> values = new LinkedHashMap<>();

    public List<?> getList(String path) {
        return values.get(path) instanceof List<?> list ? list : null;
    }

    /**
     * Ignores deep and returns the live key set in this stub, unlike Bukkit, which returns a new
     * set and, for deep, nested paths too.
     */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public long getLong(String path) {
        return values.get(path) instanceof Number number ? number.longValue() : 0;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(values));
    }
}
