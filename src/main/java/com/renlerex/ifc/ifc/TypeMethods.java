package com.renlerex.ifc.ifc;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * What the parser needs to create and fill values of one schema type.
 *
 * @param typeName the upper-case type name
 * @param kind the kind of the type
 * @param typeClass the class of the type
 * @param constructor creates an empty value, null for types without one (selects, enumerations)
 * @param attributes the attributes of an entity in file order, inverse ones included
 * @param attributeToIndex the position of each attribute name in attributes
 * @param enumValueFromName the values of an enumeration by name
 * @param wrappedTypeInfo the constructors of a type wrapping another type
 * @param aggregateParameterType the element type of an aggregate
 */
public record TypeMethods(String typeName, KindOfType kind, LazyClass typeClass, Supplier<Object> constructor,
		List<Attribute> attributes, Map<String, Integer> attributeToIndex, LazyEnumerationEntries enumValueFromName,
		WrappedTypeInfo wrappedTypeInfo, CompleteType aggregateParameterType)
{
}
