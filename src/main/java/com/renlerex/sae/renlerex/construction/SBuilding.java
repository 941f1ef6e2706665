/*
 * Models a building as a product and container whose properties hold gross area, volume, fire
 * rating, elevations, long name and composition type. Gross area is derived: setCalculators
 * attaches a calculator that sums the area properties of the storeys related through SContains.
 * Display naming uses the label when it is meaningful and otherwise defers to the superclass.
 * readObject restores fields by name and creates defaults for those missing from older streams. It
 * then reapplies quantity types, since the constructor does not run on deserialization. The
 * bounding box is taken over the whole component hierarchy.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.api.impl.model.Container;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.Building;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.SortedSet;

/**
 * This class represents buildings.
 *
 */
@ExtensionInterface
public class SBuilding
    extends SProduct
    implements Container,
               Building
{
    private static final long serialVersionUID = -508877943081167827L;

    /**
     * Casts to SBuilding, so it is only valid on a building's own grossArea property.
     */
    private static final IDoubleCalculator grossAreaCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return ((SBuilding) component).computeGrossArea();
        }
    };

    /**
     * Starts at 0.0 until the calculator supplies the storey sum.
     */
    private DoubleProperty grossArea = new DoubleProperty(this, 0.0);

    private DoubleProperty volume = new DoubleProperty(this);

    private StringProperty fireRating = new StringProperty(this);

    private DoubleProperty elevation = new DoubleProperty(this, 0.0, 1);

    private StringProperty longName = new StringProperty(this);

    private StringProperty compositionType = new StringProperty(this);

    private DoubleProperty elevationOfTerrain = new DoubleProperty(this, 0.0, 1);

    /**
     * Only sets quantity types; calculators are attached later through setCalculators.
     */
    public SBuilding() {
        initQuantityTypes();
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        grossArea.setDoubleCalculator(grossAreaCalculator);
    }

    /**
     * Returns the constant "1" for every building.
     */
    public String geometryGetLevel()
    {
        return "1";
    }

    // Sums the areas of the contained storeys.
    private double computeGrossArea() {
        double value = 0.0;
        // With no related storeys the loop is skipped and 0.0 is returned; storeys of 120 and 80
        // give 200.
        SortedSet<SBuildingStorey> storeyList = getRelated(SContains.class, SBuildingStorey.class);
        for (SBuildingStorey aStorey : storeyList) {
            value += aStorey.getAreaProperty().getDoubleValue();
        }
        return value;
    }

    @Override
    public String createDisplayName(boolean isAnyFileInSubstructureTree) {
        // The sub-model indicator is prefixed only when a file appears in the substructure tree.
        String subString = isAnyFileInSubstructureTree ? getSubModelIndicator() : "";
        String name = getLabel();
        // A null, empty or "Undefined" label falls back to the superclass name, so "Undefined" is
        // never shown as the building name.
        if (name == null || "".equals(name) || "Undefined".equals(name)) {
            return super.createDisplayName(isAnyFileInSubstructureTree);
        } else {
            return subString + name;
        }
    }

    public String getBuildingName() {
        // Deleted buildings report a marker plus toString() instead of their label.
        if (isDeleted()) {
            return "Deleted! :" + toString();
        }
        return getLabel();
    }

    // Sets the quantity types: 2 for the area, 3 for the volume.
    private void initQuantityTypes() {
        grossArea.setQuantityType(2);
        volume.setQuantityType(3);
    }

    /**
     * Fields absent from the stream read as null. Those added in later layouts are then replaced
     * with defaults, while grossArea and volume are taken as stored.
     */
    private void readObject(ObjectInputStream aStream)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = aStream.readFields();
        grossArea = (DoubleProperty) fields.get("grossArea", null);
        volume = (DoubleProperty) fields.get("volume", null);
        elevation = (DoubleProperty) fields.get("elevation", null);
        longName = (StringProperty) fields.get("longName", null);
        fireRating = (StringProperty) fields.get("fireRating", null);
        compositionType = (StringProperty) fields.get("compositionType", null);
        elevationOfTerrain = (DoubleProperty) fields.get("elevationOfTerrain", null);
        if (fireRating == null) {
            fireRating = new StringProperty(this);
        }
        if (elevation == null) {
            elevation = new DoubleProperty(this, 0.0, 1);
        }
        if (longName == null) {
            // The restored default is created with an empty string value, unlike the field
            // initializer.
            longName = new StringProperty(this, "");
        }
        if (compositionType == null) {
            compositionType = new StringProperty(this);
        }
        if (elevationOfTerrain == null) {
            elevationOfTerrain = new DoubleProperty(this, 0.0, 1);
        }

        // The constructor is skipped on deserialization, so quantity types are set on the restored
        // properties here.
        initQuantityTypes();
    }

    public final DoubleProperty getGrossAreaProperty()
    {
        return grossArea;
    }

    public final DoubleProperty getVolumeProperty()
    {
        return volume;
    }

    public final StringProperty getFireRatingProperty()
    {
        return fireRating;
    }

    public final DoubleProperty getElevationProperty()
    {
        return elevation;
    }

    @SuppressFBWarnings(value="EI_EXPOSE_REP")
    public final StringProperty getLongNameProperty()
    {
        return longName;
    }

    public final StringProperty getCompositionTypeProperty()
    {
        return compositionType;
    }

    @Override
    public AABB3d getBoundingBox() {
        // Bounds cover the building's whole hierarchy rather than any geometry of its own.
        return ComponentBounds.computeHierarchyBounds(this);
    }

    public Optional<String> getLongName() {
        // An unset string value gives an empty Optional.
        return Optional.ofNullable(getLongNameProperty().getStringValue());
    }

    /**
     * Returns the elevation ref height of this building.
     *
     * @return the elevation ref height of this building.
     */
    @Override
    public OptionalDouble getElevationRefHeight() {
        return Property.getOptionalLengthFromProperty(getElevationProperty());
    }

    public DoubleProperty getElevationOfTerrainProperty()
    {
        return elevationOfTerrain;
    }

    @Override
    public OptionalDouble getElevationOfTerrain() {
        return Property.getOptionalLengthFromProperty(getElevationOfTerrainProperty());
    }
}
