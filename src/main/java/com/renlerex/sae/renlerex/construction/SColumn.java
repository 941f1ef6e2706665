/*
 * Models a column whose quantities (length, profile width and height, diameter, cross-section
 * area, skin area, profile type and external flag) are property objects filled on demand by the
 * static calculators that setCalculators binds to them. Profile type is settled first, from the
 * extruded profile or else from the footprint's shape. The width, height, diameter and area
 * calculations all branch on that type. Areas are worked out in square millimetres and converted
 * to internal units. readObject restores fields by name, moves an old volume field into the
 * inherited volume property, and creates default profile-type and external properties when the
 * stream lacks them.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.ParametricProfileTypes;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.vecmath.Point3d;

@ExtensionInterface
public class SColumn extends SElement
{
	private static final long serialVersionUID = 1995320395920583577L;

	/** {@value} */
	public static final String PSET_COLUMN_COMMON = "Pset_ColumnCommon";

	/** {@value} */
	public static final String PSET_COLUMN_COMMON_COMPARTMENTATION =
		"Compartmentation";

	/**
	 * Every calculator casts its component to SColumn, so it may only be attached to properties
	 * owned by a column, which is what setCalculators does.
	 */
	private static final IDoubleCalculator heightCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				return ((SColumn)component).calculateProfileHeight();
			}
		};

	private static final IDoubleCalculator lengthCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				// Length is not derived here; QtoUtils works it out from the column itself.
				return QtoUtils.getLength((SColumn)component);
			}
		};

	private static final IDoubleCalculator widthCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				return ((SColumn)component).calculateProfileWidth();
			}
		};

	/**
	 * The diameter property uses the nominal size, which for a non-circular column is the diagonal
	 * of width and height rather than a true diameter.
	 */
	private static final IDoubleCalculator diameterCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				return ((SColumn)component).calculateNominalSize();
			}
		};

	/**
	 * The bottom area is the cross-section area of the profile, not of any base plate.
	 */
	private static final IDoubleCalculator bottomAreaCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				return ((SColumn)component).calculateCrossSectionArea();
			}
		};

	private static final IDoubleCalculator skinAreaCalculator =
		new IDoubleCalculator()
		{
			@Override
			public double calculateValue(IComponent component)
			{
				return ((SColumn)component).calculateSkinArea();
			}
		};

	private DoubleProperty length = new DoubleProperty(this);
	private ObjectProperty profileType = new ObjectProperty<ProfileType>(this);
	private DoubleProperty bottomArea = new DoubleProperty(this);
	private DoubleProperty diameter = new DoubleProperty(this);
	private DoubleProperty profHeight = new DoubleProperty(this);
	private DoubleProperty profWidth = new DoubleProperty(this, 0.0);
	private DoubleProperty sheetThickness = new DoubleProperty(this, 0.0);
	private DoubleProperty skinArea = new DoubleProperty(this);
	/**
	 * Starts false until SWall's shared calculator is bound in setCalculators;
	 * isOnBuildingEnvelope reads this value directly.
	 */
	private BooleanProperty isExternal = new BooleanProperty(this, false);

	/**
	 * Profile type is read by the width, height, nominal-size, skin-area and cross-section
	 * calculations, so a wrong type changes all of them.
	 */
	static IObjectCalculator<ProfileType> profileTypeCalculator =
		new IObjectCalculator()
		{
			@Override
			public Object calculateValue(IComponent component)
			{
				return determineProfileType(component);
			}

			public ProfileType determineProfileType(IComponent component)
			{
				// ARBITRARY is returned when an extrusion exists but has no profile, when the
				// component is not an SColumn, or when the footprint is neither rectangular nor
				// circular.
				ProfileType ret = ProfileType.ARBITRARY;
				Extrusion ext =
					(Extrusion)GeomUtils.getGeometry((SEntity)component, Extrusion.class);
				if (ext != null)
				{
					Profile profile = ext.getProfileProperty().getProfile();
					if (profile != null)
					{
						// When an extrusion exists, its profile decides the type and the footprint
						// is never examined.
						return profile.getProfileType();
					}
				}
				else
				{
					//  check footprint
					if (component instanceof SColumn)
					{
						Point[] footprint =
							Proxies
								.get(component)
								.getAreasAndFootprintsProxy()
								.getFootprint(component);
						// check for rectangular: first find min area bounding box
						Point[] rect = GeomUtils.minimumAreaBoundingBox2d(footprint);
						// This is an absolute tolerance, compared against the difference between
						// the two areas. A 400 by 400 footprint fills its bounding box (difference
						// 0 < 10), so it is RECTANGULAR. An L-shape of 120000 mm² inside a 400 by
						// 400 box misses by 40000 and goes on to the circle test.
						double threshold = 10; // tolerance in mm2
						Point center = new Point();
						double rArea = GeomUtils2D.polygonArea(rect);
						double fArea = GeomUtils2D.polygonArea(footprint);
						if (Math.abs(rArea - fArea) < threshold)
						{
							return ProfileType.RECTANGULAR;
						}
						else
						{
							// check if circular
							if (GeomUtils.isCircular(footprint, center))
							{
								return ProfileType.CIRCULAR;
							}
						}
					}
				}
				return ret;
			}
		};

	/**
	 * Quantity types are set here for newly built columns; readObject repeats this because
	 * constructors do not run during deserialization.
	 */
	public SColumn()
	{
		initQuantityTypes();
	}

	@Override
	public void setCalculators()
	{
		// The superclass binds its own calculators first; the column-specific ones are then
		// attached to this column's properties.
		super.setCalculators();
		profHeight.setDoubleCalculator(heightCalculator);
		length.setDoubleCalculator(lengthCalculator);
		profWidth.setDoubleCalculator(widthCalculator);
		diameter.setDoubleCalculator(diameterCalculator);
		profileType.setObjectCalculator(profileTypeCalculator);
		bottomArea.setDoubleCalculator(bottomAreaCalculator);
		skinArea.setDoubleCalculator(skinAreaCalculator);
		isExternal.setBooleanCalculator(SWall.isExternalCalculator);
	}

	/**
	 * A circular column reports its diameter as both width and height, so a 300 mm round column
	 * has width 300 and height 300.
	 */
	private double calculateProfileWidth()
	{
		double ret = 0;
		if (profileType.getValue() == ProfileType.CIRCULAR)
		{
			ret = diameter.getDoubleValue();
		}
		else
		{
			ret = QtoUtils.getProfileWidth(this);
		}
		return ret;
	}

	/**
	 * Mirrors calculateProfileWidth, using QtoUtils for every non-circular profile.
	 */
	private double calculateProfileHeight()
	{
		double ret = 0;
		if (profileType.getValue() == ProfileType.CIRCULAR)
		{
			ret = diameter.getDoubleValue();
		}
		else
		{
			ret = QtoUtils.getProfileHeight(this);
		}
		return ret;
	}

	/**
	 * For circular columns, the first parameter of a circle or hollow-circle parametric profile is
	 * treated as a radius, since the result is doubled at the end: a parameter of 150 yields 300.
	 * Other profiles fit a circle through points of the outer curve. Columns without an extrusion
	 * test the footprint instead. Anything not resolved falls through to the width/height
	 * diagonal.
	 */
	private double calculateNominalSize()
	{
		if (profileType.getValue() == ProfileType.CIRCULAR)
		{
			Extrusion ext =
				(Extrusion)GeomUtils.getGeometry(this, Extrusion.class);
			if (ext != null)
			{
				double ret = 0;
				Profile profile = ext.getProfileProperty().getProfile();
				ParametricProfile param = null;
				if (profile instanceof ParametricProfile)
				{
					param = (ParametricProfile)profile;
					ParametricProfileTypes type = param.getParametricProfileType();
					if (type == ParametricProfileTypes.CIRCLE_PROFILE
						|| type == ParametricProfileTypes.CIRCLE_HOLLOW_PROFILE)
					{
						Number value = param.getParameterValue(0);
						if (value != null)
						{
							ret = value.doubleValue();
						}
					}
				}
				// Still zero when the profile is not a parametric circle or its first parameter is
				// missing or zero.
				if (ret == 0)
				{
					// We might have a circular column with a non-parametric profile instead
					Point[] profilePoints = ext.getProfileProperty().getOuterCurve();
					// Take a few arbitrary points
					Point3d center =
						GeomUtils.circleCenter(profilePoints[0],
							profilePoints[profilePoints.length / 4],
							profilePoints[profilePoints.length / 2]);
					if (center != null)
					{
						// Setting z to the first point's height keeps the radius measurement in
						// the profile plane.
						center.z = profilePoints[0].z;
						ret = center.distance(profilePoints[0]);
					}
				}

				// Turns the radius into a diameter.
				return ret * 2;
			}
			else
			{
				AreasAndFootprintsProxy areas =
					Proxies.get(this).getAreasAndFootprintsProxy();
				Point[] footprint = areas.getFootprint(this);
				Point center = new Point();
				if (GeomUtils.isCircle(footprint, center))
				{
					Point[] xyz = footprint;
					return xyz[0].distance(center) * 2;
				}
			}
		}
		// The diagonal of the profile: 300 by 400 gives 500.
		double height = profHeight.getDoubleValue();
		double width = profWidth.getDoubleValue();
		return Math.sqrt(height * height + width * width);
	}

	/**
	 * Skin area is perimeter times length. A circle of D = 300 and L = 3000 gives about 2827433
	 * mm². A rectangle gives 2(W + H)L. Any other profile uses the perimeter of the profile's
	 * outer curve, or of the footprint. The result is treated as square millimetres and converted
	 * to internal units.
	 */
	private double calculateSkinArea()
	{
		double area = 0;
		Object pType = profileType.getValue();
		double len = length.getDoubleValue();
		if (pType == ProfileType.CIRCULAR)
		{
			// PI*D*L
			area = Math.PI * diameter.getDoubleValue() * len;
		}
		else if (pType == ProfileType.RECTANGULAR)
		{
			// 2*(L+W)*Length
			area =
				2 * (profWidth.getDoubleValue() + profHeight.getDoubleValue())
					* len;
		}
		else
		{
			// For arbitrary profile, find area from geometry
			Extrusion ext =
				(Extrusion)GeomUtils.getGeometry(this, Extrusion.class);
			Point[] xyz = null;
			if (ext != null)
			{
				Profile p = ext.getProfileProperty().getProfile();
				if (p != null)
				{
					xyz = p.getOuterCurve();
				}
			}
			// The footprint stands in when there is no extrusion or the extrusion has no profile.
			if (xyz == null)
			{
				xyz =
					Proxies.get(this).getAreasAndFootprintsProxy().getFootprint(this);
			}
			area = GeomUtils2D.perimeter(xyz) * len;
		}
		return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
	}

	/**
	 * Cross-section area by profile type. A circle uses πd²/4 (d = 300 gives about 70686 mm²), a
	 * rectangle uses width times height, and other profiles use the profile or footprint polygon
	 * area.
	 */
	private double calculateCrossSectionArea()
	{
		double area = 0;
		Object pType = profileType.getValue();
		if (pType == ProfileType.CIRCULAR)
		{
			// PI*r*r
			double d = diameter.getDoubleValue();
			area = Math.PI / 4 * d * d;
		}
		else if (pType == ProfileType.RECTANGULAR)
		{
			// W*H
			area = profWidth.getDoubleValue() * profHeight.getDoubleValue();
		}
		else
		{
			// For arbitrary find area from geometry
			Extrusion ext =
				(Extrusion)GeomUtils.getGeometry(this, Extrusion.class);
			if (ext != null)
			{
				Profile p = ext.getProfileProperty().getProfile();
				if (p != null)
				{
					// The profile's own area is returned as is, without the square-millimetre
					// conversion that the other branches apply.
					return p.getArea();
				}
			}

			// Reached when there is no extrusion or the extrusion has no profile.
			Point[] xyz =
				Proxies.get(this).getAreasAndFootprintsProxy().getFootprint(this);
			area = GeomUtils2D.polygonArea(xyz);
		}
		return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
	}

	private void initQuantityTypes()
	{
		// Area properties get quantity type 2 and linear properties get 1; profile type and the
		// external flag get none.
		bottomArea.setQuantityType(2);
		length.setQuantityType(1);
		diameter.setQuantityType(1);
		profWidth.setQuantityType(1);
		profHeight.setQuantityType(1);
		skinArea.setQuantityType(2);
		sheetThickness.setQuantityType(1);
	}

	/**
	 * Fields are read one by one by name so that streams with a different field set still load. A
	 * legacy volume value and its status are copied into the inherited volume property, and
	 * properties absent from the stream are created fresh.
	 */
	private void readObject(ObjectInputStream ois)
		throws IOException,
		ClassNotFoundException
	{
		ObjectInputStream.GetField fields = ois.readFields();
		bottomArea = (DoubleProperty)fields.get("bottomArea", null);
		diameter = (DoubleProperty)fields.get("diameter", null);
		length = (DoubleProperty)fields.get("length", null);
		profHeight = (DoubleProperty)fields.get("profHeight", null);
		profWidth = (DoubleProperty)fields.get("profWidth", null);
		sheetThickness = (DoubleProperty)fields.get("sheetThickness", null);
		skinArea = (DoubleProperty)fields.get("skinArea", null);

		// Read old version of volume
		ObjectStreamClass streamClass = fields.getObjectStreamClass();
		if (streamClass.getField("volume") != null)
		{
			DoubleProperty dp = (DoubleProperty)fields.get("volume", null);
			getVolumeProperty().setValue(dp.getDoubleValue());
			getVolumeProperty().setStatus(dp.getStatus());
		}

		if (streamClass.getField("profileType") != null)
		{
			profileType =
				(ObjectProperty)fields.get("profileType", null);
		}
		else
		{
			profileType = new ObjectProperty<ProfileType>(this);
		}

		if (streamClass.getField("isExternal") != null)
		{
			isExternal = (BooleanProperty)fields.get("isExternal", null);
		}
		else
		{
			isExternal = new BooleanProperty(this, false);
		}

		// Field initializers and the constructor do not run on deserialization, so quantity types
		// must be reapplied here.
		initQuantityTypes();
	}

	public final DoubleProperty getLengthProperty()
	{
		return length;
	}

	public final ObjectProperty getProfileTypeProperty()
	{
		return profileType;
	}

	public final DoubleProperty getBottomAreaProperty()
	{
		return bottomArea;
	}

	public final DoubleProperty getDiameterProperty()
	{
		return diameter;
	}

	public final DoubleProperty getProfHeightProperty()
	{
		return profHeight;
	}

	public final DoubleProperty getProfWidthProperty()
	{
		return profWidth;
	}

	public final DoubleProperty getSheetThicknessProperty()
	{
		return sheetThickness;
	}

	public final DoubleProperty getSkinAreaProperty()
	{
		return skinArea;
	}

	public final BooleanProperty getIsExternalProperty()
	{
		return isExternal;
	}

	/**
	 * A column counts as part of the building envelope exactly when its external flag is true.
	 */
	@Override
	public boolean isOnBuildingEnvelope()
	{
		return isExternal.getValue();
	}
}
