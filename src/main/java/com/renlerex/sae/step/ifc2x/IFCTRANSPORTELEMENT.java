/*
 * Holds one transport-element entity of the ifc2x STEP model: eleven explicit attribute values,
 * eight set through superclass setters and three stored here. Values arrive through the full
 * constructor or by position through setAllAttributes, and leave through getAllAttributes, which
 * appends the inherited inverse relationships after the explicit ones. Setters store the
 * references as given, with no checks, so nulls are kept.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCTRANSPORTELEMENT extends IFCELEMENT
{
  /**
   * Kind of transport element; shares its enumeration type with the predefined type of
   * IFCTRANSPORTELEMENTTYPE.
   */
  protected IFCTRANSPORTELEMENTTYPEENUM operationType;
  protected IFCMASSMEASURE capacityByWeight;
  protected IFCCOUNTMEASURE capacityByNumber;


  public IFCTRANSPORTELEMENT()
  {
  }


  /**
   * Assigns each argument through its setter in attribute order, so a subclass that overrides a
   * setter also has that override run here.
   */
  public IFCTRANSPORTELEMENT(IFCGLOBALLYUNIQUEID pGlobalId, IFCOWNERHISTORY pOwnerHistory, IFCLABEL pName,
      IFCTEXT pDescription, IFCLABEL pObjectType, IFCOBJECTPLACEMENT pObjectPlacement,
      IFCPRODUCTREPRESENTATION pRepresentation, IFCIDENTIFIER pTag, IFCTRANSPORTELEMENTTYPEENUM pOperationType,
      IFCMASSMEASURE pCapacityByWeight, IFCCOUNTMEASURE pCapacityByNumber)
  {
    setGlobalId(pGlobalId);
    setOwnerHistory(pOwnerHistory);
    setName(pName);
    setDescription(pDescription);
    setObjectType(pObjectType);
    setObjectPlacement(pObjectPlacement);
    setRepresentation(pRepresentation);
    setTag(pTag);
    setOperationType(pOperationType);
    setCapacityByWeight(pCapacityByWeight);
    setCapacityByNumber(pCapacityByNumber);
  }


  @Override
  public void setAllAttributes(List pAttrList)
  {
    // Reads positions 0 to 10 only. A shorter list throws IndexOutOfBoundsException, and an entry
    // of the wrong type throws ClassCastException; either way the attributes before it are already
    // set. Null entries are stored as null.
    setGlobalId((IFCGLOBALLYUNIQUEID) pAttrList.get(0));
    setOwnerHistory((IFCOWNERHISTORY) pAttrList.get(1));
    setName((IFCLABEL) pAttrList.get(2));
    setDescription((IFCTEXT) pAttrList.get(3));
    setObjectType((IFCLABEL) pAttrList.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT) pAttrList.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION) pAttrList.get(6));
    setTag((IFCIDENTIFIER) pAttrList.get(7));
    setOperationType((IFCTRANSPORTELEMENTTYPEENUM) pAttrList.get(8));
    setCapacityByWeight((IFCMASSMEASURE) pAttrList.get(9));
    setCapacityByNumber((IFCCOUNTMEASURE) pAttrList.get(10));
  }


  @Override
  public List getAllAttributes()
  {
    // The first eleven entries follow the order setAllAttributes reads, so passing this list back
    // restores the explicit attributes. Entries from index 11 on are inherited inverse
    // relationships, which setAllAttributes ignores.
    List r = new ArrayList();
    r.add(getGlobalId());
    r.add(getOwnerHistory());
    r.add(getName());
    r.add(getDescription());
    r.add(getObjectType());
    r.add(getObjectPlacement());
    r.add(getRepresentation());
    r.add(getTag());
    r.add(getOperationType());
    r.add(getCapacityByWeight());
    r.add(getCapacityByNumber());
    r.add(getHasAssignments());
    r.add(getIsDecomposedBy());
    r.add(getDecomposes());
    r.add(getHasAssociations());
    r.add(getIsDefinedBy());
    r.add(getReferencedBy());
    r.add(getFillsVoids());
    r.add(getConnectedTo());
    r.add(getHasCoverings());
    r.add(getHasProjections());
    r.add(getHasStructuralMember());
    r.add(getReferencedInStructures());
    r.add(getHasPorts());
    r.add(getHasOpenings());
    r.add(getIsConnectionRealization());
    r.add(getProvidesBoundaries());
    r.add(getConnectedFrom());
    r.add(getContainedInStructure());
    return r;
  }


  public void setOperationType(IFCTRANSPORTELEMENTTYPEENUM pOperationType)
  {
    operationType = pOperationType;
  }


  public IFCTRANSPORTELEMENTTYPEENUM getOperationType()
  {
    return operationType;
  }


  public void setCapacityByWeight(IFCMASSMEASURE pCapacityByWeight)
  {
    capacityByWeight = pCapacityByWeight;
  }


  public IFCMASSMEASURE getCapacityByWeight()
  {
    return capacityByWeight;
  }


  public void setCapacityByNumber(IFCCOUNTMEASURE pCapacityByNumber)
  {
    capacityByNumber = pCapacityByNumber;
  }


  public IFCCOUNTMEASURE getCapacityByNumber()
  {
    return capacityByNumber;
  }

}
