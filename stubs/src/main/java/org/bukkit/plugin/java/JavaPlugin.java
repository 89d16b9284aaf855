// Stand-in for Bukkit's JavaPlugin, not the real one: loads a plug-in jar in a class loader of its
// own from its plugin.yml, and keeps its commands and its config in plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
  private Server server;
  private File configFile;
  private FileConfiguration config;
  private final Map<String, PluginCommand> commands = new HashMap<>();

  /** Creates the main class that the jar's (or folder's) plugin.yml names, with its commands and aliases. */
  @SuppressWarnings("unchecked")
  public static JavaPlugin load(Server server, File jar) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.server = server;
    plugin.configFile = new File(server.getWorldContainer(), "plugins/" + description.get("name") + "/config.yml");
    Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
    commands.forEach((name, options) -> {
      PluginCommand command = new PluginCommand(name);
      plugin.commands.put(name.toLowerCase(), command);
      for (Object alias : (List<Object>) options.getOrDefault("aliases", List.of())) {
        plugin.commands.put(alias.toString().toLowerCase(), command);
      }
    });
    return plugin;
  }

  public void onEnable() {
  }

  public Server getServer() {
    return server;
  }

  /** The command with this name or alias, or null. */
  public PluginCommand getCommand(String name) {
    return commands.get(name.toLowerCase());
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  /**
   * Unlike Bukkit's, sets no defaults from the jar's config.yml, so a key missing on disk reads as
   * null or false; read errors throw instead of being logged.
   */
  public void reloadConfig() {
    config = new FileConfiguration();
    try {
      config.load(configFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Write errors throw here, where Bukkit's saveConfig logs them.
   */
  public void saveConfig() {
    try {
      getConfig().save(configFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Writes the config.yml shipped in the plug-in when the file is missing. */
  public void saveDefaultConfig() {
    if (configFile.exists()) {
      return;
    }
    configFile.getParentFile().mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      Files.copy(in, configFile.toPath());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
