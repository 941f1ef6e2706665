/*
 * Parses a string such as "(#3,'a,b')" into a list of IFCRELDEFINES objects, one for each
 * top-level item.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELDEFINES_VECTOR extends IFCRELATIONSHIP_VECTOR {
    public IFCRELDEFINES_VECTOR() {
    }

    public IFCRELDEFINES_VECTOR(String aString, Hashtable aHashTable, Vector aSessionVector) {
        Class entType = IFCRELDEFINES.class;

        String bString = aString.substring(1, aString.length() - 1);
        StringTokenizer st = new StringTokenizer(bString, ",");
        // loop over tokens
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            // A reference missing from the table gives null from Hashtable.get, and that null is
            // still added.
            if (token.trim().startsWith("#")) {
                Object obj = aHashTable.get(token.trim());

                addElement(obj);
            } else {
                // While a quoted token lacks its closing quote, the next piece is appended back
                // with its comma, so "'a" and "b'" become "'a,b'".
                while (token.trim().startsWith("'") && !token.trim().endsWith("'")) {
                    token = token + "," + st.nextToken();
                }
                if (token.trim().startsWith("("))
                    token = Utils.reconst(token, st);
                String tString = token.trim();
                // make the arguments for the constructor
                Class[] cons_arg = {String.class, Vector.class};
                Object[] arg_list = {tString, aSessionVector};
                Object tObj = null;
                try {
                    // If the constructor cannot be found or throws, the error is printed and the
                    // item is skipped in both lists.
                    tObj = entType.getConstructor(cons_arg).newInstance(arg_list);
                    addElement(tObj);
                    aSessionVector.addElement(tObj);
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }
    }
}
