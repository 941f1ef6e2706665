/*
 * Combines a rule-detail area with a list of task names below it. set stores the rule or rule set
 * to show in the inner ConstraintParameterPanel and rebuilds it. The rebuild embeds the rule's
 * settings panel when RuleProviderUtils supplies one, and otherwise shows a rule set's
 * description. commitParameterValues and cancelParameters act on that same settings panel, so they
 * only have an effect after set was called with such a rule. While a settings panel is shown, each
 * parameter edit marks the enclosing top-level rule set as modified and fires a plugin state
 * event.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.util.Optional;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the parameters of the chosen rule, through the rule's own settings panel, or the
 * description of the chosen rule set; below them, the tasks of the current rule set.
 */
@ExtensionInterface
public class ConstraintAndConstraintModelParameterPanel extends ViewPanel
{
    private static final long serialVersionUID = 1L;

    private final ConstraintParameterPanel constraintParameterPanel = new ConstraintParameterPanel();
    private final DefaultListModel<String> taskNames = new DefaultListModel<>();

    /**
     * @param view the view of this panel
     * @param searchPanel whether the view searches rules; the panel itself offers no search
     * @param delete whether the view deletes rules; the panel itself deletes nothing
     */
    public ConstraintAndConstraintModelParameterPanel(IView view, boolean searchPanel, boolean delete)
    {
        super(view);
        JPanel content = new JPanel(new BorderLayout());
        content.add(constraintParameterPanel, BorderLayout.CENTER);
        // The task list sits below the details and only setTasks fills it.
        content.add(new JScrollPane(new JList<>(taskNames)), BorderLayout.SOUTH);
        setPanel(content);
    }

    public ConstraintParameterPanel getConstraintParameterPanel()
    {
        return constraintParameterPanel;
    }

    /**
     * Shows the given rule or rule set, editable or not; null shows nothing.
     */
    public void set(ConstraintControlInterface control, boolean editable)
    {
        // The fields are written directly because rebuild reads them.
        constraintParameterPanel.control = control;
        constraintParameterPanel.editable = editable;
        constraintParameterPanel.rebuild();
    }

    /**
     * Lists the tasks of the given rule set.
     */
    public void setTasks(ConstraintModel model, boolean editable)
    {
        // Earlier names are cleared first, so a null model leaves the list empty.
        taskNames.clear();
        if (model != null) {
            for (PluginTask task : model.getPluginTasks()) {
                taskNames.addElement(task.getName());
            }
        }
    }

    /**
     * Writes the values shown by the rule's settings panel into the rule.
     */
    public void commitParameterValues()
    {
        constraintParameterPanel.settingsPanel().ifPresent(ConstraintSettingsPanel::setConstraintValues);
    }

    /**
     * Drops the values edited in the rule's settings panel.
     */
    public void cancelParameters()
    {
        constraintParameterPanel.settingsPanel().ifPresent(ConstraintSettingsPanel::cancelParameterValues);
    }

    /**
     * The panel of the shown rule or rule set. An edit in the rule's settings panel marks the rule
     * set that holds the rule as changed, so that it can be saved.
     */
    public static final class ConstraintParameterPanel extends JPanel
        implements ParameterChangedListener<ConstraintParameter>
    {
        private static final long serialVersionUID = 1L;

        private ConstraintControlInterface control;
        private boolean editable;

        private ConstraintParameterPanel()
        {
            super(new BorderLayout());
        }

        private Optional<ConstraintSettingsPanel> settingsPanel()
        {
            // Only rules can have a settings panel; a rule set or null gives none.
            return control instanceof Constraint constraint
                ? RuleProviderUtils.getSettingsPanel(constraint) : Optional.empty();
        }

        /**
         * Builds the content again for the shown rule or rule set.
         */
        public void rebuild()
        {
            // The old content is removed first, so a null control, or one that is neither a rule
            // with a settings panel nor a rule set, leaves the panel empty.
            removeAll();
            Optional<ConstraintSettingsPanel> settingsPanel = settingsPanel();
            if (settingsPanel.isPresent()) {
                settingsPanel.get().setEditable(editable);
                // This panel listens for edits so that parameterChanged can flag the rule set that
                // owns the rule.
                settingsPanel.get().addConstraintParameterChangedListener(this);
                add(new JScrollPane(settingsPanel.get()), BorderLayout.CENTER);
            } else if (control instanceof ConstraintModel model) {
                JTextArea description = new JTextArea(model.getDescription());
                description.setEditable(false);
                description.setLineWrap(true);
                description.setWrapStyleWord(true);
                add(new JScrollPane(description), BorderLayout.CENTER);
            }
            // Revalidating and repainting are needed because the components change while the panel
            // may already be shown.
            revalidate();
            repaint();
        }

        /**
         * Marks the outermost rule set of the shown rule as having changed parameters and tells
         * the plug-ins, as a rule parameter set through the rule API does.
         */
        @Override
        public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
        {
            ConstraintModel ruleSet = null;
            if (control instanceof Entity rule) {
                // The loop climbs while the parents are rule sets and keeps the last one. For a
                // rule in set A, which is nested in set B, ruleSet ends as B.
                for (Object parent = rule.getParentModel(); parent instanceof ConstraintModel model;
                    parent = model.getParentModel()) {
                    ruleSet = model;
                }
            }
            // A control that is not an Entity, or that has no rule set above it, changes nothing
            // and fires no event.
            if (ruleSet != null) {
                ruleSet.setParametersModified(true);
                CheckingPlugin.getInstance().firePlugInStateChangedEvent(new CheckingPluginStateChangedEvent(
                    this, CheckingPlugin.getInstance(), ruleSet, CheckingPluginStateEventTypes.PARAMETERS_CHANGED));
            }
        }
    }
}
