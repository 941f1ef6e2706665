package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.model.PropertyReference;

/**
 * Represents a parameter that stores a reference to a property.
 */
public interface PropertyReferenceParameter extends RuleParameter<PropertyReference>
{
}
