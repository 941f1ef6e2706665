/*
 * Parses one comma-separated list of representation maps, resolving #-references through
 * instancesHash and building other values through a (String, Vector) constructor of
 * IFCREPRESENTATIONMAP.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCREPRESENTATIONMAP_VECTOR extends Vector
{
	public IFCREPRESENTATIONMAP_VECTOR()
	{
	}

	public IFCREPRESENTATIONMAP_VECTOR(String line, Hashtable instancesHash, Vector instancesVector)
	{
		Class constructorClass = com.renlerex.sae.step.ifc2x.IFCREPRESENTATIONMAP.class;
	
		line = line.substring (1, line.length()-1);

		StringTokenizer tokens = new StringTokenizer (line,",");
	
		while (tokens.hasMoreElements())
		{
			String token = tokens.nextToken();
			// Tests the trimmed token, so text like " #4" after a comma and space is still treated
			// as a reference.
			if (token.trim().startsWith("#"))
			{
				this.addElement ( instancesHash.get(token.trim()) );
			}
			else
			{
				while (token.trim().startsWith("'") && !token.trim().endsWith("'"))
					token = token + ',' + tokens.nextToken();
				
				if (token.trim().startsWith("("))
					token = Utils.reconst (token, tokens);
			
				token = token.trim();
			
				Class[] argsDef = { String.class, Vector.class };
				Object[] args = { token, instancesVector };
				Object object = null;
				
				try {
					Constructor constructor = constructorClass.getConstructor(argsDef);
					object = constructor.newInstance (args);

					this.addElement(object);
					instancesVector.addElement (object);
				}
				catch (Exception ex)
				{
					// A failed lookup or construction is only printed; that value is skipped and
					// parsing continues with the next token.
					System.out.println (ex);
				}
			}
		}
	}
}
