package com.renlerex.constraints.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.MaterialParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.structure.SFooting;
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.sae.renlerex.construction.structure.SPile;
import com.renlerex.sae.renlerex.construction.structure.SPlate;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.FootprintInfo;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitFormat;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** Checks the relation of the architectural layout and the structural
 * system of the building. Its purpose is to check that the buildings structural
 * system provides the necessary supporting elements for the architectural design.
 *
 */
@ExtensionInterface
public final class ArchitectureStructureCoverage
    extends DefaultRule
{
  private static final long serialVersionUID = -5121040077060575088L;
  
  private static final Color3f highlightColor = new Color3f(Color.MAGENTA);
  private static final Class<?>[] columnClasses = new Class<?>[]{SColumn.class};
   
  private static final MaterialInfo defaultStructureMaterial = new MaterialInfo(1.0f, 0.0f, 0.0f, 0.6f, 0.0f);
  private static final MaterialInfo defaultArchitectureMaterial = new MaterialInfo(0.0f, 0.0f, 1.0f, .6f, 0.0f);
  
  private MaterialParameter rpStructureMaterial =
      new MaterialParameter(this, "rpStructureMaterial");
  private MaterialParameter rpArchitectureMaterial =
      new MaterialParameter(this, "rpArchitectureMaterial");
  
  private FilterParameter rpStructureFilter =
      new FilterParameter(this, "rpStructureFilter");
  private FilterParameter rpArchitectureFilter =
      new FilterParameter(this, "rpArchitectureFilter");
  
  private LengthMeasureParameter rpLengthTolerance =
      new LengthMeasureParameter(this, "rpLengthTolerance");

  private HashMap visualizations = new HashMap();

  @SuppressWarnings("unchecked")
  @Override
  protected Class<? extends Entity> getCheckedClass()
  {
    // Every SElement is checked, limited by the architecture filter returned below.
    return SElement.class;
  }
  
  @Override
  public EntityFilterInterface getEntityFilter()
  {
    return rpArchitectureFilter.getFilter();
  }

  public ArchitectureStructureCoverage()
  {
    // Both filters default to columns and differ only in discipline.
    rpStructureFilter.setDefaultClassesWithDisciplines(columnClasses, BuildingIndustryDomains.STRUCTURAL_ELEMENTS);
    rpArchitectureFilter.setDefaultClassesWithDisciplines(columnClasses, BuildingIndustryDomains.ARCHITECTURE);
    rpStructureMaterial.setValue(defaultStructureMaterial);
    rpArchitectureMaterial.setValue(defaultArchitectureMaterial);
  }
  
  @SuppressWarnings({"unchecked"})
  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {
    ObjectInputStream.GetField field = stream.readFields();
    ObjectStreamClass osc = field.getObjectStreamClass();
    
    if (osc.getField("rpStructureMaterial") != null)
      rpStructureMaterial = (MaterialParameter) field.get("rpStructureMaterial", null);
    else
      rpStructureMaterial = new MaterialParameter(this, "rpStructureMaterial");
    
    if (osc.getField("rpArchitectureMaterial") != null)
      rpArchitectureMaterial = (MaterialParameter) field.get("rpArchitectureMaterial", null);
    else
      rpArchitectureMaterial = new MaterialParameter(this, "rpArchitectureMaterial");
    
    // Older serialized forms had no filter. A filter is built from the discipline table,
    // classification and selected classes that were stored, and falls back to the structural
    // discipline when conversion leaves no filter.
    if (osc.getField("rpStructureFilter") == null)
    {
      rpStructureFilter = new FilterParameter(this, "rpStructureFilter");  
      TableParameter table = null;
      String paramName = "rpStructureDisciplines";
      if (osc.getField(paramName) != null)
        table = (TableParameter) field.get(paramName, null);
      if (table == null)
      {
        table = new TableParameter(this, paramName, new String[] {"discipline"});
        table.getTableModel().addRow(new Object[] {BuildingIndustryDomains.STRUCTURAL_ELEMENTS});
      }
      ClassificationParameter classification = null;
      if (osc.getField("rpStructureCP") != null)
        classification = (ClassificationParameter) field.get("rpStructureCP", null);
      TableParameter selectedClasses = (TableParameter) field.get("rpSelectedStructure", null);
      rpStructureFilter.convertFilterValue(table, classification, selectedClasses, 0, -1, 1);
      Collection validFilters = new Vector();
      rpStructureFilter.getFilters(validFilters);
      if (validFilters.isEmpty())
        rpStructureFilter.setDefaulDiscipline(BuildingIndustryDomains.STRUCTURAL_ELEMENTS);
    }
    else
    {
      rpStructureFilter = (FilterParameter) field.get("rpStructureFilter", null);
    }
    
    // This is the same migration as for the structure filter, using the architecture fields and
    // discipline.
    if (osc.getField("rpArchitectureFilter") == null)
    {
      rpArchitectureFilter = new FilterParameter(this, "rpArchitectureFilter");
      TableParameter table = null;
      String paramName = "rpArchitectureDisciplines";
      if (osc.getField(paramName) != null)
        table = (TableParameter) field.get(paramName, null);
      if (table == null)
      {
        table = new TableParameter(this, paramName, new String[] {"discipline"});
        table.getTableModel().addRow(new Object[] {BuildingIndustryDomains.ARCHITECTURE});
      }
      ClassificationParameter classification = null;
      if (osc.getField("rpArchitectureCP") != null)
        classification = (ClassificationParameter) field.get("rpArchitectureCP", null);
      TableParameter selectedClasses = (TableParameter) field.get("rpSelectedArchitecture", null);
      rpArchitectureFilter.convertFilterValue(table, classification, selectedClasses, 0, -1, 1);
      Collection validFilters = new Vector();
      rpArchitectureFilter.getFilters(validFilters);
      if (validFilters.isEmpty())
        rpArchitectureFilter.setDefaulDiscipline(BuildingIndustryDomains.ARCHITECTURE);
    }
    else
      rpArchitectureFilter = (FilterParameter) field.get("rpArchitectureFilter", null);
    
    // This guards against a stream that lacks the tolerance or holds null for it.
    rpLengthTolerance = (LengthMeasureParameter) field.get("rpLengthTolerance", null);
    if (rpLengthTolerance == null)
      rpLengthTolerance = new LengthMeasureParameter(this, "rpLengthTolerance");
    
    // Control parameters are rebuilt from the fields just read, so the list matches the
    // deserialized objects and keeps a fixed order.
    for (ConstraintParameter cp : getControlParameters())
      removeControlParameter(cp);
    
    addControlParameter(rpStructureMaterial);
    addControlParameter(rpStructureFilter);
    addControlParameter(rpArchitectureMaterial);
    addControlParameter(rpArchitectureFilter);
    addControlParameter(rpLengthTolerance);
    
    // Field initializers do not run during deserialization and this field is not read from the
    // stream. It is null at this point and must be recreated.
    if (visualizations == null)
      visualizations = new HashMap();
  }
  
  @Override
  protected ConstraintSettingsPanel createSettingsPanel()
  {
    DefaultConstraintSettingsPanel panel = new DefaultConstraintSettingsPanel(this);

    // Architecture
    panel.addParameter(rpArchitectureMaterial, 0, 1, false);
    panel.addParameter(rpStructureMaterial, 1, 1, false);
    
    panel.addParameter(rpArchitectureFilter, 0, 1, false);
    panel.addParameter(rpStructureFilter, 1, 1, false);
    
    panel.addParameter(rpLengthTolerance, 0, 1, false);
    panel.addParameter(rpLengthTolerance, 1, 1, false);
    return panel;
  }
  
  @Override
  public boolean isEvaluationPossible()
  {
    // Evaluation requires both filters to produce no irrelevance comment.
    return ConstraintUtils.getCommonIrrelevantComment(rpArchitectureFilter).length() == 0 &&
           ConstraintUtils.getCommonIrrelevantComment(rpStructureFilter).length() == 0;
  }
 
  @Override
  public java.lang.String getIrrelevantComment()
  {
    StringBuilder sb = new StringBuilder();
    sb.append(ConstraintUtils.getCommonIrrelevantComment(rpArchitectureFilter));
    // The newline is added only when the architecture part is non-empty, so a lone structure
    // comment has no leading break.
    if (sb.length() > 0)
      sb.append("\n");
    sb.append(ConstraintUtils.getCommonIrrelevantComment(rpStructureFilter));
    return sb.toString();
  }

  @Override
  public void preCheck()
  {
    // This clears highlights from the previous run, since problem keys can repeat between runs.
    visualizations.clear();
  }

  /**
   * The checked entity comes from the architecture filter (see getEntityFilter), even though the
   * local is called structure. The found entities come from the structure filter and are attached
   * as information entities.
   */
  @Override
  public void check(Entity entity)
  {
    // Find out overlapping from a different filter.
    SElement structure = (SElement) entity;
    ArrayList<Entity> foundEntities = findOverlappingEntities(structure);

    // Compare the checked element to the collected elements.
    ElementNonConformity faceNonConformity = null;
    ElementNonConformity axisNonConformity = null;
    if (foundEntities.isEmpty())
      reportMissingComponents(structure);
    else if (structure instanceof SWall)
      faceNonConformity = findFaceNonConformity(structure, foundEntities);
    else if (structure instanceof SSlab)
      faceNonConformity = findHorizontalNonConformity(structure, foundEntities);
    else if (structure instanceof SColumn || structure instanceof SPile)
    {
      faceNonConformity = findHorizontalNonConformity(structure, foundEntities);
      axisNonConformity = findVerticalNonConformity(structure, foundEntities);
    }
    else if (structure instanceof SBeam)
      faceNonConformity = findHorizontalNonConformity(structure, foundEntities);
    else if (structure instanceof SRoof)
      faceNonConformity = findHorizontalNonConformity(structure, foundEntities);
    else if (structure instanceof SObject)
    {
      // NOP.
    }
    else if (structure instanceof SPlate)
    {
      // NOP.
    }
    else if (structure instanceof SFooting)
    {
      // NOP.
    }
    else if (structure instanceof SMember)
    {
      // NOP.
    }
    else if (structure instanceof SBuildingElementPart)
    {
      // NOP.
    }

    // Report problems
    if ((faceNonConformity != null && faceNonConformity.getRatio() > 0.95) ||
        (axisNonConformity != null && axisNonConformity.getRatio() > 0.95))
      reportMissingComponents(structure);
    else if (faceNonConformity != null || axisNonConformity != null)
    {
      // Only report aligned entities
      retainAlignedEntities(structure, foundEntities);
      if (faceNonConformity != null)
        reportNonConformity(structure, foundEntities, faceNonConformity);
      if (axisNonConformity != null)
        reportNonConformity(structure, foundEntities, axisNonConformity);
    }
  }
  
  /** Retains only entities that are parallel to a given component.
   * 
   * @param component Base component to compare.
   * @param foundEntities List of entities to check against. The non-parallel
   *                      entities will be removed from this list.
   */
  private void retainAlignedEntities(SElement component, ArrayList foundEntities)
  {
    ElementOrientation structureOrientation = new ElementOrientation(component);
    for (Iterator iter = foundEntities.iterator(); iter.hasNext();)
    {
      SElement found = (SElement) iter.next();
      ElementOrientation foundOrientation = new ElementOrientation(found);
      if (!structureOrientation.isParallelTo(foundOrientation))
        iter.remove();
    }
  }

  /** Finds entities that intersect with the given component.
   *
   * @param structure Element to be checked.
   * @return Elements of the structure filter that overlap the checked element.
   */
  private ArrayList<Entity> findOverlappingEntities(SElement structure)
  {
    // Get the area for the checked element.
    Proxies proxies = Proxies.get(this);
    AreasAndFootprintsProxy areaProxy = proxies.getAreasAndFootprintsProxy();
    ImmutableArea structureArea = areaProxy.getArea(structure);

    // Search the elements accepted by the structure filter.
    ArrayList<Entity> foundEntities = new ArrayList<Entity>();
    proxies.getSceneModelProxy().search(structure, getStructureFilter(), -1, -1, foundEntities);

    // Trim out matches with insignificant area.
    for (Iterator<Entity> iter = foundEntities.iterator(); iter.hasNext();)
    {
      Entity other = iter.next();

      // Prevent returning the original component.
      if (other == structure)
      {
        iter.remove();
        continue;
      }

      Area otherArea = areaProxy.getAreaCopy(other);
      otherArea.intersect(structureArea);
      // Overlaps with less than 1.0e-3 area units of shared footprint are dropped, as is the
      // checked element itself when the search returns it.
      if (AreaUtils.getArea(otherArea) < 1.0e-3)
        iter.remove();
    }

    return foundEntities;
  }

  /** Compares the entity to the containing area. 
   * 
   * @param structure Building element to be checked.
   * @param foundEntities Elements found to contain the checked element.
   * @return Computed non-conformity.
   */
  private ElementNonConformity findFaceNonConformity(SElement structure, ArrayList foundEntities)
  {
    // Check the faces using quad definition.
    TransformationMatrix transform = computeAlignmentMatrix((SEntity)structure);
    Area coreArea = createEntityArea(structure, transform);
    FootprintInfo footprint = FootprintInfo.createFootprintInfo(structure);
    // For a trapezoid footprint, the face is clipped to the wide rectangles built on its shortest
    // and longest length segments.
    if (footprint.getType() == FootprintInfo.FootprintType.TRAPEZOID)
    {
      // Limit using the area bound of the faces.
      Point[] shortLimitSegment = footprint.getMinLengthPoints();
      Point[] longLimitSegment = footprint.getMaxLengthPoints();
      Area shortLimitArea = createSegmentArea(shortLimitSegment, transform);
      Area longLimitArea = createSegmentArea(longLimitSegment, transform);
      coreArea.intersect(shortLimitArea);
      coreArea.intersect(longLimitArea);
    }
    double entityArea = AreaUtils.getArea(coreArea);

    // Subtract the areas of the elements.
    Area columnArea = new Area();
    Area beamArea = new Area();
    // The tolerance is taken as an absolute value and capped at 1000, so a negative tolerance
    // still grows the found areas.
    double expandSize = Math.min(1000.0, Math.abs(rpLengthTolerance.getDoubleValue()));
    for (Iterator iter = foundEntities.iterator(); iter.hasNext();)
    {
      // Compute the area for the found element.
      Entity foundEntity = (Entity) iter.next();
      Area foundArea = createEntityArea((SEntity)foundEntity, transform);
      // Double.MAX_VALUE is passed as the hole size limit, so holes of every size are filled
      // before the found area is subtracted.
      AreaUtils.removeHoles(foundArea, Double.MAX_VALUE);

      // Grow the area a little.
      AreaUtils.resizeArea(foundArea, expandSize, false);

      // Subtract the area away from the core area.
      coreArea.subtract(foundArea);

      // Maintain running sums of column and beam areas.
      if (foundEntity instanceof SColumn)
        columnArea.add(foundArea);
      else if (foundEntity instanceof SBeam)
        beamArea.add(foundArea);
    }

    // Compute the non-conformity.
    ElementNonConformity nonConformity = null;
    if (!coreArea.isEmpty() && AreaUtils.getArea(coreArea) > 1.0e-5)
    {
      double errorArea = AreaUtils.getArea(coreArea);
      double relativeError = errorArea / entityArea;
      // When more than half is uncovered and both columns and beams cover more than 0.05 area
      // units, the bounding rectangle of the combined frame counts as covering. This lets infill
      // between columns and beams count. Note that beamArea now also holds the columns.
      if (relativeError > 0.5 &&
          AreaUtils.getArea(columnArea) > 0.05 && AreaUtils.getArea(beamArea) > 0.05)
      {
        // Combine columns and beams into a refined covering area and recompute
        // the error.
        beamArea.add(columnArea);
        Point[] colBeamBounds = AreaUtils.getMinimumAreaBoundingRectangle(beamArea);
        Area refinedCore = AreaUtils.polygonToArea(colBeamBounds);
        coreArea.subtract(refinedCore);

        // Recompute the relative error value.
        errorArea = AreaUtils.getArea(coreArea);
        relativeError = errorArea / entityArea;
      }

      // Report if the error is large enough.
      if (relativeError > 0.005)
      {
        AreaFormat format = Proxies.get(this).getUnitSettingProxy().getAreaFormat();
        nonConformity = new ElementNonConformity("FaceNonConforming", entityArea, errorArea, format, null);
      }
    }

    return nonConformity;
  }

  /** Creates a wide rectangle area along the given segment.
   *
   * @param segment Segment in the footprint coordinates.
   * @param transform Transformation applied to the segment end points.
   * @return Area of the rectangle.
   */
  private static Area createSegmentArea(Point[] segment, Transform3D transform)
  {
    Point start = new Point(segment[0].x, segment[0].y, 0.0);
    Point end = new Point(segment[1].x, segment[1].y, 0.0);
    transform.transform(start);
    transform.transform(end);
    Point[] rectangle = new Point[] { new Point(), new Point(), new Point(), new Point() };
    // 1E06 gives a rectangle far larger than any element, so intersecting with it effectively
    // clips only across the segment's line.
    GeomUtils2D.getSegmentRectangle(start, end, 1E06, 0.0, rectangle);
    return AreaUtils.polygonToArea(rectangle);
  }

  /** Check horizontal coverage of the element.
   * 
   * @param structure Building element to be checked.
   * @param foundEntities Found overlapping elements.
   */
  private ElementNonConformity findHorizontalNonConformity(
      SElement structure, ArrayList<Entity> foundEntities)
  {
    // Check the element using the area definition.
    Proxies proxies = Proxies.get(this);
    AreasAndFootprintsProxy areaProxy = proxies.getAreasAndFootprintsProxy();
    Area coreArea = areaProxy.getAreaCopy(structure);
    double entityArea = AreaUtils.getArea(coreArea);

    // Subtract the areas of the elements.
    double expandSize = Math.min(1000.0, Math.abs(rpLengthTolerance.getDoubleValue()));
    for (Entity foundEntity : foundEntities)
    {
      // Compute the outer area for the found element.
      Area foundArea = areaProxy.getAreaCopy(foundEntity);

      // Grow the area.
      AreaUtils.resizeArea(foundArea, expandSize, false);
      
      // Subtract the area away from the core area.
      coreArea.subtract(foundArea);
      // Stopping here skips the remaining area copies once nothing is left uncovered.
      if (coreArea.isEmpty())
        break;
    }

    // The leftover must exceed 0.05 × 0.05 = 0.0025 area units to count. The 10 × 10 = 100 limit
    // is passed to removePolygons after cleanArea.
    double errorThreshold = 0.05 * 0.05;
    double borderIgnoreLimit = 10 * 10.0;
    ElementNonConformity nonConformity = null;
    AreaUtils.cleanArea(coreArea, 1.0);
    AreaUtils.removePolygons(coreArea, borderIgnoreLimit, borderIgnoreLimit);
    if (!coreArea.isEmpty() && AreaUtils.getArea(coreArea) > errorThreshold)
    {
      // Prepare the return value.
      double errorArea = AreaUtils.getArea(coreArea);
      AreaFormat format = proxies.getUnitSettingProxy().getAreaFormat();
      ArrayList<VisualizationEntity> visualizables = buildHighlights(structure, coreArea);
      nonConformity = new ElementNonConformity("HorizontallyNonConforming", entityArea, errorArea, format, visualizables);
    }
    return nonConformity;
  }

  /** Computes visualization entities based on the uncovered area.
   * 
   * @param area Uncovered area.
   * @return Modified visualizations.
   */
  private ArrayList<VisualizationEntity> buildHighlights(SElement structure, Area area)
  {
    // Compute the z-offset for the visualization.
    Point3d bbMin = new Point3d();
    Point3d bbMax = new Point3d();
    Proxies.get(this).getSceneModelProxy().getBounds(structure, bbMin, bbMax);
    // The highlight is lifted 5 units above the top of elements under 500 tall. For taller ones it
    // is lifted 5 units above the bottom.
    double zOffset = 5.0;
    double zSize = bbMax.z - bbMin.z;
    if (zSize < 500.0)
      zOffset += bbMax.z;
    else
      zOffset += bbMin.z;

    // Break area into polygons
    ArrayList<Point[]> areaPolygons = new ArrayList<Point[]>();
    AreaUtils.areaToPolygons(area, areaPolygons, null);

    // Process each polygon and generate appropriate arrow visualization entities.
    ArrayList<VisualizationEntity> result = new ArrayList<VisualizationEntity>();
    for (Point[] polygon : areaPolygons)
    {
      double polygonArea = GeomUtils2D.polygonArea(polygon);
      // Arrows are drawn only for polygons between 2500 (50 × 50) and 1.6e7 (4000 × 4000) area
      // units.
      if (polygonArea > 2500.0 && polygonArea < 1600.0 * 100.0 * 100.0)
      {
        Point arrowPoint = new Point();
        GeomUtils2D.polygonCentroid(polygon, arrowPoint);
        arrowPoint.z = zOffset;
        LineArrayEntity arrow = createArrowEntity(bbMin, bbMax, arrowPoint);
        result.add(arrow);
      }
    }

    // Process the highlighted area as an actual area.
    PolygonEntity areaEntity = new PolygonEntity(area, highlightColor, 0.0f, 2.0f);
    areaEntity.setTranslation(new Point3d(0, 0, zOffset));
    result.add(areaEntity);
    
    return result;
  }

  /** Creates an arrow visualization entity from the given structure.
   * 
   * @param bbMin Minimum of the boundary box.
   * @param bbMax Maximum of the bounding box.
   * @param arrowPoint Location of the arrow tip.
   * @return Computed visualization entity.
   */
  private LineArrayEntity createArrowEntity(Point3d bbMin, Point3d bbMax, Point arrowPoint)
  {
    // Find the direction vector.
    Point arrowOrigin = new Point();
    Point arrowTip = new Point(arrowPoint);
    arrowOrigin.interpolate(bbMin, bbMax, 0.5);
    Vector3d arrowDirection = new Vector3d();
    arrowDirection.sub(arrowTip, arrowOrigin);
    // Flattening to XY keeps the arrow horizontal at the highlight height. The arrow runs from
    // 2000 beyond the centroid to 500 beyond it, pointing back toward the uncovered part.
    arrowDirection.z = 0;
    arrowDirection.normalize();
    arrowOrigin.scaleAdd(2e3, arrowDirection, arrowTip);
    arrowTip.scaleAdd(5e2, arrowDirection, arrowTip);

    // Build the polygon for the arrow.
    double startPointFactor = 0.1;
    // dx and dy are 10 percent of the arrow vector, which is 150 units against the arrow. The two
    // barbs are rotated ±45 degrees, each about 212 long. The six points form three line segments:
    // shaft, barb, barb.
    double dx = startPointFactor * (arrowTip.x - arrowOrigin.x);
    double dy = startPointFactor * (arrowTip.y - arrowOrigin.y);
    Point[] arrowPolygon = new Point[] {
      new Point(arrowOrigin.x, arrowOrigin.y, arrowPoint.z),
      new Point(arrowTip.x, arrowTip.y, arrowPoint.z),
      new Point(arrowTip.x, arrowTip.y, arrowPoint.z),
      new Point(arrowTip.x + dy - dx, arrowTip.y - dx - dy, arrowPoint.z),
      new Point(arrowTip.x, arrowTip.y, arrowPoint.z),
      new Point(arrowTip.x - dy - dx, arrowTip.y + dx - dy, arrowPoint.z)
    };

    // Finally, return the arrow as a linearray entity.
    return new LineArrayEntity(arrowPolygon, highlightColor, 0.0f, 3.0f);
  }

  /** Compares the entity to the containing area. 
   * 
   * @param structure Building element to be checked.
   * @param foundEntities Elements found to contain the checked element.
   * @return Computed non-conformity.
   */
  private ElementNonConformity findVerticalNonConformity(SElement structure, ArrayList foundEntities)
  {
    // Get the total length of the column.
    Point3d structureMin = new Point3d();
    Point3d structureMax = new Point3d();
    SceneModelProxy sceneProxy = Proxies.get(this).getSceneModelProxy();
    sceneProxy.getBounds(structure, structureMin, structureMax);
    // The length is taken before the loop, because the loop reuses structureMin and structureMax
    // as scratch for each found element's bounds.
    double totalLength = structureMax.z - structureMin.z;

    // Set up a list for allowing subtraction of areas.
    Collection coreArea = new ArrayList();
    // The vertical extent is held as a one-dimensional segment, with z stored in the x coordinate
    // so GeomUtils.boolean1d can cut it.
    coreArea.add(new Point[] {
                   new Point(structureMin.z, 0, 0),
                   new Point(structureMax.z, 0, 0) });

    // Subtract the areas of the elements.
    for (Iterator iter = foundEntities.iterator(); iter.hasNext();)
    {
      // Read the next entity from the data source.
      Entity entity = (Entity) iter.next();

      // Compute the bounding box for the found element.
      sceneProxy.getBounds(entity, structureMin, structureMax);
      Point fromPoint = new Point(structureMin.z, 0, 0);
      Point toPoint = new Point(structureMax.z, 0, 0);

      // Subtract the area away from the core area.
      coreArea = GeomUtils.boolean1d(coreArea, fromPoint, toPoint, 'c');
    }

    // Compute the length of the remaining areas.
    double errorLength = 0;
    for (Iterator iter = coreArea.iterator(); iter.hasNext();)
    {
      Point[] segment = (Point[]) iter.next();
      double length = segment[0].distance(segment[1]);
      errorLength += length;
    }

    // Compute the non-conformity.
    ElementNonConformity nonConformity = null;
    // Both limits must be exceeded. For example, a 3000-long column with a 20-long gap has a ratio
    // of 0.0067, above 0.005, and is reported only if the tolerance is under 20.
    if (errorLength > rpLengthTolerance.getDoubleValue() && errorLength / totalLength > 5.0e-3)
    {
      LengthFormat format = Proxies.get(this).getUnitSettingProxy().getLengthFormat();
      nonConformity = new ElementNonConformity("VerticallyNonConforming", totalLength, errorLength, format, null);
    }

    return nonConformity;
  }

  /** Reports a non-conformity for the given element.
   *
   * @param structure Checked element.
   * @param foundEntities Overlapping elements found.
   * @param nonConformity Computed result from analysis.
   */
  private void reportNonConformity(
      SElement structure, ArrayList foundEntities, ElementNonConformity nonConformity)
  {
    // Create the names to be used.
    String typeStr = nonConformity.key;
    String className = structure.getLocalizedClassName();
    String familyName = structure.getType(true);
    String valueStr = nonConformity.formatValue();
    double severity = nonConformity.getRatio();
    int vnum = getVolumeCode(structure);
    Object[] args = new Object[] { className, familyName, valueStr };
    String classKey = structure.getClass().toString();
    String familyKey = classKey + "." + familyName;
    String typeKey = familyKey + "." + typeStr;
    String typeCategoryName = getString(typeStr + ".categoryName");
    // The key includes the formatted value and the volume code. Checked elements of the same
    // class, type and kind that share both values merge into one problem, and their highlights
    // accumulate under that key.
    String problemKey = typeKey + "." + valueStr + "." + vnum;

    String problemName = getString(typeStr + ".problemName", args);
    String problemDesc = getString(typeStr + ".problemComment", args);

    // Create the problem.
    IssueSeverity canonicalSeverity;
    // The severity bands run from the top ratio down. Above 0.8 maps to NORMAL, above 0.2 to
    // MAJOR, above 0.02 to NORMAL, and anything lower to MINOR.
    if (severity > 0.8)
      canonicalSeverity = IssueSeverity.NORMAL;
    else if (severity > 0.2)
      canonicalSeverity = IssueSeverity.MAJOR;
    else if (severity > 0.02)
      canonicalSeverity = IssueSeverity.NORMAL;
    else
      canonicalSeverity = IssueSeverity.MINOR;

    // Create the problem data.
    Problem problem = createProblem(problemKey, canonicalSeverity);
    problem.setName(problemName);
    problem.setGeneratedComment(problemDesc);
    problem.setSorterKey(severity);
    problem.addEntity(structure);
    problem.addInvolvedEntities(foundEntities, DecisionState.INFORMATION);

    // Add the problem to the database.
    ProblemCategory classCategory = getCategory(classKey);
    classCategory.setName(className);
    ProblemCategory familyCategory = getSubCategory(familyKey, classCategory);
    familyCategory.setSorterKey(getString(typeStr + ".sorter"));
    familyCategory.setName(familyName);
    ProblemCategory typeCategory = getSubCategory(typeKey, familyCategory);
    typeCategory.setName(typeCategoryName);
    typeCategory.setSorterKey(getString(typeStr + ".sorter"));
    typeCategory.addIssue(problem);
    
    if (nonConformity.visualizables != null && !nonConformity.visualizables.isEmpty())
    {
      // Visualizables are kept per problem key until the next preCheck, so visualize can redraw
      // them later. Elements sharing a key append to the same list.
      Collection visualizables = (Collection) visualizations.get(problemKey);
      if (visualizables == null)
      {
        visualizables = new ArrayList(nonConformity.visualizables);
        visualizations.put(problemKey, visualizables);
      }
      else
        visualizables.addAll(nonConformity.visualizables);
    }
  }

  /** Reports missing components.
   *
   * @param structure Checked element.
   */
  private void reportMissingComponents(SElement structure)
  {
    // Create the names to be used.
    String typeStr = "MissingComponents";
    String className = structure.getLocalizedClassName();
    String familyName = structure.getType(true);
    int vnum = getVolumeCode(structure);
    Object[] args = new Object[] { className, familyName };
    double entityValue = structure.getVolumeProperty().getDoubleValue();
    
    String volumeString = Proxies.get(this).getUnitSettingProxy().getVolumeFormat().format(entityValue);
    
    String classKey = structure.getClass().toString();
    String familyKey = classKey + "." + familyName;
    String typeKey = familyKey + "." + typeStr;
    String typeCategoryName = getString(typeStr + ".categoryName");
    // One problem exists per class, type and volume code, so equal-volume elements of the same
    // type share a problem.
    String problemKey = typeKey + "." + typeStr + "." + vnum;

    String problemName = getString(typeStr + ".problemName") + ", " + volumeString;
    String problemDesc = getString(typeStr + ".problemComment", args);

    // Create the problem data.
    Problem problem = createProblem(problemKey, IssueSeverity.NORMAL);
    problem.setName(problemName);
    problem.setGeneratedComment(problemDesc);
    problem.addEntity(structure);
    problem.setSorterKey(vnum);

    // Add the problem to the database.
    ProblemCategory classCategory = getCategory(classKey);
    classCategory.setName(className);
    ProblemCategory familyCategory = getSubCategory(familyKey, classCategory);
    familyCategory.setName(familyName);
    ProblemCategory typeCategory = getSubCategory(typeKey, familyCategory);
    typeCategory.setName(typeCategoryName);
    typeCategory.setSorterKey(getString(typeStr + ".sorter"));
    typeCategory.addIssue(problem);
  }

  /** Computes the alignment information for a given structural element.
   * 
   * @param structure Element requiring alignment.
   * @return Computed transformation matrix.
   */
  private TransformationMatrix computeAlignmentMatrix(SEntity structure)
  {
    // Compute the alignment vectors for the entity.
    Proxies proxies = Proxies.get(this);
    ImmutableArea structureArea = proxies.getAreasAndFootprintsProxy().getArea(structure);
    Point[] structureBounds = AreaUtils.getMinimumAreaBoundingRectangle(structureArea);
    // The longer side of the minimum bounding rectangle gives the length axis, and the shorter
    // side gives the thickness axis.
    Point[] longestSegment = RotatingCalipers.getLongerBoundingBoxSegment(structureBounds);

    // The longest segment gives one of the vectors when projected to the XY-plane.
    Vector3d lengthVector = new Vector3d();
    lengthVector.sub(longestSegment[1], longestSegment[0]);
    lengthVector.normalize();

    // Completely vertical vector for a plane built for the length-vector.
    Vector3d heightVector = new Vector3d(0, 0, 1);

    // The shorter segment gives the thickness direction.
    Point[] shortestSegment = RotatingCalipers.getShorterBoundingBoxSegment(structureBounds);
    Vector3d thicknessVector = new Vector3d();
    thicknessVector.sub(shortestSegment[1], shortestSegment[0]);
    thicknessVector.normalize();

    // The transformation matrix.
    TransformationMatrix alignment =
        new TransformationMatrix(lengthVector, heightVector, thicknessVector);

    // Translate the object to its origin.
    alignment.setLocation(longestSegment[0].x, longestSegment[0].y, longestSegment[0].z);

    // Invert the transformation.
    // NOTE: We want the matrix which transforms alignment to the identity, not vice versa.
    alignment.invert();

    return alignment;
  }

  private Area createEntityArea(SEntity entity, Transform3D transform)
  {
    // Compute the area in the local coordinate frame.
    Point vertex0 = new Point();
    Point vertex1 = new Point();
    Point vertex2 = new Point();
    Point[] triangleVertices = new Point[] { vertex0, vertex1, vertex2 };
    Vector3d edge1 = new Vector3d();
    Vector3d edge2 = new Vector3d();
    Vector3d normal = new Vector3d();
    Area coreArea = new Area();

    // Collect the triangle areas and unite them in a single call.
    ArrayList<Area> triangleAreas = new ArrayList<Area>(128);

    TriangleIterator iter = Proxies.get(this).getSceneModelProxy().getTriangleIterator(entity);
    while (iter.hasNext())
    {
      // Read the next triangle from the data source.
      iter.next(vertex0, vertex1, vertex2);

      // Transform the triangle.
      transform.transform(vertex0);
      transform.transform(vertex1);
      transform.transform(vertex2);

      // Compute the normal for the triangle.
      edge1.sub(vertex1, vertex0);
      edge2.sub(vertex2, vertex0);
      normal.cross(edge1, edge2);

      // Process the triangle if the normal is facing up or down.
      if (Math.abs(normal.z) > 0.1)
        triangleAreas.add(AreaUtils.polygonToArea(triangleVertices));
    }

    // Collecting the triangles and uniting them once avoids repeated incremental Area additions.
    AreaUtils.areaUnion(coreArea, triangleAreas);

    return coreArea;
  }

  private static int getVolumeCode(SElement element)
  {
    double volume = element.getVolumeProperty().getDoubleValue();
    // The volume is scaled by 100 and truncated, so 0.4567 gives 45. Volumes above about 21.4
    // million saturate at Integer.MAX_VALUE by Java's narrowing rule.
    return (int) (volume * 100);
  }

  @Override
  public void visualize(Problem problem, VisualizerInterface visualizationInterface)
  {
    super.visualize(problem, visualizationInterface);

    // Visualize the checked element and the found elements.
    Set involvedEntities = problem.getInvolvedEntities();
    Set forInformationEntities = problem.getForInformationEntities();
    
    // Visualize structure entities
    if (!forInformationEntities.isEmpty())
    {
      // Information entities are the found structural elements. Removing them leaves the checked
      // architecture element to receive the architecture material.
      involvedEntities.removeAll(forInformationEntities);
      MaterialInfo structureMaterial = rpStructureMaterial.getMaterialValue();
      visualizationInterface.visualize(
          new ColoredVisualization(forInformationEntities, structureMaterial));
    }
    
    // Visualize architecture entities
    MaterialInfo architectureMaterial = rpArchitectureMaterial.getMaterialValue();
    visualizationInterface.visualize(
        new ColoredVisualization(involvedEntities, architectureMaterial));

    // Show relevant visualizables.
    Collection visualizables = (Collection) visualizations.get(problem.getKey());
    if (visualizables != null && !visualizables.isEmpty())
    {
      for (Iterator iter = visualizables.iterator(); iter.hasNext();)
      {
        Visualizable visualizable = (Visualizable) iter.next();
        visualizationInterface.visualize(visualizable);
      }
    }
  }

  private EntityFilterInterface getStructureFilter()
  {
    return rpStructureFilter.getFilter();
  }

  @Override
  public Map<String, String> getParameterTemplateKeyToIdMap()
  {
    return Map.of(
        "PARAM_STRUCTURE_MODEL", "rpStructureMaterial",
        "PARAM_ARCHITECTURE_MODEL", "rpArchitectureMaterial",
        "PARAM_STRUCTURAL_COMPONENTS", "rpStructureFilter",
        "PARAM_ARCHITECTURAL_COMPONENTS", "rpArchitectureFilter",
        "PARAM_TOLERANCE", "rpLengthTolerance"
    );
  }

  /**
   * Colors a set of entities with a material's color and transparency.
   */
  private static class ColoredVisualization extends VisualizationTask
  {
    private final Collection entities;
    private final MaterialInfo material;

    private ColoredVisualization(Collection entities, MaterialInfo material)
    {
      this.entities = entities;
      this.material = material;
    }

    @Override
    public void visualize(VisualizationInterface visualizationInterface)
    {
      Color3f colorPrimitive = new Color3f();
      material.getColor(colorPrimitive);
      visualizationInterface.setColors(entities, colorPrimitive, material.transparency);
    }
  }

  /** Main orientation of an element.
   *
   */
  private class ElementOrientation
  {
    /** True when one dimension of the element is less than half of both others.
     *
     */
    private final boolean aligned;

    /** The direction vector for the element.
     *
     */
    private Vector3d direction;

    /** Creates an orientation vector for the given element.
     *
     */
    private ElementOrientation(SElement element)
    {
      direction = new Vector3d();

      // Bounding rectangle and box.
      Point[] rectangle;
      Point3d bbmin = new Point3d();
      Point3d bbmax = new Point3d();

      // Vectors.
      Vector3d v0 = new Vector3d();
      Vector3d v1 = new Vector3d();

      // Minimum area bounding rectangle of the footprint.
      Point[] area = Proxies.get(ArchitectureStructureCoverage.this).getAreasAndFootprintsProxy().getFootprint(element);
      rectangle = GeomUtils.minimumAreaBoundingBox2d(area);
      Proxies.get(ArchitectureStructureCoverage.this).getSceneModelProxy().getBounds(element, bbmin, bbmax);
      v0.sub(rectangle[1], rectangle[0]);
      v1.sub(rectangle[2], rectangle[1]);
      double l0 = v0.length();
      double l1 = v1.length();
      double l2 = bbmax.z - bbmin.z;

      // The order matters: a dimension under half of both others wins first and marks the element
      // aligned, with the direction along that thin side. Otherwise the strictly longest dimension
      // gives the direction. Ties fall through to vertical.
      if (isDominant(l0, l1, l2))
      {
        aligned = true;
        direction.set(v0);
      }
      else if (isDominant(l1, l0, l2))
      {
        aligned = true;
        direction.set(v1);
      }
      else if (isDominant(l2, l0, l1))
      {
        aligned = true;
        direction.set(0, 0, 1);
      }
      else if (l0 > l1 && l0 > l2)
      {
        aligned = false;
        direction.set(v0);
      }
      else if (l1 > l0 && l1 > l2)
      {
        aligned = false;
        direction.set(v1);
      }
      else
      {
        aligned = false;
        direction.set(0, 0, 1);
      }

      direction.normalize();
    }

    /** Returns true if the given vector is roughly parallel to the given method argument.
     *
     */
    private boolean isParallelTo(ElementOrientation other)
    {
      // Aligned orientations point along their thin axis and unaligned ones along their longest
      // axis. Two of the same kind count as parallel within about 20 degrees (cos 20° ≈ 0.94). A
      // mixed pair counts as parallel when the axes are about 70 to 90 degrees apart (cos 70° ≈
      // 0.34), since one's thin axis then lies across the other's long axis.
      if (aligned == other.aligned)
        return Math.abs(this.direction.dot(other.direction)) > 0.94;
      else
        return Math.abs(this.direction.dot(other.direction)) < 0.34;
    }

    /** Returns true if the given dimension is less than half the others.
     */
    private boolean isDominant(double a, double b, double c)
    {
      // Despite the name, this is true when a is the small dimension. For example, a=100, b=3000,
      // c=2800 gives true because 200 is below both.
      return 2*a < b && 2*a < c;
    }
  }
  
  /**
   * Holds a computed shortfall, with the base amount, the uncovered amount, its unit format, the
   * message key and optional highlights.
   */
  private static class ElementNonConformity
  {
    private final double baseValue;
    private final double actualValue;
    private final UnitFormat format;
    private final String key;
    private final ArrayList visualizables;

    private ElementNonConformity(
        String key, double baseValue, double actualValue, UnitFormat format,
        ArrayList visualizables)
    {
      this.key = key;
      this.baseValue = baseValue;
      this.actualValue = actualValue;
      this.format = format;
      this.visualizables = visualizables;
    }
    
    public String formatValue()
    {
      return format.format(actualValue);
    }
    
    private double getRatio()
    {
      // This is the uncovered share of the base, for example 9.6 / 10 = 0.96.
      return actualValue/baseValue;
    }
  }
}
