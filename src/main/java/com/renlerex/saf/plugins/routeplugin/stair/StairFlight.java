/*
 * Derives a stair flight's edge geometry and typical dimensions from an ordered list of steps. The
 * constructor first picks a bottom edge from the first step's footprint and a top edge from the
 * last step's footprint, and records their widths, midpoints and directions. It then searches for
 * slabs along those edges to set the two elevations. Finally it takes the most common rounded rise
 * and tread length across the steps. The slab search reads the edge points and directions, so they
 * must be filled before the elevations. Other methods mostly return these precomputed values; only
 * the elevations can be changed afterwards, through setters.
 */
package com.renlerex.saf.plugins.routeplugin.stair;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementFlight;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Vector3d;

@ExtensionInterface
public class StairFlight
	extends VerticalAccessElement
	implements VerticalAccessElementFlight
{

	/**
	 * Index 0 is treated as the bottom of the flight and the last index as the top.
	 */
	private final StairStep[] steps;
	/**
	 * Read again by getTreadLength(double), which falls back to its "TreadLength" property when
	 * the flight has no steps.
	 */
	private SElement element2;
	private final Vector3d bottomDir;
	private final Vector3d topDir;
	/**
	 * After construction these are the same Point objects as in the first step's footprint, not
	 * copies.
	 */
	private final Point[] bottomSegmentPoints;
	private final MSegment2d bottomSegment;
	private final Point[] topSegmentPoints;
	private final MSegment2d topSegment;
	private final Point bottomCenter;
	private final Point topCenter;
	private final double bottomWidth;
	private final double topWidth;
	/**
	 * Set once from slabs or step elevations, but writable through the setters, unlike the other
	 * geometry.
	 */
	private double bottomElevation;
	private double topElevation;
	/**
	 * A whole-number value, because LengthBin rounds every rise before counting.
	 */
	private final double riserHeight;
	private final double treadLength;

	public StairFlight(
		Proxies proxies,
		ArrayList stepList,
		SElement baseElement)
	{
		super(proxies);
		element2 = baseElement;
		// The typed toArray throws ArrayStoreException if the raw list holds anything that is not
		// a StairStep.
		this.steps = (StairStep[]) stepList.toArray(new StairStep[stepList.size()]);

		// These start as zero vectors and stay zero when the flight has fewer than two steps.
		this.bottomDir = new Vector3d();
		this.topDir = new Vector3d();

		bottomSegmentPoints = new Point[2];
		topSegmentPoints = new Point[2];

		if (steps.length > 1)
		{
			Point tc = new Point();
			// The reference step sits one or two steps in from each end; e.g. with 5 steps both
			// use step 2, and with 2 steps the bottom uses step 1 and the top uses step 0.
			int idx = this.steps.length > 2 ? 2 : 1;
			Point[] fp = this.steps[0].getFootprintPoints();
			Point[] leftFp = this.steps[idx].getFootprintPoints();
			Point[] rightFp = this.steps[this.steps.length - 1 - idx].getFootprintPoints();
			Point[] restTP = this.steps[this.steps.length - 1].getFootprintPoints();

			// tc is reused as scratch: the centroid of an inner step lies inside the flight, so
			// the edge chosen relative to it is the outer edge of the first step.
			GeomUtils2D.polygonCentroid(leftFp, tc);
			findNearestEdge(fp, tc, bottomSegmentPoints);
			getSegmentNormal(bottomSegmentPoints, tc, bottomDir);
			// The same is done for the top: the centroid of an inner step is used to pick the
			// outer edge of the last step.
			GeomUtils2D.polygonCentroid(rightFp, tc);
			findNearestEdge(restTP, tc, topSegmentPoints);
			getSegmentNormal(topSegmentPoints, tc, topDir);
		}
		else
		{
			// With zero or one step no edge is chosen, so the widths and centres below come from
			// default-constructed points.
			bottomSegmentPoints[0] = new Point();
			bottomSegmentPoints[1] = new Point();
			topSegmentPoints[0] = new Point();
			topSegmentPoints[1] = new Point();
		}
		this.bottomWidth = bottomSegmentPoints[0].distance(bottomSegmentPoints[1]);
		this.topWidth = topSegmentPoints[0].distance(topSegmentPoints[1]);
		this.bottomCenter = new Point();
		this.topCenter = new Point();
		this.bottomCenter.interpolate(this.bottomSegmentPoints[0], this.bottomSegmentPoints[1],
			0.5);
		this.topCenter.interpolate(this.topSegmentPoints[0], this.topSegmentPoints[1], 0.5);

		// Without steps, the rise and tread come from the base element's properties, defaulting to
		// 0.0 when a property is missing or not a Number.
		if (steps.length == 0)
		{
			bottomElevation = 0.0;
			topElevation = 0.0;
			Object prop = StairUtils.getStairProperty(baseElement, "RiserHeight");
			this.riserHeight = prop instanceof Number ? ((Number) prop).doubleValue() : 0.0;
			prop = StairUtils.getStairProperty(baseElement, "TreadLength");
			this.treadLength = prop instanceof Number ? ((Number) prop).doubleValue() : 0.0;
		}
		else
		{
			// getBottomSlabs uses bottomSegmentPoints and bottomDir, which is why this runs after
			// the edge selection above.
			IComponent[] bottomSlabs = getBottomSlabs();
			if (bottomSlabs.length > 0)
			{
				bottomElevation = getTopElevation(bottomSlabs);
			}
			else
			{
				// When no slab is found, the step's own elevation is used instead.
				bottomElevation = steps[0].getElevation();
			}

			IComponent[] topSlabs = getTopSlabs();
			if (topSlabs.length > 0)
			{
				topElevation = getTopElevation(topSlabs);
			}
			else
			{
				topElevation = this.steps[this.steps.length - 1].getElevation();
			}

			// Each bin maps to itself so that a lookup with an equal new bin returns the stored
			// instance, whose count is then raised; e.g. rises 175.4, 175.6 and 176.2 give bins
			// 175 (count 1) and 176 (count 2).
			Map<LengthBin, LengthBin> riserMap = new HashMap<LengthBin, LengthBin>();
			for (int i = 0; i < steps.length - 1; ++i)
			{
				LengthBin bin = new LengthBin(
					Math.abs(steps[i].getElevation() - steps[i + 1].getElevation()));
				LengthBin count = riserMap.get(bin);
				if (count == null)
				{
					riserMap.put(bin, bin);
				}
				else
				{
					count.count++;
				}
			}
			// A single step gives no consecutive pairs, so the map is empty and the riser height
			// becomes 0.0.
			this.riserHeight = mostFrequentValue(riserMap);

			Map<LengthBin, LengthBin> lengthMap = new HashMap<LengthBin, LengthBin>();
			for (StairStep step : steps)
			{
				LengthBin bin = new LengthBin(Math.abs(step.getLength()));
				LengthBin count = lengthMap.get(bin);
				if (count == null)
				{
					lengthMap.put(bin, bin);
				}
				else
				{
					count.count++;
				}
			}

			this.treadLength = mostFrequentValue(lengthMap);
		}
		// Built last, from the final edge points, and not rebuilt if a caller later writes into
		// the point arrays.
		this.bottomSegment = MSegment2d.create(this.bottomSegmentPoints[0].to2dVector(),
			this.bottomSegmentPoints[1].to2dVector());
		this.topSegment = MSegment2d.create(this.topSegmentPoints[0].to2dVector(),
			this.topSegmentPoints[1].to2dVector());
	}

	/**
	 * Returns the value of the bin with the highest count. Because the comparison is strict, a tie
	 * goes to whichever bin the HashMap yields first. An empty map gives 0.0.
	 */
	private double mostFrequentValue(Map<LengthBin, LengthBin> map)
	{
		Collection<LengthBin> bins = map.values();
		LengthBin found = null;
		int count = 0;
		for (LengthBin bin : bins)
		{
			if (bin.count > count)
			{
				count = bin.count;
				found = bin;
			}
		}
		return found != null ? found.value : 0.0;
	}

	// Of the two longest edges, takes the one whose midpoint lies farther from tc.
	private static void findNearestEdge(Point[] p, Point tc, Point[] seg)
	{
		// Edge i runs from p[i] to p[(i+1) % length], so the closing edge is included. Lengths are
		// compared squared.
		int[] idx = new int[2]; // biggest, second biggest
		double l1 = -Double.MAX_VALUE;
		double l2 = -Double.MAX_VALUE;
		for (int i = 0; i < p.length; ++i)
		{
			int j = (i + 1) % p.length;
			double length = p[i].distanceSquared(p[j]);
			// An edge exactly as long as the current longest does not displace it, but it can
			// still become the second longest.
			if (length > l1)
			{
				l2 = l1;
				l1 = length;
				idx[1] = idx[0];
				idx[0] = i;
			}
			else if (length > l2)
			{
				l2 = length;
				idx[1] = i;
			}
		}

		Point p1 = p[idx[0]];
		Point p12 = p[(idx[0] + 1) % p.length];
		Point p2 = p[idx[1]];
		Point p22 = p[(idx[1] + 1) % p.length];

		Point mp = new Point();
		mp.interpolate(p1, p12, 0.5);
		l1 = tc.distanceSquared(mp);
		mp.interpolate(p2, p22, 0.5);
		l2 = tc.distanceSquared(mp);

		// Equal distances select the second-longest edge.
		if (l1 > l2)
		{
			seg[0] = p1;
			seg[1] = p12;
		}
		else
		{
			seg[0] = p2;
			seg[1] = p22;
		}
	}

	@Override
	public Vector3d getBottomDir()
	{
		return this.bottomDir;
	}

	@Override
	public Vector3d getTopDir()
	{
		return this.topDir;
	}

	/**
	 * Returns the internal array itself, so writes into it change this flight.
	 */
	public StairStep[] getStepsAsArray()
	{
		return this.steps;
	}

	@Override
	public Point[] getBottomSegmentPoints()
	{
		// Returns the internal array; changing it does not update the width, the centre or
		// bottomSegment, which were computed once.
		return this.bottomSegmentPoints;
	}

	@Override
	public Point[] getTopSegmentPoints()
	{
		return this.topSegmentPoints;
	}

	@Override
	public double getBottomWidth()
	{
		return this.bottomWidth;
	}

	@Override
	public double getTopWidth()
	{
		return this.topWidth;
	}

	/**
	 * Only this field changes; getHeight reads it on the next call.
	 */
	public void setBottomElevation(double bottomElevation)
	{
		this.bottomElevation = bottomElevation;
	}

	@Override
	public double getBottomElevation()
	{
		return this.bottomElevation;
	}

	public void setTopElevation(double topElevation)
	{
		this.topElevation = topElevation;
	}

	@Override
	public double getTopElevation()
	{
		return this.topElevation;
	}

	public double getRiserHeight()
	{
		return this.riserHeight;
	}

	public double getTreadLength()
	{
		return this.treadLength;
	}

	/**
	 * Unlike getTreadLength(), this rebuilds the histogram on every call, from each step's length
	 * measured at the given offset.
	 */
	public double getTreadLength(double slabLevelHeight)
	{
		if (steps.length == 0)
		{
			Object prop = StairUtils.getStairProperty(element2, "TreadLength");
			return prop instanceof Number ? ((Number) prop).doubleValue() : 0.0;
		}
		else
		{
			Map<LengthBin, LengthBin> lengthMap = new HashMap<LengthBin, LengthBin>();
			for (StairStep step : steps)
			{
				LengthBin bin = new LengthBin(Math.abs(step.getLength(slabLevelHeight)));
				LengthBin count = lengthMap.get(bin);
				if (count == null)
				{
					lengthMap.put(bin, bin);
				}
				else
				{
					count.count++;
				}
			}

			return mostFrequentValue(lengthMap);
		}
	}

	@Override
	public IComponent[] getBottomSlabs()
	{
		// Searches along the bottom edge, in the bottom direction, at the first step's elevation.
		// With no steps it returns an empty array.
		if (steps.length > 0)
		{
			double elev = steps[0].getElevation();
			return searchSlab(getBottomSegmentPoints(), getBottomDir(), elev);
		}
		return new IComponent[] {};
	}

	@Override
	public IComponent[] getTopSlabs()
	{
		if (steps.length > 0)
		{
			double elev = steps[steps.length - 1].getElevation();
			return searchSlab(getTopSegmentPoints(), getTopDir(), elev);
		}
		return new IComponent[] {};
	}

	@Override
	public Point getBottomCenter()
	{
		return this.bottomCenter;
	}

	@Override
	public Point getTopCenter()
	{
		return this.topCenter;
	}

	@Override
	public double getHeight()
	{
		// Negative if a setter puts the bottom above the top.
		return getTopElevation() - getBottomElevation();
	}

	/**
	 * Center point of the bottom segment of the flight.
	 * 
	 * @return Vector3d
	 */
	public com.renlerex.geometry.linearalgebra.Vector3d getBottomCenterPoint()
	{
		return this.bottomCenter.to3dVector();
	}

	/**
	 * Center point of the top segment of the flight.
	 * 
	 * @return Vector3d
	 */
	public com.renlerex.geometry.linearalgebra.Vector3d getTopCenterPoint()
	{
		return this.topCenter.to3dVector();
	}

	/**
	 * Direction vector of the bottom segment of the flight.
	 * 
	 * @return Vector3d
	 */
	public com.renlerex.geometry.linearalgebra.Vector3d getBottomDirection()
	{
		// Z is dropped and a new vector is created on each call.
		return MVector3d.create(this.bottomDir.getX(), this.bottomDir.getY(), 0.0);
	}

	/**
	 * The bottom segment of the whole flight.
	 * 
	 * @return MSegment2d
	 */
	public Segment2d getBottomSegment()
	{
		return this.bottomSegment;
	}

	/**
	 * Direction vector of the top segment of the flight.
	 * 
	 * @return Vector3d
	 */
	public com.renlerex.geometry.linearalgebra.Vector3d getTopDirection()
	{
		return MVector3d.create(this.topDir.getX(), this.topDir.getY(), 0.0);
	}

	/**
	 * The top segment of the whole flight.
	 * 
	 * @return MSegment2d
	 */
	public Segment2d getTopSegment()
	{
		return this.topSegment;
	}

	/**
	 * The steps of the flight in an unmodifiable list.
	 * 
	 * @return List<StairStep>
	 */
	public List<com.renlerex.smc.api.model.components.StairStep> getSteps()
	{
		// The list is a read-only view backed by the steps array.
		return Collections.unmodifiableList(Arrays.asList(this.steps));
	}

	/**
	 * The handrails of the flight in an unmodifiable list.
	 * 
	 * @return List<Handrail>
	 */
	public List<Handrail> getHandrails()
	{
		return Collections.unmodifiableList(getHandrailElements());
	}

	/**
	 * Groups lengths by their rounded value and counts how many fall into each group.
	 */
	private static class LengthBin
	{
		private final double value;
		private int count = 1;

		private LengthBin(double value)
		{
			// Math.round goes to the nearest whole number, e.g. 175.5 becomes 176 and 175.4
			// becomes 175.
			this.value = Math.round(value);
		}

		/**
		 * Hashes only the rounded value, so two bins are equal and hash alike exactly when their
		 * rounded values match.
		 */
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			long temp;
			temp = Double.doubleToLongBits(this.value);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (getClass() != obj.getClass())
			{
				return false;
			}
			LengthBin other = (LengthBin) obj;
			if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(other.value))
			{
				return false;
			}
			return true;
		}
	}
}
