/*
 * Actor entity whose display name is built from an optional person and an optional organization,
 * each held in an object property owned by this entity.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * An entity with this interface is an actor.
 */
@ExtensionInterface
public class SActor extends SEntity
{
	private static final long serialVersionUID = 2012075000064708814L;
	
	private ObjectProperty<SPerson> person = new ObjectProperty<>(this);
	private ObjectProperty<SOrganization> organization = new ObjectProperty<>(this);
	
	public SActor()
	{
	}
	
	@Override
	public String createDisplayName(boolean partial)
	{
		// The person part comes first, then the organization joined with '@'. For person display
		// name P and organization display name O the result is "P@O"; with only O it is "O", with
		// no '@'.
		StringBuilder name = new StringBuilder();
		if (person.isValue())
		{
			name.append(person.getValue().getDisplayName());
		}
		if (organization.isValue())
		{
			if (name.length() > 0)
			{
				name.append('@');
			}
			name.append(organization.getValue().getDisplayName());
		}
		if (name.length() > 0)
		{
			return name.toString();
		}
		else
		{
			// Neither property holds a value, so the inherited display name is used.
			return super.createDisplayName(partial);
		}
	}

	public SPerson getPerson()
	{
		return person.getValue();
	}

	public void setPerson(SPerson person)
	{
		this.person.setValue(person, true);
	}

	public SOrganization getOrganization()
	{
		return organization.getValue();
	}

	public void setOrganization(SOrganization organization)
	{
		this.organization.setValue(organization, true);
	}

	public final ObjectProperty<SPerson> getPersonProperty()
	{
		return person;
	}
	
	public final ObjectProperty<SOrganization> getOrganizationProperty()
	{
		return organization;
	}
	
}
