/*
 * Sorts StoreySpaceGroup objects by storey, then by group name, then by number. Different storeys
 * are ordered by floor number, and storeys with the same number by bottom elevation. Any pair in
 * which either object is not a StoreySpaceGroup compares as equal.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.renlerex.construction.SBuildingStorey;

import java.util.Comparator;

class StoreyOrderComparator implements Comparator<Object>
{
    @Override
    public int compare(Object obj, Object obj2)
    {
        if (obj instanceof StoreySpaceGroup && obj2 instanceof StoreySpaceGroup)
        {
            SBuildingStorey storey1 = ((StoreySpaceGroup) obj).getStorey();
            SBuildingStorey storey2 = ((StoreySpaceGroup) obj2).getStorey();

            // Within one storey, names sort in String.compareTo order, and equal names fall back
            // to the group number's compareTo.
            if (storey1.equals(storey2)) {
                String spaceTypeStr1 = ((StoreySpaceGroup) obj).getName();
                String spaceTypeStr2 = ((StoreySpaceGroup) obj2).getName();
                if (spaceTypeStr1.equals(spaceTypeStr2))
                    // Compare based on the Number property of the category
                    return ((StoreySpaceGroup) obj).getNumber().compareTo(((StoreySpaceGroup) obj2).getNumber());
                else
                    return spaceTypeStr1.compareTo(spaceTypeStr2);
            } else {
                int floornumber1 = storey1.getNumberProperty().getIntValue();
                int floornumber2 = storey2.getNumberProperty().getIntValue();

                // Example: two storeys both numbered 2 with bottom elevations 6000 and 3000 give
                // 1, so the one at 3000 sorts first.
                if (floornumber1 == floornumber2) {
                    double elev1 = storey1.getBottomElevationProperty().getDoubleValue();
                    double elev2 = storey2.getBottomElevationProperty().getDoubleValue();
                    if (elev1 == elev2)
                        return 0;
                    else if (elev1 < elev2)
                        return -1; // storey 1 is lower than storey 2
                    else return 1;
                } else
                    return (floornumber1 - floornumber2);
            }
        }
        // Mixed or non-group pairs compare as 0, so a sorted set using this comparator treats them
        // as duplicates.
        return 0;
    }
}
