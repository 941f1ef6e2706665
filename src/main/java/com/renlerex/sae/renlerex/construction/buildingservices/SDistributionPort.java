/*
 * Extends SPort with two optional text attributes, each kept in a StringProperty owned by the
 * port, and reports its type as DISTRIBUTION_PORT. The setters write through to the properties,
 * and the getters return an empty Optional while a value is unset.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

/**
 * This class represents the distribution port, with the flow direction and the system type of
 * the imported port.
 */
@ExtensionInterface
public class SDistributionPort
    extends SPort
{
    private static final long serialVersionUID = -6253468146717385305L;

    private StringProperty flowDirection = new StringProperty(this);

    private StringProperty systemType = new StringProperty(this);

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_PORT;
    }

    public void setFlowDirection(String flowDirection)
    {
        this.flowDirection.setValue(flowDirection);
    }

    public Optional<String> getFlowDirection()
    {
        // Optional.ofNullable turns an unset, null value into an empty Optional instead of passing
        // null on to callers.
        return Optional.ofNullable(flowDirection.getStringValue());
    }

    public void setSystemType(String systemType)
    {
        this.systemType.setValue(systemType);
    }

    public Optional<String> getSystemType()
    {
        return Optional.ofNullable(systemType.getStringValue());
    }
}
