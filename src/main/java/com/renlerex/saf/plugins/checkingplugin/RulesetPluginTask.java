/*
 * Tracks whether one expected rule set, identified by its file name, has been loaded, checked and
 * cleared of undecided issues. computeStatus looks the rule set up through ExpectedRuleSets and
 * sorts its result into a RuleSetStatus. checkIsComplete marks the task complete when that status
 * has a null severity. plugInChanged reruns that check after model open, close, delete and save-as
 * events and after decision or checking-end events. actionPerformed opens a dialog that shows the
 * status and offers one next step: open the rule set, run the check, or jump to the offending
 * constraint in the checking view.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.itoplugin.report.ExpectedRuleSets;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.actions.OpenRecommendedFilesAction;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@ExtensionInterface
public class RulesetPluginTask
    extends PluginTask
{
    private static final long serialVersionUID = 7766541332085280029L;

    /**
     * Holds one outcome of computeStatus, with its message resolved once when it is built. A null
     * severity is what checkIsComplete treats as done. The constraint is set only for the major,
     * normal and blocked cases. Because it is transient, a deserialized status has no constraint.
     */
    private static final class RuleSetStatus implements Serializable {
        private static final long serialVersionUID = 5073361945213506060L;

        private final IssueSeverity severity;

        private final String status;

        private final ConstraintResultsEnumeration result;

        private transient Constraint constraint;

        private RuleSetStatus(IssueSeverity severity, ConstraintResultsEnumeration result, String statusDescription,
            Object[] params)
        {
            this.severity = severity;
            this.result = result;
            // The message key is built from the description, so "RuleSetNotLoaded" reads
            // "RulesetPluginTask.Status.RuleSetNotLoaded", filled with the file name and display
            // name, and for blocked rule sets also the blocker's name.
            this.status = CheckingPlugin.getInstance().getString("RulesetPluginTask.Status." + statusDescription,
                params);
        }

        /**
         * @return the status
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return status;
        }

        /**
         * @return the status
         */
        public String getStatus() {
            return status;
        }

        /**
         * @param constraint the constraint to set
         */
        private void setConstraint(Constraint constraint) {
            this.constraint = constraint;
        }

        /**
         * @return the constraint
         */
        private Constraint getConstraint() {
            return constraint;
        }
    }

    /**
     * Inner dialog that reads the enclosing task's rulesetFileName and completion flag. Its status
     * is captured once in the constructor and is not recomputed while the dialog is open.
     */
    private final class RulesetTaskWizard
        extends OkCancelDialog
        implements ActionListener
    {
        private static final long serialVersionUID = 1L;

        private JButton actionButton = null;

        private final RuleSetStatus status;

        public RulesetTaskWizard() {
            super(Application.getApplication().getFrame(), CheckingPlugin.getInstance().getString("RulesetWizard.TITLE"));
            status = computeStatus(rulesetFileName);
            initialize();
            pack();
            setResizable(false);
        }

        @Override
        protected Vector<JButton> getButtons() {
            Vector<JButton> vc = new Vector<>();
            // A complete task only needs acknowledging, so only OK is offered; otherwise the
            // next-step button becomes the default, with Cancel beside it.
            if (RulesetPluginTask.this.isComplete()) {
                JButton button = getOkButton();
                button.setIcon(null);
                Ui.setAsDefaultButton(getRootPane(), button);
                vc.add(button);
            } else {
                JButton button = getActionButton();

                button.setIcon(null);
                Ui.setAsDefaultButton(getRootPane(), button);
                vc.add(button);
                vc.add(getCancelButton());
            }
            return vc;
        }

        @Override
        protected JComponent getCustomComponent() {
            JPanel panel = new JPanel(new GridBagLayout());

            // A single column of rows: each component stretches horizontally and is anchored west,
            // with a 5-pixel top gap.
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);

            JLabel label = new JLabel(RulesetPluginTask.this.getIcon(), SwingConstants.LEFT);
            label.setText(RulesetPluginTask.this.getName());
            panel.add(label, c);

            // The description appears only when the rule set is among the checking plugin's open
            // models. The insets then gain a 5-pixel bottom margin for the status pane below.
            if (findModel() != null) {
                c.gridy++;
                HtmlEditorPanel editorPanel = new HtmlEditorPanel(false, true);
                editorPanel.setText(RulesetPluginTask.this.getDescription());

                panel.add(editorPanel, c);
                c.insets = new Insets(5, 0, 5, 0);
            }

            c.gridy++;
            c.fill = GridBagConstraints.BOTH;
            JTextPane statusPane = new JTextPane();
            final String statusText = status.getStatus();

            statusPane.setEditable(false);
            final Font font = statusPane.getFont().deriveFont(Font.BOLD);
            statusPane.setFont(font);
            statusPane.setOpaque(false);
            panel.add(statusPane, c);
            // The preferred size is derived from the 500-pixel width and the bold font's metrics,
            // so the pane is sized for the status text before that text is set.
            statusPane.setPreferredSize(resizeStatusTextpane(500, statusPane.getFontMetrics(font), statusText));
            statusPane.setText(statusText);
            statusPane.revalidate();
            return panel;
        }

        /**
         * The button and its action are created on first use and then cached. The dialog also
         * listens to the button, so a click both runs the action and hides the dialog.
         */
        private JButton getActionButton() {
            if (actionButton == null) {
                final Action action = createAction();
                actionButton = new JButton(action);
                actionButton.addActionListener(this);
            }
            return actionButton;
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            setVisible(false);
        }

        /**
         * Picks the next step from the rule set's state. If it is not loaded and the role plugin
         * reports a role and the file was found, the resource is opened directly; otherwise the
         * shared open-recommended-files action is offered. If it is loaded but unchecked, a check
         * is offered. If it is checked with a non-null status severity, the results are offered.
         * Any other case returns null.
         */
        private Action createAction() {
            String rulesetFileName = RulesetPluginTask.this.rulesetFileName;
            final ConstraintModel model = ExpectedRuleSets.findRuleSet(rulesetFileName);

            if (model == null) {
                final Resource resource = CheckingPlugin.getInstance().findRulesetWithFileName(rulesetFileName);
                if (RolePlugin.getInstance().isRole() && resource != null) {
                    return new OpenFoundRulesetAction(resource);
                } else {
                    final OpenRecommendedFilesAction openRecommendedAction = CheckingPlugin.getInstance()
                        .getOpenRecommendedAction();
                    // The wrapper gives the button its own name and tooltip while delegating the
                    // work to the shared recommended-files action.
                    final Action action = new AbstractAction() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void actionPerformed(ActionEvent event) {
                            openRecommendedAction.actionPerformed(event);
                        }

                    };
                    // Only a found resource is preset as the recommendation; otherwise the shared
                    // action keeps whatever it already holds.
                    if (resource != null) {
                        openRecommendedAction.setRecommendedFiles(resource);
                    }
                    action.putValue(Action.NAME,
                        CheckingPlugin.getInstance().getString("RulesetPluginTask.OpenFoundRulesetAction.NAME"));
                    action.putValue(Action.SHORT_DESCRIPTION, CheckingPlugin.getInstance()
                        .getString("RulesetPluginTask.OpenFoundRulesetAction.SHORT_NAME"));
                    return action;
                }
            } else {
                if (!model.isChecked()) {
                    return new CheckAction(CheckingPlugin.getInstance().getCheckDesignAction());
                } else if (status.severity != null) {
                    return new ShowResultsViewAction();
                }
            }
            return null;
        }

        /**
         * Hides the dialog, then selects the constraint recorded in the status in the checking
         * view. Plugin events are ignored.
         */
        private class ShowResultsViewAction extends AbstractPluginAction<PlugInInterface> {
            private static final long serialVersionUID = 1L;

            protected ShowResultsViewAction() {
                super(CheckingPlugin.getInstance(), "ShowResultsViewAction",
                    LicenseRequirement.CHECKING_RESULTS_EDIT);
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent event) {
                RulesetTaskWizard.this.setVisible(false);
                showInCheckingView(status.getConstraint());
            }

            @Override
            public void reactToPluginEvent(PluginStateChangedEvent event) {

            }
        }

        /**
         * Takes its name, tooltip and icon from the plugin's check-design action but requires the
         * checking-execute license. It brings the checking view forward before delegating to that
         * action.
         */
        private class CheckAction extends AbstractSafAction {
            private static final long serialVersionUID = 1L;

            private final AbstractSafAction checkDesignAction;

            CheckAction(AbstractSafAction checkDesignAction) {
                super((String) checkDesignAction.getValue(Action.NAME),
                    (String) checkDesignAction.getValue(Action.SHORT_DESCRIPTION),
                    (Icon) checkDesignAction.getValue(Action.SMALL_ICON), LicenseRequirement.CHECKING_EXECUTE);
                this.checkDesignAction = checkDesignAction;
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent event) {
                // For an unchecked rule set the status carries no constraint, so this call only
                // switches the layout; nothing is selected.
                showInCheckingView(status.getConstraint());
                checkDesignAction.actionPerformed(event);
            }
        }

        /**
         * Opens the located rule set file through the plugin's open action and shows the returned
         * model in the checking view. If that model is null, showInCheckingView only switches the
         * layout.
         */
        private class OpenFoundRulesetAction extends AbstractSafAction {
            private static final long serialVersionUID = 1L;

            private final Resource resource;

            protected OpenFoundRulesetAction(Resource resource) {
                super("RulesetPluginTask.OpenFoundRulesetAction", CheckingPlugin.getInstance().getResources(),
                    LicenseRequirement.CHECKING_RULESET_OPEN);
                this.resource = resource;
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent event) {
                ConstraintModel model = CheckingPlugin.getInstance().getOpenAction()
                    .openModel(resource);
                showInCheckingView(model);
            }

        }
    }

    /**
     * Identity of the task: equals, hashCode, findModel and the rule set lookups all key on this
     * file name.
     */
    private String rulesetFileName;

    /**
     * Display text used in the default name, and in the description when no matching model is
     * open.
     */
    private String rulesetName;

    /**
     * Uses the resource name as the file-name key and reads the display name from the rule set
     * itself.
     */
    public RulesetPluginTask(Resource ruleset) {
        this(ruleset.getName(), readDisplayName(ruleset));
    }

    /**
     * For an existing resource, opens it as a ConstraintModel and uses its display name. Any
     * exception, including a failed cast, is printed and leaves the empty string. For a missing
     * resource, the resource name stands in.
     */
    private static String readDisplayName(Resource resource) {

        String displayName = "";

        if (resource.exists()) {

            try {
                final ConstraintModel model = (ConstraintModel) Model.openModel(resource);
                if (model != null) {
                    displayName = model.getDisplayName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            displayName = resource.getName();
        }
        return displayName;
    }

    private RulesetPluginTask(String filename, String rulesetName)
    {
        this.rulesetFileName = filename;
        this.rulesetName = rulesetName;
    }

    @Override
    public PluginTask clone(Map<Entity, Entity> copyMap)
    {
        // copyMap is not consulted. The copy is rebuilt from the two strings, then set(this) is
        // applied to it.
        RulesetPluginTask task = new RulesetPluginTask(rulesetFileName, rulesetName);
        task.set(this);
        return task;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // A new dialog is built on every invocation, so each opening shows a freshly computed
        // status.
        RulesetTaskWizard wizard = new RulesetTaskWizard();
        Ui.centerInContainer(wizard, Application.getApplication().getFrame());
        wizard.setVisible(true);
    }

    @Override
    public void checkIsComplete()
    {
        // Complete means a null severity. Per computeStatus, that covers passed rule sets, those
        // with only undecided minor issues, those with rejected decisions, and the fallback cases.
        setComplete(computeStatus(rulesetFileName).severity == null);
    }

    /**
     * Finds the model connected to this plugin task.
     */
    private ConstraintModel findModel()
    {
        // Returns the first open model whose file's simple name equals rulesetFileName. Only names
        // are compared, not directories. A null file name yields null.
        if (rulesetFileName != null) {
            for (ConstraintModel model : CheckingPlugin.getInstance().getModels()) {
                if (model.getFile() != null && rulesetFileName.equals(model.getFile().getName())) {
                    return model;
                }
            }
        }

        return null;
    }

    /**
     * Equality depends on the class and rulesetFileName only, so two tasks for the same file are
     * equal even with different display names, matching hashCode.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {

            return true;
        }

        if (obj == null) {

            return false;
        }

        if (getClass() != obj.getClass()) {

            return false;
        }

        RulesetPluginTask other = (RulesetPluginTask) obj;

        if (rulesetFileName == null) {
            if (other.rulesetFileName != null) {
                return false;
            }
        } else if (!rulesetFileName.equals(other.rulesetFileName)) {
            return false;
        }

        return true;
    }

    @Override
    protected String getDefaultDescription()
    {
        // Prefers the open model's name; otherwise formats the description text with rulesetName.
        ConstraintModel model = findModel();
        if (model != null) {
            return model.getName();
        }

        return CheckingPlugin.getInstance().getString("RulesetPluginTask.Description", rulesetName);
    }

    @Override
    protected String getDefaultName()
    {
        return CheckingPlugin.getInstance().getString("RulesetPluginTask.Name", rulesetName);
    }

    /**
     * Switches to the layout containing the checking view. Selection is queued only when a control
     * is given, so a null control just switches the layout.
     */
    private void showInCheckingView(final ConstraintControlInterface control) {
        final CheckingView checkingView = CheckingPlugin.getInstance().getCheckingView();
        String checkingViewID = checkingView.getUniqueId();

        Application.getApplication().getPerspective().getPerspectivePanel()
            .switchToLayoutContainingView(checkingViewID, false);

        if (control != null) {
            // Select the element later on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ((CheckingViewPanel) checkingView.getViewPanel()).select(control);
                };
            });
        }
    }

    /**
     * Classifies the expected rule set in a fixed order. Not loaded, or loaded without a result,
     * gives MAJOR. Results of ISSUES or GATE_CLOSED are tested for undecided major, normal and
     * minor states, then rejected ones. BLOCKED looks for the first blocked constraint. Any case
     * left unset becomes "RuleSetPassed". Example: an ISSUES result whose only undecided states
     * are MINOR yields a null severity, so the task counts as complete.
     */
    private RuleSetStatus computeStatus(String rulesetFileName) {
        ConstraintModel model = ExpectedRuleSets.findRuleSet(rulesetFileName);
        RuleSetStatus status = null;
        // These two parameters feed every message; the display name is empty when no rule set was
        // found.
        Object[] params = {rulesetFileName, model != null ? model.getDisplayName() : ""};

        if (model == null) {
            status = new RuleSetStatus(IssueSeverity.MAJOR, null, "RuleSetNotLoaded", params);
        } else {
            ConstraintResultsEnumeration result = model.getResult();
            if (result == null) {
                status = new RuleSetStatus(IssueSeverity.MAJOR, result, "RuleSetNotChecked", params);
            } else if (result == ConstraintResultsEnumeration.ISSUES || result == ConstraintResultsEnumeration.GATE_CLOSED) {
                // Major is tested before normal, so a rule set with both reports major and points
                // at a major constraint.
                if (model.hasState(IssueSeverity.MAJOR, DecisionState.UNDEFINED)) {
                    status = new RuleSetStatus(IssueSeverity.MAJOR, result, "RuleSetHasMajorIssues", params);
                    status.setConstraint(findConstraintWithState(model, IssueSeverity.MAJOR, DecisionState.UNDEFINED));
                } else if (model.hasState(IssueSeverity.NORMAL, DecisionState.UNDEFINED)) {
                    status = new RuleSetStatus(IssueSeverity.NORMAL, result, "RuleSetHasNormalIssues", params);
                    status.setConstraint(findConstraintWithState(model, IssueSeverity.NORMAL, DecisionState.UNDEFINED));
                } else if (model.hasState(IssueSeverity.MINOR, DecisionState.UNDEFINED)) {
                    // Minor-only issues carry a null severity, which lets the task complete.
                    status = new RuleSetStatus(null, result, "RuleSetHasMinorIssues", params);
                } else if (model.hasState(null, DecisionState.REJECTED)) {
                    // The result is overridden to REJECTED, and the null severity again counts as
                    // complete.
                    status = new RuleSetStatus(null, ConstraintResultsEnumeration.REJECTED, "RuleSetHasRejectedIssues",
                        params);
                }
            } else if (result == ConstraintResultsEnumeration.BLOCKED) {
                Enumeration<Constraint> constraints = model.getEntities(Constraint.class);
                Constraint blocker = null;
                while (constraints.hasMoreElements()) {
                    Constraint c = constraints.nextElement();
                    if (c.getResult() == ConstraintResultsEnumeration.BLOCKED) {
                        blocker = c;
                        break;
                    }
                }
                if (blocker != null) {
                    // The blocker's display name is appended as a third message parameter after
                    // the file name and display name.
                    params = new Object[] {params[0], params[1], blocker.getDisplayName()};
                    status = new RuleSetStatus(IssueSeverity.MAJOR, result, "RuleSetHasDependencies", params);
                    status.setConstraint(blocker);
                }
            }
        }

        // Reached for PASSED and any other result. It is also reached for ISSUES or GATE_CLOSED
        // with none of the tested states, and for BLOCKED without a blocked constraint, so all of
        // these report passed.
        if (status == null) {
            status = new RuleSetStatus(null, ConstraintResultsEnumeration.PASSED, "RuleSetPassed", params);
        }
        return status;
    }

    /**
     * Returns the first constraint in enumeration order that has the given severity and state, or
     * null when none does.
     */
    private Constraint findConstraintWithState(ConstraintModel ruleSet, IssueSeverity severity, DecisionState state) {
        Enumeration<Constraint> constraints = ruleSet.getEntities(Constraint.class);
        while (constraints.hasMoreElements()) {
            Constraint constraint = constraints.nextElement();
            if (constraint.hasState(severity, state)) {
                return constraint;
            }
        }
        return null;
    }

    @Override
    public Icon getIcon()
    {
        return CheckingPlugin.getInstance().getCheckingView().getIcon();
    }

    public String getRulesetFileName()
    {
        return rulesetFileName;
    }

    @Override
    protected int getDefaultSortPriority()
    {
        return 7000;
    }

    @Override
    public String getType()
    {
        return CheckingPlugin.getInstance().getString("RulesetPluginTask.TYPE");
    }

    /**
     * Hashes only rulesetFileName, consistent with equals; a null name gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((rulesetFileName == null) ? 0 : rulesetFileName.hashCode());
        return result;
    }

    /**
     * Only the listed model-handling and checking event types trigger a recomputation of
     * completeness; all other events are ignored.
     */
    @Override
    public void plugInChanged(PluginStateChangedEvent e)
    {
        if (e instanceof ModelHandlingPluginStateChangedEvent) {
            ModelHandlingPluginStateEventTypes type = ((ModelHandlingPluginStateChangedEvent) e).getType();

            if (type == ModelHandlingPluginStateEventTypes.MODEL_OPENED
                || type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
                || type == ModelHandlingPluginStateEventTypes.MODEL_DELETED
                || type == ModelHandlingPluginStateEventTypes.MODEL_SAVED_AS) {

                checkIsComplete();
            }
        } else if (e instanceof CheckingPluginStateChangedEvent) {
            CheckingPluginStateEventTypes type = ((CheckingPluginStateChangedEvent) e).getType();

            if (type == CheckingPluginStateEventTypes.DECISION_CHANGED
                || type == CheckingPluginStateEventTypes.CHECKING_ENDED) {

                checkIsComplete();
            }
        }
    }
}
