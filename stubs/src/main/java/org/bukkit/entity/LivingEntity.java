// Stand-in for Bukkit's LivingEntity, not the real one.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity {
  Location getLocation();
}
