/*
 * Checks each window against accessibility requirements of the one space it opens into: a maximum
 * sill height, and optionally a rule against windows at corridor ends. rpUseFilters picks between
 * two modes. Filter mode uses a space filter, a window filter, one sill limit and one corridor
 * flag. Table mode matches the space's classification against rows of cpRequirements to find the
 * limit and the requirement objects. The checking framework calls preCheck, then accept to choose
 * windows, then check for each window. check reports problems, grouped by space type, through
 * addLengthProblem and addProblem or through addCorridorEndProblem. The filter objects are cached
 * in transient fields and built lazily, and readObject recreates any parameter that is absent
 * after loading.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.window.CorridorEndRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.problems.ProblemFactory;
import com.renlerex.saf.plugins.checkingplugin.rule.utils.classification.ClassificationParameterFilter;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.tasks.TransparentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serial;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

@ExtensionInterface
public final class WindowRule extends DefaultRule implements EntityFilterInterface
{
    @Serial
    private static final long serialVersionUID = -7121460208855214726L;

    /**
     * These are the cpRequirements columns by index: 0 holds a classification pattern, 1 the
     * maximum sill height and 2 an array of requirement objects. initUiComponents, preCheck and
     * check all read the table by these indexes.
     */
    private static final String[] columnIds = { "classification", "maximumSillHeight", "requirements" };

    ClassificationParameter rpClassification = new ClassificationParameter(this, "rpClassification");
    TableParameter cpRequirements = new TableParameter(this, "cpRequirements", columnIds);
    BooleanParameter rpUseFilters = new BooleanParameter(this, "rpUseFilters");

    private FilterParameter rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
    private FilterParameter rpWindowFilter = new FilterParameter(this, "rpWindowFilter");
    private LengthMeasureParameter rpMaxSillHeight = new LengthMeasureParameter(this, "rpMaxSillHeight");
    private BooleanParameter rpNoWindowsAtTheEndOfCorridors =
        new BooleanParameter(this, "rpNoWindowsAtTheEndOfCorridors");

    /**
     * Being transient, both caches are null after deserialization, and the getters below rebuild
     * them on first use.
     */
    private transient EntityFilterInterface windowFilterCache = null;
    private transient EntityFilterInterface spaceFilterCache = null;

    private EntityFilterInterface getWindowFilter()
    {
        if (windowFilterCache == null)
        {
            // The cached filter holds the parameter objects themselves, so later changes to
            // rpUseFilters or to the filter settings reach it without a rebuild.
            windowFilterCache =
                new WindowAndSpaceFilter(
                    SWindow.class,
                    rpUseFilters,
                    rpWindowFilter,
                    new ClassificationParameterFilter(SWindow.class, rpClassification, cpRequirements));
        }
        return windowFilterCache;
    }

    private EntityFilterInterface getSpaceFilter()
    {
        if (spaceFilterCache == null)
        {
            spaceFilterCache =
                new WindowAndSpaceFilter(
                    SSpace.class,
                    rpUseFilters,
                    rpSpaceFilter,
                    new ClassificationParameterFilter(SSpace.class, rpClassification, cpRequirements));
        }
        return spaceFilterCache;
    }

    /**
     * Restores the serialized fields, applies columnIds to cpRequirements again, and then creates
     * each parameter that came back null. After this, every parameter field except possibly
     * cpRequirements is non-null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        cpRequirements.setColumnIDs(columnIds);

        if (rpClassification == null)
        {
            rpClassification = new ClassificationParameter(this, "rpClassification");
        }
        if (rpSpaceFilter == null)
        {
            rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
        }
        if (rpWindowFilter == null)
        {
            rpWindowFilter = new FilterParameter(this, "rpWindowFilter");
        }
        if (rpMaxSillHeight == null)
        {
            rpMaxSillHeight = new LengthMeasureParameter(this, "rpMaxSillHeight");
        }
        if (rpUseFilters == null)
        {
            rpUseFilters = new BooleanParameter(this, "rpUseFilters");
            // A recreated rpUseFilters is set to false, so loaded settings without it run in table
            // mode.
            rpUseFilters.setValue(false);
        }
        if (rpNoWindowsAtTheEndOfCorridors == null)
        {
            rpNoWindowsAtTheEndOfCorridors = new BooleanParameter(this, "rpNoWindowsAtTheEndOfCorridors");
        }
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        // This method always throws; the message names WindowRuleUiAccessor as the code that
        // builds the panel.
        throw new IllegalStateException("Setting panel created by WindowRuleUiAccessor");
    }

    @Override
    public void initUiComponents()
    {
        // The column classes let the table choose an editor and renderer for each column.
        // Classification cells use rpClassification's editor, while requirement cells get theirs
        // through setRequirementCellEditor and setRequirementsCellRenderer.
        DefaultTableParameterModel tableModel = cpRequirements.getTableModel();
        tableModel.setColumnClass(0, Classification.class);
        tableModel.setColumnClass(1, LengthFormat.class);
        tableModel.setColumnClass(2, AccessibilityRequirement.class);
        cpRequirements
            .getTable()
            .setDefaultEditor(
                Classification.class,
                rpClassification.getClassificationTableCellEditor());
    }

    public void setRequirementsCellRenderer(TableCellRenderer cellRenderer)
    {
        cpRequirements.getTable().setDefaultRenderer(AccessibilityRequirement.class, cellRenderer);
    }

    public void setRequirementCellEditor(TableCellEditor cellEditor)
    {
        cpRequirements.getTable().setDefaultEditor(AccessibilityRequirement.class, cellEditor);
    }

    private Classification getClassification()
    {
        return rpClassification.getClassification();
    }

    @Override
    public boolean isEvaluationPossible()
    {
        // Evaluation counts as possible exactly when getIrrelevantComment returns an empty string.
        return getIrrelevantComment().length() == 0;
    }

    @Override
    public String getIrrelevantComment()
    {
        // Explains why there is nothing to check. Both messages are joined by a newline when there
        // are no spaces and no windows, and an empty string means there is work to do.
        if (rpUseFilters.getBooleanValue()
            || !ConstraintUtils.isEmpty(cpRequirements)
            || getEntityFilter() != null)
        {
            // filteredComponents is the number of components chosen for checking, while
            // totalComponents counts all spaces in the target model. checkSelect tells the window
            // message whether a checking selection is active. For example, with spaces present but
            // no window chosen, only the window message is returned.
            int filteredComponents = getCheckedComponents().size();
            int totalComponents = getTargetModel().getComponentCount(SSpace.class, true);
            boolean checkSelect =
                Proxies
                    .get(this)
                    .getSelectionProxy()
                    .getCheckingSelectionSet()
                    .isPresent();
            if (filteredComponents == 0 && totalComponents == 0)
            {
                return ConstraintUtils.getCommonIrrelevantComment(false, SSpace.class)
                    + "\n"
                    + ConstraintUtils.getCommonIrrelevantComment(checkSelect, SWindow.class);
            }
            else if (totalComponents == 0)
            {
                return ConstraintUtils.getCommonIrrelevantComment(false, SSpace.class);
            }
            else if (filteredComponents == 0)
            {
                return ConstraintUtils.getCommonIrrelevantComment(checkSelect, SWindow.class);
            }
            return "";
        }
        return ConstraintUtils.getCommonIrrelevantComment(cpRequirements);
    }

    @Override
    protected Class<? extends Entity> getCheckedClass()
    {
        return SWindow.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter()
    {
        if (rpUseFilters.getBooleanValue())
        {
            return rpWindowFilter.getFilter();
        }
        // Without filters, every SWindow passes at this level, and classification matching happens
        // later in WindowAndSpaceFilter.
        return SWindow.class::isInstance;
    }

    @Override
    public void initEntityFilter()
    {
        getWindowFilter();
        getSpaceFilter();
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Both caches are built first, so the window filter exists before it is asked.
        initEntityFilter();
        return getWindowFilter().accept(entity);
    }

    @Override
    public void preCheck()
    {
        super.preCheck();
        // Filter mode uses no classification, so there is nothing to validate.
        if (rpUseFilters.getBooleanValue())
        {
            return;
        }
        // With no classification chosen, only rows whose pattern matches any string can apply. The
        // first other row raises one missing-classification problem and ends the scan.
        Classification classification = rpClassification.getClassification();
        if (classification == null)
        {
            DefaultTableParameterModel tableModel = cpRequirements.getTableModel();
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                String classificationPattern = (String) tableModel.getValueAt(i, 0);
                if (!ConstraintUtils.isMatchAnyString(classificationPattern))
                {
                    ProblemFactory.createMissingClassificationProblem(this, rpClassification);
                    break;
                }
            }
        }
    }

    @Override
    public void check(Entity entity)
    {
        // getOpeningSpaces fills the set with the spaces linked to the opening. The space filter
        // then removes those outside the settings, so a window between a filtered and an
        // unfiltered space still counts as inside one space.
        SWindow w = (SWindow) entity;
        Set<SSpace> spaces = new HashSet<>();
        ConstructionUtils.getOpeningSpaces(w, spaces);
        spaces.removeIf(space -> !getSpaceFilter().accept(space));
        // If not inside a single space, no problem
        if (spaces.size() != 1)
        {
            return;
        }
        // From here on, the single remaining space drives both checks.
        SSpace s = spaces.iterator().next();
        if (rpUseFilters.getBooleanValue())
        {
            addSillHeightProblem(w, s, rpMaxSillHeight.getDoubleValue());
            if (rpNoWindowsAtTheEndOfCorridors.getBooleanValue())
            {
                addCorridorEndProblem(w, s, new CorridorEndRequirement());
            }
        }
        else
        {
            // With no classification, classificationClass is null, and that null is what
            // getMatchingRow is asked to match in column 0.
            Classification classification = getClassification();
            String classificationClass =
                (classification != null) ? classification.getClassification(s) : null;
            int row = cpRequirements.getMatchingRow(classificationClass, 0);

            // An empty sill cell skips the sill check, and an empty requirements cell skips the
            // corridor check. Only CorridorEndRequirement entries in the array are acted on.
            Number maxSillHeight = (Number) cpRequirements.getValueAt(row, 1);
            if (maxSillHeight != null)
            {
                addSillHeightProblem(w, s, maxSillHeight.doubleValue());
            }

            Object[] requirements = (Object[]) cpRequirements.getValueAt(row, 2);
            if (requirements != null)
            {
                for (Object object : requirements)
                {
                    if (object instanceof CorridorEndRequirement)
                    {
                        addCorridorEndProblem(w, s, (CorridorEndRequirement) object);
                    }
                }
            }
        }
    }

    private void addSillHeightProblem(SWindow w, SSpace s, double maxSillHeight)
    {
        // A limit of zero or less turns the sill check off. The sill height is the window's bottom
        // elevation minus the space's bottom elevation. For example, 1200 over a floor at 100
        // gives 1100, which against a limit of 900 is reported as tooHighSill. Keeping the limit
        // positive also keeps the division in addLengthProblem away from zero.
        if (maxSillHeight > 0)
        {
            double bottomOfWall = QtoUtils.getBottomElevation(w, false);
            double bottomOfSpace = QtoUtils.getBottomElevation(s, false);
            addLengthProblem(w, s, bottomOfWall - bottomOfSpace, maxSillHeight, "tooHighSill", false);
        }
    }

    private void addCorridorEndProblem(SWindow w, SSpace s, CorridorEndRequirement require)
    {
        // A null result from the requirement means the window passes.
        if (require.check(w, s) == null)
        {
            return;
        }
        // The category is the space type, and the subcategory id is "atEndOfCorridor" plus that
        // type. The problem id adds the space id, so ids repeat per space, unlike the per-window
        // ids in addProblem.
        String spaceType = s.getType(true);
        ProblemCategory typeCategory = getCategory(spaceType);
        typeCategory.setName(spaceType);
        String problemId = "atEndOfCorridor" + spaceType;
        ProblemCategory category = getSubCategory(problemId, typeCategory);
        category.setName(getString("atEndOfCorridor"));
        Problem generatedProblem = createProblem(problemId + s.getId(), IssueSeverity.NORMAL);
        generatedProblem.setName(s.getDisplayNameForReport());
        generatedProblem.addEntity(s);
        generatedProblem.addEntity(w);

        // Collects the windows among the problem's involved entities for the first message
        // argument; the second argument is the space's display name.
        List<Comparable<?>> wallList = new ArrayList<>();
        for (Object entity : generatedProblem.getInvolvedEntities())
        {
            if (entity instanceof SWindow)
            {
                wallList.add((SWindow) entity);
            }
        }
        Object[] commentObjects =
            new Object[] {
                ConstraintUtils.collectionToString(wallList, true, true),
                s.getDisplayNameForReport() };

        generatedProblem.setGeneratedComment(
            MessageFormat.format(getString("atEndOfCorridorComment"), commentObjects));
        category.addIssue(generatedProblem);
    }

    private void addLengthProblem(
        SWindow w,
        SSpace s,
        double actual,
        double required,
        String issueName,
        boolean minCheck)
    {
        // With minCheck false, actual must not exceed required; with minCheck true, it must not
        // fall below it. The test is repeated on values rounded by the current length unit. For
        // example, if 900.4 and 900 round to the same internal value, nothing is reported.
        boolean problemCheck = (minCheck && (actual < required)) || (!minCheck && (actual > required));
        if (!problemCheck)
        {
            return;
        }

        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        LengthUnitType unitType = lengthFormat.getUnitType();

        double actualInt = unitType.getRoundedInternalValue(actual);
        double requiredInt = unitType.getRoundedInternalValue(required);

        problemCheck =
            (minCheck && (actualInt < requiredInt)) || (!minCheck && (actualInt > requiredInt));
        if (!problemCheck)
        {
            // If the values would compare equal in string format, there should be no problem
            return;
        }

        String invalidStr = lengthFormat.format(actual);
        String minStr = lengthFormat.format(required);
        // The key is negated for minimum checks, so in both modes it grows as the value moves
        // further into violation.
        Double sorterKey = minCheck ? -actual : actual;
        double difference = Math.abs(actual - required);
        // Severity comes from the relative deviation: under 0.05 is MINOR, over 0.50 is MAJOR, and
        // anything else is NORMAL. For example, actual 1000 against 900 gives 100/900 ≈ 0.11,
        // which is NORMAL, while 1400 gives ≈ 0.56, which is MAJOR.
        double deviation = difference / required;
        IssueSeverity severity = IssueSeverity.NORMAL;
        if (deviation < 0.05)
        {
            severity = IssueSeverity.MINOR;
        }
        else if (deviation > 0.50)
        {
            severity = IssueSeverity.MAJOR;
        }
        addProblem(w, s, issueName, invalidStr, minStr, sorterKey, severity);
    }

    private void addProblem(
        SWindow w,
        SSpace s,
        String issueName,
        Object invalidObj,
        Object minObj,
        Comparable<Double> sorter,
        IssueSeverity severity)
    {
        // Problems are filed under a category per space type and a subcategory for the issue name
        // plus that type. The problem id ends with the window id, so each window gets one problem
        // per issue and space type. The message arguments are the window name, the formatted
        // actual value and the formatted limit.
        String spaceType = s.getType(true);
        ProblemCategory typeCategory = getCategory(spaceType);
        typeCategory.setName(spaceType);
        String problemId = issueName + spaceType;
        ProblemCategory category = getSubCategory(problemId, typeCategory);
        category.setName(getString(issueName));

        Object[] commentObjects =
            new Object[] { w.getDisplayNameForReport(), invalidObj, minObj };

        Problem problem = createProblem(problemId + w.getId(), severity);
        problem.setName(s.getDisplayNameForReport());
        problem.setGeneratedComment(
            MessageFormat.format(getString(issueName + "Comment"), commentObjects));
        problem.addEntity(s);
        problem.addEntity(w);
        problem.setSorterKey(sorter);
        category.addIssue(problem);
    }

    @Override
    public void visualize(final Problem problem, final VisualizerInterface vi)
    {
        // Besides the default drawing, the problem's for-information entities are shown through a
        // TransparentVisualizationTask.
        super.visualize(problem, vi);

        Set<Entity> forInformationEntities = problem.getForInformationEntities();

        vi.visualize(new TransparentVisualizationTask(forInformationEntities));
    }

    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        // Applies the rename to column 0 of cpRequirements together with rpClassification. The
        // non-short-circuit |= means the superclass is always called, and the result is true if
        // either step changed something.
        boolean changed =
            classificationRenamedTableParameter(renameData, rpClassification, cpRequirements, 0);
        changed |= super.classificationRenamed(renameData);
        return changed;
    }

    /**
     * These package-private accessors expose the filter-mode parameters and rpUseFilters to other
     * classes in this package.
     */
    BooleanParameter getUseFilters()
    {
        return rpUseFilters;
    }

    FilterParameter getSpaceFilterParameter()
    {
        return rpSpaceFilter;
    }

    FilterParameter getWindowFilterParameter()
    {
        return rpWindowFilter;
    }

    LengthMeasureParameter getMaxSillHeightParameter()
    {
        return rpMaxSillHeight;
    }

    BooleanParameter getNoWindowsAtCorridorEndsParameter()
    {
        return rpNoWindowsAtTheEndOfCorridors;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Each template key maps to the id string given to that parameter's constructor above.
        return Map.of(
            "PARAM_SPACE_CLASSIFICATION", "rpClassification",
            "PARAM_WINDOW_REQUIREMENTS", "cpRequirements",
            "PARAM_USE_FILTERS", "rpUseFilters",
            "PARAM_SPACES", "rpSpaceFilter",
            "PARAM_WINDOWS", "rpWindowFilter",
            "PARAM_MAX_SILL_HEIGHT", "rpMaxSillHeight",
            "PARAM_NO_WINDOW_AT_THE_END_OF_CORRIDOR", "rpNoWindowsAtTheEndOfCorridors");
    }

    /**
     * Accepts an entity only when its class matches exactly. It then applies either the user
     * filter or the classification filter, reading the mode flag at each call.
     */
    private static final class WindowAndSpaceFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;

        private final BooleanParameter useFilterParameter;
        private final FilterParameter filterParameter;
        private final EntityFilterInterface classificationFilter;

        private final Class<? extends SEntity> requiredClass;

        private WindowAndSpaceFilter(
            Class<? extends SEntity> requiredClass,
            BooleanParameter useFilterParameter,
            FilterParameter filterParameter,
            EntityFilterInterface classificationFilter)
        {
            this.requiredClass = requiredClass;
            this.useFilterParameter = useFilterParameter;
            this.filterParameter = filterParameter;
            this.classificationFilter = classificationFilter;
        }

        @Override
        public boolean accept(Entity entity)
        {
            // The class comparison is an exact match, so a subclass of SWindow or SSpace is
            // rejected here.
            if (entity.getClass() != requiredClass)
            {
                return false;
            }
            if (useFilterParameter.getBooleanValue())
            {
                return filterParameter.getFilter().accept(entity);
            }
            return classificationFilter.accept(entity);
        }
    }
}
