/*
 * Enables the plug-in by storing Vault's chat and permission providers in public static fields and
 * then registering the chat listener; it registers no command and writes no config.
 */
package org.welnolio.www;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: hooks Vault's chat and permission services and registers the chat
 * listener.
 */
public class LitePrefix extends JavaPlugin {

  public static Chat chat;
  public static Permission permission;

  @Override
  public void onEnable() {
    chat = getServer().getServicesManager().getRegistration(Chat.class).getProvider();
    permission = getServer().getServicesManager().getRegistration(Permission.class).getProvider();
    getServer().getPluginManager().registerEvents(new ChatListener(this), this);
  }
}
