/*
 * Holds one transport-element type entity: ten explicit attributes, nine set through inherited
 * setters and the predefined type stored here, exchanged by position through setAllAttributes and
 * getAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTRANSPORTELEMENTTYPE extends IFCELEMENTTYPE
{
  /**
   * Uses the same enumeration as the operationType of IFCTRANSPORTELEMENT.
   */
  protected IFCTRANSPORTELEMENTTYPEENUM predefinedType;


  public IFCTRANSPORTELEMENTTYPE()
  {
  }


  public IFCTRANSPORTELEMENTTYPE(IFCGLOBALLYUNIQUEID pGlobalId, IFCOWNERHISTORY pOwnerHistory, IFCLABEL pName,
      IFCTEXT pDescription, IFCLABEL pApplicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR pHasPropertySets,
      IFCREPRESENTATIONMAP_VECTOR pRepresentationMaps, IFCLABEL pTag, IFCLABEL pElementType,
      IFCTRANSPORTELEMENTTYPEENUM pPredefinedType)
  {
    setGlobalId(pGlobalId);
    setOwnerHistory(pOwnerHistory);
    setName(pName);
    setDescription(pDescription);
    setApplicableOccurrence(pApplicableOccurrence);
    setHasPropertySets(pHasPropertySets);
    setRepresentationMaps(pRepresentationMaps);
    setTag(pTag);
    setElementType(pElementType);
    setPredefinedType(pPredefinedType);
  }


  @Override
  public void setAllAttributes(List pAttrList)
  {
    // Reads indices 0 to 9 in the same order as the constructor parameters. A list of fewer than
    // ten entries throws IndexOutOfBoundsException after the earlier setters have run, and a wrong
    // type throws ClassCastException.
    setGlobalId((IFCGLOBALLYUNIQUEID) pAttrList.get(0));
    setOwnerHistory((IFCOWNERHISTORY) pAttrList.get(1));
    setName((IFCLABEL) pAttrList.get(2));
    setDescription((IFCTEXT) pAttrList.get(3));
    setApplicableOccurrence((IFCLABEL) pAttrList.get(4));
    setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) pAttrList.get(5));
    setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) pAttrList.get(6));
    setTag((IFCLABEL) pAttrList.get(7));
    setElementType((IFCLABEL) pAttrList.get(8));
    setPredefinedType((IFCTRANSPORTELEMENTTYPEENUM) pAttrList.get(9));
  }


  @Override
  public List getAllAttributes()
  {
    // Indices 0 to 9 match setAllAttributes and are followed by five inherited inverse attributes
    // at 10 to 14, fifteen entries in all. A round trip through setAllAttributes uses only the
    // first ten.
    List r = new ArrayList();
    r.add(getGlobalId());
    r.add(getOwnerHistory());
    r.add(getName());
    r.add(getDescription());
    r.add(getApplicableOccurrence());
    r.add(getHasPropertySets());
    r.add(getRepresentationMaps());
    r.add(getTag());
    r.add(getElementType());
    r.add(getPredefinedType());
    r.add(getHasAssignments());
    r.add(getIsDecomposedBy());
    r.add(getDecomposes());
    r.add(getHasAssociations());
    r.add(getObjectTypeOf());
    return r;
  }


  public void setPredefinedType(IFCTRANSPORTELEMENTTYPEENUM pPredefinedType)
  {
    predefinedType = pPredefinedType;
  }


  public IFCTRANSPORTELEMENTTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }

}
