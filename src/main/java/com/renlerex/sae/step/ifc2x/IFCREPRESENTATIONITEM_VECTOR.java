/*
 * Collects representation items, either empty or parsed from a comma-separated attribute string
 * whose #-references are looked up in instancesHash and whose inline values are built
 * reflectively; equality and hashing are handed to SuperRoot's static helpers.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCREPRESENTATIONITEM_VECTOR extends Vector
{
  public IFCREPRESENTATIONITEM_VECTOR() {
    // Starts with room for three elements; the vector grows past that as items are added.
    super(3);
  }

   public IFCREPRESENTATIONITEM_VECTOR (String line, Hashtable instancesHash, Vector instancesVector)
   {
	Class constructorClass = com.renlerex.sae.step.ifc2x.IFCREPRESENTATIONITEM.class;
	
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

  public synchronized int hashCode()
  {
  	return SuperRoot.hashCode (this);
  }

  /**
   * Overloads rather than overrides equals(Object), so it runs only when the argument's
   * compile-time type is this class; other calls get Vector's own equality.
   */
  public synchronized boolean equals (IFCREPRESENTATIONITEM_VECTOR vector)
  {
  	return SuperRoot.equals (this, vector);
  }
}
