/*
 * Parses a parenthesised, comma-separated list of length values. A "#" token is replaced by its
 * entry in objects. Any other token becomes a new IFCLENGTHMEASURE through its (String, Vector)
 * constructor, which is also appended to instances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCLENGTHMEASURE_VECTOR extends Vector {

    public IFCLENGTHMEASURE_VECTOR()
    {
        // Starts with capacity 3; the parsing constructor implicitly calls Vector's no-argument
        // constructor instead.
        super( 3 ) ;
    }

    public IFCLENGTHMEASURE_VECTOR( String str, Hashtable objects, Vector instances )
    {
        Class c = IFCLENGTHMEASURE.class ;
        // For "(0.,1.5,2.)", stripping the outer characters leaves "0.,1.5,2.", which tokenizes
        // into three values that each become a new measure appended here and to instances. Input
        // shorter than two characters makes substring throw.
        StringTokenizer st = new StringTokenizer( str.substring(1, str.length()-1 ), "," ) ;
        while( st.hasMoreElements() )
        {
            str = st.nextToken() ;
            // "#..." tokens are references to already parsed instances
            if( str.trim().startsWith( "#" ) )
                addElement( objects.get( str.trim() ) ) ;
            else {
                // rejoin quoted strings that were split at commas
                while( str.trim().startsWith( "'" ) && !str.trim().endsWith( "'" ) )
                    str += "," + st.nextToken() ;
                // A token opening with a parenthesis is passed, together with the tokenizer, to
                // Utils.reconst, and its result replaces the token.
                if( str.trim().startsWith( "(" ) )
                    str = Utils.reconst( str, st ) ;
                str = str.trim() ;
                Constructor cst = null ;
                Object  o = null ;
                // Any reflection or constructor failure is printed and the value is skipped, so
                // the vector can come out shorter than the input list.
                try {
                    cst = c.getConstructor( new Class[] { String.class, Vector.class } ) ;
                    Object args[] = new Object[]{ str, instances } ;
                    o = cst.newInstance( args ) ;
                    addElement( o ) ;
                    instances.addElement( o ) ;
                }
                catch( Exception e ) {
                    System.out.println( e ) ;
                }
            }
        }
    }

}
