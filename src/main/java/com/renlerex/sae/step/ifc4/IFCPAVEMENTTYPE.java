/*
 * Holds one pavement type definition with ten positional attributes: nine are handled by inherited
 * setters and the pavement type is kept here. The constructor and setAllAttributes fill the same
 * values in the same order. getAllAttributes returns them in that order, followed by values from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPAVEMENTTYPE extends IFCBUILTELEMENTTYPE {

    protected IFCPAVEMENTTYPEENUM predefinedType;

    public IFCPAVEMENTTYPE() {
    }

    /**
     * Unlike IFCPAVEMENT, tag is an IFCLABEL here, and two attributes are lists, of property set
     * definitions and representation maps.
     */
    public IFCPAVEMENTTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCPAVEMENTTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    @Override
	@SuppressWarnings("unchecked")
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
		setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) allAttributes.get(5));
		setRepresentationMaps((List<IFCREPRESENTATIONMAP>) allAttributes.get(6));
		setTag((IFCLABEL) allAttributes.get(7));
		setElementType((IFCLABEL) allAttributes.get(8));
		setPredefinedType((IFCPAVEMENTTYPEENUM) allAttributes.get(9));
    }

    @Override
    public List getAllAttributes() {
		List rv = new ArrayList();
		rv.add(getGlobalId());
		rv.add(getOwnerHistory());
		rv.add(getName());
		rv.add(getDescription());
		rv.add(getApplicableOccurrence());
		rv.add(getHasPropertySets());
		rv.add(getRepresentationMaps());
		rv.add(getTag());
		rv.add(getElementType());
        rv.add(getPredefinedType());
		// Entries after index 9 come from inherited getters and are not read back by
		// setAllAttributes.
		rv.add(getHasAssignments());
		rv.add(getNests());
		rv.add(getIsNestedBy());
		rv.add(getHasContext());
		rv.add(getIsDecomposedBy());
		rv.add(getDecomposes());
		rv.add(getHasAssociations());
		rv.add(getTypes());
		rv.add(getReferencedBy());
        return rv;
	}

	public void setPredefinedType(IFCPAVEMENTTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
    }

    public IFCPAVEMENTTYPEENUM getPredefinedType() {
		return this.predefinedType;
    }

}
