/*
 * Adds a resource identifier, group, consumption kind and base quantity on top of the inherited
 * global id, owner history, name, description and object type. The constructor and
 * setAllAttributes route every value through setters, so a subclass that overrides a setter sees
 * these calls too. getAllAttributes returns fifteen entries, and setAllAttributes accepts back
 * only the first nine.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONRESOURCE extends IFCRESOURCE
{

	/**
	 * The four own fields start null and are filled only through their setters; the getters return
	 * the stored reference itself, not a copy.
	 */
	protected IFCIDENTIFIER resourceIdentifier;
	protected IFCLABEL resourceGroup;
	protected IFCRESOURCECONSUMPTIONENUM resourceConsumption;
	protected IFCMEASUREWITHUNIT baseQuantity;

	public IFCCONSTRUCTIONRESOURCE()
	{
	}

	public IFCCONSTRUCTIONRESOURCE(IFCGLOBALLYUNIQUEID pglobalId,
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
	 * Positions 0 to 4 go to inherited setters and 5 to 8 to this class's fields. A list of fewer
	 * than nine entries throws IndexOutOfBoundsException partway through, leaving the earlier
	 * fields already updated.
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
		// The remaining six entries come from inherited getters with no matching setter call here.
		alist.add(getHasAssignments());
		alist.add(getIsDecomposedBy());
		alist.add(getDecomposes());
		alist.add(getHasAssociations());
		alist.add(getIsDefinedBy());
		alist.add(getResourceOf());
		return alist;
	}

	public void setResourceIdentifier(IFCIDENTIFIER presourceIdentifier)
	{
		resourceIdentifier = presourceIdentifier;
	}

	public IFCIDENTIFIER getResourceIdentifier()
	{
		return resourceIdentifier;
	}

	public void setResourceGroup(IFCLABEL presourceGroup)
	{
		resourceGroup = presourceGroup;
	}

	public IFCLABEL getResourceGroup()
	{
		return resourceGroup;
	}

	public void setResourceConsumption(
			IFCRESOURCECONSUMPTIONENUM presourceConsumption)
	{
		resourceConsumption = presourceConsumption;
	}

	public IFCRESOURCECONSUMPTIONENUM getResourceConsumption()
	{
		return resourceConsumption;
	}

	public void setBaseQuantity(IFCMEASUREWITHUNIT pbaseQuantity)
	{
		baseQuantity = pbaseQuantity;
	}

	public IFCMEASUREWITHUNIT getBaseQuantity()
	{
		return baseQuantity;
	}
}
