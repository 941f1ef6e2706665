/*
 * Describes a type as a chain of records, one per aggregate level, ending at a record whose
 * typeParameter is null.
 */
package com.renlerex.ifc.ifc;

/**
 * A type with its type parameter chain, e.g. a list of lists of IfcLengthMeasure is the list type
 * whose parameter is the inner list type whose parameter is IfcLengthMeasure.
 *
 * @param type the lazily loaded class of the type
 * @param typeName the upper-case schema name of the type
 * @param typeParameter the type of the elements when this is an aggregate, otherwise null
 */
public record CompleteType(LazyClass type, String typeName, CompleteType typeParameter)
{
	/**
	 * Placeholder type of an aggregate whose contents are skipped.
	 */
	public static CompleteType error()
	{
		// Uses the Object class and has no parameter, so any walk down the chain stops here.
		return new CompleteType(new LazyClass(Object.class), "ERROR", null);
	}
}
