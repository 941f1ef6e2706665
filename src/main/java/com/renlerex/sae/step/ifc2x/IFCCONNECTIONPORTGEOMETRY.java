package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the ports of two connected elements.
 */
public class IFCCONNECTIONPORTGEOMETRY extends IFCCONNECTIONGEOMETRY
{
  protected IFCAXIS2PLACEMENT locationAtRelatingElement;
  protected IFCAXIS2PLACEMENT locationAtRelatedElement;
  protected IFCPROFILEDEF profileOfPort;

  /**
   * All three fields stay null until they are set.
   */
  public IFCCONNECTIONPORTGEOMETRY ()
  { }

  public IFCCONNECTIONPORTGEOMETRY (IFCAXIS2PLACEMENT locationAtRelatingElementIn,
                                    IFCAXIS2PLACEMENT locationAtRelatedElementIn,
                                    IFCPROFILEDEF profileOfPortIn)
  {
    setLocationAtRelatingElement(locationAtRelatingElementIn);
    setLocationAtRelatedElement(locationAtRelatedElementIn);
    setProfileOfPort(profileOfPortIn);
  }

  /**
   * Expects at least three entries, in this order: the relating location, the related location,
   * then the profile. Fewer entries throw IndexOutOfBoundsException, and a wrongly typed entry
   * throws ClassCastException.
   */
  @Override
  public void setAllAttributes (List vals)
  {
    setLocationAtRelatingElement((IFCAXIS2PLACEMENT)vals.get(0));
    setLocationAtRelatedElement((IFCAXIS2PLACEMENT)vals.get(1));
    setProfileOfPort((IFCPROFILEDEF)vals.get(2));
  }


  /**
   * Returns the three values in the order setAllAttributes consumes them, so the list can be fed
   * back in.
   */
  @Override
  public List getAllAttributes ()
  {
    ArrayList al = new ArrayList();
    al.add(getLocationAtRelatingElement());
    al.add(getLocationAtRelatedElement());
    al.add(getProfileOfPort());
    return al;
  }

  /**
   * Attributes to define the port geometry at the relating element.
   */
  public void setLocationAtRelatingElement (IFCAXIS2PLACEMENT locationAtRelatingElementIn)
  {
    locationAtRelatingElement = locationAtRelatingElementIn;
  }

  /**
   * Attributes to define the port geometry at the relating element.
   */
  public IFCAXIS2PLACEMENT getLocationAtRelatingElement ()
  {
    return locationAtRelatingElement;
  }

  /**
   * Attributes to define the port geometry at the related element.
   */
  public void setLocationAtRelatedElement (IFCAXIS2PLACEMENT locationAtRelatedElementIn)
  {
    locationAtRelatedElement = locationAtRelatedElementIn;
  }

  /**
   * Attributes to define the port geometry at the related element.
   */
  public IFCAXIS2PLACEMENT getLocationAtRelatedElement ()
  {
    return locationAtRelatedElement;
  }

  /**
   * Attributes to define the profile geometry for the specified port.
   */
  public void setProfileOfPort (IFCPROFILEDEF profileOfPortIn)
  {
    profileOfPort = profileOfPortIn;
  }

  /**
   * Attributes to define the profile geometry for the specified port.
   */
  public IFCPROFILEDEF getProfileOfPort ()
  {
    return profileOfPort;
  }

}
