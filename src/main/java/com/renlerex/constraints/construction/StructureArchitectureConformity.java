/*
 * Checks structural building elements against the architectural model and reports a problem for
 * each one that is missing from it or not covered by it. For each checked element, check() finds
 * architecture-filtered entities whose footprints overlap it. It then measures the uncovered
 * footprint area with a horizontal tolerance and the uncovered height range with a vertical
 * tolerance. From those two ratios it picks a missing-component problem or one of three
 * non-conformity problems. Non-conformity shapes and arrows are kept in the visualizations map
 * under each problem key: preCheck() empties the map, check() fills it, and visualize() draws from
 * it.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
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
import com.renlerex.sae.renlerex.construction.structure.SMember;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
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
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The class implements a rule that checks whether building structure components conform to
 * the architecture model.
 */
@ExtensionInterface
public final class StructureArchitectureConformity
    extends DefaultRule
{
    /**
     * Kept fixed so that projects saved earlier still deserialize through the custom readObject
     * below.
     */
    private static final long serialVersionUID = -6617804307944161107L;

    /**
     * Colour of the outline polygons and arrows that mark non-conforming footprint regions.
     */
    private static final Color3f magentaColor = new Color3f(Color.MAGENTA);

    /**
     * Element classes offered by default in both the structure filter and the architecture filter;
     * only the discipline differs between the two.
     */
    private static final Class<?>[] defaultClasses = new Class<?>[] {
        SWall.class,
        SSlab.class,
        SRoof.class,
        SColumn.class,
        SBeam.class,
        SObject.class,
        SMember.class,
        SBuildingElementPart.class
    };

    /**
     * Default highlight materials, set by the constructor: redMaterial for structure entities and
     * blueMaterial for architecture entities in visualize().
     */
    private static final MaterialInfo redMaterial = new MaterialInfo(1.0f, 0.0f, 0.0f, 0.6f, 0.0f);
    private static final MaterialInfo blueMaterial = new MaterialInfo(0.0f, 0.0f, 1.0f, 0.6f, 0.0f);

    /**
     * Highlight materials for the checked element and for the overlapping architecture entities
     * when a problem is shown.
     */
    private MaterialParameter rpStructureMaterial = new MaterialParameter(this, "rpStructureMaterial");
    private MaterialParameter rpArchitectureMaterial = new MaterialParameter(this, "rpArchitectureMaterial");
    /**
     * The structure filter selects the checked elements through getEntityFilter(); the
     * architecture filter selects the entities searched for overlap.
     */
    private FilterParameter rpStructureFilter = new FilterParameter(this, "rpStructureFilter");
    private FilterParameter rpArchitectureFilter = new FilterParameter(this, "rpArchitectureFilter");
    /**
     * A negative value disables that direction of the check in check(); a non-negative value is
     * the allowed deviation.
     */
    private LengthMeasureParameter rpHorizontalTolerance = new LengthMeasureParameter(this, "rpHorizontalTolerance");
    private LengthMeasureParameter rpVerticalTolerance = new LengthMeasureParameter(this, "rpVerticalTolerance");

    /**
     * Maps a problem key to the collection of Visualizable objects drawn for that problem; raw
     * types, so values must be cast on read.
     */
    private HashMap visualizations = new HashMap();


    /**
     * Installs the default materials and gives both filters the same class list but different
     * disciplines, so structure and architecture entities are told apart only by discipline.
     */
    public StructureArchitectureConformity()
    {
        rpStructureMaterial.setValue(redMaterial);
        rpArchitectureMaterial.setValue(blueMaterial);
        rpStructureFilter.setDefaultClassesWithDisciplines(
            defaultClasses, BuildingIndustryDomains.STRUCTURAL_ELEMENTS);
        rpArchitectureFilter.setDefaultClassesWithDisciplines(
            defaultClasses, BuildingIndustryDomains.ARCHITECTURE);
    }


    /**
     * Converts the old project values to new ones.
     */
    private void readObject(ObjectInputStream aInputStream)
        throws IOException,
               ClassNotFoundException
    {
        // Field initializers do not run during deserialization, and readFields assigns nothing by
        // itself, so every field has to be set explicitly below.
        ObjectInputStream.GetField fields = aInputStream.readFields();
        ObjectStreamClass streamClass = fields.getObjectStreamClass();
        ObjectStreamField field;

        // Streams written before a parameter existed lack its field; a fresh parameter is created
        // then instead of leaving null.
        if (streamClass.getField("rpStructureMaterial") != null)
            rpStructureMaterial = (MaterialParameter)fields.get("rpStructureMaterial", null);
        else
            rpStructureMaterial = new MaterialParameter(this, "rpStructureMaterial");

        if (streamClass.getField("rpArchitectureMaterial") != null)
            rpArchitectureMaterial = (MaterialParameter)fields.get("rpArchitectureMaterial", null);
        else
            rpArchitectureMaterial = new MaterialParameter(this, "rpArchitectureMaterial");

        // If a filter parameter is missing, build it from the old parameters or set up the default filter.
        if (streamClass.getField("rpStructureFilter") == null) {
            rpStructureFilter = new FilterParameter(this, "rpStructureFilter");

            TableParameter structureDisciplines = null;
            String oldStructureDisciplinesName = "rpStructureDisciplines";
            // Older streams stored the disciplines in a separate table; when it is absent, a
            // one-row table holding the structural discipline stands in for it.
            field = streamClass.getField(oldStructureDisciplinesName);
            if (field != null)
                structureDisciplines = (TableParameter)fields.get(oldStructureDisciplinesName, null);
            if (structureDisciplines == null) {
                structureDisciplines = new TableParameter(this, oldStructureDisciplinesName, new String[] { "discipline" });
                structureDisciplines.getTableModel().addRow(new Object[] { BuildingIndustryDomains.STRUCTURAL_ELEMENTS });
            }

            ClassificationParameter selectedStructureObjects = null;
            String oldSelectedStructureObjectsName = "rpStructureCP";
            field = streamClass.getField(oldSelectedStructureObjectsName);
            if (field != null)
                selectedStructureObjects = (ClassificationParameter)fields.get(oldSelectedStructureObjectsName, null);

            TableParameter selectedStructure = (TableParameter)fields.get("rpSelectedStructure", null);

            // Folds the old discipline table, class selection and selected-structure table into
            // the single filter parameter.
            rpStructureFilter.convertFilterValue(structureDisciplines, selectedStructureObjects, selectedStructure, 0, -1, 1);

            Collection filters = new Vector();
            rpStructureFilter.getFilters(filters);
            // If the old values yield no filter at all, the structural discipline default keeps
            // the rule from selecting nothing.
            if (filters.isEmpty())
                rpStructureFilter.setDefaulDiscipline(BuildingIndustryDomains.STRUCTURAL_ELEMENTS);
        } else
            rpStructureFilter = (FilterParameter)fields.get("rpStructureFilter", null);

        // Same conversion as for the structure filter, but reading the architecture-named old
        // fields and defaulting to the architecture discipline.
        if (streamClass.getField("rpArchitectureFilter") == null) {
            rpArchitectureFilter = new FilterParameter(this, "rpArchitectureFilter");

            TableParameter architectureDisciplines = null;
            String oldArchitectureDisciplinesName = "rpArchitectureDisciplines";
            field = streamClass.getField(oldArchitectureDisciplinesName);
            if (field != null)
                architectureDisciplines = (TableParameter)fields.get(oldArchitectureDisciplinesName, null);
            if (architectureDisciplines == null) {
                architectureDisciplines = new TableParameter(this, oldArchitectureDisciplinesName, new String[] { "discipline" });
                architectureDisciplines.getTableModel().addRow(new Object[] { BuildingIndustryDomains.ARCHITECTURE });
            }

            ClassificationParameter selectedArchitectureObjects = null;
            String oldSelectedArchitectureObjectsName = "rpArchitectureCP";
            field = streamClass.getField(oldSelectedArchitectureObjectsName);
            if (field != null)
                selectedArchitectureObjects = (ClassificationParameter)fields.get(oldSelectedArchitectureObjectsName, null);

            TableParameter selectedArchitecture = (TableParameter)fields.get("rpSelectedArchitecture", null);

            rpArchitectureFilter.convertFilterValue(architectureDisciplines, selectedArchitectureObjects, selectedArchitecture, 0, -1, 1);

            Collection filters = new Vector();
            rpArchitectureFilter.getFilters(filters);
            if (filters.isEmpty())
                rpArchitectureFilter.setDefaulDiscipline(BuildingIndustryDomains.ARCHITECTURE);
        } else
            rpArchitectureFilter = (FilterParameter)fields.get("rpArchitectureFilter", null);

        // When the stream predates the tolerance fields, get returns the supplied null default,
        // which the following check replaces with a new parameter.
        rpHorizontalTolerance = (LengthMeasureParameter)fields.get("rpHorizontalTolerance", null);
        if (rpHorizontalTolerance == null)
            rpHorizontalTolerance = new LengthMeasureParameter(this, "rpHorizontalTolerance");

        rpVerticalTolerance = (LengthMeasureParameter)fields.get("rpVerticalTolerance", null);
        if (rpVerticalTolerance == null)
            rpVerticalTolerance = new LengthMeasureParameter(this, "rpVerticalTolerance");

        // Drops whatever control parameters the deserialized superclass state holds, so the list
        // ends up holding exactly these six fields in this order.
        ConstraintParameter[] parameters = getControlParameters();
        for (int i = 0; i < parameters.length; ++i)
            this.removeControlParameter(parameters[i]);

        this.addControlParameter(rpStructureMaterial);
        this.addControlParameter(rpStructureFilter);
        this.addControlParameter(rpArchitectureMaterial);
        this.addControlParameter(rpArchitectureFilter);
        this.addControlParameter(rpHorizontalTolerance);
        this.addControlParameter(rpVerticalTolerance);

        // The map is not read from the stream, so it is null at this point and must be recreated
        // before preCheck() clears it.
        if (visualizations == null)
            visualizations = new HashMap();
    }


    /**
     * Lays out the six parameters in the settings panel; the structure and architecture pairs
     * share rows, and each tolerance has its own row.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        DefaultConstraintSettingsPanel panel = new DefaultConstraintSettingsPanel(this);
        panel.addParameter(rpStructureMaterial, 0, 1, false);
        panel.addParameter(rpArchitectureMaterial, 1, 1, false);
        panel.addParameter(rpStructureFilter, 0, 1, false);
        panel.addParameter(rpArchitectureFilter, 1, 1, false);
        panel.addParameter(rpHorizontalTolerance, 0, 1, false);
        panel.addParameter(rpVerticalTolerance, 0, 1, false);
        return panel;
    }


    /**
     * Every checked entity is an SElement; check() casts to it without testing.
     */
    @Override
    protected Class< ? extends Entity> getCheckedClass()
    {
        return SElement.class;
    }


    /**
     * Evaluation needs both filters to report no irrelevance reason; an empty comment string means
     * the filter is usable.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        return ConstraintUtils.getCommonIrrelevantComment(rpArchitectureFilter).length() == 0
            && ConstraintUtils.getCommonIrrelevantComment(rpStructureFilter).length() == 0;
    }


    /**
     * Joins the two filter comments, adding the newline only when the structure comment is
     * non-empty so a lone architecture comment has no leading break.
     */
    @Override
    public String getIrrelevantComment()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(ConstraintUtils.getCommonIrrelevantComment(rpStructureFilter));
        if (builder.length() > 0)
            builder.append("\n");
        builder.append(ConstraintUtils.getCommonIrrelevantComment(rpArchitectureFilter));
        return builder.toString();
    }


    /**
     * Clearing here stops visualizables of a previous run from being appended to by a new problem
     * with the same key.
     */
    @Override
    public void preCheck()
    {
        visualizations.clear();
    }


    /**
     * check() is called once per element that passes the structure filter; it writes problems and
     * visualizations but keeps no other state between elements.
     */
    @Override
    public void check(Entity aEntity)
    {
        SElement element = (SElement)aEntity;

        // Later steps mutate this list: addNonConformityProblem drops entities with a non-matching
        // orientation before listing them on the problem.
        ArrayList overlappingEntities = findOverlappingEntities(element);
        NonConformity horizontalNonConformity = null;
        NonConformity verticalNonConformity = null;
        // Each ratio starts at 1.0 for an enabled direction, so an element with no overlapping
        // architecture at all reaches 1.0 > 0.95 and is reported missing; a negative tolerance
        // starts it at 0.0 and leaves it there.
        double nonConformingRatioOfHorizontalTolerance = rpHorizontalTolerance.getDoubleValue() >= 0.0 ? 1.0 : 0.0;
        double nonConformingRatioOfVerticalTolerance = rpVerticalTolerance.getDoubleValue() >= 0.0 ? 1.0 : 0.0;

        if (!overlappingEntities.isEmpty()) {
            if (rpHorizontalTolerance.getDoubleValue() >= 0.0)
                horizontalNonConformity = computeHorizontalNonConformity(element, overlappingEntities);
            // A null result means the uncovered part was negligible or the direction is disabled,
            // so the ratio becomes 0.0 and cannot trigger the missing case.
            nonConformingRatioOfHorizontalTolerance = horizontalNonConformity != null ?
                horizontalNonConformity.getNonConformingRatio() : 0.0;

            if (rpVerticalTolerance.getDoubleValue() >= 0.0)
                verticalNonConformity = computeVerticalNonConformity(element, overlappingEntities);
            nonConformingRatioOfVerticalTolerance = verticalNonConformity != null ?
                verticalNonConformity.getNonConformingRatio() : 0.0;
        }

        // Construction component could not be found at all in architecture
        final double maxMissingScaledByFullTolerance = 0.95;
        final double maxNonConformingRatio = 0.90;

        final double minNonConformingSize = 0.0001;
        // The conformity is so low that we consider the component missing.
        if (nonConformingRatioOfHorizontalTolerance > maxMissingScaledByFullTolerance
                || nonConformingRatioOfVerticalTolerance > maxMissingScaledByFullTolerance)
            addMissingComponentProblem(element);
        else if (horizontalNonConformity != null
                && horizontalNonConformity.nonConformingSize > minNonConformingSize
                && verticalNonConformity != null
                && verticalNonConformity.nonConformingSize > maxNonConformingRatio)
            addNonConformityProblem("HorizontallyAndVerticallyNonConforming", element, overlappingEntities,
                horizontalNonConformity, verticalNonConformity);
        else if (horizontalNonConformity != null
                && horizontalNonConformity.nonConformingSize > minNonConformingSize)
            addNonConformityProblem("HorizontallyNonConforming", element, overlappingEntities, horizontalNonConformity, null);
        else if (verticalNonConformity != null
                && verticalNonConformity.nonConformingSize > maxNonConformingRatio)
            addNonConformityProblem("VerticallyNonConforming", element, overlappingEntities, verticalNonConformity, null);
    }


    /**
     * Removes from aOverlap every entity whose orientation is not parallel to the element in the
     * sense of OrientationInfo.isParallelTo; the caller's list is changed in place.
     */
    private void removeNonMatchingOrientation(SElement aElement, ArrayList aOverlap)
    {
        // The element's orientation is computed once and compared with a fresh OrientationInfo per
        // entity.
        OrientationInfo oi = new OrientationInfo(aElement);

        Iterator entityIter = aOverlap.iterator();
        while (entityIter.hasNext()) {
            Entity entity = (Entity)entityIter.next();

            OrientationInfo eoi = new OrientationInfo(entity);

            if (!oi.isParallelTo(eoi))
                entityIter.remove();
        }
    }


    /**
     * Returns the architecture-filtered entities found by the scene search whose footprints really
     * intersect the element's footprint; may be empty, never null.
     */
    private ArrayList<Entity> findOverlappingEntities(SElement aElement)
    {
        AreasAndFootprintsProxy dp = Proxies.get(this).getAreasAndFootprintsProxy();

        // The element's footprint is only read here; each entity's footprint is intersected with
        // it.
        ImmutableArea objectArea = dp.getArea(aElement);

        ArrayList overlap = new ArrayList();
        Proxies.get(this).getSceneModelProxy().search(aElement, getArchitectureFilter(),
            -1.0, -1.0, overlap);

        Iterator entityIter = overlap.iterator();
        while (entityIter.hasNext()) {
            Entity entity = (Entity)entityIter.next();

            // An element matching both filters can be found by its own search; it is dropped so it
            // never counts as covering itself.
            if (entity == aElement) {
                entityIter.remove();
                continue;
            }

            // Area.intersect changes entityArea in place, so after this line it holds only the
            // shared region.
            Area entityArea = dp.getAreaCopy(entity);
            entityArea.intersect(objectArea);

            // Remove entities that do not really overlap
            double limit = 0.001;
            // Entities sharing less than 0.001 footprint area, such as ones that merely touch
            // along an edge, are not treated as overlapping.
            double overlappingSize = AreaUtils.getArea(entityArea);
            if (overlappingSize < limit)
                entityIter.remove();
        }

        return overlap;
    }


    /**
     * Computes the part of the element's area that is not covered by the overlapping entities
     * inflated by the horizontal tolerance.
     *
     * @param aElement The checked element.
     * @param aOverlappingEntities The entities overlapping the element.
     * @return The non-conformity, or null if the uncovered area is negligible.
     */
    private NonConformity computeHorizontalNonConformity(SElement aElement, ArrayList aOverlappingEntities)
    {
        // The uncovered region is found by subtracting each tolerance-inflated overlapping
        // footprint from the element's footprint. Example: a 1,000,000 footprint with 60,000 left
        // uncovered gives a ratio of 0.06.
        Proxies proxies = Proxies.get(this);
        AreasAndFootprintsProxy dp = proxies.getAreasAndFootprintsProxy();

        // area1 is reduced step by step and at the end holds the non-conforming region.
        Area area1 = dp.getAreaCopy(aElement);
        double baseSize = AreaUtils.getArea(area1);

        // Inflate the overlapping constructions to include tolerance.
        // Subtract the inflated areas from the area of the object to get the difference area.
        double inflationSize = rpHorizontalTolerance.getDoubleValue();
        // The inflation is capped at 1000 whatever the tolerance setting, so a very large
        // tolerance cannot grow the overlapping footprints further.
        inflationSize = Math.min(1000, Math.abs(inflationSize));

        Iterator areaIter = aOverlappingEntities.iterator();
        while (areaIter.hasNext()) {
            Entity entity = (Entity)areaIter.next();

            Area area2 = dp.getAreaCopy(entity);
            // Growing each architecture footprint by the tolerance makes edges that are slightly
            // offset from the structure count as covered.
            AreaUtils.resizeArea(area2, inflationSize, false);
            area1.subtract(area2);
            // Once nothing is left uncovered, the remaining entities cannot change the result.
            if (area1.isEmpty())
                break;
        }

        // Leave out very small areas
        final double minimumNonConformingArea = 0.0025000000000000005;
        final double maximumOffset = 100;

        NonConformity nonConformity = null;

        // Tidies the remainder and removes pieces that the two fixed limits treat as slivers,
        // before the size test.
        AreaUtils.cleanArea(area1, 1.0);
        AreaUtils.removePolygons(area1, maximumOffset, maximumOffset);

        // Remainders with an area not above the minimum are negligible and give null, which
        // check() treats as conforming.
        if (!area1.isEmpty() && AreaUtils.getArea(area1) > minimumNonConformingArea) {
            // Add the area and arrows pointing to it.

            double nonConformingSize = AreaUtils.getArea(area1);

            AreaFormat format = proxies.getUnitSettingProxy().getAreaFormat();
            ArrayList visualizables = createVisualizations(aElement, area1);
            // The base size is the full footprint area, so getNonConformingRatio yields the
            // uncovered fraction of the footprint.
            nonConformity = new NonConformity(baseSize, nonConformingSize, format, visualizables);
        }

        return nonConformity;
    }


    /**
     * Builds a magenta outline of the non-conforming region, plus an arrow for each mid-sized
     * polygon, all at one elevation.
     */
    private ArrayList createVisualizations(SElement aElement, Area aNonConformingArea)
    {
        Point3d bMin = new Point3d();
        Point3d bMax = new Point3d();
        SceneModelProxy sp = Proxies.get(this).getSceneModelProxy();
        // The element's bounding box gives the drawing elevation and, through its centre, the
        // direction of the arrows.
        sp.getBounds(aElement, bMin, bMax);

        double height = bMax.z - bMin.z;
        double elevation;

        // Low elements are marked just above their top and tall ones just above their base.
        // Example: a slab from z 0 to 300 is marked at 305; a wall from 0 to 3000 is marked at 5.
        if (height < 500.0)
            elevation = bMax.z + 5.0;
        else
            elevation = bMin.z + 5.0;

        ArrayList aPolygons = new ArrayList();
        ArrayList visualizables = new ArrayList();

        // The region is split into polygons so that each piece can get its own arrow.
        AreaUtils.areaToPolygons(aNonConformingArea, aPolygons, null);

        // Arrows are only shown for areas between the minimumArrowArea and the maximumArrowArea
        final double minimumArrowArea = 50.0 * 50.0;
        final double maximumArrowArea = 4000.0 * 4000.0;

        Iterator polygonIter = aPolygons.iterator();
        while (polygonIter.hasNext()) {
            Point[] polygon = (Point[])polygonIter.next();

            double area = GeomUtils2D.polygonArea(polygon);
            // Only polygons with an area strictly between 2500 and 16,000,000 get arrows; smaller
            // or larger pieces get only the outline.
            if (area > minimumArrowArea && area < maximumArrowArea) {
                Point centroid = new Point();
                GeomUtils2D.polygonCentroid(polygon, centroid);
                // The centroid is raised to the shared elevation so that the arrow lies in the
                // outline's plane.
                centroid.z = elevation;

                LineArrayEntity arrow = createArrowEntity(bMin, bMax, centroid);
                visualizables.add(arrow);
            }
        }

        // The outline covers the whole region, including pieces too small or too large for an
        // arrow.
        PolygonEntity polygonEntity = new PolygonEntity(aNonConformingArea, magentaColor, 0, 2.0f);
        // The polygon is translated only in z, so its XY coordinates stay those of the footprint.
        polygonEntity.setTranslation(new Point3d(0, 0, elevation));
        visualizables.add(polygonEntity);

        return visualizables;
    }


    /**
     * Returns three line segments in the horizontal plane at aPoint.z: a shaft aimed at aPoint
     * from outside, away from the bounds centre, plus two head strokes at its tip.
     */
    private LineArrayEntity createArrowEntity(Point3d aBoundsMin, Point3d aBoundsMax, Point aPoint)
    {
        Point aPoint1 = new Point();
        Point aPoint2 = new Point(aPoint);

        // aPoint1 starts at the bounds centre; it later becomes the tail of the shaft.
        aPoint1.interpolate(aBoundsMin, aBoundsMax, 0.5);

        // The arrow is drawn in the XY plane, pointing from the bounds center direction
        // towards the point.
        double arrowPointDist = 500.0;
        double arrowStrokeDist = 2000.0;
        double arrowLength = 0.1;

        Vector3d vd = new Vector3d();
        // The direction runs from the bounds centre to the target point, with z dropped so that
        // the arrow stays horizontal.
        vd.sub(aPoint2, aPoint1);
        vd.z = 0.0;
        vd.normalize();

        // The tail is 2000 past the point and the tip 500 past it on the same ray, so the arrow
        // points inward and stops 500 short of the target.
        aPoint1.scaleAdd(arrowStrokeDist, vd, aPoint2);
        aPoint2.scaleAdd(arrowPointDist, vd, aPoint2);

        // dx and dy span tail to tip, about 1500 long, so a head factor of 0.1 gives strokes of
        // about 150 along each axis.
        double dx = aPoint2.x - aPoint1.x;
        double dy = aPoint2.y - aPoint1.y;

        // Points form start/end pairs: shaft, then two head strokes. Example: direction (1,0)
        // gives tail at point+(2000,0), tip at point+(500,0), dx=-1500, dy=0, and head ends at
        // tip+(150,150) and tip+(150,-150).
        Point[] arrowArray = new Point[] {
            new Point(aPoint1.x, aPoint1.y, aPoint.z), new Point(aPoint2.x, aPoint2.y, aPoint.z),
            new Point(aPoint2.x, aPoint2.y, aPoint.z), new Point(aPoint2.x + arrowLength * dy - arrowLength * dx, aPoint2.y - arrowLength * dx - arrowLength * dy, aPoint.z),
            new Point(aPoint2.x, aPoint2.y, aPoint.z), new Point(aPoint2.x - arrowLength * dy - arrowLength * dx, aPoint2.y + arrowLength * dx - arrowLength * dy, aPoint.z)
        };

        // Drawn with the same magenta as the outline, with a thicker line width.
        return new LineArrayEntity(arrowArray, magentaColor, 0, 3.0f);
    }


    /**
     * Computes the height of the element that is not covered by the overlapping entities.
     *
     * @param aElement The checked element.
     * @param aOverlappingEntities The entities overlapping the element.
     * @return The non-conformity, or null if the uncovered height is within the vertical tolerance.
     */
    private NonConformity computeVerticalNonConformity(SElement aElement, ArrayList aOverlappingEntities)
    {
        Point a1;
        Point a2;
        Point3d b1 = new Point3d();
        Point3d b2 = new Point3d();

        Proxies proxies = Proxies.get(this);
        SceneModelProxy sp = proxies.getSceneModelProxy();
        sp.getBounds(aElement, b1, b2);
        // The base size is the element's full z extent, so the ratio is the uncovered fraction of
        // its height.
        double baseSize = b2.z - b1.z;

        Collection aList = new ArrayList(); // z-range of the element stored in the x-coordinates
        // The list starts with one range spanning the whole element height; each entity's z range
        // is then combined with it.
        aList.add(new Point[] { new Point(b1.z, 0.0, 0.0), new Point(b2.z, 0.0, 0.0) });

        Iterator entityIter = aOverlappingEntities.iterator();
        while (entityIter.hasNext()) {
            SEntity braEntity = (SEntity)entityIter.next();
            // The same b1 and b2 are reused, now holding each entity's bounds; the element's
            // bounds are no longer needed.
            sp.getBounds(braEntity, b1, b2);
            a1 = new Point(b1.z, 0.0, 0.0);
            a2 = new Point(b2.z, 0.0, 0.0);
            // Each call replaces the list with the result of the 'c' operation against that
            // entity's z range, leaving the ranges still uncovered per the method contract.
            aList = GeomUtils.boolean1d(aList, a1, a2, 'c');
        }

        double totalHeight = 0;

        Iterator resultIter = aList.iterator();
        while (resultIter.hasNext()) {
            Point[] heights = (Point[])resultIter.next();

            totalHeight += heights[0].distance(heights[1]); // z values are stored in the x-coordinate

        }

        NonConformity nonConformity = null;

        // The uncovered total must exceed the tolerance itself, not a ratio. Example: element from
        // 0 to 3000 covered from 0 to 2800 leaves 200; with a tolerance of 50 this gives a ratio
        // of 200/3000 ≈ 0.067.
        if (totalHeight > rpVerticalTolerance.getDoubleValue()) {
            LengthFormat format = proxies.getUnitSettingProxy().getLengthFormat();
            // No visualizables are attached, so vertical problems draw only the highlighted
            // entities.
            nonConformity = new NonConformity(baseSize, totalHeight, format, null);
        }

        return nonConformity;
    }


    /**
     * Adds a non conformance problem between this component and the given component.
     * The non conformance can either be vertical or horizontal.
     */
    private void addNonConformityProblem(
        String aProblemKey,
        SElement aElement,
        ArrayList aOverlappingEntities,
        NonConformity aHorizontalNonConformity,
        NonConformity aVerticalNonConformity)
    {
        // Keep only the overlapping entities whose orientation matches the element's orientation.
        removeNonMatchingOrientation(aElement, aOverlappingEntities);

        // Every call passes a non-null second non-conformity; for the vertical-only case that slot
        // carries the vertical result.
        String classLocName = aElement.getLocalizedClassName();
        String name = aElement.getType(true);
        // Formatted values become part of the problem name arguments and of the key, so they
        // follow the current unit settings.
        String horizontalError = aHorizontalNonConformity.formatValue();
        String verticalError = aVerticalNonConformity != null ? aVerticalNonConformity.formatValue() : "";
        // The sorter and severity use the larger ratio when both directions failed.
        double ratio = aHorizontalNonConformity.getNonConformingRatio();
        if (aVerticalNonConformity != null)
            ratio = Math.max(ratio, aVerticalNonConformity.getNonConformingRatio());
        // The truncated volume figure is part of the key, so equal elements with equal errors but
        // different volumes get separate problems.
        int percents = getVolumePercent(aElement);
        Object[] onlyNameArguments = new Object[] { classLocName, name, horizontalError, verticalError };

        // Class.toString yields "class " plus the full class name; it serves as the category id,
        // while the shown name is the localized class name.
        String constructionClass = aElement.getClass().toString();
        String categoryName = constructionClass;
        String subCategoryName = categoryName + "." + name;
        String problemCategoryName = subCategoryName + "." + aProblemKey;

        String issueName = getString(aProblemKey + ".categoryName"); // No arguments

        // Elements of the same class and type whose formatted errors and volume figure coincide
        // produce the same key, which is why the visualizations below may be appended to an
        // existing entry.
        String key = problemCategoryName + "." + horizontalError + "." + verticalError + "." + percents;
        String problemName = getString(aProblemKey + ".problemName", onlyNameArguments);
        String problemComment = getString(aProblemKey + ".problemComment", onlyNameArguments);

        IssueSeverity severity;
        if (ratio > 0.80)
            severity = IssueSeverity.NORMAL;
        else if (ratio > 0.20)
            severity = IssueSeverity.MAJOR;
        else if (ratio > 0.02)
            severity = IssueSeverity.NORMAL;
        else
            severity = IssueSeverity.MINOR;

        Problem problem = createProblem(key, severity);
        problem.setName(problemName);
        problem.setGeneratedComment(problemComment);
        // Sorts by whole percent of non-conformity. Example: a ratio of 0.067 gives a sorter key
        // of 6.0.
        problem.setSorterKey((double)(int)(ratio * 100.0));
        problem.addEntity(aElement);
        // Added as information entities, so visualize() paints them with the architecture material
        // rather than the structure material.
        problem.addInvolvedEntities(aOverlappingEntities, DecisionState.INFORMATION);

        // Problems are grouped three levels deep: element class, element type, then problem kind.
        ProblemCategory category = getCategory(constructionClass);
        category.setName(classLocName);
        category = getSubCategory(subCategoryName, category);
        category.setName(name);

        // The kind level is named from the resource string and ordered by its sorter string.
        ProblemCategory problemCategory = getSubCategory(problemCategoryName, category);
        problemCategory.setName(issueName);
        problemCategory.addIssue(problem);
        problemCategory.setSorterKey(getString(aProblemKey + ".sorter"));

        // Store the visualizations of the non-conformities under the problem key.
        if (aHorizontalNonConformity != null && aHorizontalNonConformity.visualizables != null && !aHorizontalNonConformity.visualizables.isEmpty()) {
            // Visualizables are copied into a new list so that later addAll calls do not change
            // the NonConformity's own list.
            Collection collection = (Collection)visualizations.get(key);
            if (collection == null) {
                // Whole new collection required
                collection = new ArrayList(aHorizontalNonConformity.visualizables);
                visualizations.put(key, collection);
            } else {
                // Add to the existing collection
                collection.addAll(aHorizontalNonConformity.visualizables);
            }
        }

        if (aVerticalNonConformity != null && aVerticalNonConformity.visualizables != null && !aVerticalNonConformity.visualizables.isEmpty()) {
            Collection collection = (Collection)visualizations.get(key);
            if (collection == null) {
                // Whole new collection required
                collection = new ArrayList(aVerticalNonConformity.visualizables);
                visualizations.put(key, collection);
            } else {
                // Add to the existing collection
                collection.addAll(aVerticalNonConformity.visualizables);
            }
        }
    }


    /**
     * Reports an element as missing from the architecture model; no other entities or
     * visualizations are attached, so visualize() highlights only the element.
     */
    private void addMissingComponentProblem(SElement aElement)
    {
        String problemCategory = "MissingComponents";
        String classLocName = aElement.getLocalizedClassName();
        String name = aElement.getType(true);
        // The volume figure is part of the key and is also the sorter, so missing elements are
        // ordered by size.
        int percents = getVolumePercent(aElement);
        Object[] onlyNameArguments = new Object[] { classLocName, name };

        String constructionClass = aElement.getClass().toString();
        String categoryName = constructionClass;
        String subCategoryName = categoryName + "." + name;
        String problemCategoryName = subCategoryName + "." + problemCategory;

        String issueName = getString(problemCategory + ".categoryName"); // No arguments

        // The key is built the same way as a non-conformity key, but without error values, since
        // nothing was measured.
        String key = problemCategoryName + "." + problemCategory + "." + percents;
        String problemName = getString(problemCategory + ".problemName");
        String problemComment = getString(problemCategory + ".problemComment", onlyNameArguments);

        // Missing components always get NORMAL severity, whatever their size.
        Problem problem = createProblem(key, IssueSeverity.NORMAL);
        problem.setName(problemName);
        problem.setGeneratedComment(problemComment);
        problem.addEntity(aElement);
        problem.setSorterKey(percents);

        ProblemCategory category = getCategory(constructionClass);
        category.setName(classLocName);
        category = getSubCategory(subCategoryName, category);
        category.setName(name);

        ProblemCategory problemCat = getSubCategory(problemCategoryName, category);
        problemCat.setName(issueName);
        problemCat.addIssue(problem);
        problemCat.setSorterKey(getString(problemCategory + ".sorter"));
    }


    /**
     * Returns the element's volume times 100, truncated to an int. Example: 2.345 gives 234.
     */
    private int getVolumePercent(SElement aElement)
    {
        return (int)(aElement.getVolumeProperty().getDoubleValue() * 100.0);
    }


    /**
     * Draws a problem in three layers: involved elements in the structure material, information
     * entities in the architecture material, then any stored outlines and arrows.
     */
    @Override
    public void visualize(Problem aProblem, VisualizerInterface aVisualizer)
    {
        // Visualize involved and information parts
        super.visualize(aProblem, aVisualizer);

        // Involved entities include the information ones, which are removed below so that each
        // entity is coloured only once.
        Set structureEntities = aProblem.getInvolvedEntities();
        Set informationEntities = aProblem.getForInformationEntities();

        // Visualize the information constructions
        if (!informationEntities.isEmpty()) {
            structureEntities.removeAll(informationEntities);
            MaterialInfo architectureMaterial = rpArchitectureMaterial.getMaterialValue();
            aVisualizer.visualize(new MaterialVisualization(informationEntities, architectureMaterial));
        }

        // Visualize the problem constructions
        MaterialInfo structureMaterial = rpStructureMaterial.getMaterialValue();
        aVisualizer.visualize(new MaterialVisualization(structureEntities, structureMaterial));

        // Only problems created with horizontal results have entries here; any others find null
        // and draw nothing more.
        Collection visualizables = (Collection)visualizations.get(aProblem.getKey());
        if (visualizables != null && !visualizables.isEmpty()) {
            Iterator visualIter = visualizables.iterator();
            while (visualIter.hasNext()) {
                Visualizable visualizable = (Visualizable)visualIter.next();
                aVisualizer.visualize(visualizable);
            }
        }
    }


    /**
     * The rule checks the entities selected by the structure filter.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return rpStructureFilter.getFilter();
    }


    /**
     * Used only by findOverlappingEntities to restrict the overlap search to architecture
     * entities.
     */
    private EntityFilterInterface getArchitectureFilter()
    {
        return rpArchitectureFilter.getFilter();
    }


    /**
     * Map.of builds an immutable map and rejects duplicate keys, so each template key must be
     * distinct.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // The mapping is as follows:
        // {parameter template key} : {parameter id}
        return Map.of("PARAM_STRUCTURE_MODEL", "rpStructureMaterial",
                    "PARAM_ARCHITECTURE_MODEL", "rpArchitectureMaterial",
                    "PARAM_STRUCTURE_COMPONENTS", "rpStructureFilter",
                    "PARAM_ARCHITECTURE_COMPONENTS", "rpArchitectureFilter",
                    "PARAM_HORIZONTAL_TOLERANCE", "rpHorizontalTolerance",
                    "PARAM_VERTICAL_TOLERANCE", "rpVerticalTolerance");
    }


    /**
     * Class that holds basic orientation information calculated based on object geometry.
     */
    private static class OrientationInfo
    {
        /**
         * True when one dimension is clearly the thinnest, meaning a plate-like element whose
         * direction is its thin axis; false means the direction is its longest axis.
         */
        private final boolean aligned;
        /**
         * Unit vector after the constructor; only its axis matters, since comparisons use the
         * absolute dot product.
         */
        private Vector3d direction = new Vector3d();


        /**
         * Measures the footprint's minimum-area bounding rectangle and the z extent, then picks
         * the direction from the three dimensions.
         */
        private OrientationInfo(Entity aEntity)
        {
            Point3d bMin = new Point3d();
            Point3d bMax = new Point3d();
            Vector3d[] bAxis = new Vector3d[] { new Vector3d(), new Vector3d() };

            Proxies proxies = Proxies.get(aEntity);

            AreasAndFootprintsProxy ap = proxies.getAreasAndFootprintsProxy();
            // The footprint must reduce to a rectangle of at least three corners, because two
            // consecutive edges are read from it.
            Point[] polygon = ap.getFootprint(aEntity);

            polygon = GeomUtils.minimumAreaBoundingBox2d(polygon);
            proxies.getSceneModelProxy().getBounds(aEntity, bMin, bMax);

            // Two adjacent rectangle edges give the two horizontal axes and their lengths.
            bAxis[0].sub(polygon[1], polygon[0]);
            bAxis[1].sub(polygon[2], polygon[1]);

            double width = bAxis[0].length();
            double height = bAxis[1].length();
            // The z extent stands in for the third dimension even though it is not measured along
            // a rectangle axis.
            double thickness = bMax.z - bMin.z;

            // Example: a wall of 6000 by 200 by 3000 fails this test, but its height of 200 passes
            // the next (400 < 6000 and 400 < 3000), so its direction is the 200-long edge.
            if (isThinnestDimension(width, height, thickness)) {
                aligned = true;
                direction.set(bAxis[0]);
            } else if (isThinnestDimension(height, width, thickness)) {
                aligned = true;
                direction.set(bAxis[1]);
            } else if (isThinnestDimension(thickness, width, height)) {
                aligned = true;
                direction.set(0.0, 0.0, 1.0);
            } else if (width > height && width > thickness) {
                // No thin dimension: a linear element takes its longest axis. Example: a beam 6000
                // by 300 by 400 takes its 6000 edge.
                aligned = false;
                direction.set(bAxis[0]);
            } else if (height > width && height > thickness) {
                aligned = false;
                direction.set(bAxis[1]);
            } else {
                // Reached when no dimension is clearly thinnest and the two horizontal ones do not
                // strictly exceed the rest. Example: a column 400 by 400 by 3000 ends here with a
                // vertical axis.
                aligned = false;
                direction.set(0.0, 0.0, 1.0);
            }
            // Normalizing makes the dot products in isParallelTo equal the cosine of the angle
            // between the axes.
            direction.normalize();
        }


        /**
         * Two plates, or two linear elements, are parallel when their axes are within about 20
         * degrees; mixed kinds need the axes nearly perpendicular.
         */
        private boolean isParallelTo(OrientationInfo aOrientationInfo)
        {
            boolean samePlane = (aligned == aOrientationInfo.aligned);

            if (samePlane) {
                double aligmentFactor = direction.dot(aOrientationInfo.direction);
                // 0.94 is close to the cosine of 20 degrees. Example: two walls with normals 10
                // degrees apart give 0.985 and match.
                return Math.abs(aligmentFactor) > 0.94;
            }

            // For a plate and a linear element, an axis perpendicular to the plate's normal lies
            // in the plate. Example: a wall with normal along y and a beam along x give 0 and
            // match.
            double aligmentFactor = direction.dot(aOrientationInfo.direction);
            // Ensure that axis are somewhat close to perpendicular
            return Math.abs(aligmentFactor) < 0.34;
        }


        /**
         * True when aFirst is less than half of each of the other two. Example: 200 against 6000
         * and 3000 gives 400, so true; 400 against 400 and 3000 gives 800, so false.
         */
        private static boolean isThinnestDimension(double aFirst, double aSecond, double aThird)
        {
            final double thinnessFactor = 2.0;

            double thinFirst = thinnessFactor * aFirst;

            return thinFirst < aSecond && thinFirst < aThird;
        }
    }

    /**
     * Colours a set of entities with one material's colour and transparency when a problem is
     * displayed.
     */
    private static class MaterialVisualization
        extends VisualizationTask
    {
        /**
         * Holds the given collection, not a copy, so changes made to it before drawing show up in
         * the result.
         */
        private final Collection entities;
        private final MaterialInfo materialInfo;


        private MaterialVisualization(Collection aEntities, MaterialInfo aMaterialInfo)
        {
            entities = aEntities;
            materialInfo = aMaterialInfo;
        }


        @Override
        public void visualize(VisualizationInterface aVisualizationInterface)
        {
            Color3f color = new Color3f();
            materialInfo.getColor(color);

            // Only the colour and transparency of the material are applied to the entities.
            aVisualizationInterface.setColors(entities, color, materialInfo.transparency);
        }
    }


    /**
     * Result of one direction of the check: the full size, the uncovered size in the same unit, a
     * formatter for display, and optional drawings.
     */
    private static class NonConformity
    {
        /**
         * Footprint area for the horizontal check, or z extent for the vertical check.
         */
        private final double totalSize;
        private final double nonConformingSize;
        private final UnitFormat unitFormat;
        /**
         * Null for vertical results; for horizontal ones it holds the outline and arrows from
         * createVisualizations.
         */
        private final ArrayList visualizables;


        private NonConformity(double aTotalSize, double aNonConformingSize, UnitFormat aUnitFormat, ArrayList aVisualizables)
        {
            this.totalSize = aTotalSize;
            this.nonConformingSize = aNonConformingSize;
            this.unitFormat = aUnitFormat;
            this.visualizables = aVisualizables;
        }


        /**
         * Formats only the uncovered size, with the area or length format chosen by the caller.
         */
        public String formatValue()
        {
            return unitFormat.format(nonConformingSize);
        }


        private double getNonConformingRatio()
        {
            // Plain double division: a zero total gives Infinity for a positive size or NaN for
            // zero, and neither is caught here.
            return nonConformingSize / totalSize;
        }
    }
}
