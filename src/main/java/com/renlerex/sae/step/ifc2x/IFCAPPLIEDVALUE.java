/*
 * Holds a named value with a description, the value itself through a select type, a unit basis and
 * two date-or-time selects. The constructor and setAllAttributes write six attributes. The three
 * collections for referencing documents and value relationships start null and change only through
 * their own setters. getAllAttributes returns nine entries: the six positional ones followed by
 * those three collections. It implements IFCOBJECTREFERENCESELECT, so it can appear where that
 * select is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPLIEDVALUE extends SuperRoot implements IFCOBJECTREFERENCESELECT {
    protected IFCLABEL name;
    protected IFCTEXT description;
    /**
     * Typed as the select interface, so any implementation of IFCAPPLIEDVALUESELECT can be stored.
     */
    protected IFCAPPLIEDVALUESELECT appliedValue;
    protected IFCMEASUREWITHUNIT unitBasis;
    protected IFCDATETIMESELECT applicableDate;
    protected IFCDATETIMESELECT fixedUntilDate;
    /**
     * Stays null until setValuesReferenced is called, because neither constructor nor
     * setAllAttributes sets it; readers must handle null.
     */
    protected IFCREFERENCESVALUEDOCUMENT_VECTOR valuesReferenced = null;
    /**
     * Starts null and, like isComponentIn, is set only through its own setter; getAllAttributes
     * reports it at index 7.
     */
    protected IFCAPPLIEDVALUERELATIONSHIP_VECTOR valueOfComponents = null;
    protected IFCAPPLIEDVALUERELATIONSHIP_VECTOR isComponentIn = null;


    public IFCAPPLIEDVALUE() {
    }

    public IFCAPPLIEDVALUE(IFCLABEL name,
                           IFCTEXT description,
                           IFCAPPLIEDVALUESELECT appliedValue,
                           IFCMEASUREWITHUNIT unitBasis,
                           IFCDATETIMESELECT applicableDate,
                           IFCDATETIMESELECT fixedUntilDate) {
        setName(name);
        setDescription(description);
        setAppliedValue(appliedValue);
        setUnitBasis(unitBasis);
        setApplicableDate(applicableDate);
        setFixedUntilDate(fixedUntilDate);

    }

    @Override
    public void setAllAttributes(List list) {
        // Reads indexes 0 to 5 only. The list from getAllAttributes has nine entries, and entries
        // 6 to 8 are ignored here, so a round trip through the two methods does not restore the
        // three collections.
        setName((IFCLABEL) list.get(0));
        setDescription((IFCTEXT) list.get(1));
        setAppliedValue((IFCAPPLIEDVALUESELECT) list.get(2));
        setUnitBasis((IFCMEASUREWITHUNIT) list.get(3));
        setApplicableDate((IFCDATETIMESELECT) list.get(4));
        setFixedUntilDate((IFCDATETIMESELECT) list.get(5));
    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getName());
        list.add(getDescription());
        list.add(getAppliedValue());
        list.add(getUnitBasis());
        list.add(getApplicableDate());
        list.add(getFixedUntilDate());
        // Entries 6, 7 and 8 can be null when their setters were never called.
        list.add(getValuesReferenced());
        list.add(getValueOfComponents());
        list.add(getIsComponentIn());

        return list;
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

    public void setApplicableDate(IFCDATETIMESELECT applicableDate) {
        this.applicableDate = applicableDate;
    }

    public IFCDATETIMESELECT getApplicableDate() {
        return applicableDate;
    }

    public void setFixedUntilDate(IFCDATETIMESELECT fixedUntilDate) {
        this.fixedUntilDate = fixedUntilDate;
    }

    public IFCDATETIMESELECT getFixedUntilDate() {
        return fixedUntilDate;
    }

    public void setValuesReferenced(IFCREFERENCESVALUEDOCUMENT_VECTOR valuesReferenced) {
        this.valuesReferenced = valuesReferenced;
    }

    public IFCREFERENCESVALUEDOCUMENT_VECTOR getValuesReferenced() {
        return valuesReferenced;
    }

    public void setValueOfComponents(IFCAPPLIEDVALUERELATIONSHIP_VECTOR valueOfComponents) {
        this.valueOfComponents = valueOfComponents;
    }

    public IFCAPPLIEDVALUERELATIONSHIP_VECTOR getValueOfComponents() {
        return valueOfComponents;
    }

    public void setIsComponentIn(IFCAPPLIEDVALUERELATIONSHIP_VECTOR isComponentIn) {
        this.isComponentIn = isComponentIn;
    }

    public IFCAPPLIEDVALUERELATIONSHIP_VECTOR getIsComponentIn() {
        return isComponentIn;
    }

}
