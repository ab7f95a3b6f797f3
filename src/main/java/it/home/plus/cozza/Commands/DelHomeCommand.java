/*
 * Handles /delhome for players. If the player stands in a world listed under World.Disabled, they
 * get a refusal. Otherwise a single argument names the home to remove and any other argument count
 * shows the usage message, title and subtitle. delHome loads the player's YAML file and drops the
 * first top-level key that matches the name, ignoring case. It then sends success or not-found
 * feedback and saves the file. All texts and title timings come from config.yml and the messages
 * file, read once when the executor is constructed.
 */
package it.home.plus.cozza.Commands;

import it.home.plus.cozza.Configuration.ConfigurationMessages;
import it.home.plus.cozza.HomePlus;
import it.home.plus.cozza.Titles.HPTitle;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import static org.bukkit.ChatColor.translateAlternateColorCodes;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class DelHomeCommand implements CommandExecutor {

    Plugin plugin = HomePlus.getProvidingPlugin(HomePlus.class);
    /**
     * Read at construction, so ConfigurationMessages must already be set up; HomePlus.onEnable
     * runs loadMessages before loadCommands.
     */
    FileConfiguration Messages = ConfigurationMessages.getMessages();
    /**
     * A relative path, resolved against the server's working directory.
     */
    private final static String Home_DIR = "plugins//HomePlus/PlayerHomes";

    String Prefix = plugin.getConfig().getString("Configurations.Messages.Prefix");
    String FatalError =  Prefix + plugin.getConfig().getString("Configurations.Messages.FatalError");

    private int FadeIn = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.FadeIn");
    private int Stay = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.Stay");
    private int FadeOut = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.FadeOut");

    String SubTitleDelHomeUsage = Messages.getString("DelHome.Usage.SubTitleMessage");
    String TitleDelHomeUsage = Messages.getString("DelHome.Usage.TitleMessage");
    String DelHomeUsage = Messages.getString("DelHome.Usage.Message");

    //DelHome

    String HomeDeleted =  Prefix + Messages.getString("DelHome.Messages.Deleted");
    String TitleHomeDeleted = Messages.getString("DelHome.Messages.TitleDeleted");
    String SubTitleHomeDeleted = Messages.getString("DelHome.Messages.SubTitleDeleted");
    String NoHomeSet = Prefix + Messages.getString("Home.NotFound.Message");
    String TitleNoHome = Messages.getString("Home.NotFound.TitleMessage");
    String SubTitleNoHome = Messages.getString("Home.NotFound.SubTitleMessage");
    String NoHomeFound =  Prefix + Messages.getString("DelHome.NotFound.Message");
    String TitleNoHomeFound = Messages.getString("DelHome.NotFound.TitleMessage");
    String SubTitleNoHomeFound = Messages.getString("DelHome.NotFound.SubTitleMessage");


    /**
     * Compared against the player's world name with List.contains, so names must match exactly,
     * including case.
     */
    List<String> worlds = plugin.getConfig().getStringList("World.Disabled");
    /**
     * Stored without the prefix; Prefix is added when the message is sent.
     */
    String WorldDisabled = Messages.getString("SetHome.Messages.WorldDisabled");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (command.getName().equalsIgnoreCase("delhome")) {
                if (worlds.contains(p.getWorld().getName())) {
                    p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30F, 30F);
                    p.sendMessage(translateAlternateColorCodes('&', Prefix + WorldDisabled));
                } else {

                    // Exactly one argument is required, so /delhome alone or with two words gets
                    // the usage feedback.
                    if (args.length == 1) {
                        String home = args[0];
                        delHome(p, home);
                    } else {
                        p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30F, 30F);
                        p.sendMessage(translateAlternateColorCodes('&', DelHomeUsage));
                        HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, TitleDelHomeUsage);
                        HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleDelHomeUsage);
                    }
                }
            }
        } else {
            // The reply goes to the server console, not back through the sender.
            plugin.getServer().getConsoleSender().sendMessage(translateAlternateColorCodes('&', Prefix + "&c&oYou must be a player to execute this command!"));
        }
        return true;
    }
    private void delHome(Player p, String home) {
        // The file is keyed by the player's current name; for example, player Steve reads
        // PlayerHomes/Steve.yml.
        File home_file = new File(Home_DIR + "/" + p.getName() + ".yml");
        if (home_file.exists()) {
            YamlConfiguration configuration = YamlConfiguration.loadConfiguration(home_file);
            // Only top-level keys count as home names.
            Set<String> set = configuration.getKeys(false);
            boolean trovata = false;

            for (String name : set) {
                // The match ignores case, so typing BASE removes a stored base. The message then
                // shows BASE, because %delhome% is filled from the argument. Setting the key to
                // null removes it and everything beneath it, and the loop stops at the first
                // match.
                if (name.equalsIgnoreCase(home)) {
                    configuration.set(name, null);
                    p.sendMessage(translateAlternateColorCodes('&', HomeDeleted.replace("%delhome%", home)));
                    HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, TitleHomeDeleted);
                    HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleHomeDeleted);
                    p.playSound(p.getLocation(), Sound.ENTITY_CAT_HISS, 20, 20);
                    trovata = true;
                    break;
                }
            }

            if (!trovata) {
                p.sendMessage(translateAlternateColorCodes('&', NoHomeFound.replace("%delhome%", home)));
                HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, TitleNoHomeFound);
                HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleNoHomeFound);
                p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_LAND, 20, 20);
            }

            // The file is saved in both outcomes, so when nothing matched it is written back
            // unchanged. Success feedback is already sent by this point, so a failed save shows
            // the fatal error after it.
            try {
                configuration.save(home_file);
            } catch (IOException e) {
                p.sendMessage(translateAlternateColorCodes('&', FatalError));
                p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 30F, 30F);
            }
        } else {
            // With no file for the player, the Home.NotFound texts are used instead of the
            // DelHome.NotFound ones.
            p.sendMessage(translateAlternateColorCodes('&', NoHomeSet));
            HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, TitleNoHome);
            HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleNoHome);
            p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_LAND, 20, 20);
        }
    }

}
