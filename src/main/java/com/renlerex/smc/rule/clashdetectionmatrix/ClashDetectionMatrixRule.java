/*
 * Checks each component against its neighbours by a matrix: the row hierarchy maps a component to
 * a row key and the column hierarchy maps a neighbour to a column key, and the cell where they
 * meet decides whether the pair is checked, with which tolerance and severity. The matrix lives as
 * JSON in a string parameter; getMatrixModel reads it once and writes every reported change back.
 * A run is preCheck, then check per component, then postCheck, which builds the report matrix from
 * the last checked model, while results also gather in a synchronized list for the report.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.smc.api.checking.OneByOneRule;
import com.renlerex.smc.api.checking.PreCheckResult;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.checking.StringParameter;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.intersection.Intersection;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.Quantities;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIRuleParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detects clashes between components as a clash detection matrix requires: a component is placed
 * on a row and another on a column by the values of the row and column hierarchies, and the
 * requirement cell where they meet tells whether their clashes are checked, with which tolerance
 * and how severe they are. The matrix is kept in the rule's parameter; after a check, a report
 * matrix counts the clashes found in each cell.
 */
public final class ClashDetectionMatrixRule extends OneByOneRule
{
    private static final Logger logger = LoggerFactory.getLogger(ClashDetectionMatrixRule.class);

    /**
     * Tolerance name used when a cell's own text names no tolerance setting.
     */
    private static final String GENERAL_TOLERANCE = "G";

    /**
     * Reads the layer identification of a component, compared when same-layer clashes are ignored.
     */
    private static final IdentificationPropertyReference LAYER =
        new IdentificationPropertyReference(IdentificationType.LAYER);

    /**
     * Must come before the parameter field below, which uses it.
     */
    private final RuleParameters ruleParameters = RuleParameters.of(this);

    /**
     * The matrix model as JSON.
     */
    final StringParameter matrixParameter = ruleParameters.createString("rpClashDetectionMatrix");

    private final RuleResources resources = RuleResources.of(this);

    /**
     * Null until getMatrixModel first runs; guarded by the instance lock.
     */
    private MatrixModel matrixModel;

    /**
     * Holds the counts of the last check; replaced in postCheck and not written to the parameter.
     */
    private final MatrixModel reportMatrixModel = new MatrixModel();

    /**
     * Synchronized so concurrent check calls can append; cleared in preCheck.
     */
    private final List<Result> results = Collections.synchronizedList(new ArrayList<>());

    /**
     * Model of the last checked component, volatile so postCheck sees the value written by check;
     * reset to null after each postCheck.
     */
    private volatile Model checkedModel;

    static ResourceBundle getResourceBundle()
    {
        // Loaded by this class's fully qualified name, so the bundle files sit under this class's
        // package path.
        return ResourceBundle.getBundle(ClashDetectionMatrixRule.class.getName());
    }

    static ResourceBundle getBundle()
    {
        return getResourceBundle();
    }

    /**
     * The matrix model of the rule, read from its parameter on first use. Changes to the model are
     * written back to the parameter.
     */
    synchronized MatrixModel getMatrixModel()
    {
        // Lazy read under the lock, so concurrent first callers get one model with one listener.
        if (matrixModel == null)
        {
            matrixModel = readMatrixModel(matrixParameter.getValue());
            // Every kind of change, including loads and resets, is written back at once, so the
            // parameter follows each change the model reports.
            matrixModel.addListener(new MatrixEventListener()
            {
                @Override
                public void onModelLoaded()
                {
                    storeMatrixModel();
                }

                @Override
                public void onSelectionChanged()
                {
                    storeMatrixModel();
                }

                @Override
                public void onHeadersChanged()
                {
                    storeMatrixModel();
                }

                @Override
                public void onColumnsChanged()
                {
                    storeMatrixModel();
                }

                @Override
                public void onRowsChanged()
                {
                    storeMatrixModel();
                }

                @Override
                public void onCellsChanged()
                {
                    storeMatrixModel();
                }

                @Override
                public void onReset()
                {
                    storeMatrixModel();
                }
            });
        }
        return matrixModel;
    }

    /**
     * The matrix of the last check: each requirement cell counts the clashes found in it.
     */
    MatrixModel getReportMatrixModel()
    {
        return reportMatrixModel;
    }

    /**
     * The results of the last check.
     */
    Collection<Result> getResults()
    {
        synchronized (results)
        {
            // Returns a copy taken under the list's lock, so later checks don't change what the
            // caller holds.
            return new ArrayList<>(results);
        }
    }

    private static MatrixModel readMatrixModel(String json)
    {
        MatrixModel model = new MatrixModel();
        // A null or blank parameter, or JSON that fails to parse, leaves the new empty model in
        // place.
        if (json != null && !json.isBlank())
        {
            try
            {
                model = JsonSupport.fromJson(json, MatrixModel.class);
            }
            catch (JsonProcessingException e)
            {
                logger.error("Failed to read the clash detection matrix", e);
            }
        }
        // Filters are always reset to the defaults, whatever the stored JSON held.
        model.setFilters(MatrixFactory.createDefaultFilters());
        // Missing hierarchies get the defaults, so a stored matrix without them still maps
        // components to keys.
        if (model.getRowHierarchy() == null)
        {
            model.setRowHierarchy(MatrixFactory.createRowHierarchy());
        }
        if (model.getColumnHierarchy() == null)
        {
            model.setColumnHierarchy(MatrixFactory.createColumnHierarchy());
        }
        return model;
    }

    private void storeMatrixModel()
    {
        try
        {
            // A write failure is only logged, leaving the parameter with its previous value.
            matrixParameter.setValue(JsonSupport.toJson(matrixModel));
        }
        catch (JsonProcessingException e)
        {
            logger.error("Failed to store the clash detection matrix", e);
        }
    }

    ValueTuple rowKeyOf(Component component)
    {
        return keyOf(component, getMatrixModel().getRowHierarchy());
    }

    ValueTuple columnKeyOf(Component component)
    {
        return keyOf(component, getMatrixModel().getColumnHierarchy());
    }

    private static ValueTuple keyOf(Component component, CustomHierarchy hierarchy)
    {
        return hierarchy == null ? new ValueTuple() : ValueTuple.fromComponent(component, hierarchy.getPropertyReferences());
    }

    /**
     * The matrix row of the key, or -1.
     */
    int rowIndexOf(ValueTuple key)
    {
        ClashMatrix matrix = getMatrixModel().getMatrix();
        return matrix == null ? -1 : matrix.findFirstMatchingRow(key);
    }

    /**
     * The matrix column of the key, or -1.
     */
    int columnIndexOf(ValueTuple key)
    {
        ClashMatrix matrix = getMatrixModel().getMatrix();
        return matrix == null ? -1 : matrix.findFirstMatchingColumn(key);
    }

    @Override
    public PreCheckResult preCheck()
    {
        // Clears the previous run's results; a model without a matrix is reported irrelevant with
        // the NoMatrix comment.
        results.clear();
        return getMatrixModel().getMatrix() == null
            ? PreCheckResult.createIrrelevant(resources.getString("NoMatrix.irrelevantComment"))
            : PreCheckResult.createRelevant();
    }

    @Override
    public Collection<Result> check(Component component, ResultFactory resultFactory)
    {
        MatrixModel model = getMatrixModel();
        ClashMatrix matrix = model.getMatrix();
        // Every check overwrites this, so postCheck uses the model of whichever component came
        // last.
        checkedModel = component.getModel();
        ValueTuple rowKey = rowKeyOf(component);
        int row = rowIndexOf(rowKey);
        // The first rows of the matrix hold the column headers, so a row index below that count,
        // or -1 for no match, is no requirement row and the component yields nothing. Example:
        // with 2 header rows only rows 2 and up hold cells.
        if (matrix == null || row < matrix.getColumnHeaderCount())
        {
            return List.of();
        }
        List<Result> found = new ArrayList<>();
        // Candidates are the components whose bounds meet this component's bounds, narrowing the
        // exact intersection test in classify.
        Set<Component> candidates = component.getModel().getComponents(AABBIntersectionFilter.ofComponentBounds(component));
        for (Component other : candidates)
        {
            // The component itself and neighbours rejected by the rule's default filter are
            // skipped.
            if (other.equals(component) || !getDefaultFilter().accept(other))
            {
                continue;
            }
            ValueTuple columnKey = columnKeyOf(other);
            int column = columnIndexOf(columnKey);
            // Likewise the first columns hold the row headers. The pair is skipped when the column
            // is a header or -1, when the cell is empty or not marked, when the options ignore the
            // pair, or when the mirrored cell leaves it to the other component.
            if (column < matrix.getRowHeaderCount() || !matrix.hasText(row, column) || !matrix.isMarked(row, column)
                || isIgnored(model.getOptions(), component, other) || isReportedFromOther(matrix, component, other))
            {
                continue;
            }
            // Cell text names the tolerance setting; if none matches, the setting named G applies,
            // and if that is missing too, classify gets null and counts any volume above the
            // comparison tolerance.
            Optional<ToleranceSetting> tolerance = model.findTolerance(matrix.getText(row, column))
                .or(() -> model.findTolerance(GENERAL_TOLERANCE));
            ClashType clashType = classify(component, other, tolerance.orElse(null), model.getOptions());
            if (clashType == ClashType.NOT_CLASHING)
            {
                continue;
            }
            // Cells without a severity report MODERATE.
            Severity severity = Objects.requireNonNullElse(matrix.getSeverity(row, column), Severity.MODERATE);
            // The key is the JSON of both indexes, both GUIDs, both category lists and the clash
            // type, so the same pair in the same cell with the same type gives the same key on
            // every run.
            String key = uniqueKey(new MatrixCellSpec()
                .setRowIndex(row)
                .setColumnIndex(column)
                .setRowComponentId(component.getGUID())
                .setColumnComponentId(other.getGUID())
                .setRowCategories(rowKey.toList())
                .setColumnCategories(columnKey.toList())
                .setClashType(clashType.name()));
            // Name and description texts are looked up per clash type, such as
            // Result.OVERLAPPING.Name, and the description also gets the cell text.
            Result result = resultFactory.create(
                    resources.getString("Result." + clashType.name() + ".Name", component.getName(), other.getName()),
                    resources.getString("Result." + clashType.name() + ".Description", component.getName(),
                        other.getName(), matrix.getText(row, column)))
                .withSeverity(severity)
                .withCustomUniqueKey(key)
                .withInvolvedComponents(List.of(component, other));
            found.add(result);
        }
        // The shared list gets this component's results in one call.
        results.addAll(found);
        return found;
    }

    @Override
    public void postCheck()
    {
        Model model = checkedModel;
        // No report is built when no check ran since the last postCheck or the matrix is gone.
        if (model != null && getMatrixModel().getMatrix() != null)
        {
            reportMatrixModel.setMatrix(MatrixBuilder.buildMatrix(model, this));
        }
        // Cleared so a later postCheck without checks leaves the report as it is.
        checkedModel = null;
    }

    private static String uniqueKey(MatrixCellSpec cellSpec)
    {
        try
        {
            return JsonSupport.toJson(cellSpec);
        }
        catch (JsonProcessingException e)
        {
            // Turns the checked exception into an unchecked one, which ends the check of this
            // component.
            throw new IllegalStateException("Failed to write the result key", e);
        }
    }

    /**
     * A pair that the mirrored cell checks as well is reported once, from the component whose GUID
     * sorts first.
     */
    private boolean isReportedFromOther(ClashMatrix matrix, Component component, Component other)
    {
        // Looks up the mirrored cell: the other component's row and this component's column.
        int row = rowIndexOf(rowKeyOf(other));
        int column = columnIndexOf(columnKeyOf(component));
        // True only when the mirrored cell is a real, filled and marked requirement and the other
        // GUID sorts lower, leaving the pair to that component. Example: GUIDs a and b with both
        // cells marked; checking b drops the pair, checking a keeps it.
        return row >= matrix.getColumnHeaderCount() && column >= matrix.getRowHeaderCount()
            && matrix.hasText(row, column) && matrix.isMarked(row, column)
            && other.getGUID().compareTo(component.getGUID()) < 0;
    }

    /**
     * Clashes between components of the same system, or of the same layer in the same model, are
     * not checked when the options say so.
     */
    private static boolean isIgnored(ClashOptions options, Component component, Component other)
    {
        // Sharing any one functional system is enough.
        if (options.isIgnoreInSameSystem()
            && !Collections.disjoint(component.getFunctionalSystems(), other.getFunctionalSystems()))
        {
            return true;
        }
        // Layer values compare with Objects.equals, so two null layer values count as the same
        // layer.
        return options.isIgnoreInSameLayerAndModel()
            && Objects.equals(component.getModel(), other.getModel())
            && Objects.equals(LAYER.getStringValue(component), LAYER.getStringValue(other));
    }

    /**
     * The kind of clash between the components: the same geometry twice, one inside the other, or
     * an overlap larger than the tolerance. Kinds that the options don't check count as no clash.
     */
    private static ClashType classify(Component component, Component other, ToleranceSetting tolerance,
                                      ClashOptions options)
    {
        Set<Intersection> intersections = component.getIntersections(other);
        // No intersection, or only empty ones, means no clash.
        if (intersections.isEmpty() || intersections.stream().allMatch(Intersection::isEmpty))
        {
            return ClashType.NOT_CLASHING;
        }
        // Overlap volume is the sum over all intersections; a missing component volume counts as
        // 0.
        double volume = intersections.stream().mapToDouble(Intersection::getVolume).sum();
        double componentVolume = Quantities.of(component).get(Quantities.Type.VOLUME).orElse(0.0);
        double otherVolume = Quantities.of(other).get(Quantities.Type.VOLUME).orElse(0.0);

        // Duplicate when an intersection says so, or when both volumes are nearly equal and the
        // overlap nearly fills this component. Example: volumes 10 and 10.1 with overlap 9.95
        // count as duplicates if the limits allow at least about 1% and 0.5% respectively.
        boolean duplicate = intersections.stream().anyMatch(Intersection::isDuplicate)
            || (nearlyEqual(componentVolume, otherVolume, MatrixConstants.duplicateMaxVolumeDiff)
                && nearlyEqual(volume, componentVolume, MatrixConstants.duplicateMaxClashDiff));
        if (duplicate)
        {
            // Duplicates are tested before containment, so a duplicate is never reported as INSIDE
            // even when duplicates are not checked.
            return options.isCheckDuplicates() ? ClashType.DUPLICATE : ClashType.NOT_CLASHING;
        }
        // INSIDE when the overlap covers at least (1 - insideMaxClashDiff) of this component's
        // volume; with 0.05, an overlap of 9.5 in a volume of 10 qualifies. A volume not above the
        // comparison tolerance skips the test.
        if (componentVolume > MatrixConstants.volumeComparisonTolerance
            && volume >= componentVolume * (1 - MatrixConstants.insideMaxClashDiff))
        {
            return options.isCheckInside() ? ClashType.INSIDE : ClashType.NOT_CLASHING;
        }
        // The same test against the other component gives CONTAINS.
        if (otherVolume > MatrixConstants.volumeComparisonTolerance
            && volume >= otherVolume * (1 - MatrixConstants.insideMaxClashDiff))
        {
            return options.isCheckInside() ? ClashType.CONTAINS : ClashType.NOT_CLASHING;
        }
        if (!options.isCheckOverlapping())
        {
            return ClashType.NOT_CLASHING;
        }
        // The horizontal extent is the larger of the X and Y sizes, maximised over all
        // intersections; the vertical extent is the largest Z size.
        double horizontal = intersections.stream()
            .mapToDouble(i -> Math.max(i.getSizeX(), i.getSizeY())).max().orElse(0);
        double vertical = intersections.stream().mapToDouble(Intersection::getSizeZ).max().orElse(0);
        // With a tolerance, both extents must exceed their limits plus the length tolerance and,
        // when the setting uses volume, the volume must exceed its limit. Example: limits 0.05 and
        // 0.02 with extents 0.1 and 0.01 give no clash, as the vertical extent is too small.
        boolean overlaps = tolerance == null
            ? volume > MatrixConstants.volumeComparisonTolerance
            : horizontal > tolerance.getHorizontal() + MatrixConstants.lengthComparisonTolerance
                && vertical > tolerance.getVertical() + MatrixConstants.lengthComparisonTolerance
                && (!tolerance.isUseVolume() || volume > tolerance.getVolume());
        return overlaps ? ClashType.OVERLAPPING : ClashType.NOT_CLASHING;
    }

    /**
     * Whether the values differ by at most the given share of the larger one.
     */
    private static boolean nearlyEqual(double first, double second, double share)
    {
        // Relative to the larger magnitude; two values both at or below the volume tolerance, such
        // as two zero volumes, never count as nearly equal.
        double larger = Math.max(Math.abs(first), Math.abs(second));
        return larger > MatrixConstants.volumeComparisonTolerance && Math.abs(first - second) <= larger * share;
    }

    @Override
    public UIContainer getParametersUIDefinition()
    {
        UIContainerVertical container = UIContainerVertical.create();
        // The dialog shows the default filter editor above the matrix editor.
        container.addComponent(UIRuleParameter.create(getDefaultFilterParameter()));
        container.addComponent(new MatrixUI(this));
        return container;
    }

    @Override
    public UIContainer getReportUIDefinition()
    {
        UIContainerVertical container = UIContainerVertical.create();
        container.addComponent(new ReportUI(this));
        return container;
    }

    @Override
    public boolean hasReportView()
    {
        return true;
    }
}
