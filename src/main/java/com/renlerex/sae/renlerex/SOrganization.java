package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SOrganization extends Entity
{
	private static final long serialVersionUID = -3571795468634419724L;
	
	private StringProperty id = new StringProperty(this);
	private StringProperty name = new StringProperty(this);
	private StringProperty description = new StringProperty(this);
	
	public SOrganization()
	{
	}
	
	/**
	 * Uses the name property when it holds a value, otherwise the inherited display name. The ID
	 * and description never affect the display name.
	 */
	@Override
	public String getDisplayName()
	{
		if (name.isValue())
		{
			return name.getValue();
		}
		else
		{
			return super.getDisplayName();
		}
	}

	/**
	 * A property for the organization's ID.
	 */
	public final StringProperty getIdProperty()
	{
		return id;
	}
	
	/**
	 * A property for the organization's name.
	 */
	public final StringProperty getNameProperty()
	{
		return name;
	}
	
	/**
	 * A property for the description of the organization.
	 */
	public final StringProperty getDescriptionProperty()
	{
		return description;
	}
	
}
