/*
 * Supplies tab-completion suggestions for the sethome, home and delhome commands, but only for the
 * first argument and only while a player is typing. For sethome it offers one placeholder word.
 * For home and delhome it offers a fresh list copied from HomeCommand.getHomes for the player's
 * name. Every other case returns null.
 */
package it.home.plus.cozza.Commands.TabComplete;

import it.home.plus.cozza.Commands.HomeCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class HomeTabComplete implements TabCompleter{
	
	public List<String> onTabComplete(final CommandSender sender,
	        final Command command,
	        final String label,
	        final String[] args) {

	    // Non-player senders get null, which Bukkit treats as a fallback to its default completion
	    // of online player names.
	    if (!(sender instanceof Player)) return null;
	    final Player p = (Player)sender;
	    if (command.getName().equalsIgnoreCase("sethome")) {
	        if (args.length == 1) {
	            List<String> homename = new ArrayList<String>();
				homename.add("YourHomeName");
	            return homename;
	        }
	    }else if (command.getName().equalsIgnoreCase("home")) {
	        if (args.length == 1) {
	            List<String> homes = new ArrayList<String>();
	            String player = p.getName();
	            // A player with no stored homes gets null instead of an empty list, so that player
	            // sees Bukkit's default suggestions.
	            if(HomeCommand.getHomes(player) == null){
	            	return null;
	            }
	            homes.addAll(HomeCommand.getHomes(player));
	            return homes;
	        }
	 }else if (command.getName().equalsIgnoreCase("delhome")) {
	        if (args.length == 1) {
	            List<String> homes = new ArrayList<String>();
	            String player = p.getName();
	            if(HomeCommand.getHomes(player) == null){
	            	return null;
	            }
	            homes.addAll(HomeCommand.getHomes(player));
	            return homes;
	        }
	 }
	    return null;
	}

}
