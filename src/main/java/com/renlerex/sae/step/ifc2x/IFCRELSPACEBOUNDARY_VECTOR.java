/*
 * Parses one comma-separated list of space-boundary relationships: references starting with # are
 * resolved through instancesHash, and any other value is built reflectively as an
 * IFCRELSPACEBOUNDARY and also appended to instancesVector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELSPACEBOUNDARY_VECTOR extends IFCRELCONNECTS_VECTOR
{
	public IFCRELSPACEBOUNDARY_VECTOR()
	{
	}

	public IFCRELSPACEBOUNDARY_VECTOR(String line, Hashtable instancesHash, Vector instancesVector)
	{
		Class constructorClass = com.renlerex.sae.step.ifc2x.IFCRELSPACEBOUNDARY.class;
	
		// Drops the first and last characters, so "(#7,#9)" yields the tokens "#7" and "#9"; input
		// shorter than two characters makes substring throw.
		line = line.substring (1, line.length()-1);

		StringTokenizer tokens = new StringTokenizer (line,",");
	
		while (tokens.hasMoreElements())
		{
			String token = tokens.nextToken();
			if (token.trim().startsWith("#"))
			{
				this.addElement ( instancesHash.get(token.trim()) );
			}
			else
			{
				// Rejoins a quoted value that a comma split, so "'a" and "b'" become "'a,b'"; a
				// quote that never closes runs the tokenizer dry and throws out of the
				// constructor.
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
					System.out.println (ex);
				}
			}
		}
	}
}
