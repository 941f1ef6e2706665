/*
 * Checks each door against several independent requirement sets configured in tables. First, check
 * gathers the spaces the door opens into and applies the layout requirements whose classification
 * patterns match those spaces. Next it compares clear width, threshold height and glazing ratio
 * with the rows matching the door's own classification, then looks for a swing door beside a
 * revolving one, and last applies the requirements tied to ramps nearby. Layout requirements get
 * this rule as their dimension getter, so they measure doors exactly as the dimension check does.
 * Every finding goes through report, grouped by category and requirement name.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.AccessibleDoorDimensionGetter;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.BehindDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.HkrDoorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Checks doors: the free areas around each door that the classification of its spaces requires,
 * the clear width, threshold height and glazing that the classification of the door requires,
 * that revolving doors have a swing door beside them, and the requirements of doors at ramps.
 */
@ExtensionInterface
public final class DoorRule extends DefaultRule implements EntityFilterInterface, AccessibleDoorDimensionGetter
{
    private static final long serialVersionUID = 1L;

    /**
     * A ramp within this distance of a door is at the door.
     */
    private static final double RAMP_DISTANCE = 1500.0;

    /**
     * Column 0 holds a classification pattern and column 1 the requirements for it; the space and
     * ramp tables share this layout.
     */
    private static final String[] requirementColumnIds = { "classification", "requirements" };
    /**
     * Columns are classification, minimum clear width, maximum threshold height and minimum
     * glazing ratio, read by index in checkDimensions.
     */
    private static final String[] dimensionColumnIds =
        { "classification", "minimumClearWidth", "maximumThresholdHeight", "minimumGlazingRatio" };

    /**
     * The ids given to these parameters are the ones getParameterTemplateKeyToIdMap lists, so a
     * changed id has to change there too.
     */
    ClassificationParameter rpSpaceClassification = new ClassificationParameter(this, "rpSpaceClassification");
    TableParameter cpDoorRequirements = new TableParameter(this, "cpDoorRequirements", requirementColumnIds);
    /**
     * When set, double-panel doors are measured by their wider panel alone; see getClearWidth.
     */
    BooleanParameter cpUseWidestPanelWidthAsDoorWidth =
        new BooleanParameter(this, "cpUseWidestPanelWidthAsDoorWidth");
    /**
     * Entities accepted by this filter do not count as violators of a layout requirement.
     */
    FilterParameter rpIgnoreAreaViolator = new FilterParameter(this, "rpIgnoreAreaViolator");

    /**
     * Property read first for the clear width; only values above zero replace the computed width.
     */
    PropertyParameter cpCheckedPropertyClearWidth = new PropertyParameter(this, "cpCheckedPropertyClearWidth");
    LengthMeasureParameter cpSlidingDoorStopWidth = new LengthMeasureParameter(this, "cpSlidingDoorStopWidth");
    PropertyParameter cpCheckedPropertyFrameThickness =
        new PropertyParameter(this, "cpCheckedPropertyFrameThickness");
    PropertyParameter cpCheckedPropertyPanelThickness =
        new PropertyParameter(this, "cpCheckedPropertyPanelThickness");
    PropertyParameter cpCheckedPropertyThresholdHeight =
        new PropertyParameter(this, "cpCheckedPropertyThresholdHeight");
    PropertyParameter cpCheckedPropertyGlazingRatio = new PropertyParameter(this, "cpCheckedPropertyGlazingRatio");

    ClassificationParameter rpDoorClassification = new ClassificationParameter(this, "rpDoorClassification");
    TableParameter cpDoorDimensions = new TableParameter(this, "cpDoorDimensions", dimensionColumnIds);

    /**
     * Defaults used when a door lacks the frame, panel or threshold property.
     */
    LengthMeasureParameter cpDefaultFrameThickness = new LengthMeasureParameter(this, "cpDefaultFrameThickness");
    LengthMeasureParameter cpDefaultPanelThickness = new LengthMeasureParameter(this, "cpDefaultPanelThickness");
    LengthMeasureParameter cpDefaultThresholdHeight = new LengthMeasureParameter(this, "cpDefaultThresholdHeight");

    /**
     * Turns the revolving door check on; when false, revolving doors are never reported.
     */
    BooleanParameter cpRevolvingAccompaniedBySwing = new BooleanParameter(this, "cpRevolvingAccompaniedBySwing");

    /**
     * Chooses how ramps are selected: by rpRampFilter, with every requirement row applying, or by
     * rpRampClassification, with only the matching rows.
     */
    private BooleanParameter rpUseFilters = new BooleanParameter(this, "rpUseFilters");
    FilterParameter rpRampFilter = new FilterParameter(this, "rpRampFilter");
    ClassificationParameter rpRampClassification = new ClassificationParameter(this, "rpRampClassification");
    TableParameter rpRampRequirements = new TableParameter(this, "rpRampRequirements", requirementColumnIds);

    BooleanParameter getRpUseFilters()
    {
        return rpUseFilters;
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // Must not be called, because the settings panel is built by the UI accessor.
        throw new IllegalStateException("Setting panel created by DoorRuleUiAccessor");
    }

    /**
     * Column classes decide which editor and renderer each cell uses; classification columns get
     * the editor of their classification parameter. The requirement column's editor and renderer
     * are installed separately through the two setters below.
     */
    @Override
    public void initUiComponents()
    {
        initRequirementTable(cpDoorRequirements, rpSpaceClassification);
        initRequirementTable(rpRampRequirements, rpRampClassification);
        DefaultTableParameterModel model = cpDoorDimensions.getTableModel();
        model.setColumnClass(0, Classification.class);
        model.setColumnClass(1, LengthFormat.class);
        model.setColumnClass(2, LengthFormat.class);
        // The glazing ratio column holds a plain number rather than a length.
        model.setColumnClass(3, Double.class);
        cpDoorDimensions.getTable().setDefaultEditor(Classification.class,
            rpDoorClassification.getClassificationTableCellEditor());
    }

    private static void initRequirementTable(TableParameter table, ClassificationParameter classification)
    {
        DefaultTableParameterModel model = table.getTableModel();
        model.setColumnClass(0, Classification.class);
        model.setColumnClass(1, AccessibilityRequirement.class);
        table.getTable().setDefaultEditor(Classification.class, classification.getClassificationTableCellEditor());
    }

    /**
     * One editor instance serves both requirement tables, and the renderer setter does the same.
     */
    public void setDoorRequirementEditor(TableCellEditor editor)
    {
        cpDoorRequirements.getTable().setDefaultEditor(AccessibilityRequirement.class, editor);
        rpRampRequirements.getTable().setDefaultEditor(AccessibilityRequirement.class, editor);
    }

    public void setDoorRequirementRenderer(TableCellRenderer renderer)
    {
        cpDoorRequirements.getTable().setDefaultRenderer(AccessibilityRequirement.class, renderer);
        rpRampRequirements.getTable().setDefaultRenderer(AccessibilityRequirement.class, renderer);
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SDoor.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        return this;
    }

    @Override
    public boolean accept(Entity entity)
    {
        // This rule is its own entity filter, so doors are the only entities it checks.
        return entity instanceof SDoor;
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation is possible exactly when there is no irrelevance text, that is, when some
        // component is to be checked.
        return getIrrelevantComment().isEmpty();
    }

    @Override
    public String getIrrelevantComment()
    {
        // With nothing to check, the message depends on whether checking runs on a selection set;
        // otherwise empty text marks the rule as relevant.
        if (getCheckedComponents().isEmpty()) {
            boolean inSelection = Proxies.get(this).getSelectionProxy().getCheckingSelectionSet().isPresent();
            return ConstraintUtils.getCommonIrrelevantComment(inSelection, SDoor.class);
        }
        return "";
    }

    @Override
    public void check(Entity entity)
    {
        SDoor door = (SDoor) entity;
        Set<SSpace> spaces = new HashSet<>();
        // Spaces are gathered once and reused by the revolving door check.
        ConstructionUtils.getOpeningSpaces(door, spaces);

        Classification spaceClassification = rpSpaceClassification.getClassification();
        if (spaceClassification != null) {
            // A linked set drops a requirement that several spaces add twice and keeps first-seen
            // table order.
            Set<LayoutRequirement> requirements = new LinkedHashSet<>();
            for (SSpace space : spaces) {
                // Spaces without a classification value add nothing, and a door in no space gets
                // no layout requirement at all.
                String value = spaceClassification.getClassification(space);
                if (value != null) {
                    requirements.addAll(getRequirements(cpDoorRequirements, value));
                }
            }
            checkRequirements(door, requirements, "SpaceRequirement");
        }

        // Runs whatever the space classification is, but returns at once when no door
        // classification is set.
        checkDimensions(door);

        // Checked only when enabled; a revolving door with no spaces finds no neighbour and is
        // reported.
        if (cpRevolvingAccompaniedBySwing.getBooleanValue() && isRevolving(door) && !hasSwingDoorBeside(door, spaces)) {
            report(door, "RevolvingDoor", getString("RevolvingDoor.NAME"),
                MessageFormat.format(getString("RevolvingDoor.DESCRIPTION"), door.getDisplayNameForReport()),
                List.of());
        }

        checkRamps(door);
    }

    /**
     * The requirements of every row whose classification pattern matches; with a null value
     * every row matches.
     */
    private static Collection<LayoutRequirement> getRequirements(TableParameter table, String classification)
    {
        Collection<LayoutRequirement> requirements = new ArrayList<>();
        DefaultTableParameterModel model = table.getTableModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            // A null classification skips matching so that every row applies, which the ramp check
            // with filters relies on.
            if (classification != null && !Operators.MATCHES.accept(classification, model.getValueAt(row, 0))) {
                continue;
            }
            // A cell may hold an array of requirements or a single one; any other content adds
            // nothing.
            Object cell = model.getValueAt(row, 1);
            if (cell instanceof AccessibilityRequirement[] array) {
                for (AccessibilityRequirement requirement : array) {
                    requirements.add((LayoutRequirement) requirement);
                }
            } else if (cell instanceof LayoutRequirement requirement) {
                requirements.add(requirement);
            }
        }
        return requirements;
    }

    private void checkRequirements(SDoor door, Collection<LayoutRequirement> requirements, String categoryKey)
    {
        for (LayoutRequirement requirement : requirements) {
            // Set before every check, because the requirement objects live in the table and are
            // reused for each door.
            setDimensionGetter(requirement);
            RequirementViolation violation = requirement.check(door);
            // No violation means the requirement is met.
            if (violation == null) {
                continue;
            }
            List<IComponent> violators = new ArrayList<>();
            boolean anyViolator = violation.getViolations().length > 0;
            for (ViolatingComponent violating : violation.getViolations()) {
                IComponent component = violating.getComponent();
                // Non-entity components are always kept; entities are dropped when the ignore
                // filter accepts them.
                if (!(component instanceof Entity e && rpIgnoreAreaViolator.getFilter().accept(e))) {
                    violators.add(component);
                }
            }
            // A violation caused only by ignored components is no problem.
            if (anyViolator && violators.isEmpty()) {
                continue;
            }
            // A violation that lists no violating components at all is still reported, with an
            // empty involved list.
            report(door, categoryKey, requirement.getName(), violation.toString(), violators);
        }
    }

    private void setDimensionGetter(LayoutRequirement requirement)
    {
        // Only these four requirement kinds get this rule as their dimension getter; others are
        // left unchanged.
        if (requirement instanceof FrontDoorRectangleRequirement front) {
            front.setDimensionGetter(this);
        } else if (requirement instanceof BehindDoorRectangleRequirement behind) {
            behind.setDimensionGetter(this);
        } else if (requirement instanceof SideDoorRectangleRequirement side) {
            side.setDimensionGetter(this);
        } else if (requirement instanceof HkrDoorRequirement hkr) {
            hkr.setDimensionGetter(this);
        }
    }

    private void checkDimensions(SDoor door)
    {
        Classification doorClassification = rpDoorClassification.getClassification();
        if (doorClassification == null) {
            return;
        }
        // A door without a classification value matches no row, so none of its dimensions are
        // checked.
        String classification = doorClassification.getClassification(door);
        DefaultTableParameterModel model = cpDoorDimensions.getTableModel();
        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        for (int row = 0; row < model.getRowCount(); row++) {
            if (classification == null || !Operators.MATCHES.accept(classification, model.getValueAt(row, 0))) {
                continue;
            }
            // Each of the three checks runs only when its cell holds a number, so an empty cell
            // turns that check off for the row; e.g. a minimum of 900 against a clear width of 860
            // reports ClearWidth. Every matching row is checked, so several rows can report the
            // same door.
            if (model.getValueAt(row, 1) instanceof Number minimum && getClearWidth(door) < minimum.doubleValue()) {
                reportDimension(door, "ClearWidth", lengthFormat.format(getClearWidth(door)),
                    lengthFormat.format(minimum.doubleValue()));
            }
            // Without a threshold property the default height is compared, so this check always
            // runs when a maximum is set.
            double threshold = readValue(cpCheckedPropertyThresholdHeight, door)
                .orElse(cpDefaultThresholdHeight.getDoubleValue());
            if (model.getValueAt(row, 2) instanceof Number maximum && threshold > maximum.doubleValue()) {
                reportDimension(door, "ThresholdHeight", lengthFormat.format(threshold),
                    lengthFormat.format(maximum.doubleValue()));
            }
            // Glazing has no default, so a door without the property is never reported for it.
            Optional<Double> glazing = readValue(cpCheckedPropertyGlazingRatio, door);
            if (model.getValueAt(row, 3) instanceof Number minimum && glazing.isPresent()
                && glazing.get() < minimum.doubleValue()) {
                // Ratios are shown as plain numbers, not in length format.
                reportDimension(door, "GlazingRatio", glazing.get().toString(), minimum.toString());
            }
        }
    }

    private void reportDimension(SDoor door, String key, String actual, String required)
    {
        // The message arguments are the door name, the actual value and the required value, in
        // that order.
        report(door, key, getString(key + ".NAME"),
            MessageFormat.format(getString(key + ".DESCRIPTION"), door.getDisplayNameForReport(), actual, required),
            List.of());
    }

    private static boolean isRevolving(SDoor door)
    {
        Object type = door.getOperationProperty().getValue();
        // Both revolving variants count.
        return type == DoorOperationType.REVOLVING || type == DoorOperationType.REVOLVING_VERTICAL;
    }

    /**
     * A swing door opening into one of the spaces of the revolving door stands beside it.
     */
    private static boolean hasSwingDoorBeside(SDoor door, Set<SSpace> spaces)
    {
        // Looks at every door filling an opening of any space the revolving door opens into; the
        // revolving door itself and doors without an operation type are skipped.
        for (SSpace space : spaces) {
            Set<SOpening> openings = new HashSet<>();
            ConstructionUtils.getSpaceOpenings(space, openings);
            Set<SDoor> doors = new HashSet<>();
            ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, doors);
            for (SDoor other : doors) {
                Object type = other.getOperationProperty().getValue();
                if (other != door && type instanceof DoorOperationType operation && operation.isSwingPanel()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Doors near a ramp get the requirements of the ramp's classification or, with filters, of
     * every row.
     */
    private void checkRamps(SDoor door)
    {
        // With no ramp rows there is nothing to do, whatever the other settings say.
        if (rpRampRequirements.getTableModel().getRowCount() == 0) {
            return;
        }
        boolean useFilters = rpUseFilters.getBooleanValue();
        Classification rampClassification = rpRampClassification.getClassification();
        // Without filters a ramp classification is needed to select ramps at all.
        if (!useFilters && rampClassification == null) {
            return;
        }
        // The door's area, grown by RAMP_DISTANCE, is the zone a ramp has to reach.
        Area zone = Proxies.get(door).getAreasAndFootprintsProxy().getAreaCopy(door);
        AreaUtils.resizeArea(zone, RAMP_DISTANCE);
        Point low = new Point();
        Point high = new Point();
        Proxies.get(door).getSceneModelProxy().getBounds(door, low, high);
        Set<LayoutRequirement> requirements = new LinkedHashSet<>();
        for (SRamp ramp : getTargetModel().findAll(SRamp.class)) {
            // With filters a ramp must pass rpRampFilter; without them it must have a value in the
            // ramp classification.
            if (useFilters ? !rpRampFilter.getFilter().accept(ramp) : rampClassification.getClassification(ramp) == null) {
                continue;
            }
            Area rampArea = Proxies.get(ramp).getAreasAndFootprintsProxy().getAreaCopy(ramp);
            // Any overlap with the grown door area places the ramp at the door.
            rampArea.intersect(zone);
            if (!rampArea.isEmpty()) {
                // With filters the null classification makes every row apply; otherwise only the
                // rows whose pattern matches the ramp's value do.
                requirements.addAll(getRequirements(rpRampRequirements,
                    useFilters ? null : rampClassification.getClassification(ramp)));
            }
        }
        // Requirements from several ramps are merged first, so each one is checked once per door.
        checkRequirements(door, requirements, "RampRequirement");
    }

    private void report(SDoor door, String categoryKey, String name, String comment, Collection<? extends IComponent> involved)
    {
        // Category names come from resource keys ending in .CATEGORY, and the subcategory is named
        // after the requirement or check.
        ProblemCategory category = getCategory(categoryKey);
        category.setName(getString(categoryKey + ".CATEGORY"));
        ProblemCategory subCategory = getSubCategory(categoryKey + "$" + name, category);
        subCategory.setName(name);
        // The problem id joins key, name and door id with $, e.g. RampRequirement$name$id, giving
        // one problem per door and finding.
        Problem problem = createProblem(categoryKey + "$" + name + "$" + door.getId(), IssueSeverity.NORMAL);
        problem.setName(door.getDisplayNameForReport());
        problem.setGeneratedComment(comment);
        problem.addEntity(door);
        problem.addInvolvedEntities(involved);
        subCategory.addIssue(problem);
    }

    /**
     * A numeric property value of the door, when the parameter names a property and the door
     * has it.
     */
    private static Optional<Double> readValue(PropertyParameter parameter, SEntity door)
    {
        // A missing reference, a missing value and a non-numeric value all give empty; numbers of
        // any kind are widened to double.
        PropertyReference reference = parameter.getPropertyReference();
        if (reference == null) {
            return Optional.empty();
        }
        return reference.getValue(door) instanceof Number number ? Optional.of(number.doubleValue()) : Optional.empty();
    }

    /**
     * The clear width property when given, otherwise the door width (or that of its widest panel)
     * less the frame on both sides, and less the panel thickness of swing doors or the stop of
     * sliding doors.
     */
    @Override
    public double getClearWidth(SEntity entity)
    {
        // A property value of zero or less is ignored, and the width is computed instead.
        Optional<Double> property = readValue(cpCheckedPropertyClearWidth, entity);
        if (property.isPresent() && property.get() > 0.0) {
            return property.get();
        }
        if (!(entity instanceof SDoor door)) {
            // A non-door entity without a usable property gets a clear width of 0.
            return 0.0;
        }
        double width = door.getWidthProperty().getDoubleValue();
        Object value = door.getOperationProperty().getValue();
        DoorOperationType operation = value instanceof DoorOperationType type ? type : null;
        // The widest-panel option applies only to known double-panel operations.
        boolean widestPanel = cpUseWidestPanelWidthAsDoorWidth.getBooleanValue()
            && operation != null && operation.isDoublePanel();
        if (widestPanel) {
            Object factor = door.getPropertyValue("IfcDoorPanelProperties", "PanelWidth");
            // The panel share defaults to 0.5 when missing or not positive, and the larger of
            // share and 1 - share is used; e.g. 1800 wide with share 0.6 gives 1080, as does share
            // 0.4.
            double share = factor instanceof Number number && number.doubleValue() > 0.0 ? number.doubleValue() : 0.5;
            width *= Math.max(share, 1.0 - share);
        }
        double frame = readValue(cpCheckedPropertyFrameThickness, door).orElse(cpDefaultFrameThickness.getDoubleValue());
        // The frame is taken off both sides, e.g. 1000 - 2 * 50 = 900.
        double clearWidth = width - 2.0 * frame;
        // Sliding doors lose the stop width, and swing doors one panel thickness, or two for
        // double panels measured whole; any other or missing operation loses only the frame. E.g.
        // a single swing door 1000 wide with frame 50 and panel 40 gives 860; a double swing door
        // 1800 wide gives 1620, or 940 when measured by a widest panel of share 0.6.
        if (operation != null && operation.isSlidingPanel()) {
            clearWidth -= cpSlidingDoorStopWidth.getDoubleValue();
        } else if (operation != null && operation.isSwingPanel()) {
            double panel = readValue(cpCheckedPropertyPanelThickness, door).orElse(cpDefaultPanelThickness.getDoubleValue());
            clearWidth -= (operation.isDoublePanel() && !widestPanel) ? 2.0 * panel : panel;
        }
        return clearWidth;
    }

    @Override
    public Optional<Number> getTotalPanelThickness(SEntity component)
    {
        // Always present: the property or default thickness, doubled for double-panel doors;
        // non-door components count one panel.
        double panel = readValue(cpCheckedPropertyPanelThickness, component)
            .orElse(cpDefaultPanelThickness.getDoubleValue());
        Object value = component instanceof SDoor door ? door.getOperationProperty().getValue() : null;
        boolean doublePanel = value instanceof DoorOperationType type && type.isDoublePanel();
        return Optional.of(doublePanel ? 2.0 * panel : panel);
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        // Updates column 0 of each table whose classification was renamed; |= rather than || makes
        // every call run, and the result is true if any of them changed something.
        boolean changed = classificationRenamedTableParameter(renameData, rpSpaceClassification, cpDoorRequirements, 0);
        changed |= classificationRenamedTableParameter(renameData, rpDoorClassification, cpDoorDimensions, 0);
        changed |= classificationRenamedTableParameter(renameData, rpRampClassification, rpRampRequirements, 0);
        changed |= super.classificationRenamed(renameData);
        return changed;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Keys are template names and values are the parameter ids given in the field
        // constructors; a renamed id has to change in both places.
        return Map.of(
            "PARAM_SPACE_CLASSIFICATION", "rpSpaceClassification",
            "PARAM_DOOR_REQUIREMENTS", "cpDoorRequirements",
            "PARAM_DOOR_CLASSIFICATION", "rpDoorClassification",
            "PARAM_DOOR_DIMENSIONS", "cpDoorDimensions",
            "PARAM_USE_FILTERS", "rpUseFilters",
            "PARAM_RAMPS", "rpRampFilter",
            "PARAM_RAMP_CLASSIFICATION", "rpRampClassification",
            "PARAM_RAMP_REQUIREMENTS", "rpRampRequirements");
    }
}
