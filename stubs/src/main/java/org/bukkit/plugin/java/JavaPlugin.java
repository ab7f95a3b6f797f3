// Stand-in for the Bukkit API 1.16, which no registry here serves: only what HomePlus and bStats call.
// The stand-in server is also its plugin loader; load() reads plugin.yml and builds the main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private static PluginDescriptionFile loading;

    /**
     * Takes the description that the last load call stored in the static field; Bukkit's
     * constructor gets it from the plugin class loader instead, and throws for a class not loaded
     * by one.
     */
    private final PluginDescriptionFile description = loading;
    private final File dataFolder = new File("plugins", description.getName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey());
            commands.put(entry.getKey().toLowerCase(), command);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            if (aliases instanceof List) {
                for (Object alias : (List<?>) aliases) {
                    commands.put(alias.toString().toLowerCase(), command);
                }
            } else if (aliases != null) {
                commands.put(aliases.toString().toLowerCase(), command);
            }
        }
    }

    public static synchronized JavaPlugin load(ClassLoader classLoader, InputStream pluginYml) throws ReflectiveOperationException {
        loading = new PluginDescriptionFile(pluginYml);
        return (JavaPlugin) Class.forName(loading.getMain(), true, classLoader).getDeclaredConstructor().newInstance();
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass().getClassLoader() == clazz.getClassLoader()) {
                return (JavaPlugin) plugin;
            }
        }
        throw new IllegalArgumentException(clazz + " is not provided by a plugin");
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public PluginLoader getPluginLoader() {
        return (PluginLoader) Bukkit.getServer();
    }

    @Override
    public Logger getLogger() {
        // A plain logger named after the plugin, where Bukkit gives a PluginLogger that puts the
        // plugin's name before each message.
        return Logger.getLogger(description.getName());
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
            }
        } catch (IOException e) {
            getLogger().severe("Could not read the default config.yml: " + e);
        }
    }

    /** A file packed in the plugin's jar. */
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getResource("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                getLogger().severe("Could not save config.yml to " + file + ": " + e);
            }
        }
    }
}
