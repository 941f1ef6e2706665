/*
 * Person entity with an ID, a family name and a given name held as string properties, plus a
 * postal address held as a plain field. The display name is built from the two name properties.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SPerson extends Entity
{
	private static final long serialVersionUID = -7879805514847093480L;
	
	private StringProperty id = new StringProperty(this);
	private StringProperty familyName = new StringProperty(this);
	private StringProperty givenName = new StringProperty(this);
	
	/**
	 * A plain field that the setter assigns directly, unlike the name and ID properties.
	 */
	private SAddress postalAddress; 
	
	public SPerson()
	{
	}
	
	@Override
	public String getDisplayName()
	{
		// Given name then family name, with a space only when both exist; if only one is set, the
		// result is that name alone.
		StringBuilder s = new StringBuilder();
		if (givenName.isValue())
		{
			s.append(givenName.getValue());
		}
		if (familyName.isValue())
		{
			if (s.length() > 0)
			{
				s.append(' ');
			}
			s.append(familyName.getValue());
		}
		if (s.length() > 0)
		{
			return s.toString();
		}
		else
		{
			// Both names are empty, so the inherited display name is used.
			return super.getDisplayName();
		}
	}

	public void setPostalAddress(SAddress postalAddress) 
	{
		this.postalAddress = postalAddress;
	}

	public SAddress getPostalAddress() {
		return postalAddress;
	}

	/**
	 * A property for the person's ID.
	 */
	public final StringProperty getIdProperty()
	{
		return id;
	}
	
	/**
	 * A property for the person's family name.
	 */
	public final StringProperty getFamilyNameProperty()
	{
		return familyName;
	}
	
	/**
	 * A property for the given name of the person.
	 */
	public final StringProperty getGivenNameProperty()
	{
		return givenName;
	}
	
}
