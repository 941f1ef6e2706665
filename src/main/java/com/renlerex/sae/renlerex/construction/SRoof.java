/*
 * Roof component that computes area, gross area, perimeter and thickness, and also carries an
 * angle quantity that gets no calculator here. setCalculators attaches shared static calculators:
 * area uses RoofAreaCalculator, gross area and perimeter delegate to QtoUtils, and thickness uses
 * the private fallback chain. readObject reads fields by name, so streams that carry a volume
 * field or lack grossArea still load. It then reapplies the quantity types, as the constructor
 * does.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RoofAreaCalculator;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

@ExtensionInterface
public class SRoof extends SElement
{
    private static final long serialVersionUID = -7375873081634042200L;

    private static final IDoubleCalculator roofAreaCalculator = new RoofAreaCalculator();

    private static final IDoubleCalculator perimeterCalculator = component -> QtoUtils.getPerimeter((SRoof) component);

    private static final IDoubleCalculator thicknessCalculator = component -> ((SRoof) component).getThickness();

    private static final IDoubleCalculator grossAreaCalculator = component -> QtoUtils.getArea((SRoof) component);

    private DoubleProperty area = new DoubleProperty(this);

    private DoubleProperty grossArea = new DoubleProperty(this);

    private DoubleProperty angle = new DoubleProperty(this);

    private DoubleProperty perimeter = new DoubleProperty(this);

    private DoubleProperty thickness = new DoubleProperty(this);

    public SRoof()
    {
        initQuantityTypes();
    }

    /**
     * If no type is found for this entity class, the lookup is retried with SSlab as the entity
     * class.
     */
    @Override
    protected String getTypeFromPsetCommonReferenceProperty(Class<? extends SEntity> thisEntityClass)
    {
        String type = super.getTypeFromPsetCommonReferenceProperty(thisEntityClass);
        if (type == null) {
            type = super.getTypeFromPsetCommonReferenceProperty(SSlab.class);
        }
        return type;
    }

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        this.area.setDoubleCalculator(roofAreaCalculator);
        this.perimeter.setDoubleCalculator(perimeterCalculator);
        this.grossArea.setDoubleCalculator(grossAreaCalculator);
        this.thickness.setDoubleCalculator(thicknessCalculator);
    }

    /**
     * @return {@link Extrusion#getRouteProperty()} thickness if computed. If 0, then the thickness from material, and if this is 0, the vertical thickness of geometry.
     */
    private double getThickness()
    {
        double extrusionThickness = 0d;
        final Extrusion geometry = getGeometry(Extrusion.class);
        if (geometry != null) {
            // Thickness is the distance between the first and last points of the extrusion route's
            // outer curve. For example, endpoints 200 apart give 200. A curve with fewer than two
            // points leaves the value at 0.
            final Point[] curve = geometry.getRouteProperty().getOuterCurve();
            if (curve.length > 1) {
                extrusionThickness = curve[0].distance(curve[curve.length - 1]);
            }
        }

        if (extrusionThickness == 0) {
            extrusionThickness = QtoUtils.getThicknessFromMaterial(getMaterialProperty());
        }

        // Only an exact 0 triggers a fallback, so a negative value from an earlier step is
        // returned as it is.
        if (extrusionThickness == 0) {
            extrusionThickness = QtoUtils.getVerticalThickness(this);
        }

        return extrusionThickness;
    }

    private void initQuantityTypes()
    {
        this.area.setQuantityType(2);
        this.angle.setQuantityType(5);
        this.grossArea.setQuantityType(2);
        this.perimeter.setQuantityType(1);
        this.thickness.setQuantityType(1);
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Reads the stream by field name instead of using defaultReadObject, so that a volume
        // field, which this class does not declare, can still be consumed.
        final ObjectInputStream.GetField getField = in.readFields();
        angle = (DoubleProperty) getField.get("angle", null);
        area = (DoubleProperty) getField.get("area", null);
        perimeter = (DoubleProperty) getField.get("perimeter", null);
        thickness = (DoubleProperty) getField.get("thickness", null);

        final ObjectStreamClass objectStreamClass = getField.getObjectStreamClass();
        // The stream's class description is checked first. When it has a volume field, that
        // field's value and status are copied into the inherited volume property.
        if (objectStreamClass.getField("volume") != null) {
            final DoubleProperty dp = (DoubleProperty) getField.get("volume", null);
            getVolumeProperty().setValue(dp.getDoubleValue());
            getVolumeProperty().setStatus(dp.getStatus());
        }

        // A stream without grossArea gets a new property, so getGrossAreaProperty does not return
        // null after loading it.
        if (objectStreamClass.getField("grossArea") != null) {
            grossArea = (DoubleProperty) getField.get("grossArea", null);
        } else {
            grossArea = new DoubleProperty(this);
        }

        // The constructor does not run during deserialization, so the quantity types must be set
        // again here.
        initQuantityTypes();
    }

    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    public final DoubleProperty getGrossAreaProperty()
    {
        return grossArea;
    }

    public final DoubleProperty getAngleProperty()
    {
        return angle;
    }

    public final DoubleProperty getPerimeterProperty()
    {
        return perimeter;
    }

    public final DoubleProperty getThicknessProperty()
    {
        return thickness;
    }
}
