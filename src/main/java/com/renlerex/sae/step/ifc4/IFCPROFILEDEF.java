/*
 * Describes a profile by its type and name, with two inverse lists for external references and
 * properties. The constructor and setAllAttributes fill the two explicit attributes through the
 * setters. getAllAttributes returns those two followed by the inverse lists, whose getters turn an
 * unset list into an empty one.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROFILEDEF extends SuperRoot implements IFCRESOURCEOBJECTSELECT
{
	// INV INVERSE attributes
	protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference = null;
	protected List<IFCPROFILEPROPERTIES> hasProperties = null;
	
	// Constructors
	public IFCPROFILEDEF() {}
	
	public IFCPROFILEDEF(
		IFCPROFILETYPEENUM profileType,
		IFCLABEL profileName)
	{
		setProfileType(profileType);
		setProfileName(profileName);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		// Only indexes 0 and 1 are read. getAllAttributes returns four entries, so a round trip
		// leaves the inverse lists untouched.
		setProfileType((IFCPROFILETYPEENUM) attributes.get(0));
		setProfileName((IFCLABEL) attributes.get(1));
	}

	@Override
	public List getAllAttributes()
	{
		ArrayList attributes = new ArrayList();
		attributes.add(getProfileType());
		attributes.add(getProfileName());
		attributes.add(getHasExternalReference());
		attributes.add(getHasProperties());
		return attributes;
	}
	
	// ATTR attributes
	protected IFCPROFILETYPEENUM profileType;
	public void setProfileType(IFCPROFILETYPEENUM profileType) { this.profileType = profileType; }
	public IFCPROFILETYPEENUM getProfileType() { return this.profileType; }

	protected IFCLABEL profileName;
	public void setProfileName(IFCLABEL profileName) { this.profileName = profileName; }
	public IFCLABEL getProfileName() { return this.profileName; }

	public void setHasExternalReference(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference) { this.hasExternalReference = hasExternalReference; }
	public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReference() 
	{
		// Returning an immutable empty list for null lets callers iterate without a null check,
		// but they cannot add to it until a list has been stored with the setter.
		if (hasExternalReference == null)
			return Collections.<IFCEXTERNALREFERENCERELATIONSHIP>emptyList();
		else
			return this.hasExternalReference; 
	}

	public void setHasProperties(List<IFCPROFILEPROPERTIES> hasProperties) { this.hasProperties = hasProperties; }
	public List<IFCPROFILEPROPERTIES> getHasProperties() 
	{
		if (hasProperties == null)
			return Collections.<IFCPROFILEPROPERTIES>emptyList();
		else
			return this.hasProperties; 
	}

}
