/*
 * Site product holding elevation, perimeter and area quantities, latitude and longitude, an
 * address and several strings, and implementing the Site API on top of them. Field initializers
 * create the properties. readObject replaces any object or string property that the stream lacks
 * and then reapplies the quantity types. The API getters convert the stored values: elevation
 * passes through Converter.MM_TO_M, and angle measures become GeographicCoordinateImpl.AngleImpl
 * wrapped in an Optional. createDisplayName prefers the label and otherwise builds a name from the
 * class name and the index.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.api.impl.model.GeographicCoordinateImpl;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SAddress;
import com.renlerex.smc.api.model.GeographicCoordinate;
import com.renlerex.smc.api.model.Site;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Optional;

import javax.annotation.Nullable;

@ExtensionInterface
public class SSite extends SProduct implements Site
{
    private static final long serialVersionUID = 2379300591719687967L;

    private DoubleProperty elevation = new DoubleProperty(this, 0d, 1);

    private DoubleProperty perimeter = new DoubleProperty(this, 0d, 1);

    private DoubleProperty area = new DoubleProperty(this, 0d, 2);

    private ObjectProperty<SAngleMeasure> latitude = new ObjectProperty<>(this);

    private ObjectProperty<SAngleMeasure> longitude = new ObjectProperty<>(this);

    private ObjectProperty<SAddress> address = new ObjectProperty<>(this);

    private StringProperty number = new StringProperty(this);

    private StringProperty longName = new StringProperty(this);

    private StringProperty compositionType = new StringProperty(this);

    /**
     * Only delegates to the superclass, so this class attaches no calculator to any of the site
     * quantities.
     */
    @Override
    public void setCalculators()
    {
        super.setCalculators();
    }

    /**
     * Only the six object and string properties are checked for null. Elevation, perimeter and
     * area are used directly, so the stream must supply them.
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        if (latitude == null) {
            latitude = new ObjectProperty<>(this);
        }

        if (longitude == null) {
            longitude = new ObjectProperty<>(this);
        }

        if (address == null) {
            address = new ObjectProperty<>(this);
        }

        if (number == null) {
            number = new StringProperty(this);
        }

        // Unlike the other string properties, a missing longName is created with an explicit
        // empty-string value.
        if (longName == null) {
            longName = new StringProperty(this, "");
        }

        if (compositionType == null) {
            compositionType = new StringProperty(this);
        }

        // Field initializers do not run during deserialization, so the quantity types of the three
        // double properties are set here.
        this.elevation.setQuantityType(1);
        this.perimeter.setQuantityType(1);
        this.area.setQuantityType(2);
    }

    @Override
    public String createDisplayName(boolean includeSubModelIndicator)
    {
        final String label = getLabel();

        String subModelIndicator = "";
        if (includeSubModelIndicator) {
            subModelIndicator = getSubModelIndicator();
        }

        // A label counts only if it is non-null, non-empty and not the literal "Undefined". For
        // example, label North with the indicator requested becomes the indicator followed by
        // North. Otherwise the name is the localized class name, a dot and the index value, such
        // as Site.4. The indicator is empty unless it is requested.
        if (label != null && label.length() > 0 && !"Undefined".equals(label)) {
            return subModelIndicator + getLabel();
        }

        // An undefined site.
        return subModelIndicator + getLocalizedClassName() + "." + getIndex().getValue();
    }

    public final DoubleProperty getElevationProperty()
    {
        return elevation;
    }

    public final DoubleProperty getPerimeterProperty()
    {
        return perimeter;
    }

    public final DoubleProperty getAreaProperty()
    {
        return area;
    }

    public final ObjectProperty<SAngleMeasure> getLatitudeProperty()
    {
        return latitude;
    }

    public final ObjectProperty<SAngleMeasure> getLongitudeProperty()
    {
        return longitude;
    }

    public final ObjectProperty<SAddress> getAddressProperty()
    {
        return address;
    }

    public final StringProperty getNumberProperty()
    {
        return number;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP")
    public final StringProperty getLongNameProperty()
    {
        return longName;
    }

    public final StringProperty getCompositionTypeProperty()
    {
        return compositionType;
    }

    /**
     * Returns the stored elevation converted with Converter.MM_TO_M, not the raw property value.
     */
    public double getElevation()
    {
        return Converter.MM_TO_M.convert(getElevationProperty().getDoubleValue());
    }

    /**
     * Empty when no latitude measure is stored. Otherwise a new angle object is built on each
     * call.
     */
    public Optional<GeographicCoordinate.Angle> getLatitude()
    {
        return Optional.ofNullable(getLatitudeAngle());
    }

    public Optional<GeographicCoordinate.Angle> getLongitude()
    {
        return Optional.ofNullable(getLongitudeAngle());
    }

    /**
     * Copies degrees, minutes, seconds and millionths of a second one by one into the API angle
     * type. It returns null when the property has no value, and getLatitude turns that null into
     * an empty Optional.
     */
    @Nullable
    private GeographicCoordinate.Angle getLatitudeAngle()
    {
        final SAngleMeasure angle = getLatitudeProperty().getValue();
        if (angle != null) {
            return new GeographicCoordinateImpl.AngleImpl(angle.getDegrees(),
                                                          angle.getMinutes(),
                                                          angle.getSeconds(),
                                                          angle.getMillionthSecond());
        }
        return null;
    }

    /**
     * Same conversion as the latitude helper, applied to the longitude property.
     */
    @Nullable
    private GeographicCoordinate.Angle getLongitudeAngle()
    {
        final SAngleMeasure angle = getLongitudeProperty().getValue();
        if (angle != null) {
            return new GeographicCoordinateImpl.AngleImpl(angle.getDegrees(),
                                                          angle.getMinutes(),
                                                          angle.getSeconds(),
                                                          angle.getMillionthSecond());
        }
        return null;
    }
}
