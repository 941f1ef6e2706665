package com.renlerex.rules.accessibility.clearance;

import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Contains utility methods used for clearance calculation.
 */
public final class ClearanceUtils
{
	private ClearanceUtils()
	{
		// Utils, not constructed
	}

	/**
	 * Removes from an input map of entities and their corresponding clearance segments those
	 * segments whose start point nearly coincides with the start point of another entity's
	 * segment, keeping the shorter one of such segments.
	 *
	 * @param clearanceSegmentsPerObstacle
	 * 		input map of entities and their respectively found clearance segments.
	 * @return a filtered copy of the input map.
	 */
	public static Map<SElement, Segment3d> filterSimilarSegments(Map<SElement, Segment3d> clearanceSegmentsPerObstacle)
	{
		// Copy input map, iterate on it and modify the other.
		Map<SElement, Segment3d> filtered = new HashMap<>(clearanceSegmentsPerObstacle);

		// Iterate all clearance segments including self-relations.
		for (Map.Entry<SElement, Segment3d> segment : clearanceSegmentsPerObstacle.entrySet())
		{
			// Each pair is visited in both orders. Which segment of a chain of close starts
			// survives depends on the map's iteration order.
			for (Map.Entry<SElement, Segment3d> otherSegment : clearanceSegmentsPerObstacle.entrySet())
			{
				// Check only against other segments, by entity.
				if (segment.getKey().equals(otherSegment.getKey()))
				{
					continue;
				}

				// Only compare segments that haven't been removed yet.
				if (!filtered.containsKey(segment.getKey()) || !filtered.containsKey(otherSegment.getKey()))
				{
					continue;
				}

				// Start points closer than one thousandth of the longer segment's length count as the same.
				double segmentLengthThreshold = Math.max(
					segment.getValue().getLength(), otherSegment.getValue().getLength()) * 0.001;

				// Distance between the start points of the two segments.
				double startPointDistance = otherSegment.getValue().getStartPoint()
					.subtract(segment.getValue().getStartPoint()).getLength();

				// The test is a strict less-than, so two zero-length segments are never merged.
				// For lengths 2.0 and 5.0 the threshold is 0.005, so starts 0.003 apart count as
				// the same.
				if (startPointDistance < segmentLengthThreshold)
				{
					// Segments are concurrent.
					// Remove the longer one of them from filtered map.
					if (segment.getValue().getLength() > otherSegment.getValue().getLength())
					{
						// With equal lengths the other segment is removed, so the survivor depends
						// on iteration order.
						filtered.remove(segment.getKey());
					}
					else
					{
						filtered.remove(otherSegment.getKey());
					}
				}
			}
		}
		return filtered;
	}

	/**
	 * Visualizes clearance violations and returns the shortest clearance.
	 *
	 * @param vi
	 * 		visualizer interface to which clearance segments to visualize are passed to.
	 * @param visualizationFunction
	 * 		function to apply to a clearance segment to determine its visualization.
	 * @param clearanceRequirement
	 * 		the clearance requirement value, to determine whether given clearance segment is a violation.
	 * @param clearanceSegments
	 * 		the clearance segments to visualize.
	 * @return the minimum clearance found across the provided clearance segments.
	 */
	public static double visualizeClearanceViolations(
		VisualizerInterface vi, Function<Segment3d, VisualizationTask> visualizationFunction,
		double clearanceRequirement, Map<SElement, Segment3d> clearanceSegments)
	{
		// An empty map returns Double.MAX_VALUE, which callers must treat as no clearance found.
		double minClearance = Double.MAX_VALUE;
		for (Segment3d testSegment : clearanceSegments.values())
		{
			double clearanceDistance = testSegment.getLength();
			minClearance = Math.min(minClearance, clearanceDistance);

			// A null visualizer only computes the minimum. A clearance exactly equal to the
			// requirement is not visualized.
			if (vi != null && clearanceDistance < clearanceRequirement)
			{
				// A new segment built from the same endpoints is passed to the function, not the
				// stored one.
				vi.visualize(visualizationFunction.apply(MSegment3d.create(testSegment.getStartPoint(), testSegment.getEndPoint())));
			}
		}
		return minClearance;
	}
}
