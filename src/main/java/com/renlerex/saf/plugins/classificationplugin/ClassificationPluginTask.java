/*
 * Tracks one classification, named by a string, as a task whose completeness depends on how the
 * components of the current model are classified. checkIsComplete combines two lookups: whether
 * the model's matching entities meet the all-or-some mode (isClassificationVerified) and, when
 * ensureClassification is set, whether the plugin's classification has been verified. Performing
 * the task opens a wizard dialog; it offers creation when no classification of that name exists,
 * and the settings dialog when one does. The settings action broadcasts a verification event, and
 * plugInChanged reacts to that kind of event by rechecking completeness. The editor panel writes
 * the two mode fields on commit.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.classificationplugin.ui.ClassificationSettingsDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

/**
 * A task in the processing pipeline for classification handling. Meant for selecting a single classification to handle
 * at a time.
 * <p>
 * If classification is {@code null}, the task can be used to open the new classification dialog if performed.
 * Otherwise, the task can be used to open the settings dialog for the given classification.
 * <p>
 * Completeness either requires that all components are classified, or that at least one component is classified.
 * Unless set in the task editor, the mode follows whether the classification shows unclassified components.
 */
@ExtensionInterface
public class ClassificationPluginTask extends PluginTask {
    private static final long serialVersionUID = -1511555616889027662L;
    /**
     * Looked up by this name in ClassificationPlugin on every check, so a task can exist before
     * its classification does; equals and hashCode use only this field.
     */
    private final String classification;
    /**
     * Only stored, copied by clone and returned by the getter; nothing in this class reads its
     * contents.
     */
    private final String[] classificationNames;
    /**
     * When false, completeness ignores whether the classification itself is verified and the
     * default name never uses the verify resource.
     */
    private boolean ensureClassification = true;
    /**
     * Zero is resolved lazily by isAllComponents from the classification's show-unclassified
     * setting; once the panel commits, it is always 1 or 2.
     */
    private byte allComponents = 0;  // 0=Not set, 1=All, 2=Some

    /**
     * Delegates with no classification names.
     */
    public ClassificationPluginTask(String classification) {
        this(classification, null);
    }

    public ClassificationPluginTask(String classification, String[] classificationNames) {
        this.classification = classification;
        this.classificationNames = classificationNames;
    }

    /**
     * The names array is copied, so the clone never shares it with the original; the two mode
     * fields are then copied by hand after set(this).
     */
    @Override
    public PluginTask clone(Map<Entity, Entity> entityMap) {
        String[] classificationNames = null;
        if (this.classificationNames != null) {
            classificationNames = Arrays.copyOf(this.classificationNames, this.classificationNames.length);
        }
        ClassificationPluginTask newTask = new ClassificationPluginTask(classification, classificationNames);
        newTask.set(this);
        newTask.ensureClassification = this.ensureClassification;
        newTask.allComponents = this.allComponents;
        return newTask;
    }

    /**
     * A new panel is built on each call and reads the current field values when it is constructed.
     */
    @Override
    public CommitablePanel getCustomPanel() {
        return new ClassificationTaskEditorPanel();
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event) {
        // Only classification events trigger a recheck; other plugin events leave the complete
        // flag as it is.
        if (event instanceof ClassificationPluginStateChangedEvent) {
            checkIsComplete();
        }
    }

    public String getClassification() {
        return classification;
    }

    /**
     * The non-short-circuit & evaluates both checks on every call. With ensureClassification
     * false, the result depends only on the component check.
     */
    @Override
    public void checkIsComplete() {
        // If the status is OK and classification has been verified, then it is complete.
        setComplete(
                isClassificationVerified() &
                (ensureClassification ? isClassificationValid() : true)
        );
    }

    /**
     * Checks whether the classification used by this task exists and has been verified.
     *
     * @return Whether the classification is valid.
     */
    private boolean isClassificationValid() {
        // A name with no matching classification counts as not valid.
        final ClassificationPlugin plugin = ClassificationPlugin.getInstance();
        final Classification classification = plugin.getClassification(this.classification);
        return classification != null ? classification.isVerified() : false;
    }

    /**
     * Checks whether the components of the current model are classified as required: all of them, or at least one,
     * depending on the all-components setting.
     *
     * @return <code>true</code> if the model conforms to the classification, otherwise <code>false</code>
     */
    private boolean isClassificationVerified() {
        // Returns false when either the classification or the current model is missing. The loop
        // stops at the first entity that decides the result: in all-components mode, the first
        // unclassified entity; in at-least-one mode, the first classified entity. The verifying
        // flag also ends the outer loop over classes.
        final ClassificationPlugin plugin = ClassificationPlugin.getInstance();
        final Classification classification = plugin.getClassification(this.classification);
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        boolean verified = false;
        boolean verifying = true;
        if (classification != null && model != null) {
            int classified = 0;
            int unclassified = 0;
            final Class[] classes = classification.getClassificationClasses();
            // Read once before the loop, because isAllComponents may have to resolve and store the
            // mode.
            boolean allComponents = isAllComponents();
            for (int i = 0; i < classes.length && verifying; i++) {
                final Enumeration entities = model.getEntities(classes[i], classification.getFilter());
                while (entities.hasMoreElements()) {
                    if (classification.getClassification((Entity) entities.nextElement()) == null) {
                        unclassified++;
                        if (allComponents) {
                            verifying = false;
                            break;
                        }
                    } else {
                        classified++;
                        if (!allComponents) {
                            verifying = false;
                            break;
                        }
                    }
                }
            }
            // All mode with entities [classified, unclassified] gives unclassified 1, so false.
            // Some mode with [unclassified, unclassified] gives classified 0 and unclassified 2,
            // so false. A model with no matching entities gives true in both modes.
            verified = allComponents ? unclassified == 0 : (classified > 0 || unclassified == 0);
        }
        return verified;
    }

    @Override
    public Icon getIcon() {
        return ClassificationPlugin.getInstance().getView().getIcon();
    }

    @Override
    protected String getDefaultName() {
        // The name can change whenever the model's classification state changes, because it
        // recomputes the component check.
        final boolean verifying = ensureClassification && isClassificationVerified();
        final String baseResName = verifying ? "ClassificationPluginTask.VERIFYNAME" : "ClassificationPluginTask.NAME";
        return ClassificationPlugin.getInstance().getString(
                baseResName,
                Classification.getLocalizedName(classification));
    }

    @Override
    protected String getDefaultDescription() {
        // The lookup key is the localized form of the stored name, not the name itself; when it
        // finds nothing, the task is described as the one that creates the classification.
        Classification classification = ClassificationPlugin.getInstance()
                .getClassification(Classification.getLocalizedName(this.classification));
        if (classification != null) {
            return classification.getName();
        } else {
            // If classification is null, we have a task used to create a new classification
            return ClassificationPlugin.getInstance().getString("ClassificationPluginTask.SHORT_DESCRIPTION",
                                                                this.classification);
        }
    }

    public String[] getClassificationNames() {
        return classificationNames;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // May be null when no classification has this name; the dialog then offers creation
        // instead of settings.
        Classification myClassification = ClassificationPlugin.getInstance().getClassification(this.classification);
        ClassificationWizardDialog dialog = new ClassificationWizardDialog(this.classification, myClassification);
        // Centres the dialog on the application frame before it is shown.
        Ui.setLocationRelativeToComponent(dialog, Application.getApplication().getFrame(), 0.5, 0.5, true);
        dialog.setVisible(true);
    }

    @Override
    public int hashCode() {
        // Hashes only the classification name, matching equals, so tasks that differ only in names
        // array or mode still collide.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((classification == null) ? 0 : classification.hashCode());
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
        // Exact class comparison means a subclass instance is never equal to this class, even when
        // the names match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ClassificationPluginTask other = (ClassificationPluginTask) obj;
        if (classification == null) {
            if (other.classification != null) {
                return false;
            }
        } else if (!classification.equals(other.classification)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isEditable() {
        // Returning true lets the editor from getCustomPanel be used.
        return true;
    }

    @Override
    protected int getDefaultSortPriority() {
        return 2000;
    }

    @Override
    public String getType() {
        return ClassificationPlugin.getInstance().getString("ClassificationPluginTask.TYPE");
    }

    /**
     * Sets the name of the object to null, in order to force resets of names.
     *
     * @param in The stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // defaultReadObject restores the serialized fields first; setName runs afterwards so the
        // cleared name is not overwritten by the stream.
        in.defaultReadObject();
        setName(null);
    }

    private boolean isAllComponents() {
        // Resolution is retried on each call while the classification is missing; until then the
        // method returns false, which is at-least-one mode.
        if (allComponents == 0) {
            ClassificationPlugin plugin = ClassificationPlugin.getInstance();
            Classification classification = plugin.getClassification(this.classification);
            if (classification != null) {
                // A classification that shows unclassified components selects all-components mode
                // (1); otherwise some mode (2) is chosen. The result is stored, so later changes
                // to that setting no longer apply.
                allComponents = classification.isShowUnclassified() ? (byte) 1 : (byte) 2;
            }
        }
        return allComponents == 1;
    }

    /**
     * Dialog presented when clicking a task. Gives alternatives depending on if the classification was specified or not
     * for the task's element.
     */
    private final class ClassificationWizardDialog extends OkCancelDialog {

        private static final long serialVersionUID = 1L;
        private final String classificationName;
        private final Classification classification;

        /**
         * Constructor.
         *
         * @param classificationName The classification name.
         * @param classification     The classification.
         */
        public ClassificationWizardDialog(String classificationName, Classification classification) {
            super(ClassificationPlugin.getInstance().getString("ClassificationWizardDialog.TITLE")); // NOPMD
            this.classificationName = classificationName;
            this.classification = classification;
            initialize();
        }

        /**
         * Creates the main custom panel.
         */
        @Override
        protected JComponent getCustomComponent() {
            // One column of rows: title, an optional description, then the message, which takes
            // the extra vertical space.
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                                          GridBagConstraints.WEST,
                                                          GridBagConstraints.HORIZONTAL,
                                                          new Insets(5, 0, 0, 0), 0, 0);
            // Title.
            JLabel title = new JLabel(ClassificationPluginTask.this.getIcon(), JLabel.LEFT);
            // Uses the task's current name, which may be its recomputed default name.
            title.setText(ClassificationPluginTask.this.getName());
            panel.add(title, c);
            // Description.
            if (classification != null) {
                // The description row is added only for an existing classification, so the message
                // row index shifts by one.
                c.gridy++;
                HtmlEditorPanel description = new HtmlEditorPanel(false, true);
                Object descriptionFontSize = null;
                description.setText(classification.getDescription());
                panel.add(description, c);
            }
            // Message.
            c.insets = new Insets(5, 0, 5, 0);
            c.gridy++;
            c.fill = GridBagConstraints.BOTH;
            JTextPane message = new JTextPane();
            String resKey;
            // Chosen in this order: no classification; components already meet the mode;
            // all-components mode; otherwise. The classification name fills the placeholder.
            if (classification == null) {
                resKey = "ClassificationWizardDialog.Message";
            } else if (isClassificationVerified()) {
                resKey = "ClassificationWizardDialog.ClassificationIncompleteEnsure";
            } else if (isAllComponents()) {
                resKey = "ClassificationWizardDialog.ClassificationIncompleteSome";
            } else {
                resKey = "ClassificationWizardDialog.ClassificationIncompleteNone";
            }
            c.weighty = 1;
            String text = ClassificationPlugin.getInstance().getString(resKey, classificationName);
            message.setEditable(false);
            Font font = message.getFont();
            // The bold font is derived before measuring, so the preferred size is computed with
            // the font that is actually displayed.
            font = font.deriveFont(Font.BOLD);
            message.setFont(font);
            message.setOpaque(false);
            panel.add(message, c);
            // The preferred size is computed from a width of 500 and the text before the text is
            // set, so the pane keeps that height inside the grid.
            message.setPreferredSize(ClassificationPluginTask.resizeStatusTextpane(500, message.getFontMetrics(font),
                    text));
            message.setText(text);
            message.revalidate();
            return panel;
        }

        /**
         * Returns the buttons for the main panel.
         */
        @Override
        protected Vector<JButton> getButtons() {
            Vector<JButton> buttons = new Vector<>();
            // The creation path offers two actions and the settings path one; cancel is appended
            // last in both cases, and getButtonPanel depends on that order.
            if (classification == null) {
                JButton addClassificationsButton = new JButton(new AddClassificationsAction());
                addClassificationsButton.setIcon(null);
                // The first action button in each branch becomes the dialog's default button.
                Ui.setAsDefaultButton(rootPane, addClassificationsButton);
                buttons.add(addClassificationsButton);
                JButton createAutomaticallyButton = new JButton(new AutomaticAction());
                buttons.add(createAutomaticallyButton);
            } else {
                JButton classificationSettingsButton = new JButton(new OpenClassificationSettingsAction());
                classificationSettingsButton.setIcon(null);
                Ui.setAsDefaultButton(rootPane, classificationSettingsButton);
                buttons.add(classificationSettingsButton);
            }
            JButton cancelButton = getCancelButton();
            buttons.add(cancelButton);
            return buttons;
        }

        @Override
        protected JPanel getButtonPanel() {
            // Every button except the last goes in a left-aligned row and the last goes to the
            // east edge. For example, with no classification, Add and Automatic take grid columns
            // 0 and 1 on the left and Cancel sits on the right.
            Vector<JButton> buttons = getButtons();
            JPanel left = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0);
            // Assumes at least one button; getButtons always returns two or three.
            for (int i = 0; i < buttons.size() - 1; i++) {
                left.add(buttons.get(i), c);
                c.gridx++;
            }
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(left, BorderLayout.WEST);
            panel.add(buttons.get(buttons.size() - 1), BorderLayout.EAST);
            return panel;
        }

        private final class OpenClassificationSettingsAction extends AbstractSafAction {

            private static final long serialVersionUID = 1L;

            private OpenClassificationSettingsAction() {
                // Requires the classification edit license, like AutomaticAction; adding
                // classifications needs only the open-and-execute license.
                super("ClassificationWizardDialog.OpenClassificationSettingsAction",
                        ClassificationPlugin.getResources(ClassificationPlugin.class),
                        LicenseRequirement.CLASSIFICATION_EDIT);
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent actionEvent) {
                // Runs only for an existing classification, because getButtons adds this action
                // only when classification is not null.
                ClassificationWizardDialog.this.setVisible(false);
                // Marked verified before the settings dialog opens, so the recheck triggered by
                // the event below sees it as valid.
                ClassificationWizardDialog.this.classification.setVerified(true);
                // Opens on the classified tab when the components already meet the mode, and on
                // the unclassified tab otherwise.
                ClassificationSettingsDialog.Tabs tab = isClassificationVerified() ?
                        ClassificationSettingsDialog.Tabs.Classified :
                        ClassificationSettingsDialog.Tabs.Unclassified;
                ClassificationPlugin.getInstance().showSettings(actionEvent,
                        ClassificationWizardDialog.this.classification, tab,
                        ClassificationSettingsDialog.Tabs.values(), false);

                // Sent after the settings dialog call returns; tasks receiving it through
                // plugInChanged recompute completeness.
                final ClassificationPluginStateChangedEvent e = new ClassificationPluginStateChangedEvent(actionEvent,
                        ClassificationPluginStateChangedEventTypes.CLASSIFICATION_VERIFIED,
                        ClassificationWizardDialog.this.classification);
                Application.getApplication().getPerspective().updatePluginTasks(e);
            }
        }

        private final class AddClassificationsAction extends AbstractSafAction {

            private static final long serialVersionUID = 1L;

            private AddClassificationsAction() {
                super("ClassificationWizardDialog.AddClassificationsAction",
                        ClassificationPlugin.getResources(ClassificationPlugin.class),
                        LicenseRequirement.CLASSIFICATION_OPEN_AND_EXECUTE);
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent actionEvent) {
                // The plugin view is brought to the front before the recommended-classifications
                // action runs, with the same event passed on.
                ClassificationWizardDialog.this.setVisible(false);
                ClassificationPlugin plugin = ClassificationPlugin.getInstance();
                Application.getApplication().getPerspective().showView(plugin.getView());
                plugin.getOpenRecommendedClassificationsAction().actionPerformed(actionEvent);
            }
        }

        private final class AutomaticAction extends AbstractSafAction {

            private static final long serialVersionUID = 1L;

            private AutomaticAction() {
                super("ClassificationWizardDialog.AutomaticAction",
                        ClassificationPlugin.getResources(ClassificationPlugin.class),
                        LicenseRequirement.CLASSIFICATION_EDIT);
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent actionEvent) {
                ClassificationWizardDialog.this.setVisible(false);
                ClassificationPlugin plugin = ClassificationPlugin.getInstance();
                // Builds a new classification named after the task's stored name and opens its
                // settings on the general tab. Nothing here registers it with the plugin.
                Classification classification = new Classification(
                        ClassificationWizardDialog.this.classificationName, plugin.getClassificationProxy());
                plugin.showSettings(actionEvent, classification, ClassificationSettingsDialog.Tabs.General,
                        ClassificationSettingsDialog.Tabs.values(), false);
            }
        }
    }

    /**
     * A panel for editing the properties of the task
     *
     */
    private class ClassificationTaskEditorPanel extends CommitablePanel {
        private static final long serialVersionUID = 1L;
        /**
         * Package-private fields read back by commit; the two radios are made exclusive by the
         * button group below.
         */
        JRadioButton allComponentsRadio = new JRadioButton();
        JRadioButton atLeastOneComponentRadio = new JRadioButton();
        JCheckBox ensureClassificationCheck = new JCheckBox();

        public ClassificationTaskEditorPanel() {
            ensureClassificationCheck.setSelected(ensureClassification);
            ButtonGroup allGroup = new ButtonGroup();
            allGroup.add(allComponentsRadio);
            allGroup.add(atLeastOneComponentRadio);
            // May resolve and store the task's mode as a side effect when it was still unset.
            boolean allSelected = isAllComponents();
            allComponentsRadio.setSelected(allSelected);
            atLeastOneComponentRadio.setSelected(!allSelected);
            setLayout(new GridBagLayout());
            // Labels go in column 0 and controls in column 1, one row for each setting; the last
            // row takes the spare height.
            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                          GridBagConstraints.NORTHWEST,
                                                          GridBagConstraints.HORIZONTAL,
                                                          new Insets(5, 5, 0, 5), 0, 0);
            ClassificationPlugin plugin = ClassificationPlugin.getInstance();
            // Labels
            JLabel allComponents = new JLabel(plugin.getString("ClassificationTaskEditorPanel.AllComponents"));
            allComponents.setToolTipText(plugin.getString("ClassificationTaskEditorPanel.AllComponents.Tooltip"));
            add(allComponents, c);
            c.gridy++;
            JLabel atLeastOne = new JLabel(plugin.getString("ClassificationTaskEditorPanel.AtLeastOneComponent"));
            atLeastOne.setToolTipText(plugin.getString("ClassificationTaskEditorPanel.AtLeastOneComponent.Tooltip"));
            add(atLeastOne, c);
            c.gridy++;
            c.weighty = 1;
            // Changing the insets field in place affects this add call and every later one until
            // it is reset at the right column.
            c.insets.top = 20;
            JLabel ensureClassificationCheckLabel = new JLabel(plugin.getString(
                    "ClassificationTaskEditorPanel.EnsureClassification"));
            ensureClassificationCheckLabel.setToolTipText(plugin.getString(
                    "ClassificationTaskEditorPanel.EnsureClassification.Tooltip"));
            add(ensureClassificationCheckLabel, c);
            // Values on the right column
            c.gridx++;
            c.gridy = 0;
            c.weightx = 1;
            c.weighty = 0;
            // Resets the top padding raised for the label column, so the first two controls line
            // up with their labels.
            c.insets.top = 0;
            add(allComponentsRadio, c);
            c.gridy++;
            add(atLeastOneComponentRadio, c);
            c.gridy++;
            c.weighty = 1;
            c.insets.top = 15;
            add(ensureClassificationCheck, c);
        }

        /**
         * Nothing needs undoing, because the task fields are written only in commit.
         */
        @Override
        public void cancel() {
            // Nothing to do here.
        }

        @Override
        public boolean commit() {
            // After commit the mode is always explicit, so it no longer follows the
            // classification's show-unclassified setting. Completeness is not rechecked here.
            ClassificationPluginTask.this.ensureClassification = ensureClassificationCheck.isSelected();
            ClassificationPluginTask.this.allComponents = allComponentsRadio.isSelected() ? (byte) 1 : (byte) 2;
            return true;
        }
    }
}
