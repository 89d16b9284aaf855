/*
 * Enables the plug-in: stores Vault's chat and permission providers in public static fields,
 * writes the default config when none is on disk, and then registers the chat listener and the
 * executors of the litechat and channel commands.
 */
package org.welnolio.www;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: hooks Vault's chat and permission services, keeps the config, and
 * registers the chat listener and the /litechat and /channel executors.
 */
public class LiteChat extends JavaPlugin {

  public static Chat chat;
  public static Permission permission;

  @Override
  public void onEnable() {
    chat = getServer().getServicesManager().getRegistration(Chat.class).getProvider();
    permission = getServer().getServicesManager().getRegistration(Permission.class).getProvider();
    loadConfiguration();
    getServer().getPluginManager().registerEvents(new ChatListener(this), this);
    // Each command name must be declared in plugin.yml, or getCommand returns null and enabling
    // stops.
    getCommand("litechat").setExecutor(new MainCommand(this));
    getCommand("channel").setExecutor(new ChannelCommand(this));
  }

  /**
   * Writes the shipped config.yml when plugins/LiteChat/config.yml is missing. A file already there
   * is kept, so that a reload picks up what was edited on disk.
   */
  public void loadConfiguration() {
    saveDefaultConfig();
  }
}
