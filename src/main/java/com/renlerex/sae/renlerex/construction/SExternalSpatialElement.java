/*
 * Marks a spatial element as the external kind, and differs from SSpatialElement only in the
 * component type it reports.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SExternalSpatialElement extends SSpatialElement
{
    private static final long serialVersionUID = 3191510128465218333L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.EXTERNAL_SPATIAL_ELEMENT;
    }
}
