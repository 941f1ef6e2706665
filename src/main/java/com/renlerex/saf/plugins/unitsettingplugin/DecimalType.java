package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Decimal type for unit formatter. Enumeration class for decimal types.
 */
@ExtensionInterface
public class DecimalType
{
    /**
     * The constructor always overwrites this default.
     */
    private int decimals = 2;
    // Type of decimal as string.
    private String decimalName = null;
    
    // Remember to update to latest DECIMALS length, if new decimals is added.
    /**
     * No decimals at all.
     */
    public static final DecimalType DECIMAL_0 = new DecimalType(0);

    /**
     * One decimal for displayed value.
     */
    public static final DecimalType DECIMAL_1 = new DecimalType(1);

    /**
     * Two decimals for displayed value.
     */
    public static final DecimalType DECIMAL_2 = new DecimalType(2);

    /**
     * Three decimals for displayed value.
     */
    public static final DecimalType DECIMAL_3 = new DecimalType(3);

    /**
     * Four decimals for displayed value.
     */
    public static final DecimalType DECIMAL_4 = new DecimalType(4);

    /**
     * Five decimals for displayed value.
     */
    public static final DecimalType DECIMAL_5 = new DecimalType(5);


    /**
     * Six decimals for displayed value.
     */
    public static final DecimalType DECIMAL_6 = new DecimalType(6);
    
    
    /**
     * Seven decimals for displayed value. The decimal is only usable with angle
     * units.
     */
    public static final DecimalType DECIMAL_7 = new DecimalType(7);
    
    /**
     * Eight decimals for displayed value. The decimal is only usable with angle
     * units.
     */
    public static final DecimalType DECIMAL_8 = new DecimalType(8);

    /**
     * Decimals, which user can use. Remember to update, if new decimal type is
     * added above.
     *
     */
    public static final DecimalType[] DECIMALS = new DecimalType[] {
        DECIMAL_0, DECIMAL_1, DECIMAL_2, DECIMAL_3, DECIMAL_4, DECIMAL_5, DECIMAL_6,
    };

    /**
     * Decimals for the angles. Extended as to include both 7 and 8 decimals.
     */
    public static final DecimalType[] ANGLE_DECIMALS = new DecimalType[] {
        DECIMAL_0, DECIMAL_1, DECIMAL_2, DECIMAL_3, DECIMAL_4, DECIMAL_5, DECIMAL_6, DECIMAL_7, DECIMAL_8,
    };

    /**
     * Create new type with given decimal count.
     *
     * @param decimals How many digits is after decimal point in format.
     */
    private DecimalType(int decimals)
    {
        // Private, so only the nine constants exist and identity comparison between decimal types
        // holds.
        this.decimals = decimals;
        // The name is the digit count as text, for example "3" for DECIMAL_3. toString and the
        // name lookup both use it.
        decimalName = Integer.toString(decimals);
    }

    /**
     * Decimal count after "." point.
     *
     * @return Number of decimals in formatted value.
     */
    public int getDecimals()
    {
        return decimals;
    }

    /**
     * Returns decimal info as string.
     *
     * @return Decimal information.
     */
    @Override
    public String toString()
    {
        return decimalName;
    }

    /**
     * Gets decimal type from decimal name string.
     *
     * @param decimalName Decimal name.
     * @return null if no match found.
     */
    public static DecimalType getDecimalTypeByDecimalName(String decimalName)
    {
        // Searches only DECIMALS, so "7" and "8" return null even though DECIMAL_7 and DECIMAL_8
        // exist.
        for (int i = 0; i < DECIMALS.length; i++) {
            // A null name throws NullPointerException.
            if (decimalName.equals(DECIMALS[i].toString())) {
                return DECIMALS[i];
            }
        }
        return null;
    }
}
