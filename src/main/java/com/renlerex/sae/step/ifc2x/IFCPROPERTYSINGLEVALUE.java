/*
 * Models a named property with one nominal value and a unit, on top of the name and description
 * kept by IFCSIMPLEPROPERTY. The constructor, the setters and setAllAttributes all fill the same
 * four fields. getAllAttributes lists them in that order, followed by three inverse attributes
 * from the parent classes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYSINGLEVALUE extends IFCSIMPLEPROPERTY {

    /**
     * Both fields start null when the no-arg constructor is used.
     */
    protected IFCVALUE nominalValue;
    protected IFCUNIT unit;

    public IFCPROPERTYSINGLEVALUE() { }

    public IFCPROPERTYSINGLEVALUE(
            IFCIDENTIFIER name,
            IFCTEXT description,
            IFCVALUE nominalValue,
            IFCUNIT unit
    ) {
        setName(name);
        setDescription(description);

        // From IFCPROPERTYSINGLEVALUE
        setNominalValue(nominalValue);
        setUnit(unit);

    }


    // Attribute getters and setters

    public void setAllAttributes(List attributes) {
        // Index layout: 0 name, 1 description, 2 nominalValue, 3 unit. The list must hold at least
        // four entries of these types, or an IndexOutOfBoundsException or ClassCastException stops
        // the assignment partway.
        this.setName(
                (IFCIDENTIFIER) attributes.get(0));
        this.setDescription(
                (IFCTEXT) attributes.get(1));

        // IFCPROPERTYSINGLEVALUE
        this.setNominalValue(
                (IFCVALUE) attributes.get(2));
        this.setUnit(
                (IFCUNIT) attributes.get(3));
    }

    /**
     * Seven entries, so setAllAttributes(getAllAttributes()) restores the four explicit fields and
     * ignores propertyForDependance, propertyDependsOn and partOfComplex at indices 4-6.
     */
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getNominalValue());
        attributes.add(this.getUnit());
        attributes.add(this.getPropertyForDependance());
        attributes.add(this.getPropertyDependsOn());
        attributes.add(this.getPartOfComplex());
        return attributes;
    }

    public void setNominalValue(
            IFCVALUE nominalValue) {
        this.nominalValue = nominalValue;
    }

    public IFCVALUE getNominalValue() {
        return nominalValue;
    }

    public void setUnit(
            IFCUNIT unit) {
        this.unit = unit;
    }

    public IFCUNIT getUnit() {
        return unit;
    }

}
