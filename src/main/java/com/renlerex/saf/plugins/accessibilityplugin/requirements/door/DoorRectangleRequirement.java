/*
 * Abstract base for rectangular door clearance requirements built on AbstractRectangleRequirement.
 * It decides which candidate components count as conflicts, fixes a bottom tolerance of 20, and
 * offers package-level static helpers: getClearanceSide maps a door operation type to the side its
 * clearance lies on, getPanelCenterOffset shifts the rectangle's center toward that side, and
 * getPanelDepth reads the panel depth for single- or multi-panel doors.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Iterator;

/**
 * The parent class for all rectangular door requirements.
 * 
 */
@ExtensionInterface
public abstract class DoorRectangleRequirement
    extends AbstractRectangleRequirement
{

    private static final long serialVersionUID = 5248747635580717189L;

    protected DoorRectangleRequirement() {
        super();
    }

    protected DoorRectangleRequirement(DoorRectangleRequirement originalRequirement) {
        super(originalRequirement);
    }

    /**
     * Exact comparison: only a depth of exactly 0 counts as zero depth.
     */
    @Override
    public final boolean isZeroDepth() {
        return getDepth() == 0;
    }

    /**
     * Spaces and openings as the requirement object never conflict, and only doors or openings
     * count as candidates. A wall skips candidates that fill one of its own voids, so it does not
     * conflict with its own door; every other pair conflicts.
     */
    @Override
    public boolean isViolatingComponent(IComponent candidateObj, IComponent reqObj) {
        // Do not check against spaces and openings.
        if (reqObj instanceof SSpace || reqObj instanceof SOpening) {
            return false;
        }
        // Check only doors and openings.
        if (!(candidateObj instanceof SDoor) && !(candidateObj instanceof SOpening)) {
            return false;
        }
        if (reqObj instanceof SWall) {
            // Walks from the wall to its voids and from each void to the components filling it.
            Collection<? extends Entity> voids = ((SWall) reqObj).getRelated(SVoids.class, false, Entity.class);
            for (Entity next : voids) {
                Collection<? extends Entity> fills = next.getRelated(SFills.class, false, Entity.class);
                if (fills.contains(candidateObj)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public double getBottomTolerance() {
        return 20.0;
    }

    /**
     * A null type falls back to BOTH; the seven left types give LEFT, the seven right types give
     * RIGHT, and every other type also gives BOTH.
     */
    static ClearanceSide getClearanceSide(DoorOperationType operationType) {
        if (operationType == null) {
            return ClearanceSide.BOTH;
        }

        if (operationType == DoorOperationType.SINGLE_SWING_LEFT
            || operationType == DoorOperationType.DOUBLE_SWING_LEFT
            || operationType == DoorOperationType.SLIDING_TO_LEFT
            || operationType == DoorOperationType.FOLDING_TO_LEFT
            || operationType == DoorOperationType.SWING_FIXED_LEFT
            || operationType == DoorOperationType.DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_LEFT
            || operationType == DoorOperationType.LIFTING_VERTICAL_LEFT) {
            return ClearanceSide.LEFT;
        } else if (operationType == DoorOperationType.SINGLE_SWING_RIGHT
            || operationType == DoorOperationType.DOUBLE_SWING_RIGHT
            || operationType == DoorOperationType.SLIDING_TO_RIGHT
            || operationType == DoorOperationType.FOLDING_TO_RIGHT
            || operationType == DoorOperationType.SWING_FIXED_RIGHT
            || operationType == DoorOperationType.DOUBLE_DOOR_SINGLE_SWING_OPPOSITE_RIGHT
            || operationType == DoorOperationType.LIFTING_VERTICAL_RIGHT) {
            return ClearanceSide.RIGHT;
        }

        return ClearanceSide.BOTH;
    }

    /**
     * Half the leftover between the two widths is split per side; with juggeWidth 1000, opening
     * 900 and openingWidth 300, midEmpty is 50, so LEFT gives 250, RIGHT gives -250 and BOTH gives
     * 0.
     */
    static double getPanelCenterOffset(ClearanceSide side, double openingWidth, double juggeWidth, double opening) {
        double midEmpty = (juggeWidth - opening) / 2;

        if (side == ClearanceSide.LEFT) {
            return -midEmpty + openingWidth;
        } else if (side == ClearanceSide.RIGHT) {
            return midEmpty - openingWidth;
        } else {
            return 0;
        }
    }

    /**
     * Single-panel doors read the depth from extension properties; others look up the panel by
     * side, where BOTH is treated as RIGHT, and a missing panel gives 0.
     */
    static double getPanelDepth(SDoor door, ClearanceSide clearanceSide) {
        DoorOperationType operationType = door.getOperationProperty().getValue();
        boolean isSinglePanel = operationType != null && operationType.isSinglePanel();
        Double depth;
        if (isSinglePanel) {
            depth = getPanelDepthFromExtensions(door);
        } else {
            DoorOperationType.IfcPanelPosition panelPosition =
                (clearanceSide == ClearanceSide.LEFT) ? DoorOperationType.IfcPanelPosition.LEFT : DoorOperationType.IfcPanelPosition.RIGHT;
            depth = door.getPanelDepthByPosition(panelPosition).orElse(0.0);
        }
        return depth;
    }

    /**
     * The first property set of that name holding a numeric PanelDepth wins; sets with a missing
     * or non-numeric value are passed over, and 0 is returned when none match.
     */
    private static double getPanelDepthFromExtensions(SDoor door) {
        Iterator<Property<?>> propertyIterator = door.getExtensionProperties();
        while (propertyIterator.hasNext()) {
            Property<?> next = propertyIterator.next();
            if (next instanceof PropertySet
                && "IfcDoorPanelProperties".equals(((PropertySet) next).getName()))
            {
                Property property =
                    ((PropertySet) next).getProperty("PanelDepth");
                if (property != null && property.getValue() instanceof Number) {
                    return ((Number) property.getValue()).doubleValue();
                }
            }
        }
        return 0D;
    }

    public enum ClearanceSide {
        LEFT,
        RIGHT,
        BOTH
    }

}
