/*
 * Each constant carries three flags that describe its meaning. Its display name and description
 * are read from the rule's resources, under keys built from the constant's name.
 */
package com.renlerex.constraints.construction.freeareainfrontofcomponentsrule;

import com.renlerex.sae.greenox.Constraint;

/**
 * How the single free area depth of older rules was meant: exactly that deep, at least or at most
 * that deep, in front of the component or on both of its sides. Rules read from older files turn
 * it into the depth minimum, maximum and both-sides parameters.
 */
public enum FreeAreaType
{
    /**
     * minType and maxType are never both true. FIXED_IN_FRONT is the only constant with both
     * false, and only the two BOTH_SIDES constants set onBoth.
     */
    FIXED_IN_FRONT(false, false, false),
    MIN_IN_FRONT(false, true, false),
    MAX_IN_FRONT(false, false, true),
    MIN_ON_BOTH_SIDES(true, true, false),
    MAX_ON_BOTH_SIDES(true, false, true);

    private final boolean onBoth;
    private final boolean minType;
    private final boolean maxType;

    FreeAreaType(boolean onBoth, boolean minType, boolean maxType)
    {
        this.onBoth = onBoth;
        this.minType = minType;
        this.maxType = maxType;
    }

    public boolean isOnBoth()
    {
        return onBoth;
    }

    public boolean isMinType()
    {
        return minType;
    }

    public boolean isMaxType()
    {
        return maxType;
    }

    public String getDescription()
    {
        // For example, MIN_ON_BOTH_SIDES reads the key
        // "FreeAreaType.MIN_ON_BOTH_SIDES.DESCRIPTION". Renaming a constant breaks its lookup
        // unless the resource keys are renamed as well.
        return Constraint.getString(FreeAreaInFrontOfComponentsRule.class, "FreeAreaType." + name() + ".DESCRIPTION");
    }

    @Override
    public String toString()
    {
        // toString returns the localized name, so anything that prints a constant shows that text
        // rather than the constant's name.
        return Constraint.getString(FreeAreaInFrontOfComponentsRule.class, "FreeAreaType." + name() + ".NAME");
    }
}
