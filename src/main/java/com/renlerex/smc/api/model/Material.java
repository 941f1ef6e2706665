package com.renlerex.smc.api.model;

import com.renlerex.smc.api.ifc.IfcEntityType;

import java.util.Collection;
import java.util.Optional;
import java.util.OptionalDouble;

/**
 * Represents a material for a component, or a constituent with a material with a fraction for a
 * multiconstituent material. For a single constituent material, fraction is always one. For multi-
 * constituent material the fraction value must be set and the material part of the material
 * constituent is filled with appropriate material.
 */
public interface Material {

    /**
     * @return The material name. Empty value if this is not a material constituent.
     */
    String getName();

    /**
     * @return The material constituent name. Empty value if this is not a material constituent.
     */
    Optional<String> getConstituentName();

    /**
     * @return The material thickness. Zero thickness if this is not a material constituent.
     */
    OptionalDouble getThickness();

    /**
     * @return IFC entity type or empty value if not found.
     */
    Optional<IfcEntityType> getIfcEntityType();

    /**
     * @return Category describing the role of the material.
     */
    Optional<String> getCategory();
    
    /**
     * @return The material description.
     */
    Optional<String> getDescription();
    
    /**
     * @return fraction of this material constituent. {@link Optional#empty} if the constituent has no
     * fraction attribute.
     */
    Optional<Double> getFraction();

    /**
     * @return true if the air space is ventilated or empty if there is no layer information.
     */
    Optional<Boolean> isVentilated();

    /**
     * @return Name of the layer set this layer belongs to or empty optional if this is not a layer.
     */
    Optional<String> getLayerSetName();

    /**
     * @return The material priority.
     */
    Optional<Integer> getPriority();

    /**
     * @return Return all Property Sets for this material.
     */
    Collection<PropertySet> getPropertySets();

    /**
     * @param name the name of the Property Set
     * @return Return all Property Sets for this material with the provided name.
     */
    Collection<PropertySet> getPropertySets(String name);

}
