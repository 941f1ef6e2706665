/*
 * Provides a single shared comparator that orders wall enclosures by the number of the storey
 * containing them. Enclosures inside a storey sort before those outside one, and every other case
 * falls back to comparing toString text. The comparator is created on first request and reused
 * afterwards.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;
import java.util.Optional;
import java.util.SortedSet;

/**
 * Enclosing group of walls.
 * 
 */
@ExtensionInterface
public class SWallEnclosure extends SEntity {

    /**
     * Serial version id.
     */
    private static final long serialVersionUID = -3053578259989387373L;

    /**
     * Created lazily by getWallEnclosureComparator and kept for all later calls.
     */
    private static Comparator comparator = null;

    /**
     * Private, so new instances cannot be created with new outside this class.
     */
    private SWallEnclosure() {
        super();
    }

    public static Comparator getWallEnclosureComparator() {
        if (comparator == null) {
            comparator = new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    // Two enclosures that both lie in a storey are ordered by storey number, and an
                    // enclosure in a storey comes before one without a storey. Any other pairing
                    // falls back to comparing toString text.
                    if (arg0 instanceof SWallEnclosure && arg1 instanceof SWallEnclosure) {
                        Optional<Integer> s1 = findStoreyNumber((SWallEnclosure) arg0);
                        Optional<Integer> s2 = findStoreyNumber((SWallEnclosure) arg1);

                        if (s1.isPresent() && s2.isPresent()) {
                            // Subtracting storey numbers orders ascending, e.g. storeys 3 and 1
                            // give 2, so the first enclosure sorts after the second.
                            return ((int) s1.get()) - ((int) s2.get());
                        }
                        if (s1.isPresent() != s2.isPresent()) {
                            // An enclosure with a storey returns -1 against one without, placing
                            // it first.
                            return s1.isPresent() ? -1 : 1;
                        }
                    }
                    // Reached when either argument is not an enclosure or when neither has a
                    // storey.
                    return arg0.toString().compareTo(arg1.toString());
                }

                private Optional<Integer> findStoreyNumber(SWallEnclosure arg0) {
                    // When several storeys contain the enclosure, the first in the sorted set
                    // supplies the number.
                    SortedSet entities = arg0.getRelated(SContains.class, false,
                            SBuildingStorey.class);
                    if (!entities.isEmpty()) {
                        return Optional
                                .of(((SBuildingStorey) entities.first()).getNumberProperty().getIntValue());
                    }
                    return Optional.empty();
                }

            };
        }
        return comparator;
    }
}
