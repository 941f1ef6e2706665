/*
 * Builds a list of IFCRELDEFINESBYTYPE objects from a bracketed, comma-separated string. Tokens
 * starting with "#" are looked up in the given table and added as they are. Any other token is
 * rejoined across commas inside quotes or parentheses, then passed with the session vector to the
 * entity's (String, Vector) constructor through reflection, and each built object is added both
 * here and to the session vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELDEFINESBYTYPE_VECTOR extends IFCRELDEFINES_VECTOR {
    public IFCRELDEFINESBYTYPE_VECTOR() {
    }

    public IFCRELDEFINESBYTYPE_VECTOR(String aString, Hashtable aHashTable, Vector aSessionVector) {
        Class entType = IFCRELDEFINESBYTYPE.class;

        // Drops the first and last characters, so "(#1,#2)" becomes "#1,#2"; a string shorter than
        // two characters throws here.
        String bString = aString.substring(1, aString.length() - 1);
        StringTokenizer st = new StringTokenizer(bString, ",");
        // loop over tokens
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.trim().startsWith("#")) {
                Object obj = aHashTable.get(token.trim());
                addElement(obj);
            } else {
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
