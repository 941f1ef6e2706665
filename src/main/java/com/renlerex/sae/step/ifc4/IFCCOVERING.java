/*
 * Represents a covering element with a predefined covering type and two lists recording the
 * IFCRELCOVERSSPACES and IFCRELCOVERSBLDGELEMENTS objects attached to it. Nine attributes are
 * filled either by the constructor or by position through setAllAttributes. getAllAttributes lists
 * those nine, then 26 inherited getter values, then the two cover lists. The cover lists are set
 * only through their own setters and are read back through getters that never return null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  The <b>IfcCovering</b> entity is an
    architectural element that is typically used to cover other elements,
    or cover openings for various performance purposes such as acoustics,
    fire protection and weather proofing. A <b>IfcCovering </b>could have
    a form of covering ceilings, flooring, cladding, roofing, insulation,
    or membrane.
</p>
  </i>
 */
public class IFCCOVERING extends IFCBUILTELEMENT {
	protected IFCCOVERINGTYPEENUM predefinedType;

	/**
	 * Null here means nothing has been attached; both getters turn null into an empty list.
	 */
	protected List<IFCRELCOVERSSPACES> coversSpaces = null;
	protected List<IFCRELCOVERSBLDGELEMENTS> coversElements = null;

	public IFCCOVERING() {
	}

	public IFCCOVERING(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCCOVERINGTYPEENUM predefinedType) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setTag(tag);
		setPredefinedType(predefinedType);
	}

	@Override
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setObjectType((IFCLABEL) allAttributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
		setTag((IFCIDENTIFIER) allAttributes.get(7));
		setPredefinedType((IFCCOVERINGTYPEENUM) allAttributes.get(8));

	}


	@Override
	public List getAllAttributes() {
        // Returns 37 entries: the settable attributes at 0 to 8, inherited getter values at 9 to
        // 34, covered spaces at 35 and covered elements at 36. An unset attribute appears as null,
        // but the two cover lists appear as empty lists.
        List allAttributes = new ArrayList();
		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getObjectType());
		allAttributes.add(getObjectPlacement());
		allAttributes.add(getRepresentation());
		allAttributes.add(getTag());
		allAttributes.add(getPredefinedType());
		allAttributes.add(getHasAssignments());
		allAttributes.add(getNests());
		allAttributes.add(getIsNestedBy());
		allAttributes.add(getHasContext());
		allAttributes.add(getIsDecomposedBy());
		allAttributes.add(getDecomposes());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getIsDeclaredBy());
		allAttributes.add(getDeclares());
		allAttributes.add(getIsTypedBy());
		allAttributes.add(getIsDefinedBy());
		allAttributes.add(getReferencedBy());
		allAttributes.add(getPositionedRelativeTo());
		allAttributes.add(getReferencedInStructures());
		allAttributes.add(getFillsVoids());
		allAttributes.add(getConnectedTo());
		allAttributes.add(getIsInterferedByElements());
		allAttributes.add(getInterferesElements());
		allAttributes.add(getHasProjections());
		allAttributes.add(getHasOpenings());
		allAttributes.add(getIsConnectionRealization());
		allAttributes.add(getProvidesBoundaries());
		allAttributes.add(getConnectedFrom());
		allAttributes.add(getContainedInStructure());
		allAttributes.add(getHasCoverings());
		allAttributes.add(getHasSurfaceFeatures());
		allAttributes.add(getCoversSpaces());
		allAttributes.add(getCoversElements());
                return allAttributes;
	}


	public void setPredefinedType(IFCCOVERINGTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
	}


	public IFCCOVERINGTYPEENUM getPredefinedType() {
		return predefinedType;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getCoversSpaces. Passing null returns the getter to its empty-list result.
	 */
	public void setCoversSpaces(List<IFCRELCOVERSSPACES> coversSpaces) {
		this.coversSpaces = coversSpaces;
	}

	public List<IFCRELCOVERSSPACES> getCoversSpaces() {
		// Collections.emptyList() is immutable, so a caller cannot add to the result while nothing
		// is set; it must build a list and pass it to the setter.
		if (coversSpaces == null) {
			return Collections.emptyList();
		}
		return coversSpaces;
	}
	/**
	 * Keeps the caller's reference as given; null makes getCoversElements return an immutable
	 * empty list.
	 */
	public void setCoversElements(List<IFCRELCOVERSBLDGELEMENTS> coversElements) {
		this.coversElements = coversElements;
	}

	public List<IFCRELCOVERSBLDGELEMENTS> getCoversElements() {
		if (coversElements == null) {
			return Collections.emptyList();
		}
		return coversElements;
	}
}
