package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

/**
 * Class for general requirements concerning layout components.
 * Contains helper methods which are used by derived classes of
 * AbstractLayoutRequirement.
 */
@ExtensionInterface
public abstract class AbstractLayoutRequirement implements LayoutRequirement
{
	/**
	 * Default width in model length units; the check reads getHorizontalTolerance(), not this
	 * field directly.
	 */
	private double horizontalTolerance = 20.0;

	/**
	 * Requirement height in model length units. A value of 0 means the component's own height is
	 * used instead.
	 */
	private double height = 1500.0;

	/**
	 * Kept because LayoutRequirement is Serializable through AccessibilityRequirement.
	 */
	private static final long serialVersionUID = -1160497452537302821L;

	protected AbstractLayoutRequirement()
	{
		setHorizontalTolerance(20.0);
	}

	/**
	 * Copies the fields directly, because getHorizontalTolerance() here always returns 0 and would
	 * lose the stored value.
	 */
	protected AbstractLayoutRequirement(AbstractLayoutRequirement requirement)
	{
		setHorizontalTolerance(requirement.horizontalTolerance);
		setRequirementHeight(requirement.height);
	}

	/**
	 * Returns the horizontal projections of openings which are related to the given component.
	 *
	 * @param component         the component
	 * @param lowerElevation    the lower elevation of the height range
	 * @param upperElevation    the upper elevation of the height range
	 * @param minHeight         the minimum displacement of the opening body to the given height range
	 *                          to be included.
	 * @param excludeFilledOpen if true, all openings are included; if false, filled openings are left out
	 * @return The area which corresponds to horizontal projections of the openings
	 */
	public static Area getOpeningsArea( IComponent component,
										double lowerElevation,
										double upperElevation,
										double minHeight,
										boolean excludeFilledOpen )
	{
		// An opening passes only when nothing fills it, that is, it has no SFills relation.
		Predicate<SOpening> fillFilter =
			opening -> opening.getRelated(SFills.class, false).isEmpty();
		// Passing null keeps every opening. So excludeFilledOpen == true includes filled openings,
		// and false leaves them out.
		return getOpeningsArea( component,
								lowerElevation,
								upperElevation,
								minHeight,
								excludeFilledOpen ? null : fillFilter );
	}

	/**
	 * Returns the horizontal projections of openings which are related to the corresponding IComponent.
	 *
	 * @param component      the component
	 * @param lowerElevation the lower elevation of the height range
	 * @param upperElevation the upper elevation of the height range
	 * @param minHeight      the minimum displacement of the opening body to the given height range
	 *                       to be included.
	 * @param fillPredicate  predicate for deciding which openings need
	 *                       to be added to the voiding area. If null, then
	 *                       all openings are considered.
	 * @return The area which corresponds to horizontal projections of the openings
	 */
	public static Area getOpeningsArea( IComponent component,
										double lowerElevation,
										double upperElevation,
										double minHeight,
										@Nullable Predicate<SOpening> fillPredicate )
	{
		Point globalRangeMin = new Point();
		Point globalRangeMax = new Point();
		Area voidArea = new Area();
		SortedSet<SOpening> openings = ((Entity)component).getRelated(SVoids.class,
																	  false,
																	  SOpening.class);
		Proxies proxies = Proxies.get(component);
		SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
		AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
		// Example: a range from 100 to 1500 gives compHeight 1400.
		double compHeight = upperElevation - lowerElevation;
		for (SOpening opening : openings) {
			if (fillPredicate != null && !fillPredicate.test(opening)) {
				continue;
			}

			sceneModelProxy.getBounds(opening, globalRangeMin, globalRangeMax);
			// Vertical overlap of the opening with the range. It is negative when they do not
			// meet.
			double overlap =
				Math.min(upperElevation, globalRangeMax.z) - Math.max(lowerElevation, globalRangeMin.z);
			// An opening is voided only if it leaves less than minHeight of the range uncovered.
			// Example: range 100..1500 and opening 0..1450 give an overlap of 1350. The uncovered
			// 50 is below a minHeight of 100, so the opening is counted.
			if (compHeight - overlap < minHeight) {
				Area openingArea = areasAndFootprintsProxy.getArea(opening);
				voidArea.add(openingArea);
			}
		}
		return voidArea;
	}

	@Override
	public RequirementViolation check(IComponent component)
	{
		Area sourceArea = getRequirementFootPrint(component);
		return check(component, sourceArea);
	}

	@Override
	public Map<String, Object> serializeToMap()
	{
		Map<String, Object> map = new HashMap<>();
		map.put("height", height);
		map.put("horizontalTolerance", horizontalTolerance);
		return map;
	}

	@Override
	public void deserializeFromMap(Map<String, Object> map)
	{
		// Unboxes the stored Double. A missing key throws NullPointerException, and a value of
		// another boxed type throws ClassCastException.
		height = (double)map.get("height");
		horizontalTolerance = (double)map.get("horizontalTolerance");
	}

	public RequirementViolation check(IComponent component, Area sourceArea)
	{
		RequirementViolation violation = null;
		if (!sourceArea.isEmpty()) {
			List<Point[]> sourcePolygons = new ArrayList<>();
			Point globalRangeMin = new Point();
			Point globalRangeMax = new Point();
			AreaUtils.getBounds(sourceArea, globalRangeMin, globalRangeMax);
			globalRangeMin.z = getGlobalBottomElevationWithTolerance(component);
			globalRangeMax.z = getGlobalTopElevationWithTolerance(component);
			// An empty or inverted range, such as a negative requirement height, yields no
			// violation.
			if (globalRangeMax.z > globalRangeMin.z) {
				SceneModelProxy sceneModelProxy = SceneModelProxy.get((Entity)component);
				IComponent[] components = sceneModelProxy.search(globalRangeMin, globalRangeMax, 0.0);
				double zMin = globalRangeMin.z;
				double zMax = globalRangeMax.z;

				List<ViolatingComponent> violatingComponents = new ArrayList<>();
				for (IComponent currentComponent : components) {
					if (currentComponent == component) {
						continue;
					}

					if (!isViolatingComponent(component, currentComponent)) {
						continue;
					}
					double topElevation = QtoUtils.getTopElevation((SEntity)currentComponent, false);
					double botElevation = QtoUtils.getBottomElevation((SEntity)currentComponent, false);

					// A distance of exactly 0, where the components only touch, still counts as
					// overlapping.
					double distance = Math.min(zMax, topElevation) - Math.max(zMin, botElevation);
					if (distance < 0)   // if true, the vertical ranges do not overlap
					{
						continue;
					}

					// Wall openings within the requirement range are already subtracted here, so a
					// doorway does not count as blocking.
					Area tempArea = getIntersectionArea(component, currentComponent, sourceArea);
					if (tempArea.isEmpty()) {
						continue;
					}
					LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();

					boolean violate = false;
					sourcePolygons.clear();
					AreaUtils.areaToPolygons(tempArea, sourcePolygons, null);
					AreaUtils.removePolygons(sourcePolygons, 10.0);

					ViolatingIntersectionComponent targetComp =
						new ViolatingIntersectionComponent(currentComponent);
					for (Point[] intersPoly : sourcePolygons) {
						//Now intersPoly can be a concave polygon
						Point[] bbox = GeomUtils.minimumAreaBoundingBox2d(intersPoly);
						Point[] bbox1 = RotatingCalipers.getShorterBoundingBoxSegment(bbox);
						// Only the shorter side counts. Its length minus the horizontal tolerance
						// must stay above 0 after rounding to the display length format. Example:
						// a 15 wide strip with tolerance 0 violates, while a sliver that rounds to
						// 0 does not. The flag accumulates with |=, so one wide polygon marks the
						// component.
						violate |= lengthFormat.getRoundedInternalValue(GeomUtils2D.length(bbox1[0],
																						   bbox1[1]) -
																		getHorizontalTolerance()) >
								   0.0;
						if (violate) {
							targetComp.addBoundingBox(bbox);
						}
					}

					// The 2D overlap alone is not enough. The solid must actually enter the
					// extruded footprint between zMin and zMax.
					if (violate) {
						//Additionally check for real intersections in 3D
						if (isReal3dIntersection(sourceArea, currentComponent, zMin, zMax)) {
							violatingComponents.add(targetComp);
						}
					}
				}

				String description = createViolationDescription(component);
				if (!violatingComponents.isEmpty()) {
					violation =
						createRequirementViolation(component, violatingComponents, description);
				}
			}
		}

		return violation;
	}

	/**
	 * Check if intersection between footprint area and intersecting component
	 * represents a real 3D collision.
	 *
	 * @param sourceArea     The area of intersection in 2D
	 * @param currentCompo   The foreign component that collides
	 * @param zMin           Lower global vertical bound
	 * @param zMax           Upper global vertical bound
	 * @return true, if the actual 3D shape of the currentCompo intersects
	 * with the 3D footprint that is extruded between zMin and zMax. False, otherwise.
	 */
	public static boolean isReal3dIntersection( Area sourceArea,
												IComponent currentCompo,
												double zMin,
												double zMax )
	{
		List<Point[]> intersPolygons = new ArrayList<>();
		Set<SEntity> currentGeoms = new HashSet<>();
		AreaUtils.areaToPolygons(sourceArea, intersPolygons, null);
		// Extrusion path along global z. Each 2D polygon becomes a prism from zMin to zMax.
		Point3d boundaries[] = new Point3d[]{
			new Point( 0.0, 0.0, zMin ), new Point( 0.0, 0.0, zMax )
		};
		SEntity currentEntity = (SEntity)currentCompo;
		// A component without its own geometry is tested through the entities related to it by
		// SDecomposes.
		if (currentEntity.getGeometry() != null) {
			currentGeoms.add(currentEntity);
		} else {
			currentEntity.getRelated(SDecomposes.class,
									 true,
									 SEntity.class,
									 Integer.MAX_VALUE,
									 currentGeoms);
		}
		for (SEntity solidities : currentGeoms) {
			PolygonBrep currentComponentBrep = new PolygonBrep(solidities);
			for (Point[] intersPolygon : intersPolygons) {
				GeometryArray extruded =
					GeometryFactory.createExtrusionGeometry(intersPolygon, null, boundaries);
				PolygonBrep extrudedSolid = new PolygonBrep(extruded, null);
				PolygonBrep intersectionResult =
					SolidOperation.intersection(extrudedSolid, currentComponentBrep);
				// Stops at the first part and polygon whose solid intersection has any polygons.
				if (intersectionResult.getNumberOfPolygons() > 0) {
					return true;
				}
			}
		}
		currentGeoms.clear();
		return false;
	}

	/**
	 * Extrudes a Polygon brep.
	 *
	 * @param points the polygon
	 * @param minZ   the lower z value for extrusion
	 * @param maxZ   the higher z value for extrusion
	 * @return the extruded brep
	 */
	public static PolygonBrep extrudePolygon( Point[] points, double minZ, double maxZ )
	{
		Point extrusionPoint = new Point();
		for (Point point : points) {
			extrusionPoint.add(point);
		}
		// The average of the vertices. A closed ring counts its repeated first point twice.
		// Example: (0,0),(2,0),(2,2),(0,2) give (1,1), and the local points become ±1.
		extrusionPoint.scale(1.0 / points.length);
		Point[] transformedPoints = new Point[points.length];
		for (int i = 0; i < points.length; i++) {
			transformedPoints[i] = new Point(points[i]);
			transformedPoints[i].sub(extrusionPoint);
		}
		TransformationMatrix globalTransformation = new TransformationMatrix();
		globalTransformation.setIdentity();
		// The average z also goes into the placement, so minZ and maxZ are offsets from it. They
		// are global only when the points lie at z 0.
		globalTransformation.setLocation(extrusionPoint.x, extrusionPoint.y, extrusionPoint.z);
		GeometryArray ga = GeometryFactory.createExtrusionGeometry(transformedPoints,
																   null,
																   new Point3d[]{
																	   new Point(0.0, 0.0, minZ),
																	   new Point(0.0,
																				 0.0,
																				 maxZ)
																   });
		return new PolygonBrep(ga, globalTransformation);
	}

	/**
	 * Checks for a component if it intersects with the given Brep in a non-zero
	 * volume. If there is a potential intersection, a further check is performed:
	 * the area of the 2D convex hull of the intersection and the height of
	 * the intersection are calculated. If the area is above the given threshold and
	 * the height is not below it, the component is considered as intersecting.
	 * A geometry part without any intersection is skipped.
	 *
	 * @param component the component to test
	 * @param brep      the brep to test for
	 * @param minHeight the minimal acceptable height
	 * @param minArea   the minimal acceptable area
	 * @return true if the component is intersected, false otherwise
	 */
	public static boolean hasNotEmptyIntersectionWithBrep( IComponent component,
														   PolygonBrep brep,
														   double minHeight,
														   double minArea )
	{
		Set<SEntity> geoms = new HashSet<>();
		SEntity entity = (SEntity)component;
		if (entity.getGeometry() != null) {
			geoms.add(entity);
		} else {
			entity.getRelated(SDecomposes.class,
							  true,
							  SEntity.class,
							  Integer.MAX_VALUE,
							  geoms);
		}
		for (SEntity currentGeom : geoms) {
			PolygonBrep componentBrep = new PolygonBrep(currentGeom);
			PolygonBrep intersectionResult = SolidOperation.intersection(brep, componentBrep);
			// A single geometry part with no intersection is skipped, and the loop moves on to
			// the next part.
			if (intersectionResult.getNumberOfPolygons() <= 0) {
				continue;
			}
			//Get the convex hull, and check 2D and then height
			Point[] pointArr = Arrays.stream(intersectionResult.getPoints()).map(x-> new Point(x)).toArray(Point[]::new);
			Point[] convexHull = GeomUtils.convexHull2d(pointArr);
			double area2d = GeomUtils2D.polygonArea(convexHull);
			// A part whose hull area is at or below minArea is skipped, and the loop moves on to
			// the next part.
			if (area2d > minArea) {
				BoundingBox boundingBox = intersectionResult.getBoundingBox();
				Point min = new Point();
				Point max = new Point();
				boundingBox.getLower(min);
				boundingBox.getUpper(max);
				// A thin intersection, lower than minHeight, returns false at once without looking
				// at further parts.
				if (Math.abs(max.z - min.z) < minHeight) {
					geoms.clear();
					return false;
				}
				geoms.clear();
				return true;
			}
		}
		geoms.clear();
		return false;
	}

	protected RequirementViolation createRequirementViolation( IComponent component,
															   Collection<ViolatingComponent> violatingComponents,
															   String description )
	{
		return new RequirementViolation(component, violatingComponents, description);
	}

	/**
	 * Creates the requirement violation description for the given component.
	 * @param component the component
	 * @return the description
	 */
	protected abstract String createViolationDescription(IComponent component);

	/**
	 * Returns intersection area for the requirement violation. If the intersecting component is a
	 * wall, the areas of its unfilled openings within the requirement height range are subtracted
	 * from the intersection area.
	 *
	 * @param component        component
	 * @param intersectingComp other component
	 * @param sourceArea       area of the component
	 * @return possibly shrinked intersection area
	 */
	@Override
	public Area getIntersectionArea( IComponent component, IComponent intersectingComp, Area sourceArea )
	{
		Area intersect = null;
		if (!sourceArea.isEmpty()) {
			intersect = Proxies.get(intersectingComp)
				.getAreasAndFootprintsProxy()
				.getAreaCopy(intersectingComp);
			// Area.intersect and Area.subtract modify this area in place.
			intersect.intersect(sourceArea);
			//Is intersecting element a wall?
			if (intersectingComp instanceof SWall && !intersect.isEmpty()) {
				//Bottom elevation of element if needed.
				double mbe = getGlobalBottomElevation(component);
				double mte = mbe + getRequirementHeight(component);
				Area intendedVoidArea = getOpeningsArea(intersectingComp,
														mbe + getBottomTolerance(),
														mte,
														getBottomTolerance() * 2,
														false);
				intersect.subtract(intendedVoidArea);
			}
		} else {
			//empty area - empty intersection
			intersect = new Area();
		}
		return intersect;
	}

	/**
	 * Sets the given horizontal tolerance of the requirement.
	 * @param horizontalTolerance the tolerance value
	 */
	public void setHorizontalTolerance(double horizontalTolerance)
	{
		this.horizontalTolerance = horizontalTolerance;
	}

	/**
	 * Returns the horizontal tolerance used by the checks. This implementation returns 0.
	 * @return the horizontal tolerance
	 */
	@Override
	public double getHorizontalTolerance()
	{
		// Always 0, whatever was set or deserialized, so the width test in check uses no
		// tolerance.
		return 0.0;
	}

	/**
	 * Convenience method to get the bottom elevation of the given component.
	 *
	 * @param component the component to get the bottom elevation of
	 * @return bottom elevation
	 */
	@Override
	public double getGlobalBottomElevation(IComponent component)
	{
		return QtoUtils.getBottomElevation((SEntity)component, false);
	}

	/**
	 * Calculates the bottom elevation in the global coordinate system of the given component and adds
	 * a bottom tolerance.
	 *
	 * @param component the component
	 * @return bottom elevation of the component in global coordinate system plus the bottom tolerance
	 */
	public double getGlobalBottomElevationWithTolerance(IComponent component)
	{
		return getGlobalBottomElevation(component) + getBottomTolerance();
	}

	/**
	 * Calculates the top elevation of the requirement in the global coordinate system for the given
	 * component. Result uses the getGlobalBottomElevationWithTolerance(IComponent) method and therefore
	 * includes a bottom offset.
	 *
	 * @param component the component
	 * @return top elevation of the requirement in global coordinate system
	 */
	public double getGlobalTopElevationWithTolerance(IComponent component)
	{
		return getGlobalBottomElevationWithTolerance(component) + getRequirementHeight(component);
	}

	/**
	 * Returns the requirement height. If the height is 0, the height of the given
	 * component is returned instead.
	 *
	 * @param component the component whose height is used when the requirement height is 0
	 * @return the requirement height
	 */
	@Override
	public double getRequirementHeight(IComponent component)
	{
		// Exactly 0 switches to the component's own height. Any other value, even a negative one,
		// is returned as is.
		if (height == 0.0) {
			double globalTopElevation = QtoUtils.getTopElevation((SEntity)component, false);
			double globalBottomElevation = QtoUtils.getBottomElevation((SEntity)component, false);
			return globalTopElevation - globalBottomElevation;
		} else {
			return height;
		}
	}

	/**
	 * Sets the given requirement height.
	 * @param reqHeight the requirement height to set
	 */
	public void setRequirementHeight(double reqHeight)
	{
		height = reqHeight;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(height);
		result = (prime * result) + (int)(temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(horizontalTolerance);
		result = (prime * result) + (int)(temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses getClass, so instances of different subclasses are never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractLayoutRequirement other = (AbstractLayoutRequirement)obj;
		// doubleToLongBits makes NaN equal to NaN and 0.0 different from -0.0, which matches
		// hashCode.
		if (Double.doubleToLongBits(height) != Double.doubleToLongBits(other.height)) {
			return false;
		}
		if (Double.doubleToLongBits(horizontalTolerance) !=
			Double.doubleToLongBits(other.horizontalTolerance)) {
			return false;
		}
		return true;
	}
}
