/*
 * Represents a topology representation, which adds no fields to IFCSHAPEMODEL and only sets or
 * lists the inherited ones.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTopologyRepresentation.-->
//EXPRESS specification:
//ENTITY IfcTopologyRepresentation
//	SUBTYPE OF (IfcShapeModel);
//END_ENTITY;

public class IFCTOPOLOGYREPRESENTATION extends IFCSHAPEMODEL
{

  public IFCTOPOLOGYREPRESENTATION() 
  {
  }

  public IFCTOPOLOGYREPRESENTATION(IFCREPRESENTATIONCONTEXT contextOfItems_, IFCLABEL representationIdentifier_, IFCLABEL representationType_, 
    IFCREPRESENTATIONITEM_VECTOR items_)
  {
    setContextOfItems(contextOfItems_);
    setRepresentationIdentifier(representationIdentifier_);
    setRepresentationType(representationType_);
    setItems(items_);
  }

  public void setAllAttributes(List attributes)
  {
    // Reads four positional entries, context, identifier, type and items, at indices 0 to 3 and
    // hands each to an inherited setter. A null entry passes its cast and is stored as null.
    setContextOfItems((IFCREPRESENTATIONCONTEXT)attributes.get(0));
    setRepresentationIdentifier((IFCLABEL)attributes.get(1));
    setRepresentationType((IFCLABEL)attributes.get(2));
    setItems((IFCREPRESENTATIONITEM_VECTOR)attributes.get(3));
  }

  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    // Returns eight entries: first the four explicit attributes in the order setAllAttributes
    // reads them, then four from inherited getters. Passing this list back to setAllAttributes
    // uses only its first four entries.
    attributes.add(getContextOfItems());
    attributes.add(getRepresentationIdentifier());
    attributes.add(getRepresentationType());
    attributes.add(getItems());
    attributes.add(getRepresentationMap());
    attributes.add(getLayerAssignments());
    attributes.add(getOfProductRepresentation());
    attributes.add(getOfShapeAspect());
    return attributes;
  }

}
