/*
 * Checks that two filtered sets of components appear in a configured ratio within each location,
 * where a location is the string value of a chosen property. preCheck creates two multimaps, and
 * check and postCheck rely on them. check indexes each received entity into the first map under
 * its location value. postCheck indexes the second set from the target model, then compares the
 * counts at each first-set location using the selected number operator. It reports wrong ratios,
 * and also second-set locations that hold no first-set component, before dropping both maps.
 */
package com.renlerex.constraints.construction.relativenumberrule;

import com.google.common.collect.HashMultimap;
import com.lowagie.text.html.HtmlEncoder;
import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.vecmath.Color3f;

@ExtensionInterface
public final class RelativeNumberRule
    extends RuleLogic
{
    /**
     * Constant names double as the control parameter ids, so renaming one changes the id under
     * which a stored parameter value is looked up.
     */
    enum Parameters
    {
        /**
         * First component set name
         */
        rpComponentSet1,
        /**
         * First component set count number
         */
        rpComponentCount1,
        /**
         * First component set components
         */
        rpFilterParameter1,
        /**
         * Comparison operator
         */
        rpOperator,
        /**
         * Second component set name
         */
        rpComponentSet2,
        /**
         * Second component set count number
         */
        rpComponentCount2,
        /**
         * Second component set components
         */
        rpFilterParameter2,
        /**
         * A property parameter for defining the location for components
         */
        rpLocation
    }

    /**
     * The parameter fields stay null until initialize has bound them to the rule's control
     * parameters, so every other method assumes initialize has already run.
     */
    private StringParameter componentSet1 = null;
    private IntegerParameter componentCount1 = null;
    private FilterParameter filterParameter1 = null;

    /**
     * Holds the keys of the number operators, and postCheck resolves the selected key with
     * Operators.valueOf, so each key must be an Operators constant name.
     */
    private EnumerationParameter operator = null;

    private StringParameter componentSet2 = null;
    private IntegerParameter componentCount2 = null;
    private FilterParameter filterParameter2 = null;

    /**
     * Names the property whose string value groups components into locations; while it has no
     * property reference, indexEntity indexes nothing and postCheck reports nothing.
     */
    private PropertyParameter location = null;

    /**
     * Cached on first request so that repeated calls return the same panel instance.
     */
    private ConstraintSettingsPanel settingsPanel;

    /**
     * Keyed by location string value, each key holding a set of entities, so an entity indexed
     * twice under one value is stored only once; both maps exist only from preCheck until the end
     * of postCheck.
     */
    private transient HashMultimap<String, SEntity> entitiesByValue1 = null;
    private transient HashMultimap<String, SEntity> entitiesByValue2 = null;

    /**
     * Creates each parameter only when it is absent, so values already stored on the rule survive
     * re-initialization; the fields are then bound from whatever parameters exist.
     */
    @Override
    public void initialize()
    {
        // Component set 1
        if (getControlParameter(Parameters.rpComponentSet1.name()) == null)
        {
            initializeParameter(Parameters.rpComponentSet1.name(), ParameterType.STRING);
        }

        // Component count 1
        if (getControlParameter(Parameters.rpComponentCount1.name()) == null)
        {
            initializeParameter(Parameters.rpComponentCount1.name(), ParameterType.INTEGER);
        }

        // Component type 1
        if (getControlParameter(Parameters.rpFilterParameter1.name()) == null)
        {
            FilterParameter filterParameter =
                initializeParameter(Parameters.rpFilterParameter1.name(), ParameterType.FILTER);
            // New filter parameters default to a single class filter for SSpace, so both sets
            // start as the spaces of the model until the user edits them.
            Vector<ClassAndPropertyFilter> value = createClassFilter(SSpace.class);
            filterParameter.setValue(value);
        }

        if (getControlParameter(Parameters.rpOperator.name()) == null)
        {
            // The enumeration offers one entry per number operator, using the operator keys in the
            // order getNumberOperators returns them.
            initializeParameter(Parameters.rpOperator.name(),
                ParameterType.ENUMERATION.create(getOperatorKeys(Operators.getNumberOperators())));
        }

        // Component set 2
        if (getControlParameter(Parameters.rpComponentSet2.name()) == null)
        {
            initializeParameter(Parameters.rpComponentSet2.name(), ParameterType.STRING);
        }

        // Component count 2
        if (getControlParameter(Parameters.rpComponentCount2.name()) == null)
        {
            initializeParameter(Parameters.rpComponentCount2.name(), ParameterType.INTEGER);
        }

        // Component type 2
        if (getControlParameter(Parameters.rpFilterParameter2.name()) == null)
        {
            FilterParameter filterParameter =
                initializeParameter(Parameters.rpFilterParameter2.name(), ParameterType.FILTER);
            Vector<ClassAndPropertyFilter> value = createClassFilter(SSpace.class);
            filterParameter.setValue(value);
        }

        // Location property
        if (getControlParameter(Parameters.rpLocation.name()) == null)
        {
            initializeParameter(Parameters.rpLocation.name(), ParameterType.PROPERTY);
        }

        // Set fields
        componentSet1 = (StringParameter)getControlParameter(Parameters.rpComponentSet1.name());
        componentCount1 =
            (IntegerParameter)getControlParameter(Parameters.rpComponentCount1.name());
        filterParameter1 =
            (FilterParameter)getControlParameter(Parameters.rpFilterParameter1.name());

        operator = (EnumerationParameter)getControlParameter(Parameters.rpOperator.name());
        // The renderer turns each stored key back into its Operators constant, so the list
        // displays the constant's string form rather than the raw key.
        operator.setRenderer(OperatorLisRenderer.instance);

        componentSet2 = (StringParameter)getControlParameter(Parameters.rpComponentSet2.name());
        componentCount2 =
            (IntegerParameter)getControlParameter(Parameters.rpComponentCount2.name());
        filterParameter2 =
            (FilterParameter)getControlParameter(Parameters.rpFilterParameter2.name());

        location = (PropertyParameter)getControlParameter(Parameters.rpLocation.name());

        // Runs on every initialize, so the offered operator list is reset to the full set of
        // number operator keys even when the parameter already existed.
        initializeOperatorValues();
    }

    /**
     * Puts the entity into the given map under its location string value; a null value is stored
     * as a null key, which HashMultimap permits.
     */
    private void indexEntity(SEntity entity, HashMultimap<String, SEntity> entitiesByLocationValue)
    {
        PropertyReference propertyReference = location.getPropertyReference();
        if (propertyReference != null)
        {
            String value = propertyReference.getStringValue(entity);
            entitiesByLocationValue.put(value, entity);
        }
    }

    @SuppressWarnings("unchecked")
    private void initializeOperatorValues()
    {
        // Wrapped in a Vector because the enumeration parameter takes its value as a Vector of
        // keys.
        Vector<String> vector = new Vector<>(Arrays.asList(
            getOperatorKeys(Operators.getNumberOperators())));
        operator.setValue(vector);
    }

    /**
     * Creates a class filter parameter.
     *
     * @return the created vector
     */
    private Vector<ClassAndPropertyFilter> createClassFilter(Class<SSpace> clazz)
    {
        Vector<ClassAndPropertyFilter> vector = new Vector<>();
        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setClazz(clazz);
        vector.add(filter);

        return vector;
    }

    /**
     * Returns the keys in the same order as the given operators, and an empty array for an empty
     * input.
     */
    private String[] getOperatorKeys(OperatorInterface[] operatores)
    {
        String[] values = new String[operatores.length];
        for (int i = 0; i < operatores.length; i++)
        {
            OperatorInterface tmpOperator = operatores[i];
            values[i] = tmpOperator.getKey();
        }

        return values;
    }

    @Override
    public ConstraintSettingsPanel getSettingsPanel()
    {
        if (settingsPanel == null)
        {
            // RelativeNumberRuleSettingsPanel belongs to another version of this rule (table input
            // mode) and is not built; the default panel edits the rule's own parameters.
            settingsPanel = super.getSettingsPanel();
        }
        return settingsPanel;
    }

    @Override
    public Class<? extends Entity> getCheckedClass()
    {
        return SEntity.class;
    }

    /**
     * Returns the first set's filter; the entities that check indexes are therefore expected to be
     * first-set components.
     */
    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return filterParameter1.getFilter();
    }

    /**
     * Tests run in a fixed order and the first failure wins: blank set names, then non-positive
     * counts, then missing filters, then no checked components.
     */
    @Override
    public EvaluationPossibleState isEvaluationPossible()
    {
        String firstSetName = componentSet1.getValueAsString();
        String secondSetName = componentSet2.getValueAsString();

        // A blank name fails here before the filter test, because the filter message quotes both
        // set names.
        if (firstSetName.isBlank() || secondSetName.isBlank())
        {
            return new EvaluationPossibleState(false, getString("ComponentSet.IrrelevantComment"));
        }

        // Counts must be positive because postCheck multiplies actual counts by them; a zero would
        // make both sides of the comparison zero.
        if (componentCount1.getIntValue() <= 0 || componentCount2.getIntValue() <= 0)
        {
            return new EvaluationPossibleState(false, getString("ComponentCount.IrrelevantComment"));
        }

        Collection<ClassAndPropertyFilter> filters = new ArrayList<>();
        filterParameter1.getFilters(filters);
        // The two filter tests are collected together, so one message can name both sets, each
        // name quoted and joined by collectionToString.
        boolean filterCount1Missing = filters.size() == 0;

        Collection<ClassAndPropertyFilter> filters2 = new ArrayList<>();
        filterParameter2.getFilters(filters2);
        boolean filterCount2Missing = filters2.size() == 0;

        Collection<String> filterCountErrorParams = new ArrayList<>();
        if (filterCount1Missing)
        {
            filterCountErrorParams.add(ConstraintUtils.getStringWithSingleQuotations(firstSetName));
        }
        if (filterCount2Missing)
        {
            filterCountErrorParams.add(ConstraintUtils.getStringWithSingleQuotations(secondSetName));
        }

        if (!filterCountErrorParams.isEmpty())
        {
            String parameterErrorNames =
                ConstraintUtils.collectionToString(filterCountErrorParams, false);
            return new EvaluationPossibleState(false,
                getString("rpFilterParameterCount.IrrelevantComment", parameterErrorNames));
        }

        // Only the first set must be non-empty here; an empty second set still lets the rule run,
        // and each first-set location then has an actual second count of zero.
        Collection<? extends Entity> checkedComponents = getCheckedComponents();

        if (checkedComponents.isEmpty())
        {
            String commonIrrelevantComment =
                ConstraintUtils.getCommonIrrelevantComment(filterParameter1);
            return new EvaluationPossibleState(false, commonIrrelevantComment);
        }

        return new EvaluationPossibleState(true, null);
    }

    /**
     * Fresh maps per run, so results from an earlier run never leak into this one.
     */
    @Override
    public void preCheck()
    {
        entitiesByValue1 = HashMultimap.create();
        entitiesByValue2 = HashMultimap.create();
    }

    /**
     * Relies on preCheck having created entitiesByValue1; calling it after postCheck, which clears
     * the map, would fail.
     */
    @Override
    public void check(Entity e)
    {
        SEntity entity = (SEntity)e;
        indexEntity(entity, entitiesByValue1);
    }

    @Override
    public void postCheck()
    {
        // The second set is gathered here, and not in check, because check only receives entities
        // chosen by the first set's filter.
        collectSecondSetEntities();

        int count1 = componentCount1.getIntValue();
        int count2 = componentCount2.getIntValue();

        // Only locations that hold at least one first-set component are compared; second-set-only
        // locations are handled after the loop.
        for (String locationValue : entitiesByValue1.keySet())
        {
            int actualCount1 = entitiesByValue1.get(locationValue).size();
            // HashMultimap.get returns an empty set for a missing key, so a location with no
            // second-set components gives 0 here instead of null.
            int actualCount2 = entitiesByValue2.get(locationValue).size();

            int left, right;
            // When count1 is below count2 and the location has fewer than count2 second-set
            // components, only the first set's actual count is compared with count1; e.g.
            // count1=1, count2=4, actualCount2=2 gives left=actualCount1, right=1.
            if (count1 < count2 && actualCount2 < count2)
            {
                // Compare the first set count directly against its required count
                left = actualCount1;
                right = count1;
            }
            else
            {
                // Normal number comparison
                left = count2 * actualCount1;
                // Cross-multiplying compares actualCount1/actualCount2 with count1/count2 without
                // division; e.g. count1=1, count2=2, actualCount1=3, actualCount2=5 gives
                // left=2*3=6 and right=1*5=5.
                right = count1 * actualCount2;
            }

            // The operator is read once per location; Operators.valueOf throws
            // IllegalArgumentException if the selected key is not an Operators constant name.
            String operatorName = (String)operator.getEnumValue().getSelectedItem();
            Operators operatorEnum = Operators.valueOf(operatorName);

            // A problem is reported only when the operator rejects the pair; the message passes on
            // the configured counts and the actual counts, not left and right.
            if (!operatorEnum.accept(left, right))
            {
                String operatorKey = getString(operatorEnum.getKey());
                reportWrongRatio(count1, count2, locationValue, actualCount1, actualCount2,
                    operatorKey);
            }
        }

        // Report the second set location-values (components) that are wrong / cannot "fit" anywhere
        HashSet<String> nonMatchingKeys = new HashSet<>(entitiesByValue2.keySet());
        // What remains are location values held only by the second set, e.g. second-set keys {A,
        // B} minus first-set keys {A} leave {B}.
        nonMatchingKeys.removeAll(entitiesByValue1.keySet());
        if (!nonMatchingKeys.isEmpty())
        {
            reportNonMatchingComponents(nonMatchingKeys);
        }

        // Dropping the maps frees the indexed entities, and check now fails until preCheck runs
        // again.
        entitiesByValue1 = null;
        entitiesByValue2 = null;
    }

    /**
     * Indexes the components of the second set by their location value.
     */
    private void collectSecondSetEntities()
    {
        // Clearing makes the method safe to repeat within one run without counting any second-set
        // entity twice.
        entitiesByValue2.clear();
        Class<SEntity> clazz = SEntity.class;
        // Reads from the whole target model with the second filter, independent of which entities
        // the framework handed to check.
        Enumeration<SEntity> enumeration =
            getTargetModel().getEntities(clazz, filterParameter2.getFilter());
        while (enumeration.hasMoreElements())
        {
            SEntity entity = enumeration.nextElement();
            indexEntity(entity, entitiesByValue2);
        }
    }

    /**
     * Reports problems when there are second set components that are not accompanied by the first
     * set ("cannot fill any capacity").
     *
     * @param nonMatchingKeys a set that contains all non-matching location values (keys)
     */
    private void reportNonMatchingComponents(HashSet<String> nonMatchingKeys)
    {
        for (String locationValue : nonMatchingKeys)
        {
            // Used only in the description text, as the number of second-set components at this
            // location.
            int count2 = entitiesByValue2.get(locationValue).size();

            // The problem id is built from the location value, so a repeated location value maps
            // to the same id string.
            Problem problem = createProblem("NON_MATCHING" + locationValue,
                IssueSeverity.MINOR);
            HashSet<String> locationStrings = new HashSet<>();

            PropertyReference ref = location.getPropertyReference();
            Set<SEntity> nonMatchingEntity = entitiesByValue2.get(locationValue);
            for (SEntity entity : nonMatchingEntity)
            {
                problem.addEntity(entity);

                if (ref != null)
                {
                    String locationString = ref.getStringValue(entity);
                    if (locationString != null)
                    {
                        // Encoded because the value is inserted into the problem's name and
                        // description text, where characters meaningful in HTML would otherwise be
                        // interpreted.
                        locationString = HtmlEncoder.encode(locationString);
                    }
                    locationStrings.add(locationString);
                }
            }

            // Takes an arbitrary element of the set; all entities here share one location key, so
            // the encoded strings normally coincide.
            Object[] args = {componentSet1.getValueAsString(), locationStrings.iterator().next()};
            Object[] translationArgs =
                {count2, componentSet1.getValueAsString(), componentSet2.getValueAsString(),
                    locationStrings.iterator().next()};
            String name = getString("Problem.NonMatchingComponentInLocation.NAME", args);
            String description = getString(
                "Problem.NonMatchingComponentInLocation.Description", translationArgs);

            problem.setName(name);
            problem.setGeneratedComment(description);

            String categoryKey = "MISSING_COMPONENT_SET1";
            String categoryName =
                getString("CategoryName.MISSING_COMPONENT_SET1", componentSet1.getValueAsString());
            // The lookup key joins the translated name with a fixed suffix, so every non-matching
            // problem lands in one category per first-set name.
            ProblemCategory category = getCategory(categoryName + categoryKey);
            category.setName(categoryName);
            category.addIssue(problem);
        }
    }

    /**
     * Reports problems for situations when the ratio between component 1 and 2 is wrong.
     *
     * @param count1 the number of maximum/minimum first components
     * @param count2 the number of maximum/minimum second components
     * @param locationValue the location value (partitioning property) in which this issue exists
     * @param actualCount1 the actual number of first components in the location
     * @param actualCount2 the actual number of second components in the location
     * @param operator the operator that should ideally be true for the two sets
     */
    private void reportWrongRatio(int count1, int count2, String locationValue, int actualCount1,
                                  int actualCount2, String operator)
    {
        Problem problem = createProblem("NON_MATCHING" + locationValue,
            IssueSeverity.MINOR);
        HashSet<String> locationStrings = new HashSet<>();

        Set<SEntity> entities1 = entitiesByValue1.get(locationValue);
        Set<SEntity> entities2 = entitiesByValue2.get(locationValue);

        // Add all problem entities and information entities to the problem
        SEntity location = collectLinkedEntity(problem, entities1, null, locationStrings);
        // Second-set entities are attached but marked INFORMATION, so visualize draws them apart
        // from the first-set components that violate the ratio.
        assignInformationStates(problem, entities2);

        // A linked entity exists only when the location property of some first-set component
        // resolves to an entity; that entity is added so it is visualized too.
        if (location != null)
        {
            problem.addEntity(location);
            collectLocationValue(location, locationStrings);
        }

        // Multiple distinct location strings end up joined with commas into one value for the
        // message templates.
        String locationString = StringUtils.toString(locationStrings, ",");
        // The set is wrapped in the Problem.Location template only when it is non-empty and its
        // first element is not the literal "[]"; otherwise the raw joined string is used.
        if (locationStrings.size() > 0 && !"[]".equals(locationStrings.iterator().next()))
        {
            locationString = getString("Problem.Location", locationString);
        }

        Object[] args =
            {componentSet1.getValueAsString(), componentSet2.getValueAsString(),
                locationString};
        Object[] translationArgs =
            {componentSet1.getValueAsString(), componentSet2.getValueAsString(),
                actualCount1, actualCount2, locationString, operator, count1, count2,
                entities1.size(), entities2.size()};
        String name = getString("Problem.WrongRatio.Name", args);
        String description = getString("Problem.WrongRatio.Description", translationArgs);

        problem.setName(name);
        problem.setGeneratedComment(description);

        // Adding the same entities again after collectLinkedEntity is harmless only if
        // Problem.addEntity ignores duplicates; the repeated assignInformationStates then re-marks
        // the second set.
        addEntities(problem, entities1);
        assignInformationStates(problem, entities2);

        // Category name and lookup key both come from the location property reference, so each
        // location property gets one category for wrong-ratio problems.
        ProblemCategory category =
            getCategory(getString("CategoryName.Location", this.location.getPropertyReference()));
        category.setName(getString("CategoryName.Location", this.location.getPropertyReference()));

        category.addIssue(problem);
    }

    /**
     * Reads the location property of the given entity: if it resolves to an entity, the given
     * entity's report display name is added, otherwise the HTML-encoded string value is added when
     * non-empty; the same set is returned for chaining.
     */
    private HashSet<String> collectLocationValue(SEntity entity, HashSet<String> locationStrings)
    {
        PropertyReference ref = location.getPropertyReference();

        if (ref != null)
        {
            Object object = ref.getValue(entity);
            // Entity-valued properties are shown by display name because their string value may
            // not be readable in a report.
            if (object instanceof SEntity)
            {
                locationStrings.add(entity.getDisplayNameForReport());
            }
            else
            {
                String locationString = ref.getStringValue(entity);

                // only add location value when it has some value
                if (locationString != null && locationString.length() > 0)
                {
                    locationString = HtmlEncoder.encode(locationString);
                    locationStrings.add(locationString);
                }
            }
        }
        return locationStrings;
    }

    /**
     * Assign the input entities as Information State to the problem.
     */
    private void assignInformationStates(Problem problem, Set<SEntity> entities)
    {
        // Each entity is both added and marked INFORMATION, so it appears among the problem's
        // information entities as well as its involved ones.
        for (SEntity entity : entities)
        {
            problem.addEntity(entity);
            problem.assignDecisionState(entity, DecisionState.INFORMATION);
        }
    }

    /**
     * Add the entities to the problem, and find the linked entity when linked property is defined.
     *
     * @return a linked entity if it exists
     */
    private SEntity collectLinkedEntity(Problem problem, Set<SEntity> entities,
                                        SEntity linkedEntity, HashSet<String> locationStrings)
    {
        // Every entity is added, but only the first entity whose location value is itself an
        // entity sets the linked entity; after that the lookup is skipped.
        for (SEntity entity : entities)
        {
            problem.addEntity(entity);

            PropertyReference reference = location.getPropertyReference();

            // Passing a non-null linkedEntity from the caller would skip the lookup entirely and
            // return that entity unchanged.
            if (reference != null && linkedEntity == null)
            {
                Object object = reference.getValue(entity);

                // When the location property is a referenced object, e.g. a zone,
                // use it as the linked entity and collect its location value.
                if (object instanceof SEntity)
                {
                    linkedEntity = (SEntity)object;
                    collectLocationValue(linkedEntity, locationStrings);
                }
            }
        }
        // Returns null when no entity's location property resolves to an entity, or when the
        // property reference is unset.
        return linkedEntity;
    }

    private void addEntities(Problem problem, Set<SEntity> entities)
    {
        for (SEntity entity : entities)
        {
            problem.addEntity(entity);
        }
    }

    /**
     * Visualizes a problem in the views
     *
     * @param problem problem to visualize
     * @param visualizer visualization executor
     */
    @Override
    public void visualize(Problem problem, VisualizerInterface visualizer)
    {
        // Visualize problem components
        Collection<Entity> problemEntities = problem.getAllInvolvedEntities();
        // Removing the information entities from the involved ones splits the problem into
        // violating components and context components, each drawn in its own color.
        Set<Entity> information = problem.getForInformationEntities();
        // Mutates the collection returned by getAllInvolvedEntities; if that is the problem's own
        // set rather than a copy, information entities would be removed from it too.
        problemEntities.removeAll(information);
        visualizer.visualize(
            new ComponentVisualizationTask(problemEntities, new Color3f(0.6f, 0.4f, 1f)));
        visualizer.visualize(
            new ComponentVisualizationTask(information, new Color3f(1f, 0.4f, 1f)));
    }

    /**
     * Maps rule template keys to parameter ids.
     */
    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {

        // Map.of builds an immutable map and throws on duplicate keys, so each template key must
        // stay unique; eight pairs fit within its fixed-arity overloads.
        return Map.of(
            "PARAM_NAME_FOR_COMP_SET1", Parameters.rpComponentSet1.name(),
            "PARAM_COUNT_OF_COMP_SET1", Parameters.rpComponentCount1.name(),
            "PARAM_COMPONENTS_IN_SET1", Parameters.rpFilterParameter1.name(),
            "PARAM_OPERATOR", Parameters.rpOperator.name(),
            "PARAM_NAME_FOR_COMP_SET2", Parameters.rpComponentSet2.name(),
            "PARAM_COUNT_OF_COMP_SET2", Parameters.rpComponentCount2.name(),
            "PARAM_COMPONENTS_IN_SET2", Parameters.rpFilterParameter2.name(),
            "PARAM_IN_THE_SAME", Parameters.rpLocation.name());
    }

    /**
     * Shared by every instance of the rule through the static instance field, which is safe only
     * because the renderer keeps no per-rule state beyond what Swing sets per call.
     */
    private static class OperatorLisRenderer
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;
        static OperatorLisRenderer instance = new OperatorLisRenderer();

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus)
        {
            if (value instanceof String)
            {
                // Non-string values pass through unchanged; an unknown string makes valueOf throw
                // IllegalArgumentException during rendering.
                value = Operators.valueOf(value.toString());
            }
            return super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);

        }
    }
}
