// Stand-in for Vault's Permission service with a permissions plug-in behind it, not the real ones:
// permissions and primary groups are held by player name, so they may be set before a join.
package net.milkbowl.vault.permission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

public class Permission {
  private final Map<String, Set<String>> granted = new HashMap<>();
  private final Map<String, String> groups = new HashMap<>();

  /** The live set of the nodes granted to this name, lower-cased. */
  public Set<String> getPermissions(String player) {
    return granted.computeIfAbsent(player, name -> new HashSet<>());
  }

  public void playerAdd(String player, String node) {
    getPermissions(player).add(node.toLowerCase());
  }

  public void setPrimaryGroup(String player, String group) {
    groups.put(player, group);
  }

  /** A player with no group set is in group "default". */
  public String getPrimaryGroup(Player player) {
    return groups.getOrDefault(player.getName(), "default");
  }
}
