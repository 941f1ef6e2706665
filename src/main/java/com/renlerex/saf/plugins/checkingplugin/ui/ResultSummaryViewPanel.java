/*
 * Shows a two-row summary of checked constraint results and lets the user colour model entities by
 * the issues in the selected columns. Row 0 of the table holds issue counts and row 1 holds those
 * counts per 1000 m3 of model volume. Columns 1 to 5 are major, normal, minor, rejected and
 * accepted. set() rebuilds the shared state (ccis, entityCounts, maxEntityCounts) by walking
 * constraint trees, fills the table and switches between the empty card and the table card. Cell
 * selection builds an EntityVisualizationTask that reads entityCounts and maxEntityCounts, and
 * ReportAction writes a templated report from ccis.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.IconHeaderRenderer;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.ShowViewAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ResultSummaryReport;
import com.renlerex.saf.plugins.checkingplugin.ResultSummaryView;
import com.renlerex.saf.plugins.checkingplugin.tracking.model.ConstraintResultsTrackingUtil;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.vecmath.Color3f;

import org.jdesktop.swingx.JXTableHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel which displays a summary of checking results.
 */
@ExtensionInterface
public final class ResultSummaryViewPanel
        extends ViewPanel
        implements HierarchyListener, ListSelectionListener {

    private static final long serialVersionUID = 1L;

    private static final Logger logger =
            LoggerFactory.getLogger(ResultSummaryViewPanel.class);

    /**
     * Card keys passed to addCard in the constructor and to showCard in set(): the empty panel is
     * shown when there are no usable results, the table when there are.
     */
    private static final String NO_MODEL_VIEW_ID = "NO_MODEL";
    private static final String CHECKING_RESULTS_VIEW_ID = "MODEL";

    /**
     * Enabled in set() only after densities are written for a model with a known volume, and
     * disabled when there are no results.
     */
    private final ReportAction reportAction = new ReportAction();

    private final SafTable table;

    private final DefaultTableModel tableModel;

    /**
     * The checked constraints kept by the last set() call. refresh(), hierarchyChanged() and the
     * report action all reuse this list.
     */
    private final Vector<ConstraintControlInterface> ccis =
            new Vector<ConstraintControlInterface>();

    /**
     * Issue counts per entity, rebuilt from scratch on every set() call by countEntities(). An
     * entity gets one count for each problem that lists it.
     */
    private final HashMap<Entity, IssueCounts> entityCounts =
            new HashMap<Entity, IssueCounts>();

    /**
     * Field-by-field maximum over all entityCounts values. Each field is maximised on its own, so
     * major and rejected may come from different entities. Used to scale transparency during
     * visualization.
     */
    private final IssueCounts maxEntityCounts = new IssueCounts();

    /**
     * Base colours for visualization: red for major or rejected, green for accepted, orange for
     * normal and yellow for minor.
     */
    private static final Color3f redColor = new Color3f(Color.RED);

    private static final Color3f greenColor = new Color3f(Color.GREEN);

    private static final Color3f orangeColor = new Color3f(Color.ORANGE);

    private static final Color3f yellowColor = new Color3f(Color.YELLOW);

    public ResultSummaryViewPanel(ResultSummaryView view)
    {
        super(view);

        // Two rows and six columns: column 0 holds the row labels, and columns 1 to 5 hold the
        // five issue categories in header-icon order.
        this.tableModel = new DefaultTableModel(2, 6)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                // Reporting Integer for columns 1 to 5 makes the table use IntegerRenderer for
                // them. This also applies to the Double densities in row 1, because the renderer
                // is chosen by column class and not by value type.
                return columnIndex == 0 ? Object.class : Integer.class;
            }
        };
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        this.tableModel.setValueAt(plugin.getString("ResultSummaryViewPanel.NumberOfIssues"), 0, 0);
        this.tableModel.setValueAt(plugin.getString("ResultSummaryViewPanel.IssueDensity"), 1, 0);
        // Blank identifiers, because SummaryTableHeader draws icons and tooltips for the headers
        // instead of text.
        this.tableModel.setColumnIdentifiers(new Object[] { "", "", "", "", "", "" });

        this.table = new SafTable(this.tableModel);
        this.table.setName("CheckingResultsSummary");
        // Cell selection lets the user pick individual category columns, which
        // visualizeSelection() turns into show flags.
        this.table.setCellSelectionEnabled(true);
        this.table.setEditable(false);
        this.table.setTableHeader(new SummaryTableHeader(this.table));
        this.table.getColumnModel().getColumn(0).setPreferredWidth(150);
        IntegerRenderer integerRenderer = new IntegerRenderer();
        this.table.setDefaultRenderer(Integer.class, integerRenderer);
        // Both row and column selection models are listened to, because a change in a cell
        // selection may change only one of them.
        this.table.getSelectionModel().addListSelectionListener(this);
        this.table.getColumnModel().getSelectionModel().addListSelectionListener(this);
        // Lets hierarchyChanged() recompute the table whenever the panel becomes visible again.
        addHierarchyListener(this);

        // A panel to display when there are no checking results available.
        addCard(getEmptyPanel(), NO_MODEL_VIEW_ID);

        // Another panel to display when there are checking results available.
        addCard(Ui.createScrollPane(this.table, -1, false), CHECKING_RESULTS_VIEW_ID);
    }

    /**
     * Builds the view toolbar: a button that opens the checked components view, followed by the
     * report action.
     */
    public JToolBar createToolBar()
    {
        DefaultViewToolBar toolBar = new DefaultViewToolBar(getName());

        toolBar.add(new ShowViewAction(CheckingPlugin.getInstance().getCheckedComponentsView()));
        toolBar.add(this.reportAction);

        return toolBar;
    }

    /**
     * Replaces all shared state and the table contents. Only non-null, checked constraints are
     * kept, and only when a model is loaded and the plugin reports results in sync. If none
     * remain, the value cells are cleared and the empty card is shown.
     */
    public void set(Collection<ConstraintControlInterface> constraints)
    {
        // Everything below works on the plugin's filtered collection, not on the argument as
        // passed.
        constraints = CheckingPlugin.getNonRedundantCurrentConstraintResults(constraints);

        // All three collections are reset before counting, because collectProblems() and
        // countEntities() only add to them.
        this.ccis.clear();
        this.entityCounts.clear();
        this.maxEntityCounts.reset();

        SModel smodel = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        // Without a current model, or when results are out of sync, ccis stays empty and the else
        // branch below shows the empty card.
        if (smodel != null && CheckingPlugin.getInstance().isResultsInSync()) {
            for (ConstraintControlInterface cci : constraints) {
                if (cci != null && cci.isChecked()) {
                    this.ccis.add(cci);
                }
            }
        }

        // smodel is non-null here, because ccis can only be filled inside the null check above.
        if (!this.ccis.isEmpty()) {
            IssueCounts summary = new IssueCounts();
            for (ConstraintControlInterface cci : this.ccis) {
                collectProblems(cci, summary);
                countEntities(cci);
            }
            // Writes row 0 left to right in the same order as the header icons: major, normal,
            // minor, rejected, accepted.
            int row = 0;
            int column = 1;
            this.tableModel.setValueAt(summary.major, row, column++);
            this.tableModel.setValueAt(summary.normal, row, column++);
            this.tableModel.setValueAt(summary.minor, row, column++);
            this.tableModel.setValueAt(summary.rejected, row, column++);
            this.tableModel.setValueAt(summary.accepted, row, column++);

            row = 1;
            column = 1;
            // Density is a count divided by volume in thousands of cubic metres. For example, 12
            // major issues in a 4000 m3 model gives volume 4.0 and a density of 3.0.
            if (smodel.getVolumeProperty().isValue()) {
                // Convert the volume from m3 to 1000 m3.
                double volume = smodel.getVolumeProperty().getDoubleValue() / 1000.0;
                // A zero or negative volume would give infinite or negative densities, so NaN is
                // stored instead. IntegerRenderer shows NaN as a dash.
                if (volume > 0.0) {
                    this.tableModel.setValueAt(summary.major / volume, row, column++);
                    this.tableModel.setValueAt(summary.normal / volume, row, column++);
                    this.tableModel.setValueAt(summary.minor / volume, row, column++);
                    this.tableModel.setValueAt(summary.rejected / volume, row, column++);
                    this.tableModel.setValueAt(summary.accepted / volume, row, column++);
                } else {
                    // Volume is not positive, set densities to NaN
                    this.tableModel.setValueAt(Double.NaN, row, column++);
                    this.tableModel.setValueAt(Double.NaN, row, column++);
                    this.tableModel.setValueAt(Double.NaN, row, column++);
                    this.tableModel.setValueAt(Double.NaN, row, column++);
                    this.tableModel.setValueAt(Double.NaN, row, column++);
                }
                // The report is enabled only in this branch. When the volume still has to be
                // calculated, row 1 and the report action are left as they were.
                this.reportAction.setEnabled(true);
            } else {
                // The model does not yet have its volume calculated, so
                // trigger the calculation.
                ProductModelHandlingPlugin.getInstance().calculateModelVolume(smodel);
            }

            // Clearing the selection leaves no selected rows, so the resulting selection event
            // does not start a visualization.
            showCard(CHECKING_RESULTS_VIEW_ID);
            this.table.getSelectionModel().clearSelection();
        } else {
            // Clears columns 1 to 5 of both rows and keeps the labels in column 0.
            for (int i = 0; i < this.tableModel.getRowCount(); i++) {
                for (int j = 1; j < 6; j++) {
                    this.tableModel.setValueAt(null, i, j);
                }
            }
            this.reportAction.setEnabled(false);
            showCard(NO_MODEL_VIEW_ID);
        }
    }

    /**
     * Reruns set() on the last checked constraints, then repaints the table.
     */
    public void refresh()
    {
        set(this.ccis);
        this.table.repaint();
    }

    /**
     * Walks a constraint tree depth first, recursing into the entities of a ConstraintModel and
     * counting at Constraint leaves. For each problem, each entity not in the INFORMATION state
     * gets one issue with that problem's decision state and severity.
     */
    private void countEntities(ConstraintControlInterface cci)
    {
        if (cci instanceof ConstraintModel) {
            ConstraintModel model = (ConstraintModel) cci;
            Enumeration<ConstraintControlInterface> rules =
                    model.getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER,
                            false);
            while (rules.hasMoreElements()) {
                countEntities(rules.nextElement());
            }
        } else if (cci instanceof Constraint) {
            Constraint rule = (Constraint) cci;
            for (Problem problem : rule.getProblems()) {
                DecisionState decisionState = problem.getDecisionState();
                IssueSeverity severity = problem.getSeverity();
                // An entity named by three problems gets three counts, unlike collectProblems(),
                // which counts each problem once.
                for (Entity entity : problem.getEntitiesWithoutState(DecisionState.INFORMATION)) {
                    IssueCounts issueCounts = this.entityCounts.get(entity);
                    if (issueCounts == null) {
                        issueCounts = new IssueCounts();
                        this.entityCounts.put(entity, issueCounts);
                    }
                    issueCounts.countIssue(decisionState, severity);
                    // Merging after every increment keeps the maximum current. Counts only grow,
                    // so the final maximum equals the field-wise maximum of the final counts.
                    this.maxEntityCounts.mergeMax(issueCounts);
                }
            }
        }
    }

    /**
     * Walks the same tree as countEntities(), but adds one issue per problem to the single
     * summary, whatever number of entities the problem covers.
     */
    private static void collectProblems(ConstraintControlInterface cci, IssueCounts summary)
    {
        if (cci instanceof ConstraintModel) {
            ConstraintModel cm = (ConstraintModel) cci;
            Enumeration<ConstraintControlInterface> ccis =
                    cm.getEntities(ConstraintControlInterface.class, Utils.ACCEPT_ALL_FILTER, false);
            while (ccis.hasMoreElements()) {
                collectProblems(ccis.nextElement(), summary);
            }
        } else if (cci instanceof Constraint) {
            Constraint rule = (Constraint) cci;
            for (Problem problem : rule.getProblems()) {
                summary.addProblem(problem);
            }
        }
    }

    @Override
    public void hierarchyChanged(HierarchyEvent event)
    {
        // Recomputes only when the showing state changed, the panel is now showing and there are
        // earlier results to reuse.
        if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                && isShowing() && !this.ccis.isEmpty()) {
            set(this.ccis);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Ignores intermediate events while a selection drag is still in progress, so a
        // visualization runs once per finished selection.
        if (!event.getValueIsAdjusting()) {
            visualizeSelection();
        }
    }

    private void visualizeSelection()
    {
        int[] columnIndices = this.table.getSelectedColumns();
        int[] rowIndices = this.table.getSelectedRows();
        // Needs at least one selected row and column, and not just the label column 0. For
        // example, columns {0, 2} turn on only showNormal, while {0} alone does nothing. Both rows
        // give the same result.
        if ((columnIndices.length != 1 || columnIndices[0] != 0)
                && columnIndices.length > 0 && rowIndices.length > 0) {
            EntityVisualizationTask task = new EntityVisualizationTask();
            for (int i = 0; i < columnIndices.length; i++) {
                task.showMajor |= columnIndices[i] == 1;
                task.showNormal |= columnIndices[i] == 2;
                task.showMinor |= columnIndices[i] == 3;
                task.showRejected |= columnIndices[i] == 4;
                task.showAccepted |= columnIndices[i] == 5;
            }

            // Passes the task to the visualization plugin, whose VisualizationInterface then
            // drives EntityVisualizationTask.visualize().
            VisualizationPlugin.getInstance().visualize(task);
        }
    }

    /**
     * The action for the summary report action.
     */
    private final class ReportAction
            extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Uses the string key prefix, resources and license requirement given to
         * AbstractSafAction. performAction() also checks isEnabledByLicense().
         */
        protected ReportAction()
        {
            super("ResultSummaryViewPanel.ReportAction",
                    CheckingPlugin.getInstance().getResources(),
                    LicenseRequirement.CHECKING_RESULT_SUMMARY_VIEW);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Does nothing without a license or without results.
            if (isEnabledByLicense() && !ResultSummaryViewPanel.this.ccis.isEmpty()) {
                String reportTitle = "";
                // With one constraint, the title is its name (a Constraint) or its descriptive
                // name (a ConstraintModel), and otherwise stays empty. With several constraints, a
                // default title is used.
                if (ResultSummaryViewPanel.this.ccis.size() == 1) {
                    ConstraintControlInterface cci = ResultSummaryViewPanel.this.ccis.get(0);
                    if (cci instanceof Constraint) {
                        reportTitle = ((Constraint) cci).getName();
                    } else if (cci instanceof ConstraintModel) {
                        reportTitle = ((ConstraintModel) cci).getDesciptiveName();
                    }
                } else {
                    reportTitle = CheckingPlugin.getInstance().getString(
                            "ResultSummaryViewPanel.ReportAction.DefaultTitle");
                }

                // The dialog and the report get the flattened constraint list, not only the
                // top-level ccis.
                ConstraintControlInterface[] ccis = collectConstraints();

                ResultSummaryReportDialog dialog =
                        new ResultSummaryReportDialog(ccis, reportTitle);
                Ui.centerInContainer(dialog, ResultSummaryViewPanel.this);
                dialog.setVisible(true);
                // Writes the report and records the tracking event only when the dialog was closed
                // with OK. The dialog may have changed the title.
                if (dialog.getButton() == ResultSummaryReportDialog.OK_BUTTON) {
                    writeReport(dialog, ccis, dialog.getReportTitle());
                    ConstraintResultsTrackingUtil.trackConstraintResultActions(
                            "results_create_summary_report");
                }
            }
        }

        /**
         * Flattens ccis by putting each constraint in first, then all its descendants.
         * LinkedHashSet keeps this first-seen order and drops constraints reached twice.
         */
        private ConstraintControlInterface[] collectConstraints()
        {
            LinkedHashSet<ConstraintControlInterface> set =
                    new LinkedHashSet<ConstraintControlInterface>();
            for (ConstraintControlInterface cci : ResultSummaryViewPanel.this.ccis) {
                set.add(cci);
                set.addAll(cci.getChildrenRecursively());
            }
            return set.toArray(new ConstraintControlInterface[set.size()]);
        }

        /**
         * Finds a local file to write to: the file itself for a ResourceFile, or a temporary file
         * for a RemoteResource. It then fills the template, saves, records analytics, uploads
         * remote targets and adds the template to the recent list. Any other resource type gives
         * no file, and nothing is written.
         */
        protected void writeReport(ResultSummaryReportDialog dialog,
                                   ConstraintControlInterface[] ccis,
                                   String reportTitle)
        {
            Resource createdReport = dialog.getReportResource();
            Resource template = dialog.getTemplate();
            CheckingPlugin.getInstance();

            File reportFile = null;
            if (createdReport instanceof ResourceFile) {
                ResourceFile resourceFile = (ResourceFile) createdReport;
                reportFile = resourceFile.getFile();
            } else if (createdReport instanceof RemoteResource) {
                RemoteResource<?> remoteResource = (RemoteResource<?>) createdReport;
                try {
                    // An empty Optional becomes null and skips the write block. A thrown exception
                    // is logged and also leaves reportFile null.
                    reportFile = remoteResource.createTempFile().orElse(null);
                } catch (Exception ex) {
                    logger.error("Error in result summary report", ex);
                }
            }

            // All three must be present. A missing template or output file silently skips the
            // report, apart from the earlier log line.
            if (createdReport != null && template != null && reportFile != null) {
                try (InputStream is = template.getInputStream()) {
                    String templateName = template.getName();

                    ResultSummaryReport report =
                            ResultSummaryReport.readTemplate(
                                    ResultSummaryViewPanel.this,
                                    templateName, is, ccis, reportTitle);

                    if (report != null) {
                        report.writeTemplateFields();
                        // Fields are updated on save only for local files. Remote targets are
                        // saved with updateFields false before upload.
                        boolean updateFields = !(createdReport instanceof RemoteResource);
                        report.save(ResultSummaryViewPanel.this,
                                reportFile, updateFields);

                        AnalyticsPlugin.getInstance().trackInternal(
                                "result_summary_report_created", "Checking Results",
                                Map.of("template_keys", report.getUsedTemplateKeys().stream()
                                                .sorted()
                                                .toList(),
                                       "template_name", templateName));

                        // The upload happens after save(), so the uploaded file holds the finished
                        // report.
                        if (createdReport instanceof RemoteResource) {
                            ((RemoteResource) createdReport).upload(reportFile);
                        }

                        RecentResource.addRecentResources(
                                ResourceType.SummaryReportTemplate.name(), 0, template);
                    }
                } catch (Exception ex) {
                    // Any failure in reading, saving, tracking or uploading is logged here and not
                    // passed on to the caller.
                    logger.error("Error in result summary report", ex);
                }
            }
        }
    }

    /**
     * A header for the summary table that shows a severity or decision icon over columns 1 to 5
     * and a tooltip per column.
     */
    private static class SummaryTableHeader
            extends JXTableHeader
    {
        private static final long serialVersionUID = 1L;

        private final String[] toolTips;

        /**
         * Returns the theme row height whatever default height is passed in.
         */
        protected int getMinimumHeight(int defaultHeight)
        {
            return Theme.getTableRowHeight();
        }

        private SummaryTableHeader(SafTable table)
        {
            super(table.getColumnModel());

            CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
            // Indexed by column position. Entry 0 is empty for the label column, and entries 1 to
            // 5 match the icon order below.
            this.toolTips = new String[] {
                    "",
                    checkingPlugin.getString("ColumnTooltip.CriticalSeverityIssues"),
                    checkingPlugin.getString("ColumnTooltip.ModerateSeverityIssues"),
                    checkingPlugin.getString("ColumnTooltip.LowSeverityIssues"),
                    checkingPlugin.getString("ColumnTooltip.RejectedIssues"),
                    checkingPlugin.getString("ColumnTooltip.AcceptedIssues")
            };
            setTable(table);
            // Fixed column order keeps view positions equal to model columns. getToolTipText()
            // indexes toolTips by view position, and the renderers below are set by model index.
            setReorderingAllowed(false);

            TableColumnModel cm = getColumnModel();
            IconHeaderRenderer[] headerRenderers = new IconHeaderRenderer[] {
                    new IconHeaderRenderer(this, IssueSeverity.MAJOR.getIcon()),
                    new IconHeaderRenderer(this, IssueSeverity.NORMAL.getIcon()),
                    new IconHeaderRenderer(this, IssueSeverity.MINOR.getIcon()),
                    new IconHeaderRenderer(this, DecisionState.REJECTED.getIcon()),
                    new IconHeaderRenderer(this, DecisionState.ACCEPTED.getIcon())
            };
            // Renderer i goes to column i + 1, so column 0 keeps the default renderer.
            for (int i = 0; i < headerRenderers.length; i++) {
                headerRenderers[i].setHorizontalAlignment(SwingConstants.CENTER);
                cm.getColumn(i + 1).setHeaderRenderer(headerRenderers[i]);
            }
        }

        @Override
        public String getToolTipText(MouseEvent event)
        {
            Point p = event.getPoint();
            int index = columnModel.getColumnIndexAtX(p.x);
            // Positions outside the header give -1 from getColumnIndexAtX, which returns null
            // here, so no tooltip is shown.
            return (index >= 0 && index < this.toolTips.length) ? this.toolTips[index] : null;
        }
    }

    /**
     * Counters for one set of issues. Severity and decision state are counted separately, so one
     * rejected major problem adds to both major and rejected.
     */
    private static final class IssueCounts
    {
        private int total = 0;

        private int major = 0;

        private int normal = 0;

        private int minor = 0;

        private int rejected = 0;

        private int accepted = 0;

        private void addProblem(Problem problem)
        {
            countIssue(problem.getDecisionState(), problem.getSeverity());
        }

        /**
         * Every call increments total. Decision states other than accepted or rejected, and
         * severities other than the three listed, add to no other field.
         */
        private void countIssue(DecisionState decisionState, IssueSeverity severity)
        {
            ++this.total;

            if (decisionState == DecisionState.ACCEPTED) {
                ++this.accepted;
            } else if (decisionState == DecisionState.REJECTED) {
                ++this.rejected;
            }

            if (severity == IssueSeverity.MAJOR) {
                ++this.major;
            } else if (severity == IssueSeverity.NORMAL) {
                ++this.normal;
            } else if (severity == IssueSeverity.MINOR) {
                ++this.minor;
            }
        }

        private void reset()
        {
            this.total = 0;
            this.major = 0;
            this.normal = 0;
            this.minor = 0;
            this.rejected = 0;
            this.accepted = 0;
        }

        /**
         * Takes the maximum of each field separately, so the result need not match any one entity.
         */
        private void mergeMax(IssueCounts other)
        {
            this.total = Math.max(this.total, other.total);
            this.major = Math.max(this.major, other.major);
            this.normal = Math.max(this.normal, other.normal);
            this.minor = Math.max(this.minor, other.minor);
            this.rejected = Math.max(this.rejected, other.rejected);
            this.accepted = Math.max(this.accepted, other.accepted);
        }
    }

    /**
     * Renders the numeric columns: a NaN Double as a dash, other Doubles as rounded densities with
     * an issues-per-1000 m3 tooltip, and anything else as it is.
     */
    private static final class IntegerRenderer
            extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        /**
         * Precision of two significant digits, used for densities below 10.
         */
        private final MathContext mathContext = new MathContext(2);

        private IntegerRenderer()
        {
            super();
            setHorizontalAlignment(CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The value is either null, an issue count or a Double density. It is
            // displayed in different ways based on the type.
            if (value instanceof Double && ((Double) value).isNaN()) {
                // A NaN density is shown as a dash.
                value = "-";
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
            } else if (value instanceof Double) {
                // Values below 10 are shown with two significant digits,
                // otherwise we round to longs.
                double d = (Double) value;
                String str = null;
                // For example, 3.14159 becomes "3.1", while 12.6 is rounded to the long 13 and
                // shown as "13".
                if (d < 10.0) {
                    str = new BigDecimal(d).round(this.mathContext).toString();
                } else {
                    long l = Math.round(d);
                    str = Long.toString(l);
                }
                // The tooltip repeats the shown value through a localized message that takes the
                // formatted value and the unit "1000 m3".
                setToolTipText(
                        CheckingPlugin.getInstance().getString("ResultSummaryReportDialog.IssuesPer",
                                str, "1000 m3"));
                return super.getTableCellRendererComponent(table, str, isSelected, hasFocus, row,
                        column);
            } else {
                // One renderer component is shared by all cells, so the tooltip from a density
                // cell must be cleared here or it would stay on count cells.
                setToolTipText(null);
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
            }
        }
    }

    /**
     * Colours entities by their counts. The show flags are set by visualizeSelection() from the
     * selected columns, and the data is read from the panel's entityCounts and maxEntityCounts.
     */
    private final class EntityVisualizationTask
            extends VisualizationTask
    {
        private boolean showMajor;

        private boolean showNormal;

        private boolean showMinor;

        private boolean showRejected;

        private boolean showAccepted;

        @Override
        public void visualize(VisualizationInterface vi)
        {
            // Hides and clears the view and all footprints first, so only entities coloured below
            // end up with visible footprints.
            vi.setVisible(false);
            vi.clearVisualizations();
            vi.setFootprintsVisible(false);
            boolean haveVisualizations = false;
            for (Iterator<Entity> it = ResultSummaryViewPanel.this.entityCounts.keySet().iterator(); it
                    .hasNext();) {
                Entity entity = it.next();
                IssueCounts counts = ResultSummaryViewPanel.this.entityCounts.get(entity);
                // A default Color3f starts at black (0, 0, 0), and scaleAdd below adds weighted
                // base colours to it.
                Color3f color = new Color3f();
                int issues = 0;
                int maxIssues = 0;

                // Rejected takes priority over accepted, and both take priority over severity. If
                // an entity has no rejected issues, it falls through to the next case.
                if (this.showRejected && counts.rejected > 0) {
                    issues = counts.rejected;
                    maxIssues = ResultSummaryViewPanel.this.maxEntityCounts.rejected;
                    color.set(redColor);
                } else if (this.showAccepted && counts.accepted > 0) {
                    issues = counts.accepted;
                    maxIssues = ResultSummaryViewPanel.this.maxEntityCounts.accepted;
                    color.set(greenColor);
                } else {
                    if (this.showMajor) {
                        issues += counts.major;
                        maxIssues += ResultSummaryViewPanel.this.maxEntityCounts.major;
                    }
                    if (this.showNormal) {
                        issues += counts.normal;
                        maxIssues += ResultSummaryViewPanel.this.maxEntityCounts.normal;
                    }
                    if (this.showMinor) {
                        issues += counts.minor;
                        maxIssues += ResultSummaryViewPanel.this.maxEntityCounts.minor;
                    }

                    // The colour is the severity mix weighted by share. For example, with major
                    // and minor shown and counts of 2 each, issues is 4 and the colour is 0.5 red
                    // plus 0.5 yellow.
                    if (this.showMajor && counts.major > 0) {
                        float m = ((float) counts.major) / issues;
                        color.scaleAdd(m, redColor, color);
                    }
                    if (this.showNormal && counts.normal > 0) {
                        float m = ((float) counts.normal) / issues;
                        color.scaleAdd(m, orangeColor, color);
                    }
                    if (this.showMinor && counts.minor > 0) {
                        float m = ((float) counts.minor) / issues;
                        color.scaleAdd(m, yellowColor, color);
                    }
                }

                // Entities with no matching issues are skipped. Transparency runs from 1.0 for few
                // issues down to 0.1 at the maximum. For example, 4 issues against a maximum of 8
                // gives 1 − 0.5 × 0.9 = 0.55.
                if (issues > 0 && maxIssues > 0) {
                    float transparency = 1.0f - (float) issues / maxIssues * 0.9f;
                    vi.setColor(entity, color, transparency);
                    vi.setFootprintsVisible(entity, true);
                    haveVisualizations = true;
                }
            }
            // When no entity was coloured, footprint visibility is set over the full double range
            // instead of per entity.
            if (!haveVisualizations) {
                vi.setFootprintsVisible(-Double.MAX_VALUE, Double.MAX_VALUE);
            }
        }
    }
}
