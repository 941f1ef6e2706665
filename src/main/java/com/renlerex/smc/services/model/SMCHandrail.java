/*
 * Snapshot of another handrail with its height and footprint passed through MM_TO_M once, at
 * construction; the side is copied unchanged.
 */
package com.renlerex.smc.services.model;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.model.components.Handrail;

public class SMCHandrail implements Handrail
{
    private final double height;
    private final Side side;
    private final MPolygon2d footprint;

    public SMCHandrail(Handrail handrail)
    {
        // Values are read and converted only once, so later changes to the source are not seen,
        // and wrapping an already converted handrail converts it a second time.
        Converter converter = Converter.MM_TO_M;
        height = converter.convert(handrail.getHeight());
        footprint = converter.convert(handrail.getFootprint());
        side = handrail.getSide();
    }

    @Override
    public double getHeight()
    {
        return height;
    }

    @Override
    public MPolygon2d getFootprint()
    {
        return footprint;
    }

    @Override
    public Side getSide()
    {
        return side;
    }
}
