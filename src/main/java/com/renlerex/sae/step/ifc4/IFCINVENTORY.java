package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Group holding an inventory. It adds six attributes after objectType, in the order used by the
 * constructor and by setAllAttributes.
 */
public class IFCINVENTORY extends IFCGROUP {

	protected IFCINVENTORYTYPEENUM predefinedType;
	protected IFCACTORSELECT jurisdiction;
	/**
	 * A null value means the persons were never set. The getter reports this as an empty list
	 * instead of null.
	 */
	protected List<IFCPERSON> responsiblePersons = null;
	protected IFCDATE lastUpdateDate;
	/**
	 * currentValue and originalValue share a type, so swapping them in a call still compiles.
	 * Their positional order has to be kept by hand.
	 */
	protected IFCCOSTVALUE currentValue;
	protected IFCCOSTVALUE originalValue;

	/**
	 * Constructor.
	 */
	public IFCINVENTORY()
	{
		super();

	}
	public IFCINVENTORY(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCINVENTORYTYPEENUM predefinedType, IFCACTORSELECT jurisdiction, List<IFCPERSON> responsiblePersons, IFCDATE lastUpdateDate, IFCCOSTVALUE currentValue, IFCCOSTVALUE originalValue)
	{
		super();
		setGlobalId(globalId);;
		setOwnerHistory(ownerHistory);;
		setName(name);;
		setDescription(description);;
		setObjectType(objectType);;
		setPredefinedType(predefinedType);;
		setJurisdiction(jurisdiction);;
		setResponsiblePersons(responsiblePersons);;
		setLastUpdateDate(lastUpdateDate);;
		setCurrentValue(currentValue);;
		setOriginalValue(originalValue);;
	}

	@Override
	public void setAllAttributes(List attrValues) {
		// Reads eleven values by position. The predefinedType through originalValue values follow
		// the five inherited ones.
		int i = 0;
		setGlobalId((IFCGLOBALLYUNIQUEID) attrValues.get(i++));
		setOwnerHistory((IFCOWNERHISTORY) attrValues.get(i++));
		setName((IFCLABEL) attrValues.get(i++));
		setDescription((IFCTEXT) attrValues.get(i++));
		setObjectType((IFCLABEL) attrValues.get(i++));
		setPredefinedType((IFCINVENTORYTYPEENUM) attrValues.get(i++));
		setJurisdiction((IFCACTORSELECT) attrValues.get(i++));
		// This cast is unchecked, so it verifies only that the value is a List and never checks
		// its elements.
		setResponsiblePersons((List<IFCPERSON>) attrValues.get(i++));
		setLastUpdateDate((IFCDATE) attrValues.get(i++));
		setCurrentValue((IFCCOSTVALUE) attrValues.get(i++));
		setOriginalValue((IFCCOSTVALUE) attrValues.get(i++));
	}

	@Override
	public List getAllAttributes() {
		// The first eleven entries mirror setAllAttributes. Unset responsiblePersons appears here
		// as an empty list, not null, so a round trip turns null into an empty list.
		List list = new ArrayList();
		list.add(getGlobalId());
		list.add(getOwnerHistory());
		list.add(getName());
		list.add(getDescription());
		list.add(getObjectType());
		list.add(getPredefinedType());
		list.add(getJurisdiction());
		list.add(getResponsiblePersons());
		list.add(getLastUpdateDate());
		list.add(getCurrentValue());
		list.add(getOriginalValue());
		list.add(getHasAssignments());
		list.add(getNests());
		list.add(getIsNestedBy());
		list.add(getHasContext());
		list.add(getIsDecomposedBy());
		list.add(getDecomposes());
		list.add(getHasAssociations());
		list.add(getIsDeclaredBy());
		list.add(getDeclares());
		list.add(getIsTypedBy());
		list.add(getIsDefinedBy());
		list.add(getIsGroupedBy());
		list.add(getReferencedInStructures());
		return list;
	}


	/**
	 * Sets the value of the predefinedType attribute.
	 *
	 * @param predefinedType - the predefinedType attribute
	 */
	public void setPredefinedType(IFCINVENTORYTYPEENUM predefinedType)
	{
		this.predefinedType  = predefinedType;
	}

	/**
	 * Returns the value of the predefinedType attribute.
	 *
	 * @return The predefinedType attribute of the object
	 */
	public IFCINVENTORYTYPEENUM getPredefinedType()
	{
		return predefinedType;
	}

	/**
	 * Sets the value of the jurisdiction attribute.
	 *
	 * @param jurisdiction - the jurisdiction attribute
	 */
	public void setJurisdiction(IFCACTORSELECT jurisdiction)
	{
		this.jurisdiction  = jurisdiction;
	}

	/**
	 * Returns the value of the jurisdiction attribute.
	 *
	 * @return The jurisdiction attribute of the object
	 */
	public IFCACTORSELECT getJurisdiction()
	{
		return jurisdiction;
	}

	/**
	 * 
			The set of persons (actors represented with an instance of IfcPerson), who are both together responsible for purchase, maintenance, use, planning, and documentation of the group object.
	 *
	 * @param responsiblePersons - the responsiblePersons attribute
	 */
	public void setResponsiblePersons(List<IFCPERSON> responsiblePersons)
	{
		// The list is kept by reference. Later changes the caller makes to it show up in this
		// object.
		this.responsiblePersons  = responsiblePersons;
	}

	/**
	 * Returns the value of the responsiblePersons attribute.
	 *
	 * @return The responsiblePersons attribute of the object
	 */
	public List<IFCPERSON> getResponsiblePersons()
	{
		// When unset, the shared immutable empty list is returned and calling add on it throws
		// UnsupportedOperationException. Otherwise the stored list itself is returned, so edits to
		// it change this object.
		if (responsiblePersons == null) {
			return Collections.emptyList();
		}
		return responsiblePersons;
	}

	/**
	 * 
			The date indicates when the values of the group object have been dated the last time, in most cases according to the balance sheet (balance date).
	 *
	 * @param lastUpdateDate - the lastUpdateDate attribute
	 */
	public void setLastUpdateDate(IFCDATE lastUpdateDate)
	{
		this.lastUpdateDate  = lastUpdateDate;
	}

	/**
	 * Returns the value of the lastUpdateDate attribute.
	 *
	 * @return The lastUpdateDate attribute of the object
	 */
	public IFCDATE getLastUpdateDate()
	{
		return lastUpdateDate;
	}

	/**
	 * 
			Current value of the inventory (subject to accounting issues), which is the value currently stated in the balance sheet.
	 *
	 * @param currentValue - the currentValue attribute
	 */
	public void setCurrentValue(IFCCOSTVALUE currentValue)
	{
		this.currentValue  = currentValue;
	}

	/**
	 * Returns the value of the currentValue attribute.
	 *
	 * @return The currentValue attribute of the object
	 */
	public IFCCOSTVALUE getCurrentValue()
	{
		return currentValue;
	}

	/**
	 * 
			Original value of the inventory (subject to accounting issues), which is the value of a newly bought item of the group.
	 *
	 * @param originalValue - the originalValue attribute
	 */
	public void setOriginalValue(IFCCOSTVALUE originalValue)
	{
		this.originalValue  = originalValue;
	}

	/**
	 * Returns the value of the originalValue attribute.
	 *
	 * @return The originalValue attribute of the object
	 */
	public IFCCOSTVALUE getOriginalValue()
	{
		return originalValue;
	}
} // end public class IFCINVENTORY
