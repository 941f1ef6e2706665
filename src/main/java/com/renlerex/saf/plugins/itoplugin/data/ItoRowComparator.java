package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;

@ExtensionInterface
final class ItoRowComparator implements Comparator {

    private final ItoSettings settings;
    private final int startColumn;

    /**
     * Create row comparator for comparing all columns.
     * @param settings ITO settings to operate on
     */
    ItoRowComparator(ItoSettings settings) {
        this(settings, 0);
    }

    /**
     * @param settings ITO settings to operate on
     * @param startColumn index of column from which comparison is started
     */
    ItoRowComparator(ItoSettings settings, int startColumn) {
        this.settings = settings;
        this.startColumn = startColumn;
    }

    /**
     * Compares ITO rows by the given ITO columns.
     * @param row1 the first row to be compared
     * @param row2 the second row to be compared
     * @return a negative integer, zero, or a positive integer as the first argument is less than,
     *         equal to, or greater than the second.
     */
    public int compareRows(ItoRow row1, ItoRow row2) {
        int compare = 0;
        // Columns before startColumn are skipped. The first column whose values differ decides the
        // order, so later columns only break ties. compare is always 0 when an iteration starts,
        // because the loop breaks on any nonzero result.
        for (int i = startColumn; i < settings.getColumns().size(); i++) {
            ItoColumn column = settings.getColumns().get(i);
            Object value1 = row1.getValue(i);
            Object value2 = row2.getValue(i);
            // This catches the same reference and the case where both values are null, leaving
            // this column tied.
            if (value1 != value2) {
                if ((value1 == null) || (value2 == null)) {
                    // In an ascending column null sorts after any value. Line 98 flips this for
                    // descending columns, so there nulls come first.
                    if (value1 == null) {
                        compare = 1;
                    } else {
                        compare = -1;
                    }
                } else {
                    // Convert values to strings if class differs
                    if (value1.getClass() != value2.getClass()) {
                        value1 = value1.toString();
                        value2 = value2.toString();
                    }
                    if (value1 instanceof Class) {
                        String className1 = SEntity.getLocalizedClassName((Class) value1);
                        String className2 = SEntity.getLocalizedClassName((Class) value2);
                        compare = className1.compareTo(className2);
                    } else if (value1 instanceof SBuildingStorey) {
                        SBuildingStorey level1 = (SBuildingStorey) value1;
                        SBuildingStorey level2 = (SBuildingStorey) value2;

                        compare = SBuildingStorey.STOREY_COMPARATOR.compare(level1, level2);
                    } else if (value1 instanceof SSpace) {
                        // A space is ordered by its space number. When that number is null or
                        // empty, its display name is used instead.
                        String name1 = ((SSpace) value1).getSpaceNumberProperty().getStringValue();
                        if (name1 == null || name1.length() == 0) {
                            name1 = ((SSpace) value1).getDisplayName();
                        }
                        String name2 = ((SSpace) value2).getSpaceNumberProperty().getStringValue();
                        if (name2 == null || name2.length() == 0) {
                            name2 = ((SSpace) value2).getDisplayName();
                        }

                        compare = name1.compareTo(name2);
                    } else if (value1 instanceof Item) {
                        String name1 = ((Item) value1).getDisplayName();
                        String name2 = ((Item) value2).getDisplayName();
                        compare = name1.compareTo(name2);
                    } else if (value1 instanceof Comparable) {
                        compare = ((Comparable) value1).compareTo(value2);
                    } else {
                        String string1 = value1.toString();
                        String string2 = value2.toString();
                        compare = string1.compareTo(string2);
                    }
                }
            }
            if (compare == 0) {
                continue;
            }
            // The sign is negated only for a deciding column. Tied columns fall through without
            // touching the direction.
            if (!column.isAscending()) {
                compare = -compare;
            }
            break;
        }
        return compare;
    }

    /**
     * Compares ITO rows by the given ITO columns.
     * @param o1 the first object to be compared
     * @param o2 the second object to be compared
     * @return a negative integer, zero, or a positive integer as the first argument is less than,
     *         equal to, or greater than the second.
     */
    @Override
    public int compare(Object o1, Object o2) {
        ItoRow row1 = (ItoRow) o1;
        ItoRow row2 = (ItoRow) o2;
        return compareRows(row1, row2);
    }
}
