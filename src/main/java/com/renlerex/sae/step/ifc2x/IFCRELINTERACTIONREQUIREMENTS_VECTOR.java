/*
 * Collects IFCRELINTERACTIONREQUIREMENTS objects parsed from a bracketed, comma-separated string,
 * mixing table lookups for "#" references with reflective construction for inline items.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELINTERACTIONREQUIREMENTS_VECTOR extends IFCRELCONNECTS_VECTOR {
    public IFCRELINTERACTIONREQUIREMENTS_VECTOR() {
    }

    public IFCRELINTERACTIONREQUIREMENTS_VECTOR(String aString, Hashtable aHashTable, Vector aSessionVector) {
        Class entType = IFCRELINTERACTIONREQUIREMENTS.class;

        // The first and last characters are cut without checking what they are, so the input must
        // carry its enclosing brackets.
        String bString = aString.substring(1, aString.length() - 1);
        StringTokenizer st = new StringTokenizer(bString, ",");
        // loop over tokens
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            // Only a leading "#" after trimming counts as a reference; any other token, including
            // bare values, goes down the constructor path.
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
                    // The session vector is passed into the constructor and also receives the new
                    // object afterwards.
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
