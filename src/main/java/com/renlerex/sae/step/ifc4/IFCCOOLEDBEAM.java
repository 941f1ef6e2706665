/*
 * Represents a single cooled beam occurrence as nine explicit values: eight held through inherited
 * accessors, and a predefined type from IFCCOOLEDBEAMTYPEENUM stored here. The constructor,
 * setAllAttributes and getAllAttributes all follow the order global id, owner history, name,
 * description, object type, placement, representation, tag, predefined type. getAllAttributes
 * appends 28 relationship values read from inherited getters after these. setAllAttributes never
 * reads those values, so a round trip restores only the nine explicit ones.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOOLEDBEAM extends IFCENERGYCONVERSIONDEVICE
{

  /**
   * The no-argument constructor leaves this null. It holds whatever enum constant the setter is
   * given, including null.
   */
  protected IFCCOOLEDBEAMTYPEENUM predefinedType;

  public IFCCOOLEDBEAM()
  {
  }

  public IFCCOOLEDBEAM(IFCGLOBALLYUNIQUEID p_globalId, IFCOWNERHISTORY p_ownerHistory, IFCLABEL p_name,
      IFCTEXT p_description, IFCLABEL p_objectType, IFCOBJECTPLACEMENT p_objectPlacement,
      IFCPRODUCTREPRESENTATION p_representation, IFCIDENTIFIER p_tag, IFCCOOLEDBEAMTYPEENUM p_predefinedType)
  {
    this.setGlobalId(p_globalId);
    this.setOwnerHistory(p_ownerHistory);
    this.setName(p_name);
    this.setDescription(p_description);
    this.setObjectType(p_objectType);
    this.setObjectPlacement(p_objectPlacement);
    this.setRepresentation(p_representation);
    this.setTag(p_tag);
    this.setPredefinedType(p_predefinedType);
  }

  /**
   * Assigns by index using unchecked casts. A list shorter than nine entries throws
   * IndexOutOfBoundsException, and an entry of the wrong class throws ClassCastException. Index 7
   * must be an IFCIDENTIFIER, unlike the IFCLABEL tag in IFCCOOLEDBEAMTYPE, so lists from the type
   * class do not fit here.
   */
  public void setAllAttributes(List p_allAttributes)
  {
    this.setGlobalId((IFCGLOBALLYUNIQUEID) p_allAttributes.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY) p_allAttributes.get(1));
    this.setName((IFCLABEL) p_allAttributes.get(2));
    this.setDescription((IFCTEXT) p_allAttributes.get(3));
    this.setObjectType((IFCLABEL) p_allAttributes.get(4));
    this.setObjectPlacement((IFCOBJECTPLACEMENT) p_allAttributes.get(5));
    this.setRepresentation((IFCPRODUCTREPRESENTATION) p_allAttributes.get(6));
    this.setTag((IFCIDENTIFIER) p_allAttributes.get(7));
    this.setPredefinedType((IFCCOOLEDBEAMTYPEENUM) p_allAttributes.get(8));

  }

  /**
   * Allocates a 37-entry list. Positions 0 to 8 match setAllAttributes, so get(8) is the
   * predefined type. Positions 9 to 36 hold the relationship values in the order shown, ending
   * with getHasControlElements.
   */
  public List getAllAttributes()
  {

    List allAttributes = new ArrayList();
    allAttributes.add(this.getGlobalId());
    allAttributes.add(this.getOwnerHistory());
    allAttributes.add(this.getName());
    allAttributes.add(this.getDescription());
    allAttributes.add(this.getObjectType());
    allAttributes.add(this.getObjectPlacement());
    allAttributes.add(this.getRepresentation());
    allAttributes.add(this.getTag());
    allAttributes.add(this.getPredefinedType());

    allAttributes.add(this.getHasAssignments());

    allAttributes.add(this.getNests());

    allAttributes.add(this.getIsNestedBy());

    allAttributes.add(this.getHasContext());

    allAttributes.add(this.getIsDecomposedBy());

    allAttributes.add(this.getDecomposes());

    allAttributes.add(this.getHasAssociations());

    allAttributes.add(this.getIsDeclaredBy());

    allAttributes.add(this.getDeclares());

    allAttributes.add(this.getIsTypedBy());

    allAttributes.add(this.getIsDefinedBy());

    allAttributes.add(this.getReferencedBy());

    allAttributes.add(this.getPositionedRelativeTo());

    allAttributes.add(this.getReferencedInStructures());

    allAttributes.add(this.getFillsVoids());

    allAttributes.add(this.getConnectedTo());

    allAttributes.add(this.getIsInterferedByElements());

    allAttributes.add(this.getInterferesElements());

    allAttributes.add(this.getHasProjections());

    allAttributes.add(this.getHasOpenings());

    allAttributes.add(this.getIsConnectionRealization());

    allAttributes.add(this.getProvidesBoundaries());

    allAttributes.add(this.getConnectedFrom());

    allAttributes.add(this.getContainedInStructure());

    allAttributes.add(this.getHasCoverings());

    allAttributes.add(this.getHasSurfaceFeatures());

    allAttributes.add(this.getHasPorts());

    allAttributes.add(this.getHasControlElements());

    return allAttributes;

  }

  public void setPredefinedType(IFCCOOLEDBEAMTYPEENUM p_predefinedType)
  {
    this.predefinedType = p_predefinedType;
  }

  public IFCCOOLEDBEAMTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }

}
