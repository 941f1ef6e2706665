/*
 * Extends the construction resource with a vector of suppliers and a usage ratio, placed after the
 * nine inherited attributes. The positional list read by setAllAttributes holds eleven entries.
 * getAllAttributes returns seventeen: the same eleven, then six inherited values that
 * setAllAttributes does not read.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRUCTIONMATERIALRESOURCE extends IFCCONSTRUCTIONRESOURCE
{

	/**
	 * Empty by default, so getSuppliers returns a usable vector until a constructor or setter
	 * overwrites it, possibly with null.
	 */
	protected IFCACTORSELECT_VECTOR suppliers = new IFCACTORSELECT_VECTOR();
	protected IFCRATIOMEASURE usageRatio;

	public IFCCONSTRUCTIONMATERIALRESOURCE()
	{
	}

	public IFCCONSTRUCTIONMATERIALRESOURCE(IFCGLOBALLYUNIQUEID pglobalId,
			IFCOWNERHISTORY pownerHistory, IFCLABEL pname, IFCTEXT pdescription,
			IFCLABEL pobjectType, IFCIDENTIFIER presourceIdentifier,
			IFCLABEL presourceGroup, IFCRESOURCECONSUMPTIONENUM presourceConsumption,
			IFCMEASUREWITHUNIT pbaseQuantity, IFCACTORSELECT_VECTOR psuppliers,
			IFCRATIOMEASURE pusageRatio)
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
		setSuppliers(psuppliers);
		setUsageRatio(pusageRatio);
	}

	/**
	 * Positions 9 and 10 carry suppliers and usage ratio. The output of getAllAttributes can be
	 * passed back in because its first eleven entries use the same order and the trailing six are
	 * ignored.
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
		setSuppliers((IFCACTORSELECT_VECTOR) alist.get(9));
		setUsageRatio((IFCRATIOMEASURE) alist.get(10));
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
		alist.add(getSuppliers());
		alist.add(getUsageRatio());
		// From here on the entries come from inherited getters, so a caller indexing this list
		// must count 11 own attributes before them; for example getResourceOf lands at index 16.
		alist.add(getHasAssignments());
		alist.add(getIsDecomposedBy());
		alist.add(getDecomposes());
		alist.add(getHasAssociations());
		alist.add(getIsDefinedBy());
		alist.add(getResourceOf());
		return alist;
	}

	public void setSuppliers(IFCACTORSELECT_VECTOR psuppliers)
	{
		suppliers = psuppliers;
	}

	public IFCACTORSELECT_VECTOR getSuppliers()
	{
		return suppliers;
	}

	public void setUsageRatio(IFCRATIOMEASURE pusageRatio)
	{
		usageRatio = pusageRatio;
	}

	public IFCRATIOMEASURE getUsageRatio()
	{
		return usageRatio;
	}
}
