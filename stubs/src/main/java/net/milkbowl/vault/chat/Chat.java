// Stand-in for Vault's Chat service with a permissions plug-in behind it, not the real ones:
// prefixes and suffixes held by player and group name. A missing one is "".
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.permission.Permission;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Chat {
  private final Permission permission;
  private final Map<String, String> playerPrefixes = new HashMap<>();
  private final Map<String, String> groupPrefixes = new HashMap<>();
  private final Map<String, String> groupSuffixes = new HashMap<>();

  public Chat(Permission permission) {
    this.permission = permission;
  }

  /** The player's own prefix, or else the prefix of their primary group. */
  public String getPlayerPrefix(Player player) {
    String own = playerPrefixes.get(player.getName());
    return own != null ? own : getGroupPrefix(player.getWorld(), permission.getPrimaryGroup(player));
  }

  /**
   * The world argument is ignored, unlike Vault, where group prefixes can differ by world.
   */
  public String getGroupPrefix(World world, String group) {
    return groupPrefixes.getOrDefault(group, "");
  }

  public String getGroupSuffix(World world, String group) {
    return groupSuffixes.getOrDefault(group, "");
  }

  public void setPlayerPrefix(String player, String prefix) {
    playerPrefixes.put(player, prefix);
  }

  public void setGroupPrefix(String group, String prefix) {
    groupPrefixes.put(group, prefix);
  }

  public void setGroupSuffix(String group, String suffix) {
    groupSuffixes.put(group, suffix);
  }
}
