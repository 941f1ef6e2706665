/*
 * Builds the element list of a derived unit from one parenthesised STEP value. Each '#n' token is
 * resolved through the reference map. Every other token has split quoted strings and nested lists
 * regrouped first, then is given with the registry to IFCDERIVEDUNITELEMENT's (String, Vector)
 * constructor found by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDERIVEDUNITELEMENT_VECTOR extends Vector
{
	public IFCDERIVEDUNITELEMENT_VECTOR()
	{
		
	}

public IFCDERIVEDUNITELEMENT_VECTOR(String LineForVector, Hashtable mapaReferintaIfcObject,Vector registryEntitiesParsed)
{
	Class classe = null;
	Object object = null;
	
	
	classe = IFCDERIVEDUNITELEMENT.class;
	
	
	
	// Drops the first and last characters as brackets, so "(#3,#4)" yields the tokens "#3" and
	// "#4".
	String entities=LineForVector.substring(1,LineForVector.length()-1);
	StringTokenizer tokenizer = new StringTokenizer(entities,",");
	
	
	while(tokenizer.hasMoreElements())
	{
		String stringGot=tokenizer.nextToken();
		if(stringGot.trim().startsWith("#"))
		{
			// A key absent from the map adds null.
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
