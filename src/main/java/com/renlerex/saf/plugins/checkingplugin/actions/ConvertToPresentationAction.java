/*
 * Gathers the problems found by checking and turns them into slides of a new presentation.
 * performAction starts from the selected results, or from every checking model when nothing is
 * selected. It walks them through findProblems, collectCategoryProblems and addComponentStates
 * into one ordered list, asks for a presentation name that is not yet used, and passes the list to
 * convertToPresentation. At each level the walk sorts with ReportFiller.COMPARATOR, lists a
 * category before its subtree, and puts each issue before its component states. reactToPluginEvent
 * enables the action when the checking plugin is idle and has at least one model.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action for converting found problems to slides in a presentation.
 */
@ExtensionInterface
public final class ConvertToPresentationAction extends AbstractPluginAction<CheckingPlugin> {

    private static final long serialVersionUID = 1L;

    /**
     * Used only to report a failed sort of a category's issues.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Creates the action.
     * 
     * @param plugin
     *            The provider plug-in.
     */
    public ConvertToPresentationAction(CheckingPlugin plugin) {
        super(plugin, "ConvertToPresentationAction", LicenseRequirement.PRESENTATION_FROM_RESULTS);
    }

    @Override
    public void performAction(ActionEvent event) {
        // The cast requires the checking view's panel to be a CheckingViewPanel.
        CheckingViewPanel panel = (CheckingViewPanel) CheckingPlugin.getInstance().getCheckingView().getViewPanel();

        Container parent;
        // Dialogs are anchored to the panel while it is on screen; otherwise they fall back to the
        // main frame.
        if (panel.isShowing()) {
            parent = panel;
        } else {
            parent = Application.getApplication().getFrame();
        }

        // The list is raw because it holds either the non-redundant selected results or
        // ConstraintModels. Both are read as Entity below and also passed to convertToPresentation
        // as categories.
        List models = new ArrayList<>();
        Collection resultsCategories =
                CheckingPlugin.getNonRedundantCurrentConstraintResults(panel.getSelected());
        // An empty selection falls back to every model of the checking plugin.
        if (resultsCategories.isEmpty()) {
            models.addAll(CheckingPlugin.getInstance().getModels());
        } else {
            models.addAll(resultsCategories);
        }

        ArrayList<ProblemStateInterface> problems = new ArrayList<ProblemStateInterface>();
        // Models are walked in list order into one shared list, so slide order follows this
        // traversal.
        for (Entity model : (List<Entity>) models) {
            findProblems(model, problems);
        }

        // With nothing collected, only an information message appears and no presentation is
        // created.
        if (problems.isEmpty()) {
            String message = getPlugin().getResources().getString("ConvertToPresentationAction.MESSAGE");
            String title = getPlugin().getResources().getString("ConvertToPresentationAction.TITLE");
            NoOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
        } else {

            // The first model's display name is the suggestion, and a counter is appended until
            // the name is free. For example, if "Results" and "Results 1" are both taken, the loop
            // tries "Results 1" and then settles on "Results 2".
            String suggestedName = ((Entity) models.get(0)).getDisplayName();
            String presentationName = suggestedName;
            int index = 1;
            while (isNameTaken(presentationName)) {
                presentationName = suggestedName + " " + index++;
            }

            // The dialog returns the edited text, or null when the user cancels. The value goes
            // unchanged to createNewPresentation, and the steps below run only when a presentation
            // comes back.
            String name =
                    (String) JOptionPane.showInputDialog(parent, "", PresentationPlugin.getInstance().getResources()
                        .getString("NewPresentationAction.DIALOG_TITLE"), JOptionPane.QUESTION_MESSAGE, null,
                            null, presentationName);
            Presentation presentation =
                    PresentationPlugin.getInstance().getNewPresentationAction().createNewPresentation(name, "", false);

            if (presentation != null) {
                convertToPresentation(presentation, models, problems);

                // The slide list is refreshed and the slide show is enabled, then the product
                // model is marked as not modified.
                PresentationPlugin.getInstance().getPanel().updateSlideList();
                PresentationPlugin.getInstance().getSlideShowAction().setEnabled(true);
                ProductModelHandlingPlugin.getInstance().setModelModified(false);

                // Select the Presentation view
                Perspective perspective = Application.getApplication().getPerspective();
                // The perspective's layout named "Communication" is preferred; if it has none, the
                // presentation view is shown directly.
                ViewLayout commLayout = perspective.getPerspectivePanel().getLayout("Communication");
                DefaultView presView = PresentationPlugin.getInstance().getView();
                if (commLayout != null) {
                    perspective.getPerspectivePanel().setSelectedLayout(commLayout);
                } else {
                    perspective.showView(presView, false, false);
                }
            }
        }
    }

    /**
     * Linear scan over all presentations using exact, case-sensitive name equality.
     */
    private boolean isNameTaken(String name) {
        Presentation[] presentations = PresentationUtils.getAllPresentations();
        for (Presentation presentation : presentations) {
            if (name.equals(presentation.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event) {

        // Only events from the cset factory or checking plugin change the enabled state; other
        // events leave it as it is.
        if (event.getPlugin() instanceof CsetFactoryPlugin || event.getPlugin() instanceof CheckingPlugin) {
            boolean enable = false;

            List<ConstraintModel> checkingModels = CheckingPlugin.getInstance().getModels();
            // Enabling requires the checking plugin not to be busy and its model list to be
            // non-empty.
            if (!CheckingPlugin.getInstance().isBusy() && !checkingModels.isEmpty()) {
                enable = true;
                for (ConstraintModel model : checkingModels) {
                    if (model.isChecked()) {
                        enable = true;
                        break;
                    }
                }
            }
            setEnabled(enable);
        }

    }

    /**
     * Places the input categories and issues in the provided presentation. All issues are grouped in
     * individual slides.
     *
     * @param presentation The presentation to create the slides in.
     * @param categories The categories to be converted to presentation objects.
     * @param issues The issues to be converted to presentation objects.
     */
    public static void convertToPresentation(
            Presentation presentation,
            Collection<ConstraintControlInterface> categories,
            Collection<ProblemStateInterface> issues) {
        // Every passed category or model is related to the presentation through PresentedIn; each
        // element must be an Item.
        for (ConstraintControlInterface ccTarget : categories) {
            Item item = (Item) ccTarget;
            item.relate(PresentedIn.class, presentation);
        }

        for (ProblemStateInterface issue : issues) {
            // Only issues without a parent issue and with a valid viewpoint get a slide. Other
            // collected entries produce none.
            if (!Issue.hasParentIssue(issue) && issue.hasValidViewpoint()) {
                Slide newSlide = presentation.createSlide(issue);
                Item target = (Item) issue;
                target.relate(PresentedIn.class, newSlide);

                // The issue's existing SMCSlide is reused, or a new one is built for it, and the
                // new slide is attached either way.
                if (issue.getSmcSlide() != null) {
                    issue.getSmcSlide().addPresentationSlide(newSlide);
                } else {
                    new SMCSlide(issue).addPresentationSlide(newSlide);
                }
            }
        }

        // Updates the presentation view's slide list
        PresentationPlugin.getInstance().getPanel().getListModel().updateSlideList();
    }

    /**
     * Traverses recursively the parameter entity iff it is a {@link Constraint} or
     * {@link ConstraintModel} and collects its problems in the collector.
     * 
     * @param entity Entity to traverse, not null.
     * @param collector Collector collecting the problems for the entity.
     */
    public static void findProblems(Entity entity, ArrayList collector) {
        // Stays null for an entity that is neither a ConstraintModel nor a Constraint, so nothing
        // is collected for it.
        Entity[] nodes = null;

        // Get all problems to add.
        if (entity instanceof ConstraintModel) {
            ConstraintModel model = (ConstraintModel) entity;
            // The array is sized from getEntityCount(false) and filled by the two enumerations
            // below, so together they must yield exactly that many entities.
            nodes = new Entity[model.getEntityCount(false)];
            int index = 0;

            Enumeration models = model.getEntities(ConstraintModel.class, Utils.ACCEPT_ALL_FILTER, false);
            while (models.hasMoreElements()) {
                nodes[index++] = (Entity) models.nextElement();
            }

            Enumeration categories = model.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, false);
            while (categories.hasMoreElements()) {
                nodes[index++] = (Entity) categories.nextElement();
            }

            // Sorting by entity index puts nested models and constraints back into one model
            // order, instead of models first and then constraints.
            Arrays.sort(nodes, Entity.getIndexComparator());
        } else if (entity instanceof Constraint) {
            // A lone constraint is wrapped so the same loop handles it.
            nodes = new Entity[] { entity };
        }

        if (nodes != null) {
            for (int i = 0; i < nodes.length; i++) {

                if (nodes[i] instanceof ConstraintModel) {
                    // Nested models are walked depth-first, in place within the sorted order.
                    findProblems(nodes[i], collector);
                } else if (nodes[i] instanceof Constraint) {
                    Constraint rule = (Constraint) nodes[i];
                    Collection categories = rule.getMainCategories();
                    ProblemCategory[] topCategories = (ProblemCategory[]) categories
                            .toArray(new ProblemCategory[categories.size()]);
                    // Main categories use the same comparator that orders subcategories, issues
                    // and entities below.
                    Arrays.sort(topCategories, ReportFiller.COMPARATOR);

                    for (int j = 0; j < topCategories.length; j++) {
                        collectCategoryProblems(topCategories[j], collector);
                    }
                }
            }
        }
    }

    /**
     * Collects all problems from the ProblemCategory and all it's subcategories.
     * 
     * @param category The ProblemCategory to process.
     * @param collector The collection of ComponentStates to fill.
     */
    private static void collectCategoryProblems(ProblemCategory category, ArrayList collector) {
        // A category is listed before its subtree. One without a valid viewpoint is left out, but
        // its children are still walked.
        if (category.hasValidViewpoint()) {
            collector.add(category);
        }

        Set subCategories = category.getSubCategories();
        ProblemCategory[] subs = (ProblemCategory[]) subCategories.toArray(new ProblemCategory[subCategories.size()]);
        // Subcategories are fully walked before this category's own issues. The resulting order
        // is: category, subcategory subtree, own issues.
        Arrays.sort(subs, ReportFiller.COMPARATOR);
        for (int i = 0; i < subs.length; i++) {
            collectCategoryProblems(subs[i], collector);
        }

        Set categoryIssues = category.getIssues();
        Problem[] categoryIssueArray = (Problem[]) categoryIssues.toArray(new Problem[categoryIssues.size()]);

        // If Arrays.sort throws, the error is logged and the issues are still collected, in
        // whatever order the array holds after the failed sort.
        try {
            Arrays.sort(categoryIssueArray, ReportFiller.COMPARATOR);
        } catch (IllegalArgumentException e) {
            logger.error("Error in sorting issues. Amount of issues: {}", categoryIssueArray.length, e);
        }

        for (int i = 0; i < categoryIssueArray.length; i++) {
            Problem issue = categoryIssueArray[i];
            if (issue.hasValidViewpoint()) {
                collector.add(issue);
            }

            // Entities marked for information are removed from the involved set. The remaining
            // ones are added first, then the for-information ones, each group sorted on its own.
            Collection affectedEntities = issue.getAllInvolvedEntities();
            Set excludeComponentStates = issue.getForInformationEntities();

            affectedEntities.removeAll(excludeComponentStates);

            addComponentStates(collector, issue, (Entity[]) affectedEntities.toArray(new Entity[affectedEntities
                    .size()]));

            addComponentStates(collector, issue, (Entity[]) excludeComponentStates
                    .toArray(new Entity[excludeComponentStates.size()]));
        }
    }

    private static void addComponentStates(ArrayList collector, Problem issue, Entity[] nodes) {
        Arrays.sort(nodes, ReportFiller.COMPARATOR);

        for (int i = 0; i < nodes.length; i++) {
            // getComponentState is dereferenced directly, so it must return a state for every
            // entity passed here.
            ProblemStateInterface cState = issue.getComponentState(nodes[i]);
            if (cState.hasValidViewpoint()) {
                collector.add(cState);
            }
        }
    }
}
