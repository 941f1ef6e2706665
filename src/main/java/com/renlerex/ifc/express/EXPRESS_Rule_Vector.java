/*
 * A raw list of EXPRESS_Rule objects with lookup by exact, case-sensitive name, unlike the
 * case-insensitive entity and attribute vectors.
 */
package com.renlerex.ifc.express;

import java.util.Vector;

public class EXPRESS_Rule_Vector extends Vector
{
    private static final long serialVersionUID = 2594859094992305467L;

    public EXPRESS_Rule getRule(String name)
    {
        EXPRESS_Rule rule = null;
        boolean failed = true;

        for( int i = 0; i < this.size(); i++ )
        {
            rule = (EXPRESS_Rule)this.elementAt( i );
            if( rule.getName().equals( name ) )
            {
                // Setting i to size() ends the loop at the first match, leaving rule pointing at
                // it.
                i = this.size();
                failed = false;
            }
        }
        // On a miss the loop leaves rule set to the last element, hence the reset to null after
        // the message is printed to standard output.
        if( failed )
        {
            System.out.println( "Error: GetRule: Rule " + name + " not found " );
            rule = null;
        }
        return rule;
    }
}
