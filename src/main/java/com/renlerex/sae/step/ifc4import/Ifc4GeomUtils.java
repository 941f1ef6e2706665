/*
 * Converts IFC4 geometry items into Renlerex geometry entities during an import. Shells, faceted
 * and advanced breps, triangulated, irregular-network and polygonal face sets and swept solids are
 * all gathered into one BrepInfo. The BrepInfo holds a point list, a count of points per loop and
 * a count of loops per face, and is then wrapped in a BoundaryRepresentation. Profile definitions
 * become Profile objects for extrusions and space boundaries, while halfspace solids, CSG
 * primitives, blocks and revolved areas become their own geometry types. Products are looked up by
 * GUID, doors and windows go through a chain of geometry fallbacks, and each imported geometry is
 * grouped into a layer. The set of warned-about entity types, the representation cache and the
 * list of unimported products persist between calls until reset() empties them.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundedHalfspace;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.brep.BrepInfo;
import com.renlerex.sae.geometry.primitive.Block;
import com.renlerex.sae.geometry.primitive.Cone;
import com.renlerex.sae.geometry.primitive.Cylinder;
import com.renlerex.sae.geometry.primitive.Primitive;
import com.renlerex.sae.geometry.primitive.Pyramid;
import com.renlerex.sae.geometry.primitive.Sphere;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.geometry.profile.ProfileFactory;
import com.renlerex.sae.geometry.surface.CylindericalSurface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.step.ifc4.IFCADVANCEDBREP;
import com.renlerex.sae.step.ifc4.IFCADVANCEDBREPWITHVOIDS;
import com.renlerex.sae.step.ifc4.IFCARBITRARYCLOSEDPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCARBITRARYOPENPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCARBITRARYPROFILEDEFWITHVOIDS;
import com.renlerex.sae.step.ifc4.IFCASYMMETRICISHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCAXIS1PLACEMENT;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT2D;
import com.renlerex.sae.step.ifc4.IFCAXIS2PLACEMENT3D;
import com.renlerex.sae.step.ifc4.IFCBLOCK;
import com.renlerex.sae.step.ifc4.IFCBOOLEAN;
import com.renlerex.sae.step.ifc4.IFCBOUNDEDCURVE;
import com.renlerex.sae.step.ifc4.IFCBOUNDINGBOX;
import com.renlerex.sae.step.ifc4.IFCBOXEDHALFSPACE;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST3D;
import com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR2D;
import com.renlerex.sae.step.ifc4.IFCCIRCLEHOLLOWPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCCIRCLEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCCLOSEDSHELL;
import com.renlerex.sae.step.ifc4.IFCCOMPOSITEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCCONIC;
import com.renlerex.sae.step.ifc4.IFCCONNECTEDFACESET;
import com.renlerex.sae.step.ifc4.IFCCONNECTIONSURFACEGEOMETRY;
import com.renlerex.sae.step.ifc4.IFCCSGPRIMITIVE3D;
import com.renlerex.sae.step.ifc4.IFCCSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCCURVE;
import com.renlerex.sae.step.ifc4.IFCCURVEBOUNDEDPLANE;
import com.renlerex.sae.step.ifc4.IFCCURVESTYLE;
import com.renlerex.sae.step.ifc4.IFCCYLINDRICALSURFACE;
import com.renlerex.sae.step.ifc4.IFCDERIVEDPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCDIRECTION;
import com.renlerex.sae.step.ifc4.IFCEDGE;
import com.renlerex.sae.step.ifc4.IFCEDGECURVE;
import com.renlerex.sae.step.ifc4.IFCEDGELOOP;
import com.renlerex.sae.step.ifc4.IFCELEMENTARYSURFACE;
import com.renlerex.sae.step.ifc4.IFCELLIPSEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCFACE;
import com.renlerex.sae.step.ifc4.IFCFACEBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCFACEBOUND;
import com.renlerex.sae.step.ifc4.IFCFACEOUTERBOUND;
import com.renlerex.sae.step.ifc4.IFCFACESURFACE;
import com.renlerex.sae.step.ifc4.IFCFACETEDBREP;
import com.renlerex.sae.step.ifc4.IFCFACETEDBREPWITHVOIDS;
import com.renlerex.sae.step.ifc4.IFCFILLAREASTYLE;
import com.renlerex.sae.step.ifc4.IFCHALFSPACESOLID;
import com.renlerex.sae.step.ifc4.IFCINDEXEDPOLYGONALFACE;
import com.renlerex.sae.step.ifc4.IFCINDEXEDPOLYGONALFACEWITHVOIDS;
import com.renlerex.sae.step.ifc4.IFCINTEGER;
import com.renlerex.sae.step.ifc4.IFCISHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCLINE;
import com.renlerex.sae.step.ifc4.IFCLOOP;
import com.renlerex.sae.step.ifc4.IFCLSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCMAPPEDITEM;
import com.renlerex.sae.step.ifc4.IFCORIENTEDEDGE;
import com.renlerex.sae.step.ifc4.IFCPARAMETERIZEDPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCPLANE;
import com.renlerex.sae.step.ifc4.IFCPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc4.IFCPOINT;
import com.renlerex.sae.step.ifc4.IFCPOLYGONALBOUNDEDHALFSPACE;
import com.renlerex.sae.step.ifc4.IFCPOLYGONALFACESET;
import com.renlerex.sae.step.ifc4.IFCPOLYLOOP;
import com.renlerex.sae.step.ifc4.IFCPOSITIVEINTEGER;
import com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCPRESENTATIONLAYERASSIGNMENT;
import com.renlerex.sae.step.ifc4.IFCPRODUCT;
import com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCPROFILEPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCPROPERTY;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSET;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSETDEFINITION;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSETDEFINITIONSELECT;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSETDEFINITIONSET;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSINGLEVALUE;
import com.renlerex.sae.step.ifc4.IFCRECTANGLEHOLLOWPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCRECTANGLEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCRECTANGULARPYRAMID;
import com.renlerex.sae.step.ifc4.IFCRECTANGULARTRIMMEDSURFACE;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCRELSPACEBOUNDARY;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc4.IFCREVOLVEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCRIGHTCIRCULARCONE;
import com.renlerex.sae.step.ifc4.IFCRIGHTCIRCULARCYLINDER;
import com.renlerex.sae.step.ifc4.IFCROUNDEDRECTANGLEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCSHELL;
import com.renlerex.sae.step.ifc4.IFCSHELLBASEDSURFACEMODEL;
import com.renlerex.sae.step.ifc4.IFCSPHERE;
import com.renlerex.sae.step.ifc4.IFCSURFACE;
import com.renlerex.sae.step.ifc4.IFCSURFACEOFLINEAREXTRUSION;
import com.renlerex.sae.step.ifc4.IFCSURFACEORFACESURFACE;
import com.renlerex.sae.step.ifc4.IFCSWEPTAREASOLID;
import com.renlerex.sae.step.ifc4.IFCTEXTSTYLE;
import com.renlerex.sae.step.ifc4.IFCTRAPEZIUMPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCTRIANGULATEDFACESET;
import com.renlerex.sae.step.ifc4.IFCTRIANGULATEDIRREGULARNETWORK;
import com.renlerex.sae.step.ifc4.IFCTSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCUSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCVALUE;
import com.renlerex.sae.step.ifc4.IFCVERTEX;
import com.renlerex.sae.step.ifc4.IFCVERTEXPOINT;
import com.renlerex.sae.step.ifc4.IFCZSHAPEPROFILEDEF;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds Renlerex geometry from IFC4 items: breps and face sets, extrusion profiles, halfspaces,
 * primitives, door and window fallbacks, space boundary profiles and layer assignment. Per-import
 * state is cleared by reset().
 */
@ExtensionInterface
public class Ifc4GeomUtils
{

  /**
   * Every unit conversion, coordinate-system lookup, curve tessellation, model access and geometry
   * cache lookup in this class goes through this interface.
   */
  private Ifc4Interface ifcInterface;

  /**
   * Cache of entities keyed by shape representation; reset() empties it so that one import never
   * sees entries from an earlier one.
   */
  HashMap<IFCSHAPEREPRESENTATION, SEntity>  entityByRepresentation;
  /**
   * Counter of mapped items; importProducts sets it to zero before its loop and writes it to the
   * debug log afterwards only if it is non-zero.
   */
  int mappedItemCount = 0;

  /**
   * Products that had a matching imported entity but for which no geometry could be built; it is
   * filled by importProduct and emptied by reset().
   */
  private ArrayList<IFCPRODUCT>             unimportedProducts;

  private static final Logger logger = LoggerFactory.getLogger( Ifc4GeomUtils.class );

  /**
   * Entity classes that have already been reported, so each unsupported IFC type produces a single
   * warning per import instead of one per occurrence.
   */
  private final Set<Class<? extends SuperRoot>> unsupportedEntityTypes;
  /**
   * Builds every Profile this class produces, from arbitrary point outlines to the parametric
   * steel and hollow sections.
   */
  private final ProfileFactory profileFactory;

  /** Contour count of a face without holes. */
  private static final Integer OUTER_CONTOUR = 1;

  /**
   * Each triangle is stored as its own polygon of this many points, and a triangle only counts
   * when all of them are collected.
   */
  private static final Integer TRIANGLE_VERTEX_COUNT = 3;

  /**
   * Constructs a new {@link Ifc4GeomUtils}.
   * 
   * @param ifcInterface  the IFC4 interface
   * @param profileFactory  the factory used to create profiles
   */
  public Ifc4GeomUtils( Ifc4Interface ifcInterface, ProfileFactory profileFactory )
  {
    // The initial capacities are only sizing hints; all three collections grow as needed.
    this.entityByRepresentation = new HashMap<IFCSHAPEREPRESENTATION, SEntity>( 10 );
    this.unimportedProducts = new ArrayList<IFCPRODUCT>( 3 );
    this.unsupportedEntityTypes = new HashSet<>();
    this.ifcInterface = ifcInterface;
    this.profileFactory = profileFactory;
  }

  /**
   * Warns once per concrete entity class; a null entity is ignored, so callers can pass an
   * unresolved reference without checking it first.
   */
  void logUnsupportedEntity( SuperRoot entity )
  {
    if ( entity != null )
    {
      // Set.add returns false for a class that is already present, and that is what suppresses
      // repeated warnings for the same type.
      if ( unsupportedEntityTypes.add( entity.getClass() ) )
      {
        logger.warn( "The IFC model contains unsupported IFC entities: {}",
            entity.getClass().getSimpleName() );
      }
    }
  }

  /**
   * Curve, fill area and text styles give no material; they are reported as unsupported.
   */
  void importCurveStyle( IFCCURVESTYLE curveStyle )
  {
    logUnsupportedEntity( curveStyle );
  }

  void importFillAreaStyle( IFCFILLAREASTYLE fillAreaStyle )
  {
    logUnsupportedEntity( fillAreaStyle );
  }

  void importTextStyle( IFCTEXTSTYLE textStyle )
  {
    logUnsupportedEntity( textStyle );
  }

  /**
   * Clears state like cached entities and unimported products.
   */
  public void reset()
  {
    // Clearing the reported types lets the next import warn again about the same unsupported
    // classes.
    unsupportedEntityTypes.clear();
    entityByRepresentation.clear();
    unimportedProducts.clear();
  }

  /**
   * Gets products whose geometry could not be imported.
   * 
   * @return products that could not be imported
   */
  ArrayList<IFCPRODUCT> getUnimportedProducts()
  {
    // The live list is returned rather than a copy, so anything the caller adds or removes changes
    // what this class keeps until the next reset().
    return unimportedProducts;
  }

  /**
   * The material comes from whatever the interface has attached to the item; it may be null, which
   * callers treat as "look elsewhere" or "no material".
   */
  private MaterialInfo getMaterialInfo( IFCREPRESENTATIONITEM item )
  {
    return ifcInterface.getMaterialInfo( item );
  }

  private final String getLabelValue( STRING label )
  {
    return label != null ? label.getValue() : null;
  }

  /**
   * Adds one representation item to the shared BrepInfo by picking an adder from the item's
   * runtime type. Several items can be added to the same BrepInfo in turn, because each adder
   * appends to its point, strip and contour lists. The order of the instanceof checks decides
   * which branch a subtype reaches. Any exception is logged and swallowed, so one broken item
   * leaves the faces already added and lets the other items of the representation still load.
   */
  private void addRepresentationItemToBrep( BrepInfo brepInfo, IFCREPRESENTATIONITEM item )
  {
    try
    {
      MaterialInfo materialInfo = getMaterialInfo( item );
      if ( item instanceof IFCSHELLBASEDSURFACEMODEL )
      {
        IFCSHELLBASEDSURFACEMODEL shellBasedSurfaceModel = (IFCSHELLBASEDSURFACEMODEL)item;
        List<IFCSHELL> boundaries = shellBasedSurfaceModel.getSbsmBoundary();
        // A shell-based surface model without its own material borrows the material of its first
        // shell, as resolved by getShellMaterialInfo.
        if ( materialInfo == null )
        {
          materialInfo = getShellMaterialInfo( boundaries );
        }

        addShellBasedSurfaceModel( brepInfo, shellBasedSurfaceModel );
      }
      else if ( item instanceof IFCFACETEDBREP )
      {
        IFCFACETEDBREP facetedBrep = (IFCFACETEDBREP)item;
        addFacetedBrep( brepInfo, item, facetedBrep );
      }
      else if ( item instanceof IFCADVANCEDBREP )
      {
        addAdvancedBrep( brepInfo, (IFCADVANCEDBREP)item );
      }
      else if ( item instanceof IFCFACEBASEDSURFACEMODEL )
      {
        IFCFACEBASEDSURFACEMODEL faceBasedSurfaceModel = (IFCFACEBASEDSURFACEMODEL)item;
        List<IFCCONNECTEDFACESET> faceSets = faceBasedSurfaceModel.getFbsmFaces();
        for ( IFCCONNECTEDFACESET connectedFaceSet : faceSets )
        {
          addConnectedFaceSet( brepInfo, connectedFaceSet );
        }
      }
      else if ( item instanceof IFCSHELL )
      {
        addShell( brepInfo, (IFCSHELL)item );
      }
      else if ( item instanceof IFCTRIANGULATEDIRREGULARNETWORK )
      {
        addTriangulatedIrregularNetwork( brepInfo, (IFCTRIANGULATEDIRREGULARNETWORK)item );
      }
      else if ( item instanceof IFCTRIANGULATEDFACESET )
      {
        addTriangulatedFaceSet( brepInfo, (IFCTRIANGULATEDFACESET)item );
      }
      else if ( item instanceof IFCPOLYGONALFACESET )
      {
        addPolygonalFaceSet( brepInfo, (IFCPOLYGONALFACESET)item );
      }
      else if ( item instanceof IFCSWEPTAREASOLID )
      {
        // Swept solids are not converted into faces here; the interface builds them with a null
        // target entity, and the resulting triangles are copied into this BrepInfo in place.
        brepInfo.addTriangulatedGeometryInPlace(
            ifcInterface.buildSweptAreaSolid( null, (IFCSWEPTAREASOLID)item ) );
      }
      else
      {
        logger.warn( "{} is not supported yet in Renlerex"
            + " if the representation type is Brep or SurfaceModel", item );
      }
      // The material is recorded only after the geometry has been added; when an exception skips
      // this line, the item contributes no material.
      brepInfo.addMaterialInfo( materialInfo );
    }
    catch ( Exception ex )
    {
      // The exception is logged with its stack trace and not rethrown, so the caller still
      // receives a result built from the other items.
      logger.error( "Error while getting surface model representation: {}", ex.getMessage(), ex );
    }
  }

  /**
   * Builds a BoundaryRepresentation from a single item, reusing the given entity when it is
   * exactly a BoundaryRepresentation; returns null when the item produced no points.
   */
  BoundaryRepresentation createBoundaryRepresentation( IFCREPRESENTATIONITEM item, GEntity entity )
  {
    BrepInfo brepInfo = new BrepInfo();
    addRepresentationItemToBrep( brepInfo, item );
    return finishBoundaryRepresentation( entity, brepInfo );
  }

  /**
   * Same as the single-item variant, but merges all items into one BrepInfo first, so the result
   * is a single boundary representation that spans every item in the list.
   */
  BoundaryRepresentation createBoundaryRepresentation( List<IFCREPRESENTATIONITEM> items,
      GEntity entity )
  {
    BrepInfo brepInfo = new BrepInfo();
    for ( IFCREPRESENTATIONITEM item : items )
    {
      addRepresentationItemToBrep( brepInfo, item );
    }
    return finishBoundaryRepresentation( entity, brepInfo );
  }

  /**
   * Turns the collected BrepInfo into a BoundaryRepresentation, or returns null and logs an error
   * when no points were collected. The entity is reused only when its class is exactly
   * BoundaryRepresentation, so a subclass instance is never overwritten; any other entity is
   * replaced by a new one created on the shared geometry cache.
   */
  private BoundaryRepresentation finishBoundaryRepresentation( GEntity entity, BrepInfo brepInfo )
  {
    BoundaryRepresentation boundaryRepresentaion = null;
    if ( brepInfo.isEmpty() )
    {
      logger.error( "Invalid Boundary Representation. Point list is empty" );
    }
    else
    {
      if ( entity != null && BoundaryRepresentation.class == entity.getClass() )
      {
        boundaryRepresentaion = (BoundaryRepresentation)entity;
      }
      else
      {
        boundaryRepresentaion = new BoundaryRepresentation( ifcInterface.getGeometryCache() );
      }
      // Removing duplicate faces is tied to the interface's clearLayers setting; when that setting
      // is off, duplicate faces are kept as imported.
      if ( ifcInterface.clearLayers() )
      {
        brepInfo.cleanDuplicateFacesBrep();
      }
      Point minPoint = brepInfo.getMinPoint();
      // The squared distance is compared so no square root is needed: 1.0e12 squared means the
      // minimum corner lies more than 1,000,000 units from the origin. For example, a min point of
      // (2,000,000, 0, 0) gives 4.0e12 and is moved, while (500,000, 500,000, 0) gives 5.0e11 and
      // stays.
      if ( minPoint.distanceSquared( new Point() ) > 1.0e12 )
      {
        // Move far-away geometry near the origin and put the offset into the transformation.
        for ( Point p : brepInfo.getPointList() )
        {
          p.sub( minPoint );
        }

        // The points were shifted by minus minPoint, so the translation by plus minPoint is
        // multiplied onto the left of the existing transformation to keep the final world position
        // unchanged.
        TransformationMatrix transform = boundaryRepresentaion.getTransformation();
        TransformationMatrix translation = new TransformationMatrix();
        translation.setTranslation( new Vector3d( minPoint ) );
        translation.mul( transform );
        boundaryRepresentaion.setTransformation( translation );
      }

      // set() is only reached for non-empty data, after duplicate removal and recentring, so the
      // entity receives the final point layout.
      boundaryRepresentaion.set( brepInfo );
    }
    return boundaryRepresentaion;
  }

  /**
   * Each coordIndex entry is one triangle of 1-based indices into the coordinate list; every
   * triangle becomes its own strip of three points and its own single-contour face.
   */
  private void addTriangulatedFaceSet( BrepInfo info, IFCTRIANGULATEDFACESET triangulatedFaceSet )
  {
    List<Point> vertices = info.getPointList();
    List<List<IFCLENGTHMEASURE>> coords =
        triangulatedFaceSet.getCoordinates().getCoordList();
    for ( List<IFCPOSITIVEINTEGER> triangle : triangulatedFaceSet.getCoordIndex() )
    {
      // Points with a coordinate count other than three are skipped by collectTrianglePoints, so a
      // triangle that returns fewer than three points gets no strip or contour entry.
      if ( collectTrianglePoints( coords, triangle, vertices ) == TRIANGLE_VERTEX_COUNT )
      {
        info.getStripList().add( TRIANGLE_VERTEX_COUNT );
        info.getContourList().add( OUTER_CONTOUR );
      }
    }
  }

  /**
   * Works like the triangulated face set, except that the optional per-triangle flags can drop
   * triangles. The flags are matched to triangles by position through the running index.
   */
  private void addTriangulatedIrregularNetwork( BrepInfo info,
      IFCTRIANGULATEDIRREGULARNETWORK network )
  {
    List<Point> vertices = info.getPointList();
    List<List<IFCLENGTHMEASURE>> coordList =
        network.getCoordinates().getCoordList();
    List<IFCINTEGER> flags = network.getFlags();
    boolean useFlags = flags != null && !flags.isEmpty();
    int index = 0;
    for ( List<IFCPOSITIVEINTEGER> triangle : network.getCoordIndex() )
    {
      boolean isFrontFace = true;
      // A missing, empty or too short flag list leaves the remaining triangles as front faces; for
      // example, two flags on five triangles only affect the first two.
      if ( useFlags && index < flags.size() )
      {
        IFCINTEGER value = flags.get( index );
        // Only a negative flag marks a triangle to be dropped; a flag of zero or a positive flag
        // keeps it.
        if ( value != null && value.getValue() < 0 )
        {
          isFrontFace = false;
        }
      }

      // The && short-circuits, so the points of a dropped triangle are never collected into the
      // vertex list.
      if ( isFrontFace && ( collectTrianglePoints( coordList, triangle, vertices ) == TRIANGLE_VERTEX_COUNT ) )
      {
        info.getStripList().add( TRIANGLE_VERTEX_COUNT );
        info.getContourList().add( OUTER_CONTOUR );
      }
      ++index;
    }
  }

  /**
   * Polygonal faces can have any number of points and optional holes; all coordinates are
   * converted to Points once up front, and each loop is copied out of that list by index.
   */
  private void addPolygonalFaceSet( BrepInfo info, IFCPOLYGONALFACESET polygonalFaceSet )
  {
    IFCCARTESIANPOINTLIST3D coordinates = polygonalFaceSet.getCoordinates();
    List<IFCINDEXEDPOLYGONALFACE> faces = polygonalFaceSet.getFaces();
    List<IFCPOSITIVEINTEGER> pnIndex = polygonalFaceSet.getPnIndex();
    List<Point> faceVertices =
        coordinates.getCoordList().stream().map( geo -> ifcInterface.lengthListToPoint( geo ) )
            .collect( Collectors.toList() );
    for ( IFCINDEXEDPOLYGONALFACE face : faces )
    {
      // The outer loop is appended first, so its strip always comes before the strips of its holes
      // in the BrepInfo lists.
      addFaceFromIndices( info, faceVertices, pnIndex, face.getCoordIndex() );
      if ( face instanceof IFCINDEXEDPOLYGONALFACEWITHVOIDS )
      {
        IFCINDEXEDPOLYGONALFACEWITHVOIDS facesWithHoles =
            (IFCINDEXEDPOLYGONALFACEWITHVOIDS)face;
        List<List<IFCPOSITIVEINTEGER>> innerCoords = facesWithHoles.getInnerCoordIndices();
        // One contour entry covers the outer loop plus every hole; for example, a face with two
        // inner loops records 3 and then adds the two hole strips.
        info.getContourList().add( 1 + innerCoords.size() );
        for ( List<IFCPOSITIVEINTEGER> holeCoords : innerCoords )
        {
          addFaceFromIndices( info, faceVertices, pnIndex, holeCoords );
        }
      }
      else
      {
        info.getContourList().add( OUTER_CONTOUR );
      }
    }
  }

  /**
   * Appends one loop as a strip, resolving each 1-based index through the optional pnIndex table.
   * For example, coordIndex 2 with pnIndex [5, 7, 9] gives position 1, pnIndex value 7, and thus
   * vertex index 6.
   */
  private void addFaceFromIndices( BrepInfo info, List<Point> faceVertices,
      List<IFCPOSITIVEINTEGER> pnIndex, List<IFCPOSITIVEINTEGER> coordIndices )
  {
    List<Point> face = new ArrayList<>( coordIndices.size() );
    for ( IFCPOSITIVEINTEGER i : coordIndices )
    {
      // IFC indices start at 1, so one is subtracted before any lookup.
      int index = i.getValue() - 1;
      if ( pnIndex != null && index >= 0 && index < pnIndex.size() )
      {
        index = pnIndex.get( index ).getValue() - 1;
      }
      // Each point is copied so that rotating this face cannot move a vertex shared with another
      // face.
      face.add( new Point( faceVertices.get( index ) ) );
    }
    // The loop's start is rotated to a convex vertex before the points are stored, and the strip
    // length records how many points belong to the loop.
    GeomUtils.rotatePolygonToConvexPoint( face );
    info.getPointList().addAll( face );
    info.getStripList().add( coordIndices.size() );
  }

  /**
   * Inserts triangle points from {@code points} to {@code result}.
   * 
   * @return how many points were added.
   */
  private int collectTrianglePoints( List<List<IFCLENGTHMEASURE>> points, List<IFCPOSITIVEINTEGER> indices,
      List<Point> result )
  {
    // Every index is 1-based, and only coordinates with exactly three values are converted, so a
    // 2D coordinate is skipped instead of producing a point.
    int n = 0;
    for ( INTEGER index : indices )
    {
      int idx = index.getValue();
      List<IFCLENGTHMEASURE> coord = points.get( idx - 1 );
      if ( coord.size() == 3 )
      {
        result.add(
            new Point( ifcInterface.lengthValue( coord.get( 0 ) ), ifcInterface.lengthValue( coord.get( 1 ) ),
                ifcInterface.lengthValue( coord.get( 2 ) ) ) );
        n++;
      }
    }
    return n;
  }

  /**
   * Imports every product in order and then empties the list passed in, so the caller's list is
   * consumed by this call.
   */
  void importProducts( List<IFCPRODUCT> allProducts )
  {
    mappedItemCount = 0;
    for ( IFCPRODUCT product : allProducts )
    {
      importProduct( product );
    }

    if ( mappedItemCount != 0 )
    {
      logger.debug( "Ifc mapped items: {}", mappedItemCount );
    }
    allProducts.clear();
  }

  /**
   * Imports geometry and material information for a product.
   * 
   * @return the imported geometry of the product, or null if nothing was imported.
   */
  GEntity importProduct( IFCPRODUCT product )
  {
    // The GUID connects the IFC product to the model entity created earlier; a product without
    // such an entity returns null and is not recorded as unimported.
    GEntity e = null;
    String guid = Ifc4Interface.guidOf( product );
    SEntity importedEntity = ifcInterface.getModel().getImportedObjectByGuid( guid );
    if ( importedEntity != null )
    {
      e = importIfcGeometry( guid, importedEntity );
      if ( e == null )
      {
        // Only products that have a model entity but no buildable geometry end up here, for later
        // handling through getUnimportedProducts.
        unimportedProducts.add( product );
      }
      else
      {
        assignLayer( product, e );
      }
    }
    return e;
  }

  /**
   * Sets a direct reference from a layer which matches the name of the layer attribute from the
   * shape representation layer assignment. Create a new layer if a matching layer can not be found.
   *
   * @param product any product with valid geometry
   * @param geometry the geometry of the object
   */
  void assignLayer( IFCPRODUCT product, GEntity geometry )
  {
    // The representation's layer assignment takes priority, and the draughting property set is
    // consulted only when the representation yields no name.
    String layerString = getLayerNameFromRepresentation( product );

    if ( layerString == null )
    {
      String optionalLayerName = getLayerNameFromPropertySets( product );
      layerString = optionalLayerName;
    }

    if ( layerString == null )
    {
      return;
    }

    Layer layer = null;
    // Existing layers are matched by exact, case-sensitive name, and the first match in
    // enumeration order is used.
    Enumeration<Layer> eLayer = ifcInterface.getModel().getEntities( Layer.class );
    for ( ; eLayer.hasMoreElements(); )
    {
      Layer existingLayer = eLayer.nextElement();
      String layerName = existingLayer.getNameProperty().getStringValue();
      if ( layerString.equals( layerName ) )
      {
        layer = existingLayer;
        break;
      }
    }

    // When no layer has that name, a new one is created with it, so later products with the same
    // name join this layer.
    if ( layer == null )
    {
      layer = ifcInterface.getModel().create( Layer.class );
      layer.getNameProperty().setValue( layerString, true );
    }

    if ( geometry != null )
    {
      // The geometry, not the model object, is related to the layer through the Groups relation.
      layer.relate( Groups.class, geometry, true );
    }
  }

  /**
   * Each shell of the model is added through addShell, which only handles connected face sets; a
   * null model adds nothing.
   */
  void addShellBasedSurfaceModel( BrepInfo info, IFCSHELLBASEDSURFACEMODEL shellBasedSurfaceModel )
  {
    if ( shellBasedSurfaceModel != null )
    {
      List<IFCSHELL> shells = shellBasedSurfaceModel.getSbsmBoundary();
      for ( IFCSHELL aShell : shells )
      {
        addShell( info, aShell );
      }
    }
  }

  /**
   * Shells of any other type are skipped without a warning.
   */
  void addShell( BrepInfo info, IFCSHELL aShell )
  {
    if ( aShell instanceof IFCCONNECTEDFACESET )
    {
      IFCCONNECTEDFACESET connectedFaceSet = (IFCCONNECTEDFACESET)aShell;
      addConnectedFaceSet( info, connectedFaceSet );
    }
  }

  /**
   * A face set with no faces, or a null face list, adds nothing to the BrepInfo.
   */
  void addConnectedFaceSet( BrepInfo info, IFCCONNECTEDFACESET connectedFaceSet )
  {
    List<IFCFACE> faces = connectedFaceSet.getCfsFaces();
    if ( faces != null && !faces.isEmpty() )
    {
      addFaces( info, faces );
    }
  }

  /**
   * Returns the loop's points, or an empty list when fewer than three usable points remain. A
   * point counts only if it is non-null and has at least two coordinates, so the check is done
   * both before and after filtering.
   */
  private List<Point> getPolyLoopPoints( IFCPOLYLOOP polyLoop )
  {
    List<IFCCARTESIANPOINT> points = polyLoop.getPolygon();
    if ( points == null || points.size() < 3 )
    {
      return Collections.emptyList();
    }

    List<Point> pointList = new ArrayList<Point>( points.size() );
    for ( IFCCARTESIANPOINT point : points )
    {
      if ( point != null && point.getCoordinates().size() > 1 )
      {
        pointList.add( ifcInterface.toPoint( point ) );
      }
    }
    // For example, a loop of four points where two are null leaves two points and is dropped as
    // degenerate.
    if ( pointList.size() < 3 )
    {
      return Collections.emptyList();
    }

    return pointList;
  }

  /**
   * Only the first shell is asked for a material; null or empty input gives null.
   */
  MaterialInfo getShellMaterialInfo( List<IFCSHELL> shells )
  {
    MaterialInfo shellMaterialInfo = null;
    if ( shells != null && !shells.isEmpty() )
    {
      shellMaterialInfo = getMaterialInfo( (IFCREPRESENTATIONITEM)shells.get( 0 ) );
    }

    return shellMaterialInfo;
  }

  /**
   * Doors and windows get the fallback chain in getDoorWindowGeometry; every other entity is
   * delegated to the interface's own geometry import.
   */
  public GEntity importIfcGeometry( String guid, SEntity obj )
  {
    Object shapesArr = null;

    GEntity geom = null;
    if ( ( obj instanceof SDoor ) || ( obj instanceof SWindow ) )
    {
      geom = getDoorWindowGeometry( guid, obj );
    }
    else
    {
      geom = ifcInterface.importIfcGeometry( guid, obj );
    }

    return geom;
  }

  /**
   * Gets the layer name from the shape representation. Null-proofing is required as some IFC
   * objects may not have layers.
   *
   * @param shape may be inner shape or outer shape
   * @return the layer name, or null if none was found
   */
  String getLayerName( IFCSHAPEREPRESENTATION shape )
  {
    // Only representations identified as "Body" can provide a layer name; Axis, box or other
    // representations return null.
    String layerName = null;
    if ( "Body".equals( getStringValue2( shape.getRepresentationIdentifier() ) ) )
    {
      // layerAssignment is inverse attribute, so need to check it is non-empty
      List<IFCPRESENTATIONLAYERASSIGNMENT> layerAssignment = shape.getLayerAssignments();
      // The assignment list comes from an inverse attribute and is checked for emptiness before
      // the first entry is read; only the first assignment is used.
      if ( !layerAssignment.isEmpty() )
      {
        layerName = getStringValue2( layerAssignment.get( 0 ).getName() );
      }
      else
      {
        // Without a direct assignment, the mapped source representations are searched, which
        // recurses back into this method for each source.
        layerName = getLayerNameFromMappedItems( shape );
      }

      // A direct assignment whose name is null also falls through to the per-item layer
      // assignments.
      if ( layerName == null )
      {
        layerName = getLayerNameFromItems( shape );
      }
    }
    return layerName;
  }

  @Nullable
  private String getLayerNameFromItems( IFCSHAPEREPRESENTATION shape )
  {
    // Returns the first non-null layer name found on the items' own layer assignments, checking
    // only the first assignment of each item.
    List<IFCREPRESENTATIONITEM> items = shape.getItems();
    for ( IFCREPRESENTATIONITEM item : items )
    {
      List<IFCPRESENTATIONLAYERASSIGNMENT> layerAssignment = item.getLayerAssignment();
      if ( !layerAssignment.isEmpty() )
      {
        String name = getStringValue2( layerAssignment.get( 0 ).getName() );
        if ( name != null )
        {
          return name;
        }
      }
    }
    return null;
  }

  @Nullable
  private String getLayerNameFromMappedItems( IFCSHAPEREPRESENTATION shape )
  {
    // Only representations whose type label matches "MappedRepresentation", ignoring case, are
    // searched for mapped items.
    String conversionType = Ifc4Interface.convertLabelToString( shape.getRepresentationType() );
    if ( "MappedRepresentation".equalsIgnoreCase( conversionType ) )
    {
      List<IFCREPRESENTATIONITEM> items = shape.getItems();
      for ( IFCREPRESENTATIONITEM item : items )
      {
        if ( item instanceof IFCMAPPEDITEM )
        {
          IFCMAPPEDITEM mappedItem = (IFCMAPPEDITEM)item;
          IFCREPRESENTATION rep = mappedItem.getMappingSource().getMappedRepresentation();
          if ( rep instanceof IFCSHAPEREPRESENTATION )
          {
            // The source representation is checked with the same Body rule, so a mapped source
            // that is not a body contributes no name.
            String name = getLayerName( (IFCSHAPEREPRESENTATION)rep );
            if ( name != null )
            {
              return name;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Gets the layer name from the product representation(s). Layer name is retrieved from the first
   * shape representation in the product representations that yields a layer name.
   *
   * @param product the product
   * @return the layer name
   */
  @Nullable
  String getLayerNameFromRepresentation( IFCPRODUCT product )
  {
    // Representations are searched in order and the first shape representation that yields a name
    // wins; non-shape representations are skipped.
    IFCPRODUCTREPRESENTATION productRep = product.getRepresentation();
    if ( productRep != null )
    {
      List<IFCREPRESENTATION> regularShapeRepresentations = productRep.getRepresentations();
      for ( IFCREPRESENTATION representation : regularShapeRepresentations )
      {
        if ( representation instanceof IFCSHAPEREPRESENTATION )
        {
          IFCSHAPEREPRESENTATION shape = (IFCSHAPEREPRESENTATION)representation;
          String name = getLayerName( shape );
          if ( name != null )
          {
            return name;
          }
        }
      }
    }

    return null;
  }

  /**
   * Looks for a property set named PSet_Draughting and returns the value of its "Layername"
   * single-value property, or null when either is missing.
   */
  String getLayerNameFromPropertySets( IFCPRODUCT product )
  {
    String layerName = null;
    List<?> isDefineByPropertySets = product.getIsDefinedBy();
    IFCPROPERTYSET draughtingPset = null;
    for ( Object isDefineByObj : isDefineByPropertySets )
    {
      if ( !( isDefineByObj instanceof IFCRELDEFINESBYPROPERTIES ) )
      {
        continue;
      }

      IFCRELDEFINESBYPROPERTIES isDefineByPset = (IFCRELDEFINESBYPROPERTIES)isDefineByObj;
      IFCPROPERTYSETDEFINITIONSELECT definitionSelect =
          isDefineByPset.getRelatingPropertyDefinition();
      String name = null;
      if ( definitionSelect instanceof IFCPROPERTYSETDEFINITION )
      {
        IFCPROPERTYSETDEFINITION psetDefinition =
            (IFCPROPERTYSETDEFINITION)definitionSelect;
        name = getStringValue2( psetDefinition.getName() );
      }
      else if ( definitionSelect instanceof IFCPROPERTYSETDEFINITIONSET )
      {
        logger.warn( "IFCPROPERTYSETDEFINITIONSET not yet supported" );
      }

      // The set name is compared ignoring case, while the property name below must match exactly.
      if ( "PSet_Draughting".equalsIgnoreCase( name ) )
      {
        // The cast holds because a non-null name was only set in the property set definition
        // branch; the loop stops at the first draughting set.
        draughtingPset = (IFCPROPERTYSET)definitionSelect;
        break;
      }
    }

    if ( draughtingPset == null || draughtingPset.getHasProperties() == null )
    {
      return null;
    }

    for ( IFCPROPERTY property : draughtingPset.getHasProperties() )
    {
      if ( property instanceof IFCPROPERTYSINGLEVALUE )
      {
        IFCPROPERTYSINGLEVALUE singleValue = (IFCPROPERTYSINGLEVALUE)property;
        String propertyName = getLabelValue( property.getName() );
        // Properties with another name, or that are not single values, are skipped; a null value
        // lets the search continue with the next property.
        if ( "Layername".equals( propertyName ) )
        {
          layerName = ifcInterface.getStringTypeSafeValue( singleValue.getNominalValue() );
          if ( layerName != null )
          {
            break; // no need to iterate forward now that layername has been found
          }
        }
      }
    }

    return layerName;
  }

  /**
   * Reads a label's string value, giving null for an absent label so that name comparisons can be
   * null-safe.
   */
  private String getStringValue2( STRING string )
  {
    return string != null ? string.getStringValue() : null;
  }

  /**
   * Converts a length measure into model units through toLength; an absent optional dimension
   * stays null rather than becoming zero.
   */
  private Double getLengthValue( IFCLENGTHMEASURE len )
  {
    return len != null ? Double.valueOf( ifcInterface.toLength( len ) ) : null;
  }

  /**
   * Expects a single-value property; the value counts only when it is a positive length measure,
   * and any other nominal value gives 0.0.
   */
  private Double getPropertyLengthValue( IFCPROPERTY prop )
  {
    IFCPROPERTYSINGLEVALUE singleValue = (IFCPROPERTYSINGLEVALUE)prop;
    IFCVALUE value = singleValue.getNominalValue();
    if ( value instanceof IFCPOSITIVELENGTHMEASURE )
    {
      return getLengthValue( (IFCPOSITIVELENGTHMEASURE)value );
    }

    return 0.0;
  }

  /**
   * Converts through lengthValue and passes null through for an absent value.
   */
  private Double getRealValue( REAL real )
  {
    return real != null ? Double.valueOf( ifcInterface.lengthValue( real ) ) : null;
  }

  /**
   * Converts a plane angle through planeAngleValue; a missing slope stays null, so the profile
   * factory receives no slope.
   */
  @Nullable
  private Double getRealAngleValue( REAL real )
  {
    return real != null ? Double.valueOf( ifcInterface.planeAngleValue( real ) ) : null;
  }

  /**
   * Reads centre-of-gravity offsets from the profile's mechanical property sets. Both offsets
   * default to 0.0, and index 0 holds X and index 1 holds Y.
   */
  private Double[] getCentroidOffsets( IFCPROFILEDEF profile )
  {
    Double[] centroidOffsets = new Double[]
    { 0.0, 0.0 };

    List<IFCPROFILEPROPERTIES> propertySets = profile.getHasProperties();
    for ( IFCPROFILEPROPERTIES propertySet : propertySets )
    {
      // Only sets named exactly "Pset_ProfileMechanical" are read; when several match, later
      // values overwrite earlier ones.
      if ( "Pset_ProfileMechanical".equals( getLabelValue( propertySet.getName() ) ) )
      {
        List<IFCPROPERTY> properties = propertySet.getProperties();
        for ( IFCPROPERTY property : properties )
        {
          if ( "CentreOfGravityInX".equals( getLabelValue( property.getName() ) ) )
          {
            centroidOffsets[0] = getPropertyLengthValue( property );
          }
          else if ( "CentreOfGravityInY".equals( getLabelValue( property.getName() ) ) )
          {
            centroidOffsets[1] = getPropertyLengthValue( property );
          }
        }
      }
    }
    return centroidOffsets;
  }

  /**
   * Builds an arbitrary profile from the outer curve and, for profiles with voids, from each inner
   * curve as a hole.
   */
  private Profile createArbitraryClosedProfile( IFCARBITRARYCLOSEDPROFILEDEF arbitraryClosedProfile,
      TransformationMatrix extrudedShapeLCS )
  {
    String name = getStringValue2( (STRING)arbitraryClosedProfile.getProfileName() );
    IFCCURVE outerCurve = arbitraryClosedProfile.getOuterCurve();
    Point[] outer = ifcInterface.getCurvePoints( outerCurve, true );
    Point[][] inner = null;
    if ( arbitraryClosedProfile instanceof IFCARBITRARYPROFILEDEFWITHVOIDS )
    {
      IFCARBITRARYPROFILEDEFWITHVOIDS profileWithHoles =
          (IFCARBITRARYPROFILEDEFWITHVOIDS)arbitraryClosedProfile;
      List<IFCCURVE> innerCurves = profileWithHoles.getInnerCurves();
      List<Point[]> holes = new ArrayList<Point[]>();
      for ( IFCCURVE innerCurve : innerCurves )
      {
        Point[] holePoints = ifcInterface.getCurvePoints( innerCurve, true );
        // Only holes with more than 31 points are tested; a circular one is replaced by points
        // from GeomUtils.getCirclePoints around the detected centre.
        if ( holePoints.length > 31 )
        {
          Point3d holeCircleCenter = new Point3d();
          if ( GeomUtils.isCircular( holePoints, holeCircleCenter ) )
          {
            // The radius is the distance from the detected centre to the first hole point, and the
            // circle is rebuilt in the XY plane from the centre's x and y.
            double radius = holeCircleCenter.distance( holePoints[0] );

            holePoints = GeomUtils.getCirclePoints( holeCircleCenter.x,
                holeCircleCenter.y, radius );
          }
        }

        holes.add( holePoints );
      }

      // Holes keep the order of the inner curves; a closed profile without voids passes null for
      // the holes.
      inner = holes.toArray( new Point[holes.size()][] );
    }

    return profileFactory.createArbitraryProfile( name, extrudedShapeLCS, outer, inner );
  }

  /**
   * Builds each sub-profile with the same local coordinate system and drops any that cannot be
   * built.
   */
  private Profile createCompositeProfile( IFCCOMPOSITEPROFILEDEF compositeProfile,
      TransformationMatrix extrudedShapeLCS )
  {
    Profile profile = null;
    List<IFCPROFILEDEF> profiles = compositeProfile.getProfiles();
    List<Profile> elements = new ArrayList<Profile>();
    for ( IFCPROFILEDEF element : profiles )
    {
      Profile result = createProfile( element, extrudedShapeLCS );
      if ( result != null )
      {
        elements.add( result );
      }
    }

    String name = getStringValue2( (STRING)compositeProfile.getProfileName() );
    Profile[] elementsOut = elements.toArray( new Profile[elements.size()] );
    // One surviving element is returned as it is, without a wrapper; none at all gives null, and
    // two or more become a composite profile.
    if ( elementsOut.length == 1 )
    {
      profile = elementsOut[0];
    }
    else if ( elementsOut.length > 0 )
    {
      profile = profileFactory.createCompositeProfile( name, extrudedShapeLCS, elementsOut );
    }
    return profile;
  }

  /**
   * Open profiles are closed before they become an arbitrary profile. For example, points A, B, C
   * become A, B, C, A, while a curve already ending within 1.0e-3 of its start is left as it is.
   */
  private Profile createArbitraryOpenProfile( IFCARBITRARYOPENPROFILEDEF arbitraryOpenProfile,
      TransformationMatrix extrudedShapeLCS )
  {
    IFCCURVE curve = arbitraryOpenProfile.getCurve();
    Point[] points = ifcInterface.getCurvePoints( curve, true );
    if ( !points[0].epsilonEquals( points[points.length - 1], 1.0e-3 ) )
    {
      Point[] temp = new Point[points.length + 1];
      System.arraycopy( points, 0, temp, 0, points.length );
      temp[temp.length - 1] = temp[0];
      points = temp;
    }
    String name = getStringValue2( (STRING)arbitraryOpenProfile.getProfileName() );
    return profileFactory.createArbitraryProfile( name, extrudedShapeLCS, points, null );
  }

  @SuppressFBWarnings( "NP_LOAD_OF_KNOWN_NULL_VALUE" )
  private Profile createParameterizedProfile( IFCPARAMETERIZEDPROFILEDEF profile,
      TransformationMatrix transformationMatrix )
  {
    // Builds one parametric section from the profile's dimensions. Each subtype reads its own
    // dimensions, converting lengths and slopes, and hands them with the final matrix to the
    // matching factory method. An unrecognised subtype is logged and gives null.
    ParametricProfile pProfile = null;
    IFCAXIS2PLACEMENT2D placementProfile = profile.getPosition();
    String name = null;
    // When a matrix is passed in, the profile's own 2D position is combined with it into the
    // position matrix, so the caller's matrix stays as it was. Otherwise the position matrix is
    // used alone.
    if ( placementProfile != null )
    {
      TransformationMatrix location = ifcInterface.getCoordinateSystem2D( placementProfile );
      if ( location != null )
      {
        if ( transformationMatrix != null )
        {
          // mul(a, b) stores a times b in the receiver, so location becomes the caller's matrix
          // applied after the profile's own 2D placement.
          location.mul( transformationMatrix, location );
        }
        transformationMatrix = location;
      }
    }

    Double xDim;
    Double yDim;
    // Subtypes are tested before their parents, so a hollow circle or a rounded or hollow
    // rectangle never falls into the plain circle or rectangle branch.
    if ( profile instanceof IFCASYMMETRICISHAPEPROFILEDEF )
    {
      IFCASYMMETRICISHAPEPROFILEDEF aiProfile =
          (IFCASYMMETRICISHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)aiProfile.getProfileName() );
      Double bottomFlangeWidth = getLengthValue( aiProfile.getBottomFlangeWidth() );
      Double overallHeight = getLengthValue( aiProfile.getOverallDepth() );
      Double webThickness = getLengthValue( aiProfile.getWebThickness() );
      Double bottomFlangeThickness = getLengthValue( aiProfile.getBottomFlangeThickness() );
      Double bottomFlangeFillet = getLengthValue( aiProfile.getBottomFlangeFilletRadius() );
      Double topFlangeWidth = getLengthValue( aiProfile.getTopFlangeWidth() );
      Double topFlangeThickness = getLengthValue( aiProfile.getTopFlangeThickness() );
      Double topFlangeFillet = getLengthValue( aiProfile.getTopFlangeFilletRadius() );
      Double bottomFlangeCentroid = null;
      Double bottomFlangeEdgeRadius = getLengthValue( aiProfile.getBottomFlangeEdgeRadius() );
      Double bottomFlangeSlope = getRealAngleValue( aiProfile.getBottomFlangeSlope() );
      Double topFlangeEdgeRadius = getLengthValue( aiProfile.getTopFlangeEdgeRadius() );
      Double topFlangeSlope = getRealAngleValue( aiProfile.getTopFlangeSlope() );
      pProfile = profileFactory.createAsymmetricIProfile( name, transformationMatrix,
          bottomFlangeWidth, overallHeight, webThickness, bottomFlangeThickness, bottomFlangeFillet,
          topFlangeWidth, topFlangeThickness, topFlangeFillet, bottomFlangeCentroid,
          bottomFlangeEdgeRadius, bottomFlangeSlope, topFlangeEdgeRadius, topFlangeSlope );
    }
    else if ( profile instanceof IFCISHAPEPROFILEDEF )
    {
      IFCISHAPEPROFILEDEF iProfile = (IFCISHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)iProfile.getProfileName() );
      Double width = getLengthValue( iProfile.getOverallWidth() );
      Double depth = getLengthValue( iProfile.getOverallDepth() );
      Double webThickness = getLengthValue( iProfile.getWebThickness() );
      Double flangeThickness = getLengthValue( iProfile.getFlangeThickness() );
      Double filletRadius = getLengthValue( iProfile.getFilletRadius() );
      Double flangeEdgeRadius = getLengthValue( iProfile.getFlangeEdgeRadius() );
      Double flangeSlope = getRealAngleValue( iProfile.getFlangeSlope() );
      pProfile = profileFactory.createIProfile( name, transformationMatrix, width,
          depth, webThickness, flangeThickness, filletRadius, flangeEdgeRadius, flangeSlope );
    }
    else if ( profile instanceof IFCLSHAPEPROFILEDEF )
    {
      IFCLSHAPEPROFILEDEF lProfile = (IFCLSHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)lProfile.getProfileName() );
      Double depth = getLengthValue( lProfile.getDepth() );
      Double width = getLengthValue( lProfile.getWidth() );
      Double thickness = getLengthValue( lProfile.getThickness() );
      Double filletRadius = getLengthValue( lProfile.getFilletRadius() );
      Double edgeRadius = getLengthValue( lProfile.getEdgeRadius() );
      Double legSlope = getRealAngleValue( lProfile.getLegSlope() );
      // The L section takes both centroid offsets, while the U and C sections below use only the X
      // offset and the T section only the Y offset.
      Double[] centroidOffsets = getCentroidOffsets( lProfile );
      Double centroidOffsetX = centroidOffsets[0];
      Double centroidOffsetY = centroidOffsets[1];

      pProfile = profileFactory.createLProfile( name, transformationMatrix, depth, width,
          thickness, filletRadius, edgeRadius, legSlope, centroidOffsetX, centroidOffsetY );
    }
    else if ( profile instanceof IFCUSHAPEPROFILEDEF )
    {
      IFCUSHAPEPROFILEDEF uProfile = (IFCUSHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)uProfile.getProfileName() );
      Double width = getLengthValue( uProfile.getFlangeWidth() );
      Double depth = getLengthValue( uProfile.getDepth() );
      Double flangeThickness = getLengthValue( uProfile.getFlangeThickness() );
      Double webThickness = getLengthValue( uProfile.getWebThickness() );
      Double filletRadius = getLengthValue( uProfile.getFilletRadius() );
      Double edgeRadius = getLengthValue( uProfile.getEdgeRadius() );
      Double flangeSlope = getRealAngleValue( uProfile.getFlangeSlope() );

      Double[] centroidOffsets = getCentroidOffsets( uProfile );
      Double xOffset = centroidOffsets[0];

      pProfile = profileFactory.createUProfile( name, transformationMatrix, depth, width,
          webThickness, flangeThickness, filletRadius, edgeRadius, flangeSlope, xOffset );
    }
    else if ( profile instanceof IFCCSHAPEPROFILEDEF )
    {
      IFCCSHAPEPROFILEDEF cProfile = (IFCCSHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)cProfile.getProfileName() );
      Double width = getLengthValue( cProfile.getWidth() );
      Double depth = getLengthValue( cProfile.getDepth() );
      Double wallThickness = getLengthValue( cProfile.getWallThickness() );
      Double girth = getLengthValue( cProfile.getGirth() );
      Double[] centroids = getCentroidOffsets( cProfile );
      Double xCentroid = centroids[0];
      Double internalFilletRadius = getLengthValue( cProfile.getInternalFilletRadius() );
      pProfile = profileFactory.createCProfile( name, transformationMatrix, depth,
          width, wallThickness, girth, internalFilletRadius, xCentroid );
    }
    else if ( profile instanceof IFCZSHAPEPROFILEDEF )
    {
      IFCZSHAPEPROFILEDEF zProfile = (IFCZSHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)zProfile.getProfileName() );
      Double flangeWidth = getLengthValue( zProfile.getFlangeWidth() );
      Double overallDepth = getLengthValue( zProfile.getDepth() );
      Double flangeThickness = getLengthValue( zProfile.getFlangeThickness() );
      Double webThickness = getLengthValue( zProfile.getWebThickness() );
      Double filletRadius = getLengthValue( zProfile.getFilletRadius() );
      Double edgeRadius = getLengthValue( zProfile.getEdgeRadius() );
      pProfile = profileFactory.createZProfile( name, transformationMatrix, overallDepth,
          flangeWidth, webThickness, flangeThickness, filletRadius, edgeRadius );
    }
    else if ( profile instanceof IFCTSHAPEPROFILEDEF )
    {
      IFCTSHAPEPROFILEDEF tProfile = (IFCTSHAPEPROFILEDEF)profile;
      name = getStringValue2( (STRING)tProfile.getProfileName() );
      xDim = getLengthValue( tProfile.getFlangeWidth() );
      yDim = getLengthValue( tProfile.getDepth() );
      Double flangeThickness = getLengthValue( tProfile.getFlangeThickness() );
      Double webThickness = getLengthValue( tProfile.getWebThickness() );
      Double filletRadius = getLengthValue( tProfile.getFilletRadius() );
      Double flangeEdgeRadius = getLengthValue( tProfile.getFlangeEdgeRadius() );
      Double webEdgeRadius = getLengthValue( tProfile.getWebEdgeRadius() );
      Double webSlope = getRealAngleValue( tProfile.getWebSlope() );
      Double centroid = getCentroidOffsets( tProfile )[1];
      // The depth is passed before the flange width here, so yDim and xDim appear in the reverse
      // order of how they were read.
      pProfile = profileFactory.createTProfile( name, transformationMatrix, yDim, xDim,
          webThickness, flangeThickness, filletRadius, flangeEdgeRadius, webEdgeRadius, webSlope,
          centroid );
    }
    else if ( profile instanceof IFCCIRCLEHOLLOWPROFILEDEF )
    {
      IFCCIRCLEHOLLOWPROFILEDEF chProfile = (IFCCIRCLEHOLLOWPROFILEDEF)profile;
      name = getStringValue2( (STRING)chProfile.getProfileName() );
      Double radius = getLengthValue( chProfile.getRadius() );
      Double thickness = getLengthValue( chProfile.getWallThickness() );
      pProfile = profileFactory.createCircleHollowProfile( name, transformationMatrix, radius,
          thickness );
    }
    else if ( profile instanceof IFCRECTANGLEHOLLOWPROFILEDEF )
    {
      IFCRECTANGLEHOLLOWPROFILEDEF rhProfile = (IFCRECTANGLEHOLLOWPROFILEDEF)profile;
      name = getStringValue2( (STRING)rhProfile.getProfileName() );
      xDim = getLengthValue( rhProfile.getXDim() );
      yDim = getLengthValue( rhProfile.getYDim() );
      Double wallThickness = getLengthValue( rhProfile.getWallThickness() );
      Double innerFilletRadius = getLengthValue( rhProfile.getInnerFilletRadius() );
      Double outerFilletRadius = getLengthValue( rhProfile.getOuterFilletRadius() );
      pProfile = profileFactory.createRectangleHollowProfile( name, transformationMatrix, xDim,
          yDim, wallThickness, innerFilletRadius, outerFilletRadius );
    }
    else if ( profile instanceof IFCCIRCLEPROFILEDEF )
    {
      IFCCIRCLEPROFILEDEF circleProfile = (IFCCIRCLEPROFILEDEF)profile;
      name = getStringValue2( (STRING)circleProfile.getProfileName() );
      Double radius = getLengthValue( circleProfile.getRadius() );
      pProfile = profileFactory.createCircleProfile( name, transformationMatrix, radius );
    }
    else if ( profile instanceof IFCELLIPSEPROFILEDEF )
    {
      IFCELLIPSEPROFILEDEF ellipseProfile = (IFCELLIPSEPROFILEDEF)profile;
      name = getStringValue2( (STRING)ellipseProfile.getProfileName() );
      Double semiMajorLength = getLengthValue( ellipseProfile.getSemiAxis1() );
      Double semiMinorLength = getLengthValue( ellipseProfile.getSemiAxis2() );
      pProfile = profileFactory.createEllipseProfile( name, transformationMatrix, semiMajorLength,
          semiMinorLength );
    }
    else if ( profile instanceof IFCROUNDEDRECTANGLEPROFILEDEF )
    {
      IFCROUNDEDRECTANGLEPROFILEDEF roundedRectangleProfile =
          (IFCROUNDEDRECTANGLEPROFILEDEF)profile;
      name = getStringValue2( (STRING)roundedRectangleProfile.getProfileName() );
      xDim = getLengthValue( roundedRectangleProfile.getXDim() );
      yDim = getLengthValue( roundedRectangleProfile.getYDim() );
      Double radius = getLengthValue( roundedRectangleProfile.getRoundingRadius() );
      pProfile = profileFactory.createRoundedRectangleProfile( name,
          transformationMatrix, xDim, yDim, radius );
    }
    else if ( profile instanceof IFCRECTANGLEPROFILEDEF )
    {
      IFCRECTANGLEPROFILEDEF rectangleProfile = (IFCRECTANGLEPROFILEDEF)profile;
      name = getStringValue2( (STRING)rectangleProfile.getProfileName() );
      xDim = getLengthValue( rectangleProfile.getXDim() );
      yDim = getLengthValue( rectangleProfile.getYDim() );
      pProfile = profileFactory.createRectangleProfile( name, transformationMatrix, xDim,
          yDim );
    }
    else if ( profile instanceof IFCTRAPEZIUMPROFILEDEF )
    {
      IFCTRAPEZIUMPROFILEDEF ifcTrapeziumprofiledef = (IFCTRAPEZIUMPROFILEDEF)profile;
      name = getStringValue2( (STRING)ifcTrapeziumprofiledef.getProfileName() );
      Double baseWidth = getLengthValue( ifcTrapeziumprofiledef.getBottomXDim() );
      Double topWidth = getLengthValue( ifcTrapeziumprofiledef.getTopXDim() );
      Double height = getLengthValue( ifcTrapeziumprofiledef.getYDim() );
      Double horizontalOffset = getLengthValue( ifcTrapeziumprofiledef.getTopXOffset() );
      pProfile = profileFactory.createTrapeziumProfile( name, transformationMatrix, baseWidth,
          topWidth, height, horizontalOffset );
    }
    else
    {
      // No profile is built; the caller receives null and leaves the target property unset.
      logger.error( "{} not supported", profile.getClass().getSimpleName() );
    }

    return pProfile;
  }

  /**
   * Dispatches on the profile's type and returns null for unsupported types, so callers must check
   * the result.
   */
  Profile createProfile( IFCPROFILEDEF extrudedProfile, TransformationMatrix extrudedShapeLCS )
  {
    Profile profile = null;
    if ( extrudedProfile instanceof IFCPARAMETERIZEDPROFILEDEF )
    {
      IFCPARAMETERIZEDPROFILEDEF pProfile =
          (IFCPARAMETERIZEDPROFILEDEF)extrudedProfile;
      profile = createParameterizedProfile( pProfile, extrudedShapeLCS );
    }
    else if ( extrudedProfile instanceof IFCARBITRARYOPENPROFILEDEF )
    {
      IFCARBITRARYOPENPROFILEDEF openProfile =
          (IFCARBITRARYOPENPROFILEDEF)extrudedProfile;
      profile = createArbitraryOpenProfile( openProfile, extrudedShapeLCS );
    }
    else if ( extrudedProfile instanceof IFCARBITRARYCLOSEDPROFILEDEF )
    {
      IFCARBITRARYCLOSEDPROFILEDEF closedProfile =
          (IFCARBITRARYCLOSEDPROFILEDEF)extrudedProfile;
      profile = createArbitraryClosedProfile( closedProfile, extrudedShapeLCS );
    }
    else if ( extrudedProfile instanceof IFCCOMPOSITEPROFILEDEF )
    {
      IFCCOMPOSITEPROFILEDEF compositeProfile =
          (IFCCOMPOSITEPROFILEDEF)extrudedProfile;
      profile = createCompositeProfile( compositeProfile, extrudedShapeLCS );
    }
    else if ( extrudedProfile instanceof IFCDERIVEDPROFILEDEF )
    {
      IFCDERIVEDPROFILEDEF derivedProfile = (IFCDERIVEDPROFILEDEF)extrudedProfile;
      IFCPROFILEDEF parentProfile = derivedProfile.getParentProfile();
      // Prevent endless recursion
      if ( parentProfile != derivedProfile )
      {
        // Only a direct self-reference is guarded; the derived profile's own transformation
        // operator is not applied on this path, unlike in setExtrusionProfile.
        profile = createProfile( parentProfile, extrudedShapeLCS );
      }
    }

    return profile;
  }

  /**
   * Sets the profile of an extrusion, unwrapping one derived profile level. The derived operator
   * is combined with the extrusion shape transformation so the parent profile is built in the
   * right place.
   */
  void setExtrusionProfile( Extrusion extrusion, TransformationMatrix extrusionShapeTrans,
      IFCPROFILEDEF profile )
  {
    TransformationMatrix derivedProfileTrans = null;
    if ( profile instanceof IFCDERIVEDPROFILEDEF )
    {
      IFCDERIVEDPROFILEDEF derivedProfile = (IFCDERIVEDPROFILEDEF)profile;
      profile = derivedProfile.getParentProfile();
      IFCCARTESIANTRANSFORMATIONOPERATOR2D derivedProfileOperator = derivedProfile.getOperator();
      derivedProfileTrans = ifcInterface.getCartesianTransformation( derivedProfileOperator );
    }
    if ( extrusionShapeTrans != null )
    {
      if ( derivedProfileTrans == null )
      {
        derivedProfileTrans = extrusionShapeTrans;
      }
      else
      {
        // This stores extrusionShapeTrans times the derived transform, so the derived operator is
        // applied first and the shape transformation second.
        derivedProfileTrans.mul( extrusionShapeTrans, derivedProfileTrans );
      }
    }

    // When the profile cannot be built, the extrusion keeps whatever profile it had before.
    Profile pProfile = createProfile( profile, derivedProfileTrans );
    if ( pProfile != null )
    {
      extrusion.getProfileProperty().setValue( pProfile );
    }
  }

  /**
   * Finds geometry for a door or window through a fixed chain: its own boundary representation,
   * then geometry from similar products, then an extrusion, then a bounding box. The first
   * non-null result is used. For any other object, the geometry already stored on the object is
   * returned.
   */
  GEntity getDoorWindowGeometry( String guid, SEntity object )
  {
    GEntity shape = object != null ? object.getGeometry() : null;

    boolean isDoor = object instanceof SDoor;
    boolean isWindow = object instanceof SWindow;

    if ( isDoor || isWindow )
    {
      ArrayList<String> guidList = new ArrayList<String>();
      // 1. Check if door has their own geometry
      shape = ifcInterface.getProductShape( guid, object, BoundaryRepresentation.class );

      // The GUID list is passed only to collectSimilarProductIds, so only that call can fill it.
      if ( shape == null )
      {
        // 2. Check similar guids and get their own geometry
        shape = ifcInterface.collectSimilarProductIds( guid, guidList, object );
      }
      if ( shape == null )
      {
        // 3. Get extrusion or bounding box geometry
        shape = ifcInterface.getProductShape( guid, object, Extrusion.class );
        if ( shape == null )
        {
          shape = ifcInterface.getProductShape( guid, object, BoundingBox.class );
        }
      }

      if ( shape != null )
      {
        // The geometry returned by addGeometry replaces the local value and is what gets mapped
        // and returned.
        shape = ifcInterface.addGeometry( shape, object );

        if ( !guidList.isEmpty() )
        {
          // Assign the geometry from similar guids
          SEntity similarObject;
          MappedGeometry instance;
          for ( String similarGuid : guidList )
          {
            similarObject = null;
            if ( isWindow )
            {
              similarObject = ifcInterface.getModel().getEntityWithGuid( similarGuid,
                  SWindow.class );
            }
            else if ( isDoor )
            {
              similarObject = ifcInterface.getModel().getEntityWithGuid( similarGuid, SDoor.class );
            }

            // Similar doors or windows that already have geometry are left as they are; the others
            // get a MappedGeometry instance that shares this shape.
            if ( similarObject != null && similarObject.getGeometry() == null )
            {
              instance = new MappedGeometry( similarObject, shape, ifcInterface.getGeometryCache() );
              ifcInterface.addGeometry( instance, similarObject );
            }
          }
        }
      }
    }
    return shape;
  }

  // Creates a curve-bounded plane geometry as profile for
  // the space boundary
  void setSpaceBoundaryGeometry( SSpace space, SSpaceBoundary spaceBoundary,
      IFCRELSPACEBOUNDARY spaceBoundaryEntity )
  {
    // Area stays 0.0 unless the linear-extrusion branch computes it, and a zero area is never
    // written to the boundary.
    double area = 0.0;
    TransformationMatrix lcs = null;
    Point[] outerCurve = null;
    List<IFCCURVE> innerCurves = null;

    // Only surface connection geometry is handled; other connection types leave the outer curve
    // null, so the boundary is not changed.
    if ( spaceBoundaryEntity.getConnectionGeometry() instanceof IFCCONNECTIONSURFACEGEOMETRY connectionSurfaceGeometry )
    {
      IFCSURFACEORFACESURFACE surfaceOnRelatingElement =
          connectionSurfaceGeometry.getSurfaceOnRelatingElement();
      if ( surfaceOnRelatingElement instanceof IFCSURFACE )
      {
        // There's two possible profiles:
        // - a rectangular profile
        // - a curve-bounded plane profile
        // + possibly inner boundaries
        if ( surfaceOnRelatingElement instanceof IFCCURVEBOUNDEDPLANE )
        {
          IFCCURVEBOUNDEDPLANE curveBoundedPlane =
              (IFCCURVEBOUNDEDPLANE)surfaceOnRelatingElement;
          IFCCURVE curve = curveBoundedPlane.getOuterBoundary();
          outerCurve = ifcInterface.getCurvePoints( curve, true );
          innerCurves = curveBoundedPlane.getInnerBoundaries();
          IFCPLANE plane = curveBoundedPlane.getBasisSurface();
          if ( plane != null )
          {
            lcs = ifcInterface.getCoordinateSystem( plane.getPosition() );
          }
        }
        else if ( surfaceOnRelatingElement instanceof IFCRECTANGULARTRIMMEDSURFACE )
        {
          // TODO: A rectangular profile
        }
        else if ( surfaceOnRelatingElement instanceof IFCSURFACEOFLINEAREXTRUSION )
        {
          IFCSURFACEOFLINEAREXTRUSION linearExtrusion =
              (IFCSURFACEOFLINEAREXTRUSION)surfaceOnRelatingElement;
          IFCAXIS2PLACEMENT3D position = linearExtrusion.getPosition();
          lcs = ifcInterface.getCoordinateSystem( position );
          IFCLENGTHMEASURE depth = linearExtrusion.getDepth();
          double valueDepth = ifcInterface.lengthValue( depth );
          IFCPROFILEDEF profile = linearExtrusion.getSweptCurve();

          // An open profile has already been closed by createProfile, so its last point repeats
          // the first.
          Point[] outerCurveTmp = createProfile( profile, null ).getOuterCurve();
          if ( profile instanceof IFCARBITRARYOPENPROFILEDEF )
          {
            if ( outerCurveTmp.length >= 3 )
            {
              // Calculate the area
              area = 0.0;
              // Adds up the lengths of all segments except the closing one and multiplies the sum
              // by the depth. For example, points A, B, A with |AB| = 2 and depth 3 give 6 before
              // unit conversion.
              for ( int i = 0; i < outerCurveTmp.length - 2; i++ )
              {
                Point currentPoint = outerCurveTmp[i];
                Point nextPoint = outerCurveTmp[i + 1];
                area += currentPoint.distance( nextPoint );
              }
              area = AreaUnitType.SQUARE_MILLIMETER.getInternalValue( area * valueDepth );

              // Build a three dimensional outer curve from the two
              // dimensional one
              outerCurve = new Point[2 * outerCurveTmp.length - 2];
              // Builds 2n-2 points: the first n-1 points at the base, then the same points raised
              // by the depth in reverse order. For A, B, A this gives A, B, B+d, A+d, a closed
              // vertical rectangle.
              for ( int i = 0; i < outerCurveTmp.length - 1; i++ )
              {
                int mirroredIndex = outerCurve.length - 1 - i;
                outerCurve[i] = new Point( outerCurveTmp[i] );
                outerCurve[mirroredIndex] = new Point( outerCurveTmp[i] );
                outerCurve[mirroredIndex].z += valueDepth;
              }
            }
          }
        }
      }
    }

    // At least three points are needed before the boundary's coordinate system, area and profile
    // are touched.
    if ( outerCurve != null && outerCurve.length > 2 )
    {
      // The boundary's coordinate system is created under the space's coordinate system, or
      // re-linked to it when it already exists.
      CoordinateSystem coordinateSystem = spaceBoundary.getCoordinateSystem();
      if ( coordinateSystem == null )
      {
        coordinateSystem = new CoordinateSystem( space, space.getCoordinateSystem() );
        ifcInterface.getModel().add( coordinateSystem );
        spaceBoundary.setCoordinateSystem( coordinateSystem );
      }
      else
      {
        coordinateSystem.getOriginProperty().setValue( space.getCoordinateSystem() );
      }
      if ( lcs != null )
      {
        coordinateSystem.setTransformation( lcs );
      }

      if ( area > 0.0 )
      {
        spaceBoundary.getAreaProperty().setValue( area, true );
      }

      // The outer boundary is made counter-clockwise and every hole clockwise, which is the
      // orientation given to the arbitrary profile.
      if ( !GeomUtils2D.isCounterClockWise( outerCurve ) )
      {
        GeomUtils.reverse( outerCurve );
      }

      Point[][] innerBoundaries = null;
      if ( innerCurves != null )
      {
        List<Point[]> innerBoundariesList = new ArrayList<Point[]>( innerCurves.size() );
        for ( IFCCURVE innerCurve : innerCurves )
        {
          Point[] innerBoundary = ifcInterface.getCurvePoints( innerCurve, true );
          if ( innerBoundary != null )
          {
            if ( GeomUtils2D.isCounterClockWise( innerBoundary ) )
            {
              GeomUtils.reverse( innerBoundary );
            }
            innerBoundariesList.add( innerBoundary );
          }
        }
        if ( !innerBoundariesList.isEmpty() )
        {
          innerBoundaries = innerBoundariesList.toArray( new Point[innerBoundariesList.size()][] );
        }
      }
      // The profile has an empty name and no transformation of its own; its placement comes from
      // the boundary's coordinate system.
      Profile profile =
          profileFactory.createArbitraryProfile( "", null, outerCurve, innerBoundaries );

      spaceBoundary.getProfileProperty().setValue( profile );
    }
  }

  /**
   * Builds or updates a halfspace from an IFC halfspace solid. An unbounded solid becomes a plain
   * Halfspace, while a polygon- or box-bounded one becomes a BoundedHalfspace. The existing object
   * is updated in place only when its class matches exactly; otherwise it is deleted and replaced.
   */
  Halfspace createHalfspace( Halfspace existingHalfspace, IFCHALFSPACESOLID solid )
  {
    IFCSURFACE baseSurface = solid.getBaseSurface();
    TransformationMatrix lcs = new TransformationMatrix();
    Point3d planePoint = new Point3d();

    // Route-relative stays true except for the boxed halfspace, whose polygon stays with its own
    // frame.
    boolean routeRelative = true;
    Point[] polygon = null;
    // The default normal is +Z of the surface placement and is turned into the placement's frame
    // below.
    Vector3d normal = new Vector3d( 0.0, 0.0, 1.0 );
    if ( baseSurface instanceof IFCELEMENTARYSURFACE )
    {
      IFCELEMENTARYSURFACE elementaryPlane = (IFCELEMENTARYSURFACE)baseSurface;
      IFCAXIS2PLACEMENT3D position = elementaryPlane.getPosition();
      planePoint = ifcInterface.toPoint( position.getLocation() );
      lcs = ifcInterface.getCoordinateSystem( position );
      lcs.transform( normal );

      // The bounding polygon is defined in its own placement; each point is moved into the surface
      // frame and then projected onto the base plane.
      if ( solid instanceof IFCPOLYGONALBOUNDEDHALFSPACE )
      {
        IFCPOLYGONALBOUNDEDHALFSPACE boundedSolid = (IFCPOLYGONALBOUNDEDHALFSPACE)solid;
        IFCAXIS2PLACEMENT3D boundingAxisPlacement = boundedSolid.getPosition();
        // Bounding LCS for bounding coordinates and possible halfspace moving
        TransformationMatrix boundingLcs =
            ifcInterface.getCoordinateSystem( boundingAxisPlacement );
        Vector3d boundingNormalUp = new Vector3d( 0.0, 0.0, 1.0 );
        Vector3d boundingNormalDown = new Vector3d( 0.0, 0.0, -1.0 );
        boundingLcs.transform( boundingNormalUp );
        boundingLcs.transform( boundingNormalDown );
        // Combine the surface LCS with the bounding LCS
        lcs.mul( boundingLcs );

        IFCBOUNDEDCURVE curve = boundedSolid.getPolygonalBoundary();
        polygon = ifcInterface.getCurvePoints( curve, false );
        // Enlarge the area a little bit outwards to ensure that
        // adjacent halfspaces don't have gaps between them and
        // nothing will be left out
        polygon = AreaUtils.enlargePolygon( polygon, 1.0 );
        // Points that cannot be projected along the up or the down axis keep their transformed
        // position.
        for ( int i = 0; i < polygon.length; i++ )
        {
          boundingLcs.transform( polygon[i] );

          // Project the boundary point onto the base plane along the bounding up or down axis
          Point intersection;
          intersection = GeomUtils.linePlaneIntersect3d( planePoint, normal,
              polygon[i], boundingNormalUp );
          if ( intersection != null )
          {
            polygon[i] = intersection;
          }
          else
          {
            intersection = GeomUtils.linePlaneIntersect3d( planePoint, normal,
                polygon[i], boundingNormalDown );
            if ( intersection != null )
            {
              polygon[i] = intersection;
            }
          }
        }
      }
      else if ( solid instanceof IFCBOXEDHALFSPACE )
      {
        IFCBOXEDHALFSPACE boundedSolid = (IFCBOXEDHALFSPACE)solid;
        IFCBOUNDINGBOX box = boundedSolid.getEnclosure();
        Point corner = ifcInterface.toPoint( box.getCorner() );
        double boxLenX = ifcInterface.toLength( box.getXDim() );
        double boxWidY = ifcInterface.toLength( box.getYDim() );

        // The box footprint is the rectangle from the corner along X and Y at z = 0, placed with
        // the surface frame; the box's Z extent is not used.
        polygon = new Point[4];
        polygon[0] = new Point( corner.x, corner.y, 0.0 );
        polygon[1] = new Point( corner.x + boxLenX, corner.y, 0.0 );
        polygon[2] = new Point( corner.x + boxLenX, corner.y + boxWidY, 0.0 );
        polygon[3] = new Point( corner.x, corner.y + boxWidY, 0.0 );
        for ( int i = 0; i < polygon.length; i++ )
        {
          lcs.transform( polygon[i] );
        }

        routeRelative = false;
      }
    }
    if ( baseSurface instanceof IFCCURVEBOUNDEDPLANE )
    {
      IFCCURVEBOUNDEDPLANE boundedPlane = (IFCCURVEBOUNDEDPLANE)baseSurface;
      IFCAXIS2PLACEMENT3D position = boundedPlane.getBasisSurface().getPosition();
      planePoint = ifcInterface.toPoint( position.getLocation() );
      lcs = ifcInterface.getCoordinateSystem( position );
      lcs.transform( normal );
      IFCCURVE outerCurve = boundedPlane.getOuterBoundary();
      polygon = ifcInterface.getCurvePoints( outerCurve, true );

      // Enlarge the area a little bit outwards to ensure that
      // adjacent halfspaces don't have gaps between them and
      // nothing will be left out

      Point3d min = new Point3d();
      Point3d max = new Point3d();
      GeomUtils.getBoundingBox( polygon, min, max );
      // The outer boundary is scaled by 1.02 about the centre of its XY bounding box. For example,
      // a 100-unit-wide boundary becomes 102 wide, growing by 1 unit on each side.
      Point3d center = new Point3d( min.x + ( max.x - min.x ) / 2.0,
          min.y + ( max.y - min.y ) / 2.0, 0.0 );
      double multiplier = 1.02;
      for ( int i = 0; i < polygon.length; i++ )
      {
        polygon[i].x -= center.x;
        polygon[i].y -= center.y;
        polygon[i].x *= multiplier;
        polygon[i].y *= multiplier;
        polygon[i].x += center.x;
        polygon[i].y += center.y;
        lcs.transform( polygon[i] );
      }
    }

    // Bounded polygons are already in the item's frame, so the transformation is reset to
    // identity; unbounded halfspaces keep theirs.
    if ( polygon != null && routeRelative )
    {
      lcs.setIdentity();
    }

    IFCBOOLEAN agreement = solid.getAgreementFlag();
    // A true agreement flag flips the normal, so the material side is the opposite of the
    // surface's +Z direction.
    if ( agreement.getBooleanValue() )
    {
      normal.negate();
    }

    GeometryCacheProxy geometryCache = ifcInterface.getGeometryCache();
    if ( polygon == null )
    {
      if ( existingHalfspace != null && Halfspace.class == existingHalfspace.getClass() )
      {
        existingHalfspace.set( normal, planePoint, lcs );
      }
      else
      {
        if ( existingHalfspace != null )
        {
          existingHalfspace.delete();
        }
        existingHalfspace = new Halfspace( normal, planePoint, lcs, geometryCache );
      }
    }
    else if ( existingHalfspace != null
        && BoundedHalfspace.class == existingHalfspace.getClass() )
    {
      ( (BoundedHalfspace)existingHalfspace ).set( normal, planePoint, lcs, polygon );
    }
    else
    {
      if ( existingHalfspace != null )
      {
        existingHalfspace.delete();
      }
      existingHalfspace = new BoundedHalfspace( normal, planePoint, lcs, polygon, geometryCache );
    }
    // The flag is applied to both newly created and updated halfspaces.
    existingHalfspace.setRouteRelative( routeRelative );

    return existingHalfspace;
  }

  /**
   * Builds a revolved solid as an extrusion of the swept profile along a circular route around the
   * given axis. The route points are generated in the solid's placement, which
   * setSweptAreaTransformation applies.
   */
  Extrusion createRevolvedExtrusion( Extrusion extrusion, IFCREVOLVEDAREASOLID sweptArea )
  {
    if ( extrusion == null )
    {
      extrusion = new Extrusion( ifcInterface.getGeometryCache() );
    }
    setExtrusionProfile( extrusion, null, sweptArea.getSweptArea() );
    setSweptAreaTransformation( sweptArea, extrusion );
    IFCAXIS1PLACEMENT axis = sweptArea.getAxis();
    IFCPOINT location = axis.getLocation();
    IFCDIRECTION direction = axis.getAxis();
    Vector3d centerPoint = new Vector3d( ifcInterface.toPoint( location ) );
    // With no axis direction given, the rotation axis defaults to +X.
    Vector3d rotationAxis = direction != null ? new Vector3d( ifcInterface.directionToPoint( direction ) )
        : new Vector3d( 1.0, 0.0, 0.0 );

    IFCPLANEANGLEMEASURE angle = sweptArea.getAngle();
    // Max 360 degrees, we'll just use full circle instead of more than that
    double angleRadians = Math.min( 2 * Math.PI, ifcInterface.planeAngleValue( angle ) );

    // If (almost) 360 degrees, create a full circle.
    boolean fullCircle = 2 * Math.PI - angleRadians < 0.01;
    int maxNrVertices = 32 - 1;
    // The vertex count grows with the angle, from at least 9 up to 31. For example, a half turn
    // gives floor(0.5 × 31) = 15 vertices and a route of 17 points.
    int vertexCount = Math.max( 9, (int)( angleRadians / ( 2 * Math.PI ) * maxNrVertices ) );
    // The two extra points are used by the partial-arc case to place the offset vertices near each
    // end.
    Point[] route = new Point[vertexCount + 2];
    TransformationMatrix identity = new TransformationMatrix();
    identity.setTranslation( centerPoint );
    double offset = 0.0006283185307179586; // small angle offset in radians
    AxisAngle4d rotationAxisAngle = new AxisAngle4d( rotationAxis, 0.0 );
    for ( int i = 0; i < route.length; i++ )
    {
      // A full circle divides the angle evenly; for 2π this gives 33 points, 2π/32 apart, ending
      // where it started.
      if ( fullCircle )
      {
        rotationAxisAngle.angle = angleRadians / ( route.length - 1 ) * i;
      }
      else
      {
        // A partial arc gets points at 0 and just after 0, then evenly spaced points, then one
        // just before the end and one at the end. With 15 vertices this is 0, offset, angle/14,
        // through 13·angle/14, then angle - offset and angle.
        if ( i == 0 )
        {
          rotationAxisAngle.angle = 0.0;
        }
        else if ( i == 1 )
        {
          rotationAxisAngle.angle = offset;
        }
        else if ( i == route.length - 2 )
        {
          rotationAxisAngle.angle = angleRadians / ( vertexCount - 1 ) * ( i - 1 );
          rotationAxisAngle.angle -= offset;
        }
        else if ( i == route.length - 1 )
        {
          rotationAxisAngle.angle = angleRadians;
        }
        else
        {
          rotationAxisAngle.angle = angleRadians / ( vertexCount - 1 ) * ( i - 1 );
        }
      }
      identity.setRotation( rotationAxisAngle );
      // Each point starts at the negated centre in the XY plane before the rotation and the centre
      // translation are applied.
      route[i] = new Point( -centerPoint.x, -centerPoint.y, 0.0 );
      identity.transform( route[i] );
    }

    extrusion.getRouteProperty().setValue( route, true );

    return extrusion;
  }

  /**
   * Leaves the extrusion's transformation unchanged when the solid has no position.
   */
  void setSweptAreaTransformation( IFCSWEPTAREASOLID sweptArea, Extrusion extrusion )
  {
    IFCAXIS2PLACEMENT3D position = sweptArea.getPosition();
    if ( position != null )
    {
      TransformationMatrix transformation = ifcInterface.getCoordinateSystem( position );
      extrusion.setTransformation( transformation );
    }
  }

  /**
   * Rebuilds a block as an extrusion of an X-by-Y rectangle along +Z, reusing the given geometry
   * when it is already an Extrusion.
   */
  Extrusion createBlockExtrusion( GEntity geom, IFCBLOCK block )
  {
    Extrusion extrusion;
    // Create Rectangle profile
    if ( geom instanceof Extrusion )
    {
      extrusion = (Extrusion)geom;
    }
    else
    {
      extrusion = new Extrusion( ifcInterface.getGeometryCache() );
    }
    double xLength = ifcInterface.lengthValue( block.getXLength() );
    double yLength = ifcInterface.lengthValue( block.getYLength() );
    double zLength = ifcInterface.lengthValue( block.getZLength() );
    Vector3d routeVector = new Vector3d( 0.0, 0.0, 1.0 );
    // A zero Z length keeps a unit route of length 1; any other length scales the route, so a
    // negative length extrudes toward -Z.
    if ( zLength != 0.0 )
    {
      routeVector.scale( zLength );
    }

    Point[] route = new Point[]
    { new Point(), new Point( routeVector ) };
    extrusion.getRouteProperty().setValue( route, true );

    // The rectangle starts at the origin corner. For example, a 2 by 3 block gives (0,0), (2,0),
    // (2,3), (0,3).
    Point[] triangulatedPoints = new Point[4];
    triangulatedPoints[0] = new Point();
    triangulatedPoints[1] = new Point( xLength, 0.0, 0.0 );
    triangulatedPoints[2] = new Point( xLength, yLength, 0.0 );
    triangulatedPoints[3] = new Point( 0.0, yLength, 0 );
    Profile profile =
        profileFactory.createArbitraryProfile( "", null, triangulatedPoints, null );
    extrusion.getProfileProperty().setValue( profile );

    IFCAXIS2PLACEMENT3D position = block.getPosition();
    if ( position != null )
    {
      TransformationMatrix transformation = ifcInterface.getCoordinateSystem( position );
      extrusion.setTransformation( transformation );
    }

    return extrusion;
  }

  /**
   * Tessellates a CSG primitive into a triangle boundary representation. An unsupported primitive
   * or an empty triangle array gives null. Unlike finishBoundaryRepresentation, any
   * BoundaryRepresentation subtype passed in is reused here.
   */
  @Nullable
  @SuppressFBWarnings( "ITC_INHERITANCE_TYPE_CHECKING" )
  GEntity createPrimitiveGeometry( GEntity geom, IFCCSGPRIMITIVE3D ifcPrimitive )
  {
    Primitive primitive = null;
    if ( ifcPrimitive instanceof IFCSPHERE )
    {
      IFCSPHERE sphere = (IFCSPHERE)ifcPrimitive;
      primitive = new Sphere( ifcInterface.toLength( sphere.getRadius() ) );
    }
    else if ( ifcPrimitive instanceof IFCRECTANGULARPYRAMID )
    {
      IFCRECTANGULARPYRAMID pyramid = (IFCRECTANGULARPYRAMID)ifcPrimitive;
      primitive = new Pyramid( ifcInterface.toLength( pyramid.getXLength() ),
          ifcInterface.toLength( pyramid.getYLength() ),
          ifcInterface.toLength( pyramid.getHeight() ) );
    }
    else if ( ifcPrimitive instanceof IFCBLOCK )
    {
      IFCBLOCK block = (IFCBLOCK)ifcPrimitive;
      primitive = new Block( ifcInterface.toLength( block.getXLength() ),
          ifcInterface.toLength( block.getYLength() ),
          ifcInterface.toLength( block.getZLength() ) );
    }
    else if ( ifcPrimitive instanceof IFCRIGHTCIRCULARCYLINDER )
    {
      IFCRIGHTCIRCULARCYLINDER cylinder = (IFCRIGHTCIRCULARCYLINDER)ifcPrimitive;
      primitive = new Cylinder( ifcInterface.toLength( cylinder.getRadius() ),
          ifcInterface.toLength( cylinder.getHeight() ) );
    }
    else if ( ifcPrimitive instanceof IFCRIGHTCIRCULARCONE )
    {
      IFCRIGHTCIRCULARCONE cone = (IFCRIGHTCIRCULARCONE)ifcPrimitive;
      primitive = new Cone( ifcInterface.toLength( cone.getBottomRadius() ),
          ifcInterface.toLength( cone.getHeight() ) );
    }

    GEntity result = null;
    if ( primitive != null )
    {
      float[] points = primitive.getTriangeCoordinates();
      if ( points.length != 0 )
      {
        BoundaryRepresentation boundaryRep = geom instanceof BoundaryRepresentation
            ? (BoundaryRepresentation)geom
            : new BoundaryRepresentation( ifcInterface.getGeometryCache() );
        // The triangles are set directly, with the primitive's own material and optional
        // placement.
        boundaryRep.setTriangles( points );
        boundaryRep.setImportedMaterialInfo( getMaterialInfo( ifcPrimitive ) );
        IFCAXIS2PLACEMENT3D position = ifcPrimitive.getPosition();
        if ( position != null )
        {
          TransformationMatrix transformation = ifcInterface.getCoordinateSystem( position );
          boundaryRep.setTransformation( transformation );
        }
        result = boundaryRep;
      }
    }

    return result;
  }

  /**
   * Absent optional IFC booleans take the given default, which every caller in this class sets to
   * true.
   */
  private static boolean getBooleanOrDefault( IFCBOOLEAN val, boolean defaultValue )
  {
    return val != null ? val.getBooleanValue() : defaultValue;
  }

  /**
   * A point with fewer than two coordinates gives null, which callers treat as an unusable vertex.
   */
  @Nullable
  private Point getCartesianPoint( IFCCARTESIANPOINT point )
  {
    List<IFCLENGTHMEASURE> coords = point.getCoordinates();
    if ( coords != null && coords.size() > 1 )
    {
      return ifcInterface.toPoint( point );
    }
    return null;
  }

  /**
   * Adds the outer shell's faces and then collects every void shell into one separate BrepInfo.
   */
  private void addAdvancedBrep( BrepInfo info, IFCADVANCEDBREP advancedBrep )
  {
    List<IFCFACE> faces = advancedBrep.getOuter().getCfsFaces();
    if ( !faces.isEmpty() )
    {
      addFaces( info, faces );
    }

    if ( advancedBrep instanceof IFCADVANCEDBREPWITHVOIDS )
    {
      IFCADVANCEDBREPWITHVOIDS advancedBrepWithVoids = (IFCADVANCEDBREPWITHVOIDS)advancedBrep;
      List<IFCCLOSEDSHELL> voids = advancedBrepWithVoids.getVoids();
      if ( !voids.isEmpty() )
      {
        BrepInfo voidBrep = new BrepInfo();
        for ( IFCCLOSEDSHELL voidShell : voids )
        {
          addShell( voidBrep, voidShell );
        }
        // The void faces are flipped so they face into the cavity before they are attached to the
        // outer shell's data.
        voidBrep.flipAllPolygons();
        info.setVoidBrep( voidBrep );
      }
    }
  }

  /**
   * Adds the faces and voids of a faceted B-rep to the brep info.
   *
   * @see BoundaryRepresentation
   */
  private void addFacetedBrep( BrepInfo info, IFCREPRESENTATIONITEM item,
      IFCFACETEDBREP facetedBrep )
  {
    List<IFCFACE> faces = facetedBrep.getOuter().getCfsFaces();
    if ( !faces.isEmpty() )
    {
      addFaces( info, faces );
    }

    // The type is checked on the item, which is the same object as facetedBrep, and the voids are
    // handled exactly as for advanced breps.
    if ( item instanceof IFCFACETEDBREPWITHVOIDS )
    {
      IFCFACETEDBREPWITHVOIDS facetedBreWithVoids =
          (IFCFACETEDBREPWITHVOIDS)item;
      List<IFCCLOSEDSHELL> voids = facetedBreWithVoids.getVoids();
      if ( !voids.isEmpty() )
      {
        BrepInfo voidBrep = new BrepInfo();
        for ( IFCCLOSEDSHELL voidShell : voids )
        {
          addShell( voidBrep, voidShell );
        }
        voidBrep.flipAllPolygons();
        info.setVoidBrep( voidBrep );
      }
    }
  }

  /**
   * Returns a copy of the list with the first {@link IFCFACEOUTERBOUND} swapped to the first
   * index. If there are 0 or 1 bounds, or the first bound is already an outer bound, the copy keeps
   * the original order.
   * 
   * @param faceBounds the bounds of a face
   * 
   * @return a list sorted to have {@link IFCFACEOUTERBOUND} first.
   */
  private static List<IFCFACEBOUND> sortOuterBoundFirst(
      List<IFCFACEBOUND> faceBounds )
  {
    List<IFCFACEBOUND> result = new ArrayList<>( faceBounds );
    if ( result.size() <= 1.0 || result.get( 0 ) instanceof IFCFACEOUTERBOUND )
    {
      return result;
    }

    for ( int i = 1; i < result.size(); i++ )
    {
      IFCFACEBOUND faceBound = result.get( i );
      if ( faceBound instanceof IFCFACEOUTERBOUND )
      {
        Collections.swap( result, 0, i );
        break;
      }
    }
    return result;
  }

  /**
   * Only a vertex point whose geometry is a Cartesian point gives a position; any other point
   * geometry is logged, and other vertex types give null without a warning.
   */
  @Nullable
  @SuppressFBWarnings( value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "instanceof checks are fine in these." )
  private Point getVertexPoint( IFCVERTEX vertex )
  {
    if ( vertex instanceof IFCVERTEXPOINT )
    {
      IFCVERTEXPOINT vp = (IFCVERTEXPOINT)vertex;
      IFCPOINT point = vp.getVertexGeometry();
      if ( point instanceof IFCCARTESIANPOINT )
      {
        return getCartesianPoint( (IFCCARTESIANPOINT)point );
      }
      logUnsupportedEntity( point );
    }
    return null;
  }

  /**
   * Adds each face with its bounds, skipping faces on surfaces other than planes and cylinders. A
   * plain face without a surface is treated as planar.
   */
  void addFaces( BrepInfo info, List<IFCFACE> faces )
  {
    for ( IFCFACE face : faces )
    {
      boolean sameSense = true;
      IFCSURFACE surface = null;
      if ( face instanceof IFCFACESURFACE )
      {
        IFCFACESURFACE fs = (IFCFACESURFACE)face;
        surface = fs.getFaceSurface();
        sameSense = getBooleanOrDefault( fs.getSameSense(), true );
      }

      if ( surface != null && !isSupportedSurface( surface ) )
      {
        logUnsupportedEntity( surface );
        continue;
      }

      // The lambda below needs an effectively final copy of the orientation flag.
      final boolean finalSameSense = sameSense;

      // The outer bound is moved to the front so the first list is the outer loop; individual
      // bound lists may be empty when their loops were unusable.
      List<List<Point>> faceBounds = sortOuterBoundFirst( face.getBounds() ).stream()
        .map( faceBound -> getFaceBoundPoints( faceBound, finalSameSense ) )
        .toList();

      // This is reached only when the face has no bounds at all.
      if ( faceBounds.isEmpty() )
      {
        continue;
      }

      // Cylindrical faces are discretised against the cylinder; all other faces are added as a
      // polygon with holes.
      if ( surface instanceof IFCCYLINDRICALSURFACE )
      {
        IFCCYLINDRICALSURFACE cylindrical = (IFCCYLINDRICALSURFACE)surface;
        addCylindricalFaces( faceBounds, cylindrical, info );
      }
      else
      {
        info.addFaceWithHoles( faceBounds );
      }
    }
  }

  /**
   * Discretizes a face lying on a cylindrical surface into the brep info. The first bound is the
   * outer bound, the rest are holes.
   */
  private void addCylindricalFaces( List<List<Point>> faceBounds,
      IFCCYLINDRICALSURFACE cylindrical, BrepInfo info )
  {
    if ( faceBounds.isEmpty() )
    {
      return;
    }

    // The cylinder's radius and placement define the surface, and the bounds are passed as
    // boundary points on that surface.
    Double radius = getLengthValue( cylindrical.getRadius() );
    TransformationMatrix transform = ifcInterface.getCoordinateSystem(
        cylindrical.getPosition() );

    CylindericalSurface surface = new CylindericalSurface( transform, radius );

    // Every bound after the first is treated as a hole; a single bound passes an empty hole list.
    List<List<Point>> inner =
        faceBounds.size() > 1 ? faceBounds.subList( 1, faceBounds.size() ) : List.of();
    surface.discretizePolygonOnSurface( faceBounds.get( 0 ), inner, info );
  }

  /**
   * Only planar and cylindrical surfaces are supported.
   */
  private static boolean isSupportedSurface( IFCSURFACE surface )
  {
    return surface instanceof IFCPLANE || surface instanceof IFCCYLINDRICALSURFACE;
  }

  /**
   * Returns the points of the bound.
   * 
   * The points are reversed when exactly one of {@code sameSense} and the optional orientation of
   * the bound is false.
   */
  @SuppressFBWarnings( value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "instanceof checks are fine in these." )
  private List<Point> getFaceBoundPoints( IFCFACEBOUND ifcFaceBound, boolean sameSense )
  {
    IFCLOOP loops = ifcFaceBound.getBound();
    List<Point> result;
    if ( loops instanceof IFCPOLYLOOP )
    {
      IFCPOLYLOOP polyLoop = (IFCPOLYLOOP)loops;
      result = getPolyLoopPoints( polyLoop );
    }
    else if ( loops instanceof IFCEDGELOOP )
    {
      IFCEDGELOOP edgeLoop = (IFCEDGELOOP)loops;
      result = getEdgeLoopPoints( edgeLoop );
    }
    else
    {
      logUnsupportedEntity( loops );
      return Collections.emptyList();
    }

    // IFC GUIDE:: Bounds should be valid IfcLoop entities, indicating a loop
    // that is not self-intersecting. The direction of the bound is always defined
    // as counterclockwise as seen from the normal side of the face, facets
    // (e.g. triangles) must be traversed in counterclockwise direction looking
    // at the side to which the normal points.
    boolean isCounterClockwise = sameSense;
    // The points are reversed when exactly one of the face's sense and the bound's orientation is
    // false; two false flags cancel out.
    if ( !getBooleanOrDefault( ifcFaceBound.getOrientation(), true ) )
    {
      isCounterClockwise = !isCounterClockwise;
    }

    if ( !isCounterClockwise )
    {
      Collections.reverse( result );
    }

    // Only loops with more than four points have their start rotated to a convex vertex.
    if ( result.size() > 4 )
    {
      GeomUtils.rotatePolygonToConvexPoint( result );
    }

    return result;
  }

  /**
   * Joins the points of each oriented edge into one loop without repeated points. For example,
   * edges AB, BC, CD and DA give A, B, C, D, because each edge's start equals the previous end and
   * the final A equals the first point.
   */
  private List<Point> getEdgeLoopPoints( IFCEDGELOOP edgeLoop )
  {
    List<IFCORIENTEDEDGE> edgeList = edgeLoop.getEdgeList();
    if ( edgeList == null )
    {
      return Collections.emptyList();
    }

    List<Point> points = new ArrayList<>();
    Point previous = null;
    Point first = null;
    for ( IFCORIENTEDEDGE edge : edgeList )
    {
      List<Point> edgePoints = getOrientedEdgePoints( edge, true );
      for ( Iterator<Point> iter = edgePoints.iterator(); iter.hasNext(); )
      {
        // Only consecutive duplicates are removed, plus an edge's last point when it matches the
        // loop's first point.
        Point currentPoint = iter.next();
        if ( previous == null )
        {
          first = currentPoint;
        }
        else
        {
          // Avoid duplicate points.
          if ( currentPoint.equals( previous ) || !iter.hasNext() && currentPoint.equals( first ) )
          {
            continue;
          }
        }
        points.add( currentPoint );
        previous = currentPoint;
      }
    }
    return points;
  }

  /**
   * Gets the points of an oriented edge.
   * 
   * If the {@link IFCEDGE} that {@code ifcOrientedEdge} refers to is an {@link IFCORIENTEDEDGE},
   * this function is called recursively for it. An {@link IFCEDGECURVE} is tessellated to a list
   * of 3D points. Other edges are not supported and an empty list is returned.
   * 
   * @param inverseClockwise the direction flag, flipped if {@code ifcOrientedEdge} has a false
   *        orientation.
   */
  @SuppressFBWarnings( value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "instanceof checks are fine in these." )
  private List<Point> getOrientedEdgePoints( IFCORIENTEDEDGE ifcOrientedEdge, boolean inverseClockwise )
  {
    // Each reversed orientation flips the direction, so nested oriented edges multiply their
    // orientations together.
    boolean isClockwise = inverseClockwise;
    if ( !getBooleanOrDefault( ifcOrientedEdge.getOrientation(), true ) )
    {
      isClockwise = !isClockwise;
    }

    IFCEDGE edge = ifcOrientedEdge.getEdgeElement();
    // A nested oriented edge is followed recursively with the flag it has accumulated so far.
    if ( edge instanceof IFCORIENTEDEDGE )
    {
      return getOrientedEdgePoints( (IFCORIENTEDEDGE)edge, isClockwise );
    }

    if ( edge instanceof IFCEDGECURVE )
    {
      return getEdgeCurvePoints( (IFCEDGECURVE)edge, isClockwise );
    }

    logUnsupportedEntity( edge );
    return Collections.emptyList();
  }

  /**
   * A missing or non-Cartesian end vertex gives an empty edge; a false sameSense flips the
   * direction again.
   */
  private List<Point> getEdgeCurvePoints( IFCEDGECURVE edge, boolean clockwise )
  {
    Point start = getVertexPoint( edge.getEdgeStart() );
    Point end = getVertexPoint( edge.getEdgeEnd() );
    if ( start == null || end == null )
    {
      return Collections.emptyList();
    }

    boolean isRoundOnFly = getBooleanOrDefault( edge.getSameSense(), true );
    if ( !isRoundOnFly )
    {
      clockwise = !clockwise;
    }
    IFCCURVE curve = edge.getEdgeGeometry();
    return getCurvePoints( curve, start, end, clockwise );
  }
  /**
   * Gets the points that generate {@code curve}.
   * 
   * A missing curve or a line produces only the two boundary points.
   * 
   * @param curve the edge curve, may be null.
   * @param start first point in the boundary.
   * @param end last point in the boundary.
   * @param roundOnFly the points run from {@code start} to {@code end} when this is true.
   * 
   * @see IFCCURVE
   */
  @SuppressFBWarnings({ "ITC_INHERITANCE_TYPE_CHECKING" })
  private List<Point> getCurvePoints( IFCCURVE curve, Point start,
      Point end, boolean roundOnFly )
  {
    // A null curve or a line gives just the two end points, ordered by the direction flag.
    final boolean isLine = curve == null || curve instanceof IFCLINE;
    if ( isLine )
    {
      return roundOnFly ? List.of( start, end ) : List.of( end, start );
    }

    Point[] points;
    // Conics are tessellated between the edge's own start and end points.
    if ( curve instanceof IFCCONIC )
    {
      points = ifcInterface.createCurvePoints( curve, start, end, true, roundOnFly );
    }
    else
    {
      // Other curves are tessellated from the curve alone, without using start and end; a null
      // result becomes an empty list.
      points = ifcInterface.getCurvePoints( curve, roundOnFly );
    }
    return points != null ? Arrays.asList( points ) : List.of();
  }
}
