package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.AccessibleRectangleCheck;

import java.awt.geom.Area;

/**
 * Data of an accessibility check result that is shown with it.
 */
public sealed interface ResultData permits ResultData.Rectangle
{
    /**
     * The outcome of placing a free rectangle, and where it was placed.
     *
     * @param result The outcome of the placement.
     * @param area The placed rectangle, or the best attempt.
     */
    record Rectangle(AccessibleRectangleCheck.Result result, Area area) implements ResultData
    {
    }
}
