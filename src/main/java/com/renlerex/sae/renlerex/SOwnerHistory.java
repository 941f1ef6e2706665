/*
 * Records application and ownership data for an entity. The application name lives in a plain
 * field, and the remaining values are extension properties keyed by the PropertyNames constants.
 * Those setters all go through setApplicationProperty, which creates and registers a property of
 * the requested kind on first use and replaces one of the wrong kind. The getters read through
 * getApplicationProperty, which returns null for keys never set, so calls may come in any order.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.DateProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Date;

@ExtensionInterface
public class SOwnerHistory extends Entity
{
	private static final long serialVersionUID = -1366291419366301622L;
	
	/**
	 * Keys of the extension properties.
	 */
	private enum PropertyNames
	{
		applicationOrganization,
		applicationVersion,
		applicationIdentifier,
		organization,
		user,
		creationDate,
		lastModifiedDate,
		userRoles
	}
    
	/**
	 * Application name, kept in this field rather than as an extension property; it starts as the
	 * empty string.
	 */
	protected String applicationId;
	
	
	public SOwnerHistory()
	{
		applicationId = "";
	}
	
	public void setApplicationId(String id)
	{
	  applicationId = id;
	}

	/**
	 * Organization, version and identifier become extension properties, while name only replaces
	 * applicationId.
	 */
	public void setApplication(SOrganization organization, String version,
			String name, String identifier)
	{
		setApplicationProperty(
				PropertyNames.applicationOrganization,
				ObjectProperty.class,
				organization);
		setApplicationProperty(
				PropertyNames.applicationVersion,
				StringProperty.class,
				version);
		setApplicationProperty(
				PropertyNames.applicationIdentifier,
				StringProperty.class,
				identifier);
		
		applicationId = name;
	}

	/**
	 * Roles are kept in an object property that holds the array itself, which getUserRoles casts
	 * back to String[].
	 */
	public void setOwningUser(SOrganization organization, SPerson user, String[] roles)
	{
		setApplicationProperty(
				PropertyNames.organization,
				ObjectProperty.class,
				organization);
		setApplicationProperty(
				PropertyNames.user,
				ObjectProperty.class,
				user);
		setApplicationProperty(
				PropertyNames.userRoles,
				ObjectProperty.class,
				roles);		
	
	}
	
	public String getApplicationId()
	{
	  return applicationId;
	}

	public SOrganization getApplicationOrganization()
	{
		return (SOrganization) getApplicationProperty(PropertyNames.applicationOrganization);
	}

	public void setApplicationOrganization(SOrganization organization)
	{
		setApplicationProperty(
				PropertyNames.applicationOrganization,
				ObjectProperty.class,
				organization);
	}

	/**
	 * Sets type and value for an extension property, if necessary creating and
	 * registering the property first.
	 *
	 * @param property the property to set
	 * @param type the type of the property
	 * @param value the new value of the property
	 */
	private void setApplicationProperty(final PropertyNames property,
			final Class<?> type, final Object value)
	{
		// Looks up any property already registered under the constant's name, for example
		// "creationDate".
		Property p = (Property) getExtensionProperty(property.name());
		
		// A property of another kind under the same key, such as a StringProperty where
		// ObjectProperty is asked for, is dropped so that a matching one can be created.
		if (p != null && !type.isInstance(p))
		{
			// try to set wrong property type, remove old property and create a
			// new one
			removeExtensionProperty(property.name());
			p = null;
		}

		if (p == null)
		{
			// Only these three kinds can be created; any other class throws
			// IllegalArgumentException before anything is registered.
			if (type == ObjectProperty.class)
			{
				p = new ObjectProperty<>(this);
			}
			else if (type == StringProperty.class)
			{
				p = new StringProperty(this);
			}
			else if (type == DateProperty.class)
			{
				p = new DateProperty(this);
			}
			else
			{
				throw new IllegalArgumentException(type.toString() + " not yet supported.");
			}

			// Registered under the key the getter reads, so a second setCreationDate finds this
			// DateProperty and only updates its value.
			addExtensionProperty(property.name(), p);
		}

		// The value must suit the property kind: a non-String for a StringProperty or a non-Date
		// for a DateProperty throws ClassCastException.
		if (p instanceof StringProperty)
		{
			((StringProperty) p).setValue((String) value, true);
		}
		else if (p instanceof ObjectProperty)
		{
			((ObjectProperty) p).setValue(value, true);
		}
		else if (p instanceof DateProperty)
		{
			((DateProperty) p).setValue((Date) value, true);
		}
	}

	/**
	 * Returns null both when the key was never set and when it holds null.
	 */
	private Object getApplicationProperty(final PropertyNames property)
	{
		IProperty p = getExtensionProperty(property.name());
		
		return (p != null ? p.getValue() : null);
	}

	public String getApplicationVersion()
	{
		return (String) getApplicationProperty(PropertyNames.applicationVersion);
	}

	public String getApplicationIdentifier()
	{
		return (String) getApplicationProperty(PropertyNames.applicationIdentifier);
	}

	public SOrganization getOrganization()
	{
		return (SOrganization) getApplicationProperty(PropertyNames.organization);
	}

	public SPerson getUser()
	{
		return (SPerson) getApplicationProperty(PropertyNames.user);
	}

	public void setCreationDate(Date date)
	{
		setApplicationProperty(
				PropertyNames.creationDate,
				DateProperty.class,
				date);
	}

	public void setLastModifiedDate(Date date)
	{
		setApplicationProperty(
				PropertyNames.lastModifiedDate,
				DateProperty.class,
				date);	
	}

	public Date getCreationDate()
	{
		return (Date) getApplicationProperty(PropertyNames.creationDate);
	}

	public Date getLastModifiedDate()
	{
		return (Date) getApplicationProperty(PropertyNames.lastModifiedDate);
	}

	public String[] getUserRoles()
	{
		return (String[]) getApplicationProperty(PropertyNames.userRoles);
	}
}
