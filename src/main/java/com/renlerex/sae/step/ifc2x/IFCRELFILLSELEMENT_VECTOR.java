/*
 * Turns a parenthesised list of "#" references and inline records into IFCRELFILLSELEMENT objects,
 * resolving references through the table and building the rest by reflection with the shared
 * session vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELFILLSELEMENT_VECTOR extends IFCRELCONNECTS_VECTOR {
    public IFCRELFILLSELEMENT_VECTOR() {
    }

    public IFCRELFILLSELEMENT_VECTOR(String aString, Hashtable aHashTable, Vector aSessionVector) {
        Class entType = IFCRELFILLSELEMENT.class;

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
                // A token opening with "(" is handed, together with the tokenizer, to
                // Utils.reconst, and its result replaces the token before construction.
                if (token.trim().startsWith("("))
                    token = Utils.reconst(token, st);
                String tString = token.trim();
                // make the arguments for the constructor
                Class[] cons_arg = {String.class, Vector.class};
                Object[] arg_list = {tString, aSessionVector};
                Object tObj = null;
                try {
                    // Each constructed object is added to this list first and then to the session
                    // vector; the reflective lookup is repeated for every inline item.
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
