/*
 * Handles the LiteChat command by checking that the sender is a player, then matching the first
 * argument against each subcommand name or its short form. Each branch checks one permission, then
 * reads or writes keys in the plugin's config. Branches that change the config save it straight
 * away, and every path replies to the player with a coloured chat message. The static helper
 * getFinalArg rebuilds multi-word values from the argument array.
 */
package org.welnolio.www;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {

	/**
	 * Shared reply for every subcommand whose permission check fails.
	 */
	String NoPerm = org.bukkit.ChatColor.RED + "You do not have permission!";
	
	// Add the reference to your plugin, so you can access the config and stuff
	LiteChat plugin;

	public MainCommand(LiteChat instance) {
		plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		// Rejecting the console here lets every later branch reply through the cast Player p.
		if (!(sender instanceof Player)) {
			sender.sendMessage(org.bukkit.ChatColor.RED + "Only players can use this command!");
			return true;
		}
		Player p = (Player) sender;
		
		// Check if the command is "litechat" or its alias "lc"
		if (cmd.getName().equalsIgnoreCase("litechat")
				|| cmd.getName().equalsIgnoreCase("lc")) {
			
			// The subcommand checks are separate ifs, not else-ifs, but their names never overlap,
			// so at most one runs; an unknown subcommand gets no reply at all.
			if (args.length >= 1) {
				
				// Help
				if (args[0].equalsIgnoreCase("help")
						|| args[0].equalsIgnoreCase("h")) {
					p.sendMessage(org.bukkit.ChatColor.GOLD + "===" + org.bukkit.ChatColor.GREEN + "LiteChat Help" + org.bukkit.ChatColor.GOLD + "===============");
					p.sendMessage(org.bukkit.ChatColor.GRAY  + "/litechat <command>");
					p.sendMessage(org.bukkit.ChatColor.GRAY  + "/lc <command>");
					p.sendMessage(org.bukkit.ChatColor.GRAY  + "/channel <command>");
					p.sendMessage(org.bukkit.ChatColor.GRAY  + "/ch <command>");
				}
				
				// Reload Config
				if (args[0].equalsIgnoreCase("reload")
						|| args[0].equalsIgnoreCase("r")) {
					// loadConfiguration runs before reloadConfig, so the config is reread from
					// disk afterwards.
					if (p.hasPermission("LiteChat.Reload")) {
						plugin.loadConfiguration();
						plugin.reloadConfig();
						p.sendMessage(org.bukkit.ChatColor.GREEN + "LiteChat Config Reloaded!");
					} else {
						p.sendMessage(NoPerm);
					}
				}
				
				// Set Nickname
				if (args[0].equalsIgnoreCase("nickname")
						|| args[0].equalsIgnoreCase("nick")) {
					if (p.hasPermission("LiteChat.Nickname")) {
						// Two arguments set the sender's own nickname and three set the nickname
						// for the name in args[1]; either way the key is built by putting the name
						// directly before "Options.Nickname".
						if (args.length == 2) {
							plugin.getConfig().set("LiteChat.Players." + p.getName() + "Options.Nickname", args[1]);
							plugin.saveConfig();
							p.sendMessage(org.bukkit.ChatColor.GREEN + "Nickname Set!");
						} else if (args.length == 3) {
							plugin.getConfig().set("LiteChat.Players." + args[1] + "Options.Nickname", args[2]);
							plugin.saveConfig();
							p.sendMessage(org.bukkit.ChatColor.GREEN + "Nickname Set!");
						} else {
							p.sendMessage(org.bukkit.ChatColor.RED + "Usage: /litechat nickname <nickname>");
							p.sendMessage(org.bukkit.ChatColor.RED + "Usage: /litechat nickname <player> <nickname>");
						}
					} else {
						p.sendMessage(NoPerm);
					}
				}
				
				if (args[0].equalsIgnoreCase("toggleworldprefix")
						|| args[0].equalsIgnoreCase("twp")) {
					
					// getBoolean gives false for a missing key, so the first toggle on a fresh
					// config enables the prefix.
					boolean worldprefix = plugin.getConfig().getBoolean("LiteChat.Worlds.Prefix.Enabled");
					
					// The flag is read before the permission check, but only permitted players
					// change it, and each branch saves at once.
					if (!p.hasPermission("LiteChat.ToggleWorldPrefix")) {
						p.sendMessage(NoPerm);
					} else if (worldprefix == true) {
						plugin.getConfig().set("LiteChat.Worlds.Prefix.Enabled", false);
						plugin.saveConfig();
						p.sendMessage(org.bukkit.ChatColor.GREEN + "World Prefix Disabled!");
					} else {
						plugin.getConfig().set("LiteChat.Worlds.Prefix.Enabled", true);
						plugin.saveConfig();
						p.sendMessage(org.bukkit.ChatColor.GREEN + "World Prefix Enabled!");
					}
					
				}
				
				if (args[0].equalsIgnoreCase("toggleglobalprefix")
						|| args[0].equalsIgnoreCase("tgp")) {
					
					// Same toggle pattern as the world prefix, applied to the Global channel's tag
					// flag.
					boolean GTag = plugin.getConfig().getBoolean("LiteChat.Channels.Global.Options.Tag.Enabled");
					
					if (!p.hasPermission("LiteChat.ToggleGlobalPrefix")) {
						p.sendMessage(NoPerm);
					} else if (GTag == true) {
						plugin.getConfig().set("LiteChat.Channels.Global.Options.Tag.Enabled", false);
						plugin.saveConfig();
						p.sendMessage(org.bukkit.ChatColor.GREEN + "Global Prefix Disabled!");
					} else {
						plugin.getConfig().set("LiteChat.Channels.Global.Options.Tag.Enabled", true);
						plugin.saveConfig();
						p.sendMessage(org.bukkit.ChatColor.GREEN + "Global Prefix Enabled!");
					}
					
				}

				if (args[0].equalsIgnoreCase("newworld")
						|| args[0].equalsIgnoreCase("nw")) {
					// At least a world name and one prefix word are needed; short input gets the
					// usage line even without the permission.
					if (args.length >= 3) {
						if (p.hasPermission("LiteChat.NewWorld")) {
							// The prefix joins everything from args[2] on, so "/lc nw world_nether
							// &c[Nether] Zone" stores "&c[Nether] Zone" under
							// LiteChat.Worlds.world_nether.Prefix.
							plugin.getConfig().set("LiteChat.Worlds."+args[1]+".Prefix", getFinalArg(args,2));
							plugin.saveConfig();
							p.sendMessage(org.bukkit.ChatColor.GREEN + "World '" + args[1] + "' Set To: " + getFinalArg(args,2));
						} else {
							p.sendMessage(NoPerm);
						}
					} else {
						p.sendMessage(org.bukkit.ChatColor.RED + "Usage: /litechat newworld <world> <prefix>");
					}
				}
				
			} else {
				p.sendMessage(org.bukkit.ChatColor.RED + "Usage: /litechat <command>");
			}
		}

		// Returning true in every case means Bukkit never prints the command's usage text itself.
		return true;
	}
	
	/**
	 * Joins args from index start to the end with single spaces; if start is at or past the array
	 * length, it returns an empty string.
	 */
	public static String getFinalArg(final String[] args, final int start) {
		final StringBuilder bldr = new StringBuilder();
		for (int i = start; i < args.length; i++) {
			// The space goes only before elements after the first, so there is no leading or
			// trailing space.
			if (i != start) {
				bldr.append(" ");
			}
			bldr.append(args[i]);
		}
		return bldr.toString();
	}

}
