// Stand-in for Bukkit's YAML configuration, not the real one: nested maps addressed by dotted
// paths, read and written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
  private Map<String, Object> root = new LinkedHashMap<>();

  public void load(File file) throws IOException {
    // A missing file leaves the config as it was, where Bukkit's load throws
    // FileNotFoundException.
    if (file.exists()) {
      try (Reader reader = Files.newBufferedReader(file.toPath())) {
        Map<String, Object> loaded = new Yaml().load(reader);
        root = loaded == null ? new LinkedHashMap<>() : loaded;
      }
    }
  }

  public void save(File file) throws IOException {
    file.getParentFile().mkdirs();
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer writer = Files.newBufferedWriter(file.toPath())) {
      new Yaml(options).dump(root, writer);
    }
  }

  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> map = root;
    for (int i = 0; i < keys.length - 1; i++) {
      Object next = map.get(keys[i]);
      if (!(next instanceof Map)) {
        next = new LinkedHashMap<String, Object>();
        map.put(keys[i], next);
      }
      map = (Map<String, Object>) next;
    }
    // A null value is stored, where Bukkit's set removes the key.
    map.put(keys[keys.length - 1], value);
  }

  public Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  /** Null for a missing path. */
  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  /** False for a missing path. */
  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }
}
