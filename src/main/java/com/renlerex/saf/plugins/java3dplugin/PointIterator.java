/*
 * Walks points by writing each one into a caller-supplied Point3d or Point3f, so one object can be
 * reused for a whole loop as J3DUtils does. EMPTY_ITERATOR stands for an entity with no points.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

@ExtensionInterface
public abstract class PointIterator
{
  /**
   * Set through setTransform and left for subclasses to apply.
   */
  protected Transform3D transform;
  public static final PointIterator EMPTY_ITERATOR = new PointIterator()
  {
    public boolean hasNext()
    {
      return false;
    }
    
    public void next(Point3d point) {}
    
    public void next(Point3f point) {}
    
    public void reset() {}
    
    public int size()
    {
      return 0;
    }
  };
  
  public final void setTransform(Transform3D transform)
  {
    this.transform = transform;
  }
  
  public abstract boolean hasNext();
  
  public abstract void next(Point3d point);
  
  public abstract void next(Point3f point);
  
  public abstract void reset();
  
  public abstract int size();
}
