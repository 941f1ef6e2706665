package com.renlerex.sai.pmi;

import com.renlerex.smc.api.model.Component;

import java.util.Iterator;
import java.util.UUID;

/**
 * Component extension interface that enables a property plug-in to add custom properties
 * to components.
 */
public interface IComponent extends IObject, Component
{
	/**
	 * Gets an existing extension property by property id.
	 */
	IProperty getExtensionProperty(String propertyId);

	/**
	 * Get all the dynamically extended properties
	 * of this component.
	 */
	Iterator getExtensionProperties();

	/**
	 * Add a new extension property to this component.
	 */
	void addExtensionProperty(String propertyId, IProperty property);

	/**
	 * Returns the model this component belongs to.
	 */
	IModel getIModel();

	/**
	 * Returns the id of the component.
	 */
	int getId();

	/**
	 * Returns the UUID identifier of the component.
	 */
	UUID getUUID();
}
