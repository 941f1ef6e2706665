package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.ComponentDistanceProxy;
import com.renlerex.proxy.LocationsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;

/**
 * A virtual base class for classes that search spaces to which a product belongs.
 *
 */
@ExtensionInterface
public abstract class SpaceSearcher
{
	/**
	 * The direction in which to search for surrounding spaces for a product.
	 *
	 */
	public enum SearchDirection {SearchBeside /* In the horizontal direction */,
		SearchAboveAndBelow /* (Inclined) slab above and below the product */,
		SearchInAnyDirection /* In some direction (In-between rule-based value) */,
		SearchBelow /* Require space below */,
		SearchInAllDirections /* Require spaces in both horizontal and vertical directions */}

	/**
	 * Shared by every searcher. Entries stay until resetStoreyToSpacesMap is called. A storey
	 * whose lookup gave null is stored as null, so it is looked up again on the next call.
	 */
	private static final HashMap<SBuildingStorey, Collection<SSpace>> storeySpacesCache =
		new HashMap<SBuildingStorey, Collection<SSpace>>();
	private final SProduct product;
	/**
	 * Set only through isIntersectedSpace with checkAsSpaceCandidate true. Nothing here clears it,
	 * so once set it is added to the results on every iteration of every later search by this
	 * searcher.
	 */
	private SpaceCandidate spaceCandidate = new SpaceCandidate();
	private SearchDirection searchDirection;
	private double horizontalTolerance = 501.0;
	/**
	 * Product bounds of the current search, assigned by findSpaces(min, max, ...).
	 * acceptSpaceVertically and isComponentTopAndBottomCovered read these fields, so they must not
	 * run before that assignment.
	 */
	protected Point3d lower = null;
	protected Point3d upper = null;
	private boolean preferIntersecting = false;
	/**
	 * Fraction of the product's shorter footprint side that an intersection must exceed in
	 * isIntersectedSpace. The resulting threshold is capped at 100 there.
	 */
	protected double minimumProductIntersectionFactor = 0.1;

	/**
	 * Initializes a new space searcher.
	 * @param product The product in whose location to search for an assigned space.
	 * @param searchDirection The direction in which to search for the surrounding space.
	 */
	protected SpaceSearcher(SProduct product, SearchDirection searchDirection)
	{
		this.product = product;
		this.searchDirection = searchDirection;
	}

	protected AreasAndFootprintsProxy getAreasAndFootprintsProxy()
	{
		return Proxies.get(product).getAreasAndFootprintsProxy();
	}

	protected LocationsProxy getLocationsProxy()
	{
		return Proxies.get(product).getLocationsProxy();
	}

	protected SceneModelProxy getSceneModelProxy()
	{
		return Proxies.get(product).getSceneModelProxy();
	}

	void setSearchDirection(SearchDirection searchDirection)
	{
		this.searchDirection = searchDirection;
	}

	/**
	 * If the flag is on, this searcher will prefer spaces that intersect the product.
	 * @param preferIntersecting
	 */
	public void setPreferIntersecting(boolean preferIntersecting)
	{
		this.preferIntersecting = preferIntersecting;
	}

	/**
	 * The intersection preference flag shows whether the searcher will prefer spaces that intersect the product.
	 * @return preferIntersecting
	 */
	public boolean isPreferIntersecting()
	{
		return preferIntersecting;
	}

	/**
	 * Finds spaces that surround the product given to the constructor.
	 * @param results The spaces to which the product belongs are added as results.
	 * @return {@code true} if the search was successful, {@code false} otherwise.
	 */
	public boolean findSpaces(HashSet<SSpace> results)
	{
		Point3d min = new Point3d();
		Point3d max = new Point3d();

		// if the product is null
		if (product == null) {
			return false;
		}
		getSceneModelProxy().getBounds(product, min, max);
		// If the product is a flat body (like a rotated thin stair), min and max are equal.
		if (min.equals(max)) {
			return false;
		}
		boolean spacesAreFound = false;

		Area footprintArea = getComponentFootprint();
		if (usePrimarilyStoreySpaces()) {
			// If we are searching horizontally or to perpendicular direction,
			// then its more probable, that space belongs among some storey spaces.
			// Therefore we first search storey spaces

			SBuildingStorey storey = (SBuildingStorey) IdentificationType.STOREY.getValue(product);
			if (storey != null) {
				Collection<SSpace> storeySpaces = getStoreySpaces(storey);

				// A product too tall for the storey spaces skips the storey-restricted search, so
				// only the unrestricted search below runs.
				if (!isProductTallerThanSpaces(min, max, storeySpaces)) {
					spacesAreFound = findSpaces(min, max, storeySpaces, footprintArea, results);
				}
			}
		}
		// A null candidate collection means no storey restriction in SpaceFilter. This search runs
		// only when nothing was found and the caller passed an empty set, so prefilled results
		// suppress it.
		if (!spacesAreFound && results.isEmpty()) {
			spacesAreFound = findSpaces(min, max, null, footprintArea, results);
		}

		return spacesAreFound;
	}

	/**
	 * Clears storeyToSpacesMap.
	 */
	public static void resetStoreyToSpacesMap()
	{
		storeySpacesCache.clear();
	}

	/**
	 * Fetches the spaces related to the given storey. The results are cached by storey.
	 * @param storey
	 * @return
	 */
	private static Collection<SSpace> getStoreySpaces(SBuildingStorey storey)
	{
		// try to find related spaces
		Collection<SSpace> storeySpaces = storeySpacesCache.get(storey);

		if (storeySpaces == null && storey != null) {
			storeySpaces = storey.getRelated(SContains.class, SSpace.class);

			// If no related spaces were found, try to find the closest storey and it relations
			if (storey != null && (storeySpaces == null || storeySpaces.isEmpty())) {
				storeySpaces = findNearestStoreySpaces(storey);
			}

			storeySpacesCache.put(storey, storeySpaces);
		}
		return storeySpaces;
	}

	/**
	 * Finds the nearest storey near the given {@code storey}. If the nearest storey is really
	 * near the given one, all its spaces are returned.
	 * @param storey
	 * @return
	 */
	private static Collection<SSpace> findNearestStoreySpaces(SBuildingStorey storey)
	{
		SModel root = (SModel) storey.getParentModel().getRootModel();
		Enumeration models = root.getEntities(SModel.class, null, false);
		while (models.hasMoreElements()) {
			SModel model = (SModel) models.nextElement();
			// Only architecture models are searched. The first one whose nearest storey lies under
			// 1000 from the given storey and contains spaces supplies the result.
			if (BuildingIndustryDomains.ARCHITECTURE.equals(model.getDomain())) {

				Enumeration storeyEnumeration = model.getEntities(SBuildingStorey.class, null, false);
				double minDistance = Double.MAX_VALUE;
				SBuildingStorey minStorey = null;
				while (storeyEnumeration.hasMoreElements()) {
					SBuildingStorey otherStorey = (SBuildingStorey) storeyEnumeration.nextElement();

					// Calculate the distance between the bottom elevations of the storeys
					double distance =
						Math.abs(otherStorey.getBottomElevationProperty().getDoubleValue() -
							storey.getBottomElevationProperty().getDoubleValue());
					// The strict comparison keeps the first storey when two are equally near.
					if (distance < minDistance) {
						minDistance = distance;
						minStorey = otherStorey;
					}
				}

				// The given storey and the nearest storey should be "near" each other,
				// With arbitrary 1000 mm tolerance for the nearest storey and the actual storey.
				if (minStorey != null && minDistance < 1000) {
					SortedSet<SSpace> spaces = minStorey.getRelated(SContains.class, SSpace.class);
					if (!spaces.isEmpty()) {
						return spaces;
					}
				}
			}
		}
		// Null when no model qualifies; getStoreySpaces then stores this null in the cache.
		return null;
	}

	/**
	 * Checks whether the product is too tall.
	 *
	 * @param min
	 *            Lower corner of product.
	 * @param max Upper corner.
	 * @param containingSpaces Spaces in going to be examined.
	 * @return
	 *         True if product bounding box height is bigger than 150% of containment area.
	 */
	private boolean isProductTallerThanSpaces(Point3d min, Point3d max, Collection<SSpace> containingSpaces)
	{
		// A null or empty collection never counts as too low, so the storey search goes ahead.
		if (containingSpaces != null && !containingSpaces.isEmpty()) {
			Point lowerSpaces = new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
			Point upperSpaces = new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

			// allSpacesBox will contain all the spaces
			BoundingBox allSpacesBox = new BoundingBox(lowerSpaces, upperSpaces);

			for (SSpace containingSpace : containingSpaces) {
				getSceneModelProxy().getBounds(containingSpace, lowerSpaces, upperSpaces);

				allSpacesBox.combine(lowerSpaces);
				allSpacesBox.combine(upperSpaces);
			}

			// Take product bounding box and if its taller than summary bounding box of some number of spaces,
			// then find only those spaces which are in direct contact.
			double productHeight = max.z - min.z;
			final double arbitraryScaleFactor = 1.5;
			Point3d boxLower = new Point3d();
			Point3d boxUpper = new Point3d();
			allSpacesBox.getLower(boxLower);
			allSpacesBox.getUpper(boxUpper);
			return productHeight > arbitraryScaleFactor * (boxUpper.z - boxLower.z);
		}
		return false;
	}

	/**
	 * Checks whether to search first storey spaces.
	 * @return
	 */
	protected boolean usePrimarilyStoreySpaces()
	{
		return searchDirection == SearchDirection.SearchBeside ||
				searchDirection == SearchDirection.SearchBelow ||
				((SModel) getProduct().getParentModel()).getDomain() != BuildingIndustryDomains.ARCHITECTURE;
	}

	/**
	 * Get the product whose location is being searched for.
	 * @return The product whose location is being searched for.
	 */
	public SProduct getProduct()
	{
		return product;
	}

	/**
	 * Gets the product's area if product is not null. Otherwise null is returned.
	 * @return
	 */
	protected Area getComponentFootprint()
	{
		return (product != null) ? getAreasAndFootprintsProxy().getArea(product) : null;
	}

	/**
	 * Finds spaces which surround the product.
	 * @param min Min point of product's bounding box.
	 * @param max Max point of product bounding box.
	 * @param containingSpacesCandidates Those spaces that directly containes the product.
	 * @param footprintArea Footprint of product.
	 * @param results Found spaces are added to results collection.
	 * @return True if the results collection is not empty.
	 */
	boolean findSpaces(
		Point3d min, Point3d max, Collection<SSpace> containingSpacesCandidates, Area footprintArea,
		HashSet<SSpace> results)
	{
		// Must be stored before any acceptSpaceVertically call, which takes the product range from
		// these fields rather than from its own arguments.
		lower = min;
		upper = max;

		HashSet<SSpace> foundSpaces = new HashSet<SSpace>();

		// A space searched as the product goes into the excluded set, so it never reports itself.
		if (getProduct() instanceof SSpace) {
			foundSpaces.add((SSpace) getProduct());
		}

		// product bounding box
		Point3d productLowerCorner = new Point3d();
		Point3d productUpperCorner = new Point3d();
		Point3d productBBLower = new Point3d();
		Point3d productBBUpper = new Point3d();

		Point[] footprintPolygon = AreaUtils.getLargestPolygon(footprintArea, -0.1);
		if (footprintPolygon == null) {
			// Used when no polygon could be taken from the footprint area.
			footprintPolygon = getAreasAndFootprintsProxy().getFootprint(product);
		}
		double verticalTolerance = getVerticalTolerance(min, max);
		double horizontalTolerance = this.getHorizontalTolerance();
		// Initialize a collection for found octree nodes
		Collection<SpaceNode> iteratorResult = new ArrayList<SpaceNode>();

		// Calculate bounding box for octree search based on given product bounding box,
		// which is adjusted by x, y and z tolerances
		productBBLower.set(min.x - horizontalTolerance, min.y - horizontalTolerance, min.z - verticalTolerance);
		productBBUpper.set(max.x + horizontalTolerance, max.y + horizontalTolerance, max.z + verticalTolerance);

		// The octree is queried only once, with the widest box. The loop below only narrows which
		// of these nodes count at each step.
		getLocationsProxy().searchBox(productBBLower, productBBUpper, iteratorResult);

		// The filter keeps a reference to foundSpaces, so a space accepted in one iteration is
		// rejected in later ones and not tested again.
		SpaceFilter filter = new SpaceFilter(containingSpacesCandidates, foundSpaces, false);

		int iterations = 5;
		// Only one search step is used if we are interested only in above and below spaces.
		if (searchDirection == SearchDirection.SearchAboveAndBelow ||
			searchDirection == SearchDirection.SearchBelow) {
			iterations = 1;
		}
		// The tolerance grows linearly. With 5 iterations and the default 501, the steps are
		// 100.2, 200.4, 300.6, 400.8 and 501. Above/below searches take a single step at the full
		// tolerance.
		for (int i = 1; i <= iterations; ++i) {
			// Calculate new bounding box for search.
			// We search surronding spaces by increasing search volume, starting from small values.
			double tolerance = (double) i / iterations * horizontalTolerance;
			productBBLower.set(min.x - tolerance, min.y - tolerance, min.z - verticalTolerance);
			productBBUpper.set(max.x + tolerance, max.y + tolerance, max.z + verticalTolerance);

			boolean spaceFound = false;

			// Iterate the nodes present in found search volume
			Iterator<SpaceNode> iterator = iteratorResult.iterator();
			while (iterator.hasNext()) {
				// Get the node
				SSpace space = iterator.next().getSpace();

				if (!space.isSpaceGroup() && filter.accept(space)) {
					getSceneModelProxy().getBounds(space, productLowerCorner, productUpperCorner);
					// If the actual bounding box of the space is inside search volume
					if (GeomUtils.boundingBoxIntersects(productBBLower, productBBUpper, productLowerCorner,
						productUpperCorner)) {
						// run a check whether we should accept space at this point
						if (acceptSpaceVertically(searchDirection, productLowerCorner, productUpperCorner)) {
							// The horizontal test never gets a tolerance below 30, even on early,
							// small steps.
							if (acceptSpaceHorizontally(space, Math.max(30.0, tolerance), footprintPolygon)) {
								results.add(space);
								foundSpaces.add(space);
								spaceFound = true;
							}
						}
					}
				}
			}
			if (!spaceCandidate.isEmpty()) {
				results.add(spaceCandidate.getSpace());
				foundSpaces.add(spaceCandidate.getSpace());
				spaceFound = true;
			}
			// Stops as soon as the search direction's coverage is met. Otherwise the loop ends
			// after the last step with whatever was found.
			if (spaceFound && isComponentCovered(results, tolerance, footprintPolygon)) {
				break;
			}
		}

		// Filter found spaces so that most probably right spaces remain
		filterSpaces(results, Math.max(getHorizontalTolerance(), verticalTolerance));

		return !results.isEmpty();
	}

	/**
	 * Filters so that most probably right spaces remain.
	 *
	 * @param foundLocation
	 *            Contains all the found spaces.
	 * @param shortestDistance
	 *            Maximum distance of a kept space from the product.
	 */
	protected void filterSpaces(HashSet<SSpace> foundLocation, double shortestDistance)
	{
		// If found more than one location,
		if (foundLocation.size() > 1) {
			// remove the spaces that are too far from the product and, if preferred,
			// keep only the spaces intersecting the product.
			removeSpacesFarFromProduct(foundLocation, shortestDistance);
			if (isPreferIntersecting()) {
				removeNonIntersectedSpaces(foundLocation);
			}
		}
	}

	private void removeNonIntersectedSpaces(HashSet<SSpace> foundLocation)
	{
		ArrayList<SSpace> spaceCopy = new ArrayList<SSpace>();
		for (SSpace space : foundLocation) {
			if (isIntersectedSpace(space)) {
				spaceCopy.add(space);
			}
		}
		// Narrows the set only when at least one space intersects, so this step never empties it.
		if (!spaceCopy.isEmpty()) {
			foundLocation.retainAll(spaceCopy);
		}
	}

	private void removeSpacesFarFromProduct(HashSet<SSpace> foundLocation, double shortestDistance)
	{
		// This can empty the set when every space is farther than shortestDistance; findSpaces
		// then returns false.
		for (Iterator<SSpace> iter = foundLocation.iterator(); iter.hasNext(); ) {
			SSpace space = iter.next();
			double distance = ComponentDistanceProxy.get(space).getThreeDdistance(getProduct(), space, null, null,
				ComponentDistanceProxy.DistanceType.Minimum3D, false);
			if (distance > shortestDistance) {
				iter.remove();
			}
		}
	}

	/**
	 * Checks whether component is covered enough for the
	 * search direction to be stopped.
	 *
	 * @param foundSpaces Spaces in going to be examined.
	 * @param horizontalTolerance
	 * @param footprintPolygon Footprint of product.
	 * @return
	 *         True if the component is covered enough for search to be stopped.
	 */
	protected boolean isComponentCovered(HashSet<SSpace> foundSpaces, double horizontalTolerance,
											Point[] footprintPolygon)
	{
		if (!foundSpaces.isEmpty()) {
			// SearchBelow and SearchInAnyDirection fall to the default case, where either kind of
			// coverage is enough.
			switch (searchDirection) {
				case SearchBeside:
					// Check only around the product perimeter.
					return isComponentPerimeterCovered(foundSpaces, horizontalTolerance, footprintPolygon);
				case SearchAboveAndBelow:
					// (Inclined) slab above and below the product.
					return true;
				case SearchInAllDirections:
					// Require spaces both horizontally and vertically.
					return isComponentPerimeterCovered(foundSpaces, horizontalTolerance, footprintPolygon)
						&& isComponentTopAndBottomCovered(foundSpaces, footprintPolygon);
				default:
					// Require spaces either horizontally or vertically
					return isComponentPerimeterCovered(foundSpaces, horizontalTolerance, footprintPolygon)
						|| isComponentTopAndBottomCovered(foundSpaces, footprintPolygon);
			}
		}
		return false;
	}

	/**
	 * Checks whether product perimeter is covered enough for the
	 * search direction to stop.
	 *
	 * @param foundSpaces Spaces in going to be examined.
	 * @param horizontalTolerance
	 * @param footprintPolygon
	 * @return
	 *         True if product perimeter is covered enough for the search.
	 */
	protected boolean isComponentPerimeterCovered(HashSet<SSpace> foundSpaces, double horizontalTolerance,
													Point[] footprintPolygon)
	{
		Set<SSpace> spaces = new HashSet<SSpace>();
		// Only spaces that are vertically relevant take part in the perimeter test.
		collectVerticallyRelevantSpaces(foundSpaces, spaces);

		if (!spaces.isEmpty()) {
			AreasAndFootprintsProxy proxy = getAreasAndFootprintsProxy();

			// Subtract footprint region areas of found spaces from footprint area
			Area componentFootprintArea = new Area(proxy.getArea(getProduct()));
			subtractSpacesFromArea(componentFootprintArea, spaces);

			// Collect footprint lines of found spaces
			Point[][] spaceFootprints = new Point[spaces.size()][];
			int index = 0;
			for (SSpace space : spaces) {
				spaceFootprints[index++] = proxy.getFootprint(space);
			}

			ArrayList<Point[]> polygons = new ArrayList<Point[]>();
			AreaUtils.areaToPolygons(componentFootprintArea, polygons, null);
			// Ensure that all polygons have counter clockwise orientation
			ensureCounterClockwise(polygons);

			double footprintLength = GeomUtils2D.perimeter(footprintPolygon);
			double nonCoveredPerimeter = 0.0;
			// Find out how much vaguely coinciding perimeter of footprintPolygon and those of spaces
			double checkToleranceSegment = Math.max(10, horizontalTolerance);
			checkToleranceSegment = Math.min(200.0, checkToleranceSegment);
			final double arbitraryMaxDistanceBetweenLineEndpoints = 2.0;
			for (Point[] footprint : polygons) {
				Point[][] lines = GeomUtils.findSegmentsNotCoveredBySegments(footprint, spaceFootprints,
					checkToleranceSegment, arbitraryMaxDistanceBetweenLineEndpoints, true);
				for (Point[] segment : lines) {
					nonCoveredPerimeter += segment[0].distance(segment[1]);
				}
			}

			// Arbitrary perimeter coverage requirement
			final double arbitraryCoverageRequirement = 0.3;
			// For example, a perimeter of 4000 with 1000 uncovered gives 0.25, which passes. A
			// zero perimeter makes the ratio NaN or infinite, so the result is false.
			return (nonCoveredPerimeter / footprintLength < arbitraryCoverageRequirement);
		}

		return false;
	}

	private void ensureCounterClockwise(ArrayList<Point[]> polygons)
	{
		for (Point[] polygon : polygons) {
			if (!GeomUtils2D.isCounterClockWise(polygon)) {
				GeomUtils.reverse(polygon);
			}
		}
	}

	/**
	 * Subtract footprint area of found spaces from footprint area.
	 *
	 * @param componentFootprintArea
	 *            Product's footprint area.
	 * @param spaces
	 *            Spaces for the checking.
	 */
	protected void subtractSpacesFromArea(Area componentFootprintArea, Set<SSpace> spaces)
	{
		// Remove found spaces areas from component area
		for (SSpace space : spaces) {
			ImmutableArea spaceFootprintArea = getAreasAndFootprintsProxy().getArea(space);
			if (spaceFootprintArea != null) {
				componentFootprintArea.subtract(spaceFootprintArea);
			}
		}
	}

	/**
	 * Checks whether top and bottom of product are covered enough for the
	 * search direction to be stopped.
	 *
	 * @param foundSpaces
	 *            Spaces for the checking.
	 * @param footprintPolygon
	 *            product's footprint.
	 * @return
	 *         True if the product top and bottom are covered and search can be stopped.
	 */
	protected final boolean isComponentTopAndBottomCovered(HashSet<SSpace> foundSpaces, Point[] footprintPolygon)
	{
		if (!foundSpaces.isEmpty()) {

			// Reads the lower/upper fields, so findSpaces(min, max, ...) must have set them first.
			double averageCenter = (lower.z + upper.z) / 2;

			Area productFootprint = AreaUtils.polygonToArea(footprintPolygon);
			// With a threshold of 0, spaces that merely touch the product's height range are also
			// subtracted.
			Area result = subtractSpacesMatchingInZ(foundSpaces, productFootprint);
			double productArea = LayoutPlugin.getArea(productFootprint);
			double leftOverArea = LayoutPlugin.getArea(result);
			// Arbitrary limit. It is possible, that matching in z is not perfect, thus slight variation is allowed.
			final double arbitraryLimit = 0.3;
			// Less than 30% of the footprint left uncovered counts as covered. A zero product area
			// gives NaN here, so the check falls through to the side tests.
			if (leftOverArea / productArea < arbitraryLimit) {
				return true;
			}

			// Get spaces above averageCenter horizon line
			Collection<SSpace> spacesAbove = getSpacesOnSide(foundSpaces, averageCenter, true);

			// Get spaces below averageCenter horizon line
			Collection<SSpace> spacesBelow = getSpacesOnSide(foundSpaces, averageCenter, false);

			// Only the still-uncovered part must be covered from above or from below. A space that
			// straddles averageCenter belongs to neither side.
			return isAreaMostlyCovered(result, spacesAbove) || isAreaMostlyCovered(result, spacesBelow);
		}
		return false;
	}

	/**
	 * Subtract footprint regions of given spaces from footprint and return remaining area.
	 * @param surroundings
	 * @param footprint
	 * @return
	 */
	private Area subtractSpacesMatchingInZ(HashSet<SSpace> surroundings, Area footprint)
	{
		ArrayList<SSpace> spacesMatchingInZ = new ArrayList<SSpace>();
		for (SSpace space : surroundings) {
			if (isSpaceMatchingInZ(space, 0)) {
				spacesMatchingInZ.add(space);
			}
		}
		Area spacesMatchingInZArea = LayoutPlugin.areaUnion(spacesMatchingInZ, 0);
		Area result = new Area(footprint);
		result.subtract(spacesMatchingInZArea);
		return result;
	}

	private boolean isAreaMostlyCovered(Area componentArea, Collection<SSpace> coveringSpaces)
	{
		if (!coveringSpaces.isEmpty()) {
			double componentAreaSize = LayoutPlugin.getArea(componentArea);
			Area unionArea = LayoutPlugin.areaUnion(coveringSpaces, 0);
			Area notCoveredArea = new Area(componentArea);
			notCoveredArea.subtract(unionArea);

			double notCoveredAreaSize = LayoutPlugin.getArea(notCoveredArea);
			// Arbitrary limit. It is possible, that matching in z is not perfect, thus slight variation is allowed.
			final double arbitraryMaxCoverLimit = 0.3;
			if (notCoveredAreaSize / componentAreaSize < arbitraryMaxCoverLimit) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns spaces which are on given side from product's footprint.
	 * @param surroundings
	 * @param center
	 * @param above if true then result contains only sides above given average center.
	 * @return
	 */
	private Collection<SSpace> getSpacesOnSide(HashSet<SSpace> surroundings, double center, boolean above)
	{
		HashSet<SSpace> spacesOnSide = new HashSet<SSpace>();
		Point3d lower = new Point3d();
		Point3d upper = new Point3d();
		for (SSpace space : surroundings) {
			getSceneModelProxy().getBounds(space, lower, upper);

			if (above && lower.z > center) {
				spacesOnSide.add(space);
			}
			else if (!above && upper.z < center) {
				spacesOnSide.add(space);
			}
		}
		return spacesOnSide;
	}

	/**
	 * Collects only those spaces, which are relevant in z-direction.
	 * @param surroundingSpaces
	 * @param results
	 */
	private void collectVerticallyRelevantSpaces(HashSet<SSpace> surroundingSpaces, Set<SSpace> results)
	{
		// Get componet bounds in z-direction
		Point3d componentMin = new Point3d();
		Point3d componentMax = new Point3d();
		getSceneModelProxy().getBounds(product, componentMin, componentMax);

		Point3d spaceMin = new Point3d();
		Point3d spaceMax = new Point3d();
		for (SSpace space : surroundingSpaces) {
			getSceneModelProxy().getBounds(space, spaceMin, spaceMax);

			// Space is relevant if it would be candidate for a beside direction.
			if (acceptSpaceVertically(SearchDirection.SearchBeside, spaceMin, spaceMax)) {
				results.add(space);
			}
			else if (isSpaceMatchingInZ(space, 100)) {
				// Space will be relevant also if it is matching in z direction.
				results.add(space);
			}
		}
	}

	/**
	 * Check if space is representing space which directly touches component.
	 *
	 * Matching in z direction is determined by bounds.
	 *
	 * @param space Checking space.
	 * @param arbitraryRiseOrDecline Minimum vertical overlap of the space and the product.
	 * @return true if spaces are matching.
	 */
	protected boolean isSpaceMatchingInZ(SSpace space, double arbitraryRiseOrDecline)
	{
		Point3d spaceMin = new Point3d();
		Point3d spaceMax = new Point3d();
		getSceneModelProxy().getBounds(space, spaceMin, spaceMax);
		double max = spaceMax.z;
		double min = spaceMin.z;

		// Get componet bounds in z-direction
		getSceneModelProxy().getBounds(getProduct(), spaceMin, spaceMax);

		// Overlap of the two z ranges; a negative value is a vertical gap. For example, space
		// 0..3000 and product 2800..3500 give 200.
		double productIntersectionDistance = Math.min(spaceMax.z, max) - Math.max(spaceMin.z, min);

		return productIntersectionDistance >= arbitraryRiseOrDecline;
	}

	/**
	 * Gets called by the actual search implementations. This method checks whether the given {@link SSpace} is
	 * accepted by the {@code SpaceSearcher}.
	 * @param space The {@code SSpace} to be checked.
	 * @param currentTolerance The distance that divides {@link #findSpaces(HashSet)} operation in subparts.
	 * @param polygon The footprint of product.
	 * @return
	 */
	protected abstract boolean acceptSpaceHorizontally(SSpace space, double currentTolerance, Point[] polygon);

	/**
	 * If this check indicates that space intersects component, it is preferred in spaces retrieval unless
	 * better alternative is found.
	 * @param space
	 * @return
	 */
	protected boolean isIntersectedSpace(SSpace space)
	{
		return isIntersectedSpace(space, false);
	}

	/**
	 * If this check indicates that space intersects component, it is preferred in spaces retrieval unless
	 * better alternative is found.
	 * @param space
	 * @param checkAsSpaceCandidate
	 * @return
	 */
	protected boolean isIntersectedSpace(SSpace space, boolean checkAsSpaceCandidate)
	{
		AreasAndFootprintsProxy proxy = getAreasAndFootprintsProxy();
		Point[] spaceFootprint = proxy.getFootprint(space);
		Point[][] holes = proxy.getFootprintHoles(space);
		char relationship = polygonInsidePolygon(proxy.getFootprint(product), spaceFootprint, holes);
		// 'i' means the product footprint lies inside the space, and 'o' means it lies outside or
		// inside a hole. 'e' and 'b' fall through to the area test.
		if (relationship == 'i') {
			return true;
		}
		else if (relationship == 'o') {
			return false;
		}

		Area footprint = new Area(proxy.getArea(getProduct()));
		// Measured before the intersect below, which changes footprint in place.
		double productShortSide = getShorterSideLength(footprint);

		footprint.intersect(proxy.getArea(space));
		double spaceShortSide = getShorterSideLength(footprint);

		// Any positive overlap records the space as a candidate, even when the threshold below
		// rejects it.
		if (checkAsSpaceCandidate && spaceShortSide > 0) {
			updateSpaceCandidate(space, spaceShortSide);
		}

		// Arbitrary limit for small refused intersections.
		return spaceShortSide > Math.min(100.0, productShortSide*minimumProductIntersectionFactor);
	}

	private void updateSpaceCandidate(SSpace space, double distance)
	{
		// Replaced only when the stored distance is strictly smaller, so on an equal value the
		// first space stays.
		if (spaceCandidate.isEmpty() || spaceCandidate.getDistance() < distance) {
			spaceCandidate.set(space, distance);
		}
	}

	private double getShorterSideLength(Area footprint)
	{
		// Shorter side of the minimum-area oriented box around the largest polygon, or 0 when
		// there is no polygon.
		Point[] productFootprintPoly = AreaUtils.getLargestPolygon(footprint, 0);
		double shorterSideLength = 0;
		if (productFootprintPoly != null) {
			// Get footprint's shorter side
			Point[] productFootprintOrientedBoundingBox =
				RotatingCalipers.minimumAreaBoundingBox2D(productFootprintPoly);

			Point[] productFootprintShorterSide =
				RotatingCalipers.getShorterBoundingBoxSegment(productFootprintOrientedBoundingBox);

			shorterSideLength = productFootprintShorterSide[0].distance(productFootprintShorterSide[1]);
		}
		return shorterSideLength;
	}

	/**
	 * Gets the maximum horizontal distance used in the searching process.
	 * @return
	 */
	protected double getHorizontalTolerance()
	{
		return horizontalTolerance;
	}

	public void setHorizontalTolerance(double horizontalTolerance)
	{
		this.horizontalTolerance = horizontalTolerance;
	}

	protected abstract double getVerticalTolerance(Point3d min, Point3d max);

	/**
	 * Checks whether the given space should be accepted or not
	 * This method will implement the vertical part of space acceptance condition, while
	 * the horizontal part is implemented in {@link #acceptSpaceHorizontally(SSpace, double, Point[])}.
	 *
	 * @param direction
	 * @param min
	 * @param max
	 * @return
	 */
	protected boolean acceptSpaceVertically(SearchDirection direction, Point3d min, Point3d max)
	{
		// lower/upper give the product range; min/max are the space bounds.
		double verticalTolerance = getVerticalTolerance(lower, upper);
		boolean exceedTop = direction == SearchDirection.SearchAboveAndBelow ||
							direction == SearchDirection.SearchInAnyDirection ||
							direction == SearchDirection.SearchInAllDirections;
		boolean exceedBottom = direction == SearchDirection.SearchAboveAndBelow ||
								direction == SearchDirection.SearchInAnyDirection ||
								direction == SearchDirection.SearchInAllDirections ||
								direction == SearchDirection.SearchBelow;
		double availableUpperDirection = upper.z + (exceedTop ? verticalTolerance : 0);
		double availableBottomDirection = lower.z - (exceedBottom ? verticalTolerance : 0);

		// Get vertical distance between product and space.
		double intersectionRatio = (Math.min(availableUpperDirection, max.z) - Math.max(availableBottomDirection, min.z));
		// Beside needs an overlap of at least the full vertical tolerance, other directions at
		// most 1. For example, with product 0..3000, SearchBelow and tolerance 500, the range is
		// -500..3000: a space at -2800..-200 overlaps 300 and is accepted, while one at 3000..6000
		// overlaps 0 and is rejected.
		double minimumRiseDeclineMatchOrIntersection = (direction == SearchDirection.SearchBeside) ?
				verticalTolerance : Math.min(1.0, Math.abs(verticalTolerance));

		if (intersectionRatio >= minimumRiseDeclineMatchOrIntersection) {
			return true;
		}
		return false;
	}

	/**
	 * This method removes space groups that group other spaces present in the given set.
	 * @param foundSpaces Collection of found spaces.
	 */
	protected void removeRedundantSpaceGroups(Set<SSpace> foundSpaces)
	{
		// Removing through the iterator lets the set change during the loop.
		for (Iterator<SSpace> it = foundSpaces.iterator(); it.hasNext(); /* None */) {
			SSpace next = it.next();
			if (next.isSpaceGroup()) {
				SortedSet<SSpace> unions = next.getRelated(Groups.class, true, SSpace.class, Integer.MAX_VALUE);
				// A group is dropped when any space related to it is also in the set.
				unions.retainAll(foundSpaces);
				if (!unions.isEmpty()) // The group contains this item and others, remove the group
				{
					it.remove();
				}
			}
		}
	}

	/**
	 * Computes the vertical intersection and the vertical distance between the given space and the
	 * given vertical range of the product.
	 * @param space the space
	 * @param lower lower z of product
	 * @param upper upper z of product
	 * @param verticalDistance receives the intersection at index 0 and the distance at index 1
	 * @return true if the space covers more than 95% of the product height
	 */
	protected boolean getVerticalIntersectionAndDistance(SSpace space, double lower,
															  double upper, double[] verticalDistance)
	{
		// Let's calculate vertical intersection and vertical distance variables
		Point3d min = new Point3d();
		Point3d max = new Point3d();
		getSceneModelProxy().getBounds(space, min, max);
		double maxZ = max.z;
		double minZ = min.z;

		// Here we calculate vertical direction intersection of given component and a space
		double intersection = Math.min(upper, maxZ) - Math.max(lower, minZ);
		// We use arbitrarity factor of 0.95 (95%) in order to catch this surrounding-space condition
		final double arbitraryHighlyInteresctingRatio = 0.95;
		// For example, product 0..3000 and space 100..4000 give 2900 / 3000, about 0.967, which is
		// above 0.95.
		boolean aboveOrBelow = (intersection / (upper - lower)) > arbitraryHighlyInteresctingRatio;
		// Here we calculate vertical distance of given component and a space
		double distance = Math.max(lower - maxZ, minZ - upper);
		// The caller's array must have at least two slots.
		verticalDistance[0] = intersection;
		verticalDistance[1] = distance;
		return aboveOrBelow;
	}

	/**
	 * Gets the minimum distance between this product's footprint and space's footprint
	 * and space's holes footprint.
	 * @param space the space
	 * @return The minimum distance
	 */
	protected double getHorizontalDistance(SSpace space, Point[] polygon)
	{
		AreasAndFootprintsProxy proxy = getAreasAndFootprintsProxy();

		Point[] footprint = proxy.getFootprint(space);

		// Squared distances are compared and the square root is taken only once at the end.
		double hDistance = GeomUtils2D.polygonPolygonDistanceSqr(footprint, polygon);

		Point[][] holes = proxy.getFootprintHoles(space);
		for (Point[] holeFootprint : holes) {
			hDistance = Math.min(GeomUtils2D.polygonPolygonDistanceSqr(holeFootprint, polygon), hDistance);
			// A squared distance under 1 means under 1 unit, close enough to stop scanning holes.
			if (hDistance < 1) {
				break;
			}
		}

		return Math.sqrt(hDistance);
	}

	/**
	 * Find out are those polygons inside the same polygon, or maybe some polygon
	 * is inside another one.
	 *
	 * For error detection in cases like this enum is returned  :
	 *  <pre>
	 *              _______________
	 *             /               \
	 * ___________/                 \_______
	 *     \ _---   |                  |
	 *       _______|__________________|
	 * </pre>
	 *
	 * @param polygon1 the first polygon
	 * @param polygon2 the second polygon
	 * @return 'o' if polygons are outside each others, or only their vertexes touch each other
	 * 'i' if first polygon is inside second polygon
	 * 'e' if second polygon is inside first polygon
	 * 'b' if there is error
	 */
	protected static char polygonInsidePolygon(Point[]polygon1, Point[] polygon2, Point[]... holes)
	{
		// Holes are checked first. A product inside a hole counts as outside the space, 'b' is
		// passed straight up, and 'o' moves on to the next hole.
		for (Point[] holePolygon : holes) {
			switch(polygonInsidePolygon(polygon1, holePolygon)) {
				case 'b':
					return 'b';
				case 'e':
					return 'i';
				case 'i':
					return 'o';
				default:
					// Continue loop
			}
		}

		// Check if any line segment of polygon1 intersects any line segment of polygon2.
		for (int i = 0; i < polygon1.length; ++i) {
			Point p1A = polygon1[i];
			// The modulo joins the last vertex back to the first, closing the polygon.
			Point p1B = polygon1[(i+1)%polygon1.length];
			for (int j = 0; j < polygon2.length; ++j) {
				if (GeomUtils2D.segmentSegmentIntersection(p1A, p1B, polygon2[j], polygon2[(j+1)%polygon2.length],
					null)) {
					// Any crossing of edges reports 'b' before either containment test runs.
					return 'b';
				}
			}
		}

		// An empty polygon1 passes vacuously and gives 'i'.
		if (allPointsInside(polygon1, polygon2)) {
			return 'i';
		}
		if (allPointsInside(polygon2, polygon1)) {
			return 'e';
		}

		return 'o';
	}

	private static boolean allPointsInside(Point[] polygon1, Point[] polygon2)
	{
		for (Point p : polygon1) {
			if (!GeomUtils2D.pointInPolygon(p, polygon2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Holds at most one space and the value it was recorded with; it is empty while space is null.
	 */
	private class SpaceCandidate
	{
		private SSpace space = null;
		private double distance = 0;

		boolean isEmpty()
		{
			return space == null;
		}

		void set(SSpace space, double distance)
		{
			this.space = space;
			this.distance = distance;
		}

		SSpace getSpace()
		{
			return space;
		}

		double getDistance()
		{
			return distance;
		}
	}

}
