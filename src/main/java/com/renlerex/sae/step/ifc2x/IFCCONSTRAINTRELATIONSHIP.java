/*
 * Holds one relationship between a single relating constraint and a vector of related constraints,
 * along with an optional label and text. Values enter through the four-argument constructor, the
 * individual setters or setAllAttributes, and getAllAttributes returns them in the same positional
 * order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCONSTRAINTRELATIONSHIP extends SuperRoot
{

	protected IFCLABEL name;
	protected IFCTEXT description;
	protected IFCCONSTRAINT relatingConstraint; // IfcConstraint
	/**
	 * Starts as an empty vector, so a default-constructed object returns a non-null vector; the
	 * constructor and setAllAttributes replace it with whatever they are given, including null.
	 */
	protected IFCCONSTRAINT_VECTOR relatedConstraints = new IFCCONSTRAINT_VECTOR(); // IfcConstraint

	public IFCCONSTRAINTRELATIONSHIP()
	{
	}

	public IFCCONSTRAINTRELATIONSHIP(IFCLABEL pname, IFCTEXT pdescription,
			IFCCONSTRAINT prelatingConstraint,
			IFCCONSTRAINT_VECTOR prelatedConstraints)
	{
		setName(pname);
		setDescription(pdescription);
		setRelatingConstraint(prelatingConstraint);
		setRelatedConstraints(prelatedConstraints);
	}

	/**
	 * Reads positions 0 to 3 in the order name, description, relating constraint, related
	 * constraints; a shorter list throws IndexOutOfBoundsException and an entry of the wrong type
	 * throws ClassCastException.
	 */
	public void setAllAttributes(List alist)
	{
		setName((IFCLABEL) alist.get(0));
		setDescription((IFCTEXT) alist.get(1));
		setRelatingConstraint((IFCCONSTRAINT) alist.get(2));
		setRelatedConstraints((IFCCONSTRAINT_VECTOR) alist.get(3));
	}

	public List getAllAttributes()
	{
		List alist = new ArrayList();
		alist.add(getName());
		alist.add(getDescription());
		alist.add(getRelatingConstraint());
		alist.add(getRelatedConstraints());
		return alist;
	}

	public void setName(IFCLABEL pname)
	{
		name = pname;
	}

	public IFCLABEL getName()
	{
		return name;
	}

	public void setDescription(IFCTEXT pdescription)
	{
		description = pdescription;
	}

	public IFCTEXT getDescription()
	{
		return description;
	}

	public void setRelatingConstraint(IFCCONSTRAINT prelatingConstraint)
	{
		relatingConstraint = prelatingConstraint;
	}

	public IFCCONSTRAINT getRelatingConstraint()
	{
		return relatingConstraint;
	}

	public void setRelatedConstraints(IFCCONSTRAINT_VECTOR prelatedConstraints)
	{
		relatedConstraints = prelatedConstraints;
	}

	public IFCCONSTRAINT_VECTOR getRelatedConstraints()
	{
		return relatedConstraints;
	}
}
