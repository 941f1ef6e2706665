/*
 * Checks architectural building models for structural and data consistency, reporting each finding
 * as a Problem filed under a ProblemCategory. The checks cover the containment hierarchy (project,
 * site, building, storey, element), storey names and elevations, material layer thicknesses, door
 * and window hosting, door direction and operation type, polygon counts, space boundaries, site
 * geometry and duplicate GUIDs. Each check runs only when its parameter is enabled.
 * initEntityFilter and preCheck build a ModelState for each accepted model and report model-level
 * problems. collectComponentsFromModelWithFilter then picks the entities the enabled checks need,
 * check runs once per entity, and postCheck reports the GUID duplicates gathered in the ModelState
 * objects during check.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.UserInput;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.DisciplineFilter;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.VisualizationEntityTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.StreamSupport;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Checks building hierarchy, checks internal consistency of the architectural model.
 */
@ExtensionInterface
public class ModelArchitectureConstraint
    extends DefaultRule
    implements EntityFilterInterface, ParameterChangedListener<ConstraintParameter>
{

    private static final long serialVersionUID = 4715157864080714241L;

    /**
     * Multi-select discipline choice. initEntityFilter turns it into the DisciplineFilter, and
     * isEvaluationPossible and getIrrelevantComment read its selected disciplines. readObject
     * switches multiselect back on for a restored instance.
     */
    private EnumerationParameter cpDomain = new EnumerationParameter(this, "cpDomain",
        ConstraintUtils.getDisciplines(true),
        true);
    /**
     * Gates three things: the model-level hierarchy reports in initModelStates, collecting
     * buildings, and the building and element containment checks in check.
     */
    private BooleanParameter cpCheckModelHierarchy =
        new BooleanParameter(this, "cpCheckModelHierarchy");
    /**
     * The parameter id "directRelation" differs from the field name. readObject looks the value up
     * by the field name, and getParameterTemplateKeyToIdMap uses the id. When this is on, storey
     * containment is searched one level deep instead of ten.
     */
    private BooleanParameter cpDirectRelation = new BooleanParameter(this, "directRelation");
    private BooleanParameter cpCheckEmptyStoreys =
        new BooleanParameter(this, "cpCheckEmptyStoreys");
    private BooleanParameter cpCheckSameStoreyElevations =
        new BooleanParameter(this, "sameStoreyElevationCheck");
    private BooleanParameter cpCheckSameStoreyNames =
        new BooleanParameter(this, "sameStoreyNameCheck");
    private BooleanParameter cpCheckThicknesses = new BooleanParameter(this, "checkThicknesses");
    private BooleanParameter cpDoorsInSameStorey =
        new BooleanParameter(this, "doorsInSameStorey");
    private BooleanParameter cpCheckPolygonNumber =
        new BooleanParameter(this, "checkPolygonNumber");
    /**
     * Upper limit on boundary-representation polygons, compared with a strict greater-than in
     * check. Its settings panel is enabled only while cpCheckPolygonNumber is on.
     */
    private IntegerParameter cpPolygonNumber = new IntegerParameter(this, "maxPolygonNumber");
    private BooleanParameter cpCheckSpaceBoundaries =
        new BooleanParameter(this, "checkSpaceBoundaries");
    private BooleanParameter cpCheckOrphansDoorsWindows =
        new BooleanParameter(this, "orphanDoorWindowCheck");
    private BooleanParameter cpCheckDoorOpeningDirection =
        new BooleanParameter(this, "DoorOpeningDirectionCheck");
    private BooleanParameter cpOnlyOneSite = new BooleanParameter(this, "cpOnlyOneSite");
    private BooleanParameter cpSiteHasGeometry =
        new BooleanParameter(this, "cpSiteHasGeometry");
    /**
     * Three modes for GUID uniqueness. The item strings are compared literally throughout the
     * class, and IfcCheckOptions also uses them as resource keys to show localized labels.
     */
    private EnumerationParameter cpIfcGuids =
        new EnumerationParameter(this,
                                 "ifcGUIDCheck",
                                 new String[] { "IFC_NOT_CHECKED",
                                     "IFC_UNIQUE_IN_ONE_MODEL",
                                     "IFC_UNIQUE_IN_ALL_MODELS" });

    /**
     * Transient, so it must be rebuilt by initEntityFilter before accept, initModelStates or
     * collectComponentsFromModelWithFilter read it. A deserialized instance starts with it null.
     */
    private transient DisciplineFilter disciplineFilter;
    /**
     * The uniqueId keys of the Guids are truncated to 22 characters, to their IFC Guid keys.
     */
    private transient HashMap<SModel, ModelState> modelStates = null;
    /**
     * True when the targeted checking scope contains more than one model.
     */
    private transient boolean multipleModels;

    /**
     * Any SEntity is a candidate; accept and the option-driven collection narrow the set further.
     */
    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SEntity.class;
    }

    /**
     * The rule filters entities itself, through accept below.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    /**
     * The discipline filter is rebuilt on every call, so a changed cpDomain selection takes
     * effect. Model states are created here only if none exist yet, which guarantees the later
     * modelStates.get calls in collectComponentsFromModelWithFilter find a map. preCheck rebuilds
     * the map anyway.
     */
    @Override
    public void initEntityFilter()
    {
        disciplineFilter = new DisciplineFilter(cpDomain);
        if (modelStates == null) {
            initModelStates(getTargetModel().findAll(SModel.class, Utils.ACCEPT_ALL_FILTER, false),
                            false);
        }
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Entities outside the selected disciplines are rejected before any type test.
        if (!disciplineFilter.accept(entity)) {
            return false;
        }
        // Space boundaries and compartments are never accepted by this filter, even though the
        // space-boundary option collects boundaries directly.
        if (entity instanceof SSpaceBoundary ||
            entity instanceof SCompartment)
        {
            return false;
        }
        return true;
    }

    /**
     * Walks every model in the target and adds the entity types needed by each enabled option.
     * Several options add overlapping sets (doors, for example, come from two options and from the
     * all-entities branch), so one entity can be offered more than once.
     */
    @Override
    protected void collectComponentsFromModelWithFilter(Collection<Entity> filteredComponents)
    {
        for (SModel model : getTargetModel().findAll(SModel.class,
                                                     Utils.ACCEPT_ALL_FILTER,
                                                     false))
        {
            // initModelStates applies the same discipline filter, so every model that gets past
            // this test has a ModelState.
            if (!disciplineFilter.accept(model)) {
                continue;
            }
            ModelState state = modelStates.get(model);
            if (cpCheckModelHierarchy.getBooleanValue()) {
                SBuilding[] buildings = model.findAll(SBuilding.class);
                filteredComponents.addAll(Arrays.asList(buildings));
            }
            // Storeys are collected only when the model has a building, which matches the storey
            // branch in check that also requires state.hasBuilding.
            if (state.hasBuilding && (cpDirectRelation.getBooleanValue() ||
                                      cpCheckEmptyStoreys.getBooleanValue()))
            {
                SBuildingStorey[] storeys = model.findAll(SBuildingStorey.class);
                filteredComponents.addAll(Arrays.asList(storeys));
            }
            // Walls are fetched unconditionally, because both the thickness option and the
            // door/window option below use the same array.
            SWall[] walls = model.findAll(SWall.class);
            if (cpCheckThicknesses.getBooleanValue()) {
                filteredComponents.addAll(Arrays.asList(walls));
                SSlab[] slabs = model.findAll(SSlab.class);
                filteredComponents.addAll(Arrays.asList(slabs));
                SRoof[] roofs = model.findAll(SRoof.class);
                filteredComponents.addAll(Arrays.asList(roofs));
            }
            if (cpDoorsInSameStorey.getBooleanValue() ||
                cpCheckOrphansDoorsWindows.getBooleanValue())
            {
                SWindow[] windows = model.findAll(SWindow.class);
                filteredComponents.addAll(Arrays.asList(windows));
                SDoor[] doors = model.findAll(SDoor.class);
                filteredComponents.addAll(Arrays.asList(doors));
                // A wall is added once for every filled opening it has, so a wall with three
                // filled openings is added three times.
                for (SWall wall : walls) {
                    Set<SEntity> opening = wall.getRelated(SVoids.class,
                                                           false,
                                                           SOpening.class);
                    for (SEntity openingEntity : opening) {
                        SOpening openingObject = (SOpening)openingEntity;
                        Set<SEntity> fills = openingObject.getRelated(SFills.class,
                                                                      false);
                        if (!fills.isEmpty()) {
                            /* Collect the wall when one of its openings is filled. */
                            filteredComponents.add(wall);
                        }
                    }
                }
            }
            // GUID registration happens in check, so any GUID mode other than not-checked must
            // feed every entity of the model through check.
            if (cpCheckPolygonNumber.getBooleanValue() ||
                !"IFC_NOT_CHECKED".equals(cpIfcGuids.getEnumValue().getSelectedItem()))
            {
                SEntity[] all = model.findAll(SEntity.class);
                filteredComponents.addAll(Arrays.asList(all));
            }
            if (cpCheckSpaceBoundaries.getBooleanValue()) {
                SSpace[] spaces = model.findAll(SSpace.class);
                // Space groups are skipped, matching the isSpaceGroup test in check.
                for (SSpace space : spaces) {
                    if (!space.isSpaceGroup()) {
                        filteredComponents.add(space);
                    }
                }
                SSpaceBoundary[] spacesBoundaries = model.findAll(SSpaceBoundary.class);
                filteredComponents.addAll(Arrays.asList(spacesBoundaries));
            }
            if (cpCheckDoorOpeningDirection.getBooleanValue()) {
                SDoor[] doors = model.findAll(SDoor.class);
                filteredComponents.addAll(Arrays.asList(doors));
            }
            if (cpOnlyOneSite.getBooleanValue() || cpSiteHasGeometry.getBooleanValue()) {
                SSite[] sites = model.findAll(SSite.class);
                filteredComponents.addAll(Arrays.asList(sites));
            }
        }
    }

    /**
     * Starts from the base-class result and adds the entities of this rule's own problems for the
     * given severity (null means any severity). Model entities are dropped because site, project
     * and site-geometry problems attach the model itself.
     */
    @Override
    public Collection<? extends Entity> getComponentsWithProblems(DecisionState state,
                                                                  IssueSeverity severity)
    {
        HashSet<Entity> ret = new HashSet<Entity>(super.getComponentsWithProblems(state, severity));
        for (Problem problem : getProblems()) {
            if (severity == null || severity == problem.getSeverity()) {
                Collection<Entity> entities;
                if (state != null) {
                    entities = problem.getEntitiesWithState(state);
                } else {
                    // With no state given, every entity is kept except those marked INFORMATION,
                    // such as the located boundaries that checkSpaceBoundaryAreas attaches as
                    // context.
                    entities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
                }
                for (Entity entity : entities) {
                    if (!(entity instanceof SModel)) {
                        ret.add(entity);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns an empty string when the selected disciplines pass preCheckDomains. Otherwise it
     * returns the shared explanation for those disciplines.
     */
    @Override
    public String getIrrelevantComment()
    {
        BuildingIndustryDomains[] disciplines =
            ConstraintUtils.getSelectedDisciplines(cpDomain);
        if (!preCheckDomains(disciplines, false)) {
            return ConstraintUtils.getCommonIrrelevantComment(disciplines);
        }
        return "";
    }

    @Override
    public void preCheck()
    {
        SModel[] allModels = getTargetModel().findAll(SModel.class,
                                                      Utils.ACCEPT_ALL_FILTER,
                                                      false);
        // This must be set before initModelStates, because that method reports problems through
        // getCategoryContext, and getCategoryContext reads this flag. With two models, for
        // example, each model's categories nest under a "MODEL" plus id category.
        multipleModels = allModels.length > 1;
        initModelStates(allModels, true);
    }

    /**
     * Initializes the modelStates and reports the model level problems.
     *
     * @param allModels
     *            all models
     * @param normalPreCheck
     *            true when called from preCheck.
     */
    private void initModelStates(SModel[] allModels, boolean normalPreCheck)
    {
        // The map is replaced on every call, so the duplicate GUIDs registered in a previous run
        // are discarded.
        modelStates = new HashMap<SModel, ModelState>();
        for (SModel model : allModels) {
            if (!disciplineFilter.accept(model)) {
                continue;
            }
            // The code treats a null result from find as meaning the model has no entity of that
            // class.
            boolean hasBuilding = model.find(SBuilding.class) != null;
            boolean hasStorey = model.find(SBuildingStorey.class) != null;
            SProject[] projects = model.findAll(SProject.class);
            SSite[] sites = model.findAll(SSite.class);
            if (cpCheckModelHierarchy.getBooleanValue()) {
                if (!hasBuilding) {
                    reportNoBuilding(model);
                }
                if (!hasStorey) {
                    reportNoBuildingStories(model);
                }
                // One project is expected per model. Two or more produce a single problem that
                // lists them all.
                if (projects.length > 1) {
                    reportMoreThanOneProject(model, projects);
                }
            }
            if (cpOnlyOneSite.getBooleanValue()) {
                if (sites.length > 1) {
                    reportMoreThanOneSite(model, sites);
                }
            }
            ModelState state = new ModelState(hasBuilding, hasStorey);
            modelStates.put(model, state);
        }
        // Only the all-models GUID mode needs the extra state below. In the other modes the method
        // returns here.
        if (!"IFC_UNIQUE_IN_ALL_MODELS".equals(cpIfcGuids.getEnumValue().getSelectedItem())) {
            return;
        }
        /* Report the duplicate GUIDS in postCheck. */
        ModelState state = new ModelState(false, false);
        // The target model gets its own state, which check uses to register every entity's GUID
        // across all models. postCheck reads it back by the same key.
        modelStates.put((SModel)getTargetModel(), state);
    }

    /**
     * The problem id includes the site id, so every site without geometry gets its own problem.
     * The model is attached as well, and getComponentsWithProblems filters it out again.
     */
    private void createSiteGeometryProblem(SSite site, SModel model)
    {
        CategoryContext context = getCategoryContext(model, "DoesSiteHaveGeometry");
        Problem problem = createProblem(context.idPrefix + site.getId(),
                IssueSeverity.NORMAL);
        problem.setName(MessageFormat.format(getString("DoesSiteHaveGeometryName"),
                site.getDisplayNameForReport(), model.getDisplayName()));
        problem.setGeneratedComment(MessageFormat.format(getString("DoesSiteHaveGeometryDesc"),
                site.getDisplayNameForReport(), model.getDisplayName()));
        problem.addEntity(site);
        problem.addEntity(model);
        context.category.addIssue(problem);
    }

    @Override
    public void postCheck()
    {
        // In one-model mode, duplicates are reported per model from each model's own state, and
        // the GUID set does not cross model boundaries.
        if ("IFC_UNIQUE_IN_ONE_MODEL".equals(cpIfcGuids.getEnumValue().getSelectedItem())) {
            for (SModel model : modelStates.keySet()) {
                ModelState state = modelStates.get(model);
                for (String guid : state.duplicateGuids) {
                    reportDuplicateGuid(model, false, guid);
                }
            }
        } else if ("IFC_UNIQUE_IN_ALL_MODELS".equals(cpIfcGuids.getEnumValue()
            .getSelectedItem()))
        {
            // In all-models mode, only the state keyed by the target model holds the GUIDs, as
            // registered by check from every model.
            SModel checkScope = (SModel)getTargetModel();
            ModelState state = modelStates.get(checkScope);
            for (String guid : state.duplicateGuids) {
                reportDuplicateGuid(checkScope, true, guid);
            }
        }
    }

    /**
     * Custom deserialization. Each parameter is read by its Java field name and, when the stream
     * holds no value for it, created with its default parameter id. Transient fields are not
     * restored here, so modelStates stays null until initEntityFilter runs.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = input.readFields();

        cpDirectRelation = (BooleanParameter)fields.get("cpDirectRelation", null);
        if (cpDirectRelation == null) {
            cpDirectRelation = new BooleanParameter(this, "directRelation");
        }

        cpCheckThicknesses = (BooleanParameter)fields.get("cpCheckThicknesses", null);
        if (cpCheckThicknesses == null) {
            cpCheckThicknesses = new BooleanParameter(this, "checkThicknesses");
        }

        cpDoorsInSameStorey = (BooleanParameter)fields.get("cpDoorsInSameStorey", null);
        if (cpDoorsInSameStorey == null) {
            cpDoorsInSameStorey = new BooleanParameter(this, "doorsInSameStorey");
        }

        cpCheckPolygonNumber = (BooleanParameter)fields.get("cpCheckPolygonNumber", null);
        if (cpCheckPolygonNumber == null) {
            cpCheckPolygonNumber = new BooleanParameter(this, "checkPolygonNumber");
        }
        cpPolygonNumber = (IntegerParameter)fields.get("cpPolygonNumber", null);
        if (cpPolygonNumber == null) {
            cpPolygonNumber = new IntegerParameter(this, "maxPolygonNumber");
        }

        cpCheckSpaceBoundaries = (BooleanParameter)fields.get("cpCheckSpaceBoundaries", null);
        if (cpCheckSpaceBoundaries == null) {
            cpCheckSpaceBoundaries = new BooleanParameter(this, "checkSpaceBoundaries");
        }

        cpCheckSameStoreyElevations = (BooleanParameter)fields.get("cpCheckSameStoreyElevations",
                                                                   null);
        if (cpCheckSameStoreyElevations == null) {
            cpCheckSameStoreyElevations = new BooleanParameter(this, "sameStoreyElevationCheck");
        }

        cpCheckSameStoreyNames = (BooleanParameter)fields.get("cpCheckSameStoreyNames", null);
        if (cpCheckSameStoreyNames == null) {
            cpCheckSameStoreyNames = new BooleanParameter(this, "sameStoreyNameCheck");
        }

        cpCheckOrphansDoorsWindows = (BooleanParameter)fields.get("cpCheckOrphansDoorsWindows",
                                                                  null);
        if (cpCheckOrphansDoorsWindows == null) {
            cpCheckOrphansDoorsWindows = new BooleanParameter(this, "orphanDoorWindowCheck");
        }

        cpCheckDoorOpeningDirection = (BooleanParameter)fields.get("cpCheckDoorOpeningDirection",
                                                                   null);
        if (cpCheckDoorOpeningDirection == null) {
            cpCheckDoorOpeningDirection = new BooleanParameter(this, "DoorOpeningDirectionCheck");
        }

        cpOnlyOneSite = (BooleanParameter)fields.get("cpOnlyOneSite", null);
        if (cpOnlyOneSite == null) {
            cpOnlyOneSite = new BooleanParameter(this, "cpOnlyOneSite");
        }
        cpSiteHasGeometry = (BooleanParameter)fields.get("cpSiteHasGeometry", null);
        if (cpSiteHasGeometry == null) {
            cpSiteHasGeometry = new BooleanParameter(this, "cpSiteHasGeometry");
        }

        // The GUID setting can be read back either as a BooleanParameter or as an
        // EnumerationParameter. A true boolean becomes one-model uniqueness and false becomes
        // not-checked, so the rest of the code only ever sees the enumeration.
        ConstraintParameter ifcGuidParam =
            (ConstraintParameter)fields.get("cpIfcGuids", null);
        if (ifcGuidParam == null) {
            cpIfcGuids =
                new EnumerationParameter(this,
                                         "ifcGUIDCheck",
                                         new String[] { "IFC_NOT_CHECKED",
                                             "IFC_UNIQUE_IN_ONE_MODEL",
                                             "IFC_UNIQUE_IN_ALL_MODELS" });
        } else if (ifcGuidParam instanceof BooleanParameter) {
            cpIfcGuids = new EnumerationParameter(this, "ifcGUIDCheck",
                    new String[] { "IFC_NOT_CHECKED",
                        "IFC_UNIQUE_IN_ONE_MODEL",
                        "IFC_UNIQUE_IN_ALL_MODELS" });
            if (((BooleanParameter)ifcGuidParam).getBooleanValue()) {
                cpIfcGuids.getEnumValue().setSelectedItem("IFC_UNIQUE_IN_ONE_MODEL");
            } else {
                cpIfcGuids.getEnumValue().setSelectedItem("IFC_NOT_CHECKED");
            }
        } else {
            cpIfcGuids = (EnumerationParameter)ifcGuidParam;
        }

        // Either way, the discipline parameter ends up multi-select and is passed through
        // updateDisciplineParameter.
        cpDomain = (EnumerationParameter)fields.get("cpDomain", null);
        if (cpDomain == null) {
            cpDomain = new EnumerationParameter(this, "cpDomain",
                    ConstraintUtils.getDisciplines(true), true);
        } else {
            cpDomain.setMultiselectEnabled(true);
        }
        ConstraintUtils.updateDisciplineParameter(cpDomain, true);
        cpCheckModelHierarchy =
            (BooleanParameter)fields.get("cpCheckModelHierarchy", null);
        if (cpCheckModelHierarchy == null) {
            cpCheckModelHierarchy = new BooleanParameter(this, "cpCheckModelHierarchy");
        }

        cpCheckEmptyStoreys = (BooleanParameter)fields.get("cpCheckEmptyStoreys", null);
        if (cpCheckEmptyStoreys == null) {
            cpCheckEmptyStoreys = new BooleanParameter(this, "cpCheckEmptyStoreys");
        }

        // Every registered control parameter is removed, and the restored fields are then
        // registered again in a fixed order. This makes the control parameter list refer to the
        // objects just read and not to stale ones.
        ConstraintParameter[] parameters = getControlParameters();
        for (int i = 0; i < parameters.length; i++) {
            removeControlParameter(parameters[i]);
        }
        addControlParameter(cpDomain);
        addControlParameter(cpCheckModelHierarchy);
        addControlParameter(cpDirectRelation);
        addControlParameter(cpCheckEmptyStoreys);
        addControlParameter(cpCheckSameStoreyElevations);
        addControlParameter(cpCheckSameStoreyNames);
        addControlParameter(cpCheckThicknesses);
        addControlParameter(cpDoorsInSameStorey);
        addControlParameter(cpCheckPolygonNumber);
        addControlParameter(cpPolygonNumber);
        addControlParameter(cpCheckSpaceBoundaries);
        addControlParameter(cpCheckOrphansDoorsWindows);
        addControlParameter(cpCheckDoorOpeningDirection);
        addControlParameter(cpOnlyOneSite);
        addControlParameter(cpSiteHasGeometry);
        addControlParameter(cpIfcGuids);
    }

    /**
     * Subscribes to the polygon-check panel, so that ticking or unticking it toggles the threshold
     * panel. It also installs renderers for the discipline list and the GUID options.
     */
    @Override
    public void initUiComponents()
    {
        ConstraintParameterSettingPanel settings = cpCheckPolygonNumber.getSettingParameterPanel();
        settings.addConstraintParameterChangedListener(this);
        cpDomain.setRenderer(Ui.getDomainTableCellRenderer());
        cpIfcGuids.setRenderer(new IfcCheckOptions());

        updatePolygonNumberEnabled();
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> e)
    {
        // The event source is cast to ConstraintParameterSettingPanel. Only changes on the
        // polygon-check panel cause a refresh.
        ConstraintParameterSettingPanel parameterPanel =
            (ConstraintParameterSettingPanel)e.getSource();
        if (parameterPanel.getParameter() == cpCheckPolygonNumber) {
            updatePolygonNumberEnabled();
        }
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // The panel is built by the superclass first, so the threshold panel exists before its
        // enabled state is set.
        ConstraintSettingsPanel panel = super.createSettingsPanel();
        updatePolygonNumberEnabled();
        return panel;
    }

    /**
     * Enable or disable the "Max polygon number" parameter for change the control parameters.
     */
    private void updatePolygonNumberEnabled()
    {
        boolean enabled = false;
        if (cpCheckPolygonNumber.getBooleanValue()) enabled = true;
        cpPolygonNumber.getSettingParameterPanel().setEnabled(enabled);
    }

    /**
     * Runs the enabled per-entity checks. The hierarchy, storey, building and site checks need the
     * ModelState of the entity's model. The thickness, door/window, polygon and space-boundary
     * checks run regardless of state.
     */
    @Override
    public void check(Entity entity)
    {
        SModel parentModel = (SModel)entity.getParentModel();
        // The state is null for a model that the discipline filter rejected in initModelStates,
        // and then the whole state-dependent block is skipped.
        ModelState state = modelStates.get(parentModel);

        /* Register duplicates for the entire project model. */
        if ("IFC_UNIQUE_IN_ALL_MODELS".equals(cpIfcGuids.getEnumValue().getSelectedItem())) {
            modelStates.get(getTargetModel()).registerGuid(entity);
        }
        if (state != null) {
            if ("IFC_UNIQUE_IN_ONE_MODEL".equals(cpIfcGuids.getEnumValue().getSelectedItem())) {
                state.registerGuid(entity);
            }
            // The three branches exclude each other: a storey, a non-opening element or space, or
            // a building. Each entity gets at most one containment test.
            if (entity instanceof SBuildingStorey && state.hasBuilding) {
                SBuildingStorey storey = (SBuildingStorey)entity;
                // A storey must be contained in exactly one building. Zero buildings and several
                // buildings are reported separately.
                if (cpDirectRelation.getBooleanValue()) {
                    Set<SEntity> sContains =
                        storey.getRelated(SContains.class, false, SBuilding.class);
                    if (sContains.isEmpty()) {
                        reportStoreyNotInBuilding(storey);
                    } else if (sContains.size() > 1) {
                        reportStoreyInMultipleBuildings(storey);
                    }
                }
                if (cpCheckSameStoreyNames.getBooleanValue()) {
                    // An unnamed storey is reported as unnamed and is not compared by name, so
                    // blank names do not also show up as same-name duplicates.
                    if (!reportUnnamedStorey(storey)) {
                        reportSameStoreyName(storey);
                    }
                }
                if (cpCheckSameStoreyElevations.getBooleanValue()) {
                    checkSameStoreyElevation(storey);
                }
                if (cpCheckEmptyStoreys.getBooleanValue()) {
                    reportEmptyStorey(storey);
                }
            } else if (state.hasStorey &&
                       (entity instanceof SElement || entity instanceof SSpace) &&
                       !(entity instanceof SOpening))
            {
                if (cpDirectRelation.getBooleanValue() || cpCheckModelHierarchy.getBooleanValue()) {
                    // The depth passed to getRelated is 1 with direct relation on, otherwise 10.
                    // Only the deeper search lets an element reach its storey through intermediate
                    // containers.
                    int recursionLevel = cpDirectRelation.getBooleanValue() ? 1 : 10;
                    Set<SEntity> sContains = new HashSet<SEntity>();
                    entity.getRelated(SContains.class,
                                      false,
                                      SBuildingStorey.class,
                                      recursionLevel,
                                      sContains);
                    // If no storey is found through SContains, an SDecomposes link to another
                    // SElement also counts as placed. Only when both searches come back empty is
                    // the entity reported. Two or more storeys found through SContains is reported
                    // as multiple storeys.
                    if (sContains.isEmpty()) {
                        entity.getRelated(SDecomposes.class,
                                          false,
                                          SElement.class,
                                          recursionLevel,
                                          sContains);
                        if (sContains.isEmpty()) {
                            reportComponentNotInStorey((SEntity)entity);
                        }
                    } else if (sContains.size() > 1) {
                        reportComponentInMultipleStorey((SEntity)entity);
                    }
                }
            } else if (entity instanceof SBuilding && state.hasStorey) {
                if (cpCheckModelHierarchy.getBooleanValue()) {
                    // A building needs at least one storey related to it through SContains. This
                    // runs only when the model has a storey at all, since a model with no storey
                    // was already reported in initModelStates.
                    Set<SEntity> sContains = entity.getRelated(SContains.class,
                                                               true,
                                                               SBuildingStorey.class);
                    if (sContains.isEmpty()) {
                        reportBuildingWithoutStories((SBuilding)entity);
                    }
                }
            }
            // A site without any geometry gets a problem that names both the site and its model.
            if (entity instanceof SSite && cpSiteHasGeometry.getBooleanValue()) {
                SSite site = (SSite) entity;
                if (site.getGeometry() == null) {
                    createSiteGeometryProblem(site, parentModel);
                }
            }
        }
        if (entity instanceof SWall ||
            entity instanceof SSlab ||
            entity instanceof SRoof)
        {
            // Walls, slabs and roofs are compared with their material layers. checkLayerThickness
            // ignores anything that is not an SElement.
            if (cpCheckThicknesses.getBooleanValue()) {
                checkLayerThickness((SEntity)entity);
            }
        }
        if (entity instanceof SWindow || entity instanceof SDoor) {
            if (cpCheckOrphansDoorsWindows.getBooleanValue()) {
                reportOrphanDoorWindow((SEntity)entity);
            }
            if (cpDoorsInSameStorey.getBooleanValue()) {
                checkOpeningStorey((SEntity)entity);
            }
        }
        // Both door checks, the direction check and the missing operation type check, share this
        // one flag.
        if (entity instanceof SDoor &&
            cpCheckDoorOpeningDirection.getBooleanValue())
        {
            checkDoorOpeningDirection((SDoor)entity);
            checkDoorOperationType((SDoor)entity);
        }
        if (entity instanceof SEntity) {
            GEntity geometry = ((SEntity)entity).getGeometry(BoundaryRepresentation.class);
            // Only boundary-representation geometry is counted. With a limit of 1000, for example,
            // 1000 polygons pass and 1001 are reported.
            if (geometry != null && cpCheckPolygonNumber.getBooleanValue()) {
                int polygonNumber = ((BoundaryRepresentation)geometry).getPolygonNumber();
                if (polygonNumber > cpPolygonNumber.getIntValue()) {
                    reportTooManyPolygons((SEntity)entity, polygonNumber);
                }
            }
        }

        if (cpCheckSpaceBoundaries.getBooleanValue() && entity instanceof SSpace) {
            SSpace space = (SSpace)entity;
            // A space with no SBoundedBy boundaries gets one problem. Otherwise the boundaries'
            // total area and their SProvides links are checked.
            if (!space.isSpaceGroup()) {
                Set<SEntity> sBoundedBy =
                    space.getRelated(SBoundedBy.class,
                                     true,
                                     SSpaceBoundary.class);
                if (sBoundedBy.isEmpty()) {
                    reportNoSpaceBoundaries(space);
                } else {
                    checkSpaceBoundaryAreas(space, (Set)sBoundedBy);
                }
            }
        }
    }

    /**
     * Reports unnamed storey.
     *
     * @return is unnamed.
     */
    private boolean reportUnnamedStorey(SBuildingStorey storey)
    {
        // Returns true when the storey's name property is null, empty or whitespace only, after
        // reporting it as unnamed.
        boolean isUnnamed = false;
        String name = storey.getNameProperty().getStringValue();
        if (name == null) {
            name = "";
        }
        if (name.trim().length() == 0) {
            reportStoreyProblem("StoriesWithoutName", storey);
            isUnnamed = true;
        }
        return isUnnamed;
    }

    /**
     * Compares the storey name to the names of the other storeys of the same building.
     *
     * @param storey
     *            storey
     */
    private void reportSameStoreyName(SBuildingStorey storey)
    {
        // Only storeys in the same model with the same single owning building are compared.
        // Storeys whose building is ambiguous or missing all share null, so they are compared with
        // each other.
        SBuilding multiPartBuilding = getBuildingOf(storey);
        // The comparison uses display names, while the unnamed check above reads the name
        // property.
        String name = storey.getDisplayName();
        if (name == null) {
            name = "";
        }
        Enumeration storeyEnum = storey.getParentModel().getEntities(SBuildingStorey.class);
        while (storeyEnum.hasMoreElements()) {
            SBuildingStorey otherStorey = (SBuildingStorey)storeyEnum.nextElement();
            if (otherStorey != storey &&
                otherStorey.getParentModel() == storey.getParentModel() &&
                multiPartBuilding == getBuildingOf(otherStorey))
            {
                String otherName = otherStorey.getDisplayName();
                if (otherName == null) {
                    otherName = "";
                }
                // A storey is reported once for every other storey that has the same name. Each
                // member of a matching pair is reported when its own check runs.
                if (name.equals(otherName)) {
                    reportStoreyProblem("StoriesWithSameName", storey);
                }
            }
        }
    }

    /**
     * Returns one SBuilding that this storey is contained in, or null.
     *
     * @param storey
     *            storey
     * @return SBuilding that this storey is contained in.
     */
    private SBuilding getBuildingOf(SBuildingStorey storey)
    {
        SortedSet<SEntity> sContains = storey.getRelated(SContains.class,
                                                         false,
                                                         SBuilding.class);
        // Returns null both when the storey has no building and when it has several, so callers
        // cannot tell those two cases apart.
        return sContains.size() == 1 ? (SBuilding)sContains.first() : null;
    }

    /**
     * Reports storey elevation if it equals to the elevation of another storey in the model.
     *
     * @param storey
     *            storey
     */
    private void checkSameStoreyElevation(SBuildingStorey storey)
    {
        SBuilding multiPartBuilding = getBuildingOf(storey);
        double elevation = storey.getBottomElevationProperty().getDoubleValue();
        // Both elevations are rounded with METER.getRoundedInternalValue before the exact
        // comparison, so values that round to the same number count as equal.
        double roundedMeters = LengthUnitType.METER.getRoundedInternalValue(elevation);
        Enumeration storeyEnum = storey.getParentModel().getEntities(SBuildingStorey.class);
        while (storeyEnum.hasMoreElements()) {
            SBuildingStorey otherStorey = (SBuildingStorey)storeyEnum.nextElement();
            if (otherStorey != storey &&
                otherStorey.getParentModel() == storey.getParentModel() &&
                multiPartBuilding == getBuildingOf(otherStorey))
            {
                double otherElevation = otherStorey.getBottomElevationProperty().getDoubleValue();
                double otherRoundedMeters =
                    LengthUnitType.METER.getRoundedInternalValue(otherElevation);
                // As with names, the storey is reported once for every other storey in the same
                // building group whose rounded elevation matches.
                if (otherRoundedMeters == roundedMeters) {
                    reportStoriesInSameElevation(storey);
                }
            }
        }
    }

    private void reportEmptyStorey(SBuildingStorey storey)
    {
        // Any SEntity related through SContains counts as content. A null or empty result means
        // the storey is empty.
        Set<SEntity> contains = storey.getRelated(SContains.class, true, SEntity.class);
        if (contains == null || contains.isEmpty()) {
            Object[] params = new Object[] { storey.getDisplayNameForReport() };

            CategoryContext context = getCategoryContext((SModel)storey.getParentModel(),
                    "NoComponentsInStorey");
            // The problem id is built from the display name, so storeys in one model that share a
            // display name also share a problem id.
            Problem problem = createProblem(context.idPrefix + storey.getDisplayName(),
                                            IssueSeverity.MINOR);
            problem.setName(getString("NoComponentsInStoreyName", params));
            problem.addEntity(storey);
            problem.setGeneratedComment(getString("NoComponentsInStoreyDesc", params));
            context.category.addIssue(problem);
        }
    }

    /**
     * Reports orphan door or window, which doesn't have a wall decomposing/containing it.
     *
     * @param entity
     *            door/window
     */
    private void reportOrphanDoorWindow(SEntity entity)
    {
        // Check for opening (normal situation):
        SortedSet<SEntity> sPair = entity.getRelated(SFills.class, true, SOpening.class);
        // The usual case is a door or window that fills an opening. The opening must then void
        // some entity, or the door or window is reported. The method returns either way, so the
        // decomposition fallback below is not tried for filled openings.
        if (!sPair.isEmpty()) {
            SOpening opening = (SOpening)sPair.first();
            Set<SEntity> sVoids = opening.getRelated(SVoids.class,
                                                     true,
                                                     SEntity.class);
            if (sVoids.isEmpty()) {
                reportNoWallInOpening(entity);
            }
            return;
        }
        // No opening (checking if doors/windows are directly contained by a wall):
        Set<SEntity> sDecompose = entity.getRelated(SDecomposes.class,
                                                    false,
                                                    SEntity.class);
        if (sDecompose.isEmpty()) {
            reportNoWallInOpening(entity);
        }
    }

    /**
     * Reports a door or window that is not in the same storey as the element hosting its
     * opening. Doesn't report orphan doors/windows.
     *
     * @param entity
     *            door or window
     */
    private void checkOpeningStorey(SEntity entity)
    {
        // Only doors and windows that fill an opening which voids a host are compared. Orphans
        // fall through silently here, because reportOrphanDoorWindow handles them.
        SortedSet<SEntity> sPair = entity.getRelated(SFills.class, true, SOpening.class);
        if (!sPair.isEmpty()) {
            SOpening opening = (SOpening)sPair.first();
            SortedSet<SEntity> sVoids = opening.getRelated(SVoids.class,
                                                           true,
                                                           SEntity.class);
            if (!sVoids.isEmpty()) {
                // The first voiding entity is taken as the host, and its storey is compared with
                // the door's or window's own storey by identity.
                SEntity other = sVoids.first();
                SEntity thisStory = ConstructionUtils.getStoreyObject(other);
                if (ConstructionUtils.getStoreyObject(entity) != thisStory) {
                    reportDifferentStories(entity, other);
                }
            }
        }
    }

    /**
     * Problem for orphan doors and windows.
     *
     * @param entity
     *            Door or window without a wall decomposing it.
     */
    private void reportNoWallInOpening(SEntity entity)
    {
        SEntity storey = ConstructionUtils.getStoreyObject(entity);
        // params holds the report display name and is used for the problem text. params2 holds the
        // plain display name and is used for the category. Both start with the localized door
        // class name, and a window switches it.
        Object[] params = new Object[] { SEntity.getLocalizedClassName(SDoor.class),
            storey.getDisplayNameForReport() };
        Object[] params2 = new Object[] { SEntity.getLocalizedClassName(SDoor.class),
            storey.getDisplayName() };
        if (entity instanceof SWindow) {
            params[0] = SEntity.getLocalizedClassName(SWindow.class);
            params2[0] = SEntity.getLocalizedClassName(SWindow.class);
        }
        // The category key includes the localized class name, so doors and windows end up in
        // separate categories. The problem id is built from the storey, so it is shared per
        // storey.
        CategoryContext context =
            getCategoryContext((SModel)storey.getParentModel(), "NoWallInOpeningComp" + params2[0],
                    "NoWallInOpeningComp", params2);
        Problem problem = createProblem(context.idPrefix + storey.toString(), IssueSeverity.NORMAL);
        problem.setName(getString("NoWallInOpeningCompName", params));
        problem.addEntity((Entity)entity);
        problem.setGeneratedComment(getString("NoWallInOpeningCompDesc", params));
        context.category.addIssue(problem);
    }

    /**
     * Reports window or door in different story than its hosting wall.
     *
     * @param entity
     *            entity
     * @param other
     *            wall
     */
    private void reportDifferentStories(SEntity entity, SEntity other)
    {
        SEntity objectStorey = ConstructionUtils.getStoreyObject(entity);
        SEntity otherStorey = ConstructionUtils.getStoreyObject(other);
        Object[] params = new Object[] { SEntity.getLocalizedClassName(entity.getClass()),
            SEntity.getLocalizedClassName(other.getClass()), objectStorey.getDisplayName(),
            otherStorey.getDisplayName(), entity.getDisplayName(), other.getDisplayName() };
        CategoryContext context =
            getCategoryContext((SModel)entity.getParentModel(), "DifferentStories" +
                entity.getClass() + other.getClass(),
                    "DifferentStories", params);
        // A subcategory is keyed by the two storeys, so each pair of storeys groups its own
        // door/wall cases. The problem id adds both entities.
        String catKey = context.idPrefix + objectStorey.toString() + otherStorey.toString();
        ProblemCategory category = getCategory(catKey);
        Object[] params2 = new Object[] {
            SEntity.getLocalizedClassName(entity.getClass()),
            SEntity.getLocalizedClassName(other.getClass()),
            objectStorey.getDisplayNameForReport(),
            otherStorey.getDisplayNameForReport(),
            entity.getDisplayNameForReport(),
            other.getDisplayNameForReport() };
        category.setName(getString("DifferentStoriesCat2", params2));
        context.category.addSubCategory(category);
        Problem problem = createProblem(catKey + entity.toString() + other.toString(),
                IssueSeverity.NORMAL);
        problem.setName(getString("DifferentStoriesName", params2));
        problem.addEntity(entity);
        problem.addEntity(other);
        problem.setGeneratedComment(getString("DifferentStoriesDesc", params2));
        category.addIssue(problem);
    }

    /**
     * Reports doors without a defined operation type.
     *
     * @param door
     *            door
     */
    private void checkDoorOperationType(SDoor door)
    {
        // A missing operation value is treated the same as NOTDEFINED.
        Object obj = door.getOperationProperty().getValue();
        if (obj == null) {
            obj = DoorOperationType.NOTDEFINED;
        }
        if (obj == DoorOperationType.NOTDEFINED) {
            Object[] params = new Object[] { door.getType(true) };
            CategoryContext context =
                getCategoryContext((SModel)door.getParentModel(), "DoorsWithoutOperationType");
            // The problem id is built from the door type, so doors of one type in one model share
            // a problem id.
            Problem problem = createProblem(context.idPrefix + params[0], IssueSeverity.MINOR);
            problem.setName(getString("DoorsWithoutOperationTypeName", params));
            problem.addEntity(door);
            problem.setGeneratedComment(getString("DoorsWithoutOperationTypeDesc", params));
            context.category.addIssue(problem);
        }
    }

    /**
     * Reports doors whose opening direction has no horizontal component or does not follow the
     * shorter side of the door footprint.
     *
     * @param door
     *            door
     */
    private void checkDoorOpeningDirection(SDoor door)
    {
        // A door fails when its global direction has no horizontal part above 0.1. For example,
        // (0, 0, 1) fails immediately.
        Vector3d direction = ConstructionUtils.getDoorGlobalDirection(door);
        boolean isOk;
        if (!(Math.abs(direction.x) > 0.1) && !(Math.abs(direction.y) > 0.1)) {
            isOk = false; // No X or Y direction.
        } else {
            isOk = true;
            /* Compare the direction with the shorter side of the footprint's bounding box. */
            Point[] footPrint = Proxies.get(door).getAreasAndFootprintsProxy().getFootprint(door);
            Point[] boundingBoxSegment = RotatingCalipers.getShorterBoundingBoxSegment(GeomUtils
                .minimumAreaBoundingBox2d(footPrint));
            Vector3d boundingBoxDirection = new Vector3d();
            boundingBoxDirection.sub(boundingBoxSegment[1], boundingBoxSegment[0]);
            boundingBoxDirection.normalize();

            // The absolute value accepts both senses of the direction. For example, a direction of
            // (1, 0, 0) against a shorter side along x gives 1 and passes, while against a shorter
            // side along y it gives 0 and is reported.
            double dot = Math.abs(boundingBoxDirection.dot(direction));
            isOk = dot > 0.1;
        }

        if (!isOk) {
            Object[] params = new Object[] { door.getType(true) };
            CategoryContext context =
                getCategoryContext((SModel)door.getParentModel(), "DoorsWithoutOpeningDirection");
            // As with the operation type check, doors of the same type in one model share one
            // problem id.
            Problem problem = createProblem(context.idPrefix + params[0], IssueSeverity.NORMAL);
            problem.setName(getString("DoorsWithoutOpeningDirectionName", params));
            problem.addEntity(door);
            problem.setGeneratedComment(getString("DoorsWithoutOpeningDirectionDesc", params));
            context.category.addIssue(problem);
        }
    }

    /**
     * Reports layer thicknesses different from the compound structure thickness.
     */
    private void checkLayerThickness(SEntity entity)
    {
        if (!(entity instanceof SElement)) {
            return;
        }
        SElement element = (SElement)entity;
        // Only a material value that is a List of layers is checked. A single material or null is
        // skipped.
        Object obj = element.getMaterialProperty().getValue();
        if (!(obj instanceof List<?>)) {
            return;
        }
        double totalThickness;
        double thickness;
        {
            SMaterial[] layers = ((List<SMaterial>)obj).toArray(new SMaterial[] {});
            // The total is the sum of the layers' thickness properties. For example, layers of 100
            // and 50 give 150.
            totalThickness = StreamSupport.stream(Arrays.spliterator(layers), false)
                .mapToDouble(m -> m.getThicknessProperty().getDoubleValue())
                .sum();
            if (entity instanceof SWall) {
                // Walls use the straight-wall thickness and slabs and roofs use the vertical
                // thickness. Any other element returns without a report.
                thickness = QtoUtils.getStraightWallThickness((SWall)entity);
            } else if (entity instanceof SSlab || entity instanceof SRoof) {
                thickness = QtoUtils.getVerticalThickness(entity);
            } else {
                return;
            }
        }
        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        double difference = Math.abs(thickness - totalThickness);
        // The difference is rounded in the user's length unit, so a gap that rounds to zero is not
        // reported. For example, a computed 200 against layers totaling 150 leaves 50, which is
        // reported.
        double internalValue = lengthFormat.getUnitType().getRoundedInternalValue(difference);
        if (internalValue != 0.0) {
            double calculatedThickness =
                lengthFormat.getUnitType().getRoundedInternalValue(thickness);
            double propertyThickness =
                lengthFormat.getUnitType().getRoundedInternalValue(totalThickness);
            Object[] params =
                new Object[] { entity.getType(true), lengthFormat.format(propertyThickness),
                    lengthFormat.format(calculatedThickness) };
            CategoryContext context =
                getCategoryContext((SModel)entity.getParentModel(), "ThicknessDiffer");
            // The subcategory and the problem id are both built from the element type and the
            // formatted layer total, so elements of one type with the same layer total share one
            // problem id.
            String catKey = context.idPrefix + params[0] + params[1];

            ProblemCategory category = getCategory(catKey);
            category.setName(getString("ThicknessDifferCat2", params));
            context.category.addSubCategory(category);

            Problem problem = createProblem(catKey, IssueSeverity.MAJOR);
            problem.setName(getString("ThicknessDifferName", params));
            problem.addEntity((Entity)entity);
            problem.setGeneratedComment(getString("ThicknessDifferDesc", params));
            // The rounded difference is the sort key, so larger mismatches can be ordered by size.
            problem.setSorterKey(internalValue);
            category.addIssue(problem);
        }
    }

    private void reportNoSpaceBoundaries(SSpace space)
    {
        String spaceName = space.getDisplayNameForReport();
        Object[] params = new Object[] { spaceName };

        CategoryContext context = getCategoryContext((SModel)space.getParentModel(), "SpaceBoundaries");
        // Every space without boundaries in a model falls under one fixed subcategory, with a
        // separate problem id per space.
        String catKey = context.idPrefix + "NoSpaceBoundaries";
        ProblemCategory category = getCategory(catKey);
        category.setName(getString("SpaceBoundariesCat2", params));
        context.category.addSubCategory(category);

        Problem problem = createProblem(catKey + space.toString(), IssueSeverity.MAJOR);
        problem.setName(getString("NoSpaceBoundariesName", params));
        problem.addEntity(space);
        problem.setGeneratedComment(getString("NoSpaceBoundariesDesc", params));
        category.addIssue(problem);
    }

    private void checkSpaceBoundaryAreas(SSpace space, Set<SSpaceBoundary> boundaries)
    {
        double totalArea = 0;
        HashSet<SSpaceBoundary> unlocatedBoundaries = new HashSet<SSpaceBoundary>();
        for (SSpaceBoundary boundary : boundaries) {
            totalArea += boundary.getAreaProperty().getDoubleValue();
            // A boundary counts as unlocated when nothing is related to it through SProvides.
            if (boundary.getRelated(SProvides.class, false).isEmpty()) {
                unlocatedBoundaries.add(boundary);
            }
        }
        // The expected area is perimeter times height divided by 1000000. For example, a perimeter
        // of 20000 and a height of 3000 give 60, so boundary areas totaling less than 54 are
        // reported.
        double expectedArea = space.getPerimeterProperty().getDoubleValue() *
            space.getHeightProperty().getDoubleValue() / 1000000.0;
        if (totalArea < 0.9 * expectedArea) { // Allow 10% imprecision.
            String spaceName = space.getDisplayNameForReport();
           AreaFormat areaFormat = UnitSettingProxy.get().getAreaFormat();
            Object[] params =
                { spaceName, String.valueOf(boundaries.size()),
                    areaFormat.format(totalArea), areaFormat.format(expectedArea) };

            CategoryContext context =
                getCategoryContext((SModel)space.getParentModel(), "SpaceBoundaries");
            ProblemCategory category = getCategory(context.idPrefix + "MissingSpaceBoundaries");
            category.setName(getString("MissingSpaceBoundariesCat2", params));
            context.category.addSubCategory(category);

            // This problem id uses the context prefix plus the space, while the unlocated problem
            // below uses a different subcategory key. The two reports for one space therefore get
            // different ids.
            Problem problem = createProblem(context.idPrefix + space.toString(), IssueSeverity.MAJOR);
            problem.setName(getString("MissingSpaceBoundariesName", params));
            problem.addEntity(space);
            problem.addInvolvedEntities(boundaries);
            problem.setGeneratedComment(getString("MissingSpaceBoundariesDesc", params));
            category.addIssue(problem);
        }

        if (unlocatedBoundaries.size() > 0) {
            String spaceName = space.getDisplayNameForReport();
            Object[] conParam = new Object[] { spaceName, String.valueOf(unlocatedBoundaries.size())
            };

            CategoryContext context = getCategoryContext((SModel)space.getParentModel(), "SpaceBoundaries");
            String catKey = context.idPrefix + "1";
            ProblemCategory category = getCategory(catKey);
            category.setName(getString("SpaceBoundariesCat2", conParam));
            context.category.addSubCategory(category);

            Problem problem = createProblem(catKey + space.toString(), IssueSeverity.MAJOR);
            // When the area passes the 90% test, an unlocated-boundary problem is lowered from
            // MAJOR to MINOR.
            if (totalArea >= 0.9 * expectedArea) { // Reduce severity if surface is ok.
                problem.setSeverity(IssueSeverity.MINOR);
            }
            problem.setName(getString("SpaceBoundariesName", conParam));
            problem.addEntity(space);
            problem.addInvolvedEntities(unlocatedBoundaries);
            problem.setGeneratedComment(getString("SpaceBoundariesDesc", conParam));
            // This removes the unlocated boundaries from the set the caller passed in. The located
            // ones left in it are then attached with INFORMATION state, which
            // getComponentsWithProblems skips when no state is given.
            boundaries.removeAll(unlocatedBoundaries);
            problem.addInvolvedEntities(boundaries, DecisionState.INFORMATION);
            category.addIssue(problem);
        }
    }

    public boolean hasSettingDialog()
    {
        return false;
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible only when the selected disciplines pass preCheckDomains, which is
        // the same test getIrrelevantComment uses.
        return preCheckDomains(ConstraintUtils.getSelectedDisciplines(cpDomain), false);
    }

    private void reportStoreyProblem(String catName, SBuildingStorey storey)
    {
        // The problem id and the text use the name property, with null treated as empty. catName
        // selects the category and also forms the resource keys catName plus "Name" and catName
        // plus "Desc".
        String name = storey.getNameProperty().getStringValue();
        if (name == null) {
            name = "";
        }
        Object[] params = new Object[] { name };

        CategoryContext context =
            getCategoryContext((SModel)storey.getParentModel(), catName);
        Problem problem = createProblem(context.idPrefix + name, IssueSeverity.MINOR);
        problem.setName(getString(catName + "Name", params));
        problem.addEntity(storey);
        problem.setGeneratedComment(getString(catName + "Desc", params));
        context.category.addIssue(problem);
    }

    private void reportStoriesInSameElevation(SBuildingStorey story)
    {
        double elevation = story.getBottomElevationProperty().getDoubleValue();
        double roundedMeters = LengthUnitType.METER.getRoundedInternalValue(elevation);
        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        Object[] params = new Object[] { lengthFormat.format(roundedMeters) };
        CategoryContext context = getCategoryContext((SModel)story.getParentModel(),
                "StoriesInSameElevation");
        // The problem id is built from the rounded elevation, so all storeys found at one
        // elevation in a model share one problem id.
        Problem problem = createProblem(context.idPrefix + roundedMeters,
                                        IssueSeverity.MINOR);
        problem.setName(getString("StoriesInSameElevationName", params));
        problem.addEntity(story);
        problem.setGeneratedComment(getString("StoriesInSameElevationDesc", params));
        context.category.addIssue(problem);
    }

    private void reportMoreThanOneSite(SModel model, SSite[] sites)
    {
        CategoryContext context =
                getCategoryContext(model, "MoreThanOneSite");
        // The problem id is just the context prefix, so a model gets one such problem. The model's
        // display name with a trailing space and the site count are passed to MessageFormat, and
        // every site plus the model are attached.
        Problem problem =
            createProblem(context.idPrefix, IssueSeverity.NORMAL);
        problem.setName(MessageFormat.format(getString("MoreThanOneSiteName"),
            model.getDisplayNameForReport() + " ", sites.length));
        problem.setGeneratedComment(MessageFormat.format(getString("MoreThanOneSiteDesc"),
            model.getDisplayNameForReport() + " ", sites.length));
        for (SSite site : sites) {
            problem.addEntity(site);
        }
        problem.addEntity(model);
        context.category.addIssue(problem);
    }

    private void reportMoreThanOneProject(SModel model, SProject[] projects)
    {
        CategoryContext context =
                getCategoryContext(model, "MoreThanOneProject");
        // Works like reportMoreThanOneSite, but for projects: one problem per model that lists
        // every project and the model.
        Problem problem =
            createProblem(context.idPrefix, IssueSeverity.NORMAL);
        problem.setName(MessageFormat.format(getString("MoreThanOneProjectName"), model
            .getDisplayNameForReport() + " ", projects.length));
        problem.setGeneratedComment(MessageFormat.format(getString("MoreThanOneProjectDesc"), model
            .getDisplayNameForReport() + " ", projects.length));
        for (SProject project : projects) {
            problem.addEntity(project);
        }
        problem.addEntity(model);
        context.category.addIssue(problem);
    }

    private void reportNoBuilding(SModel model)
    {
        CategoryContext context =
                getCategoryContext(model, "NoBuilding");
        // A model-level problem with no attached entities, since the model has no building to
        // point to.
        Problem problem =
            createProblem(context.idPrefix, IssueSeverity.NORMAL);
        problem.setName(getString("NoBuildingName"));
        problem.setGeneratedComment(getString("NoBuildingDesc"));
        context.category.addIssue(problem);
    }

    private void reportNoBuildingStories(SModel model)
    {
        Object[] params = new Object[] { getString("ModelName") };
        CategoryContext context = getCategoryContext(model, "NoBuildingStories");
        Problem problem = createProblem(context.idPrefix, IssueSeverity.NORMAL);
        problem.setName(getString("NoBuildingStoriesName1"));
        // The model's first building, if there is one, is attached so that the problem has
        // something to select.
        Entity e = model.find(SBuilding.class);
        if (e != null) problem.addEntity(e);
        problem.setGeneratedComment(getString("NoBuildingStoriesDesc", params));
        context.category.addIssue(problem);
    }

    private void reportBuildingWithoutStories(SBuilding building)
    {
        Object[] params = new Object[] { building.getDisplayNameForReport() };
        // Shares the "NoBuildingStories" category and its id prefix with reportNoBuildingStories,
        // and uses the second name key.
        CategoryContext context = getCategoryContext((SModel)building.getParentModel(),
                "NoBuildingStories");
        Problem problem = createProblem(context.idPrefix, IssueSeverity.NORMAL);
        problem.setName(getString("NoBuildingStoriesName2"));
        problem.addEntity(building);
        problem.setGeneratedComment(getString("NoBuildingStoriesDesc", params));
        context.category.addIssue(problem);
    }

    private void reportStoreyNotInBuilding(SBuildingStorey story)
    {
        Object[] params = new Object[] { story.getDisplayNameForReport() };
        CategoryContext context = getCategoryContext((SModel)story.getParentModel(),
                "BuildingStoreyNotInBuilding");
        Problem problem = createProblem(context.idPrefix + story.toString(),
                                        IssueSeverity.NORMAL);
        problem.setName(getString("BuildingStoreyNotInBuildingName", params));
        problem.addEntity(story);
        problem.setGeneratedComment(getString("BuildingStoreyNotInBuildingDesc", params));
        context.category.addIssue(problem);
    }

    private void reportStoreyInMultipleBuildings(SBuildingStorey story)
    {
        Object[] params = new Object[] { story.getDisplayNameForReport() };
        CategoryContext context = getCategoryContext((SModel)story.getParentModel(),
                "StoreyInMultipleBuildings");
        // The problem id is fixed within its context and does not include the storey. Each storey
        // is added to that problem as an entity.
        Problem problem = createProblem(context.idPrefix + "StoreyInMultipleBuildings",
                                        IssueSeverity.NORMAL);
        problem.setName(getString("StoreyInMultipleBuildingsName", params));
        problem.addEntity(story);
        problem.setGeneratedComment(getString("StoreyInMultipleBuildingsDesc", params));
        context.category.addIssue(problem);
    }

    private void reportComponentNotInStorey(SEntity entity)
    {
        Class<? extends SEntity> seClass = entity.getClass();
        Object[] params = new Object[] { SEntity.getLocalizedClassName(seClass) };
        CategoryContext context = getCategoryContext((SModel)entity.getParentModel(),
                "ComponentNotInStorey");
        // The problem id is built from the entity's runtime class, so every uncontained entity of
        // one class in a model shares an id.
        Problem problem = createProblem(context.idPrefix + seClass.toString(),
                                        IssueSeverity.NORMAL);
        problem.setName(getString("ComponentNotInStoreyName", params));
        problem.addEntity(entity);
        problem.setGeneratedComment(getString("ComponentNotInStoreyDesc", params));
        context.category.addIssue(problem);
    }

    private void reportComponentInMultipleStorey(SEntity entity)
    {
        Class<? extends SEntity> seClass = entity.getClass();
        Object[] params = new Object[] { SEntity.getLocalizedClassName(seClass) };
        CategoryContext context = getCategoryContext((SModel)entity.getParentModel(),
                "ComponentInMultipleStorey");
        // Like reportComponentNotInStorey, the problem id is built from the runtime class, so
        // entities of one class share it.
        Problem problem = createProblem(context.idPrefix + seClass.toString(),
                                        IssueSeverity.NORMAL);
        problem.setName(getString("ComponentInMultipleStoreyName", params));
        problem.addEntity(entity);
        problem.setGeneratedComment(getString("ComponentInMultipleStoreyDesc", params));
        context.category.addIssue(problem);
    }

    private void reportTooManyPolygons(SEntity entity, int polygonNumber)
    {
        Class<? extends SEntity> seClass = entity.getClass();
        Object[] params = new Object[] { SEntity.getLocalizedClassName(seClass), entity.getType(true),
            String.valueOf(polygonNumber), String.valueOf(cpPolygonNumber.getIntValue()) };

        CategoryContext context = getCategoryContext((SModel)entity.getParentModel(),
                "TooManyPolygons", "TooManyPolygons", params);
        // Builds three category levels: the context category, then one per entity class, then one
        // per element type within that class.
        String catKey = context.idPrefix + seClass.toString();
        ProblemCategory category1 = getCategory(catKey);
        category1.setName(getString("TooManyPolygonsCat2", params));
        context.category.addSubCategory(category1);
        ProblemCategory category = getCategory(catKey + params[1]);
        category.setName(getString("TooManyPolygonsCat3", params));
        category1.addSubCategory(category);
        Problem problem = createProblem("TooManyPolygons" + seClass.toString() + params[1] +
                polygonNumber, IssueSeverity.NORMAL);
        // Severity depends on how far the count exceeds the limit. With a limit of 1000, 1050 is
        // MINOR, 1500 stays NORMAL and 2500 is MAJOR.
        if (polygonNumber < 1.1 * cpPolygonNumber.getIntValue()) { /* 10% too much. */
            problem.setSeverity(IssueSeverity.MINOR);
        } else if (polygonNumber > 2 * cpPolygonNumber.getIntValue()) { /* 2 times too much. */
            problem.setSeverity(IssueSeverity.MAJOR);
        }
        problem.setName(getString("TooManyPolygonsName", params));
        problem.addEntity(entity);
        problem.setSorterKey(polygonNumber);
        problem.setGeneratedComment(getString("TooManyPolygonsDesc", params));
        category.addIssue(problem);
    }

    /**
     * This returns a context for working with problems and categories. Allows also setting model
     * specific prefix, when is checking for multiple models.
     *
     * @param model
     *            the source model for this model specific category or category.
     * @param catNameKey
     *            the ID prefix for this problem and the key for the category name.
     * @return the category context.
     */
    private CategoryContext getCategoryContext(SModel model, String catNameKey)
    {
        // Uses the category key as the resource key for the category name as well.
        return getCategoryContext(model, catNameKey, catNameKey);
    }

    /**
     * This returns a context for working with problems and categories. Allows also setting model
     * specific prefix, when is checking for multiple models.
     *
     * @param model
     *            the source model for this model specific category or category.
     * @param catNameKey
     *            the ID prefix for the category.
     * @param textCommentKey
     *            the string resource key of the name and comment properties of the problem.
     */
    private CategoryContext getCategoryContext(SModel model,
                                               String catNameKey,
                                               String textCommentKey)
    {
        // Passes no formatting arguments, so the category name is read without parameters.
        return getCategoryContext(model, catNameKey, textCommentKey, null);
    }

    /**
     * This returns a context for working with problems and categories. Allows also setting model
     * specific prefix, when is checking for multiple models.
     *
     * @param model
     *            the source model for this model specific category or category.
     * @param catNameKey
     *            the ID prefix for this problem and the key for the category name.
     * @param textCommentKey
     *            the string resource key of the name and comment properties of the problem.
     * @param params
     *            the required parameter for the string resource formatting.
     */
    private CategoryContext getCategoryContext(SModel model,
                                               String catNameKey,
                                               String textCommentKey,
                                               Object[] params)
    {
        String modelPrefix = "";
        ProblemCategory modelCategory = null;
        // With several models and a known model, the model gets its own category named after it.
        // The id prefix also becomes "MODEL" plus the model id plus the key. For example, a model
        // with id 7 and the key "NoBuilding" give "MODEL7NoBuilding", while a single model gives
        // plain "NoBuilding".
        if (multipleModels && model != null) {
            modelPrefix = "MODEL" + model.getId();
            modelCategory = getCategory(modelPrefix);
            modelCategory.setName(model.getDisplayNameForReport());
        }
        String ret = modelPrefix + catNameKey;
        ProblemCategory category = getCategory(ret);
        // The category name always comes from textCommentKey plus "Cat", formatted with params
        // when any are given.
        category.setName(params == null ? getString(textCommentKey + "Cat") :
                getString(textCommentKey + "Cat", params));
        if (modelCategory != null) {
            modelCategory.addSubCategory(category);
        }
        // Callers build problem ids from idPrefix, which keeps ids apart across models when
        // several are checked.
        return new CategoryContext(category, ret);
    }

    private void reportDuplicateGuid(SModel model, boolean allModels, String uniqueId)
    {
        // Collects every entity of the model whose truncated unique id matches, using the same
        // 22-character rule that registerGuid uses.
        Enumeration duplicates = model.getEntities(SEntity.class, new GUIDFilter(uniqueId));
        ArrayList<SEntity> duplicateList = new ArrayList<SEntity>();
        while (duplicates.hasMoreElements()) {
            duplicateList.add((SEntity)duplicates.nextElement());
        }
        String entities = getString("DuplicateGuidSubCateName1");
        HashSet<Class<?>> clses = collectEntityClasses(duplicateList);
        // When all duplicates share one runtime class, the subcategory name includes that
        // localized class name. Otherwise a generic label is used.
        if (clses.size() == 1) {
            Class<?> c = clses.iterator().next();
            String className = SEntity.getLocalizedClassName(c);
            entities = getString("DuplicateGuidSubCateName2", className);
        }
        Object[] params = new Object[] { uniqueId,
            String.valueOf(duplicateList.size()), entities };

        // In all-models mode a null model is passed, so no per-model category is created even when
        // there are several models.
        CategoryContext context = getCategoryContext(allModels ? null : model, "DuplicateGuid");
        ProblemCategory category = getCategory(context.idPrefix + entities);
        category.setName(getString("DuplicateGuidSubCat", params));
        context.category.addSubCategory(category);

        Problem problem = createProblem("DuplicateGuid" + uniqueId, IssueSeverity.MAJOR);
        problem.setName(getString("DuplicateGuidName", params));
        // The duplicates are attached as involved entities with UNDEFINED state, and none of them
        // is marked as the primary entity.
        problem.addInvolvedEntities(duplicateList, DecisionState.UNDEFINED);
        problem.setGeneratedComment(getString("DuplicateGuidDesc", params));
        category.addIssue(problem);
    }

    /**
     * Returns the distinct runtime classes of the given entities. An empty list gives an empty
     * set.
     */
    private HashSet<Class<?>> collectEntityClasses(ArrayList<SEntity> entities)
    {
        HashSet<Class<?>> clses = new HashSet<Class<?>>();
        for (SEntity e : entities) {
            Class<?> c = e.getClass();
            if (!clses.contains(c)) {
                clses.add(c);
            }
        }
        return clses;
    }

    /**
     * Displays each GUID-mode item as the localized string for its key, not as the raw key.
     */
    private class IfcCheckOptions extends DefaultListCellRenderer
    {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList aList,
                                                      Object obj,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            return super.getListCellRendererComponent(aList,
                                                      getString(obj.toString()),
                                                      index,
                                                      isSelected,
                                                      cellHasFocus);
        }
    }

    /**
     * Pairs the category that new problems go into with the id prefix used to build those
     * problems' ids.
     */
    private static class CategoryContext
    {
        final ProblemCategory category;
        final String idPrefix;

        CategoryContext(ProblemCategory category, String prefix)
        {
            this.category = category;
            this.idPrefix = prefix;
        }
    }

    /**
     * Stores guids of model entities and detects duplicates.
     */
    private static class ModelState
    {
        private final boolean hasBuilding;
        private final HashSet<String> guids = new HashSet<String>();
        private final HashSet<String> duplicateGuids = new HashSet<String>();
        private final boolean hasStorey;

        ModelState(boolean hasBuilding, boolean hasStorey)
        {
            this.hasBuilding = hasBuilding;
            this.hasStorey = hasStorey;
        }

        /**
         * Stores the guid truncated to 22 characters and records it as a duplicate when it has
         * already been stored. The class type of the entity is not part of the key.
         */
        public void registerGuid(Entity entityObject)
        {
            // Compartments and user inputs never take part in GUID uniqueness.
            if (entityObject instanceof SCompartment ||
                entityObject instanceof UserInput) return;
            String uniqueIdKey = ((SEntity)entityObject).getUniqueId();
            // A longer unique id is cut to its first 22 characters, so two ids that differ only
            // after that point count as the same key.
            if (uniqueIdKey.length() > 22) {
                uniqueIdKey = uniqueIdKey.substring(0, 22);
            }
            if (guids.contains(uniqueIdKey)) {
                duplicateGuids.add(uniqueIdKey);
            } else {
                guids.add(uniqueIdKey);
            }
        }
    }

    /**
     * Entity filter for comparing uniqueId properties with only first 22 characters.
     */
    private class GUIDFilter implements EntityFilterInterface
    {

        private static final long serialVersionUID = 1L;
        private final String theGuid;

        /**
         * Constructs a new GUID filter.
         */
        GUIDFilter(String guid)
        {
            theGuid = guid;
        }

        @Override
        public boolean accept(Entity entity)
        {
            if (entity instanceof SCompartment ||
                entity instanceof UserInput) return false;
            String uid = ((SEntity)entity).getUniqueId();
            if (uid.length() > 22) {
                uid = uid.substring(0, 22);
            }
            return uid.equals(theGuid);
        }
    }

    @Override
    public void visualize(Problem problem, VisualizerInterface visualizer)
    {
        super.visualize(problem, visualizer);
        // For door-direction problems, draws a line for every involved door. Each line runs from
        // the door's origin to the origin plus its direction scaled by 1200 and is drawn in blue.
        if (problem.getKey().toString().startsWith("DoorsWithoutOpeningDirection")) {
            Set<Entity> involvedEntities = problem.getInvolvedEntities();
            List<Point3d> vectors = new ArrayList<Point3d>();
            for (Iterator<Entity> iterator = involvedEntities.iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                if (object instanceof SDoor) {
                    SDoor door = (SDoor)object;
                    Vector3d direction = ConstructionUtils.getDoorGlobalDirection(door);
                    Vector3d origin = ConstructionUtils.getDoorGlobalOrigin(door);
                    direction.scale(1200);
                    direction.add(origin);

                    vectors.add(new Point3d(origin));
                    vectors.add(new Point3d(direction));
                }
            }
            LineArrayEntity line = new LineArrayEntity(vectors, new Color3f(0f, 0f, 1f), 0f, 2);
            visualizer.visualize(new VisualizationEntityTask(line));
        }
    }

    /**
     * Maps template keys to parameter ids, not to field names. For example,
     * "PARAM_DIRECT_RELATION_TO_FLOOR" maps to "directRelation", while readObject uses the field
     * name "cpDirectRelation".
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("PARAM_DISCIPLINES", "cpDomain");
        map.put("PARAM_CHECK_CONTAINMENT_HIERARCHY", "cpCheckModelHierarchy");
        map.put("PARAM_DIRECT_RELATION_TO_FLOOR", "directRelation");
        map.put("PARAM_CHECK_EMPTY_FLOORS", "cpCheckEmptyStoreys");
        map.put("PARAM_CHECK_FLOOR_ELEVATION", "sameStoreyElevationCheck");
        map.put("PARAM_CHECK_FLOOR_NAMES", "sameStoreyNameCheck");
        map.put("PARAM_CHECK_MATERIAL_LAYERS_THICKNESSES", "checkThicknesses");
        map.put("PARAM_DOORS_WINDOWS_IN_SAME_FLOOR_AS_WALL", "doorsInSameStorey");
        map.put("PARAM_CHECK_MAX_POLYGON_NUMBER", "checkPolygonNumber");
        map.put("PARAM_MAX_POLYGON_NUMBER", "maxPolygonNumber");
        map.put("PARAM_CHECK_SPACE_BOUNDARIES", "checkSpaceBoundaries");
        map.put("PARAM_CHECK_ORPHAN_DOOR_WINDOW", "orphanDoorWindowCheck");
        map.put("PARAM_CHECK_OPENING_DIRECTION", "DoorOpeningDirectionCheck");
        map.put("PARAM_ALLOW_ONLY_ONE_SITE", "cpOnlyOneSite");
        map.put("PARAM_CHECK_SITE_HAS_GEOMETRY", "cpSiteHasGeometry");
        map.put("PARAM_REQUIRE_UNIQUE_IFC_GUID", "ifcGUIDCheck");
        return map;
    }
}
