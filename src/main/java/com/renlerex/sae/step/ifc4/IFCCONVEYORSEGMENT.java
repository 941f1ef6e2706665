/*
 * Models one conveyor segment occurrence as nine explicit values, with a predefined type from
 * IFCCONVEYORSEGMENTTYPEENUM in last place. The other eight are held through inherited accessors.
 * The constructor and setAllAttributes assign the values in one fixed order, and getAllAttributes
 * returns them in the same order, so index 8 is always the predefined type. getAllAttributes then
 * appends 28 values from inherited relationship getters, which nothing here sets. Changing those
 * getters shifts the length of the returned list and the positions in it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONVEYORSEGMENT extends IFCFLOWSEGMENT
{
  /**
   * The no-argument constructor leaves this null. setPredefinedType or index 8 of setAllAttributes
   * assigns it.
   */
  protected IFCCONVEYORSEGMENTTYPEENUM predefinedType;

  public IFCCONVEYORSEGMENT()
  {
  }

  public IFCCONVEYORSEGMENT(IFCGLOBALLYUNIQUEID p_globalId, IFCOWNERHISTORY p_ownerHistory, IFCLABEL p_name,
      IFCTEXT p_description, IFCLABEL p_objectType, IFCOBJECTPLACEMENT p_objectPlacement,
      IFCPRODUCTREPRESENTATION p_representation, IFCIDENTIFIER p_tag,
      IFCCONVEYORSEGMENTTYPEENUM p_predefinedType)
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
   * Reads indices 0 to 8 using unchecked casts. A list shorter than nine entries throws
   * IndexOutOfBoundsException, and a mistyped entry throws ClassCastException. The list here casts
   * index 7 to IFCIDENTIFIER and index 4 to an object-type label. A list laid out for
   * IFCCONVEYORSEGMENTTYPE puts an applicable occurrence at 4 and an IFCLABEL at 7, so it does not
   * fit this layout.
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
    this.setPredefinedType((IFCCONVEYORSEGMENTTYPEENUM) p_allAttributes.get(8));

  }

  /**
   * Creates a fresh list on each call, so changing the list does not change the object. It has 37
   * entries: 0 to 8 are the explicit values in setAllAttributes order, and 9 to 36 are the
   * relationship values from getHasAssignments through getHasControlElements. For example, get(8)
   * is the predefined type and get(9) is getHasAssignments. Only the first nine entries can be fed
   * back through setAllAttributes.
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

  public void setPredefinedType(IFCCONVEYORSEGMENTTYPEENUM p_predefinedType)
  {
    this.predefinedType = p_predefinedType;
  }

  public IFCCONVEYORSEGMENTTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }

}
