package com.renlerex.saf.plugins.accessibilityplugin.visualizations;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.layoutplugin.AreaIterator;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * This VisualizationTask adds areas and polygons to visualization.
 */
@ExtensionInterface
public class AreaVisualizationTask extends VisualizationTask {
	/**
	 * Pure blue in the 0 to 1 RGB range that Color3f uses.
	 */
	public static final Color3f DEFAULT_COLOR = new Color3f(0, 0, 1);
    // The elevation at which the items are drawn.
    private double elevation = 0;

    /**
     * Items queued for the next visualize call. The queue is emptied afterwards, so measures to
     * areas only see areas added since the last draw.
     */
    private final ArrayList<VisualizationItem2> items = new ArrayList<>();

    /**
     * The up direction used for the dimension visualizations.
     */
	public static final Vector3d UP = new Vector3d(0, 0, 1);

    public AreaVisualizationTask() {
        // nothing
    }

    /**
     * Read when visualize runs, not when an item is added, so one elevation applies to every
     * queued item.
     */
    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    /**
     * Defines a polygon.
     * @param area the area to draw
     * @param color the color of the area
     */
    public void addPolygonAndColor(Point[] area, Color3f color, float lineWidth) {
        // Null arrays and arrays with fewer than three points are dropped without notice.
        if (area != null && area.length > 2) {
            items.add(new PolygonItem(area,  color, lineWidth));
        }
    }

    /**
     * Defines an area.
     * @param area
     * @param color
     */
    public void addAreaAndColor(Area area, Color3f color) {
        // Empty areas are skipped. The area must not be null, because isEmpty is called on it.
        if (!area.isEmpty()) {
            items.add(new AreaItem(area, color));
        }
    }

    @Override
    public void visualize(VisualizationInterface visualizationInterface) {
    	// The finally block clears the queue even if a draw throws, so each item is drawn at most
    	// once.
    	try {
    		for (VisualizationItem2 item : items) {
                item.draw(visualizationInterface, elevation);
            }
    	}
    	finally {
    		items.clear();
    	}
    }

    /**
     * Visualizes the dimensions of the smallest possible bounding rectangle and the measures from the given
     * edge points to the areas of this task.
     *
     * @param area chosen area
     * @param points total edge points of the given areas
     * @param visualizer
     */
    public void addMeasuresToAreas(Area area, Point[][] points,
    		VisualizerInterface visualizer, double yElevation) {
		List<DimensionVisualizationTask> tasks = this.getDimensionVisualizationTasks(area, points, yElevation);
		for (DimensionVisualizationTask task : tasks) {
			if (task != null) {
				visualizer.visualize(task);
			}
		}
    }

    /**
     * Creates measures from each set of edge points to the areas of this task, and the dimensions of
     * the smallest possible bounding rectangle of the given area.
     *
     * @param totalEdgePoints
     * @return List of DimensionVisualizationTasks, otherwise empty list
     */
    @Nonnull
    public List<DimensionVisualizationTask> getDimensionVisualizationTasks(Area area,
    		Point[][] totalEdgePoints, double yElevation) {
    	// Edge measures are added first and are not filtered. Only the four rectangle sides pass
    	// through filterObscuringTasks.
    	ArrayList<DimensionVisualizationTask> tasks = new ArrayList<>();
    	for (Point[] edgePoints : totalEdgePoints) {
    		addMeasuresToAreas(edgePoints, yElevation, tasks);
    	}

    	tasks.addAll(getDimensionVisualizationTasks(
    			AreaUtils.getMinimumAreaBoundingRectangle(area), yElevation));
		return tasks;
	}

    /**
     * Creates dimensions for the sides of the smallest possible bounding rectangle.
     *
     * @param minimumRectangle given areas' smallest possible bounding rectangle, starting from
     * 	points[0]
     * @return List<DimensionVisualizationTask> that contains measures' points
     */
    public static List<DimensionVisualizationTask> getDimensionVisualizationTasks(
    		Point[] minimumRectangle, double yElevation) {
    	// Writes z into the caller's points. At least four points are needed, in order around the
    	// rectangle.
    	for (Point point : minimumRectangle) {
			point.z = yElevation;
		}

    	ArrayList<DimensionVisualizationTask> measures = new ArrayList<>();

        Vector3d vector = new Vector3d();
		Vector3d normalizedDirection = new Vector3d();
		// Each side is offset away from the rectangle, towards the side opposite to it. For
		// (0,0),(10,0),(10,5),(0,5), side 0-1 gets (0,-5), which points down. Each offset vector
		// is as long as the adjacent side.
		vector.sub(minimumRectangle[1], minimumRectangle[2]);
		normalizedDirection.sub(minimumRectangle[1], minimumRectangle[0]);
		measures.add(new DimensionVisualizationTask(minimumRectangle[0], minimumRectangle[1], AreaVisualizationTask.UP,
				vector));
		measures.add(new DimensionVisualizationTask(minimumRectangle[1], minimumRectangle[2], AreaVisualizationTask.UP,
				normalizedDirection));

		// Sides 2-3 and 3-0 face the opposite way from sides 0-1 and 1-2, so their offsets are
		// reversed.
		vector.negate();
		normalizedDirection.negate();
		measures.add(new DimensionVisualizationTask(minimumRectangle[2], minimumRectangle[3], AreaVisualizationTask.UP,
				vector));
		measures.add(new DimensionVisualizationTask(minimumRectangle[3], minimumRectangle[0], AreaVisualizationTask.UP,
				normalizedDirection));

		return filterObscuringTasks(measures);
	}

    /**
     * For each AreaItem defined for this task, adds a measure i.e. a DimensionVisualizationTask from
     * the edge to the closest point of the area.
     *
     * @param totalEdgePoints
     */
    protected void addMeasuresToAreas(Point[] totalEdgePoints, double yElevation,
    		ArrayList<DimensionVisualizationTask> tasks) {
    	Vector3d edgeVector = new Vector3d();
    	// Turns the first edge's direction a quarter turn counterclockwise in the XY plane and
    	// gives it unit length. For example, (0,0)->(10,0) becomes (0,1). At least two points are
    	// needed.
    	edgeVector.sub(totalEdgePoints[1], totalEdgePoints[0]);
    	edgeVector.set(-edgeVector.y, edgeVector.x, 0);
    	edgeVector.normalize();
    	Vector3d pointVector = new Vector3d();
    	Point closestPoint = new Point();
    	Vector3d normal = new Vector3d();

    	for (VisualizationItem2 item : items) {
    	    if (item instanceof AreaItem) {
                Area area = ((AreaItem) item).area;

                double minVal = Double.MAX_VALUE;
                Point areaPoint = new Point();
                AreaIterator it = new AreaIterator(area);

                while (it.hasNext()) {
                    it.next(areaPoint);
                    pointVector.sub(areaPoint, totalEdgePoints[0]);
                    // Signed distance of the area point from the edge line, measured along that
                    // normal. The smallest value marks the area point nearest the edge on the
                    // normal side.
                    double temp = edgeVector.dot(pointVector);

                    if (temp < minVal) {
                        closestPoint.set(areaPoint);
                        minVal = temp;
                    }
                }

                // Here 100.0 is the measure drawing distance limit
                if (minVal > 100.0) {
                    // Projects the closest point back onto the edge line. For edge (0,0)->(10,0)
                    // and closest point (3,250), secondPoint is (3,0).
                    normal.set(edgeVector);
                    normal.scale(-minVal);
                    Point secondPoint = new Point();
                    secondPoint.add(closestPoint, normal);
                    closestPoint.z = yElevation;
        			secondPoint.z = yElevation;
                    // The normal turned back clockwise is the unit edge direction, which is used
                    // as the measure's offset.
                    normal.set(edgeVector.y, -edgeVector.x, 0);
                    DimensionVisualizationTask task = new DimensionVisualizationTask(closestPoint, secondPoint, UP,
                            normal);
                    tasks.add(task);
                }
            }
    	}
    }

    /**
     * Filters out overlapping DimensionVisualizationTasks.
     *
     * DimensionVisualizationTasks filtered out are parallel to an earlier one and either have almost
     * the same length or a starting point very close to its start or end point.
     * Of two such DimensionVisualizationTasks the longer one is removed.
     *
     * @param inputTasks Measure elements to be filtered out
     * @return List<DimensionVisualizationTask> that contains filtered measures
     */
    public static List<DimensionVisualizationTask> filterObscuringTasks(ArrayList<DimensionVisualizationTask> inputTasks) {
        Vector3d cross = new Vector3d();
    	Vector3d task1 = new Vector3d();
    	Vector3d task2 = new Vector3d();

    	// Entries are compared only with earlier entries. The input list itself is changed,
    	// because removed entries are set to null.
    	for(int i = 0; i < inputTasks.size(); i++) {
			DimensionVisualizationTask measure1 = inputTasks.get(i);
			if (measure1 == null) {
				continue;
			}
			task1.sub(measure1.getEnd(), measure1.getStart());
			for(int j = 0; j < i; j++) {

				DimensionVisualizationTask measure2 = inputTasks.get(j);

				if (measure2 == null) {
					continue;
				}

				task2.sub(measure2.getEnd(), measure2.getStart());
				cross.cross(task1, task2);

				// The cross product is not normalised, so the tolerance depends on length. Two
				// 100-unit vectors pass only if the sine of their angle is below 1e-5.
				if (cross.lengthSquared() < 0.01) { //Parallel check
					// This compares squared lengths. Lengths 1000 and 1001 differ by 2001 and
					// count as equal, while 100 and 112 differ by 2544 and do not.
					double lengthDiff = Math.abs(task1.lengthSquared() - task2.lengthSquared());

					// epsilonEquals checks that every coordinate differs by at most 50.
					if (lengthDiff < 2500.0 || measure1.getStart().epsilonEquals(measure2.getStart(), 50.0)
							|| measure1.getStart().epsilonEquals(measure2.getEnd(), 50.0)) {

						// When lengths are equal, the earlier task (j) is the one removed.
						inputTasks.set(task1.lengthSquared() > task2.lengthSquared()? i : j, null);
					}
				}
			}
		}
		// Stream.toList returns an unmodifiable list.
		return inputTasks.stream().filter(Objects::nonNull).toList();
	}

    /**
     * Superclass for the items drawn by this task.
     */
    private static abstract class VisualizationItem2 {

        /**
         * Draws the specific item according to subclass.
         * @param vi the visualization to draw to
         * @param dropHeight height for drawing the items
         */
        protected abstract void draw(VisualizationInterface vi, double dropHeight);

    }

    /**
     * AreaItem - class representing an area to draw.
     */
    private static class AreaItem extends VisualizationItem2 {
        private final Area area;
        private final Color3f color;

        AreaItem(Area area, Color3f color) {
            this.area = area;
            this.color = color;
        }

        @Override
        protected void draw(VisualizationInterface vi, double elevation) {
            vi.addArea(area, elevation, color, 0.5f);
        }
    }

    /**
     * A class representing a polygon to draw.
     */
    private static class PolygonItem extends VisualizationItem2 {
        private final Point[] vec3s;
        private final Color3f color;
        private final float lineWidth;

        PolygonItem(Point[] vec3s, Color3f color, float lineWidth) {
            this.vec3s = vec3s;
            this.color = color;
            this.lineWidth = lineWidth;
        }

        @Override
        protected void draw(VisualizationInterface vi, double elevation) {
        	// Writes z into the caller's points on every draw.
        	for (Point point : vec3s) {
    			point.z = elevation;
    		}
        	vi.addPolygon(vec3s, color, 0, lineWidth);
        }
    }
}
