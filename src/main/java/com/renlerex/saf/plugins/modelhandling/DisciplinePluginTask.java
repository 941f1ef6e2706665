/*
 * Plug-in task that is complete when the current product model holds enough sub-models of the
 * required building disciplines. The constructors fix the disciplines and a required count, and
 * determineCase picks one of four rules from them; that case drives the completeness check and
 * also the resource keys for the task's name and description. checkIsComplete runs again whenever
 * the model handling plug-in reports a modified model. Running the task opens a wizard that lets
 * the user import models or change their disciplines.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.modelhandling.ui.ModelDomainAndCategoryDialog;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@ExtensionInterface
public class DisciplinePluginTask extends PluginTask {
    private static final long serialVersionUID = -5360152077983020596L;

    /**
     * Allowed disciplines; null or empty makes the task complete at once.
     */
    private final BuildingIndustryDomains[] disciplines;
    /**
     * Models needed that share one discipline; only a value above one switches to the counting
     * cases.
     */
    private final int count;

    /**
     * SAME_* cases count models per discipline; ONE and ONE_OF need just one matching model.
     */
    private enum Case {
        SAME_ONE_DISCIPLINE, SAME_MULTIPLE_DISCIPLINES, ONE, ONE_OF;
    }

    /**
     * Requires models of the {@code BuildingIndustryDomains.ANY} discipline.
     * 
     * @param count the number of models required
     */
    public DisciplinePluginTask(int count) {
        // Count 1 with ANY lands in case ONE, where ANY matches only a model whose domain is ANY
        // itself.
        this(new BuildingIndustryDomains[] { BuildingIndustryDomains.ANY }, count);
    }

    /**
     * Requires that a model uses one of the given {@code disciplines}.
     * 
     * @param disciplines the building discipline list from which to choose
     */
    public DisciplinePluginTask(BuildingIndustryDomains... disciplines) {
        this.disciplines = disciplines;
        this.count = 1;

        // Sorting by index puts the stored array in a fixed order, so equals and hashCode match
        // tasks built from the same disciplines in any order.
        Arrays.sort(this.disciplines, BuildingIndustryDomains.INDEX_COMPARATOR);
    }

    /**
     * Requires that a model uses one of the given {@code disciplines}.
     * 
     * @param disciplines the building discipline list from which to choose
     */
    public DisciplinePluginTask(Collection<BuildingIndustryDomains> disciplines) {
        this(disciplines.toArray(new BuildingIndustryDomains[disciplines.size()]));
    }

    /**
     * Requires models of the given {@code disciplines}. If {@code count} is greater than one, at least
     * {@code count} models must share one of the disciplines, and {@code BuildingIndustryDomains.ANY}
     * among them lets any model count.
     * 
     * @param disciplines the building discipline list from which to choose
     * @param count the number of models required
     */
    public DisciplinePluginTask(BuildingIndustryDomains[] disciplines, int count) {
        this.disciplines = disciplines;
        this.count = count;
    }

    @Override
    public PluginTask clone(Map<Entity, Entity> entityMap) {
        // The clone shares this task's disciplines array; the entity map is not used.
        DisciplinePluginTask clone = new DisciplinePluginTask(disciplines, count);
        clone.set(this);

        return clone;
    }

    /**
     * Example: one discipline with count 3 gives SAME_ONE_DISCIPLINE, three disciplines with count
     * 1 give ONE_OF, and a null array, or one discipline with count 1, gives ONE.
     */
    private Case determineCase() {
        if (disciplines != null && disciplines.length == 1 && count > 1) {
            return Case.SAME_ONE_DISCIPLINE;
        } else if (disciplines != null && disciplines.length > 1 && count > 1) {
            return Case.SAME_MULTIPLE_DISCIPLINES;
        } else if (disciplines != null && disciplines.length > 1) {
            return Case.ONE_OF;
        } else {
            return Case.ONE;
        }
    }

    /**
     * One discipline gives its lower-case name, more give a bracketed list such as "[A, B]", and
     * null gives "null".
     */
    private String getDisciplineLabel() {
        if (disciplines != null && disciplines.length == 1) {
            return disciplines[0].toString().toLowerCase();
        } else {
            return Arrays.toString(disciplines);
        }
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event) {
        // Only MODEL_MODIFIED events from the product model handling plug-in can change which
        // sub-models exist.
        if (event.getPlugin() == ProductModelHandlingPlugin.getInstance() &&
            event instanceof ModelHandlingPluginStateChangedEvent &&
            ((ModelHandlingPluginStateChangedEvent) event).getType() ==
            ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
            checkIsComplete();
        }
    }

    @Override
    public void checkIsComplete() {
        boolean result = false;
        if (disciplines == null || disciplines.length == 0) {
            result = true;
        } else if (!ProductModelHandlingPlugin.getInstance().isModel()) {
            result = false;
        } else {
            // Every SModel inside the current model is checked for its domain.
            SModel[] models = ProductModelHandlingPlugin.getInstance().getCurrentModel().findAll(SModel.class);
            switch (determineCase()) {
                case SAME_ONE_DISCIPLINE:
                case SAME_MULTIPLE_DISCIPLINES:
                    List<BuildingIndustryDomains> domains = Arrays.asList(disciplines);
                    // ANY in the list lets models of every discipline be counted, still grouped by
                    // their own domain.
                    boolean anyDomain = domains.contains(BuildingIndustryDomains.ANY);
                    Map<BuildingIndustryDomains, Integer> disciplineCount = new HashMap<>();
                    int maxNum = 0;
                    for (SModel model : models) {
                        BuildingIndustryDomains discipline = model.getDomain();
                        // Example: disciplines [ANY], count 3, and models with domains X, X, Y
                        // give counts X=2, Y=1, so maxNum is 2 and the task stays incomplete.
                        if (anyDomain || domains.contains(discipline)) {
                            Integer num = disciplineCount.get(discipline);
                            int newNum = num != null ? num + 1 : 1;
                            disciplineCount.put(discipline, newNum);
                            maxNum = Math.max(newNum, maxNum);
                        }
                    }
                    // The task is complete only when a single discipline reaches the count; models
                    // spread over several disciplines are not added together.
                    result = maxNum >= count;
                    break;
                // Here count is not used: the first model whose domain equals any listed
                // discipline completes the task.
                case ONE:
                case ONE_OF:
                    for (SModel model : models) {
                        for (BuildingIndustryDomains discipline : disciplines) {
                            if (discipline == model.getDomain()) {
                                result = true;
                                break;
                            }
                        }
                        // Leaves the outer loop too once a match is found.
                        if (result) {
                            break;
                        }
                    }
                    break;
            }
        }

        // Sets the completion state even when it is unchanged.
        setComplete(result);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A new wizard is built on each run, so its buttons reflect whether a model is loaded at
        // that moment.
        DisciplineWizard disciplineWizard = new DisciplineWizard();
        Ui.centerInContainer(disciplineWizard, Application.getApplication().getFrame());
        disciplineWizard.setVisible(true);
    }

    @Override
    public Icon getIcon() {
        // The task shows the same icon as the selection plug-in's model view.
        return SelectionPlugin.getInstance().getModelView().getIcon();
    }

    @Override
    public String getType() {
        return ProductModelHandlingPlugin.getInstance().getString("DisciplinePluginTask.TYPE");
    }

    @Override
    protected String getDefaultName() {
        // The resource key follows the case, e.g. "DisciplinePluginTask.ONE_OF.NAME", and gets the
        // count and discipline label as arguments.
        String nameTemplate = "DisciplinePluginTask." + determineCase().name() + ".NAME";

        return ProductModelHandlingPlugin.getInstance().getString(nameTemplate, count, getDisciplineLabel());
    }

    @Override
    protected String getDefaultDescription() {
        String descriptionTemplate = "DisciplinePluginTask." + determineCase().name() + ".SHORT_DESCRIPTION";
        return ProductModelHandlingPlugin.getInstance().getString(descriptionTemplate, count, getDisciplineLabel());
    }

    @Override
    protected int getDefaultSortPriority() {
        return 1000;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same fields as equals, so equal tasks hash alike; the order of the disciplines
        // matters.
        result = prime * result + count;
        result = prime * result + Arrays.hashCode(disciplines);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        DisciplinePluginTask other = (DisciplinePluginTask) obj;
        if (count != other.count) {
            return false;
        }
        if (!Arrays.equals(disciplines, other.disciplines)) {
            return false;
        }
        return true;
    }

    /**
     * Dialog offering to import models and, when a model exists, to change the disciplines of its
     * models.
     */
    private final class DisciplineWizard extends OkCancelDialog implements ActionListener {
        private static final long serialVersionUID = 1L;

        private JButton importModelsButton = null;
        private JButton changeDisciplineButton = null;

        private final ChangeDisciplineAction changeDisciplineAction = new ChangeDisciplineAction();

        public DisciplineWizard() {
            super(Application.getApplication().getFrame(), ProductModelHandlingPlugin.getInstance().getString("DisciplineWizard.TITLE"));
            initialize();
            pack();
            setResizable(false);
        }

        @Override
        protected Vector<JButton> getButtons() {
            Vector<JButton> options = new Vector<>();

            options.add(getImportModelsButton());
            // The change button is only offered when there are models whose discipline could be
            // changed.
            if (ProductModelHandlingPlugin.getInstance().isModel()) {
                options.add(getChangeDisciplineButton());
            }
            options.add(getCancelButton());

            return options;
        }

        @Override
        protected JComponent getCustomComponent() {
            JPanel panel = new JPanel(new BorderLayout(10, 10));

            JLabel label = new JLabel(DisciplinePluginTask.this.getIcon(), SwingConstants.LEFT);
            label.setText(DisciplinePluginTask.this.getName());
            panel.add(label, BorderLayout.NORTH);

            HtmlEditorPanel editorPanel = new HtmlEditorPanel(false, true);
            editorPanel.setText(DisciplinePluginTask.this.getDescription());
            panel.add(editorPanel, BorderLayout.CENTER);

            return panel;
        }

        /**
         * Created once and cached, so the identity test in actionPerformed finds the same button.
         */
        private JButton getImportModelsButton() {
            if (importModelsButton == null) {
                importModelsButton = new JButton();

                // With a model loaded, the button adds models to it; otherwise it opens models.
                if (ProductModelHandlingPlugin.getInstance().isModel()) {
                    importModelsButton.setAction(ProductModelHandlingPlugin.getInstance().getMultiModelAddAction());
                    importModelsButton.setText(ProductModelHandlingPlugin.getInstance().getString("DisciplineWizard.IMPORT_MODELS"));
                    importModelsButton.setToolTipText(ProductModelHandlingPlugin.getInstance().getString(
                            "DisciplineWizard.IMPORT_MODELS.SHORT_DESCRIPTION"));
                } else {
                    importModelsButton.setAction(ProductModelHandlingPlugin.getInstance().getMultiModelOpenAction());
                }

                // The wizard listens too, so it hides itself after the import action starts.
                importModelsButton.addActionListener(this);

            }
            return importModelsButton;
        }

        private JButton getChangeDisciplineButton() {
            if (changeDisciplineButton == null) {
                changeDisciplineButton = new JButton(changeDisciplineAction);
                changeDisciplineButton.setIcon(BuildingIndustryDomains.ANY.getIcon());
                changeDisciplineButton.setText(ProductModelHandlingPlugin.getInstance().getString("DisciplineWizard.CHANGE_DISCIPLINES"));
                changeDisciplineButton.setToolTipText(ProductModelHandlingPlugin.getInstance().getString(
                        "DisciplineWizard.CHANGE_DISCIPLINES.SHORT_DESCRIPTION"));
                changeDisciplineButton.addActionListener(this);
            }
            return changeDisciplineButton;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Hides the wizard once either action button fires; other buttons are left to the base
            // dialog.
            if (e.getSource() == getImportModelsButton() || e.getSource() == getChangeDisciplineButton()) {
                this.setVisible(false);
            }
        }

        private final class ChangeDisciplineAction extends AbstractAction {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens a modal dialog listing all models with OK enabled, centred on the window
                // the event came from.
                ModelDomainAndCategoryDialog changeDisciplineDialog = new ModelDomainAndCategoryDialog();
                changeDisciplineDialog.addAllModels();
                changeDisciplineDialog.enableOKButton(true);
                changeDisciplineDialog.setModal(true);
                Ui.centerInContainer(changeDisciplineDialog, AbstractSafAction.getWindowComponentFromEvent(e));
                changeDisciplineDialog.setVisible(true);
            }
        }
    }
}
