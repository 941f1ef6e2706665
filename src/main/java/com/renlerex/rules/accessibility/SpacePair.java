/*
 * Holds up to two spaces in fixed order. Callers can ask how many slots are set, swap the two
 * positions, or read either slot, the first non-null one, or a list of only the set ones.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.renlerex.construction.SSpace;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Represents a pair of two spaces.
 */
class SpacePair
{
    private SSpace first;
    private SSpace second;

    SpacePair(SSpace... spaces)
    {
        // With fewer than two arguments the missing slots stay null, and any arguments after the
        // second are ignored.
        this.first = spaces.length > 0 ? spaces[0] : null;
        this.second = spaces.length > 1 ? spaces[1] : null;
    }

    void swap()
    {
        SSpace temp = this.first;
        this.first = this.second;
        this.second = temp;
    }

    boolean isComplete()
    {
        return first != null && second != null;
    }

    boolean hasAny()
    {
        return first != null || second != null;
    }

    boolean isEmpty()
    {
        return !hasAny();
    }

    @Nullable
    SSpace getFirstNonNull()
    {
        return first != null ? first : second;
    }

    @Nullable
    SSpace getFirst()
    {
        return first;
    }

    @Nullable
    SSpace getSecond()
    {
        return second;
    }

    /**
     * Null slots are skipped, so the list holds zero to two spaces in first-then-second order.
     */
    List<SSpace> toList()
    {
        List<SSpace> result = new ArrayList<>(2);
        if (first != null) {
            result.add(first);
        }
        if (second != null) {
            result.add(second);
        }
        return result;
    }
}
