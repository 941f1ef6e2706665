package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IfcPropertySetDefinition defines a set of properties.
 * <p>
 * Attributes in order: global id, owner history, name, description, followed by the inverse attributes.
 */
public class IFCPROPERTYSETDEFINITION extends IFCPROPERTYDEFINITION implements IFCPROPERTYSETDEFINITIONSELECT {

	/**
	 * Type objects this property set definition is assigned to (inverse attribute).
	 */
	protected List<IFCTYPEOBJECT> definesType = null;

	/**
	 * Template relationships this property set definition is defined by (inverse attribute).
	 */
	protected List<IFCRELDEFINESBYTEMPLATE> isDefinedBy = null;

	/**
	 * Relationships assigning this property set definition to occurrences (inverse attribute).
	 */
	protected List<IFCRELDEFINESBYPROPERTIES> definesOccurrence = null;

	public IFCPROPERTYSETDEFINITION() {
	}

	/**
	 * The three inverse lists stay null here and read as empty until they are set.
	 */
	public IFCPROPERTYSETDEFINITION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
	}

	/**
	 * Reads only the four explicit attributes. Subclasses with more explicit attributes override
	 * this and read further indices.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
	}


	/**
	 * Nine entries: four explicit attributes, then HasContext and HasAssociations, then this
	 * class's three inverse lists. Subclasses place their own explicit attributes before the
	 * inverse ones, which shifts these indices.
	 */
	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getHasContext());
		list.add(this.getHasAssociations());
		list.add(this.getDefinesType());
		list.add(this.getIsDefinedBy());
		list.add(this.getDefinesOccurrence());
		return list;
	}

	public void setDefinesType(final List<IFCTYPEOBJECT> definesType) {
		this.definesType = definesType;
	}

	/**
	 * Like the other inverse getters, this returns an immutable empty list while the field is
	 * null. Setters store the given list without copying it.
	 */
	public List<IFCTYPEOBJECT> getDefinesType() {
		if (this.definesType == null) {
			return Collections.emptyList();
		}
		return this.definesType;
	}

	public void setIsDefinedBy(final List<IFCRELDEFINESBYTEMPLATE> isDefinedBy) {
		this.isDefinedBy = isDefinedBy;
	}

	public List<IFCRELDEFINESBYTEMPLATE> getIsDefinedBy() {
		if (this.isDefinedBy == null) {
			return Collections.emptyList();
		}
		return this.isDefinedBy;
	}

	public void setDefinesOccurrence(final List<IFCRELDEFINESBYPROPERTIES> definesOccurrence) {
		this.definesOccurrence = definesOccurrence;
	}

	public List<IFCRELDEFINESBYPROPERTIES> getDefinesOccurrence() {
		if (this.definesOccurrence == null) {
			return Collections.emptyList();
		}
		return this.definesOccurrence;
	}

}
