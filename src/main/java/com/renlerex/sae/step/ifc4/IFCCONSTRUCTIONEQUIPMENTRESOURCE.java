/*
 * Describes a piece of construction equipment as a resource, adding a predefined type to the
 * inherited resource attributes and exchanging all of them through a positional attribute list.
 * Both constructors and setAllAttributes assign through setters, and most of those setters come
 * from the parent classes. getAllAttributes returns more entries than setAllAttributes reads, so
 * only the leading slots survive a round trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * An equipment (machine) used during construction processing.
 */
public class IFCCONSTRUCTIONEQUIPMENTRESOURCE extends IFCCONSTRUCTIONRESOURCE {

  /**
   * Predefined construction equipment resource type.
   */
  protected IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM predefinedType;

  public IFCCONSTRUCTIONEQUIPMENTRESOURCE() {
  }

  public IFCCONSTRUCTIONEQUIPMENTRESOURCE(
      IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCLABEL objectType,
      IFCIDENTIFIER identification,
      IFCTEXT longDescription,
      IFCRESOURCETIME usage,
      List<IFCAPPLIEDVALUE> baseCosts,
      IFCPHYSICALQUANTITY baseQuantity,
      IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM predefinedType) {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setIdentification(identification);
    setLongDescription(longDescription);
    setUsage(usage);
    setBaseCosts(baseCosts);
    setBaseQuantity(baseQuantity);
    setPredefinedType(predefinedType);
  }

  /**
   * Reads exactly indexes 0 to 10, in constructor parameter order, with the predefined type last
   * at index 10. A list with fewer than eleven entries throws IndexOutOfBoundsException partway
   * through, after the earlier slots have already been assigned.
   */
  @Override
  public void setAllAttributes(List list) {
    setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
    setOwnerHistory((IFCOWNERHISTORY) list.get(1));
    setName((IFCLABEL) list.get(2));
    setDescription((IFCTEXT) list.get(3));
    setObjectType((IFCLABEL) list.get(4));
    setIdentification((IFCIDENTIFIER) list.get(5));
    setLongDescription((IFCTEXT) list.get(6));
    setUsage((IFCRESOURCETIME) list.get(7));
    // The raw List cast does not check element types. A list holding items that are not
    // IFCAPPLIEDVALUE is accepted here and fails only when an element is later read as
    // IFCAPPLIEDVALUE.
    setBaseCosts((List) list.get(8));
    setBaseQuantity((IFCPHYSICALQUANTITY) list.get(9));
    setPredefinedType((IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM) list.get(10));
  }

  /**
   * Returns 23 entries: the eleven settable attributes at indexes 0 to 10, then twelve relation
   * collections from inherited getters at indexes 11 to 22, which setAllAttributes never reads
   * back.
   */
  @Override
  public List getAllAttributes() {
    List result = new ArrayList();
    result.add(getGlobalId());
    result.add(getOwnerHistory());
    result.add(getName());
    result.add(getDescription());
    result.add(getObjectType());
    result.add(getIdentification());
    result.add(getLongDescription());
    result.add(getUsage());
    result.add(getBaseCosts());
    result.add(getBaseQuantity());
    result.add(getPredefinedType());
    result.add(getHasAssignments());
    result.add(getNests());
    result.add(getIsNestedBy());
    result.add(getHasContext());
    result.add(getIsDecomposedBy());
    result.add(getDecomposes());
    result.add(getHasAssociations());
    result.add(getIsDeclaredBy());
    result.add(getDeclares());
    result.add(getIsTypedBy());
    result.add(getIsDefinedBy());
    result.add(getResourceOf());
    return result;
  }

  /**
   * Predefined construction equipment resource type.
   */
  public void setPredefinedType(IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  /**
   * Predefined construction equipment resource type.
   */
  public IFCCONSTRUCTIONEQUIPMENTRESOURCETYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
