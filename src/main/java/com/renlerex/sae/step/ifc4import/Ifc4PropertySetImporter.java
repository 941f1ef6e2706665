/*
 * Turns IFC4 property sets, quantity sets, units, coordinate reference systems, material
 * properties and owner history into PropertySet extension properties on imported model entities,
 * types, materials and projects. Each package-private add method takes IFC objects, builds a
 * PropertySet, fills it through the inherited export and setValue helpers, passes it to
 * getCachedPropertySet and attaches the set that call returns. Single IFC values become Java
 * values through ValueConverter instances, which the constructor registers by exact IFC class.
 * convertValue finds them through getValueConverter, which falls back to the derived-measure and
 * enumeration converters for subclasses. Length, area, volume and angle values are scaled through
 * the shared Ifc4Interface, and nested properties and quantities are flattened into dotted names.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.ifc.ifc.EXPRESS_SIMPLE;
import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.ifc.ifc.NUMBER;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.units.UnitConverter;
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
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.step.IfcPropertySetUtils;
import com.renlerex.sae.step.ifc4.IFCACTORROLE;
import com.renlerex.sae.step.ifc4.IFCADDRESS;
import com.renlerex.sae.step.ifc4.IFCADDRESSTYPEENUM;
import com.renlerex.sae.step.ifc4.IFCAMOUNTOFSUBSTANCEMEASURE;
import com.renlerex.sae.step.ifc4.IFCAPPLICATION;
import com.renlerex.sae.step.ifc4.IFCAREAMEASURE;
import com.renlerex.sae.step.ifc4.IFCBOOLEAN;
import com.renlerex.sae.step.ifc4.IFCCHANGEACTIONENUM;
import com.renlerex.sae.step.ifc4.IFCCOMPLEXNUMBER;
import com.renlerex.sae.step.ifc4.IFCCOMPLEXPROPERTY;
import com.renlerex.sae.step.ifc4.IFCCONTEXTDEPENDENTMEASURE;
import com.renlerex.sae.step.ifc4.IFCCONVERSIONBASEDUNIT;
import com.renlerex.sae.step.ifc4.IFCCOORDINATEREFERENCESYSTEM;
import com.renlerex.sae.step.ifc4.IFCCOUNTMEASURE;
import com.renlerex.sae.step.ifc4.IFCDATE;
import com.renlerex.sae.step.ifc4.IFCDATETIME;
import com.renlerex.sae.step.ifc4.IFCDERIVEDMEASUREVALUE;
import com.renlerex.sae.step.ifc4.IFCDERIVEDUNIT;
import com.renlerex.sae.step.ifc4.IFCDERIVEDUNITELEMENT;
import com.renlerex.sae.step.ifc4.IFCDERIVEDUNITENUM;
import com.renlerex.sae.step.ifc4.IFCDESCRIPTIVEMEASURE;
import com.renlerex.sae.step.ifc4.IFCDOOR;
import com.renlerex.sae.step.ifc4.IFCDOORLININGPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCDOORPANELPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCDURATION;
import com.renlerex.sae.step.ifc4.IFCELECTRICCURRENTMEASURE;
import com.renlerex.sae.step.ifc4.IFCELEMENT;
import com.renlerex.sae.step.ifc4.IFCELEMENTQUANTITY;
import com.renlerex.sae.step.ifc4.IFCGEOGRAPHICCRS;
import com.renlerex.sae.step.ifc4.IFCIDENTIFIER;
import com.renlerex.sae.step.ifc4.IFCINTEGER;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCLOGICAL;
import com.renlerex.sae.step.ifc4.IFCLUMINOUSINTENSITYMEASURE;
import com.renlerex.sae.step.ifc4.IFCMAPCONVERSION;
import com.renlerex.sae.step.ifc4.IFCMAPCONVERSIONSCALED;
import com.renlerex.sae.step.ifc4.IFCMASSMEASURE;
import com.renlerex.sae.step.ifc4.IFCMATERIALDEFINITION;
import com.renlerex.sae.step.ifc4.IFCMATERIALPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCMEASUREVALUE;
import com.renlerex.sae.step.ifc4.IFCMEASUREWITHUNIT;
import com.renlerex.sae.step.ifc4.IFCMONETARYUNIT;
import com.renlerex.sae.step.ifc4.IFCNAMEDUNIT;
import com.renlerex.sae.step.ifc4.IFCNONNEGATIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCNORMALISEDRATIOMEASURE;
import com.renlerex.sae.step.ifc4.IFCNUMERICMEASURE;
import com.renlerex.sae.step.ifc4.IFCOBJECTDEFINITION;
import com.renlerex.sae.step.ifc4.IFCOBJECTREFERENCESELECT;
import com.renlerex.sae.step.ifc4.IFCORGANIZATION;
import com.renlerex.sae.step.ifc4.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc4.IFCPARAMETERVALUE;
import com.renlerex.sae.step.ifc4.IFCPERSON;
import com.renlerex.sae.step.ifc4.IFCPERSONANDORGANIZATION;
import com.renlerex.sae.step.ifc4.IFCPHYSICALCOMPLEXQUANTITY;
import com.renlerex.sae.step.ifc4.IFCPHYSICALQUANTITY;
import com.renlerex.sae.step.ifc4.IFCPHYSICALSIMPLEQUANTITY;
import com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc4.IFCPOSITIVEINTEGER;
import com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCPOSITIVEPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc4.IFCPOSITIVERATIOMEASURE;
import com.renlerex.sae.step.ifc4.IFCPOSTALADDRESS;
import com.renlerex.sae.step.ifc4.IFCPROJECTEDCRS;
import com.renlerex.sae.step.ifc4.IFCPROPERTY;
import com.renlerex.sae.step.ifc4.IFCPROPERTYBOUNDEDVALUE;
import com.renlerex.sae.step.ifc4.IFCPROPERTYENUMERATEDVALUE;
import com.renlerex.sae.step.ifc4.IFCPROPERTYLISTVALUE;
import com.renlerex.sae.step.ifc4.IFCPROPERTYREFERENCEVALUE;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSET;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSETDEFINITION;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSINGLEVALUE;
import com.renlerex.sae.step.ifc4.IFCPROPERTYTABLEVALUE;
import com.renlerex.sae.step.ifc4.IFCQUANTITYAREA;
import com.renlerex.sae.step.ifc4.IFCQUANTITYCOUNT;
import com.renlerex.sae.step.ifc4.IFCQUANTITYLENGTH;
import com.renlerex.sae.step.ifc4.IFCQUANTITYTIME;
import com.renlerex.sae.step.ifc4.IFCQUANTITYVOLUME;
import com.renlerex.sae.step.ifc4.IFCQUANTITYWEIGHT;
import com.renlerex.sae.step.ifc4.IFCRATIOMEASURE;
import com.renlerex.sae.step.ifc4.IFCREAL;
import com.renlerex.sae.step.ifc4.IFCREINFORCINGBAR;
import com.renlerex.sae.step.ifc4.IFCREINFORCINGMESH;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCRIGIDOPERATION;
import com.renlerex.sae.step.ifc4.IFCROLEENUM;
import com.renlerex.sae.step.ifc4.IFCROOT;
import com.renlerex.sae.step.ifc4.IFCSIMPLEPROPERTY;
import com.renlerex.sae.step.ifc4.IFCSIPREFIX;
import com.renlerex.sae.step.ifc4.IFCSIUNIT;
import com.renlerex.sae.step.ifc4.IFCSIUNITNAME;
import com.renlerex.sae.step.ifc4.IFCSOLIDANGLEMEASURE;
import com.renlerex.sae.step.ifc4.IFCSTATEENUM;
import com.renlerex.sae.step.ifc4.IFCTELECOMADDRESS;
import com.renlerex.sae.step.ifc4.IFCTENDON;
import com.renlerex.sae.step.ifc4.IFCTEXT;
import com.renlerex.sae.step.ifc4.IFCTHERMODYNAMICTEMPERATUREMEASURE;
import com.renlerex.sae.step.ifc4.IFCTIME;
import com.renlerex.sae.step.ifc4.IFCTIMEMEASURE;
import com.renlerex.sae.step.ifc4.IFCTIMESTAMP;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc4.IFCUNIT;
import com.renlerex.sae.step.ifc4.IFCUNITASSIGNMENT;
import com.renlerex.sae.step.ifc4.IFCUNITENUM;
import com.renlerex.sae.step.ifc4.IFCURIREFERENCE;
import com.renlerex.sae.step.ifc4.IFCVALUE;
import com.renlerex.sae.step.ifc4.IFCVOLUMEMEASURE;
import com.renlerex.sae.step.ifc4.IFCWINDOW;
import com.renlerex.sae.step.ifc4.IFCWINDOWLININGPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCWINDOWPANELPROPERTIES;
import com.renlerex.sae.util.Utils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IFC PropertySets importer.
 */
class Ifc4PropertySetImporter extends IfcPropertySetUtils {
	private static final Logger LOGGER = LoggerFactory.getLogger(Ifc4PropertySetImporter.class);
	/**
	 * Matches hh:mm:ss, an optional separator character with two fraction digits, a sign and an
	 * offset hour with optional minutes. For example "14:30:00+01:00" and "14:30:00.25-05" match,
	 * but "14:30:00" without an offset does not. A failed match is only logged by timeConverter,
	 * which still returns the text.
	 */
	private static final Pattern TIME_PATTERN =
			Pattern.compile("([0-1][0-9]|[2][0-3]):[0-5][0-9]:[0-5][0-9](|.[0-9][0-9])[+|-]([0-1][0-9]|[2][0-3])(|:[0-5][0-9])",
					Pattern.CASE_INSENSITIVE);
	/**
	 * Every component from years to seconds is required, and the seconds may carry a fraction.
	 * "P0Y0M1DT2H0M30.5S" matches, while a shortened form such as "PT2H" does not.
	 * durationConverter only logs a mismatch and keeps the string.
	 */
	private static final Pattern DURATION_PATTERN =
			Pattern.compile("P\\d+Y\\d+M\\d+DT\\d+H\\d+M(\\d+|\\d+.\\d+|.\\d+|\\d+.)S",
					Pattern.CASE_INSENSITIVE);
	/**
	 * Shared by the converters and importers. It supplies unit scaling (lengthValue, areaValue,
	 * volumeValue, planeAngleValue, toLength), the schema check in countConverter, the
	 * ignored-set-name predicate and the model used for GUID lookups.
	 */
	private final Ifc4Interface ifcInterface;
	/**
	 * Gives the inherited IfcPropertySetUtils helpers the same model the interface imports into.
	 */
	@Override
	protected SModel getModel() {
		return ifcInterface.getModel();
	}

	// Property value converter implementations //

	private final ValueConverter stringConverter = new ValueConverter(StringProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			// The registry routes IFCIDENTIFIER, IFCTEXT, IFCLABEL, IFCDESCRIPTIVEMEASURE and
			// IFCURIREFERENCE values here. The unchecked cast means anything sent to this
			// converter has to be a STRING.
			return ((STRING) value).getStringValue();
		}
	};

	/**
	 * Besides its registry entries, ratioConverter and conversionUnitConverter call this directly.
	 * It returns the raw REAL value with no unit scaling, unlike the length, area, volume and
	 * angle converters.
	 */
	private final ValueConverter realConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ((REAL) value).getValue();
		}
	};

	/**
	 * Produces a Double or an Integer depending on the schema the interface reports.
	 * getPropertyClass below then picks the matching property class for whichever one came out.
	 */
	private final ValueConverter countConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCCOUNTMEASURE countMeasure) {
				// Only the IFC4 schema yields getDoubleValue; every other schema value yields
				// getIntValue. Any value that is not an IFCCOUNTMEASURE, null included, gives
				// null.
				if (ifcInterface.getIfcSchema() == IfcSchema.IFC4) {
					return countMeasure.getDoubleValue();
				}
				return countMeasure.getIntValue();
			}
			return null;
		}

		// Decides from the converted value rather than the constructor's class. A Double maps to
		// DoubleProperty, and anything else, such as the Integer from a non-IFC4 schema, maps to
		// IntegerProperty.
		@Override
		public Class<?> getPropertyClass(final Object value) {
			// COUNT measures can be integer or floating point value
			// depending on schema version
			return value instanceof Double ? DoubleProperty.class : IntegerProperty.class;
		}

	};

	private final ValueConverter booleanConverter = new ValueConverter(BooleanProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ((IFCBOOLEAN) value).getBooleanValue();
		}
	};

	private final ValueConverter integerConverter = new ValueConverter(IntegerProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ((IFCINTEGER) value).getValue();
		}
	};

	private final ValueConverter logicalConverter = new ValueConverter(StringProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			// IFCLOGICAL is stored as the text from getStringValue in a StringProperty, not as a
			// BooleanProperty.
			return ((IFCLOGICAL) value).getStringValue();
		}
	};

	/**
	 * Scales through the interface's lengthValue instead of returning the raw REAL. finishProperty
	 * stamps quantity type 1, the same code LengthConverter uses; the area, volume and plane-angle
	 * converters stamp 2, 3 and 5. The stamp applies only when the built property is a
	 * DoubleProperty.
	 */
	private final ValueConverter lengthConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ifcInterface.lengthValue((REAL) value);
		}

		@Override
		public void finishProperty(final Property<?> property) {
			if (property instanceof DoubleProperty) {
				((DoubleProperty) property).setQuantityType(1);
			}
		}
	};

	/**
	 * Same pattern as lengthConverter, but it uses areaValue and stamps quantity type 2.
	 */
	private final ValueConverter areaConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ifcInterface.areaValue((REAL) value);
		}

		@Override
		public void finishProperty(final Property<?> property) {
			if (property instanceof DoubleProperty) {
				((DoubleProperty) property).setQuantityType(2);
			}
		}
	};

	/**
	 * Same pattern as lengthConverter, but it uses volumeValue and stamps quantity type 3.
	 */
	private final ValueConverter volumeConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ifcInterface.volumeValue((REAL) value);
		}

		@Override
		public void finishProperty(final Property<?> property) {
			if (property instanceof DoubleProperty) {
				((DoubleProperty) property).setQuantityType(3);
			}
		}
	};

	/**
	 * Reads through the NUMBER type, which is how IFCNUMERICMEASURE is registered. The value is
	 * not scaled by any unit.
	 */
	private final ValueConverter numberConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ((NUMBER) value).getValue();
		}
	};

	/**
	 * Uses planeAngleValue and stamps quantity type 5. Both plane-angle measure classes are
	 * registered here, and AngleConverter reuses the same stamp.
	 */
	private final ValueConverter angleConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {return null;}

			return ifcInterface.planeAngleValue((REAL) value);
		}

		@Override
		public void finishProperty(final Property<?> property) {
			if (property instanceof DoubleProperty) {
				((DoubleProperty) property).setQuantityType(5);
			}
		}
	};

	/**
	 * Accepts only positive and normalised ratio measures and hands both to realConverter
	 * unchanged. Any other input, null included, yields null. Plain IFCRATIOMEASURE is registered
	 * to realConverter directly and does not pass through here.
	 */
	private final ValueConverter ratioConverter = new ValueConverter(DoubleProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCPOSITIVERATIOMEASURE) {
				return realConverter.convert(value);
			} else if (value instanceof IFCNORMALISEDRATIOMEASURE) {
				return realConverter.convert(value);
			}
			return null;
		}
	};

	/**
	 * Converts each element through convertValue, so every element uses its own registered
	 * converter, and null results are dropped. For example, [label "A", an unsupported value,
	 * label "B"] becomes the Vector ["A", "B"].
	 */
	private final ValueConverter listConverter = new ValueConverter(ObjectProperty.class) {
		@SuppressWarnings("unchecked")
		@Override
		public Object convert(final Object value) {

			// An empty list equals Collections.emptyList() by element comparison, so empty input
			// and non-list input both return null without allocating.
			if (value instanceof List && !value.equals(Collections.emptyList())) {
				final List<IFCVALUE> values = (List<IFCVALUE>) value;
				final List<Object> result = new Vector<>(values.size());

				for (IFCVALUE iv : values) {
					final Object element = convertValue(iv);
					if (element != null) {
						result.add(element);
					}
				}

				// With nothing left after filtering, the converter returns null, so callers
				// receive no value rather than an empty collection.
				if (result.size() == 0) {
					return null;
				}

				// A single surviving element is unwrapped, so a one-item list is stored as a plain
				// value and not as a list.
				if (result.size() == 1) {
					return result.get(0);
				}

				return result;
			}

			return null;
		}
	};

	/**
	 * Pairs the defining and defined value lists row by row. Both units are read but play no part
	 * in the result.
	 */
	private final ValueConverter tableConverter = new ValueConverter(ObjectProperty.class) {

		@Override
		public Object convert(final Object value) {
			if (!(value instanceof IFCPROPERTYTABLEVALUE)) {
				return null;
			}

			final IFCPROPERTYTABLEVALUE tableProperty = (IFCPROPERTYTABLEVALUE) value;
			List<IFCVALUE> definingValues = tableProperty.getDefiningValues();
			if (definingValues == null) {
				definingValues = List.of();
			}
			List<IFCVALUE> definedValues = tableProperty.getDefinedValues();
			if (definedValues == null) {
				definedValues = List.of();
			}
			@SuppressWarnings("unused")
			IFCUNIT definedUnit = tableProperty.getDefinedUnit();
			@SuppressWarnings("unused")
			IFCUNIT definingUnit = tableProperty.getDefiningUnit();

			// Rows beyond the shorter list are dropped. With 3 defining values and 2 defined
			// values, only 2 rows are built.
			final int min = Math.min(definedValues.size(), definingValues.size());
			final List<Object> rows = new Vector<>(min);

			for (int i = 0; i < min; i++) {
				// (Rows and cols)
				final IFCVALUE dg = definingValues.get(i);
				final IFCVALUE dd = definedValues.get(i);

				// Each row holds four entries in a fixed order: the converted defining value, its
				// IFC class simple name, the converted defined value and its class simple name. A
				// null cell gives null for both its value and its name.
				final Vector<Object> row = new Vector<>();
				row.add(convertValue(dg));
				row.add(dg != null ? dg.getClass().getSimpleName() : null);
				row.add(convertValue(dd));
				row.add(dd != null ? dd.getClass().getSimpleName() : null);

				rows.add(row);
			}

			// Follows listConverter's shape: no rows gives null, one row is returned by itself,
			// and more rows are returned as a Vector of rows.
			if (rows.size() == 0) {
				return null;
			}

			if (rows.size() == 1) {
				return rows.get(0);
			}

			return rows;
		}
	};

	/**
	 * Reached through getValueConverter's fallback for any subclass of IFCDERIVEDMEASUREVALUE.
	 * REAL values pass through as they are and INTEGER values are widened, so 3 becomes 3.0.
	 */
	private final ValueConverter derivedMeasureConverter = new ValueConverter(DoubleProperty.class) {

		@Override
		public Object convert(final Object value) {
			if (value instanceof REAL real) {
				return real.getValue();
			}
			if (value instanceof INTEGER integer) {
				return (double) integer.getValue();
			}
			return null;
		}
	};

	private final ValueConverter enumerationConverter = new ValueConverter(StringProperty.class) {

		@Override
		public Object convert(final Object value) {
			// Stores the enumeration key as text. getValueConverter uses this converter for every
			// ENUMERATION subclass, and owner-history and address code pass it explicitly.
			if (value instanceof ENUMERATION) {
				ENUMERATION enumeration = (ENUMERATION) value;
				return enumeration.getKey();
			}
			return null;
		}
	};

	private final ValueConverter timestampConverter = new ValueConverter(DateProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCTIMESTAMP) {
				IFCTIMESTAMP timestamp = (IFCTIMESTAMP) value;
				long seconds = timestamp.getValue(); // IfcTimeStamp is the time in seconds since 1970-01-01
				// The seconds are multiplied by 1000 for the Date constructor's milliseconds, so
				// 86400 becomes 86400000 ms, one day after the epoch.
				return new Date(seconds * 1000);
			}
			return null;
		}
	};

	/**
	 * Each converter instance owns its own SimpleDateFormat with the pattern
	 * yyyy-MM-dd'T'HH:mm:ss. Utils.getCalander uses it to parse the IFC text.
	 */
	private final ValueConverter dateTimeConverter = new ValueConverter(DateProperty.class) {
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); // NOSONAR

		@SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCDATETIME) {
				IFCDATETIME timestamp = (IFCDATETIME) value;
				String DateValue = timestamp.getStringValue();
				// Parsing goes through Utils.getCalander, and a null result selects the fallback
				// branch below.
				Calendar cal = Utils.getCalander(DateValue, dateFormat);
				if (cal != null) {
					// Clear the milliseconds
					cal.set(Calendar.MILLISECOND, 0);
					// Return the Date
					return  cal.getTime();
				} else {
					LOGGER.error("Representation {} is not as defined IFCDATETIME-format ({}), but is "
							+ "still returned as a 'String' from converter.", DateValue, dateFormat.toPattern());
					// The raw text is returned even though this converter is declared for
					// DateProperty, so callers can receive either a Date or a String.
					return DateValue;
				}
			}
			return null;
		}
	};

	/**
	 * Works like dateTimeConverter, but the pattern holds only year, month and day, so a value
	 * such as "2020-01-31" parses. On a parse failure the original text is returned.
	 */
	private final ValueConverter dateConverter = new ValueConverter(DateProperty.class) {
		private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); // NOSONAR

		@SuppressFBWarnings("URV_INHERITED_METHOD_WITH_RELATED_TYPES")
		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCDATE) {
				IFCDATE timestamp = (IFCDATE) value;
				String DateValue = timestamp.getStringValue();
				Calendar cal = Utils.getCalander(DateValue, dateFormat);
				if (cal != null) {
					// Clear the milliseconds
					cal.set(Calendar.MILLISECOND, 0);
					// Return the Date
					return  cal.getTime();
				} else {
					LOGGER.error("Representation {} is not as defined IFCDATE-format ({}), but is "
							+ "still returned as a 'String' from converter.", DateValue, dateFormat.toPattern());
					return DateValue;
				}
			}
			return null;
		}
	};

	private final ValueConverter timeConverter = new ValueConverter(StringProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {
				return null;
			}

			// The value is kept as the raw text in a StringProperty in every case. The pattern
			// check below only decides whether an error is logged.
			String time = ((STRING) value).getStringValue();

			if (!TIME_PATTERN.matcher(time).matches()) {
				LOGGER.error("Representation {} is not as defined IFCTIME-format (hh:mm:ss-hh:mm).", time);
			}

			return time;
		}
	};

	private final ValueConverter durationConverter = new ValueConverter(StringProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value == null) {
				return null;
			}

			String duration = ((STRING) value).getStringValue();

			// A mismatch is logged, but the text is returned unchanged.
			if (!DURATION_PATTERN.matcher(duration).matches()) {
				LOGGER.error("Representation {} is not as defined IFCDURATION-format (PnYnMnDTnHnMnS).", duration);
			}

			return duration;
		}
	};

	/**
	 * Builds the text from the prefix, a space, then the unit name. A prefix "MILLI" with the name
	 * "METRE" gives "MILLI METRE", no prefix gives just the name, and neither gives "". Non-SI
	 * input returns null.
	 */
	private final ValueConverter siUnitConverter = new ValueConverter(StringProperty.class) {
		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCSIUNIT) {
				IFCSIUNIT siUnit = (IFCSIUNIT) value;
				StringBuilder sb = new StringBuilder();

				IFCSIPREFIX prefix = siUnit.getPrefix();
				sb.append((prefix != null ? prefix.getStringValue() : ""));
				// The space is added only when a prefix was written, so an unprefixed unit has no
				// leading space.
				if (!sb.isEmpty()) {
					sb.append(" ");
				}

				IFCSIUNITNAME name = siUnit.getName();
				sb.append(name != null ? name.getStringValue() : "");
				return sb.toString();
			}
			return null;
		}
	};

	/**
	 * A non-empty unit name wins. Otherwise the text is built from the conversion factor's value
	 * and SI unit, joined by a space. A unit with neither yields "", while non-conversion input
	 * yields null.
	 */
	private final ValueConverter conversionUnitConverter = new ValueConverter(StringProperty.class) {

		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCCONVERSIONBASEDUNIT) {
				IFCCONVERSIONBASEDUNIT conversionBasedUnit = (IFCCONVERSIONBASEDUNIT) value;
				IFCLABEL name = conversionBasedUnit.getName();
				if (name != null && name.getStringValue() != null && !name.getStringValue().isEmpty()) {
					return name.getStringValue();
				}

				IFCMEASUREWITHUNIT conversionFactor = conversionBasedUnit.getConversionFactor();
				if (conversionFactor != null) {
					// The value component goes through realConverter and the unit component
					// through siUnitConverter. A null from either one is concatenated as the text
					// "null".
					Object value1 = realConverter.convert(conversionFactor.getValueComponent());
					Object value2 = siUnitConverter.convert(conversionFactor.getUnitComponent());
					return value1 + " " + value2;
				}
				return "";
			}
			return null;
		}
	};

	/**
	 * Joins the display text of each element's unit with ", ". Only SI and conversion-based
	 * element units contribute, and units that produce empty text are skipped without adding a
	 * separator. Two SI elements "METRE" and "SECOND" give "METRE, SECOND".
	 */
	private final ValueConverter derivedUnitConverter = new ValueConverter(StringProperty.class) {

		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCDERIVEDUNIT) {
				IFCDERIVEDUNIT derivedUnit = (IFCDERIVEDUNIT) value;
				List<IFCDERIVEDUNITELEMENT> elements = derivedUnit.getElements();
				if (elements != null && !elements.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < elements.size(); i++) {
						IFCNAMEDUNIT elementUnit = elements.get(i).getUnit();
						String str = "";
						if (elementUnit instanceof IFCSIUNIT) {
							Object value1 = siUnitConverter.convert(elementUnit);
							str = (value1 instanceof String) ? (String) value1 : "";
						} else if (elementUnit instanceof IFCCONVERSIONBASEDUNIT) {
							Object value2 = conversionUnitConverter.convert(elementUnit);
							str = (value2 instanceof String) ? (String) value2 : "";
						}
						if (!str.isEmpty()) {
							if (!sb.isEmpty()) {
								sb.append(", ");
							}
							sb.append(str);
						}
					}
					return sb.toString();
				} else {
					// With no elements, the unit-type key stands in. It is "" when that is also
					// missing.
					IFCDERIVEDUNITENUM unitType = derivedUnit.getUnitType();
					return unitType != null ? unitType.getKey() : "";
				}
			}
			return null;
		}
	};

	/**
	 * Returns the currency label's text, or null when no currency is set. The result goes into a
	 * StringProperty.
	 */
	private final ValueConverter monetaryUnitConverter = new ValueConverter(StringProperty.class) {

		@Override
		public Object convert(final Object value) {
			if (value instanceof IFCMONETARYUNIT) {
				IFCMONETARYUNIT monetaryUnit = (IFCMONETARYUNIT) value;
				IFCLABEL currency = monetaryUnit.getCurrency();
				return currency != null ? currency.getStringValue() : null;
			}
			return null;
		}
	};

	// Interface //

	Ifc4PropertySetImporter(Ifc4Interface ifcInterface) {
		// Keys are exact runtime classes, because getValueConverter looks up val.getClass() first.
		// A subclass missing from this table is only found through the derived-measure and
		// enumeration fallbacks.
		this.ifcInterface = ifcInterface;

		// IfcMeasureValue and IfcValue types
		valueConverters.put(IFCINTEGER.class, integerConverter);
		valueConverters.put(IFCPOSITIVEINTEGER.class, integerConverter);
		valueConverters.put(IFCREAL.class, realConverter);
		valueConverters.put(IFCBOOLEAN.class, booleanConverter);
		valueConverters.put(IFCIDENTIFIER.class, stringConverter);
		valueConverters.put(IFCTEXT.class, stringConverter);
		valueConverters.put(IFCLABEL.class, stringConverter);
		valueConverters.put(IFCLOGICAL.class, logicalConverter);

		// IfcMeasure
		valueConverters.put(IFCVOLUMEMEASURE.class, volumeConverter);
		valueConverters.put(IFCTIMEMEASURE.class, realConverter);
		valueConverters.put(IFCTIMESTAMP.class, timestampConverter);
		valueConverters.put(IFCTHERMODYNAMICTEMPERATUREMEASURE.class, realConverter);
		// An explicit null entry acts like a missing one. getValueConverter then tries the two
		// subclass fallbacks and, if neither applies, logs the class as unsupported.
		valueConverters.put(IFCSOLIDANGLEMEASURE.class, null);
		valueConverters.put(IFCPOSITIVERATIOMEASURE.class, ratioConverter);
		valueConverters.put(IFCRATIOMEASURE.class, realConverter);
		valueConverters.put(IFCPOSITIVEPLANEANGLEMEASURE.class, angleConverter);
		valueConverters.put(IFCPLANEANGLEMEASURE.class, angleConverter);
		valueConverters.put(IFCPARAMETERVALUE.class, realConverter);
		valueConverters.put(IFCNUMERICMEASURE.class, numberConverter);
		valueConverters.put(IFCMASSMEASURE.class, realConverter);
		valueConverters.put(IFCNONNEGATIVELENGTHMEASURE.class, lengthConverter);
		valueConverters.put(IFCPOSITIVELENGTHMEASURE.class, lengthConverter);
		valueConverters.put(IFCLENGTHMEASURE.class, lengthConverter);
		valueConverters.put(IFCELECTRICCURRENTMEASURE.class, realConverter);
		valueConverters.put(IFCDESCRIPTIVEMEASURE.class, stringConverter);
		valueConverters.put(IFCCOUNTMEASURE.class, countConverter);
		valueConverters.put(IFCCONTEXTDEPENDENTMEASURE.class, realConverter);
		valueConverters.put(IFCAREAMEASURE.class, areaConverter);
		valueConverters.put(IFCAMOUNTOFSUBSTANCEMEASURE.class, null);
		valueConverters.put(IFCLUMINOUSINTENSITYMEASURE.class, realConverter);
		valueConverters.put(IFCNORMALISEDRATIOMEASURE.class, ratioConverter);
		valueConverters.put(IFCCOMPLEXNUMBER.class, null);

		// IfcValue
		valueConverters.put(Vector.class, listConverter);

		// Registered under the base class so that the isAssignableFrom fallback in
		// getValueConverter can fetch it for concrete derived-measure subclasses.
		valueConverters.put(IFCDERIVEDMEASUREVALUE.class, derivedMeasureConverter);

		// Enumerations
		valueConverters.put(ENUMERATION.class, enumerationConverter);

		// Useful Ifc4 types
		valueConverters.put(IFCDATETIME.class, dateTimeConverter);
		valueConverters.put(IFCDATE.class, dateConverter);
		valueConverters.put(IFCTIME.class, timeConverter);
		valueConverters.put(IFCDURATION.class, durationConverter);
		valueConverters.put(IFCURIREFERENCE.class, stringConverter);

		// IfcUnit
		valueConverters.put(IFCSIUNIT.class, siUnitConverter);
		valueConverters.put(IFCCONVERSIONBASEDUNIT.class, conversionUnitConverter);
		valueConverters.put(IFCDERIVEDUNIT.class, derivedUnitConverter);
		valueConverters.put(IFCMONETARYUNIT.class, monetaryUnitConverter);
	}

	/**
	 * Convert a property value to a string.
	 *
	 * @param val  The value
	 * @return  The string value
	 */
	String convertToString(IFCVALUE val) {
		// Null whenever convertValue yields null, for an unsupported or empty value. Otherwise it
		// is the toString of the converted value, so a list result prints like "[A, B]".
		String stringVal = null;
		Object value = convertValue(val);
		if (value != null) {
			stringVal = value.toString();
		}
		return stringVal;
	}

	/**
	 * A null input, or a class with no converter, gives null. This is the entry point that
	 * listConverter and tableConverter recurse through for their elements.
	 */
	Object convertValue(IFCVALUE val) {
		Object value = null;
		if (val != null) {
			ValueConverter vc = getValueConverter(val.getClass());
			if (vc != null) {
				value = vc.convert(val);
			}
		}
		return value;
	}

	@Override
	protected ValueConverter getValueConverter(Class<?> type) {
		ValueConverter vc = valueConverters.get(type);
		if (vc == null) {
			if (IFCDERIVEDMEASUREVALUE.class.isAssignableFrom(type)) {
				vc = valueConverters.get(IFCDERIVEDMEASUREVALUE.class);
			} else if (ENUMERATION.class.isAssignableFrom(type)) {
				vc = valueConverters.get(ENUMERATION.class);
			}
		}
		// A null result is logged on every lookup, so a value class that keeps recurring logs once
		// per occurrence.
		if (vc == null) {
			LOGGER.error("Unsupported property set property value: {}", type.getName());
		}
		return vc;
	}

	/**
	 * Extracts the PropertySets for the given type object and adds them
	 * as extension properties to the corresponding model building type.
	 *
	 * <p>Note: Uses IfcTypeObject.HasPropertySets to create the sets.
	 */
	void addTypePropertySets(IFCTYPEOBJECT tob) {
		// Only types that resolveType maps to a model type are updated, and others are skipped
		// silently.
		SType type = ifcInterface.resolveType(tob);
		if (type != null) {

			// Clear existing property sets from IFC
			type.removeExtensionPropertiesWithSource("IFC");

			// Runs after the IFC-sourced extension properties are removed, so the removal happens
			// even when the type object lists no property sets and the method returns here.
			final List<IFCPROPERTYSETDEFINITION> propertySetDefinitions = tob.getHasPropertySets();

			if (propertySetDefinitions == null || propertySetDefinitions.isEmpty()) {
				return;
			}

			for (IFCPROPERTYSETDEFINITION ifcPset : propertySetDefinitions) {

				// A fresh, ownerless set is built for each definition and tagged with source "IFC"
				// before it is filled.
				final PropertySet pset = new PropertySet(null);
				pset.setSource("IFC");
				addPropertySetDefinition(pset, ifcPset);

				// Every set is cached here, including an empty or ignored one that only got its
				// name. That is why addPropertySetDefinition names ignored sets.
				PropertySet cachedPset = getCachedPropertySet(pset);

				// The emptiness test runs on the set returned by the cache. Only a set with at
				// least one property is attached, under that returned set's name.
				if (cachedPset.getProperties().hasNext()) {
					type.addExtensionProperty(cachedPset.getName(), cachedPset);
				}
			}
		}
	}

	/**
	 * Extract and add property sets for given related meta objects.
	 *
	 * <p>Note: Uses IfcRelDefinesByProperties relationship for extracting
	 * its pset definition.
	 */
	@SuppressWarnings("java:S1192")
	void addRelDefinedPropertySets(IFCRELDEFINESBYPROPERTIES rprel) {
		// Builds one set from the relating definition and attaches it to all related objects. The
		// definition is cast to IFCPROPERTYSETDEFINITION.
		final List<IFCOBJECTDEFINITION> relatedObjects = rprel.getRelatedObjects();
		final IFCPROPERTYSETDEFINITION propertySetDefinition =
				(IFCPROPERTYSETDEFINITION) rprel.getRelatingPropertyDefinition();

		PropertySet pset = new PropertySet(null);
		pset.setSource("IFC");
		addPropertySetDefinition(pset, propertySetDefinition);

		// Unlike addTypePropertySets, the emptiness test runs before caching, so empty or ignored
		// sets here never reach getCachedPropertySet.
		if (pset.getProperties().hasNext()) {

			PropertySet cachedPset = getCachedPropertySet(pset);

			// The same cached PropertySet object is attached to every imported related entity.
			// Related objects that were never imported are skipped.
			for (SEntity entity : getImportedEntities(relatedObjects)) {
				entity.addExtensionProperty(cachedPset.getName(), cachedPset);
			}
		}
	}

	/**
	 * Adds dimension properties for the 'applicable ifc element'.
	 */
	void addWindowDimensions(IFCWINDOW window) {

		// The entity is found by GUID in the model. Windows that were not imported get no
		// dimensions.
		final String guid = Ifc4Interface.guidOf(window);
		final SEntity e = ifcInterface.getModel().getImportedObjectByGuid(guid);

		if (e != null) {
			addDimensionProperties(e, window.getOverallWidth(), window.getOverallHeight());
		}
	}

	/**
	 * Adds dimension properties for the 'applicable ifc element'.
	 */
	void addDoorDimensions(IFCDOOR door) {

		// Same flow as addWindowDimensions, applied to the door's overall width and height.
		final String guid = Ifc4Interface.guidOf(door);
		final SEntity e = ifcInterface.getModel().getImportedObjectByGuid(guid);

		if (e != null) {
			addDimensionProperties(e, door.getOverallWidth(), door.getOverallHeight());
		}
	}

	/**
	 * Reuses an existing "Ifc Dimensions" set on the entity when there is one, so repeated calls
	 * update the two values instead of adding duplicates. A new set is owned by the entity and
	 * tagged "IFC".
	 */
	private void addDimensionProperties(SEntity entity,
			IFCPOSITIVELENGTHMEASURE w, IFCPOSITIVELENGTHMEASURE h) {
		final String pName = "Ifc Dimensions";

		// The cast assumes that any extension property already named "Ifc Dimensions" is a
		// PropertySet.
		PropertySet p = (PropertySet) entity.getExtensionProperty(pName);
		if (p == null) {
			p = new PropertySet(entity);
			p.setSource("IFC");
			p.setName(pName);
		}

		double d;
		String propertyname;

		// toLength applies the interface's length unit to the positive length measure before it is
		// stored.
		d = ifcInterface.toLength(w);
		propertyname = "Overall Width";
		// An existing property is updated in place with setValue(d, true). A missing one is added
		// as a new DoubleProperty owned by the entity.
		DoubleProperty width = (DoubleProperty) p.getProperty(propertyname);
		if (width == null) {
			p.addProperty(propertyname, new DoubleProperty(entity, d, 1));
		} else {
			width.setValue(d, true);
		}

		d = ifcInterface.toLength(h);
		propertyname = "Overall Height";
		DoubleProperty height = (DoubleProperty) p.getProperty(propertyname);
		if (height == null) {
			p.addProperty(propertyname, new DoubleProperty(entity, d, 1));
		} else {
			height.setValue(d, true);
		}

		// The set is passed through the cache even when it was reused, and the returned instance
		// is attached under its own name.
		final PropertySet cached = getCachedPropertySet(p);
		entity.addExtensionProperty(cached.getName(), cached);
	}

	/**
	 * Resolves related IFC objects to imported model entities by GUID.
	 */
	private ArrayList<SEntity> getImportedEntities(List<IFCOBJECTDEFINITION> relatedObjects) {
		final ArrayList<SEntity> entities = new ArrayList<>();
		entities.ensureCapacity(relatedObjects.size());

		for (Object o : relatedObjects) {
			// Only IFCROOT instances have a GUID to look up. Objects without an imported entity
			// are skipped silently, non-root elements are logged, and null elements are ignored.
			if (o instanceof IFCROOT) {
				final IFCROOT root = (IFCROOT) o;
				final SEntity e = ifcInterface.getModel().getImportedObjectByGuid(Ifc4Interface.guidOf(root));

				if (e != null) {
					entities.add(e);
				}

			} else if (o != null) {
				Class<?> clazz = o.getClass();
				LOGGER.error("Invalid Vector<IFCOBJECT> element {}", clazz);
			}
		}

		return entities;
	}

	/**
	 * Fills the given set according to the definition's subtype. A null definition, or a subtype
	 * not handled below, leaves the set unnamed and empty, and callers then skip it.
	 */
	private void addPropertySetDefinition(PropertySet pset, IFCPROPERTYSETDEFINITION propertySetDefinition) {
		if (propertySetDefinition == null) {
			return;
		}

		IFCLABEL nameLabel = propertySetDefinition.getName();
		String psetName = (nameLabel != null ? nameLabel.getStringValue() : null);

		// The predicate decides only whether properties are read, not whether the set is named.
		// This keeps ignored sets cacheable by name.
		Predicate<String> isPropertySetIgnored = ifcInterface.getIsPropertySetNameIgnored();

		if (propertySetDefinition instanceof IFCPROPERTYSET) {
			final IFCPROPERTYSET propertySet = (IFCPROPERTYSET) propertySetDefinition;
			// Set the set name even if it is in ignore list. If set is in the ignored list,
			// it will not be added to the modelling object, but we still want to cache it
			// on name basis.
			if (psetName == null) {
				// An unnamed property set falls back to the fixed name "IfcPropertySet", so all
				// unnamed sets share that name.
				psetName = "IfcPropertySet";
			}

			pset.setName(psetName);

			// Ignored names still get the name set above, but no properties, so callers see an
			// empty set.
			if (!isPropertySetIgnored.test(psetName)) {
				final List<IFCPROPERTY> properties = propertySet.getHasProperties();
				for (IFCPROPERTY property : properties) {
					addProperty(pset, null, property);
				}
			}

		} else if (propertySetDefinition instanceof IFCELEMENTQUANTITY) {
			final IFCELEMENTQUANTITY quantitySet = (IFCELEMENTQUANTITY) propertySetDefinition;
			final List<IFCPHYSICALQUANTITY> quantities = quantitySet.getQuantities();

			// An empty quantity list leaves the set unnamed as well as empty, unlike the
			// property-set branch, which always names the set.
			if (!quantities.isEmpty()) {
				// Set the set name even if it is in ignore list. If set is in the ignored list,
				// it will not be added to the modelling object, but we still want to cache it
				// on name basis.
				if (psetName == null) {
					psetName = "IfcElementQuantity";
				}

				pset.setName(psetName);

				if (!isPropertySetIgnored.test(psetName)) {
					for (IFCPHYSICALQUANTITY pq : quantities) {
						addPhysicalQuantity(pset, null, pq);
					}
				}
			}

		} else if (propertySetDefinition instanceof IFCDOORLININGPROPERTIES) {
			final IFCDOORLININGPROPERTIES def = (IFCDOORLININGPROPERTIES) propertySetDefinition;

			// The door and window lining and panel branches use fixed set names and bypass the
			// ignore predicate. Each attribute is exported under its IFC attribute name, leaving
			// converter choice and null handling to export.
			pset.setName("IfcDoorLiningProperties");

			export(pset, "LiningDepth", def.getLiningDepth());
			export(pset, "LiningThickness", def.getLiningThickness());
			export(pset, "ThresholdDepth", def.getThresholdDepth());
			export(pset, "ThresholdThickness", def.getThresholdThickness());
			export(pset, "TransomThickness", def.getTransomThickness());
			export(pset, "TransomOffset", def.getTransomOffset());
			export(pset, "LiningOffset", def.getLiningOffset());
			export(pset, "ThresholdOffset", def.getThresholdOffset());
			export(pset, "CasingThickness", def.getCasingThickness());
			export(pset, "CasingDepth", def.getCasingDepth());
			export(pset, "LiningToPanelOffsetX", def.getLiningToPanelOffsetX());
			export(pset, "LiningToPanelOffsetY", def.getLiningToPanelOffsetY());

		} else if (propertySetDefinition instanceof IFCDOORPANELPROPERTIES) {
			final IFCDOORPANELPROPERTIES def = (IFCDOORPANELPROPERTIES) propertySetDefinition;

			pset.setName("IfcDoorPanelProperties");

			export(pset, "PanelDepth", def.getPanelDepth());
			export(pset, "PanelOperation", def.getPanelOperation());
			export(pset, "PanelWidth", def.getPanelWidth());
			export(pset, "PanelPosition", def.getPanelPosition());

		} else if (propertySetDefinition instanceof IFCWINDOWLININGPROPERTIES) {
			final IFCWINDOWLININGPROPERTIES def = (IFCWINDOWLININGPROPERTIES) propertySetDefinition;

			pset.setName("IfcWindowLiningProperties");

			export(pset, "LiningDepth", def.getLiningDepth());
			export(pset, "LiningThickness", def.getLiningThickness());
			export(pset, "TransomThickness", def.getTransomThickness());
			export(pset, "MullionThickness", def.getMullionThickness());
			export(pset, "FirstTransomOffset", def.getFirstTransomOffset());
			export(pset, "SecondTransomOffset", def.getSecondTransomOffset());
			export(pset, "FirstMullionOffset", def.getFirstMullionOffset());
			export(pset, "SecondMullionOffset", def.getSecondMullionOffset());
			export(pset, "LiningToPanelOffsetX", def.getLiningToPanelOffsetX());
			export(pset, "LiningToPanelOffsetY", def.getLiningToPanelOffsetY());

		} else if (propertySetDefinition instanceof IFCWINDOWPANELPROPERTIES) {
			final IFCWINDOWPANELPROPERTIES def = (IFCWINDOWPANELPROPERTIES) propertySetDefinition;

			pset.setName("IfcWindowPanelProperties");

			export(pset, "OperationType", def.getOperationType());
			export(pset, "PanelPosition", def.getPanelPosition());
			export(pset, "FrameDepth", def.getFrameDepth());
			export(pset, "FrameThickness", def.getFrameThickness());
		}
	}

	/**
	 * A quantity without a name is dropped. Simple quantities become one property, and complex
	 * quantities recurse with their own name as the prefix.
	 */
	private void addPhysicalQuantity(PropertySet pset, String prefix, IFCPHYSICALQUANTITY pq) {
		IFCLABEL nameLabel = pq.getName();
		if (nameLabel == null) {
			return;
		}

		String propertyName = nameLabel.getStringValue();
		// Nested names are joined with dots. A complex quantity "Layer" holding a length "Width"
		// gives "Layer.Width", and one more level gives "Outer.Layer.Width".
		if (prefix != null) {
			propertyName = prefix + "." + propertyName;
		}

		if (pq instanceof IFCPHYSICALSIMPLEQUANTITY) {
			// Extract the PhysicalProperty value
			EXPRESS_SIMPLE value = null;
			final IFCPHYSICALSIMPLEQUANTITY q = (IFCPHYSICALSIMPLEQUANTITY) pq;
			// Selects the value attribute of each of the six handled simple quantity subtypes. Any
			// other simple subtype leaves value null, and that null is still passed to export.
			if (q instanceof IFCQUANTITYLENGTH) {
				value = ((IFCQUANTITYLENGTH) q).getLengthValue();
			} else if (q instanceof IFCQUANTITYAREA) {
				value = ((IFCQUANTITYAREA) q).getAreaValue();
			} else if (q instanceof IFCQUANTITYVOLUME) {
				value = ((IFCQUANTITYVOLUME) q).getVolumeValue();
			} else if (q instanceof IFCQUANTITYCOUNT) {
				value = ((IFCQUANTITYCOUNT) q).getCountValue();
			} else if (q instanceof IFCQUANTITYWEIGHT) {
				value = ((IFCQUANTITYWEIGHT) q).getWeightValue();
			} else if (q instanceof IFCQUANTITYTIME) {
				value = ((IFCQUANTITYTIME) q).getTimeValue();
			}

			if (q.getUnit() != null) {
				// TODO unit
			}

			// No converter is given, so the choice is left to export for the value's class, and
			// length, area and volume quantities get their scaling converters from the registry.
			export(pset, propertyName, value, null);

		} else if (pq instanceof IFCPHYSICALCOMPLEXQUANTITY) {
			final IFCPHYSICALCOMPLEXQUANTITY q = (IFCPHYSICALCOMPLEXQUANTITY) pq;
			final List<IFCPHYSICALQUANTITY> quantities = q.getHasQuantities();
			// Recursion passes the already prefixed name, so prefixes accumulate through every
			// level of nesting.
			for (IFCPHYSICALQUANTITY subQ : quantities) {
				addPhysicalQuantity(pset, propertyName, subQ);
			}
		}
	}

	/**
	 * Reads a property into the set under its name, which is prefixed with dots for properties
	 * inside complex properties. Null properties and unnamed properties are dropped.
	 */
	private void addProperty(PropertySet pset, String prefix, IFCPROPERTY property) {
		if (property == null) {
			return;
		}

		IFCIDENTIFIER id = property.getName();
		if (id == null) {
			return;
		}

		String propertyName = id.getStringValue();
		if (prefix != null) {
			propertyName = prefix + "." + propertyName;
		}

		if (property instanceof IFCSIMPLEPROPERTY) {
			final IFCSIMPLEPROPERTY p = (IFCSIMPLEPROPERTY) property;

			if (p instanceof IFCPROPERTYSINGLEVALUE) {
				final IFCPROPERTYSINGLEVALUE s = (IFCPROPERTYSINGLEVALUE) p;
				IFCVALUE v = s.getNominalValue();
				// The nominal value goes to export with no explicit converter, just as for
				// quantities.
				export(pset, propertyName, v, null);

			} else if (p instanceof IFCPROPERTYLISTVALUE) {
				final IFCPROPERTYLISTVALUE l = (IFCPROPERTYLISTVALUE) p;
				@SuppressWarnings({ "rawtypes", "unchecked" })
				List<IFCVALUE> v = (List) l.getListValues();

				// The raw cast lets the list reach listConverter, which converts each element and
				// unwraps a single-element result.
				export(pset, propertyName, v, listConverter, IFCPROPERTYLISTVALUE.class);

			} else if (p instanceof IFCPROPERTYTABLEVALUE) {
				final IFCPROPERTYTABLEVALUE t = (IFCPROPERTYTABLEVALUE) p;

				export(pset, propertyName, t, tableConverter, IFCPROPERTYTABLEVALUE.class);

			} else if (p instanceof IFCPROPERTYENUMERATEDVALUE) {
				final IFCPROPERTYENUMERATEDVALUE e = (IFCPROPERTYENUMERATEDVALUE) p;
				// A single value is exported as itself so that the registry converter, usually
				// enumerationConverter, applies. Two or more values go through listConverter. An
				// empty list also takes the listConverter path, which returns null for it.
				List<?> list = e.getEnumerationValues();
				if (list == null) {
					export(pset, propertyName, null, null, IFCPROPERTYENUMERATEDVALUE.class);
				} else if (list.size() == 1) {
					export(pset, propertyName, list.get(0), null, IFCPROPERTYENUMERATEDVALUE.class);
				} else {
					export(pset, propertyName, list, listConverter, IFCPROPERTYENUMERATEDVALUE.class);
				}

			} else if (p instanceof IFCPROPERTYBOUNDEDVALUE) {
				final IFCPROPERTYBOUNDEDVALUE b = (IFCPROPERTYBOUNDEDVALUE) p;
				// Lower and upper bounds are added even when null, and listConverter then drops
				// them. Bounds 10 and null with set point 15 give [10, 15], and a lone lower bound
				// 10 is unwrapped to 10.
				Vector<Object> v = new Vector<>();
				v.add(b.getLowerBoundValue());
				v.add(b.getUpperBoundValue());
				IFCVALUE sp = b.getSetPointValue();
				if (sp != null) {
					v.add(sp);
				}

				export(pset, propertyName, v, listConverter, IFCPROPERTYBOUNDEDVALUE.class);

			} else if (p instanceof IFCPROPERTYREFERENCEVALUE) {
				final IFCPROPERTYREFERENCEVALUE r = (IFCPROPERTYREFERENCEVALUE) p;
				final IFCOBJECTREFERENCESELECT propertyReference = r.getPropertyReference();

				// getReferenceConverter returns null for every input, so this branch always logs
				// and exports nothing.
				final ValueConverter vc = getReferenceConverter(propertyReference);
				if (vc != null) {
					export(pset, propertyName, propertyReference, vc);
				} else {
					LOGGER.error("Unsupported property set property: {}", p.getClass().getName());
				}

			} else if (p != null) {
				LOGGER.error("Unsupported property set property: {}", p.getClass().getName());
			}

		} else if (property instanceof IFCCOMPLEXPROPERTY) {
			final IFCCOMPLEXPROPERTY c = (IFCCOMPLEXPROPERTY) property;
			// Sub-properties recurse with the complex property's name as prefix, so the flattened
			// names read like "Complex.Sub".
			for (IFCPROPERTY prop : c.getHasProperties()) {
				addProperty(pset, propertyName, prop);
			}
		}
	}

	/**
	 * Returns null for every reference, which makes reference-valued properties unsupported in
	 * addProperty.
	 */
	@SuppressWarnings("UnusedVariable")
	private ValueConverter getReferenceConverter(
			IFCOBJECTREFERENCESELECT propertyReference) {
		// Property references are not supported.
		return null;
	}

	/**
	 * Unlike addDimensionProperties, this builds a new "Ifc Dimensions" set every time and does
	 * not look up an existing one on the entity.
	 */
	void addTendonProperties(IFCTENDON ifcTendon) {

		final String guid = Ifc4Interface.guidOf(ifcTendon);
		final SEntity entity = ifcInterface.getModel().getImportedObjectByGuid(guid);

		if (entity != null) {
			// The set is owned by the entity and tagged "IFC". Each attribute is exported through
			// the registry converter for its class.
			final PropertySet p = new PropertySet(entity);
			p.setSource("IFC");
			p.setName("Ifc Dimensions");

			// Attach properties (applying converters)
			export(p, "SteelGrade", ifcTendon.getSteelGrade());

			export(p, "PredefinedType", ifcTendon.getPredefinedType());

			export(p, "NominalDiameter", ifcTendon.getNominalDiameter());

			export(p, "CrossSectionArea", ifcTendon.getCrossSectionArea());

			export(p, "TensionForce", ifcTendon.getTensionForce());

			export(p, "PreStress", ifcTendon.getPreStress());

			export(p, "FrictionCoefficient", ifcTendon.getFrictionCoefficient());

			export(p, "AnchorageSlip", ifcTendon.getAnchorageSlip());

			export(p, "MinCurvatureRadius", ifcTendon.getMinCurvatureRadius());

			// The cached instance is attached under its own name, which is the name the cache
			// returns and not necessarily the local set's.
			PropertySet cached = getCachedPropertySet(p);
			entity.addExtensionProperty(cached.getName(), cached);
		}
	}

	// Convenience method to add reinforcing bar properties
	void addReinforcingBarProperties(IFCREINFORCINGBAR ifcBar) {

		// Follows addTendonProperties: it resolves the bar by GUID, fills a new "Ifc Dimensions"
		// set with the bar attributes, caches the set and attaches it.
		final String guid = Ifc4Interface.guidOf(ifcBar);
		final SEntity entity = ifcInterface.getModel().getImportedObjectByGuid(guid);

		if (entity != null) {
			final PropertySet p = new PropertySet(entity);
			p.setSource("IFC");
			p.setName("Ifc Dimensions");

			// Attach properties (applying converters)
			export(p, "SteelGrade", ifcBar.getSteelGrade());

			export(p, "NominalDiameter", ifcBar.getNominalDiameter());

			export(p, "CrossSectionArea", ifcBar.getCrossSectionArea());

			export(p, "BarLength", ifcBar.getBarLength());

			export(p, "BarSurface", ifcBar.getBarSurface());

			PropertySet cached = getCachedPropertySet(p);
			entity.addExtensionProperty(cached.getName(), cached);
		}
	}

	// Convenience method to add reinforcing mesh properties
	void addReinforcingMeshProperties(IFCREINFORCINGMESH ifcMesh) {

		// Follows addTendonProperties for meshes, exporting the length, width and per-direction
		// bar attributes.
		final String guid = Ifc4Interface.guidOf(ifcMesh);
		final SEntity entity = ifcInterface.getModel().getImportedObjectByGuid(guid);

		if (entity != null) {
			final PropertySet p = new PropertySet(entity);
			p.setSource("IFC");
			p.setName("Ifc Dimensions");

			// Attach properties (applying converters)
			export(p, "SteelGrade", ifcMesh.getSteelGrade());

			export(p, "MeshLength", ifcMesh.getMeshLength());
			export(p, "MeshWidth", ifcMesh.getMeshWidth());

			export(p, "LongitudinalBarNominalDiameter", ifcMesh.getLongitudinalBarNominalDiameter());
			export(p, "TransverseBarNominalDiameter", ifcMesh.getTransverseBarNominalDiameter());

			export(p, "LongitudinalBarCrossSectionArea", ifcMesh.getLongitudinalBarCrossSectionArea());
			export(p, "TransverseBarCrossSectionArea", ifcMesh.getTransverseBarCrossSectionArea());

			export(p, "LongitudinalBarSpacing", ifcMesh.getLongitudinalBarSpacing());
			export(p, "TransverseBarSpacing", ifcMesh.getTransverseBarSpacing());

			PropertySet cached = getCachedPropertySet(p);
			entity.addExtensionProperty(cached.getName(), cached);
		}
	}

	/**
	 * Dispatches on the element subtype to the five handlers above. The first matching instanceof
	 * wins, and other element types get no properties.
	 */
	@SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
	void addElementProperties(final IFCELEMENT ifcElement) {
		if (ifcElement instanceof IFCWINDOW) {
			addWindowDimensions((IFCWINDOW) ifcElement);

		} else if (ifcElement instanceof IFCDOOR) {
			addDoorDimensions((IFCDOOR) ifcElement);

		} else if (ifcElement instanceof IFCREINFORCINGBAR) {
			addReinforcingBarProperties((IFCREINFORCINGBAR) ifcElement);

		} else if (ifcElement instanceof IFCREINFORCINGMESH) {
			addReinforcingMeshProperties((IFCREINFORCINGMESH) ifcElement);

		} else if (ifcElement instanceof IFCTENDON) {
			addTendonProperties((IFCTENDON) ifcElement);
		}
	}

	void addUnitAssignmentProperties(IFCUNITASSIGNMENT ifcUnits, SEntity entity) {
		// addIfcPropertySet runs before the null check, so an assignment without units still
		// leaves its set in place.
		final PropertySet pset = addIfcPropertySet(entity, "IfcUnitAssignment");
		final List<IFCUNIT> units = ifcUnits.getUnits();

		if (units == null) {
			return;
		}

		for (IFCUNIT unit : units) {
			if (unit instanceof IFCMONETARYUNIT) {
				final IFCMONETARYUNIT c = (IFCMONETARYUNIT) unit;
				// Monetary units are checked first and always stored under the fixed name
				// "MONETARYUNIT", whatever type they report.
				export(pset, "MONETARYUNIT", c);

			} else if (unit instanceof IFCNAMEDUNIT) {
				final IFCNAMEDUNIT c = (IFCNAMEDUNIT) unit;
				final IFCUNITENUM type = c.getUnitType();

				if (type != null) {
					// The unit-type key becomes the property name, for example "LENGTHUNIT". Two
					// units of the same type therefore target the same property name, and units
					// without a type are skipped.
					export(pset, type.getKey(), c);
				}

			} else if (unit instanceof IFCDERIVEDUNIT) {
				final IFCDERIVEDUNIT c = (IFCDERIVEDUNIT) unit;
				final IFCDERIVEDUNITENUM type = c.getUnitType();

				if (type != null) {
					export(pset, type.getKey(), c);
				}
			}
		}
	}

	// Rigid Operations and Map Conversion

	void addRigidOperationProperties(IFCRIGIDOPERATION ifcOperation, SProject project) {
		// The target CRS supplies the units used below. Without a CRS, a CoordinateUnits with all
		// three fields null is used.
		final PropertySet pset = addIfcPropertySet(project, "IfcRigidOperation");

		final IFCCOORDINATEREFERENCESYSTEM targetCRS = ifcOperation.getTargetCRS();
		final CoordinateUnits units;

		if (targetCRS != null) {
			units = addCoordinateReferenceSystem(project, targetCRS);
		} else {
			units = new CoordinateUnits();
		}

		// Each converter falls back to the interface's project unit when its unit is null or has
		// no converter. In this method the height unit does not fall back to the map unit, unlike
		// addMapConversionProperties.
		LengthConverter mapLengthUnitConverter = new LengthConverter(units.getMapUnit());
		LengthConverter heightLengthUnitConverter = new LengthConverter(units.getHeightUnit());
		AngleConverter angleUnitConverter = new AngleConverter(units.getAngleUnit());

		IFCMEASUREVALUE coord1 = ifcOperation.getFirstCoordinate();
		Class<?> type = classOf(coord1);
		// Length coordinates use the map unit and plane-angle coordinates use the angle unit. A
		// null coordinate has a null class, so it falls into the last branch, is exported as null
		// and logs a warning with type null.
		if (coord1 instanceof IFCLENGTHMEASURE) {
			export(pset, "FirstCoordinate", coord1, mapLengthUnitConverter, type);
		} else if (coord1 instanceof IFCPLANEANGLEMEASURE) {
			export(pset, "FirstCoordinate", coord1, angleUnitConverter, type);
		} else {
			export(pset, "FirstCoordinate", coord1);
			LOGGER.warn("Unsupported IfcRigidOperation.FirstCoordinate type: {}", type);
		}

		IFCMEASUREVALUE coord2 = ifcOperation.getSecondCoordinate();
		type = classOf(coord2);
		if (coord2 instanceof IFCLENGTHMEASURE) {
			export(pset, "SecondCoordinate", coord2, mapLengthUnitConverter, type);
		} else if (coord2 instanceof IFCPLANEANGLEMEASURE) {
			export(pset, "SecondCoordinate", coord2, angleUnitConverter, type);
		} else {
			export(pset, "SecondCoordinate", coord2);
			LOGGER.warn("Unsupported IfcRigidOperation.SecondCoordinate type: {}", type);
		}

		IFCLENGTHMEASURE height = ifcOperation.getHeight();
		// The height always uses the height unit. For a projected CRS that unit stays null, which
		// leaves LengthConverter with the project length unit.
		export(pset, "Height", height, heightLengthUnitConverter, classOf(height));
	}


	/**
	 * Scales lengths with a specific IFC unit instead of the project unit, and stamps the same
	 * quantity type 1 as lengthConverter.
	 */
	private class LengthConverter extends ValueConverter {

		private final UnitConverter unitConverter;

		private LengthConverter(IFCNAMEDUNIT unit) {
			super(DoubleProperty.class);
			// Ifc4Interface.lengthConverter may yield null, for example when it gets a null unit,
			// and convert then uses the project unit.
			unitConverter = Ifc4Interface.lengthConverter(unit);
		}

		@Override
		public Object convert(final Object value) {

			if (value instanceof REAL) {
				final REAL val = (REAL) value;

				// Only REAL values are converted. Anything else, including null, yields null.
				return unitConverter != null ?
						val.getValue(unitConverter) : ifcInterface.lengthValue(val);
			}

			return null;
		}

		@Override
		public void finishProperty(final Property<?> property) {
			if (property instanceof DoubleProperty) {
				((DoubleProperty) property).setQuantityType(1);
			}
		}
	}

	/**
	 * The angle counterpart of LengthConverter. It converts with the CRS angle unit when a
	 * converter exists, otherwise with planeAngleValue, and stamps quantity type 5.
	 */
	private class AngleConverter extends ValueConverter {

		private final UnitConverter unitConverter;

		private AngleConverter(IFCNAMEDUNIT unit) {
			super(DoubleProperty.class);
			unitConverter = Ifc4Interface.planeAngleConverter(unit);
		}

		@Override
		public Object convert(final Object value) {

			if (value instanceof REAL) {
				final REAL val = (REAL) value;

				return unitConverter != null ?
						val.getValue(unitConverter) : ifcInterface.planeAngleValue(val);
			}

			return null;
		}

		@Override
		public void finishProperty(final Property<?> property) {
			if (property instanceof DoubleProperty) {
				((DoubleProperty) property).setQuantityType(5);
			}
		}
	}



	/**
	 * Writes eastings, northings and height with CRS units, the axis and scale values with their
	 * registry converters, and the scaled factors when the subtype is present.
	 */
	void addMapConversionProperties(IFCMAPCONVERSION ifcMap, SProject project) {
		final PropertySet pset = addIfcPropertySet(project, "IfcMapConversion");

		final IFCCOORDINATEREFERENCESYSTEM targetCRS = ifcMap.getTargetCRS();
		final CoordinateUnits units;

		if (targetCRS != null) {
			units = addCoordinateReferenceSystem(project, targetCRS);
		} else {
			units = new CoordinateUnits();
		}

		IFCNAMEDUNIT mapUnit = units.getMapUnit();
		IFCNAMEDUNIT heightUnit = units.getHeightUnit();

		LengthConverter mapLengthUnitConverter = new LengthConverter(mapUnit);
		// A missing height unit falls back to the map unit. With a projected CRS in metres,
		// OrthogonalHeight is therefore read in metres as well.
		LengthConverter heightLengthUnitConverter =
				new LengthConverter((heightUnit != null ? heightUnit : mapUnit));

		final IFCLENGTHMEASURE eastings = ifcMap.getEastings();
		final IFCLENGTHMEASURE northings = ifcMap.getNorthings();
		final IFCLENGTHMEASURE orthogonalHeight = ifcMap.getOrthogonalHeight();

		export(pset, "Eastings", eastings, mapLengthUnitConverter, classOf(eastings));
		export(pset, "Northings", northings, mapLengthUnitConverter, classOf(northings));
		export(pset, "OrthogonalHeight", orthogonalHeight, heightLengthUnitConverter, classOf(orthogonalHeight));

		export(pset, "XAxisAbscissa", ifcMap.getXAxisAbscissa());
		export(pset, "XAxisOrdinate", ifcMap.getXAxisOrdinate());
		export(pset, "Scale", ifcMap.getScale());

		// The scaled subtype writes its factors to a separate "IfcMapConversionScaled" set on the
		// project.
		if (ifcMap instanceof IFCMAPCONVERSIONSCALED) {
			addMapConversionScaledProperties(project, (IFCMAPCONVERSIONSCALED) ifcMap);
		}
	}


	private void addMapConversionScaledProperties(SProject project, IFCMAPCONVERSIONSCALED ifcScaled) {
		final PropertySet pset = addIfcPropertySet(project, "IfcMapConversionScaled");

		export(pset, "FactorX", ifcScaled.getFactorX());
		export(pset, "FactorY", ifcScaled.getFactorY());
		export(pset, "FactorZ", ifcScaled.getFactorZ());
	}


	/**
	 * Records the CRS attributes on the project and returns the units that the caller's converters
	 * use. Projected CRSs fill only the map unit, geographic CRSs fill the angle and height units,
	 * and any other subtype returns all three as null.
	 */
	private CoordinateUnits addCoordinateReferenceSystem(SProject project, IFCCOORDINATEREFERENCESYSTEM ifcCrs) {
		final PropertySet pset = addIfcPropertySet(project, "IfcCoordinateReferenceSystem");

		export(pset, "Name", ifcCrs.getName());
		export(pset, "Description", ifcCrs.getDescription());
		export(pset, "GeodeticDatum", ifcCrs.getGeodeticDatum());
		export(pset, "VerticalDatum", ifcCrs.getVerticalDatum());

		final CoordinateUnits units = new CoordinateUnits();

		if (ifcCrs instanceof IFCPROJECTEDCRS) {
			final IFCPROJECTEDCRS crs = (IFCPROJECTEDCRS) ifcCrs;

			// The field is written directly, which works because CoordinateUnits is a nested
			// class, and the getter then reads the same value back for export.
			units.mapUnit = crs.getMapUnit();

			final PropertySet pset1 = addIfcPropertySet(project, "IfcProjectedCRS");

			export(pset1, "MapProjection", crs.getMapProjection());
			export(pset1, "MapZone", crs.getMapZone());
			export(pset1, "MapUnit", units.getMapUnit());

		} else if (ifcCrs instanceof IFCGEOGRAPHICCRS) {
			final IFCGEOGRAPHICCRS crs = (IFCGEOGRAPHICCRS) ifcCrs;

			units.angleUnit = crs.getAngleUnit();
			units.heightUnit = crs.getHeightUnit();

			final PropertySet pset1 = addIfcPropertySet(project, "IfcGeographicCRS");

			export(pset1, "PrimeMeridian", crs.getPrimeMeridian());
			export(pset1, "AngleUnit", units.getAngleUnit());
			export(pset1, "HeightUnit", units.getHeightUnit());
		}

		return units;
	}


	/**
	 * Returns null for a null value, which is what lets export calls receive a class even for
	 * missing attributes.
	 */
	private static Class<?> classOf(Object value) {
		return value != null ? value.getClass() : null;
	}

	/**
	 * Carries the three CRS units from addCoordinateReferenceSystem to the rigid-operation and
	 * map-conversion methods. Any unit left null makes the converters use the project unit.
	 */
	private static class CoordinateUnits {

		private IFCNAMEDUNIT mapUnit = null;
		private IFCNAMEDUNIT heightUnit = null;
		private IFCNAMEDUNIT angleUnit = null;

		private IFCNAMEDUNIT getHeightUnit() {
			return heightUnit;
		}

		private IFCNAMEDUNIT getAngleUnit() {
			return angleUnit;
		}

		private IFCNAMEDUNIT getMapUnit() {
			return mapUnit;
		}
	}

	// IfcMaterialProperties

	void addPropertySets(SMaterial material, IFCMATERIALDEFINITION ifcMaterial) {

		// Null material or definition is a no-op, and each material property definition becomes
		// its own set.
		if (material == null || ifcMaterial == null) {
			return;
		}

		final List<IFCMATERIALPROPERTIES> definitions = ifcMaterial.getHasProperties();

		if (definitions != null) {
			for (IFCMATERIALPROPERTIES ifcPset : definitions) {
				addMaterialPropertySet(material, ifcPset);
			}
		}
	}

	/**
	 * Unlike addPropertySetDefinition, an ignored set is neither built nor cached here. Unnamed
	 * sets share the name "IfcPropertySet".
	 */
	private void addMaterialPropertySet(SMaterial material, IFCMATERIALPROPERTIES ifcPset) {

		if (material == null || ifcPset == null) {
			return;
		}

		String psetName = null;
		IFCIDENTIFIER id = ifcPset.getName();
		if (id != null) {
			psetName = id.getStringValue();
		}

		if (psetName == null) {
			psetName = "IfcPropertySet";
		}

		Predicate<String> isIgnored = ifcInterface.getIsPropertySetNameIgnored();

		if (!isIgnored.test(psetName)) {
			final PropertySet pset = new PropertySet(material);
			pset.setSource("IFC");
			pset.setName(psetName);

			List<IFCPROPERTY> properties = ifcPset.getProperties();
			for (IFCPROPERTY property : properties) {
				addProperty(pset, null, property);
			}

			// The set is attached even when it holds no properties.
			final PropertySet cached = getCachedPropertySet(pset);
			material.addExtensionProperty(cached.getName(), cached);
		}
	}

	// IfcOwnerHistory

	@SuppressWarnings("java:S3776")
	void addOwnerHistoryProperties(IFCOWNERHISTORY ifcHistory, SEntity entity) {

		if (ifcHistory == null || entity == null) {
			return;
		}

		final PropertySet pset = addIfcPropertySet(entity, "IfcOwnerHistory");

		// Only the person in each owning and modifying PersonAndOrganization is read. A missing
		// PersonAndOrganization gives a null person, and addPersonProperties skips it.
		final IFCPERSONANDORGANIZATION owningPoa = ifcHistory.getOwningUser();
		final IFCPERSON owningUser = owningPoa != null ? owningPoa.getThePerson() : null;
		final IFCAPPLICATION owningApplication = ifcHistory.getOwningApplication();
		final IFCAPPLICATION lastModifyingApplication = ifcHistory.getLastModifyingApplication();

		final IFCPERSONANDORGANIZATION modifyinPoa = ifcHistory.getLastModifyingUser();
		final IFCPERSON lastModifyingUser = modifyinPoa != null ? modifyinPoa.getThePerson() : null;

		// OwningUser (IfcPerson)
		addPersonProperties(pset, "OwningUser", owningUser);

		// OwningApplication (IfcApplication)
		addApplicationProperties(pset, "OwningApplication", owningApplication);

		// State (IfcStateEnum)
		IFCSTATEENUM state = ifcHistory.getState();
		// State and change action go through enumerationConverter explicitly and are stored as
		// their enumeration keys.
		export(pset, "State", state, enumerationConverter, IFCSTATEENUM.class);

		// ChangeAction (IfcChangeActionEnum)
		IFCCHANGEACTIONENUM action = ifcHistory.getChangeAction();
		export(pset, "ChangeAction", action, enumerationConverter, IFCCHANGEACTIONENUM.class);

		// LastModifiedDate (IfcTimeStamp)
		IFCTIMESTAMP lastModifiedDate = ifcHistory.getLastModifiedDate();
		export(pset, "LastModifiedDate", lastModifiedDate);

		// LastModifyingUser (IfcPerson)
		addPersonProperties(pset, "LastModifyingUser", lastModifyingUser);

		// LastModifyingApplication (IfcApplication)
		addApplicationProperties(pset, "LastModifyingApplication", lastModifyingApplication);

		// CreationDate (IfcTimeStamp)
		IFCTIMESTAMP creationDate = ifcHistory.getCreationDate();
		export(pset, "CreationDate", creationDate);
	}

	// Person and organization addition //

	@SuppressWarnings("java:S3776")
	private void addPersonProperties(PropertySet pset, String prefix,
			IFCPERSON person) {

		// All values go into the shared owner-history set under the prefix, for example
		// "OwningUser.FamilyName" or "LastModifyingUser.Roles".
		if (pset == null || person == null || prefix == null) {
			return;
		}

		// Identification (IfcIdentifier)
		IFCIDENTIFIER identification = person.getIdentification();
		export(pset, prefix + ".Id", identification);

		// FamilyName (IfcLabel)
		IFCLABEL familyName = person.getFamilyName();
		export(pset, prefix + ".FamilyName", familyName);

		// GivenName (IfcLabel)
		IFCLABEL givenName = person.getGivenName();
		export(pset, prefix + ".GivenName", givenName);

		// MiddleNames (List of IfcLabel)
		List<IFCLABEL> middleNames = person.getMiddleNames();
		// Multi-valued name parts are joined into one comma-separated string by
		// addStringListProperty.
		addStringListProperty(pset, prefix + ".MiddleNames", middleNames, IFCLABEL.class);

		// PrefixTitles (List of IfcLabel)
		List<IFCLABEL> prefixTitles = person.getPrefixTitles();
		addStringListProperty(pset, prefix + ".PrefixTitles", prefixTitles, IFCLABEL.class);

		// SuffixTitles (List of IfcLabel)
		List<IFCLABEL> suffixTitles = person.getSuffixTitles();
		addStringListProperty(pset, prefix + ".SuffixTitles", suffixTitles, IFCLABEL.class);

		// Roles (List of IfcActorRole)
		List<IFCACTORROLE> roles = person.getRoles();
		if (roles != null) {
			addActorRoles(pset, prefix, roles);
		}

		// Addresses (List of IfcAddress [IfcTelecomAddress/IfcPostalAddress])
		List<IFCADDRESS> addresses = person.getAddresses();
		if (addresses != null) {
			addAddresses(pset, prefix, addresses);
		}
	}

	private void addOrganizationProperties(PropertySet pset, String prefix,
			IFCORGANIZATION organization) {

		// Organization values use the same flat naming, for example
		// "OwningApplication.ApplicationDeveloper.Name".
		if (pset == null || organization == null || prefix == null) {
			return;
		}

		// Name (IfcLabel)
		IFCLABEL name = organization.getName();
		export(pset, prefix + ".Name", name);

		// Identification (IfcIdentifier)
		IFCIDENTIFIER identification = organization.getIdentification();
		export(pset, prefix + ".Id", identification);

		// Description (IfcText)
		IFCTEXT description = organization.getDescription();
		export(pset, prefix + ".Description", description);

		// Addresses (List of IfcAddress [IfcTelecomAddress/IfcPostalAddress])
		List<IFCADDRESS> addresses = organization.getAddresses();
		if (addresses != null) {
			addAddresses(pset, prefix, addresses);
		}

		// Roles (List of IfcActorRole)
		List<IFCACTORROLE> roles = organization.getRoles();
		if (roles != null) {
			addActorRoles(pset, prefix, roles);
		}
	}

	private void addApplicationProperties(PropertySet pset, String prefix,
			IFCAPPLICATION application) {

		if (pset == null || application == null || prefix == null) {
			return;
		}

		// ApplicationDeveloper (IfcOrganization)
		IFCORGANIZATION organization = application.getApplicationDeveloper();
		// A missing developer ends the method, so version, full name and identifier are skipped
		// too, even when they are present.
		if (organization == null) {
			return;
		}
		addOrganizationProperties(pset, prefix + ".ApplicationDeveloper", organization);

		// Version (IfcLabel)
		IFCLABEL version = application.getVersion();
		export(pset, prefix + ".Version", version);

		// ApplicationFullName (IfcLabel)
		IFCLABEL applicationFullName = application.getApplicationFullName();
		export(pset, prefix + ".ApplicationFullName", applicationFullName);

		// ApplicationIdentifier (IfcIdentifier)
		IFCIDENTIFIER applicationIdentifier = application.getApplicationIdentifier();
		export(pset, prefix + ".ApplicationIdentifier", applicationIdentifier);
	}

	// Address

	@SuppressWarnings("java:S3776")
	private void addAddresses(PropertySet pset, String prefix,
			List<IFCADDRESS> addresses) {

		// Numbers telecom and postal addresses separately, each counter starting at 1. [telecom,
		// postal, telecom] gives TelecomAddress1, PostalAddress1 and TelecomAddress2, and other
		// address subtypes are skipped without using a number.
		if (pset == null || addresses == null || prefix == null) {
			return;
		}

		int telecomCounter = 1;
		int postCounter = 1;

		for (IFCADDRESS address : addresses) {
			if (address instanceof IFCTELECOMADDRESS) {
				String p = prefix + ".TelecomAddress" + telecomCounter;
				addTelecomAddress(pset, p, (IFCTELECOMADDRESS) address);
				telecomCounter++;

			} else if (address instanceof IFCPOSTALADDRESS) {
				String p = prefix + ".PostalAddress" + postCounter;
				addPostalAddress(pset, p, (IFCPOSTALADDRESS) address);
				postCounter++;
			}
		}
	}

	// IfcPostalAddress

	private void addPostalAddress(PropertySet pset, String prefix,
			IFCPOSTALADDRESS address) {

		// Writes the shared IfcAddress attributes first, then the postal fields under the same
		// numbered prefix.
		if (pset == null || address == null || prefix == null) {
			return;
		}

		// Parent IfcAddress attributes (Purpose, Description, UserDefinedPurpose)
		addAddressProperties(pset, prefix, address);

		// InternalLocation (IfcLabel)
		IFCLABEL internalLocation = address.getInternalLocation();
		export(pset, prefix + ".InternalLocation", internalLocation);

		// AddressLines (List of IfcLabel)
		List<IFCLABEL> addressLines = address.getAddressLines();
		addStringListProperty(pset, prefix + ".AddressLines", addressLines, IFCLABEL.class);

		// PostalBox (IfcLabel)
		IFCLABEL postalBox = address.getPostalBox();
		export(pset, prefix + ".PostalBox", postalBox);

		// Town (IfcLabel)
		IFCLABEL town = address.getTown();
		export(pset, prefix + ".Town", town);

		// Region (IfcLabel)
		IFCLABEL region = address.getRegion();
		export(pset, prefix + ".Region", region);

		// PostalCode (IfcLabel)
		IFCLABEL postalCode = address.getPostalCode();
		export(pset, prefix + ".PostalCode", postalCode);

		// Country (IfcLabel)
		IFCLABEL country = address.getCountry();
		export(pset, prefix + ".Country", country);
	}

	// IfcTelecomAddress

	private void addTelecomAddress(PropertySet pset, String prefix,
			IFCTELECOMADDRESS address) {

		// Writes the shared IfcAddress attributes first, then the telecom fields, turning list
		// attributes into joined strings.
		if (pset == null || address == null || prefix == null) {
			return;
		}

		// Parent IfcAddress attributes (Purpose, Description, UserDefinedPurpose)
		addAddressProperties(pset, prefix, address);

		// TelephoneNumbers (List of IfcLabel)
		List<IFCLABEL> telephoneNumbers = address.getTelephoneNumbers();
		addStringListProperty(pset, prefix + ".TelephoneNumbers", telephoneNumbers, IFCLABEL.class);

		// FacsimileNumbers (List of IfcLabel)
		List<IFCLABEL> facsimileNumbers = address.getFacsimileNumbers();
		addStringListProperty(pset, prefix + ".FacsimileNumbers", facsimileNumbers, IFCLABEL.class);

		// PagerNumber (IfcLabel)
		IFCLABEL pagerNumber = address.getPagerNumber();
		export(pset, prefix + ".PagerNumber", pagerNumber);

		// ElectronicMailAddresses (List of IfcLabel)
		List<IFCLABEL> electronicMailAddresses = address.getElectronicMailAddresses();
		addStringListProperty(pset, prefix + ".ElectronicMailAddresses", electronicMailAddresses, IFCLABEL.class);

		// WWWHomePageURL (IfcURIReference)
		IFCURIREFERENCE wwwHomePageURL = address.getWWWHomePageURL();
		export(pset, prefix + ".WWWHomePageURL", wwwHomePageURL);

		// MessagingIDs (List of IfcURIReference)
		List<IFCURIREFERENCE> messagingIDs = address.getMessagingIDs();
		// MessagingIDs are stored under the name "InstantMessagingAddresses" and not under their
		// attribute name.
		addStringListProperty(pset, prefix + ".InstantMessagingAddresses", messagingIDs, IFCURIREFERENCE.class);
	}

	// IfcAddress attributes

	private void addAddressProperties(PropertySet pset, String prefix,
			IFCADDRESS address) {

		// The purpose is stored as its enumeration key through enumerationConverter, and the other
		// two values are stored as text.
		if (pset == null || address == null || prefix == null) {
			return;
		}

		// Purpose (IfcAddressType)
		IFCADDRESSTYPEENUM purpose = address.getPurpose();
		export(pset, prefix + ".Purpose", purpose, enumerationConverter, IFCADDRESSTYPEENUM.class);

		// Description (IfcText)
		IFCTEXT description = address.getDescription();
		export(pset, prefix + ".Description", description);

		// UserDefinedPurpose (IfcLabel)
		IFCLABEL userDefinedPurpose = address.getUserDefinedPurpose();
		export(pset, prefix + ".UserDefinedPurpose", userDefinedPurpose);
	}

	// StringSet handling

	@SuppressWarnings("java:S1192")
	private void addStringListProperty(PropertySet pset, String prefix,
			List<? extends STRING> values, Class<?> valueClass) {

		// Stores a list of strings as one comma-joined StringProperty. Null or empty entries are
		// dropped, so ["A", "", "B"] becomes "A, B".
		if (pset == null || prefix == null || values == null) {
			return;
		}

		String stringSet = values.stream()
				.map(Ifc4Interface::convertLabelToString)
				.filter(p -> p != null && !p.isEmpty())
				.collect(Collectors.joining(", "));

		// When nothing is left after filtering, no property is set at all.
		if (stringSet.isEmpty()) {
			return;
		}

		setValue(pset, prefix, StringProperty.class, stringSet, null, valueClass);
	}

	// IfcActorRole

	private void addActorRoles(PropertySet pset, String prefix, List<IFCACTORROLE> roles) {
		if (pset == null || roles == null || prefix == null) {
			return;
		}

		String p = prefix + ".Roles";
		// Each role is described by describeActorRole, and empty descriptions are dropped before
		// joining with ", ".
		String stringSet = roles.stream()
				.map(Ifc4PropertySetImporter::describeActorRole)
				.filter(p1 -> !p1.isEmpty())
				.collect(Collectors.joining(", "));

		// Unlike addStringListProperty, there is no emptiness check, so an empty role list still
		// passes "" to setValue.
		setValue(pset, p, StringProperty.class, stringSet, null, IFCACTORROLE.class);
	}

	@SuppressWarnings("java:S1192")
	private static String describeActorRole(IFCACTORROLE role) {
		// A null role gives "", so the caller's filter removes it.
		if (role == null) {
			return "";
		}

		final StringBuilder sb = new StringBuilder();

		final IFCROLEENUM roleEnum = role.getRole();
		String str = null;

		// A USERDEFINED role uses its user-defined label, and other roles use the enumeration key.
		if (roleEnum == IFCROLEENUM.USERDEFINED) {
			str = Ifc4Interface.convertLabelToString(role.getUserDefinedRole());
		} else {
			if (roleEnum != null) {
				str = roleEnum.getKey();
			}
		}

		if (str != null && !str.isEmpty()) {
			sb.append(str);
		}

		// The description is appended after " - " when a role text exists. ARCHITECT with the
		// description "Lead" gives "ARCHITECT - Lead", and a description alone gives "Lead".
		str = Ifc4Interface.convertLabelToString(role.getDescription());
		if (str != null && !str.isEmpty()) {
			if (!sb.isEmpty()) {
				sb.append(" - ");
			}
			sb.append(str);
		}
		return sb.toString();
	}
}
