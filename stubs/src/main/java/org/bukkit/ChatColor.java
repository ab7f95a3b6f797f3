// Stand-in for the Bukkit API 1.16, which no registry here serves: only what HomePlus and bStats call.
package org.bukkit;

/**
 * Unlike Bukkit's enum, this has no colour constants.
 */
public final class ChatColor {
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
