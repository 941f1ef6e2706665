/*
 * Models a beam whose length, bottom area, profile height, profile width and profile type are
 * derived properties. setCalculators attaches a static calculator to each property, and each
 * calculator casts the component back to SBeam and calls a private compute method. The profile
 * extents are measured on the extrusion's outer curve when the beam has extrusion geometry.
 * Otherwise they fall back to the footprint's bounding box or to the elevation difference. A
 * custom readObject accepts older field names and always reapplies the quantity types, because the
 * constructor does not run on deserialization.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.components.Beam;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Set;

/**
 * This class represents beams.
 *
 */
@ExtensionInterface
public class SBeam
    extends SElement
    implements Beam
{
    /**
     * Must stay fixed: if it changes, previously serialized beams fail to deserialize.
     */
    private static final long serialVersionUID = 3928738678039434550L;

    /**
     * Feeds profHeight with computeProfHeight, which measures the profile's x-extent.
     */
    private static final IDoubleCalculator profHeightCalculator = component -> ((SBeam) component).computeProfHeight();

    /**
     * Casts to SBeam, so it is only valid on properties owned by an SBeam; length comes from
     * computeLength.
     */
    private static final IDoubleCalculator lengthCalculator = component -> ((SBeam) component).computeLength();

    /**
     * Feeds profWidth with computeProfWidth, which measures the profile's y-extent or the
     * footprint's short side.
     */
    private static final IDoubleCalculator profWidthCalculator = component -> ((SBeam) component).computeProfWidth();

    /**
     * Length of the beam, quantity type 1; its calculator is attached in setCalculators, not here.
     */
    private DoubleProperty length = new DoubleProperty(this);

    /**
     * Bottom area, quantity type 2, computed by QtoUtils.getBottomArea.
     */
    private DoubleProperty bottomArea = new DoubleProperty(this);

    private DoubleProperty profHeight = new DoubleProperty(this);

    private DoubleProperty profWidth = new DoubleProperty(this);

    /**
     * Has no calculator of its own; setCalculators borrows the one defined on SColumn.
     */
    private ObjectProperty<ProfileType> profileType = new ObjectProperty<>(this);

    /**
     * Static method reference wrapper; it casts inside computeBottomArea.
     */
    private static final IDoubleCalculator bottomAreaCalculator = component -> computeBottomArea(component);

    /**
     * Only sets quantity types; calculators are attached separately through setCalculators.
     */
    public SBeam() {
        initQuantityTypes();
    }

    @Override
    public void setCalculators() {
        // Superclass calculators are attached first so inherited properties are wired before the
        // beam's own.
        super.setCalculators();
        profileType.setObjectCalculator(SColumn.profileTypeCalculator);
        profHeight.setDoubleCalculator(profHeightCalculator);
        length.setDoubleCalculator(lengthCalculator);
        profWidth.setDoubleCalculator(profWidthCalculator);
        bottomArea.setDoubleCalculator(bottomAreaCalculator);
    }

    // Sets the quantity types: 2 for the area, 1 for the lengths.
    private void initQuantityTypes() {
        bottomArea.setQuantityType(2);
        profHeight.setQuantityType(1);
        length.setQuantityType(1);
        profWidth.setQuantityType(1);
    }

    /**
     * Reads fields by name so that streams written with older field layouts still load.
     */
    private void readObject(ObjectInputStream aStream)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = aStream.readFields();

        length = (DoubleProperty) fields.get("length", null);
        bottomArea = (DoubleProperty) fields.get("bottomArea", null);

        // A stream class that declares "height" is the older layout, so "height" and "width" are
        // moved into profHeight and profWidth.
        if (fields.getObjectStreamClass().getField("height") != null) {
            profHeight = (DoubleProperty) fields.get("height", null);
            profWidth = (DoubleProperty) fields.get("width", null);
        } else {
            profHeight = (DoubleProperty) fields.get("profHeight", null);
            profWidth = (DoubleProperty) fields.get("profWidth", null);
        }

        if (readRenamedFields(fields)) {
            int elevationPropertyStatus = getBottomElevationProperty().getStatus();

            // Status CALCULATED or SET on the bottom elevation clears its value, but only when
            // readRenamedFields returns true.
            if (elevationPropertyStatus == Property.CALCULATED ||
                elevationPropertyStatus == Property.SET) {
                getBottomElevationProperty().removeValue();
            }
        }

        ObjectStreamClass objectStreamClass = fields.getObjectStreamClass();
        // Older streams stored volume here; only its value and status are copied into the
        // inherited volume property, not the property object itself.
        if (objectStreamClass.getField("volume") != null) {
            DoubleProperty v = (DoubleProperty) fields.get("volume", null);
            getVolumeProperty().setValue(v.getDoubleValue());
            getVolumeProperty().setStatus(v.getStatus());
        }
        // Streams without this field get a fresh, empty profile type property.
        if (objectStreamClass.getField("profileType") != null) {
            profileType = (ObjectProperty<ProfileType>) fields.get("profileType", null);
        } else {
            profileType = new ObjectProperty<>(this);
        }

        // Quantity types are reapplied to the restored property objects, since the constructor is
        // skipped.
        initQuantityTypes();
    }

    /**
     * With an extrusion, width is the y-extent of the profile's outer curve, e.g. points at y = -5
     * and y = 5 give 10; an empty curve yields negative infinity.
     */
    private double computeProfWidth() {
        Extrusion extrusion = getGeometry(Extrusion.class);
        if (extrusion != null) {
            Point[] shape = extrusion.getProfileProperty().getOuterCurve();
            // Sentinels: any real y replaces both on the first point.
            double minY = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;

            for (Point p : shape) {
                if (p.y > maxY) {
                    maxY = p.y;
                }
                if (p.y < minY) {
                    minY = p.y;
                }
            }
            return maxY - minY;
        } else {
            // Without an extrusion, takes the minimum-area bounding box of the footprint and
            // returns its shorter side, e.g. a 6 by 0.3 box gives 0.3.
            Point[] segment = RotatingCalipers.getShorterBoundingBoxSegment(
                RotatingCalipers.minimumAreaBoundingBox2D(Proxies.get(this)
                                                              .getAreasAndFootprintsProxy()
                                                              .getFootprint(this)
            ));
            return segment[0].distance(segment[1]);
        }
    }

    /**
     * Mirrors computeProfWidth on x; without an extrusion it is top elevation minus bottom
     * elevation, e.g. 3.2 minus 2.8 gives 0.4.
     */
    private double computeProfHeight() {
        Extrusion extrusion = getGeometry(Extrusion.class);
        if (extrusion != null) {
            Point[] shape = extrusion.getProfileProperty().getOuterCurve();
            double minX = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;

            for (Point p : shape) {
                if (p.x > maxX) {
                    maxX = p.x;
                }
                if (p.x < minX) {
                    minX = p.x;
                }
            }
            return maxX - minX;
        } else {
            return getTopElevationProperty().getDoubleValue() - getBottomElevationProperty().getDoubleValue();
        }
    }

    private double computeLength() {
        // A null array asks only for the value; visualizeProperties passes an array to receive the
        // endpoints.
        return QtoUtils.lengthGetValue(this, null);
    }

    private static double computeBottomArea(IComponent component) {
        return QtoUtils.getBottomArea((SBeam) component);
    }

    /**
     * Maps the predefined-type string by constant name; null gives NOTDEFINED, while a name
     * matching no constant makes valueOf throw IllegalArgumentException.
     */
    public Beam.Type getType() {
        String typeType = IdentificationType.PREDEFINED_TYPE.getStringValue(this);
        return (typeType != null) ? Beam.Type.valueOf(typeType) : Beam.Type.NOTDEFINED;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.BEAM;
    }

    public final DoubleProperty getLengthProperty() {
        return length;
    }

    public final DoubleProperty getBottomAreaProperty() {
        return bottomArea;
    }

    public final DoubleProperty getProfHeightProperty() {
        return profHeight;
    }

    public final DoubleProperty getProfWidthProperty() {
        return profWidth;
    }

    public final ObjectProperty<ProfileType> getProfileTypeProperty() {
        return profileType;
    }

    @Override
    public boolean isVisualizableProperty(Property<?> property) {
        // Adds length to the properties the superclass can already visualize.
        return super.isVisualizableProperty(property) || property == getLengthProperty();
    }

    @Override
    public void visualizeProperties(Set<Property<?>> properties, String color) {
        super.visualizeProperties(properties, color);
        if (properties.contains(getLengthProperty())) {
            // lengthGetValue fills these two points with the measured endpoints, which are then
            // drawn as a dimension line.
            Point[] points = new Point[2];
            QtoUtils.lengthGetValue(this, points);
            visualizeDimension(color, points);
        }
    }


}
