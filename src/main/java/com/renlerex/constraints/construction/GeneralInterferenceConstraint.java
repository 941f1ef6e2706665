/*
 * Runs a clash check between two filtered sets of building model components and decides, for each
 * detected intersection, whether it is reported. preCheck copies parameter values into transient
 * flags and picks a top-level classifier and a problem creator from the domains and classes the
 * two filters reach. The overridden hooks (isForbiddenIntersection, the relevant-intersection
 * filter, the problem creators) decide which pairs become problems and how problems are grouped
 * into categories. postCheck then categorizes the remaining issues, renames inside issues and
 * rejects redundant members of duplicate and inside issues. The same pairs feed a report table of
 * intersected volume per component type, and parameters, special cases and report data are
 * serialized, with readObject rebuilding any that a stream lacks.
 */
package com.renlerex.constraints.construction;

import com.renlerex.constraints.construction.generalinterferencerule.SpecialCase;
import com.renlerex.constraints.construction.schema.Rule1StructuredParameterMapper;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.ruleset.mapper.HasParameterSchema;
import com.renlerex.ruleset.mapper.RuleStructuredParameterMapper;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.VolumeMeasureParameter;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.sae.renlerex.SConnects;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SPartiallyVoids;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionFlowElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitType;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.schema.generated.Rule1;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields named cp are control parameters and fields named sp are severity parameters; each is
 * built with this rule and a name id that can differ from the field name, and readObject looks
 * fields up by field name while getParameterTemplateKeyToIdMap uses the name ids.
 */
@ ExtensionInterface
public class GeneralInterferenceConstraint
    extends GeometricIntersectionConstraint
    implements HasParameterSchema<Rule1>, EntityFilterInterface, Cloneable
{
    // Logs failures while building the report or comparing values, and a control-parameter count
    // that differs from the expected 27.
    private static final Logger logger = LoggerFactory.getLogger(GeneralInterferenceConstraint.class);

    // Kept fixed so existing streams still deserialize; readObject reads every field by name
    // through GetField, so fields missing from a stream come back as null and are rebuilt there.
    private static final long serialVersionUID = -7066486177216029647L;

    // These three switches enable intersection classes: checkDuplicate enables DUPLICATE,
    // checkInside enables both INSIDE and CONTAINS, checkOverlapping enables INTERSECTION (see
    // isIntersectionClassEnabled).
    BooleanParameter cpCheckDuplicate = new BooleanParameter(this, "checkDuplicate");
    BooleanParameter cpCheckInside = new BooleanParameter(this, "checkInside");
    BooleanParameter cpCheckOverlapping = new BooleanParameter(this, "checkOverlapping");

    // Horizontal tolerance: compared with the smaller of an intersection's depth and width, and
    // with the smaller side of the plan overlap when an opening is involved; a value of zero or
    // less turns the test off.
    LengthMeasureParameter cpMinDirection = new LengthMeasureParameter(this, "minDirection");
    // Vertical tolerance: compared with the intersection height only; like minDirection it only
    // applies when positive.
    LengthMeasureParameter cpHeightSameStorey = new LengthMeasureParameter(this, "heightSameStorey");
    // The field name and its name id differ; readObject reads the field as
    // cpIgnoreIntersectionsInSameSystem and recreates it with the id ignoreIntersectionsInSystem,
    // which is also the id in the template key map.
    BooleanParameter cpIgnoreIntersectionsInSameSystem = new BooleanParameter(this,
        "ignoreIntersectionsInSystem");
    BooleanParameter cpIgnoreIntersectionsInSameLayer = new BooleanParameter(this,
        "cpIgnoreIntersectionsInSameLayer");
    // Enables cpVolumeTolerance in isVolumeWithinTolerance; readObject recreates both together
    // when this one is missing from a stream.
    BooleanParameter cpUseVolume = new BooleanParameter(this, "cpUseVolume");

    // Besides defining which components this rule accepts, isForbiddenIntersection tests this
    // filter against its intersected argument, while MyRelevantIntersectionFilter tests
    // intersectedFilter against the candidate partner.
    FilterParameter intersectingFilter = new FilterParameter(this, "intersectingFilter");
    FilterParameter intersectedFilter = new FilterParameter(this, "intersectedFilter");
    VolumeMeasureParameter cpVolumeTolerance = new VolumeMeasureParameter(this,
        "cpVolumeTolerance");

    // Copied in preCheck into topLevelClassifier.useDimensionsToSetSeverities.
    private BooleanParameter spUseDimensionsToDefineSeverity = new BooleanParameter(this,
        "spUseDimensionsToDefineSeverity");
    // Copied in preCheck into problemCreator.majorSeverity; with it set, SystemAwareProblemCreator
    // gives DUPLICATE and INSIDE problems MAJOR severity instead of NORMAL.
    private BooleanParameter spDuplicateIntersectionsAreMajor = new BooleanParameter(this,
        "spDuplicateIntersectionsAreMajor");

    // Transient, so they read false after deserialization until preCheck copies the parameter
    // values in; before that isIntersectionClassEnabled reports every class as disabled.
    private transient boolean checkInsideEnabled = false;
    private transient boolean checkDuplicateEnabled = false;
    private transient boolean checkOverlappingEnabled = false;
    // Unordered pairs with a positive getVolume(2) collected during the check; EntityPair equality
    // ignores which side intersects, so each pair is counted once. Cleared in preCheck, nulled in
    // delete, and read by collectReportEntries.
    private transient HashSet<EntityPair> entityPairs;
    // Five columns per row: localized class name, type, total volume of that type, intersected
    // volume and their ratio. Reset in preCheck, built lazily in getReportParameters; four-column
    // rows are widened by normalizeReportData.
    private Object[][] reportData; // store report data persistently
    // Holds the four special cases with ids 0 to 3; their filter, selection and tolerance
    // parameters make up 16 of the 27 control parameters checked in validateControlParameters.
    private Vector<SpecialCase> specialCasesVector = null;
    private transient GeneralInterferenceToolsPanel toolsPanel = null;
    // Built in preCheck and used by updateInsideIssueNames, so postCheck needs a preceding
    // preCheck.
    private transient MessageFormat insideNameFormat;
    // Transient, so it is null after deserialization; visualize recreates it on demand.
    private transient ProblemVisualizationTask visualizationTask = new ProblemVisualizationTask();

    public GeneralInterferenceConstraint()
    {
        // Both severity parameters are registered here; readObject registers them again only when
        // it has to recreate them.
        addSeverityParameter(spUseDimensionsToDefineSeverity);
        addSeverityParameter(spDuplicateIntersectionsAreMajor);
        initSpecialCases();
    }

    // Replaces any existing vector with four fresh cases whose ids 0 to 3 match the caseSelected_0
    // to caseSelected_3 keys in getParameterTemplateKeyToIdMap.
    private void initSpecialCases()
    {
        specialCasesVector = new Vector<SpecialCase>(4);
        for (int i = 0; i < 4; i++) {
            specialCasesVector.add(new SpecialCase(this, i));
        }
    }

    // When report data exists, reapplies the same column formats that getReportParameters sets:
    // columns 2 and 3 as volumes, column 4 as a percentage.
    @Override
    public void initUiComponents()
    {
        super.initUiComponents();

        if (reportData != null) {
            getFirstCalculatedReportParameter().ifPresent(reportParameter -> {
                DefaultTableParameterModel model = reportParameter.getTableModel();
                model.setColumnClass(2, VolumeFormat.class);
                model.setColumnClass(3, VolumeFormat.class);
                model.setColumnClass(4, PercentFormat.class);
            });
        }
    }

    // After super.clone, copies the settings of each special case of this rule into the clone's
    // case with the same id through SpecialCase.set.
    @Override
    public Object clone()
    {
        GeneralInterferenceConstraint clone = (GeneralInterferenceConstraint)super.clone();
        // add special cases
        for (SpecialCase sc : specialCasesVector) {
            clone.getSpecialCase(sc.getId()).set(sc);
        }
        return clone;
    }

    /**
     * Returns the special case with the given id, or null if there is none.
     */
    public SpecialCase getSpecialCase(int id)
    {
        // Linear search over the (four) cases by id.
        for (SpecialCase sc : specialCasesVector) {
            if (sc.getId() == id) {
                return sc;
            }
        }
        return null;
    }

    @Override
    Vector<SpecialCase> getSpecialCases()
    {
        return specialCasesVector;
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SProduct.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    @Override
    public boolean accept(Entity entity)
    {
        return intersectingFilter.getFilter().accept(entity);
    }

    @Override
    protected void collectComponentsFromModelWithFilter(Collection<Entity> to)
    {
        OrFilter allFilter = new OrFilter();
        allFilter.addFilter(intersectingFilter.getFilter());
        allFilter.addFilter(intersectedFilter.getFilter());
        Class searchClass = getEntityClass();
        Enumeration iter = ((SModel)getTargetModel()).getEntities(searchClass, allFilter, true);
        while (iter.hasMoreElements()) {
            to.add((Entity)iter.nextElement());
        }
    }

    @Override
    public Collection<? extends Entity> getComponentsWithProblems(DecisionState cpState,
        IssueSeverity severity)
    {
        Collection<Entity> components = new HashSet<Entity>();
        OrFilter allFilter = new OrFilter();
        allFilter.addFilter(intersectingFilter.getFilter());
        allFilter.addFilter(intersectedFilter.getFilter());
        Collection<Problem> problems = getProblems();
        for (Problem problem : problems) {
            if (severity != null && severity != problem.getSeverity()) {
                continue;
            }
            Collection<Entity> entities;
            if (cpState != null) {
                entities = problem.getEntitiesWithState(cpState);
            } else {
                entities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
            }
            for (Entity entity : entities) {
                if (allFilter.accept(entity)) {
                    components.add(entity);
                }
            }
        }
        return components;
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        return new GeneralInterferenceConstraintSettingsPanel(this);
    }

    @Override
    public RuleStructuredParameterMapper<Rule1> getParameterSchemaMapper()
    {
        return new Rule1StructuredParameterMapper();
    }

    @Override
    public void addSectionBox(Problem problem, MinimumBox bb)
    {
        Collection<Entity> involvedEntities = problem.getAllInvolvedEntities();
        // ignore components marked for information --> does not affect
        // SB and viewpoint
        involvedEntities.removeAll(problem.getForInformationEntities());
        Entity[] e = involvedEntities.toArray(new Entity[involvedEntities.size()]);
        Area area = new Area();
        Vector3d vector = new Vector3d();
        for (int i = 0; i < e.length; i++) {
            // j below i visits each unordered pair once; for three entities that is the pairs
            // (1,0), (2,0) and (2,1).
            for (int j = 0; j < i; j++) {
                Set<IntersectionInformation> intersections =
                    getInterferenceDetectorProxy().getIntersectionInfo((SEntity)e[i],
                        (SEntity)e[j]);
                for (IntersectionInformation ii : intersections) {
                    Point[] p = ii.getConvexHullPoints((SEntity)e[i]);
                    double height = ii.getHeight();
                    double depth = ii.getOriginOffsetFromLower();
                    ii.getIntersecting().getGlobalTransformation().get(vector);
                    // The base of the intersection is the z of the intersecting component's global
                    // transformation minus its offset from the lower side. Example: z 3000, offset
                    // 200, height 300 gives a start of 2800, so the box receives 1800 and 4100.
                    double startHeight = vector.z - depth;
                    bb.add(startHeight - 1000); // section plane displacement down
                    bb.add(startHeight + height + 1000); // and up

                    // Polygons are placed at elevation 0.0 and merged into one Area, which sets
                    // the horizontal extent of the box.
                    Area a = AreaUtils.polygonToArea(p, 0.0);
                    area.add(a);
                }
            }
        }
        bb.setHorizontalOffset(1000);
        bb.add(area);
    }

    @Override
    public void visualize(Problem problem, VisualizerInterface vi)
    {
        if (visualizationTask == null) {
            visualizationTask = new ProblemVisualizationTask();
        }
        visualizationTask.setProblem(problem);
        vi.visualize(visualizationTask);
        visualizationTask.setProblem(null);
    }

    // Colors each visible geometry of a problem's involved entities with its material color;
    // containing components get a transparency between 0.6 and 0.7, all others at most 0.7.
    private final class ProblemVisualizationTask
        extends VisualizationTask
    {
        /**
         * Starting color for each visualize call; it is only shown for geometries whose material
         * info is null.
         */
        private final Color3f highlightColor = new Color3f(0.588235294F, 0.588235294F,
            0.588235294F);
        private Problem problem;

        public void setProblem(Problem problem)
        {
            this.problem = problem;
        }

        @Override
        public void visualize(VisualizationInterface visi)
        {
            Collection<Entity> involvedEntities = problem.getAllInvolvedEntities();
            // ignore components marked for information --> does not affect
            // SB and viewpoint
            involvedEntities.removeAll(problem.getForInformationEntities());
            Color3f color = new Color3f(highlightColor);
            // componentIdsByProblemKey maps a problem key to the ids of its containing components
            // joined with ";". When the map exists but has no entry for this key, no component is
            // treated as containing; only when the map is null are they computed from the
            // entities.
            String mapKey = problem.getKey().toString();
            Set<SEntity> containing = Collections.EMPTY_SET; // containing components
            if (componentIdsByProblemKey != null) { // stored ids of the containing components
                String ids = componentIdsByProblemKey.get(mapKey);
                if (ids != null) {
                    List<Integer> list = new ArrayList<Integer>(); // the containing ids
                    StringTokenizer st = new StringTokenizer(ids, ";");

                    // Example: the stored string "12;45" yields the ids 12 and 45, and involved
                    // entities with those ids become containing components.
                    while (st.hasMoreElements()) {
                        list.add(Integer.valueOf(st.nextToken()));
                    }
                    containing = new HashSet<SEntity>(list.size());
                    for (Entity e : involvedEntities) {
                        if (list.contains(e.getId())) {
                            containing.add((SEntity)e);
                        }
                    }
                }
            } else {
                containing =
                    getContainingComponents(involvedEntities
                        .toArray(new Entity[involvedEntities.size()]));
            }
            // Collect entities to color
            Set<SEntity> set = new HashSet<SEntity>();
            Set<SEntity> done = new HashSet<SEntity>();
            ItemFilter visualizationFilter = Constraint.getVisualizationFilter();
            for (Item e : involvedEntities) {
                if (!(e instanceof SEntity)) {
                    continue;
                }

                // When a visualization filter is set, entities whose decision state it rejects are
                // left uncolored.
                if (visualizationFilter != null) {
                    DecisionState state = problem.getDecisionState((Entity)e);
                    if (!visualizationFilter.accept(state)) {
                        continue;
                    }
                }

                SEntity ent = (SEntity)e;
                // The set is reused for each entity; removing geometries already done means a
                // geometry reached through two involved entities is colored only once.
                set.clear();
                collectVisibleGeometries(ent, set);
                set.removeAll(done);
                for (SEntity visible : set) {
                    MaterialInfo mat = visible.getMaterialInfo();
                    float transparency = 0.0f;
                    if (mat != null) {
                        mat.getColor(color);
                        transparency = mat.transparency;
                        // Containing components: min(0.7, max(t, 0.6)), so t = 0 gives 0.6, t =
                        // 0.65 stays, t = 0.9 gives 0.7. Others are capped at 0.7; without
                        // material info transparency stays 0.
                        if (containing.contains(ent)) {
                            transparency =
                                Math.min(0.7f, Math.max(mat.transparency, 0.6f));
                        } else {
                            transparency = Math.min(mat.transparency, 0.7f);
                        }
                    }

                    visi.setColor(visible, color, transparency);
                    done.add(visible);
                }
            }
        }

        /**
         * An entity with its own geometry is collected as is; otherwise its decomposition parts
         * are searched, recursing through parts that lack geometry until parts with geometry are
         * found.
         */
        private void collectVisibleGeometries(SEntity entity, Set<SEntity> collect)
        {
            if (entity.getGeometry() != null) {
                collect.add(entity);
            } else {
                for (SEntity e : entity.getRelated(SDecomposes.class, true, SEntity.class)) {
                    if (e.getGeometry() == null) {
                        collectVisibleGeometries(e, collect);
                    } else {
                        collect.add(e);
                    }
                }
            }
        }
    }

    /**
     * Returns true if <code>opening</code> does not have any fillers.
     */
    private boolean hasNoFillers(SOpening opening)
    {
        if (opening.getRelated(SFills.class, false).size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getIrrelevantComment()
    {
        SModel model = (SModel)getTargetModel();
        String msg = ConstraintUtils.getCommonIrrelevantComment(intersectingFilter);
        if (msg.length() > 0) {
            msg += "\n";
        }
        msg = msg + ConstraintUtils.getCommonIrrelevantComment(intersectedFilter);
        if (msg.length() == 0) {
            msg = getString("irrelevantNoComponentsToCheck");
        }
        return msg;
    }

    @Override
    protected boolean isIntersectingClass(Entity clazz)
    {
        return intersectingFilter.getFilter().accept(clazz);
    }

    @Override
    protected boolean isUseVolume()
    {
        return cpUseVolume.getBooleanValue();
    }

    @Override
    protected RelevantIntersectionFilter getRelevantIntersectionFilter()
    {
        return new MyRelevantIntersectionFilter(cpIgnoreIntersectionsInSameSystem
            .getBooleanValue(), cpIgnoreIntersectionsInSameLayer.getBooleanValue());
    }

    @Override
    public void preCheck()
    {
        unitSettingProxy = Proxies.get(this).getUnitSettingProxy();
        setForbiddenClasses(intersectedFilter.getComponentClasses());
        setIsCheckDecomposedParts(true);
        super.preCheck();
        // The superclass sets duplicate, inside and intersection are created when null and
        // otherwise kept as they are.
        if (duplicate == null) {
            duplicate = new HashSet<>();
        }
        if (inside == null) {
            inside = new HashSet<>();
        }
        if (intersection == null) {
            intersection = new HashSet<>();
        }

        checkDuplicateEnabled = cpCheckDuplicate.getBooleanValue();
        checkInsideEnabled = cpCheckInside.getBooleanValue();
        checkOverlappingEnabled = cpCheckOverlapping.getBooleanValue();

        // Clearing reportData makes getReportParameters rebuild it from the entityPairs of this
        // check.
        reportData = null;
        if (entityPairs == null) {
            entityPairs = new HashSet<EntityPair>();
        } else {
            entityPairs.clear();
        }

        // Counts distinct component classes named by either filter; a filter on Entity itself adds
        // 10, so it always counts as many classes.
        Collection<Class<? extends Entity>> classes =
            new HashSet<Class<? extends Entity>>(intersectingFilter.getComponentClasses());
        classes.addAll(intersectedFilter.getComponentClasses());
        // Collects the domain of each model that holds at least one entity passing either filter,
        // checking each domain only until one model with it qualifies.
        Set<BuildingIndustryDomains> models = new HashSet<BuildingIndustryDomains>();
        SModel[] sModels = getTargetModel().findAll(SModel.class);
        EntityFilterInterface fil2 = intersectedFilter.getFilter();
        EntityFilterInterface fil1 = intersectingFilter.getFilter();
        for (SModel model : sModels) {
            if (models.contains(model.getDomain())) {
                continue;
            }
            if (model.find(SEntity.class, fil2) != null || model.find(SEntity.class, fil1) != null) {
                models.add(model.getDomain());
            }
        }
        int building = 0;
        int other = 0;
        for (BuildingIndustryDomains model : models) {
            if (BuildingIndustryDomains.isBuildingServiceDomain(model)) {
                building++;
            } else {
                other++;
            }
        }
        int count = classes.size();
        if (classes.contains(Entity.class)) {
            count += 10;
        }
        // Order matters. Only service domains gives Domain; fewer than 3 domains and classes gives
        // None, even for a mixed pair; one non-service domain with 3+ classes gives Class; 3+
        // domains with under 3 classes gives Space; then mixed gives Mixed; anything else, such as
        // 2 non-service domains with 5 classes, gives Domain.
        if ((building > 0) && (other == 0)) {
            topLevelClassifier = new DomainTopLevelClassifier(models.size(), building);
        } else if (models.size() < 3 && count < 3) {
            topLevelClassifier = new NoneTopLevelClassifier();
        } else if (models.size() == 1 && building == 0 && count > 2) {
            topLevelClassifier = new ClassTopLevelClassifier();
        } else if (models.size() > 2 && count < 3) {
            topLevelClassifier = new SpaceTopLevelClassifier();
        } else if (building > 0 && other > 0) { // mixed
            topLevelClassifier = new MixedTopLevelClassifier();
        } else {
            topLevelClassifier = new DomainTopLevelClassifier(models.size(), building);
        }
        topLevelClassifier.useDimensionsToSetSeverities =
            spUseDimensionsToDefineSeverity.getBooleanValue();
        // The plain ProblemCreator is used when no building service domain is involved; otherwise
        // problems are grouped by system and connections.
        problemCreator = building == 0 ? new ProblemCreator()
            : new SystemAwareProblemCreator();
        problemCreator.majorSeverity = spDuplicateIntersectionsAreMajor.getBooleanValue();
        insideNameFormat =
            new MessageFormat(getString("component1InsideComponent2Name"));
    }

    @Override
    public void check(Entity entity)
    {
        super.check(entity);
    }

    /**
     * Check whether defined component in settings are forbidden to intersect, and all the requested
     * checks are done and passed, return whether problem should be reported.
     */
    @Override
    protected boolean isForbiddenIntersection(SEntity intersecting, SEntity intersected,
        IntersectionInformation info)
    {
        if (!(matchesOrDecomposedMatches(intersectingFilter.getFilter(), intersected))) {
            return false;
        }
        if (!matchesOrDecomposedMatches(intersectedFilter.getFilter(), intersecting)) {
            return false;
        }
        // intersectionAllowed true means the pair is still eligible to be reported; it turns false
        // for decomposition members, same-system elements or connected flow elements.
        boolean intersectionAllowed = true; // no intersections permitted by default
        boolean isForbidden = true;
        IntersectionClass ic = classifyIntersection(intersected, intersecting, info);
        if (!isIntersectionClassEnabled(ic)) { // check requested intersection types
            isForbidden = false;
        } else {
            if (isMemberOfDecomposedParent(intersecting, intersected) || isMemberOfDecomposedParent(intersected, intersecting)) {
                // do not report interferences between decomposed components
                intersectionAllowed = false;
            } else if (cpIgnoreIntersectionsInSameSystem.getBooleanValue()) {
                // This branch is an else-if, so with the same-system option on, the connected flow
                // element branch below is not reached.
                SSystem system1 = intersected.getSystem();
                SSystem system2 = intersecting.getSystem();
                if (system1 != null && system1 == system2) {  // special case of ignoring same system elements
                    intersectionAllowed = false;
                }
            } else if (intersected instanceof SDistributionFlowElement) {
                if (intersecting instanceof SDistributionFlowElement) {
                    if (intersected.getRelated(SConnects.class).contains(intersecting)
                        || intersecting.getRelated(SConnects.class).contains(intersected)) {
                        // components that are connected cannot intersect by
                        // definition

                        intersectionAllowed = false;
                    }
                }
            }

            if (intersectionAllowed) {
                // Pairs enter entityPairs before tolerances are applied, so the report also counts
                // intersections that a tolerance later allows.
                if (info.getVolume(2) > 0.0) {
                    entityPairs.add(new EntityPair(intersected, intersecting, info));
                }
                double minDirection = cpMinDirection.getDoubleValue();
                double heightSameStorey = cpHeightSameStorey.getDoubleValue();
                // An INTERSECTION is allowed when any one tolerance matches; every other enabled
                // class (DUPLICATE, INSIDE, CONTAINS) is always reported.
                if (ic == IntersectionClass.INTERSECTION) {
                    if (isDepthOrWidthWithinTolerance(info, minDirection)
                        || isHeightWithinTolerance(info, heightSameStorey)
                        || isVolumeWithinTolerance(info)) {
                        isForbidden = false;
                    } else { // nothing matches default option
                        isForbidden = true;
                    }
                } else {
                    isForbidden = true;
                }
            } else {
                isForbidden = false;
            }
        }

        // The result is isForbidden combined with the opening check: a pair is reported only when
        // both hold.
        if (!passesOpeningAreaCheck(intersected, intersecting, cpMinDirection.getDoubleValue())) {
            // for openings
            return false;
        } else {
            return isForbidden;
        }
    }

    // Accepts the entity itself or any of its direct decomposition parents (depth 1 in the false
    // direction), so a part is matched through the assembly it belongs to.
    private boolean matchesOrDecomposedMatches(EntityFilterInterface filter, Entity intersected)
    {
        return filter.accept(intersected)
            || intersected.getRelated(SDecomposes.class, false,
            Entity.class, 1).stream().anyMatch(filter::accept);
    }

    /* return true if either entity is not an opening or if the intersecting area is big enough */
    private boolean passesOpeningAreaCheck(SEntity intersected, SEntity intersecting, double cpMinDirection)
    {
        // Applies only when exactly one of the two is an opening; pairs with no opening or two
        // openings pass unchanged.
        if (!(intersected instanceof SOpening) && !(intersecting instanceof SOpening)) {
            return true;
        }

        if ((intersected instanceof SOpening) && (intersecting instanceof SOpening)) {
            return true;
        }

        // Calculate overlapping area
        Area intersectedArea = getEntityArea(intersected);
        Area intersectingArea = getEntityArea(intersecting);

        // An opening whose voided area is empty passes, so the pair is decided by the other checks
        // alone.
        if (intersecting instanceof SOpening && intersectingArea.isEmpty() ||
            intersected instanceof SOpening && intersectedArea.isEmpty()) {
            // opening without a voided area
            return true;
        }

        // A copy is made because Area.intersect changes the area it is called on.
        Area combinedArea = new Area(intersectedArea);
        combinedArea.intersect(intersectingArea);

        // Take the rectangleBounds of the resulting area
        if (combinedArea.isEmpty()){
            // No plan overlap between opening and element means the pair is not reported.
            return false;
        }
        else {
            // Example: minDirection 50 with overlap bounds 40 by 300 gives a smaller side of 40,
            // which is within tolerance, so the pair is suppressed.
            double width = combinedArea.getBounds2D().getWidth();
            double height = combinedArea.getBounds2D().getHeight();

            if (isWithinTolerance(cpMinDirection, width, height)){
                return false;
            } else {
                return true;
            }
        }
    }

    // For an opening, returns the part of its plan area that lies inside the elements it partially
    // or completely voids; for any other entity, the proxy's area as is.
    private Area getEntityArea(SEntity entity)
    {
        AreasAndFootprintsProxy proxy = Proxies.get(this).getAreasAndFootprintsProxy();

        if (entity instanceof SOpening) {
            Set<SEntity> partiallyVoiding = entity.getRelated(SPartiallyVoids.class, true, SEntity.class);
            Set<SEntity> completelyVoiding = entity.getRelated(SVoids.class, true, SEntity.class);
            Area voidingArea = new Area();
            for (SEntity part : partiallyVoiding){
                voidingArea.add(proxy.getArea(part));
            }
            for (SEntity hole : completelyVoiding){
                voidingArea.add(proxy.getArea(hole));
            }
            // A new Area is made so voidingArea itself is left unchanged by the intersect.
            Area intersection = new Area(voidingArea);
            intersection.intersect(proxy.getArea(entity));
            return intersection;
        } else {
            return proxy.getArea(entity);
        }
    }

    // Sorts the values to take the smallest, rounds it to the nearest whole number and compares it
    // with the tolerance; a tolerance of zero or less always gives false. Example: tolerance 20
    // with 19.6 rounds to 20 and passes, with 20.5 rounds to 21 and fails.
    private static boolean isWithinTolerance(double tolerance, double... values)
    {
        Arrays.sort(values);
        final double min = values[0];
        if (tolerance > 0 && Math.round(min) <= tolerance) {
            return true;
        }
        return false;
    }

    // Within tolerance when the smaller of depth and width is.
    private static boolean isDepthOrWidthWithinTolerance(IntersectionInformation info,
        double tolerance)
    {
        return isWithinTolerance(tolerance, info.getDepth(), info.getWidth());
    }

    private static boolean isHeightWithinTolerance(IntersectionInformation info, double tolerance)
    {
        return isWithinTolerance(tolerance, info.getHeight());
    }

    // When volume tolerance is on, true if either getVolume(1) or getVolume(2) is strictly below
    // cpVolumeTolerance.
    private boolean isVolumeWithinTolerance(IntersectionInformation info)
    {
        if (cpUseVolume.getBooleanValue()) {
            double volumeTolerance = cpVolumeTolerance.getDoubleValue();
            if ((info.getVolume(1) < volumeTolerance)
                || (info.getVolume(2) < volumeTolerance)) {
                return true;
            }
        }
        return false;
    }

    // Reads the transient flags set in preCheck; any class not listed is never enabled.
    private boolean isIntersectionClassEnabled(IntersectionClass intersectionClass)
    {
        boolean enabled = false;
        switch (intersectionClass) {
        case CONTAINS:
            if (checkInsideEnabled) {
                enabled = true;
            }
            break;
        case DUPLICATE:
            if (checkDuplicateEnabled) {
                enabled = true;
            }
            break;
        case INSIDE:
            if (checkInsideEnabled) {
                enabled = true;
            }
            break;
        case INTERSECTION:
            if (checkOverlappingEnabled) {
                enabled = true;
            }
            break;
        default:
            break;
        }
        return enabled;
    }

    /**
     * Clears the collected check data and the tools panel.
     */
    @Override
    public void delete()
    {
        super.delete();
        entityPairs = null;
        reportData = null;
        toolsPanel = null;
    }

    /**
     * Custom deserialization that creates missing parameters and converts legacy ones.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = in.readFields();

        cpIgnoreIntersectionsInSameSystem =
            (BooleanParameter)fields.get("cpIgnoreIntersectionsInSameSystem", null);
        if (cpIgnoreIntersectionsInSameSystem == null) {
            cpIgnoreIntersectionsInSameSystem =
                new BooleanParameter(this, "ignoreIntersectionsInSystem");
        } else {
            // When read from the stream, this parameter is bound to this rule again through
            // setRule.
            cpIgnoreIntersectionsInSameSystem.setRule(this);
        }

        cpIgnoreIntersectionsInSameLayer =
            (BooleanParameter)fields.get("cpIgnoreIntersectionsInSameLayer", null);
        if (cpIgnoreIntersectionsInSameLayer == null) {
            cpIgnoreIntersectionsInSameLayer =
                new BooleanParameter(this, "cpIgnoreIntersectionsInSameLayer");
        }

        cpCheckDuplicate = (BooleanParameter)fields.get("cpCheckDuplicate", null);
        if (cpCheckDuplicate == null) {
            cpCheckDuplicate = new BooleanParameter(this, "checkDuplicate");
        }

        cpCheckInside = (BooleanParameter)fields.get("cpCheckInside", null);
        if (cpCheckInside == null) {
            cpCheckInside = new BooleanParameter(this, "checkInside");
        }

        cpCheckOverlapping = (BooleanParameter)fields.get("cpCheckOverlapping", null);
        if (cpCheckOverlapping == null) {
            cpCheckOverlapping = new BooleanParameter(this, "checkOverlapping");
        }

        cpUseVolume = (BooleanParameter)fields.get("cpUseVolume", null);
        cpVolumeTolerance = (VolumeMeasureParameter)fields.get("cpVolumeTolerance", null);
        // The two are handled as a pair: without cpUseVolume in the stream both are recreated,
        // replacing any tolerance just read.
        if (cpUseVolume == null) {
            cpUseVolume = new BooleanParameter(this, "cpUseVolume");
            cpVolumeTolerance = new VolumeMeasureParameter(this, "cpVolumeTolerance");
        }

        Object fieldValue = fields.get("cpMinDirection", null);
        if (fieldValue == null) {
            cpMinDirection = new LengthMeasureParameter(this, "minDirection");
        } else if (fieldValue instanceof RealParameter) { // legacy parameter
            double value = (Double)((RealParameter)fieldValue).getValue();
            cpMinDirection = new LengthMeasureParameter(this, "minDirection");
            cpMinDirection.setValue(value);
        } else {
            cpMinDirection = (LengthMeasureParameter)fieldValue;
        }

        fieldValue = fields.get("cpHeightSameStorey", null);
        if (fieldValue == null) {
            cpHeightSameStorey = new LengthMeasureParameter(this, "heightSameStorey");
        } else if (fieldValue instanceof RealParameter) { // legacy parameter
            double value = (Double)((RealParameter)fieldValue).getValue();
            cpHeightSameStorey = new LengthMeasureParameter(this, "heightSameStorey");
            cpHeightSameStorey.setValue(value);
        } else {
            cpHeightSameStorey = (LengthMeasureParameter)fieldValue;
        }

        spUseDimensionsToDefineSeverity =
            (BooleanParameter)fields.get("spUseDimensionsToDefineSeverity", null);
        // Recreated severity parameters are registered with addSeverityParameter, as in the
        // constructor.
        if (spUseDimensionsToDefineSeverity == null) {
            spUseDimensionsToDefineSeverity =
                new BooleanParameter(this, "spUseDimensionsToDefineSeverity");
            addSeverityParameter(spUseDimensionsToDefineSeverity);
        }

        spDuplicateIntersectionsAreMajor =
            (BooleanParameter)fields.get("spDuplicateIntersectionsAreMajor", null);
        if (spDuplicateIntersectionsAreMajor == null) {
            spDuplicateIntersectionsAreMajor =
                new BooleanParameter(this, "spDuplicateIntersectionsAreMajor");
            addSeverityParameter(spDuplicateIntersectionsAreMajor);
        }

        ObjectStreamClass oldClass = fields.getObjectStreamClass();

        // Streams without intersectingFilter build it from the cpDomain1 and cpComponentType1
        // fields, and only when cpComponentType1 exists; otherwise the new filter stays at its
        // defaults.
        ObjectStreamField field = oldClass.getField("intersectingFilter");
        if (field == null) {
            intersectingFilter = new FilterParameter(this, "intersectingFilter");

            ObjectStreamField domain = oldClass.getField("cpDomain1");
            if (oldClass.getField("cpComponentType1") != null) {
                // When the stream lacks cpDomain1, null is passed, which extractDomains turns into
                // an empty set, so the filters get no domain restriction.
                setFilterFromParameters(intersectingFilter, domain == null ? domain
                    : fields.get("cpDomain1", null), fields.get("cpComponentType1", null));
            }
        } else {
            intersectingFilter = (FilterParameter)fields.get("intersectingFilter", null);
        }

        // Same conversion for the intersected side, using cpDomain2 and cpComponentType2.
        field = oldClass.getField("intersectedFilter");
        if (field == null) {
            intersectedFilter = new FilterParameter(this, "intersectedFilter");

            ObjectStreamField domain = oldClass.getField("cpDomain2");
            if (oldClass.getField("cpComponentType2") != null) {
                setFilterFromParameters(intersectedFilter, domain == null ? domain
                    : fields.get("cpDomain2", null), fields.get("cpComponentType2", null));
            }
        } else {
            intersectedFilter = (FilterParameter)fields.get("intersectedFilter", null);
        }
        // Restored as stored; four-column rows are widened later by normalizeReportData.
        reportData = (Object[][])fields.get("reportData", null);
        field = oldClass.getField("specialCasesVector");
        // Without stored special cases, the four defaults are created and both filters get the
        // space group exclusion added where ensureSpaceGroupExclusion decides it is needed.
        if (field == null) {
            initSpecialCases();
            ensureSpaceGroupExclusion(intersectedFilter);
            ensureSpaceGroupExclusion(intersectingFilter);
        } else {
            specialCasesVector = (Vector<SpecialCase>)fields.get("specialCasesVector", null);
            for (int i = 0; i < specialCasesVector.size(); i++) {
                SpecialCase sc = specialCasesVector.get(i);
                ConstraintParameter param = sc.getCaseSelected();
                if (param != null) {
                    // Sets each case's selection parameter id to caseSelected_ plus its id,
                    // matching the keys in getParameterTemplateKeyToIdMap.
                    param.setNameID("caseSelected_" + sc.getId());
                }
            }
        }
        // Runs last so the parameter set is built from the fields as finally restored.
        validateControlParameters();
    }

    // Expected set: 11 fixed parameters plus four per special case, so 11 + 4 × 4 = 27. Registered
    // parameters outside the set are removed and missing ones added.
    private void validateControlParameters()
    {
        // add / remove parameters so the control parameters match the rule's parameters
        ConstraintParameter[] fixedPar =
            new ConstraintParameter[] { cpCheckDuplicate, cpCheckInside, cpCheckOverlapping,
                cpHeightSameStorey, cpIgnoreIntersectionsInSameLayer,
                cpIgnoreIntersectionsInSameSystem, cpMinDirection, cpUseVolume,
                cpVolumeTolerance, intersectedFilter, intersectingFilter };
        // A HashSet is used so membership tests compare the parameter objects themselves.
        Set<ConstraintParameter> checked = new HashSet<ConstraintParameter>(Arrays.asList(fixedPar));
        // add variation parameters
        for (SpecialCase sc : getSpecialCases()) {
            checked.add(sc.getFilter1());
            checked.add(sc.getFilter2());
            checked.add(sc.getCaseSelected());
            checked.add(sc.getToleranceParameter());
        }
        Collection<ConstraintParameter> param =
            new HashSet<ConstraintParameter>(Arrays.asList(getControlParameters()));
        // remove all parameters that are not the correct
        for (ConstraintParameter p : param) {
            if (!checked.contains(p)) {
                removeControlParameter(p);
            }
        }
        // add missing parameters
        for (ConstraintParameter p : checked) {
            if (!param.contains(p)) {
                addControlParameter(p);
            }
        }
        // not really wrong, but good to know to avoid errors later
        if (getControlParameters().length != 27) {
            logger.error("wrong number of control parameters");
        }
    }

    // Adds an exclusion of spaces with a space group to a filter list when needed. An empty list
    // gets it alone and an include of Entity gets it appended. Lists that already exclude spaces
    // or test space groups, or whose domains exclude architecture and inventory, stay as they are;
    // otherwise it goes right after the first space include.
    private void ensureSpaceGroupExclusion(FilterParameter param)
    {
        Vector<ClassAndPropertyFilter> f = new Vector<ClassAndPropertyFilter>();
        param.getFilters(f);
        if (f.isEmpty()) {
            f.add(createExcludeSpaceGroupsFilter());
            param.setValue(f);
            return;
        }
        // The list is changed during iteration here, which is only followed by an immediate
        // return.
        for (ClassAndPropertyFilter c : f) { // check for universal group filter
            if (c.getFilterState() == ClassAndPropertyFilter.FilterState.include
                && c.getClazz() == Entity.class) {
                f.add(createExcludeSpaceGroupsFilter());
                param.setValue(f);
                return;
            }
        }

        for (ClassAndPropertyFilter c : f) { // check for explicit space exclusion filter
            if (c.getFilterState() == ClassAndPropertyFilter.FilterState.exclude
                && c.getClazz() == SSpace.class && c.getOperator() == null) {
                return;
            }
        }
        for (ClassAndPropertyFilter c : f) { // check for any space group dependent filter
            PropertyReference ref = c.getPropertyReference();
            if (c.getFilterState() == ClassAndPropertyFilter.FilterState.ignore
                || c.getClazz() != SSpace.class
                || !(ref instanceof IdentificationPropertyReference)) {
                continue;
            }
            IdentificationType type = ((IdentificationPropertyReference)ref).getType();
            if (type == IdentificationType.SPACE_GROUP_TYPE) {
                return;
            }

        }
        // By operator precedence the test reads (not ARCHITECTURE and not INVENTORY) or ANY: lists
        // restricted to other domains, or to ANY, are left unchanged.
        Collection<BuildingIndustryDomains> dom = FilteringUtils.getDomains(f); // check for
        // architecture
        if (!dom.isEmpty()) {
            if (!dom.contains(BuildingIndustryDomains.ARCHITECTURE)
                && !dom.contains(BuildingIndustryDomains.INVENTORY)
                || dom.contains(BuildingIndustryDomains.ANY)) {
                return;
            }
        }
        // When no space include is found, the list is left as it is.
        for (int i = 0; i < f.size(); i++) {
            ClassAndPropertyFilter c = f.get(i);
            if (c.getFilterState() == ClassAndPropertyFilter.FilterState.include
                && c.getClazz() == SSpace.class) {
                // add exclude filter after the space rule and quit
                f.add(i + 1, createExcludeSpaceGroupsFilter());
                param.setValue(f);
                return;
            }

        }
    }

    // Builds a filter that excludes SSpace entities whose space group identification is defined.
    public ClassAndPropertyFilter createExcludeSpaceGroupsFilter()
    {
        // create exclude filter for spaces and space groups
        ClassAndPropertyFilter c = new ClassAndPropertyFilter();
        c.setFilterState(ClassAndPropertyFilter.FilterState.exclude);
        c.setClazz(SSpace.class);
        c.setPropertyReference(new IdentificationPropertyReference(
            IdentificationType.SPACE_GROUP_TYPE));
        c.setOperator(Operators.IS_DEFINED);
        return c;
    }

    // A table parameter gives the classes in column 0 of every row, an enumeration its selected
    // item; any other value, including null, gives an empty set.
    private Set<Class<? extends Entity>> extractClasses(Object value)
    {
        Set<Class<? extends Entity>> classes = new HashSet<Class<? extends Entity>>();
        if (value instanceof TableParameter) {
            TableParameter tableParameter = (TableParameter)value;
            DefaultTableParameterModel tableModel = tableParameter.getTableModel();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                classes.add((Class<? extends Entity>)tableModel.getValueAt(i, 0));
            }
        } else if (value instanceof EnumerationParameter) {
            EnumerationParameter typeParameter = (EnumerationParameter)value;
            Class<? extends Entity> type =
                (Class<? extends Entity>)typeParameter.getEnumValue().getSelectedItem();
            classes.add(type);
        }
        return classes;
    }

    // An empty result means any domain. A table containing ANY, or an enumeration whose selection
    // is ANY or a String, gives the empty set; otherwise the listed or selected domains are
    // returned.
    private Set<BuildingIndustryDomains> extractDomains(Object value)
    {
        Set<BuildingIndustryDomains> domains = new HashSet<BuildingIndustryDomains>();
        if (value instanceof TableParameter) {
            TableParameter tableParameter = (TableParameter)value;
            DefaultTableParameterModel tableModel = tableParameter.getTableModel();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                Object val = tableModel.getValueAt(i, 0);
                // ANY_DOMAIN entries are rewritten to ANY in the table itself before the row is
                // read as a domain.
                if (GenericBuildingIndustryDomains.ANY_DOMAIN == val) {
                    // special case to handle old models where ANY_DOMAIN was
                    // used
                    tableModel.setValueAt(BuildingIndustryDomains.ANY, i, 0);
                }
                BuildingIndustryDomains domain =
                    (BuildingIndustryDomains)tableModel.getValueAt(i, 0);
                if (domain == BuildingIndustryDomains.ANY) {
                    domains.clear();
                    return domains;
                }
                domains.add(domain);
            }
        } else if (value instanceof EnumerationParameter) {
            EnumerationParameter typeParameter = (EnumerationParameter)value;
            Object selectedItem = typeParameter.getEnumValue().getSelectedItem();
            if (selectedItem instanceof String // Handle Old format used in saved models
                || selectedItem == BuildingIndustryDomains.ANY) {
                domains.clear();
            } else if (selectedItem instanceof BuildingIndustryDomains) {
                domains.add((BuildingIndustryDomains)selectedItem);
            }
        }
        return domains;
    }

    /**
     * Converts old constraint parameters to a new filter parameter.
     */
    private void setFilterFromParameters(FilterParameter cpFilter, Object domainValue,
        Object componentValue)
    {
        Set<BuildingIndustryDomains> domains = extractDomains(domainValue);
        Set<Class<? extends Entity>> classes = Collections.emptySet();

        if (componentValue != null) {
            classes = extractClasses(componentValue);
        }

        applyFilters(cpFilter, domains, classes);
    }

    // Example: classes SWall and SSlab with the domain ARCHITECTURE yield two filters, each
    // limited by ONE_OF to that domain; with no domains the filters test class only.
    private void applyFilters(FilterParameter cpFilter, Set<BuildingIndustryDomains> domains,
        Set<Class<? extends Entity>> classes)
    {
        Vector<ClassAndPropertyFilter> filters = new Vector<ClassAndPropertyFilter>(classes.size());
        for (Class<? extends Entity> clazz : classes) {
            ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
            filter.setClazz(clazz);
            if (!domains.isEmpty()) {
                filter.setPropertyReference(new IdentificationPropertyReference(
                    IdentificationType.DOMAIN));
                filter.setOperator(Operators.ONE_OF);
                Vector<BuildingIndustryDomains> targetValue =
                    new Vector<BuildingIndustryDomains>(1);
                for (BuildingIndustryDomains domain : domains) {
                    targetValue.add(domain);
                }
                filter.setTargetValue(targetValue);
            }
            filters.add(filter);
        }
        cpFilter.setValue(filters);
    }

    @Override
    public void postCheck()
    {
        problemCreator.clearRedundantIssues();
        topLevelClassifier.categorizeUncategorizedIssues();
        String duplicateCatName = getDuplicateCategoryName();
        duplicateCatName = duplicateCatName.trim().substring(0, 8);
        String insideCatName = getInsideCategoryName().trim().substring(0, 8);
        updateInsideIssueNames();

        // Duplicate issues with identical compared values keep one entity and reject the rest;
        // otherwise the differing property names are appended to the generated comment. Inside
        // issues whose entities share one type reject all but the largest by volume.
        for (Category cat : getCategories()) {
            if (cat.getName().startsWith(duplicateCatName)) {
                for (Issue issue : cat.getIssues(true)) {
                    Set entities = issue.getInvolvedEntities();
                    if (entities.size() > 1) {
                        String[] differs = getDifferentValueNames(entities);
                        Problem problem = (Problem)issue;
                        String valueDes;
                        // Identical values: the first entity in the set's iteration order is kept
                        // and every other is set to REJECTED; continue skips the comment step for
                        // this issue.
                        if (differs.length == 0) {
                            // when all entities are identical reject all but one
                            Iterator iter = entities.iterator();
                            iter.next(); // keep first
                            while (iter.hasNext()) {
                                problem.assignDecisionState((SEntity)iter.next(),
                                    DecisionState.REJECTED);
                            }
                            continue;
                        }
                        // Names are joined with ", ", for example two names give "A, B" in sorted
                        // order.
                        valueDes = differs[0];
                        for (int i = 1; i < differs.length; i++) {
                            valueDes = valueDes + ", " + differs[i];
                        }
                        boolean comment = false; // only the type differs
                        // When the only difference is the type, the comment uses the
                        // differentValuesCommentOnlyType text instead of differentValuesComment.
                        if (differs.length == 1) {
                            if (differs[0].equals(Res.getString("TYPE"))) {
                                comment = true;
                            }
                        }
                        if (comment) {
                            String old = problem.getGeneratedComment();
                            problem.setGeneratedComment(old
                                + "  "
                                + getString(
                                    "differentValuesCommentOnlyType", valueDes));
                        } else {
                            String old = problem.getGeneratedComment();
                            problem.setGeneratedComment(old + "  "
                                + getString("differentValuesComment", valueDes));
                        }
                    }
                }
            }
            if (cat.getName().startsWith(insideCatName)) {
                for (Issue issue : cat.getIssues(true)) {
                    Set<Entity> entities = issue.getInvolvedEntities();
                    if (entities.size() > 1) {
                        boolean hasdiff = hasDifferentTypes(entities);
                        Problem problem = (Problem)issue;
                        if (!hasdiff) {
                            Set<SEntity> inVolBelow = findEntitiesBelowMaxVolume(entities);
                            for (SEntity ent : inVolBelow) {
                                problem.assignDecisionState(ent,
                                    DecisionState.REJECTED);
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * modify names for inside issues so that the smaller component is first
     */
    private void updateInsideIssueNames()
    {
        String insideCatName = getInsideCategoryName().trim().substring(0, 8);
        Collection<Category> cats = getCategories();
        for (Category cat : cats) {
            if (cat.getName().startsWith(insideCatName)) {
                for (Issue issue : cat.getIssues()) {
                    if (issue.getInvolvedEntities().size() == 2) {
                        Iterator iter = issue.getInvolvedEntities().iterator();
                        SEntity e1 = (SEntity)iter.next();
                        SEntity e2 = (SEntity)iter.next();
                        GEntity g1 = e1.getGeometry();
                        GEntity g2 = e2.getGeometry();
                        String[] args = new String[4];
                        if (g1.getVolume() > g2.getVolume()) {
                            args[0] = e2.getDisplayNameForReport();
                            args[1] = e2.getType(true);
                            args[2] = e1.getDisplayNameForReport();
                            args[3] = e1.getType(true);
                        } else {
                            args[0] = e1.getDisplayNameForReport();
                            args[1] = e1.getType(true);
                            args[2] = e2.getDisplayNameForReport();
                            args[3] = e2.getType(true);
                        }
                        issue.setName(insideNameFormat.format(args));
                    }
                }
            }
        }
    }

    // Rounding through the current unit type makes values that differ only beyond the displayed
    // precision land in the set as one value.
    private void addRoundedValue(DoubleProperty val, UnitType type, HashSet set)
    {
        double rounded = type.getRoundedInternalValue(val.getDoubleValue());
        set.add(rounded);
    }

    /**
     * Return visible names of the parameters that are different
     *
     * @param entities - A set of entities
     */
    public String[] getDifferentValueNames(Set entities)
    {
        AreaFormat areaF = unitSettingProxy.getAreaFormat();
        VolumeFormat volF = unitSettingProxy.getVolumeFormat();
        LengthFormat lengF = unitSettingProxy.getLengthFormat();
        AreaUnitType areaT = areaF.getUnitType();
        VolumeUnitType volT = volF.getUnitType();
        LengthUnitType lengT = lengF.getUnitType();

        HashSet types = new HashSet();
        HashSet area = new HashSet();
        HashSet volume = new HashSet();
        HashSet perimeter = new HashSet();
        HashSet length = new HashSet();
        // Any exception ends the collection early; the comparison then uses only the values
        // gathered so far.
        try {
            for (Iterator iter = entities.iterator(); iter.hasNext();) {
                SEntity ent = (SEntity)iter.next();
                types.add(ent.getType(true));
                if (ent instanceof SWall) {
                    addRoundedValue(((SWall)ent).getAreaProperty(), areaT, area);
                    addRoundedValue(((SWall)ent).getVolumeProperty(), volT, volume);
                } else if (ent instanceof SSlab) {
                    addRoundedValue(((SSlab)ent).getAreaProperty(), areaT, area);
                    addRoundedValue(((SSlab)ent).getPerimeterProperty(), lengT, perimeter);
                } else if (ent instanceof SRoof) {
                    addRoundedValue(((SRoof)ent).getAreaProperty(), areaT, area);
                    addRoundedValue(((SRoof)ent).getVolumeProperty(), volT, volume);
                } else if (ent instanceof SSpace) {
                    addRoundedValue(((SSpace)ent).getAreaProperty(), areaT, area);
                } else if (ent instanceof SWindow) {
                    addRoundedValue(((SWindow)ent).getAreaProperty(), areaT, area);
                } else if (ent instanceof SDoor) {
                    addRoundedValue(((SDoor)ent).getAreaProperty(), areaT, area);
                } else if (ent instanceof SBeam) {
                    addRoundedValue(((SBeam)ent).getLengthProperty(), lengT, length);
                } else if (ent instanceof SColumn) {
                    addRoundedValue(((SColumn)ent).getLengthProperty(), lengT, length);
                }
            }
        } catch (Exception ex) {
            logger.error("Exception with method getDifferentValueNames", ex);
        }
        HashSet differs = new HashSet();
        if (types.size() > 1) {
            differs.add(Res.getString("TYPE"));
        }
        if (area.size() > 1) {
            differs.add(Res.getString("AREA"));
        }
        if (volume.size() > 1) {
            differs.add(Res.getString("VOLUME"));
        }
        if (perimeter.size() > 1) {
            differs.add(Res.getString("PERIMETER"));
        }
        if (length.size() > 1) {
            differs.add(Res.getString("LENGTH"));
        }
        String[] names = (String[])differs.toArray(new String[differs.size()]);
        Arrays.sort(names);
        return names;
    }

    // Entities that are not SEntity all report "none", so they compare as the same type.
    private static String getTypeName(Entity entity)
    {
        return entity instanceof SEntity ? ((SEntity)entity).getType(true) : "none";
    }

    /**
     * Returns true if the entities do not all have the same type name (ignoring case).
     */
    private boolean hasDifferentTypes(Set<Entity> entities)
    {
        String previous = null;
        for (Entity entity : entities) {
            String type = getTypeName(entity);
            if (previous != null && !previous.equalsIgnoreCase(type)) {
                return true;
            }
            previous = type;
        }
        return false;
    }

    /**
     * Returns the entities whose volume is smaller than the largest volume of the set.
     */
    private Set<SEntity> findEntitiesBelowMaxVolume(Set<Entity> entities)
    {
        double maxVolume = 0.0;
        Set<SEntity> below = new HashSet<SEntity>();
        for (SEntity ent : (Set<SEntity>)(Set)entities) {
            double volume = QtoUtils.getVolume(ent);
            maxVolume = volume > maxVolume ? volume : maxVolume;
        }
        for (SEntity ent : (Set<SEntity>)(Set)entities) {
            if (QtoUtils.getVolume(ent) < maxVolume) {
                below.add(ent);
            }
        }
        return below;
    }

    // Holds an unordered pair of entities with the intersection info of the first detection;
    // equality and hash use only the two entities, so a later equal pair added to the HashSet does
    // not replace the stored info.
    private static class EntityPair
    {
        private final SEntity first;
        private final SEntity second;
        private final IntersectionInformation information;

        EntityPair(SEntity entity1, SEntity entity2, IntersectionInformation info)
        {
            information = info;
            // order object1 and 2 so pairs are equal regardless of which one
            // intersects
            boolean order = (entity1.getId() < entity2.getId());
            this.first = order ? entity1 : entity2;
            this.second = order ? entity2 : entity1;

        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((first == null) ? 0 : first.hashCode());
            result = prime * result + ((second == null) ? 0 : second.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            EntityPair other = (EntityPair)obj;
            if (first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!first.equals(other.first)) {
                return false;
            }
            if (second == null) {
                if (other.second != null) {
                    return false;
                }
            } else if (!second.equals(other.second)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean hasToolsPanel()
    {
        if (getTargetModel() == null) {
            return false;
        }

        if (getCalculatedReportParameters().length == 0) {
            return false;
        }

        if (!isChecked()) {
            return false;
        }

        if (getCategories().isEmpty()) {
            return false;
        }

        ConstraintResultsEnumeration result = getResult();
        if (result == ConstraintResultsEnumeration.IRRELEVANT
            || result == ConstraintResultsEnumeration.CANCELED) {
            return false;
        }
        return true;
    }

    @Override
    public ConstraintToolsPanel getToolsPanel()
    {
        if (toolsPanel == null) {
            toolsPanel = new GeneralInterferenceToolsPanel(this);
        }

        return toolsPanel;
    }

    // Widens four-column rows by shifting each value one column right, leaving column 0 null.
    // Example: [type, total, intersected, ratio] becomes [null, type, total, intersected, ratio];
    // it only runs when the first row has four columns.
    private void normalizeReportData()
    {
        if (reportData != null && reportData.length > 0 && reportData[0].length == 4) {

            for (int i = 0; i < reportData.length; i++) {
                Object[] oldOne = reportData[i];
                Object[] newOne = new Object[5];
                reportData[i] = newOne;
                for (int j = 0; j < oldOne.length; j++) {
                    newOne[j + 1] = oldOne[j];
                }
            }
        }
    }

    @Override
    public ConstraintParameter[] getReportParameters()
    {
        if (getCategories().size() == 0) {
            return null;
        }

        if (reportData == null || reportData.length == 0) {

            if (entityPairs != null) {
                Collection<TypeVolumeSummary> collection = collectReportEntries();
                TypeVolumeSummary[] summaries = collection.toArray(new TypeVolumeSummary[collection.size()]);
                // Rows are ordered by intersected ratio, highest first (see SummaryComparator).
                Arrays.sort(summaries, new SummaryComparator());
                reportData = new Object[collection.size()][5];
                for (int i = 0; i < summaries.length; i++) {

                    try {
                        String type = summaries[i].getType();
                        double maxVolume = summaries[i].getMaxVolume();
                        double volume = summaries[i].getVolume();
                        if (volume > maxVolume) {
                            volume = maxVolume;
                        }
                        // handle rounding cases that can cause volume to exceed max volume in
                        // presentation

                        reportData[i][0] = SEntity.getLocalizedClassName(summaries[i].getComponentClass());
                        reportData[i][1] = type;
                        reportData[i][2] = Double.valueOf(maxVolume);
                        reportData[i][3] = Double.valueOf(volume);
                        // Example: a total of 8.0 with 2.0 intersected gives 0.25; both volume and
                        // ratio are clamped so the ratio never shows above 1.
                        double ratio = volume / maxVolume;
                        if (ratio > 1) {
                            ratio = 1;
                        }
                        reportData[i][4] = Double.valueOf(ratio);
                    } catch (Exception ex) {
                        logger.error("Exception in getReportParameters", ex);
                    }
                }
            }
        }

        // if still no data do not create empty report table
        if (reportData == null) {
            return null;
        }

        normalizeReportData(); // adjust data stored in the older four column format

        // Column ids for the five values in the order stored in reportData.
        TableParameter rpReport = new TableParameter(this, "reportTable",
            new String[] { "Component", "IntTypes", "TotCompVol", "IntVol", "Perc" });

        DefaultTableParameterModel model = rpReport.getTableModel();
        Vector<Vector<Object>> v = new Vector<Vector<Object>>();
        for (Object[] data : reportData) {
            Vector<Object> row = new Vector<Object>(data.length);
            for (Object o : data) {
                row.add(o);
            }
            v.add(row);
        }

        model.setDataVector(v);
        model.setColumnClass(2, VolumeFormat.class);
        model.setColumnClass(3, VolumeFormat.class);
        model.setColumnClass(4, PercentFormat.class);
        ConstraintParameter[] par = new ConstraintParameter[1];
        par[0] = rpReport;
        return par;
    }

    // Groups intersected volume by component class and then by type; half of each pair's
    // getVolume(2) is credited to each side. Example: a pair with 0.4 adds 0.2 to each entity's
    // summary.
    private Collection<TypeVolumeSummary> collectReportEntries()
    {
        if (entityPairs == null && isChecked()) {
            return Collections.emptyList();
        }

        Map<Class<?>, HashMap<String, TypeVolumeSummary>> compTypeVolume = new HashMap<Class<?>, HashMap<String, TypeVolumeSummary>>();

        for (EntityPair pair : entityPairs) {

            IntersectionInformation ii = pair.information;
            final SEntity intersecting1 = pair.first;
            double vol = ii.getVolume(2) / 2.0;
            TypeVolumeSummary summary = getOrCreateReportEntry(compTypeVolume, intersecting1);
            summary.addVolume(vol);
            SEntity intersected = pair.second;
            if (intersected != null) {
                summary = getOrCreateReportEntry(compTypeVolume, intersected);
                summary.addVolume(vol);
            }
        }
        List<TypeVolumeSummary> summaries = new ArrayList<TypeVolumeSummary>();

        for (HashMap<String, TypeVolumeSummary> mapTypeFloat : compTypeVolume.values()) {
            summaries.addAll(mapTypeFloat.values());
        }
        return summaries;
    }

    // Volumes are credited to the first decomposition parent when there is one, so parts count
    // under their assembly's class and type.
    private TypeVolumeSummary getOrCreateReportEntry(Map<Class<?>, HashMap<String, TypeVolumeSummary>> compTypeVolume,
        SEntity comp)
    {
        // use the decomposing parent when there is one
        SEntity intersecting = comp;
        SortedSet parents = comp.getRelated(SDecomposes.class, false, SEntity.class);
        if (!parents.isEmpty()) {
            intersecting = (SEntity)parents.first();
        }
        HashMap<String, TypeVolumeSummary> mapTypeFloat =
            compTypeVolume.get(intersecting.getClass());
        if (mapTypeFloat == null) {
            mapTypeFloat = new HashMap<String, TypeVolumeSummary>();
            compTypeVolume.put(intersecting.getClass(), mapTypeFloat);
        }

        String type = intersecting.getType(true);
        TypeVolumeSummary summary = mapTypeFloat.get(type);
        if (summary == null) {
            summary = new TypeVolumeSummary(intersecting.getClass(), type, 0.0);
            mapTypeFloat.put(type, summary);
        }
        return summary;
    }

    @Override
    public double getScore()
    {
        Collection<Category> cats = getCategories();
        if (cats.size() == 0) {
            return 1.0;
        }
        Iterator<Category> iter = cats.iterator();
        HashSet<Problem> problems = new HashSet<Problem>();
        HashSet<Entity> entities = new HashSet<Entity>();
        while (iter.hasNext()) {
            Category cat = iter.next();
            problems.addAll((Set<Problem>)(Set)cat.getIssues());
            for (Problem problem : (Set<Problem>)(Set)cat.getIssues()) {
                entities.addAll(problem.getAllInvolvedEntities());
            }
        }

        double majorW = 10.0;
        double normalW = 2.0;
        double minorW = 1.0;
        double score = 1.0;
        // Example: 100 checked components, a MAJOR problem with 2 entities and a NORMAL one with 3
        // give 1 - 10 × 0.02 - 2 × 0.03 = 0.74.
        for (Problem problem : problems) {
            IssueSeverity sev = problem.getSeverity();
            double val =
                ((double)problem.getAllInvolvedEntities().size())
                    / getCheckedComponents().size();
            if (sev == IssueSeverity.MAJOR) {
                val = majorW * val;
            } else if (sev == IssueSeverity.NORMAL) {
                val = normalW * val;
            } else if (sev == IssueSeverity.MINOR) {
                val = minorW * val;
            }
            score = score - val;
        }
        if (score < 0.0) {
            score = 0.0;
        }
        return score;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        Map<String, String> result = new HashMap<String, String>();
        result.put("PARAM_CHECK_DUPLICATE", "checkDuplicate");
        result.put("PARAM_CHECK_INSIDE", "checkInside");
        result.put("PARAM_CHECK_OVERLAPPING", "checkOverlapping");
        result.put("PARAM_HORIZONTAL_TOLERANCE", "minDirection");
        result.put("PARAM_VERTICAL_TOLERANCE", "heightSameStorey");
        result.put("PARAM_IGNORE_INTERSECTIONS_IN_SYSTEM", "ignoreIntersectionsInSystem");
        result.put("PARAM_IGNORE_INTERSECTIONS_IN_SAME_LAYER", "cpIgnoreIntersectionsInSameLayer");
        result.put("PARAM_USE_VOLUME_TOLERANCE", "cpUseVolume");

        result.put("PARAM_INTERSECTING_COMPONENT", "intersectingFilter");
        result.put("PARAM_INTERSECTED_COMPONENT", "intersectedFilter");
        result.put("PARAM_VOLUME_TOLERANCE", "cpVolumeTolerance");

        result.put("PARAM_CASE_SELECTED_WALL", "caseSelected_0");
        result.put("PARAM_DUCT_OR_PIPE_COMP1_0", "filterParamComp1_0");
        result.put("PARAM_WALL_COMPONENTS2_0", "filterParamComp2_0");
        result.put("PARAM_MINIMUM_PROTRUSION_WALL", "rpTolerance_0");

        result.put("PARAM_CASE_SELECTED_SLAB", "caseSelected_1");
        result.put("PARAM_DUCT_OR_PIPE_COMP1_1", "filterParamComp1_1");
        result.put("PARAM_SLAB_COMPONENTS2_1", "filterParamComp2_1");
        result.put("PARAM_MINIMUM_PROTRUSION_DUCT_SLAB", "rpTolerance_1");

        result.put("PARAM_CASE_SELECTED_LIGHT_AND_SLAB", "caseSelected_2");
        result.put("PARAM_LIGHT_FIXTURE_COMPONENTS", "filterParamComp1_2");
        result.put("PARAM_SLAB_COMPONENTS2_2", "filterParamComp2_2");
        result.put("PARAM_MAX_PROTRUSION_LIGHT_FIX_SLAB", "rpTolerance_2");

        result.put("PARAM_CASE_SELECTED_AIR_TERMINAL_AND_WALL", "caseSelected_3");
        result.put("PARAM_AIR_TERMINAL_COMPONENTS", "filterParamComp1_3");
        result.put("PARAM_WALL_COMPONENTS2_3", "filterParamComp2_3");
        result.put("PARAM_MAX_PROTRUSION_AIR_TERMINAL_WALL", "rpTolerance_3");
        return result;
    }

    // The total volume of a class and type is computed once at construction by scanning the model,
    // so each new summary costs one pass over the entities of its class.
    private class TypeVolumeSummary
    {
        private double volume;
        private String type;
        private Class componentClass;
        private final double maxVolume;

        public TypeVolumeSummary(Class componentClass, String type, double volume)
        {
            this.type = type;
            this.componentClass = componentClass;
            this.volume = volume;
            maxVolume = computeMaxVolume(componentClass, type);
        }

        public void addVolume(double addedVolume)
        {
            this.volume += addedVolume;
        }

        public String getType()
        {
            return type;
        }

        public Class getComponentClass()
        {
            return componentClass;
        }

        private double getVolume()
        {
            return volume;
        }

        public double getMaxVolume()
        {
            return maxVolume;
        }

        /**
         * Sums QtoUtils volumes of the model's entities of the class whose type matches, skipping
         * openings that have fillers.
         */
        private double computeMaxVolume(Class componentClass, String type)
        {
            Model model = getTargetModel();
            double volume = 0.0;
            Enumeration entities = model.getEntities(componentClass);
            while (entities.hasMoreElements()) {
                SEntity ent = (SEntity)entities.nextElement();
                if (ent instanceof SOpening && !hasNoFillers((SOpening)ent)) {
                    continue;
                }
                if (!ent.getType(true).equals(type)) {
                    continue;
                }
                volume += QtoUtils.getVolume(ent);
            }
            return volume;
        }
    }

    // Sorts by ratio, highest first, scaled by 1000 and cut to an int, so ratios that differ by
    // less than 0.001 tie and are then ordered by type name. Example: 0.5 against 0.2 gives 200 -
    // 500 = -300, so the 0.5 summary comes first.
    private static class SummaryComparator
        implements Comparator
    {
        @Override
        public int compare(Object object1, Object object2)
        {
            int result = 0;
            if (object1 instanceof TypeVolumeSummary
                && object2 instanceof TypeVolumeSummary) {
                double vol1 = ((TypeVolumeSummary)object1).getVolume();
                double vol2 = ((TypeVolumeSummary)object2).getVolume();
                double ratio1 =
                    1000.0 * (Math.min(1.0, vol1 / ((TypeVolumeSummary)object1).getMaxVolume()));
                double ratio2 =
                    1000.0 * (Math.min(1.0, vol2 / ((TypeVolumeSummary)object2).getMaxVolume()));
                result = (int)(ratio2 - ratio1);
                if (result == 0) {
                    result =
                        ((TypeVolumeSummary)object1).getType().compareTo(
                            ((TypeVolumeSummary)object2).getType());
                }
            }
            return result;
        }
    }

    // Classifies each entity by the domain of its parent model; chosen in preCheck when more than
    // two domains meet fewer than three classes. The second level is the top category itself.
    private class SpaceTopLevelClassifier
        extends TopLevelClassifier
    {
        @Override
        protected GeometricIntersectionConstraint.CategoryAndKey getSecondLevelCategory(Collection entities,
            String lastKey)
        {
            return new CategoryAndKey(getCategory(lastKey), lastKey);
        }

        @Override
        Object classifyEntity(Object obj)
        {
            Entity e;
            if (obj instanceof IntersectionEntry) {
                e = ((IntersectionEntry)obj).getEntity();
            } else {
                e = (Entity)obj;
            }
            SModel m = (SModel)e.getParentModel();
            return m.getDomain();
        }
    }

    // Every entity classifies as null, so all problems share one top level and the second level is
    // that category.
    private class NoneTopLevelClassifier
        extends TopLevelClassifier
    {
        @Override
        protected GeometricIntersectionConstraint.CategoryAndKey getSecondLevelCategory(Collection entities,
            String lastKey)
        {
            return new CategoryAndKey(getCategory(lastKey), lastKey);
        }

        @Override
        Object classifyEntity(Object obj)
        {
            return null;
        }
    }

    // Classifies each entity by its Java class, keeping the inherited second-level handling.
    private class ClassTopLevelClassifier
        extends TopLevelClassifier
    {
        @Override
        Object classifyEntity(Object obj)
        {
            Entity entity;
            if (obj instanceof IntersectionEntry) {
                entity = ((IntersectionEntry)obj).getEntity();
            } else {
                entity = (Entity)obj;
            }
            return entity.getClass();
        }
    }

    /**
     * Groups non building service elements by the class and building service elements
     * by the type. Uses two level categorization for the elements that appear in different
     * categories.
     */
    private class MixedTopLevelClassifier
        extends TopLevelClassifier
    {
        private final MessageFormat topLevelFormat;
        private final MessageFormat secondLevelFormat;

        private MixedTopLevelClassifier()
        {
            topLevelFormat = new MessageFormat(getString("TOP_LEVEL_CATEGORY_NAME"));
            secondLevelFormat = new MessageFormat(getString("SECOND_LEVEL_CATEGORY_NAME"));
        }

        /**
         * Builds up to three category levels. The top is named by non-service component classes
         * (taken from the involved entities if none are among the classifiers), the second by
         * non-service components and the third by all classifiers; each level's key extends the
         * previous one, and the suffix ends the key.
         */
        @Override
        public CategoryAndKey getSecondLevelCategory(Problem issue, String suffix)
        {
            HashSet<Class<? extends Object>> classes = new HashSet<Class<? extends Object>>();
            HashSet<Object> entities = new HashSet<Object>();
            HashSet<Object> both = new HashSet<Object>();
            Collection<Object> classifiers = getTopLevelClassifiers(issue);
            classes.clear();
            entities.clear();
            both.clear();
            for (Object e : classifiers) {
                boolean entity = e instanceof SEntity;
                // Classifiers are either entities or, for distribution elements, the best type
                // from classifyEntity; only entities can count as non-service.
                boolean serv = entity && BuildingIndustryDomains.isBuildingServiceDomain((SEntity)e);
                if (entity && !serv) {
                    classes.add(e.getClass());
                    entities.add(e);
                    both.add(e);
                } else {
                    both.add(e);
                }
            }
            if (classes.isEmpty()) {
                collectNonServiceClasses(issue, classes);
            }
            String lastKey = getClassifierKey(classes);
            ProblemCategory cat = getCategory(lastKey);
            String name =
                topLevelFormat.format(new Object[] { getClassifierPrettyString(classes, false) });
            cat.setName(name);
            String currentKey = lastKey;
            if (!entities.isEmpty()) { // component categories
                String key = getClassifierKey(entities);
                lastKey = lastKey + key;
                cat = getSubCategory(lastKey, cat);
                name =
                    secondLevelFormat.format(new Object[] { getClassifierPrettyString(
                        entities, true) });
                cat.setName(name);
                currentKey = currentKey + key;
            }
            if (!both.isEmpty()) {
                String key = getClassifierKey(both);
                lastKey = lastKey + key;
                cat = getSubCategory(lastKey, cat);
                name = categoryNameFormat.format(new Object[] { getClassifierPrettyString(both,
                    false) });
                cat.setName(name);
                currentKey = currentKey + key;
            }
            currentKey += suffix;
            return new CategoryAndKey(cat, currentKey);
        }

        /**
         * Collects classes of involved non-service entities, leaving out entities marked for
         * information.
         */
        private void collectNonServiceClasses(Problem issue, HashSet<Class<? extends Object>> classes)
        {
            Collection<Entity> inv = issue.getAllInvolvedEntities();
            inv.removeAll(issue.getForInformationEntities());
            for (Object e : inv) {
                if (e instanceof SEntity && !BuildingIndustryDomains.isBuildingServiceDomain((SEntity)e)) {
                    classes.add(e.getClass());
                }
            }
        }

        @Override
        Object classifyEntity(Object obj)
        {
            SEntity e;
            if (obj instanceof IntersectionEntry) {
                e = ((IntersectionEntry)obj).getEntity();
            } else {
                e = (SEntity)obj;
            }
            Object to = e;
            // Distribution elements are grouped by their best type; every other entity is its own
            // classifier.
            if (e instanceof SDistributionElement) {
                to = getBestType(e);
            }
            return to;
        }

        /**
         * Categorizes the problems of intersections in different storeys.
         */
        @Override
        protected void categorizeIntersectionsInDifferentStories()
        {
            // A group with a single problem is keyed by its label, otherwise by its name, both
            // prefixed with IDS; each category is named with the group label and each problem gets
            // the group's severity.
            Collection<IntersectionGroup> groups = intersectionsInDifferentStories.values();
            for (IntersectionGroup group : groups) {
                String type = "IDS" + ((group.getProblems().size() == 1) ? group.getLabel() : group.name);
                Set<Problem> problems = group.getProblems();
                for (Problem problem : problems) {
                    CategoryAndKey key = getSecondLevelCategory(problem, type);
                    ProblemCategory cat = key.category;
                    String categoryName = group.getLabel();
                    cat.setName(categoryName);
                    setSeverity(problem, group);
                    cat.addIssue(problem);
                }
            }
        }

        /**
         * Adds the problems of intersections in one storey and in different storeys to their
         * categories and clears the collected intersection data.
         */
        @Override
        public void categorizeUncategorizedIssues()
        {

            // Intersection in one storey in intersection category
            if (intersectionsInOneStorey != null) {
                Iterator<String> keyIterator = intersectionsInOneStorey.keySet().iterator();
                while (keyIterator.hasNext()) {
                    IntersectionGroup group = (IntersectionGroup)intersectionsInOneStorey.get(keyIterator.next());
                    Set<Problem> problems = group.getProblems();
                    for (Problem problem : problems) {
                        setSeverity(problem, group);
                        CategoryAndKey key =
                            topLevelClassifier.getSecondLevelCategory(problem,
                                "INTERSECTINGCOMPONENTS");
                        ProblemCategory cat = key.category;
                        String categoryName = group.getLabel();
                        cat.setName(categoryName);
                        Integer suffix = IntersectionClass.INTERSECTION.toSorterKey();
                        cat.setSorterKey(suffix);
                        cat.addIssue(problem);
                    }
                }
            }

            // Intersection in different storey category
            if (intersectionsInDifferentStories != null) {
                Collection<IntersectionGroup> groups = intersectionsInDifferentStories.values();
                for (IntersectionGroup group : groups) {
                    final String type = "INTERSECTING DIFFERENT STOREY";
                    Set<Problem> problems = group.getProblems();
                    for (Problem problem : problems) {
                        setSeverity(problem, group);
                        CategoryAndKey key =
                            topLevelClassifier.getSecondLevelCategory(problem, type);
                        ProblemCategory cat = key.category;
                        String categoryName = group.getLabel();
                        cat.setName(categoryName);
                        Integer suffix = IntersectionClass.INTERSECTION.toSorterKey();
                        cat.setSorterKey(suffix);
                        cat.addIssue(problem);
                    }
                }
            }
            if (intersectionsInDifferentStories != null) {
                intersectionsInDifferentStories.clear();
            }
            if (intersectionsInOneStorey != null) {
                intersectionsInOneStorey.clear();
            }
            if (intersectionProblems != null) {
                intersectionProblems.clear();
            }
            if (contains != null) {
                contains.clear();
            }
            if (duplicate != null) {
                duplicate.clear();
            }
            if (inside != null) {
                inside.clear();
            }
            if (intersection != null) {
                intersection.clear();
            }
            if (inters_list != null) {
                inters_list.clear();
            }
        }

    }

    /**
     * Separates problems also based on domain of the model rather than just class and properties.
     */
    private class DomainTopLevelClassifier
        extends TopLevelClassifier
    {
        private final boolean allDomainsService;
        private final boolean hasSecondLevel;

        private DomainTopLevelClassifier(int domains, int bs)
        {
            hasSecondLevel = domains > 2 || bs > 1;
            allDomainsService = domains == bs;
        }

        /**
         * Each element is the Object pair from classifyEntity: first values name the top category;
         * second values name a middle level unless every domain is a service domain; the suffix
         * then adds a final sub-category.
         */
        @Override
        protected GeometricIntersectionConstraint.CategoryAndKey getSecondLevelCategory(Collection problem,
            String suffix)
        {
            HashSet<Object> names = new HashSet();
            HashSet<Object> details = new HashSet();
            names.clear();
            details.clear();
            for (Iterator iter = problem.iterator(); iter.hasNext();) {
                Object[] object = (Object[])iter.next();
                names.add(object[0]);
                if (object[1] != null) {
                    details.add(object[1]);
                }
            }
            String firstKey = ConstraintUtils.collectionToString(names, true);
            ProblemCategory cat = getCategory(firstKey);
            cat.setName(categoryNameFormat.format(new Object[] { firstKey }));
            String lastKey = firstKey;
            if (!details.isEmpty() && !allDomainsService) { // in BSC case
                // show only domains in the first level
                String key = ConstraintUtils.collectionToString(details, true);
                lastKey = lastKey + key;
                cat = getSubCategory(lastKey, cat);
                cat.setName(categoryNameFormat.format(new Object[] { key }));
            }
            String currentKey = lastKey + suffix;
            return new CategoryAndKey(getSubCategory(currentKey, cat),
                currentKey);
        }

        /**
         * Without a second level, returns [type or class, null]; with one, [domain, type or
         * class].
         */
        @Override
        Object classifyEntity(Object obj)
        {
            Object domain; // domain or class
            Object property; // class or type
            if (!hasSecondLevel) { // show type without parent
                domain = getTypeOrClass(obj);
                property = null;
            } else {
                domain = getDomainOf(obj);
                property = getTypeOrClass(obj);
            }
            return new Object[] { domain, property };
        }

        /**
         * The superclass categorization runs only when some domain is not a service domain.
         * One-storey groups are keyed by IC plus their label, and DUPLICATE groups get a further
         * sub-category named with the duplicate category name. Different-storey groups follow,
         * then all collected data is cleared.
         */
        @Override
        public void categorizeUncategorizedIssues()
        {
            if (!allDomainsService) {
                super.categorizeUncategorizedIssues();
            }

            // Intersection in one storey in intersection category
            if (intersectionsInOneStorey != null) {
                Iterator<String> keyIterator = intersectionsInOneStorey.keySet().iterator();
                while (keyIterator.hasNext()) {
                    IntersectionGroup group = (IntersectionGroup)intersectionsInOneStorey.get(keyIterator.next());
                    String classKey = "IC" + group.getLabel();
                    Set<Problem> problems = group.getProblems();
                    for (Problem problem : problems) {
                        setSeverity(problem, group);
                        CategoryAndKey catKey =
                            getSecondLevelCategory(problem, classKey);
                        ProblemCategory cat = catKey.category;
                        String categoryName = group.getLabel();

                        cat.setName(categoryName);
                        if (group.getIntersectionClass() == IntersectionClass.DUPLICATE) {
                            cat =
                                getSubCategory(catKey + "DUPLICATE", cat);
                            cat.setName(getDuplicateCategoryName());
                        }
                        cat.addIssue(problem);
                    }
                }
            }
            if (intersectionsInDifferentStories != null) {
                categorizeIntersectionsInDifferentStories();
            }

            if (intersectionsInDifferentStories != null) {
                intersectionsInDifferentStories.clear();
            }
            if (intersectionsInOneStorey != null) {
                intersectionsInOneStorey.clear();
            }
            if (intersectionProblems != null) {
                intersectionProblems.clear();
            }
            if (contains != null) {
                contains.clear();
            }
            if (duplicate != null) {
                duplicate.clear();
            }
            if (inside != null) {
                inside.clear();
            }
            if (intersection != null) {
                intersection.clear();
            }
            if (inters_list != null) {
                inters_list.clear();
            }
        }

        /**
         * Domain of the entity's parent model, unwrapping an IntersectionEntry first.
         */
        Object getDomainOf(Object obj)
        {
            Entity e;
            if (obj instanceof IntersectionEntry) {
                e = ((IntersectionEntry)obj).getEntity();
            } else {
                e = (Entity)obj;
            }

            SModel m = (SModel)e.getParentModel();
            return m.getDomain();
        }

        /**
         * Best type for distribution elements, Java class for other entities.
         */
        Object getTypeOrClass(Object obj)
        {

            SEntity e;
            if (obj instanceof IntersectionEntry) {
                e = ((IntersectionEntry)obj).getEntity();
            } else {
                e = (SEntity)obj;
            }

            Object to = e;
            if (e instanceof SDistributionElement) {
                to = getBestType(e);
            } else {
                to = e.getClass();
            }
            return to;
        }

    }

    /*
     * Handles system elements of building service elements e.g. pipe fittings that are in
     * the same system having an intersection.
     *
     * Has data structures re-used in different paths to limit garbage production.
     */
    private class SystemAwareProblemCreator
        extends ProblemCreator
    {
        private HashSet<IntersectionEntry> involvedEntries = new HashSet<IntersectionEntry>(101);
        private HashSet<SSystem> systems = new HashSet<SSystem>();
        private HashMap<Entity, IntersectionEntry> systemEntries =
            new HashMap<Entity, IntersectionEntry>();
        private HashMap<Entity, IntersectionEntry> systemlessEntries =
            new HashMap<Entity, IntersectionEntry>();

        private SystemAwareProblemCreator()
        {
        }

        @Override
        public synchronized void createProblemsFromElements(SEntity intersecting,
            Set<IntersectionEntry> duplicatedElements, Set<IntersectionEntry> insideElements,
            Set<IntersectionEntry> containingElements, Set<IntersectionEntry> intersectionElements)
        {
            involvedEntries.clear();
            systems.clear();
            systemEntries.clear();
            systemlessEntries.clear();

            // Entries of all four classes are pooled, and only the duplicated ones decide later
            // whether a group is DUPLICATE.
            involvedEntries.addAll(duplicatedElements);
            involvedEntries.addAll(insideElements);
            involvedEntries.addAll(containingElements);
            involvedEntries.addAll(intersectionElements);
            
            HashSet<SEntity> duplicatedEntities= new HashSet<SEntity>();
            for (IntersectionEntry entry : duplicatedElements) {
                duplicatedEntities.add(entry.getEntity());
            }

            // Entries are split by whether their entity has a system; the intersecting component's
            // own system joins the systems set even when no entry belongs to it.
            if (!involvedEntries.isEmpty()) {
                SSystem intersectingSystem = intersecting.getSystem();
                if (intersectingSystem != null) {
                    systems.add(intersectingSystem);
                }

                for (IntersectionEntry elem : involvedEntries) {
                    SEntity e = elem.getEntity();
                    if (e != null) {
                        SSystem system = e.getSystem();
                        if (system != null) {
                            systems.add(system);
                            systemEntries.put(elem.getEntity(), elem);
                        } else {
                            systemlessEntries.put(elem.getEntity(), elem);
                        }
                    }
                }
                createProblemsForSystems(intersecting, duplicatedEntities);
                createProblemsForSystemlessEntities(intersecting, duplicatedEntities);
            }
        }

        /*
         * create problems for the entities that are not part of a system, grouped via their
         * connections.
         */
        private void createProblemsForSystemlessEntities(SEntity intersecting,
            Collection duplicatedElements)
        {
            HashMap<Entity, IntersectionEntry> entriesMap =
                new HashMap<Entity, IntersectionEntry>(systemlessEntries.size());
            HashSet<Entity> connectedEntities = new HashSet<Entity>();
            Iterator<Entity> iter = systemlessEntries.keySet().iterator();
            while (iter.hasNext()) {
                // The map is refilled from all systemless entries on each round because retainAll
                // below removes entries from it.
                entriesMap.clear();
                entriesMap.putAll(systemlessEntries);
                Entity entity = iter.next();
                connectedEntities.clear();
                entity.getRelated(SConnects.class, true, SDistributionElement.class,
                    30, connectedEntities);
                entity.getRelated(SConnects.class, false, SDistributionElement.class,
                    30, connectedEntities);
                connectedEntities.add(entity);
                entriesMap.keySet().retainAll(connectedEntities); // keep only connected ones
                IntersectionClass iClass = IntersectionClass.INTERSECTION;
                if (duplicatedElements.containsAll(entriesMap.keySet())) {
                    iClass = IntersectionClass.DUPLICATE;
                }
                createProblemFromElements(intersecting, new HashSet(entriesMap.values()),
                    iClass);

            }
        }

        /*
         * creates the problems for intersection elements in a system.
         */
        private void createProblemsForSystems(SEntity intersecting,
            Collection duplicatedElements)
        {
            Iterator iter = systems.iterator();
            while (iter.hasNext()) {
                SSystem system = (SSystem)iter.next();
                HashMap set = new HashMap(systemEntries);
                Set systemComps = getSystemGroups(system);
                set.keySet().retainAll(systemComps);
                IntersectionClass iClass = IntersectionClass.INTERSECTION;
                if (duplicatedElements.containsAll(set.keySet())) {
                    iClass = IntersectionClass.DUPLICATE;
                }
                Collection entries = set.values();
                if (!entries.isEmpty()) {
                    Problem problem =
                        createProblemFromElements(intersecting, new HashSet(entries), iClass);
                    problem.assignDecisionState(system, DecisionState.INFORMATION);
                    SSystem intersectingSystem = intersecting.getSystem();
                    if (intersectingSystem != null) {
                        problem.assignDecisionState(intersectingSystem, DecisionState.INFORMATION);
                    }
                }
            }
        }

        /**
         * The system's grouped items plus every covering related to them through the
         * covers-elements relation.
         */
        private SortedSet getSystemGroups(SSystem system)
        {
            SortedSet groups = system.getRelated(Groups.class);
            Set coveringElements = null;
            for (Iterator iter = groups.iterator(); iter.hasNext();) {
                Item item = (Item)iter.next();
                SortedSet relatedCovering =
                    item.getRelated(SCovering.COVERS_ELEMENTS_RELATION, SCovering.class);
                if (!relatedCovering.isEmpty()) {
                    if (coveringElements == null) {
                        coveringElements = new HashSet();
                    }
                    coveringElements.addAll(relatedCovering);
                }
            }
            if (coveringElements != null) {
                groups.addAll(coveringElements);
            }
            return groups;
        }

        @Override
        protected Problem createProblemFromElements(SEntity intersecting,
            Set involvedElements, IntersectionClass intersectionClass)
        {
            if (involvedElements.size() == 0) {
                return null;
            }
            IntersectionEntry e =
                (IntersectionEntry)involvedElements.iterator().next();
            IntersectionEntry own = new IntersectionEntry(intersecting, e.getIntersection());
            involvedElements.add(own);
            SEntity[] sArray = new SEntity[involvedElements.size()];
            int i = 0;
            for (Iterator itr = involvedElements.iterator(); itr.hasNext();) {
                IntersectionEntry entry = (IntersectionEntry)itr.next();
                SEntity ent = entry.getOtherEntity();
                sArray[i++] =  (ent != null)? ent : entry.getEntity();
            }

            // With majorSeverity set, DUPLICATE and INSIDE problems become MAJOR; every other case
            // is NORMAL.
            IssueSeverity severity =
                (majorSeverity && (intersectionClass == IntersectionClass.DUPLICATE || intersectionClass == IntersectionClass.INSIDE)) ? IssueSeverity.MAJOR : IssueSeverity.NORMAL;
            Problem problem = createProblem(ConstraintUtils.createKeyFromCollection(sArray), severity);
            mapKeyToContainingComponents(problem, sArray);
            initLocation(intersecting, problem, e.getIntersection());

            appendIntersectionComments(problem, sArray, intersectionClass);

            if (!intersectionProblems.contains(problem)) {
                intersectionProblems.add(problem);

                Object[] args = new Object[] { createListFromCollection(involvedElements) };
                String probKey = IntersectionClass.DUPLICATE == intersectionClass ?
                    "duplicateProblemName" : "intersectProblemName";
                problem.setName(getString(probKey, args));
                VolumeAndKey volumeAndKey = createKeyForCategory(involvedElements, false);
                problem.setSorterKey(volumeAndKey.volume);
                IntersectionGroup groupForStorey =
                    (IntersectionGroup)intersectionsInOneStorey.get(volumeAndKey.key);
                if (groupForStorey != null) {
                    groupForStorey.addProblem(problem);
                } else {
                    IntersectionGroup group =
                        new IntersectionGroup(problem, intersectionClass, volumeAndKey.key,
                            volumeAndKey.typeString, own.getIntersection().getVolume(2));
                    intersectionsInOneStorey.put(volumeAndKey.key, group);
                }
            }
            return problem;
        }

        /**
         * Adds every entity to the problem and appends dimension text for each unordered pair that
         * intersects in either direction and has intersection info.
         */
        private void appendIntersectionComments(Problem problem, SEntity[] entities,
            GeometricIntersectionConstraint.IntersectionClass intersectionClass)
        {
            // List containing intrusion dimension comments.
            StringBuffer intrusionDimensionComment =
                new StringBuffer(getString("intrusionDimensionHeader"));

            for (int i = 0; i < entities.length; i++) {
                SEntity intersecting = entities[i];
                problem.addEntity(intersecting);
                for (int j = 0; j < i; j++) {
                    SEntity intersected = entities[j];
                    problem.addEntity(intersected);

                    // The identity test only guards the first areIntersected call; the reverse
                    // call is made on its own.
                    if ((intersected != intersecting
                        && areIntersected(intersected, intersecting)) ||
                        areIntersected(intersecting, intersected)) {
                        Set<IntersectionInformation> infos =
                            getInterferenceDetectorProxy().getIntersectionInfo(intersecting,
                                intersected);
                        if (infos == null || infos.isEmpty()) {
                            continue;
                        }

                        for (IntersectionInformation info : infos) {
                            // Append component intrusion dimensions to the comment.
                            appendIntersectionInformationToComment(intrusionDimensionComment,
                                intersecting, intersected, info, intersectionClass);
                            // A line break follows an appended info only while j is below the
                            // entity count minus 2, so two entities never get one.
                            if (j < entities.length - 2) {
                                intrusionDimensionComment.append("\n");
                            }
                        }
                    }
                }
            }

            // Set final list of intersection dimensions to problem comment.
            problem.setGeneratedComment(intrusionDimensionComment.toString());
        }
    }

    // Per intersecting component, stores its system and layer and accepts candidates that pass
    // intersectedFilter, skipping same-system, same-layer and connected partners as the two flags
    // direct.
    private class MyRelevantIntersectionFilter
        extends RelevantIntersectionFilter
    {
        private static final long serialVersionUID = 1L;
        private final boolean ignoreIntersectionsInSystem;
        private final boolean ignoreIntersectionsInSameLayer;
        private SSystem trgSystem = null;
        private Layer trgLayer;

        MyRelevantIntersectionFilter(boolean ignoreIntersectionsInSystem,
            boolean ignoreIntersectionsInSameLayer)
        {
            super();
            this.ignoreIntersectionsInSystem = ignoreIntersectionsInSystem;
            this.ignoreIntersectionsInSameLayer = ignoreIntersectionsInSameLayer;
        }

        @Override
        public void setIntersectingEntity(SEntity intersecting)
        {
            super.setIntersectingEntity(intersecting);
            trgSystem = intersecting.getSystem();
            trgLayer = getLayerOf(intersecting);
        }

        private Layer getLayerOf(Entity entity)
        {
            return entity instanceof SEntity ? ((SEntity)entity).getLayer()
                : (entity instanceof GEntity ? ((GEntity)entity).getLayer() : null);
        }

        @Override
        public boolean accept(Entity object)
        {
            // Entities that are not SEntity are replaced by their parent before the tests.
            Entity intersectedEntity =
                object instanceof SEntity ? object : (Entity)object.getParent();

            if (intersectedEntity instanceof SEntity) {
                // Non-openings are accepted directly or through their topmost decomposition
                // parent; openings only by themselves.
                if (!(intersectedEntity instanceof SOpening)) {
                    if (isRelevantEntity((SEntity)intersectedEntity)) {
                        return true;
                    }

                    SEntity topMost = getTopmostParent((SEntity)intersectedEntity);
                    if (isRelevantEntity(topMost)) {
                        return true;
                    }
                } else {
                    if (isRelevantEntity((SOpening)intersectedEntity)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Climbs one level at a time, taking the first parent in sorted order, until an entity has
         * no parent.
         */
        private SEntity getTopmostParent(SEntity object)
        {
            SEntity decomposedEntity = object;
            TreeSet oneLevelParents = new TreeSet();
            decomposedEntity.getRelated(SDecomposes.class, false, SEntity.class, 1, oneLevelParents);
            while (!oneLevelParents.isEmpty()) {
                decomposedEntity = (SEntity)oneLevelParents.first();
                oneLevelParents.clear();
                decomposedEntity.getRelated(SDecomposes.class, false, SEntity.class, 1,
                    oneLevelParents);
            }
            return decomposedEntity;
        }

        /**
         * Rejects the intersecting component itself and anything intersectedFilter rejects, then
         * applies the system and layer rules and the connection checks; an accepted entity is
         * passed to setAcceptedParent.
         */
        private boolean isRelevantEntity(SEntity intersectedEntity)
        {
            Entity trgEntity = getIntersectingEntity();
            if (intersectedEntity == trgEntity) {
                return false;
            }

            if (!intersectedFilter.getFilter().accept(intersectedEntity)) {
                return false;
            }
            // With the system option off this stays null, so the layer-only rule below then
            // applies to every partner whatever its real system.
            SSystem intersectedSystem =
                ignoreIntersectionsInSystem ? intersectedEntity.getSystem() : null;
            Layer layerOfIntersected =
                ignoreIntersectionsInSameLayer ? getLayerOf(intersectedEntity) : null;

            String trgSystemLabel = trgSystem != null ? trgSystem.getLabel() : null;
            String intersectingSystemLabel =
                intersectedSystem != null ? intersectedSystem.getLabel() : null;

            // With both options on, two systemless components on the same layer are skipped;
            // otherwise matching system objects or equal system labels are skipped. One component
            // with a system and one without is still relevant.
            if (ignoreIntersectionsInSystem && ignoreIntersectionsInSameLayer) {
                if (intersectedSystem == null && trgSystem == null) {
                    if (layerOfIntersected == trgLayer) {
                        return false;
                    }
                } else if (intersectedSystem == trgSystem) {
                    return false;
                } else if (intersectingSystemLabel != null
                    && trgSystemLabel != null
                    && intersectingSystemLabel.equals(trgSystemLabel)) {
                    return false;
                }
            } else {

                if (ignoreIntersectionsInSystem && trgSystem != null) {
                    if (intersectedSystem == trgSystem) {
                        return false;
                    }
                    if (intersectingSystemLabel != null
                        && trgSystemLabel != null
                        && intersectingSystemLabel.equals(trgSystemLabel)) {
                        return false;
                    }

                }

                if (ignoreIntersectionsInSameLayer && trgLayer != null
                    && intersectedSystem == null) {
                    if (layerOfIntersected == trgLayer) {
                        return false;
                    }
                }
            }

            // Connections from the intersecting side count only between distribution elements and
            // walls; connections from the intersected side count for any types.
            if (((trgEntity instanceof SDistributionElement
                || trgEntity instanceof SWall) && (intersectedEntity instanceof SDistributionElement
                || intersectedEntity instanceof SWall))) {
                if (trgEntity.getRelated(SConnects.class).contains(intersectedEntity)) {
                    return false;
                }
            }
            if (intersectedEntity.getRelated(SConnects.class).contains(trgEntity)) {
                // components that are connected cannot intersect by
                // definition

                return false;
            }

            setAcceptedParent(intersectedEntity);

            return true;
        }

    }

}
