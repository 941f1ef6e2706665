/*
 * Read-only view of one stair or ramp flight, describing its bottom and top ends (centre,
 * direction, elevation, edge points, width and adjoining slabs) plus its height and handrails.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sai.pmi.IComponent;

import java.util.List;

import javax.vecmath.Vector3d;

public interface VerticalAccessElementFlight {

  Point getBottomCenter();

  Point getTopCenter();

  Vector3d getBottomDir();

  double getBottomElevation();

  Point[] getBottomSegmentPoints();

  double getBottomWidth();

  Vector3d getTopDir();

  double getTopElevation();

  Point[] getTopSegmentPoints();

  double getTopWidth();

  double getHeight();

  IComponent[] getBottomSlabs();

  IComponent[] getTopSlabs();

  List<HandrailElement> getHandrailElements();
}
