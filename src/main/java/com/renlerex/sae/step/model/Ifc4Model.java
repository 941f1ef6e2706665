package com.renlerex.sae.step.model;

import com.renlerex.ifc.ifc.StepModel;
import com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID;
import com.renlerex.sae.step.ifc4.IFCROOT;

/**
 * Model class to bind the StepModel to Ifc representation.
 *
 */
public class Ifc4Model extends StepModel {
    /**
     * Returns the unique ID for the given object, or {@code null} if the given object is not
     * identifiable.
     *
     * @param object a model object
     * @return the unique ID of the given object, or {@code null} if the given object is not
     * identifiable
     */
    @Override
    public String getUniqueID(Object object) {
        // Only IfcRoot entities carry a GUID. Every other object reports no ID.
        if (object instanceof IFCROOT) {
            // Use the GUID
            IFCROOT entity = (IFCROOT) object;
            return entity.getGuid();
        }
        return null;
    }

    /**
     * Sets a unique ID for the given model object.
     *
     * @param object a model object
     * @param uniqueID a unique ID string
     */
    @Override
    public void setUniqueID(Object object, String uniqueID) {
        if (object instanceof IFCROOT) {
            // Modify the IfcRoot entity GUID value accordingly
            IFCROOT entity = (IFCROOT) object;
            IFCGLOBALLYUNIQUEID globallyUniqueId = entity.getGlobalId();
            // Without a GlobalId object the call does nothing. No new GlobalId is created, so the
            // ID stays unset.
            if (globallyUniqueId != null) {
                globallyUniqueId.setValue(uniqueID);
            }
        }
    }
}
