// Stand-in for Bukkit's ChatColor, not the real one: each value's text is the section sign and its code.
package org.bukkit;

public enum ChatColor {
  /**
   * Lacks BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED and DARK_GRAY, which Bukkit's has.
   */
  DARK_PURPLE('5'), GOLD('6'), GRAY('7'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'),
  YELLOW('e'), WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00A7" + code;
  }
}
