/*
 * Links one constraint to a vector of properties, with a label and a description. Unlike the
 * property classes, it uses the same four entries in both attribute methods: constraint,
 * properties, name, description. A list from getAllAttributes can therefore be passed back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYCONSTRAINTRELATIONSHIP extends com.renlerex.ifc.ifc.SuperRoot
  {
     public IFCPROPERTYCONSTRAINTRELATIONSHIP() {}

     public IFCPROPERTYCONSTRAINTRELATIONSHIP(IFCCONSTRAINT relatingConstraint, IFCPROPERTY_VECTOR relatedProperties, IFCLABEL name, IFCTEXT description)
       {
          setRelatingConstraint(relatingConstraint);
          setRelatedProperties(relatedProperties);
          setName(name);
          setDescription(description);
       }
       
       protected IFCCONSTRAINT relatingConstraint;
       /**
        * Starts as an empty vector rather than null. setRelatedProperties and setAllAttributes
        * replace it with whatever is passed, including null.
        */
       protected IFCPROPERTY_VECTOR relatedProperties = new IFCPROPERTY_VECTOR();
       protected IFCLABEL name;
       protected IFCTEXT description;

       @Override
       public void setAllAttributes(List atts)
       { setRelatingConstraint((IFCCONSTRAINT)atts.get(0));
         // Position 1 must hold an IFCPROPERTY_VECTOR instance, or the cast throws
         // ClassCastException.
         setRelatedProperties((IFCPROPERTY_VECTOR)atts.get(1));
         setName((IFCLABEL)atts.get(2));
         setDescription((IFCTEXT)atts.get(3));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getRelatingConstraint());
         result.add(getRelatedProperties());
         result.add(getName());
         result.add(getDescription());
         return result;
       }

       public void setRelatingConstraint(IFCCONSTRAINT par) { relatingConstraint = par; }
       public IFCCONSTRAINT getRelatingConstraint() { return relatingConstraint; }
       public void setRelatedProperties(IFCPROPERTY_VECTOR par) { relatedProperties = par; }
       public IFCPROPERTY_VECTOR getRelatedProperties() { return relatedProperties; }
       public void setName(IFCLABEL par) { name = par; }
       public IFCLABEL getName() { return name; }
       public void setDescription(IFCTEXT par) { description = par; }
       public IFCTEXT getDescription() { return description; }
}
