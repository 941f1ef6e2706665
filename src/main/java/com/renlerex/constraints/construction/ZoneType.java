/*
 * Provides a fixed set of four zone types as a serializable, enum-like class. Each constant takes
 * the next ordinal from a static counter while the class initializes, so the constants get 0 to 3
 * in declaration order. readResolve maps a deserialized copy back to the constant with the same
 * ordinal, so identity comparison keeps working. toString returns the localized name of whichever
 * constant this is.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
public class ZoneType implements Serializable
{
    private static final long serialVersionUID = -6753218923121531710L;

    public static final ZoneType OFFICEUSAREA = new ZoneType();
    public static final ZoneType STOREUSAREA = new ZoneType();
    public static final ZoneType FLOORCAREA = new ZoneType();
    public static final ZoneType BUILDCAREA = new ZoneType();


    private static LocalizedString officeUsableAreaName =
            new LocalizedString("en", "Office Usable Area");

    private static LocalizedString storeUsableAreaName =
            new LocalizedString("en", "Store Usable Area");

    private static LocalizedString floorCommonAreaName =
            new LocalizedString("en", "Floor Common Area");

    private static LocalizedString buildingCommonAreaName =
            new LocalizedString("en", "Building Common Area");


    /**
     * The array order matches the ordinals, which readResolve uses as indexes.
     */
    private static final ZoneType[] possibleRoomTypes = {
            OFFICEUSAREA, STOREUSAREA, FLOORCAREA, BUILDCAREA};

    /**
     * The four constants above are created before this line runs, so they take ordinals 0 to 3
     * from the counter while it still holds its default 0. This initializer then sets the counter
     * back to 0.
     */
    private static int nextOrdinal = 0;

    /**
     * Deserialization restores the stored ordinal without running this initializer again.
     */
    private final int ordinal = nextOrdinal++;

    private ZoneType()
    {
    }


    /**
     * The readResolve method guarantees that only these instances can be used.
     *
     * @return the instance based upon the enum value of its ordinal.
     */
    public Object readResolve()
    {
        // Example: a deserialized FLOORCAREA carries ordinal 2, and possibleRoomTypes[2] is the
        // FLOORCAREA constant.
        return possibleRoomTypes[ordinal];
    }

    public int getOrdinal()
    {
        return ordinal;
    }

    @Override
    public String toString()
    {
        // equals is not overridden here, so these comparisons test identity, which readResolve
        // keeps valid across serialization.
        if (this.equals(OFFICEUSAREA))
            return officeUsableAreaName.getValue();
        else if (this.equals(STOREUSAREA))
            return storeUsableAreaName.getValue();
        else if (this.equals(FLOORCAREA))
            return floorCommonAreaName.getValue();
        else if (this.equals(BUILDCAREA))
            return buildingCommonAreaName.getValue();

        return null;
    }

    public static ZoneType[] getPossibleRoomTypes()
    {
        // Returns the internal array itself, so a write by a caller changes the table that
        // readResolve indexes.
        return possibleRoomTypes;
    }
}
