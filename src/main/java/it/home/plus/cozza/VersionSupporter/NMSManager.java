/*
 * Reads the CraftBukkit version tag from the running server's package name. It force-disables the
 * plugin when the tag cannot be read or names one of three 1.8 revisions. Any other readable tag
 * leaves the plugin running, with no message. Both failure paths print a framed console banner and
 * then call disablePlugin on HomePlus.getInstance().
 */
package it.home.plus.cozza.VersionSupporter;

import it.home.plus.cozza.HomePlus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class NMSManager {
	public static void setupNMS() {

		// Stays null only on the path where the catch below returns, so the comparisons after it
		// always see a value.
		String version = null;
		try {
			// Dots become commas and the name is split on them to take the fourth segment. For
			// example, org.bukkit.craftbukkit.v1_8_R3 splits into org, bukkit, craftbukkit and
			// v1_8_R3, giving v1_8_R3.
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (ArrayIndexOutOfBoundsException e) {
			// Reached when the server class's package has fewer than four dot-separated segments.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7(&dHome&5Plus&7) &c&lFORCE DISABLED"));
			// The text after 'v' is the plugin's name from its description.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lNMS ERROR: v" + HomePlus.getInstance().getDescription().getName()));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getPluginManager().disablePlugin(HomePlus.getInstance());
			// Returning here skips the version comparisons, which would otherwise call
			// equalsIgnoreCase on the null version.
			return;
		}
		
		// The comparison ignores case, so a tag differing only in letter case, such as V1_8_r1, is
		// rejected too.
		if (version.equalsIgnoreCase("v1_8_R1")) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7(&dHome&5Plus&7) &c&lFORCE DISABLED"));
			// The banner matches the catch branch's except that this line reports an unsupported
			// version instead of an NMS error.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lUNSUPPORTED SERVER VERSION: v" + HomePlus.getInstance().getDescription().getName()));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			// After disabling, control goes to the end of the method, since the else-if chain runs
			// at most one branch.
			Bukkit.getPluginManager().disablePlugin(HomePlus.getInstance());
		}else if (version.equalsIgnoreCase("v1_8_R2")) {
			// The same banner and disable apply for the R2 revision; the three branches differ
			// only in the tag they compare.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7(&dHome&5Plus&7) &c&lFORCE DISABLED"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lUNSUPPORTED SERVER VERSION: v" + HomePlus.getInstance().getDescription().getName()));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getPluginManager().disablePlugin(HomePlus.getInstance());
		}else if (version.equalsIgnoreCase("v1_8_R3")) {
			// R3 is the last rejected tag; a server reporting any tag outside these three passes
			// through with no output.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7(&dHome&5Plus&7) &c&lFORCE DISABLED"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lUNSUPPORTED SERVER VERSION: v" + HomePlus.getInstance().getDescription().getName()));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l        FATAL ERROR           "));
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l******************************"));
			Bukkit.getPluginManager().disablePlugin(HomePlus.getInstance());
		}
	}
}
