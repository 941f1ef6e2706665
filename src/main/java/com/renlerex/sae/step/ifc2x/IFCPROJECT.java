package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * representationContexts starts as an empty vector, so its getter returns a non-null value until
 * the setter is given null.
 */
public class IFCPROJECT extends IFCOBJECT {
  /**
   *
   *  A human-readable label, that may be used within the user interface when identifying this
   *  project.
   *
   *
   */

  protected IFCLABEL longName;

  /**
   *
   *  The phase or stage within a known life cycle scheme to which this project applies.
   *
   *
   */

  protected IFCLABEL phase;

  /**
   *
   *  The geometric representation contexts that is applicable within the project.
   *
   *
   */

  protected IFCREPRESENTATIONCONTEXT_VECTOR representationContexts
    = new IFCREPRESENTATIONCONTEXT_VECTOR();

  /**
   *
   *  The unit of measure assigned to this project.
   *
   *
   */

  protected IFCUNITASSIGNMENT unitsInContext;

  public IFCPROJECT() {
  }

  /**
   * Constructor for the IFCPROJECT object
   */
  public IFCPROJECT(IFCGLOBALLYUNIQUEID globalId_,
                    IFCOWNERHISTORY ownerHistory_, IFCLABEL name_,
                    IFCTEXT description_, IFCLABEL objectType_,
                    IFCLABEL longName_, IFCLABEL phase_,
                    IFCREPRESENTATIONCONTEXT_VECTOR
                    representationContexts_,
                    IFCUNITASSIGNMENT unitsInContext_) {
    setGlobalId(globalId_);
    setOwnerHistory(ownerHistory_);
    setName(name_);
    setDescription(description_);
    setObjectType(objectType_);
    setLongName(longName_);
    setPhase(phase_);
    setRepresentationContexts(representationContexts_);
    setUnitsInContext(unitsInContext_);
  }

  /**
   * Reads only the nine explicit attributes, at indices 0 to 8: the five inherited ones, then
   * longName (5), phase (6), representationContexts (7) and unitsInContext (8).
   */
  public void setAllAttributes(List pInput) {
    setGlobalId((IFCGLOBALLYUNIQUEID)pInput.get(0));
    setOwnerHistory((IFCOWNERHISTORY)pInput.get(1));
    setName((IFCLABEL)pInput.get(2));
    setDescription((IFCTEXT)pInput.get(3));
    setObjectType((IFCLABEL)pInput.get(4));
    setLongName((IFCLABEL)pInput.get(5));
    setPhase((IFCLABEL)pInput.get(6));
    setRepresentationContexts((IFCREPRESENTATIONCONTEXT_VECTOR)
                              pInput.get(7));
    setUnitsInContext((IFCUNITASSIGNMENT)pInput.get(8));
  }

  /**
   * Returns 14 entries. Indices 0 to 8 mirror setAllAttributes. Indices 9 to 13 are the inherited
   * inverse relations, which setAllAttributes never reads back, so they must stay after the
   * explicit attributes.
   */
  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getGlobalId());
    newInstanceList.add(getOwnerHistory());
    newInstanceList.add(getName());
    newInstanceList.add(getDescription());
    newInstanceList.add(getObjectType());
    newInstanceList.add(getLongName());
    newInstanceList.add(getPhase());
    newInstanceList.add(getRepresentationContexts());
    newInstanceList.add(getUnitsInContext());
    newInstanceList.add(getHasAssignments());
    newInstanceList.add(getIsDecomposedBy());
    newInstanceList.add(getDecomposes());
    newInstanceList.add(getHasAssociations());
    newInstanceList.add(getIsDefinedBy());
    return newInstanceList;
  }

  public void setLongName(IFCLABEL longName_) {
    longName = longName_;
  }

  /**
   *
   *  A human-readable label, that may be used within the user interface when identifying this
   *  project.
   *
   *
   */

  public IFCLABEL getLongName() {
    return longName;
  }

  public void setPhase(IFCLABEL phase_) {
    phase = phase_;
  }

  /**
   *
   *  The phase or stage within a known life cycle scheme to which this project applies.
   *
   *
   */

  public IFCLABEL getPhase() {
    return phase;
  }

  public void setRepresentationContexts(IFCREPRESENTATIONCONTEXT_VECTOR
                                        representationContexts_) {
    // Replaces the initial empty vector rather than adding to it. Passing null leaves the getter
    // returning null.
    representationContexts = representationContexts_;
  }

  /**
   *
   *  The geometric representation contexts that is applicable within the project.
   *
   *
   */

  public IFCREPRESENTATIONCONTEXT_VECTOR getRepresentationContexts() {
    return representationContexts;
  }

  public void setUnitsInContext(IFCUNITASSIGNMENT unitsInContext_) {
    unitsInContext = unitsInContext_;
  }

  /**
   *
   *  The unit of measure assigned to this project.
   *
   *
   */

  public IFCUNITASSIGNMENT getUnitsInContext() {
    return unitsInContext;
  }
}
