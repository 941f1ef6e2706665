/*
 * Turns a bracketed STEP list into port-to-element relationships. Tokens starting with # are
 * looked up in the table by their trimmed text. Other tokens are rebuilt and passed, together with
 * _instances, to a (String, Vector) constructor of IFCRELCONNECTSPORTTOELEMENT found by
 * reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTSPORTTOELEMENT_VECTOR extends IFCRELCONNECTS_VECTOR {

    public IFCRELCONNECTSPORTTOELEMENT_VECTOR() {
    }

    /**
     * Construct a vector from the STEP physical file representation of that
     * vector.
     */
    public IFCRELCONNECTSPORTTOELEMENT_VECTOR(String s, Hashtable h, Vector _instances) {
        // The input must be at least two characters long, or substring throws. An empty list "()"
        // yields no tokens and leaves this vector empty.
        String s0 = s.substring(1, s.length() - 1);
        StringTokenizer st = new StringTokenizer(s0, ",");
        String sNew;
        Class cl = IFCRELCONNECTSPORTTOELEMENT.class;
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.trim().startsWith("#")) {
                this.addElement(h.get(token.trim()));
            }
            else {
                while (token.trim().startsWith("'") && ! token.trim().endsWith("'")) {
                    token = token + "," + st.nextToken();
                }
                // A token that opens a nested parenthesised list is handed to Utils.reconst
                // together with the tokenizer, and the result replaces the token.
                if (token.trim().startsWith("(")) {
                    sNew = Utils.reconst(token, st);
                    token = sNew;
                }
                String work = token.trim();
                Class[] param_types = { String.class, Vector.class };
                Object[] construct_param = { work, _instances };
                Object instance = null;
                try {
                    java.lang.reflect.Constructor co = cl.getConstructor(param_types);
                    instance = co.newInstance(construct_param);
                    this.addElement(instance);
                    _instances.addElement(instance);
                }
                catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }
}
