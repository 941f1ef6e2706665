/*
 * Represents a property that groups other properties under a usage name. The four-argument
 * constructor and setAllAttributes take name, specification, usage name and member list in that
 * order. getAllAttributes returns those four followed by seven inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCOMPLEXPROPERTY extends IFCPROPERTY
{
  protected IFCIDENTIFIER usageName;
  /**
   * Starts null; getHasProperties turns null into an empty list, so readers need no null check.
   */
  protected List<IFCPROPERTY> hasProperties = null;
  
  public IFCCOMPLEXPROPERTY()
  {
  }
  
  public IFCCOMPLEXPROPERTY(IFCIDENTIFIER name,
                            IFCTEXT specification,
                            IFCIDENTIFIER usageName,
                            List<IFCPROPERTY> hasProperties)
  {
    setName(name);
    setSpecification(specification);
    setUsageName(usageName);
    setHasProperties(hasProperties);
  }
  
  public void setAllAttributes(List list)
  {
    setName((IFCIDENTIFIER)list.get(0));
    setSpecification((IFCTEXT)list.get(1));
    setUsageName((IFCIDENTIFIER)list.get(2));
    setHasProperties((List)list.get(3));
  }
  
  public List getAllAttributes()
  {
    ArrayList arraylist = new ArrayList();
    
    arraylist.add(getName());
    arraylist.add(getSpecification());
    arraylist.add(getUsageName());
    arraylist.add(getHasProperties());
    arraylist.add(getHasExternalReferences());
    arraylist.add(getPartOfPset());
    arraylist.add(getPropertyForDependance());
    arraylist.add(getPropertyDependsOn());
    arraylist.add(getPartOfComplex());
    arraylist.add(getHasConstraints());
    arraylist.add(getHasApprovals());
    
    return arraylist;
  }
  
  public void setUsageName(IFCIDENTIFIER ifcidentifier)
  {
    usageName = ifcidentifier;
  }
  
  public IFCIDENTIFIER getUsageName()
  {
    return this.usageName;
  }
  
  /**
   * Stores the caller's list itself, so later changes to that list show through this object.
   */
  public void setHasProperties(List<IFCPROPERTY> list)
  {
    hasProperties = list;
  }
  
  public List<IFCPROPERTY> getHasProperties()
  {
    // Collections.EMPTY_LIST is immutable, so adding to the returned list throws
    // UnsupportedOperationException while no members are set. Call setHasProperties to supply a
    // list that can be changed.
    if (hasProperties == null)
    {
      return (List<IFCPROPERTY>)Collections.EMPTY_LIST;
    }
    return this.hasProperties;
  }
}
