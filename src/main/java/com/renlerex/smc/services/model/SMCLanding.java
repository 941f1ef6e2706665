/*
 * Thin view over a route landing that converts its footprint and elevation through MM_TO_M each
 * time they are read.
 */
package com.renlerex.smc.services.model;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.smc.api.model.components.Landing;

import java.util.Arrays;

public final class SMCLanding implements Landing
{
    private final VerticalAccessElementLanding landing;

    public SMCLanding(VerticalAccessElementLanding landing)
    {
        this.landing = landing;
    }

    public MPolygon2d getFootprint()
    {
        // Each call builds a new polygon: the footprint points become a vector array, that array
        // is converted, and the converted array is listed as the polygon's vertices.
        return MPolygon2d.create(
            Arrays.asList(Converter.MM_TO_M.convert(GeomUtils.toVec2Array(landing.getFootprintPoints()))));
    }

    public double getElevation()
    {
        return Converter.MM_TO_M.convert(landing.getElevation());
    }
}
