/*
 * Holds a resource object: the inherited object attributes, an identification, a long description
 * and a list of assignment relations to this resource. The constructor and setAllAttributes set
 * the same seven values in the same order. getAllAttributes returns those seven at the same
 * indexes, then eleven inherited values and finally the resource list, for nineteen entries in
 * all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRESOURCE extends IFCOBJECT implements IFCRESOURCESELECT {

  protected IFCIDENTIFIER identification;

  protected IFCTEXT longDescription;

  /**
   * Stays null until setResourceOf runs; neither the constructor nor setAllAttributes touches it.
   */
  protected List<IFCRELASSIGNSTORESOURCE> resourceOf = null;

  public IFCRESOURCE() {}

  /**
   * Name and ObjectType match indexes 2 and 4 in setAllAttributes.
   */
  public IFCRESOURCE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
    IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification,
    IFCTEXT longDescription) {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setIdentification(identification);
    setLongDescription(longDescription);

  }

  /**
   * Casts positions 0 to 6 in turn. A bad type at one position throws ClassCastException after the
   * earlier fields have been replaced, so a failed call can leave the object half updated. Entries
   * past index 6 are ignored.
   */
  public void setAllAttributes(List list) {
    setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
    setOwnerHistory((IFCOWNERHISTORY) list.get(1));
    setName((IFCLABEL) list.get(2));
    setDescription((IFCTEXT) list.get(3));
    setObjectType((IFCLABEL) list.get(4));
    setIdentification((IFCIDENTIFIER) list.get(5));
    setLongDescription((IFCTEXT) list.get(6));
  }

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getGlobalId());
    list.add(getOwnerHistory());
    list.add(getName());
    list.add(getDescription());
    list.add(getObjectType());
    list.add(getIdentification());
    list.add(getLongDescription());
    list.add(getHasAssignments());
    list.add(getNests());
    list.add(getIsNestedBy());
    list.add(getHasContext());
    list.add(getIsDecomposedBy());
    list.add(getDecomposes());
    list.add(getHasAssociations());
    list.add(getIsDeclaredBy());
    list.add(getDeclares());
    list.add(getIsTypedBy());
    list.add(getIsDefinedBy());
    list.add(getResourceOf());
    return list;
  }

  public void setIdentification(IFCIDENTIFIER ifcidentifier) {
    identification = ifcidentifier;
  }

  public IFCIDENTIFIER getIdentification() {
    return identification;
  }

  public void setLongDescription(IFCTEXT ifctext) {
    longDescription = ifctext;
  }

  public IFCTEXT getLongDescription() {
    return longDescription;
  }

  public void setResourceOf(List<IFCRELASSIGNSTORESOURCE> relassignstoresource) {
    resourceOf = relassignstoresource;
  }

  /**
   * An unset list comes back as an immutable empty list, so callers may iterate it but not add to
   * it.
   */
  public List<IFCRELASSIGNSTORESOURCE> getResourceOf() {
    if (resourceOf == null)
      return Collections.emptyList();
    else
      return resourceOf;
  }

}
