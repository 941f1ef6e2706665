/*
 * Builds a list of connects-elements relationships from a bracketed, comma-separated STEP list.
 * References such as #12 are resolved through the given table. Any other token is rebuilt into one
 * value and passed reflectively to a (String, Vector) constructor of IFCRELCONNECTSELEMENTS.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTSELEMENTS_VECTOR extends IFCRELCONNECTS_VECTOR {

    public IFCRELCONNECTSELEMENTS_VECTOR() {
    }

    /**
     * Construct a vector from the STEP physical file representation of that
     * vector.
     */
    public IFCRELCONNECTSELEMENTS_VECTOR(String s, Hashtable h, Vector _instances) {
        // Drops the first and last characters as the brackets. For "(#12,#15)" this leaves
        // "#12,#15", which tokenizes to "#12" and "#15", and each is looked up in h.
        String s0 = s.substring(1, s.length() - 1);
        StringTokenizer st = new StringTokenizer(s0, ",");
        String sNew;
        Class cl = IFCRELCONNECTSELEMENTS.class;
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.trim().startsWith("#")) {
                this.addElement(h.get(token.trim()));
            }
            else {
                // The tokenizer splits a quoted string at its commas, so 'a,b' arrives as 'a and
                // b'. This loop rejoins the pieces until a token ends with a quote.
                while (token.trim().startsWith("'") && ! token.trim().endsWith("'")) {
                    token = token + "," + st.nextToken();
                }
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
