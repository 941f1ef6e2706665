/*
 * Defines a closed set of fraction denominators (1, 2, 4, 8, 16, 32 and 64) as shared constants,
 * each with a display label such as "1/8", or "1" when there is no fraction. The private
 * constructor means no other instances can be made, FRACTIONS lists them in ascending order, and
 * the label returned by toString is the key that getFractionTypeByDecimalName matches against.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class FractionType
{
    /**
     * The initial 16 is always replaced, because the only constructor assigns this field.
     */
    private int fraction = 16;

    private String label = null;

    public static final FractionType FRACTION_NONE = new FractionType(1);

    public static final FractionType FRACTION_2 = new FractionType(2);

    public static final FractionType FRACTION_4 = new FractionType(4);

    public static final FractionType FRACTION_8 = new FractionType(8);

    public static final FractionType FRACTION_16 = new FractionType(16);

    public static final FractionType FRACTION_32 = new FractionType(32);

    public static final FractionType FRACTION_64 = new FractionType(64);

    public static final FractionType[] FRACTIONS =
        {
            FRACTION_NONE, FRACTION_2, FRACTION_4, FRACTION_8, FRACTION_16, FRACTION_32, FRACTION_64
        };

    private FractionType(int fraction)
    {
        this.fraction = fraction;
        // A denominator of 1 is labelled "1" rather than "1/1".
        if (fraction == 1)
        {
            this.label = "1";
        }
        else
        {
            this.label = "1/" + Integer.toString(fraction);
        }
    }

    /**
     * Returns the fraction part. For example, for fraction 5/8, this method returns 8.
     * 
     * @return the fraction part.
     */
    public int getFraction()
    {
        return this.fraction;
    }

    @Override
    public String toString()
    {
        return this.label;
    }

    /**
     * Returns the fraction type by decimal name.
     * 
     * @param decimalName the decimal name
     * @return the {@link FractionType}
     */
    public static FractionType getFractionTypeByDecimalName(String decimalName)
    {
        for (int i = 0; i < FRACTIONS.length; i++)
        {
            // The match is exact and case-sensitive against the label, so "1/16" returns
            // FRACTION_16; a null name throws NullPointerException here.
            if (decimalName.equals(FRACTIONS[i].toString()))
            {
                return FRACTIONS[i];
            }
        }
        // Any label outside the set, such as "1/3", gives null.
        return null;
    }
}
