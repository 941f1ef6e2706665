package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple property that refers to another object through an {@link IFCOBJECTREFERENCESELECT}.
 * <p>
 * Attributes in order: name, specification, usage name, property reference, followed by the inverse attributes.
 */
public class IFCPROPERTYREFERENCEVALUE extends IFCSIMPLEPROPERTY {

	/**
	 * Description of how the referenced object is used by this property.
	 */
	protected IFCTEXT usageName;

	/**
	 * The object referenced by this property.
	 */
	protected IFCOBJECTREFERENCESELECT propertyReference;

	public IFCPROPERTYREFERENCEVALUE() {
	}

	/**
	 * Inverse attributes are not set here and read as empty until assigned.
	 */
	public IFCPROPERTYREFERENCEVALUE(final IFCIDENTIFIER name, final IFCTEXT specification, final IFCTEXT usageName,
									 final IFCOBJECTREFERENCESELECT propertyReference) {
		this.setName(name);
		this.setSpecification(specification);
		this.setUsageName(usageName);
		this.setPropertyReference(propertyReference);
	}

	/**
	 * Reads only indices 0 to 3. The seven inverse attributes that getAllAttributes appends are
	 * not read back and keep their current values.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setName((IFCIDENTIFIER) list.get(0));
		this.setSpecification((IFCTEXT) list.get(1));
		this.setUsageName((IFCTEXT) list.get(2));
		this.setPropertyReference((IFCOBJECTREFERENCESELECT) list.get(3));
	}

	/**
	 * Eleven entries: the four explicit attributes at indices 0 to 3, then the inverse attributes
	 * from index 4. Positions carry the meaning, so the order must stay in step with
	 * setAllAttributes.
	 */
	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getName());
		list.add(this.getSpecification());
		list.add(this.getUsageName());
		list.add(this.getPropertyReference());
		list.add(this.getHasExternalReferences());
		list.add(this.getPartOfPset());
		list.add(this.getPropertyForDependance());
		list.add(this.getPropertyDependsOn());
		list.add(this.getPartOfComplex());
		list.add(this.getHasConstraints());
		list.add(this.getHasApprovals());
		return list;
	}

	public void setUsageName(final IFCTEXT usageName) {
		this.usageName = usageName;
	}

	public IFCTEXT getUsageName() {
		return this.usageName;
	}

	public void setPropertyReference(final IFCOBJECTREFERENCESELECT propertyReference) {
		this.propertyReference = propertyReference;
	}

	public IFCOBJECTREFERENCESELECT getPropertyReference() {
		return this.propertyReference;
	}

}
