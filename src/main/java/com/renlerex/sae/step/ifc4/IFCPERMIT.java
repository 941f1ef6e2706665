/*
 * Holds one permit control record: six inherited attributes, followed by a permit type, a status
 * label and a long description stored here. Values arrive through the full constructor or through
 * a nine-entry positional list in setAllAttributes. getAllAttributes gives the same nine back in
 * order, before values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPERMIT extends IFCCONTROL {

    protected IFCPERMITTYPEENUM predefinedType;
    /**
     * Status is a free label; the setter does not check it against any fixed set of values.
     */
    protected IFCLABEL status;
    protected IFCTEXT longDescription;

    public IFCPERMIT() {
    }

    public IFCPERMIT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER identification, IFCPERMITTYPEENUM predefinedType, IFCLABEL status, IFCTEXT longDescription) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setIdentification(identification);
        setPredefinedType(predefinedType);
        setStatus(status);
        setLongDescription(longDescription);
    }

    @Override
	public void setAllAttributes(List allAttributes) {
		setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
		setName((IFCLABEL) allAttributes.get(2));
		setDescription((IFCTEXT) allAttributes.get(3));
		setObjectType((IFCLABEL) allAttributes.get(4));
		setIdentification((IFCIDENTIFIER) allAttributes.get(5));
		setPredefinedType((IFCPERMITTYPEENUM) allAttributes.get(6));
		setStatus((IFCLABEL) allAttributes.get(7));
		setLongDescription((IFCTEXT) allAttributes.get(8));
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
        rv.add(getPredefinedType());
        rv.add(getStatus());
        rv.add(getLongDescription());
		// From index 9 on, the list holds values from inherited getters, which setAllAttributes
		// does not read back.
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

	public void setPredefinedType(IFCPERMITTYPEENUM predefinedType) {
		this.predefinedType = predefinedType;
    }

    public IFCPERMITTYPEENUM getPredefinedType() {
		return this.predefinedType;
    }

	public void setStatus(IFCLABEL status) {
		this.status = status;
    }

    public IFCLABEL getStatus() {
		return this.status;
    }

	public void setLongDescription(IFCTEXT longDescription) {
		this.longDescription = longDescription;
    }

    public IFCTEXT getLongDescription() {
		return this.longDescription;
    }

}
