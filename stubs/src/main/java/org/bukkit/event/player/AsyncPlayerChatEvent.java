// Stand-in for Bukkit's AsyncPlayerChatEvent, not the real one: unless cancelled, the server sends
// String.format(format, name, message) to every online player.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {
  /**
   * Fixed; Bukkit's event also has setMessage and a recipient set.
   */
  private final String message;
  private String format = "<%1$s> %2$s";
  private boolean cancelled;

  public AsyncPlayerChatEvent(Player player, String message) {
    super(player);
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
