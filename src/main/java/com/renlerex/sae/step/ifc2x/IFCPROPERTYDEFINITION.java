/*
 * Adds an associations vector to the root's identity fields (global id, owner history, name,
 * description), whose setters are inherited. setAllAttributes fills four positions, while
 * getAllAttributes returns five with the association vector last.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYDEFINITION extends com.renlerex.sae.step.ifc2x.IFCROOT
  {
     public IFCPROPERTYDEFINITION() {}

     public IFCPROPERTYDEFINITION(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description)
       {
          setGlobalId(globalid);
          setOwnerHistory(ownerhistory);
          setName(name);
          setDescription(description);
       }
       
       /**
        * Stays null until setHasAssociations is called, since neither constructor nor
        * setAllAttributes touches it.
        */
       protected IFCRELASSOCIATES_VECTOR hasAssociations = null;

       @Override
       public void setAllAttributes(List atts)
       { setGlobalId((IFCGLOBALLYUNIQUEID)atts.get(0));
         setOwnerHistory((IFCOWNERHISTORY)atts.get(1));
         setName((IFCLABEL)atts.get(2));
         setDescription((IFCTEXT)atts.get(3));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getGlobalId());
         result.add(getOwnerHistory());
         result.add(getName());
         result.add(getDescription());
         result.add(getHasAssociations());
         return result;
       }

       public void setHasAssociations(IFCRELASSOCIATES_VECTOR par) { hasAssociations = par; }
       public IFCRELASSOCIATES_VECTOR getHasAssociations() { return hasAssociations; }
}
