/*
 * Extends a constraint with benchmark constraints, a logical aggregator, an objective qualifier
 * and a free-text qualifier label. The all-fields constructor and setAllAttributes fill the same
 * eleven attributes in the same order, seven of them through inherited constraint setters.
 * getAllAttributes returns those eleven and then two lists from inherited getters, so its
 * positions line up with setAllAttributes only for indices 0 to 10.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCOBJECTIVE extends IFCCONSTRAINT {

    /**
     * This is a direct attribute rather than an inverse one, yet it still starts null, and its
     * getter hides that as an empty list.
     */
    protected List<IFCCONSTRAINT> benchmarkValues = null;

    protected IFCLOGICALOPERATORENUM logicalAggregator;

    protected IFCOBJECTIVEENUM objectiveQualifier;

    protected IFCLABEL userDefinedQualifier;

    public IFCOBJECTIVE() {
        super();
    }

    /**
     * Constructor with all fields.
     **/
    public IFCOBJECTIVE(IFCLABEL p_name, IFCTEXT p_description, IFCCONSTRAINTENUM p_constraintGrade,
            IFCLABEL p_constraintSource, IFCACTORSELECT p_creatingActor, IFCDATETIME p_creationTime,
            IFCLABEL p_userDefinedGrade, List<IFCCONSTRAINT> p_benchmarkValues,
            IFCLOGICALOPERATORENUM p_logicalAggregator, IFCOBJECTIVEENUM p_objectiveQualifier,
            IFCLABEL p_userDefinedQualifier) {
        setName(p_name);
        setDescription(p_description);
        setConstraintGrade(p_constraintGrade);
        setConstraintSource(p_constraintSource);
        setCreatingActor(p_creatingActor);
        setCreationTime(p_creationTime);
        setUserDefinedGrade(p_userDefinedGrade);
        setBenchmarkValues(p_benchmarkValues);
        setLogicalAggregator(p_logicalAggregator);
        setObjectiveQualifier(p_objectiveQualifier);
        setUserDefinedQualifier(p_userDefinedQualifier);
    }

    @Override
    public void setAllAttributes(@SuppressWarnings("rawtypes") List p_in) {
        // Reads indices 0 to 10 in the constructor's order; a list of fewer than eleven entries
        // throws IndexOutOfBoundsException, and a mistyped entry throws ClassCastException after
        // the earlier setters have already changed the object.
        setName((IFCLABEL) p_in.get(0));
        setDescription((IFCTEXT) p_in.get(1));
        setConstraintGrade((IFCCONSTRAINTENUM) p_in.get(2));
        setConstraintSource((IFCLABEL) p_in.get(3));
        setCreatingActor((IFCACTORSELECT) p_in.get(4));
        setCreationTime((IFCDATETIME) p_in.get(5));
        setUserDefinedGrade((IFCLABEL) p_in.get(6));
        // The cast to List<IFCCONSTRAINT> does not check each element, so a list holding other
        // types is accepted here and fails only when one of its elements is later read as a
        // constraint.
        setBenchmarkValues((List<IFCCONSTRAINT>) p_in.get(7));
        setLogicalAggregator((IFCLOGICALOPERATORENUM) p_in.get(8));
        setObjectiveQualifier((IFCOBJECTIVEENUM) p_in.get(9));
        setUserDefinedQualifier((IFCLABEL) p_in.get(10));
    }

    @SuppressWarnings({
        "rawtypes", "unchecked"
    })
    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getName());
        attrs.add(getDescription());
        attrs.add(getConstraintGrade());
        attrs.add(getConstraintSource());
        attrs.add(getCreatingActor());
        attrs.add(getCreationTime());
        attrs.add(getUserDefinedGrade());
        // Index 7 is the stored list or an empty immutable list, never null, so feeding this list
        // back into setAllAttributes stores an empty list where there was null.
        attrs.add(getBenchmarkValues());
        attrs.add(getLogicalAggregator());
        attrs.add(getObjectiveQualifier());
        attrs.add(getUserDefinedQualifier());
        // Indices 11 and 12 come from inherited getters, and setAllAttributes does not read them
        // back.
        attrs.add(getHasExternalReferences());
        attrs.add(getPropertiesForConstraint());
        return attrs;
    }

    /**
     * Set attribute value for the BenchmarkValues
     **/
    public void setBenchmarkValues(List<IFCCONSTRAINT> benchmarkValues) {
        this.benchmarkValues = benchmarkValues;
    }

    /**
     * Get attribute value for the BenchmarkValues
     **/
    public List<IFCCONSTRAINT> getBenchmarkValues() {
        if (benchmarkValues == null) {
            return Collections.emptyList();
        } else {
            return benchmarkValues;
        }
    }

    /**
     * Set attribute value for the LogicalAggregator
     **/
    public void setLogicalAggregator(IFCLOGICALOPERATORENUM logicalAggregator) {
        this.logicalAggregator = logicalAggregator;
    }

    /**
     * Get attribute value for the LogicalAggregator
     **/
    public IFCLOGICALOPERATORENUM getLogicalAggregator() {
        return logicalAggregator;
    }

    /**
     * Set attribute value for the ObjectiveQualifier
     **/
    public void setObjectiveQualifier(IFCOBJECTIVEENUM objectiveQualifier) {
        this.objectiveQualifier = objectiveQualifier;
    }

    /**
     * Get attribute value for the ObjectiveQualifier
     **/
    public IFCOBJECTIVEENUM getObjectiveQualifier() {
        return objectiveQualifier;
    }

    /**
     * Set attribute value for the UserDefinedQualifier
     **/
    public void setUserDefinedQualifier(IFCLABEL userDefinedQualifier) {
        this.userDefinedQualifier = userDefinedQualifier;
    }

    /**
     * Get attribute value for the UserDefinedQualifier
     **/
    public IFCLABEL getUserDefinedQualifier() {
        return userDefinedQualifier;
    }
}
