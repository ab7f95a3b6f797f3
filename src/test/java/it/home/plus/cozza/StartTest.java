/*
 * Starts the plugin, lets an operator join and stops it, then checks the enable, disable and
 * update-check lines and the files left behind.
 */
package it.home.plus.cozza;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class StartTest extends OnStandIn {

    @Test
    public void startsAndLeavesItsFiles() throws Exception {
        start();
        String printed = type("join Steve op");
        stop();
        // type() with no lines just collects what shutdown printed.
        printed += type();
        assertTrue(printed, printed.contains("Status: Enabled Successfully"));
        assertTrue(printed, printed.contains("(HomePlus) Disabled - V.1.0"));
        assertTrue(printed, printed.contains("Update checker is broken"));
        assertTrue(new File("plugins/HomePlus/config.yml").isFile());
        assertTrue(new File("plugins/HomePlus/PlayerHomes").isDirectory());
        YamlConfiguration messages = YamlConfiguration.loadConfiguration(new File("plugins/HomePlus/messages.yml"));
        assertTrue(messages.isSet("SetHome.Usage.Message") && messages.isSet("Teleport.Countdown.SubTitleMessage"));
        // bStats keeps its own config, with a serverUuid entry.
        assertTrue(YamlConfiguration.loadConfiguration(new File("plugins/bStats/config.yml")).isSet("serverUuid"));
    }
}
