package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Define a general constraint to the construction project or specified element. Possible
 * constraints are:&lt;UL&gt;&lt;BR&gt;&lt;LI&gt;expected dimensions and location of an element within the layout&lt;/LI&gt;&lt;BR&gt;&lt;LI&gt;expected equipment requirements like electrical power
 * or sanitary&lt;/LI&gt;&lt;BR&gt;&lt;LI&gt;expected contents of room (e.g. bathroom shall contain bathtub)&lt;/LI&gt;&lt;BR&gt;&lt;LI&gt;expected costs, need for a BOQ item&lt;/LI&gt;&lt;BR&gt;&lt;LI&gt;expected parameters of a physical
 * property (e.g. insulation value U of a wall)&lt;/LI&gt;&lt;BR&gt;&lt;LI&gt;expected output e.g. from used IfcSpace&lt;/LI&gt;&lt;/UL&gt;
 * General constraints can be combined by logical aggregation. The origin of the constraint can be included directly into
 * the IfcConstraint object.
 */
public class IFCCONSTRAINT extends SuperRoot
{
  protected IFCLABEL name;
  protected IFCTEXT description;
  protected IFCCONSTRAINTENUM constraintGrade;
  protected IFCLABEL constraintSource;
  protected IFCACTORSELECT creatingActor;
  protected IFCDATETIMESELECT creationTime;
  protected IFCLABEL userDefinedGrade;
  /**
   * These six relationship vectors start as null, not empty. The constructor and setAllAttributes
   * never touch them, so only their own setters fill them, and readers must allow for null.
   */
  protected IFCCONSTRAINTCLASSIFICATIONRELATIONSHIP_VECTOR classifiedAs = null;
  protected IFCCONSTRAINTRELATIONSHIP_VECTOR relatesConstraints = null;
  protected IFCCONSTRAINTRELATIONSHIP_VECTOR isRelatedWith = null;
  protected IFCPROPERTYCONSTRAINTRELATIONSHIP_VECTOR propertiesForConstraint = null;
  protected IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR aggregates = null;
  protected IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR isAggregatedIn = null;

  public IFCCONSTRAINT ()
  { }

  /**
   * Sets only the seven stored attributes. The relationship vectors keep their null defaults.
   */
  public IFCCONSTRAINT (IFCLABEL nameIn,
                        IFCTEXT descriptionIn,
                        IFCCONSTRAINTENUM constraintGradeIn,
                        IFCLABEL constraintSourceIn,
                        IFCACTORSELECT creatingActorIn,
                        IFCDATETIMESELECT creationTimeIn,
                        IFCLABEL userDefinedGradeIn)
  {
    setName(nameIn);
    setDescription(descriptionIn);
    setConstraintGrade(constraintGradeIn);
    setConstraintSource(constraintSourceIn);
    setCreatingActor(creatingActorIn);
    setCreationTime(creationTimeIn);
    setUserDefinedGrade(userDefinedGradeIn);
  }

  /**
   * Reads only positions 0 to 6, from name to userDefinedGrade. Any further entries, such as the
   * relationship vectors from getAllAttributes, are ignored, and a list shorter than seven throws
   * IndexOutOfBoundsException.
   */
  @Override
  public void setAllAttributes (List vals)
  {
    setName((IFCLABEL)vals.get(0));
    setDescription((IFCTEXT)vals.get(1));
    setConstraintGrade((IFCCONSTRAINTENUM)vals.get(2));
    setConstraintSource((IFCLABEL)vals.get(3));
    setCreatingActor((IFCACTORSELECT)vals.get(4));
    setCreationTime((IFCDATETIMESELECT)vals.get(5));
    setUserDefinedGrade((IFCLABEL)vals.get(6));
  }


  /**
   * Returns thirteen entries: the seven stored attributes in setAllAttributes order, then the six
   * relationship vectors. The first seven positions line up with setAllAttributes, and any of the
   * last six may be null.
   */
  @Override
  public List getAllAttributes ()
  {
    ArrayList al = new ArrayList();
    al.add(getName());
    al.add(getDescription());
    al.add(getConstraintGrade());
    al.add(getConstraintSource());
    al.add(getCreatingActor());
    al.add(getCreationTime());
    al.add(getUserDefinedGrade());
    al.add(getClassifiedAs());
    al.add(getRelatesConstraints());
    al.add(getIsRelatedWith());
    al.add(getPropertiesForConstraint());
    al.add(getAggregates());
    al.add(getIsAggregatedIn());
    return al;
  }

  /**
   * Name of the constraint defining e.g. a dimension, an equipment requirement, the
   * contents of a room, expected cost, a physical property or the control of an IfcSpace
   * result.
   */
  public void setName (IFCLABEL nameIn)
  {
    name = nameIn;
  }

  /**
   * Name of the constraint defining e.g. a dimension, an equipment requirement, the
   * contents of a room, expected cost, a physical property or the control of an IfcSpace
   * result.
   */
  public IFCLABEL getName ()
  {
    return name;
  }

  /**
   * Additional description of the constraint.
   */
  public void setDescription (IFCTEXT descriptionIn)
  {
    description = descriptionIn;
  }

  /**
   * Additional description of the constraint.
   */
  public IFCTEXT getDescription ()
  {
    return description;
  }

  /**
   * Type of constraint as given by the IfcConstraintEnum. Note if set to user defined,
   * then the type is defined in IfcConstraint.UserDefinedGrade.
   */
  public void setConstraintGrade (IFCCONSTRAINTENUM constraintGradeIn)
  {
    // Stored as given. Nothing here checks that userDefinedGrade is filled when the grade is
    // USERDEFINED, or empty otherwise.
    constraintGrade = constraintGradeIn;
  }

  /**
   * Type of constraint as given by the IfcConstraintEnum. Note if set to user defined,
   * then the type is defined in IfcConstraint.UserDefinedGrade.
   */
  public IFCCONSTRAINTENUM getConstraintGrade ()
  {
    return constraintGrade;
  }

  /**
   * Organization or client for which the constraint is defined.
   */
  public void setConstraintSource (IFCLABEL constraintSourceIn)
  {
    constraintSource = constraintSourceIn;
  }

  /**
   * Organization or client for which the constraint is defined.
   */
  public IFCLABEL getConstraintSource ()
  {
    return constraintSource;
  }

  /**
   * Originator for the creation of the given constraint.
   */
  public void setCreatingActor (IFCACTORSELECT creatingActorIn)
  {
    creatingActor = creatingActorIn;
  }

  /**
   * Originator for the creation of the given constraint.
   */
  public IFCACTORSELECT getCreatingActor ()
  {
    return creatingActor;
  }

  /**
   * Time of creation for the given constraint.
   */
  public void setCreationTime (IFCDATETIMESELECT creationTimeIn)
  {
    creationTime = creationTimeIn;
  }

  /**
   * Time of creation for the given constraint.
   */
  public IFCDATETIMESELECT getCreationTime ()
  {
    return creationTime;
  }

  /**
   * Type of constraint, in case that IfcConstraint.ConstraintGrade is set to user
   * defined.
   */
  public void setUserDefinedGrade (IFCLABEL userDefinedGradeIn)
  {
    // Stored independently of constraintGrade. A value here is kept even when the grade is not
    // USERDEFINED.
    userDefinedGrade = userDefinedGradeIn;
  }

  /**
   * Type of constraint, in case that IfcConstraint.ConstraintGrade is set to user
   * defined.
   */
  public IFCLABEL getUserDefinedGrade ()
  {
    return userDefinedGrade;
  }

  /**
   * The vector reference is stored as passed, so later changes to that vector show through this
   * object.
   */
  public void setClassifiedAs (IFCCONSTRAINTCLASSIFICATIONRELATIONSHIP_VECTOR classifiedAsIn)
  {
    classifiedAs = classifiedAsIn;
  }

  public IFCCONSTRAINTCLASSIFICATIONRELATIONSHIP_VECTOR getClassifiedAs ()
  {
    return classifiedAs;
  }

  public void setRelatesConstraints (IFCCONSTRAINTRELATIONSHIP_VECTOR relatesConstraintsIn)
  {
    relatesConstraints = relatesConstraintsIn;
  }

  public IFCCONSTRAINTRELATIONSHIP_VECTOR getRelatesConstraints ()
  {
    return relatesConstraints;
  }

  public void setIsRelatedWith (IFCCONSTRAINTRELATIONSHIP_VECTOR isRelatedWithIn)
  {
    isRelatedWith = isRelatedWithIn;
  }

  public IFCCONSTRAINTRELATIONSHIP_VECTOR getIsRelatedWith ()
  {
    return isRelatedWith;
  }

  public void setPropertiesForConstraint (IFCPROPERTYCONSTRAINTRELATIONSHIP_VECTOR propertiesForConstraintIn)
  {
    propertiesForConstraint = propertiesForConstraintIn;
  }

  public IFCPROPERTYCONSTRAINTRELATIONSHIP_VECTOR getPropertiesForConstraint ()
  {
    return propertiesForConstraint;
  }

  public void setAggregates (IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR aggregatesIn)
  {
    aggregates = aggregatesIn;
  }

  public IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR getAggregates ()
  {
    return aggregates;
  }

  public void setIsAggregatedIn (IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR isAggregatedInIn)
  {
    isAggregatedIn = isAggregatedInIn;
  }

  public IFCCONSTRAINTAGGREGATIONRELATIONSHIP_VECTOR getIsAggregatedIn ()
  {
    return isAggregatedIn;
  }

}
