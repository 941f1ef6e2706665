/*
 * Copies a handrail's height, footprint and side from another HandrailInfo when constructed,
 * converting height and footprint from millimetres to metres. The getters return that fixed
 * snapshot, so later changes to the source are not seen.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.smc.api.buildingelement.HandrailInfo;
import com.renlerex.smc.api.impl.units.Converter;

public class SMCHandrailInfo implements HandrailInfo
{
    private final double height;

    private final HandrailSide handrailSide;

    private final MPolygon2d footprint;

    public SMCHandrailInfo(HandrailInfo info)
    {
        height = Converter.MM_TO_M.convert(info.getHeight());
        footprint = Converter.MM_TO_M.convert(info.getFootprint());
        handrailSide = info.getHandrailSide();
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
    public HandrailSide getHandrailSide()
    {
        return handrailSide;
    }
}
