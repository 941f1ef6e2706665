/*
 * Task that guides the user to import data from an external source into one table parameter of a
 * checking rule. It counts as complete once the table holds any non-null cell, or when it has no
 * parameter at all. actionPerformed opens ImportOptionDialog, which offers showing the rule's
 * parameters, updating or removing an existing import, or cancelling. Both the task and the dialog
 * listen to the parameter's requirement-solution map while the dialog is open, and each removes
 * its listener when finished. Serialization drops a parameter whose rule is gone, and clone
 * rebinds the task to the matching parameter of the cloned rule.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.rule.Rule;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPluginStateEventTypes;
import com.renlerex.saf.plugins.externaldataplugin.actions.DataSourceAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.RemoveDataSourceAction;
import com.renlerex.saf.plugins.externaldataplugin.actions.UpdateDataSourceAction;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@ExtensionInterface
public class ExcelDataImportPluginTask extends PluginTask
        implements
    ParameterChangedListener<ConstraintParameter> {

    private static final long serialVersionUID = -2891287593656427347L;

    /**
     * The task's only state, and the sole basis of equals and hashCode. It becomes null when
     * serialized with a missing or deleted rule, and the methods here check for null before using
     * it.
     */
    private TableParameter parameter;

    /**
     * Constructs a new importtask for one table parameter.
     * 
     * @param parameter The table parameter to contain the import task.
     */
    public ExcelDataImportPluginTask(TableParameter parameter) {
        this.parameter = parameter;
    }

    @Override
    public PluginTask clone(Map<Entity, Entity> cloneMap) {
        // Finds the clone of the parameter's rule in cloneMap and looks up the parameter with the
        // same name ID on it. The result is null when there is no parameter or rule, the rule was
        // not cloned, or the found parameter is not a TableParameter.
        Rule rule = null;
        if (parameter != null) {
            rule = parameter.getRule();
        }
        if (rule != null) {
            Entity newRule = cloneMap.get(rule);
            if (newRule != null) {
                String parameterNameID = parameter.getNameID();
                ConstraintParameter eipa = ((Constraint) newRule).getControlParameter(parameterNameID);
                if (eipa instanceof TableParameter) {
                    ExcelDataImportPluginTask newTask = new ExcelDataImportPluginTask((TableParameter) eipa);
                    newTask.set(this);
                    return newTask;
                }
            }
        }
        return null;
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> e) {
        // Every parameter edit recomputes completeness from the current table contents.
        setComplete(hasTableData());

    }

    /*
     * Returns true if the table parameter has data.
     */
    private boolean hasTableData() {
        // A task without a parameter reports its data as present.
        if (parameter == null) {
            return true;
        }
        boolean hasData = false;
        DefaultTableParameterModel tableModel = parameter.getTableModel();
        // The scan stops at the first non-null cell, and empty strings count as data. For example,
        // in a 3x2 table whose only value sits at row 1, column 0, the scan reads (0,0), (0,1) and
        // (1,0), then ends.
        for (int row = 0; !hasData && row < tableModel.getRowCount(); row++) {
            for (int column = 0; !hasData && column < tableModel.getColumnCount(); column++) {
                Object value = tableModel.getValueAt(row, column);
                hasData = hasData | (value != null);
            }
        }
        return hasData;
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event) {
        // A detached task ignores all events.
        if (parameter == null) {
            return;
        }
        if (event instanceof ExternalDataPluginStateChangedEvent) {
            ExternalDataPluginStateChangedEvent edEvent = (ExternalDataPluginStateChangedEvent) event;
            ExternalDataPluginStateEventTypes eventType = edEvent.getEventType();
            // Reference comparison: only events from this parameter's own map are handled.
            if (edEvent.getRequirementSolutionMap() == parameter.getDataSourceRequirementSolutionMap()) {
                setComplete(hasTableData());
                switch (eventType) {
                    // Once a data source solution is created and the parameter holds it, the
                    // rule's parameters are brought forward.
                    case DATA_SOURCE_SOLUTION_CREATED:
                        if (parameter.getDataSourceSolution() != null) {
                            showRuleParameters();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Selects the parameter's rule in the checking view, then shows the parameters view.
     */
    private void showRuleParameters() {
        if (parameter != null) {
            CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
            CheckingViewPanel panel = (CheckingViewPanel) checkingPlugin.getCheckingView().getViewPanel();
            panel.select((ConstraintControlInterface) parameter.getRule());
            Application.getApplication().getPerspective().showView(checkingPlugin.getParametersView());
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (parameter != null) {
            DataSourceRequirementSolutionMap map = parameter.getDataSourceRequirementSolutionMap();
            if (map != null) {
                parameter.getSettingParameterPanel();
                boolean hasDataImported = (parameter.getDataSourceSolution() != null);
                // Update and remove are offered only when data has already been imported;
                // otherwise the dialog shows just the show-parameters and cancel buttons.
                DataSourceAction[] actions =
                        hasDataImported ? new DataSourceAction[] { new UpdateDataSourceAction(
                                ExternalDataPlugin.getInstance(), map),
                                new RemoveDataSourceAction(ExternalDataPlugin.getInstance(), map), }
                                : new DataSourceAction[0];
                // These listeners, and the one the dialog adds in its constructor, are removed
                // once setVisible returns.
                map.addPluginListener(this);
                // The extra "already imported" note appears only when a data source solution
                // exists.
                String messageID = !hasDataImported ? null : "ExcelDataImportPluginTask.DataAlreadyImported";
                ImportOptionDialog dialog =
                        new ImportOptionDialog(Application.getApplication().getFrame(), map, messageID, actions);
                Ui.setLocationRelativeToComponent(dialog, Application.getApplication().getFrame(), 0.5, 0.5, true);
                dialog.setVisible(true);
                map.removePluginListener(this);
                map.removePluginListener(dialog);
            }
        }
    }

    @Override
    public Icon getIcon() {
        return CheckingPlugin.getInstance().getParametersView().getIcon();
    }

    @Override
    protected String getDefaultName() {
        Constraint rule = null;
        if (parameter != null) {
            // The rule or parameter name is replaced by an empty string when missing, so both are
            // always passed to the resource string.
            rule = (Constraint) parameter.getRule();
        }
        String ruleName = "";
        if (rule != null) {
            ruleName = rule.getName();
        }
        String parameterName = parameter != null ? parameter.getName() : "";
        return CheckingPlugin.getInstance().getString("ExcelDataImportPluginTask.DefaultName", ruleName, parameterName);
    }

    @Override
    protected String getDefaultDescription() {
        Constraint rule = null;
        if (parameter != null) {
            rule = (Constraint) parameter.getRule();
        }
        String ruleName = "";
        if (rule != null) {
            ruleName = rule.getName();
        }
        String parameterName = parameter != null ? parameter.getName() : "";
        return CheckingPlugin.getInstance().getString("ExcelDataImportPluginTask.DefaultDesc", ruleName,
                parameterName);
    }

    @Override
    protected int getDefaultSortPriority() {
        return 5500;
    }

    @Override
    public void checkIsComplete() {
        if (parameter != null) {
            // Completeness is not computed here. Registering as a listener means later edits
            // update it through parameterChanged.
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }
    }

    /**
     * Before default serialization, a parameter whose rule is null or deleted is cleared on this
     * live object as well, leaving a detached task.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (parameter != null) {
            Rule rule = parameter.getRule();
            if (rule == null || rule.isDeleted()) {
                parameter = null;
            }
        }
        out.defaultWriteObject();
    }

    @Override
    public String getType() {
        return CheckingPlugin.getInstance().getString("ExcelDataImportPluginTask.Type");
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality depend only on the parameter, so two tasks for the same parameter are
        // equal, as are two detached tasks.
        result = prime * result + ((parameter == null) ? 0 : parameter.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing classes instead of using instanceof means a subclass instance never equals
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ExcelDataImportPluginTask other = (ExcelDataImportPluginTask) obj;
        if (parameter == null) {
            if (other.parameter != null) {
                return false;
            }
        } else if (!parameter.equals(other.parameter)) {
            return false;
        }
        return true;
    }

    /**
     * Modal-style option dialog listing the actions as buttons. It closes itself on any event from
     * the map it listens to.
     */
    private class ImportOptionDialog
            extends
        OkCancelDialog
            implements
        PlugInStateChangedListener {
        private static final long serialVersionUID = 1L;

        /**
         * The map whose events close this dialog; the dialog unregisters from it in plugInChanged.
         */
        private final DataSourceRequirementSolutionMap cLink;

        /**
         * Button order: show parameters (the default button), then the data-source actions, then
         * cancel.
         */
        private Vector<JButton> buttons;

        /**
         * Resource key of an extra message shown at the bottom, or null for none.
         */
        private String key;

        private final class ShowParametersAction extends AbstractSafAction {

            private static final long serialVersionUID = 1L;

            private ShowParametersAction() {
                super("ExcelDataImportPluginTask.ShowParametersAction",
                        CheckingPlugin.getInstance().getResources(), LicenseRequirement.CHECKING_PARAMETERS_EDIT);
                putValue(SMALL_ICON, CheckingPlugin.getInstance().getParametersView().getIcon());
                // parameter is read without a null check here; actionPerformed builds the dialog
                // only when it is non-null. The rule name goes into the tooltip.
                Constraint rule = (Constraint) parameter.getRule();
                putValue(SHORT_DESCRIPTION, CheckingPlugin.getInstance().getString(
                        "ExcelDataImportPluginTask.ShowParametersAction.SHORT_DESCRIPTION", rule.getName()));
                this.setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent e) {
                CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
                CheckingViewPanel panel = (CheckingViewPanel) checkingPlugin.getCheckingView().getViewPanel();
                panel.select((ConstraintControlInterface) parameter.getRule());
                Application.getApplication().getPerspective().showView(checkingPlugin.getParametersView());
                // The dialog is hidden before the callout is scheduled.
                ImportOptionDialog.this.setVisible(false);
                // java.util.Timer runs the callout on its own background thread after a delay: 100
                // ms when the value component is already showing, 1000 ms when it is not yet on
                // screen.
                Timer callbackTimer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        TipManager.showNextCallout(null, parameter.getSettingParameterPanel().getValueComponent(),
                                true, true, null);

                    }
                };
                callbackTimer.schedule(task,
                        parameter.getSettingParameterPanel().getValueComponent().isShowing() ? 100l : 1000l);
            }
        }

        public ImportOptionDialog(Window owner, DataSourceRequirementSolutionMap link, String key,
                DataSourceAction... actions) {
            super(owner, "");
            this.cLink = link;
            this.key = key;
            buttons = new Vector<JButton>(actions.length + 1);

            JButton showParameterButton = new JButton(new ShowParametersAction());
            // The button shows text only, although the action carries a small icon.
            showParameterButton.setIcon(null);
            Ui.setAsDefaultButton(rootPane, showParameterButton);
            buttons.add(showParameterButton);

            for (DataSourceAction action : actions) {
                // Every data-source action is force-enabled before its button is built.
                action.setEnabled(true);
                JButton selectiveButton = new JButton(action);
                buttons.add(selectiveButton);
            }
            buttons.add(getCancelButton());
            // Unregistered in plugInChanged, or by actionPerformed after the dialog closes.
            link.addPluginListener(this);
            // buttons and key are assigned before initialize() runs, because getButtons and
            // getCustomComponent read them.
            initialize();
        }

        @Override
        protected JComponent getCustomComponent() {
            // Layout: header with the task's icon and name at the top, its description in the
            // centre, and the optional message below.
            JPanel comp = new JPanel(new BorderLayout(10, 10));
            JLabel headerLabel = new JLabel(ExcelDataImportPluginTask.this.getIcon(), SwingConstants.LEFT);
            headerLabel.setText(ExcelDataImportPluginTask.this.getName());
            comp.add(headerLabel, BorderLayout.NORTH);

            HtmlEditorPanel msgDecr = new HtmlEditorPanel(false, true);
            msgDecr.setText(ExcelDataImportPluginTask.this.getDescription());
            comp.add(msgDecr, BorderLayout.CENTER);

            if (key != null) {
                HtmlEditorPanel msg = new HtmlEditorPanel(false, true);
                String message = CheckingPlugin.getInstance().getString(key);
                msg.setText(message);
                msg.setEditable(false);
                // The optional message takes the content panel's background so it does not stand
                // out as an editor.
                msg.setBackground(getContentPanel().getBackground());
                comp.add(msg, BorderLayout.SOUTH);
            }
            return comp;
        }

        @Override
        protected Vector<JButton> getButtons() {
            return buttons;
        }

        @Override
        public void plugInChanged(PluginStateChangedEvent event) {
            // Any event closes the dialog and removes its listener, whatever the event type.
            setVisible(false);
            cLink.removePluginListener(this);
            if (event instanceof ExternalDataPluginStateChangedEvent) {
                ExternalDataPluginStateChangedEvent edEvent = (ExternalDataPluginStateChangedEvent) event;
                ExternalDataPluginStateEventTypes eventType = edEvent.getEventType();
                boolean shouldUpdateUI = false;
                // Updated and removed events each show a message and then the rule's parameters.
                // Other types, including creation, only close the dialog here, since creation is
                // handled by the task's own plugInChanged.
                switch (eventType) {

                    case DATA_SOURCE_SOLUTION_UPDATED:
                        // If the data source is changed, created or updated the
                        // parameter needs to be refreshed.
                        NoOptionPane.showMessageDialog(
                                this,
                                CheckingPlugin
                                        .getInstance()
                                        .getString(
                                                "ExcelDataImportPluginTask.DataUpdated",
                                                ExcelDataImportPluginTask.this.parameter.getName()));
                        shouldUpdateUI = true;
                        break;
                    case DATA_SOURCE_SOLUTION_REMOVED:
                        NoOptionPane.showMessageDialog(
                                this,
                                CheckingPlugin
                                        .getInstance()
                                        .getString(
                                                "ExcelDataImportPluginTask.LinkToDataRemoved",
                                                ExcelDataImportPluginTask.this.parameter.getName()));
                        shouldUpdateUI = true;

                        break;
                    default:
                        break;

                }
                if (shouldUpdateUI) {
                    showRuleParameters();
                }
            }

        }
    }
}
