/*
 * Accumulates spaces joined by connections into one group, keeping the member spaces, the
 * connection polylines between space pairs and the union of their plan areas as a java.awt Area. A
 * group starts from one space, whose lowest bounding-box z becomes the fixed floor level.
 * addConnection grows it by one space pair, and mergeWith also absorbs another group's spaces,
 * connections and area. The union is built only once the first connection or merge happens.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

@ExtensionInterface
public final class MergedSpace {

  private final HashSet<SSpace> spaces = new HashSet<>();
  private final ArrayList<SpaceConnection> spaceConnections = new ArrayList<>();
  private final Proxies proxies;
  private Area area = null;
  private final double floorLevel;

  MergedSpace(final SSpace space, final Proxies proxies) {
    this.proxies = proxies;

    spaces.add(space);
    final Point minPoint = new Point();
    // Only the minimum corner is requested; its z is the space's lowest point and becomes the
    // floor level, which later merges never change.
    proxies.getSceneModelProxy().getBounds(space, minPoint, null);
    floorLevel = minPoint.z;
  }

  void mergeWith(
      final SSpace lowerSpace,
      final SSpace upperSpace,
      final MergedSpace other,
      final Area connectedArea,
      Point[][] polylines) {

    // Seeds the union from the lower space's area the first time this group is joined to anything.
    if (area == null) {
      area = proxies.getAreasAndFootprintsProxy().getAreaCopy(lowerSpace);
    }
    // spaces is a set, so a space already in the group is not added twice, whereas connections are
    // always appended.
    this.spaces.addAll(other.spaces);
    this.spaceConnections.addAll(other.spaceConnections);
    this.area.add(other.area);
    this.area.add(connectedArea);
    spaces.add(lowerSpace);
    spaces.add(upperSpace);
    // One SpaceConnection is created per polyline, all with the same lower and upper space; an
    // empty polylines array adds none.
    for (int i = 0; i < polylines.length; ++i) {
      this.spaceConnections.add(new SpaceConnection(lowerSpace, upperSpace, polylines[i]));
    }
  }

  void addConnection(
      final SSpace lowerSpace,
      final SSpace upperSpace,
      final Area connectedArea,
      Point[][] polylines) {

    if (area == null) {
      area = proxies.getAreasAndFootprintsProxy().getAreaCopy(lowerSpace);
    }
    // The upper space's area is added only when the space is not yet a member, since a member's
    // outline is already part of the union.
    if (!spaces.contains(upperSpace)) {

      area.add(proxies.getAreasAndFootprintsProxy().getArea(upperSpace));
    }
    this.area.add(connectedArea);
    spaces.add(lowerSpace);
    spaces.add(upperSpace);
    for (int i = 0; i < polylines.length; ++i) {
      this.spaceConnections.add(new SpaceConnection(lowerSpace, upperSpace, polylines[i]));
    }
  }

  /**
   * Returns the live set, so changes made through it alter the group.
   */
  public Collection<SSpace> getSpaces() {
    return spaces;
  }

  public SSpace[] getSpaceArray() {
    return spaces.toArray(new SSpace[spaces.size()]);
  }

  public Area getArea() {
    // With no connection yet the group holds only its initial space, so that space's area is
    // fetched from the proxy instead.
    if (area == null) {
      return proxies.getAreasAndFootprintsProxy().getArea((IComponent) spaces.iterator().next());
    }
    // Returns the internal Area itself, so a caller that modifies it changes this group's union.
    return area;
  }

  public double getFloorLevel() {
    return floorLevel;
  }

  public Collection<SpaceConnection> getSpaceConnections() {
    return spaceConnections;
  }

  /**
   * Pairs two spaces with one polyline between them; space1 is the lower and space2 the upper
   * space given to addConnection or mergeWith.
   */
  public static class SpaceConnection {
    private final SSpace space1;
    private final SSpace space2;
    private final Point[] polyline;

    private SpaceConnection(SSpace space1, SSpace space2, Point[] polyline) {
      this.space1 = space1;
      this.space2 = space2;
      this.polyline = polyline;
    }

    public Point[] getPolyline() {
      return polyline;
    }

    public SSpace getSpace1() {
      return space1;
    }

    public SSpace getSpace2() {
      return space2;
    }
  }
}
