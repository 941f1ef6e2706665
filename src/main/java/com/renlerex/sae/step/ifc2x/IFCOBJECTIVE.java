/*
 * Objective constraint record: seven constraint attributes inherited from IFCCONSTRAINT plus
 * benchmark and result metrics, an objective qualifier and a qualifier label. The full constructor
 * and setAllAttributes assign the same eleven values in the same order. getAllAttributes returns
 * them followed by six further inherited values. Unlike the object types in this package, it has
 * no global id or owner history, so its attribute list starts with the name.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOBJECTIVE
    extends IFCCONSTRAINT
{
    protected IFCMETRIC benchmarkValues;

    protected IFCMETRIC resultValues;

    /**
     * Holds an IFCOBJECTIVEENUM value. userDefinedQualifier is a separate field and nothing here
     * links the two, so choosing USERDEFINED neither requires nor fills that label.
     */
    protected IFCOBJECTIVEENUM objectiveQualifier;

    protected IFCLABEL userDefinedQualifier;

    public IFCOBJECTIVE()
    {
        super();
    }

    public IFCOBJECTIVE(IFCLABEL name, IFCTEXT description, IFCCONSTRAINTENUM constraintGrade,
            IFCLABEL constraintSource, IFCACTORSELECT creatingActor, IFCDATETIMESELECT creationTime,
            IFCLABEL userDefinedGrade, IFCMETRIC benchmarkValues, IFCMETRIC resultValues,
            IFCOBJECTIVEENUM objectiveQualifier, IFCLABEL userDefinedQualifier)
    {
        super();
        setName(name);
        setDescription(description);
        setConstraintGrade(constraintGrade);
        setConstraintSource(constraintSource);
        setCreatingActor(creatingActor);
        setCreationTime(creationTime);
        setUserDefinedGrade(userDefinedGrade);
        setBenchmarkValues(benchmarkValues);
        setResultValues(resultValues);
        setObjectiveQualifier(objectiveQualifier);
        setUserDefinedQualifier(userDefinedQualifier);
    }

    /**
     * Index 4 is cast to IFCACTORSELECT and index 5 to IFCDATETIMESELECT, so those slots accept
     * any implementation of those types. All eleven positions must be present, or get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setAllAttributes(List atrs)
    {
        setName((IFCLABEL) atrs.get(0));
        setDescription((IFCTEXT) atrs.get(1));
        setConstraintGrade((IFCCONSTRAINTENUM) atrs.get(2));
        setConstraintSource((IFCLABEL) atrs.get(3));
        setCreatingActor((IFCACTORSELECT) atrs.get(4));
        setCreationTime((IFCDATETIMESELECT) atrs.get(5));
        setUserDefinedGrade((IFCLABEL) atrs.get(6));
        setBenchmarkValues((IFCMETRIC) atrs.get(7));
        setResultValues((IFCMETRIC) atrs.get(8));
        setObjectiveQualifier((IFCOBJECTIVEENUM) atrs.get(9));
        setUserDefinedQualifier((IFCLABEL) atrs.get(10));
    }

    /**
     * Yields 17 entries: 0 to 10 mirror setAllAttributes, and 11 to 16 are inherited values that
     * setAllAttributes never reads back.
     */
    @Override
    public List getAllAttributes()
    {
        ArrayList atrs = new ArrayList();
        atrs.add(getName());
        atrs.add(getDescription());
        atrs.add(getConstraintGrade());
        atrs.add(getConstraintSource());
        atrs.add(getCreatingActor());
        atrs.add(getCreationTime());
        atrs.add(getUserDefinedGrade());
        atrs.add(getBenchmarkValues());
        atrs.add(getResultValues());
        atrs.add(getObjectiveQualifier());
        atrs.add(getUserDefinedQualifier());
        atrs.add(getClassifiedAs());
        atrs.add(getRelatesConstraints());
        atrs.add(getIsRelatedWith());
        atrs.add(getPropertiesForConstraint());
        atrs.add(getAggregates());
        atrs.add(getIsAggregatedIn());
        return atrs;
    }

    public IFCMETRIC getBenchmarkValues()
    {
        return benchmarkValues;
    }

    public void setBenchmarkValues(IFCMETRIC benchmarkValues)
    {
        this.benchmarkValues = benchmarkValues;
    }

    public IFCMETRIC getResultValues()
    {
        return resultValues;
    }

    public void setResultValues(IFCMETRIC resultValues)
    {
        this.resultValues = resultValues;
    }

    public IFCOBJECTIVEENUM getObjectiveQualifier()
    {
        return objectiveQualifier;
    }

    public void setObjectiveQualifier(IFCOBJECTIVEENUM objectiveQualifier)
    {
        this.objectiveQualifier = objectiveQualifier;
    }

    public IFCLABEL getUserDefinedQualifier()
    {
        return userDefinedQualifier;
    }

    public void setUserDefinedQualifier(IFCLABEL userDefinedQualifier)
    {
        this.userDefinedQualifier = userDefinedQualifier;
    }
}
