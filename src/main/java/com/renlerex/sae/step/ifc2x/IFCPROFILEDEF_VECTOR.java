/*
 * Parses a parenthesised, comma-separated list into profile definitions. It works like the product
 * list, but it extends Vector directly and builds IFCPROFILEDEF through a reflective
 * String-and-Vector constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPROFILEDEF_VECTOR extends Vector {
  public IFCPROFILEDEF_VECTOR() {
    super();
  }

  public IFCPROFILEDEF_VECTOR(String s, Hashtable allReferences,
                              Vector allInstances) {
    // Strips the outer brackets, so "(#3,#4)" becomes "#3,#4".
    s = s.substring(1, s.length() - 1);
    StringTokenizer sT = new StringTokenizer(s, ",");
    Class currentClass =
      com.renlerex.sae.step.ifc2x.IFCPROFILEDEF.class;

    while (sT.hasMoreElements()) {
      String element = sT.nextToken();

      if (element.trim().startsWith("#")) {
        // Hashtable.get returns null for an unknown key, so an unmatched reference adds null.
        addElement(allReferences.get(element.trim()));
      } else {
        // Rejoins quoted values that contain commas: "'x" and "y'" become "'x,y'".
        while (element.trim().startsWith("'") && !element.trim().endsWith("'")) {
          element = element + "," + sT.nextToken();
        }

        if (element.trim().startsWith("(")) {
          element = Utils.reconst(element, sT);
        }

        String elem = element.trim();
        Class[] argTypes = new Class[] {String
                                        .class, Vector.class};
        Object[] args = new Object[] {elem, allInstances};
        Object enterObject = null;

        try {
          enterObject = currentClass
                        .getConstructor(argTypes)
                        .newInstance(args);
          addElement(enterObject);
          allInstances.addElement(enterObject);
        } catch (Exception e) {
          System.out.println(e);
        }
      }
    }
  }
}
