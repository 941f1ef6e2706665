/*
 * Named directed relation: the constructor stores the given name through setName, and
 * getRelationName reads it back through getName.
 */
package com.renlerex.sae.database;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class HasDatabaseProperties
	extends DirectedRelation
{
	private static final long serialVersionUID = 2921785188534259227L;

	public HasDatabaseProperties( String name )
	{
		setName( name );
	}

	public String getRelationName()
	{
		return getName();
	}
}
