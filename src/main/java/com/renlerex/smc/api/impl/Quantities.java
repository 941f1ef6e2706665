/*
 * Reads numeric quantities of a model component by mapping each Quantities.Type to an entity
 * property name and reading that property reflectively through a DoublePropertyReference. The
 * component is captured once at construction, and only if it is a core Entity. Otherwise every get
 * call logs a warning and returns empty. Values whose type has the LENGTH property type pass
 * through Converter.MM_TO_M before they are returned.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.PropertyType;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives access to an element's quantity properties.
 */
public final class Quantities implements com.renlerex.smc.api.model.Quantities {

	private static final Logger logger = LoggerFactory.getLogger(Quantities.class);

	/**
	 * Fixed table of the entity property names read for each quantity type, filled once when the
	 * class loads. A type with no entry here reaches the property lookup in get with a null name.
	 */
	private static final Map<com.renlerex.smc.api.model.Quantities.Type, String> typeNames =
		new EnumMap<>(com.renlerex.smc.api.model.Quantities.Type.class);
	static {
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.AREA, "area");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.MINIMUM_AREA, "minArea");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.AREA_OF_DOORS, "doorArea");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.AREA_OF_OPENINGS, "areaOfOpenings");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.AREA_OF_WINDOWS, "areaOfWindows");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.BOTTOM_AREA, "bottomArea");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.DIAMETER, "diameter");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.FRAME_LENGTH, "frameLength");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.GROSS_AREA, "grossArea");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.MINIMUM_GROSS_AREA, "minGrossArea");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.HEIGHT, "height");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.MINIMUM_HEIGHT, "minHeight");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.LENGTH, "length");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.MINIMUM_LENGTH, "minLength");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.PERIMETER, "perimeter");
		typeNames.put(
			com.renlerex.smc.api.model.Quantities.Type.PERIMETER_OF_OPENINGS, "perimeterOfOpenings");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.PROFILE_WIDTH, "profWidth");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.PROFILE_HEIGHT, "profHeight");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.SKIN_AREA, "skinArea");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.THICKNESS, "thickness");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.MINIMUM_THICKNESS, "minThickness");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.VOLUME, "volume");
		typeNames.put(com.renlerex.smc.api.model.Quantities.Type.WIDTH, "width");
	}

	/**
	 * Null when the constructor received something other than an Entity.
	 */
	private final Entity entity;

	/**
	 * Constructs an <code>Quantities</code> instance.
	 *
	 * @param element a <code>Component</code> to access the quantities of.
	 */
	public Quantities(Component element) {
		// A null element also fails the instanceof test and goes to the warning branch.
		if (element instanceof Entity) {
			this.entity = (Entity) element;
		} else {
			logger.warn("Could not create quantities, coreEntity was not of core Entity type");
			this.entity = null;
		}
	}

	/**
	 * Returns the value of the quantity property specified by <code>type</code>.
	 * If the value of the property is null, empty <code>Optional</code> is returned.
	 *
	 * @param quantityType the type of quantity property to get.
	 *
	 * @return the property value, or empty <code>Optional</code> if value is null.
	 */
	@Override
	public Optional<Double> get(final com.renlerex.smc.api.model.Quantities.Type quantityType) {
		if (entity == null) {
			logger.warn("Cannot retrieve quantity value, coreEntity is null.");
			return Optional.empty();
		}

		final String propertyName = typeNames.get(quantityType);
		// A new reference is built on every call, for the entity's runtime class.
		final DoublePropertyReference doublePropertyReference =
			new DoublePropertyReference(propertyName, entity.getClass());
		final Object value = doublePropertyReference.getValue(entity);
		// Any result that is not a Double, such as null or another Number type, gives an empty
		// Optional instead of being converted.
		if (value instanceof Double) {
			final Double returnValue;
			// Only LENGTH-typed quantities are converted; all other property types are returned as
			// stored.
			if (quantityType.getPropertyType().equals(PropertyType.LENGTH)) {
				returnValue = Converter.MM_TO_M.convert((Double) value);
			} else {
				returnValue = (Double) value;
			}

			return Optional.of(returnValue);
		}

		return Optional.empty();
	}
}
