/*
 * Parses a bracketed STEP list into IFCORIENTEDEDGE elements, resolving "#" references through
 * hash and building inline entities by reflection. As a subclass of IFCEDGE_VECTOR it can be
 * passed wherever an edge vector is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCORIENTEDEDGE_VECTOR extends IFCEDGE_VECTOR {

    public IFCORIENTEDEDGE_VECTOR(){}

    public IFCORIENTEDEDGE_VECTOR( String s, Hashtable hash, Vector refListe )
	{
		Constructor cst;
		Class			cls=IFCORIENTEDEDGE.class;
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
				if( entStr.trim().startsWith("(") )
					entStr=Utils.reconst(entStr, tokVect );
	
				Class[]			parmClasses={String.class,Vector.class};
				Object[]		initargs={entStr.trim(),refListe};
				Object			ent=null;
				try 		
				{
					// Inline items require a public IFCORIENTEDEDGE(String, Vector) constructor.
					// On any exception the item is printed and left out of both this vector and
					// refListe.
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
