/*
 * Holds one detected guarding deficiency: the points that locate it, its kind, and the model
 * entities tied to it. Type ranks the kinds by a fixed priority.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;

import java.util.List;

public class LackingGuard
{
    private final List<Point> points;
    private final Type type;
    private final List<Entity> related;

    /**
     * The lists are stored as passed, so later changes by the caller show through the getters.
     */
    public LackingGuard(List<Point> points, Type type, List<Entity> related)
    {
        this.points = points;
        this.type = type;
        this.related = related;
    }

    List<Point> getPoints()
    {
        return points;
    }

    public Type getType()
    {
        return type;
    }

    public List<Entity> getRelated()
    {
        return related;
    }

    /**
     * Priorities strictly decrease in declaration order from 14 down to Unknown at 0, with gaps,
     * so compare the values rather than rely on consecutive numbers.
     */
    public static enum Type
    {
        MissingBarrier(14),
        BarrierTooLow(13),
        BarrierTooLowDueToClimbableObject(12),
        BarrierTooLowDueToCurb(11),
        HoleInBarrier(10),
        InsufficientLandings(8),
        LandingsTooSmall(6),
        LandingTooLow(4),
        LandingTooFarAway(2),
        Unknown(0);

        private final int priority;

        Type(int priority)
        {
            this.priority = priority;
        }

        public int getPriority()
        {
            return priority;
        }
    }
}
