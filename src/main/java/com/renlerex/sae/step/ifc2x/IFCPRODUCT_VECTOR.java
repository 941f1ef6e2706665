/*
 * Parses a parenthesised, comma-separated list into product entries. Each "#" token is looked up
 * in allReferences, and each other value is rebuilt into one string and passed to a
 * String-and-Vector constructor of IFCPRODUCT found by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPRODUCT_VECTOR extends IFCOBJECT_VECTOR {
  public IFCPRODUCT_VECTOR() {
    super();
  }

  public IFCPRODUCT_VECTOR(String s, Hashtable allReferences,
                           Vector allInstances) {
    // Strips the outer brackets: "('a,b',#5)" becomes "'a,b',#5", and "()" leaves no tokens, which
    // gives an empty vector.
    s = s.substring(1, s.length() - 1);
    StringTokenizer sT = new StringTokenizer(s, ",");
    Class currentClass =
      com.renlerex.sae.step.ifc2x.IFCPRODUCT.class;

    while (sT.hasMoreElements()) {
      String element = sT.nextToken();

      if (element.trim().startsWith("#")) {
        addElement(allReferences.get(element.trim()));
      } else {
        // A comma inside quotes splits the value, so "'a" and "b'" are rejoined into "'a,b'".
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
          // Built objects are also recorded in allInstances, so they reach the caller's shared
          // instance list.
          allInstances.addElement(enterObject);
        } catch (Exception e) {
          System.out.println(e);
        }
      }
    }
  }
}
