/*
 * Base for property definitions. It adds two relation lists, declaring contexts and associations,
 * to four root attributes set through inherited setters. setAllAttributes and the constructor take
 * only those four, while getAllAttributes returns six entries with the two lists last.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROPERTYDEFINITION extends IFCROOT implements IFCDEFINITIONSELECT  {
    /**
     * Both lists start null. The getters below return an immutable empty list instead, so callers
     * never get null from them but cannot add to the result.
     */
    protected List<IFCRELDECLARES> hasContext = null;
    protected List<IFCRELASSOCIATES> hasAssociations = null;
/** IFC entity constructor */
	public IFCPROPERTYDEFINITION() {
	}

	public IFCPROPERTYDEFINITION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
	}

	/**
	 * Reads only indices 0-3. The two list entries that getAllAttributes appends at 4 and 5 are
	 * not restored from a list.
	 */
	public void setAllAttributes(List attributes){
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
		setName((IFCLABEL) attributes.get(2));
		setDescription((IFCTEXT) attributes.get(3));
	}

	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getGlobalId());
		attrs.add(getOwnerHistory());
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getHasContext());
		attrs.add(getHasAssociations());
		return attrs;
	}


    public void setHasContext(List<IFCRELDECLARES> value){
        hasContext = value;
    }

    public List<IFCRELDECLARES> getHasContext() {
        if (hasContext == null)
            return Collections.emptyList();
        else return hasContext;
    }

    public void setHasAssociations(List<IFCRELASSOCIATES> value) {
        hasAssociations = value;
    }

    public List<IFCRELASSOCIATES> getHasAssociations() {
        if (hasAssociations == null)
            return Collections.emptyList();
        else return hasAssociations;
    }}

/* end of IFCPROPERTYDEFINITION */
