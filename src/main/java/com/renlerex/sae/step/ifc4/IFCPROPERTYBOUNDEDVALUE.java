/*
 * Holds a bounded simple property: an upper bound, a lower bound, a unit and a set point value,
 * all stored here. Name and specification are handled by inherited setters. The constructor and
 * setAllAttributes apply the same six values in the same order. getAllAttributes returns them at
 * indices 0-5, followed by seven inherited relation lists, thirteen entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYBOUNDEDVALUE extends IFCSIMPLEPROPERTY  {
    /**
     * No code here relates the two bounds or the set point to each other. Each setter stores its
     * value as given, including null.
     */
    protected IFCVALUE upperBoundValue;
    protected IFCVALUE lowerBoundValue;
    protected IFCUNIT unit;
    protected IFCVALUE setPointValue;
    /** IFC entity constructor */
    public IFCPROPERTYBOUNDEDVALUE() {
    }

    public IFCPROPERTYBOUNDEDVALUE(IFCIDENTIFIER name, IFCTEXT specification, IFCVALUE upperBoundValue, IFCVALUE lowerBoundValue, IFCUNIT unit, IFCVALUE setPointValue) {
        setName(name);
        setSpecification(specification);
        setUpperBoundValue(upperBoundValue);
        setLowerBoundValue(lowerBoundValue);
        setUnit(unit);
        setSetPointValue(setPointValue);
    }

    /**
     * Positional: a list holding name, spec, an IFCVALUE of 10, an IFCVALUE of 0, a unit and an
     * IFCVALUE of 5 sets upper bound 10, lower bound 0 and set point 5. Swapping indices 2 and 3
     * swaps the bounds without error, because both are cast to IFCVALUE.
     */
    public void setAllAttributes(List attributes){
        setName((IFCIDENTIFIER) attributes.get(0));
        setSpecification((IFCTEXT) attributes.get(1));
        setUpperBoundValue((IFCVALUE) attributes.get(2));
        setLowerBoundValue((IFCVALUE) attributes.get(3));
        setUnit((IFCUNIT) attributes.get(4));
        setSetPointValue((IFCVALUE) attributes.get(5));
    }

    public List getAllAttributes(){
        List attrs = new ArrayList();
        attrs.add(getName());
        attrs.add(getSpecification());
        attrs.add(getUpperBoundValue());
        attrs.add(getLowerBoundValue());
        attrs.add(getUnit());
        attrs.add(getSetPointValue());
        attrs.add(getHasExternalReferences());
        attrs.add(getPartOfPset());
        attrs.add(getPropertyForDependance());
        attrs.add(getPropertyDependsOn());
        attrs.add(getPartOfComplex());
        attrs.add(getHasConstraints());
        attrs.add(getHasApprovals());
        return attrs;
    }

    public void setUpperBoundValue(IFCVALUE value) {
        upperBoundValue = value;
    }

    public IFCVALUE getUpperBoundValue(){
        return upperBoundValue;
    }

    public void setLowerBoundValue(IFCVALUE value) {
        lowerBoundValue = value;
    }

    public IFCVALUE getLowerBoundValue(){
        return lowerBoundValue;
    }

    public void setUnit(IFCUNIT value){
        unit = value;
    }

    public IFCUNIT getUnit(){
        return unit;
    }

    public void setSetPointValue(IFCVALUE value) {
        setPointValue = value;
    }

    public IFCVALUE getSetPointValue(){
        return setPointValue;
    }}

/* end of IFCPROPERTYBOUNDEDVALUE */
