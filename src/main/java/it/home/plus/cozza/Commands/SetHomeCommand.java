/*
 * Handles the sethome command for players. It saves the player's current block position, yaw,
 * pitch and world under a home name in a per-player YAML file. Before saving, it checks that the
 * configured home limits are consistent, that the world is not disabled, and that the player's
 * existing home count fits the limit their permissions grant. All messages, limits, title timings
 * and disabled worlds are read once, when the instance is built. onCommand decides, getHomes
 * counts the player's homes, and setHome writes the entry. Every path returns true.
 */
package it.home.plus.cozza.Commands;

import it.home.plus.cozza.Configuration.ConfigurationMessages;
import it.home.plus.cozza.HomePlus;
import it.home.plus.cozza.Titles.HPTitle;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SetHomeCommand implements CommandExecutor {

  /**
   * Java runs field initializers in textual order, so plugin and Messages must stay above every
   * field that reads from them.
   */
  Plugin plugin = HomePlus.getProvidingPlugin(HomePlus.class);
  FileConfiguration Messages = ConfigurationMessages.getMessages();

  //MESSAGES
  String Prefix = this.plugin.getConfig().getString("Configurations.Messages.Prefix");
  /**
   * FatalError already carries the prefix, so setHome sends it as is when reading or writing the
   * home file fails.
   */
  String FatalError = this.Prefix + plugin.getConfig().getString("Configurations.Messages.FatalError");

  //home-file
  public static final String Home_DIR = "plugins//HomePlus/PlayerHomes";

  //Titles
  private int FadeIn = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.FadeIn");
  /**
   * Stay and FadeOut, like FadeIn, are passed straight to HPTitle for every title and subtitle
   * this command shows.
   */
  private int Stay = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.Stay");
  private int FadeOut = plugin.getConfig().getInt("Configurations.Titles_And_Subtitles.FadeOut");

  //Usage
  String SetHomeUsage = this.Prefix + Messages.getString("SetHome.Usage.Message");
  /**
   * Unlike SetHomeUsage, the title and subtitle texts get no prefix, because they are shown on
   * screen rather than in chat.
   */
  String TitleUsage = Messages.getString("SetHome.Usage.TitleMessage");
  String SubTitleUsage = Messages.getString("SetHome.Usage.SubTitleMessage");

  //Home
  String DefaultHomeName = this.plugin.getConfig().getString("HomeSettings.DefaultHomeName");
  /**
   * HomeSet is the chat confirmation sent just before each successful save; the two title strings
   * below go with it.
   */
  String HomeSet = this.Prefix + Messages.getString("SetHome.Messages.HomeSet");
  String HomeSetTitle = Messages.getString("SetHome.Messages.TitleHomeSet");
  String HomeSetSubTitle = Messages.getString("SetHome.Messages.SubTitleHomeSet");

  //Rank & Limit Homes

  private int MaxPlayerHomes = this.plugin.getConfig().getInt("HomeSettings.MaxDefaultPlayerHomes");
  /**
   * Need_VIP lines are sent one chat message each to a player with no rank permission who has
   * reached the default limit.
   */
  List<String> Need_VIP = this.plugin.getConfig().getStringList("HomeSettings.Need_VIP");
  private int MaxVipHomes = this.plugin.getConfig().getInt("HomeSettings.VIP.MaxVipHomes");
  /**
   * Need_MVP lines go to a VIP-only player at the VIP limit; MaxLimit lines go to an MVP player at
   * the MVP limit.
   */
  List<String> Need_MVP = this.plugin.getConfig().getStringList("HomeSettings.VIP.Need_MVP");
  private int MaxMvpHomes = this.plugin.getConfig().getInt("HomeSettings.MVP.MaxMvpHomes");
  List<String> MaxLimit = this.plugin.getConfig().getStringList("HomeSettings.MVP.MaxLimit");

  //Worlds
  List<String> worlds = this.plugin.getConfig().getStringList("World.Disabled");
  /**
   * The prefix is added to WorldDisabled when it is sent, not here.
   */
  String WorldDisabled = Messages.getString("SetHome.Messages.WorldDisabled");


  /**
   * Everything after the sender check runs only for players; any other sender gets a notice in the
   * server console instead.
   */
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (sender instanceof Player) {
      Player p = (Player) sender;
      // The rank limits must all differ and grow from default to VIP to MVP
      if (MaxPlayerHomes != MaxVipHomes && MaxPlayerHomes != MaxMvpHomes && MaxVipHomes != MaxMvpHomes) {
          // Reached only with three distinct values, so these comparisons are effectively strict;
          // for example, 5, 3 and 10 fail here and show the higher-ranks error.
          if (MaxPlayerHomes <= MaxVipHomes && MaxPlayerHomes <= MaxMvpHomes && MaxMvpHomes >= MaxVipHomes) {
            // If any other command is routed to this executor, nothing is sent and control falls
            // through to the final return true.
            if (command.getName().equalsIgnoreCase("sethome")) {
                // Disabled worlds are checked before homes are counted or arguments are read, so
                // even a wrong argument count gets this message.
                if (worlds.contains(p.getWorld().getName())) {
                  p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30, 30);
                  p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.Prefix + WorldDisabled));
                  return true;
                } else {
                  // The count is the number of top-level keys in the player's file. Because the
                  // check uses only this count, re-setting an existing name at the limit is
                  // refused just like a new name.
                  Set<String> keys = getHomes(p.getName());
                  int homes = keys.size();
                if (args.length == 0) {
                  // Equivalent to homes >= MaxPlayerHomes. With a limit of 3, a player holding 2
                  // homes skips to the save below, while one holding 3 enters the rank checks.
                  if (homes > this.MaxPlayerHomes -1) {
                    // The VIP branch excludes mvp and bypass, so a player holding both vip and mvp
                    // is judged by the MVP limit.
                    if (p.hasPermission("homeplus.homes.vip") && !p.hasPermission("homeplus.homes.mvp") && !p.hasPermission("homeplus.homes.bypass")) {
                      // With MaxVipHomes of 5, a VIP holding 3 or 4 homes can still save; at 5 the
                      // Need_MVP lines are shown instead.
                      if (homes < this.MaxVipHomes) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                        HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                        HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                        setHome(p,this.DefaultHomeName);
                        return true;
                      } else {
                        for (String mvpmessage : Need_MVP) {
                          p.sendMessage(ChatColor.translateAlternateColorCodes('&', mvpmessage));
                        }
                        p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 1.0F);
                        return true;
                      }
                    } else if (p.hasPermission("homeplus.homes.mvp") && !p.hasPermission("homeplus.homes.bypass")) {
                      if (homes < this.MaxMvpHomes) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                        HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                        HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                        setHome(p,this.DefaultHomeName);
                        return true;
                      }
                      for (String limit : MaxLimit) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', limit));
                      }
                      p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 1.0F);
                      return true;
                    } else if (p.hasPermission("homeplus.homes.bypass")) {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                        p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                        HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                        HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                        setHome(p,this.DefaultHomeName);
                        return true;
                    }
                    // Reached only by a player at the default limit who holds none of the vip, mvp
                    // or bypass permissions.
                    for (String vipmessage : Need_VIP) {
                      p.sendMessage(ChatColor.translateAlternateColorCodes('&', vipmessage));
                    }
                    p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 1.0F);
                    return true;
                  }
                  // Below the default limit, any player saves without any permission being
                  // checked.
                  p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                  p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                  HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                  HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                  // The confirmation is sent before the save, so if the write fails the player
                  // sees the success message followed by FatalError.
                  setHome(p,this.DefaultHomeName);
                  return true;
                }
            // Runs the same limit ladder as the no-argument case, but uses the player's first
            // argument instead of DefaultHomeName.
            if (args.length == 1) {
                      // The name becomes the start of a YAML path, where '.' separates sections,
                      // so "a.b" is stored under a nested section and counted as the home "a".
                      String home = args[0];
                      if (homes > this.MaxPlayerHomes -1) {
                      if (p.hasPermission("homeplus.homes.vip") && !p.hasPermission("homeplus.homes.mvp") && !p.hasPermission("homeplus.homes.bypass")) {
                          if (homes < this.MaxVipHomes) {
                              p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                              p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                              HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                              HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                              setHome(p, home);
                              return true;
                          } else {
                              for (String mvpmessage : Need_MVP) {
                                  p.sendMessage(ChatColor.translateAlternateColorCodes('&', mvpmessage));
                              }
                              p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 1.0F);
                              return true;
                          }
                      } else if (p.hasPermission("homeplus.homes.mvp") && !p.hasPermission("homeplus.homes.bypass")) {
                          if (homes < this.MaxMvpHomes) {
                              p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                              p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                              HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                              HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                              setHome(p, home);
                              return true;
                          }
                          for (String limit : MaxLimit) {
                              p.sendMessage(ChatColor.translateAlternateColorCodes('&', limit));
                          }
                          p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 1.0F);
                          return true;
                      } else if (p.hasPermission("homeplus.homes.bypass")) {
                          p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                          p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                          HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                          HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                          setHome(p, home);
                        return true;
                    }
                      for (String vipmessage : Need_VIP) {
                          p.sendMessage(ChatColor.translateAlternateColorCodes('&', vipmessage));
                      }
                      p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 1.0F);
                      return true;
                  }
                      p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.HomeSet));
                      p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 30, 30);
                      HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, HomeSetTitle);
                      HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, HomeSetSubTitle);
                      setHome(p, home);
                      return true;
                }
                      // Two or more arguments fall through to here and only get the usage chat
                      // message, title and subtitle.
                      p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 20.0F, 30.0F);
                      p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.SetHomeUsage));
                      HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, TitleUsage);
                      HPTitle.sendSubtitle(p, FadeIn, Stay, FadeOut, SubTitleUsage);
                      return true;
                }
              }
            } else {
                // The higher-ranks error shown when the limits are distinct but not in ascending
                // order.
                p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30, 30);
                HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&',"&e&l&nConfig Error"));
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.Prefix + "&c&lERROR IN CONFIGS: &7In the higher ranks, the house limit is lower than the lower ranks &7(&econfig error&7)."));
            }
      } else {
          // The same-number error shown when any two rank limits are equal; no home is saved.
          p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 30, 30);
          HPTitle.sendTitle(p, FadeIn, FadeOut, FadeOut, net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&',"&e&l&nConfig Error"));
          p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.Prefix + "&c&lERROR IN CONFIGS: &7You set the same number of houses in some rank &7(&econfig error&7)."));
    }
    } else {
      // Sent to the console sender rather than back to the sender, so a command block's attempt is
      // also reported in the console.
      this.plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', this.Prefix + "&c&oYou must be a player to execute this command!"));
    }
    return true;
  }

  /**
   * Loads the file from disk again on every call, keyed by player name under a relative path. It
   * returns an empty new set when the file is absent, so a new player counts as zero homes.
   */
  public static Set<String> getHomes(final String player) {
    File home_file = new File(Home_DIR + "/" + player + ".yml");
    if (home_file.exists()) {
      YamlConfiguration configuration = YamlConfiguration.loadConfiguration(home_file);
      return configuration.getKeys(false);
    }
    return new HashSet<String>();
  }

  /**
   * Writes the six fields of one home and saves the whole file; other homes in the file keep their
   * values and an existing home of the same name is overwritten.
   */
  private void setHome(final Player p, final String home) {
    if (p == null) {
      return;
    }
    // The file is keyed by the player's current name, so the lookup here must match the path built
    // in getHomes.
    File home_file = new File(Home_DIR + "/" + p.getName() + ".yml");
    // Loading before setting keeps the player's existing homes; writing to a fresh configuration
    // would erase them on save.
    if (home_file.exists()) {
      try {
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(home_file);
        Location location = p.getLocation();
        // X, Y and Z are stored as whole block coordinates, while yaw and pitch keep their float
        // values.
        configuration.set(home + ".X", location.getBlockX());
        configuration.set(home + ".Y", location.getBlockY());
        configuration.set(home + ".Z", location.getBlockZ());
        configuration.set(home + ".Yaw", location.getYaw());
        configuration.set(home + ".Pitch", location.getPitch());
        configuration.set(home + ".World", location.getWorld().getName());
        configuration.save(home_file);
      } catch (IOException e) {
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.FatalError));
        p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 30, 30);
      }
    } else {
      try {
        // createNewFile throws an IOException if the PlayerHomes directory does not exist, and
        // that is caught below as a FatalError.
        home_file.createNewFile();
        // Loading the newly created empty file yields an empty configuration, so this home becomes
        // the file's only entry.
        YamlConfiguration configuration = YamlConfiguration.loadConfiguration(home_file);
        Location location = p.getLocation();
        configuration.set(home + ".X", location.getBlockX());
        configuration.set(home + ".Y", location.getBlockY());
        configuration.set(home + ".Z", location.getBlockZ());
        configuration.set(home + ".Yaw", location.getYaw());
        configuration.set(home + ".Pitch", location.getPitch());
        configuration.set(home + ".World", location.getWorld().getName());
        configuration.save(home_file);
      } catch (IOException e) {
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.FatalError));
        p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 30, 30);
      }
    }
  }
}
