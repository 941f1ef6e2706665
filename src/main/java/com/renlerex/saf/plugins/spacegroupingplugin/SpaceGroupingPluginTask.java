/*
 * Represents the space grouping step in the application's task list, which counts as complete once
 * at least one space in the current model has a value from the classification registered as
 * "spaceGrouping". Completeness is recomputed whenever the space grouping plugin or the
 * classification plugin reports a state change. Running the task opens a wizard dialog centred on
 * the main frame. The wizard offers to open a classification file if none is loaded, or to show
 * its settings if one is, plus a button for the space grouping view and a cancel button. Pressing
 * any of the first three buttons hides the wizard.
 */
package com.renlerex.saf.plugins.spacegroupingplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@ExtensionInterface
public class SpaceGroupingPluginTask
    extends PluginTask
{
    private static final long serialVersionUID = 1324791769108964443L;

    /**
     * Create an empty {@link SpaceGroupingPluginTask}.
     */
    public SpaceGroupingPluginTask()
    {
        // Intentionally empty
    }

    /**
     * Returns a fresh task whose state is copied from this one through set(this).
     */
    @Override
    public PluginTask clone(Map<Entity, Entity> entityReplacements)
    {
        SpaceGroupingPluginTask task = new SpaceGroupingPluginTask();
        task.set(this);
        return task;
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {
        // Only these two event kinds can change whether a space grouping classification is loaded
        // or whether spaces hold values from it.
        if (event instanceof SpaceGroupingPluginStateChangedEvent ||
            event instanceof ClassificationPluginStateChangedEvent)
        {
            checkIsComplete();
        }
    }

    /**
     * Scans the spaces of the current model and stops at the first one that has a value from the
     * "spaceGrouping" classification. For example, with 500 spaces where the third is classified,
     * only three spaces are checked. The result is false when no model is open or no such
     * classification is loaded.
     */
    private boolean hasClassifiedSpaces()
    {
        boolean hasClassifiedSpace = false;
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        Classification spaceGroupingClassification =
            ClassificationPlugin.getInstance().getClassification("spaceGrouping");

        if (model != null && spaceGroupingClassification != null)
        {
            // The loop condition checks the flag first, so the enumeration is abandoned as soon as
            // a match is found.
            for (Enumeration<SSpace> spaceEnumeration = model.getEntities(SSpace.class);
                !hasClassifiedSpace && spaceEnumeration.hasMoreElements();)
            {
                SSpace space = spaceEnumeration.nextElement();
                hasClassifiedSpace |= spaceGroupingClassification.getClassification(space) != null;
            }
        }

        return hasClassifiedSpace;
    }

    @Override
    public void checkIsComplete()
    {
        // Completeness is derived from the model on every call rather than cached, so it follows
        // model and classification changes once one of them triggers a check.
        setComplete(hasClassifiedSpaces());
    }

    @Override
    public Icon getIcon()
    {
        return SpaceGroupingPlugin.getInstance().getView().getIcon();
    }

    @Override
    public String getType()
    {
        return SpaceGroupingPlugin.getInstance().getString("SpaceGroupingPluginTask.TYPE");
    }

    @Override
    protected String getDefaultName()
    {
        return SpaceGroupingPlugin.getInstance().getString("SpaceGroupingPluginTask.NAME");
    }

    @Override
    protected String getDefaultDescription()
    {
        return SpaceGroupingPlugin.getInstance().getString("SpaceGroupingPluginTask.SHORT_DESCRIPTION");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A new wizard is built on each invocation, so its buttons reflect whether the
        // classification is loaded at that moment.
        SpaceGroupingWizard wizard = new SpaceGroupingWizard();
        Ui.centerInContainer(wizard, Application.getApplication().getFrame());
        wizard.setVisible(true);
    }

    @Override
    public int hashCode()
    {
        // This is a constant because equals treats every instance of this class as equal, and
        // equal objects must share a hash code.
        return 31;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any two instances of exactly this class compare equal, whatever name or state they
        // carry; only the runtime class is compared.
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        return true;
    }

    @Override
    protected int getDefaultSortPriority()
    {
        return 3000;
    }

    /**
     * Dialog shown when the task is run. It also listens to its own action buttons, so pressing
     * one hides the dialog, while the button's action does the real work.
     */
    private final class SpaceGroupingWizard
        extends OkCancelDialog
        implements ActionListener
    {
        private static final long serialVersionUID = 1L;

        /**
         * These buttons are created lazily by their getters and then reused, so each keeps a
         * single listener registration.
         */
        private JButton openClassificationButton = null;
        private JButton spaceGroupingViewButton = null;
        private JButton spaceGroupingSettingButton = null;

        /**
         * Each wizard owns its own action instances; they are created before the constructor body
         * runs, so they exist before any button getter is called.
         */
        private final OpenSpaceGroupingClassification openSpaceGroupingClassificationAction =
            new OpenSpaceGroupingClassification();

        private final ShowSpaceGroupingView openSpaceGroupingViewAction = new ShowSpaceGroupingView();

        public SpaceGroupingWizard()
        {
            super(Application.getApplication().getFrame(), SpaceGroupingPlugin.getInstance().getString(
                "SpaceGroupingPluginTask.TITLE"));

            initialize();
            // Packing comes after initialize so the size fits the buttons and content it set up;
            // resizing is then turned off to keep that size.
            pack();
            setResizable(false);
        }

        @Override
        protected Vector<JButton> getButtons()
        {
            // Without a loaded classification, offer to open one; otherwise offer its settings.
            Vector<JButton> buttons = new Vector<JButton>();
            if (ClassificationPlugin.getInstance().getClassification("spaceGrouping") == null)
            {
                buttons.add(getOpenClassificationButton());
            }
            else
            {
                buttons.add(getSpaceGroupingSettingButton());
            }
            // The view button and cancel button are always present, with cancel last.
            buttons.add(getSpaceGroupingViewButton());
            buttons.add(this.getCancelButton());
            return buttons;
        }

        @Override
        protected JComponent getCustomComponent()
        {
            // The 10-pixel gaps separate the icon-and-name label at the top from the HTML
            // description below.
            JPanel contentPanel = new JPanel(new BorderLayout(10, 10));

            // Use label for the task icon and name.
            JLabel taskLabel = new JLabel(SpaceGroupingPluginTask.this.getIcon(), SwingConstants.LEFT);
            taskLabel.setText(SpaceGroupingPluginTask.this.getName());
            contentPanel.add(taskLabel, BorderLayout.NORTH);

            HtmlEditorPanel descriptionPanel = new HtmlEditorPanel(false, true);
            descriptionPanel.setText(SpaceGroupingPluginTask.this.getDescription());
            contentPanel.add(descriptionPanel, BorderLayout.CENTER);

            return contentPanel;
        }

        private JButton getOpenClassificationButton()
        {
            if (this.openClassificationButton == null)
            {
                // The dialog is added as a listener next to the button's action, so one click both
                // opens the file dialog and hides the wizard.
                this.openClassificationButton = new JButton(openSpaceGroupingClassificationAction);
                this.openClassificationButton.addActionListener(this);
            }
            return this.openClassificationButton;
        }

        private JButton getSpaceGroupingSettingButton()
        {
            if (this.spaceGroupingSettingButton == null)
            {
                // Reuses the plugin's shared preferences action, so this button opens the same
                // settings as the plugin's own preferences command.
                this.spaceGroupingSettingButton =
                    new JButton(SpaceGroupingPlugin.getInstance().getShowPreferencesAction());
                this.spaceGroupingSettingButton.addActionListener(this);
            }
            return this.spaceGroupingSettingButton;
        }

        private JButton getSpaceGroupingViewButton()
        {
            if (this.spaceGroupingViewButton == null)
            {
                this.spaceGroupingViewButton = new JButton(openSpaceGroupingViewAction);
                this.spaceGroupingViewButton.addActionListener(this);
                // The enabled state is decided once, when the button is first created; the view
                // cannot show anything without the classification.
                if (ClassificationPlugin.getInstance().getClassification("spaceGrouping") == null)
                {
                    this.spaceGroupingViewButton.setEnabled(false);
                }
                else
                {
                    this.spaceGroupingViewButton.setEnabled(true);
                }
            }
            return this.spaceGroupingViewButton;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The getters create any button not yet built, so comparing against a button that was
            // never shown just yields false. The cancel button is not matched here.
            if (e.getSource() == getOpenClassificationButton() || e.getSource() == getSpaceGroupingViewButton()
                || e.getSource() == getSpaceGroupingSettingButton())
            {
                setVisible(false);
            }
        }

        /**
         * Action that brings the space grouping plugin's view forward in the current perspective.
         */
        private final class ShowSpaceGroupingView
            extends AbstractSafAction
        {
            private static final long serialVersionUID = 1L;

            /**
             * Creates a new {@link ShowSpaceGroupingView} action.
             */
            protected ShowSpaceGroupingView()
            {
                super("SpaceGroupingPluginTask.ShowSpaceGroupingView", SpaceGroupingPlugin.getInstance()
                    .getResources(), LicenseRequirement.SPACE_GROUPING);
                setEnabled(true);
            }

            /**
             * Shows the space grouping view if the space grouping classification is loaded.
             *
             * @param e the action event
             */
            @Override
            public void performAction(ActionEvent e)
            {
                // Does nothing when the classification is missing, even if the button was enabled.
                if (ClassificationPlugin.getInstance().getClassification("spaceGrouping") != null)
                {
                    Application.getApplication().getPerspective().showView(SpaceGroupingPlugin.getInstance()
                        .getView());
                }
            }
        }

        /**
         * Action that lets the user choose and open a classification file, preselecting a space
         * grouping file from the default folder when one is found.
         */
        private final class OpenSpaceGroupingClassification
            extends AbstractSafAction
        {
            private static final long serialVersionUID = 1L;

            /**
             * Creates a new {@link OpenSpaceGroupingClassification} action.
             */
            private OpenSpaceGroupingClassification()
            {
                super("SpaceGroupingPluginTask.OpenSpaceGroupingClassification", SpaceGroupingPlugin
                    .getInstance().getResources(), LicenseRequirement.SPACE_GROUPING);
                setEnabled(true);
            }

            /**
             * Opens the classification open dialog with a space grouping classification preselected.
             *
             * @param e
             *            the action event
             */
            @Override
            public void performAction(ActionEvent e)
            {
                ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
                // The classification view is shown first so that its panel may be on screen and
                // can parent the dialog below.
                Application.getApplication().getPerspective().showView(classificationPlugin.getView());

                // Anchors the dialog to the classification panel when it is visible, and otherwise
                // to the main frame.
                Container parent = classificationPlugin.getClassificationPanel().isShowing() ?
                    classificationPlugin.getClassificationPanel() :
                    Application.getApplication().getFrame();

                SafOpenDialog openDialog = new SafOpenDialog(
                    parent,
                    SpaceGroupingPlugin.getInstance().getString("SpaceGroupingPluginTask."
                        + "OpenSpaceGroupingClassification"),
                    ResourceType.Classification.name(),
                    ClassificationPlugin.CLASSIFICATION_FILTER);
                openDialog.setDefaultDirectory(classificationPlugin.getClassificationFolder());

                JFileChooser fileChooser = openDialog.getFileChooser();
                File folder = fileChooser.getCurrentDirectory();
                if (folder != null)
                {
                    // listFiles returns null when the folder cannot be read, so that case skips
                    // preselection. Its order is not defined, so if several files match, which one
                    // is preselected depends on the file system.
                    File[] files = folder.listFiles();
                    if (files != null)
                    {
                        for (File file : files)
                        {
                            // Selects the first file whose name ends with either of the two
                            // suffixes; otherwise the chooser keeps its default selection.
                            if (file.getName().endsWith("spaceGrouping.classification")
                                || file.getName().endsWith("Tilaryhmittely.classification"))
                            {
                                fileChooser.setSelectedFile(file);
                                break;
                            }
                        }
                    }
                }

                // Classifications are opened only when the user confirms the dialog, and only if a
                // selection list is returned.
                if (openDialog.showOpenDialog() == JFileChooser.APPROVE_OPTION)
                {
                    List spaceGrouingClassifications = openDialog.getSelectedResources();
                    if (spaceGrouingClassifications != null)
                    {
                        classificationPlugin.openClassifications(parent, spaceGrouingClassifications);
                    }
                }
            }
        }
    }
}
