package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the surface contact between two connected elements.
 */
public class IFCCONNECTIONSURFACEGEOMETRY extends IFCCONNECTIONGEOMETRY
{
  protected IFCSURFACEORFACESURFACE surfaceOnRelatingElement;
  protected IFCSURFACEORFACESURFACE surfaceOnRelatedElement;

  /**
   * Both surfaces stay null until they are set.
   */
  public IFCCONNECTIONSURFACEGEOMETRY ()
  { }

  public IFCCONNECTIONSURFACEGEOMETRY (IFCSURFACEORFACESURFACE surfaceOnRelatingElementIn,
                                       IFCSURFACEORFACESURFACE surfaceOnRelatedElementIn)
  {
    setSurfaceOnRelatingElement(surfaceOnRelatingElementIn);
    setSurfaceOnRelatedElement(surfaceOnRelatedElementIn);
  }

  /**
   * Reads positions 0 and 1 as the relating and related surfaces. A shorter list or a wrongly
   * typed entry throws.
   */
  @Override
  public void setAllAttributes (List vals)
  {
    setSurfaceOnRelatingElement((IFCSURFACEORFACESURFACE)vals.get(0));
    setSurfaceOnRelatedElement((IFCSURFACEORFACESURFACE)vals.get(1));
  }


  /**
   * Returns the two surfaces in the same order that setAllAttributes expects.
   */
  @Override
  public List getAllAttributes ()
  {
    ArrayList al = new ArrayList();
    al.add(getSurfaceOnRelatingElement());
    al.add(getSurfaceOnRelatedElement());
    return al;
  }

  /**
   * The surface or face surface where the connection to the relating element is defined.
   */
  public void setSurfaceOnRelatingElement (IFCSURFACEORFACESURFACE surfaceOnRelatingElementIn)
  {
    surfaceOnRelatingElement = surfaceOnRelatingElementIn;
  }

  /**
   * The surface or face surface where the connection to the relating element is defined.
   */
  public IFCSURFACEORFACESURFACE getSurfaceOnRelatingElement ()
  {
    return surfaceOnRelatingElement;
  }

  /**
   * The surface or face surface where the connection to the related element is defined.
   */
  public void setSurfaceOnRelatedElement (IFCSURFACEORFACESURFACE surfaceOnRelatedElementIn)
  {
    surfaceOnRelatedElement = surfaceOnRelatedElementIn;
  }

  /**
   * The surface or face surface where the connection to the related element is defined.
   */
  public IFCSURFACEORFACESURFACE getSurfaceOnRelatedElement ()
  {
    return surfaceOnRelatedElement;
  }

}
