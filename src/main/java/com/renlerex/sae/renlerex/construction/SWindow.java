package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.GeometricalFootprint;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.layoutplugin.AreasAndFootprints;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.footprints.Footprint;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Window;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;

/**
 * Class representing window components. Exposes all attributes of the window to the Property API.
 */
@ExtensionInterface
public class SWindow extends SElement implements Window
{
    /**
     * Changing this value makes previously serialized windows fail to deserialize.
     */
    private static final long serialVersionUID = -6798779258816491075L;

    /**
     * Internal algorithm that calculates the window area.
     */
    private static final IDoubleCalculator areaCalculator =
        new IDoubleCalculator()
        {
            @Override
            public double calculateValue(IComponent component)
            {
                // Only attached to an SWindow's area property in setCalculators, so the cast
                // always holds there.
                SWindow window = (SWindow) component;
                // computeArea returns width times height, so the area follows the current
                // width and height calculators.
                return window.computeArea();
            }
        };

    /**
     * Internal algorithm that calculates the height.
     */
    private static final IDoubleCalculator heightCalculator =
        new IDoubleCalculator()
        {
            @Override
            public double calculateValue(IComponent component)
            {
                // getWindowBounds collapses x and y, so this distance is purely the vertical span.
                Point[] bounds = getWindowBounds((SElement) component);
                return bounds[0].distance(bounds[1]);
            }
        };

    /**
     * Internal algorithm that calculates the width (on the XY-plane).
     */
    private static final IDoubleCalculator widthCalculator =
        new IDoubleCalculator()
        {
            @Override
            public double calculateValue(IComponent component)
            {
                // Length of the chosen footprint edge, measured on the XY-plane.
                Point[] bounds = getFootprintBounds((SElement) component);
                return bounds[0].distance(bounds[1]);
            }
        };

    private static final IDoubleCalculator frameLengthCalculator =
        new IDoubleCalculator()
        {
            @Override
            public double calculateValue(IComponent component)
            {
                // For example, width 1200 and height 1500 give 2 * 2700 = 5400.
                return ((SWindow) component).computePerimeter();
            }
        };

    private DoubleProperty area = new DoubleProperty(this);

    private DoubleProperty height = new DoubleProperty(this);

    private DoubleProperty width = new DoubleProperty(this);

    private ObjectProperty<Object> hardwareGroup = new ObjectProperty<>(this);

    private DoubleProperty frameLength = new DoubleProperty(this);

    private StringProperty partitioningType = new StringProperty(this);

    private StringProperty userDefinedPartitionType = new StringProperty(this);

    /**
     * Constructor for a new Window component.
     */
    public SWindow()
    {
        // Initialize transient values.
        initQuantityTypes();
    }

    /**
     * Resets transient properties. This method should be called from the constructor and from
     * readObject() methods.
     */
    private void initQuantityTypes()
    {
        // Area
        area.setQuantityType(2);
        // Height
        height.setQuantityType(1);
        // Width
        width.setQuantityType(1);
        // Frame length
        frameLength.setDoubleCalculator(frameLengthCalculator);
    }

    /**
     * Deserialization runs no field initializers, so fields missing from the stream come back
     * null. Area, height and width are not recreated here and must be present in the stream.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Load the data.
        in.defaultReadObject();

        // Reset read only references.
        if (hardwareGroup == null) {
            hardwareGroup = new ObjectProperty<>(this);
        }
        // Must be recreated before initQuantityTypes runs, which attaches the frame length
        // calculator to this instance.
        if (frameLength == null) {
            frameLength = new DoubleProperty(this);
        }
        if (partitioningType == null) {
            partitioningType = new StringProperty(this);
        }
        if (userDefinedPartitionType == null) {
            userDefinedPartitionType = new StringProperty(this);
        }

        // Reset transient members.
        initQuantityTypes();
    }

    /**
     * The width, area and height calculators are attached here rather than in the constructor. The
     * frame length gets its quantity type here and its calculator in initQuantityTypes.
     */
    @Override
    public void setCalculators()
    {
        super.setCalculators();

        width.setDoubleCalculator(widthCalculator);
        area.setDoubleCalculator(areaCalculator);
        height.setDoubleCalculator(heightCalculator);
        frameLength.setQuantityType(1);
    }

    /**
     * If height dimension needs to be visualized, determine the start and end points of the height
     * dimension of given component
     * 
     * @param comp Target node
     * @return Start/end points max z of opening filled by a window
     */
    static Point[] getWindowBounds(SElement comp)
    {
        SceneModelProxy smp = SceneModelProxy.get(comp);
        Point[] bounds = new Point[2];

        // Get the max and min of the box holding the SSTNode.
        bounds[0] = new Point();
        bounds[1] = new Point();
        smp.getBounds(comp, bounds[0], bounds[1]);

        // If SSTNode fills an opening that is lower than the window but more than 30 % of its
        // height, then take max and min of the opening.
        SortedSet<?> fills = comp.getRelated(SFills.class, true, SOpening.class);
        if (!fills.isEmpty()) {

            Point[] openingBounds = new Point[2];
            openingBounds[0] = new Point();
            openingBounds[1] = new Point();
            // Only the first filling opening in the sorted set is considered.
            smp.getBounds((IComponent) fills.first(), openingBounds[0], openingBounds[1]);

            double openingHeight = openingBounds[1].z - openingBounds[0].z;
            double winHeight = bounds[1].z - bounds[0].z;
            // The opening is used only when its height is between 30 % and 100 % of the window's.
            // For a 1500 high window, an opening of 1200 is used (1200 > 450), while one of 400 is
            // ignored.
            if (openingHeight > 0.3 * winHeight &&
                openingHeight < winHeight) {
                bounds[0].z = openingBounds[0].z;
                bounds[1].z = openingBounds[1].z;
            }
        }
        // Reduce the box into a line, so that the dimension is not
        // affected by sloped floor.
        bounds[1].x = bounds[0].x;
        // The result is a vertical line at the minimum corner's x and y.
        bounds[1].y = bounds[0].y;
        return bounds;
    }

    /**
     * If width dimension needs to be visualized, determine the start and end points of the width
     * dimension of given component
     * 
     * @param comp Target node
     * @return Start/end points of width dimension of the component (to be visualized)
     */
    static Point[] getFootprintBounds(SElement comp)
    {
        AreasAndFootprints proxy = (AreasAndFootprints) Proxies.get((Component) comp)
            .getAreasAndFootprintsProxy();
        // Corners 0-1 and 1-2 are two adjacent edges of the minimum-area rectangle.
        Point[] result = GeomUtils.minimumAreaBoundingBox2d(proxy.getFootprint(comp));
        Point[] pair1 = { result[0], result[1] };
        Point[] pair2 = { result[1], result[2] };
        double l1 = GeomUtils2D.lengthSquared(pair1[0], pair1[1]);
        double l2 = GeomUtils2D.lengthSquared(pair2[0], pair2[1]);
        // The squared threshold is an edge length of 50000. At or beyond it the shorter edge is
        // taken, otherwise the longer one.
        if (Math.max(l1, l2) >= 2.5E09) {
            result = l1 < l2 ? pair1 : pair2;
        }
        else {
            result = l1 > l2 ? pair1 : pair2;
        }

        // Use the actual door/window footprint if it is smaller than the footprint
        // but more than 30 % of it.
        Point[] opn = GeomUtils.minimumAreaBoundingBox2d(proxy.getActualDoorWindowFootprint(comp));
        Point[] opnPair1 = { opn[0], opn[1] };
        Point[] opnPair2 = { opn[1], opn[2] };
        double lRes = GeomUtils2D.lengthSquared(result[0], result[1]);
        double lOpn1 = GeomUtils2D.lengthSquared(opnPair1[0], opnPair1[1]);
        double lOpn2 = GeomUtils2D.lengthSquared(opnPair2[0], opnPair2[1]);
        double lOpnM = Math.max(lOpn1, lOpn2);
        // The 30 % applies to squared lengths, about 55 % of length. Against a 1000 long edge, an
        // opening edge of 600 (360000 > 300000) is used; 500 (250000) is not.
        if (lOpnM > 0.3 * lRes && lOpnM < lRes) {
            // Takes the longer opening edge, whatever orientation was picked above.
            result = lOpn1 > lOpn2 ? opnPair1 : opnPair2;
        }

        // Place the line at the bottom of the component's bounds.
        Point pt = new Point();
        // Only the minimum corner is read; both ends take its z.
        SceneModelProxy.get(comp).getBounds(comp, pt, null);
        result[0].z = pt.z;
        result[1].z = pt.z;

        return result;
    }

    @Override
    public void visualizeProperties(Set<Property<?>> properties, String bundleId)
    {
        super.visualizeProperties(properties, bundleId);

        // Dimensions are drawn only for the height and width properties actually requested.
        visualizeDimensions(this, properties.contains(height), properties.contains(width), bundleId);
    }

    @Override
    public boolean isVisualizableProperty(Property<?> property)
    {
        // Height and width are visualizable here in addition to the superclass's properties.
        return super.isVisualizableProperty(property) || property == height || property == width;
    }

    /**
     * Visualize optional dimensions.
     * 
     * @param comp Target component
     * @param height Whether the height should be visualized
     * @param width Whether the width should be visualized
     * @param bundleId Plugin identifier
     */
    static void visualizeDimensions(SElement comp, boolean height, boolean width, String bundleId)
    {
        BasicCamera cam = Proxies.get(comp).getSceneModelProxy().getCamera();

        if (height) {
            visualizeDimension2(getWindowBounds(comp), bundleId, cam);
        }
        if (width) {
            visualizeDimension2(getFootprintBounds(comp), bundleId, cam);
        }
    }

    /**
     * Visualize given dimension, if its value exceeds epsilon.
     * 
     * @param vals Start/end point of the dimension
     * @param bundleId Plugin identifier
     * @param cam Camera
     */
    static void visualizeDimension2(Point[] vals, String bundleId, BasicCamera cam)
    {
        // The squared threshold 0.1 skips lines shorter than about 0.316.
        if (vals.length == 2 && vals[0].distanceSquared(vals[1]) > 0.1) {
            DimensionVisualizationTask dim = new DimensionVisualizationTask(vals[0], vals[1], cam);
            // Appending bundleId gives dimensions from different bundles distinct keys.
            dim.setKey(dim.getKey() + bundleId);
            VisualizationPlugin.getInstance().visualize(dim);
        }
    }

    /**
     * Computes the area from the current width and height, in internal units.
     */
    private double computeArea()
    {
        // The product is treated as square millimetres. For example, 1200 by 1000 gives 1200000
        // before conversion to internal units.
        double areaInSquareMillimeters = width.getDoubleValue() * height.getDoubleValue();
        return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(areaInSquareMillimeters);
    }

    /**
     * Computes the perimeter of the window based on it's current height and width
     * 
     * @return the perimeter
     */
    private double computePerimeter()
    {
        return 2 * (width.getDoubleValue() + height.getDoubleValue());
    }

    public Footprint getGeometricalFootprint()
    {
        // A new footprint object is created on every call.
        return new GeometricalFootprint(this);
    }

    /**
     * Method to get the StringProperty for property "Partitioning Type".
     * 
     * @return StringProperty for accessing the actual value.
     */
    public StringProperty getPartitioningTypeProperty()
    {
        return partitioningType;
    }

    public Optional<PartitioningType> getPartitioningType()
    {
        // The window's own value wins, falling back to the type's value; null from both yields
        // empty.
        String defaulted = getPropertyValueOrDefaultFromType(this::getPartitioningTypeProperty,
            SWindowType::getPartitioningTypeProperty);
        if (defaulted == null) {
            return Optional.empty();
        }
        // valueOf throws IllegalArgumentException when the stored string is not a PartitioningType
        // constant name.
        return Optional.of(PartitioningType.valueOf(defaulted));
    }

    @Override
    public Optional<String> getUserDefinedPartitioningType()
    {
        return Optional.ofNullable(getPropertyValueOrDefaultFromType(
            this::getUserDefinedPartitioningTypeProperty,
            SWindowType::getUserDefinedPartitioningTypeProperty));
    }

    @Override
    public Optional<String> getResolvedPartitioningType()
    {
        Optional<PartitioningType> type = getPartitioningType();
        // For USERDEFINED the result can be empty even though a type is set, when no user-defined
        // text exists.
        if (type.isPresent() && type.get() == PartitioningType.USERDEFINED) {
            return getUserDefinedPartitioningType();
        }
        return type.map(PartitioningType::name);
    }

    /**
     * Method to get the StringProperty for property "User Defined Partitioning Type".
     * 
     * @return StringProperty for accessing the actual value.
     */
    public StringProperty getUserDefinedPartitioningTypeProperty()
    {
        return userDefinedPartitionType;
    }

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.WINDOW;
    }

    @Override
    public boolean isOnBuildingEnvelope()
    {
        Set<SElement> fills = new HashSet<>();
        fills.add(this);
        Set<SWall> walls = new HashSet<>();
        ConstructionUtils.getWallsFromFills(fills, walls);
        // A window hosted by no wall is never on the envelope. With several walls, HashSet order
        // decides which wall answers.
        if (walls.isEmpty()) {
            return false;
        }

        // Use the first wall hosting this window.
        return walls.iterator().next().isOnBuildingEnvelope();
    }

    /**
     * Getter for "Area" property.
     * 
     * @return DoubleProperty
     */
    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    /**
     * Getter for "Height" property.
     * 
     * @return DoubleProperty
     */
    public final DoubleProperty getHeightProperty()
    {
        return height;
    }

    /**
     * Getter for "Width" property.
     * 
     * @return DoubleProperty
     */
    public final DoubleProperty getWidthProperty()
    {
        return width;
    }

    /**
     * Getter for "Hardware Group" property.
     * 
     * @return ObjectProperty
     */
    public final ObjectProperty<Object> getHardwareGroupProperty()
    {
        return hardwareGroup;
    }

    // -------- Read only properties ----------

    /**
     * Getter for "Frame Length" property.
     * 
     * @return DoubleProperty
     */
    public final DoubleProperty getFrameLengthProperty()
    {
        return frameLength;
    }

    public Optional<SOpening> getFilledOpening()
    {
        // Returns the first opening in the sorted relation set, the same one getWindowBounds
        // measures.
        for (Object opening : getRelated(SFills.class, true, SOpening.class)) {
            return Optional.of((SOpening) opening);
        }
        return Optional.empty();
    }

}
