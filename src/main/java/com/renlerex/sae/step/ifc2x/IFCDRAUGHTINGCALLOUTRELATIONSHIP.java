/*
 * Links a relating and a related draughting callout and carries a label name and a text
 * description. The four-argument constructor and setAllAttributes assign the same four fields in
 * the same order, and getAllAttributes returns them in that order, so index i on one side matches
 * index i on the other. The setters store plain references and do not update either callout's
 * relationship lists.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDRAUGHTINGCALLOUTRELATIONSHIP
  extends SuperRoot
{
  protected IFCLABEL name;
  protected IFCTEXT description;
  /**
   * Two callout references that are assigned independently, and nothing here stops both from
   * pointing at the same callout.
   */
  protected IFCDRAUGHTINGCALLOUT relatingDraughtingCallout;
  protected IFCDRAUGHTINGCALLOUT relatedDraughtingCallout;

  public IFCDRAUGHTINGCALLOUTRELATIONSHIP()
  {
    super();
  }

  public IFCDRAUGHTINGCALLOUTRELATIONSHIP(IFCLABEL aName,
                                          IFCTEXT aDescription,
                                          IFCDRAUGHTINGCALLOUT aRelatingDraughtingCallout,
                                          IFCDRAUGHTINGCALLOUT aRelatedDraughtingCallout)
  {
    super();
    setName(aName);
    setDescription(aDescription);
    setRelatingDraughtingCallout(aRelatingDraughtingCallout);
    setRelatedDraughtingCallout(aRelatedDraughtingCallout);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    // Needs at least four entries, in the order name, description, relating, related; extra
    // entries are ignored, and a shorter list or an entry of the wrong type throws.
    setName((IFCLABEL)attributes.get(0));
    setDescription((IFCTEXT)attributes.get(1));
    setRelatingDraughtingCallout((IFCDRAUGHTINGCALLOUT)attributes.get(2));
    setRelatedDraughtingCallout((IFCDRAUGHTINGCALLOUT)attributes.get(3));
  }

  @Override
  public List getAllAttributes()
  {
    // Always returns exactly four entries with nulls kept in place, so passing the list to
    // setAllAttributes restores the same fields.
    List attributes = new ArrayList();
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getRelatingDraughtingCallout());
    attributes.add(getRelatedDraughtingCallout());
    return attributes;
  }
  
  public void setName(IFCLABEL aName)
  {
    name = aName;
  }

  public IFCLABEL getName()
  {
    return name;
  }

  public void setDescription(IFCTEXT aDescription)
  {
    description = aDescription;
  }

  public IFCTEXT getDescription()
  {
    return description;
  }

  public void 
    setRelatingDraughtingCallout(IFCDRAUGHTINGCALLOUT aRelatingDraughtingCallout)
  {
    relatingDraughtingCallout = aRelatingDraughtingCallout;
  }

  public IFCDRAUGHTINGCALLOUT getRelatingDraughtingCallout()
  {
    return relatingDraughtingCallout;
  }

  public void 
    setRelatedDraughtingCallout(IFCDRAUGHTINGCALLOUT aRelatedDraughtingCallout)
  {
    relatedDraughtingCallout = aRelatedDraughtingCallout;
  }

  public IFCDRAUGHTINGCALLOUT getRelatedDraughtingCallout()
  {
    return relatedDraughtingCallout;
  }

}
