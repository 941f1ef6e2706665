package com.renlerex.sae.step;

import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.SOpening;

import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * Geometry helper methods for creating parametric IFC element geometry.
 */

public abstract class IfcParametricUtils
{
	/**
	 * This method rotates the input points so that they are axis aligned instead of
	 * in global coordinates, then moves them to the XY plane so that the smallest
	 * x and z coordinates become zero.
	 */
	protected void globalToXY( Point3d[] profilePoints )
	{
		// Find profile orientation
		double angle = 0.0;

		// The first segment whose X or Y change exceeds 1.0 sets the orientation. Shorter segments
		// are skipped, and if none qualifies the angle stays 0 and nothing is rotated.
		for ( int index = 0; index < profilePoints.length - 1; ++index )
		{
			double deltaX = profilePoints[ index ].x - profilePoints[ index + 1 ].x;
			double deltaY = profilePoints[ index ].y - profilePoints[ index + 1 ].y;

			if ( Math.abs( deltaX ) > 1.0 || Math.abs( deltaY ) > 1.0 )
			{
				// The delta runs from point index+1 to point index, so rotating by -angle lays
				// that vector along +X.
				angle = Math.atan2( deltaY, deltaX );
				break;
			}
		}

		Transform3D ortho = new Transform3D();
		ortho.rotZ( -angle );

		// Rotate the points and find the smallest x and z coordinates
		double minZ = Double.MAX_VALUE;
		double minX = Double.MAX_VALUE;

		for ( int index = 0; index < profilePoints.length; ++index )
		{
			// Points are changed in place, so the caller's array ends up in the new frame.
			// Rotation about Z leaves z unchanged, so minZ is the original lowest z.
			ortho.transform( profilePoints[ index ] );

			minX = Math.min( profilePoints[ index ].x, minX );
			minZ = Math.min( profilePoints[ index ].z, minZ );
		}

		for ( int i = 0; i < profilePoints.length; i++ )
		{
			Point3d point = profilePoints[ i ];

			point.x -= minX;
			// The vertical coordinate moves into Y and the rotated Y (depth) is dropped,
			// flattening the profile onto the XY plane. Example: (5, 3, 12) with minX 2 and minZ
			// 10 becomes (3, 2, 0).
			point.y = point.z - minZ;
			point.z = 0;
		}
	}

	/**
	 * Returns the outer boundary of an opening's extrusion profile in global coordinates,
	 * without a duplicated closing point.
	 *
	 * @param opening the opening.
	 * @return the profile points, or null if the opening has no extrusion or too few points.
	 */
	protected Point[] getOpeningProfile( SOpening opening )
	{
		Point[] points = null;

		// Any geometry that is not an Extrusion leaves points null.
		GEntity geometry = opening.getGeometry( Extrusion.class );

		TransformationMatrix matrix = opening.getGlobalTransformation();
		if ( geometry instanceof Extrusion )
		{
			Extrusion extrusion = (Extrusion) geometry;

			points = extrusion.getProfileProperty().getOuterCurve( matrix );
			if ( points.length >= 3 )
			{
				int length = points.length - 1;
				// A closing point within 0.01 of the first is dropped. Example: five points whose
				// last repeats the first become four.
				if ( points[ 0 ].epsilonEquals( points[ length ], 0.01 ) )
				{
					Point[] trimmedPoints = new Point[ length ];
					System.arraycopy( points, 0, trimmedPoints, 0, length );
					points = trimmedPoints;
				}
			}
			else
			{
				points = null;
			}
		}

		return points;
	}

	/**
	 * Moves the points by the delta vector.
	 *
	 * @param points Point array to be moved.
	 * @param deltaVec	The vector which is used for moving.
	 */
	protected void movePoints( final Point[] points, final Point deltaVec )
	{
		for ( int index = 0; index < points.length; ++index )
		{
			// Each point is moved in place, so every caller that holds these points sees the
			// shift.
			points[ index ].add( deltaVec );
		}
	}

	/**
	 * Rotates given points around the Z-axis.
	 *
	 * @param points Points to be rotated.
	 * @param angle Angle in radians.
	 */
	protected void rotatePointsAboutZAxis( Point[] points, double angle )
	{
		double cosAngle = Math.cos( angle );
		double sinAngle = Math.sin( angle );

		for ( int i = 0; i < points.length; ++i )
		{
			Point point = points[ i ];

			// Both new values are computed before either is stored, so newY still uses the old x.
			// Example: angle pi/2 turns (1, 0) into (0, 1). Z is untouched.
			double newX = cosAngle * point.x - sinAngle * point.y;
			double newY = sinAngle * point.x + cosAngle * point.y;

			point.x = newX;
			point.y = newY;
		}
	}

	/**
	 * Creates the points of a box by given corner points.
	 *
	 * @param minimum minimum corner point.
	 * @param maximum maximum corner point.
	 * @return the points of the box.
	 */
	protected Point[] createBoxPoints( Point minimum, Point maximum )
	{
		// Indices 0-3 are the bottom corners (minimum z) and 4-7 the top corners directly above
		// them, both in the same order. addBoxFaces depends on this layout.
		Point[] points = new Point[ 8 ];

		points[ 0 ] = new Point( minimum.x, minimum.y, minimum.z );
		points[ 1 ] = new Point( maximum.x, minimum.y, minimum.z );
		points[ 2 ] = new Point( maximum.x, maximum.y, minimum.z );
		points[ 3 ] = new Point( minimum.x, maximum.y, minimum.z );
		points[ 4 ] = new Point( minimum.x, minimum.y, maximum.z );
		points[ 5 ] = new Point( maximum.x, minimum.y, maximum.z );
		points[ 6 ] = new Point( maximum.x, maximum.y, maximum.z );
		points[ 7 ] = new Point( minimum.x, maximum.y, maximum.z );

		return points;
	}

	/**
	 * Adds all six faces of the box to BRep. The last flag reverses the face orientation.
	 */
	protected void addBoxToBRep( Point[] points, List<Point> brepPoints, List<Integer> brepPolygons,
		List<Integer> brepProperties, boolean setTopOrientedFacesToBottom )
	{
		boolean bottom = true;
		boolean top = true;
		boolean front = true;
		boolean back = true;
		boolean left = true;
		boolean right = true;

		addBoxFaces( points, brepPoints, brepPolygons, brepProperties, bottom, top, front, back,
			left, right, setTopOrientedFacesToBottom );
	}

	private void addBoxFaces( Point[] points,
		List<Point> brepVertices, List<Integer> brepPolygons, List<Integer> brepProperties,
		boolean bottom, boolean top, boolean front, boolean back, boolean left, boolean right,
		boolean flipFaces )
	{
		// Anything other than exactly eight corners is ignored silently and adds no faces.
		if ( points == null || points.length != 8 )
		{
			return;
		}

		// Fresh Point objects go into the BRep, so later movePoints calls on the caller's array
		// (as in the folding door loop) do not move faces already added.
		Point[] usedPoints = new Point[ points.length ];

		final Integer FACE_SIDES = 4;
		final Integer PROPERTY = 1;

		for ( int i = 0; i < points.length; i++ )
		{
			usedPoints[ i ] = new Point( points[ i ] );
		}

		// Each face appends four vertices, one polygon size and one property, so the three lists
		// stay in step: the vertex count is always four times the face count.
		if ( bottom )
		{
			if ( flipFaces )
			{
				brepVertices.add( usedPoints[ 1 ] );
				brepVertices.add( usedPoints[ 2 ] );
				brepVertices.add( usedPoints[ 3 ] );
				brepVertices.add( usedPoints[ 0 ] );
			}
			else
			{
				// When minimum is below maximum on every axis, unflipped faces wind
				// counterclockwise seen from outside. Here 0-3-2-1 is clockwise from above, giving
				// a downward normal. Each flipped order is the exact reverse.
				brepVertices.add( usedPoints[ 0 ] );
				brepVertices.add( usedPoints[ 3 ] );
				brepVertices.add( usedPoints[ 2 ] );
				brepVertices.add( usedPoints[ 1 ] );
			}
			brepPolygons.add( FACE_SIDES );
			brepProperties.add( PROPERTY );
		}

		if ( top )
		{
			if ( flipFaces )
			{
				brepVertices.add( usedPoints[ 7 ] );
				brepVertices.add( usedPoints[ 6 ] );
				brepVertices.add( usedPoints[ 5 ] );
				brepVertices.add( usedPoints[ 4 ] );
			}
			else
			{
				brepVertices.add( usedPoints[ 4 ] );
				brepVertices.add( usedPoints[ 5 ] );
				brepVertices.add( usedPoints[ 6 ] );
				brepVertices.add( usedPoints[ 7 ] );
			}

			brepPolygons.add( FACE_SIDES );
			brepProperties.add( PROPERTY );
		}

		if ( front )
		{
			if ( flipFaces )
			{
				brepVertices.add( usedPoints[ 4 ] );
				brepVertices.add( usedPoints[ 5 ] );
				brepVertices.add( usedPoints[ 1 ] );
				brepVertices.add( usedPoints[ 0 ] );

			}
			else
			{
				brepVertices.add( usedPoints[ 0 ] );
				brepVertices.add( usedPoints[ 1 ] );
				brepVertices.add( usedPoints[ 5 ] );
				brepVertices.add( usedPoints[ 4 ] );

			}

			brepPolygons.add( FACE_SIDES );
			brepProperties.add( PROPERTY );
		}

		if ( back )
		{
			if ( flipFaces )
			{
				brepVertices.add( usedPoints[ 2 ] );
				brepVertices.add( usedPoints[ 6 ] );
				brepVertices.add( usedPoints[ 7 ] );
				brepVertices.add( usedPoints[ 3 ] );

			}
			else
			{
				brepVertices.add( usedPoints[ 3 ] );
				brepVertices.add( usedPoints[ 7 ] );
				brepVertices.add( usedPoints[ 6 ] );
				brepVertices.add( usedPoints[ 2 ] );
			}

			brepPolygons.add( FACE_SIDES );
			brepProperties.add( PROPERTY );
		}

		if ( left )
		{
			if ( flipFaces )
			{
				brepVertices.add( usedPoints[ 3 ] );
				brepVertices.add( usedPoints[ 7 ] );
				brepVertices.add( usedPoints[ 4 ] );
				brepVertices.add( usedPoints[ 0 ] );

			}
			else
			{
				brepVertices.add( usedPoints[ 0 ] );
				brepVertices.add( usedPoints[ 4 ] );
				brepVertices.add( usedPoints[ 7 ] );
				brepVertices.add( usedPoints[ 3 ] );
			}

			brepPolygons.add( FACE_SIDES );
			brepProperties.add( PROPERTY );
		}

		if ( right )
		{
			if ( flipFaces )
			{
				brepVertices.add( usedPoints[ 5 ] );
				brepVertices.add( usedPoints[ 6 ] );
				brepVertices.add( usedPoints[ 2 ] );
				brepVertices.add( usedPoints[ 1 ] );

			}
			else
			{
				brepVertices.add( usedPoints[ 1 ] );
				brepVertices.add( usedPoints[ 2 ] );
				brepVertices.add( usedPoints[ 6 ] );
				brepVertices.add( usedPoints[ 5 ] );
			}

			brepPolygons.add( FACE_SIDES );
			brepProperties.add( PROPERTY );
		}
	}

	/**
	 * Get a rectangle by its minimum and maximum coordinates.
	 *
	 * @param minX The smallest x coordinate.
	 * @param maxX The largest x coordinate.
	 * @param minY The smallest y coordinate.
	 * @param maxY The largest y coordinate.
	 * @return The rectangle.
	 */
	protected Point[] getRectangle( double minX, double maxX, double minY, double maxY )
	{
		// Corners run counterclockwise from (minX, minY) when min is below max, all at z = 0.
		Point[] rectangle = new Point[ 4 ];
		rectangle[ 0 ] = new Point( minX, minY, 0 );
		rectangle[ 1 ] = new Point( maxX, minY, 0 );
		rectangle[ 2 ] = new Point( maxX, maxY, 0 );
		rectangle[ 3 ] = new Point( minX, maxY, 0 );

		return rectangle;
	}

	/**
	 * Creates the panel geometry for folding doors and adds it to BRep.
	 *
	 * @param frameWidth The overall width of the door.
	 * @param frameDepth	The overall depth of the door frame.
	 * @param frameHeight The overall height of the door.
	 * @param placement The origin of the panel transformation matrix.
	 */
	protected void createFoldingDoorPanelGeometry( double frameWidth, double frameDepth,
		double frameHeight,
		Point placement, List<Point> brepPoints, List<Integer> brepPolygons,
		List<Integer> brepProperties )
	{
		// One panel per 150 of width, rounded down and at least two. Example: width 900 gives 6
		// panels 150 wide (width2 75), while width 200 is raised to 2 panels 100 wide.
		int panels = (int) ( frameWidth / 150 );
		panels = panels >= 2 ? panels : 2;
		double doorPanelWidth = frameWidth / panels;
		double width2 = doorPanelWidth * 0.5;
		Point center = new Point( doorPanelWidth, 0, 0 );

		// Panel 1 is a slanted box running from the origin out to (width2, doorPanelWidth). Panel
		// 2 runs from that point back to (doorPanelWidth, 0). Together they form a V that spans
		// one panel width along X.
		Point[] doorPanel1 = {

			new Point( 0.0, 0.0, 0.0 ),
			new Point( width2, doorPanelWidth, 0.0 ),
			new Point( width2, doorPanelWidth + frameDepth, 0.0 ),
			new Point( 0.0, frameDepth, 0.0 ),
			new Point( 0.0, 0.0, frameHeight ),
			new Point( width2, doorPanelWidth, frameHeight ),
			new Point( width2, doorPanelWidth + frameDepth, frameHeight ),
			new Point( 0.0, frameDepth, frameHeight ),
		};

		Point[] doorPanel2 =
			{
				new Point( width2, doorPanelWidth, 0.0 ),
				new Point( doorPanelWidth, 0.0, 0.0 ),
				new Point( doorPanelWidth, frameDepth, 0.0 ),
				new Point( width2, doorPanelWidth + frameDepth, 0.0 ),
				new Point( width2, doorPanelWidth, frameHeight ),
				new Point( doorPanelWidth, 0.0, frameHeight ),
				new Point( doorPanelWidth, frameDepth, frameHeight ),
				new Point( width2, doorPanelWidth + frameDepth, frameHeight ),
			};

		movePoints( doorPanel1, placement );
		movePoints( doorPanel2, placement );

		// add each panel pair and move the next one by one panel width
		for ( int i = 0; i < panels; i++ )
		{
			// Each pass adds two boxes (twelve faces) and then shifts both arrays by one panel
			// width. This is safe only because addBoxFaces stores copies.
			addBoxToBRep( doorPanel1, brepPoints, brepPolygons, brepProperties, false );
			addBoxToBRep( doorPanel2, brepPoints, brepPolygons, brepProperties, false );
			movePoints( doorPanel1, center );
			movePoints( doorPanel2, center );
		}
	}

	/**
	 * Creates the panel geometry for swinging doors and adds it to BRep.
	 *
	 * @param frameWidth The width of the panel.
	 * @param frameDepth	The depth of the panel.
	 * @param frameHeight The height of the panel.
	 * @param placement The origin of the panel transformation matrix.
	 * @param angle		The angle about which the panel will be rotated.
	 */
	protected void createSwingingDoorPanelGeometry( double frameWidth, double frameDepth,
		double frameHeight,
		Point placement, double angle, List<Point> brepPoints,
		List<Integer> brepPolygons, List<Integer> brepProperties )
	{
		Point[] doorPanel = createBoxPoints( new Point( 0.0, 0.0, 0.0 ),
			new Point( frameWidth, frameDepth, frameHeight ) );

		// Rotation happens about the origin before the move, so the panel pivots around its corner
		// that ends up at placement. Swapping the two steps would swing the placement itself
		// around the global origin.
		if ( angle != 0 )
		{
			rotatePointsAboutZAxis( doorPanel, angle );
		}

		movePoints( doorPanel, placement );

		addBoxToBRep( doorPanel, brepPoints, brepPolygons, brepProperties, false );
	}
}
