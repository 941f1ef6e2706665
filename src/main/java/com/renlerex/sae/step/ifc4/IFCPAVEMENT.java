/*
 * Holds one pavement element as a data record with nine positional attributes: eight are stored
 * through inherited setters and the pavement type is kept in a field here. The object is filled
 * either by the full constructor or by setAllAttributes from a positional list. getAllAttributes
 * returns the same nine values in the same order, followed by values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPAVEMENT extends IFCBUILTELEMENT {

    /**
     * Pavement kind, taken from the constants of IFCPAVEMENTTYPEENUM; it stays null until set.
     */
    protected IFCPAVEMENTTYPEENUM predefinedType;

    /**
     * Leaves every attribute null so a reader can fill them afterwards through setAllAttributes.
     */
    public IFCPAVEMENT() {
    }

    public IFCPAVEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCPAVEMENTTYPEENUM predefinedType) {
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
		setPredefinedType((IFCPAVEMENTTYPEENUM) allAttributes.get(8));
    }

    @Override
    public List getAllAttributes() {
		List rv = new ArrayList();
		rv.add(getGlobalId());
		rv.add(getOwnerHistory());
		rv.add(getName());
		rv.add(getDescription());
		rv.add(getObjectType());
		rv.add(getObjectPlacement());
		rv.add(getRepresentation());
		rv.add(getTag());
        rv.add(getPredefinedType());
		// From here on the entries come from inherited getters that setAllAttributes does not set,
		// so only indices 0 to 8 round-trip between the two methods.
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
		rv.add(getReferencedBy());
		rv.add(getPositionedRelativeTo());
		rv.add(getReferencedInStructures());
		rv.add(getFillsVoids());
		rv.add(getConnectedTo());
		rv.add(getIsInterferedByElements());
		rv.add(getInterferesElements());
		rv.add(getHasProjections());
		rv.add(getHasOpenings());
		rv.add(getIsConnectionRealization());
		rv.add(getProvidesBoundaries());
		rv.add(getConnectedFrom());
		rv.add(getContainedInStructure());
		rv.add(getHasCoverings());
		rv.add(getHasSurfaceFeatures());
        return rv;
	}

	public void setPredefinedType(IFCPAVEMENTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
    }

    public IFCPAVEMENTTYPEENUM getPredefinedType() {
		return this.predefinedType;
    }

}
