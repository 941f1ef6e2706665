/*
 * Models a transformer type, adding one predefined-type enumeration value to the attributes
 * inherited from IFCENERGYCONVERSIONDEVICETYPE. The ten-argument constructor and setAllAttributes
 * both route values through setters: nine inherited, plus the local setPredefinedType.
 * getAllAttributes reads them back in that order, followed by five more inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTransformerType.-->
//EXPRESS specification:
//ENTITY IfcTransformerType
//	SUBTYPE OF (IfcEnergyConversionDeviceType);
//	PredefinedType : IfcTransformerTypeEnum;
//END_ENTITY;

public class IFCTRANSFORMERTYPE extends IFCENERGYCONVERSIONDEVICETYPE
{
  /**
   * Stays null until a constructor or setter supplies a value, so getPredefinedType can return
   * null.
   */
  protected IFCTRANSFORMERTYPEENUM predefinedType;

  public IFCTRANSFORMERTYPE() 
  {
  }

  public IFCTRANSFORMERTYPE(IFCGLOBALLYUNIQUEID globalId_, IFCOWNERHISTORY ownerHistory_, IFCLABEL name_, IFCTEXT description_, IFCLABEL applicableOccurrence_, 
    IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets_, IFCREPRESENTATIONMAP_VECTOR representationMaps_, IFCLABEL tag_, IFCLABEL elementType_, IFCTRANSFORMERTYPEENUM predefinedType_)
  {
    setGlobalId(globalId_);
    setOwnerHistory(ownerHistory_);
    setName(name_);
    setDescription(description_);
    setApplicableOccurrence(applicableOccurrence_);
    setHasPropertySets(hasPropertySets_);
    setRepresentationMaps(representationMaps_);
    setTag(tag_);
    setElementType(elementType_);
    setPredefinedType(predefinedType_);
  }

  public void setAllAttributes(List attributes)
  {
    // Expects at least ten entries in constructor order, with the predefined type last at index 9.
    // Each entry is cast before its setter runs. A wrong type throws ClassCastException, and a
    // shorter list throws IndexOutOfBoundsException partway through, leaving the earlier setters
    // already applied.
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setApplicableOccurrence((IFCLABEL)attributes.get(4));
    setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)attributes.get(5));
    setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)attributes.get(6));
    setTag((IFCLABEL)attributes.get(7));
    setElementType((IFCLABEL)attributes.get(8));
    setPredefinedType((IFCTRANSFORMERTYPEENUM)attributes.get(9));
  }

  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getApplicableOccurrence());
    attributes.add(getHasPropertySets());
    attributes.add(getRepresentationMaps());
    attributes.add(getTag());
    attributes.add(getElementType());
    attributes.add(getPredefinedType());
    // Indices 10 to 14 come from inherited getters and have no counterpart in setAllAttributes. A
    // round trip through both methods therefore keeps only the first ten values.
    attributes.add(getHasAssignments());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getObjectTypeOf());
    return attributes;
  }

  public void setPredefinedType(IFCTRANSFORMERTYPEENUM predefinedType_)
  {
    predefinedType = predefinedType_;
  }
  public IFCTRANSFORMERTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }

}
