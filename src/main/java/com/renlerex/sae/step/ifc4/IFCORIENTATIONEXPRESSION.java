/*
 * Stores two direction vectors, a lateral axis and a vertical axis, for a geometric representation
 * item. setAllAttributes fills them from positions 0 and 1 of a positional list. getAllAttributes
 * returns them followed by the layer assignment and styled-by item values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCORIENTATIONEXPRESSION extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCDIRECTION lateralAxisDirection;
    protected IFCDIRECTION verticalAxisDirection;

    public IFCORIENTATIONEXPRESSION()
    {
    }

    public IFCORIENTATIONEXPRESSION(IFCDIRECTION _lateralAxisDirection, IFCDIRECTION _verticalAxisDirection)
    {
        setLateralAxisDirection(_lateralAxisDirection);
        setVerticalAxisDirection(_verticalAxisDirection);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        setLateralAxisDirection((IFCDIRECTION)allAttributes.get(0));
        setVerticalAxisDirection((IFCDIRECTION)allAttributes.get(1));
    }

    @Override
    public List getAllAttributes()
    {
        // Returns four entries. The last two come from inherited getters and are not written back
        // by setAllAttributes, which reads only the first two.
        List list = new ArrayList();
        list.add(getLateralAxisDirection());
        list.add(getVerticalAxisDirection());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }

    public void setLateralAxisDirection(IFCDIRECTION lateralAxisDirection)
    {
        this.lateralAxisDirection = lateralAxisDirection;
    }

    public IFCDIRECTION getLateralAxisDirection()
    {
        return this.lateralAxisDirection;
    }

    public void setVerticalAxisDirection(IFCDIRECTION verticalAxisDirection)
    {
        this.verticalAxisDirection = verticalAxisDirection;
    }

    public IFCDIRECTION getVerticalAxisDirection()
    {
        return this.verticalAxisDirection;
    }
}
