// Stand-in for Bukkit's CommandSender, not the real one.
package org.bukkit.command;

public interface CommandSender {
  /**
   * Unlike Bukkit's, it has no hasPermission.
   */
  void sendMessage(String message);
}
