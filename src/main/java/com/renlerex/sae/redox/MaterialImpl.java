/*
 * Adapts an SMaterial to the Material API by delegating each getter to the wrapped object. Most
 * values pass through unchanged as Optionals; only the thickness is converted, and equality and
 * hashing follow the wrapped SMaterial.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.smc.api.model.Material;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalDouble;

public class MaterialImpl implements Material
{

    /**
     * Every getter reads through this reference, so later changes to the SMaterial show up on the
     * next call.
     */
    private final SMaterial material;

    public MaterialImpl(SMaterial material)
    {
        this.material = material;
    }

    @Override
    public String getName()
    {
        return material.getNameProperty().getStringValue();
    }

    /**
     * Reports empty when no thickness is set, so an unset thickness is not reported as zero.
     */
    public OptionalDouble getThickness()
    {
        if (material.isThicknessSet())
        {
            // The stored number is passed through Converter.MM_TO_M before it is returned, so
            // callers get the converted value rather than the raw stored one.
            return OptionalDouble.of(Converter.MM_TO_M.convert(material.getThicknessProperty().getDoubleValue()));
        }

        return OptionalDouble.empty();
    }

    public Optional<IfcEntityType> getIfcEntityType()
    {
        return material.getIfcEntityType();
    }

    public Optional<String> getCategory()
    {
        return material.getCategory();
    }

    public Optional<String> getDescription()
    {
        return material.getDescription();
    }

    public Optional<Double> getFraction()
    {
        return material.getFraction();
    }

    public Optional<Boolean> isVentilated()
    {
        return material.isVentilated();
    }

    public Optional<String> getLayerSetName()
    {
        return material.getLayerSetName();
    }

    public Optional<Integer> getPriority()
    {
        return material.getPriority();
    }

    public Optional<String> getConstituentName()
    {
        return material.getConstituentName();
    }

    /**
     * Two wrappers are equal when they wrap equal SMaterial objects, even if they are different
     * wrapper instances.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof MaterialImpl))
        {
            return false;
        }
        MaterialImpl material1 = (MaterialImpl) o;
        return material.equals(material1.material);
    }

    public Collection<com.renlerex.smc.api.model.PropertySet> getPropertySets() {
        return material.getPropertySets();
    }

    public Collection<com.renlerex.smc.api.model.PropertySet> getPropertySets(String s) {
        return material.getPropertySets(s);
    }

    /**
     * Hashes only the wrapped material, which matches equals, so equal wrappers land in the same
     * hash bucket.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(material);
    }
}
