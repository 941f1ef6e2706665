/*
 * Holds a named enumeration: a label, a list of values and a unit, plus the external-reference
 * list inherited from its abstraction superclass. The constructor and setAllAttributes set the
 * three values in the same order that getAllAttributes returns them. getAllAttributes adds the
 * inherited list as a fourth entry.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROPERTYENUMERATION extends IFCPROPERTYABSTRACTION  {
    /**
     * Declared here as IFCLABEL, unlike the IFCIDENTIFIER name of a property, and setName and
     * getName below use this field. An unset value list comes back from its getter as an immutable
     * empty list, never null.
     */
    protected IFCLABEL name;
    protected List<IFCVALUE> enumerationValues = null;
    protected IFCUNIT unit;
/** IFC entity constructor */
	public IFCPROPERTYENUMERATION() {
	}

	public IFCPROPERTYENUMERATION(IFCLABEL name, List<IFCVALUE> enumerationValues, IFCUNIT unit) {
		setName(name);
		setEnumerationValues(enumerationValues);
		setUnit(unit);
	}

	public void setAllAttributes(List attributes){
		setName((IFCLABEL) attributes.get(0));
		setEnumerationValues((List) attributes.get(1));
		setUnit((IFCUNIT) attributes.get(2));
	}

	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getName());
		attrs.add(getEnumerationValues());
		attrs.add(getUnit());
		attrs.add(getHasExternalReferences());
		return attrs;
	}


    public void setName(IFCLABEL value){
        name = value;
    }

    public IFCLABEL getName(){
        return name;
    }

    public void setEnumerationValues(List<IFCVALUE> value) {
        enumerationValues = value;
    }

    public List<IFCVALUE> getEnumerationValues(){
        if (enumerationValues == null)
            return Collections.emptyList();
        else	return enumerationValues;
    }

    public void setUnit(IFCUNIT value){
        unit = value;
    }

    public IFCUNIT getUnit(){
        return unit;
    }}

/* end of IFCPROPERTYENUMERATION */
