/*
 * Holds one applied value record as plain fields, with a positional attribute list for bulk
 * loading and reading. setAllAttributes fills the ten stored attributes from indices 0 to 9.
 * getAllAttributes returns those ten plus the external-reference list as an eleventh entry, so the
 * two lists differ in length. Both list fields start null, and their getters return an immutable
 * empty list in place of null. The setters and the constructor store the given references without
 * copying them.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementing three select interfaces lets an instance be stored in any field typed by one of
 * them.
 */
public class IFCAPPLIEDVALUE extends SuperRoot implements IFCMETRICVALUESELECT, IFCOBJECTREFERENCESELECT, IFCRESOURCEOBJECTSELECT {
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCAPPLIEDVALUESELECT appliedValue;
    protected IFCMEASUREWITHUNIT unitBasis;
    protected IFCDATE applicableDate;
    protected IFCDATE fixedUntilDate;
    protected IFCLABEL category;
    protected IFCLABEL condition;
    protected IFCARITHMETICOPERATORENUM arithmeticOperator;
    /**
     * Null until set; getComponents reports null as an empty list, so callers cannot tell a stored
     * null from an empty list.
     */
    protected List<IFCAPPLIEDVALUE> components = null;
    /**
     * Neither constructor nor setAllAttributes fills this; only setHasExternalReference sets it.
     */
    protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference = null;


    public IFCAPPLIEDVALUE() {
    }

    /**
     * Routes each argument through its setter in attribute order; the external-reference list
     * stays null.
     */
    public IFCAPPLIEDVALUE(IFCLABEL name, IFCTEXT description, IFCAPPLIEDVALUESELECT appliedValue, IFCMEASUREWITHUNIT unitBasis, IFCDATE applicableDate, IFCDATE fixedUntilDate, IFCLABEL category, IFCLABEL condition, IFCARITHMETICOPERATORENUM arithmeticOperator, List<IFCAPPLIEDVALUE> components) {
        setName(name);
        setDescription(description);
        setAppliedValue(appliedValue);
        setUnitBasis(unitBasis);
        setApplicableDate(applicableDate);
        setFixedUntilDate(fixedUntilDate);
        setCategory(category);
        setCondition(condition);
        setArithmeticOperator(arithmeticOperator);
        setComponents(components);
    }

    /**
     * Expects at least ten entries in attribute order: a shorter list throws
     * IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException. The
     * cast at index 9 is unchecked, so the element types of that list are not verified here.
     */
    public void setAllAttributes(List list) {
        setName((IFCLABEL) list.get(0));
        setDescription((IFCTEXT) list.get(1));
        setAppliedValue((IFCAPPLIEDVALUESELECT) list.get(2));
        setUnitBasis((IFCMEASUREWITHUNIT) list.get(3));
        setApplicableDate((IFCDATE) list.get(4));
        setFixedUntilDate((IFCDATE) list.get(5));
        setCategory((IFCLABEL) list.get(6));
        setCondition((IFCLABEL) list.get(7));
        setArithmeticOperator((IFCARITHMETICOPERATORENUM) list.get(8));
        setComponents((List<IFCAPPLIEDVALUE>) list.get(9));
    }

    public List getAllAttributes() {
        List thisAttr = new ArrayList();
        thisAttr.add(getName());
        thisAttr.add(getDescription());
        thisAttr.add(getAppliedValue());
        thisAttr.add(getUnitBasis());
        thisAttr.add(getApplicableDate());
        thisAttr.add(getFixedUntilDate());
        thisAttr.add(getCategory());
        thisAttr.add(getCondition());
        thisAttr.add(getArithmeticOperator());
        thisAttr.add(getComponents());
        // Index 10 has no counterpart in setAllAttributes, so passing this list back in leaves the
        // external references unset.
        thisAttr.add(getHasExternalReference());
        return thisAttr;
    }

    public void setName(IFCLABEL name) {
        this.name = name;
    }

    public IFCLABEL getName() {
        return name;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return description;
    }

    public void setAppliedValue(IFCAPPLIEDVALUESELECT appliedValue) {
        this.appliedValue = appliedValue;
    }

    public IFCAPPLIEDVALUESELECT getAppliedValue() {
        return appliedValue;
    }

    public void setUnitBasis(IFCMEASUREWITHUNIT unitBasis) {
        this.unitBasis = unitBasis;
    }

    public IFCMEASUREWITHUNIT getUnitBasis() {
        return unitBasis;
    }

    public void setApplicableDate(IFCDATE applicableDate) {
        this.applicableDate = applicableDate;
    }

    public IFCDATE getApplicableDate() {
        return applicableDate;
    }

    public void setFixedUntilDate(IFCDATE fixedUntilDate) {
        this.fixedUntilDate = fixedUntilDate;
    }

    public IFCDATE getFixedUntilDate() {
        return fixedUntilDate;
    }

    public void setCategory(IFCLABEL category) {
        this.category = category;
    }

    public IFCLABEL getCategory() {
        return category;
    }

    public void setCondition(IFCLABEL condition) {
        this.condition = condition;
    }

    public IFCLABEL getCondition() {
        return condition;
    }

    public void setArithmeticOperator(IFCARITHMETICOPERATORENUM arithmeticOperator) {
        this.arithmeticOperator = arithmeticOperator;
    }

    public IFCARITHMETICOPERATORENUM getArithmeticOperator() {
        return arithmeticOperator;
    }

    public void setComponents(List<IFCAPPLIEDVALUE> components) {
        this.components = components;
    }

    public List<IFCAPPLIEDVALUE> getComponents() {
        // The empty list is immutable, so adding to the result while the field is null throws
        // UnsupportedOperationException; use setComponents to start a list.
        if (this.components == null) {
            return Collections.emptyList();
        }
        return this.components;
    }

    public void setHasExternalReference(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference) {
        this.hasExternalReference = hasExternalReference;
    }

    public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReference() {
        if (this.hasExternalReference == null) {
            return Collections.emptyList();
        }
        return this.hasExternalReference;
    }

}
