/*
 * Formats and routes chat messages by the channel each player has stored in the plugin config. On
 * join the player's chat flag, nickname and channel are reset in config. On chat, the sender's own
 * prefix and group prefix and suffix are fetched from LiteChat's static chat and permission
 * services and their & codes turned into colour codes; the stored channel then picks the branch.
 * Global and Help rewrite the event's format so the server's normal broadcast carries the line,
 * while the other handled channels send text straight to chosen players and cancel the event.
 * ChannelCommand writes the channel key this class reads.
 */
package org.welnolio.www;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class ChatListener implements Listener {
  
  
  /**
   * Source of the config that ChannelCommand and the join handler write and the helpers below
   * read.
   */
  LiteChat plugin;
	public ChatListener(LiteChat instance) {
		this.plugin = instance; 
	}
  
  public ChatColor bold = ChatColor.BOLD;
  public ChatColor strike = ChatColor.STRIKETHROUGH;
  public ChatColor underline = ChatColor.UNDERLINE;
  public ChatColor magic = ChatColor.MAGIC;
  public ChatColor italic = ChatColor.ITALIC;
  public ChatColor reset = ChatColor.RESET;
  
  /**
   * String forms of the format codes, put in place of &k, &l, &n, &m and &o by the translation
   * chains below.
   */
  public String B = bold + "";
  public String S = strike + "";
  public String U = underline + "";
  public String M = magic + "";
  public String I = italic + "";
  public String R = reset + "";

	
	@EventHandler
    public void join(PlayerJoinEvent event) {
      Player p = event.getPlayer();
      
      plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Chat", true);
      plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Nickname", "none");
      plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Global");
      plugin.saveConfig();
      
      // Players with the Staff permission are announced to every player in the same world, staff
      // or not; everyone else joins silently.
      if(!staffVerbose(p)) {
        
      }
      else {
        
        List<Player> playerlist = p.getWorld().getPlayers();
        for(Player p2:playerlist) {
          
          p2.sendMessage(ChatColor.GREEN + p.getName() + " joined Staff Chat.");
        }
        playerlist.clear();
      }
      
      
    }
  
  
  
  @EventHandler
  public void onChat(AsyncPlayerChatEvent e) {
    Player p = e.getPlayer();
    
    
    // The first replaceAll turns &0 to &9 and &a to &f into the section-sign form, e.g. "&cAdmin"
    // becomes "§cAdmin", and the replace chain then maps the five format codes.
    String playerPrefix = LiteChat.chat.getPlayerPrefix(p);
    playerPrefix = playerPrefix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
    playerPrefix = playerPrefix.replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
    
      // Group prefix and suffix are looked up for the player's primary group in their current
      // world and translated the same way as the player prefix.
      String prefix = LiteChat.chat.getGroupPrefix(p.getWorld(), LiteChat.permission.getPrimaryGroup(p));
      prefix = prefix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
      prefix = prefix.replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
      
      
      String suffix = LiteChat.chat.getGroupSuffix(p.getWorld(), LiteChat.permission.getPrimaryGroup(p));
      suffix = suffix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
      suffix = suffix.replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
      
      
    // With chat off the event is cancelled so nobody receives the message, and the following check
    // fails as well, so no channel branch runs.
    if(!ChatEnabled(p)) {
      p.sendMessage(ChatColor.RED + "Your Chat is Disabled!");
      e.setCancelled(true);
    }
    if(ChatEnabled(p)) {
      // The chat format goes through String.format, so '%' in the message is escaped
      if(getChannel(p).equals("Global")) {
        
        // When the player's own prefix equals the group prefix the group one is shown, otherwise
        // the player's own; a nickname other than "none" replaces the account name.
        if(prefixs(p)) {
          
          if(hasnickname(p)) {
          // The format holds no %s placeholders, so the event's own name and message arguments go
          // unused and the built text is printed as it stands.
          e.setFormat(prefix + getnickname(p) + suffix + ChatColor.WHITE + ": " + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
          else {
          e.setFormat(prefix + p.getName() + suffix + ": " + ChatColor.WHITE + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
        }
        else if(!prefixs(p)) {
          
          if(hasnickname(p)) {
          e.setFormat(playerPrefix + getnickname(p) + suffix + ChatColor.WHITE + ": " + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
          else {
          e.setFormat(playerPrefix + p.getName() + suffix + ChatColor.WHITE + ": " + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
        }
      }
      
      // Help still goes out through the normal broadcast like Global, with an aqua [Help] tag; the
      // prefix and nickname branches below decide the final format.
      if(getChannel(p).equals("Help")) {
        
        e.setFormat(ChatColor.AQUA + "[Help]" + p.getName() + ": " + e.getMessage().replace("%", "%%"));
       
        if(prefixs(p)) {
          if(hasnickname(p)) {
            e.setFormat(ChatColor.AQUA + "[Help]" + ChatColor.WHITE + prefix + getnickname(p) + suffix + ChatColor.AQUA + ": " + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
          else {
            e.setFormat(ChatColor.AQUA + "[Help]" + ChatColor.WHITE + prefix + p.getName() + suffix + ": " + ChatColor.AQUA + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
        }
        else if(!prefixs(p)) {
          if(hasnickname(p)) {
            e.setFormat(ChatColor.AQUA + "[Help]" + ChatColor.WHITE + playerPrefix + getnickname(p) + suffix + ChatColor.AQUA + ": " + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
          else { 
            e.setFormat(ChatColor.AQUA + "[Help]" + ChatColor.WHITE + playerPrefix + p.getName() + suffix + ChatColor.AQUA + ": " + colorMSG(e.getMessage(), p).replace("%", "%%"));
          }
        }
      }
        // Owner, Italiano and Mod send the raw message with the account name to each online holder
        // of the channel permission, with no colour translation and no nickname; the event is
        // cancelled once a holder is found, so the normal broadcast does not carry it as well.
        if(getChannel(p).equals("Owner")) {
            Player[] players = Bukkit.getServer().getOnlinePlayers();
            for(Player player : players) {
              if(player.hasPermission("LiteChat.Channel.Owner")) {
                player.sendMessage("[" + ChatColor.DARK_PURPLE + "OwnerChat" + ChatColor.WHITE + "] " + ChatColor.LIGHT_PURPLE + p.getName() + ": " + e.getMessage());
                e.setCancelled(true);
              }
            }
          }
        // Staff and Trade build the same prefix and nickname line as Global but send it to each
        // recipient; sendMessage does not go through String.format, so '%' is left as typed.
        if(getChannel(p).equals("Staff")) {
            Player[] players = Bukkit.getServer().getOnlinePlayers();
            for(Player player : players) {
              if(player.hasPermission("LiteChat.Channel.Staff")) {
                
                if(prefixs(p)) {
                  if(hasnickname(p)) {
                    player.sendMessage(ChatColor.GREEN + "[Staff] " + ChatColor.WHITE + prefix + getnickname(p) + suffix + ChatColor.GREEN + ": " + colorMSG(e.getMessage(), p));
                  } else {
                    player.sendMessage(ChatColor.GREEN + "[Staff] " + ChatColor.WHITE + prefix + p.getName() + suffix + ": " + ChatColor.GREEN + colorMSG(e.getMessage(), p));
                  }
                }
                else if(!prefixs(p)) {
                  
                  if(hasnickname(p)) {
                    player.sendMessage(ChatColor.GREEN + "[Staff] " + ChatColor.WHITE + playerPrefix + getnickname(p) + suffix + ChatColor.GREEN + ": " + colorMSG(e.getMessage(), p));
                  }
                  else {
                    player.sendMessage(ChatColor.GREEN + "[Staff] " + ChatColor.WHITE + playerPrefix + p.getName() + suffix + ChatColor.GREEN + ": " + colorMSG(e.getMessage(), p));
                  }
                }
                e.setCancelled(true);
              }
            }
          }
        if(getChannel(p).equals("Trade")) {
            Player[] players = Bukkit.getServer().getOnlinePlayers();
            for(Player player : players) {
              if(player.hasPermission("LiteChat.Channel.Trade")) {
                
                if(prefixs(p)) {
                  if(hasnickname(p)) {
                    player.sendMessage(ChatColor.YELLOW + "[Trade]" + ChatColor.WHITE + prefix + getnickname(p) + suffix + ChatColor.YELLOW + ": " + colorMSG(e.getMessage(), p));
                  } else {
                    player.sendMessage(ChatColor.YELLOW + "[Trade]" + ChatColor.WHITE + prefix + p.getName() + suffix + ": " + ChatColor.YELLOW + colorMSG(e.getMessage(), p));
                  }
                }
                else if(!prefixs(p)) {
                  
                  if(hasnickname(p)) {
                    player.sendMessage(ChatColor.YELLOW + "[Trade]" + ChatColor.WHITE + playerPrefix + getnickname(p) + suffix + ChatColor.YELLOW + ": " + colorMSG(e.getMessage(), p));
                  }
                  else {
                    player.sendMessage(ChatColor.YELLOW + "[Trade]" + ChatColor.WHITE + playerPrefix + p.getName() + suffix + ChatColor.YELLOW + ": " + colorMSG(e.getMessage(), p));
                  }
                }
                
                e.setCancelled(true);
              }
            }
          }
        if(getChannel(p).equals("Italiano")) {
            Player[] players = Bukkit.getServer().getOnlinePlayers();
            for(Player player : players) {
              if(player.hasPermission("LiteChat.Channel.Italiano")) {
                player.sendMessage("[" + ChatColor.WHITE + "Italiano" + ChatColor.WHITE + "] " + ChatColor.WHITE + p.getName() + ": " + e.getMessage());
                e.setCancelled(true);
              }
            }
          }
        // getChannel reports the stored Moderator value as Mod, which is the name this branch
        // tests.
        if(getChannel(p).equals("Mod")) {
            Player[] players = Bukkit.getServer().getOnlinePlayers();
            for(Player player : players) {
              if(player.hasPermission("LiteChat.Channel.Mod")) {
                player.sendMessage("[" + ChatColor.BLUE + "ModChat" + ChatColor.WHITE + "] " + ChatColor.BLUE + p.getName() + ": " + e.getMessage());
                e.setCancelled(true);
              }
            }
          }
        // Only players in the sender's own world are checked, so getDistance is never given
        // another world and does not return null here.
        if(getChannel(p).equals("Local")) {
          EntityLocation entityloc = new EntityLocation(p);
          List<Player> playerlist = p.getWorld().getPlayers();
          for(Player p2:playerlist) {
            Integer distance = entityloc.getDistance(p2);
            // A listener 60 blocks east and 50 south is at 110 and is left out, while one 40 and
            // 50 away is at 90 and receives it. The sender is at 0, so they always get their own
            // line and the event is always cancelled.
            int dist = 100;
            if(distance < dist) {
              p2.sendMessage(ChatColor.YELLOW + "[Local] " + p.getName() + ": " + e.getMessage());
              e.setCancelled(true);
            }
          }
          playerlist.clear();
        }
        
    }
  }
  public boolean ChatEnabled(Player p) {
    // getBoolean yields false for a missing key, so a player with no stored flag counts as having
    // chat off.
    boolean enabled = plugin.getConfig().getBoolean("LiteChat.Players." + p.getName() + "Options.Chat");
    if(enabled) {
      return true;
    }
    else {
      return false;
    }
  }
  /**
   * Used only on join, to decide whether the staff-join notice goes out.
   */
  public boolean staffVerbose(Player p) {
    if(p.hasPermission("LiteChat.Channel.Staff")) {
      return true;
    } else {
      return false;
    }
  }
  /**
   * Maps the stored value to the name onChat compares against: Moderator becomes Mod, the other
   * listed names pass through unchanged, and any other string falls back to Global, e.g. a stored
   * "Foo" is routed as Global.
   */
  public String getChannel(Player p) {
    String Channel = plugin.getConfig().getString("LiteChat.Players." + p.getName() + "Options.Channel");
    if(Channel.equals("Global")) {
      return "Global";
    }
    if(Channel.equals("Help")) {
      return "Help";
    }
    if(Channel.equals("Italiano")) {
      return "Italiano";
    }
    if(Channel.equals("Trade")) {
      return "Trade";
    }
    if(Channel.equals("Owner")) {
      return "Owner";
    }
    if(Channel.equals("Staff")) {
      return "Staff";
    }
    if(Channel.equals("Moderator")) {
      return "Mod";
    }
    if(Channel.equals("Patato")) {
      return "Patato";
    }
    if(Channel.equals("Local")) {
      return "Local";
    }
    else {
      return "Global";
    }
  }
	/**
	 * Only holders of LiteChat.Color get & codes translated; others see the codes as typed. The
	 * regex matches lowercase a to f only, so "&C" stays literal.
	 */
	public String colorMSG(String msg, Player p) {
    if(p.hasPermission("LiteChat.Color")) {
      msg = msg.replaceAll("(&([a-f0-9]))", "\u00A7$2");
      msg = msg.replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
      return msg;
    } else {
      return msg;
    }
    
  }
  public String getnickname(Player p) {
    return plugin.getConfig().getString("LiteChat.Players." + p.getName() + "Options.Nickname");
  }
  /**
   * The "none" marker written on join means no nickname; any other stored string is shown by
   * getnickname in place of the account name.
   */
  public boolean hasnickname(Player p) {
    String nickName = plugin.getConfig().getString("LiteChat.Players." + p.getName() + "Options.Nickname");
    if(nickName.equals("none")) {
      return false;
    } else {
      return true;
    }
  }
  /**
   * Fetches and translates both prefixes exactly as onChat does and reports whether they match.
   * onChat calls this in each branch and, for Staff and Trade, once per recipient, so every call
   * repeats both lookups.
   */
  public boolean prefixs(Player p) {
    String playerPrefix = LiteChat.chat.getPlayerPrefix(p);
    playerPrefix = playerPrefix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
    playerPrefix = playerPrefix.replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
    
      String prefix = LiteChat.chat.getGroupPrefix(p.getWorld(), LiteChat.permission.getPrimaryGroup(p));
      prefix = prefix.replaceAll("(&([a-f0-9]))", "\u00A7$2");
      prefix = prefix.replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
    
      if(playerPrefix.equals(prefix)) {
        return true;
      } else {
        return false;
      }
  }
}
