/*
 * Models one compartmentation task of a fixed kind (building envelope, gross area compartment or
 * fire compartment), records whether the current product model already satisfies it, and lets the
 * user act on it. The model-handling plugin's MODEL_MODIFIED events drive checkIsComplete, which
 * stores its verdict through setComplete. Triggering the task opens a small dialog. Its OK button
 * shows the compartmentation view and, while the task is still incomplete, also opens the shared
 * wizard dialog preselected to this task's type. Equality and hashing depend only on the type, so
 * two tasks of the same kind are equal.
 */
package com.renlerex.saf.plugins.compartmentationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.compartmentationplugin.ui.CompartmentationWizardDialog;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@ExtensionInterface
public class CompartmentationPluginTask extends PluginTask
{
    private static final long serialVersionUID = -8508966655815140490L;

    /**
     * Fixed at construction; selects the completion test, is passed to the localized name and
     * description lookups, and becomes the wizard's preselection.
     */
    private final Type type;

    public CompartmentationPluginTask(Type type)
    {
        this.type = type;
    }

    @Override
    public PluginTask clone(Map<Entity, Entity> entityMap)
    {
        // The copy keeps the same type, and set(this) copies the inherited task state into it;
        // entityMap is not consulted.
        CompartmentationPluginTask ret = new CompartmentationPluginTask(type);
        ret.set(this);
        return ret;
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {
        // Only MODEL_MODIFIED events from the model-handling plugin's singleton cause a recheck;
        // other plugins and other event types are ignored, and the instanceof test guards the cast
        // that follows it.
        if (event.getPlugin() == ProductModelHandlingPlugin.getInstance()
            && event instanceof ModelHandlingPluginStateChangedEvent
            && ((ModelHandlingPluginStateChangedEvent) event).getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
            checkIsComplete();
        }
    }

    @Override
    public void checkIsComplete()
    {
        SModel model = ProductModelFactory.getInstance().getModel();
        // With no model loaded the completion flag is left as it was, not cleared.
        if (model == null) {
            return;
        }

        switch (type) {
        case BuildingEnvelope:
            // Complete only when at least one wall with a set external flag is external and
            // another is internal. For example, walls flagged true, unset and false make both
            // flags true, so the task is complete; if every flagged wall is true, hasInternal
            // stays false.
            boolean hasExternal = false;
            boolean hasInternal = false;

            Enumeration walls = model.getEntities(SWall.class);
            // Stops scanning as soon as both kinds have been seen, so a large model need not be
            // walked to the end.
            while (walls.hasMoreElements() && !(hasExternal && hasInternal)) {
                SWall wall = (SWall) walls.nextElement();
                // A wall whose external property holds no value counts as neither external nor
                // internal.
                if (wall.getIsExternalProperty().isValue()) {
                    boolean external = wall.getIsExternalProperty().getBooleanValue();
                    hasExternal |= external;
                    hasInternal |= !external;
                }
            }

            setComplete(hasExternal && hasInternal);
            break;

        case FireCompartment:
            // Complete as soon as the model holds any fire compartment at all.
            setComplete(model.find(SFireCompartment.class) != null);
            break;

        case GrossAreaCompartment:
            setComplete(model.find(SGrossAreaCompartment.class) != null);
            break;

        default:
            break;
        }
    }

    @Override
    public Icon getIcon()
    {
        return CompartmentationPlugin.getInstance().getView().getIcon();
    }

    @Override
    public String getType()
    {
        return CompartmentationPlugin.getInstance()
            .getString("CompartmentationPluginTask.TYPE");
    }

    @Override
    protected String getDefaultName()
    {
        // The type goes to getString along with the key, so the text can differ per kind;
        // Type.toString supplies the localized kind name.
        return CompartmentationPlugin.getInstance()
            .getString("CompartmentationPluginTask." + "NAME", type);
    }

    @Override
    protected String getDefaultDescription()
    {
        return CompartmentationPlugin.getInstance()
            .getString("CompartmentationPluginTask." + "SHORT_DESCRIPTION", type);
    }

    @Override
    protected int getDefaultSortPriority()
    {
        return 4000;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A fresh dialog is built on each invocation, so its lazily created OK button takes its
        // label and icon from the completion state at that moment.
        TaskDialog taskDialog = new TaskDialog();
        Ui.centerInContainer(taskDialog, AbstractSafAction.getWindowComponentFromEvent(e));
        taskDialog.setVisible(true);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses only type, matching equals; a null type hashes to 0.
        result = prime * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison keeps instances of any subclass unequal to instances of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        CompartmentationPluginTask other = (CompartmentationPluginTask) obj;
        if (type != other.type)
            return false;
        return true;
    }

    // Task types.
    public enum Type
    {
        /**
         * Each constant's toString looks up a key built from its name, e.g. FireCompartment reads
         * "CompartmentationPluginTask.FireCompartment.NAME".
         */
        BuildingEnvelope, GrossAreaCompartment, FireCompartment;

        @Override
        public String toString()
        {
            return CompartmentationPlugin.getInstance()
                .getString("CompartmentationPluginTask." + name() + ".NAME");
        }
    }

    /**
     * Shows a heading with the task's icon and name, its HTML description, and OK and Cancel
     * buttons; the dialog itself listens to the OK button.
     */
    private final class TaskDialog extends OkCancelDialog implements ActionListener
    {
        private static final long serialVersionUID = 1L;

        /**
         * Created lazily by getOkButton and then reused for the life of this dialog.
         */
        private JButton button = null;

        public TaskDialog()
        {
            super(Application.getApplication().getFrame(),
                CompartmentationPlugin.getInstance().getString("CompartmentationPluginTask.TITLE"));
            // initialize runs before pack so that the dialog is sized to its finished content, and
            // the size is then locked.
            initialize();
            pack();
            setResizable(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Only OK is acted on here; any other source is ignored.
            if (event.getSource() == getOkButton()) {
                // Show the compartmentation view.
                Application.getApplication().getPerspective().showView(CompartmentationPlugin.getInstance().getView());

                // If not complete, show the compartmentation wizard dialog.
                if (!CompartmentationPluginTask.this.isComplete()) {
                    // The wizard action caches a single dialog, so every task and the action share
                    // it.
                    CompartmentationWizardDialog dialog =
                        CompartmentationPlugin.getInstance().getCompartmentationWizardAction().getDialog();
                    Ui.centerInContainer(dialog, AbstractSafAction.getWindowComponentFromEvent(event));
                    // Preselects this task's type and passes false, where the wizard action passes
                    // null and true.
                    dialog.forceRadioButtonSelection(CompartmentationPluginTask.this.type, false);
                    // This dialog is hidden before the wizard becomes visible, so the two are not
                    // shown together.
                    setVisible(false);
                    dialog.setVisible(true);
                } else {
                    setVisible(false);
                }
            }
        }

        @Override
        protected Vector<JButton> getButtons()
        {
            Vector<JButton> buttons = new Vector<JButton>();

            JButton okButton = getOkButton();
            // Clears the icon that getOkButton set, so in this dialog the OK button shows text
            // only.
            okButton.setIcon(null);

            // Makes Enter activate OK.
            Ui.setAsDefaultButton(rootPane, okButton);
            buttons.add(okButton);

            JButton cancelButton = getCancelButton();
            buttons.add(cancelButton);

            return buttons;
        }

        @Override
        protected JComponent getCustomComponent()
        {
            // 10-pixel horizontal and vertical gaps separate the heading from the description.
            JPanel myPanel = new JPanel(new BorderLayout(10, 10));

            JLabel iconLabel = new JLabel(CompartmentationPluginTask.this.getIcon(), JLabel.LEFT);
            iconLabel.setText(CompartmentationPluginTask.this.getName());
            myPanel.add(iconLabel, BorderLayout.NORTH);

            HtmlEditorPanel htmlPanel = new HtmlEditorPanel(false, true);
            htmlPanel.setText(CompartmentationPluginTask.this.getDescription());
            myPanel.add(htmlPanel, BorderLayout.CENTER);

            return myPanel;
        }

        protected JButton getOkButton()
        {
            if (button == null) {
                button = new JButton();
                CompartmentationPlugin plugin = CompartmentationPlugin.getInstance();
                // The label and icon are fixed at first creation: a complete task shows the
                // show-view text with the task icon, and an incomplete one shows its default name
                // with the wizard action's small icon.
                button.setText(CompartmentationPluginTask.this.isComplete()
                    ? plugin.getString("CompartmentationPluginTask.SHOW_VIEW")
                    : CompartmentationPluginTask.this.getDefaultName());
                button.setIcon(CompartmentationPluginTask.this.isComplete()
                    ? CompartmentationPluginTask.this.getIcon()
                    : (Icon) plugin.getCompartmentationWizardAction().getValue(Action.SMALL_ICON));
                button.addActionListener(this);
            }

            return button;
        }
    }
}
