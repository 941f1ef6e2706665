/*
 * Checks whether a space can hold a free rectangle of dimension by width between two elevations,
 * with obstacles chosen by a filter. check fetches an uncached accessible area from the space's
 * proxy and hands it to checkAccessibleArea. That method first tries a circle whose diameter is
 * the rectangle's diagonal; if it fits, the rectangle fits in any rotation and no search is
 * needed. Otherwise a RectanglePlacementSearch looks for a placement, and if none exists its
 * Result gives the description and the violation type of a violation listing the space and every
 * obstacle. Result is a fixed set of outcome constants, each formatting its own localized text.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.HeadlessProgressMonitor;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.BiFunction;

import javax.vecmath.Point3d;

@ExtensionInterface
public class FreeCuboidRequirement extends FreeSpaceRequirement {

	private static final long serialVersionUID = -4069290253365415589L;

	private double width = 0.0;
	private boolean considerColumns = true;

	/**
	 * Builds the progress monitor the placement search reports to; it is transient, so the
	 * constructor and readObject both install a headless one.
	 */
	private transient BiFunction<RectanglePlacementSearch, Integer, ProgressMonitorProxy> progressMonitorFactory;

	public FreeCuboidRequirement(double dimension, double width, double lowerCheckElevation,
			double upperCheckElevation, EntityFilterInterface obstacleFilter) {
		super();
		this.progressMonitorFactory = (ps, n) -> new HeadlessProgressMonitor();
		setDimension(dimension);
		setWidth(width);
		setLowerElevation(lowerCheckElevation);
		setUpperElevation(upperCheckElevation);
		setObstacleFilter(obstacleFilter);
	}

	@Override
	public Map<String, Object> serializeToMap() {
		Map<String, Object> serialized = new HashMap<>(super.serializeToMap());
		serialized.put("width", getWidth());
		serialized.put("considerColumns", isConsiderColumns());
		return serialized;
	}

	@Override
	public void deserializeFromMap(Map<String, Object> parameters) {
		super.deserializeFromMap(parameters);
		// Unboxing casts throw NullPointerException when width or considerColumns is absent from
		// the map.
		setWidth((Double) parameters.get("width"));
		setConsiderColumns((Boolean) parameters.get("considerColumns"));
	}

	@Override
	public RequirementViolation check(IComponent iComponent) {
		SSpace space = (SSpace) iComponent;
		AccessibleArea accessibleArea = Proxies.get(iComponent).getAccessibleAreasProxy()
				.getAccessibleAreaWithoutCache((SSpace) iComponent, getLowerElevation(),
						getUpperElevation(), getObstacleFilter());
		return checkAccessibleArea(space, accessibleArea);
	}

	public RequirementViolation checkAccessibleArea(SSpace space, AccessibleArea accessible) {
		// Rectangle diagonal; for 1500 by 800 it is sqrt(2250000 + 640000) = 1700.
		double diameter = Math.sqrt(Math.pow(getDimension(), 2) + Math.pow(getWidth(), 2));
		// A circle of this diameter contains the rectangle in every rotation, so a fit here proves
		// the requirement without the slower search.
		if (canFitCircularArea(space, accessible, diameter)) {
			return null;
		}
		RequirementViolation violation = null;
		RectanglePlacementSearch rectanglePlacementSearch = new RectanglePlacementSearch(space,
				accessible, getDimension(), getWidth());
		rectanglePlacementSearch.setProgressMonitorFactory(progressMonitorFactory);
		// Once hasPlacement is false, the search's result field selects both the description and
		// the violation type.
		if (!rectanglePlacementSearch.hasPlacement()) {
			String description = rectanglePlacementSearch.result.describe(space, getDimension(),
					getWidth());
			Set<? extends IComponent> obstacles = accessible.getObstacles();
			Collection<ViolatingComponent> violatingComponents = new ArrayList<>(
					obstacles.size() + 1);
			violatingComponents.add(new ViolatingComponent(space));
			violatingComponents
					.addAll(obstacles.stream().map(ViolatingComponent::new).toList());
			violation = new RequirementViolation(space, Collections.emptyList(),
					violatingComponents, description);
			// The Result index is stored as the violation type; Result.getResult maps it back to
			// the constant.
			violation.setViolationType(rectanglePlacementSearch.result.getIndex());
		}
		return violation;
	}

	public boolean canFitCircularArea(SSpace space, AccessibleArea accessible, double diameter) {
		// The polygons are collected only to test for emptiness: any polygon at all counts as a
		// fit.
		ImmutableArea accessibleArea = accessible.getAccessibleArea(space, diameter - 5);
		ArrayList circlePolygons = new ArrayList<>();
		AreaUtils.areaToPolygons(accessibleArea, circlePolygons, null);
		return !circlePolygons.isEmpty();
	}

	@Override
	protected String createViolationDescription(IComponent component) {
		// Violation text comes from Result.describe in checkAccessibleArea, so this hook is not
		// needed.
		return null;
	}

	@Override
	public double getBottomTolerance() {
		return 0.0;
	}

	@Override
	public Point[][] getMeasurementBaselines(IComponent component) {
		return new Point[0][];
	}

	public Point[] getRequirementPolygon() {
		// Closed outline of five points, the last repeating the origin, with width along x and
		// dimension along y, anchored at the origin rather than at the component.
		Point[] footprint = new Point[5];
		footprint[0] = new Point(0.0, 0.0, 0.0);
		footprint[1] = new Point(width, 0.0, 0.0);
		footprint[2] = new Point(width, getDimension(), 0.0);
		footprint[3] = new Point(0.0, getDimension(), 0.0);
		footprint[4] = new Point(0.0, 0.0, 0.0);
		return footprint;
	}

	@Override
	public ImmutableArea getRequirementFootPrint(IComponent component) {
		Point[] footprint = getRequirementPolygon();
		return new ImmutableArea(AreaUtils.polygonToArea(footprint));
	}

	@Override
	public boolean isViolatingComponent(IComponent checkedComponent, IComponent violatingComponent) {
		return false;
	}

	private void readObject(ObjectInputStream inputStream)
			throws IOException, ClassNotFoundException {

		// Default for streams that do not contain this field.
		considerColumns = true;
		inputStream.defaultReadObject();
		// The transient factory would otherwise be null after deserialization and be handed to the
		// placement search.
		progressMonitorFactory = (ps, n) -> new HeadlessProgressMonitor();
		// Elevations are reset to 100 and 2000 on every deserialization, replacing whatever values
		// were stored.
		setLowerElevation(100);
		setUpperElevation(2000);
	}

	@Override
	public String getName() {
		return getAccessibilityResources().getString("FreeRectangleRequirement.NAME");
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public boolean isConsiderColumns() {
		return considerColumns;
	}

	public void setConsiderColumns(boolean considerColumns) {
		this.considerColumns = considerColumns;
	}

	@Override
	public String toString() {
		ResourceBundle resources = getAccessibilityResources();
		return MessageFormat.format(resources.getString("FreeRectangleRequirement.TO_STRING"),
				UnitSettingProxy.get().getLengthFormat().format(getDimension()),
				UnitSettingProxy.get().getLengthFormat().format(getWidth()),
				resources.getString(considerColumns ? "FreeRectangleRequirement.AVOID_COLUMS"
						: "FreeRectangleRequirement.IGNORE_COLUMS"));
	}

	public abstract static class Result {
		/**
		 * The shared counter numbers the constants in declaration order: OK 0, NOT_ENOUGH_AREA 1,
		 * TOO_SMALL_SPACE 2, TOO_NARROW_SPACE 3, NO_SOLUTION 4; these indices become violation
		 * types, so reordering the constants changes them.
		 */
		private static int instanceCount = 0;
		private final int index;

		private Result() {
			index = instanceCount++;
		}

		public int getIndex() {
			return index;
		}

		// Describe the result for a rectangle w x d
		abstract String describe(SSpace space, double d, double w);

		public static final Result OK = new Result() {
			@Override
			protected String describe(SSpace space, double d, double w) {
				return "";
			}
		};

		public static final Result NOT_ENOUGH_AREA = new Result() {

			@Override
			protected String describe(SSpace space, double d, double w) {
				String pattern = ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
						.getString("FreeRectangleRequirement.Result.NOT_ENOUGH_AREA.Description");
				// Required area is w times d converted from square millimetres to the internal
				// unit, then formatted beside the space's own area.
				double requiredArea = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(w * d);
				AreaFormat format = UnitSettingProxy.get().getAreaFormat();
				String spaceArea = format.format(space.getAreaProperty().getDoubleValue());
				String reqArea = format.format(requiredArea);
				return MessageFormat.format(pattern, space.getDisplayName(), spaceArea, reqArea);
			}


			@Override
			public String toString() {
				return ResourceBundles.getResources(
						PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
						.getString("FreeRectangleRequirement.Result.NOT_ENOUGH_AREA.Name");
			}
		};

		public static final Result TOO_SMALL_SPACE = new Result() {
			@Override
			protected String describe(SSpace space, double rd, double rw) {
				// Compares the space's minimum-area bounding rectangle with the request: if its
				// shorter side is below the smaller requested side, that pair is reported,
				// otherwise its longer side is reported against the larger requested side.
				// Example: 1500 by 1200 in a 3000 by 1000 space reports 1000 against 1200.
				double minDimension = Math.max(rw, rd);
				double minWidth = Math.min(rw, rd);
				Point[] rectangle = AreaUtils
						.getMinimumAreaBoundingRectangle(Proxies.get(space)
								.getAreasAndFootprintsProxy().getArea(space));
				Point3d pMin = new Point3d();
				Point3d pMax = new Point3d();
				AreaUtils.getShorterRectangleSegment(rectangle, pMin, pMax);
				double width = pMin.distance(pMax);
				AreaUtils.getLongerRectangleSegment(rectangle, pMin, pMax);
				double depth = pMin.distance(pMax);
				String pattern;
				ResourceBundle resources = ResourceBundles
						.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName());

				if (width < minWidth) {
					pattern = resources.getString(
									"FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Description.min");
					String wString = UnitSettingProxy.get().getLengthFormat().format(width);
					String minString = UnitSettingProxy.get().getLengthFormat().format(minWidth);
					return MessageFormat.format(pattern, space.getDisplayName(), wString,
							minString);
				}
				else {
					pattern = ResourceBundles
							.getResources(
									PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
							.getString(
									"FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Description.max");
					String dString = UnitSettingProxy.get().getLengthFormat().format(depth);
					String maxString = UnitSettingProxy.get().getLengthFormat().format(minDimension);
					return MessageFormat.format(pattern, space.getDisplayName(), dString,
							maxString);
				}
			}

			@Override
			public String toString() {
				return ResourceBundles.getResources(
						PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName()).getString(
						"FreeRectangleRequirement.Result.TOO_SMALL_SPACE.Name");
			}
		};

		public static final Result TOO_NARROW_SPACE = new Result() {
			@Override
			protected String describe(SSpace space, double rd, double rw) {
				String pattern = ResourceBundles.getResources(
								PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName())
						.getString("FreeRectangleRequirement.Result.TOO_NARROW_SPACE.Description");
				// The smaller side of the requested rectangle is reported as the needed dimension.
				double dimension = Math.min(rw, rd);
				String dString = UnitSettingProxy.get().getLengthFormat().format(dimension);
				return MessageFormat.format(pattern, space.getDisplayName(), dString);
			}

			@Override
			public String toString() {
				return ResourceBundles.getResources(
						PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName()).getString(
						"FreeRectangleRequirement.Result.TOO_NARROW_SPACE.Name");
			}
		};

		public static final Result NO_SOLUTION = new Result() {
			@Override
			protected String describe(SSpace space, double d, double w) {
				String pattern = ResourceBundles.getResources(
						PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName()).getString(
						"FreeRectangleRequirement.Result.NO_SOLUTION.Description");
				String wString = UnitSettingProxy.get().getLengthFormat().format(w);
				String dString = UnitSettingProxy.get().getLengthFormat().format(d);
				// Message arguments are the space name, then the dimension, then the width.
				return MessageFormat.format(pattern, space.getDisplayName(), dString, wString);
			}

			@Override
			public String toString() {
				return ResourceBundles.getResources(
						PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName()).getString(
						"FreeRectangleRequirement.Result.NO_SOLUTION.Name");
			}
		};

		private static final Result[] values;

		// Keep at end so that values are defined before
		static {
			values = new Result[] { OK, NOT_ENOUGH_AREA, TOO_SMALL_SPACE, TOO_NARROW_SPACE,
					NO_SOLUTION };
		}

		/**
		 * Linear scan by index; returns null for an index no constant has, and a later match would
		 * overwrite an earlier one.
		 */
		public static Result getResult(int find) {
			Result result = null;
			for (Result r : values) {
				if (r.getIndex() == find) {
					result = r;
				}
			}
			return result;
		}
	}
}
