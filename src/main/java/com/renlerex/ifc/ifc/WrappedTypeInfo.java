package com.renlerex.ifc.ifc;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Constructors of a defined type that wraps another type, e.g. a type whose value is an
 * IfcLabel.
 *
 * @param wrappedTypeConstructor creates the inner value
 * @param wrappingTypeConstructor creates the wrapping value from the inner value
 */
public record WrappedTypeInfo(Supplier<Object> wrappedTypeConstructor,
		Function<Object, Object> wrappingTypeConstructor)
{
}
