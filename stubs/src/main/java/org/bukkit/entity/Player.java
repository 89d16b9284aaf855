// Stand-in for a Bukkit player, not the real one: a name, a place, the permissions granted to that
// name, and a chat window that the stand-in server prints as "[<player>] <text>".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements LivingEntity, CommandSender {
  private final String name;
  private final Location location;
  private final Set<String> permissions;
  private final PrintStream out;

  public Player(String name, Location location, Set<String> permissions, PrintStream out) {
    this.name = name;
    this.location = location;
    this.permissions = permissions;
    this.out = out;
  }

  public String getName() {
    return name;
  }

  public World getWorld() {
    return location.getWorld();
  }

  @Override
  public Location getLocation() {
    return location;
  }

  /** Permission nodes are case-insensitive, as in Bukkit. */
  public boolean hasPermission(String node) {
    // Only nodes granted by name count; Bukkit also checks operator status and plugin.yml
    // defaults.
    return permissions.contains(node.toLowerCase());
  }

  @Override
  public void sendMessage(String message) {
    out.println("[" + name + "] " + message);
  }
}
