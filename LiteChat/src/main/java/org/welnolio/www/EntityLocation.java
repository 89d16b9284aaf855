/*
 * Keeps a snapshot of an entity's location and measures block distance to another entity as the
 * sum of the X and Z differences, ignoring height.
 */
package org.welnolio.www;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class EntityLocation {

  private Location entityLocation;

  public EntityLocation(LivingEntity entity) {
    this.entityLocation = entity.getLocation();
  }
  /**
   * Returns null when the other entity is in a different world; e.g. blocks (10, 5) and (4, 9)
   * give 6 + 4 = 10.
   */
  public Integer getDistance(LivingEntity entity) {
    Location dloc = entity.getLocation();

    if(!(dloc.getWorld() == this.entityLocation.getWorld()))
      return null;

    Integer xdiffi = dloc.getBlockX() - this.entityLocation.getBlockX();
    if(xdiffi < 0)
      xdiffi = -xdiffi;

    Integer zdiffi = dloc.getBlockZ() - this.entityLocation.getBlockZ();
    if(zdiffi < 0)
      zdiffi = -zdiffi;

    return xdiffi + zdiffi;
    
  }
}
