/*
 * Handles /channel and /ch for players. One argument names a chat channel, and if the player holds
 * that channel's permission the choice is written to the plugin config under the player's name and
 * saved at once. ChatListener later reads that same key in getChannel to decide how each of the
 * player's messages is routed. Console senders are refused, and any argument count other than one
 * gets a usage line instead.
 */
package org.welnolio.www;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChannelCommand implements CommandExecutor {

  /**
   * Sent whenever the player lacks the permission for the channel they asked for.
   */
  String NoPerm = ChatColor.RED + "You do not have permission!";

	/**
	 * Used only for its config, which holds each player's channel under the same key that
	 * ChatListener reads.
	 */
	LiteChat plugin;
	public ChannelCommand(LiteChat instance) {
		this.plugin = instance; 
	}
	/**
	 * Always returns true, so Bukkit never falls back to printing the command's registered usage;
	 * the usage line below is sent directly instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if(!(sender instanceof Player)) {
      sender.sendMessage(ChatColor.RED + "Only players can use this command!");
      return true;
    }
    Player p = (Player) sender;
    
    // Only commands named channel or ch are handled; for any other command this executor does
    // nothing and still returns true.
    if(cmd.getName().equalsIgnoreCase("channel") || cmd.getName().equalsIgnoreCase("ch")) {
      // The name checks below are separate ifs rather than else-ifs, but no two branches accept
      // the same word, so at most one runs; an argument matching none of them gets no reply at
      // all.
      if(args.length == 1) {
        
        if(args[0].equalsIgnoreCase("owner") || args[0].equalsIgnoreCase("o")) {
          if(p.hasPermission("LiteChat.Channel.Owner")) {
            // The key is "LiteChat.Players." + name + "Options.Channel" with no dot before
            // Options, so for a player named Steve it is LiteChat.Players.SteveOptions.Channel;
            // saveConfig writes it to disk straight away.
            plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Owner");
            plugin.saveConfig();
            p.sendMessage(ChatColor.GREEN + "Channel Set To Owner");
          }
          else {
            p.sendMessage(NoPerm);
          }
        }
        
         if(args[0].equalsIgnoreCase("global") || args[0].equalsIgnoreCase("g")) {
            if(p.hasPermission("LiteChat.Channel.Global")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Global");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Global");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        if(args[0].equalsIgnoreCase("italiano") || args[0].equalsIgnoreCase("it")) {
            if(p.hasPermission("LiteChat.Channel.Italiano")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Italiano");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Italiano");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        
        if(args[0].equalsIgnoreCase("trade") || args[0].equalsIgnoreCase("t")) {
            if(p.hasPermission("LiteChat.Channel.Trade")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Trade");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Trade");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        
        if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h")) {
            if(p.hasPermission("LiteChat.Channel.Help")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Help");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Help");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        
        // Accepts moderator or mod, checks LiteChat.Channel.Mod and stores Moderator, which
        // ChatListener.getChannel turns into Mod before routing.
        if(args[0].equalsIgnoreCase("moderator") || args[0].equalsIgnoreCase("mod")) {
            if(p.hasPermission("LiteChat.Channel.Mod")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Moderator");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Moderator");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        
        if(args[0].equalsIgnoreCase("staff") || args[0].equalsIgnoreCase("st")) {
            if(p.hasPermission("LiteChat.Channel.Staff")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Staff");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Staff");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        
        // Local stores the channel that ChatListener delivers only to players within 100 blocks,
        // counted as X plus Z difference, of the sender.
        if(args[0].equalsIgnoreCase("local") || args[0].equalsIgnoreCase("l")) {
            if(p.hasPermission("LiteChat.Channel.Local")) {
              plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Channel", "Local");
              plugin.saveConfig();
              p.sendMessage(ChatColor.GREEN + "Channel Set To Local");
          }
            else {
                p.sendMessage(NoPerm);
          }
        }
        
      }
      else {
        // Reached for zero arguments or two or more; the stored channel is left unchanged.
        p.sendMessage(ChatColor.RED + "Usage: " + "/<ch | channel> <channel>");
      }
    }
    return true;
	}
}
