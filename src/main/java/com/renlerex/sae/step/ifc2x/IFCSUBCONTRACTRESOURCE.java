/*
 * Construction resource that adds a subcontractor and a job description to nine inherited
 * attributes. The constructor and setAllAttributes both go through the setters in the same order,
 * so a list built in constructor order can be passed to setAllAttributes. getAllAttributes emits
 * those eleven values followed by six inherited relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSUBCONTRACTRESOURCE extends IFCCONSTRUCTIONRESOURCE
{
	/**
	 * Held as the select interface, so any type implementing IFCACTORSELECT can be stored here.
	 */
	protected IFCACTORSELECT subContractor;
	protected IFCTEXT jobDescription;

	public IFCSUBCONTRACTRESOURCE()
	{

	}

	public IFCSUBCONTRACTRESOURCE(IFCGLOBALLYUNIQUEID aGlobalId,
	                              IFCOWNERHISTORY aOwnerHistory,
	                              IFCLABEL aName,
	                              IFCTEXT aDescription,
	                              IFCLABEL aObjectType,
	                              IFCIDENTIFIER aResourceIdentifier,
	                              IFCLABEL aResourceGroup,
	                              IFCRESOURCECONSUMPTIONENUM aResourceConsumption,
	                              IFCMEASUREWITHUNIT aBaseQuantity,
	                              IFCACTORSELECT aSubContractor,
	                              IFCTEXT aJobDescription)
	{
		setGlobalId(aGlobalId);
		setOwnerHistory(aOwnerHistory);
		setName(aName);
		setDescription(aDescription);
		setObjectType(aObjectType);
		setResourceIdentifier(aResourceIdentifier);
		setResourceGroup(aResourceGroup);
		setResourceConsumption(aResourceConsumption);
		setBaseQuantity(aBaseQuantity);
		setSubContractor(aSubContractor);
		setJobDescription(aJobDescription);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Expects at least eleven entries: positions 0 to 8 feed inherited setters, and 9 and 10
		// feed the two fields declared here. A missing position throws IndexOutOfBoundsException
		// and a mistyped one ClassCastException, with the earlier setters already applied.
		setGlobalId((IFCGLOBALLYUNIQUEID) aAttributeList.get(0));
		setOwnerHistory((IFCOWNERHISTORY) aAttributeList.get(1));
		setName((IFCLABEL) aAttributeList.get(2));
		setDescription((IFCTEXT) aAttributeList.get(3));
		setObjectType((IFCLABEL) aAttributeList.get(4));
		setResourceIdentifier((IFCIDENTIFIER) aAttributeList.get(5));
		setResourceGroup((IFCLABEL) aAttributeList.get(6));
		setResourceConsumption((IFCRESOURCECONSUMPTIONENUM) aAttributeList.get(7));
		setBaseQuantity((IFCMEASUREWITHUNIT) aAttributeList.get(8));
		setSubContractor((IFCACTORSELECT) aAttributeList.get(9));
		setJobDescription((IFCTEXT) aAttributeList.get(10));
	}

	@Override
	public List getAllAttributes()
	{
		// Seventeen entries. Indexes 0 to 10 mirror setAllAttributes, so passing this list to
		// another instance's setAllAttributes copies the explicit attributes, and the extra six
		// are ignored. Indexes 11 to 16 are only read here.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getGlobalId());
		theAttributeList.add(getOwnerHistory());
		theAttributeList.add(getName());
		theAttributeList.add(getDescription());
		theAttributeList.add(getObjectType());
		theAttributeList.add(getResourceIdentifier());
		theAttributeList.add(getResourceGroup());
		theAttributeList.add(getResourceConsumption());
		theAttributeList.add(getBaseQuantity());
		theAttributeList.add(getSubContractor());
		theAttributeList.add(getJobDescription());
		theAttributeList.add(getHasAssignments());
		theAttributeList.add(getIsDecomposedBy());
		theAttributeList.add(getDecomposes());
		theAttributeList.add(getHasAssociations());
		theAttributeList.add(getIsDefinedBy());
		theAttributeList.add(getResourceOf());
		return theAttributeList;
	}

	public void setSubContractor(IFCACTORSELECT aSubContractor)
	{
		subContractor = aSubContractor;
	}

	public IFCACTORSELECT getSubContractor()
	{
		return subContractor;
	}

	public void setJobDescription(IFCTEXT aJobDescription)
	{
		jobDescription = aJobDescription;
	}

	public IFCTEXT getJobDescription()
	{
		return jobDescription;
	}
}
