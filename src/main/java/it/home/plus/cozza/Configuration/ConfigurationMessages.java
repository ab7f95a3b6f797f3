/*
 * Manages messages.yml, the YAML file that holds the plugin's chat, title and subtitle texts
 * written with '&' color codes. MessagesSetup must run first. It locates or creates the file,
 * parses it into the shared static MessagesConfig and registers an in-memory default for each
 * message key. getMessages hands out that shared object, saveMessages writes it back to the same
 * File, and reloadMessages swaps in a fresh parse. Before setup, both static fields are null.
 */
package it.home.plus.cozza.Configuration;

import it.home.plus.cozza.HomePlus;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ConfigurationMessages {
	
	/**
	 * Resolved once, when the class is initialised, as the plugin that loaded the HomePlus class;
	 * it is used only as the argument when disabling after a file error.
	 */
	static Plugin plugin = HomePlus.getProvidingPlugin(HomePlus.class);
	
	/*
	 * Messages File Configuration
	 */
	
	 public static File Messages;
	 /**
	  * MessagesSetup and reloadMessages replace this object wholesale, so a reference obtained
	  * earlier through getMessages keeps pointing at the old parse.
	  */
	 public static FileConfiguration MessagesConfig;
	 
	 //Create Messages File Method
	 
	 public static void MessagesSetup() {
	        // Finds the data folder by looking the plugin up under its registered name HomePlus,
	        // so the file is messages.yml inside that folder.
	        Messages = new File (Bukkit.getServer().getPluginManager().getPlugin("HomePlus").getDataFolder(), "messages.yml");

	        // createNewFile makes only the file and not its parent folder, so a missing or
	        // unwritable data folder lands in the catch below.
	        if (!Messages.exists()) {
	            try {
	            	Messages.createNewFile();
	            } catch (IOException e) {
	            	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&l***************************************"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&l*********     FATAL ERROR     *********"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l1. Try to  ----> &oRestart your server"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l2. If that doesn't work try to ---> &oDelete the 'HomePlus' Folder"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lIf the error persist, contact &e_supportdev_"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&l*********     FATAL ERROR     *********"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&l***************************************"));
	    			Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7"));
	    			// Disables this plugin after the console banner; the method itself still
	    			// carries on to the load and default steps below.
	    			Bukkit.getPluginManager().getPlugin("HomePlus").getPluginLoader().disablePlugin(plugin);
	            }
	        }
	        
	        //Load File and Set Default Values

	        MessagesConfig = YamlConfiguration.loadConfiguration(Messages);
	        
	      //Sethome Messages

	        MessagesConfig.addDefault("SetHome.Usage.Message", "&7You &ahave &7to type &8- &e/sethome <name>");
	        MessagesConfig.addDefault("SetHome.Usage.TitleMessage", "&e&lWhoops");
	        MessagesConfig.addDefault("SetHome.Usage.SubTitleMessage", "&7Type /sethome <name>");
	        MessagesConfig.addDefault("SetHome.Messages.HomeSet", "&7Your &anew &7home has &ebeen set!");
	        MessagesConfig.addDefault("SetHome.Messages.TitleHomeSet", "&8(&a&l!&8) &a&oHomeSet &8(&a&l!&8)");
	        MessagesConfig.addDefault("SetHome.Messages.SubTitleHomeSet", "&aYour new home has been set!");
	        MessagesConfig.addDefault("SetHome.Messages.WorldDisabled", "&7You cannot use &ethis command &7in this &eworld!");
	        
	      //Delhome Messages

	        MessagesConfig.addDefault("DelHome.Usage.Message", "&bError! &7You must type &e/delhome <name>");
	        MessagesConfig.addDefault("DelHome.Usage.TitleMessage", "&e&lWhoops");
	        MessagesConfig.addDefault("DelHome.Usage.SubTitleMessage", "&7Type /delhome <name>");
	        // %delhome% stays a literal token in the text; nothing in this class replaces it with
	        // a home name.
	        MessagesConfig.addDefault("DelHome.Messages.Deleted", "&7You have &acorrectly deleted &7this house: %delhome%");
	        MessagesConfig.addDefault("DelHome.Messages.TitleDeleted", "&a&lDeleted!");
	        MessagesConfig.addDefault("DelHome.Messages.SubTitleDeleted", "&a&oHouse deleted correctly!");
	        MessagesConfig.addDefault("DelHome.NotFound.Message", "&7No house was found with the &ename: %delhome%");
	        MessagesConfig.addDefault("DelHome.NotFound.TitleMessage", "&c&lHey!");
	        MessagesConfig.addDefault("DelHome.NotFound.SubTitleMessage", "&e&oHouse not found");
	        
	      //Home Messages
	        
	        MessagesConfig.addDefault("Home.Messages.List", "&7You own these &ehouses:");
	        MessagesConfig.addDefault("Home.NotFound.Message", "&7You have no houses, set one by &etyping &d/sethome <name>");
	        MessagesConfig.addDefault("Home.NotFound.TitleMessage", "&6&lHEY!");
	        MessagesConfig.addDefault("Home.NotFound.SubTitleMessage", "&7You must &e&oown a house");
	        
	      //Teleport Messages
	        
	        MessagesConfig.addDefault("Teleport.Usage.Message", "&c&lWrong syntax! &7Type &e&o/home <name>");
	        MessagesConfig.addDefault("Teleport.Usage.TitleMessage", "&9Whooops!");
	        MessagesConfig.addDefault("Teleport.Usage.SubTitleMessage", "&7Type &e/home <name>");
	        // %home% is likewise left as literal text here, for whoever sends the message to
	        // substitute.
	        MessagesConfig.addDefault("Teleport.Messages.Message", "&7You have &ebeen teleported &7to this house: &d%home%");
	        MessagesConfig.addDefault("Teleport.Messages.TitleMessage", "&aTeleported!");
	        MessagesConfig.addDefault("Teleport.Messages.SubTitleMessage", "&dHome sweet &5home");
	        MessagesConfig.addDefault("Teleport.NotFound.Message", "&6Whoops! &7Home &d%home% &7not &e&ofound");
	        MessagesConfig.addDefault("Teleport.NotFound.TitleMessage", "&3Error");
	        MessagesConfig.addDefault("Teleport.NotFound.SubTitleMessage", "&7No &dhouse found &7with that &ename");
	        // The text ends in yellow and italic codes with no words after them, so anything
	        // concatenated onto it shows in yellow italics.
	        MessagesConfig.addDefault("Teleport.Countdown.Message", "&7You ll be teleported in &e&o");
	        MessagesConfig.addDefault("Teleport.Countdown.SubTitleMessage", "&7Teleporting...");
	        
	  }
	        
	 
	 //Get Messages File Method
	 
	  public static FileConfiguration getMessages() {
	        // Returns null if MessagesSetup has not run yet.
	        return MessagesConfig;
	  }
	     
	  
	  //Save Messages File Method
	     
	  public static void saveMessages() {
	        try {
	        	// Writes the whole in-memory configuration over messages.yml, including values set
	        	// at runtime; a failure is only reported on the console.
	        	MessagesConfig.save(Messages);
	        } catch (IOException e) {
	        	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7(&dHome&5Plus&7) &c&lFAILED TO SAVE MESSAGES!"));
	        }
	  }
	     
	  public static void reloadMessages() {
		  // Re-reads messages.yml from disk into a brand-new configuration object, so unsaved
		  // changes made on the old object are dropped.
		  MessagesConfig = YamlConfiguration.loadConfiguration(Messages);
	  }
	 
}
