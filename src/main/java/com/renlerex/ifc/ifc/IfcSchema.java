/*
 * Lists the supported schema versions, each with its schema name, a schema file name formed by
 * appending ".sch", the Java package of its generated classes, and whether aggregates use
 * generics.
 */
package com.renlerex.ifc.ifc;

public enum IfcSchema
{
	IFC2X3("IFC2x3", "com.renlerex.sae.step.ifc2x", false),
	IFC4("IFC4", "com.renlerex.sae.step.ifc4", true),
	/**
	 * Shares the IFC4 package, so both versions map to the same classes.
	 */
	IFC4X3("IFC4X3_ADD2", "com.renlerex.sae.step.ifc4", true),
	;

	private final String schemaName;
	private final String schemaFileName;
	private final String packageName;
	private final boolean useGenerics;

	IfcSchema(String schemaName, String packageName, boolean useGenerics)
	{
		this.schemaName = schemaName;
		this.schemaFileName = schemaName + ".sch";
		this.packageName = packageName;
		this.useGenerics = useGenerics;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public String getSchemaName()
	{
		return schemaName;
	}

	public String getSchemaFileName()
	{
		return schemaFileName;
	}

	public boolean isUseGenerics()
	{
		return useGenerics;
	}

}
