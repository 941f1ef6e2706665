/*
 * Parses a parenthesized, comma-separated text list into a vector of time series entries. Tokens
 * that start with '#' are looked up in the hash table. Other tokens are rebuilt if they were split
 * inside quotes or parentheses, then passed to an entity constructor found by reflection. Each
 * newly built entity is added both here and to the shared reffed vector; looked-up references go
 * only here.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCIRREGULARTIMESERIESVALUE_VECTOR extends Vector  {

  public IFCIRREGULARTIMESERIESVALUE_VECTOR() { }

  public IFCIRREGULARTIMESERIESVALUE_VECTOR( 
    String s, 
    Hashtable hash, 
    java.util.Vector reffed
  )
  {
    // intfc is String.class, because s is a String; together with Vector.class it forms the
    // constructor signature searched for below.
    Class intfc = s.getClass();
    Class ifcentity = IFCIRREGULARTIMESERIESVALUE.class;
    // Strips the first and last characters, which are the enclosing parentheses: "(#5,#7)" becomes
    // "#5,#7". A string of fewer than two characters throws StringIndexOutOfBoundsException.
    s = s.substring( 1, s.length() - 1 );

    StringTokenizer issst = new StringTokenizer(s, ",");
    while ( issst.hasMoreElements() ) {
      String subString = issst.nextToken();

      // references to already parsed entities are looked up directly
      if ( subString.trim().startsWith("#")) {
        // Hashtable.get returns null for an unknown key, so an unresolved "#12" adds a null
        // element.
        addElement( hash.get( subString.trim() ));
        continue;
      }

      // rejoin quoted strings that were split at commas
      while(subString.trim().startsWith("'") && !subString.trim().endsWith("'"))
      {
        // Joins tokens until the quote closes: "'a" followed by "b'" becomes "'a,b'".
        subString += "," + issst.nextToken();
      }

      if ( subString.trim().startsWith("(")) {
        subString = Utils.reconst(subString, issst);
      }

      subString = subString.trim(); 
      Class[] classes = new Class[] {intfc, Vector.class}; 
      Object[] o = new Object[] {subString, reffed};
      Object io = null;

      try {
        // Finds a public constructor taking (String, Vector) and calls it with the trimmed token
        // and reffed.
        io = ifcentity.getConstructor( classes ).newInstance( o );
        this.addElement( io );
        reffed.addElement( io );
      }
      catch( java.lang.Exception ex ) {
        // If the lookup or the constructor call throws, the exception is printed and that token
        // adds nothing, so the vector has fewer elements than the input had tokens.
        System.out.println( ex );
      }
    }
  }
}
