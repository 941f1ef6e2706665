/*
 * Models a wall whose quantity properties (height, length, thickness, net and gross area, each
 * with a minimum counterpart) are filled on demand by static calculators that all route into
 * calculateQuantities. One query there computes every one of those ten values from the footprint
 * geometry in a single pass, writes each into its property and returns only the one asked for.
 * Door, window and unfilled-opening areas are summed from related openings, and
 * visualizeProperties draws the same measurements. readObject rebuilds fields from older streams
 * and reapplies quantity types, since constructors and field initializers do not run on
 * deserialization.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.PointListProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.layoutplugin.AreaInfo;
import com.renlerex.saf.plugins.layoutplugin.FootprintInfo;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.sai.pmi.IBooleanCalculator;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Wall;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Set;

/**
 * Renlerex wall.
 * 
 */
@ExtensionInterface
public class SWall extends SElement implements Wall {

    private static final long serialVersionUID = 3704234900238282295L;

    /**
     * Property set name.
     */
    public static final String PSET_WALL_COMMON = "Pset_WallCommon";
    
    /**
     * Property set name looked up by isExternalCalculator when the element is an SCurtainWall.
     */
    public static final String PSET_CURTAIN_WALL_COMMON = "Pset_CurtainWallCommon";

    /**
     * Property definitions.
     */
    public static final String PSET_WALL_COMMON_COMPARTMENTATION = "Compartmentation";

    /**
     * Each property is created with this wall as owner; setCalculators later binds a calculator to
     * most of them.
     */
    private DoubleProperty thickness = new DoubleProperty(this);
    private DoubleProperty length = new DoubleProperty(this);
    private DoubleProperty height = new DoubleProperty(this);
    private DoubleProperty area = new DoubleProperty(this);
    private DoubleProperty grossArea  = new DoubleProperty(this);
    private DoubleProperty areaOfWindows = new DoubleProperty(this);
    private DoubleProperty areaOfDoors = new DoubleProperty(this);
    private DoubleProperty areaOfOpenings = new DoubleProperty(this);
    private DoubleProperty bottomArea = new DoubleProperty(this);
    /**
     * Baseline has no calculator in this class; it is only held, returned and restored by
     * readObject.
     */
    private PointListProperty baseline = new PointListProperty(this);

    /**
     * Minimum counterparts of length, height and thickness; in the COMPLEX and ARC branch they
     * receive the same values as the maximum ones.
     */
    private DoubleProperty minLength = new DoubleProperty(this);
    private DoubleProperty minHeight = new DoubleProperty(this);
    private DoubleProperty minThickness = new DoubleProperty(this);

    private DoubleProperty minArea = new DoubleProperty(this);
    private DoubleProperty minGrossArea = new DoubleProperty(this);

    /**
     * Defaults to false; the calculator bound in setCalculators reads the real flag from a
     * property set.
     */
    private BooleanProperty isExternal = new BooleanProperty(this, false);

    /**
     * Quantity types are set here for new walls and again in readObject for deserialized ones.
     */
    public SWall() {
        super();
        initQuantityTypes();
    }

    /*
     * (non-Javadoc)
     * @see com.renlerex.sae.renlerex.SElement#setCalculators()
     */
    @Override
    public void setCalculators() {
        // The superclass runs first so inherited properties get their calculators before this
        // class binds its own.
        super.setCalculators();

        area.setDoubleCalculator(areaCalculator);
        grossArea.setDoubleCalculator(grossAreaCalculator);
        bottomArea.setDoubleCalculator(bottomAreaCalculator);

        areaOfDoors.setDoubleCalculator(doorsAreaCalculator);
        areaOfWindows.setDoubleCalculator(windowsAreaCalculator);
        areaOfOpenings.setDoubleCalculator(openingsAreaCalculator);

        thickness.setDoubleCalculator(thicknessCalculator);
        height.setDoubleCalculator(heightCalculator);
        length.setDoubleCalculator(lengthCalculator);

        isExternal.setBooleanCalculator(isExternalCalculator);

        minLength.setDoubleCalculator(minLengthCalculator);
        minHeight.setDoubleCalculator(minHeightCalculator);
        minThickness.setDoubleCalculator(minThicknessCalculator);

        minArea.setDoubleCalculator(minAreaCalculator);
        minGrossArea.setDoubleCalculator(minGrossAreaCalculator);
    }

    /**
     * Calculators are static and shared by all walls; each casts the component it is given to
     * SWall, so passing any other type throws ClassCastException.
     */
    private static final IDoubleCalculator areaCalculator = component -> {
            SWall wall = (SWall) component;
            // Asking for area computes and stores all ten geometric quantities, not just area.
            return wall.calculateQuantities(wall.area);
        };


    private static final IDoubleCalculator grossAreaCalculator = component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.grossArea);
        };

    /**
     * Bottom area is outside calculateQuantities and is computed on its own by QtoUtils.
     */
    private static final IDoubleCalculator bottomAreaCalculator = component -> QtoUtils.getBottomArea((SWall) component);

    /**
     * Door, window and opening areas come from related elements rather than from this wall's
     * geometry.
     */
    private static final IDoubleCalculator doorsAreaCalculator = 
            component -> ((SWall) component).areaOfDoorsGetValue();

    private static final IDoubleCalculator windowsAreaCalculator = 
            component -> ((SWall) component).areaOfWindowsGetValue();

    private static final IDoubleCalculator openingsAreaCalculator = component -> ((SWall) component).areaOfOpeningsGetValue();

    private static final IDoubleCalculator heightCalculator = component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.height);
        };

    private static final IDoubleCalculator lengthCalculator = component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.length);
        };

    private static final IDoubleCalculator thicknessCalculator = component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.thickness);
        };

    private static final IDoubleCalculator minLengthCalculator = component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.minLength);
        };

    private static final IDoubleCalculator minHeightCalculator = component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.minHeight);
        };

    private static final IDoubleCalculator minThicknessCalculator = 
            component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.minThickness);
        };

    private static final IDoubleCalculator minAreaCalculator = 
            component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.minArea);
        };

    private static final IDoubleCalculator minGrossAreaCalculator = 
            component -> {
            SWall wall = (SWall) component;
            return wall.calculateQuantities(wall.minGrossArea);
        };


    /**
     * Checks the geometric situation of this wall and calculates all QTO properties accordingly.
     * 
     * @param property the queried property
     * @return the value of the queried property
     */
    private double calculateQuantities(DoubleProperty property) {
        // Stays 0.0 when the queried property is not one of the ten written below, for example
        // bottomArea.
        double doubleValue = 0.0;
        double a6;
        double a7;
        double a8;
        double a5;
        double a4;
        double a3;
        double a2;
        double a1;
        double grossPlanArea;
        double a;
        double a0;
        // Footprint type picks the method: COMPLEX and ARC derive area from volume and thickness,
        // while every other type measures faces along the footprint's max- and min-length edges.
        FootprintInfo fp = FootprintInfo.createFootprintInfo(this);
        if (fp.getType() == FootprintInfo.FootprintType.COMPLEX || fp.getType() == FootprintInfo.FootprintType.ARC) {

            double height = QtoUtils.getHeight(this);

            double grossVolume = this.getVolumeProperty().getDoubleValue();

            // The material's thickness is used unless it is below 2.0, in which case it is
            // replaced from the geometry.
            double thickness = QtoUtils.getThicknessFromMaterial(this.getMaterialProperty());
            if (thickness < 2.0) {
                // An upright wall takes its straight-wall thickness; otherwise the thickness is
                // estimated from a polygon boundary representation of the wall.
                if (QtoUtils.wallIsUpright(this, grossVolume, height)) {
                    thickness = QtoUtils.getStraightWallThickness(this);
                } else {
                    double thickness_estimate = GeomUtils.calculateThicknessEstimate(
                            GeomUtils.createPolygonBrep(this));
                    thickness = thickness_estimate;
                }
            }

            // making sure that thickness is at least zero
            thickness = Math.max(0.0, thickness);

            // net area
            if (thickness > 0 && grossVolume > 0) {
                // Plan area is volume over thickness scaled by 1000, for example volume 3.0 and
                // thickness 150 give 3.0 / 150 * 1000 = 20.0; a zero thickness or volume yields
                // 0.0 instead of a division by zero.
                grossPlanArea = grossVolume / thickness * 1000;
            } else {
                grossPlanArea = 0.0;
            }

            // gross area
            double grossArea = grossPlanArea + areaOfWindows.getDoubleValue()
                    + areaOfDoors.getDoubleValue() + areaOfOpenings.getDoubleValue();

            double length = QtoUtils.getLenght(this);
            // Each updateProperty call stores a value and passes the running result along, so the
            // result ends as the value of whichever property matches the query.
            a = updateProperty(this.height, height, property, doubleValue);
            doubleValue = a;
            a0 = updateProperty(this.length, length, property, a);
            doubleValue = a0;
            a1 = updateProperty(this.thickness, thickness, property, a0);
            doubleValue = a1;
            a2 = updateProperty(this.area, grossPlanArea, property, a1);
            doubleValue = a2;
            a3 = updateProperty(this.grossArea, grossArea, property, a2);
            doubleValue = a3;
            // With no separate minimum in this branch, each min property repeats its maximum
            // value.
            a4 = updateProperty(this.minHeight, height, property, a3);
            doubleValue = a4;
            a5 = updateProperty(this.minLength, length, property, a4);
            doubleValue = a5;
            a6 = updateProperty(this.minThickness, thickness, property, a5);
            doubleValue = a6;
            a7 = updateProperty(this.minArea, grossPlanArea, property, a6);
            doubleValue = a7;
            a8 = updateProperty(this.minGrossArea, grossArea, property, a7);
            doubleValue = a8;
        } else {
            // Net and gross faces are built along both the longest and the shortest footprint
            // edges, giving max and min variants of each area.
            AreaInfo netAreaMax = AreaInfo.createNetArea(this, fp.getMaxLengthPoints());
            AreaInfo netAreaMin = AreaInfo.createNetArea(this, fp.getMinLengthPoints());

            AreaInfo grossAreaMax = AreaInfo.createGrossArea(this, fp.getMaxLengthPoints());
            AreaInfo grossAreaMin = AreaInfo.createGrossArea(this, fp.getMinLengthPoints());

            // MAX dimensions
            double maxHigh = Math.max(grossAreaMax.getMaxHeight(), grossAreaMin.getMaxHeight());
            double a10 = updateProperty(height, maxHigh, property, doubleValue);
            doubleValue = a10;

            double a11 = updateProperty(length, fp.getMaxLength(), property, doubleValue);
            doubleValue = a11;

            double a12 = updateProperty(thickness, fp.getMaxThickness(), property, doubleValue);
            doubleValue = a12;

            double a13 = updateProperty(area, netAreaMax.getArea(), property, doubleValue);
            doubleValue = a13;

            double a14 = updateProperty(grossArea, grossAreaMax.getArea(), property, doubleValue);
            doubleValue = a14;

            // MIN dimensions
            double minLow = Math.min(grossAreaMax.getMinHeight(), grossAreaMin.getMinHeight());
            double a15 = updateProperty(minHeight, minLow, property, doubleValue);
            doubleValue = a15;

            double a16 = updateProperty(minLength, fp.getMinLength(), property, doubleValue);
            doubleValue = a16;

            double a17 = updateProperty(minThickness, fp.getMinThickness(), property, doubleValue);
            doubleValue = a17;

            double a18 = updateProperty(minArea, netAreaMin.getArea(), property, doubleValue);
            doubleValue = a18;

            double a19 = updateProperty(minGrossArea, grossAreaMin.getArea(), property, doubleValue);
            doubleValue = a19;
        }

        // Every property touched above now holds a fresh CALCULATED value, whichever one was
        // requested.
        return doubleValue;
    }

    /**
     * Moves the new property value into the property.
     * If the property corresponds to the property queried by the client, 
     * the double value is also returned.
     */
    private double updateProperty(DoubleProperty property, double value, DoubleProperty searched,
            double returnValue) {

        // The value is stored even when this property is not the one queried, so one pass fills
        // every quantity.
        property.setValue(value);
        // CALCULATED is applied to every property written in a pass, not only the one asked for.
        property.setStatus(Property.CALCULATED);
        // Identity comparison: only the very property object passed as searched replaces the
        // running result.
        if (property == searched) {
            returnValue = value;
        }
        return returnValue;
    }
    
    @Override
    public boolean isVisualizableProperty(Property<?> property) {
        // Only the ten geometric quantities are added; bottomArea and the door, window and opening
        // areas are not visualizable here.
        return super.isVisualizableProperty(property) || property == area || property == minArea
                || property == grossArea || property == minGrossArea || property == length
                || property == minLength || property == thickness || property == minThickness
                || property == height || property == minHeight;
    }

    @Override
    public void visualizeProperties(Set<Property<?>> properties, String poolName) {
        super.visualizeProperties(properties, poolName);

        FootprintInfo fp = FootprintInfo.createFootprintInfo(this);
        // Nothing is drawn for COMPLEX or ARC footprints, matching calculateQuantities, which
        // measures faces only for other footprint types.
        if ((fp.getType() != FootprintInfo.FootprintType.COMPLEX)
                && (fp.getType() != FootprintInfo.FootprintType.ARC)) {

            AreaInfo areaInfo;

            // Area and minArea use net faces on the max- and min-length edges, the same faces used
            // to compute those values.
            if (properties.contains(area)) {
                areaInfo = AreaInfo.createNetArea(this, fp.getMaxLengthPoints());
                areaInfo.setVisualizationKey(MeasurementType.FACE_AREA.createKey(poolName));
                VisualizationPlugin.getInstance().visualize(areaInfo);
            }

            if (properties.contains(minArea)) {
                areaInfo = AreaInfo.createNetArea(this, fp.getMinLengthPoints());
                areaInfo.setVisualizationKey(MeasurementType.FACE_AREA.createKey(poolName));
                VisualizationPlugin.getInstance().visualize(areaInfo);
            }

            if (properties.contains(grossArea)) {
                areaInfo = AreaInfo.createGrossArea(this, fp.getMaxLengthPoints());
                areaInfo.setVisualizationKey(MeasurementType.FACE_AREA.createKey(poolName));
                VisualizationPlugin.getInstance().visualize(areaInfo);
            }

            if (properties.contains(minGrossArea)) {
                areaInfo = AreaInfo.createGrossArea(this, fp.getMinLengthPoints());
                areaInfo.setVisualizationKey(MeasurementType.FACE_AREA.createKey(poolName));
                VisualizationPlugin.getInstance().visualize(areaInfo);
            }

            if (properties.contains(length)) {
                visualizeDimension(poolName, fp.getMaxLengthPoints());
            }

            if (properties.contains(minLength)) {
                visualizeDimension(poolName, fp.getMinLengthPoints());
            }

            // Thickness dimensions use the footprint's max and min thickness point pairs.
            if (properties.contains(thickness)) {
                visualizeDimension(poolName, fp.getMaxThicknessPoints());
            }

            if (properties.contains(minThickness)) {
                visualizeDimension(poolName, fp.getMinThicknessPoints());
            }

            if (properties.contains(height)) {
                AreaInfo grossAreaMax = AreaInfo.createGrossArea(this, fp.getMaxLengthPoints());
                AreaInfo grossAreaMin = AreaInfo.createGrossArea(this, fp.getMinLengthPoints());

                // Draws the face with the larger maximum height, as height was computed; on a tie
                // the max-length face wins.
                if (grossAreaMax.getMaxHeight() >= grossAreaMin.getMaxHeight()) {
                    visualizeDimension(poolName, grossAreaMax.getMaxHeightPoints());
                } else {
                    visualizeDimension(poolName, grossAreaMin.getMaxHeightPoints());
                }
            }

            if (properties.contains(minHeight)) {
                AreaInfo grossAreaMax = AreaInfo.createGrossArea(this, fp.getMaxLengthPoints());
                AreaInfo grossAreaMin = AreaInfo.createGrossArea(this, fp.getMinLengthPoints());

                // Draws the face with the smaller minimum height, as minHeight was computed; on a
                // tie the max-length face wins.
                if (grossAreaMax.getMinHeight() <= grossAreaMin.getMinHeight()) {
                    visualizeDimension(poolName, grossAreaMax.getMinHeightPoints());
                } else {
                    visualizeDimension(poolName, grossAreaMin.getMinHeightPoints());
                }
            }
        }
    }

    /**
     * Gets the total area of SDoors that this wall contains.
     * 
     * @return the area of related doors
     */
    protected double areaOfDoorsGetValue() {
        // Sums door areas over every opening this wall voids, e.g. a 2.0 door in one opening and a
        // 1.8 door in another give 3.8.
        double result = 0.0;
        Set<SOpening> openings = this.getRelated(SVoids.class, false, SOpening.class);
        for (SOpening opening : openings) {
            Set<SDoor> doors = opening.getRelated(SFills.class, false, SDoor.class);
            // An opening with several doors adds each of their areas.
            for (SDoor door : doors) {
                result += door.getAreaProperty().getDoubleValue();
            }
        }
        return result;
    }

    /**
     * Gets the total area of SWindows that this wall contains.
     * 
     * @return the area of related windows
     */
    protected double areaOfWindowsGetValue() {
        double result = 0.0;
        Set<SOpening> openings = this.getRelated(SVoids.class, false, SOpening.class);
        for (SOpening opening : openings) {
            Set<SWindow> windows = opening.getRelated(SFills.class, false, SWindow.class);
            for (SWindow window : windows) {
                result += window.getAreaProperty().getDoubleValue();
            }
        }
        return result;
    }

    /**
     * Calculates the area of openings which are not filled, meaning openings which
     * are not related with any filling element.
     * 
     * @return the area of openings which are not filled
     */
    private double areaOfOpeningsGetValue() {
        double value = 0.0;
        Set<SOpening> openings = this.getRelated(SVoids.class, false, SOpening.class);

        for (SOpening opening : openings) {
            // Fills of any type are counted, so an opening holding a door or window adds nothing
            // here.
            Set<?> fills = opening.getRelated(SFills.class, false);
            if (fills.size() == 0) {
                // Only empty openings add their own area, e.g. one empty 1.5 opening beside a door
                // opening gives 1.5.
                value += opening.getAreaProperty().getDoubleValue();
            }
        }
        return value;
    }

    /**
     * Sets the quantity types of the quantity properties.
     */
    private void initQuantityTypes() {
        // Properties named for areas get quantity type 2 and length, height and thickness get 1;
        // callers reading quantity types depend on these values.
        area.setQuantityType(2);
        areaOfDoors.setQuantityType(2);
        areaOfOpenings.setQuantityType(2);
        areaOfWindows.setQuantityType(2);
        grossArea.setQuantityType(2);
        bottomArea.setQuantityType(2);

        height.setQuantityType(1);
        length.setQuantityType(1);
        thickness.setQuantityType(1);
        minLength.setQuantityType(1);
        minHeight.setQuantityType(1);
        minThickness.setQuantityType(1);
        minArea.setQuantityType(2);
        minGrossArea.setQuantityType(2);
    }
    
    /**
     * Package-visible and not tied to SWall: it takes any SElement and chooses the property set
     * name by element kind.
     */
    static final IBooleanCalculator isExternalCalculator = 
            component -> {
            String propertyName;
            SElement element = (SElement) component;
            propertyName = PSET_WALL_COMMON;
            if (element instanceof SColumn) {
                propertyName = "Pset_ColumnCommon";
            } else if (element instanceof SCurtainWall) {
                propertyName = PSET_CURTAIN_WALL_COMMON;
            }
            // Returns false when the set is missing, is not a PropertySet, or its IsExternal entry
            // is not a BooleanProperty.
            IProperty propertyObject = element.getExtensionProperty(propertyName);
            if (propertyObject instanceof PropertySet) {
                Property property = ((PropertySet) propertyObject).getProperty("IsExternal");
                if (property instanceof BooleanProperty) {
                    return ((BooleanProperty) property).getBooleanValue();
                }
            }
            return false;
        };


    /**
     * Custom deserialization reads named fields so that streams lacking some fields can still be
     * loaded.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

        // Fields absent from the stream but declared here come back as null, which the checks
        // further down replace.
        ObjectInputStream.GetField fields = in.readFields();

        thickness = (DoubleProperty) fields.get("thickness", null);
        length = (DoubleProperty) fields.get("length", null);
        height = (DoubleProperty) fields.get("height", null);
        area = (DoubleProperty) fields.get("area", null);

        areaOfWindows = (DoubleProperty) fields.get("areaOfWindows", null);
        areaOfDoors = (DoubleProperty) fields.get("areaOfDoors", null);

        bottomArea = (DoubleProperty) fields.get("bottomArea", null);

        minLength = (DoubleProperty) fields.get("minLength", null);
        minHeight = (DoubleProperty) fields.get("minHeight", null);
        minThickness = (DoubleProperty) fields.get("minThickness", null);

        minArea = (DoubleProperty) fields.get("minArea", null);
        minGrossArea = (DoubleProperty) fields.get("minGrossArea", null);

        // The stream's class descriptor is needed to test for fields that this class does not
        // declare.
        ObjectStreamClass streamClass = fields.getObjectStreamClass();
        grossArea = (DoubleProperty) fields.get("grossArea", null);
        areaOfOpenings = (DoubleProperty) fields.get("areaOfOpenings", null);
        baseline = (PointListProperty) fields.get("baseline", null);

        // volume is not declared here, so reading it without this check would fail; when present
        // its value and status move into the inherited volume property.
        if (streamClass.getField("volume") != null) {
            DoubleProperty volume = (DoubleProperty) fields.get("volume", null);
            this.getVolumeProperty().setValue( volume.getDoubleValue() );
            this.getVolumeProperty().setStatus( volume.getStatus() );
        }

        // A stream without isExternal gets a new false-valued property instead.
        if (streamClass.getField("isExternal") != null) {
            isExternal = (BooleanProperty) fields.get("isExternal", null);
        } else {
            isExternal = new BooleanProperty(this, false);
        }

        // Constructors and field initializers do not run on deserialization, so missing fields
        // must be created here.
        if (grossArea == null) {
            grossArea = new DoubleProperty(this);
        }

        if (areaOfOpenings == null) {
            areaOfOpenings = new DoubleProperty(this);
        }

        if (baseline == null) {
            baseline = new PointListProperty(this);
        }

        if (isExternal == null) {
            isExternal = new BooleanProperty(this, false);
        }

        // A stream without minLength also marks length as REMOVED alongside the new min property;
        // the same pairing follows for height, thickness, area and grossArea.
        if (minLength == null) {
            length.setStatus(Property.REMOVED);
            minLength = new DoubleProperty(this);
        }

        if (minHeight == null) {
            height.setStatus(Property.REMOVED);
            minHeight = new DoubleProperty(this);
        }

        if (minThickness == null) {
            thickness.setStatus(Property.REMOVED);
            minThickness = new DoubleProperty(this);
        }

        if (minArea == null) {
            area.setStatus(Property.REMOVED);
            minArea = new DoubleProperty(this);
        }

        if (minGrossArea == null) {
            grossArea.setStatus(Property.REMOVED);
            minGrossArea = new DoubleProperty(this);
        }

        // Runs after all fields are set so renamed-field handling sees complete properties.
        readRenamedFields(fields);

        // Quantity types are reapplied to both restored and newly created properties.
        initQuantityTypes();
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.WALL;
    }

    /**
     * Returns true whether this wall is external.
     * 
     * @return True if this wall is external, false otherwise.
     */
    @Override
    public boolean isOnBuildingEnvelope() {
        // Reads the isExternal property's value; a null value there would throw on unboxing.
        return isExternal.getValue().booleanValue();
    }

    /**
     * Getters return the live property objects, so callers can read status or set values directly.
     */
    public final DoubleProperty getThicknessProperty() {
        return thickness;
    }

    public final DoubleProperty getLengthProperty() {
        return length;
    }

    public final DoubleProperty getHeightProperty() {
        return height;
    }

    public final DoubleProperty getAreaProperty() {
        return area;
    }

    public final DoubleProperty getGrossAreaProperty() {
        return grossArea;
    }

    public final DoubleProperty getAreaOfWindowsProperty() {
        return areaOfWindows;
    }

    public final DoubleProperty getAreaOfDoorsProperty() {
        return areaOfDoors;
    }

    public final DoubleProperty getAreaOfOpeningsProperty() {
        return areaOfOpenings;
    }

    public final DoubleProperty getBottomAreaProperty() {
        return bottomArea;
    }

    public final PointListProperty getBaselineProperty() {
        return baseline;
    }

    public final DoubleProperty getMinLengthProperty() {
        return minLength;
    }

    public final DoubleProperty getMinHeightProperty() {
        return minHeight;
    }

    public final DoubleProperty getMinThicknessProperty() {
        return minThickness;
    }

    public final DoubleProperty getMinAreaProperty() {
        return minArea;
    }

    public final DoubleProperty getMinGrossAreaProperty() {
        return minGrossArea;
    }

    public final BooleanProperty getIsExternalProperty() {
        return isExternal;
    }

}
