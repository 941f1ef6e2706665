package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * A system is a network of distribution ports from elements that serve a common purpose, such as an air
 * conditioning system or other HVAC system.
 * 
 * A system may have assigned to it individual parts (atoms), into which it can be subdivided. 
 */

public class IFCSYSTEM extends IFCGROUP {
	/**
	 * Inverse relation. Neither constructor nor setAllAttributes sets it; only
	 * setServicesBuildings does.
	 */
	protected IFCRELSERVICESBUILDINGS_VECTOR servicesBuildings = null;
	
	public IFCSYSTEM() {}
	
	public IFCSYSTEM(
		IFCGLOBALLYUNIQUEID mGlobalId,
		IFCOWNERHISTORY mOwnerHistory, 
		IFCLABEL mName,
		IFCTEXT mDescription,
		IFCLABEL mObjectType
	) {
		setGlobalId(mGlobalId);
		setOwnerHistory(mOwnerHistory);
		setName(mName);
		setDescription(mDescription);
		setObjectType(mObjectType);
	}
	
	/**
	 * Reads only the five explicit attributes at indexes 0 to 4. Inverse relations are never taken
	 * from the list.
	 */
	public void setAllAttributes(List textLine){
		setGlobalId((IFCGLOBALLYUNIQUEID)textLine.get(0));
		setOwnerHistory((IFCOWNERHISTORY)textLine.get(1));
		setName((IFCLABEL)textLine.get(2));
		setDescription((IFCTEXT)textLine.get(3));
		setObjectType((IFCLABEL)textLine.get(4));
	}

	/**
	 * Entries 0 to 4 line up with setAllAttributes. Entries 5 to 11 are inverse relations and are
	 * output only. Passing this list back into setAllAttributes restores just the first five.
	 */
	public List getAllAttributes() {
		List parameters = new ArrayList();
		parameters.add(getGlobalId()); //0
		parameters.add(getOwnerHistory()); //1
		parameters.add(getName()); //2
		parameters.add(getDescription()); //3
		parameters.add(getObjectType()); //4
		parameters.add(getHasAssignments()); //5 (Inverse)
		parameters.add(getIsDecomposedBy());//6 (Inverse)
		parameters.add(getDecomposes());//7 (Inverse)
		parameters.add(getHasAssociations());//8 (Inverse)
		parameters.add(getIsDefinedBy());//9 (Inverse)
		parameters.add(getIsGroupedBy());//10 (Inverse)
		parameters.add(getServicesBuildings());//11 (Inverse)
		return parameters;
	}

	/**  
	 * Sets the ServicesBuildings attribute to the incoming IFCRELSERVICESBUILDINGS_VECTOR object.
	 */
	public void setServicesBuildings(IFCRELSERVICESBUILDINGS_VECTOR mServicesBuildings) {
		servicesBuildings = mServicesBuildings;
	}

	/**  
	 * Gets the ServicesBuildings attribute.  
	 */
	public IFCRELSERVICESBUILDINGS_VECTOR getServicesBuildings() {
		return servicesBuildings;
	}
}
