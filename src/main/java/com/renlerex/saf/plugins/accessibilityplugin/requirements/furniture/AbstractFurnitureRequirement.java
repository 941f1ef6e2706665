package com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This abstract class defines the common methods in requirements that locate the furniture and its
 * accessible area with a rectangle. This class can be extended to create new requirements of this
 * type. The clearance and the orientation of the rectangle are defined in
 * {@link AbstractRectangleRequirement}.
 */
@ExtensionInterface
public abstract class AbstractFurnitureRequirement extends AbstractRectangleRequirement {

    private static final long serialVersionUID = 2245346458040365372L;

    /**
     * Instantiates a new abstract furniture requirement.
     */
    public AbstractFurnitureRequirement() {
        super();
    }

    /**
     * Initializes a new abstract furniture requirement by copying the side requirement.
     *
     * @param requirement the requirement
     */
    public AbstractFurnitureRequirement(final FurnitureSideRequirement requirement) {
        super(requirement);
    }

    @Override
    public double getBottomTolerance() {
        // All furniture requirements built on this class use a fixed bottom tolerance of 20.0; a
        // subclass must override this to change it.
        return 20.0;
    }

    @Override
    public boolean isViolatingComponent(final IComponent defect, final IComponent component) {
        // A space is never reported as violating. Any other component counts unless it is the
        // defect itself, and that test compares references, not equals().
        if (component instanceof SSpace) {
            return false;
        }
        return defect != component;
    }
}
