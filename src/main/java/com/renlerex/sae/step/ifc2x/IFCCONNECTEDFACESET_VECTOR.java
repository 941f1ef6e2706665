/*
 * Parses a parenthesised, comma-separated list into a vector of connected face sets. Entries that
 * refer to instances, written with a leading "#", are looked up in the memory table. Other entries
 * are rebuilt through a reflectively found constructor of IFCCONNECTEDFACESET that takes a String
 * and a Vector, and each object built this way is also appended to the caller's derived vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCONNECTEDFACESET_VECTOR extends IFCTOPOLOGICALREPRESENTATIONITEM_VECTOR
{

    public IFCCONNECTEDFACESET_VECTOR()
    {
    }

    /**
     * For example, "(#12,#15)" loses its first and last characters to become "#12,#15", which
     * gives the tokens "#12" and "#15", each fetched from memory. A string shorter than two
     * characters makes substring throw. "()" leaves nothing to tokenize and yields an empty
     * vector.
     */
    public IFCCONNECTEDFACESET_VECTOR(String s, Hashtable memory, Vector derived)
    {
        Class entityKelas = IFCCONNECTEDFACESET.class;
        s = s.substring(1, s.length() - 1);
        StringTokenizer st = new StringTokenizer(s, ",");

        while (st.hasMoreElements())
        {
            String parameter = st.nextToken();

            if (parameter.trim().startsWith("#"))
            {
                // A key missing from memory makes Hashtable.get return null, and that null is
                // added as an element.
                this.addElement(memory.get(parameter.trim()));
            }
            else
            {
                // rejoin quoted strings that contained commas
                while (parameter.trim().startsWith("'") && (!parameter.trim().endsWith("'")))
                {
                    // For example, the tokens "'a" and "b'" are rejoined into "'a,b'". If no
                    // closing quote follows, nextToken throws NoSuchElementException outside the
                    // try block, and it reaches the caller.
                    parameter = parameter + "," + st.nextToken();
                }

                if (parameter.trim().startsWith("("))
                {
                    // A nested list is handed, together with the tokenizer, to Utils.reconst,
                    // which may consume further tokens before the loop continues.
                    parameter = Utils.reconst(parameter, st);
                }

                Class[] argClasses = new Class[]
                        {
                                String.class, Vector.class
                        };
                Object[] argObjects = new Object[]
                        {
                                parameter.trim(), derived
                        };
                Object aENTITY = null;

                try
                {
                    Constructor cons = entityKelas.getConstructor(argClasses);
                    aENTITY = cons.newInstance(argObjects);

                    this.addElement(aENTITY);
                    // The same object goes into this vector and into derived, so both hold one
                    // shared instance.
                    derived.addElement(aENTITY);
                }
                catch (Exception ex)
                {
                    // Any failure in the constructor lookup or call is printed and then swallowed.
                    // The token adds nothing to either vector, and parsing goes on with the next
                    // token.
                    System.out.println(ex);
                }
            }
        }
    }
}
