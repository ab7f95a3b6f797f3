package it.home.plus.cozza.HPMetrics;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics extends org.bstats.bukkit.Metrics {

    //bStats, shaded into the jar under this package

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
