package com.renlerex.ifc.ifc;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * An attribute of an entity type with its getter and setter.
 *
 * @param name the attribute name as written in the schema
 * @param completeType the attribute's type
 * @param getter reads the attribute from an instance
 * @param setter writes the attribute of an instance
 * @param isRedefined true for an attribute redefined from a supertype (SELF\)
 * @param isInverse true for an inverse attribute, which has no parameter in the file
 * @param isInherited true for an attribute inherited from a supertype
 * @param isOptional true for an optional attribute
 */
public record Attribute(String name, CompleteType completeType, Function<SuperRoot, Object> getter,
		BiConsumer<SuperRoot, Object> setter, boolean isRedefined, boolean isInverse, boolean isInherited,
		boolean isOptional)
{
}
