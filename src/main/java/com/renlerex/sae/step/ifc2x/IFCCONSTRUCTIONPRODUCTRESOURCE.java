/*
 * Represents a construction resource that adds no attributes of its own. Its constructor and both
 * attribute-list methods follow the parent's nine-field order exactly, reading nine positions and
 * returning fifteen.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONPRODUCTRESOURCE extends IFCCONSTRUCTIONRESOURCE
{

	public IFCCONSTRUCTIONPRODUCTRESOURCE()
	{
	}

	public IFCCONSTRUCTIONPRODUCTRESOURCE(IFCGLOBALLYUNIQUEID pglobalId,
			IFCOWNERHISTORY pownerHistory, IFCLABEL pname, IFCTEXT pdescription,
			IFCLABEL pobjectType, IFCIDENTIFIER presourceIdentifier,
			IFCLABEL presourceGroup, IFCRESOURCECONSUMPTIONENUM presourceConsumption,
			IFCMEASUREWITHUNIT pbaseQuantity)
	{
		setGlobalId(pglobalId);
		setOwnerHistory(pownerHistory);
		setName(pname);
		setDescription(pdescription);
		setObjectType(pobjectType);
		setResourceIdentifier(presourceIdentifier);
		setResourceGroup(presourceGroup);
		setResourceConsumption(presourceConsumption);
		setBaseQuantity(pbaseQuantity);
	}

	/**
	 * Expects at least nine entries in the order global id, owner history, name, description,
	 * object type, identifier, group, consumption, base quantity; extra entries are ignored.
	 */
	public void setAllAttributes(List alist)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) alist.get(0));
		setOwnerHistory((IFCOWNERHISTORY) alist.get(1));
		setName((IFCLABEL) alist.get(2));
		setDescription((IFCTEXT) alist.get(3));
		setObjectType((IFCLABEL) alist.get(4));
		setResourceIdentifier((IFCIDENTIFIER) alist.get(5));
		setResourceGroup((IFCLABEL) alist.get(6));
		setResourceConsumption((IFCRESOURCECONSUMPTIONENUM) alist.get(7));
		setBaseQuantity((IFCMEASUREWITHUNIT) alist.get(8));
	}

	public List getAllAttributes()
	{
		List alist = new ArrayList();
		alist.add(getGlobalId());
		alist.add(getOwnerHistory());
		alist.add(getName());
		alist.add(getDescription());
		alist.add(getObjectType());
		alist.add(getResourceIdentifier());
		alist.add(getResourceGroup());
		alist.add(getResourceConsumption());
		alist.add(getBaseQuantity());
		// Six inherited values follow the nine settable ones, so index 9 is getHasAssignments and
		// index 14 is getResourceOf; setAllAttributes never reads them back.
		alist.add(getHasAssignments());
		alist.add(getIsDecomposedBy());
		alist.add(getDecomposes());
		alist.add(getHasAssociations());
		alist.add(getIsDefinedBy());
		alist.add(getResourceOf());
		return alist;
	}
}
