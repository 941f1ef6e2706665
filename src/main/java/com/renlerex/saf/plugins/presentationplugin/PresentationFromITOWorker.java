package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.plugins.itoplugin.data.CustomColorColumn;
import com.renlerex.saf.plugins.itoplugin.data.IItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.data.RelationColumn;
import com.renlerex.saf.plugins.itoplugin.ui.ItoVisualizationUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link Runnable} responsible for generating Slides from {@link ItoSettings}.
 * A {@link Presentation} is generated using all the information provided by
 * the {@link PresentationFromItoParameters}.
 */
@ExtensionInterface
public final class PresentationFromITOWorker
    implements Runnable
{
    private final PresentationFromItoParameters parameters;
    private final static Logger LOG = LoggerFactory.getLogger(PresentationFromITOWorker.class);

    public PresentationFromITOWorker(PresentationFromItoParameters parameters)
    {
        this.parameters = parameters;
    }

    /**
     * Turn each row in the source ITO into a slide in a new presentation.
     */
    @Override
    public void run()
    {
        // A null or empty name creates nothing and only logs the message in the else branch.
        final String presentationName = parameters.getPresentationName();
        if (presentationName != null && !presentationName.isEmpty())
        {
            final Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation(presentationName,
                                                                                                           parameters.getPrefix());
            // The progress bar's maximum is this row count, even when grouped rows are skipped
            // further down.
            ItoRow[] itoRows = parameters.getIto().getRows();

            PerspectiveStatus status = Application.getApplication().getStatus();
            final String statusName = PresentationPlugin.getInstance().getString("PresentationFromITOTask.CreatingPresentations");
            status.startProgress(statusName, itoRows.length);

            // These keep their empty default on every slide when the matching column is null,
            // because they are only reassigned while the column is set.
            String title = "";
            String description = "";
            VisualizerInterface visualizer = VisualizationPlugin.getInstance().getVisualizer();
            // Both collections live outside the loop so that, with incPreviousRow set, rows and
            // components build up across slides. The HashSet drops components that repeat between
            // rows.
            ArrayList<ItoRow> rowsToShow = new ArrayList<>();
            Collection<SEntity> components = new HashSet<>();
            ItoColumn titleColumn = parameters.getTitleColumn();
            ItoColumn descColumn = parameters.getDescColumn();

            // Create a Slide for each ITO row
            for (int i = 0; i < itoRows.length; i++)
            {
                // Progress is reported before row i is processed. Indices skipped by
                // collectSelectedChildRows are never reported.
                status.updateProgress(statusName, i);
                ItoRow row = itoRows[i];

                if (titleColumn != null)
                {
                    Object titleValue = row.getValue(titleColumn.getName());
                    // toDisplayValue maps null to "", so this toString never sees a null value.
                    title = toDisplayValue(titleValue, titleColumn.getColumnClass()).toString();
                }
                if (descColumn != null)
                {
                    Object descValue = row.getValue(descColumn.getName());
                    description = toDisplayValue(descValue, descColumn.getColumnClass()).toString();
                }

                // Without incPreviousRow each slide starts from only its own row. With it, the
                // last slide shows every row processed so far.
                if (!parameters.isIncPreviousRow())
                {
                    components.clear();
                    rowsToShow.clear();
                }
                rowsToShow.add(row);
                row.getComponents().stream().filter(SEntity.class::isInstance).map(SEntity.class::cast).forEach(components::add);

                if (parameters.isLinkCompRelations())
                {
                    ArrayList<CustomColorColumn> colorColumns = parameters.getIto().getColumns(CustomColorColumn.class);
                    ArrayList<RelationColumn> relationColumns = parameters.getIto().getColumns(RelationColumn.class);
                    for (RelationColumn relationColumn : relationColumns)
                    {
                        relationColumn.getRelated(row).stream().filter(SEntity.class::isInstance).map(SEntity.class::cast).forEach(components::add);
                    }
                    // collectSelectedChildRows returns the index of the last grouped row, so the
                    // loop's i++ resumes after the group. Example: i = 2, rows 3 and 4 have
                    // relation values and row 5 has none, so i becomes 4 and the next slide starts
                    // at row 5.
                    if (relationColumns.size() != 0)
                    {
                        i = collectSelectedChildRows(i,
                                                     itoRows,
                                                     colorColumns,
                                                     relationColumns,
                                                     rowsToShow);
                    }
                }

                // Generate the 3D view
                ItoRow[] rowsToShowArray = rowsToShow.toArray(new ItoRow[rowsToShow.size()]);
                // The task gets an array snapshot, so later clear() or add() calls on rowsToShow
                // do not reach it.
                visualizer.visualize(new ItoRowsVisualizationTask(rowsToShowArray));
                if (parameters.isAutoZoom())
                {
                    ItoVisualizationUtils.zoomItoRows(rowsToShowArray, false);
                }

                // Wait for the 3D canvas to finish rendering
                Java3dPlugin.getInstance().getCanvasPanel().waitForRender(3000L);

                // Create the slide and save the 3D view to the slide
                Slide slide = presentation.createEmptySlide();
                // The viewpoint is read after the render wait, so the stored view shows the rows
                // just visualized.
                final IssueViewpoint issueViewpoint = slide.getIssueViewpoint();
                if (issueViewpoint != null)
                {
                    // Save the 3D view
                    issueViewpoint.update(presentation.getModel());
                }

                // Set slide title and description
                slide.getCoordination().setTitle(title);
                slide.getCoordination().setDescription(description);

                if (parameters.isLinkComponents())
                {
                    // This is a copy, because the shared components set is cleared or extended for
                    // the following slides.
                    slide.setAssociatedComponents(new HashSet<SEntity>(components));
                }
            }
            status.endProgress(statusName);

            // The panel update is posted to the Swing event thread rather than made from this
            // run() call.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    PresentationPlugin.getInstance().getPanel().addToPresentationList(presentation, false);
                    LOG.info("Presentation {} created from ITO.", presentationName);
                }
            });
        }
        else
        {
            LOG.info("Could not create presentation from ITO.");
        }
    }

    /**
     * Collects any related rows into {@code rowsToShow} by incrementing the
     * counter of the row iterator so that it will skip over any related rows
     * in one step.
     * <p>
     * NOTE: Currently related rows are expected to be grouped together and
     * not separate by rows that have none of the relation columns' values set.
     *
     * @param rowIndex index of the initial row in {@code rows}
     * @param rows complete array of rows available
     * @param colorColumns all the {@link CustomColorColumn}s present in the ITO layout
     * @param relationColumns all the {@link RelationColumn}s present in the ITO layout
     * @param rowsToShow results will be collected into this list
     * @return the index of the last row related to the row at current index
     */
    public static <T extends IItoRow> int collectSelectedChildRows(int rowIndex,
                                                                   T[] rows,
                                                                   ArrayList<CustomColorColumn> colorColumns,
                                                                   ArrayList<RelationColumn> relationColumns,
                                                                   ArrayList<T> rowsToShow)
    {
        // Scanning starts at the row after rowIndex and stops at the end of the array or at the
        // first row with no relation value.
        rowIndex++;
        while (rowIndex < rows.length
               && ItoSettings.relationColumnsHaveValue(rows[rowIndex], relationColumns))
        {
            // Rows filtered out by transparency are still consumed, so the caller skips them
            // without showing them.
            if (colorColumnHasCorrectTransparency(rows[rowIndex], colorColumns))
            {
                rowsToShow.add(rows[rowIndex]);
            }
            ++rowIndex;
        }
        // This returns the last row consumed, or the original rowIndex when the next row has no
        // relation value, so a for-loop increment lands on the first unconsumed row.
        return --rowIndex;
    }

    /**
     * Checks that no {@link CustomColorColumn} value of the row is a {@link MaterialInfo}
     * with a {@link MaterialInfo#transparency} of 0.99 or more.
     *
     * @param row row to check
     * @param colorColumns all the {@link CustomColorColumn}s present in the ITO layout
     * @return {@code true} if all relevant transparency values are less than 0.99
     */
    public static boolean colorColumnHasCorrectTransparency(IItoRow row,
                                                            ArrayList<CustomColorColumn> colorColumns)
    {
        // With no colour columns the result is true.
        for (ItoColumn column : colorColumns)
        {
            Object value = row.getValue(column.getName());
            // Cell values that are not MaterialInfo are ignored. Only a MaterialInfo at the
            // threshold or above rejects the row.
            if (value != null && value instanceof MaterialInfo)
            {
                MaterialInfo material = (MaterialInfo)value;
                if (material.transparency >= 0.99)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Converts a value into appropriate String-based value that can be seen by
     * the users.
     *
     * @param value the value to convert to String
     * @param valuesClass type of the cell value
     * @return the corresponding String value of the input
     */
    private Object toDisplayValue(Object value,
                                  Class<?> valuesClass)
    {
        // Booleans become the localized texts used by the boolean table renderer.
        if (value instanceof Boolean)
        {
            value = ((Boolean)value).booleanValue()
                                                   ? Application.getResources().getString("BooleanTableCellRenderer.TRUE")
                                                   : Application.getResources().getString("BooleanTableCellRenderer.FALSE");
        }
        else if (value instanceof Integer)
        {
            value = value.toString();
        }
        else if (value instanceof Double)
        {
            // The format depends on the column class. When no format exists, the Double is
            // returned unchanged and the caller's toString prints it raw.
            Format numberFormat = UnitSettingUtils.getFormatByType(valuesClass);
            if (numberFormat != null)
            {
                value = numberFormat.format(value);
            }
        }
        else if (value instanceof Class<?>)
        {
            value = SEntity.getLocalizedClassName((Class<?>)value);
        }
        else if (value instanceof Item)
        {
            value = ((Item)value).getDisplayName();
        }
        // A null cell becomes "", so callers always get a non-null value.
        return value == null ? "" : value;
    }

    /**
     * Visualization processor that just calls
     * {@link ItoVisualizationUtils#vizualizeItoRows}.
     */
    private static class ItoRowsVisualizationTask
        extends VisualizationTask
    {
        private final ItoRow[] rows;

        /**
         * @param rows the rows to visualize
         */
        private ItoRowsVisualizationTask(ItoRow[] rows)
        {
            this.rows = rows;
        }

        /** Visualize the rows. */
        @Override
        public void visualize(VisualizationInterface visItf)
        {
            // This runs the rows captured at construction time, not the worker's live list.
            ItoVisualizationUtils.vizualizeItoRows(visItf, rows, true);
        }
    }
}
