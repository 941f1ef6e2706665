/*
 * Converts IFC2x data read from a STEP model into PropertySet objects attached to imported types,
 * entities and materials. Each package-level entry point finds its target, either by GUID through
 * the model or through resolveType, and builds a PropertySet with source "IFC". It fills the set
 * by walking property, quantity and attribute data, then attaches the set returned by
 * getCachedPropertySet rather than the one it built. ValueConverter objects, which the constructor
 * registers in a class-keyed table, turn values into Java strings, numbers, dates or vectors;
 * getValueConverter picks one by runtime class. Nested names are flattened into dotted keys such
 * as Parent.Child.
 */
package com.renlerex.sae.step;

import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.ifc.ifc.EXPRESS_SIMPLE;
import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.NUMBER;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DateProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.step.ifc2x.IFCACTORROLE;
import com.renlerex.sae.step.ifc2x.IFCACTORROLE_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCADDRESS;
import com.renlerex.sae.step.ifc2x.IFCADDRESSTYPEENUM;
import com.renlerex.sae.step.ifc2x.IFCADDRESS_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCAMOUNTOFSUBSTANCEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCAPPLICATION;
import com.renlerex.sae.step.ifc2x.IFCAREAMEASURE;
import com.renlerex.sae.step.ifc2x.IFCBOOLEAN;
import com.renlerex.sae.step.ifc2x.IFCCALENDARDATE;
import com.renlerex.sae.step.ifc2x.IFCCHANGEACTIONENUM;
import com.renlerex.sae.step.ifc2x.IFCCOMPLEXNUMBER;
import com.renlerex.sae.step.ifc2x.IFCCOMPLEXNUMBER_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCCOMPLEXPROPERTY;
import com.renlerex.sae.step.ifc2x.IFCCONTEXTDEPENDENTMEASURE;
import com.renlerex.sae.step.ifc2x.IFCCONVERSIONBASEDUNIT;
import com.renlerex.sae.step.ifc2x.IFCCOUNTMEASURE;
import com.renlerex.sae.step.ifc2x.IFCCURRENCYENUM;
import com.renlerex.sae.step.ifc2x.IFCDERIVEDMEASUREVALUE;
import com.renlerex.sae.step.ifc2x.IFCDERIVEDUNIT;
import com.renlerex.sae.step.ifc2x.IFCDERIVEDUNITELEMENT;
import com.renlerex.sae.step.ifc2x.IFCDERIVEDUNITELEMENT_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCDERIVEDUNITENUM;
import com.renlerex.sae.step.ifc2x.IFCDESCRIPTIVEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCDOOR;
import com.renlerex.sae.step.ifc2x.IFCDOORLININGPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCDOORPANELPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCELECTRICCURRENTMEASURE;
import com.renlerex.sae.step.ifc2x.IFCELEMENT;
import com.renlerex.sae.step.ifc2x.IFCELEMENTQUANTITY;
import com.renlerex.sae.step.ifc2x.IFCEXTENDEDMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCFUELPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCGENERALMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCHYGROSCOPICMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCIDENTIFIER;
import com.renlerex.sae.step.ifc2x.IFCINTEGER;
import com.renlerex.sae.step.ifc2x.IFCLABEL;
import com.renlerex.sae.step.ifc2x.IFCLABEL_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc2x.IFCLOGICAL;
import com.renlerex.sae.step.ifc2x.IFCLUMINOUSINTENSITYMEASURE;
import com.renlerex.sae.step.ifc2x.IFCMASSMEASURE;
import com.renlerex.sae.step.ifc2x.IFCMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCMEASUREWITHUNIT;
import com.renlerex.sae.step.ifc2x.IFCMECHANICALCONCRETEMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCMECHANICALMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCMECHANICALSTEELMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCMONETARYUNIT;
import com.renlerex.sae.step.ifc2x.IFCNAMEDUNIT;
import com.renlerex.sae.step.ifc2x.IFCNORMALISEDRATIOMEASURE;
import com.renlerex.sae.step.ifc2x.IFCNUMERICMEASURE;
import com.renlerex.sae.step.ifc2x.IFCOBJECT;
import com.renlerex.sae.step.ifc2x.IFCOBJECTREFERENCESELECT;
import com.renlerex.sae.step.ifc2x.IFCOBJECT_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCOPTICALMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCORGANIZATION;
import com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc2x.IFCPARAMETERVALUE;
import com.renlerex.sae.step.ifc2x.IFCPERSON;
import com.renlerex.sae.step.ifc2x.IFCPERSONANDORGANIZATION;
import com.renlerex.sae.step.ifc2x.IFCPHYSICALCOMPLEXQUANTITY;
import com.renlerex.sae.step.ifc2x.IFCPHYSICALQUANTITY;
import com.renlerex.sae.step.ifc2x.IFCPHYSICALQUANTITY_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCPHYSICALSIMPLEQUANTITY;
import com.renlerex.sae.step.ifc2x.IFCPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc2x.IFCPOSITIVEPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCPOSITIVERATIOMEASURE;
import com.renlerex.sae.step.ifc2x.IFCPOSTALADDRESS;
import com.renlerex.sae.step.ifc2x.IFCPRODUCTSOFCOMBUSTIONPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCPROPERTY;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYBOUNDEDVALUE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYENUMERATEDVALUE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYLISTVALUE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYREFERENCEVALUE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYSET;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYSETDEFINITION;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYSETDEFINITION_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYSINGLEVALUE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYTABLEVALUE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCQUANTITYAREA;
import com.renlerex.sae.step.ifc2x.IFCQUANTITYCOUNT;
import com.renlerex.sae.step.ifc2x.IFCQUANTITYLENGTH;
import com.renlerex.sae.step.ifc2x.IFCQUANTITYTIME;
import com.renlerex.sae.step.ifc2x.IFCQUANTITYVOLUME;
import com.renlerex.sae.step.ifc2x.IFCQUANTITYWEIGHT;
import com.renlerex.sae.step.ifc2x.IFCRATIOMEASURE;
import com.renlerex.sae.step.ifc2x.IFCREAL;
import com.renlerex.sae.step.ifc2x.IFCREINFORCINGBAR;
import com.renlerex.sae.step.ifc2x.IFCREINFORCINGMESH;
import com.renlerex.sae.step.ifc2x.IFCRELDEFINESBYPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCROLEENUM;
import com.renlerex.sae.step.ifc2x.IFCROOT;
import com.renlerex.sae.step.ifc2x.IFCSIMPLEPROPERTY;
import com.renlerex.sae.step.ifc2x.IFCSIPREFIX;
import com.renlerex.sae.step.ifc2x.IFCSIUNIT;
import com.renlerex.sae.step.ifc2x.IFCSIUNITNAME;
import com.renlerex.sae.step.ifc2x.IFCSOLIDANGLEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCSTATEENUM;
import com.renlerex.sae.step.ifc2x.IFCTELECOMADDRESS;
import com.renlerex.sae.step.ifc2x.IFCTENDON;
import com.renlerex.sae.step.ifc2x.IFCTEXT;
import com.renlerex.sae.step.ifc2x.IFCTHERMALMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCTHERMODYNAMICTEMPERATUREMEASURE;
import com.renlerex.sae.step.ifc2x.IFCTIMEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCTIMESTAMP;
import com.renlerex.sae.step.ifc2x.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc2x.IFCUNITASSIGNMENT;
import com.renlerex.sae.step.ifc2x.IFCUNITENUM;
import com.renlerex.sae.step.ifc2x.IFCUNIT_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCVALUE;
import com.renlerex.sae.step.ifc2x.IFCVALUE_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCVOLUMEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCWATERPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCWINDOW;
import com.renlerex.sae.step.ifc2x.IFCWINDOWLININGPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCWINDOWPANELPROPERTIES;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ifc2xPropertySetUtils extends IfcPropertySetUtils
{
    /**
     * Receives the errors reported by getValueConverter, getImportedObjects and addProperty when a
     * value class, vector element or property type cannot be handled.
     */
    private static final Logger logger = LoggerFactory.getLogger(Ifc2xPropertySetUtils.class);

    /**
     * Provides unit scaling (toLength, toArea, toVolume, toPlaneAngle), the model used for GUID
     * lookups, type resolution, and the predicate that decides which property set names are
     * skipped. The converters below read it only when convert runs, which is after the constructor
     * has assigned it.
     */
    private final Ifc2xInterface ifc2xInterface;

    /**
     * Shared by IFCIDENTIFIER, IFCTEXT, IFCLABEL and IFCDESCRIPTIVEMEASURE. It treats every value
     * it receives as a STRING and returns its raw text, and it passes null through so that absent
     * attributes stay absent.
     */
    private final ValueConverter stringConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ((STRING) value).getStringValue();
        }
    };

    /**
     * Returns the raw number of any REAL with no model scaling, so time, temperature, mass and
     * similar measures keep the numbers found in the file. ratioConverter and
     * conversionBasedUnitConverter also use it on inner REAL values.
     */
    private final ValueConverter doubleConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ((REAL) value).getValue();
        }
    };

    /**
     * Maps an IFCBOOLEAN to its Java boolean for a BooleanProperty and passes null through
     * unchanged.
     */
    private final ValueConverter booleanConverter = new ValueConverter(BooleanProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ((IFCBOOLEAN) value).getBooleanValue();
        }
    };

    /**
     * Casts to IFCINTEGER specifically, so it is registered only under that class. Count and
     * numeric measures go through numericConverter instead.
     */
    private final ValueConverter integerConverter = new ValueConverter(IntegerProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ((IFCINTEGER) value).getValue();
        }
    };

    /**
     * Keeps an IFCLOGICAL as the text from getStringValue, stored in a StringProperty, rather than
     * mapping it to a Boolean as booleanConverter does for IFCBOOLEAN.
     */
    private final ValueConverter logicalConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ((IFCLOGICAL) value).getStringValue();
        }
    };

    /**
     * Passes a REAL through ifc2xInterface.toLength, so the stored number is whatever toLength
     * makes of the raw file value. finishProperty then tags the DoubleProperty with quantity type
     * 1, the same code setOverallDimensions passes when it creates width and height properties.
     */
    private final ValueConverter lengthConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ifc2xInterface.toLength((REAL) value);
        }

        @Override
        public void finishProperty(Property<?> property)
        {
            // The instanceof check makes the hook ignore any property that is not a DoubleProperty
            // instead of failing a cast.
            if (property instanceof DoubleProperty)
            {
                ((DoubleProperty) property).setQuantityType(1);
            }
        }
    };

    /**
     * Follows the lengthConverter pattern but scales through toArea and tags the property with
     * quantity type 2.
     */
    private final ValueConverter areaConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ifc2xInterface.toArea((REAL) value);
        }

        @Override
        public void finishProperty(Property<?> property)
        {
            if (property instanceof DoubleProperty)
            {
                ((DoubleProperty) property).setQuantityType(2);
            }
        }
    };

    /**
     * Follows the lengthConverter pattern but scales through toVolume and tags the property with
     * quantity type 3.
     */
    private final ValueConverter volumeConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ifc2xInterface.toVolume((REAL) value);
        }

        @Override
        public void finishProperty(Property<?> property)
        {
            if (property instanceof DoubleProperty)
            {
                ((DoubleProperty) property).setQuantityType(3);
            }
        }
    };

    /**
     * Unwraps the REAL held by an IFCPOSITIVELENGTHMEASURE and hands it to lengthConverter.
     * Positive lengths therefore get the same toLength scaling and the same quantity type 1 as
     * plain IFCLENGTHMEASURE values.
     */
    private final ValueConverter positiveLengthConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            return lengthConverter.convert(((IFCPOSITIVELENGTHMEASURE) value).getValue());
        }

        @Override
        public void finishProperty(Property<?> property)
        {
            if (property instanceof DoubleProperty)
            {
                ((DoubleProperty) property).setQuantityType(1);
            }
        }
    };

    /**
     * Registered for both IFCNUMERICMEASURE and IFCCOUNTMEASURE. No scaling is applied, and
     * because this converter has no finishProperty override it sets no quantity type.
     */
    private final ValueConverter numericConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            // We don't know at this point if the underlying type is INTEGER or REAL so we return a
            // double.
            return ((NUMBER) value).getValue();
        }
    };

    /**
     * Scales a REAL through toPlaneAngle and tags the resulting DoubleProperty with quantity type
     * 5. positivePlaneAngleConverter delegates to it.
     */
    private final ValueConverter planeAngleConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            return ifc2xInterface.toPlaneAngle((REAL) value);
        }

        @Override
        public void finishProperty(Property<?> property)
        {
            if (property instanceof DoubleProperty)
            {
                ((DoubleProperty) property).setQuantityType(5);
            }
        }
    };

    /**
     * Unwraps the inner REAL of an IFCPOSITIVEPLANEANGLEMEASURE and delegates to
     * planeAngleConverter. Positive angles therefore get the same toPlaneAngle scaling and
     * quantity type 5 as plain plane angles.
     */
    private final ValueConverter positivePlaneAngleConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            return planeAngleConverter.convert(((IFCPOSITIVEPLANEANGLEMEASURE) value).getValue());
        }

        @Override
        public void finishProperty(Property<?> property)
        {
            if (property instanceof DoubleProperty)
            {
                ((DoubleProperty) property).setQuantityType(5);
            }
        }
    };

    /**
     * Registered for positive and normalised ratio measures. It unwraps their inner REAL and
     * returns it unscaled through doubleConverter. Any other input, null included, yields null;
     * plain IFCRATIOMEASURE skips this converter and is mapped straight to doubleConverter in the
     * constructor.
     */
    private final ValueConverter ratioConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCPOSITIVERATIOMEASURE)
            {
                return doubleConverter.convert(((IFCPOSITIVERATIOMEASURE) value).getValue());
            }
            else if (value instanceof IFCNORMALISEDRATIOMEASURE)
            {
                return doubleConverter.convert(((IFCNORMALISEDRATIOMEASURE) value).getValue());
            }
            else
            {
                return null;
            }
        }
    };

    /**
     * Converts an IFCVALUE_VECTOR entry by entry through convertValue, so each entry uses the
     * converter registered for its own class. Entries that are not IFCVALUE (null included), and
     * entries that convert to null, are dropped. Lengths 2.0 and 3.0 give a two-element Vector,
     * while a list whose only convertible entry is the label A gives the String A.
     */
    private final ValueConverter listValueConverter = new ValueConverter(ObjectProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value == null)
            {
                return null;
            }
            IFCVALUE_VECTOR ifcValueVector = (IFCVALUE_VECTOR) value;
            // The capacity is sized for the whole input, though dropped entries can leave the
            // result shorter.
            Vector<Object> valueList = new Vector<>(ifcValueVector.size());
            for (Object rawValue : ifcValueVector)
            {
                if (rawValue instanceof IFCVALUE)
                {
                    IFCVALUE ifcValue = (IFCVALUE) rawValue;
                    Object convertedValue = convertValue(ifcValue);
                    if (convertedValue != null)
                    {
                        valueList.add(convertedValue);
                    }
                }
            }
            if (valueList.size() == 0)
            {
                return null;
            }
            // A single survivor is returned unwrapped, so a one-entry list and a plain single
            // value end up as the same kind of object; no survivors gives null rather than an
            // empty Vector.
            if (valueList.size() == 1)
            {
                return valueList.get(0);
            }
            return valueList;
        }
    };

    /**
     * Reads the defining and defined columns of an IFCPROPERTYTABLEVALUE and pairs them row by
     * row. Each row becomes a four-element Vector: converted defining value, its class simple
     * name, converted defined value, its class simple name. Only the shorter column's length
     * counts, so 3 defining and 2 defined values give 2 rows and the third defining value is
     * ignored.
     */
    private final ValueConverter tableValueConverter = new ValueConverter(ObjectProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (!(value instanceof IFCPROPERTYTABLEVALUE))
            {
                return null;
            }
            IFCPROPERTYTABLEVALUE tableValue = (IFCPROPERTYTABLEVALUE) value;

            List<?> definingValues = tableValue.getDefiningValues();
            // A null column is treated as empty, which makes numberOfPairs 0 and the final result
            // null.
            if (definingValues == null)
            {
                definingValues = List.of();
            }
            List<?> definedValues = tableValue.getDefinedValues();
            if (definedValues == null)
            {
                definedValues = List.of();
            }
            tableValue.getDefinedUnit();
            tableValue.getDefiningUnit();

            int numberOfPairs = Math.min(definedValues.size(), definingValues.size());
            List<Vector<Object>> valueList = new Vector<>(numberOfPairs);
            for (int i = 0; i < numberOfPairs; ++i)
            {
                Object definingValue = definingValues.get(i);
                // A cell that is not an IFCVALUE becomes null. convertValue returns null for it
                // and its type slot is null too, so every row still has exactly four slots.
                IFCVALUE definingIfcValue = definingValue instanceof IFCVALUE ? (IFCVALUE) definingValue : null;

                Object definedValue = definedValues.get(i);
                IFCVALUE definedIfcValue = definedValue instanceof IFCVALUE ? (IFCVALUE) definedValue : null;

                // The slot order is fixed: slots 0 and 1 describe the defining value, slots 2 and
                // 3 the defined value.
                Vector<Object> valuePair = new Vector<>();
                valuePair.add(convertValue(definingIfcValue));
                valuePair.add(definingIfcValue != null ? definingIfcValue.getClass().getSimpleName() : null);
                valuePair.add(convertValue(definedIfcValue));
                valuePair.add(definedIfcValue != null ? definedIfcValue.getClass().getSimpleName() : null);
                valueList.add(valuePair);
            }
            if (valueList.size() == 0)
            {
                return null;
            }
            // As in listValueConverter, a single row is returned unwrapped, so the caller receives
            // the four-element row Vector itself. Two or more rows give a Vector of row Vectors.
            if (valueList.size() == 1)
            {
                return valueList.get(0);
            }
            return valueList;
        }
    };

    /**
     * Serves IFCDERIVEDMEASUREVALUE and, through the fallback in getValueConverter, any subclass
     * without its own entry. It dispatches on the underlying EXPRESS type: a REAL keeps its value,
     * an INTEGER is widened (7 becomes 7.0), and anything else yields null. No unit scaling is
     * applied.
     */
    private final ValueConverter derivedMeasureConverter = new ValueConverter(DoubleProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof REAL)
            {
                return ((REAL) value).getValue();
            }
            if (value instanceof INTEGER)
            {
                return ((double) ((INTEGER) value).getValue());
            }
            return null;
        }
    };

    /**
     * Stores an enumeration as its key string. Besides its table entry under ENUMERATION, it is
     * passed explicitly for owner-history state, change action and address purpose.
     */
    private final ValueConverter enumerationConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof ENUMERATION)
            {
                return ((ENUMERATION) value).getKey();
            }
            return null;
        }
    };

    /**
     * Treats the IFCTIMESTAMP value as seconds since the epoch and multiplies by 1000 because Date
     * takes milliseconds. A value of 60 becomes a Date 60000 ms after the epoch.
     */
    private final ValueConverter timestampConverter = new ValueConverter(DateProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCTIMESTAMP)
            {
                IFCTIMESTAMP timestamp = (IFCTIMESTAMP) value;
                long seconds = timestamp.getValue();
                return new Date(seconds * 1000L);
            }
            return null;
        }
    };

    /**
     * Builds a Date at midnight in the JVM default time zone from the day, month and year
     * components. The IFC month is 1-based while Calendar months are 0-based, hence the minus one:
     * month 3 becomes Calendar index 2.
     */
    private final ValueConverter calendarDateConverter = new ValueConverter(DateProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCCALENDARDATE)
            {
                IFCCALENDARDATE calendarDate = (IFCCALENDARDATE) value;

                int day = calendarDate.getDayComponent().getValue();

                int month = calendarDate.getMonthComponent().getValue() - 1;

                int year = calendarDate.getYearComponent().getValue();

                // Clamping keeps each component inside Calendar's field range. A day of 0 becomes
                // 1, and a month component of 13 gives index 12, which is clamped to 11.
                day = Math.min(31, Math.max(1, day));
                month = Math.min(11, Math.max(0, month));
                // getInstance starts from the current instant, which is why every time-of-day
                // field is overwritten below.
                Calendar cal = GregorianCalendar.getInstance();
                // Hour, minute and second are set to zero here and the millisecond field
                // separately, so nothing from the current instant survives in the result.
                cal.set(year, month, day, 0, 0, 0);
                cal.set(Calendar.MILLISECOND, 0);
                return cal.getTime();
            }
            return null;
        }
    };

    /**
     * Describes an IFCDERIVEDUNIT as text. With no elements it falls back to the unit type key, or
     * an empty string if that is absent too. With elements it names each SI or conversion-based
     * unit and joins the non-empty names. The siUnitConverter and conversionBasedUnitConverter
     * fields are declared further down; that works because they are read only when convert runs,
     * after construction.
     */
    private final ValueConverter derivedUnitConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCDERIVEDUNIT)
            {
                IFCDERIVEDUNIT derivedUnit = (IFCDERIVEDUNIT) value;
                IFCDERIVEDUNITELEMENT_VECTOR elements = derivedUnit.getElements();
                if (elements == null || elements.isEmpty())
                {
                    IFCDERIVEDUNITENUM unitType = derivedUnit.getUnitType();
                    return unitType != null ? unitType.getKey() : "";
                }
                else
                {
                    StringBuilder builder = new StringBuilder();
                    // Only each element's unit is read. Elements naming units A and B give "A, B".
                    for (Object obj : elements)
                    {
                        if (!(obj instanceof IFCDERIVEDUNITELEMENT))
                        {
                            continue;
                        }
                        IFCDERIVEDUNITELEMENT element = (IFCDERIVEDUNITELEMENT) obj;
                        IFCNAMEDUNIT unit = element.getUnit();
                        String unitName = "";
                        if (unit instanceof IFCSIUNIT)
                        {
                            Object convertedSiUnit = siUnitConverter.convert(unit);
                            if (convertedSiUnit instanceof String)
                            {
                                unitName = (String) convertedSiUnit;
                            }
                        }
                        else if (unit instanceof IFCCONVERSIONBASEDUNIT)
                        {
                            Object convertedConversionUnit = conversionBasedUnitConverter.convert(unit);
                            if (convertedConversionUnit instanceof String)
                            {
                                unitName = (String) convertedConversionUnit;
                            }
                        }
                        // Elements whose unit is neither SI nor conversion-based, or whose name
                        // comes back empty, are skipped without adding a separator.
                        if (!unitName.isEmpty())
                        {
                            // The separator goes in before every name except the first, so no
                            // trailing comma is left.
                            if (!builder.isEmpty())
                            {
                                builder.append(", ");
                            }
                            builder.append(unitName);
                        }
                    }
                    return builder.toString();
                }
            }
            return null;
        }
    };

    /**
     * Prefers the unit's own non-empty name. Without one it builds "factor unit" from the
     * conversion factor: a factor of 0.3048 with an SI unit rendered as M gives "0.3048 M". If
     * there is neither a name nor a conversion factor it returns null.
     */
    private final ValueConverter conversionBasedUnitConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCCONVERSIONBASEDUNIT)
            {
                IFCCONVERSIONBASEDUNIT conversionBasedUnit = (IFCCONVERSIONBASEDUNIT) value;
                IFCLABEL ifcName = conversionBasedUnit.getName();
                if ((ifcName != null) && (ifcName.getStringValue() != null) && (!ifcName.getStringValue().isEmpty()))
                {
                    return ifcName.getStringValue();
                }
                else
                {
                    IFCMEASUREWITHUNIT measureWithUnit = conversionBasedUnit.getConversionFactor();
                    if (measureWithUnit != null)
                    {
                        Object conversionFactor = doubleConverter.convert(measureWithUnit.getValueComponent());
                        Object unit = siUnitConverter.convert(measureWithUnit.getUnitComponent());
                        return conversionFactor + " " + unit;
                    }
                }
            }
            return null;
        }
    };

    /**
     * Renders an IFCSIUNIT as its prefix text, a space, then its name text. The space is added
     * only when the prefix produced text, so prefix P and name N give "P N", and no prefix gives
     * just "N".
     */
    private final ValueConverter siUnitConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCSIUNIT)
            {
                IFCSIUNIT siUnit = (IFCSIUNIT) value;
                StringBuilder builder = new StringBuilder();
                IFCSIPREFIX prefix = siUnit.getPrefix();
                builder.append(prefix != null ? prefix.getStringValue() : "");
                if (!builder.isEmpty())
                {
                    builder.append(" ");
                }
                IFCSIUNITNAME name = siUnit.getName();
                builder.append(name != null ? name.getStringValue() : "");
                return builder.toString();
            }
            return null;
        }
    };

    /**
     * Returns the currency's string value, or null when the unit has no currency.
     * addUnitAssignment stores this under the fixed key MONETARYUNIT.
     */
    private final ValueConverter monetaryUnitConverter = new ValueConverter(StringProperty.class)
    {
        @Override
        public Object convert(Object value)
        {
            if (value instanceof IFCMONETARYUNIT)
            {
                IFCMONETARYUNIT monetaryUnit = (IFCMONETARYUNIT) value;
                IFCCURRENCYENUM currency = monetaryUnit.getCurrency();
                return currency != null ? currency.getStringValue() : null;
            }
            return null;
        }
    };

    /**
     * Fills the inherited valueConverters table that getValueConverter consults. Keys are exact
     * classes, and subclasses are found only through the two fallbacks in getValueConverter. The
     * converters are instance fields whose initializers run before this body, so every one of them
     * exists when it is registered.
     */
    public Ifc2xPropertySetUtils(Ifc2xInterface ifc2xInterface)
    {
        this.ifc2xInterface = ifc2xInterface;

        // Supported primitive data types
        valueConverters.put(IFCINTEGER.class, integerConverter);
        valueConverters.put(IFCREAL.class, doubleConverter);
        valueConverters.put(IFCBOOLEAN.class, booleanConverter);
        valueConverters.put(IFCIDENTIFIER.class, stringConverter);
        valueConverters.put(IFCTEXT.class, stringConverter);
        valueConverters.put(IFCLABEL.class, stringConverter);
        valueConverters.put(IFCLOGICAL.class, logicalConverter);
        valueConverters.put(IFCVOLUMEMEASURE.class, volumeConverter);
        valueConverters.put(IFCTIMEMEASURE.class, doubleConverter);
        valueConverters.put(IFCTIMESTAMP.class, timestampConverter);
        valueConverters.put(IFCTHERMODYNAMICTEMPERATUREMEASURE.class, doubleConverter);
        // Classes mapped to null have no converter. getValueConverter logs an error for them and
        // convertValue returns null.
        valueConverters.put(IFCSOLIDANGLEMEASURE.class, null);
        valueConverters.put(IFCPOSITIVERATIOMEASURE.class, ratioConverter);
        // Plain IFCRATIOMEASURE goes straight to doubleConverter, while the positive and
        // normalised variants use ratioConverter, which unwraps their inner value.
        valueConverters.put(IFCRATIOMEASURE.class, doubleConverter);
        valueConverters.put(IFCPOSITIVEPLANEANGLEMEASURE.class, positivePlaneAngleConverter);

        valueConverters.put(IFCPLANEANGLEMEASURE.class, planeAngleConverter);
        valueConverters.put(IFCPARAMETERVALUE.class, doubleConverter);
        valueConverters.put(IFCNUMERICMEASURE.class, numericConverter);
        valueConverters.put(IFCMASSMEASURE.class, doubleConverter);
        valueConverters.put(IFCPOSITIVELENGTHMEASURE.class, positiveLengthConverter);
        valueConverters.put(IFCLENGTHMEASURE.class, lengthConverter);
        valueConverters.put(IFCELECTRICCURRENTMEASURE.class, doubleConverter);
        valueConverters.put(IFCDESCRIPTIVEMEASURE.class, stringConverter);
        valueConverters.put(IFCCOUNTMEASURE.class, numericConverter);
        valueConverters.put(IFCCONTEXTDEPENDENTMEASURE.class, doubleConverter);
        valueConverters.put(IFCAREAMEASURE.class, areaConverter);
        valueConverters.put(IFCAMOUNTOFSUBSTANCEMEASURE.class, null);
        valueConverters.put(IFCLUMINOUSINTENSITYMEASURE.class, doubleConverter);
        valueConverters.put(IFCNORMALISEDRATIOMEASURE.class, ratioConverter);
        valueConverters.put(IFCCOMPLEXNUMBER.class, null);
        valueConverters.put(IFCCOMPLEXNUMBER_VECTOR.class, null);

        // Supported SELECT types
        valueConverters.put(IFCVALUE_VECTOR.class, listValueConverter);
        // This entry also serves unregistered subclasses of IFCDERIVEDMEASUREVALUE, and the
        // ENUMERATION entry below serves any unregistered enumeration class, through the
        // assignability checks in getValueConverter.
        valueConverters.put(IFCDERIVEDMEASUREVALUE.class, derivedMeasureConverter);
        valueConverters.put(ENUMERATION.class, enumerationConverter);
        // The unit entries map unit objects to descriptive strings rather than numbers.
        valueConverters.put(IFCSIUNIT.class, siUnitConverter);
        valueConverters.put(IFCCONVERSIONBASEDUNIT.class, conversionBasedUnitConverter);
        valueConverters.put(IFCDERIVEDUNIT.class, derivedUnitConverter);
        valueConverters.put(IFCMONETARYUNIT.class, monetaryUnitConverter);
    }


    /**
     * Returns the string form of convertValue's result, or null when nothing converts. A
     * multi-entry list comes out in Vector's bracketed form, for example "[1.0, 2.0]".
     */
    String formatValue(IFCVALUE value)
    {
        String formattedValue = null;
        Object converted = convertValue(value);
        if (converted != null)
        {
            formattedValue = converted.toString();
        }
        return formattedValue;
    }


    /**
     * Looks up the converter by the value's runtime class, so two IFCVALUE subtypes holding the
     * same number can convert differently: a length is scaled through toLength while a plain real
     * is not. Null input, or a class with no converter, returns null; the latter also logs an
     * error inside getValueConverter.
     */
    Object convertValue(IFCVALUE value)
    {
        Object converted = null;
        if (value != null)
        {
            ValueConverter converter = getValueConverter(value.getClass());
            if (converter != null)
            {
                converted = converter.convert(value);
            }
        }
        return converted;
    }


    /**
     * Tries an exact class match first, then falls back by assignability to the
     * IFCDERIVEDMEASUREVALUE entry and then the ENUMERATION entry. A key mapped to null looks the
     * same as a missing key, so classes registered with null also reach these fallbacks. If
     * nothing matches, the class is logged and null is returned.
     */
    @Override
    protected ValueConverter getValueConverter(Class<?> valueClass)
    {
        ValueConverter converter = valueConverters.get(valueClass);
        if (converter == null)
        {
            if (IFCDERIVEDMEASUREVALUE.class.isAssignableFrom(valueClass))
            {
                converter = valueConverters.get(IFCDERIVEDMEASUREVALUE.class);
            }
            else if (ENUMERATION.class.isAssignableFrom(valueClass))
            {
                converter = valueConverters.get(ENUMERATION.class);
            }
        }
        if (converter == null)
        {
            logger.error("Unsupported property set property value: {}", valueClass.getName());
        }
        return converter;
    }


    /**
     * Adds property sets defined in an IFCTYPEOBJECT to the corresponding {@link SType}. This
     * method assumes that any previous property sets assigned to the type by the IFC importer are
     * no longer valid and removes them.
     * 
     * @param ifcTypeObject The IFCTYPEOBJECT to be checked for property sets.
     */
    void addTypePropertySets(IFCTYPEOBJECT ifcTypeObject)
    {
        // A type object that was never mapped to an SType is skipped before any existing
        // properties are touched.
        SType sType = ifc2xInterface.resolveType(ifcTypeObject);
        if (sType == null)
        {
            return;
        }
        // Remove previously imported IFC properties
        sType.removeExtensionPropertiesWithSource("IFC");
        // The removal above runs even when the type now has no property set definitions, so
        // earlier IFC-sourced sets are cleared and nothing replaces them.
        IFCPROPERTYSETDEFINITION_VECTOR ifcSetDefinitions = ifcTypeObject.getHasPropertySets();
        if (ifcSetDefinitions == null || ifcSetDefinitions.isEmpty())
        {
            return;
        }
        for (Object object : ifcSetDefinitions)
        {
            if (object instanceof IFCPROPERTYSETDEFINITION)
            {
                IFCPROPERTYSETDEFINITION setDefinition = (IFCPROPERTYSETDEFINITION) object;
                // Each definition gets a fresh set with no owner, so names and properties from one
                // definition cannot leak into the next.
                PropertySet propertySet = new PropertySet(null);
                propertySet.setSource("IFC");
                addPropertySetDefinition(propertySet, setDefinition);
                // The cached set, not the freshly built one, is checked and attached. A definition
                // that yielded no properties, for example one whose name the ignore predicate
                // matched, is left off the type.
                PropertySet cachedPropertySet = getCachedPropertySet(propertySet);
                if (cachedPropertySet.getProperties().hasNext())
                {
                    sType.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
                }
            }
        }
    }

    /**
     * Adds property sets defined in an IFCRELDEFINESBYPROPERTIES to the corresponding
     * {@link SEntity}s.
     *
     * @param relDefinesProperties The IFCRELDEFINESBYPROPERTIES to be checked for property sets.
     */
    void addRelatedPropertySets(IFCRELDEFINESBYPROPERTIES relDefinesProperties)
    {
        // Unlike addTypePropertySets, this removes no earlier IFC sets; each relationship only
        // adds.
        IFCOBJECT_VECTOR relatedObjects = relDefinesProperties.getRelatedObjects();
        IFCPROPERTYSETDEFINITION propertySetDef = relDefinesProperties.getRelatingPropertyDefinition();

        PropertySet ifcProperties = new PropertySet(null);
        ifcProperties.setSource("IFC");
        addPropertySetDefinition(ifcProperties, propertySetDef);
        // The emptiness check runs before caching, so empty or ignored definitions never reach
        // getCachedPropertySet. One cached instance is then attached to every related entity: a
        // relationship naming three walls attaches the same set object to all three.
        if (ifcProperties.getProperties().hasNext())
        {
            PropertySet cachedPropertySet = getCachedPropertySet(ifcProperties);
            // Related objects that were not imported, or are not IFCOBJECTs, are dropped by
            // getImportedObjects and receive nothing.
            for (SEntity entity : getImportedObjects(relatedObjects))
            {
                entity.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
            }
        }
    }

    /**
     * Finds the imported entity by the window's GUID and records its overall width and height
     * through setOverallDimensions. A window with no imported entity is ignored.
     */
    void addWindowDimensions(IFCWINDOW ifcWindow)
    {
        String guid = Ifc2xInterface.guidOf((IFCROOT) ifcWindow);
        SEntity entity = ifc2xInterface.getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            setOverallDimensions(entity, ifcWindow.getOverallWidth(), ifcWindow.getOverallHeight());
        }
    }

    /**
     * Does for doors what addWindowDimensions does for windows; both feed setOverallDimensions, so
     * doors and windows write identically named properties.
     */
    void addDoorDimensions(IFCDOOR ifcDoor)
    {
        String guid = Ifc2xInterface.guidOf((IFCROOT) ifcDoor);
        SEntity entity = ifc2xInterface.getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            setOverallDimensions(entity, ifcDoor.getOverallWidth(), ifcDoor.getOverallHeight());
        }
    }

    /**
     * Updates or creates the "Ifc Dimensions" set on the entity, then attaches its cached form
     * again. An existing set under that name is reused and must be a PropertySet, and any existing
     * Overall Width or Overall Height in it must be a DoubleProperty for the casts to succeed. New
     * properties are created with quantity type 1, matching lengthConverter.
     */
    private void setOverallDimensions(SEntity entity, IFCPOSITIVELENGTHMEASURE overallWidth, IFCPOSITIVELENGTHMEASURE overallHeight)
    {
        final String overallDimensionsName = "Ifc Dimensions";
        PropertySet modifiableProperties = (PropertySet) entity.getExtensionProperty(overallDimensionsName);
        if (modifiableProperties == null)
        {
            modifiableProperties = new PropertySet(entity);
            modifiableProperties.setSource("IFC");
            modifiableProperties.setName(overallDimensionsName);
        }

        final String overallWidthName = "Overall Width";
        // Both dimensions go through toLength, so they are scaled the same way lengthConverter
        // scales length values.
        final double width = ifc2xInterface.toLength(overallWidth);
        DoubleProperty widthProperty = (DoubleProperty) modifiableProperties.getProperty(overallWidthName);
        if (widthProperty == null)
        {
            modifiableProperties.addProperty(overallWidthName, new DoubleProperty(entity, width, 1));
        }
        else
        {
            // The existing property object is updated in place rather than replaced, so anything
            // already holding that object sees the new width.
            widthProperty.setValue(width, true);
        }

        final String overallHeightName = "Overall Height";
        final double height = ifc2xInterface.toLength(overallHeight);
        DoubleProperty heightProperty = (DoubleProperty) modifiableProperties.getProperty(overallHeightName);
        if (heightProperty == null)
        {
            modifiableProperties.addProperty(overallHeightName, new DoubleProperty(entity, height, 1));
        }
        else
        {
            heightProperty.setValue(height, true);
        }

        // Caching runs only after both values are in place, so the cached set reflects the final
        // width and height.
        PropertySet cachedProperties = getCachedPropertySet(modifiableProperties);
        entity.addExtensionProperty(cachedProperties.getName(), cachedProperties);
    }

    /**
     * Supplies the inherited helpers, and getImportedObjects, with the model held by
     * ifc2xInterface for GUID lookups.
     */
    @Override
    protected SModel getModel()
    {
        return ifc2xInterface.getModel();
    }

    /**
     * Maps IFC objects to their imported entities by GUID and keeps input order. A null vector
     * gives an empty list. Null elements are skipped silently, non-IFCOBJECT elements are logged,
     * and objects with no imported entity are dropped, so the result can be shorter than the
     * input.
     */
    private List<SEntity> getImportedObjects(IFCOBJECT_VECTOR objects)
    {
        ArrayList<SEntity> importedObjects = new ArrayList<>();
        if (objects != null)
        {
            // Reserves room for the case where every element resolves.
            importedObjects.ensureCapacity(objects.size());
            for (Object object : objects)
            {
                if (object instanceof IFCOBJECT)
                {
                    IFCOBJECT ifcObject = (IFCOBJECT) object;
                    String guid = Ifc2xInterface.guidOf(ifcObject);
                    SEntity importedObject = getModel().getImportedObjectByGuid(guid);
                    if (importedObject != null)
                    {
                        importedObjects.add(importedObject);
                    }
                }
                else if (object != null)
                {
                    logger.error("Invalid IFCOBJECT_VECTOR element {}", object.getClass());
                }
            }
        }
        return importedObjects;
    }

    /**
     * Fills ifcProperties from one set definition and names it. Plain property sets and element
     * quantities take their own name, default to a fixed type name, and are checked against the
     * ignore predicate. Door and window lining and panel definitions get a fixed name and are
     * exported attribute by attribute without that check. A null definition, or any other
     * definition type, leaves the set unnamed and empty.
     */
    private void addPropertySetDefinition(PropertySet ifcProperties, IFCPROPERTYSETDEFINITION setDefinition)
    {
        if (setDefinition == null)
        {
            return;
        }
        IFCLABEL ifcName = setDefinition.getName();
        String name = null;
        if (ifcName != null)
        {
            name = ifcName.getStringValue();
        }

        if (setDefinition instanceof IFCPROPERTYSET)
        {
            IFCPROPERTYSET propertySet = (IFCPROPERTYSET) setDefinition;
            if (name == null) {
                name = "IfcPropertySet";
            }
            // The name is set before the ignore test, so an ignored set keeps its name but returns
            // with no properties, which callers treat as nothing to attach.
            ifcProperties.setName(name);
            if (ifc2xInterface.getIsPropertySetNameIgnored().test(name))
            {
                return;
            }
            IFCPROPERTY_VECTOR properties = propertySet.getHasProperties();
            if (properties == null || properties.isEmpty())
            {
                return;
            }
            for (Object object : properties)
            {
                if (object instanceof IFCPROPERTY)
                {
                    IFCPROPERTY property = (IFCPROPERTY) object;
                    addProperty(ifcProperties, null, property);
                }
            }
        }
        else if (setDefinition instanceof IFCELEMENTQUANTITY)
        {
            IFCELEMENTQUANTITY quantityProperties = (IFCELEMENTQUANTITY) setDefinition;
            IFCPHYSICALQUANTITY_VECTOR quantities = quantityProperties.getQuantities();
            // For quantities the emptiness check comes before naming, so an empty quantity set
            // returns unnamed, whereas an empty property set is named first.
            if (quantities == null || quantities.isEmpty())
            {
                return;
            }
            if (name == null)
            {
                name = "IfcElementQuantity";
            }
            ifcProperties.setName(name);
            if (ifc2xInterface.getIsPropertySetNameIgnored().test(name))
            {
                return;
            }
            for (Object object : quantities)
            {
                if (object instanceof IFCPHYSICALQUANTITY)
                {
                    IFCPHYSICALQUANTITY quantity = (IFCPHYSICALQUANTITY) object;
                    addQuantity(ifcProperties, null, quantity);
                }
            }
        }
        else if (setDefinition instanceof IFCDOORLININGPROPERTIES)
        {
            IFCDOORLININGPROPERTIES doorProperties = (IFCDOORLININGPROPERTIES) setDefinition;
            ifcProperties.setName("IfcDoorLiningProperties");
            // Each attribute is exported as its own property under its IFC attribute name, in the
            // order listed.
            export(ifcProperties, "LiningDepth", doorProperties.getLiningDepth());
            export(ifcProperties, "LiningThickness", doorProperties.getLiningThickness());
            export(ifcProperties, "ThresholdDepth", doorProperties.getThresholdDepth());
            export(ifcProperties, "ThresholdThickness", doorProperties.getThresholdThickness());
            export(ifcProperties, "TransomThickness", doorProperties.getTransomThickness());
            export(ifcProperties, "TransomOffset", doorProperties.getTransomOffset());
            export(ifcProperties, "LiningOffset", doorProperties.getLiningOffset());
            export(ifcProperties, "ThresholdOffset", doorProperties.getThresholdOffset());
            export(ifcProperties, "CasingThickness", doorProperties.getCasingThickness());
            export(ifcProperties, "CasingDepth", doorProperties.getCasingDepth());
        }
        else if (setDefinition instanceof IFCDOORPANELPROPERTIES)
        {
            IFCDOORPANELPROPERTIES doorProperties = (IFCDOORPANELPROPERTIES) setDefinition;
            ifcProperties.setName("IfcDoorPanelProperties");
            export(ifcProperties, "PanelDepth", doorProperties.getPanelDepth());
            export(ifcProperties, "PanelOperation", doorProperties.getPanelOperation());
            export(ifcProperties, "PanelWidth", doorProperties.getPanelWidth());
            export(ifcProperties, "PanelPosition", doorProperties.getPanelPosition());
        }
        else if (setDefinition instanceof IFCWINDOWLININGPROPERTIES)
        {
            IFCWINDOWLININGPROPERTIES windowProperties = (IFCWINDOWLININGPROPERTIES) setDefinition;
            ifcProperties.setName("IfcWindowLiningProperties");
            export(ifcProperties, "LiningDepth", windowProperties.getLiningDepth());
            export(ifcProperties, "LiningThickness", windowProperties.getLiningThickness());
            export(ifcProperties, "TransomThickness", windowProperties.getTransomThickness());
            export(ifcProperties, "MullionThickness", windowProperties.getMullionThickness());
            export(ifcProperties, "FirstTransomOffset", windowProperties.getFirstTransomOffset());
            export(ifcProperties, "SecondTransomOffset", windowProperties.getSecondTransomOffset());
            export(ifcProperties, "FirstMullionOffset", windowProperties.getFirstMullionOffset());
            export(ifcProperties, "SecondMullionOffset", windowProperties.getSecondMullionOffset());
        }
        else if (setDefinition instanceof IFCWINDOWPANELPROPERTIES)
        {
            IFCWINDOWPANELPROPERTIES windowProperties = (IFCWINDOWPANELPROPERTIES) setDefinition;
            ifcProperties.setName("IfcWindowPanelProperties");
            export(ifcProperties, "OperationType", windowProperties.getOperationType());
            export(ifcProperties, "PanelPosition", windowProperties.getPanelPosition());
            export(ifcProperties, "FrameDepth", windowProperties.getFrameDepth());
            export(ifcProperties, "FrameThickness", windowProperties.getFrameThickness());
        }
    }

    /**
     * Adds one quantity and recurses through complex quantities so that nested entries get dotted
     * names: three levels named A, B and C give the key "A.B.C". A quantity without a name is
     * skipped together with any children it holds.
     */
    private void addQuantity(PropertySet ifcProperties, String parentName, IFCPHYSICALQUANTITY quantity)
    {
        IFCLABEL label = quantity.getName();
        if (label == null)
        {
            return;
        }
        String name = label.getStringValue();
        if (parentName != null)
        {
            name = parentName + "." + name;
        }

        // Only the value attribute of the matching simple-quantity subtype is read. A simple
        // quantity of any other subtype is exported with a null value.
        if (quantity instanceof IFCPHYSICALSIMPLEQUANTITY)
        {
            IFCPHYSICALSIMPLEQUANTITY subQuantity = (IFCPHYSICALSIMPLEQUANTITY) quantity;
            EXPRESS_SIMPLE value = null;
            if (subQuantity instanceof IFCQUANTITYLENGTH)
            {
                value = ((IFCQUANTITYLENGTH) subQuantity).getLengthValue();
            }
            else if (subQuantity instanceof IFCQUANTITYAREA)
            {
                value = ((IFCQUANTITYAREA) subQuantity).getAreaValue();
            }
            else if (subQuantity instanceof IFCQUANTITYVOLUME)
            {
                value = ((IFCQUANTITYVOLUME) subQuantity).getVolumeValue();
            }
            else if (subQuantity instanceof IFCQUANTITYCOUNT)
            {
                value = ((IFCQUANTITYCOUNT) subQuantity).getCountValue();
            }
            else if (subQuantity instanceof IFCQUANTITYWEIGHT)
            {
                value = ((IFCQUANTITYWEIGHT) subQuantity).getWeightValue();
            }
            else if (subQuantity instanceof IFCQUANTITYTIME)
            {
                value = ((IFCQUANTITYTIME) subQuantity).getTimeValue();
            }

            IFCNAMEDUNIT ifcNamedUnit = subQuantity.getUnit();
            if (ifcNamedUnit != null) {
                // TODO: Should this be handled somehow?
            }

            // TODO handle unit
            export(ifcProperties, name, value, null);
        }
        else if (quantity instanceof IFCPHYSICALCOMPLEXQUANTITY)
        {
            IFCPHYSICALCOMPLEXQUANTITY subQuantity = (IFCPHYSICALCOMPLEXQUANTITY) quantity;
            IFCPHYSICALQUANTITY_VECTOR childQuantities = subQuantity.getHasQuantities();
            if (childQuantities == null || childQuantities.isEmpty())
            {
                return;
            }
            // Children are added under the complex quantity's dotted name; a complex quantity with
            // no children adds nothing.
            for (Object object : childQuantities)
            {
                if (object instanceof IFCPHYSICALQUANTITY)
                {
                    IFCPHYSICALQUANTITY childQuantity = (IFCPHYSICALQUANTITY) object;
                    addQuantity(ifcProperties, name, childQuantity);
                }
            }
        }
    }

    /**
     * Adds one IFC property by dispatching on its concrete type, and recurses through complex
     * properties with dotted names, as addQuantity does. Unnamed properties are skipped along with
     * their children. The list, table, enumerated and bounded branches pass their IFC property
     * class to export alongside the value; the single-value and reference branches do not.
     */
    private void addProperty(PropertySet ifcProperties, String parentName, IFCPROPERTY property)
    {
        IFCIDENTIFIER ifcName = property.getName();
        if (ifcName == null)
        {
            return;
        }
        String name = ifcName.getStringValue();
        if (parentName != null)
        {
            name = parentName + "." + name;
        }

        if (property instanceof IFCSIMPLEPROPERTY)
        {
            IFCSIMPLEPROPERTY subProperty = (IFCSIMPLEPROPERTY) property;
            if (subProperty instanceof IFCPROPERTYSINGLEVALUE)
            {
                IFCPROPERTYSINGLEVALUE singleProperty = (IFCPROPERTYSINGLEVALUE) subProperty;
                // A null converter is passed for the nominal value, unlike the list and table
                // branches, which name theirs.
                IFCVALUE ifcValue = singleProperty.getNominalValue();
                // TODO: unit
                export(ifcProperties, name, ifcValue, null);
            }
            else if (subProperty instanceof IFCPROPERTYLISTVALUE)
            {
                IFCPROPERTYLISTVALUE multiProperty = (IFCPROPERTYLISTVALUE) subProperty;
                Object value = multiProperty.getListValues();
                // The raw IFCVALUE_VECTOR goes to listValueConverter. A list with one convertible
                // entry is stored as that value alone, and a list with none as null.
                export(ifcProperties, name, value, listValueConverter, IFCPROPERTYLISTVALUE.class);
            }
            else if (subProperty instanceof IFCPROPERTYTABLEVALUE)
            {
                IFCPROPERTYTABLEVALUE tableProperty = (IFCPROPERTYTABLEVALUE) subProperty;
                // The whole table property is passed, not one column, because tableValueConverter
                // reads both columns itself.
                export(ifcProperties, name, tableProperty, tableValueConverter, IFCPROPERTYTABLEVALUE.class);
            }
            else if (subProperty instanceof IFCPROPERTYENUMERATEDVALUE)
            {
                IFCPROPERTYENUMERATEDVALUE enumerationProperty = (IFCPROPERTYENUMERATEDVALUE) subProperty;
                // A single enumeration value is exported directly, like a nominal value, while two
                // or more become a list. An empty vector falls into the list branch, where
                // listValueConverter returns null. Every branch tags the value with
                // IFCPROPERTYENUMERATEDVALUE.
                IFCVALUE_VECTOR values = enumerationProperty.getEnumerationValues();
                // Hybrid behaviour of opening as an array if more than one value exists
                if (values == null)
                {
                    export(ifcProperties, name, null, null, IFCPROPERTYENUMERATEDVALUE.class);
                }
                else if (values.size() == 1)
                {
                    export(ifcProperties, name, values.get(0), null, IFCPROPERTYENUMERATEDVALUE.class);
                }
                else
                {
                    export(ifcProperties, name, values, listValueConverter, IFCPROPERTYENUMERATEDVALUE.class);
                }
            }
            else if (subProperty instanceof IFCPROPERTYBOUNDEDVALUE)
            {
                IFCPROPERTYBOUNDEDVALUE boundedProperty = (IFCPROPERTYBOUNDEDVALUE) subProperty;
                // The lower bound goes in first and the upper bound second, so REAL bounds 10 and
                // 20 give a Vector [10.0, 20.0]. A bound that is not an IFCVALUE, such as an
                // absent one, is skipped by listValueConverter. With only one bound the result is
                // that value alone, and its position no longer shows which bound it was.
                IFCVALUE_VECTOR values = new IFCVALUE_VECTOR();
                values.add(boundedProperty.getLowerBoundValue());
                values.add(boundedProperty.getUpperBoundValue());
                export(ifcProperties, name, values, listValueConverter, IFCPROPERTYBOUNDEDVALUE.class);
            }
            else if (subProperty instanceof IFCPROPERTYREFERENCEVALUE)
            {
                IFCPROPERTYREFERENCEVALUE referenceProperty = (IFCPROPERTYREFERENCEVALUE) subProperty;
                IFCOBJECTREFERENCESELECT reference = referenceProperty.getPropertyReference();
                // Only the converted value of the reference is exported
                ValueConverter converter = getReferenceConverter(reference);
                // Only calendar dates have a converter; the converted Date is what gets stored,
                // and any other reference type is logged and adds nothing.
                if (converter != null) {
                    export(ifcProperties, name, reference, converter);
                } else {
                    logger.error("Unsupported property set property: {}", subProperty.getClass().getName());
                }
            }
            else
            {
                logger.error("Unsupported property set property: {}", subProperty.getClass().getName());
            }
        }
        else if (property instanceof IFCCOMPLEXPROPERTY)
        {
            // Children are added under this property's dotted name, so a complex property Layer
            // with child Thickness gives "Layer.Thickness"; a complex property with no children
            // adds nothing.
            IFCCOMPLEXPROPERTY complexProperty = (IFCCOMPLEXPROPERTY) property;
            IFCPROPERTY_VECTOR childProperties = complexProperty.getHasProperties();
            if (childProperties == null || childProperties.isEmpty())
            {
                return;
            }
            for (Object object : childProperties)
            {
                if (object instanceof IFCPROPERTY)
                {
                    IFCPROPERTY childProperty = (IFCPROPERTY) object;
                    addProperty(ifcProperties, name, childProperty);
                }
            }
        }
    }

    /**
     * Returns calendarDateConverter for an IFCCALENDARDATE reference and null for everything else,
     * null included.
     */
    private ValueConverter getReferenceConverter(IFCOBJECTREFERENCESELECT reference)
    {
        if (reference instanceof IFCCALENDARDATE)
        {
            return calendarDateConverter;
        }
        // No supported converter exists
        return null;
    }

    /**
     * Writes the tendon's attributes into a new set named "Ifc Dimensions", the same name
     * setOverallDimensions uses, and attaches its cached form to the entity found by GUID. A
     * tendon with no imported entity is ignored.
     */
    void addTendonProperties(IFCTENDON tendon)
    {
        String guid = Ifc2xInterface.guidOf((IFCROOT) tendon);
        SEntity entity = ifc2xInterface.getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            PropertySet ifcProperties = new PropertySet(entity);
            ifcProperties.setSource("IFC");
            ifcProperties.setName("Ifc Dimensions");


            export(ifcProperties, "SteelGrade", tendon.getSteelGrade());
            export(ifcProperties, "PredefinedType", tendon.getPredefinedType());
            export(ifcProperties, "NominalDiameter", tendon.getNominalDiameter());
            export(ifcProperties, "CrossSectionArea", tendon.getCrossSectionArea());
            export(ifcProperties, "TensionForce", tendon.getTensionForce());
            export(ifcProperties, "PreStress", tendon.getPreStress());
            export(ifcProperties, "FrictionCoefficient", tendon.getFrictionCoefficient());
            export(ifcProperties, "AnchorageSlip", tendon.getAnchorageSlip());
            export(ifcProperties, "MinCurvatureRadius", tendon.getMinCurvatureRadius());

            // Caching happens after every attribute has been exported, so the cached set holds
            // them all.
            PropertySet cachedPropertySet = getCachedPropertySet(ifcProperties);
            entity.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
        }
    }

    /**
     * Follows the addTendonProperties pattern for reinforcing bar attributes, using the same set
     * name "Ifc Dimensions".
     */
    void addReinforcingBarProperties(IFCREINFORCINGBAR reinforcingBar)
    {
        String guid = Ifc2xInterface.guidOf((IFCROOT) reinforcingBar);
        SEntity entity = ifc2xInterface.getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            PropertySet ifcProperties = new PropertySet(entity);
            ifcProperties.setSource("IFC");
            ifcProperties.setName("Ifc Dimensions");

            export(ifcProperties, "SteelGrade", reinforcingBar.getSteelGrade());
            export(ifcProperties, "NominalDiameter", reinforcingBar.getNominalDiameter());
            export(ifcProperties, "CrossSectionArea", reinforcingBar.getCrossSectionArea());
            export(ifcProperties, "BarLength", reinforcingBar.getBarLength());
            export(ifcProperties, "BarRole", reinforcingBar.getBarRole());
            export(ifcProperties, "BarSurface", reinforcingBar.getBarSurface());

            PropertySet cachedPropertySet = getCachedPropertySet(ifcProperties);
            entity.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
        }
    }

    /**
     * Follows the addTendonProperties pattern for reinforcing mesh attributes: bar diameters,
     * cross-section areas and spacings in both directions.
     */
    void addReinforcingMeshProperties(IFCREINFORCINGMESH reinforcingMesh)
    {
        String guid = Ifc2xInterface.guidOf((IFCROOT) reinforcingMesh);
        SEntity entity = ifc2xInterface.getModel().getImportedObjectByGuid(guid);
        if (entity != null)
        {
            PropertySet ifcProperties = new PropertySet(entity);
            ifcProperties.setSource("IFC");
            ifcProperties.setName("Ifc Dimensions");

            export(ifcProperties, "SteelGrade", reinforcingMesh.getSteelGrade());
            export(ifcProperties, "MeshLength", reinforcingMesh.getMeshLength());
            export(ifcProperties, "MeshWidth", reinforcingMesh.getMeshWidth());
            export(ifcProperties, "LongitudinalBarNominalDiameter", reinforcingMesh.getLongitudinalBarNominalDiameter());
            export(ifcProperties, "TransverseBarNominalDiameter", reinforcingMesh.getTransverseBarNominalDiameter());
            export(ifcProperties, "LongitudinalBarCrossSectionArea", reinforcingMesh.getLongitudinalBarCrossSectionArea());
            export(ifcProperties, "TransverseBarCrossSectionArea", reinforcingMesh.getTransverseBarCrossSectionArea());
            export(ifcProperties, "LongitudinalBarSpacing", reinforcingMesh.getLongitudinalBarSpacing());
            export(ifcProperties, "TransverseBarSpacing", reinforcingMesh.getTransverseBarSpacing());

            PropertySet cachedPropertySet = getCachedPropertySet(ifcProperties);
            entity.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
        }
    }


    /**
     * Adds properties of an IfcElement to the corresponding {@link SEntity}.
     * 
     * @param element The IfcElement to be checked for properties.
     */
    @SuppressFBWarnings({"ITC_INHERITANCE_TYPE_CHECKING"})
    void addElementProperties(IFCELEMENT element)
    {
        // Routes an element to its handler by runtime type; the first matching branch wins, and
        // elements of any other type gain nothing here.
        if (element instanceof IFCWINDOW)
        {
            addWindowDimensions((IFCWINDOW) element);
        }
        else if (element instanceof IFCDOOR)
        {
            addDoorDimensions((IFCDOOR) element);
        }
        else if (element instanceof IFCREINFORCINGBAR)
        {
            addReinforcingBarProperties((IFCREINFORCINGBAR) element);
        }
        else if (element instanceof IFCREINFORCINGMESH)
        {
            addReinforcingMeshProperties((IFCREINFORCINGMESH) element);
        }
        else if (element instanceof IFCTENDON)
        {
            addTendonProperties((IFCTENDON) element);
        }
    }


    /**
     * Adds unit assignments defined in an {@link IFCUNITASSIGNMENT} to the corresponding
     * {@link SEntity}.
     * 
     * @param unitAssignment The IfcUnitAssignment to be checked for assignments.
     * @param entity The {@link SEntity} whose unit assignments to initialize.
     */
    void addUnitAssignment(IFCUNITASSIGNMENT unitAssignment, SEntity entity)
    {
        // The set comes from the inherited addIfcPropertySet and is filled in place. Monetary
        // units are stored under the fixed key MONETARYUNIT, and named or derived units under
        // their unit type key. Units without a type are skipped, as are elements of any other
        // class.
        PropertySet ifcProperties = addIfcPropertySet(entity, "IfcUnitAssignment");
        IFCUNIT_VECTOR units = unitAssignment.getUnits();
        if (units == null)
        {
            return;
        }
        for (Object object : units)
        {
            if (object instanceof IFCMONETARYUNIT)
            {
                IFCMONETARYUNIT monetaryUnit = (IFCMONETARYUNIT) object;
                export(ifcProperties, "MONETARYUNIT", monetaryUnit);
            }
            else if (object instanceof IFCNAMEDUNIT)
            {
                IFCNAMEDUNIT namedUnit = (IFCNAMEDUNIT) object;
                IFCUNITENUM unitType = namedUnit.getUnitType();
                if (unitType != null)
                {
                    export(ifcProperties, unitType.getKey(), object);
                }
            }
            else if (object instanceof IFCDERIVEDUNIT)
            {
                IFCDERIVEDUNIT derivedUnit = (IFCDERIVEDUNIT) object;
                IFCDERIVEDUNITENUM unitType = derivedUnit.getUnitType();
                if (unitType != null)
                {
                    export(ifcProperties, unitType.getKey(), object);
                }
            }
        }
    }


    /**
     * Adds {@link PropertySet}s to the specified {@link SMaterial} as described by the specified
     * {@link IFCMATERIALPROPERTIES}.
     * 
     * @param material The SMaterial to receive the equivalent properties.
     * @param materialProperties The IFCMATERIALPROPERTIES describing IFC properties to be imported
     *        to the specified SMaterial.
     */
    void addMaterialProperties(SMaterial material, IFCMATERIALPROPERTIES materialProperties)
    {
        // Builds one set per call, named after the kind of material properties, and attaches its
        // cached form unless the ignore predicate matches that name. A null material or a null
        // properties object does nothing.
        if (material != null && materialProperties != null)
        {
            PropertySet ifcProperties = new PropertySet(material);
            ifcProperties.setSource("IFC");
            String name = null;
            if (materialProperties instanceof IFCEXTENDEDMATERIALPROPERTIES)
            {
                // Extended properties take their set name from their own label rather than a fixed
                // type name.
                IFCEXTENDEDMATERIALPROPERTIES extendedProperties = (IFCEXTENDEDMATERIALPROPERTIES) materialProperties;
                name = getExtendedPropertySetName(extendedProperties);
                addExtendedMaterialProperties(extendedProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCTHERMALMATERIALPROPERTIES)
            {
                name = "IfcThermalMaterialProperties";
                addThermalProperties((IFCTHERMALMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCMECHANICALMATERIALPROPERTIES
                && !(materialProperties instanceof IFCMECHANICALSTEELMATERIALPROPERTIES)
                && !(materialProperties instanceof IFCMECHANICALCONCRETEMATERIALPROPERTIES))
            {
                name = "IfcMechanicalMaterialProperties";
                addMechanicalProperties((IFCMECHANICALMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCHYGROSCOPICMATERIALPROPERTIES)
            {
                name = "IfcHygroscopicMaterialProperties";
                addHygroscopicProperties((IFCHYGROSCOPICMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCOPTICALMATERIALPROPERTIES)
            {
                name = "IfcOpticalMaterialProperties";
                addOpticalProperties((IFCOPTICALMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCGENERALMATERIALPROPERTIES)
            {
                name = "IfcGeneralMaterialProperties";
                addGeneralMaterialProperties((IFCGENERALMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCPRODUCTSOFCOMBUSTIONPROPERTIES)
            {
                name = "IfcProductsOfCombustionProperties";
                addCombustionProperties((IFCPRODUCTSOFCOMBUSTIONPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCFUELPROPERTIES)
            {
                name = "IfcFuelProperties";
                addFuelProperties((IFCFUELPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCWATERPROPERTIES)
            {
                name = "IfcWaterProperties";
                addWaterProperties((IFCWATERPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCMECHANICALSTEELMATERIALPROPERTIES)
            {
                name = "IfcMechanicalSteelMaterialProperties";
                addMechanicalProperties((IFCMECHANICALMATERIALPROPERTIES) materialProperties, ifcProperties);
                addSteelProperties((IFCMECHANICALSTEELMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            else if (materialProperties instanceof IFCMECHANICALCONCRETEMATERIALPROPERTIES)
            {
                name = "IfcMechanicalConcreteMaterialProperties";
                addMechanicalProperties((IFCMECHANICALMATERIALPROPERTIES) materialProperties, ifcProperties);
                addConcreteProperties((IFCMECHANICALCONCRETEMATERIALPROPERTIES) materialProperties, ifcProperties);
            }
            // The name is tested before it is applied, so an ignored material set is filled but
            // never named, cached or attached.
            if (!ifc2xInterface.getIsPropertySetNameIgnored().test(name))
            {
                ifcProperties.setName(name);
                PropertySet cachedPropertySet = getCachedPropertySet(ifcProperties);
                material.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
            }


        }
    }

    /**
     * Uses the label's string when there is one, otherwise "IfcPropertySet", the same default
     * addPropertySetDefinition uses, so the result is never null.
     */
    @Nonnull
    private static String getExtendedPropertySetName(IFCEXTENDEDMATERIALPROPERTIES extendedProperties)
    {
        String name = null;
        IFCLABEL ifcName = extendedProperties.getName();
        if (ifcName != null)
        {
            name = ifcName.getStringValue();
        }
        if (name == null)
        {
            name = "IfcPropertySet";
        }
        return name;
    }

    /**
     * Reuses addProperty for each entry, so extended material properties accept the same single,
     * list, table, enumerated, bounded, reference and complex forms as ordinary property sets.
     * Entries that are not IFCPROPERTY are skipped.
     */
    private void addExtendedMaterialProperties(IFCEXTENDEDMATERIALPROPERTIES extendedProperties,
                                               PropertySet ifcProperties)
    {
        for (Object object : extendedProperties.getExtendedProperties())
        {
            if (object instanceof IFCPROPERTY)
            {
                IFCPROPERTY property = (IFCPROPERTY) object;
                addProperty(ifcProperties, null, property);
            }
        }
    }

    /**
     * Adds only concrete-specific attributes; addMaterialProperties adds the shared mechanical
     * ones to the same set first.
     */
    private void addConcreteProperties(IFCMECHANICALCONCRETEMATERIALPROPERTIES concreteProperties,
                                       PropertySet ifcProperties)
    {
        export(ifcProperties, "CompressiveStrength", concreteProperties.getCompressiveStrength());
        export(ifcProperties, "MaxAggregateSize", concreteProperties.getMaxAggregateSize());
        export(ifcProperties, "AdmixturesDescription", concreteProperties.getAdmixturesDescription());
        export(ifcProperties, "Workability", concreteProperties.getWorkability());
        export(ifcProperties, "ProtectivePoreRatio", concreteProperties.getProtectivePoreRatio());
        export(ifcProperties, "WaterImpermeability", concreteProperties.getWaterImpermeability());
    }

    /**
     * Adds only steel-specific attributes; addMaterialProperties adds the shared mechanical ones
     * to the same set first.
     */
    private void addSteelProperties(IFCMECHANICALSTEELMATERIALPROPERTIES steelProperties, PropertySet ifcProperties)
    {
        export(ifcProperties, "YieldStress", steelProperties.getYieldStress());
        export(ifcProperties, "UltimateStress", steelProperties.getUltimateStress());
        export(ifcProperties, "UltimateStrain", steelProperties.getUltimateStrain());
        export(ifcProperties, "HardeningModule", steelProperties.getHardeningModule());
        export(ifcProperties, "ProportionalStress", steelProperties.getProportionalStress());
        export(ifcProperties, "PlasticStrain", steelProperties.getPlasticStrain());
    }

    /**
     * Exports each water attribute under its IFC attribute name into the caller's set.
     */
    private void addWaterProperties(IFCWATERPROPERTIES waterProperties, PropertySet ifcProperties)
    {
        export(ifcProperties, "IsPotable", waterProperties.getIsPotable());
        export(ifcProperties, "Hardness", waterProperties.getHardness());
        export(ifcProperties, "AlkalinityConcentration", waterProperties.getAlkalinityConcentration());
        export(ifcProperties, "AcidityConcentration", waterProperties.getAcidityConcentration());
        export(ifcProperties, "ImpuritiesContent", waterProperties.getImpuritiesContent());
        export(ifcProperties, "PHLevel", waterProperties.getPHLevel());
        export(ifcProperties, "DissolvedSolidsContent", waterProperties.getDissolvedSolidsContent());
    }

    /**
     * Exports the four fuel attributes under their IFC attribute names.
     */
    private void addFuelProperties(IFCFUELPROPERTIES fuelProperties, PropertySet ifcProperties)
    {
        export(ifcProperties, "CombustionTemperature", fuelProperties.getCombustionTemperature());
        export(ifcProperties, "CarbonContent", fuelProperties.getCarbonContent());
        export(ifcProperties, "LowerHeatingValue", fuelProperties.getLowerHeatingValue());
        export(ifcProperties, "HigherHeatingValue", fuelProperties.getHigherHeatingValue());
    }

    /**
     * Exports the combustion attributes under their IFC attribute names, in the order listed.
     */
    private void addCombustionProperties(IFCPRODUCTSOFCOMBUSTIONPROPERTIES combustionProperties,
                                         PropertySet ifcProperties)
    {
        export(ifcProperties, "SpecificHeatCapacity", combustionProperties.getSpecificHeatCapacity());
        export(ifcProperties, "N20Content", combustionProperties.getN20Content());
        export(ifcProperties, "COContent", combustionProperties.getCOContent());
        export(ifcProperties, "CO2Content", combustionProperties.getCO2Content());
    }

    /**
     * Exports molecular weight, porosity and mass density under their IFC attribute names.
     */
    private void addGeneralMaterialProperties(IFCGENERALMATERIALPROPERTIES propertySet, PropertySet ifcProperties)
    {
        export(ifcProperties, "MolecularWeight", propertySet.getMolecularWeight());
        export(ifcProperties, "Porosity", propertySet.getPorosity());
        export(ifcProperties, "MassDensity", propertySet.getMassDensity());
    }

    /**
     * Exports the transmittance, emissivity and reflectance attributes, each under its IFC
     * attribute name.
     */
    private void addOpticalProperties(IFCOPTICALMATERIALPROPERTIES propertySet, PropertySet ifcProperties)
    {
        export(ifcProperties, "VisibleTransmittance", propertySet.getVisibleTransmittance());
        export(ifcProperties, "SolarTransmittance", propertySet.getSolarTransmittance());
        export(ifcProperties, "ThermalIrTransmittance", propertySet.getThermalIrTransmittance());
        export(ifcProperties, "ThermalIrEmissivityBack", propertySet.getThermalIrEmissivityBack());
        export(ifcProperties, "ThermalIrEmissivityFront", propertySet.getThermalIrEmissivityFront());
        export(ifcProperties, "VisibleReflectanceBack", propertySet.getVisibleReflectanceBack());
        export(ifcProperties, "VisibleReflectanceFront", propertySet.getVisibleReflectanceFront());
        export(ifcProperties, "SolarReflectanceFront", propertySet.getSolarReflectanceFront());
        export(ifcProperties, "SolarReflectanceBack", propertySet.getSolarReflectanceBack());
    }

    /**
     * Exports the vapour and moisture attributes under their IFC attribute names.
     */
    private void addHygroscopicProperties(IFCHYGROSCOPICMATERIALPROPERTIES propertySet, PropertySet ifcProperties)
    {
        export(ifcProperties, "UpperVaporResistanceFactor", propertySet.getUpperVaporResistanceFactor());
        export(ifcProperties, "LowerVaporResistanceFactor", propertySet.getLowerVaporResistanceFactor());
        export(ifcProperties, "IsothermalMoistureCapacity", propertySet.getIsothermalMoistureCapacity());
        export(ifcProperties, "VaporPermeability", propertySet.getVaporPermeability());
        export(ifcProperties, "MoistureDiffusivity", propertySet.getMoistureDiffusivity());
    }

    /**
     * Shared by the generic, steel and concrete branches of addMaterialProperties, so all three
     * carry these five attributes.
     */
    private void addMechanicalProperties(IFCMECHANICALMATERIALPROPERTIES propertySet, PropertySet ifcProperties)
    {
        export(ifcProperties, "DynamicViscosity", propertySet.getDynamicViscosity());
        export(ifcProperties, "YoungModulus", propertySet.getYoungModulus());
        export(ifcProperties, "ShearModulus", propertySet.getShearModulus());
        export(ifcProperties, "PoissonRatio", propertySet.getPoissonRatio());
        export(ifcProperties, "ThermalExpansionCoefficient", propertySet.getThermalExpansionCoefficient());
    }

    /**
     * Exports the thermal attributes under their IFC attribute names.
     */
    private void addThermalProperties(IFCTHERMALMATERIALPROPERTIES propertySet, PropertySet ifcProperties)
    {
        export(ifcProperties, "SpecificHeatCapacity", propertySet.getSpecificHeatCapacity());
        export(ifcProperties, "BoilingPoint", propertySet.getBoilingPoint());
        export(ifcProperties, "FreezingPoint", propertySet.getFreezingPoint());
        export(ifcProperties, "ThermalConductivity", propertySet.getThermalConductivity());
    }

    /**
     * Adds a {@link PropertySet} describing an {@link IFCOWNERHISTORY} to the specified
     * {@link SEntity}.
     * 
     * @param ownerHistory The IFCOWNERHISTORY to be added to the specified SEntity.
     * @param entity The SEntity to receive the specified IFCOWNERHISTORY as a PropertySet.
     */
    void addOwnerHistory(IFCOWNERHISTORY ownerHistory, SEntity entity)
    {
        // Both arguments are required; if either is null, nothing is written.
        if (ownerHistory == null || entity == null)
        {
            return;
        }

        PropertySet ifcProperties = new PropertySet(entity);
        ifcProperties.setSource("IFC");
        ifcProperties.setName("IfcOwnerHistory");

        IFCPERSONANDORGANIZATION ownerPerson = ownerHistory.getOwningUser();
        // Only the person half of each person-and-organization pair is read. A missing pair gives
        // a null person, which addPersonProperties ignores.
        IFCPERSON owningUser = ownerPerson != null ? ownerPerson.getThePerson() : null;
        IFCAPPLICATION owningApplication = ownerHistory.getOwningApplication();

        IFCAPPLICATION lastModifyingApplication = ownerHistory.getLastModifyingApplication();

        IFCPERSONANDORGANIZATION ModifyingPerson = ownerHistory.getLastModifyingUser();
        IFCPERSON lastModifyingUser = ModifyingPerson != null ? ModifyingPerson.getThePerson() : null;

        // Keys are prefixed by role: the owning user's family name is stored as
        // "OwningUser.FamilyName", and the owning application's developer name as
        // "OwningApplication.ApplicationDeveloper.Name".
        addPersonProperties(ifcProperties, "OwningUser", owningUser);
        addApplicationProperties(ifcProperties, "OwningApplication", owningApplication);
        // State and change action are passed with enumerationConverter and their enumeration
        // class, so they are stored as key strings.
        export(ifcProperties, "State", ownerHistory.getState(), enumerationConverter, IFCSTATEENUM.class);
        export(ifcProperties, "ChangeAction", ownerHistory.getChangeAction(), enumerationConverter, IFCCHANGEACTIONENUM.class);
        export(ifcProperties, "LastModifiedDate", ownerHistory.getLastModifiedDate());
        addPersonProperties(ifcProperties, "LastModifyingUser", lastModifyingUser);
        addApplicationProperties(ifcProperties, "LastModifyingApplication", lastModifyingApplication);
        export(ifcProperties, "CreationDate", ownerHistory.getCreationDate());

        // Every owner-history field shares this one set, which is cached and attached once at the
        // end.
        PropertySet cachedPropertySet = getCachedPropertySet(ifcProperties);
        entity.addExtensionProperty(cachedPropertySet.getName(), cachedPropertySet);
    }

    /**
     * Writes a person's fields under keys prefixed with parentName. Multi-valued name parts are
     * each joined into one string by addLabels. Roles and addresses use the same prefix, giving
     * keys such as "OwningUser.Roles" and "OwningUser.PostalAddress1.Town".
     */
    private void addPersonProperties(PropertySet ifcProperties, String parentName, IFCPERSON person)
    {
        if (ifcProperties == null || person == null || parentName == null)
        {
            return;
        }
        IFCIDENTIFIER personId = person.getId();
        export(ifcProperties, parentName + ".Id", personId);
        IFCLABEL familyName = person.getFamilyName();
        export(ifcProperties, parentName + ".FamilyName", familyName);
        IFCLABEL givenName = person.getGivenName();
        export(ifcProperties, parentName + ".GivenName", givenName);
        IFCLABEL_VECTOR middleNames = person.getMiddleNames();
        addLabels(ifcProperties, parentName + ".MiddleNames", middleNames);
        IFCLABEL_VECTOR prefixTitles = person.getPrefixTitles();
        addLabels(ifcProperties, parentName + ".PrefixTitles", prefixTitles);
        IFCLABEL_VECTOR suffixTitles = person.getSuffixTitles();
        addLabels(ifcProperties, parentName + ".SuffixTitles", suffixTitles);

        IFCACTORROLE_VECTOR roles = person.getRoles();
        if (roles != null)
        {
            addActorRoles(ifcProperties, parentName, roles);
        }

        IFCADDRESS_VECTOR addresses = person.getAddresses();
        if (addresses != null)
        {
            addAddresses(ifcProperties, parentName, addresses);
        }
    }

    /**
     * Mirrors addPersonProperties for organizations: identifier, name and description, then roles
     * and addresses, all under parentName. Within this class it is reached only through
     * addApplicationProperties.
     */
    private void addOrganizationProperties(PropertySet ifcProperties, String parentName, IFCORGANIZATION organization)
    {
        if (ifcProperties == null || organization == null || parentName == null)
        {
            return;
        }
        IFCIDENTIFIER id = organization.getId();
        export(ifcProperties, parentName + ".Id", id);
        IFCLABEL ifcName = organization.getName();
        export(ifcProperties, parentName + ".Name", ifcName);
        IFCTEXT description = organization.getDescription();
        export(ifcProperties, parentName + ".Description", description);

        IFCACTORROLE_VECTOR roles = organization.getRoles();
        if (roles != null)
        {
            addActorRoles(ifcProperties, parentName, roles);
        }

        IFCADDRESS_VECTOR addresses = organization.getAddresses();
        if (addresses != null)
        {
            addAddresses(ifcProperties, parentName, addresses);
        }
    }

    /**
     * Writes the developer organization under parentName.ApplicationDeveloper, followed by
     * version, full name and identifier. A missing developer leaves only those three.
     */
    private void addApplicationProperties(PropertySet ifcProperties, String parentName, IFCAPPLICATION application)
    {
        if (ifcProperties == null || application == null || parentName == null)
        {
            return;
        }
        IFCORGANIZATION applicationDeveloper = application.getApplicationDeveloper();
        if (applicationDeveloper != null)
        {
            addOrganizationProperties(ifcProperties, parentName + ".ApplicationDeveloper", applicationDeveloper);
        }
        IFCLABEL version = application.getVersion();
        export(ifcProperties, parentName + ".Version", version);
        IFCLABEL applicationFullName = application.getApplicationFullName();
        export(ifcProperties, parentName + ".ApplicationFullName", applicationFullName);
        IFCIDENTIFIER applicationIdentifier = application.getApplicationIdentifier();
        export(ifcProperties, parentName + ".ApplicationIdentifier", applicationIdentifier);
    }

    /**
     * Numbers telecom and postal addresses separately, each starting at 1. Two telecom addresses
     * and one postal address give TelecomAddress1, TelecomAddress2 and PostalAddress1. Other
     * address types are skipped and advance neither counter.
     */
    private void addAddresses(PropertySet ifcProperties, String parentName, IFCADDRESS_VECTOR addresses)
    {
        if (ifcProperties == null || addresses == null || parentName == null)
        {
            return;
        }

        int telecomCounter = 1;
        int postalCounter = 1;
        for (IFCADDRESS address : (Iterable<IFCADDRESS>) addresses)
        {
            if (address instanceof IFCTELECOMADDRESS)
            {
                IFCTELECOMADDRESS telecomAddress = (IFCTELECOMADDRESS) address;
                // The counter is post-incremented, so the first address of each kind gets 1 and
                // the next one 2.
                addTelecomAddress(ifcProperties, parentName + ".TelecomAddress" + telecomCounter++, telecomAddress);
            }
            else if (address instanceof IFCPOSTALADDRESS)
            {
                IFCPOSTALADDRESS postalAddress = (IFCPOSTALADDRESS) address;
                addPostalAddress(ifcProperties, parentName + ".PostalAddress" + postalCounter++, postalAddress);
            }
        }
    }

    /**
     * Writes the fields all addresses share first, then the postal-specific ones; the address
     * lines are joined into one string by addLabels.
     */
    private void addPostalAddress(PropertySet ifcProperties, String parentName, IFCPOSTALADDRESS postalAddress)
    {
        if (ifcProperties == null || postalAddress == null || parentName == null)
        {
            return;
        }
        addAddressProperties(ifcProperties, parentName, postalAddress);
        IFCLABEL ifcLocation = postalAddress.getInternalLocation();
        export(ifcProperties, parentName + ".InternalLocation", ifcLocation);
        IFCLABEL_VECTOR address = postalAddress.getAddressLines();
        addLabels(ifcProperties, parentName + ".AddressLines", address);
        IFCLABEL ifcPOBox = postalAddress.getPostalBox();
        export(ifcProperties, parentName + ".PostalBox", ifcPOBox);
        IFCLABEL ifcTown = postalAddress.getTown();
        export(ifcProperties, parentName + ".Town", ifcTown);
        IFCLABEL ifcRegion = postalAddress.getRegion();
        export(ifcProperties, parentName + ".Region", ifcRegion);
        IFCLABEL ifcPostalCode = postalAddress.getPostalCode();
        export(ifcProperties, parentName + ".PostalCode", ifcPostalCode);
        IFCLABEL ifcCountry = postalAddress.getCountry();
        export(ifcProperties, parentName + ".Country", ifcCountry);
    }

    /**
     * Writes the shared address fields, then the telecom fields. Phone, fax and e-mail lists are
     * each joined into one string by addLabels.
     */
    private void addTelecomAddress(PropertySet ifcProperties, String parentName, IFCTELECOMADDRESS telecom)
    {
        if (ifcProperties == null || telecom == null || parentName == null)
        {
            return;
        }

        addAddressProperties(ifcProperties, parentName, telecom);

        IFCLABEL_VECTOR phoneNumbers = telecom.getTelephoneNumbers();
        addLabels(ifcProperties, parentName + ".TelephoneNumbers", phoneNumbers);
        IFCLABEL_VECTOR faxNumbers = telecom.getFacsimileNumbers();
        addLabels(ifcProperties, parentName + ".FacsimileNumbers", faxNumbers);
        IFCLABEL ifcPagerNumber = telecom.getPagerNumber();
        export(ifcProperties, parentName + ".PagerNumber", ifcPagerNumber);
        IFCLABEL_VECTOR eMailAddresses = telecom.getElectronicMailAddresses();
        addLabels(ifcProperties, parentName + ".ElectronicMailAddresses", eMailAddresses);
        export(ifcProperties, parentName + ".WWWHomePageURL", telecom.getWWWHomePageURL());
    }

    /**
     * Writes the three fields common to every address; purpose is stored as its enumeration key
     * through enumerationConverter.
     */
    private void addAddressProperties(PropertySet ifcProperties, String parentName, IFCADDRESS address)
    {
        if (ifcProperties == null || address == null || parentName == null)
        {
            return;
        }
        export(ifcProperties, parentName + ".Purpose", address.getPurpose(), enumerationConverter, IFCADDRESSTYPEENUM.class);
        export(ifcProperties, parentName + ".Description", address.getDescription());
        export(ifcProperties, parentName + ".UserDefinedPurpose", address.getUserDefinedPurpose());
    }

    /**
     * Joins trimmed, non-empty label strings with ", " into one StringProperty: labels " A ", ""
     * and "B" give "A, B". Nothing is written when the vector is null or empty, or when no label
     * survives, so no empty property appears.
     */
    private void addLabels(PropertySet ifcProperties, String name, IFCLABEL_VECTOR labelVector)
    {
        if (ifcProperties == null || name == null || labelVector == null || labelVector.isEmpty())
        {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (Object object : labelVector)
        {
            IFCLABEL label = object instanceof IFCLABEL ? (IFCLABEL) object : null;
            if (label == null)
            {
                continue;
            }

            String labelString = Ifc2xInterface.convertLabelToString(label);
            if (labelString == null)
            {
                continue;
            }
            labelString = labelString.trim();
            if (labelString.isEmpty())
            {
                continue;
            }

            if (!builder.isEmpty())
            {
                builder.append(", ");
            }
            builder.append(labelString);
        }
        if (builder.isEmpty())
        {
            return;
        }

        // setValue is called directly with StringProperty and the IFCLABEL tag because the joined
        // text is already a String and needs no converter.
        setValue(ifcProperties, name, StringProperty.class, builder.toString(), null, IFCLABEL.class);
    }

    /**
     * Formats each IFCACTORROLE, drops roles that format to an empty string, and joins the rest
     * with ", ". Unlike addLabels, the value is written even when every role is empty, which gives
     * an empty string property.
     */
    private void addActorRoles(PropertySet ifcProperties, String parentName, IFCACTORROLE_VECTOR roles)
    {
        if (ifcProperties == null || roles == null || parentName == null)
        {
            return;
        }
        final List<IFCACTORROLE> actorRoles = new ArrayList<>();
        for (Object object : roles)
        {
            if (object instanceof IFCACTORROLE)
            {
                IFCACTORROLE role = (IFCACTORROLE) object;
                actorRoles.add(role);
            }
        }
        String name = parentName + ".Roles";
        String value = actorRoles.stream().map(this::formatActorRole).filter(role -> !role.isEmpty()).collect(Collectors.joining(", "));
        setValue(ifcProperties, name, StringProperty.class, value, null, IFCACTORROLE.class);
    }

    /**
     * Renders a role as its type and description joined by " - ": type K and description D give "K
     * - D". If either part is missing or empty, the other appears alone without the separator. A
     * null role gives an empty string.
     */
    private String formatActorRole(IFCACTORROLE role)
    {
        if (role == null)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        IFCROLEENUM ifcType = role.getRole();
        String roleType = null;
        // A USERDEFINED role takes its type text from getUserDefinedRole, and any other role uses
        // its enumeration key; a null or empty result contributes no type.
        if (ifcType == IFCROLEENUM.USERDEFINED)
        {
            roleType = Ifc2xInterface.convertLabelToString(role.getUserDefinedRole());
        }
        else if (ifcType != null)
        {
            roleType = ifcType.getKey();
        }
        if (roleType != null && !roleType.isEmpty())
        {
            builder.append(roleType);
        }
        String description = Ifc2xInterface.convertLabelToString(role.getDescription());
        if (description != null && !description.isEmpty())
        {
            if (!builder.isEmpty())
            {
                builder.append(" - ");
            }
            builder.append(description);
        }
        return builder.toString();
    }
}
