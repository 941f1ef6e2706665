package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * The relationship that associates a classification notation from external classification or classification code to an IfcConstraint.
 */
public class IFCCONSTRAINTCLASSIFICATIONRELATIONSHIP extends SuperRoot
{
  protected IFCCONSTRAINT classifiedConstraint;
  /**
   * Starts as an empty vector, but the constructor and setAllAttributes overwrite it with the
   * value they receive, including null.
   */
  protected IFCCLASSIFICATIONNOTATIONSELECT_VECTOR relatedClassifications = new IFCCLASSIFICATIONNOTATIONSELECT_VECTOR();

  public IFCCONSTRAINTCLASSIFICATIONRELATIONSHIP ()
  { }

  public IFCCONSTRAINTCLASSIFICATIONRELATIONSHIP (IFCCONSTRAINT classifiedConstraintIn,
                                                  IFCCLASSIFICATIONNOTATIONSELECT_VECTOR relatedClassificationsIn)
  {
    setClassifiedConstraint(classifiedConstraintIn);
    setRelatedClassifications(relatedClassificationsIn);
  }

  /**
   * Reads two positions: the classified constraint, then the classifications. A shorter list
   * throws IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException.
   */
  @Override
  public void setAllAttributes (List vals)
  {
    setClassifiedConstraint((IFCCONSTRAINT)vals.get(0));
    setRelatedClassifications((IFCCLASSIFICATIONNOTATIONSELECT_VECTOR)vals.get(1));
  }


  /**
   * Returns the two values in the order setAllAttributes reads them, so the list can be passed
   * back in.
   */
  @Override
  public List getAllAttributes ()
  {
    ArrayList al = new ArrayList();
    al.add(getClassifiedConstraint());
    al.add(getRelatedClassifications());
    return al;
  }

  /**
   * Reference to the constraint to which the set of classifications are being assigned.
   */
  public void setClassifiedConstraint (IFCCONSTRAINT classifiedConstraintIn)
  {
    classifiedConstraint = classifiedConstraintIn;
  }

  /**
   * Reference to the constraint to which the set of classifications are being assigned.
   */
  public IFCCONSTRAINT getClassifiedConstraint ()
  {
    return classifiedConstraint;
  }

  /**
   * The set of classifications that are being assigned to the constraint.
   */
  public void setRelatedClassifications (IFCCLASSIFICATIONNOTATIONSELECT_VECTOR relatedClassificationsIn)
  {
    // The vector reference is stored as passed, so changes the caller makes afterwards show
    // through.
    relatedClassifications = relatedClassificationsIn;
  }

  /**
   * The set of classifications that are being assigned to the constraint.
   */
  public IFCCLASSIFICATIONNOTATIONSELECT_VECTOR getRelatedClassifications ()
  {
    return relatedClassifications;
  }

}
