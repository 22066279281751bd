package com.rallerex.vyprvpn.app.frontend.ui.serverlist;

/**
 * POJO storing a server group name and whether it is enabled.
 */
public final class ServerGroup implements Comparable<ServerGroup> {
  public String name;
  public boolean enabled;

  /**
   * Orders groups by name ignoring letter case; a null name on either side throws.
   */
  @Override
  public int compareTo(ServerGroup serverGroup) {
    return name.toUpperCase().compareTo(serverGroup.name.toUpperCase());
  }

  public ServerGroup(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }
}
