/*
 * Handles /homeplus. With no arguments it shows a help list, a console menu or a version line,
 * depending on the sender. With the single argument reload it kicks every online player, then
 * disables the plugin, reloads its config and messages, and enables it again. Any other arguments
 * get a version line and a no-permission notice. Prefix, the no-permission text and the version
 * are read once, when the executor is constructed.
 */
package it.home.plus.cozza.Commands;

import it.home.plus.cozza.Configuration.ConfigurationMessages;
import it.home.plus.cozza.HomePlus;

import org.bukkit.Bukkit;
import static org.bukkit.ChatColor.translateAlternateColorCodes;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class CommandHomePlus implements CommandExecutor, Listener {
    Plugin plugin = HomePlus.getProvidingPlugin(HomePlus.class);

    String Prefix = plugin.getConfig().getString("Configurations.Messages.Prefix");
    /**
     * Depends on Prefix being initialized first, since instance field initializers run top to
     * bottom.
     */
    String NoReloadPermission =  Prefix + plugin.getConfig().getString("Configurations.Messages.NoReloadPermission");

    private String version = plugin.getDescription().getVersion();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // loadCommands routes only /homeplus here. Every path returns true, so Bukkit never prints
        // the plugin.yml usage text.
        if (command.getName().equalsIgnoreCase("homeplus")) {
            if (args.length == 0) {
                    // With no arguments there are three outcomes. A player holding homeplus.help
                    // gets the help list and a level-up sound, the console gets a plain menu, and
                    // a player without the permission gets only the version and credit lines.
                    if (sender instanceof Player && sender.hasPermission("homeplus.help")) {
                        Player p = (Player) sender;
                        p.sendMessage(translateAlternateColorCodes('&', "&7"));
                        p.sendMessage(translateAlternateColorCodes('&', "&7(&d&oHome&5&oPlus&7) &c&lGUI IN MAINTENANCE"));
                        p.sendMessage(translateAlternateColorCodes('&', "&7"));
                        p.sendMessage(translateAlternateColorCodes('&', "&e/hp &8- &7Open the &e&oGUI &8- &ehomeplus.help &c&lfor players"));
                        p.sendMessage(translateAlternateColorCodes('&', "&d/hp reload &8- &7Reload the Config & Houses &e&o(kick) &8- &bhomeplus.reload"));
                        p.sendMessage(translateAlternateColorCodes('&', "&7"));
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30F, 30F);

                    } else if (!(sender instanceof Player)) {
                        sender.sendMessage("");
                        sender.sendMessage(translateAlternateColorCodes('&', "&d&oHome&5&oPlus Menu &8- &7Page(&d1&8/&51&7)"));
                        sender.sendMessage("");
                        sender.sendMessage(translateAlternateColorCodes('&', "&e/hp &8- &7Open the &e&oGUI &8- &ehomeplus.help &c&lfor players"));
                        sender.sendMessage(translateAlternateColorCodes('&', "&d/hp reload &8- &7Reload the Config & Houses &e&o(kick) &8- &bhomeplus.reload"));
                        sender.sendMessage("");
                    } else {
                        sender.sendMessage(translateAlternateColorCodes('&', "&7(&d&oHome&5&oPlus&7) &dv" + version + " &7(&eSpigot/Bukkit/Paper&7)"));
                        sender.sendMessage(translateAlternateColorCodes('&', "&7(&d&oHome&5&oPlus&7) &dDeveloped &7by &8(&b@examplecoder&7)"));
                    }

            } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    if (sender.hasPermission("homeplus.reload")) {

                        // Every online player is kicked first, including the sender if it is a
                        // player.
                        for(Player p : plugin.getServer().getOnlinePlayers()) {
                            p.kickPlayer(translateAlternateColorCodes('&', "&7(&dHome&5Plus&7)\n &7 \n&a&oPlugin reloaded successfully!&7\n&a+ &fHouses & Config loaded! \n &eDon't forget to rate me on Spigot"));
                        }

                        // The order is disable, reload config.yml from disk, reload the messages,
                        // then enable. Enabling runs onEnable again, which builds new executors
                        // whose fields read the freshly loaded values.
                        plugin.getPluginLoader().disablePlugin(plugin);
                        Bukkit.getPluginManager().getPlugin("HomePlus").reloadConfig();
                        ConfigurationMessages.reloadMessages();
                        plugin.getPluginLoader().enablePlugin(plugin);

                    } else {
                        sender.sendMessage(translateAlternateColorCodes('&', NoReloadPermission));
                    }
            } else {
                    // Shown for any other arguments, for example /hp foo, whatever permissions the
                    // sender holds.
                    sender.sendMessage(translateAlternateColorCodes('&', "&7(&d&lH&5&lP&7) &aRunning &dHome&5Plus &av." + plugin.getDescription().getVersion()));
                    sender.sendMessage(translateAlternateColorCodes('&', "&7(&d&lH&5&lP&7) &dYou don't have permissions to use any sub commands"));
            }
            return true;
        }
        return true;
    }
}
