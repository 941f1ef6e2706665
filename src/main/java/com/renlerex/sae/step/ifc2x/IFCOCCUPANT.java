/*
 * Occupant actor that carries a predefined occupant type on top of the actor attributes.
 * Attributes can be filled one at a time, all together through the seven-argument constructor, or
 * by position through setAllAttributes. getAllAttributes reports the same seven values first, then
 * six more values from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCOCCUPANT extends IFCACTOR
{
	public IFCOCCUPANT()
	{
	}

	public IFCOCCUPANT(IFCGLOBALLYUNIQUEID aGlobalId, IFCOWNERHISTORY aOwnerHistory, IFCLABEL aName, IFCTEXT aDescription, IFCLABEL aObjectType, IFCACTORSELECT aTheActor, IFCOCCUPANTTYPEENUM aPredefinedType)
	{
		setGlobalId(aGlobalId);
		setOwnerHistory(aOwnerHistory);
		setName(aName);
		setDescription(aDescription);
		setObjectType(aObjectType);
		setTheActor(aTheActor);
		setPredefinedType(aPredefinedType);
	}

	/**
	 * Expects at least seven entries in the order global id, owner history, name, description,
	 * object type, actor and predefined type. A shorter list throws IndexOutOfBoundsException, and
	 * a value of the wrong type throws ClassCastException. Entries after index 6 are ignored, so a
	 * list from getAllAttributes can be passed back.
	 */
	public void setAllAttributes(List attvalues)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) (attvalues.get(0)));
		setOwnerHistory((IFCOWNERHISTORY) (attvalues.get(1)));
		setName((IFCLABEL) (attvalues.get(2)));
		setDescription((IFCTEXT) (attvalues.get(3)));
		setObjectType((IFCLABEL) (attvalues.get(4)));
		setTheActor((IFCACTORSELECT) (attvalues.get(5)));
		setPredefinedType((IFCOCCUPANTTYPEENUM) (attvalues.get(6)));
	}

	public List getAllAttributes()
	{
		ArrayList retlist = new ArrayList();
		retlist.add(getGlobalId());
		retlist.add(getOwnerHistory());
		retlist.add(getName());
		retlist.add(getDescription());
		retlist.add(getObjectType());
		retlist.add(getTheActor());
		retlist.add(getPredefinedType());
		retlist.add(getHasAssignments());
		retlist.add(getIsDecomposedBy());
		retlist.add(getDecomposes());
		retlist.add(getHasAssociations());
		retlist.add(getIsDefinedBy());
		retlist.add(getIsActingUpon());
		return retlist;
	}


	/**
	 * Null until set; it is the only field declared here, while the other setters come from
	 * IFCACTOR or its ancestors.
	 */
	protected IFCOCCUPANTTYPEENUM predefinedType;

	public void setPredefinedType(IFCOCCUPANTTYPEENUM aPredefinedType)
	{this.predefinedType = aPredefinedType;}
	public IFCOCCUPANTTYPEENUM getPredefinedType()
	{return this.predefinedType;
	}
}
