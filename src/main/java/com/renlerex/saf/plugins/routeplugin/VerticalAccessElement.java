/*
 * Shared base for parts of stairs and ramps; handrails and landings extend it. It stores the
 * related model element and the attached handrails, and offers geometry helpers to subclasses.
 * searchSlab finds floor slabs next to one edge of a part at a given height, getTopElevation reads
 * the highest top among such slabs, and getSegmentNormal gives the direction of an edge pointing
 * away from a centroid.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.vecmath.Vector3d;

@ExtensionInterface
public abstract class VerticalAccessElement {

  private final Proxies proxies;
  /**
   * Starts as an immutable empty list, so callers get an empty list rather than null until
   * setHandrailElements is called.
   */
  private List<HandrailElement> handrailElements = Collections.emptyList();
  private SElement element;

  protected VerticalAccessElement(Proxies proxies) {
    this.proxies = proxies;
  }

  protected IComponent[] searchSlab(Point[] segment, Vector3d dir, double elevation) {

    final Point midPtoint = new Point();
    // The probe point lies 500 units from the segment midpoint along dir, and the box spans 500
    // below to 500 above elevation: segment (0,0)-(1000,0), unit dir (0,1,0) and elevation 3000
    // give probe (500,500) and a z range of 2500 to 3500.
    midPtoint.interpolate(segment[0], segment[1], 0.5);
    midPtoint.scaleAdd(500.0, dir, midPtoint);
    Point minPoint = new Point(midPtoint);
    Point maxPoint = new Point(midPtoint);
    minPoint.z = elevation - 500.0;
    maxPoint.z = elevation + 500.0;

    SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
    IComponent[] slabs = sceneModelProxy.search(minPoint, maxPoint, SSlab.class, 100.0);

    Point minP = new Point();
    Point maxP = new Point();
    List<IComponent> filteredSlabs = new ArrayList<>(slabs.length);
    for (int i = 0; i < slabs.length; ++i) {
      IComponent slab = slabs[i];

      sceneModelProxy.getBounds(slab, minP, maxP);
      double zMax = maxP.z;
      // A slab is kept only if its top lies strictly inside the z range and its plan outline,
      // minus holes, contains the probe point.
      if (zMax > minPoint.z && zMax < maxPoint.z && containsPoint(midPtoint, slab)) {
        filteredSlabs.add(slab);
      }
    }
    // When no slab is rejected, the original search array is returned as is.
    if (filteredSlabs.size() < slabs.length) {
      slabs = filteredSlabs.toArray(new IComponent[filteredSlabs.size()]);
    }
    return slabs;
  }

  private boolean containsPoint(final Point point, final IComponent slab) {
    final AreasAndFootprintsProxy afProxy = proxies.getAreasAndFootprintsProxy();
    // Holes are subtracted so that a probe point lying inside a hole in the slab does not count as
    // on the slab.
    final Area area = afProxy.getAreaCopy(slab);
    final Point[][] holes = afProxy.getFootprintHoles(slab);
    for (final Point[] hole : holes) area.subtract(AreaUtils.polygonToArea(hole));
    return area.contains(point.x, point.y);
  }

  protected double getTopElevation(final IComponent[] slabs) {
    // An empty slab array yields -Double.MAX_VALUE, which callers must treat as no slab found.
    double max = -Double.MAX_VALUE;
    final Point point = new Point();
    final SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
    for (int i = 0; i < slabs.length; ++i) {
      final IComponent slab = slabs[i];
      sceneModelProxy.getBounds(slab, null, point);
      if (point.z > max) max = point.z;
    }

    return max;
  }

  protected static void getSegmentNormal(
      final Point[] segment, final Point centroid, final Vector3d out) {
    // The segment direction (x,y) is turned a quarter turn to (y,-x), then negated if needed to
    // point from the centroid toward the segment's centre. For example, segment (0,0)-(1,0) gives
    // (-1,0), rotated to (0,1); with centroid (0.5,-1) the dot product is positive and (0,1) is
    // kept. The endpoints' z difference stays in out before normalizing.
    out.sub(segment[0], segment[1]);
    final double tmp = out.x;
    out.x = out.y;
    out.y = -tmp;
    Vector3d segmentCenterToCentroid = new Vector3d();
    segmentCenterToCentroid.interpolate(segment[0], segment[1], 0.5);
    segmentCenterToCentroid.sub(centroid);
    if (segmentCenterToCentroid.dot(out) < 0.0) out.negate();
    out.normalize();
  }

  public List<HandrailElement> getHandrailElements() {
    return handrailElements;
  }

  public void setHandrailElements(List<HandrailElement> handrailElements) {
    this.handrailElements = handrailElements;
  }

  public SElement component() {
    return element;
  }

  public void setComponent(final SElement component) {
    this.element = component;
  }
}
