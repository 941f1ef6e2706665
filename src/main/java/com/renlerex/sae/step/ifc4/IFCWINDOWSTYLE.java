/*
 * Models a window style type with four attributes of its own, construction type, operation type, a
 * parameter-precedence flag and a sizeable flag, stacked on the attributes it inherits. The
 * twelve-argument constructor and setAllAttributes fill the same twelve slots in the same order.
 * getAllAttributes returns those twelve values followed by nine inherited relationship values. The
 * four fields are protected and set by plain assignment, so subclasses in the package may read or
 * replace them directly.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements IFCWINDOWSTYLE.
 */
public class IFCWINDOWSTYLE extends IFCTYPEPRODUCT {

  // ------------------ Public methods --------------------

  public IFCWINDOWSTYLE() {
  }

  /**
   * Sets every value through its setter in index order 0 to 11, the same order setAllAttributes
   * uses, so either path gives the same result.
   */
  public IFCWINDOWSTYLE(IFCGLOBALLYUNIQUEID inGlobalId,
               IFCOWNERHISTORY inOwnerHistory,
               IFCLABEL inName,
               IFCTEXT inDescription,
               IFCIDENTIFIER inApplicableOccurrence,
               List<IFCPROPERTYSETDEFINITION> inHasPropertySets,
               List<IFCREPRESENTATIONMAP> inRepresentationMaps,
               IFCLABEL inTag,
               IFCWINDOWSTYLECONSTRUCTIONENUM inConstructionType,
               IFCWINDOWSTYLEOPERATIONENUM inOperationType,
               IFCBOOLEAN inParameterTakesPrecedence,
               IFCBOOLEAN inSizeable) {
    super();
    setGlobalId(inGlobalId);
    setOwnerHistory(inOwnerHistory);
    setName(inName);
    setDescription(inDescription);
    setApplicableOccurrence(inApplicableOccurrence);
    setHasPropertySets(inHasPropertySets);
    setRepresentationMaps(inRepresentationMaps);
    setTag(inTag);
    setConstructionType(inConstructionType);
    setOperationType(inOperationType);
    setParameterTakesPrecedence(inParameterTakesPrecedence);
    setSizeable(inSizeable);
  }


  /**
   * Needs a list of at least twelve elements in constructor order; a short list throws
   * IndexOutOfBoundsException and a wrongly typed element throws ClassCastException.
   */
  public void setAllAttributes(List inAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)inAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)inAttributes.get(1));
    setName((IFCLABEL)inAttributes.get(2));
    setDescription((IFCTEXT)inAttributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)inAttributes.get(4));
    // Indices 5 and 6 are cast only to a raw List, so the types of the elements inside them are
    // not checked here.
    setHasPropertySets((List)inAttributes.get(5));
    setRepresentationMaps((List)inAttributes.get(6));
    setTag((IFCLABEL)inAttributes.get(7));
    setConstructionType((IFCWINDOWSTYLECONSTRUCTIONENUM)inAttributes.get(8));
    setOperationType((IFCWINDOWSTYLEOPERATIONENUM)inAttributes.get(9));
    // Indices 10 and 11 share the IFCBOOLEAN type, so a swapped pair passes the casts and ends up
    // in the wrong fields.
    setParameterTakesPrecedence((IFCBOOLEAN)inAttributes.get(10));
    setSizeable((IFCBOOLEAN)inAttributes.get(11));
  }


  /**
   * Returns a new list of 21 entries: the twelve values in setAllAttributes order, then nine more
   * that cannot be set back through this bulk path. A null value stays as a null entry, so the
   * position of every entry is fixed.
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
    attributes.add(getConstructionType());
    attributes.add(getOperationType());
    attributes.add(getParameterTakesPrecedence());
    attributes.add(getSizeable());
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

  public void setConstructionType(IFCWINDOWSTYLECONSTRUCTIONENUM inConstructionType) {
    constructionType = inConstructionType;
  }

  public IFCWINDOWSTYLECONSTRUCTIONENUM getConstructionType() {
    return constructionType;
  }


  public void setOperationType(IFCWINDOWSTYLEOPERATIONENUM inOperationType) {
    operationType = inOperationType;
  }

  public IFCWINDOWSTYLEOPERATIONENUM getOperationType() {
    return operationType;
  }


  public void setParameterTakesPrecedence(IFCBOOLEAN inParameterTakesPrecedence) {
    parameterTakesPrecedence = inParameterTakesPrecedence;
  }

  public IFCBOOLEAN getParameterTakesPrecedence() {
    return parameterTakesPrecedence;
  }


  public void setSizeable(IFCBOOLEAN inSizeable) {
    sizeable = inSizeable;
  }

  public IFCBOOLEAN getSizeable() {
    return sizeable;
  }


  // ------------------ Protected data ------------------

  protected IFCWINDOWSTYLECONSTRUCTIONENUM constructionType;
  protected IFCWINDOWSTYLEOPERATIONENUM operationType;
  protected IFCBOOLEAN parameterTakesPrecedence;
  protected IFCBOOLEAN sizeable;
}
