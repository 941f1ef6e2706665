/*
 * Turns a STEP list string into a vector of element entries. Tokens starting with "#" are looked
 * up in the instance table by their trimmed text and added as found. A key that is not in the
 * table adds null. Any other token, with quoted commas rejoined, goes to IFCELEMENT's public
 * (String, Vector) constructor, found by reflection, and the new object is added both here and to
 * the shared toplevel vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCELEMENT_VECTOR extends IFCPRODUCT_VECTOR
{
    public IFCELEMENT_VECTOR()
    {
        super();
    }

    public IFCELEMENT_VECTOR( String readstring, Hashtable ifcinstances, Vector toplevel )
    {
        super();
        Class classref = IFCELEMENT.class;
        Object entinstance = null;
        // Drops the first and last characters, the enclosing parentheses, so "(#3,#7)" becomes
        // "#3,#7".
        String tmpstring = readstring.substring( 1, readstring.length() - 1 );
        StringTokenizer strtok = new StringTokenizer( tmpstring, "," );
        String tmpstring2;
        while( strtok.hasMoreElements() )
        {
            tmpstring2 = strtok.nextToken();
            if( tmpstring2.trim().startsWith( "#" ) )
            {
                addElement( ifcinstances.get( tmpstring2.trim() ) );
            }
            else
            {
                // Rejoin quoted strings that contained commas
                while( tmpstring2.trim().startsWith( "'" ) &&  !tmpstring2.trim().endsWith( "'" ) )
                {
                    // If no closing quote follows, nextToken throws NoSuchElementException.
                    tmpstring2 += "," + strtok.nextToken();
                }
                if( tmpstring2.trim().startsWith( "(" ) )
                {
                    tmpstring2 = Utils.reconst( tmpstring2, strtok );

                }
                tmpstring = tmpstring2.trim();

                Class[] params;
                Object[] paramvalues;

                params = new Class[2];
                params[0] = String.class;
                params[1] = Vector.class;

                paramvalues = new Object[2];
                paramvalues[0] = tmpstring;
                paramvalues[1] = toplevel;

                try
                {
                    // Any failure, including one thrown inside the constructor, is printed and the
                    // token is skipped.
                    entinstance = classref.getConstructor( params ).newInstance( paramvalues );
                    this.addElement( entinstance );
                    toplevel.addElement( entinstance );
                }
                catch ( Exception e )
                {
                    System.out.println( e );
                }
            }
        }

    }
}
