/*
 * Models one step by its full footprint, its uncovered footprint, its elevation, and a start
 * segment and an end segment. Tread length is measured either across the centre of the uncovered
 * footprint or at an offset along the two segments. The centre-based length and the angle between
 * the segments are computed lazily and cached. isWinder uses that angle to flag steps whose two
 * segments are not parallel.
 */
package com.renlerex.saf.plugins.routeplugin.stair;

import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;

import javax.vecmath.Vector3d;

@ExtensionInterface
public class StairStep
	implements com.renlerex.smc.api.model.components.StairStep
{
	private final Point[] footprintPoints;
	private final double elevation;
	/**
	 * -1.0 means "not yet computed". getLength fills it on its first call.
	 */
	private double length = -1.0;
	private final Point[] notCoveredFootprintPoints;
	private double angle = -1.0;
	/**
	 * Angles within half a degree of parallel or antiparallel do not count as winding.
	 */
	private static final double WINDER_ANGLE_TOLERANCE = Math.toRadians(0.5);
	private final Point[] startSegmentPoints;
	private final Point[] endSegmentPoints;

	public StairStep(
		Point[] footprintPoints,
		Point[] notCoveredFootprintPoints,
		double elevation,
		Point[] startSegmentPoints,
		Point[] endSegmentPoints)
	{
		this.footprintPoints = footprintPoints;
		this.notCoveredFootprintPoints = notCoveredFootprintPoints;
		this.startSegmentPoints = startSegmentPoints;
		this.endSegmentPoints = endSegmentPoints;

		this.elevation = elevation;
	}

	public Point[] getFootprintPoints()
	{
		return footprintPoints;
	}

	public Point[] getNotCoveredFootprint()
	{
		return notCoveredFootprintPoints;
	}

	@Override
	public double getElevation()
	{
		return this.elevation;
	}

	@Override
	public double getLength()
	{
		if (this.length == -1.0)
		{
			// Passing nulls makes the method use scratch points, since only the length is kept.
			this.length = calculateTreadLengthFromCenter(null, null);
		}
		return this.length;
	}

	public Point[] getStartSegment()
	{
		return this.startSegmentPoints;
	}

	public Point[] getEndSegment()
	{
		return this.endSegmentPoints;
	}

	/**
	 * If p0 and p1 are supplied, they receive the endpoints of the measured line.
	 */
	public double calculateTreadLengthFromCenter(Point p0, Point p1)
	{
		if (p0 == null)
		{
			p0 = new Point();
		}
		if (p1 == null)
		{
			p1 = new Point();
		}

		// The line joins the midpoints of the box's two longer sides, so it spans the shorter
		// dimension; e.g. a 1000 by 280 box gives a 280-long line before clipping.
		Point[] corners = GeomUtils.minimumAreaBoundingBox2d(notCoveredFootprintPoints);
		Point intersect = new Point();
		if (corners[0].distanceSquared(corners[1]) > corners[1].distanceSquared(corners[2]))
		{
			p0.interpolate(corners[0], corners[1], 0.5);
			p1.interpolate(corners[2], corners[3], 0.5);
		}
		else
		{
			p0.interpolate(corners[1], corners[2], 0.5);
			p1.interpolate(corners[3], corners[0], 0.5);
		}
		// Every edge crossing moves the nearer endpoint onto the crossing. Later tests use the
		// shortened line, which clips it to the uncovered footprint.
		for (int i = 0; i < notCoveredFootprintPoints.length; ++i)
		{
			int j = (i + 1) % notCoveredFootprintPoints.length;
			if (GeomUtils2D.segmentSegmentIntersection(p0, p1, notCoveredFootprintPoints[i],
				notCoveredFootprintPoints[j], intersect))
			{
				if (GeomUtils2D.lengthSquared(p0, intersect) < GeomUtils2D.lengthSquared(p1,
					intersect))
				{
					p0.set(intersect);
				}
				else
				{
					p1.set(intersect);
				}
			}
		}
		return GeomUtils2D.length(p0, p1);
	}

	@Override
	public double getLength(double slabLevelHeight)
	{
		return calculateTreadLengthWithDistance(slabLevelHeight, null, null);
	}

	/**
	 * Measures the tread between points a given offset along the start and end segments. It
	 * returns 0.0 when the offset exceeds either segment's length.
	 */
	public double calculateTreadLengthWithDistance(double distance, Point p0, Point p1)
	{
		double length = 0.0;
		if (p0 == null)
		{
			p0 = new Point();
		}
		if (p1 == null)
		{
			p1 = new Point();
		}
		// The offset is turned into a fraction of each segment; e.g. an offset of 400 on a
		// 1000-long start segment gives 0.4.
		double ratio0 = Math.abs(distance / GeomUtils2D.length(startSegmentPoints[0],
			startSegmentPoints[1]));
		double ratio1 = Math.abs(distance / GeomUtils2D.length(endSegmentPoints[0],
			endSegmentPoints[1]));
		// A zero-length segment makes the ratio infinite or NaN, so the test fails and the result
		// is 0.0.
		if (ratio0 <= 1.0 && ratio1 <= 1.0)
		{
			p0.interpolate(startSegmentPoints[0], startSegmentPoints[1], ratio0);
			p1.interpolate(endSegmentPoints[0], endSegmentPoints[1], ratio1);

			length = GeomUtils2D.length(p0, p1);
			Point intersection0 = new Point();
			Point intersection1 = new Point();
			// These are the same fractions measured from the opposite ends, i.e. the mirror-image
			// line across the step.
			intersection0.interpolate(startSegmentPoints[1], startSegmentPoints[0], ratio0);
			intersection1.interpolate(endSegmentPoints[1], endSegmentPoints[0], ratio1);
			double temp = GeomUtils2D.length(intersection0, intersection1);
			boolean beforeMiddle = ratio0 <= 0.5 && temp < length || ratio0 > 0.5 && temp > length;
			boolean asc = distance >= 0.0;
			// A non-negative offset takes the mirrored line when it lies before the middle; a
			// negative offset takes it otherwise.
			if (asc && beforeMiddle || !asc && !beforeMiddle)
			{
				length = temp;
				p0.set(intersection0);
				p1.set(intersection1);
			}
		}

		return length;
	}

	private void computeAngle()
	{
		Vector3d v0 = new Vector3d(startSegmentPoints[1].getX() - startSegmentPoints[0].getX(),
			startSegmentPoints[1].getY() - startSegmentPoints[0].getY(), 0.0);
		Vector3d v1 = new Vector3d(endSegmentPoints[1].getX() - endSegmentPoints[0].getX(),
			endSegmentPoints[1].getY() - endSegmentPoints[0].getY(), 0.0);
		// javax.vecmath returns an angle between 0 and pi, so the -1.0 marker cannot collide with
		// a real value.
		this.angle = v0.angle(v1);
	}

	@Override
	public double getAngle()
	{
		if (this.angle == -1.0)
		{
			computeAngle();
		}
		return this.angle;
	}

	@Override
	public boolean isWinder()
	{
		double angle = getAngle();
		// For example, segments at 10 degrees make a winder, while 0 or 180 degrees do not.
		return angle > WINDER_ANGLE_TOLERANCE && angle < Math.PI - WINDER_ANGLE_TOLERANCE;
	}

	@Override
	public MPolygon2d getFootprint()
	{
		// Builds a new polygon from the stored points on each call.
		return MPolygon2d.create(Arrays.asList(GeomUtils.toVec2Array(footprintPoints)));
	}

	@Override
	public MPolygon2d getNotCoveredFootprintPolygon()
	{
		return MPolygon2d.create(Arrays.asList(GeomUtils.toVec2Array(notCoveredFootprintPoints)));
	}
}
