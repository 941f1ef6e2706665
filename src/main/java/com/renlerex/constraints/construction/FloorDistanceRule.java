/*
 * Checks the vertical spacing between entities stacked over one another. For each entity that
 * rpFilter accepts (slabs by default), check() gathers candidates whose footprints cover at least
 * a quarter of the entity's footprint and sorts them by top elevation. It then compares each
 * neighbouring pair's top-to-top, bottom-to-bottom and top-to-bottom distance against the
 * configured minimum and maximum lengths. Out-of-range distances are reported at once. For pair
 * types set to require equal spacing, distances are collected per rounded value in pairsByDistance
 * and reported by postCheck() when more than one value was seen. preCheck() creates those maps and
 * so must run before check() and postCheck().
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This rule checks the vertical distances between floors with overlapping footprints.
 */
@ExtensionInterface
public final class FloorDistanceRule extends DefaultRule
    implements EntityFilterInterface, ParameterChangedListener<ConstraintParameter>
{
    private static final long serialVersionUID = -8201786892438682688L;

    // Used to sort the entities by elevation
    private static final ElevationComparator elevationComparator = new ElevationComparator();

    // Mappings used to index the different possible slab pair relations. The indexing order is
    // defined in the following order by the pairType parameter of the checkDistances() method:
    // Top to top, bottom to bottom, and top to bottom.
    private transient HashMap[] pairsByDistance = null;

    /**
     * Decides which entities are checked; accept() delegates to it, and a newly constructed rule
     * sets it to a single SSlab class filter.
     */
    private FilterParameter rpFilter = new FilterParameter(this, "rpFilter");

    // Bottom to bottom distances settings            
    private BooleanParameter rpIsBottomToBottomChecked =
            new BooleanParameter(this, "rpIsBottomToBottomChecked");
    /**
     * When true, bottom-to-bottom distances are also collected per rounded value, so postCheck()
     * can report them when they are not all the same.
     */
    private BooleanParameter rpIsBottomToBottomDistancesEqual =
            new BooleanParameter(this, "rpIsBottomToBottomDistancesEqual");
    /**
     * A distance below this limit is reported only when the clearance between the lower entity's
     * top and the upper entity's bottom exceeds 20% of the limit.
     */
    private LengthMeasureParameter rpBottomToBottomDistanceMin =
            new LengthMeasureParameter(this, "rpBottomToBottomDistanceMin");
    /**
     * Distances above this limit are reported only while they stay below twice its value, and
     * twice the limit also bounds which distances are collected for the equality check.
     */
    private LengthMeasureParameter rpBottomToBottomDistanceMax =
            new LengthMeasureParameter(this, "rpBottomToBottomDistanceMax");

    // Top to bottom distances settings
    private BooleanParameter rpIsTopToBottomChecked =
            new BooleanParameter(this, "rpIsTopToBottomChecked");
    /**
     * Same roles as the bottom-to-bottom parameters, applied to the distance from the lower
     * entity's top to the upper entity's bottom.
     */
    private BooleanParameter rpIsTopToBottomDistancesEqual =
            new BooleanParameter(this, "rpIsTopToBottomDistancesEqual");
    private LengthMeasureParameter rpTopToBottomDistanceMin =
            new LengthMeasureParameter(this, "rpTopToBottomDistanceMin");
    private LengthMeasureParameter rpTopToBottomDistanceMax =
            new LengthMeasureParameter(this, "rpTopToBottomDistanceMax");

    // Top to top distances settings
    private BooleanParameter rpIsTopToTopChecked = new BooleanParameter(this, "rpIsTopToTopChecked");
    /**
     * Same roles as the bottom-to-bottom parameters, applied to the distance between the two tops.
     */
    private BooleanParameter rpIsTopToTopDistancesEqual =
            new BooleanParameter(this, "rpIsTopToTopDistancesEqual");
    private LengthMeasureParameter rpTopToTopDistanceMin =
            new LengthMeasureParameter(this, "rpTopToTopDistanceMin");
    private LengthMeasureParameter rpTopToTopDistanceMax =
            new LengthMeasureParameter(this, "rpTopToTopDistanceMax");

    /**
     * Normal construction runs the field initializers that create every parameter. Deserialization
     * skips them, which is why readObject() assigns each field itself.
     */
    public FloorDistanceRule()
    {
        super();

        initDefaultFilter(rpFilter);
    }

    /**
     * pairsByDistance is transient and is not read here, so it stays null until preCheck() runs.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {

        ObjectInputStream.GetField fields = stream.readFields();

        // A stream whose class descriptor has no rpFilter field carries discipline, classification
        // and classification-name fields instead. Those are converted into the value of a fresh
        // FilterParameter.
        if (fields.getObjectStreamClass().getField("rpFilter") == null) {
            // reading the old format without a filter parameter

            rpFilter = new FilterParameter(this, "rpFilter");

            EnumerationParameter rpDiscipline = (EnumerationParameter) fields.get("rpDiscipline", null);
            ClassificationParameter rpClassification = (ClassificationParameter) fields.get("rpClassification", null);
            TableParameter rpSelectedClassificationNames = (TableParameter) fields.get("rpSelectedClassificationNames", null);

            rpFilter.convertFilterValue(rpDiscipline, rpClassification, rpSelectedClassificationNames, -1, -1, 0);
        } else {
            rpFilter = (FilterParameter) fields.get("rpFilter", null);
        }

        // A parameter that the stream does not contain is read as null.
        rpIsBottomToBottomChecked = (BooleanParameter) fields.get("rpIsBottomToBottomChecked", null);
        rpIsBottomToBottomDistancesEqual = (BooleanParameter) fields.get("rpIsBottomToBottomDistancesEqual", null);
        rpBottomToBottomDistanceMin = (LengthMeasureParameter) fields.get("rpBottomToBottomDistanceMin", null);
        rpBottomToBottomDistanceMax = (LengthMeasureParameter) fields.get("rpBottomToBottomDistanceMax", null);

        rpIsTopToBottomChecked = (BooleanParameter) fields.get("rpIsTopToBottomChecked", null);
        rpIsTopToBottomDistancesEqual = (BooleanParameter) fields.get("rpIsTopToBottomDistancesEqual", null);
        rpTopToBottomDistanceMin = (LengthMeasureParameter) fields.get("rpTopToBottomDistanceMin", null);
        rpTopToBottomDistanceMax = (LengthMeasureParameter) fields.get("rpTopToBottomDistanceMax", null);

        rpIsTopToTopChecked = (BooleanParameter) fields.get("rpIsTopToTopChecked", null);
        rpIsTopToTopDistancesEqual = (BooleanParameter) fields.get("rpIsTopToTopDistancesEqual", null);
        rpTopToTopDistanceMin = (LengthMeasureParameter) fields.get("rpTopToTopDistanceMin", null);
        rpTopToTopDistanceMax = (LengthMeasureParameter) fields.get("rpTopToTopDistanceMax", null);

        // ----

        ConstraintParameter[] cps = getControlParameters();
        // Empties the control parameter list and re-adds the thirteen parameters in a fixed order.
        // The list then refers to exactly the objects now held in the fields, not to whatever
        // entries it held before.
        for (ConstraintParameter param : cps) {
            removeControlParameter(param);
        }

        addControlParameter(rpFilter);
        addControlParameter(rpIsBottomToBottomChecked);
        addControlParameter(rpIsBottomToBottomDistancesEqual);
        addControlParameter(rpBottomToBottomDistanceMin);
        addControlParameter(rpBottomToBottomDistanceMax);
        addControlParameter(rpIsTopToBottomChecked);
        addControlParameter(rpIsTopToBottomDistancesEqual);
        addControlParameter(rpTopToBottomDistanceMin);
        addControlParameter(rpTopToBottomDistanceMax);
        addControlParameter(rpIsTopToTopChecked);
        addControlParameter(rpIsTopToTopDistancesEqual);
        addControlParameter(rpTopToTopDistanceMin);
        addControlParameter(rpTopToTopDistanceMax);
    }

    /**
     * Called only from the constructor; a deserialized rule keeps the filter read from the stream.
     */
    private void initDefaultFilter(FilterParameter filterParameter) {
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();

        filter.setClazz(SSlab.class);
        filter.setPropertyReference(null);
        filter.setOperator(null);
        filter.setTargetValue(null);

        Vector<ClassAndPropertyFilter> filters = new Vector<ClassAndPropertyFilter>();
        filters.add(filter);
        filterParameter.setValue(filters);
    }

    @Override
    public void initUiComponents()
    {
        // If the enabled/disabled state of some parameter's UI components changes, then the UI
        // components of the dependent parameters need to be updated by this constraint UI. This
        // requires this constraint UI to listen to the parameter value changes.
        rpIsBottomToBottomChecked.getSettingParameterPanel().addConstraintParameterChangedListener(
                this);
        rpIsTopToBottomChecked.getSettingParameterPanel().addConstraintParameterChangedListener(
                this);
        rpIsTopToTopChecked.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        rpFilter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        
        // Runs once at the end so that the initial enablement matches the current toggle values
        // before any change event arrives.
        updateEnabledStates();
    }
    
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // The event's source is not inspected, so every group is recomputed on any change,
        // including filter edits.
        updateEnabledStates();
    }
    
    /**
     * Enables or disables the dependent UI components of all constraint parameters based on the
     * boolean function parameters which currently display True as their value.
     */
    void updateEnabledStates()
    {
        setDependentEnabled(rpIsBottomToBottomChecked,
                            rpIsBottomToBottomDistancesEqual,
                            rpBottomToBottomDistanceMin,
                            rpBottomToBottomDistanceMax);
        setDependentEnabled(rpIsTopToBottomChecked,
                            rpIsTopToBottomDistancesEqual,
                            rpTopToBottomDistanceMin,
                            rpTopToBottomDistanceMax);
        setDependentEnabled(rpIsTopToTopChecked,
                            rpIsTopToTopDistancesEqual,
                            rpTopToTopDistanceMin,
                            rpTopToTopDistanceMax);
    }
    
    /**
     * The custom panel calls updateEnabledStates() again after each setEditable(). This keeps the
     * dependents in step with the toggles' own enabled state.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        return new FloorDistanceRuleSettingPanel(this);
    }

    /**
     * Enables the three dependents only when the toggle's value is true and the toggle's own value
     * component is enabled. A toggle showing true on a disabled component therefore still leaves
     * its dependents disabled.
     */
    private void setDependentEnabled(BooleanParameter dependParameter,
            ConstraintParameter dependent1, ConstraintParameter dependent2,
            ConstraintParameter dependent3)
    {
        boolean enable =
                dependParameter.getBooleanValue()
                        && dependParameter.getSettingParameterPanel()
                                .getValueComponent()
                                .isEnabled();
        dependent1.getSettingParameterPanel().setEnabled(enable);
        dependent2.getSettingParameterPanel().setEnabled(enable);
        dependent3.getSettingParameterPanel().setEnabled(enable);
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        // Every SEntity is eligible at this level; the narrower selection is left to rpFilter
        // through accept().
        return SEntity.class;
    }

    @Override
    public String getIrrelevantComment()
    {
        return ConstraintUtils.getCommonIrrelevantComment(rpFilter);
    }

    @Override
    public void preCheck()
    {
        // Creates fresh maps for each run, indexed by pairType: 0 top-to-top, 1 bottom-to-bottom,
        // 2 top-to-bottom. Each map takes a rounded distance to the set of two-entity arrays found
        // at that distance. check() fills them and postCheck() reads them.
        pairsByDistance = new HashMap[] { new HashMap(), // top to top
                new HashMap(), // bottom to bottom
                new HashMap() // top to bottom
        };
    }

    @Override
    public void postCheck()
    {
        super.postCheck();

        // Indexed by pairType, in the same order as pairsByDistance.
        String[] pairTypeStrs = {
                "TopToTop", "BottomToBottom", "TopToBottom"
        };

        for (int pairType = 0; pairType < pairsByDistance.length; pairType++) {

            // Check whether all distances are equal
            Double prevDistance = null;
            boolean allEqual = true;
            // Map keys are distinct, so this loop clears allEqual as soon as a second key appears.
            // A pair type therefore passes only when it recorded zero or one distance. For
            // example, keys 3.0 and 3.2 fail, while a lone 3.0 passes.
            for (Iterator<Double> it = pairsByDistance[pairType].keySet().iterator(); it.hasNext();) {
                Double distance = it.next();
                if (prevDistance == null) {
                    prevDistance = distance;
                    continue;
                }
                if (!distance.equals(prevDistance)) {
                    allEqual = false;
                    break;
                }
            }
            if (allEqual) {
                continue; // There were no problems
            }

            // Once two distances exist, pairs at every distance are reported, including those
            // sharing the most frequent value.
            for (Iterator<Double> it = pairsByDistance[pairType].keySet().iterator(); it.hasNext();) {
                Double distance = it.next();

                // Report every pair of this pair type that had a different distance
                Collection<SEntity[]> pairs = (Collection<SEntity[]>) pairsByDistance[pairType].get(distance);
                for (SEntity[] pair : pairs) {
                    reportDifferingDistance(pairTypeStrs[pairType],
                            "DifferingDistances",
                            distance,
                            pair[0],
                            pair[1]);
                }
            }
        }
    }

    @Override
    public void check(Entity entity)
    {
        SEntity sEntity = (SEntity) entity;

        // Find the footprint area for the entity to be checked.
        AreasAndFootprintsProxy areasAndFootprintsProxy =
                Proxies.get(this).getAreasAndFootprintsProxy();
        ImmutableArea footprint = areasAndFootprintsProxy.getArea(entity);
        // This area is the base for the 25% overlap threshold below.
        double entityFpAreaSize = AreaUtils.getArea(footprint);

        // Use the scene model proxy to search the related entities
        List<SEntity> entitiesBelow = new ArrayList<SEntity>();
        // The scene model proxy collects results into entitiesBelow. The rule itself is passed as
        // the second argument, the same object that getEntityFilter() returns.
        Proxies.get(this).getSceneModelProxy().search(sEntity,
                                                      this,
                                                      0.0,
                                                      1E06,
                                                      entitiesBelow);

        // One Area is reused for every candidate; reset() drops the previous intersection before
        // the footprint is added again.
        Area entityFpArea = new Area();
        // Filter out entities whose footprints intersect with this entity's footprint for
        // less than 25% of the footprint area of the entity.
        for (Iterator<SEntity> i = entitiesBelow.iterator(); i.hasNext();) {
            SEntity otherEntity = i.next();
            entityFpArea.reset();
            entityFpArea.add(footprint);
            entityFpArea.intersect(areasAndFootprintsProxy.getArea(otherEntity));
            // Example: a footprint of area 40 keeps a candidate only if the shared area is at
            // least 10.
            if (AreaUtils.getArea(entityFpArea) < entityFpAreaSize * 0.25) {
                i.remove();
            }
        }

        SEntity[] orderedAndFilteredEntities =
                entitiesBelow.toArray(new SEntity[entitiesBelow.size()]);
        // With fewer than two remaining entities there is no neighbouring pair to measure.
        if (orderedAndFilteredEntities.length < 2) {
            return;
        }
        // Sorting is ascending by top elevation, so in checkDistances() the entity at i-1 never
        // has a higher top than the entity at i.
        Arrays.sort(orderedAndFilteredEntities, elevationComparator);

        // Get the top and bottom elevations in correct units for all entities
        double[] topElevations = new double[orderedAndFilteredEntities.length];
        double[] bottomElevations = new double[orderedAndFilteredEntities.length];
        LengthFormat lengthFormat =
                Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        LengthUnitType lengthUnitType = lengthFormat.getUnitType();
        for (int i = 0; i < orderedAndFilteredEntities.length; i++) {
            double entityTopElevation =
                    QtoUtils.getTopElevation(orderedAndFilteredEntities[i], false);
            double entityBottomElevation =
                    QtoUtils.getBottomElevation(orderedAndFilteredEntities[i], false);
            // Elevations are rounded with the current length unit before any distance is taken
            // from them. The sort above used the unrounded tops.
            topElevations[i] = lengthUnitType.getRoundedInternalValue(entityTopElevation);
            bottomElevations[i] = lengthUnitType.getRoundedInternalValue(entityBottomElevation);

        }


        // Top to top
        if (rpIsTopToTopChecked.getBooleanValue()) {
            // pairType 0 = top to top. Also, find equal distances only if requested.
            int pairType = rpIsTopToTopDistancesEqual.getBooleanValue() ? 0 : -1;
            // Measures |top[i-1] - top[i]|. The last two arrays make the clearance test use
            // bottom[i] - top[i-1].
            checkDistances("TopToTop",
                           orderedAndFilteredEntities,
                           topElevations,
                           topElevations,
                           bottomElevations,
                           topElevations,
                           rpTopToTopDistanceMin.getDoubleValue(),
                           rpTopToTopDistanceMax.getDoubleValue(),
                           pairType);
        }

        // Bottom to bottom
        if (rpIsBottomToBottomChecked.getBooleanValue()) {
            // pairType 1 = bottom to bottom. Also, find equal distances only if requested.
            int pairType = rpIsBottomToBottomDistancesEqual.getBooleanValue() ? 1 : -1;
            // Measures |bottom[i-1] - bottom[i]|, with the same clearance test bottom[i] -
            // top[i-1].
            checkDistances("BottomToBottom",
                           orderedAndFilteredEntities,
                           bottomElevations,
                           bottomElevations,
                           bottomElevations,
                           topElevations,
                           rpBottomToBottomDistanceMin.getDoubleValue(),
                           rpBottomToBottomDistanceMax.getDoubleValue(),
                           pairType);
        }

        // Top to bottom
        if (rpIsTopToBottomChecked.getBooleanValue()) {
            // pairType 2 = top to bottom. Also, find equal distances only if requested.
            int pairType = rpIsTopToBottomDistancesEqual.getBooleanValue() ? 2 : -1;
            // Measures |top[i-1] - bottom[i]|, the gap between the two entities themselves, with
            // the same clearance test.
            checkDistances("TopToBottom",
                           orderedAndFilteredEntities,
                           topElevations,
                           bottomElevations,
                           bottomElevations,
                           topElevations,
                           rpTopToBottomDistanceMin.getDoubleValue(),
                           rpTopToBottomDistanceMax.getDoubleValue(),
                           pairType);
        }
    }

    /**
     * Walks neighbouring pairs of the sorted array. The distance is |leftStack[i-1] -
     * rightStack[i]|, and the clearance that gates reports and collection is rightStackForMin[i] -
     * leftStackForMin[i-1]. A pairType of -1 disables collection for the equality check; any other
     * value indexes pairsByDistance, which therefore must already exist.
     */
    private void checkDistances(String categoryStr,
                                SEntity[] entities,
                                double[] leftStack,
                                double[] rightStack,
                                double[] rightStackForMin,
                                double[] leftStackForMin,
                                double minDistance,
                                double maxDistance,
                                int pairType)
    {
        LengthFormat lengthFormat =
                Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        LengthUnitType lengthUnitType = lengthFormat.getUnitType();

        // Starting at 1 pairs each entity with its predecessor, so n entities give n-1 pairs.
        for (int i = 1; i < leftStack.length; i++) {
            double distance = Math.abs(leftStack[i - 1] - rightStack[i]);

            // A zero distance skips the minimum and maximum reports, but it can still be collected
            // for the equality check below.
            if (distance > 0) { // Distance needs to be positive

                // Report too low distances between floors.
                if (distance < minDistance && footprintsOverlap(entities[i - 1], entities[i])) {
                    // Report only if the gap between the compared stacks exceeds
                    // 20% of the minimum distance
                    if ((rightStackForMin[i] - leftStackForMin[i - 1]) > (minDistance * 0.2)) {
                        // Example with minimum 2.5: the clearance threshold is 0.5. A lower top at
                        // 3.0 and an upper bottom at 3.3 give clearance 0.3, so nothing is
                        // reported even though the distance is below 2.5.
                        reportDistanceIssue(categoryStr,
                                            "TooLowDistance",
                                            entities[i - 1],
                                            entities[i],
                                            distance,
                                            minDistance);
                    }
                }
                // Report too high distances between floors.
                if (distance > maxDistance && distance < maxDistance * 2
                        && footprintsOverlap(entities[i - 1], entities[i])) {
                    // Distances of twice the maximum or more are skipped. With maximum 3.5, a
                    // distance of 5.0 is reported but 7.0 is not.
                    reportDistanceIssue(categoryStr,
                                        "TooHighDistance",
                                        entities[i - 1],
                                        entities[i],
                                        distance,
                                        maxDistance);
                }
            }

            // Find and record equal distances between storeys.
            if (pairType >= 0 // if we're even looking for equal distances for this pair type
                    && distance < maxDistance * 2 // generate differing distances report only for
                                                  // entitys that are close to each others
                    && (rightStackForMin[i] - leftStackForMin[i - 1]) > (minDistance * 0.2)
                    && footprintsOverlap(entities[i - 1], entities[i])) {
                // The rounded value becomes the map key, so pairs whose rounded distances are
                // equal share one set.
                Double roundedDistance = lengthUnitType.getRoundedInternalValue(distance);

                // Get the mappings for the found distance based on the pair type
                HashSet pairs = (HashSet)pairsByDistance[pairType].get(roundedDistance);
                if (pairs == null) {
                    pairs = new HashSet();
                    pairsByDistance[pairType].put(roundedDistance, pairs);
                }
                // Remember the found pair
                pairs.add(new SEntity[] {entities[i - 1], entities[i]});
            }
        }
    }

    /**
     * Checks if 2 entities have overlapping footprints.
     */
    private boolean footprintsOverlap(final SEntity lowEntity, final SEntity highEntity)
    {
        // Any non-empty intersection counts, unlike the 25% threshold in check(); footprints that
        // only touch along an edge have an empty intersection. A new Area is built because
        // intersect() modifies it in place.
        final AreasAndFootprintsProxy areasAndFootprintsProxy =
                Proxies.get(this).getAreasAndFootprintsProxy();

        Area area = new Area(areasAndFootprintsProxy.getArea(lowEntity));
        area.intersect(areasAndFootprintsProxy.getArea(highEntity));

        return !area.isEmpty();
    }

    private String getEntityTypeName(SEntity entity)
    {
        return entity.getType(true);
    }

    /**
     * Files one issue under three nested categories: the pair type, then the pair type plus
     * message kind, then the formatted distance. Issues whose distances format to the same text
     * therefore share a subcategory. The issue key has the form "<pair type>.<message>-<lower
     * id>,<upper id>".
     */
    private void reportDistanceIssue(
            String categoryStr,
            String severityStr,
            SEntity lowerEntity,
            SEntity upperEntity,
            double distance,
            double limit)
    {
        // The unit format is used to get a category title string based on the distance
        LengthFormat lengthFormat =
                Proxies.get(this).getUnitSettingProxy().getLengthFormat();
        String distanceStr = lengthFormat.format(distance);

        Object[] objs = {getEntityTypeName(lowerEntity),
                getEntityTypeName(upperEntity), distanceStr, lengthFormat.format(limit)};
        Problem problem =
                createProblem(categoryStr + "." + severityStr + "-" + lowerEntity.getId() + ","
                        + upperEntity.getId(), IssueSeverity.NORMAL);

        // The sorter key is how far the distance lies past the limit; a distance of 2.0 against a
        // minimum of 2.5 gives 0.5.
        problem.setSorterKey(Math.abs(distance - limit));
        problem.setName(getString(severityStr + ".ProblemName", objs));

        problem.addEntity(lowerEntity);
        problem.addEntity(upperEntity);

        // The array is reused. The problem name got type names; the comment replaces the first two
        // slots with display names and keeps the formatted distance and limit.
        objs[0] = lowerEntity.getDisplayNameForReport();
        objs[1] = upperEntity.getDisplayNameForReport();
        problem.setGeneratedComment(getString(severityStr + ".ProblemComment", objs));

        ProblemCategory inheritanceCategory = getCategory(categoryStr);
        inheritanceCategory.setName(getString(categoryStr + ".CategoryName"));

        ProblemCategory messageCategory =
                getSubCategory(categoryStr + severityStr, inheritanceCategory);
        messageCategory.setName(getString(severityStr + ".CategoryName"));

        ProblemCategory subcategory =
                getSubCategory(categoryStr + severityStr + distanceStr, messageCategory);
        subcategory.setName(getString(severityStr + ".SubcategoryName", distanceStr));

        subcategory.addIssue(problem);
    }

    /**
     * Reports pairs for the equality check. postCheck(), its caller here, always passes
     * "DifferingDistances" as the message kind.
     */
    private void reportDifferingDistance(
            String categoryStr,
            String severityStr,
            double distance,
            SEntity entity1,
            SEntity entity2)
    {
        // The unit format is used to get a category title string based on the distance
        LengthFormat lengthFormat =
                Proxies.get(this).getUnitSettingProxy().getLengthFormat();

        // Skip distances that are not positive in the current length format
        double valueForChecking = lengthFormat.getFormatValue(distance);
        // The negated comparison skips NaN as well as values that are zero or negative. For
        // instance, a distance that formats to 0 in the current unit is not reported.
        if (!(valueForChecking > 0)) {
            return;
        }

        String distanceStr = lengthFormat.format(distance);
        
        Object[] objs = {getEntityTypeName(entity1), getEntityTypeName(entity2)};
        Problem problem =
                createProblem(categoryStr + "." + severityStr + "-" + entity1.getId() + ","
                        + entity2.getId(), IssueSeverity.NORMAL);

        // Sort the issues by the distance
        problem.setSorterKey(Math.abs(distance));
        
        problem.setName(getString(severityStr + ".ProblemName", objs));

        problem.addEntity(entity1);
        problem.addEntity(entity2);

        // Only the first slot is replaced, so the comment receives the formatted distance first
        // and the second entity's type name second.
        objs[0] = distanceStr;
        problem.setGeneratedComment(getString(severityStr + ".ProblemComment", objs));

        ProblemCategory inheritanceCategory = getCategory(categoryStr);
        inheritanceCategory.setName(getString(categoryStr + ".CategoryName"));

        ProblemCategory subCategory =
                getSubCategory(categoryStr + severityStr, inheritanceCategory);
        subCategory.setName(getString(severityStr + ".CategoryName"));

        ProblemCategory subSubCategory =
                getSubCategory(categoryStr + severityStr + distanceStr, subCategory);
        subSubCategory.setName(getString(severityStr + ".SubcategoryName", distanceStr));

        subSubCategory.addIssue(problem);
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        // The rule serves as its own entity filter, and accept() defers to rpFilter.
        return this;
    }

    @Override
    public boolean accept(Entity entity)
    {
        return rpFilter.getFilter().accept(entity);
    }

    /**
     * @return mapping for the constraint parameter template keys
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // The values are the names the parameters were constructed with, so they must match the
        // field initializers and readObject().
        final Map<String, String> map = new HashMap<String, String>();

        // Key, constraint parameter
        map.put("PARAM_CHECKED_COMPONENTS", "rpFilter");

        // Bottom to bottom distances
        map.put("PARAM_IS_BOTTOM_TO_BOTTOM_CHECKED", "rpIsBottomToBottomChecked");
        map.put("PARAM_IS_BOTTOM_TO_BOTTOM_DISTANCE_EQUAL",
                "rpIsBottomToBottomDistancesEqual");
        map.put("PARAM_BOTTOM_TO_BOTTOM_DISTANCE_MIN", "rpBottomToBottomDistanceMin");
        map.put("PARAM_BOTTOM_TO_BOTTOM_DISTANCE_MAX", "rpBottomToBottomDistanceMax");

        // Top to bottom distances
        map.put("PARAM_IS_TOP_TO_BOTTOM_CHECKED", "rpIsTopToBottomChecked");
        map.put("PARAM_IS_TOP_TO_BOTTOM_DISTANCE_EQUAL", "rpIsTopToBottomDistancesEqual");
        map.put("PARAM_TOP_TO_BOTTOM_DISTANCE_MIN", "rpTopToBottomDistanceMin");
        map.put("PARAM_TOP_TO_BOTTOM_DISTANCE_MAX", "rpTopToBottomDistanceMax");

        // Top to top distances
        map.put("PARAM_IS_TOP_TO_TOP_CHECKED", "rpIsTopToTopChecked");
        map.put("PARAM_IS_TOP_TO_TOP_DISTANCE_EQUAL", "rpIsTopToTopDistancesEqual");
        map.put("PARAM_TOP_TO_TOP_DISTANCE_MIN", "rpTopToTopDistanceMin");
        map.put("PARAM_TOP_TO_TOP_DISTANCE_MAX", "rpTopToTopDistanceMax");
        
        return map;
    }

    /**
     * Stateless, so one static instance serves every rule. It orders SEntity objects by unrounded
     * top elevation, lowest first.
     */
    private final static class ElevationComparator implements Comparator
    {

        // Compare the top elevations.
        public int compareTopElevations(SEntity a, SEntity b)
        {
            double aTopElevation = QtoUtils.getTopElevation(a, false);
            double bTopElevation = QtoUtils.getTopElevation(b, false);
            // Equal tops compare as 0, and Arrays.sort on an object array is stable, so such
            // entities keep their search order.
            return aTopElevation == bTopElevation ? 0 : (aTopElevation < bTopElevation ? -1 : 1);
        }

        @Override
        public int compare(Object a, Object b)
        {
            return compareTopElevations((SEntity) a, (SEntity) b);
        }

    }
}
