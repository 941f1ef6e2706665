/*
 * A predefined draughting curve font identified only by its name label. Construction,
 * setAllAttributes and getAllAttributes all work through that one inherited name.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDRAUGHTINGPREDEFINEDCURVEFONT
  extends IFCPREDEFINEDCURVEFONT
{
  public IFCDRAUGHTINGPREDEFINEDCURVEFONT()
  {
    super();
  }

  public IFCDRAUGHTINGPREDEFINEDCURVEFONT(IFCLABEL aName)
  {
    super();
    setName(aName);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    // Needs at least one entry and reads only index 0, which matches the one-entry list from
    // getAllAttributes.
    setName((IFCLABEL)attributes.get(0));
  }

  @Override
  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getName());
    return attributes;
  }

  
}
