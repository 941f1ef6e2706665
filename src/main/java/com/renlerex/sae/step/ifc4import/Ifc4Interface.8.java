package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.units.AngleUnitConverter;
import com.renlerex.ifc.units.UnitConverter;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.step.ifc4.IFCBOOLEAN;
import com.renlerex.sae.step.ifc4.IFCCONVERSIONBASEDUNIT;
import com.renlerex.sae.step.ifc4.IFCCURVEMEASURESELECT;
import com.renlerex.sae.step.ifc4.IFCDIMENSIONALEXPONENTS;
import com.renlerex.sae.step.ifc4.IFCDIRECTION;
import com.renlerex.sae.step.ifc4.IFCELEMENT;
import com.renlerex.sae.step.ifc4.IFCINTEGER;
import com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCLOGICAL;
import com.renlerex.sae.step.ifc4.IFCMEASUREWITHUNIT;
import com.renlerex.sae.step.ifc4.IFCNAMEDUNIT;
import com.renlerex.sae.step.ifc4.IFCNORMALISEDRATIOMEASURE;
import com.renlerex.sae.step.ifc4.IFCOPENINGELEMENT;
import com.renlerex.sae.step.ifc4.IFCORIENTATIONEXPRESSION;
import com.renlerex.sae.step.ifc4.IFCPARAMETERVALUE;
import com.renlerex.sae.step.ifc4.IFCPOINTBYDISTANCEEXPRESSION;
import com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCPROJECT;
import com.renlerex.sae.step.ifc4.IFCRELFILLSELEMENT;
import com.renlerex.sae.step.ifc4.IFCSIPREFIX;
import com.renlerex.sae.step.ifc4.IFCSIUNIT;
import com.renlerex.sae.step.ifc4.IFCSIUNITNAME;
import com.renlerex.sae.step.ifc4.IFCUNIT;
import com.renlerex.sae.step.ifc4.IFCUNITASSIGNMENT;
import com.renlerex.sae.step.ifc4.IFCUNITENUM;
import com.renlerex.sae.step.ifc4.IFCVALUE;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ifc4Interface
    extends StepInterface
{
    private static final Logger logger = LoggerFactory.getLogger(Ifc4Interface.class);

    /**
     * These helpers receive this during field initialisation, so fields declared below them are
     * still unset at that moment.
     */
    final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);

    private final Ifc4PropertySetImporter entityHelper = new Ifc4PropertySetImporter(this);

    /**
     * Calls getProfileFactory() while the object is still being constructed.
     */
    final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());

    private boolean initialized = false;

    /**
     * Walks the basis curve as a polyline and returns the point at the given distance plus the
     * offsets; a null expression gives the origin.
     */
    private Point pointByDistance(IFCPOINTBYDISTANCEEXPRESSION e)
    {
        Point p = new Point();
        if (e != null) {
            Point[] points = getCurvePoints(e.getBasisCurve(), true);
            IFCCURVEMEASURESELECT distanceAlongAny = e.getDistanceAlong();
            double distanceAlong = 0.0;
            if (distanceAlongAny instanceof IFCLENGTHMEASURE) {
                IFCLENGTHMEASURE measure = (IFCLENGTHMEASURE) distanceAlongAny;
                distanceAlong = lengthValue(measure);
            } else if (distanceAlongAny instanceof IFCPARAMETERVALUE) {
                IFCPARAMETERVALUE parameter = (IFCPARAMETERVALUE) distanceAlongAny;
                double totalLength = 0;
                for (int i = 1; i < points.length; ++i) {
                    totalLength += points[i - 1].distance(points[i]);
                }
                // A parameter value scales the polyline length, so 0.5 on a curve 10 long gives a
                // distance of 5.
                distanceAlong = totalLength * parameter.getValue();
            }

            double offsetLateral = lengthValue(e.getOffsetLateral());
            double offsetLongitudinal = lengthValue(e.getOffsetLongitudinal());
            double offsetVertical = lengthValue(e.getOffsetVertical());

            double cumulativeDistance = 0.0;
            for (int i = 1; i < points.length; ++i) {
                Point p1 = points[i - 1];
                Point p2 = points[i];
                double length = p1.distance(p2);
                cumulativeDistance += length;
                // If distanceAlong is past the last point, the loop never breaks and p keeps its
                // initial coordinates before the offsets are added.
                if (cumulativeDistance >= distanceAlong) {
                    // Fraction from p1 toward p2: with a segment length of 4, a cumulative
                    // distance of 10 and distanceAlong 7, this gives 1 - 3/4 = 0.25.
                    p.interpolate(p1, p2, 1.0 - ((cumulativeDistance - distanceAlong) / length));
                    break;
                }
            }

            p.x += offsetLateral;
            p.x += offsetLongitudinal;
            p.z += offsetVertical;
        }
        return p;
    }

    /**
     * The lateral axis becomes x and the vertical axis becomes z; a null expression returns the
     * matrix as constructed.
     */
    private RotationMatrix orientation(IFCORIENTATIONEXPRESSION e)
    {
        RotationMatrix mat = new RotationMatrix();
        if (e != null) {
            Vector3d vx = new Vector3d();
            readDirectionRatios(e.getLateralAxisDirection(), vx);
            Vector3d vz = new Vector3d();
            readDirectionRatios(e.getVerticalAxisDirection(), vz);
            mat.setRotation(vx, vz);
        }
        return mat;
    }

    /**
     * A null list gives the origin; otherwise at least two entries are required, and a 2D list
     * gets z = 0.
     */
    Point lengthListToPoint(List<IFCLENGTHMEASURE> list)
    {
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        if (list != null) {
            x = lengthValue(list.get(0));
            y = lengthValue(list.get(1));
            if (list.size() > 2) {
                z = lengthValue(list.get(2));
            }
        }
        return new Point(x, y, z);
    }

    /**
     * Direction ratios are unitless, so they skip the length converter; every ratio must be a
     * REAL, and there must be at least two.
     */
    Point directionToPoint(IFCDIRECTION dir)
    {
        List<?> ratios = dir.getDirectionRatios();
        double x = ((REAL) ratios.get(0)).getValue();
        double y = ((REAL) ratios.get(1)).getValue();
        double z = 0.0;
        if (ratios.size() > 2) {
            z = ((REAL) ratios.get(2)).getValue();
        }
        return new Point(x, y, z);
    }

    double lengthOrDefault(IFCLENGTHMEASURE length, double defaultValue)
    {
        if (length != null) {
            return lengthValue(length);
        } else {
            return defaultValue;
        }
    }

    double lengthOrDefaultValue(IFCLENGTHMEASURE length, double defaultValue)
    {
        if (length != null) {
            return lengthValue(length);
        } else {
            return defaultValue;
        }
    }

    /**
     * A ratio is unitless, so it is returned without conversion.
     */
    static double normalisedRatioOrDefault(IFCNORMALISEDRATIOMEASURE ratio, double defaultValue)
    {
        if (ratio != null) {
            return ratio.getValue();
        } else {
            return defaultValue;
        }
    }

    double lengthValue(REAL length)
    {
        return length.getValue(lenghtUnitConverter);
    }

    double areaValue(REAL area)
    {
        return area.getValue(areaUnitConverter);
    }

    double volumeValue(REAL volume)
    {
        return volume.getValue(volumeUnitConverter);
    }

    /**
     * IFCLOGICAL is three-valued: any key other than T or F, and a null input, give null rather
     * than FALSE.
     */
    static Boolean toBoolean(IFCLOGICAL booleanOrUnknown)
    {
        if (booleanOrUnknown != null) {
            if (IFCLOGICAL.T.getKey().equals(booleanOrUnknown.getKey())) {
                return Boolean.TRUE;
            } else if (IFCLOGICAL.F.getKey().equals(booleanOrUnknown.getKey())) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    double toLength(Object lengthOrUndefined)
    {
        REAL length = null;
        // Any other type, or null, yields 0.0.
        if (lengthOrUndefined instanceof IFCPOSITIVELENGTHMEASURE) {
            length = (IFCPOSITIVELENGTHMEASURE) lengthOrUndefined;
        } else if (lengthOrUndefined instanceof REAL) {
            length = (REAL) lengthOrUndefined;
        }
        return length != null ? lengthValue(length) : 0.0;
    }

    double planeAngleValue(REAL angle)
    {
        return angle.getValue(planeAngleUnitConverter);
    }

    /**
     * Null or an unrecognised key means no prefix, so the multiplier is 1.0.
     */
    static double prefixMultiplier(IFCSIPREFIX prefix)
    {
        if (prefix == null) {
            return 1.0;
        }

        String enumKey = prefix.getKey();
        if (("MILLI").equals(enumKey)) {
            return 0.001;
        }
        if (("MICRO").equals(enumKey)) {
            return 0.000001;
        }
        if (("CENTI").equals(enumKey)) {
            return 0.01;
        }
        if (("DECI").equals(enumKey)) {
            return 0.1;
        }
        if (("DECA").equals(enumKey)) {
            return 10.0;
        }
        if (("HECTO").equals(enumKey)) {
            return 100.0;
        }
        if (("KILO").equals(enumKey)) {
            return 1000.0;
        }
        if (("MEGA").equals(enumKey)) {
            return 1000000;
        }
        if (("GIGA").equals(enumKey)) {
            return 1000000000;
        }
        if (("TERA").equals(enumKey)) {
            return 1000000000000.0;
        }
        if (("PETA").equals(enumKey)) {
            return 1000000000000000.0;
        }
        if (("EXA").equals(enumKey)) {
            return 1000000000000000000.0;
        }
        if (("NANO").equals(enumKey)) {
            return 0.000000001;
        }
        if (("PICO").equals(enumKey)) {
            return 0.000000000001;
        }
        if (("FEMTO").equals(enumKey)) {
            return 0.000000000000001;
        }
        if (("ATTO").equals(enumKey)) {
            return 0.000000000000000001;
        }
        return 1.0;
    }

    private void initUnitConverters()
    {
        Iterator<?> iterator = stepModel.getEntitiesWithGUID().iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (obj instanceof IFCPROJECT) {
                IFCPROJECT project = (IFCPROJECT) obj;
                IFCUNITASSIGNMENT units = project.getUnitsInContext();
                if (units == null) {
                    logger.warn("No unit assignments");
                    // Returning here leaves every converter as it was before this call.
                    return;
                }
                Iterator<IFCUNIT> itUnits = units.getUnits().iterator();
                while (itUnits.hasNext()) {
                    Object to = itUnits.next();
                    if (to instanceof IFCNAMEDUNIT) {
                        IFCNAMEDUNIT unitAXAML = (IFCNAMEDUNIT) to;
                        double multiplier = 1.0;
                        // Reset for every unit, so one unit's exponent never carries over to the
                        // next.
                        double dimensionalExponent = 1;
                        if (unitAXAML instanceof IFCSIUNIT) {
                            IFCSIUNIT siUnit = (IFCSIUNIT) unitAXAML;
                            if (siUnit.getUnitType() == IFCUNITENUM.SOLIDANGLEUNIT) {
                                // Any SI name other than RADIAN is taken as degrees.
                                solidAngleUnitConverter = (siUnit.getName() == IFCSIUNITNAME.RADIAN) ? AngleUnitConverter.RADIANS
                                    : AngleUnitConverter.DEGREES;
                            } else if (siUnit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                                planeAngleUnitConverter = (siUnit.getName() == IFCSIUNITNAME.RADIAN) ? AngleUnitConverter.RADIANS
                                    : AngleUnitConverter.DEGREES;
                            } else {
                                multiplier = prefixMultiplier(siUnit.getPrefix());
                                if (siUnit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                                    // The factor is 1 / (1000 * prefix), so MILLI gives 1 / (1000
                                    // * 0.001) = 1 and plain metres give 0.001.
                                    lenghtUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (1000.0 * multiplier), 0.0, "");
                                } else if (siUnit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                                    // Area uses the prefix squared without the 1000, so square
                                    // metres give 1 and square millimetres give 1 / 0.000001 =
                                    // 1000000.
                                    areaUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (multiplier * multiplier), 0.0, "");
                                } else if (siUnit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                                    volumeUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (multiplier * multiplier * multiplier), 0.0, "");
                                }
                            }
                        }
                        // Check also for derived IFCConversionBasedUnits
                        if (unitAXAML instanceof IFCCONVERSIONBASEDUNIT) {
                            IFCCONVERSIONBASEDUNIT derivedUnit = (IFCCONVERSIONBASEDUNIT) unitAXAML;
                            IFCMEASUREWITHUNIT component = derivedUnit.getConversionFactor();
                            if (component.getUnitComponent() instanceof IFCSIUNIT) {
                                IFCSIUNIT siUnit = (IFCSIUNIT) component.getUnitComponent();
                                double derivedUnitMultiplier = 1.0;
                                if (component.getValueComponent() instanceof REAL) {
                                    derivedUnitMultiplier = ((REAL) component.getValueComponent())
                                        .getValue();
                                }
                                multiplier = prefixMultiplier(siUnit.getPrefix());
                                com.renlerex.sae.step.ifc4.IFCDIMENSIONALEXPONENTS dimExponents = derivedUnit
                                    .getDimensions();
                                if (dimExponents != null) {
                                    dimensionalExponent = dimExponents.getLengthExponent().getValue();
                                }
                                // Only the length exponent raises the prefix, also for area,
                                // volume and angle units, so a unit with exponent 2 and prefix
                                // CENTI gives 0.01^2 = 0.0001.
                                double few = Math.pow(multiplier, dimensionalExponent);
                                if (derivedUnit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                                    // For a foot defined as 0.3048 METRE with exponent 1, the
                                    // factor is 1 / (0.3048 * 1000 * 1), about 0.00328.
                                    lenghtUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * 1000.0 * few), 0.0, "");
                                } else if (derivedUnit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                                    areaUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * few), 0.0, "");
                                } else if (derivedUnit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                                    volumeUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * few), 0.0, "");
                                } else if (derivedUnit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                                    // For a degree defined as about 0.01745 RADIAN, the factor is
                                    // 1 / 0.01745, about 57.3.
                                    planeAngleUnitConverter = new com.renlerex.sae.step.StepUnitConverter(
                                        1.0 / (derivedUnitMultiplier * few), 0.0, "");
                                }
                            }
                        }
                    }
                }
                // Only the first IFCPROJECT found is read, and within it a later unit of the same
                // type overrides an earlier one.
                break;
            }
        }
    }

    /**
     * Returns null for a null unit, a unit that is not a plane angle, or a conversion-based unit
     * without an SI unit component.
     */
    static UnitConverter planeAngleConverter(IFCNAMEDUNIT unit)
    {
        if (unit == null || unit.getUnitType() != IFCUNITENUM.PLANEANGLEUNIT) {
            return null;
        }

        if (unit instanceof IFCSIUNIT) {
            IFCSIUNIT siUnit = (IFCSIUNIT) unit;
            return (siUnit.getName() == IFCSIUNITNAME.RADIAN) ? AngleUnitConverter.RADIANS
                : AngleUnitConverter.DEGREES;
        } else if (unit instanceof IFCCONVERSIONBASEDUNIT) {
            IFCCONVERSIONBASEDUNIT derivedUnit = (IFCCONVERSIONBASEDUNIT) unit;
            IFCMEASUREWITHUNIT component = derivedUnit.getConversionFactor();
            if (component != null
                && component.getUnitComponent() instanceof IFCSIUNIT) {
                IFCSIUNIT siUnit = (IFCSIUNIT) component.getUnitComponent();
                double derivedUnitMultiplier = 1.0;
                if (component.getValueComponent() instanceof REAL) {
                    derivedUnitMultiplier = ((REAL) component.getValueComponent()).getValue();
                }
                // Unlike the project-wide case, the prefix is not raised to any dimensional
                // exponent here.
                double multiplier = prefixMultiplier(siUnit.getPrefix());
                return new com.renlerex.sae.step.StepUnitConverter(
                    1.0 / (derivedUnitMultiplier * multiplier), 0.0, "");
            }
        }
        return null;
    }
    
    /**
     * Returns null for a null unit, a unit that is not a length, or a conversion-based unit
     * without an SI unit component; otherwise the factors match the length branches of
     * initUnitConverters.
     */
    static UnitConverter lengthConverter(IFCNAMEDUNIT unit)
    {
        if (unit == null || unit.getUnitType() != IFCUNITENUM.LENGTHUNIT) {
            return null;
        }

        if (unit instanceof IFCSIUNIT) {
            IFCSIUNIT siUnit = (IFCSIUNIT) unit;
            double multiplier = prefixMultiplier(siUnit.getPrefix());
            return new com.renlerex.sae.step.StepUnitConverter(1.0 / (1000.0 * multiplier), 0.0,
                    "");
        } else if (unit instanceof IFCCONVERSIONBASEDUNIT) {
            IFCCONVERSIONBASEDUNIT derivedUnit = (IFCCONVERSIONBASEDUNIT) unit;
            IFCMEASUREWITHUNIT component = derivedUnit.getConversionFactor();
            if (component != null
                && component.getUnitComponent() instanceof IFCSIUNIT) {
                IFCSIUNIT siUnit = (IFCSIUNIT) component.getUnitComponent();
                double derivedUnitMultiplier = 1.0;
                if (component.getValueComponent() instanceof REAL) {
                    derivedUnitMultiplier = ((REAL) component.getValueComponent()).getValue();
                }
                double dimensionalExponent = 1.0;
                double multiplier = prefixMultiplier(siUnit.getPrefix());
                IFCDIMENSIONALEXPONENTS dimExponents = derivedUnit.getDimensions();
                if (dimExponents != null) {
                    dimensionalExponent = dimExponents.getLengthExponent().getValue();
                }
                double few = Math.pow(multiplier, dimensionalExponent);
                return new com.renlerex.sae.step.StepUnitConverter(
                    1.0 / (derivedUnitMultiplier * 1000.0 * few), 0.0, "");
            }
        }
        return null;
    }
    
    protected static String convertLabelToString(STRING label)
    {
        if (label != null) {
            return label.getValue();
        } else {
            return null;
        }
    }

    /**
     * A null value gives an empty result silently; any non-boolean value also gives an empty
     * result but is logged.
     */
    protected Optional<Boolean> getBooleanTypeSafeValue(IFCVALUE value)
    {
        if (value instanceof IFCBOOLEAN) {
            IFCBOOLEAN ifcBoolean = (IFCBOOLEAN) value;
            return Optional
                .of(ifcBoolean.getBooleanValue() ? Boolean.TRUE : Boolean.FALSE);
        }
        if (value != null) {
            logger.error("Boolean property value is instanceof {}", value.getClass());
        }
        return Optional.empty();
    }

    protected static Integer convertInteger(IFCINTEGER integer)
    {
        if (integer != null) {
            return Integer.valueOf(integer.getValue());
        } else {
            return null;
        }
    }

    /**
     * STRING values are returned directly; every other non-null value is rendered by the property
     * set importer.
     */
    protected String getStringTypeSafeValue(IFCVALUE value)
    {
        if (value instanceof STRING) {
            STRING stringValue = (STRING) value;
            return stringValue.getStringValue();
        } 
        if (value != null) {
            return entityHelper.convertToString(value);
        }
        return null;
    }

    public com.renlerex.sae.renlerex.SEntity importIfcObject
        (String ifcEntityId, Class<? extends com.renlerex.sae.renlerex.SEntity> returnClass,
        Class<?> componentsClass)
    {
        // The entity is created before its coordinate system is applied, because
        // importIfcCoordinateSystem writes into this instance.
        com.renlerex.sae.renlerex.SEntity entity =
            getComponentInstance(returnClass, componentsClass, ifcEntityId);

        importIfcCoordinateSystem(ifcEntityId, entity);

        return entity;
    }

    /**
     * Only the first fills-voids relation is used; with no relation or no opening element the
     * result is null.
     */
    SOpening findOpening(IFCELEMENT element)
    {
        SOpening opening = null;
        List<IFCRELFILLSELEMENT> fillRels = element.getFillsVoids();
        if (!fillRels.isEmpty()) {
            IFCRELFILLSELEMENT fillRelation = fillRels.get(0);
            IFCOPENINGELEMENT openingIfc = fillRelation.getRelatingOpeningElement();
            if (openingIfc != null) {
                // The cast requires the object stored under that GUID to be an SOpening.
                opening = (SOpening) getModel().getImportedObjectByGuid(guidOf(openingIfc));
            }
        }
        return opening;
    }
}
