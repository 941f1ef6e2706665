/*
 * Holds a resource's nine settable attributes through setters inherited from
 * IFCCONSTRUCTIONRESOURCE and exposes them as a positional list. setAllAttributes reads slots 0 to
 * 8. getAllAttributes returns fifteen entries: those nine in the same order, then six values from
 * inherited getters, from getHasAssignments through getResourceOf.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCREWRESOURCE extends IFCCONSTRUCTIONRESOURCE
{
	public IFCCREWRESOURCE()
	{
	}

	public IFCCREWRESOURCE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER resourceIdentifier, IFCLABEL resourceGroup, IFCRESOURCECONSUMPTIONENUM resourceConsumption, IFCMEASUREWITHUNIT baseQuantity)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setResourceIdentifier(resourceIdentifier);
		setResourceGroup(resourceGroup);
		setResourceConsumption(resourceConsumption);
		setBaseQuantity(baseQuantity);
	}

	@Override
	public void setAllAttributes(List arguments)
	{
		// Only indexes 0 to 8 are read, so a fifteen-element list from getAllAttributes can be
		// passed back in: its last six entries are ignored, not assigned.
		setGlobalId((IFCGLOBALLYUNIQUEID) arguments.get(0));
		setOwnerHistory((IFCOWNERHISTORY) arguments.get(1));
		setName((IFCLABEL) arguments.get(2));
		setDescription((IFCTEXT) arguments.get(3));
		setObjectType((IFCLABEL) arguments.get(4));
		setResourceIdentifier((IFCIDENTIFIER) arguments.get(5));
		setResourceGroup((IFCLABEL) arguments.get(6));
		setResourceConsumption((IFCRESOURCECONSUMPTIONENUM) arguments.get(7));
		setBaseQuantity((IFCMEASUREWITHUNIT) arguments.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		ArrayList attrs = new ArrayList();
		attrs.add(getGlobalId());
		attrs.add(getOwnerHistory());
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getObjectType());
		attrs.add(getResourceIdentifier());
		attrs.add(getResourceGroup());
		attrs.add(getResourceConsumption());
		attrs.add(getBaseQuantity());
		attrs.add(getHasAssignments());
		attrs.add(getIsDecomposedBy());
		attrs.add(getDecomposes());
		attrs.add(getHasAssociations());
		attrs.add(getIsDefinedBy());
		attrs.add(getResourceOf());
		return attrs;
	}
}
