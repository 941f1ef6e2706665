/*
 * Parses a bracketed, comma-separated STEP list into a Vector of IFCORGANIZATIONRELATIONSHIP
 * values. References are resolved through hash, while inline entities are built by reflection and
 * also appended to refListe.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCORGANIZATIONRELATIONSHIP_VECTOR extends Vector {

    public IFCORGANIZATIONRELATIONSHIP_VECTOR(){}

    public IFCORGANIZATIONRELATIONSHIP_VECTOR( String s, Hashtable hash, Vector refListe )
	{
		Constructor cst;
		Class			cls=IFCORGANIZATIONRELATIONSHIP.class;
		// Drops the first and last characters as the brackets, so s needs at least two characters.
		// For example, "(#12,#15)" gives "#12,#15", whose tokens are each looked up by their
		// trimmed text; a key missing from hash adds a null element.
		String			objStr=s.substring(1,s.length()-1);
	
		StringTokenizer tokVect=new StringTokenizer(objStr,",");
		while(tokVect.hasMoreElements())
		{
			String 		entStr=tokVect.nextToken();
			if( entStr.trim().startsWith("#") )
				addElement(hash.get(entStr.trim()));
			else
			{
				while( entStr.trim().startsWith("'") && !entStr.trim().endsWith("'") )
					entStr=entStr+","+tokVect.nextToken();
				// A token opening with "(" is handed with the tokenizer to Utils.reconst, and the
				// returned text replaces entStr before construction.
				if( entStr.trim().startsWith("(") )
					entStr=Utils.reconst(entStr, tokVect );
	
				Class[]			parmClasses={String.class,Vector.class};
				Object[]		initargs={entStr.trim(),refListe};
				Object			ent=null;
				try 		
				{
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
