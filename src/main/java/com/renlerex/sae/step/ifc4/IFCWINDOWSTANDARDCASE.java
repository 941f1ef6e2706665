/*
 * Models a window occurrence whose explicit attributes are all kept by setters and getters from
 * its superclass chain, since the class declares no fields of its own. Values come in through the
 * thirteen-argument constructor or, by position, through setAllAttributes. getAllAttributes reads
 * them back in that same order and then appends a further block of relationship values. A list
 * taken from getAllAttributes can therefore be cut to its first thirteen entries and given back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
  This class implements IFCWINDOWSTANDARDCASE.
*/
public class IFCWINDOWSTANDARDCASE extends IFCWINDOW {

  // ------------------ Public methods --------------------

  public IFCWINDOWSTANDARDCASE() {
  }

  /**
   * Each argument goes to the matching inherited setter, in the order that setAllAttributes reads
   * list indices 0 to 12, so both ways of building an instance leave the same state.
   */
  public IFCWINDOWSTANDARDCASE(IFCGLOBALLYUNIQUEID inGlobalId,
                      IFCOWNERHISTORY inOwnerHistory,
                      IFCLABEL inName,
                      IFCTEXT inDescription,
                      IFCLABEL inObjectType,
                      IFCOBJECTPLACEMENT inObjectPlacement,
                      IFCPRODUCTREPRESENTATION inRepresentation,
                      IFCIDENTIFIER inTag,
                      IFCPOSITIVELENGTHMEASURE inOverallHeight,
                      IFCPOSITIVELENGTHMEASURE inOverallWidth,
                      IFCWINDOWTYPEENUM inPredefinedType,
                      IFCWINDOWTYPEPARTITIONINGENUM inPartitioningType,
                      IFCLABEL inUserDefinedPartitioningType) {
    super();
    setGlobalId(inGlobalId);
    setOwnerHistory(inOwnerHistory);
    setName(inName);
    setDescription(inDescription);
    setObjectType(inObjectType);
    setObjectPlacement(inObjectPlacement);
    setRepresentation(inRepresentation);
    setTag(inTag);
    setOverallHeight(inOverallHeight);
    setOverallWidth(inOverallWidth);
    setPredefinedType(inPredefinedType);
    setPartitioningType(inPartitioningType);
    setUserDefinedPartitioningType(inUserDefinedPartitioningType);
  }


  /**
   * The list must hold at least thirteen elements in the order of the constructor. A shorter list
   * throws IndexOutOfBoundsException, an element of the wrong type throws ClassCastException, and
   * extra elements are ignored. A null element passes the cast and is handed to its setter
   * unchanged.
   */
  public void setAllAttributes(List inAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)inAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)inAttributes.get(1));
    setName((IFCLABEL)inAttributes.get(2));
    setDescription((IFCTEXT)inAttributes.get(3));
    setObjectType((IFCLABEL)inAttributes.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)inAttributes.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)inAttributes.get(6));
    setTag((IFCIDENTIFIER)inAttributes.get(7));
    // Height at index 8 and width at index 9 share one type, so a list with the two swapped still
    // passes the casts and stores them crosswise.
    setOverallHeight((IFCPOSITIVELENGTHMEASURE)inAttributes.get(8));
    setOverallWidth((IFCPOSITIVELENGTHMEASURE)inAttributes.get(9));
    setPredefinedType((IFCWINDOWTYPEENUM)inAttributes.get(10));
    setPartitioningType((IFCWINDOWTYPEPARTITIONINGENUM)inAttributes.get(11));
    setUserDefinedPartitioningType((IFCLABEL)inAttributes.get(12));
  }


  /**
   * Builds a new list of 37 entries on each call, keeping a null entry wherever a getter returns
   * null so that positions never shift. The first thirteen entries line up with the indices read
   * by setAllAttributes.
   */
  public List getAllAttributes() {
    ArrayList attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getObjectType());
    attributes.add(getObjectPlacement());
    attributes.add(getRepresentation());
    attributes.add(getTag());
    attributes.add(getOverallHeight());
    attributes.add(getOverallWidth());
    attributes.add(getPredefinedType());
    attributes.add(getPartitioningType());
    attributes.add(getUserDefinedPartitioningType());
    // Entries from index 13 onward have no counterpart in setAllAttributes, so they can be read
    // here in bulk but never set in bulk.
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getIsDeclaredBy());
    attributes.add(getDeclares());
    attributes.add(getIsTypedBy());
    attributes.add(getIsDefinedBy());
    attributes.add(getReferencedBy());
    attributes.add(getFillsVoids());
    attributes.add(getConnectedTo());
    attributes.add(getIsInterferedByElements());
    attributes.add(getInterferesElements());
    attributes.add(getHasProjections());
    attributes.add(getReferencedInStructures());
    attributes.add(getHasOpenings());
    attributes.add(getIsConnectionRealization());
    attributes.add(getProvidesBoundaries());
    attributes.add(getConnectedFrom());
    attributes.add(getContainedInStructure());
    attributes.add(getHasCoverings());
    return attributes;
  }

}
