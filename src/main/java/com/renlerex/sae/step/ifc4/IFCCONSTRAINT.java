package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IfcConstraint specifies the constraints to be imposed on the objects to be constructed,
 * such as required time of finish, cost limit and the like.
 */
public class IFCCONSTRAINT extends SuperRoot implements IFCRESOURCEOBJECTSELECT {

  /**
   * Defines the name to be assigned to the constraint.
   */
  protected IFCLABEL name;
  /**
   * Description to be assigned to the constraint.
   */
  protected IFCTEXT description;
  /**
   * Grade level of constraint, defined as enumeration (e.g. representing how important this
   * constraint is interpreted).
   */
  protected IFCCONSTRAINTENUM constraintGrade;
  /**
   * Origin of the constraint. It specifies the party which warrants the constraint, e.g. the
   * party who has requested the constraint.
   */
  protected IFCLABEL constraintSource;
  /**
   * The actor responsible for or requesting the creation of the constraint, if known.
   */
  protected IFCACTORSELECT creatingActor;
  /**
   * The time of creation of the constraint, if known.
   */
  protected IFCDATETIME creationTime;
  /**
   * User defined label for the grade of constraint (e.g. representing how important this
   * constraint is interpreted, see ENUM constraintGrade field).
   */
  protected IFCLABEL userDefinedGrade;
  /**
   * Set of references for externally maintained document or other external information,
   * which is associated with the constraint.
   */
  protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences = null;
  /**
   * Resource properties holding certain resource specific attributes.
   */
  protected List<IFCRESOURCECONSTRAINTRELATIONSHIP> propertiesForConstraint = null;

  /**
   * Leaves every attribute null and both relationship lists unset. setAllAttributes can fill the
   * attributes afterwards.
   */
  public IFCCONSTRAINT() {
  }

  /**
   * Takes only the seven plain attributes. The two relationship lists stay unset and must be given
   * through their own setters.
   */
  public IFCCONSTRAINT(
      IFCLABEL name,
      IFCTEXT description,
      IFCCONSTRAINTENUM constraintGrade,
      IFCLABEL constraintSource,
      IFCACTORSELECT creatingActor,
      IFCDATETIME creationTime,
      IFCLABEL userDefinedGrade) {
    setName(name);
    setDescription(description);
    setConstraintGrade(constraintGrade);
    setConstraintSource(constraintSource);
    setCreatingActor(creatingActor);
    setCreationTime(creationTime);
    setUserDefinedGrade(userDefinedGrade);
  }

  @Override
  public void setAllAttributes(List list) {
    // Reads positions 0 to 6 only. The lists that getAllAttributes appends at positions 7 and 8
    // are not read back here, so they must be set with their own setters.
    setName((IFCLABEL) list.get(0));
    setDescription((IFCTEXT) list.get(1));
    setConstraintGrade((IFCCONSTRAINTENUM) list.get(2));
    setConstraintSource((IFCLABEL) list.get(3));
    setCreatingActor((IFCACTORSELECT) list.get(4));
    setCreationTime((IFCDATETIME) list.get(5));
    setUserDefinedGrade((IFCLABEL) list.get(6));
  }

  @Override
  public List getAllAttributes() {
    // The first seven entries match setAllAttributes position for position. Entries 7 and 8 are
    // the relationship lists, and they are never null here because their getters substitute an
    // empty list.
    List result = new ArrayList();
    result.add(getName());
    result.add(getDescription());
    result.add(getConstraintGrade());
    result.add(getConstraintSource());
    result.add(getCreatingActor());
    result.add(getCreationTime());
    result.add(getUserDefinedGrade());
    result.add(getHasExternalReferences());
    result.add(getPropertiesForConstraint());
    return result;
  }

  /**
   * Defines the name to be assigned to the constraint.
   */
  public void setName(IFCLABEL name) {
    this.name = name;
  }

  /**
   * Defines the name to be assigned to the constraint.
   */
  public IFCLABEL getName() {
    return name;
  }

  /**
   * Description to be assigned to the constraint.
   */
  public void setDescription(IFCTEXT description) {
    this.description = description;
  }

  /**
   * Description to be assigned to the constraint.
   */
  public IFCTEXT getDescription() {
    return description;
  }

  /**
   * Grade level of constraint, defined as enumeration (e.g. representing how important this
   * constraint is interpreted).
   */
  public void setConstraintGrade(IFCCONSTRAINTENUM constraintGrade) {
    this.constraintGrade = constraintGrade;
  }

  /**
   * Grade level of constraint, defined as enumeration (e.g. representing how important this
   * constraint is interpreted).
   */
  public IFCCONSTRAINTENUM getConstraintGrade() {
    return constraintGrade;
  }

  /**
   * Origin of the constraint. It specifies the party which warrants the constraint, e.g. the
   * party who has requested the constraint.
   */
  public void setConstraintSource(IFCLABEL constraintSource) {
    this.constraintSource = constraintSource;
  }

  /**
   * Origin of the constraint. It specifies the party which warrants the constraint, e.g. the
   * party who has requested the constraint.
   */
  public IFCLABEL getConstraintSource() {
    return constraintSource;
  }

  /**
   * The actor responsible for or requesting the creation of the constraint, if known.
   */
  public void setCreatingActor(IFCACTORSELECT creatingActor) {
    this.creatingActor = creatingActor;
  }

  /**
   * The actor responsible for or requesting the creation of the constraint, if known.
   */
  public IFCACTORSELECT getCreatingActor() {
    return creatingActor;
  }

  /**
   * The time of creation of the constraint, if known.
   */
  public void setCreationTime(IFCDATETIME creationTime) {
    this.creationTime = creationTime;
  }

  /**
   * The time of creation of the constraint, if known.
   */
  public IFCDATETIME getCreationTime() {
    return creationTime;
  }

  /**
   * User defined label for the grade of constraint (e.g. representing how important this
   * constraint is interpreted, see ENUM constraintGrade field).
   */
  public void setUserDefinedGrade(IFCLABEL userDefinedGrade) {
    this.userDefinedGrade = userDefinedGrade;
  }

  /**
   * User defined label for the grade of constraint (e.g. representing how important this
   * constraint is interpreted, see ENUM constraintGrade field).
   */
  public IFCLABEL getUserDefinedGrade() {
    return userDefinedGrade;
  }

  /**
   * Set of references for externally maintained document or other external information,
   * which is associated with the constraint.
   */
  public void setHasExternalReferences(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReferences) {
    // Stores the given list itself without a copy, so later changes to that list show through the
    // getter. Passing null brings back the empty-list default.
    this.hasExternalReferences = hasExternalReferences;
  }

  /**
   * Set of references for externally maintained document or other external information,
   * which is associated with the constraint. Never null; an empty list when not set.
   */
  public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReferences() {
    // Collections.emptyList() is immutable. If nothing was set, adding to the returned list throws
    // UnsupportedOperationException, so set a list first.
    if (hasExternalReferences == null) {
      return Collections.emptyList();
    }
    return hasExternalReferences;
  }

  /**
   * Resource properties holding certain resource specific attributes.
   */
  public void setPropertiesForConstraint(List<IFCRESOURCECONSTRAINTRELATIONSHIP> propertiesForConstraint) {
    // As with setHasExternalReferences, the list is held by reference, and null restores the empty
    // default.
    this.propertiesForConstraint = propertiesForConstraint;
  }

  /**
   * Resource properties holding certain resource specific attributes. Never null; an empty
   * list when not set.
   */
  public List<IFCRESOURCECONSTRAINTRELATIONSHIP> getPropertiesForConstraint() {
    // Has the same immutable empty default as getHasExternalReferences.
    if (propertiesForConstraint == null) {
      return Collections.emptyList();
    }
    return propertiesForConstraint;
  }
}
