package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a style for doors. This style may be assigned to all occurrences of IfcDoor. The Style holds shape representation items defined for types that are common for all related door occurrences.
 */
public class IFCDOORSTYLE extends IFCTYPEPRODUCT
{
	/**
	 * Operation style of the door, or say the panel operations.
	 */
	protected IFCDOORSTYLEOPERATIONENUM operationType;
	/**
	 * Construction style of the frame and lining of the door.
	 */
	protected IFCDOORSTYLECONSTRUCTIONENUM constructionType;
	/**
	 * If set to TRUE, the parameter defined in the property set overwrite the values defined in the associated representation map items. FALSE means, not specified, and the default rule apply that the library representation rules.
	 */
	protected IFCBOOLEAN parameterTakesPrecedence;
	/**
	 * If set to TRUE, the door style can be sized.
	 */
	protected IFCBOOLEAN sizeable;


	/**
	 * All attributes stay null until set.
	 */
	public IFCDOORSTYLE()
	{

	}

	/**
	 * Argument order matches the indices in setAllAttributes. The two lists are handed to their
	 * setters as passed.
	 */
	public IFCDOORSTYLE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCDOORSTYLEOPERATIONENUM operationType, IFCDOORSTYLECONSTRUCTIONENUM constructionType, IFCBOOLEAN parameterTakesPrecedence, IFCBOOLEAN sizeable)

	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setApplicableOccurrence(applicableOccurrence);
		setHasPropertySets(hasPropertySets);
		setRepresentationMaps(representationMaps);
		setTag(tag);
		setOperationType(operationType);
		setConstructionType(constructionType);
		setParameterTakesPrecedence(parameterTakesPrecedence);
		setSizeable(sizeable);
	}

	/**
	 * Sets all attributes in the correct order.
	 *
	 * @param attributes the list of all attributes
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		// Reads indices 0 to 11. The first eight belong to the type product level and the last
		// four to this style. A shorter list throws IndexOutOfBoundsException and a wrongly typed
		// entry throws ClassCastException.
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
		// Indices 5 and 6 hold lists. The raw cast checks only that the entry is a List, not its
		// elements, so a list with wrong elements fails only later when an element is read as the
		// declared type.
		setHasPropertySets((List)attributes.get(5));
		setRepresentationMaps((List)attributes.get(6));
		setTag((IFCLABEL)attributes.get(7));
		setOperationType((IFCDOORSTYLEOPERATIONENUM)attributes.get(8));
		setConstructionType((IFCDOORSTYLECONSTRUCTIONENUM)attributes.get(9));
		// The flags at 10 and 11 are IFCBOOLEAN objects and may be null, which is distinct from a
		// FALSE value.
		setParameterTakesPrecedence((IFCBOOLEAN)attributes.get(10));
		setSizeable((IFCBOOLEAN)attributes.get(11));
	}

	/**
	 * Gets all attributes in the correct order.
	 *
	 * @return the list of attributes
	 */
	@Override
	public List getAllAttributes()
	{
		// Returns 21 entries: the 12 explicit values at indices 0 to 11, then nine inverse
		// relations including Types. setAllAttributes reads only the first 12.
		List allAttributes = new ArrayList();
		allAttributes.add(getGlobalId());
		allAttributes.add(getOwnerHistory());
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getApplicableOccurrence());
		allAttributes.add(getHasPropertySets());
		allAttributes.add(getRepresentationMaps());
		allAttributes.add(getTag());
		allAttributes.add(getOperationType());
		allAttributes.add(getConstructionType());
		allAttributes.add(getParameterTakesPrecedence());
		allAttributes.add(getSizeable());
		allAttributes.add(getHasAssignments());
		allAttributes.add(getNests());
		allAttributes.add(getIsNestedBy());
		allAttributes.add(getHasContext());
		allAttributes.add(getIsDecomposedBy());
		allAttributes.add(getDecomposes());
		allAttributes.add(getHasAssociations());
		allAttributes.add(getTypes());
		allAttributes.add(getReferencedBy());
		return allAttributes;
	}

	public void setOperationType(IFCDOORSTYLEOPERATIONENUM operationType)
	{
		this.operationType = operationType;
	}

	public IFCDOORSTYLEOPERATIONENUM getOperationType()
	{
		return operationType;
	}

	public void setConstructionType(IFCDOORSTYLECONSTRUCTIONENUM constructionType)
	{
		this.constructionType = constructionType;
	}

	public IFCDOORSTYLECONSTRUCTIONENUM getConstructionType()
	{
		return constructionType;
	}

	public void setParameterTakesPrecedence(IFCBOOLEAN parameterTakesPrecedence)
	{
		this.parameterTakesPrecedence = parameterTakesPrecedence;
	}

	public IFCBOOLEAN getParameterTakesPrecedence()
	{
		return parameterTakesPrecedence;
	}

	public void setSizeable(IFCBOOLEAN sizeable)
	{
		this.sizeable = sizeable;
	}

	public IFCBOOLEAN getSizeable()
	{
		return sizeable;
	}

}
