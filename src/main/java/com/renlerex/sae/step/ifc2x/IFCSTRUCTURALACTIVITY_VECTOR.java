/*
 * Splits a parenthesised, comma-separated STEP list into elements of this vector, building each
 * non-reference item as an IFCSTRUCTURALACTIVITY through its reflected (String, Vector)
 * constructor. References starting with "#" come from pendings instead; a missing key adds null,
 * because Hashtable.get returns null in that case.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSTRUCTURALACTIVITY_VECTOR extends IFCPRODUCT_VECTOR {

  public IFCSTRUCTURALACTIVITY_VECTOR() {
  }

  public IFCSTRUCTURALACTIVITY_VECTOR(String data, Hashtable pendings, Vector all) {
    Class writeclass = IFCSTRUCTURALACTIVITY.class;
    String entity = data;
    entity = entity.substring(1, entity.length() - 1);
    StringTokenizer toker = new StringTokenizer(entity, ",");
    while (toker.hasMoreElements()) {
      String nextattr = toker.nextToken();
      if (nextattr.trim().startsWith("#")) {
        Object newobj = pendings.get(nextattr.trim());
        this.addElement(newobj);
        continue;
      }
      // Rejoins a quoted value that was split at its inner commas: "'x" plus "y'" gives "'x,y'".
      while (nextattr.trim().startsWith("'") && !nextattr.trim().endsWith("'")) {
        nextattr = nextattr + "," + toker.nextToken();
      }
      
      if (nextattr.trim().startsWith("(")) {
         nextattr = Utils.reconst(nextattr, toker);

      }
      nextattr = nextattr.trim();
      // Handle the generation of the data element
      Class[] formalParams0 = {java.lang.String.class, java.util.Vector.class};
      Object[] actualParams0 = {nextattr, all};
      Object data0 = null;
      try {
        Constructor con0 = writeclass.getConstructor(formalParams0);
        Object newobj = con0.newInstance(actualParams0);
        this.addElement(newobj);
      
        // Only newly built objects enter all; references found in pendings are added to this
        // vector alone.
        all.addElement(newobj);
      } catch (Exception ex0) {
        System.out.println(ex0);
      }

    }
  }


}
