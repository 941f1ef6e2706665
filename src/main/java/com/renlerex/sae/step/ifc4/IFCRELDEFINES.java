package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that implements an entity. Definition from IAI: An objectified
 * relationship that defines objects, supertype of the defining relationships
 * by object, properties, template and type.
 */
public class IFCRELDEFINES extends IFCRELATIONSHIP {

	/**
	 * Default constructor.
	 */
	public IFCRELDEFINES() {
	}

	/**
	 * IfcRelDefines constructor taking all attributes as parameters.
	 * 
	 * @param globalId
	 *            Id of the entity.
	 * @param ownerHistory
	 *            Owner history of the entity.
	 * @param name
	 *            Name of the entity.
	 * @param description
	 *            Description of the entity.
	 */
	public IFCRELDEFINES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
	}

	/**
	 * Set all attributes of this entity.
	 * 
	 * @param allAttributes
	 *            List with the following attributes: GlobalId -
	 *            GLOBALLYUNIQUEID OwnerHistory - OWNERHISTORY Name - LABEL
	 *            (optional) Description - TEXT (optional)
	 */
	@Override
	public void setAllAttributes(List allAttributes) {
		// Positions 0 to 3 mirror getAllAttributes. A shorter list throws
		// IndexOutOfBoundsException, and a wrong type throws ClassCastException after earlier
		// setters have run.
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
	}

	/**
	 * Get all attributes of this entity.
	 * 
	 * @return List with the following attributes: GlobalId - GLOBALLYUNIQUEID
	 *         OwnerHistory - OWNERHISTORY Name - LABEL (optional) Description -
	 *         TEXT (optional)
	 */
	@Override
	public List getAllAttributes() {
		// A new list per call holding only the inherited attributes; subclasses build their own
		// longer lists.
		List allAttributes = new ArrayList();

		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());

		return allAttributes;
	}

}
