/*
 * Describes a conveyor segment type through ten explicit values. Nine go through inherited setters
 * and the predefined type is stored here. The constructor, setAllAttributes and getAllAttributes
 * share one positional order, with property sets at 5, representation maps at 6 and the predefined
 * type at 9. getAllAttributes also returns nine inherited relationship values after these. No
 * method here assigns those values, and setAllAttributes ignores them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONVEYORSEGMENTTYPE extends IFCFLOWSEGMENTTYPE
{

  /**
   * Uses the same IFCCONVEYORSEGMENTTYPEENUM as the occurrence class. It is null until a setter
   * assigns it.
   */
  protected IFCCONVEYORSEGMENTTYPEENUM predefinedType;

  public IFCCONVEYORSEGMENTTYPE()
  {
  }

  public IFCCONVEYORSEGMENTTYPE(IFCGLOBALLYUNIQUEID p_globalId, IFCOWNERHISTORY p_ownerHistory, IFCLABEL p_name,
      IFCTEXT p_description, IFCIDENTIFIER p_applicableOccurrence,
      List<IFCPROPERTYSETDEFINITION> p_hasPropertySets, List<IFCREPRESENTATIONMAP> p_representationMaps,
      IFCLABEL p_tag, IFCLABEL p_elementType, IFCCONVEYORSEGMENTTYPEENUM p_predefinedType)
  {

    this.setGlobalId(p_globalId);
    this.setOwnerHistory(p_ownerHistory);
    this.setName(p_name);
    this.setDescription(p_description);
    this.setApplicableOccurrence(p_applicableOccurrence);
    this.setHasPropertySets(p_hasPropertySets);
    this.setRepresentationMaps(p_representationMaps);
    this.setTag(p_tag);
    this.setElementType(p_elementType);
    this.setPredefinedType(p_predefinedType);
  }

  /**
   * Indices 5 and 6 are cast to raw List, so their element types are not checked here. A list with
   * fewer than ten entries throws IndexOutOfBoundsException, and any entry after index 9 is
   * skipped.
   */
  public void setAllAttributes(List p_allAttributes)
  {
    this.setGlobalId((IFCGLOBALLYUNIQUEID) p_allAttributes.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY) p_allAttributes.get(1));
    this.setName((IFCLABEL) p_allAttributes.get(2));
    this.setDescription((IFCTEXT) p_allAttributes.get(3));
    this.setApplicableOccurrence((IFCIDENTIFIER) p_allAttributes.get(4));
    this.setHasPropertySets((List) p_allAttributes.get(5));
    this.setRepresentationMaps((List) p_allAttributes.get(6));
    this.setTag((IFCLABEL) p_allAttributes.get(7));
    this.setElementType((IFCLABEL) p_allAttributes.get(8));
    this.setPredefinedType((IFCCONVEYORSEGMENTTYPEENUM) p_allAttributes.get(9));

  }

  /**
   * Gives 19 entries, so index 9 is the predefined type and index 18 is getReferencedBy. The list
   * is newly allocated on each call.
   */
  public List getAllAttributes()
  {

    List allAttributes = new ArrayList();
    allAttributes.add(this.getGlobalId());
    allAttributes.add(this.getOwnerHistory());
    allAttributes.add(this.getName());
    allAttributes.add(this.getDescription());
    allAttributes.add(this.getApplicableOccurrence());
    allAttributes.add(this.getHasPropertySets());
    allAttributes.add(this.getRepresentationMaps());
    allAttributes.add(this.getTag());
    allAttributes.add(this.getElementType());
    allAttributes.add(this.getPredefinedType());

    allAttributes.add(this.getHasAssignments());

    allAttributes.add(this.getNests());

    allAttributes.add(this.getIsNestedBy());

    allAttributes.add(this.getHasContext());

    allAttributes.add(this.getIsDecomposedBy());

    allAttributes.add(this.getDecomposes());

    allAttributes.add(this.getHasAssociations());

    allAttributes.add(this.getTypes());

    allAttributes.add(this.getReferencedBy());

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
