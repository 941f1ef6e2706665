/*
 * Holds one performance history control record with eight positional attributes: six are handled
 * by inherited setters, and a life cycle phase label and a type value are stored here. The
 * constructor and setAllAttributes assign them in the same order. getAllAttributes returns those
 * eight first, then values from inherited getters ending with getControls.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPERFORMANCEHISTORY extends IFCCONTROL {

    /**
     * Life cycle phase as a label; the setter stores it without any check, and it stays null until
     * set.
     */
    protected IFCLABEL lifeCyclePhase;
    protected IFCPERFORMANCEHISTORYTYPEENUM predefinedType;

    public IFCPERFORMANCEHISTORY() {
    }

    public IFCPERFORMANCEHISTORY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, IFCLABEL lifeCyclePhase, IFCPERFORMANCEHISTORYTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setIdentification(identification);
        setLifeCyclePhase(lifeCyclePhase);
        setPredefinedType(predefinedType);
    }

    @Override
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setObjectType((IFCLABEL) allAttributes.get(4));
		setIdentification((IFCIDENTIFIER) allAttributes.get(5));
		setLifeCyclePhase((IFCLABEL) allAttributes.get(6));
		setPredefinedType((IFCPERFORMANCEHISTORYTYPEENUM) allAttributes.get(7));
    }

    @Override
    public List getAllAttributes() {
		List rv = new ArrayList();
		rv.add(getGlobalId());
		rv.add(getOwnerHistory());
		rv.add(getName());
		rv.add(getDescription());
		rv.add(getObjectType());
		rv.add(getIdentification());
        rv.add(getLifeCyclePhase());
		rv.add(getPredefinedType());
		// setAllAttributes never reads the entries from here on, so they do not round-trip.
		rv.add(getHasAssignments());
		rv.add(getNests());
		rv.add(getIsNestedBy());
		rv.add(getHasContext());
		rv.add(getIsDecomposedBy());
		rv.add(getDecomposes());
		rv.add(getHasAssociations());
		rv.add(getIsDeclaredBy());
		rv.add(getDeclares());
		rv.add(getIsTypedBy());
		rv.add(getIsDefinedBy());
		rv.add(getControls());
        return rv;
	}

	public void setLifeCyclePhase(IFCLABEL lifeCyclePhase) {
		this.lifeCyclePhase = lifeCyclePhase;
    }

    public IFCLABEL getLifeCyclePhase() {
		return this.lifeCyclePhase;
    }

	public void setPredefinedType(IFCPERFORMANCEHISTORYTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
    }

    public IFCPERFORMANCEHISTORYTYPEENUM getPredefinedType() {
		return this.predefinedType;
    }

}
