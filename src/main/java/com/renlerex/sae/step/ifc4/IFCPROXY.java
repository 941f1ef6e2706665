/*
 * Holds a proxy product's attribute values and converts them to and from positional lists. This
 * class declares its own proxyType and tag fields. setAllAttributes fills indices 0 to 8 through
 * the setters, and getAllAttributes writes the same nine values in that order and then 12 values
 * from inherited getters, for 21 entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * n/b IfcProxy provides a means to allow for the reference to a IfcProduct that does not (yet) have
 * the same identity as one of the established entity types.
 */
public
class IFCPROXY extends IFCPRODUCT
{
	protected IFCOBJECTTYPEENUM
		proxyType;

	/**
	 * Typed IFCLABEL, so the cast at index 8 in setAllAttributes must produce IFCLABEL and not
	 * IFCIDENTIFIER.
	 */
	protected IFCLABEL
		tag;

	public IFCPROXY()
	{

	}

	public IFCPROXY(IFCGLOBALLYUNIQUEID globalId,
					IFCOWNERHISTORY ownerHistory,
					IFCLABEL name,
					IFCTEXT description,
					IFCLABEL objectType,
					IFCOBJECTPLACEMENT objectPlacement,
					IFCPRODUCTREPRESENTATION representation,
					IFCOBJECTTYPEENUM proxyType,
					IFCLABEL tag)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setObjectType(objectType);
		setObjectPlacement(objectPlacement);
		setRepresentation(representation);
		setProxyType(proxyType);
		setTag(tag);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
		setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
		setDescription((IFCTEXT)attributes.get(3));
		setObjectType((IFCLABEL)attributes.get(4));
		setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
		setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
		// proxyType sits at index 7 and tag at index 8; getAllAttributes must keep both positions.
		// A short list or a mistyped entry throws after the earlier setters have already been
		// applied.
		setProxyType((IFCOBJECTTYPEENUM)attributes.get(7));
		setTag((IFCLABEL)attributes.get(8));
	}

	@Override
	public List getAllAttributes()
	{
		List attrList = new ArrayList();
		attrList.add(getGlobalId());
		attrList.add(getOwnerHistory());
		attrList.add(getName());
		attrList.add(getDescription());
		attrList.add(getObjectType());
		attrList.add(getObjectPlacement());
		attrList.add(getRepresentation());
		attrList.add(getProxyType());
		attrList.add(getTag());
		// These 12 trailing entries are not read by setAllAttributes, so only the first nine
		// values survive a round trip.
		attrList.add(getHasAssignments());
		attrList.add(getNests());
		attrList.add(getIsNestedBy());
		attrList.add(getHasContext());
		attrList.add(getIsDecomposedBy());
		attrList.add(getDecomposes());
		attrList.add(getHasAssociations());
		attrList.add(getIsDeclaredBy());
		attrList.add(getDeclares());
		attrList.add(getIsTypedBy());
		attrList.add(getIsDefinedBy());
		attrList.add(getReferencedBy());
		return attrList;
	}

	public void setProxyType(IFCOBJECTTYPEENUM proxyType)
	{
		this.proxyType = proxyType;
	}

	public IFCOBJECTTYPEENUM getProxyType()
	{
		return this.proxyType;
	}

	public void setTag(IFCLABEL tag)
	{
		this.tag = tag;
	}

	public IFCLABEL getTag()
	{
		return this.tag;
	}
}
