/*
 * Parses a bracketed STEP list into port-connection relationships. Tokens starting with # are
 * taken from the table. Other tokens are rebuilt and instantiated reflectively as
 * IFCRELCONNECTSPORTS, and each new instance is appended both here and to the shared _instances
 * vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTSPORTS_VECTOR extends IFCRELCONNECTS_VECTOR {

    public IFCRELCONNECTSPORTS_VECTOR() {
    }

    /**
     * Construct a vector from the STEP physical file representation of that
     * vector.
     */
    public IFCRELCONNECTSPORTS_VECTOR(String s, Hashtable h, Vector _instances) {
        String s0 = s.substring(1, s.length() - 1);
        StringTokenizer st = new StringTokenizer(s0, ",");
        String sNew;
        Class cl = IFCRELCONNECTSPORTS.class;
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.trim().startsWith("#")) {
                // Hashtable.get returns null for an unknown key, so a reference missing from h is
                // added as a null element.
                this.addElement(h.get(token.trim()));
            }
            else {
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
                    // If the constructor lookup or the construction fails, the exception is
                    // printed and the token is dropped. This vector then holds fewer elements than
                    // the input list.
                    System.out.println(ex);
                }
            }
        }
    }
}
