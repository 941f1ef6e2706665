/*
 * Pairs a scene entity with a height, both fixed at construction and read back through two
 * package-private getters.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.sae.renlerex.SEntity;

class ClimbableObject
{
    private final SEntity entity;
    /**
     * Stored as given, with no range or sign check.
     */
    private final double height;

    ClimbableObject(SEntity entity, double height)
    {
        this.entity = entity;
        this.height = height;
    }

    SEntity getEntity()
    {
        return entity;
    }

    double getHeight()
    {
        return height;
    }
}
