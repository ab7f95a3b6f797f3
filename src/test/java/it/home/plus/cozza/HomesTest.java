/*
 * Checks /sethome, /home and /delhome end to end: each test types console lines into a fresh
 * server, then reads the printed text and each player's saved YAML under
 * plugins/HomePlus/PlayerHomes. Where a test needs other world rules or home limits, it writes
 * config.yml before start().
 */
package it.home.plus.cozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class HomesTest extends OnStandIn {
    /**
     * Its three %d fill, in order, the default, VIP and MVP home limits.
     */
    private static final String LIMITS = "HomeSettings:\n  MaxDefaultPlayerHomes: %d\n  VIP:\n    MaxVipHomes: %d\n  MVP:\n    MaxMvpHomes: %d\n";

    /**
     * Reads the file from disk on each call, and each top-level key is one home name.
     */
    private static YamlConfiguration homes(String player) {
        return YamlConfiguration.loadConfiguration(new File("plugins/HomePlus/PlayerHomes/" + player + ".yml"));
    }

    @Test
    public void setHomeSavesTheBlockWhereThePlayerStands() throws Exception {
        start();
        // The first /sethome has no name, so that home is saved as home.
        String printed = type("join Steve", "Steve /sethome", "tp Steve world 100.7 70 -20", "Steve /sethome base");
        assertEquals(2, printed.split("\\[Steve] \\(HomePlus\\) Your new home has been set!").length - 1);
        assertTrue(printed, printed.contains("[Steve] title: (!) HomeSet (!)\n[Steve] subtitle: Your new home has been set!"));
        assertTrue(printed, printed.contains("[Steve] sound: ENTITY_PLAYER_LEVELUP"));
        YamlConfiguration homes = homes("Steve");
        // That home was set before any teleport, at block height 64.
        assertEquals(64, homes.getInt("home.Y"));
        // Only the block is stored, so X 100.7 floors to 100.
        assertEquals("100 70 -20 world", homes.getInt("base.X") + " " + homes.getInt("base.Y") + " " + homes.getInt("base.Z") + " " + homes.getString("base.World"));
        assertTrue(homes.isSet("base.Yaw") && homes.isSet("base.Pitch"));
        assertTrue(type("Steve /sethome a b").contains("[Steve] (HomePlus) You have to type - /sethome <name>"));
    }

    @Test
    public void homeListsThenCountsDownAndTeleports() throws Exception {
        start();
        type("join Steve", "tp Steve world 100 70 -20", "Steve /sethome base", "tp Steve world 0 64 0");
        assertTrue(type("Steve /home").contains("[Steve] (HomePlus) You own these houses: [base]"));
        // The second /home base comes right after the first and hits the cooldown, and wait 45
        // shows the countdown but is too short for the teleport.
        String printed = type("Steve /home base", "Steve /home base", "wait 45");
        assertTrue(printed, printed.contains("You have to wait before running this command again!"));
        assertTrue(printed, printed.contains("[Steve] title reset\n[Steve] title: 3") && printed.contains("[Steve] (HomePlus) You ll be teleported in 1s"));
        assertFalse(printed, printed.contains("teleported to"));
        printed = type("wait 20");
        // The saved block 100 70 -20 becomes 100.5 70.0 -19.5: half a block is added on X and Z to
        // land in the block's middle, and Y is left as is.
        assertTrue(printed, printed.contains("[Steve] teleported to world 100.5 70.0 -19.5\n[Steve] (HomePlus) You have been teleported to this house: base"));
        assertTrue(type("Steve /home nowhere", "wait 2").contains("[Steve] (HomePlus) Whoops! Home nowhere not found"));
        assertTrue(type("Steve /home a b").contains("[Steve] (HomePlus) Wrong syntax! Type /home <name>"));
    }

    @Test
    public void delHomeRemovesTheHome() throws Exception {
        start();
        type("join Steve", "Steve /sethome base", "Steve /sethome other");
        assertTrue(type("Steve /delhome base").contains("[Steve] (HomePlus) You have correctly deleted this house: base"));
        assertEquals("[other]", homes("Steve").getKeys(false).toString());
        assertTrue(type("Steve /delhome base").contains("[Steve] (HomePlus) No house was found with the name: base"));
        // This error has no (HomePlus) prefix.
        assertTrue(type("Steve /delhome").contains("[Steve] Error! You must type /delhome <name>"));
        // Alex has no homes at all, which gives another reply than an unknown name.
        assertTrue(type("join Alex", "Alex /delhome base").contains("[Alex] (HomePlus) You have no houses, set one by typing /sethome <name>"));
    }

    @Test
    public void tabCompletesTheHomes() throws Exception {
        start();
        String printed = type("join Steve", "Steve /sethome base", "Steve /sethome bed", "tab Steve /home b", "tab Steve /delhome b", "tab Steve /sethome x");
        // /home and /delhome offer the saved homes that start with b, while /sethome only offers
        // the YourHomeName hint.
        assertTrue(printed, printed.contains("[Steve] tab: base, bed\n[Steve] tab: base, bed\n[Steve] tab: YourHomeName"));
    }

    @Test
    public void theConsoleAndDisabledWorldsAreRefused() throws Exception {
        // Written before start(), so the plugin loads nether as its only disabled world.
        write("plugins/HomePlus/config.yml", "World:\n  Disabled:\n  - nether\n");
        start();
        String printed = type("/sethome", "/home", "/delhome base");
        assertEquals(3, printed.split("\\(HomePlus\\) You must be a player to execute this command!").length - 1);
        printed = type("join Steve", "tp Steve nether 0 64 0", "Steve /sethome", "Steve /home", "Steve /delhome home");
        assertEquals(3, printed.split("\\[Steve] \\(HomePlus\\) You cannot use this command in this world!").length - 1);
        // No homes file exists, so the world check runs before anything is saved.
        assertFalse(new File("plugins/HomePlus/PlayerHomes/Steve.yml").exists());
    }

    @Test
    public void eachRankHasItsLimit() throws Exception {
        // Limits are 1 for default, 2 for VIP and 3 for MVP.
        write("plugins/HomePlus/config.yml", String.format(LIMITS, 1, 2, 3));
        start();
        assertTrue(type("join Steve", "Steve /sethome a", "Steve /sethome b").contains("[Steve] Become VIP to set more homes."));
        // Joining again swaps Steve's permissions: as VIP, b fits as his second home and c is
        // refused.
        assertTrue(type("join Steve homeplus.homes.vip", "Steve /sethome b", "Steve /sethome c").contains("[Steve] Become MVP to set more homes."));
        assertTrue(type("join Steve homeplus.homes.mvp", "Steve /sethome c", "Steve /sethome d").contains("[Steve] You have reached the maximum number of homes!"));
        // The bypass permission lifts the limit, so d and e are both saved, five homes in all.
        type("join Steve homeplus.homes.bypass", "Steve /sethome d", "Steve /sethome e");
        assertEquals("[a, b, c, d, e]", homes("Steve").getKeys(false).toString());
        // With both VIP and MVP the MVP limit of 3 applies, so a, b and the default home all fit.
        type("join Alex homeplus.homes.vip homeplus.homes.mvp", "Alex /sethome a", "Alex /sethome b", "Alex /sethome");
        assertEquals("[a, b, home]", homes("Alex").getKeys(false).toString());
        // Bob joins as operator and saves four homes, one more than the MVP limit.
        type("join Bob op", "Bob /sethome a", "Bob /sethome b", "Bob /sethome c", "Bob /sethome d");
        assertEquals("[a, b, c, d]", homes("Bob").getKeys(false).toString());
    }

    @Test
    public void limitsThatDoNotGrowAreAConfigError() throws Exception {
        // Default and VIP limits are both 3, which the plugin reports as a config error.
        write("plugins/HomePlus/config.yml", String.format(LIMITS, 3, 3, 10));
        start();
        assertTrue(type("join Steve", "Steve /sethome").contains("ERROR IN CONFIGS: You set the same number of houses in some rank"));
        // Here MVP's 4 is below VIP's 5.
        write("plugins/HomePlus/config.yml", String.format(LIMITS, 3, 5, 4));
        start();
        assertTrue(type("join Steve", "Steve /sethome").contains("ERROR IN CONFIGS: In the higher ranks, the house limit is lower than the lower ranks"));
        // Neither broken config let Steve's home be saved.
        assertFalse(new File("plugins/HomePlus/PlayerHomes/Steve.yml").exists());
    }
}
