/*
 * Parses a parenthesised, comma-separated list into a Vector. Entries starting with '#' are looked
 * up in instList. Other entries are built reflectively through a (String, Vector) constructor of
 * IFCUNIT, and each object built this way is also appended to pass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCUNIT_VECTOR extends Vector {

  public IFCUNIT_VECTOR() {}

  public IFCUNIT_VECTOR(String aValue, Hashtable instList, Vector pass) {
    Class cls = IFCUNIT.class;
    // Drops the first and last characters, so "(#12,#15)" becomes "#12,#15" and yields the tokens
    // "#12" and "#15"; "()" gives no tokens and an empty vector.
    String aString = aValue.substring(1, aValue.length() - 1);
    StringTokenizer st = new StringTokenizer(aString, ",");

    while (st.hasMoreElements()) {
      String nextToken = st.nextToken();
      if (nextToken.trim().startsWith("#")) {
        this.addElement(instList.get(nextToken.trim()));
      } else {
        // rejoin quoted strings that contained commas
        while (nextToken.trim().startsWith("'") && !nextToken.trim().endsWith("'")) {
          nextToken += "," + st.nextToken();
        }
        if (nextToken.trim().startsWith("(")) {
          nextToken = Utils.reconst(nextToken, st);
        }
        nextToken = nextToken.trim();
        Class[] cc = new Class[2];
        cc[0] = String.class;
        cc[1] = Vector.class;
        Object[] param = new Object[2];
        param[0] = nextToken;
        param[1] = pass;

        Object obj = null;
        try {
          obj = cls.getConstructor(cc).newInstance(param);
          this.addElement(obj);
          pass.addElement(obj);
        } catch (Exception ee) {
          System.out.println(ee);
        }
      }
    }
  }
}
