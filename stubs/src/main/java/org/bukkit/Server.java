// Stand-in for a Bukkit server, with Vault and a permissions plug-in behind it; not the real ones,
// which no registry here serves. Started as "java -jar stubs/target/stubs.jar <plugin jar>...", it
// loads and enables each plug-in, then takes one action a line from standard input (see README.md)
// and prints what each player is sent as "[<player>] <text>".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
  private final File folder;
  private final PrintStream out;
  private final Permission permission = new Permission();
  private final Chat chat = new Chat(permission);
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final Map<String, World> worlds = new HashMap<>();
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final CommandSender console;

  /** A server whose plugins/ folder lies in the given folder, printing to out. */
  public Server(File folder, PrintStream out) {
    this.folder = folder;
    this.out = out;
    this.console = message -> out.println("[CONSOLE] " + message);
    // Each new Server overwrites this; Bukkit's setServer refuses a second server.
    Bukkit.server = this;
    servicesManager.register(Chat.class, chat);
    servicesManager.register(Permission.class, permission);
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
    for (String jar : args) {
      server.load(new File(jar));
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      try {
        server.handle(line);
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  /** Loads and enables the plug-in in a jar, or in a folder of classes with its plugin.yml. */
  public void load(File jar) throws Exception {
    JavaPlugin plugin = JavaPlugin.load(this, jar);
    plugins.add(plugin);
    plugin.onEnable();
  }

  /** Carries out one typed line: join, perm, group, prefix, groupprefix, groupsuffix, chat or console. */
  public void handle(String line) {
    String[] words = line.split(" ", 3);
    switch (words[0]) {
      case "join" -> join(line.split(" "));
      case "perm" -> permission.playerAdd(words[1], words[2]);
      case "group" -> permission.setPrimaryGroup(words[1], words[2]);
      case "prefix" -> chat.setPlayerPrefix(words[1], words[2]);
      case "groupprefix" -> chat.setGroupPrefix(words[1], words[2]);
      case "groupsuffix" -> chat.setGroupSuffix(words[1], words[2]);
      case "chat" -> {
        Player player = players.get(words[1]);
        if (player == null) {
          out.println(words[1] + " is not online");
        } else {
          chat(player, words[2]);
        }
      }
      case "console" -> command(console, line.substring("console ".length()));
      default -> {
        if (!line.isBlank()) {
          out.println("Unknown action: " + line);
        }
      }
    }
  }

  private void join(String[] words) {
    World world = worlds.computeIfAbsent(words.length > 2 ? words[2] : "world", name -> new World(this));
    int x = words.length > 4 ? Integer.parseInt(words[3]) : 0;
    int z = words.length > 4 ? Integer.parseInt(words[4]) : 0;
    Player player = new Player(words[1], new Location(world, x, z), permission.getPermissions(words[1]), out);
    players.put(words[1], player);
    pluginManager.callEvent(new PlayerJoinEvent(player));
  }

  private void chat(Player player, String text) {
    if (text.startsWith("/")) {
      command(player, text.substring(1));
      return;
    }
    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
    // Handlers run here on the calling thread, while Bukkit fires this event off the main thread
    // for player chat.
    pluginManager.callEvent(event);
    if (!event.isCancelled()) {
      // Formats with getName and the typed text and sends to every online player; Bukkit servers
      // format with the display name and the event's message, and send only to its recipients.
      String sent = String.format(event.getFormat(), player.getName(), text);
      for (Player each : getOnlinePlayers()) {
        each.sendMessage(sent);
      }
    }
  }

  private void command(CommandSender sender, String text) {
    String[] parts = text.split(" ");
    for (JavaPlugin plugin : plugins) {
      PluginCommand command = plugin.getCommand(parts[0]);
      if (command != null) {
        // The executor's return value is dropped, so false sends no plugin.yml usage text, as
        // Bukkit's would.
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return;
      }
    }
    sender.sendMessage("Unknown command.");
  }

  public Player[] getOnlinePlayers() {
    return players.values().toArray(new Player[0]);
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  /** The server's own folder, which holds plugins/. */
  public File getWorldContainer() {
    return folder;
  }
}
