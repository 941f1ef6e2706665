package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.HeadlessProgressMonitor;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.function.BiFunction;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Requirement that is fulfilled if a rectangle of the given dimensions fits in the space considering furniture and
 * inventory spaces.
 */
@ExtensionInterface
public class FreeRectangleRequirement
	extends FreeSpaceRequirement
{
	private static final long serialVersionUID = -4069290253365415589L;
	/**
	 * The width of the space requirement rectangle (the length is the rectangle dimension)
	 */
	private double width = 0;

	/**
	 * Specifies if the requirement should consider the columns in the analysis.
	 */
	private boolean considerColumns = true;

	/**
	 * A function for creating a progress monitor to report progress.
	 */
	private transient BiFunction<SpaceRequirementOptimizer, Integer, ProgressMonitorProxy> progressMonitorSupplier =
		(srcOpt, maxProgress) -> new HeadlessProgressMonitor();

	/**
	 * Creates a deep copy of the given space requirement.
	 *
	 * @param other the requirement which deep copy is created
	 */
	public FreeRectangleRequirement(FreeRectangleRequirement other)
	{
		super(other);
		setWidth(other.getWidth());
		setConsiderColumns(other.isConsiderColumns());
	}

	/**
	 * Creates an instance of the space requirement with given dimension and width. The length of the resulting
	 * rectangle is given by the dimension.
	 *
	 * @param dimension the length of the rectangle
	 * @param coefficient the width of the rectangle
	 */
	public FreeRectangleRequirement(double dimension, double coefficient)
	{
		setDimension(dimension);
		setWidth(coefficient);
	}

	/**
	 * No-arg constructor for serialization
	 */
	public FreeRectangleRequirement()
	{
	}

	/**
	 * Creates the map of stored values: the values of the superclass plus the width and the column setting.
	 *
	 * @return A map containing values to be stored in the project file.
	 */
	@Override
	public Map<String, Object> serializeToMap()
	{
		// Copied into a new map, so the two keys go into a map this method owns.
		Map<String, Object> map = new HashMap<>(super.serializeToMap());
		map.put("width", getWidth());
		map.put("considerColumns", isConsiderColumns());
		return map;
	}

	/**
	 * Populates this requirement from a map of stored values. The map is first passed to the superclass, then the width
	 * and the column setting are read.
	 * <p>
	 * See {@link #serializeToMap()} for the stored values.
	 * 
	 * @param map The map that contains stored values.
	 */
	@Override
	public void deserializeFromMap(Map<String, Object> map)
	{
		super.deserializeFromMap(map);
		// The casts unbox. A missing key throws NullPointerException, and a value of another boxed
		// type such as Integer throws ClassCastException.
		setWidth((double) map.get("width"));
		setConsiderColumns((boolean) map.get("considerColumns"));
	}

	@Override
	public RequirementViolation check(IComponent comp)
	{
		RectangleLayout rect = new RectangleLayout();
		rect.setLength(getDimension());
		rect.setWidth2(getWidth());
		SpaceRequirementOptimizer opt = new SpaceRequirementOptimizer(
			(SSpace) comp,
			new RectangleLayout[] { rect },
			considerColumns,
			progressMonitorSupplier);

		RequirementViolation violation = null;
		// isSolved runs the whole optimization; the result and candidates are read only after it.
		if (!opt.isSolved())
		{
			String desc = opt.result.describe((SSpace) comp, opt);
			Collection<ViolatingRectangleComponent> affectedComponents = Collections.emptyList();
			if (opt.result == Result.NO_SOLUTION)
			{
				affectedComponents = new ArrayList<>(1);
				// bestPlacement stays null when no move ever lowered the cost. The component then
				// has no transformation and a NaN cost.
				PlacementState placement = opt.candidates[0].bestPlacement;
				affectedComponents.add(new ViolatingRectangleComponent(comp, placement));
			}
			violation = new RequirementViolation(comp, Collections.emptyList(), affectedComponents, desc);
			// The stored type is the Result index; Result.getResult maps it back.
			violation.setViolationType(opt.result.getIndex());
		}
		return violation;
	}

	/**
	 * Sets the function that creates the progress monitor used during requirement analysis. Deserialization resets it
	 * to one creating a {@link HeadlessProgressMonitor}.
	 *
	 * @param progressBarSupplier A function that creates a progress bar to indicate progress.
	 */
	public void setProgressMonitorSupplier(
		BiFunction<SpaceRequirementOptimizer, Integer, ProgressMonitorProxy> progressBarSupplier)
	{
		this.progressMonitorSupplier = progressBarSupplier;
	}

	@Override
	protected String createViolationDescription(IComponent comp)
	{
		return null;
	}

	@Override
	public double getBottomTolerance()
	{
		return 0;
	}

	@Override
	public Point[][] getMeasurementBaselines(IComponent comp)
	{
		return new Point[0][];
	}

	/**
	 * A closed polygon of five points with the first repeated, width along x and dimension along y
	 * from the origin. Width 900 and dimension 1500 give (0,0), (900,0), (900,1500), (0,1500),
	 * (0,0).
	 */
	public Point[] getRequirementPolygon()
	{
		Point[] poly = new Point[5];
		poly[0] = new Point(0, 0, 0);
		poly[1] = new Point(width, 0, 0);
		poly[2] = new Point(width, getDimension(), 0);
		poly[3] = new Point(0, getDimension(), 0);
		poly[4] = new Point(0, 0, 0);
		return poly;
	}

	@Override
	public ImmutableArea getRequirementFootPrint(IComponent comp)
	{
		Point[] req = getRequirementPolygon();
		return new ImmutableArea(AreaUtils.polygonToArea(req));
	}

	@Override
	public boolean isViolatingComponent(IComponent checkedComp, IComponent violatingComp)
	{
		return false;
	}

	/**
	 * Ensure correct considerColumn and progressMonitorSupplier state.
	 *
	 * @param in The input stream.
	 * @throws IOException If reading the stream fails.
	 * @throws ClassNotFoundException If a serialized class cannot be found.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		// Default to true (considerColumns) when the stream does not contain the value.
		considerColumns = true;
		// Field initializers do not run when an object is deserialized, so without the assignment
		// above a missing field would be false.
		in.defaultReadObject();
		// The transient supplier is not restored by default serialization.
		progressMonitorSupplier = (srcOpt, maxProgress) -> new HeadlessProgressMonitor();
	}

	@Override
	public String getName()
	{
		ResourceBundle rb = getAccessibilityResources();
		return rb.getString("FreeRectangleRequirement.NAME");
	}

	/**
	 * @return The requirement width (second dimension) of the rectangle.
	 */
	public double getWidth()
	{
		return this.width;
	}

	/**
	 * @param value The requirement width (second dimension) of the rectangle.
	 */
	public void setWidth(double value)
	{
	    this.width = value;
	}

	/**
	 * @return Whether or not columns should be considered in the analysis.
	 */
	public boolean isConsiderColumns()
	{
		return considerColumns;
	}

	/**
	 * Set whether or not columns should be considered in the analysis.
	 *
	 * @param versus true when columns should be considered, false otherwise.
	 */
	public void setConsiderColumns(boolean versus)
	{
	    this.considerColumns = versus;
	}

	@Override
	public String toString()
	{
		ResourceBundle rb = getAccessibilityResources();
		String str = rb.getString("FreeRectangleRequirement.TO_STRING");
		return java.text.MessageFormat.format(
			str,
			UnitSettingProxy.get().getLengthFormat().format(getDimension()),
			UnitSettingProxy.get().getLengthFormat().format(getWidth()),
			rb.getString(considerColumns ? "FreeRectangleRequirement.AVOID_COLUMS"
				: "FreeRectangleRequirement.IGNORE_COLUMS"));
	}

	/**
	 * A component that violates a free rectangle requirement.
	 */
	public static class ViolatingRectangleComponent
		extends ViolatingComponent
	{
		/**
		 * The calculated transform for the nearest free space.
		 */
		private final Transform3D transformation;
		/**
		 * The cost attained by the simulated annealing.
		 */
		private final double cost;
		/**
		 * Status of this ViolatingComponent.
		 */
		private final boolean savedRequirements;

		/**
		 * Constructs a violating component from the given component and a placement of the nearest free space.
		 *
		 * @param comp The component that is the cause of the total violation.
		 * @param placement The corresponding PlacementState, may be null.
		 */
		private ViolatingRectangleComponent(IComponent comp, PlacementState placement)
		{
			super(comp);
			// A null placement gives no transformation, a NaN cost and hasSavedRequirements false.
			if (placement != null)
			{
				// Keeps the placement's own matrix, not a copy.
				this.transformation = placement.transform;
				this.cost = placement.cost;
				this.savedRequirements = true;
			}
			else
			{
				this.transformation = null;
				this.cost = Double.NaN;
				this.savedRequirements = false;
			}
		}

		/**
		 * @return The nearest free space transformation.
		 */
		public Transform3D getTransformation()
		{
			return transformation;
		}

		/**
		 * @return true if this ViolatingComponent has saved requirements; false otherwise.
		 */
		public boolean hasSavedRequirements()
		{
			return savedRequirements;
		}

		/**
		 * @return The cost associated with the chosen transformation.
		 */
		public double getCost()
		{
			return cost;
		}
	}

	/**
	 * A required rectangle and its placement.
	 */
	static class RectangleLayout
	{
		/**
		 * placement is the live state shared with the optimizer. bestPlacement is a copy of the
		 * cheapest one saved. savedPlacement is the state before the last place().
		 */
		PlacementState placement;
		PlacementState bestPlacement;
		Segment[] segments;
		double length;
		double width;
		String label;
		private PlacementState savedPlacement;

		/**
		 * No-arg constructor.
		 */
		RectangleLayout()
		{
			this.placement = null;
			this.bestPlacement = null;
			// Segment points stay null until reset().
			this.segments = new Segment[4];
			this.segments[0] = new Segment();
			this.segments[1] = new Segment();
			this.segments[2] = new Segment();
			this.segments[3] = new Segment();
			this.label = "";
			this.savedPlacement = null;
		}

		/**
		 * Two rectangles are equal if they have equal segments, length, width, and label.
		 *
		 * @param obj the other object to check equality with.
		 * @return Boolean is equal (or not).
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof RectangleLayout)
			{
				final RectangleLayout other = (RectangleLayout) obj;
				// Compares the current, transformed segment positions, so the same layout compares
				// differently after a move.
				return other.label.equals(this.label)
					&& other.length == this.length
					&& other.width == this.width
					&& other.segments[0].equals(this.segments[0])
					&& other.segments[1].equals(this.segments[1])
					&& other.segments[2].equals(this.segments[2])
					&& other.segments[3].equals(this.segments[3]);
			}
			return false;
		}

		/**
		 * Sets the rectangle length
		 *
		 * @param in length
		 */
		void setLength(double in)
		{
			this.length = in;
		}

		/**
		 * Sets the rectangle width
		 *
		 * @param in width
		 */
		void setWidth2(double in)
		{
			this.width = in;
		}

		/**
		 * @return the rectangle length
		 */
		double getLength()
		{
			return this.length;
		}

		/**
		 * @return the rectangle width
		 */
		double getWidth2()
		{
			return this.width;
		}

		/**
		 * @return the rectangle name
		 */
		String getName2()
		{
			return this.label;
		}

		/**
		 * Resets all settings.
		 */
		void reset()
		{
			this.segments[0].start = new Point();
			this.segments[0].end = new Point();
			this.segments[1].start = new Point();
			this.segments[1].end = new Point();
			this.segments[2].start = new Point();
			this.segments[2].end = new Point();
			this.segments[3].start = new Point();
			this.segments[3].end = new Point();
			this.savedPlacement = null;
		}

		/**
		 * Sets the untransformed segments:
		 *
		 * <pre>
		 *        2
		 *   +---------+
		 * 3 |         | 1
		 *   | (0,0)   |
		 *   +---------+
		 *        0
		 * </pre>
		 */
		void updateCorners()
		{
			this.segments[0].start.set(0, 0, 0);
			this.segments[0].end.set(width, 0, 0);
			this.segments[1].start.set(width, 0, 0);
			this.segments[1].end.set(width, length, 0);
			this.segments[2].start.set(width, length, 0);
			this.segments[2].end.set(0, length, 0);
			this.segments[3].start.set(0, length, 0);
			this.segments[3].end.set(0, 0, 0);
		}

		/**
		 * Returns the segment at the given index, wrapping around the segment count.
		 *
		 * @param index the segment id
		 * @return the segment
		 */
		Segment getSegment(int index)
		{
			// Index 4 wraps to segment 0, which PlacementState uses to close the polygon.
			return segments[index % segments.length];
		}

		/**
		 * Places the start of the given segment of the rectangle onto the given point, aligned with the given direction.
		 * The previous placement is saved so that it can be restored.
		 *
		 * @param i the index of the anchored segment of this rectangle
		 * @param p the point where the start of the segment is placed
		 * @param v the direction of the segment
		 */
		void place(int i, Point p, Vector3d v)
		{
			// The first call stores the new placement itself, so restore() right after it stays
			// put. Later calls keep the placement being replaced. Only one step can be undone, and
			// this.placement must be set before the first call.
			if (savedPlacement == null)
			{
				savedPlacement = new PlacementState(this);
				savedPlacement.index = i;
				savedPlacement.origin.set(p);
				savedPlacement.direction.set(v);
			}
			else
			{
				savedPlacement.copyFrom(this.placement);
			}
			this.placement.index = i;
			this.placement.origin.set(p);
			this.placement.direction.set(v);
			updateTransform();
		}

		/**
		 * Computes the transformation of the corresponding placement.
		 */
		private void updateTransform()
		{
			// Corners are reset to local coordinates first because the loop below transforms the
			// segment points in place. Without this, each call would apply the transform on top of
			// the previous one.
			updateCorners();
			// The transform moves the start of the anchored segment to the origin, turns that
			// segment onto the placement direction, then moves it to the placement origin. The
			// rectangle always ends up to the left of the direction. Anchoring segment 1 of a 900
			// by 1500 rectangle along +x puts its start at the origin and the opposite corner at
			// (1500, 900) from it.
			Point center = this.segments[this.placement.index].start;
			Vector3d dir = new Vector3d();
			dir.sub(this.segments[this.placement.index].end, this.segments[this.placement.index].start);

			Transform3D down = new Transform3D();
			down.rotZ(-Math.atan2(dir.y, dir.x));
			Transform3D center_trans = new Transform3D();
			center_trans.setTranslation(new Vector3d(-center.x, -center.y, -center.z));
			center_trans.mul(down, center_trans);

			down.setIdentity();
			down.rotZ(Math.atan2(this.placement.direction.y, this.placement.direction.x));

			this.placement.transform.setIdentity();
			this.placement.transform.setLocation(this.placement.origin.x, this.placement.origin.y, this.placement.origin.z);
			this.placement.transform.mul(this.placement.transform, down);
			this.placement.transform.mul(this.placement.transform, center_trans);

			// Transform corners and segments.
			for (Segment s : this.segments)
			{
				this.placement.transform.transform(s.start);
				this.placement.transform.transform(s.end);
			}
		}

		/**
		 * Restores the saved placement
		 */
		void restore()
		{
			// Requires an earlier place(). copyFrom leaves cost and points alone; the points
			// follow from the restored transform.
			this.placement.copyFrom(this.savedPlacement);
			updateTransform();
		}

		/**
		 * Saves the current placement as the best one if its cost is lower.
		 *
		 * @param cost the inquired cost
		 */
		public void saveIfBetter(double cost)
		{
			// Only a strictly lower cost replaces the saved one, so among equal costs the first is
			// kept. The copy keeps later moves from changing it.
			if (this.bestPlacement == null || this.bestPlacement.cost > cost)
			{
				this.bestPlacement = new PlacementState(this.placement);
				this.bestPlacement.cost = cost;
			}
		}

		/**
		 * Thread safe getter
		 *
		 * @return the (rectangle) polygon
		 */
		synchronized Point[] getPoints()
		{
			// Returns the placement's array, which is refilled on every call.
			return this.placement.getPoints();
		}

		/**
		 * @return the identifier (Use only for debugging purposes).
		 */
		@Override
		public String toString()
		{
			return this.segments[0].toString() + " + " +
				this.segments[1].toString() + " + " +
				this.segments[2].toString() + " + " +
				this.segments[3].toString();
		}

		/**
		 * Computes the area of this rectangle that lies outside the given area.
		 *
		 * @param covered the free area.
		 * @return the size of the uncovered area.
		 */
		double uncoveredArea(Area covered)
		{
			Area a = AreaUtils.polygonToArea(getPoints());
			a.subtract(covered);
			// Never less than zero.
			return Math.max(AreaUtils.getArea(a), 0.0);
		}

		/**
		 * Checks if this rectangle overlaps with the given other.
		 *
		 * @param o the other rectangle
		 * @return the overlapping size
		 */
		double overlapArea(RectangleLayout o)
		{
			Area a = AreaUtils.polygonToArea(getPoints());
			a.intersect(AreaUtils.polygonToArea(o.getPoints()));
			return Math.max(0.0, AreaUtils.getArea(a));
		}
	}

	/**
	 * A border segment of a rectangle.
	 * <p>
	 * Note that only the start and end points gets used in implementation.
	 */
	private static class Segment
	{

		Point start = null;
		Point end = null;

		/**
		 * No-arg constructor.
		 */
		Segment()
		{
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof Segment)
			{
				Segment other = (Segment) obj;
				return this.start.equals(other.start) && this.end.equals(other.end);
			}
			return false;
		}
	}

	/**
	 * Groups rectangle candidates under a same name.
	 */
	static class CandidateGroup
	{
		Collection<RectangleLayout> candidates = new ArrayList<>(3);
		String name;
		RectangleLayout best = null;

		/**
		 * Computes the cost of the cheapest candidate of the group.
		 *
		 * @param optimizer the entry optimizer.
		 * @return the lowest computed violation cost.
		 */
		double computeCost(SpaceRequirementOptimizer optimizer)
		{
			// An empty group costs Double.MAX_VALUE and leaves best unchanged.
			double score = Double.MAX_VALUE;
			for (RectangleLayout cand : candidates)
			{
				// How much of this candidate is outside of the free area?
				double canScore = cand.uncoveredArea(optimizer.freeArea);
				for (int i = 0; i < optimizer.candidates.length; ++i)
				{
					// contains compares through equals, which checks the label first. Since groups
					// are keyed by label, only candidates of other groups add their overlap.
					if (!candidates.contains(optimizer.candidates[i]))
					{
						// Then, add the overlap with the candidates of other groups.
						canScore += cand.overlapArea(optimizer.candidates[i]);
					}
				}
				// Sets best as a side effect. Overlap between two groups is counted in both
				// groups' costs.
				if (canScore < score)
				{
					score = canScore;
					best = cand;
				}
			}
			return score;
		}
	}

	/**
	 * An enumerator for the optimization result.
	 */
	public abstract static class Result
	{
		private static int instanceNo = 0;

		/**
		 * Indices come from a shared counter in declaration order: OK 0, NOT_ENOUGH_AREA 1,
		 * TOO_SMALL_SPACE 2, TOO_NARROW_SPACE 3, NO_SOLUTION 4. They are stored as violation types
		 * and mapped back by getResult, so adding or reordering constants changes the meaning of
		 * stored values.
		 */
		private final int index = Result.instanceNo++;

		/**
		 * No issues
		 */
		public static final Result OK = new Result()
		{
			@Override
			protected String describe(SSpace entry, SpaceRequirementOptimizer optimizer)
			{
				return "";
			}
		};
		/**
		 * The space's area is less than the required total area.
		 */
		public static final Result NOT_ENOUGH_AREA = new Result()
		{
			@Override
			protected String describe(SSpace space, SpaceRequirementOptimizer optimizer)
			{
				ResourceBundle rb = ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName());
				String str = rb.getString("FreeRectangleRequirement.Result.NOT_ENOUGH_AREA.Description");
				double max = Double.MAX_VALUE;
				for (int i = 0; i < optimizer.candidates.length; ++i)
				{
					// Reports the smallest candidate area, taken as square millimetres: 900 by
					// 1500 gives 1,350,000 mm².
					max = Math.min(optimizer.candidates[i].width * optimizer.candidates[i].length, max);
				}
				max = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(max);
				AreaFormat format = UnitSettingProxy.get().getAreaFormat();
				String areaSpace = format.format(space.getAreaProperty().getDoubleValue());
				String areaRequired = format.format(max);
				// Arguments: {0} space name, {1} space area, {2} required area.
				return java.text.MessageFormat.format(str, space.getDisplayNameForReport(), areaSpace, areaRequired);
			}

			@Override
			public String toString()
			{
				return ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
					.getString("FreeRectangleRequirement.Result.NOT_ENOUGH_AREA.Name");
			}
		};
		/**
		 * The space is too small.
		 */
		public static final Result TOO_SMALL_SPACE = new Result()
		{
			@Override
			protected String describe(SSpace space, SpaceRequirementOptimizer optimizer)
			{
				double maxDim1 = -Double.MAX_VALUE;
				double minDim1 = Double.MAX_VALUE;
				for (int i = 0; i < optimizer.candidates.length; ++i)
				{
					maxDim1 = Math.max(optimizer.candidates[i].width, maxDim1);
					maxDim1 = Math.max(optimizer.candidates[i].length, maxDim1);
					minDim1 = Math.min(optimizer.candidates[i].width, minDim1);
					minDim1 = Math.min(optimizer.candidates[i].length, minDim1);
				}
				Point[] points = AreaUtils.getMinimumAreaBoundingRectangle(Proxies
					.get(optimizer.space)
					.getAreasAndFootprintsProxy()
					.getArea(optimizer.space));
				final Point3d start = new Point3d();
				final Point3d end = new Point3d();
				AreaUtils.getShorterRectangleSegment(points, start, end);
				double minDim2 = start.distance(end);
				AreaUtils.getLongerRectangleSegment(points, start, end);
				double maxDim2 = start.distance(end);
				ResourceBundle rb = ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
					.getBundleName());
				// minDim1 and maxDim1 are the smallest and largest side of any candidate; minDim2
				// and maxDim2 are the sides of the space's minimum-area bounding rectangle. For a
				// 900 by 1500 candidate, a box of 800 by 3000 reports 800 against 900. A box of
				// 1000 by 1400 reports 1400 against 1500.
				if (minDim2 < minDim1)
				{
					String str = rb.getString("FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Description.min");
					String a = UnitSettingProxy.get().getLengthFormat().format(minDim2);
					String b = UnitSettingProxy.get().getLengthFormat().format(minDim1);
					return java.text.MessageFormat.format(str, space.getDisplayNameForReport(), a, b);
				}
				else
				{
					String str = ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
						.getString("FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Description.max");
					String a = UnitSettingProxy.get().getLengthFormat().format(maxDim2);
					String b = UnitSettingProxy.get().getLengthFormat().format(maxDim1);
					return java.text.MessageFormat.format(str, space.getDisplayNameForReport(), a, b);
				}
			}

			@Override
			public String toString()
			{
				return ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
					.getString("FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Name");
			}
		};
		/**
		 * The space is too narrow to fit the item rectangles
		 */
		public static final Result TOO_NARROW_SPACE = new Result()
		{
			@Override
			protected String describe(SSpace space, SpaceRequirementOptimizer optimizer)
			{
				ResourceBundle rb = ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName());
				String str = rb.getString("FreeRectangleRequirement.Result.TOO_NARROW_SPACE.Description");
				double maxDim = -Double.MAX_VALUE;
				for (int i = 0; i < optimizer.candidates.length; ++i)
				{
					// Largest of the candidates' shorter sides: 900 for a 900 by 1500 rectangle.
					maxDim = Math.max(Math.min(optimizer.candidates[i].width, optimizer.candidates[i].length), maxDim);
				}
				String a = UnitSettingProxy.get().getLengthFormat().format(maxDim);
				return java.text.MessageFormat.format(str, space.getDisplayNameForReport(), a);
			}

			@Override
			public String toString()
			{
				return ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
					.getString("FreeRectangleRequirement.Result.TOO_NARROW_SPACE.Name");
			}
		};
		/**
		 * Any other configuration.
		 */
		public static final Result NO_SOLUTION = new Result()
		{
			@Override
			protected String describe(SSpace space, SpaceRequirementOptimizer optimizer)
			{
				String str = ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
					.getString("FreeRectangleRequirement.Result.NO_SOLUTION.Description");
				double min1 = Double.MAX_VALUE;
				double min2 = Double.MAX_VALUE;
				for (int i = 0; i < optimizer.candidates.length; ++i)
				{
					min1 = Math.min(optimizer.candidates[i].width, min1);
					min2 = Math.min(optimizer.candidates[i].length, min2);
				}
				String a = UnitSettingProxy.get().getLengthFormat().format(min1);
				String b = UnitSettingProxy.get().getLengthFormat().format(min2);
				// {1} is the smallest length and {2} the smallest width.
				return java.text.MessageFormat.format(str, space.getDisplayNameForReport(), b, a);
			}

			@Override
			public String toString()
			{
				return ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
					.getString("FreeRectangleRequirement.Result.NO_SOLUTION.Name");
			}
		};

		private static final Result[] allResults = new Result[] { OK, NOT_ENOUGH_AREA, TOO_SMALL_SPACE,
			TOO_NARROW_SPACE, NO_SOLUTION };

		/**
		 * Private enum constructor.
		 */
		private Result()
		{
		}

		public int getIndex()
		{
			return index;
		}

		/**
		 * Prepares the violation description
		 *
		 * @param input the input entry
		 * @param information optimization information
		 * @return a translated phrase explaining the violation
		 */
		abstract String describe(SSpace input, SpaceRequirementOptimizer information);

		/**
		 * Returns a mapped result for the given index. Note that if no result is mapped <code> null</code> is returned.
		 *
		 * @param index the mapped result index.
		 * @return a result, if mapped.
		 */
		public static Result getResult(int index)
		{
		    Result result = null;
		    for (Result candidateResult : allResults)
		    {
		        if (candidateResult.getIndex() == index)
		        {
		            result = candidateResult;
		        }
		    }
		    // null for an index no result has.
		    return result;
		}
	}

	/**
	 * The optimizer searches placements for the required rectangles inside the free area of a space.
	 * <p>
	 * The constructor prepares the input for optimization, and a call to <code>optimize()</code> sets the result
	 * state.
	 */
	public static class SpaceRequirementOptimizer
	{
		/**
		 * The space view
		 */
		SSpace space = null;
		/**
		 * The area footprint (center polyline/outline)
		 */
		Point[] footprint = null;
		/**
		 * provides a progress monitor proxy given an optimization algorithm, and its maximum progress
		 */
		private final BiFunction<SpaceRequirementOptimizer, Integer, ProgressMonitorProxy> progressMonitorSupplier;
		/**
		 * The possible candidates to register
		 */
		RectangleLayout[] candidates = null;
		double bestCost = Double.MAX_VALUE;
		PlacementState[] placements = null;
		/**
		 * The analysis result
		 */
		Result result = Result.NO_SOLUTION;
		/**
		 * Rounded sides of the footprint's minimum-area bounding box, set by checkFits.
		 */
		double longerSide = 0;
		double shorterSide = 0;
		/**
		 * The space area minus obstacles, or plus them when columns are ignored.
		 */
		final Area freeArea;
		HashMap<String, CandidateGroup> groups = new HashMap<>();

		/**
		 * Progress monitor for UI progress bars.
		 */
		private ProgressMonitorProxy progressMonitor = null;

		/**
		 * Generate an instance that optimizes over a space.
		 *
		 * @param entry the space
		 * @param candidates the rectangles to place
		 * @param considerColumns flag indicating whether the requirement should take columns and other pieces of furniture
		 * into account.
		 * @param progressMonitorSupplier a function to create an object to report progress to.
		 */
		SpaceRequirementOptimizer(
			SSpace entry, RectangleLayout[] candidates, boolean considerColumns,
			BiFunction<SpaceRequirementOptimizer, Integer, ProgressMonitorProxy> progressMonitorSupplier)
		{
			Proxies proxies = Proxies.get(entry);
			AreasAndFootprintsProxy prox = proxies.getAreasAndFootprintsProxy();
			this.footprint = prox.getFootprintCopy(entry);
			this.progressMonitorSupplier = progressMonitorSupplier;

			// Filter the footprint to filter out some near vertices (almost duplicate points, up to 5mm).
			this.footprint = GeomUtils.filterPolyline(this.footprint, 5.0, true);
			freeArea = prox.getAreaCopy(entry);
			this.candidates = candidates;
			this.space = entry;
			SceneModelProxy scene = proxies.getSceneModelProxy();
			Point lowp = new Point();
			Point highp = new Point();
			scene.getBounds(entry, lowp, highp);
			// Applies only to spaces taller than 1000. The search band starts 100 above the
			// bottom, ends 100 below the top, and reaches at most 1900 above the new bottom.
			// Bounds from 0 to 3000 give a band from 100 to 2000.
			if (highp.z - lowp.z > 1000)
			{
				lowp.z += 100;
				highp.z -= 100;
				highp.z = Math.min(highp.z, lowp.z + 1900);
			}
			IComponent[] inventory = scene.search(lowp, highp, -10.0);
			ArrayList<Area> anti = new ArrayList<>(inventory.length);
			for (IComponent comp : inventory)
			{
				// The space itself and openings are not obstacles; every other found component is.
				if (!(comp instanceof SSpace) && !(comp instanceof SOpening))
				{
					Area area = prox.getAreaCopy(comp);
					// When columns are ignored, each obstacle is grown by 10, clipped to the space
					// area and has its holes removed.
					if (!considerColumns)
					{
						AreaUtils.resizeArea(area, 10.0);
						area.intersect(freeArea);
						AreaUtils.removeHoles(area, Double.MAX_VALUE);
					}
					anti.add(area);
				}
			}
			Area arrangement = new Area();
			AreaUtils.areaUnion(arrangement, anti);
			if (considerColumns)
			{
				freeArea.subtract(arrangement);
			}
			else
			{
				// Here the obstacles are added instead of subtracted, so the parts of the space
				// they cover count as free.
				freeArea.add(arrangement);
			}
		}

		PlacementState placementOf(RectangleLayout candidate)
		{
			for (int i = 0; i < this.candidates.length; ++i)
			{
				// Matches by identity; returns null for other layouts or before initPlacements.
				if (candidate == this.candidates[i])
				{
					return this.placements[i];
				}
			}
			return null;
		}

		/**
		 * Runs the optimization and returns <code>true</code> if all rectangles could be placed.
		 *
		 * @return true when solution.
		 */
		boolean isSolved()
		{
			// Each call runs the whole optimization again.
			this.optimize();
			return this.result == Result.OK;
		}

		/**
		 * Initializes the candidate placements along the boundary footprint
		 */
		private void initPlacements()
		{
			int segIndex = 0;
			Vector3d v = new Vector3d();
			this.placements = new PlacementState[this.candidates.length];
			for (int c = 0; c < this.candidates.length; ++c)
			{
				Point p0 = null;
				Point p1 = null;
				// Candidate c is anchored on footprint side c; once the sides run out, every
				// further candidate takes the last side. With five footprint points and six
				// candidates, candidates 4 and 5 both start on the side from point 3 to point 4.
				// The footprint needs at least two points.
				if (segIndex + 1 < this.footprint.length)
				{
					p0 = this.footprint[segIndex];
					p1 = this.footprint[segIndex + 1];
				}
				else
				{
					p0 = this.footprint[this.footprint.length - 2];
					p1 = this.footprint[this.footprint.length - 1];
				}
				++segIndex;
				v.sub(p1, p0);
				// reset must come first. Segment points are null until then, and the
				// PlacementState constructor writes into them through updateCorners.
				this.candidates[c].reset();
				this.placements[c] = new PlacementState(this.candidates[c]);
				// The layout and the optimizer share this state object, so moves of the layout are
				// seen through placements and placementOf.
				this.candidates[c].placement = this.placements[c];
				this.candidates[c].place(0, p0, v);
				CandidateGroup grp = this.groups.get(this.candidates[c].getName2());
				if (grp == null)
				{
					grp = new CandidateGroup();
					grp.name = this.candidates[c].getName2();
					this.groups.put(this.candidates[c].getName2(), grp);
				}
				grp.candidates.add(this.candidates[c]);
			}
		}

		/**
		 * Passes the total accumulated violation cost, e.g a sum of the uncovered and the overlapped area for a given
		 * layout
		 *
		 * @return the total cost.
		 */
		private double totalCost()
		{
			double sum = 0;
			for (CandidateGroup grp : this.groups.values())
			{
				sum += grp.computeCost(this);
			}
			return sum;
		}

		/**
		 * Restores the saved placements of all candidates.
		 */
		private void restoreCandidates()
		{
			for (RectangleLayout cand : this.candidates)
			{
				cand.restore();
			}
		}

		/**
		 * Saves the current placements of all candidates as the best ones if the cost is lower.
		 *
		 * @param cost the attained cost
		 */
		private void recordCosts(double cost)
		{
			for (RectangleLayout cand : this.candidates)
			{
				cand.saveIfBetter(cost);
			}
		}

		/**
		 * Perturbs a random candidate given a random number generator by either:
		 * <ul>
		 * <li>changing the anchored segment of one candidate to another segment of the same candidate, or</li>
		 * <li>moving the anchored segment of one candidate to a random location on a footprint segment</li>
		 * </ul>
		 *
		 * @param rnd the random generator
		 */
		private void perturb(Random rnd)
		{
			// Picks an index from 0 to length - 1; with one candidate it is always 0.
			int select = (int) Math.rint(rnd.nextDouble() * (this.candidates.length - 1));
			double opc = rnd.nextDouble();
			boolean changeAttachedSegment = opc >= 0.5;
			RectangleLayout cand = this.candidates[select];
			if (changeAttachedSegment)
			{
				int segId = cand.placement.index;
				// Redraws until a different segment comes up, so the rectangle pivots about the
				// same anchor point and direction onto another of its sides.
				while (segId == cand.placement.index)
				{
					segId = (int) Math.rint(rnd.nextDouble() * (this.candidates[select].segments.length - 1));
				}
				cand.place(segId, cand.placement.origin, cand.placement.direction);
			}
			else
			{
				Point p = new Point();
				Vector3d v = new Vector3d();
				int segId = (int) Math.rint(rnd.nextDouble() * (this.footprint.length - 2));
				v.sub(this.footprint[segId + 1], this.footprint[segId]);
				double sideLen = v.length();
				Segment s = cand.segments[cand.placement.index];
				double segLen = s.start.distance(s.end);
				// The anchor stays far enough from the side's end for the anchored segment to fit
				// when the side is long enough; otherwise it sits at the side's start. A side of
				// 4000 and a segment of 900 give a start between 0 and 3100.
				double side = Math.max(Math.min(rnd.nextDouble() * sideLen, sideLen - segLen), 0);
				// A zero-length side would divide by zero here; the constructor filters
				// near-duplicate footprint vertices within 5 mm.
				p.interpolate(this.footprint[segId], this.footprint[segId + 1], side / sideLen);
				cand.place(cand.placement.index, p, v);
			}
		}

		/**
		 * Checks whether the space area becomes empty when shrunk by half of the smallest rectangle dimension.
		 *
		 * @return true when failed.
		 */
		private boolean checkTooNarrow()
		{
			// Uses the space area, not freeArea, so obstacles play no part in this check.
			Area envelopeSpace = Proxies.get(this.space).getAreasAndFootprintsProxy().getAreaCopy(this.space);
			double minDim = Double.MAX_VALUE;
			for (RectangleLayout cand : this.candidates)
			{
				minDim = Math.min(minDim, cand.length);
				minDim = Math.min(minDim, cand.width);
			}
			// The shrink is half of the smallest side less 10, and never negative. A smallest side
			// of 900 shrinks by 445, so a passage must be wider than 890 to leave anything.
			AreaUtils.resizeArea(
				envelopeSpace,
				-Math.max(0, (minDim - 10.0)) / 2.0,
				true);
			if (envelopeSpace.isEmpty())
			{
				this.result = Result.TOO_NARROW_SPACE;
			}
			return envelopeSpace.isEmpty();
		}

		/**
		 * Checks whether the footprint area is at least the sum of the smallest rectangle areas of each group.
		 *
		 * @return false when the area is not enough.
		 */
		private boolean checkArea()
		{
			// Sum the smallest candidate area of each candidate group.
			double total = 0.0;
			for (final CandidateGroup current_group : this.groups.values())
			{
				double minimum_request = Double.MAX_VALUE;
				for (final FreeRectangleRequirement.RectangleLayout current_candidate : current_group.candidates)
				{
					// Area does not change with placement, so the current polygons give each
					// rectangle's area; each group adds only its smallest candidate.
					minimum_request = Math.min(minimum_request, GeomUtils2D.polygonArea(current_candidate.getPoints()));
				}
				total += minimum_request;
			}
			// The footprint area is compared, so obstacles are ignored here. Both values are taken
			// as square millimetres and rounded by the area format, so values equal at display
			// precision pass.
			double areaFree = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(GeomUtils2D.polygonArea(this.footprint));
			double gap = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(total);
			AreaFormat af = UnitSettingProxy.get().getAreaFormat();
			if (af.getRoundedInternalValue(areaFree) >= af.getRoundedInternalValue(gap))
			{
				return true;
			}
			else
			{
				this.result = Result.NOT_ENOUGH_AREA;
				return false;
			}
		}

		/**
		 * Checks whether the rectangles of each group fit into the minimum area bounding box of the footprint, first
		 * each rectangle alone and then the rectangles of a group side by side.
		 *
		 * @return false when the space is too small.
		 */
		private boolean checkFits()
		{
			final Point[] footprint_convex_hull = RotatingCalipers.minimumAreaBoundingBox2D(this.footprint);

			LengthFormat val = UnitSettingProxy.get().getLengthFormat();

			// Rounded sides of the bounding box.
			this.longerSide = val.getRoundedInternalValue(
				RotatingCalipers.getLongerBoundingBoxSegmentLength(footprint_convex_hull));
			this.shorterSide = val.getRoundedInternalValue(
				RotatingCalipers.getShorterBoundingBoxSegmentLength(footprint_convex_hull));

			boolean good = true;
			for (final CandidateGroup current_group : this.groups.values())
			{
				// True when at least one candidate of the group fits alone in either orientation.
				boolean double_obeying = false;
				double max_double_space_candidate_lateral = 0.0;
				double sum_double_space_candidate_smaller = 0.0;
				for (final FreeRectangleRequirement.RectangleLayout following_candidate : current_group.candidates)
				{
					final double a = val.getRoundedInternalValue(following_candidate.getLength());
					final double b = val.getRoundedInternalValue(following_candidate.getWidth2());
					// A candidate fits alone when its rounded sides fit the box in either
					// orientation.
					double_obeying |= this.longerSide >= a && this.shorterSide >= b || this.longerSide >= b && this.shorterSide >= a;
					max_double_space_candidate_lateral = Math.max(
						max_double_space_candidate_lateral,
						Math.max(following_candidate.getWidth2(), following_candidate.getLength()));
					sum_double_space_candidate_smaller += Math.min(following_candidate.getWidth2(), following_candidate.getLength());
				}
				final double max_value_outline_span = val.getRoundedInternalValue(max_double_space_candidate_lateral);
				final double sub_value_outline_smaller = val.getRoundedInternalValue(sum_double_space_candidate_smaller);
				if (!double_obeying)
				{
					good = false;
				}
				// The candidates placed side by side along their shorter sides must also fit.
				if (good)
				{
					// The side-by-side case uses the candidates' shorter sides. Sides of 900 by
					// 1500 and 800 by 1200 need a box of at least 1500 by 1700 in either
					// orientation. Once a group fails, good stays false for the remaining groups.
					good = this.longerSide >= max_value_outline_span && this.shorterSide >= sub_value_outline_smaller || this.longerSide >= sub_value_outline_smaller && this.shorterSide >= max_value_outline_span;
				}
			}

			if (!good)
			{
				this.result = Result.TOO_SMALL_SPACE;
			}
			return good;
		}

		/**
		 * Simulated annealing algorithm implementation. Sets the result to OK when a placement without cost is found.
		 */
		void optimize()
		{
			// A fixed seed makes the search repeat exactly for the same space and obstacles.
			Random rnd = new Random(1234);
			// Placements are set up before the checks because checkArea reads the candidates'
			// polygons.
			this.initPlacements();

			// Quit early when a precondition fails.
			if (!this.checkArea() || !this.checkFits())
			{
				return;
			}

			// Reached only after the area and fit checks passed. The first failing check alone
			// sets the result, and no progress monitor is created in that case.
			if (this.checkTooNarrow())
			{
				return;
			}

			// 100 rounds of 1000 moves, at most 100,000 moves. The temperature is lowered before
			// each round, so the first round runs at 950 and the last at about 5.9.
			double coolingRate = 0.95;
			double temperature = 1000.0;
			int omega = 100;
			int omegaGate = 1000;
			this.progressMonitor = this.progressMonitorSupplier.apply(this, omega * omegaGate);
			this.bestCost = this.totalCost();
			for (int o = 0; o < omega; ++o)
			{
				temperature *= coolingRate;
				// Progress base of each round: 0 for rounds 0 and 1, 4000 for round 5.
				int cutoff = Math.max(0, o - 1) * omegaGate;
				if (o % 10 == 0)
				{
					this.progressMonitor.setProgress(cutoff);
				}
				for (int i = 0; i < omegaGate; ++i)
				{
					// In case progress no longer needed (e.g. user pressed cancel), just exit.
					if (this.progressMonitor.isCanceled() || Thread.currentThread().isInterrupted())
					{
						// Returning here skips close() and the final restore, and leaves result at
						// NO_SOLUTION.
						return;
					}
					this.perturb(rnd);
					if (i % 10 == 0)
					{
						this.progressMonitor.setProgress(cutoff + i);
					}
					double loss = this.totalCost();
					final double epsilon_error_threshold = 0.001;
					// Costs are areas, so anything under 0.001 counts as no uncovered and no
					// overlapping area.
					if (loss < epsilon_error_threshold)
					{
						// A placement without cost was found.
						this.bestCost = 0.0;
						this.result = Result.OK;
						this.progressMonitor.close();
						return;
					}

					// bestCost holds the cost of the accepted current layout, not the lowest seen;
					// the lowest is kept per candidate by recordCosts.
					double update = this.bestCost - loss;
					if (update > 0)
					{
						// Loss was reduced; update record
						this.bestCost = loss;
						this.recordCosts(loss);
						this.progressMonitor.setProgress(cutoff + i);
					}
					// Otherwise accept the worse state with a probability depending on the temperature.
					else if (rnd.nextDouble() < Math.exp(update / temperature))
					{
						this.bestCost = loss;
						this.progressMonitor.setProgress(cutoff + i);
					}
					else
					{
						// Rejected moves are undone; one move changes one candidate, and each
						// candidate can undo its last place().
						this.restoreCandidates();
						this.progressMonitor.setProgress(cutoff + i);
					}
				}
			}
			this.progressMonitor.close();

			// Revert the last move.
			this.restoreCandidates();
		}

		/**
		 * @return An informative string.
		 */
		@Override
		public String toString()
		{
			StringBuilder b = new StringBuilder(20);
			if (this.space != null && !this.space.isDeleted())
			{
				b.append(this.space.getDisplayName());
				b.append(": (");
			}
			for (Iterator<CandidateGroup> i = this.groups.values().iterator(); i.hasNext();)
			{
				CandidateGroup grp = i.next();
				b.append(grp.name);
				if (i.hasNext())
				{
					b.append(", ");
				}
			}
			b.append(") :");
			b.append(this.result.toString());
			return b.toString();
		}
	}

	/**
	 * The placement of a rectangle: anchored segment, origin, direction, cost and resulting transformation.
	 */
	static class PlacementState
	{
		int index = 0;
		private final Point origin = new Point();
		private final Vector3d direction = new Vector3d();
		double cost = Double.MAX_VALUE;
		private final TransformationMatrix transform = new TransformationMatrix();

		Point[] basePoints = null;
		Point[] points = null;

		/**
		 * Creates a state holding the untransformed corner points of the given rectangle.
		 *
		 * @param behind the embedding entity
		 */
		PlacementState(RectangleLayout behind)
		{
			// Takes the corners in local coordinates, which requires the layout's segment points
			// to exist. Five points, the last equal to the first.
			behind.updateCorners();
			this.basePoints = new Point[behind.segments.length + 1];
			this.points = new Point[behind.segments.length + 1];
			for (int p = 0; p <= behind.segments.length; ++p)
			{
				Segment s = behind.getSegment(p);
				this.basePoints[p] = new Point(s.start);
				this.points[p] = new Point(s.start);
			}
		}

		/**
		 * Deep copy constructor that also clones the contained points.
		 *
		 * @param stateToCopy the copied state
		 */
		public PlacementState(PlacementState stateToCopy)
		{
			// cost is not copied and stays Double.MAX_VALUE until the caller sets it.
			this.index = stateToCopy.index;
			this.origin.set(stateToCopy.origin);
			this.direction.set(stateToCopy.direction);
			this.transform.set(stateToCopy.transform);
			this.points = GeomUtils.deepCopy(stateToCopy.points);
			this.basePoints = GeomUtils.deepCopy(stateToCopy.basePoints);
		}

		/**
		 * Sets the internal state to the input status.
		 *
		 * @param stateToCopy the copied state
		 */
		void copyFrom(PlacementState stateToCopy)
		{
			this.index = stateToCopy.index;
			this.origin.set(stateToCopy.origin);
			this.direction.set(stateToCopy.direction);
			this.transform.set(stateToCopy.transform);
		}

		/**
		 * Transforms the base points with the current transformation.
		 *
		 * @return the transformed polygon
		 */
		synchronized Point[] getPoints()
		{
			// Rebuilt from basePoints on each call, so the transform is never applied twice; the
			// returned array is the same object each time.
			for (int i = 0; i < this.basePoints.length; ++i)
			{
				this.points[i].set(this.basePoints[i]);
				this.transform.transform(this.points[i]);
			}
			return this.points;
		}
	}
}
