/*
 * Builds a Vector of IFCORGANIZATION objects from a bracketed, comma-separated STEP list. It takes
 * "#" references from hash and constructs any inline entity by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCORGANIZATION_VECTOR extends Vector {

    public IFCORGANIZATION_VECTOR(){}

    public IFCORGANIZATION_VECTOR( String s, Hashtable hash, Vector refListe )
	{
		Constructor cst;
		Class			cls=IFCORGANIZATION.class;
		String			objStr=s.substring(1,s.length()-1);
	
		StringTokenizer tokVect=new StringTokenizer(objStr,",");
		while(tokVect.hasMoreElements())
		{
			String 		entStr=tokVect.nextToken();
			if( entStr.trim().startsWith("#") )
				addElement(hash.get(entStr.trim()));
			else
			{
				// The tokenizer splits quoted strings at their commas, so tokens are rejoined
				// until one ends with a quote: 'a and b' become 'a,b'. If the closing quote never
				// arrives, nextToken throws NoSuchElementException, which is not caught here.
				while( entStr.trim().startsWith("'") && !entStr.trim().endsWith("'") )
					entStr=entStr+","+tokVect.nextToken();
				if( entStr.trim().startsWith("(") )
					entStr=Utils.reconst(entStr, tokVect );
	
				Class[]			parmClasses={String.class,Vector.class};
				Object[]		initargs={entStr.trim(),refListe};
				Object			ent=null;
				try 		
				{
					// Needs a public IFCORGANIZATION(String, Vector) constructor. Any failure is
					// printed and that element is skipped, while each success is added both here
					// and to refListe.
					cst=cls.getConstructor(parmClasses);
					ent=cst.newInstance(initargs);
					addElement(ent);
					refListe.addElement(ent);
				}
				catch (Exception e)
				{	System.out.println(e); }
			}
		}
	}
}
