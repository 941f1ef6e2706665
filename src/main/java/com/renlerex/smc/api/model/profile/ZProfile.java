/*
 * Z-section dimensions: depth, flange width, web and flange thicknesses, and optional fillet and
 * edge radii, with no centre-of-gravity values.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a Z profile.
 */
public interface ZProfile extends ParametricProfile {

    Double getDepth();

    Double getFlangeWidth();

    Double getWebThickness();

    Double getFlangeThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getEdgeRadius();
}
