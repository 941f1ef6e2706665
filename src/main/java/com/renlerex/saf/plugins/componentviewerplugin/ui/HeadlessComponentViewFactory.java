/*
 * Provides a ComponentViewFactory that builds no user interface: getPanel returns null, and the
 * view creation and clearing methods do nothing. Callers still get the factory contract without
 * any Swing panels. Its one working method, getQuantityProperties, maps a component's runtime type
 * to a fixed list of that component's properties. It tests instanceof in a fixed order, the first
 * matching branch wins, and unmatched types get a shared empty array. The SModel branch alone also
 * depends on the plugin's entity viewer mode at call time.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCeiling;
import com.renlerex.sae.renlerex.construction.SChimney;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SDiscreteAccessory;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSecureCompartment;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.STransportElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.structure.SAssembly;
import com.renlerex.sae.renlerex.construction.structure.SFastener;
import com.renlerex.sae.renlerex.construction.structure.SFooting;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.sae.renlerex.construction.structure.SPile;
import com.renlerex.sae.renlerex.construction.structure.SPlate;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewFactory;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;

import javax.swing.JPanel;

/**
 * Implementation of the component view factory that always returns null as a panel.
 */
public class HeadlessComponentViewFactory
    implements ComponentViewFactory
{
    /**
     * A zero-length array has no elements to change, so one instance serves every call that finds
     * no properties.
     */
    private static final Property<?>[] emptyProperties = new Property<?>[0];

    /**
     * Always null here, so callers must cope with having no panel to embed.
     */
    @Override
    public JPanel getPanel()
    {
        return null;
    }


    /**
     * Ignores its arguments, including the title; nothing is built or shown.
     */
    @Override
    public void createView(IObject componentViewed, boolean viewerMode, String documentTitle)
    {
    }


    /**
     * Same no-op as the three-argument overload.
     */
    @Override
    public void createView(IObject componentViewed, boolean viewerMode)
    {
    }


    /**
     * Same no-op; there is no viewed object to remember.
     */
    @Override
    public void createView(IObject componentViewed)
    {
    }


    /**
     * Nothing is held, so there is nothing to clear.
     */
    @Override
    public void clearView()
    {
    }


    @Override
    public Property<?>[] getQuantityProperties(IComponent component)
    {
        // Every branch below, including the final else, assigns an array, so this null is never
        // returned. A null component fails every instanceof test and gets the empty array.
        Property<?>[] props = null;
        // The tests run top to bottom and stop at the first match. If a type were a subclass of
        // two listed types, it would get the list of the one tested first.
        if (component instanceof SBeam)
        {
            SBeam beam = (SBeam) component;
            // Five beam properties, in this order: length, profile width, profile height, bottom
            // area and volume.
            props =
                new Property<?>[] { beam.getLengthProperty(),
                    beam.getProfWidthProperty(),
                    beam.getProfHeightProperty(),
                    beam.getBottomAreaProperty(),
                    beam.getVolumeProperty() };
        }
        else if (component instanceof SBuildingStorey)
        {
            SBuildingStorey str = (SBuildingStorey) component;
            // A storey contributes only its height.
            props = new Property<?>[] { str.getHeightProperty() };
        }
        else if (component instanceof SColumn)
        {
            SColumn col = (SColumn) component;
            // Seven properties. Both diameter and the profile width and height are listed, along
            // with skin area.
            props =
                new Property<?>[] { col.getLengthProperty(),
                    col.getBottomAreaProperty(),
                    col.getDiameterProperty(),
                    col.getProfHeightProperty(),
                    col.getProfWidthProperty(),
                    col.getSkinAreaProperty(),
                    col.getVolumeProperty() };
        }
        else if (component instanceof SDoor)
        {
            SDoor door = (SDoor) component;
            // Four properties, ending with frame length. The window branch further down lists the
            // same four.
            props =
                new Property<?>[] { door.getAreaProperty(),
                    door.getHeightProperty(),
                    door.getWidthProperty(),
                    door.getFrameLengthProperty() };
        }
        else if (component instanceof SFurniture)
        {
            SFurniture furniture = (SFurniture) component;
            // SFurniture is tested before SObject. Any furniture that also matched SObject would
            // still land here, and both branches give the same bottom area and volume pair.
            props =
                new Property<?>[] { furniture.getBottomAreaProperty(), furniture.getVolumeProperty() };
        }
        else if (component instanceof SObject)
        {
            SObject obj = (SObject) component;
            // Bottom area and volume, for objects that matched none of the branches above.
            props = new Property<?>[] { obj.getBottomAreaProperty(), obj.getVolumeProperty() };
        }
        else if (component instanceof SOpening)
        {
            SOpening opening = (SOpening) component;
            // Area, height and width, without the frame length that doors and windows add.
            props =
                new Property<?>[] { opening.getAreaProperty(),
                    opening.getHeightProperty(),
                    opening.getWidthProperty() };
        }
        else if (component instanceof SRoof)
        {
            SRoof roof = (SRoof) component;
            // Net and gross area, perimeter, thickness and volume.
            props =
                new Property<?>[] { roof.getAreaProperty(),
                    roof.getGrossAreaProperty(),
                    roof.getPerimeterProperty(),
                    roof.getThicknessProperty(),
                    roof.getVolumeProperty() };
        }
        else if (component instanceof SSlab)
        {
            SSlab slab = (SSlab) component;
            // Seven properties. Beside the roof-like set, it adds the area and perimeter of
            // openings.
            props =
                new Property<?>[] { slab.getAreaProperty(),
                    slab.getGrossAreaProperty(),
                    slab.getAreaOfOpeningsProperty(),
                    slab.getPerimeterProperty(),
                    slab.getPerimeterOfOpeningsProperty(),
                    slab.getThicknessProperty(),
                    slab.getVolumeProperty() };
        }
        else if (component instanceof SSpace)
        {
            SSpace space = (SSpace) component;
            // Six properties, including the door and window areas on top of area, height,
            // perimeter and volume.
            props =
                new Property<?>[] { space.getAreaProperty(),
                    space.getHeightProperty(),
                    space.getPerimeterProperty(),
                    space.getDoorAreaProperty(),
                    space.getWindowAreaProperty(),
                    space.getVolumeProperty() };
        }
        else if (component instanceof SSpaceBoundary)
        {
            SSpaceBoundary spaceBoundary = (SSpaceBoundary) component;
            // A boundary contributes only its area.
            props = new Property<?>[] { spaceBoundary.getAreaProperty() };
        }
        else if (component instanceof SStair)
        {
            SStair stair = (SStair) component;
            // Bottom area, volume and height. The ramp branch adds angle as a fourth property.
            props =
                new Property<?>[] { stair.getBottomAreaProperty(),
                    stair.getVolumeProperty(),
                    stair.getHeightProperty() };
        }
        else if (component instanceof SRamp)
        {
            SRamp ramp = (SRamp) component;
            props =
                new Property<?>[] { ramp.getBottomAreaProperty(),
                    ramp.getVolumeProperty(),
                    ramp.getHeightProperty(),
                    ramp.getAngleProperty() };
        }

        else if (component instanceof SWall)
        {
            SWall wall = (SWall) component;
            // The longest list, at fifteen properties. Most measures (area, gross area, height,
            // length, thickness) appear beside a min variant, followed by door, window and opening
            // areas, bottom area and volume.
            props =
                new Property<?>[] { wall.getAreaProperty(),
                    wall.getMinAreaProperty(),
                    wall.getGrossAreaProperty(),
                    wall.getMinGrossAreaProperty(),
                    wall.getAreaOfDoorsProperty(),
                    wall.getAreaOfWindowsProperty(),
                    wall.getAreaOfOpeningsProperty(),
                    wall.getBottomAreaProperty(),
                    wall.getHeightProperty(),
                    wall.getMinHeightProperty(),
                    wall.getLengthProperty(),
                    wall.getMinLengthProperty(),
                    wall.getThicknessProperty(),
                    wall.getMinThicknessProperty(),
                    wall.getVolumeProperty() };
        }
        else if (component instanceof SWindow)
        {
            SWindow window = (SWindow) component;
            // The same four properties as the door branch, in the same order.
            props =
                new Property<?>[] { window.getAreaProperty(),
                    window.getHeightProperty(),
                    window.getWidthProperty(),
                    window.getFrameLengthProperty() };
        }
        else if (component instanceof SBuilding)
        {
            SBuilding building = (SBuilding) component;
            // A building contributes only its gross area.
            props = new Property<?>[] { building.getGrossAreaProperty() };
        }
        else if (component instanceof SGrossAreaCompartment)
        {
            SGrossAreaCompartment compartment = (SGrossAreaCompartment) component;
            // Area, volume and height. The fire and secure compartment branches start with the
            // same three.
            props =
                new Property<?>[] { compartment.getAreaProperty(),
                    compartment.getVolumeProperty(),
                    compartment.getHeightProperty() };
        }
        else if (component instanceof SFireCompartment)
        {
            SFireCompartment compartment = (SFireCompartment) component;
            // Adds use class and sprinklered after the shared three, so the array includes
            // properties that are not measurements.
            props =
                new Property<?>[] { compartment.getAreaProperty(),
                    compartment.getVolumeProperty(),
                    compartment.getHeightProperty(),
                    compartment.getUseClassProperty(),
                    compartment.getSprinkleredProperty() };
        }
        else if (component instanceof SSecureCompartment)
        {
            SSecureCompartment compartment = (SSecureCompartment) component;
            // Adds the name property after the shared three.
            props =
                new Property<?>[] { compartment.getAreaProperty(),
                    compartment.getVolumeProperty(),
                    compartment.getHeightProperty(),
                    compartment.getNameProperty() };
        }
        else if (component instanceof SRailing)
        {
            SRailing railing = (SRailing) component;
            // Bottom area and height, with no volume.
            props =
                new Property<?>[] { railing.getBottomAreaProperty(), railing.getHeightProperty() };
        }
        else if (component instanceof SPile)
        {
            SPile pile = (SPile) component;
            // Five properties laid out like the footing's, but it starts with length where the
            // footing starts with height.
            props =
                new Property<?>[] { pile.getLengthProperty(),
                    pile.getBottomAreaProperty(),
                    pile.getProfHeightProperty(),
                    pile.getProfWidthProperty(),
                    pile.getVolumeProperty() };
        }
        else if (component instanceof SPlate)
        {
            SPlate plate = (SPlate) component;
            // A plate contributes only its volume, like the fastener branch below.
            props = new Property<?>[] { plate.getVolumeProperty() };
        }
        else if (component instanceof SFastener)
        {
            SFastener fastener = (SFastener) component;
            props = new Property<?>[] { fastener.getVolumeProperty() };
        }
        else if (component instanceof SMember)
        {
            SMember member = (SMember) component;
            // Length and volume only.
            props = new Property<?>[] { member.getLengthProperty(), member.getVolumeProperty() };
        }
        else if (component instanceof SFooting)
        {
            SFooting footing = (SFooting) component;
            // Height, bottom area, profile height, profile width and volume.
            props =
                new Property<?>[] { footing.getHeightProperty(),
                    footing.getBottomAreaProperty(),
                    footing.getProfHeightProperty(),
                    footing.getProfWidthProperty(),
                    footing.getVolumeProperty() };
        }
        else if (component instanceof SBuildingElementPart)
        {
            SBuildingElementPart buildingElementPart = (SBuildingElementPart) component;
            // Volume only. Several later branches, such as covering, accessory, assembly and
            // chimney, also return volume alone.
            props = new Property<?>[] { buildingElementPart.getVolumeProperty() };
        }
        else if (component instanceof SCeiling)
        {
            SCeiling ceiling = (SCeiling) component;
            // Area, thickness and volume.
            props =
                new Property<?>[] { ceiling.getAreaProperty(),
                    ceiling.getThicknessProperty(),
                    ceiling.getVolumeProperty() };
        }
        else if (component instanceof SCovering)
        {
            SCovering covering = (SCovering) component;
            props = new Property<?>[] { covering.getVolumeProperty() };
        }
        else if (component instanceof SDiscreteAccessory)
        {
            SDiscreteAccessory discreteAccessory = (SDiscreteAccessory) component;
            props = new Property<?>[] { discreteAccessory.getVolumeProperty() };
        }
        else if (component instanceof STransportElement)
        {
            STransportElement transportElement = (STransportElement) component;
            // Height first, then bottom area, with no volume.
            props =
                new Property<?>[] { transportElement.getHeightProperty(),
                    transportElement.getBottomAreaProperty() };
        }
        else if (component instanceof SAssembly)
        {
            SAssembly assembly = (SAssembly) component;
            props = new Property<?>[] { assembly.getVolumeProperty() };
        }
        else if (component instanceof SModel)
        {
            SModel obj = (SModel) component;
            // The same model yields a one-element array in entity viewer mode and the shared empty
            // array otherwise, so the result depends on plugin state when the call is made.
            if (ComponentViewerPlugin.getInstance().isEntityViewerMode())
            {
                props = new Property<?>[] { obj.getVolumeProperty() };
            }
            else
            {
                props = emptyProperties;
            }
        }
        else if (component instanceof SChimney)
        {
            SChimney chimney = (SChimney) component;
            props = new Property<?>[] { chimney.getVolumeProperty() };
        }
        else
        {
            // Fallback for unlisted types and for null.
            props = emptyProperties;
        }
        // Never null: matched types get a new array on each call, and the rest get the shared
        // empty one.
        return props;
    }

}
