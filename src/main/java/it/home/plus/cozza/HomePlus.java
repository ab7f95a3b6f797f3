/*
 * Plugin entry point. onEnable sets the static instance and calls NMSManager.setupNMS. It then
 * loads the config, HomePlusAI's homes and the messages file, registers listeners and command
 * executors, starts the update check and bStats metrics, and prints a banner. The order matters:
 * the command executors read config.yml and the messages file in their field initializers when
 * loadCommands constructs them. The static instance and Config fields expose the running plugin
 * and its configuration to other classes. onDisable only prints a banner.
 */
package it.home.plus.cozza;

import it.home.plus.cozza.Commands.CommandHomePlus;
import it.home.plus.cozza.Commands.DelHomeCommand;
import it.home.plus.cozza.Commands.HomeCommand;
import it.home.plus.cozza.Commands.SetHomeCommand;
import it.home.plus.cozza.Commands.TabComplete.HomeTabComplete;
import it.home.plus.cozza.Configuration.ConfigurationMessages;
import it.home.plus.cozza.HomePlusManager.Checker;
import it.home.plus.cozza.HomePlusManager.HomePlusAI;
import it.home.plus.cozza.Menus.AdminMenu.ListenerAdminMenu;
import it.home.plus.cozza.Titles.HPTitle;
import it.home.plus.cozza.VersionSupporter.NMSManager;

import org.bstats.bukkit.Metrics;
import static org.bukkit.ChatColor.translateAlternateColorCodes;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HomePlus extends JavaPlugin {
    PluginManager pm = getServer().getPluginManager();
    /**
     * Set at the start of onEnable and returned by getInstance; it stays null until the plugin is
     * enabled.
     */
    public static HomePlus instance;
    /**
     * Assigned in loadConfig to the plugin's live FileConfiguration.
     */
    public static FileConfiguration Config;
    /**
     * Passed to HomePlusAI for the update lookup.
     */
    private static int pluginId = 74643;
    /**
     * The bStats service id handed to Metrics.
     */
    private static int bstatsid = 6359;


    /**
     * Each name must be declared in plugin.yml, or getCommand returns null. Every enable creates
     * fresh executors, so a reload picks up new texts. sethome, delhome and home share one tab
     * completer class; homeplus has none.
     */
    private void loadCommands() {
        getCommand("sethome").setExecutor(new SetHomeCommand());
        getCommand("sethome").setTabCompleter(new HomeTabComplete());

        getCommand("delhome").setExecutor(new DelHomeCommand());
        getCommand("delhome").setTabCompleter(new HomeTabComplete());

        getCommand("home").setExecutor(new HomeCommand());
        getCommand("home").setTabCompleter(new HomeTabComplete());

        getCommand("homeplus").setExecutor(new CommandHomePlus());
    }
    private void loadListener() {
        pm.registerEvents(new HPTitle(), this);
        pm.registerEvents(new Checker(), this);
        pm.registerEvents(new ListenerAdminMenu(), this);
    }
    private void loadMessages() {
        ConfigurationMessages.MessagesSetup();
        // copyDefaults(true) is set before saving so that any defaults registered on the messages
        // configuration are written out too.
        ConfigurationMessages.getMessages().options().copyDefaults(true);
        ConfigurationMessages.saveMessages();
    }
    private void loadHomes() {
        HomePlusAI.LoadHomes();
    }
    /**
     * saveDefaultConfig writes the bundled config.yml only when no file exists yet.
     * copyDefaults(true) lets keys missing from an existing file take the bundled defaults.
     */
    private void loadConfig() {
        Config = this.getConfig();
        Config.options().copyDefaults(true);
        saveDefaultConfig();
    }

    public void checkVersion() {

        // The callback compares the fetched version with the plugin.yml version, ignoring case.
        // Any difference, not only a newer release, prints the notice and calls
        // Checker.setToUpdate. For example, running 1.2 and fetching 1.2 prints the up-to-date
        // line, while fetching 1.3 or 1.1 prints the notice.
        new HomePlusAI(this, pluginId).getLatestVersion(version -> {

            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &eChecking for new Updates...."));

            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &a&lPerfect! &oYou are using the latest version of the plugin!"));
            } else {
                getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &enew version available, download it from spigot or Bukkit!"));
                getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &a&o&lV." + version + " &8- &3www.spigotmc.org/resources/74643"));
                Checker.setToUpdate();
            }
        });

    }


        public void onEnable() {
            // Set first so that getInstance already works during the later steps.
            instance = this;
            NMSManager.setupNMS();
            // Config and messages must be loaded before loadCommands, because the executors read
            // both when they are constructed.
            loadConfig();
            loadHomes();
            loadMessages();
            loadListener();
            loadCommands();
            checkVersion();
            new Metrics(this, bstatsid);
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&7"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&7"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a     ___   ___   ______    "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a    /__/\\ /__/\\ /_____/\\   "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a    \\::\\ \\\\  \\ \\\\:::_ \\ \\  "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a     \\::\\/_\\ .\\ \\\\:(_) \\ \\ "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a      \\:: ___::\\ \\\\: ___\\/ "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a       \\: \\ \\\\::\\ \\\\ \\ \\   "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&a        \\__\\/ \\::\\/ \\_\\/   "));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&7"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fStatus: &aEnabled Successfully"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fVersion: &a" + this.getDescription().getVersion()));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fCompatible with: &a1.9 - 1.16"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fNative MVersion: &a1.16.1"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fHPVersion: &aPre-Release"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fbStats: &aEnabled"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&fAuthor: &a_examplecoder_"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&7"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&7(&e&l!&7) &e&oDon't forget to rate this plugin 5 STARS!! &7(&e&l!&7)"));
            getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&' , "&7"));
        }



    /**
     * Only prints a banner; no homes or configuration are saved here.
     */
    @Override
    public void onDisable() {
        getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&d=====&5=====&d=====&5=====&d=====&5=====&d=====&5=====&d====="));
        getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&7(&dHome&5Plus&7) &c&oDisabled &8- &eV." + this.getDescription().getVersion()));
        getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', "&5=====&d=====&5=====&d=====&5=====&d=====&5=====&d=====&5====="));
    }

    public static HomePlus getInstance() {
        return instance;
    }

}
