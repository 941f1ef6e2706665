/*
 * Fixed set of column kinds for an ITO table, one constant per kind of column.
 */
package com.renlerex.saf.plugins.itoplugin.data;

public enum ItoColumnType {
	COMPONENT,
	COMPONENT_COUNT,
	IDENTIFICATION,
	LOCATION,
	QUANTITY,
	SPACE_BOUNDARY_AREAS,
	PROPERTY_SET,
	MATERIAL,
	PROFILE,
	CLASSIFICATION,
	HYPERLINK,
	RELATION,
	FORMULA,
	COLOR,
	JAVASCRIPT;
}
