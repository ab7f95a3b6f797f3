// Stand-in for the Bukkit API 1.16, which no registry here serves: only what HomePlus and bStats call.
// YAML itself is handed on to snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    @Override
    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public void load(Reader reader) {
        Object data = new Yaml().load(reader);
        values.clear();
        // A top level that is not a map leaves the config empty, where Bukkit throws
        // InvalidConfigurationException.
        if (data instanceof Map) {
            values.putAll(section((Map<?, ?>) data));
        }
    }

    @Override
    public String saveToString() {
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Map<String, Object> data = getValues();
        String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n\n";
        return header + (data.isEmpty() ? "" : new Yaml(dumper).dump(data));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
        } catch (Exception e) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        // YAML errors escape here; Bukkit logs them and returns an empty config.
        config.load(reader);
        return config;
    }
}
