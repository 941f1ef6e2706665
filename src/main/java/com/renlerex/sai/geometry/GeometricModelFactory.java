package com.renlerex.sai.geometry;

/**
 * Creates the geometry objects of this package, each returned through its interface type. The
 * documented inputs must be respected. An ellipse's major axis must not be shorter than its minor
 * axis. A polygon boundary must not be empty. A curve-bounded plane's boundary must contain the
 * plane's location point and lie in that plane. For a composite curve, segments and orientations
 * pair up by index and must be equal in number. The segments must run end to start in order. A
 * true orientation means the curve's sense agrees with that segment's sense. The createBrep
 * overload that takes polygons builds a brep without voids. The one that takes shells also accepts
 * voids. A trimmed curve can be built from two points, or from a start parameter and an end point.
 * A plane can be given by location and normal, or by three points.
 */
public interface GeometricModelFactory
{

    /**
     * Creates a 3D vector with given coordinates.
     *
     * @param x The x-component of the vector
     * @param y The y-component of the vector
     * @param z The z-component of the vector
     * @return A new 3D vector
     */
    public IVector createVector(double x, double y, double z);


    /**
     * Creates a new circle with given center and radius.
     *
     * @param location The location of the circle
     * @param radius The radius of the circle
     * @return A new circle with the given location and radius.
     */
    public ICircle createCircle(IVector location, double radius);


    /**
     * Creates a new ellipse with the given center and direction vectors.
     *
     * The major axis shall not be shorter than the minor axis.
     *
     * @param center The placement location of the ellipse
     * @param majorAxis The place of the major axis
     * @param minorAxis The place of the minor axis
     * @return A new ellipse with the given location and axis placements.
     */
    public IEllipse createEllipse(IVector center, IVector majorAxis, IVector minorAxis);


    /**
     * Create a new polyline with the given points.
     *
     * @param points The points, used to create the new polyline.
     * @return A new polyline with the given set to given points.
     */
    public IPolyline createPolyline(IVector[] points);


    /**
     * Creates a new Line using a point and a reference direction.
     *
     * @param location The location of the line
     * @param direction The direction vector of the line
     * @return A new line with the given location and direction vector.
     */
    public ILine createLine(IVector location, IVector direction);


    /**
     * Create a new line segment with given parameter values and coefficient.
     *
     * @param location The location of the line
     * @param direction The direction vector of the line
     * @param coefficient Coefficient
     * @return A new line segment with the given parameters.
     */
    public ILineSegment createLineSegment(IVector location, IVector direction,
            double coefficient);


    /**
     * Create a new line segment with given parameter values.
     *
     * @param location The location of the line
     * @param direction The direction vector of the line
     * @return A new line segment with the given parameters.
     */
    public ILineSegment createLineSegment(IVector location, IVector direction);


    /**
     * Creates a new composite curve containing given segments with given orientations.
     *
     * Each curve in the list is given a boolean value which indicates whether the curve's sense
     * agrees with or opposes the curves sense. True = "curve sense agrees with segment sense" False =
     * "curve sense opposes segment sense"
     *
     * @param segments The segments in the composite curve
     * @param orientations The orientations of the curve segments
     * @return A new CompositeCurve with the given segments and orientations
     */
    public ICompositeCurve createCompositeCurve(ICurve[] segments, boolean[] orientations);


    /**
     * Creates a new TrimmedCurve with the given start and end points.
     *
     * @param basis Basis curve
     * @param start Starting point of the curve
     * @param end Ending point of the curve
     * @return A new TrimmedCurve with the given parameters.
     */
    public ITrimmedCurve createTrimmedCurve(ICurve basis, IVector start, IVector end);


    /**
     * Creates a new TrimmedCurve with the given start parameter and end point.
     *
     * @param basis Basis curve
     * @param startParameter Starting parameter of the curve
     * @param end Ending point of the curve
     * @return A new TrimmedCurve with the given parameters.
     */
    public ITrimmedCurve createTrimmedCurve(ICurve basis, double startParameter, IVector end);


    /**
     * Creates a new plane with specified Location (anchor point) and Normal.
     *
     * @param location The location where the plane should be placed
     * @param normal The normal direction of the new plane
     * @return A new Plane with the given location and normal.
     */
    public IPlane createPlane(IVector location, IVector normal);


    /**
     * Creates a plane passing thru three points.
     *
     * @param firstCorner The first vertex of the plane
     * @param secondCorner The second vertex of the plane
     * @param thirdCorner The third vertex of the plane
     * @return A new plane with given parameters.
     */
    public IPlane createPlane(IVector firstCorner, IVector secondCorner, IVector thirdCorner);


    /**
     * Creates a polygon with the given points.(The contour point-list must not be empty)
     *
     * @param boundary The points which form the boundary of the polygon.
     * @return A new Polygon with the boundary as given
     */
    public IPolygon createPolygon(IVector[] boundary);


    /**
     * Creates a new bounded plane comprising the area of the given plane limited by bounding curve.
     *
     * The bounding curve needs to contain the location point of the plane and be in the plane
     * determined by the plane.
     *
     * @param boundary The boundary of the plane
     * @param boundedPlane Bounded plane
     * @return A new CurveBoundedPlane with the given parameters
     */
    public ICurveBoundedPlane createCurveBoundedPlane(ICurve boundary, IPlane boundedPlane);


    /**
     * Creates a shell (a collection of faces).
     *
     * @param faces Faces for the new shell
     * @return A shell build by the given faces.
     */
    public IShell createShell(IPolygon[] faces);


    /**
     * Creates a brep (boundary representation of a solid).
     *
     * @param outer Outer shell of the new brep
     * @param voids Voids of the new brep
     * @return A new brep from the given parameters
     */
    public IBrep createBrep(IShell outer, IShell[] voids);


    /**
     * Creates a brep (boundary representation of a solid) without voids.
     *
     * @param outer Outer shell of the new brep
     * @return A new brep from the given parameters
     */
    public IBrep createBrep(IPolygon[] outer);


    /**
     * Creates a new extrusion form a bounded plane to a curve.
     *
     * @param profile A bounded plane forming the profile
     * @param spine The curve along which the extrusion will extend
     * @return A new Extrusion with the given parameters.
     */
    public IExtrusion createExtrusion(IBoundedPlane profile, ICurve spine);


    /**
     * Creates an axis-aligned box with given center point and side measures.
     *
     * @param centerPoint The center point of the box
     * @param width The width of the box
     * @param height The height of the box
     * @param depth The depth of the box
     * @return A new Box with the given parameters
     */
    public IBox createBox(IVector centerPoint, double width, double height, double depth);


    /**
     * Creates a new halfspace with the given clipping plane.
     *
     * @param baseSurface The clipping surface
     * @return A new HalfSpace with the given clipping plane.
     */
    public IHalfspace createHalfspace(IPlane baseSurface);


    /**
     * Creates a cylinder with the given parameters.
     *
     * @param location The center point of the cylinders base
     * @param radius The radius of the cylinder
     * @param height The height of the cylinder
     * @return A new Cylinder with the values given as arguments
     */
    public ICylinder createCylinder(IVector location, double radius, double height);


    /**
     * Creates a cylinder with the given parameters.
     *
     * @param location The center point of the cylinders base
     * @param axis The direction of the cylinder axis
     * @param height The height of the cylinder
     * @return A new Cylinder with the values given as arguments.
     */
    public ICylinder createCylinder(IVector location, IVector axis, double height);


    /**
     * Creates a new sphere with the given center and radius.
     *
     * @param center The center point of the sphere
     * @param radius The radius of the sphere
     * @return A new Sphere with the given parameters
     */
    public ISphere createSphere(IVector center, double radius);


    /**
     * Creates a new cone with the given parameters.
     *
     * @param location The center of the cone base
     * @param baseRadius The radius of the base
     * @param endRadius The radius of the end
     * @param height The height
     * @return A new Cone with the given parameters.
     */
    public ICone createCone(IVector location, double baseRadius, double endRadius, double height);


    /**
     * Creates a transformation given by origin, scale, and rotation.
     *
     * @param origin Translation factor
     * @param scale Scaling factor
     * @param rotation Rotation factor
     * @return A new Transform with given parameters.
     */
    public ITransform createTransform(IVector origin, double scale, IVector rotation);


    /**
     * Creates a transformation with raw values
     *
     * @param rotation The rotation matrix of the Transform
     * @param translation The translation vector of the Transform
     * @param scalingFactor Scaling factor
     * @return A new Transform from the given parameters
     */
    public ITransform createTransform(double[] rotation, IVector translation, double scalingFactor);


    /**
     * Creates a transformation with vectors.
     *
     * @param rotation Rotation factor
     * @param translation Translation factor
     * @param scalingFactor Scaling factor
     * @return A new Transform with given parameters.
     */
    public ITransform createTransform(IVector rotation, IVector translation, IVector scalingFactor);


    /**
     * Creates transformation with raw values.
     *
     * @param rotationNormal The normal of the Transforms rotation matrix
     * @param rotationConstant The constant part of the Transforms rotation matrix
     * @param scalingFactor Scaling factor
     * @param translation Translation factor
     * @return A new Transform from the given parameters
     */
    public ITransform createTransform(double rotationNormal, double rotationConstant,
        double scalingFactor, IVector translation);


    /**
     * Creates a new CSG solid with given first and second operands and boolean operator.
     *
     * @param op1 Object 1
     * @param op2 Object 2
     * @param flag Boolean operator
     * @return A new CsgSolid with the given parameters.
     */

    public ICsgSolid createCsgSolid(ISolid op1, ISolid op2, CsgOperationEnum flag);

}
