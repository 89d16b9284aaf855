// Stand-in for a Bukkit world, not the real one: the server keeps one object for each world name.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
  private final Server server;

  World(Server server) {
    this.server = server;
  }

  /** A new list on each call, holding the online players who stand in this world. */
  public List<Player> getPlayers() {
    List<Player> players = new ArrayList<>();
    for (Player player : server.getOnlinePlayers()) {
      if (player.getWorld() == this) {
        players.add(player);
      }
    }
    return players;
  }
}
