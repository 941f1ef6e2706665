/*
 * Parses a bracketed, comma-separated list into a Vector, looking up "#" references in the
 * instance table and creating other entries through the IFCTEXTFONTNAME (String, Vector)
 * constructor.
 */
package com.renlerex.sae.step.ifc2x;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTEXTFONTNAME_VECTOR extends java.util.Vector
{
    public IFCTEXTFONTNAME_VECTOR()
    {
    }

    public IFCTEXTFONTNAME_VECTOR(String _encodedValue, java.util.Hashtable _instances,
            java.util.Vector _instancesVector)
    {
        Class classObj = IFCTEXTFONTNAME.class;
        // Strips the enclosing characters, so "('A','B')" becomes "'A','B'" and yields two tokens.
        // Input under two characters throws StringIndexOutOfBoundsException.
        _encodedValue = _encodedValue.substring(1, _encodedValue.length() - 1);
        Class[] classArray = {String.class, Vector.class };
        StringTokenizer tokenizer = new StringTokenizer(_encodedValue, ",");
        while (tokenizer.hasMoreElements())
        {
            String tmp = tokenizer.nextToken();
            if (tmp.trim().startsWith("#"))
            {
                // An unknown key makes Hashtable.get return null, which is added as an element.
                addElement(_instances.get(tmp.trim()));
            }
            else
            {
                // Rejoin quoted strings that contain commas
                while (tmp.trim().startsWith("'") && !tmp.trim().endsWith("'"))
                {
                    // Commas inside a quoted value split it across tokens, and this loop glues
                    // them back. A quote that never closes makes nextToken throw
                    // NoSuchElementException.
                    tmp += "," + tokenizer.nextToken();
                }
                if (tmp.trim().startsWith("("))
                {
                    tmp = com.renlerex.ifc.ifc.Utils.reconst(tmp, tokenizer);
                }
                Object[] arrays = {tmp.trim(), _instancesVector};
                Object obj = null;
                try
                {
                    Constructor constructor = classObj.getConstructor(classArray);
                    obj = constructor.newInstance(arrays);
                    addElement(obj);
                    // Each new object goes into both this list and the shared instance vector, in
                    // that order.
                    _instancesVector.addElement(obj);
                }
                catch (Exception e)
                {
                    System.out.println(e);
                }
            }
        }
    }
}
