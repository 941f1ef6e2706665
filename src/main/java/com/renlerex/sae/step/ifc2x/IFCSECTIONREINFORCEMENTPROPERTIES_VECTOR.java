/*
 * Builds a vector of section reinforcement property objects from the text of a bracketed,
 * comma-separated list, and resolves "#" references through a shared table.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR extends Vector
{
    public IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR() {
    }
    
    /**
     * s must be at least two characters long because its first and last characters are dropped.
     * For example, "(#12,#15)" yields the tokens "#12" and "#15", and each is looked up trimmed in
     * hashtable; a missing key adds null. Other tokens go through reflective construction, and any
     * exception is printed and that token skipped.
     */
    public IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR(final String s, final Hashtable hashtable, final Vector vector) {
        final Class<IFCSECTIONREINFORCEMENTPROPERTIES> clazz = IFCSECTIONREINFORCEMENTPROPERTIES.class;
        final StringTokenizer stringTokenizer = new StringTokenizer(s.substring(1, s.length() - 1), ",");
        while (stringTokenizer.hasMoreElements()) {
            String string = stringTokenizer.nextToken();
            if (string.trim().startsWith("#")) {
                this.addElement(hashtable.get(string.trim()));
            }
            else {
                // rejoin quoted strings that contained commas
                while (string.trim().startsWith("'") && !string.trim().endsWith("'")) {
                    // An opening quote with no closing quote pulls in further tokens; if none
                    // remain, nextToken throws NoSuchElementException.
                    string = string + "," + stringTokenizer.nextToken();
                }
                if (string.trim().startsWith("(")) {
                    string = Utils.reconst(string, stringTokenizer);
                }
                final String trim = string.trim();
                final Class[] parameterTypes = { String.class, Vector.class };
                final Object[] array = { trim, vector };
                Object instance = null;
                try {
                    instance = clazz.getConstructor((Class<?>[])parameterTypes).newInstance(array);
                    this.addElement(instance);
                    // Each object built here is also appended to the vector passed in by the
                    // caller, so that vector grows across calls.
                    vector.addElement(instance);
                }
                catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }
}
