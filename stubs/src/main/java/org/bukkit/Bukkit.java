// Stand-in for Bukkit's static entry point, not the real one: it hands out the running stand-in Server.
package org.bukkit;

public final class Bukkit {
  static Server server;

  public static Server getServer() {
    return server;
  }
}
