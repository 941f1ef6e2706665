package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a logical aggregation relationship for sets of individual constraints.
 * The relationship is intended to bind sets of constraints for performing logical AND
 * and logical OR operations. The logical aggregator (BOOLEANAND or BOOLEANOR) defines
 * the logical operator for resolving the aggregated constraint.
 */
public class IFCCONSTRAINTAGGREGATIONRELATIONSHIP extends SuperRoot
{
  protected IFCLABEL name;
  protected IFCTEXT description;
  protected IFCCONSTRAINT relatingConstraint;
  /**
   * Starts as an empty vector, but the constructor and setAllAttributes replace it with whatever
   * they are given, including null. Readers should not assume it is non-null.
   */
  protected IFCCONSTRAINT_VECTOR relatedConstraints = new IFCCONSTRAINT_VECTOR();
  protected IFCLOGICALOPERATORENUM logicalAggregator;

  public IFCCONSTRAINTAGGREGATIONRELATIONSHIP ()
  { }

  /**
   * Every argument goes through its setter unchecked, so null is stored as null.
   */
  public IFCCONSTRAINTAGGREGATIONRELATIONSHIP (IFCLABEL nameIn,
                                               IFCTEXT descriptionIn,
                                               IFCCONSTRAINT relatingConstraintIn,
                                               IFCCONSTRAINT_VECTOR relatedConstraintsIn,
                                               IFCLOGICALOPERATORENUM logicalAggregatorIn)
  {
    setName(nameIn);
    setDescription(descriptionIn);
    setRelatingConstraint(relatingConstraintIn);
    setRelatedConstraints(relatedConstraintsIn);
    setLogicalAggregator(logicalAggregatorIn);
  }

  /**
   * Reads five positions in this order: name, description, relating constraint, related
   * constraints, then the logical aggregator. A shorter list throws IndexOutOfBoundsException, and
   * a wrongly typed entry throws ClassCastException.
   */
  @Override
  public void setAllAttributes (List vals)
  {
    setName((IFCLABEL)vals.get(0));
    setDescription((IFCTEXT)vals.get(1));
    setRelatingConstraint((IFCCONSTRAINT)vals.get(2));
    setRelatedConstraints((IFCCONSTRAINT_VECTOR)vals.get(3));
    setLogicalAggregator((IFCLOGICALOPERATORENUM)vals.get(4));
  }


  /**
   * Returns the same five values in the order setAllAttributes reads them, so the list
   * round-trips.
   */
  @Override
  public List getAllAttributes ()
  {
    ArrayList al = new ArrayList();
    al.add(getName());
    al.add(getDescription());
    al.add(getRelatingConstraint());
    al.add(getRelatedConstraints());
    al.add(getLogicalAggregator());
    return al;
  }

  /**
   * Optional name of the aggregation relationship.
   */
  public void setName (IFCLABEL nameIn)
  {
    name = nameIn;
  }

  /**
   * Optional name of the aggregation relationship.
   */
  public IFCLABEL getName ()
  {
    return name;
  }

  /**
   * Optional description of the aggregation relationship.
   */
  public void setDescription (IFCTEXT descriptionIn)
  {
    description = descriptionIn;
  }

  /**
   * Optional description of the aggregation relationship.
   */
  public IFCTEXT getDescription ()
  {
    return description;
  }

  /**
   * Reference for the relating element of the logical aggregation relationship.
   */
  public void setRelatingConstraint (IFCCONSTRAINT relatingConstraintIn)
  {
    relatingConstraint = relatingConstraintIn;
  }

  /**
   * Reference for the relating element of the logical aggregation relationship.
   */
  public IFCCONSTRAINT getRelatingConstraint ()
  {
    return relatingConstraint;
  }

  /**
   * Reference for the related element(s) of the logical aggregation relationship.
   */
  public void setRelatedConstraints (IFCCONSTRAINT_VECTOR relatedConstraintsIn)
  {
    // The vector reference is kept as passed, not copied. Changes the caller makes afterwards are
    // seen here.
    relatedConstraints = relatedConstraintsIn;
  }

  /**
   * Reference for the related element(s) of the logical aggregation relationship.
   */
  public IFCCONSTRAINT_VECTOR getRelatedConstraints ()
  {
    return relatedConstraints;
  }

  /**
   * It defines the logical operator for resolving an IfcConstraintAggregationRelationship.
   */
  public void setLogicalAggregator (IFCLOGICALOPERATORENUM logicalAggregatorIn)
  {
    logicalAggregator = logicalAggregatorIn;
  }

  /**
   * It defines the logical operator for resolving an IfcConstraintAggregationRelationship.
   */
  public IFCLOGICALOPERATORENUM getLogicalAggregator ()
  {
    return logicalAggregator;
  }

}
