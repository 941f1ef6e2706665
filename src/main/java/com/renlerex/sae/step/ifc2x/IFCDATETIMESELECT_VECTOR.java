/*
 * Parses a parenthesised, comma-separated STEP list into this Vector. Tokens of the form '#n' are
 * looked up in the reference map and added as found. Other tokens are first regrouped when a
 * quoted string or nested list was split at commas. They are then handed, with the registry, to a
 * (String, Vector) constructor looked up on classe by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDATETIMESELECT_VECTOR extends Vector
{
	public IFCDATETIMESELECT_VECTOR()
	{
		
	}

public IFCDATETIMESELECT_VECTOR(String LineForVector, Hashtable mapaReferintaIfcObject,Vector registryEntitiesParsed)
{
	Class classe = null;
	Object object = null;
	
	
	classe = IFCDATETIMESELECT.class;
	
	
	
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
				// A failed lookup or construction is only printed, and that token adds nothing to
				// this list or the registry.
				System.out.println(e); 
			}

			
			
		}
	}

}

	
}
