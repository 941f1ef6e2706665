/*
 * Parses one comma-separated list of void relationships, keeping looked-up instances for
 * #-references and building every other value through a (String, Vector) constructor of
 * IFCRELVOIDSELEMENT.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELVOIDSELEMENT_VECTOR extends IFCRELCONNECTS_VECTOR
{
	public IFCRELVOIDSELEMENT_VECTOR()
	{
	}

	public IFCRELVOIDSELEMENT_VECTOR(String line, Hashtable instancesHash, Vector instancesVector)
	{
		Class constructorClass = com.renlerex.sae.step.ifc2x.IFCRELVOIDSELEMENT.class;
	
		line = line.substring (1, line.length()-1);

		StringTokenizer tokens = new StringTokenizer (line,",");
	
		while (tokens.hasMoreElements())
		{
			String token = tokens.nextToken();
			if (token.trim().startsWith("#"))
			{
				// The key is the trimmed reference text, such as "#12"; a reference missing from
				// instancesHash adds a null element.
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

					// Built objects go into both this list and the shared instancesVector; any
					// exception from the constructor lookup or call is printed and that value is
					// left out.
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
