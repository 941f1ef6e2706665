package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

// Definition from IAI: A construction equipment resource is the representation of a single unit of equipment that may be used and consumed by activities to transform other resources. As such it specifies the assets of durable equipment used in the production process that are typically employed repeatedly across a series of operations and may not be consumed themselves. It represents a non-consuming resource that is employed in the transformation of other resources.
public class IFCCONSTRUCTIONEQUIPMENTRESOURCE extends IFCCONSTRUCTIONRESOURCE
{

	public IFCCONSTRUCTIONEQUIPMENTRESOURCE()
	{
	}

	/**
	 * Sets only the nine attributes inherited from IFCCONSTRUCTIONRESOURCE. This class declares no
	 * fields of its own.
	 */
	public IFCCONSTRUCTIONEQUIPMENTRESOURCE(IFCGLOBALLYUNIQUEID pglobalId,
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
	 * Reads positions 0 to 8 only. The inverse relations are never set from the list.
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

	/**
	 * Returns 15 entries: nine explicit attributes, then six inverse ones. setAllAttributes reads
	 * back only the first nine, so the trailing six are ignored on a round trip.
	 */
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
		alist.add(getHasAssignments());
		alist.add(getIsDecomposedBy());
		alist.add(getDecomposes());
		alist.add(getHasAssociations());
		alist.add(getIsDefinedBy());
		alist.add(getResourceOf());
		return alist;
	}
}
