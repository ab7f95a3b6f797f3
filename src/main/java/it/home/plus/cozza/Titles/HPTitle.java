/*
 * Static helpers over Player.sendTitle that translate & codes and send the text as title or
 * subtitle, with null in the other slot so only that part is sent; clearTitle resets the player's
 * title.
 */
package it.home.plus.cozza.Titles;

import static org.bukkit.ChatColor.translateAlternateColorCodes;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class HPTitle implements Listener {

    //Titles and subtitles come with & colour codes

    public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title) {
        p.sendTitle(translateAlternateColorCodes('&', title), null, fadeIn, stay, fadeOut);
    }

    public static void sendSubtitle(Player p, int fadeIn, int stay, int fadeOut, String subtitle) {
        p.sendTitle(null, translateAlternateColorCodes('&', subtitle), fadeIn, stay, fadeOut);
    }

    public static void clearTitle(Player p) {
        p.resetTitle();
    }
}
