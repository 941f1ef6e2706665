/*
 * Builds a collection of actor-assignment entries from a parenthesised, comma-separated text. Each
 * item is either a reference looked up in a shared instance table or a value handed to a reflected
 * constructor. Entries created that second way are also appended to the caller's validInstances
 * vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSIGNSTOACTOR_VECTOR extends IFCRELASSIGNS_VECTOR {

  /**
   * Default constructor that creates an empty vector.
   */
  public IFCRELASSIGNSTOACTOR_VECTOR(){
  }

  /**
   * Creates a vector and fills it with data by using Java Reflection API.
   */
  public IFCRELASSIGNSTOACTOR_VECTOR(
      String toParse, Hashtable instanceTable, Vector validInstances){
    Class classLocal = IFCRELASSIGNSTOACTOR.class;
    // Drops the first and last characters, so toParse needs a length of at least 2. For example,
    // "()" leaves an empty string, no tokens and an empty vector.
    toParse = toParse.substring(1,toParse.length()-1);
    StringTokenizer st = new StringTokenizer(toParse,",");
		while(st.hasMoreElements()){

			String singleToken = st.nextToken();
			if(singleToken.trim().startsWith("#")){
				// For "(#12,#15)" the keys "#12" and "#15" are looked up, and whatever the table
				// returns for each key, null included, is added.
				addElement(instanceTable.get(singleToken.trim()));
			} else {
			  // Rejoins a quoted value that held commas: "'a,b'" splits into "'a" and "b'" and is
			  // rebuilt as "'a,b'". A quote that never closes exhausts the tokenizer, and
			  // nextToken then throws outside the try block.
			  while(singleToken.trim().startsWith("'")&&!singleToken.trim().endsWith("'")){
			    singleToken += ","+st.nextToken();
			  }
			  if(singleToken.trim().startsWith("(")){
			    singleToken = Utils.reconst(singleToken,st);
			  }

			      Object tempObject = null;
              Class[] classes = {String.class,Vector.class};
              Object[] objects = {singleToken.trim(),validInstances};
					try{
						// Looks up a public constructor taking String and Vector. Any exception is
						// printed, and that token adds nothing to either vector.
						tempObject = classLocal.getConstructor(classes).
                newInstance(objects);
					  addElement(tempObject);
					  validInstances.addElement(tempObject);
					} catch(Exception e){
						System.out.println(e);

					}
	      }
		}
  }

}
