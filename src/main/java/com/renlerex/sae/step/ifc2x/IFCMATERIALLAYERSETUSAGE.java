package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a layer set to an element with a layer set direction, a direction sense and an offset
 * from the reference line. All four attributes are read and written in the same order.
 */
public class IFCMATERIALLAYERSETUSAGE
extends SuperRoot
implements IFCMATERIALSELECT {

    protected IFCMATERIALLAYERSET forLayerSet;

    protected IFCLAYERSETDIRECTIONENUM layerSetDirection;

    protected IFCDIRECTIONSENSEENUM directionSense;

    /**
     * Typed IFCLENGTHMEASURE, unlike a layer's thickness, which is IFCPOSITIVELENGTHMEASURE.
     */
    protected IFCLENGTHMEASURE offsetFromReferenceLine;

    /**
     * Default constructor.
     */
    public IFCMATERIALLAYERSETUSAGE() {}

    /**
     * Constructor with required attributes.
     *
     * @param ForLayerSet Identifier.
     * @param LayerSetDirection Identifier.
     * @param DirectionSense Identifier.
	 * @param OffsetFromReferenceLine Identifier.
     */
    public IFCMATERIALLAYERSETUSAGE(IFCMATERIALLAYERSET ForLayerSet,
                                    IFCLAYERSETDIRECTIONENUM LayerSetDirection,
                                    IFCDIRECTIONSENSEENUM DirectionSense,
                                    IFCLENGTHMEASURE OffsetFromReferenceLine) {
        // Assigns the attributes in the order of their list positions.
        this.setForLayerSet(ForLayerSet);
        this.setLayerSetDirection(LayerSetDirection);
        this.setDirectionSense(DirectionSense);
        this.setOffsetFromReferenceLine(OffsetFromReferenceLine);
    }

    /**
     * Methods can be conveniently used for handling the contained STEP entities.
     *
     * @param attributes The attributes of the entity.
     */
    @Override
    public void setAllAttributes(List attributes) {
        // Positions are 0 ForLayerSet, 1 LayerSetDirection, 2 DirectionSense and 3
        // OffsetFromReferenceLine. The list needs four entries, each matching its cast, or the
        // call throws.
        this.setForLayerSet((IFCMATERIALLAYERSET) attributes.get(0));
        this.setLayerSetDirection((IFCLAYERSETDIRECTIONENUM) attributes.get(1));
        this.setDirectionSense((IFCDIRECTIONSENSEENUM) attributes.get(2));
        this.setOffsetFromReferenceLine((IFCLENGTHMEASURE) attributes.get(3));
    }

    @Override
    public List getAllAttributes() {
        List lst = new ArrayList();

        // Same four values in the same order, so the returned list can be passed back to
        // setAllAttributes unchanged.
        lst.add(this.getForLayerSet());
        lst.add(this.getLayerSetDirection());
        lst.add(this.getDirectionSense());
        lst.add(this.getOffsetFromReferenceLine());

        return lst;
    }

    /**
     * Sets the ForLayerSet attribute.
     *
     * @param ForLayerSet The new value.
     */
    public void setForLayerSet(IFCMATERIALLAYERSET ForLayerSet) {
        this.forLayerSet = ForLayerSet;
    }

    /**
     * Gets the ForLayerSet attribute.
     *
     * @return The value.
     */
    public IFCMATERIALLAYERSET getForLayerSet() {
        return this.forLayerSet;
    }

    /**
     * Sets the LayerSetDirection attribute.
     *
     * @param LayerSetDirection The new value.
     */
    public void setLayerSetDirection(IFCLAYERSETDIRECTIONENUM LayerSetDirection) {
        this.layerSetDirection = LayerSetDirection;
    }

    /**
     * Gets the LayerSetDirection attribute.
     *
     * @return The value.
     */
    public IFCLAYERSETDIRECTIONENUM getLayerSetDirection() {
        return this.layerSetDirection;
    }

    /**
     * Sets the DirectionSense attribute.
     *
     * @param DirectionSense The new value.
     */
    public void setDirectionSense(IFCDIRECTIONSENSEENUM DirectionSense) {
        this.directionSense = DirectionSense;
    }

    /**
     * Gets the DirectionSense attribute.
     *
     * @return The value.
     */
    public IFCDIRECTIONSENSEENUM getDirectionSense() {
        return this.directionSense;
    }

    /**
     * Sets the OffsetFromReferenceLine attribute.
     *
     * @param OffsetFromReferenceLine The new value.
     */
    public void setOffsetFromReferenceLine(IFCLENGTHMEASURE OffsetFromReferenceLine) {
        this.offsetFromReferenceLine = OffsetFromReferenceLine;
    }

    /**
     * Gets the OffsetFromReferenceLine attribute.
     *
     * @return The value.
     */
    public IFCLENGTHMEASURE getOffsetFromReferenceLine() {
        return this.offsetFromReferenceLine;
    }
}
