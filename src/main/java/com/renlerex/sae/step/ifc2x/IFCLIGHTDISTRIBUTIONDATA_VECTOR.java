/*
 * Builds a vector of light-distribution data sets from a parenthesized, comma-separated list. Each
 * #-token is resolved through the table. Each other token is rejoined and passed to a reflected
 * (String, Vector) constructor, and every new object is added both here and to the shared
 * references list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCLIGHTDISTRIBUTIONDATA_VECTOR extends Vector {


	public IFCLIGHTDISTRIBUTIONDATA_VECTOR() {
	}


	public IFCLIGHTDISTRIBUTIONDATA_VECTOR(String s, Hashtable table, Vector references) {
	  String s1;
	  Object elementClass = IFCLIGHTDISTRIBUTIONDATA.class;
	  // Removes the enclosing parentheses: "(#1,#2)" yields the tokens "#1" and "#2", and "()"
	  // yields an empty vector.
	  String s2       = s.substring(1,s.length()-1);
	  StringTokenizer st = new StringTokenizer(s2,",");
	  while(st.hasMoreElements()) {
		s1 = st.nextToken();
		if (s1.trim().startsWith("#")) {
			this.addElement(table.get(s1.trim()));
		} else {
		// Restores commas inside quoted text, so the split tokens "'p" and "q'" rejoin as "'p,q'".
		while ((s1.trim().startsWith("'")) && !(s1.trim().endsWith("'"))) {
			s1 = s1 + "," + st.nextToken();
			}
		  if (s1.trim().startsWith("(")) {
		  s1 = Utils.reconst(s1,st);
		  }
		  String parm1  = s1.trim();
		  Class[] parmsCl = {String.class,Vector.class};
		  Object[] inParmOb = {parm1,references};
		  Object object = null;
			try  {
				Constructor constr = ((Class) elementClass).getConstructor(parmsCl);
				object = constr.newInstance(inParmOb);
				this.addElement(object);
				references.addElement(object);
			  }
			catch (Exception e){
			   System.out.println(e);
			   }

			  }
	      }
	  }

  }
