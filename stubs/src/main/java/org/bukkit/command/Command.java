// Stand-in for Bukkit's Command, not the real one: it has the name that plugin.yml gives it.
package org.bukkit.command;

public class Command {
  private final String name;

  protected Command(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
