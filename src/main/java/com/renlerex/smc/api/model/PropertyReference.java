package com.renlerex.smc.api.model;

/**
 * Reference to a property in a model component. This is used to get the value of a property.
 */
public interface PropertyReference {
    
    /**
     * @return The name of the property set that contains the property.
     */
    String getPropertySetName();

    /**
     * @return The name of the property.
     */
    String getPropertyName();

}
