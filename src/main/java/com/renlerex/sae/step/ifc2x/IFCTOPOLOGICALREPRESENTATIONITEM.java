package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTopologicalRepresentationItem.-->
//EXPRESS specification:
//ENTITY IfcTopologicalRepresentationItem
//	SUBTYPE OF (IfcRepresentationItem);
//END_ENTITY;

public class IFCTOPOLOGICALREPRESENTATIONITEM extends IFCREPRESENTATIONITEM
{

  public IFCTOPOLOGICALREPRESENTATIONITEM() 
  {
  }

  /**
   * With no explicit attributes, the list holds only the two inherited inverse relations: layer
   * assignments first, then styled items.
   */
  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getLayerAssignments());
    attributes.add(getStyledByItem());
    return attributes;
  }

}
