/*
 * Models a door whose width, height, area and frame length are DoubleProperties whose values come
 * from static calculators attached in setCalculators. Height and width are measured with SWindow's
 * bounds helpers, and area and frame length are then derived from those two values. Panel width
 * ratio and panel depth are read from the first IfcDoorPanelProperties set among the extension
 * properties that matches a requested position or operation. Lining thickness is read from
 * IfcDoorLiningProperties and accepted only when it is small relative to the width.
 * Building-envelope status is taken from a wall that ConstructionUtils finds for this door as a
 * fill.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.FootprintForOpenedDoor;
import com.renlerex.sae.redox.GeometricalFootprint;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Door;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.Predicate;

/**
 * Represents a door.
 */
@ExtensionInterface
public class SDoor extends SElement implements Door
{
    private static final long serialVersionUID = 364923510249616361L;

    /**
     * Shared by every door and attached to the area property in setCalculators; it casts the
     * component to SDoor, so it must only be given doors.
     */
    private static final IDoubleCalculator areaCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return ((SDoor)component).calculateArea();
        }
    };

    /**
     * Height is the distance between the two points that SWindow.getWindowBounds returns, or 0.0
     * when that helper returns null.
     */
    private static final IDoubleCalculator heightCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            SElement door = (SElement)component;
            Point[] bounds = SWindow.getWindowBounds(door);
            return bounds != null ? bounds[0].distance(bounds[1]) : 0.0;
        }
    };

    /**
     * Width is the distance between the two footprint bound points from
     * SWindow.getFootprintBounds, or 0.0 when no bounds are found.
     */
    private static final IDoubleCalculator widthCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            Point[] footprintBounds = SWindow.getFootprintBounds((SElement)component);
            return footprintBounds != null ? footprintBounds[0].distance(footprintBounds[1]) : 0.0;
        }
    };

    private static final IDoubleCalculator frameLengthCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return ((SDoor)component).calculateFrameLength();
        }
    };

    /**
     * Names of the panel property set and of the entries in it that the panel lookups below
     * compare against.
     */
    public static final String IFC_DOOR_PANEL_PROPERTIES_KEY = "IfcDoorPanelProperties";
    public static final String IFC_PANEL_POSITION_KEY = "PanelPosition";
    public static final String IFC_PANEL_OPERATION_KEY = "PanelOperation";
    public static final String IFC_PANEL_WIDTH_KEY = "PanelWidth";
    public static final String IFC_PANEL_DEPTH_KEY = "PanelDepth";

    private DoubleProperty frameLength;

    private ObjectProperty<DoorOperationType> operation;

    private ObjectProperty<String> hardwareGroup;


    private DoubleProperty width;
    private DoubleProperty height;
    private DoubleProperty area;

    /**
     * Each property is created with this door as its owner before initQuantityTypes runs, because
     * that method dereferences all four of them.
     */
    public SDoor()
    {
        width = new DoubleProperty(this);
        height = new DoubleProperty(this);
        area = new DoubleProperty(this);
        hardwareGroup = new ObjectProperty<>(this);
        operation = new ObjectProperty<>(this);
        frameLength = new DoubleProperty(this);

        initQuantityTypes();
    }

    /**
     * Called from both the constructor and readObject, so the quantity types are set again on
     * deserialized properties as well as on new ones.
     */
    private void initQuantityTypes()
    {
        area.setQuantityType(2);
        height.setQuantityType(1);
        width.setQuantityType(1);
        frameLength.setQuantityType(1);
    }

    /**
     * Only hardwareGroup, operation and frameLength are recreated when they come back null from
     * the stream; width, height and area are used exactly as read, and initQuantityTypes then
     * dereferences all four.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();

        if (hardwareGroup == null)
        {
            hardwareGroup = new ObjectProperty<>(this);
        }

        if (operation == null)
        {
            operation = new ObjectProperty<>(this);
        }

        if (frameLength == null)
        {
            frameLength = new DoubleProperty(this);
        }

        initQuantityTypes();
    }

    /**
     * The superclass wiring runs first, and then each door property is bound to its static
     * calculator; the properties must already exist, which the constructor or readObject ensures.
     */
    @Override
    public void setCalculators()
    {
        super.setCalculators();
        width.setDoubleCalculator(widthCalculator);
        area.setDoubleCalculator(areaCalculator);
        height.setDoubleCalculator(heightCalculator);
        frameLength.setDoubleCalculator(frameLengthCalculator);
    }

    /**
     * Calculates the area of the door.
     *
     * @return the area
     */
    private double calculateArea()
    {
        // Width and height are in millimetres, as getOverallWidth's MM_TO_M conversion shows, so
        // dividing by 1e6 gives square metres, for example 900 × 2100 / 1e6 = 1.89.
        return width.getDoubleValue() * height.getDoubleValue() / 1.0e6;
    }

    private double calculateFrameLength()
    {
        // Width is counted once and height twice, for example 900 + 2 × 2100 = 5100.
        return width.getDoubleValue() + 2 * height.getDoubleValue() ;
    }

    @Override
    public void visualizeProperties(Set<Property<?>> properties, String idFragment)
    {
        super.visualizeProperties(properties, idFragment);
        // Dimension lines for height and width are requested only when those properties are in the
        // set being visualized.
        SWindow.visualizeDimensions(this, properties.contains(height), properties.contains(width),
                                    idFragment);
    }

    @Override
    public boolean isVisualizableProperty(Property<?> property)
    {
        // Height and width are visualizable here on top of what SElement allows, such as volume;
        // area and frame length are not.
        return super.isVisualizableProperty(property) || property == height || property == width;
    }

    /**
     * Gets the IfcDoor.LiningThickness property value if it is specified and within certain range
     * of sanity compared to width.
     *
     * @return Lining thickness.
     */
    public double getLiningThickness()
    {
        final String CATEGORY = "IfcDoorLiningProperties";
        String NAME = "LiningThickness";

        // Only a Number value is accepted; a missing value or a value of any other type falls
        // through and returns 0.
        Object property = getPropertyValue(CATEGORY, NAME);
        if (property instanceof Number)
        {
            double value = Math.abs(((Number)property).doubleValue());
            // IfcDoor.LiningThickness is optional so check that it has a sane value when compared
            // to the door width.
            double thicknessLimit = 0.35 * width.getDoubleValue();
            // The check is strict. With a width of 900 the limit is 315, so a stored -50 returns
            // 50, while 315 or 400 returns 0.
            if (value < thicknessLimit)
            {
                return value;
            }
        }

        return 0;
    }

    /**
     * Gets the door panel's width ratio from the first "IfcDoorPanelProperties" found that matches
     * the given position.
     *
     * @param position the IfcDoorPanelPosition
     * @return panel width ratio
     */
    public Optional<Double> getPanelWidthRatio(DoorOperationType.IfcPanelPosition position)
    {
        if (position == null)
        {
            return Optional.empty();
        }

        // A set matches when its PanelPosition value equals the enum constant's name, so the
        // stored value has to be that exact string.
        return getPanelWidthFromPset(pset -> {
            Property positionProp = pset.getProperty(IFC_PANEL_POSITION_KEY);
            return positionProp != null && position.name().equals(positionProp.getValue());
        });
    }

    /**
     * Gets the door panel's width ratio from the first "IfcDoorPanelProperties" found that matches
     * the given operation.
     *
     * @param operation the IfcDoorPanelOperation
     * @return panel width ratio for the panel matching operation
     */
    public Optional<Double> getPanelWidthRatioByOperation(DoorOperationType.IfcPanelOperation operation)
    {
        if (operation == null)
        {
            return Optional.empty();
        }

        // The panel operation is matched the same way: the PanelOperation value must equal the
        // operation constant's name.
        return getPanelWidthFromPset(pset -> {
            Property operationProp = pset.getProperty(IFC_PANEL_OPERATION_KEY);
            return operationProp != null && operation.name().equals(operationProp.getValue());
        });
    }

    /**
     * Gets the door panel's width ratio by using the given predicate to test and find a matching
     * {@link PropertySet}. The width is only returned if the {@link #IFC_PANEL_WIDTH_KEY} property
     * holds a {@link Double} value.
     *
     * @param predicate a predicate that should decide if a {@link PropertySet} is the correct one
     *                 to use for the search.
     * @return panel width ratio. If none is found, returns an empty optional.
     */
    public Optional<Double> getPanelWidthFromPset(Predicate<PropertySet> predicate)
    {
        // Scans the extension properties in iterator order, skipping anything that is not a
        // PropertySet named IfcDoorPanelProperties or that fails the predicate.
        Iterator<?> propertiesIterator = getExtensionProperties();
        while (propertiesIterator.hasNext())
        {
            Object property = propertiesIterator.next();
            if (property instanceof PropertySet)
            {
                PropertySet pset = (PropertySet)property;
                if (IFC_DOOR_PANEL_PROPERTIES_KEY.equals(pset.getName()) && predicate.evaluate(pset))
                {

                    Property widthProp = pset.getProperty(IFC_PANEL_WIDTH_KEY);
                    // A matching set without a PanelWidth entry lets the scan continue with the
                    // next set, but a matching set whose PanelWidth is not a Double ends the
                    // search with an empty result.
                    if (widthProp != null)
                    {
                        return widthProp.getValue() instanceof Double ? Optional.of((Double)widthProp.getValue()) : Optional.empty();
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Works like getPanelWidthRatio but reads PanelDepth. Any Number is accepted, not only a
     * Double, and a matching set without a usable depth does not stop the scan.
     */
    public Optional<Double> getPanelDepthByPosition(DoorOperationType.IfcPanelPosition position)
    {
        if (position == null)
        {
            return Optional.empty();
        }

        Iterator<?> propertiesIterator = getExtensionProperties();
        while (propertiesIterator.hasNext())
        {
            Object property = propertiesIterator.next();
            if (property instanceof PropertySet)
            {
                PropertySet pset = (PropertySet)property;
                if (IFC_DOOR_PANEL_PROPERTIES_KEY.equals(pset.getName()))
                {
                    Property positionProp = pset.getProperty(IFC_PANEL_POSITION_KEY);
                    if (positionProp != null && position.name().equals(positionProp.getValue()))
                    {
                        Property panelDepthProp = pset.getProperty(IFC_PANEL_DEPTH_KEY);
                        if (panelDepthProp != null && panelDepthProp.getValue() instanceof Number)
                        {
                            return Optional.of(((Number)panelDepthProp.getValue()).doubleValue());
                        }
                    }
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public Footprint getFootPrintForOpenedDoor()
    {
        // A new footprint object wrapping this door is built on every call.
        return new FootprintForOpenedDoor(this);
    }

    public Footprint getGeometricalFootprint()
    {
        return new GeometricalFootprint(this);
    }

    public Vector3d getReferenceDirection()
    {
        // Converts the javax.vecmath direction from ConstructionUtils into the library's own
        // Vector3d type, component by component.
        javax.vecmath.Vector3d globalDirection = ConstructionUtils.getDoorGlobalDirection(this);
        return MVector3d.create(globalDirection.getX(), globalDirection.getY(),
                                globalDirection.getZ());
    }

    public double getOverallWidth()
    {
        // Width is stored in millimetres, so 900 becomes 0.9.
        return Converter.MM_TO_M.convert(width.getDoubleValue());
    }

    public double getOverallHeight()
    {
        return Converter.MM_TO_M.convert(height.getDoubleValue());
    }

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DOOR;
    }

    @Override
    public OperationType getOperationType()
    {
        // An unset operation reports UNDEFINED instead of null.
        DoorOperationType operationValue = operation.getValue();
        return operationValue != null ? operationValue.getInfoOperationType() : OperationType.UNDEFINED;
    }

    @Override
    public boolean isOnBuildingEnvelope()
    {
        // The door is wrapped in a one-element set because getWallsFromFills works on collections
        // and fills the given wall set.
        Set<SDoor> components = new HashSet<>();
        components.add(this);

        Set<SWall> walls = new HashSet<>();
        ConstructionUtils.getWallsFromFills(components, walls);
        if (!walls.isEmpty())
        {
            // When several walls are found, HashSet iteration order decides which wall's envelope
            // status is used. No wall gives false.
            SWall wall = walls.iterator().next();
            return wall.isOnBuildingEnvelope();
        }
        return false;
    }

    public final DoubleProperty getWidthProperty()
    {
        return width;
    }

    public final DoubleProperty getHeightProperty()
    {
        return height;
    }

    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    public final ObjectProperty<String> getHardwareGroupProperty()
    {
        return hardwareGroup;
    }

    public final ObjectProperty<DoorOperationType> getOperationProperty()
    {
        return operation;
    }

    public final DoubleProperty getFrameLengthProperty()
    {
        return frameLength;
    }

}
