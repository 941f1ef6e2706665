/*
 * Holds a simple property whose values are a vector of chosen values, plus an optional reference
 * to an enumeration. Name, description, values and reference come first, then the three inherited
 * link vectors. So getAllAttributes yields seven entries and setAllAttributes reads four.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYENUMERATEDVALUE extends IFCSIMPLEPROPERTY
  {
     public IFCPROPERTYENUMERATEDVALUE() {}

     public IFCPROPERTYENUMERATEDVALUE(IFCIDENTIFIER name, IFCTEXT description, IFCVALUE_VECTOR enumerationValues, IFCPROPERTYENUMERATION enumerationReference)
       {
          setName(name);
          setDescription(description);
          setEnumerationValues(enumerationValues);
          setEnumerationReference(enumerationReference);
       }
       
       /**
        * Starts as an empty vector. The setter replaces it outright, and the values are not
        * compared with those held by enumerationReference.
        */
       protected IFCVALUE_VECTOR enumerationValues = new IFCVALUE_VECTOR();
       protected IFCPROPERTYENUMERATION enumerationReference;

       @Override
       public void setAllAttributes(List atts)
       { setName((IFCIDENTIFIER)atts.get(0));
         setDescription((IFCTEXT)atts.get(1));
         setEnumerationValues((IFCVALUE_VECTOR)atts.get(2));
         setEnumerationReference((IFCPROPERTYENUMERATION)atts.get(3));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getName());
         result.add(getDescription());
         result.add(getEnumerationValues());
         result.add(getEnumerationReference());
         result.add(getPropertyForDependance());
         result.add(getPropertyDependsOn());
         result.add(getPartOfComplex());
         return result;
       }

       public void setEnumerationValues(IFCVALUE_VECTOR par) { enumerationValues = par; }
       public IFCVALUE_VECTOR getEnumerationValues() { return enumerationValues; }
       public void setEnumerationReference(IFCPROPERTYENUMERATION par) { enumerationReference = par; }
       public IFCPROPERTYENUMERATION getEnumerationReference() { return enumerationReference; }
}
