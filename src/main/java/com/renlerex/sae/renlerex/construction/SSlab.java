/*
 * Slab element that computes thickness, area, bottom area, perimeter, the area and perimeter of
 * openings, and two totals. Each quantity is a DoubleProperty, and setCalculators attaches a
 * shared static calculator to it. Several calculators read other properties' current values:
 * bottom area follows area, perimeterTotal adds perimeter and perimeterOfOpenings, and grossArea
 * adds area and areaOfOpenings. readObject reads fields by name and accepts alternative names for
 * three fields. It moves a volume field into the inherited volume property and then reapplies the
 * quantity types.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.geometry.SlabAreaCalculator;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * A BIM entity class that represents a building slab.
 */
@ExtensionInterface
public class SSlab extends SElement
{
    private static final long serialVersionUID = 8826294469481353031L;

    private static final IDoubleCalculator perimeterCalculator = component -> QtoUtils.getPerimeter((SSlab) component);

    private static final IDoubleCalculator perimeterOfOpeningsCalculator = component -> QtoUtils
        .getVoidsPerimeter((SSlab) component);

    /**
     * Bottom area is not measured separately. It is the current value of the area property, so it
     * is only as correct as area.
     */
    private static final IDoubleCalculator bottomAreaCalculator = component -> ((SSlab) component).area
        .getDoubleValue();

    private static final IDoubleCalculator areaCalculator = new SlabAreaCalculator();

    private static final IDoubleCalculator areaOfOpeningsCalculator = component -> QtoUtils
        .getVoidsArea((SSlab) component);

    private static final IDoubleCalculator thicknessCalculator = component -> ((SSlab) component).getThickness();

    /**
     * Total perimeter is the outer perimeter plus the perimeter of openings. For example, 18 and 5
     * give 23.
     */
    private static final IDoubleCalculator perimeterTotalCalculator = component -> ((SSlab) component).getPerimeterTotal();

    /**
     * Gross area is area plus the area of openings. For example, 20 and 1.5 give 21.5, so this
     * relies on both properties already holding values.
     */
    private static final IDoubleCalculator grossAreaCalculator = component -> ((SSlab) component).computeTotalArea();

    private DoubleProperty thickness = new DoubleProperty(this);
    private DoubleProperty area = new DoubleProperty(this);
    private DoubleProperty bottomArea = new DoubleProperty(this);
    private DoubleProperty perimeter = new DoubleProperty(this);
    private DoubleProperty perimeterTotal = new DoubleProperty(this);
    private DoubleProperty areaOfOpenings = new DoubleProperty(this);
    private DoubleProperty perimeterOfOpenings = new DoubleProperty(this);
    private DoubleProperty grossArea = new DoubleProperty(this);

    public SSlab()
    {
        initQuantityTypes();
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        this.perimeter.setDoubleCalculator(perimeterCalculator);
        this.perimeterOfOpenings.setDoubleCalculator(perimeterOfOpeningsCalculator);
        this.bottomArea.setDoubleCalculator(bottomAreaCalculator);
        this.area.setDoubleCalculator(areaCalculator);
        this.areaOfOpenings.setDoubleCalculator(areaOfOpeningsCalculator);
        this.thickness.setDoubleCalculator(thicknessCalculator);
        this.perimeterTotal.setDoubleCalculator(perimeterTotalCalculator);
        this.grossArea.setDoubleCalculator(grossAreaCalculator);
    }

    /**
     *
     * @return Thickness which tries to return the thickness from material but if 0, then vertical thickness of geometry.
     */
    private double getThickness()
    {
        double thickness = QtoUtils.getThicknessFromMaterial(getMaterialProperty());
        // Any material thickness that is 0 or negative falls back to the vertical geometry
        // thickness, and that fallback is returned even if it is 0.
        if (thickness <= 0d) {
            thickness = QtoUtils.getVerticalThickness(this);
        }
        return thickness;
    }

    private double getPerimeterTotal()
    {
        return this.perimeter.getDoubleValue() + this.perimeterOfOpenings.getDoubleValue();
    }

    private double computeTotalArea()
    {
        return this.area.getDoubleValue() + this.areaOfOpenings.getDoubleValue();
    }

    private void initQuantityTypes()
    {
        this.area.setQuantityType(2);
        this.areaOfOpenings.setQuantityType(2);
        this.grossArea.setQuantityType(2);
        this.bottomArea.setQuantityType(2);
        this.perimeter.setQuantityType(1);
        this.perimeterOfOpenings.setQuantityType(1);
        this.perimeterTotal.setQuantityType(1);
        this.thickness.setQuantityType(1);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Reads fields by name, so the stream may use either name for the three renamed quantities
        // and may carry a volume field that this class does not declare.
        final ObjectInputStream.GetField getField = in.readFields();
        // These five fields are taken as stored with no replacement, so the stream must contain
        // them for their getters to return a property.
        thickness = (DoubleProperty) getField.get("thickness", null);
        area = (DoubleProperty) getField.get("area", null);
        bottomArea = (DoubleProperty) getField.get("bottomArea", null);
        perimeter = (DoubleProperty) getField.get("perimeter", null);
        perimeterTotal = (DoubleProperty) getField.get("perimeterTotal", null);

        final ObjectStreamClass objectStreamClass = getField.getObjectStreamClass();
        // When the stream has an areaOfHoles field, that field is used; otherwise areaOfOpenings
        // is read. Either way, a null result is replaced with a new property.
        if (objectStreamClass.getField("areaOfHoles") != null) {
            areaOfOpenings = (DoubleProperty) getField.get("areaOfHoles", null);
        } else {
            areaOfOpenings = (DoubleProperty) getField.get("areaOfOpenings", null);
        }

        if (areaOfOpenings == null) {
            areaOfOpenings = new DoubleProperty(this);
        }
        if (objectStreamClass.getField("perimeterOfHoles") != null) {
            perimeterOfOpenings = (DoubleProperty) getField.get("perimeterOfHoles", null);
        } else {
            perimeterOfOpenings = (DoubleProperty) getField.get("perimeterOfOpenings", null);
        }
        if (perimeterOfOpenings == null) {
            perimeterOfOpenings = new DoubleProperty(this);
        }
        // When areaWithoutHoles is present, it supplies grossArea. This follows the same order as
        // the two opening properties: alternative name first, then the current name, then a new
        // property.
        if (objectStreamClass.getField("areaWithoutHoles") != null) {
            grossArea = (DoubleProperty) getField.get("areaWithoutHoles", null);
        } else {
            grossArea = (DoubleProperty) getField.get("grossArea", null);
        }
        if (grossArea == null) {
            grossArea = new DoubleProperty(this);
        }

        // A volume field in the stream moves its value and status into the inherited volume
        // property.
        if (objectStreamClass.getField("volume") != null) {
            final DoubleProperty dp = (DoubleProperty) getField.get("volume", null);
            getVolumeProperty().setValue(dp.getDoubleValue());
            getVolumeProperty().setStatus(dp.getStatus());
        }

        // When the inherited readRenamedFields returns true, a bottom elevation with status 3 or 4
        // is cleared with removeValue. Other statuses keep their value.
        if (readRenamedFields(getField)) {
            final int status = getBottomElevationProperty().getStatus();
            if (status == 3 || status == 4) {
                getBottomElevationProperty().removeValue();
            }
        }

        // Runs after all the replacements above, so newly created properties also get their
        // quantity types, which the constructor would normally set.
        initQuantityTypes();
    }

    public final DoubleProperty getThicknessProperty()
    {
        return thickness;
    }

    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    public final DoubleProperty getBottomAreaProperty()
    {
        return bottomArea;
    }

    public final DoubleProperty getPerimeterProperty()
    {
        return perimeter;
    }

    public final DoubleProperty getPerimeterTotalProperty()
    {
        return perimeterTotal;
    }

    public final DoubleProperty getAreaOfOpeningsProperty()
    {
        return areaOfOpenings;
    }

    public final DoubleProperty getPerimeterOfOpeningsProperty()
    {
        return perimeterOfOpenings;
    }

    public final DoubleProperty getGrossAreaProperty()
    {
        return grossArea;
    }
}
