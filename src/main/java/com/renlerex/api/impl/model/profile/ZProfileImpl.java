/*
 * Holds a Z section's depth, flange width, web and flange thickness and two optional radii, and
 * reports Z_PROFILE. Required values come back as stored and may be null, while the radii are
 * wrapped in Optional so a missing value becomes empty. The factory fills every field once through
 * the package-private constructor.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.ZProfile;

import java.util.Optional;

public class ZProfileImpl extends NamedParametricProfile implements ZProfile
{
    private Double depth;
    private Double flangeWidth;
    private Double webThickness;
    private Double flangeThickness;
    private Double filletRadius;
    private Double edgeRadius;

    /**
     * Six positional values follow the name, in the order the factory's Z builder reads its keys.
     */
    ZProfileImpl(String name, Double depth, Double flangeWidth, Double webThickness, Double flangeThickness,
                 Double filletRadius, Double edgeRadius)
    {
        super(name);
        this.depth = depth;
        this.flangeWidth = flangeWidth;
        this.webThickness = webThickness;
        this.flangeThickness = flangeThickness;
        this.filletRadius = filletRadius;
        this.edgeRadius = edgeRadius;
    }

    @Override
    public Double getDepth()
    {
        return depth;
    }

    @Override
    public Double getFlangeWidth()
    {
        return flangeWidth;
    }

    @Override
    public Double getWebThickness()
    {
        return webThickness;
    }

    @Override
    public Double getFlangeThickness()
    {
        return flangeThickness;
    }

    /**
     * A missing FilletRadius key leaves the field null, which comes back here as Optional.empty().
     */
    @Override
    public Optional<Double> getFilletRadius()
    {
        return Optional.ofNullable(filletRadius);
    }

    @Override
    public Optional<Double> getEdgeRadius()
    {
        return Optional.ofNullable(edgeRadius);
    }

    @Override
    public ParametricProfileType getParametricProfileType()
    {
        // Fixed tag that tells the concrete shape apart behind the common parametric interface.
        return ParametricProfileType.Z_PROFILE;
    }
}
