package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * A metric constraint is a constraint on the value asigned to a metric calculation,
 * indicating the evaluation grade of this value in terms of whether it meets the
 * constraint or not.
 *
 * NOTE	The following pattern is typical of a metric constraint:
 * IF	metric
 * LIMITS	low value, high value
 * TO	true value using true logic	;Necessity
 * TO	false value using false logic	;Possibility
 * TO	undefined value with certainty value	;Undeterminable
 * Example:
 * IF	Minimum 2 hour fire compartmentalization
 * LIMITS	pass, fail
 * TO	yes, no	;Necessity
 * TO	yes, no	;Possibility
 * NOTE	Normally pass = true and fail = false. This may be custom and need explanation.
 * Additionally, what is true or false  for necessity might be reversed for possibility. For example, necessity
 * might pass if there is more than 3cm between lines but possbility might pass only less than 3cm between
 * lines.
 */
public class IFCMETRIC
    extends IFCCONSTRAINT
{
    /**
     * Holds the four attributes this subclass adds after the seven it sets through the inherited
     * constraint setters.
     */
    protected IFCBENCHMARKENUM benchmark;
    protected IFCLABEL valueSource;
    protected IFCMETRICVALUESELECT dataValue;
    protected IFCREFERENCE referencePath;

    public IFCMETRIC()
    {
    }

    /**
     * Takes the eleven explicit attributes in the same order that setAllAttributes reads them by
     * index. The first seven belong to the constraint supertype.
     */
    public IFCMETRIC(
        IFCLABEL name,
        IFCTEXT description,
        IFCCONSTRAINTENUM constraintGrade,
        IFCLABEL constraintSource,
        IFCACTORSELECT creatingActor,
        IFCDATETIME creationTime,
        IFCLABEL userDefinedGrade,
        IFCBENCHMARKENUM benchmark,
        IFCLABEL valueSource,
        IFCMETRICVALUESELECT dataValue,
        IFCREFERENCE referencePath)
    {
        setName(name);
        setDescription(description);
        setConstraintGrade(constraintGrade);
        setConstraintSource(constraintSource);
        setCreatingActor(creatingActor);
        setCreationTime(creationTime);
        setUserDefinedGrade(userDefinedGrade);
        setBenchmark(benchmark);
        setValueSource(valueSource);
        setDataValue(dataValue);
        setReferencePath(referencePath);
    }

    /**
     * Indices 0 to 10 must follow the constructor order. A list with fewer than eleven entries
     * throws IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException.
     * Null entries pass to the setters unchanged.
     */
    @Override
    public void setAllAttributes(List lst)
    {
        setName((IFCLABEL) lst.get(0));
        setDescription((IFCTEXT) lst.get(1));
        setConstraintGrade((IFCCONSTRAINTENUM) lst.get(2));
        setConstraintSource((IFCLABEL) lst.get(3));
        setCreatingActor((IFCACTORSELECT) lst.get(4));
        setCreationTime((IFCDATETIME) lst.get(5));
        setUserDefinedGrade((IFCLABEL) lst.get(6));
        setBenchmark((IFCBENCHMARKENUM) lst.get(7));
        setValueSource((IFCLABEL) lst.get(8));
        setDataValue((IFCMETRICVALUESELECT) lst.get(9));
        setReferencePath((IFCREFERENCE) lst.get(10));
    }

    @Override
    public List getAllAttributes()
    {
        // The first eleven entries mirror setAllAttributes. The two trailing entries, external
        // references and properties for the constraint, are returned but never read back, so they
        // must stay after index 10.
        List lst = new ArrayList();
        lst.add(getName());
        lst.add(getDescription());
        lst.add(getConstraintGrade());
        lst.add(getConstraintSource());
        lst.add(getCreatingActor());
        lst.add(getCreationTime());
        lst.add(getUserDefinedGrade());
        lst.add(getBenchmark());
        lst.add(getValueSource());
        lst.add(getDataValue());
        lst.add(getReferencePath());
        lst.add(getHasExternalReferences());
        lst.add(getPropertiesForConstraint());
        return lst;
    }

    /**
     *The benchmark value to which the metric result is checked against
     */
    public void setBenchmark(IFCBENCHMARKENUM benchmark)
    {
        this.benchmark = benchmark;
    }

    /**
     *The benchmark value to which the metric result is checked against
     */
    public IFCBENCHMARKENUM getBenchmark()
    {
        return benchmark;
    }

    /**
     *Reference to the source of the validation result value. It can also be used to explain the metric logic or
     *function to be applied.
     */
    public void setValueSource(IFCLABEL valueSource)
    {
        this.valueSource = valueSource;
    }

    /**
     *Reference to the source of the validation result value. It can also be used to explain the metric logic or
     *function to be applied.
     */
    public IFCLABEL getValueSource()
    {
        return valueSource;
    }

    /**
     *An interval value or explicit value which is used within the benchmarkroutine to validate against.
     */
    public void setDataValue(IFCMETRICVALUESELECT dataValue)
    {
        this.dataValue = dataValue;
    }

    /**
     *An interval value or explicit value which is used within the benchmarkroutine to validate against.
     */
    public IFCMETRICVALUESELECT getDataValue()
    {
        return dataValue;
    }

    /**
     *Reference validation value source, in case that an external IFC information item is used.
     */
    public void setReferencePath(IFCREFERENCE referencePath)
    {
        this.referencePath = referencePath;
    }

    /**
     *Reference validation value source, in case that an external IFC information item is used.
     */
    public IFCREFERENCE getReferencePath()
    {
        return referencePath;
    }
}
