/*
 * A feature element for subtracted volumes that reports the subtraction component type and
 * overrides the geometry calculator setup, so that its geometry's material is always the invisible
 * material.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SFeatureElementSubtraction extends SFeatureElement
{
    private static final long serialVersionUID = -2704192522263501486L;

    /**
     * The lambda ignores the component and returns the same constant for every geometry, so it can
     * be shared as a single static instance.
     */
    private static final IObjectCalculator<MaterialInfo> invisibleMaterialCalculator = component -> MaterialInfo.INVISIBLE_MATERIAL;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FEATURE_ELEMENT_SUBTRACTION;
    }

    @Override
    protected void setCalculatorsForGeometry(GEntity geometry)
    {
        // Subtraction features are rendered with the invisible material
        geometry.getMaterialProperty().setObjectCalculator(invisibleMaterialCalculator);
    }

}
