/*
 * Models a property given as a table: two value vectors, an expression text and two units, added
 * to the name and description from IFCSIMPLEPROPERTY. The full constructor, setAllAttributes and
 * the first seven entries of getAllAttributes all use one order for these seven explicit
 * attributes. getAllAttributes then appends three inverse attributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYTABLEVALUE extends IFCSIMPLEPROPERTY {
    /**
     * Both value vectors start empty, so a default-constructed table holds no values rather than
     * null vectors. The setters replace them by reference, and the class never compares the
     * lengths of the two vectors.
     */
    protected IFCVALUE_VECTOR definingValues =
            new IFCVALUE_VECTOR();
    protected IFCVALUE_VECTOR definedValues =
            new IFCVALUE_VECTOR();
    /**
     * The expression and both units start null under the no-arg constructor.
     */
    protected IFCTEXT expression;
    protected IFCUNIT definingUnit;
    protected IFCUNIT definedUnit;

    public IFCPROPERTYTABLEVALUE() { }

    public IFCPROPERTYTABLEVALUE(
            IFCIDENTIFIER name,
            IFCTEXT description,
            IFCVALUE_VECTOR definingValues,
            IFCVALUE_VECTOR definedValues,
            IFCTEXT expression,
            IFCUNIT definingUnit,
            IFCUNIT definedUnit
    ) {
        // Passing null for either vector replaces its empty default with null.
        setName(name);
        setDescription(description);

        // From IFCPROPERTYTABLEVALUE
        setDefiningValues(definingValues);
        setDefinedValues(definedValues);
        setExpression(expression);
        setDefiningUnit(definingUnit);
        setDefinedUnit(definedUnit);
    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // Index layout: 0 name, 1 description, 2 definingValues, 3 definedValues, 4 expression, 5
        // definingUnit, 6 definedUnit. A list with fewer than seven entries throws
        // IndexOutOfBoundsException after the earlier fields are already set.
        this.setName(
                (IFCIDENTIFIER) attributes.get(0));
        this.setDescription(
                (IFCTEXT) attributes.get(1));

        // From IFCPROPERTYTABLEVALUE
        this.setDefiningValues(
                (IFCVALUE_VECTOR) attributes.get(2));
        this.setDefinedValues(
                (IFCVALUE_VECTOR) attributes.get(3));
        this.setExpression(
                (IFCTEXT) attributes.get(4));
        this.setDefiningUnit(
                (IFCUNIT) attributes.get(5));
        this.setDefinedUnit(
                (IFCUNIT) attributes.get(6));
    }

    /**
     * Ten entries: the seven explicit ones in setAllAttributes order at indices 0-6, then
     * propertyForDependance, propertyDependsOn and partOfComplex at 7-9, which setAllAttributes
     * does not read back.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getDefiningValues());
        attributes.add(this.getDefinedValues());
        attributes.add(this.getExpression());
        attributes.add(this.getDefiningUnit());
        attributes.add(this.getDefinedUnit());
        attributes.add(this.getPropertyForDependance());
        attributes.add(this.getPropertyDependsOn());
        attributes.add(this.getPartOfComplex());
        return attributes;
    }

    /**
     * Stores the caller's vector itself, so later changes to that vector show through this
     * property.
     */
    public void setDefiningValues(
            IFCVALUE_VECTOR definingValues) {
        this.definingValues = definingValues;
    }

    public IFCVALUE_VECTOR getDefiningValues() {
        return definingValues;
    }

    public void setDefinedValues(
            IFCVALUE_VECTOR definedValues) {
        this.definedValues = definedValues;
    }

    public IFCVALUE_VECTOR getDefinedValues() {
        return definedValues;
    }

    public void setExpression(
            IFCTEXT expression) {
        this.expression = expression;
    }

    public IFCTEXT getExpression() {
        return expression;
    }

    public void setDefiningUnit(
            IFCUNIT definingUnit) {
        this.definingUnit = definingUnit;
    }

    public IFCUNIT getDefiningUnit() {
        return definingUnit;
    }

    public void setDefinedUnit(
            IFCUNIT definedUnit) {
        this.definedUnit = definedUnit;
    }

    public IFCUNIT getDefinedUnit() {
        return definedUnit;
    }

}
