/*
 * Holds IFCCURVESTYLEFONTPATTERN entries in a raw Vector. It starts empty or is parsed from a
 * comma-separated parameter string whose '#' references resolve through a table the caller
 * supplies.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Contains {@link IFCCURVESTYLEFONTPATTERN} objects.
 */
public class IFCCURVESTYLEFONTPATTERN_VECTOR
    extends Vector
{
	

	public IFCCURVESTYLEFONTPATTERN_VECTOR()
	{
		super();
	}
	
	public IFCCURVESTYLEFONTPATTERN_VECTOR(String ifcparams, Hashtable instances, Vector patterns) {
        super();
        Class c = IFCCURVESTYLEFONTPATTERN.class;
        // Drops the first and last characters: '(#12,#13)' becomes '#12,#13', split into '#12' and
        // '#13'. '()' leaves an empty vector.
        String newparams = ifcparams.substring(1, ifcparams.length() - 1);
        StringTokenizer st = new StringTokenizer(newparams, ",");
        while (st.hasMoreElements()) {
            String part = st.nextToken();
            if (part.trim().startsWith("#")) {
                // The key is the trimmed token; a key absent from the table adds null.
                addElement(instances.get(part.trim()));
            } else {
                // rejoin quoted strings that contained commas
                while (part.trim().startsWith("'") && !part.trim().endsWith("'")) {
                    // If no closing quote follows, nextToken throws NoSuchElementException out of
                    // the constructor.
                    part += "," + st.nextToken();
                }
                if (part.trim().startsWith("(")) {
                    part = Utils.reconst(part, st);
                }
                String param = part.trim();
                Object o = null;
                Object[] args = {
                        param, patterns};
                Class[] argc = {String.class, Vector.class};
                try {
                    // Objects built here go into both this vector and the caller's shared patterns
                    // vector. Any reflection exception is printed, and that token is skipped.
                    java.lang.reflect.Constructor con = c.getConstructor(argc);
                    o = con.newInstance(args);
                    this.addElement(o);
                    patterns.addElement(o);
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }

}
