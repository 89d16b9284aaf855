/*
 * Formats every chat message on a Bukkit server. It reads the player's prefix, plus the prefix and
 * suffix of their primary group, through the plugin's static chat and permission hooks. It turns
 * ampersand codes into section-sign codes and sets the event's format string. The message body is
 * only translated for players with the color permission.
 */
package org.welnolio.www;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    LitePrefix plugin;
    public ChatListener(LitePrefix instance) {
    	plugin = instance;
    }
    public ChatColor bold = ChatColor.BOLD;
    public ChatColor strike = ChatColor.STRIKETHROUGH;
    public ChatColor underline = ChatColor.UNDERLINE;
    public ChatColor magic = ChatColor.MAGIC;
    public ChatColor italic = ChatColor.ITALIC;
    public ChatColor reset = ChatColor.RESET;
    
    /**
     * Joining each ChatColor with an empty string yields its code text, so String.replace can take
     * it as a replacement.
     */
    public String B = bold+"";
    public String S = strike+"";
    public String U = underline+"";
    public String M = magic+"";
    public String I = italic+"";
    public String R = reset+"";
    
    @EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		final Player player = event.getPlayer();
	    // The regex maps &0-&9 and &a-&f to a section sign plus the same character, e.g. "&c"
	    // becomes "\247c". Uppercase letters do not match.
	    String playerPrefix = LitePrefix.chat.getPlayerPrefix(player).replaceAll("(&([a-f0-9]))", "\247$2").replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
	    String prefix = LitePrefix.chat.getGroupPrefix(player.getWorld(), LitePrefix.permission.getPrimaryGroup(player)).replaceAll("(&([a-f0-9]))", "\247$2").replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
	    String suffix = LitePrefix.chat.getGroupSuffix(player.getWorld(), LitePrefix.permission.getPrimaryGroup(player)).replaceAll("(&([a-f0-9]))", "\247$2").replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
		// The format string is parsed by String.format, so a literal '%' in the message must be escaped
		String message = colorMSG(event.getMessage(),player).replace("%", "%%");
		// prefixs fetches and translates both prefixes a second time. It decides which prefix
		// leads the line.
		if (prefixs(player)) {
	    	event.setFormat(prefix+player.getName()+suffix+": "+ChatColor.WHITE+message);
	    } else {
	    	// Here the white color code sits before the colon, not after it as in the branch
	    	// above.
	    	event.setFormat(playerPrefix+player.getName()+suffix+ChatColor.WHITE+": "+message);
	    }
	}
	public String colorMSG(String msg, Player player) {
		// Without this permission node, ampersand codes in the message stay literal text.
		if(player.hasPermission("LiteChat.Color")) {
		    return msg.replaceAll("(&([a-f0-9]))", "\247$2").replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
		}else{
			return msg;
		}
	}
	public boolean prefixs (Player player) {
		String playerPrefix = LitePrefix.chat.getPlayerPrefix(player).replaceAll("(&([a-f0-9]))", "\247$2").replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
	    String prefix = LitePrefix.chat.getGroupPrefix(player.getWorld(), LitePrefix.permission.getPrimaryGroup(player)).replaceAll("(&([a-f0-9]))", "\247$2").replace("&k", M).replace("&l", B).replace("&n", U).replace("&m", S).replace("&o", I);
		
		// Both sides pass through the same translation, so they are equal exactly when the raw
		// prefixes are equal.
		if(playerPrefix.equals(prefix)) {
			return true;
		}else{
			return false;
		}
	}
}
