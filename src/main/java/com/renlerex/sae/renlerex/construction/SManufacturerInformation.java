/*
 * Entity pairing a manufacturer object property with a string reference; it only creates the two
 * properties and exposes them through final getters.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SManufacturerInformation
    extends SEntity
{
	private static final long serialVersionUID = 1597774979401648554L;

	/**
	 * Declared with the raw ObjectProperty type, so callers get no compile-time type for the
	 * manufacturer value.
	 */
	private ObjectProperty manufacturer = new ObjectProperty<>(this);
	private StringProperty reference = new StringProperty(this);

	public SManufacturerInformation()
	{
		super();
	}

	public final ObjectProperty getManufacturerProperty()
	{
		return this.manufacturer;
	}

	public final StringProperty getReferenceProperty()
	{
		return this.reference;
	}
}
