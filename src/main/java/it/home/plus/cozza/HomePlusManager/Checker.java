/*
 * Sends each joining operator a two-line update notice after setToUpdate has been called; the
 * static volatile flag lets a set from any thread reach later join handlers.
 */
package it.home.plus.cozza.HomePlusManager;

import static org.bukkit.ChatColor.translateAlternateColorCodes;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Checker implements Listener {

    //Set by checkVersion when a newer version is out
    private static volatile boolean toUpdate = false;

    /**
     * Nothing clears the flag, so every later operator join gets the notice.
     */
    public static void setToUpdate() {
        toUpdate = true;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (toUpdate && p.isOp()) {
            p.sendMessage(translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &enew version available, download it from spigot or Bukkit!"));
            p.sendMessage(translateAlternateColorCodes('&', "&8(&dHome&5Plus&8) &3www.spigotmc.org/resources/74643"));
        }
    }
}
