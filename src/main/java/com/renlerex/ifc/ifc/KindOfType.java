package com.renlerex.ifc.ifc;

/**
 * List of possible types.
 */

public enum KindOfType
{
	/**
	 * Names must equal EXPRESS simple type names, because addKindType resolves them with valueOf.
	 */
	ENTITY,
	ENUMERATION,
	SELECTION,
	BINARY,
	INTEGER,
	NUMBER,
	REAL,
	STRING,
	AGGREGATE,
	ALIAS,
	WRAPPER
}
