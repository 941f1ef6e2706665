/*
 * Checks each entity that passes the checked-components filter for missing or inadequate barriers
 * and landings, and turns every LackingGuard found by a FallingGuardFinder into a Problem filed
 * under a category. The host calls these methods in order: initialize binds the fields to named
 * control parameters, preCheck builds the finder and copies parameter values into the shared
 * thresholds, check runs once per entity, and postCheck drops the finder. check stores the
 * finder's gap and overlap lengths in fields that reportGuard then reads as measured values.
 * visualize later parses the landing id back out of an issue key, runs a fresh finder on that
 * landing and draws only the guards in the reported category.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Color3f;

/**
 * Horizontal Components Guarded rule: finds horizontal components that don't have sufficient
 * barriers around them.
 */
@ExtensionInterface
public final class HorizontalComponentsGuardedRule 
    extends RuleLogic {
    
    /**
     * These keys serve as ProblemCategory ids, as the prefix of every issue key and as the prefix
     * of the "<key>.TypeName" resource string, so renaming one changes all three.
     */
    public static final String MISSING_GUARD_CATEGORY = "MissingBarrier";

    public static final String HOLE_IN_HORIZONTAL_TYPE = "InsufficientLandings";

    public static final String HOLE_IN_VERTICAL_TYPE = "HoleInBarrier";

    public static final String FAR_HORIZONTAL_TYPE = "FarHorizontal";

    public static final String LOW_HORIZONTAL_TYPE = "LowHorizontal";

    public static final String NARROW_HORIZONTAL_TYPE = "NarrowHorizontal";

    public static final String SHORT_VERTICAL_TYPE = "ShortVertical";
    
    /**
     * Pure red, used for every line that visualize draws.
     */
    private final static Color3f highlightColor = new Color3f(1f, 0f, 0f);
    
    /**
     * Holds one category key per LackingGuard.Type ordinal; the static block fills it and
     * categoryKeyOf reads it.
     */
    private final static String[] typeCategoryKeys = new String[LackingGuard.Type.values().length];
    
    /**
     * Package-visible and refreshed by loadThresholds, both in preCheck and at the start of each
     * visualize call, so it always reflects the current parameter values.
     */
    GuardSettings thresholds = new GuardSettings();
    
    private HorizontalComponentsGuardedRuleSettingsPanel settingsPanel;

    /**
     * Overwritten from the finder's gap length on each check call and shared by all guards of that
     * entity; it is the measured value for the BarrierTooLow variants and LandingTooLow.
     */
    private double barrierHeight = 0;

    /**
     * Overwritten from the finder's overlap length on each check call; it is the measured value
     * for LandingsTooSmall.
     */
    private double landingWidth = 0;

    private FilterParameter horizontalComponentsFilter = null;

    private FilterParameter verticalComponentsFilter = null;

    private FilterParameter climbableObjectsFilter = null;

    private LengthMeasureParameter minVerticalHeight = null;

    private LengthMeasureParameter maxVerticalGap = null;

    private FilterParameter landingFilter = null;

    private LengthMeasureParameter maxHorizontalVerticalGap = null;

    private LengthMeasureParameter maxHorizontalGap = null;

    private LengthMeasureParameter maxFallingHeight = null;

    private LengthMeasureParameter minLandingWidth = null;

    private LengthMeasureParameter climbableBarrierDistance = null;

    private LengthMeasureParameter climbableMaxHeight = null;

    private LengthMeasureParameter climbableMinSideLength = null;

    private BooleanParameter measureFromCurbTop = null;

    /**
     * Non-null only between preCheck and postCheck, so check must run inside that window.
     */
    private FallingGuardFinder fallingGuardFinder;

    @Override
    public ConstraintSettingsPanel getSettingsPanel() {
        // The panel is created lazily and only once, so each parameter gets exactly one listener
        // that points to it.
        if (settingsPanel == null) {
            this.settingsPanel = 
                    new HorizontalComponentsGuardedRuleSettingsPanel(this, this);
            // Each Parameters constant is looked up by its name, so every constant needs a control
            // parameter registered under that exact name.
            for (int i = 0; i < Parameters.values().length; i++) {
                getControlParameter(Parameters.values()[i].name())
                    .getSettingParameterPanel().
                        addConstraintParameterChangedListener(this.settingsPanel);
            }
        }
        return settingsPanel;
    }

    @Override
    public void initialize() {
        // Binds each field by enum name, and the pairs do not always match by meaning:
        // minLandingWidth is bound to lmpHorizontalTolerance.
        this.horizontalComponentsFilter = initializeParameter(
                Parameters.fpHorizontalComponentsFilterParameter.name(), ParameterType.FILTER);
        this.verticalComponentsFilter = initializeParameter(
                Parameters.fpVerticalComponentsFilterParameter.name(), ParameterType.FILTER);
        this.climbableObjectsFilter = initializeParameter(
                Parameters.fpClimbableObjectsFilterParameter.name(), ParameterType.FILTER);
        this.minVerticalHeight = initializeParameter(
                Parameters.lmpMinimumHeightOfVerticalComponents.name(), 
                ParameterType.LENGTH_MEASURE);
        this.maxVerticalGap = initializeParameter(
                Parameters.lmpMaxGapBetweenVerticalComponents.name(), ParameterType.LENGTH_MEASURE);
        this.landingFilter = initializeParameter(
                Parameters.fpHorizontalComponentsToLandOnFilterParameter.name(), 
                ParameterType.FILTER);
        this.maxHorizontalVerticalGap = initializeParameter(
                Parameters.lmpMaxGapBetweenHorizontalAndVerticalComponents.name(), 
                ParameterType.LENGTH_MEASURE);
        this.maxHorizontalGap = initializeParameter(
                Parameters.lmpMaxGapBetweenHorizontalComponents.name(), 
                ParameterType.LENGTH_MEASURE);
        this.maxFallingHeight = initializeParameter(
                Parameters.lmpMaximumFallingHeight.name(), ParameterType.LENGTH_MEASURE);
        this.minLandingWidth = initializeParameter(Parameters.lmpHorizontalTolerance.name(), 
                ParameterType.LENGTH_MEASURE);
        this.climbableBarrierDistance = initializeParameter(
                Parameters.lmpClimbableObjectBarrierDistance.name(), ParameterType.LENGTH_MEASURE);
        this.climbableMaxHeight = initializeParameter(Parameters.lmpClimbableObjectMaxHeight.name(), 
                ParameterType.LENGTH_MEASURE);
        this.climbableMinSideLength = initializeParameter(
                Parameters.lmpClimbableObjectMinSideLength.name(), ParameterType.LENGTH_MEASURE);
        this.measureFromCurbTop = initializeParameter(
                Parameters.cpMeasureBarrierFromTopOfCurb.name(), ParameterType.BOOLEAN);
    }

    @Override
    public Class<? extends Entity> getCheckedClass() {
        return SEntity.class;
    }

    @Override
    public void check(Entity entity) {
        // Entities that are not SEntity produce no issues.
        if (entity instanceof SEntity) {
            SEntity landing = (SEntity) entity;
            // go through every missing guard
            List<LackingGuard> lackingGuards = fallingGuardFinder.findLackingGuards(landing, thresholds);
            // These are read right after findLackingGuards, so they describe this landing until
            // the next check call replaces them.
            this.barrierHeight = fallingGuardFinder.getGapLength();
            this.landingWidth = fallingGuardFinder.getOverlapLength();
            for (LackingGuard guard : lackingGuards) {
                reportGuard(landing, guard);
            }
        }
    }
    
    private void reportGuard(SEntity landing, LackingGuard guard) {
                
        String categoryKey = categoryKeyOf(guard);
        ProblemCategory category = loadCategory(categoryKey);
        String name = landing.getDisplayNameForReport();

        // The issue key has the form "<categoryKey>$<id>", for example "FarHorizontal$42".
        // visualize splits it on '$', so both parts must keep that form.
        Problem issue = createProblem(categoryKey + "$" + landing.getId(), IssueSeverity.NORMAL);
        issue.setName(name);
        issue.addEntity(landing);
        issue.addInvolvedEntities(guard.getRelated());
        
        // measuredValue stays 0 for HoleInBarrier and InsufficientLandings, and both values stay 0
        // for MissingBarrier and any other type, so the message then shows zeros.
        double criterion = 0, measuredValue = 0; 
        switch (guard.getType()) {
            case BarrierTooLow: 
                criterion = thresholds.minHeight;
                measuredValue = barrierHeight;
                break;
            case BarrierTooLowDueToClimbableObject:
            case BarrierTooLowDueToCurb:
                criterion = thresholds.minHeight;
                measuredValue = barrierHeight;
                break;
            case HoleInBarrier:
                criterion = this.thresholds.upperHeight;
                break;
            case InsufficientLandings: 
                criterion = this.thresholds.guardDistance;
                break;
            case LandingTooFarAway:
                criterion = this.thresholds.guardDistance;
                // Unlike the other types, this distance is computed fresh from the scene model for
                // this guard, not taken from a stored field.
                measuredValue = ModelValueCalculator.
                        calculateDistanceBetweenRelatedComponents(Proxies.get(
                        this.rule).getSceneModelProxy(), guard);
                break;
            case LandingTooLow: 
                criterion = this.thresholds.searchRange;
                measuredValue = barrierHeight;
                break;
            case LandingsTooSmall:
                criterion = this.thresholds.heightThreshold;
                measuredValue = landingWidth;
                break;
            case MissingBarrier: 
                break;
            default: 
                break;
        }

        // The arguments are {name, criterion, measured}, both lengths formatted in the user's
        // current length unit. The message key is "Comment" plus the type name, for example
        // "CommentLandingTooLow".
        LengthFormat unit = UnitSettingProxy.get().getLengthFormat();

        Object[] arguments = new Object[] {
            name, unit.format(criterion), unit.format(measuredValue) };
        issue.setGeneratedComment(getString("Comment" + guard.getType().name(), arguments));
        category.addIssue(issue);
    }
    
    private ProblemCategory loadCategory(String categoryKey) {
        ProblemCategory category = getCategory(categoryKey);
        // The display name is set only when empty, so the resource lookup runs once per category.
        if (category.getName() == null || category.getName().isEmpty()) {
            category.setName(getString(categoryKey + ".TypeName"));
        }
        return category;
    }
    
    private String categoryKeyOf(LackingGuard error) {
        // This works only while typeCategoryKeys has one slot per Type, which its sizing from
        // Type.values() ensures.
        int index = error.getType().ordinal();
        return typeCategoryKeys[index];
    }

    @Override
    public EntityFilterInterface getEntityFilter() {
        return this.horizontalComponentsFilter.getFilter();
    }

    @Override
    public EvaluationPossibleState isEvaluationPossible() {
        // Both enumerations are built up front, but only hasMoreElements is consulted, to test
        // whether either filter selects anything.
        Enumeration<Entity> barriers = getTargetModel().
                getEntities(Entity.class, this.verticalComponentsFilter.getFilter(), true);
        Enumeration<Entity> landings = getTargetModel().
                getEntities(Entity.class, this.landingFilter.getFilter(), true);
        // The checked-components test comes first. If it passes, evaluation needs at least one
        // barrier or at least one landing, not both, and the reason text then joins both filters'
        // comments.
        if (getCheckedComponents().isEmpty()) {
            String noCheckedComponents = ConstraintUtils.
                    getCommonIrrelevantComment(horizontalComponentsFilter);
            return new EvaluationPossibleState(false, noCheckedComponents);
        }
        else if (!(barriers.hasMoreElements() || landings.hasMoreElements())) {
            String emptyFilters = 
                    ConstraintUtils.getCommonIrrelevantComment(verticalComponentsFilter) 
                    + ConstraintUtils.getCommonIrrelevantComment(landingFilter);
            return new EvaluationPossibleState(false, emptyFilters);
        }
        return new EvaluationPossibleState(true, "true");
    }

    @Override
    public void preCheck() {
        // A new finder is built per run from the rule proxy, and thresholds are loaded after it so
        // every check sees the parameter values at the start of the run.
        this.fallingGuardFinder = new FallingGuardFinder(Proxies.get(rule));
        loadThresholds();
    }

    /**
     * Makes the current parameter values available to the 
     * guard finder.
     */
    private void loadThresholds() {
        this.thresholds.heightThreshold = minLandingWidth.getDoubleValue();
        this.thresholds.searchRange = maxFallingHeight.getDoubleValue();
        this.thresholds.guardDistance = maxHorizontalGap.getDoubleValue();
        this.thresholds.offsetX = maxHorizontalVerticalGap.getDoubleValue();
        this.thresholds.upperHeight = maxVerticalGap.getDoubleValue();
        this.thresholds.minHeight = minVerticalHeight.getDoubleValue();
        this.thresholds.upperFilter = verticalComponentsFilter.getFilter();
        this.thresholds.lowerFilter = landingFilter.getFilter();
        this.thresholds.excludeFilter = climbableObjectsFilter.getFilter();
        // Footprints are used only when the climbable-objects filter selects at least one
        // component class.
        this.thresholds.useFootprints = !climbableObjectsFilter.getComponentClasses().isEmpty();
        this.thresholds.offsetY = climbableBarrierDistance.getDoubleValue();
        this.thresholds.clearance = climbableMaxHeight.getDoubleValue();
        this.thresholds.tolerance = climbableMinSideLength.getDoubleValue();
        this.thresholds.subdivide = measureFromCurbTop.getBooleanValue();
    }

    @Override
    public void postCheck() {
        // Releasing the finder means a check call after postCheck would fail until the next
        // preCheck.
        this.fallingGuardFinder = null;
    }

    @Override
    public void visualize(Problem issue, VisualizerInterface visualizer) {
        super.visualize(issue, visualizer);
        
        // visualize can run outside a preCheck/postCheck window. For that reason it reloads the
        // thresholds and uses a local finder rather than the field, which may be null.
        loadThresholds();
        
        // keys[0] is the category key and keys[1] the landing id. This assumes the key was built
        // by reportGuard and holds a '$' followed by an integer.
        String[] keys = ((String) issue.getKey()).split("\\$");
        int landingId = Integer.parseInt(keys[1]);
        Entity e = getTargetModel().find(landingId);
        
        if (e != null && e instanceof SEntity) {
            SEntity landing = (SEntity) e;
            FallingGuardFinder guardFinder = new FallingGuardFinder(Proxies.get(rule));
                
            // The finder is re-run, so the drawn geometry reflects the model as it is now, not as
            // it was when checked.
            List<LackingGuard> lackingGuards = guardFinder.findLackingGuards(landing, thresholds);
            for (LackingGuard guard : lackingGuards) {
                
                // Only guards whose category matches the reported category are drawn. Other guards
                // found for the same landing are skipped.
                if (categoryKeyOf(guard).equals(keys[0])) {
                    
                    // Each matching guard becomes one red line array built from its points.
                    List points = guard.getPoints();
                    LineArrayEntity lae = new LineArrayEntity(points, 
                            highlightColor, 0, 3.0f);
                    visualizer.visualize(lae);
                }
            }
        }
    }
    
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Maps template placeholder keys to Parameters names. The values must equal the enum
        // constant names, or the placeholder resolves to nothing known here.
        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("PARAM_PLATFORM_COMP_FOR_CHECK", 
                "fpHorizontalComponentsFilterParameter");
        idMap.put("PARAM_CLIMBABLE_OBJECTS_TO_CHECK", 
                "fpClimbableObjectsFilterParameter");
        idMap.put("PARAM_BARRIER_COMP_FOR_CHECK",
                "fpVerticalComponentsFilterParameter");
        idMap.put("PARAM_MIN_BARRIER_TOTAL_HEIGHT",
                "lmpMinimumHeightOfVerticalComponents");
        idMap.put("PARAM_MAX_HOR_VERT_GAP_BW_BARRIERS",
                "lmpMaxGapBetweenVerticalComponents");
        idMap.put("PARAM_LANDING_COMP_TO_CHECK", 
                "fpHorizontalComponentsToLandOnFilterParameter");
        idMap.put("PARAM_MAX_HOR_OR_VERT_GAP_FRM_PLATFORM_TO_BARRIER",
                "lmpMaxGapBetweenHorizontalAndVerticalComponents");
        idMap.put("PARAM_MAX_DISTANCE_TO_LANDING", 
                "lmpMaxGapBetweenHorizontalComponents");
        idMap.put("PARAM_MAX_FALL", "lmpMaximumFallingHeight");
        idMap.put("PARAM_MIN_LANDING_WIDTH", "lmpHorizontalTolerance");
        idMap.put("PARAM_DISTANCE_TO_TOP_OF_BARRIER", 
                "lmpClimbableObjectBarrierDistance");
        idMap.put("PARAM_HEIGHT_OF_CLIMB", "lmpClimbableObjectMaxHeight");
        idMap.put("PARAM_SIDE_WIDTH", "lmpClimbableObjectMinSideLength");
        idMap.put("PARAM_CHECK_MEASURE_BARRIER_FROM_TOP_OF_CURB", 
                "cpMeasureBarrierFromTopOfCurb");
        return idMap;
    }

    static {
        // first, fill with all missing guard category
        for (int i = 0; i < typeCategoryKeys.length; i++) {
            // Every type first defaults to the MissingBarrier category, so a Type without an
            // override below lands there.
            typeCategoryKeys[i] = MISSING_GUARD_CATEGORY;
        }
        
        // override specific categories
        typeCategoryKeys[LackingGuard.Type.InsufficientLandings.ordinal()] =
                HOLE_IN_HORIZONTAL_TYPE;
        
        typeCategoryKeys[LackingGuard.Type.HoleInBarrier.ordinal()] =
                HOLE_IN_VERTICAL_TYPE;
        
        typeCategoryKeys[LackingGuard.Type.LandingTooFarAway.ordinal()] = FAR_HORIZONTAL_TYPE;
        typeCategoryKeys[LackingGuard.Type.LandingTooLow.ordinal()] = LOW_HORIZONTAL_TYPE;
        typeCategoryKeys[LackingGuard.Type.LandingsTooSmall.ordinal()] = 
                NARROW_HORIZONTAL_TYPE;
        
        // The three barrier-too-low variants share one category but still get distinct messages,
        // because the message key uses the type name.
        typeCategoryKeys[LackingGuard.Type.BarrierTooLow.ordinal()] = SHORT_VERTICAL_TYPE;
        typeCategoryKeys[LackingGuard.Type.BarrierTooLowDueToClimbableObject.ordinal()] = 
                SHORT_VERTICAL_TYPE;
        typeCategoryKeys[LackingGuard.Type.BarrierTooLowDueToCurb.ordinal()] = 
                SHORT_VERTICAL_TYPE;
    }
    
    /**
     * The parameter keys.
     */
    enum Parameters {
        /**
         * The constant names are the control-parameter ids used in initialize and getSettingsPanel
         * and the values in the template map. Renaming one breaks those lookups.
         */
        fpHorizontalComponentsFilterParameter, 
        fpClimbableObjectsFilterParameter,
        fpVerticalComponentsFilterParameter,
        lmpMinimumHeightOfVerticalComponents,
        lmpMaxGapBetweenVerticalComponents,
        fpHorizontalComponentsToLandOnFilterParameter,
        lmpMaxGapBetweenHorizontalAndVerticalComponents,
        lmpMaxGapBetweenHorizontalComponents,
        lmpMaximumFallingHeight,
        lmpHorizontalTolerance,
        lmpClimbableObjectBarrierDistance,
        lmpClimbableObjectMaxHeight,
        lmpClimbableObjectMinSideLength,
        cpMeasureBarrierFromTopOfCurb
    }
    
}
