/*
 * Drives the /hp command and the update check by typing console lines (joins with permission
 * lists, player commands, tab requests, waits) and matching what each step prints. The update test
 * also starts an UpdateServer and points the homeplus.updateurl property at it before start().
 */
package it.home.plus.cozza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import standin.UpdateServer;

public class HomePlusCommandTest extends OnStandIn {

    @Test
    public void helpDependsOnWhoAsks() throws Exception {
        start();
        // Steve holds homeplus.help, so the bare command gives the maintenance notice plus the
        // level-up sound.
        String printed = type("join Steve homeplus.help", "Steve /hp");
        assertTrue(printed, printed.contains("[Steve] (HomePlus) GUI IN MAINTENANCE") && printed.contains("[Steve] sound: ENTITY_PLAYER_LEVELUP"));
        assertTrue(type("/hp").contains("HomePlus Menu - Page(1/1)"));
        assertTrue(type("join Alex", "Alex /homeplus").contains("[Alex] (HomePlus) Developed by (@examplecoder)"));
        // This refusal uses the shorter (HP) prefix, not (HomePlus).
        assertTrue(type("Alex /hp foo").contains("[Alex] (HP) You don't have permissions to use any sub commands"));
    }

    @Test
    public void reloadReadsTheChangedFilesAgain() throws Exception {
        start();
        assertTrue(type("join Alex", "Alex /hp reload").contains("[Alex] (HomePlus) You don't have the permission to reload the plugin!"));
        // Both files are edited on disk while the plugin runs, so only the reload below can pick
        // up the changes.
        write("plugins/HomePlus/config.yml", read("plugins/HomePlus/config.yml").replace("DefaultHomeName: home", "DefaultHomeName: castle"));
        write("plugins/HomePlus/messages.yml", read("plugins/HomePlus/messages.yml").replace("Your &anew &7home has &ebeen set!", "Castle built!"));
        String printed = type("join Steve homeplus.reload", "Steve /hp reload");
        // A reload kicks every online player, Alex included, then disables and enables the plugin
        // again.
        assertTrue(printed, printed.contains("[Alex] kicked: (HomePlus)") && printed.contains("[Steve] kicked: (HomePlus)    Plugin reloaded successfully!"));
        assertTrue(printed, printed.contains("(HomePlus) Disabled - V.1.0") && printed.contains("Status: Enabled Successfully"));
        // Steve was kicked by the reload, so he must join again before his commands reach the
        // plugin.
        printed = type("join Steve", "Steve /sethome", "Steve /home", "tab Steve /home c");
        // Splitting on the message and subtracting one counts its occurrences, so the bare
        // /sethome must print it exactly once.
        assertEquals(printed, 1, printed.split("\\[Steve] \\(HomePlus\\) Castle built!").length - 1);
        assertTrue(printed, printed.contains("[Steve] (HomePlus) You own these houses: [castle]\n"));
        assertTrue(printed, printed.contains("\n[Steve] tab: castle\n"));
    }

    @Test
    public void updateCheckComparesWithTheServedVersion() throws Exception {
        // Kept so the finally block can put the property back.
        String nowhere = System.getProperty("homeplus.updateurl");
        // Port 0 lets the system pick a free port, and resource 74643 is served as 1.0, the
        // version the plugin reports.
        HttpServer spigot = UpdateServer.start(0, Collections.singletonMap("74643", "1.0"));
        System.setProperty("homeplus.updateurl", "http://127.0.0.1:" + spigot.getAddress().getPort() + "/legacy/update.php?resource=");
        try {
            start();
            stop();
            assertTrue(type().contains("(HomePlus) Perfect! You are using the latest version of the plugin!"));
            spigot.stop(0);
            spigot = UpdateServer.start(0, Collections.singletonMap("74643", "1.1"));
            System.setProperty("homeplus.updateurl", "http://127.0.0.1:" + spigot.getAddress().getPort() + "/legacy/update.php?resource=");
            start();
            // The wait gives the check time to finish before the operator Notch joins, so he gets
            // the notice too.
            String printed = type("wait 20", "join Notch op");
            assertTrue(printed, printed.contains("(HomePlus) new version available, download it from spigot or Bukkit!\n(HomePlus) V.1.1 - www.spigotmc.org/resources/74643"));
            assertTrue(printed, printed.contains("[Notch] (HomePlus) new version available"));
        } finally {
            spigot.stop(0);
            System.setProperty("homeplus.updateurl", nowhere);
        }
    }
}
