/*
 * Checks a model in two passes: selected airwell spaces against height-dependent area and width
 * requirements, then each selected component for contact with an external wall and, optionally,
 * for recess width. preCheck must run before check, because it stores the target model and the two
 * component sets that check later iterates. Airwell contexts are built from the selected spaces
 * and validated against the rows of the airwell table, and every flaw becomes a failure shared by
 * all components of that context. A component that touches no wall flagged IsExternal fails at
 * once, and only a component that passes that test goes on to the recess check, which
 * RecessWidthCheck performs with this rule instance. The parameters created here are also laid out
 * by BuildingEnvelopeUi and exposed to templates by their ids.
 */
package com.renlerex.smc.rule.rule242;

import com.renlerex.smc.api.checking.BooleanParameter;
import com.renlerex.smc.api.checking.CheckingSelection;
import com.renlerex.smc.api.checking.ComponentSelector;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.checking.PreCheckResult;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.checking.TableParameter;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.Property;
import com.renlerex.smc.api.model.PropertySet;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.model.components.Wall;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.visualization.ARGBColor;

import java.awt.Color;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This rule is for ensuring that all model elements placed closest to the building envelope:
 * - are really on it;
 * - meet the configured recess requirements;
 * and that the selected airwell spaces meet the configured airwell requirements.
 */
public final class BuildingEnvelopeRule implements Rule
{
    /**
     * Declared first because every parameter field below is created from it during field
     * initialization; Java runs field initializers in textual order, so moving it lower would
     * leave it null for them.
     */
    private final RuleParameters ruleParameters = RuleParameters.of(this);

    /**
     * Selects the components tested for envelope contact and recesses; its id must match the entry
     * in getParameterTemplateKeyToIdMap.
     */
    final FilterParameter componentFilter =
            ruleParameters.createFilter("rpComponentFilter");

    // Recess parameters

    private static final List<String> RECESS_PROPERTY_NAMES = Arrays.asList(
            "UI.Recess.ExceededDepth",
            "UI.Recess.MinimumWidth");

    /**
     * One type per entry of RECESS_PROPERTY_NAMES, in the same order; together the two lists
     * define the table columns.
     */
    private static final List<PropertyType> RECESS_PROPERTY_TYPES = Arrays.asList(
            PropertyType.LENGTH,
            PropertyType.LENGTH);

    /**
     * Two length columns, exceeded depth then minimum width; this table is not read in this class,
     * because RecessWidthCheck receives the whole rule instead.
     */
    final TableParameter recessPropertiesTable = ruleParameters.createTable(
            "rpRecessPropertiesTable",
            RECESS_PROPERTY_NAMES,
            RECESS_PROPERTY_TYPES);

    /**
     * When false, checkRecesses returns empty, so every component that passes the envelope test
     * passes outright.
     */
    final BooleanParameter checkRecessProperties =
            ruleParameters.createBoolean("rpCheckRecessProperties");

    // Airwell parameters

    final FilterParameter airwellSpacesFilter =
            ruleParameters.createFilter("rpAirwellSpacesFilter");

    /**
     * Column order matters: readAirwellRequirements reads index 0 as the height threshold, index 1
     * as the minimum area and index 2 as the minimum width.
     */
    private static final List<String> AIRWELL_PROPERTY_NAMES = Arrays.asList(
            "UI.Airwell.ExceededHeight",
            "UI.Airwell.MinimumArea",
            "UI.Airwell.MinimumWidth");

    /**
     * Only the middle column is an area, matching UI.Airwell.MinimumArea.
     */
    private static final List<PropertyType> AIRWELL_PROPERTY_TYPES = Arrays.asList(
            PropertyType.LENGTH,
            PropertyType.AREA,
            PropertyType.LENGTH);

    final TableParameter airwellPropertiesTable = ruleParameters.createTable(
            "rpAirwellPropertiesTable",
            AIRWELL_PROPERTY_NAMES,
            AIRWELL_PROPERTY_TYPES);

    /**
     * When false, preCheck skips selecting airwell spaces.
     */
    final BooleanParameter checkAirwellProperties =
            ruleParameters.createBoolean("rpCheckAirwellProperties");

    /**
     * Must stay after all parameter fields: the BuildingEnvelopeUi constructor builds its
     * containers at once and reads componentFilter, both tables and both flags, which would still
     * be null if this were declared earlier.
     */
    private final BuildingEnvelopeUi parametersUi = new BuildingEnvelopeUi(this);

    private final RuleResources resources = RuleResources.of(this);

    /**
     * Both sets start empty and are replaced by preCheck; check only iterates them, so it relies
     * on preCheck having run first.
     */
    private Set<Component> airwellSpaceComponents = Collections.emptySet();
    private Set<Component> componentsToCheck = Collections.emptySet();

    /**
     * Set by preCheck and read by checkBuildingEnvelope and getTargetModel; it is null until
     * preCheck runs.
     */
    private Model model;

    @Override
    public PreCheckResult preCheck(ComponentSelector selector)
    {
        this.model = selector.getTargetModel();

        if ((boolean) checkAirwellProperties.getValue())
        {
            this.airwellSpaceComponents = selector.select(airwellSpacesFilter.getValue());
        }
        this.componentsToCheck = selector.select(componentFilter.getValue());
        // The rule is irrelevant only when neither set has anything; e.g. with airwell checking
        // off and a component filter matching three windows, it is relevant and only the envelope
        // pass does work.
        if (airwellSpaceComponents.isEmpty() && componentsToCheck.isEmpty())
        {
            return PreCheckResult.createIrrelevant();
        }
        else
        {
            return PreCheckResult.createRelevant();
        }
    }

    @Override
    public void check(CheckingSelection checkingSelection, ResultFactory resultFactory)
    {
        // Airwell spaces are reported before any component, independently of the envelope results
        // below.
        checkAirwellSpaces(checkingSelection, resultFactory);

        for (Component componentToCheck : componentsToCheck)
        {
            // The envelope check comes first and short-circuits: a component not on an external
            // wall is failed with that one result, and its recesses are never examined.
            Optional<Result> result = checkBuildingEnvelope(componentToCheck, resultFactory);

            if (result.isPresent())
            {
                checkingSelection.fail(componentToCheck, result.get());
            }
            else
            {
                result = checkRecesses(componentToCheck, resultFactory);

                if (result.isPresent())
                {
                    checkingSelection.fail(componentToCheck, result.get());
                }
                else
                {
                    // Reached only when both the envelope check and the recess check (or its
                    // disabled branch) return empty.
                    checkingSelection.pass(componentToCheck);
                }
            }
        }
    }

    private void checkAirwellSpaces(CheckingSelection checkingSelection,
                                    ResultFactory resultFactory)
    {
        // Each context groups the components of one airwell space; the validator below reads its
        // height, area, minimum width and contiguity.
        Collection<RecessSearchContext> contexts =
                new AirwellSpaceBuilder().build(airwellSpaceComponents);

        // Requirements are re-read from the table on every run; a table whose column count is not
        // 3 throws here before any space is reported.
        Collection<VerticalAirwellValidator.AirwellRequirement> airwellRequirements = readAirwellRequirements();
        VerticalAirwellValidator validator = new VerticalAirwellValidator(airwellRequirements);

        for (RecessSearchContext spaceContext: contexts)
        {
            VerticalAirwellValidator.ValidationResult validationResult =
                    validator.validate(spaceContext);

            Collection<Result> results =
                    createAirwellResults(spaceContext, validationResult, resultFactory);

            if (results.isEmpty())
            {
                // A space with no flaws passes all of its components together.
                checkingSelection.pass(spaceContext.getComponents());
            }
            else
            {
                // One failure per flaw: a context with both too small an area and too small a
                // width fails its components twice, with distinct results.
                results.forEach(result -> checkingSelection.fail(spaceContext.getComponents(), result));
            }
        }
    }

    private Collection<Result> createAirwellResults(RecessSearchContext recessSearchContext,
                                                    VerticalAirwellValidator.ValidationResult result,
                                                    ResultFactory resultFactory)
    {
        List<Component> components = recessSearchContext.getComponents();

        // Maps each non-SUCCESS type to one Result; EnumSet iterates in declaration order, so
        // results come out as area, width, contiguity, then empty area.
        return result.getResultTypes().stream()
                .filter(resultType -> resultType != VerticalAirwellValidator.ValidationResult.ResultType.SUCCESS)
                .map(resultType -> {
                    // Pick an arbitrary component for reporting
                    Component component = components.stream().findFirst().get();

                    Format lengthFormat = PropertyType.LENGTH.getFormat();
                    Format areaFormat = PropertyType.AREA.getFormat();

                    String actualHeight = lengthFormat.format(recessSearchContext.getHeight());
                    String actualWidth = lengthFormat.format(recessSearchContext.getMinWidth());
                    String actualArea = areaFormat.format(recessSearchContext.getArea());
                    // When no requirement row applied, validate leaves the required width and area
                    // at 0, and those zeros are still formatted into the message.
                    String requiredWidth = lengthFormat.format(result.getRequiredWidth());
                    String requiredArea = areaFormat.format(result.getRequiredArea());
                    // The first component of the context names the result, and its GUID builds the
                    // unique key; findFirst().get() throws if a context has no components.
                    String componentName = component.getName();

            // Description arguments go in the fixed order height, actual area, required area,
            // actual width, required width. The key is the GUID followed by the result id, so each
            // flaw type of one space gets its own key.
            return resultFactory.create(
                    resources.getString(
                            resultType.getUiNameIdentifier(),
                            componentName),
                    resources.getString(
                            resultType.getUiDescriptionIdentifier(),
                            actualHeight,
                            actualArea,
                            requiredArea,
                            actualWidth,
                            requiredWidth)
            ).withCustomUniqueKey(component.getGUID() + resultType.getResultId())
             .withVisualization(visualization -> {
                // Highlight all components of the context
                double selectionTransparency = 0.7;
                // All components of the context are highlighted at transparency 0.7, not just the
                // one that names the result.
                visualization.addComponents(recessSearchContext.getComponents(), selectionTransparency);
            });
        }).collect(Collectors.toList());
    }

    private Collection<VerticalAirwellValidator.AirwellRequirement> readAirwellRequirements()
    {
        ParameterTable airwellPropertiesList = airwellPropertiesTable.getValue();

        List<PropertyType> propertyTypes =
                airwellPropertiesTable.getValue().getColumnPropertyTypes();

        // Zero rows give an empty requirement list; validate then finds no applicable row, and
        // only contiguity and empty area are checked.
        int airwellPropertySize = airwellPropertiesTable.getValue().getRowCount();

        // Guards the fixed index reads below, which assume the columns height, area, width.
        if (propertyTypes.size() != 3)
        {
            throw new IllegalArgumentException("The source UI airwell properties table "
                                                   + "must contain exactly 3 columns.");
        }

        Collection<VerticalAirwellValidator.AirwellRequirement> requirements = new ArrayList<>();

        for (int i = 0; i < airwellPropertySize; i++)
        {
            // The user interface provides only double values for these properties.
            double depth = (double) airwellPropertiesList.getValueAt(i, 0);
            // Each cell is cast to double, which unboxes a Double; a cell holding another type, or
            // null, throws here.
            double minArea = (double) airwellPropertiesList.getValueAt(i, 1);
            double minDimension = (double) airwellPropertiesList.getValueAt(i, 2);
            // Column 0 becomes the height threshold even though the local is called depth; e.g. a
            // row (3.0, 2.0, 1.0) means a space at least 3.0 high needs area 2.0 and width 1.0,
            // unless a higher row also applies.
            VerticalAirwellValidator.AirwellRequirement requirement =
                    new VerticalAirwellValidator.AirwellRequirement(depth, minArea, minDimension);
            requirements.add(requirement);
        }

        return requirements;
    }

    private Optional<Result> checkBuildingEnvelope(Component componentToCheck,
                                                   ResultFactory resultFactory)
    {
        // Collect walls whose bounds intersect the checked component.
        Collection<Wall> related =
                model.getComponents(AABBIntersectionFilter.ofComponentBounds(componentToCheck),
                                    Wall.class);

        // Search among these related elements for element that is flagged as external wall.
        for (Wall element : related)
        {
            // Only Pset_WallCommon sets are inspected; a wall may carry several, and any one
            // flagging IsExternal is enough.
            for (PropertySet propertySet : element.getPropertySets("Pset_WallCommon"))
            {
                Optional<Property<Boolean>> propertyWrapper = propertySet.getProperty("IsExternal");
                // All three tests are needed, because the property may be absent, present without
                // a value, or false; only an explicit true ends the search.
                if (propertyWrapper.isPresent()
                        && propertyWrapper.get().getValue().isPresent()
                        && propertyWrapper.get().getValue().get())
                {
                    // Empty means no envelope failure; the first external wall found stops both
                    // loops.
                    return Optional.empty();
                }
            }
        }

        // There is no related Wall or it was not flagged as an external wall.
        return Optional.of(resultFactory.create(resources.getString("Result.NotOnTheBuildingEnvelope.Name"),
                resources.getString("Result.NotOnTheBuildingEnvelope.Description",
                        componentToCheck.getName(), related.stream().map(
                                Component::getName).collect(Collectors.joining(", "))))
                .withVisualization(visualization -> {
                    // Intersecting walls are drawn blue and the checked component red; with no
                    // intersecting walls, the wall list in the description is empty and only the
                    // component is drawn.
                    visualization.addComponentsWithColor(related, ARGBColor.create(Color.BLUE));
                    visualization.addComponentWithColor(componentToCheck, ARGBColor.create(Color.RED));
                }));
    }

    private Optional<Result> checkRecesses(Component componentToCheck, ResultFactory resultFactory)
    {
        if ((boolean) checkRecessProperties.getValue())
        {
            // A new RecessWidthCheck per component receives the whole rule, through which it can
            // reach the parameters and getTargetModel.
            return new RecessWidthCheck(this).check(componentToCheck, resultFactory);
        }
        else
        {
            return Optional.empty();
        }
    }

    @Override
    public UIContainer getParametersUIDefinition()
    {
        // Returns the tree built once in the BuildingEnvelopeUi constructor, so repeated calls
        // return the same container.
        return parametersUi.getRootContainer();
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Each template key maps to the id given to createFilter, createTable or createBoolean
        // above; renaming an id there without updating it here breaks the mapping.
        return Map.of("PARAM_COMPONENTS_IN_BUILDING_ENVELOPE",
                      "rpComponentFilter",
                      "PARAM_REQ_FOR_RECESSES",
                      "rpRecessPropertiesTable",
                      "PARAM_CHECK_RECESSES_FOR_VALIDITY",
                      "rpCheckRecessProperties",
                      "PARAM_AIRWELL_COMPONENTS",
                      "rpAirwellSpacesFilter",
                      "PARAM_AIRWELL_REQUIREMENTS",
                      "rpAirwellPropertiesTable",
                      "PARAM_CHECK_AIRWELL_VALIDITY",
                      "rpCheckAirwellProperties");
    }

    /**
     * Returns the model stored by the latest preCheck, or null before the first one.
     */
    public Model getTargetModel()
    {
        return model;
    }
}
