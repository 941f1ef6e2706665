/*
 * Extends a profile definition with a reference to a parent profile, a 2D Cartesian transformation
 * operator and a label. The constructor, setAllAttributes and getAllAttributes all use the same
 * five-slot order: type, name, parent, operator, label. A list from getAllAttributes can therefore
 * be passed back unchanged.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDERIVEDPROFILEDEF extends IFCPROFILEDEF
{
	/**
	 * Another IFCPROFILEDEF, which may itself be derived, so profiles can chain.
	 */
	protected IFCPROFILEDEF parentProfile;
	protected IFCCARTESIANTRANSFORMATIONOPERATOR2D operator;
	protected IFCLABEL label;
	
	public IFCDERIVEDPROFILEDEF()
	{
		
	}

	public IFCDERIVEDPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, 
		IFCPROFILEDEF parentProfile, IFCCARTESIANTRANSFORMATIONOPERATOR2D operator, 
		IFCLABEL label)
	{
		setProfileType(profileType);
		setProfileName(profileName);
		setParentProfile(parentProfile);
		setOperator(operator);
		setLabel(label);
	}

	/**
	 * Reads indexes 0 to 4 with casts. A shorter list throws IndexOutOfBoundsException and a
	 * mistyped entry throws ClassCastException.
	 */
	@Override
	public void setAllAttributes( List allAttributes)
	{
		setProfileType( (IFCPROFILETYPEENUM)allAttributes.get(0) );
		setProfileName( (IFCLABEL)allAttributes.get(1) );
		setParentProfile( (IFCPROFILEDEF)allAttributes.get(2) );
		setOperator( (IFCCARTESIANTRANSFORMATIONOPERATOR2D)allAttributes.get(3) );
		setLabel( (IFCLABEL)allAttributes.get(4) );
	}

	@Override
	public List getAllAttributes()
	{
		List allAttributes = new ArrayList(); 
		allAttributes.add( getProfileType());
		allAttributes.add( getProfileName());
		allAttributes.add( getParentProfile());
		allAttributes.add( getOperator());
		allAttributes.add( getLabel());
		return allAttributes;
	}
	
	public void setParentProfile( IFCPROFILEDEF parentProfile ) 
	{
		this.parentProfile = parentProfile;
	}

	public IFCPROFILEDEF getParentProfile() 
	{
		return this.parentProfile;
	}

	public void setOperator( IFCCARTESIANTRANSFORMATIONOPERATOR2D operator ) 
	{
		this.operator = operator;
	}

	public IFCCARTESIANTRANSFORMATIONOPERATOR2D getOperator() 
	{
		return this.operator;
	}

	public void setLabel( IFCLABEL label ) 
	{
		this.label = label;
	}

	public IFCLABEL getLabel() 
	{
		return this.label;
	}
	
	
	
}
