/*
 * SCeiling is a covering whose area is taken from the bottom face. Its thickness comes from
 * material data, with the geometry as a fallback. Its type lookup falls back to the generic
 * covering reference.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Ceiling covering entity
 *
 */
@ExtensionInterface
public final class SCeiling extends SCovering
{
    private static final long serialVersionUID = -7868492583895168550L;

    @Override
    protected double calculateArea()
    {
        return QtoUtils.getBottomArea(this);
    }

    @Override
    protected String getTypeFromPsetCommonReferenceProperty(Class<? extends SEntity> containingClass)
    {
        // When no type is found for the given containing class, the generic SCovering reference is
        // tried.
        String type = super.getTypeFromPsetCommonReferenceProperty(containingClass);
        if (type == null)
        {
            type = super.getTypeFromPsetCommonReferenceProperty(SCovering.class);
        }
        return type;
    }

    @Override
    protected double calculateThickness()
    {
        // A non-positive material thickness, for example 0 when no material gives one, falls back
        // to the measured vertical thickness.
        double thickness = QtoUtils.getThicknessFromMaterial(getMaterialProperty());
        if (thickness <= 0)
        {
            return QtoUtils.getVerticalThickness(this);
        }

        return thickness;
    }

}
