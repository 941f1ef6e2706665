/*
 * Builds a list of curves from one parenthesised STEP value such as (#12,#15). The constructor
 * strips the outer brackets and splits the rest on commas. Each '#n' token is resolved through the
 * reference map. Any other token is regrouped and passed, with the registry, to an
 * IFCCURVE(String, Vector) constructor found by reflection, and the new object goes into both this
 * list and the shared registry.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCURVE_VECTOR extends IFCGEOMETRICREPRESENTATIONITEM_VECTOR
{
	public IFCCURVE_VECTOR()
	{
		
	}

public IFCCURVE_VECTOR(String LineForVector, Hashtable mapaReferintaIfcObject,Vector registryEntitiesParsed)
{
	Class classe = null;
	Object object = null;
	
	
	classe = IFCCURVE.class;
	
	
	
	// Drops the first and last characters as the brackets, so "()" leaves an empty string and the
	// list stays empty.
	String entities=LineForVector.substring(1,LineForVector.length()-1);
	StringTokenizer tokenizer = new StringTokenizer(entities,",");
	
	
	while(tokenizer.hasMoreElements())
	{
		String stringGot=tokenizer.nextToken();
		if(stringGot.trim().startsWith("#"))
		{
			this.addElement(mapaReferintaIfcObject.get(stringGot.trim()));
		}
		else
		{
			// rejoin a quoted string that was split at its commas
			while(stringGot.trim().startsWith("'"))
			{
				if(stringGot.trim().endsWith("'"))
					break;
				stringGot=stringGot+","+tokenizer.nextToken();
			}
			
			if(stringGot.trim().startsWith("("))
			{
				stringGot=Utils.reconst(stringGot,tokenizer);
			}
			
			
			Class []signature = { String.class,Vector.class  };
			Object []paramtersValues = {stringGot.trim(),registryEntitiesParsed};
			
		
			try
			{
				Constructor constructor = classe.getConstructor(signature);
				object = constructor.newInstance(paramtersValues);
	
				this.addElement(object);
				registryEntitiesParsed.addElement(object);
				   
			}
			catch(Exception e)
			{
				System.out.println(e); 
			}

			
			
		}
	}

}

	
}
