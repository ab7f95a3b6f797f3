// Stand-in for the Bukkit API 1.16, which no registry here serves: only what HomePlus and bStats call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    /**
     * Fixed values, where Bukkit asks the running server for its name, version and online mode.
     */
    public static String getName() {
        return "StandIn";
    }

    public static String getVersion() {
        return "stand-in (MC: 1.16.1)";
    }

    public static boolean getOnlineMode() {
        return false;
    }
}
