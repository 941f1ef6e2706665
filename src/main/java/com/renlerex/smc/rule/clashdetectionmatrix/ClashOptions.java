/*
 * Holds five boolean switches for the clash check, each off by default and bound by Jackson to a
 * JSON property of the same name. Each setter returns the instance so options can be chained.
 * equals and hashCode cover all five flags, so two option sets with the same switches compare
 * equal and hash alike.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

class ClashOptions
{
    /**
     * Field names and JSON property names match one to one; changing a property string changes the
     * key Jackson reads and writes for that flag.
     */
    @JsonProperty("checkDuplicates")
    private boolean checkDuplicates = false;

    @JsonProperty("checkInside")
    private boolean checkInside = false;

    @JsonProperty("checkOverlapping")
    private boolean checkOverlapping = false;

    @JsonProperty("ignoreInSameSystem")
    private boolean ignoreInSameSystem = false;

    @JsonProperty("ignoreInSameLayerAndModel")
    private boolean ignoreInSameLayerAndModel = false;

    boolean isCheckDuplicates()
    {
        return checkDuplicates;
    }

    ClashOptions setCheckDuplicates(boolean checkDuplicates)
    {
        this.checkDuplicates = checkDuplicates;
        return this;
    }

    boolean isCheckInside()
    {
        return checkInside;
    }

    ClashOptions setCheckInside(boolean checkInside)
    {
        this.checkInside = checkInside;
        return this;
    }

    boolean isCheckOverlapping()
    {
        return checkOverlapping;
    }

    /**
     * Tolerances apply to overlapping clashes only, so they are edited only while those are
     * checked.
     */
    boolean isToleranceEditingEnabled()
    {
        // Reads the same flag as isCheckOverlapping, so switching overlapping checks off through
        // setCheckOverlapping also turns tolerance editing off, and switching them on turns it on.
        return checkOverlapping;
    }

    ClashOptions setCheckOverlapping(boolean checkOverlapping)
    {
        // Tolerance editing follows this flag directly; no separate state has to be kept in step
        // when it changes.
        this.checkOverlapping = checkOverlapping;
        return this;
    }

    boolean isIgnoreInSameSystem()
    {
        return ignoreInSameSystem;
    }

    ClashOptions setIgnoreInSameSystem(boolean ignoreInSameSystem)
    {
        this.ignoreInSameSystem = ignoreInSameSystem;
        return this;
    }

    boolean isIgnoreInSameLayerAndModel()
    {
        return ignoreInSameLayerAndModel;
    }

    ClashOptions setIgnoreInSameLayerAndModel(boolean ignoreInSameLayerAndModel)
    {
        this.ignoreInSameLayerAndModel = ignoreInSameLayerAndModel;
        return this;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ClashOptions that = (ClashOptions)o;
        return checkDuplicates == that.checkDuplicates &&
                checkInside == that.checkInside &&
                checkOverlapping == that.checkOverlapping &&
                ignoreInSameSystem == that.ignoreInSameSystem &&
                ignoreInSameLayerAndModel == that.ignoreInSameLayerAndModel;
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the five flags that equals compares, so the two stay consistent when
        // options are used as map keys or in sets.
        return Objects.hash(checkDuplicates,
                            checkInside,
                            checkOverlapping,
                            ignoreInSameSystem,
                            ignoreInSameLayerAndModel);
    }
}
