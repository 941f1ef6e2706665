package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/***************************************************************************
 * 
 * @file	IFCDISTRIBUTIONELEMENT_VECTOR
 *
 * 
 *
 **************************************************************************/
public class IFCDISTRIBUTIONELEMENT_VECTOR extends IFCELEMENT_VECTOR
{
	/*****************************************************************
	 * 
	 * Default constructor.
	 *
	 ****************************************************************/
	public IFCDISTRIBUTIONELEMENT_VECTOR()
	{
	}
	 
	
	/*****************************************************************
	 * 
	 * Parses a parenthesised, comma separated list of attribute values
	 * into IFCDISTRIBUTIONELEMENT instances.
	 *
	 ****************************************************************/
	public IFCDISTRIBUTIONELEMENT_VECTOR(
									String str,
									Hashtable map,
									Vector vec)
	{
		// Cut first and last characters, '(' and ')'.
		String str2 = str.substring(1,str.length()-1) ;
		
		// Now parse string, attributes are divided by ','.
		StringTokenizer tokenizer = new StringTokenizer(str2,",") ;
		
		// Parse attributes from string and construct matching objects.
		while (tokenizer.hasMoreElements())
		{
			String attrValue = tokenizer.nextToken() ;
			
			// Reference to an already known instance.
			if (attrValue.trim().startsWith("#")) 
			{
				// Only the trimmed token is looked up. Hashtable.get returns null for a key not in
				// map, and that null is added as it is.
				addElement(map.get(attrValue.trim()));
				continue;
			}

			// String attributes may contain ','s; join tokens until the closing quote.
			while (attrValue.trim().startsWith("'") && (!attrValue.trim().endsWith("'"))) 
			{
				// Without a closing quote, nextToken throws NoSuchElementException. This is
				// outside the try below, so it ends the whole parse instead of skipping one value.
				attrValue = attrValue + "," + tokenizer.nextToken() ;
			}

			// Check that enumeration attribute string is not like (seg1,seg2) because of ','s in string attribute.
			if (attrValue.trim().startsWith("("))
			{
				// The tokenizer is passed along, so more tokens may be consumed here to rebuild a
				// bracketed value that the comma split apart.
				attrValue = Utils.reconst(attrValue, tokenizer) ;
			}


			// Unite and trim attribute string value.
			attrValue = attrValue.trim() ;
			
			// Construct array of Class type for appropriate constructor parameters. (Usable for all classes).
			Class parameterTypes[] = new Class[2];
			// The lookup needs exactly this (String, Vector) signature: each value is built from
			// its own trimmed text plus the shared instance list.
			Class typeClass = String.class ;
			parameterTypes[0] = typeClass ;
			typeClass = Vector.class ;
			parameterTypes[1] = typeClass ;
		
			// Construct array of Object type for actual constructor parameters
			Object prmArray[] = new Object[2] ;
			prmArray[0] = attrValue ;
			prmArray[1] = vec ;

			
			// A failure in lookup or construction is only printed and this value is skipped. The
			// loop then goes on, so this vector can hold fewer items than the text had values.
			try
			{
				// Class object of the instances to create.
				Class classObj = com.renlerex.sae.step.ifc2x.IFCDISTRIBUTIONELEMENT.class ;
			
				// Now get constructor of the class.		 
				Constructor constructorObj = classObj.getConstructor(parameterTypes) ;
			
				// Finally invoke suitable constructor for referenced object.
				Object refObj = null ;
				// The new object is added both to this vector and to vec, so vec also holds every
				// instance built here.
				refObj = constructorObj.newInstance(prmArray) ;

				// Add object to structure list.
				addElement(refObj);
				
				// Add instance to current instance Vector.
				vec.addElement(refObj) ;
		
				refObj = null ;
			}
			catch ( Exception e)
			{
				// Catch thrown exception.
				System.out.println(e) ;
			}
		}

	} // IFCDISTRIBUTIONELEMENT_VECTOR()

} // IFCDISTRIBUTIONELEMENT_VECTOR
