/*
 * Parses one parenthesized STEP list into a vector of space covering relationships. "#" items are
 * taken from ifcKeyMap, and other items are built by reflection on IFCRELCOVERSSPACES from their
 * text and the shared ifcObjectVector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCOVERSSPACES_VECTOR extends IFCRELCONNECTS_VECTOR {

  public IFCRELCOVERSSPACES_VECTOR() { }

  public IFCRELCOVERSSPACES_VECTOR(String line, Hashtable ifcKeyMap, Vector ifcObjectVector) {
    Class c = IFCRELCOVERSSPACES.class;
    line = line.substring(1, line.length()-1);
    StringTokenizer st = new StringTokenizer(line, ",");
    while (st.hasMoreElements()) {
      String entity = st.nextToken();
      if (entity.trim().startsWith("#")) {
        addElement(ifcKeyMap.get(entity.trim()));
      } else {
        // Items opening with a quote are glued back together with "," until a token ends with one,
        // so "'x, y'" stays one item.
        while (entity.trim().startsWith("'") && (entity.trim().endsWith("'") == false)) {
          entity += ","+st.nextToken();
        }
        if (entity.trim().startsWith("(")) {
          entity = Utils.reconst(entity, st);
        }
        String newEntity = entity.trim();
        Class[] args = {String.class, Vector.class};
        Object[] vars = {newEntity, ifcObjectVector};
        Object elem = null;
        try {
          // The constructor is looked up again for every non-reference item; any failure is
          // printed to standard output and parsing moves on.
          elem = c.getConstructor(args).newInstance(vars);
          addElement(elem);
          ifcObjectVector.addElement(elem);
        } catch(Exception e) { System.out.println(e); }
      }
    }
  }
}
