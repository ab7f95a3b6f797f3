/*
 * Holds the plugin and a numeric resource id so that getLatestVersion can fetch the newest
 * published version string off the main thread. The static LoadHomes creates the player homes
 * directory and needs no instance.
 */
package it.home.plus.cozza.HomePlusManager;

import it.home.plus.cozza.HomePlus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;

public class HomePlusAI implements Listener{
	
	/*
	 * Prepares the homes folder and
	 * checks for plugin updates
	 */

	private HomePlus plugin;
	private int pluginID;

	/**
	 * This path is relative to the server's working directory, not to the plugin's data folder.
	 */
	public static final String Home_DIR = "plugins//HomePlus/PlayerHomes";

	/**
	 * Creates the player homes folder if it does not exist yet
	 */
	public static void LoadHomes() {
		File dir = new File(Home_DIR);
		if (!dir.exists()) {
			// mkdir creates only the last folder, so plugins/HomePlus must already exist for this
			// to succeed.
			dir.mkdir();
		}
	}
	
	public HomePlusAI(HomePlus plugin, int pluginID) {
		this.plugin = plugin;
		this.pluginID = pluginID;
	}

	public void getLatestVersion(Consumer<String> consumer) {
		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			// The homeplus.updateurl system property can override the base address; the id is
			// appended as text.
			try (InputStream inputStream = new URL(System.getProperty("homeplus.updateurl", "https://api.spigotmc.org/legacy/update.php?resource=") + this.pluginID).openStream();
					Scanner scanner = new Scanner(inputStream)) {
				if (scanner.hasNext()) {
					// Only the first whitespace-separated token is passed on, and the consumer
					// runs on the async thread. An empty reply never calls it.
					consumer.accept(scanner.next());
				}

			} catch (IOException exception) {
				this.plugin.getServer().getConsoleSender().sendMessage((ChatColor.translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &c&lUpdate checker is broken, can't find an update! &8- &eContact _supportdev_")));
			}
		});
	}

	public void FirstCheck() {

	}
}
