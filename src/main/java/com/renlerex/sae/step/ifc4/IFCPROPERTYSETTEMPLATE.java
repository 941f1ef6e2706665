/*
 * Describes a property set template: its type, the entity identifier it applies to and the
 * property templates it contains, plus a list of template relationships. The constructor and
 * setAllAttributes fill the seven explicit attributes in the same order that getAllAttributes
 * lists them, and getAllAttributes then adds three more: two values from inherited getters and the
 * defines list. setAllAttributes reads back only slots 0 to 6, so passing it the ten-entry result
 * of getAllAttributes restores the explicit values and ignores the rest.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Template for a property set.
 * <p>
 * Attributes in order: global id, owner history, name, description, template type, applicable entity, property templates,
 * followed by the inverse attributes.
 */
public class IFCPROPERTYSETTEMPLATE extends IFCPROPERTYTEMPLATEDEFINITION {

	/**
	 * Type of the property set template, delimiting the usage scope of the property set.
	 */
	protected IFCPROPERTYSETTEMPLATETYPEENUM templateType;

	/**
	 * Entities to which the property set template is applicable.
	 */
	protected IFCIDENTIFIER applicableEntity;

	/**
	 * Property templates contained in the property set template.
	 */
	protected List<IFCPROPERTYTEMPLATE> hasPropertyTemplates = null;

	/**
	 * Template relationships pointing at this template; it is filled only through setDefines and
	 * never by setAllAttributes.
	 */
	protected List<IFCRELDEFINESBYTEMPLATE> defines = null;

	public IFCPROPERTYSETTEMPLATE() {
	}

	public IFCPROPERTYSETTEMPLATE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
			IFCTEXT description, IFCPROPERTYSETTEMPLATETYPEENUM templateType, IFCIDENTIFIER applicableEntity,
			List<IFCPROPERTYTEMPLATE> hasPropertyTemplates) {
		this.setGlobalId(globalId);
		this.setOwnerHistory(ownerHistory);
		this.setName(name);
		this.setDescription(description);
		this.setTemplateType(templateType);
		this.setApplicableEntity(applicableEntity);
		this.setHasPropertyTemplates(hasPropertyTemplates);
	}

	/**
	 * Each slot is cast to its expected type, so a wrong element throws ClassCastException, a null
	 * passes through as an unset attribute, and a list shorter than seven entries throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
		this.setOwnerHistory((IFCOWNERHISTORY) list.get(1));
		this.setName((IFCLABEL) list.get(2));
		this.setDescription((IFCTEXT) list.get(3));
		this.setTemplateType((IFCPROPERTYSETTEMPLATETYPEENUM) list.get(4));
		this.setApplicableEntity((IFCIDENTIFIER) list.get(5));
		this.setHasPropertyTemplates((List) list.get(6));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getGlobalId());
		list.add(this.getOwnerHistory());
		list.add(this.getName());
		list.add(this.getDescription());
		list.add(this.getTemplateType());
		list.add(this.getApplicableEntity());
		list.add(this.getHasPropertyTemplates());
		list.add(this.getHasContext());
		list.add(this.getHasAssociations());
		list.add(this.getDefines());
		return list;
	}

	public void setTemplateType(IFCPROPERTYSETTEMPLATETYPEENUM templateType) {
		this.templateType = templateType;
	}

	public IFCPROPERTYSETTEMPLATETYPEENUM getTemplateType() {
		return this.templateType;
	}

	public void setApplicableEntity(IFCIDENTIFIER applicableEntity) {
		this.applicableEntity = applicableEntity;
	}

	public IFCIDENTIFIER getApplicableEntity() {
		return this.applicableEntity;
	}

	public void setHasPropertyTemplates(List<IFCPROPERTYTEMPLATE> hasPropertyTemplates) {
		this.hasPropertyTemplates = hasPropertyTemplates;
	}

	public List<IFCPROPERTYTEMPLATE> getHasPropertyTemplates() {
		if (this.hasPropertyTemplates == null) {
			return Collections.emptyList();
		}
		return this.hasPropertyTemplates;
	}

	public void setDefines(List<IFCRELDEFINESBYTEMPLATE> defines) {
		this.defines = defines;
	}

	/**
	 * Returns an immutable empty list while unset, so relationships must be attached through
	 * setDefines rather than by adding to the result.
	 */
	public List<IFCRELDEFINESBYTEMPLATE> getDefines() {
		if (this.defines == null) {
			return Collections.emptyList();
		}
		return this.defines;
	}
}
