/*
 * Picking queries against the scene, by screen position or by a world-space segment. Methods that
 * return a boolean write their results into the caller's point, normal or line objects.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public abstract interface PickingInterface
{
  public abstract Point3d getPickedPoint(Point3d start, Point3d end);
  
  public abstract Point3d pickCylinder(Point3d start, Point3d end, double radius, EntityFilterInterface filter);
  
  public abstract IComponent getPickedComponent(Point3d start, Point3d end);
  
  public abstract IComponent getPickedComponent(int x, int y);
  
  public abstract IComponent getPickedComponent(int x, int y, EntityFilterInterface filter);
  
  public abstract IComponent[] getPickedComponents(int x, int y, EntityFilterInterface filter);
  
  /**
   * J3DUtils.getPickedPoint calls this first and falls back to getPickedLine only when no normal
   * is requested.
   */
  public abstract boolean getPickIntersection(int x, int y, Point3d point, Vector3d normal);
  
  public abstract boolean getPickedClipPlane(int x, int y, Point3d point, Vector3d normal);
  
  public abstract Object getPickedObject(int x, int y);
  
  /**
   * J3DUtils passes null endpoints when only the picked point is wanted.
   */
  public abstract boolean getPickedLine(int x, int y, Point3d point, Point3d lineStart, Point3d lineEnd);
  
  public abstract void getPickedComponents(int x1, int y1, int x2, int y2, boolean fullyInside, Collection<IComponent> result);
}
