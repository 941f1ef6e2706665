/*
 * Models a window type that declares four fields of its own, predefined type, partitioning type,
 * parameter-precedence flag and user-defined partitioning label, and inherits the rest of its
 * attributes. The thirteen-argument constructor and setAllAttributes set the same thirteen slots
 * in one shared order, indices 0 to 12. getAllAttributes returns those thirteen values followed by
 * nine inherited relationship values, 22 entries in all. Each accessor is a plain field read or
 * write with no checks, and the fields are protected, so subclasses in the package can change them
 * without going through the setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
  This class implements IFCWINDOWTYPE.
*/
public class IFCWINDOWTYPE extends IFCBUILTELEMENTTYPE {

  // ------------------ Public methods --------------------

  public IFCWINDOWTYPE() {
  }

  /**
   * Calls each setter in the index order of setAllAttributes. Element type, partitioning and
   * parameter precedence come between the tag and the user-defined label, which is the order any
   * positional list must follow.
   */
  public IFCWINDOWTYPE(IFCGLOBALLYUNIQUEID inGlobalId,
               IFCOWNERHISTORY inOwnerHistory,
               IFCLABEL inName,
               IFCTEXT inDescription,
               IFCIDENTIFIER inApplicableOccurrence,
               List<IFCPROPERTYSETDEFINITION> inHasPropertySets,
               List<IFCREPRESENTATIONMAP> inRepresentationMaps,
               IFCLABEL inTag,
               IFCLABEL inElementType,
               IFCWINDOWTYPEENUM inPredefinedType,
               IFCWINDOWTYPEPARTITIONINGENUM inPartitioningType,
               IFCBOOLEAN inParameterTakesPrecedence,
               IFCLABEL inUserDefinedPartitioningType) {
    super();
    setGlobalId(inGlobalId);
    setOwnerHistory(inOwnerHistory);
    setName(inName);
    setDescription(inDescription);
    setApplicableOccurrence(inApplicableOccurrence);
    setHasPropertySets(inHasPropertySets);
    setRepresentationMaps(inRepresentationMaps);
    setTag(inTag);
    setElementType(inElementType);
    setPredefinedType(inPredefinedType);
    setPartitioningType(inPartitioningType);
    setParameterTakesPrecedence(inParameterTakesPrecedence);
    setUserDefinedPartitioningType(inUserDefinedPartitioningType);
  }


  /**
   * The list must hold at least thirteen elements; a short list throws IndexOutOfBoundsException,
   * a wrongly typed element throws ClassCastException, and elements past index 12 are ignored.
   */
  public void setAllAttributes(List inAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)inAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)inAttributes.get(1));
    setName((IFCLABEL)inAttributes.get(2));
    setDescription((IFCTEXT)inAttributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)inAttributes.get(4));
    // Indices 5 and 6 are cast to a raw List, so the element types inside them are not checked
    // here.
    setHasPropertySets((List)inAttributes.get(5));
    setRepresentationMaps((List)inAttributes.get(6));
    setTag((IFCLABEL)inAttributes.get(7));
    // Indices 7, 8 and 12 are all IFCLABEL, so a list that mixes up tag, element type and
    // user-defined partitioning label passes every cast and stores the values in the wrong slots.
    setElementType((IFCLABEL)inAttributes.get(8));
    setPredefinedType((IFCWINDOWTYPEENUM)inAttributes.get(9));
    setPartitioningType((IFCWINDOWTYPEPARTITIONINGENUM)inAttributes.get(10));
    setParameterTakesPrecedence((IFCBOOLEAN)inAttributes.get(11));
    setUserDefinedPartitioningType((IFCLABEL)inAttributes.get(12));
  }


  /**
   * Returns a new list of 22 entries, with null entries kept in place. Taking the first thirteen
   * and passing them to setAllAttributes restores the same values; the last nine have no bulk
   * setter.
   */
  public List getAllAttributes() {
    ArrayList attributes = new ArrayList();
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
    attributes.add(getPartitioningType());
    attributes.add(getParameterTakesPrecedence());
    attributes.add(getUserDefinedPartitioningType());
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getTypes());
    attributes.add(getReferencedBy());
    return attributes;
  }


  // ------------------ Public accessor methods ------------------

  public void setPredefinedType(IFCWINDOWTYPEENUM inPredefinedType) {
    predefinedType = inPredefinedType;
  }

  public IFCWINDOWTYPEENUM getPredefinedType() {
    return predefinedType;
  }


  public void setPartitioningType(IFCWINDOWTYPEPARTITIONINGENUM inPartitioningType) {
    partitioningType = inPartitioningType;
  }

  public IFCWINDOWTYPEPARTITIONINGENUM getPartitioningType() {
    return partitioningType;
  }


  public void setParameterTakesPrecedence(IFCBOOLEAN inParameterTakesPrecedence) {
    parameterTakesPrecedence = inParameterTakesPrecedence;
  }

  public IFCBOOLEAN getParameterTakesPrecedence() {
    return parameterTakesPrecedence;
  }


  public void setUserDefinedPartitioningType(IFCLABEL inUserDefinedPartitioningType) {
    userDefinedPartitioningType = inUserDefinedPartitioningType;
  }

  public IFCLABEL getUserDefinedPartitioningType() {
    return userDefinedPartitioningType;
  }


  // ------------------ Protected data ------------------

  protected IFCWINDOWTYPEENUM predefinedType;
  protected IFCWINDOWTYPEPARTITIONINGENUM partitioningType;
  protected IFCBOOLEAN parameterTakesPrecedence;
  protected IFCLABEL userDefinedPartitioningType;
}
