/*
 * Handles the home command for players: with no argument it lists the homes stored in the player's
 * YAML file, and with one argument it starts a per-player countdown task that teleports them to
 * that home when it reaches zero. onCommand creates a repeating task, and the task reads the home
 * file through getHomes on every run and calls teleportToHome when the count is exhausted. The two
 * HashMaps are the shared state between onCommand and the running task, keyed by player. All
 * configuration and message texts are read into fields once, when the executor is constructed.
 */
package it.home.plus.cozza.Commands;

import it.home.plus.cozza.Configuration.ConfigurationMessages;
import it.home.plus.cozza.HomePlus;
import it.home.plus.cozza.Titles.HPTitle;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class HomeCommand implements CommandExecutor {

	Plugin plugin = HomePlus.getProvidingPlugin(HomePlus.class);
	FileConfiguration Messages = ConfigurationMessages.getMessages();
	/**
	 * Relative path, so it resolves against the server's working directory; each player's homes
	 * live in a file named after the player, such as PlayerHomes/Steve.yml.
	 */
	private static final String Home_DIR = "plugins//HomePlus/PlayerHomes";
	
	/**
	 * Seconds left per player; a key being present means a countdown is in progress, which is what
	 * blocks a second request.
	 */
	private HashMap<Player, Integer> counttime = new HashMap<Player, Integer>();
	/**
	 * Holds each player's running countdown task, added and removed together with the counttime
	 * entry.
	 */
	private HashMap<Player, BukkitRunnable> counttask = new HashMap<Player, BukkitRunnable>();
	
	/**
	 * Read once at construction, so a config reload does not change it for this executor instance.
	 */
	private int countdown = plugin.getConfig().getInt("Configurations.TeleportSettings.Countdown");
	
	String Prefix = plugin.getConfig().getString("Configurations.Messages.Prefix");
	String HomeList = (Prefix + Messages.getString("Home.Messages.List"));
	
	private int FadeIn = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.FadeIn");
	private int Stay = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.Stay");
	private int FadeOut = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.FadeOut");
	
	String TeleportMessage = (Prefix + Messages.getString("Teleport.Messages.Message"));
	String TitleTeleportMessage = Messages.getString("Teleport.Messages.TitleMessage");
	String SubTitleTeleportMessage = Messages.getString("Teleport.Messages.SubTitleMessage");
	
	String TeleportHomeNotFound = (Prefix + Messages.getString("Teleport.NotFound.Message"));
	String TitleTeleportNotFound = Messages.getString("Teleport.NotFound.TitleMessage");
	String SubTitleTeleportNotFound = Messages.getString("Teleport.NotFound.SubTitleMessage");
	
	String TeleportUsageMessage = (Prefix + Messages.getString("Teleport.Usage.Message"));
	String TitleTeleportUsage = Messages.getString("Teleport.Usage.TitleMessage");
	String SubTitleTeleportUsage = Messages.getString("Teleport.Usage.SubTitleMessage");
	
	String CountdownMessage = (Messages.getString("Teleport.Countdown.Message"));
	String SubTitleCountdownMessage = Messages.getString("Teleport.Countdown.SubTitleMessage");
	
	/**
	 * World names in which the command is refused before any argument is looked at.
	 */
	List<String> worlds = plugin.getConfig().getStringList("World.Disabled");
	String WorldDisabled = Messages.getString("SetHome.Messages.WorldDisabled");
	
	/**
	 * Always returns true, including on wrong usage, so Bukkit never prints the command's own
	 * usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (command.getName().equalsIgnoreCase("home")) {
				if (worlds.contains(p.getWorld().getName())) {
					p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30, 30);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + WorldDisabled));
					return true;
				}
				if (args.length == 0) {
					p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
					// The set of home names is appended with its default string form, for example
					// "[base, farm]", or "[]" when the player has no file.
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', HomeList) + " " + getHomes(p.getName()));
				} else if (args.length == 1) {
					String home = args[0];
					String player = p.getName();
					// Rejects the request while an earlier countdown for the same player is still
					// running.
					if (counttime.containsKey(p)) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + " &7You have to &d&nwait &7before running this &e&ocommand again&7!"));
						p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 5, 5);
						return true;
					}
					// The entry must exist before the task starts, because the task's first run
					// reads it immediately.
					counttime.put(p, countdown);
					counttask.put(p, new BukkitRunnable() {
						public void run() {
							// Rechecked on every run by reloading the file, so a home deleted
							// during the countdown aborts it; the lookup is an exact,
							// case-sensitive key match.
							if (getHomes(player).contains(home)) {
								// With countdown 3, runs at 0 s, 1 s and 2 s show 3, 2 and 1, and
								// the run at 3 s teleports; with 0 or less, the first run
								// teleports immediately.
								if (counttime.get(p) <= 0) {
									// Both entries are cleared before teleporting so the player
									// can start a new request as soon as this one finishes.
									counttime.remove(p);
									counttask.remove(p);
									cancel();
									teleportToHome(p, home);
								} else {
									HPTitle.clearTitle(p);
									HPTitle.sendTitle(p, 5, 20, 5, ChatColor.translateAlternateColorCodes('&', "&d" + counttime.get(p)));
									HPTitle.sendSubtitle(p, 5, 20, 5, ChatColor.translateAlternateColorCodes('&', SubTitleCountdownMessage));
									p.sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + CountdownMessage + counttime.get(p)+ "s"));
									p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 5, 5);
									// Decrement after displaying, so the value shown is the number
									// of seconds remaining before the teleport.
									counttime.put(p, counttime.get(p) - 1);
								}
							} else {
								// Clears state in the same way as the success branch, so a failed
								// lookup does not leave the player locked out of the command.
								counttask.remove(p);
								counttime.remove(p);
								cancel();
								HPTitle.clearTitle(p);
								HPTitle.sendTitle(p, FadeIn, Stay, FadeOut, TitleTeleportNotFound);
								HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleTeleportNotFound);
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', TeleportHomeNotFound.replace("%home%", home)));
								p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30, 30);
								
							}
						}
					});
					// Ticks once per second (20 ticks) until the countdown reaches zero
					counttask.get(p).runTaskTimer(plugin, 0, 20);
					
				} else {
					// Reached when more than one argument is given.
					HPTitle.sendTitle(p, FadeIn, Stay, FadeOut, TitleTeleportUsage);
					HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleTeleportUsage);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', TeleportUsageMessage));
					p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30, 30);
					return true;
				}
			}
			return true;
		} else {
			// The reply goes to the server console, not to the sender.
			plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', Prefix + "&c&oYou must be a player to execute this command!"));
			return true;
		}
	}
	
	/**
	 * Top-level keys of the player's file are the home names; a missing file yields an empty set
	 * instead of an error.
	 */
	public static Set<String> getHomes(String player) {
		File home_file = new File(Home_DIR + "/" + player + ".yml");
		if (home_file.exists()) {
			FileConfiguration configuration = YamlConfiguration.loadConfiguration(home_file);
			return configuration.getKeys(false);
		} else {
			return new HashSet<String>();
		}
	}
	
	private void teleportToHome(Player p, String home) {
		File home_file = new File(Home_DIR + "/" + p.getName() + ".yml");
		if (home_file.exists()) {
			FileConfiguration configuration = YamlConfiguration.loadConfiguration(home_file);
			boolean trovata = false;
			// Names are matched ignoring case, but the coordinates are then read with the key as
			// the player typed it.
			for (String name : configuration.getKeys(false)) {
				if (name.equalsIgnoreCase(home)) {
					double x = configuration.getDouble(home + ".X");
					double y = configuration.getDouble(home + ".Y");
					double z = configuration.getDouble(home + ".Z");
					float Yaw = (float) configuration.getDouble(home + ".Yaw");
					float Pitch = (float) configuration.getDouble(home + ".Pitch");
					String world = configuration.getString(home + ".World");
					Location new_loc = new Location(Bukkit.getWorld(world), x, y, z, Yaw, Pitch);
					
					// Shifts x and z by half a block so the player lands in the centre of the
					// stored block position.
					new_loc.add(0.5, 0, 0.5);
					p.teleport(new_loc);
					
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', TeleportMessage.replace("%home%", home)));
					HPTitle.sendTitle(p, FadeIn, Stay, FadeOut, TitleTeleportMessage);
					HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleTeleportMessage);
					p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 20, 20);
					
					trovata = true;
					break;
				}
			}
			// Only sends the not-found feedback when no key matched; nothing is sent if the file
			// itself is missing.
			if (!trovata) {
				p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_DEATH, 20, 20);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', TeleportHomeNotFound.replace("%home%", home)));
				HPTitle.sendTitle(p, FadeIn, Stay, FadeOut, TitleTeleportNotFound);
				HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleTeleportNotFound);
				
			}
		}
	}

}
