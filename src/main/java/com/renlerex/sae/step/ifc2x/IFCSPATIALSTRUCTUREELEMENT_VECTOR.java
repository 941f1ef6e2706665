/*
 * Builds a list of elements from a bracketed, comma-separated text. Tokens beginning with "#" are
 * looked up in p_instances, and other tokens are constructed reflectively and also appended to the
 * caller's shared p_structuralmembers.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSPATIALSTRUCTUREELEMENT_VECTOR extends IFCPRODUCT_VECTOR {

  public IFCSPATIALSTRUCTUREELEMENT_VECTOR() {
  }

  public IFCSPATIALSTRUCTUREELEMENT_VECTOR(String p_list, Hashtable p_instances, Vector p_structuralmembers) {
    // Drops the first and last characters, so "(#3,#7)" becomes "#3,#7". The input "()" yields no
    // tokens and an empty list, while a string shorter than two characters throws.
    String list = p_list.substring(1, p_list.length() - 1);
    StringTokenizer st = new StringTokenizer(list, ",");
    Class definition = com.renlerex.sae.step.ifc2x.IFCSPATIALSTRUCTUREELEMENT.class;
    while (st.hasMoreElements()) {
      String instance = st.nextToken();

      if (instance.trim().startsWith("#")) { // If we have a link to an instance ...
        // Hashtable.get returns null for an unknown key, and that null is added as is.
        addElement(p_instances.get(instance.trim()));
      } else { // Otherwise ...
        // There may be commas in the string field so the string is separated differently
        while (instance.trim().startsWith("'") && !instance.trim().endsWith("'")) {
          instance = instance + "," + st.nextToken();
        }
        if (instance.trim().startsWith("(")) {
          instance = Utils.reconst(instance, st);
        }

        try {
          String invoker = instance.trim();
          Class classTable[] = {"".getClass(), Vector.class};
          Object constructorArgs[] = {invoker, p_structuralmembers};
          Object x = null;
          x = definition.getConstructor(classTable).newInstance(constructorArgs);
          addElement(x);
          p_structuralmembers.addElement(x);
        } catch (Exception e) {
          System.out.println(e);
        }
      }
    }
  }

}
