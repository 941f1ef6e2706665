/*
 * Shows the results of one checked rule in a Swing card panel, and offers the commands that act on
 * the results chosen there. Three ConstraintTreeTable views (category tree, flat list,
 * user-defined custom hierarchy) share one CombinedItemFilter, and every rule change pushes the
 * same constraint into all three. The `hierarchy` field picks which table serves selection,
 * actions and the results card. Inner actions read the current table's selection to set decision
 * states, manage slides and viewpoints, feed the selection basket, section, highlight and zoom. A
 * background VisualizationWorker turns the selected rows into 3D visualizations. The custom
 * hierarchy list is mirrored into the current SModel on every change.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.greenox.ProblemStateInterfaceUtils;
import com.renlerex.sae.greenox.RelatedProblems;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SDefinesByType;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.customhierarchy.ChangeCustomHierarchyAction;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchyDialog;
import com.renlerex.saf.core.ui.customhierarchy.OpenCustomHierarchyAction;
import com.renlerex.saf.core.ui.customhierarchy.RemoveAllCustomHierarchiesAction;
import com.renlerex.saf.core.ui.customhierarchy.RemoveCustomHierarchyAction;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.ConstraintResultsView;
import com.renlerex.saf.plugins.checkingplugin.DefaultDescriptionUtils;
import com.renlerex.saf.plugins.checkingplugin.tracking.model.ConstraintResultsTrackingUtil;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.AbstractHyperlinkMenu;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.IssueDetailsView;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.vecmath.Color3f;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;
import org.jdom2.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel that shows the results of an applied rule.
 *
 * @see ConstraintTreeTable
 */
@ExtensionInterface
public class ConstraintResultsPanel extends ViewPanel
{
    /**
     * Logger named after this class through MethodHandles, so the declaration needs no class
     * literal; used only to report custom hierarchy files that fail to load on drop.
     */
    private static final Logger LOGGER =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 1L;

    /**
     * Decides which of the three tables getConstraintTreeTable returns and which results card
     * cardForConstraint picks; it starts as HIERARCHY and only SwitchResultTreeHierarchyAction or
     * the test hook setHierarchy change it.
     */
    private ResultTreeHierarchy hierarchy = ResultTreeHierarchy.HIERARCHY;

    /**
     * Filters applied when tree nodes are added
     */
    private final CombinedItemFilter filter = new CombinedItemFilter();

    /**
     * Constraint result shown as a tree table.
     */
    private final ConstraintTreeTable constraintTreeTable =
        new ConstraintTreeTable(filter, this, ResultTreeHierarchy.HIERARCHY);

    /**
     * Constraint result shown as a flat list.
     */
    private final ConstraintTreeTable constraintTreeTableFlat =
        new ConstraintTreeTable(filter, this, ResultTreeHierarchy.LIST);

    /**
     * Constraint result shown as a custom hierarchy.
     */
    private final ConstraintTreeTable constraintTreeTableCustom =
        new ConstraintTreeTable(filter, this, ResultTreeHierarchy.CUSTOM);

    /**
     * A list containing the three tree tables.
     */
    private final List<ConstraintTreeTable> constraintTreeTables = List.of(constraintTreeTable,
        constraintTreeTableFlat,
        constraintTreeTableCustom);

    /**
     * One shared text pane behind the "IRRELEVANT_COMMENT" card; updateCardForConstraint rewrites
     * its text for the IRRELEVANT, BLOCKED and GATE_CLOSED results before showing that card.
     */
    private final JTextPane irrelevantCommentTextPane = new JTextPane();

    /**
     * Its constructor starts a background thread at once, so the worker is running as soon as the
     * panel exists; it uses the same filter as the tables, so visualized results match what is
     * listed.
     */
    private final VisualizationWorker visualizationWorker = new VisualizationWorker(filter);

    /**
     * Each of these three actions sets a fixed decision state on the current selection and is also
     * bound to a keyboard shortcut; the constructor registers them on this panel.
     */
    private final ApplyDecisionStateAction markAcceptedAction = new ApplyDecisionStateAction(
        "ConstraintResultsPanel.DECISIONACCEPT",
        DecisionState.ACCEPTED,
        UIAction.MARK_AS_ACCEPTED);
    private final ApplyDecisionStateAction markRejectedAction = new ApplyDecisionStateAction(
        "ConstraintResultsPanel.DECISIONREJECT",
        DecisionState.REJECTED,
        UIAction.MARK_AS_REJECTED);
    private final ApplyDecisionStateAction unmarkAction = new ApplyDecisionStateAction(
        "ConstraintResultsPanel.DECISIONNONE",
        DecisionState.UNDEFINED,
        UIAction.MARK_AS_UNDEFINED);

    /**
     * Marks the selected problem states as unread again, the opposite of the read flag the worker
     * sets when it visualizes a problem row.
     */
    private final MarkUnhandledAction markUnhandledAction = new MarkUnhandledAction();
    private final HighlightRejectedComponentAction highlightRejectedComponentAction =
        new HighlightRejectedComponentAction();

    /**
     * The three visualization mode actions share the worker and only change its mode field;
     * updateForConstraint enables them only for a checked rule whose results are in sync.
     */
    private final AutomaticVisualizationAction autoVisAction =
        new AutomaticVisualizationAction(visualizationWorker);
    private final TransparentVisualizationAction transparentVisAction =
        new TransparentVisualizationAction(visualizationWorker);
    private final NoVisualizationAction noVisAction = new NoVisualizationAction(visualizationWorker);

    /**
     * Zooms the 3D view to the components of the selected results, and also carries the
     * UIAction.ZOOM_IN_ON_RESULT keystroke.
     */
    private final ZoomRejectedComponentAction zoomRejectedComponentAction =
        new ZoomRejectedComponentAction();

    /**
     * Besides clipping the scene, it keeps the problems it sectioned; the worker reads them later
     * to decide whether the clipping still fits a new selection.
     */
    private final SectionAction sectionAction = new SectionAction();

    /**
     * The three basket actions hand the current table's selected entities to the selection
     * plugin's add, remove and replace operations.
     */
    private final AddComponentsToSelectionAction addComponentToSelectionAction =
        new AddComponentsToSelectionAction();

    private final RemoveComponentsFromSelectionAction removeComponentsFromSelectionAction =
        new RemoveComponentsFromSelectionAction();

    private final SetComponentsToSelectionAction setComponentsToSelectionAction =
        new SetComponentsToSelectionAction();

    /**
     * Shows the selected result in the issue details view without creating a viewpoint; the second
     * one creates a viewpoint; the third creates a viewpoint but neither shows the details view
     * nor binds a shortcut.
     */
    private final ResultDetailsAction resultDetailsAction =
        new ResultDetailsAction(false, UIAction.SHOW_SLIDE, true);

    private final ResultDetailsAction addViewpointAction =
        new ResultDetailsAction(true, UIAction.ADD_SLIDE_TO_ISSUE, true);

    private final ResultDetailsAction addViewpointActionWithoutShowingIssueDetails =
        new ResultDetailsAction(true, false);

    /**
     * Moves the camera to the viewpoint stored on the selected result.
     */
    private final ZoomToViewpointAction zoomToViewpointAction = new ZoomToViewpointAction();

    /**
     * The filter actions switch the static ClipPlaneFilter and SelectionBasketFilter on and off;
     * both filters are single static instances, so their state is the same for every panel in the
     * process.
     */
    private final NoFilteringAction noFilteringAction = new NoFilteringAction();
    private final FilterWithSelectionAction filterWithAllSelectionAction =
        new FilterWithSelectionAction(true);
    private final FilterWithSelectionAction filterWithSomeSelectionAction =
        new FilterWithSelectionAction(false);
    private final FilterWithSectioningAction filterWithSectioningAction =
        new FilterWithSectioningAction();

    /**
     * Toggle actions that switch between the three table views; exposed through getters so the
     * view can place them in its own tool bar.
     */
    private final AbstractToggleAction switchToTreeViewAction =
        new SwitchResultTreeHierarchyAction(ResultTreeHierarchy.HIERARCHY);

    private final AbstractToggleAction switchToFlatViewAction =
        new SwitchResultTreeHierarchyAction(ResultTreeHierarchy.LIST);

    private final AbstractToggleAction switchToCustomViewAction =
        new SwitchResultTreeHierarchyAction(ResultTreeHierarchy.CUSTOM);

    /**
     * Used to keep track if user has switched selection while in one of the views and have used a tree
     * view before, thus necessitating a selection reset.
     */
    private boolean clearSelectionOnSwitch = false;

    /**
     * The custom hierarchy actions route back into setCurrentCustomHierarchy,
     * confirmRemoveAllCustomHierarchies and removeCurrentWithSaveCheck, so the list, the model
     * copy and the cards change in one place only.
     */
    private final NewCustomHierarchyAction newCustomHierarchyAction = new NewCustomHierarchyAction();
    private final EditCustomHierarchyAction editCustomHierarchyAction = new EditCustomHierarchyAction();
    private final OpenCustomHierarchyAction openCustomHierarchyAction =
        new OpenCustomHierarchyAction(this::setCurrentCustomHierarchy, () -> this, true);
    private final RemoveAllCustomHierarchiesAction removeAllCustomHierarchies =
        new RemoveAllCustomHierarchiesAction(this::confirmRemoveAllCustomHierarchies);
    private final RemoveCustomHierarchyAction removeCurrentCustomHierarchy =
        new RemoveCustomHierarchyAction(this::removeCurrentWithSaveCheck);

    /**
     * Card layout for the custom view: one card when no custom hierarchy is current and one
     * holding the custom table and its tool bar; showCustomHierarchyCard picks between them.
     */
    private final CardLayout customHierarchyCardLayout = new CardLayout();
    private final JPanel customHierarchyPanel = new JPanel(customHierarchyCardLayout);
    /**
     * The hierarchy whose tree the custom table shows; null means none, which empties the list and
     * shows the empty card.
     */
    @SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient CustomHierarchy currentCustomHierarchy = null;

    /**
     * Drop-down that lists one entry per custom hierarchy plus a final "remove all" entry, rebuilt
     * by updateCustomHierarchyActions.
     */
    private final ComboButtonBar customHierarchiesListCbb =
        new ComboButtonBar(ComboButtonBar.TEXT, 35)
        {
            private static final long serialVersionUID = 1L;

            // Picking "remove all" runs that action but must not become the shown selection, so
            // this returns false and leaves the selected entry as it was.
            @Override
            public boolean setSelectedAction(Action action)
            {
                if (action == ConstraintResultsPanel.this.removeAllCustomHierarchies)
                {
                    return false;
                }

                return super.setSelectedAction(action);
            }
        };

    /**
     * Panel-side copy of the model's custom hierarchies; setCurrentCustomHierarchy keeps it sorted
     * with the current hierarchy moved to index 0, and writes it back into the model.
     */
    @SuppressFBWarnings(value = "NFF_NON_FUNCTIONAL_FIELD")
    private final transient List<CustomHierarchy> customHierarchies = new ArrayList<>();

    /**
     * Linear scan that stops at the first entity of the given class or a subclass (isInstance); an
     * empty collection gives false.
     */
    static boolean containsInstanceOf(Collection<Entity> entities, Class<? extends Entity> entityClass)
    {
        boolean contains = false;
        Iterator<Entity> iter = entities.iterator();
        while (iter.hasNext() && !contains)
        {
            Entity entity = iter.next();
            if (entityClass.isInstance(entity))
            {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * Updates the custom hierarchies in the UI based on the current model. If no custom hierarchies
     * exist, resets the UI to show the default card.
     */
    public void updateCustomHierarchies()
    {
        // Reads the hierarchies from the current model, sorts them and makes the first one
        // current; that call writes the list back and marks the model modified even though nothing
        // was changed by the user.
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (currentModel == null)
        {
            // No model loaded, just clear the UI
            clearCustomHierarchy();
            return;
        }
        // The list is rebuilt from the model instead of merged, so hierarchies from a previously
        // loaded model do not survive the switch.
        customHierarchies.clear();
        customHierarchies.addAll(currentModel.getCustomHierarchies());
        Collections.sort(customHierarchies);
        // With no hierarchies this passes null, which clears the list again and shows the empty
        // custom card.
        setCurrentCustomHierarchy(customHierarchies.isEmpty() ? null : customHierarchies.get(0));
    }

    /**
     * Removes the current custom hierarchy; unsaved changes are offered for saving first, and the
     * user can still back out at that point.
     */
    private void removeCurrentWithSaveCheck()
    {
        if (currentCustomHierarchy == null)
        {
            return;
        }

        // A saved hierarchy is removed without asking.
        if (!currentCustomHierarchy.isSaved())
        {
            ResourceBundle resources = Application.getResources();
            String dialogTitle = resources.getString("RemoveCustomHierarchyDialog.TITLE");

            String msgPattern =
                resources.getString("RemoveCustomHierarchyDialog.DoYouWantToSave.DESCRIPTION");
            String message = MessageFormat.format(msgPattern, currentCustomHierarchy.getName());

            int option = NoOptionPane.showConfirmDialog(this,
                message,
                dialogTitle,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

            // Cancel and closing the dialog both abort, so the hierarchy stays in the list and
            // stays current.
            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
            {
                return;
            }
            // Choosing No skips this block and removes the hierarchy without saving it.
            if (option == JOptionPane.YES_OPTION)
            {
                // A hierarchy that already has a file is saved in place; one without a file asks
                // for a location through saveAs, which the user can still cancel.
                boolean saved = currentCustomHierarchy.getFile().isPresent()
                    ? currentCustomHierarchy.save()
                    : currentCustomHierarchy.saveAs(this);

                // A failed or cancelled save keeps the hierarchy, so unsaved edits are not thrown
                // away.
                if (!saved)
                {
                    return;
                }
            }
        }


        // The next current hierarchy is the new first entry of the list, which is the lowest one
        // in sort order because the removed one had been moved to index 0.
        customHierarchies.remove(currentCustomHierarchy);
        currentCustomHierarchy = !customHierarchies.isEmpty()
            ? customHierarchies.get(0)
            : null;
        setCurrentCustomHierarchy(currentCustomHierarchy);
    }

    /**
     * Asks once with a Yes/No warning and, on Yes, clears every custom hierarchy; clearing does
     * not check for unsaved ones.
     */
    private void confirmRemoveAllCustomHierarchies()
    {
        ResourceBundle resources = Application.getResources();
        String dialogTitle = resources.getString("RemoveCustomHierarchyDialog.TITLE");

        int result = NoOptionPane.showConfirmDialog(this,
            resources.getString("RemoveCustomHierarchyDialog.AreYouSureYouWantToContinue.DESCRIPTION"),
            dialogTitle,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);

        if (result == JOptionPane.YES_OPTION)
        {
            clearCustomHierarchy();
        }
    }

    /**
     * The cast chooses the CustomHierarchy overload for the null literal; passing null empties the
     * list and switches to the empty card.
     */
    private void clearCustomHierarchy()
    {
        setCurrentCustomHierarchy((CustomHierarchy)null);
    }

    /**
     * Picks the inner card of the custom panel only; the outer card must be set through showCard
     * separately.
     */
    private void showCustomHierarchyCard()
    {
        String card = currentCustomHierarchy == null
            ? "EMPTY_CUSTOM_HIERARCHY_CARD"
            : "CUSTOM_HIERARCHY_CARD";

        customHierarchyCardLayout.show(customHierarchyPanel, card);
    }

    /**
     * Makes a hierarchy current and keeps the list, the model, the drop-down and the cards in step
     * with it, so every change of current hierarchy should go through here.
     */
    private void setCurrentCustomHierarchy(CustomHierarchy customHierarchy)
    {
        currentCustomHierarchy = customHierarchy;
        // Null is the "no hierarchy" state, so the whole list is dropped, not only the current
        // entry.
        if (currentCustomHierarchy == null)
        {
            customHierarchies.clear();
        }
        else if (customHierarchies.contains(customHierarchy))
        {
            int index = customHierarchies.indexOf(customHierarchy);
            customHierarchies.set(index, customHierarchy);
        }
        else
        {
            customHierarchies.add(customHierarchy);
        }

        // Sorts, then moves the current hierarchy to the front with adjacent swaps, which keeps
        // the others in sorted order; for sorted [A, B, C] with C current, swapping positions 2
        // and 1 gives [A, C, B], then 1 and 0 gives [C, A, B].
        if (customHierarchies.size() > 1)
        {
            Collections.sort(customHierarchies);
            int index = customHierarchies.indexOf(customHierarchy);
            if (index > 0)
            {
                for (int i = index; i > 0; i--)
                {
                    Collections.swap(customHierarchies, i, i - 1);
                }
            }
        }

        // With a model loaded, the reordered list replaces the model's hierarchies and the model
        // is flagged modified, so any change here is offered for saving with the model.
        ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        SModel currentModel = modelHandlingPlugin.getCurrentModel();
        if (currentModel != null)
        {
            currentModel.setCustomHierarchies(customHierarchies);
            modelHandlingPlugin.setModelModified(true);
        }

        // Runs after the reorder because the drop-down entries are built in list order and the
        // selected entry is looked up by list index.
        updateCustomHierarchyActions(customHierarchy);
        showCustomHierarchyCard();
        // Re-applies the filters so the results card is chosen again for the new hierarchy state.
        refreshFilters();
    }

    /**
     * Builds one drop-down entry per hierarchy in list order and appends "remove all" last, only
     * when at least one hierarchy exists.
     */
    private void updateCustomHierarchyActions(CustomHierarchy newCustomHierarchy)
    {
        List<Action> actions = new ArrayList<>();

        if (!customHierarchies.isEmpty())
        {
            for (CustomHierarchy customHierarchy : customHierarchies)
            {
                actions.add(new ChangeCustomHierarchyAction(customHierarchy, this::setCurrentCustomHierarchy));
            }
            actions.add(removeAllCustomHierarchies);
        }

        customHierarchiesListCbb.setActions(actions);
        // Action indices equal list indices because the entries were added in the same order; with
        // the current hierarchy moved to the front this selects entry 0.
        if (newCustomHierarchy != null)
        {
            int index = customHierarchies.indexOf(newCustomHierarchy);
            customHierarchiesListCbb.setSelectedAction(actions.get(index));
        }
    }

    /**
     * Contains the currently selected custom hierarchy.
     */
    public Optional<CustomHierarchy> getCurrentCustomHierarchy()
    {
        return Optional.ofNullable(currentCustomHierarchy);
    }

    /**
     * Opens the hierarchy editor; `createNew` starts from an empty hierarchy, otherwise the
     * current one is edited, or an empty one if there is none.
     */
    private void openCustomHierarchyDialog(boolean createNew)
    {
        String title = Application.getResources().getString("CustomHierarchyDialog.TITLE");
        CustomHierarchy customHierarchy =
            createNew
                ? new CustomHierarchy()
                : getCurrentCustomHierarchy().orElse(new CustomHierarchy());

        CustomHierarchyDialog dialog = new CustomHierarchyDialog(title, customHierarchy);
        dialog.setVisible(true);
        // Only OK applies the dialog's hierarchy. Any other result leaves the current
        // hierarchy and the list untouched.
        if (dialog.getButton() == CustomHierarchyDialog.OK_BUTTON)
        {
            setCurrentCustomHierarchy(dialog.getCustomHierarchy());
        }
    }

    /**
     * Builds a read-only text card with the panel's background and a 10-pixel empty border around
     * the text.
     */
    private JScrollPane createTextScrollPane(String text)
    {
        JTextPane infoTextPane = new JTextPane();
        infoTextPane.setEditable(false);
        infoTextPane.setBackground(getBackground());
        infoTextPane.setText(text);
        JScrollPane scrollPane = new JScrollPane(infoTextPane);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        scrollPane.setOpaque(false);
        return scrollPane;
    }

    /**
     * Content of the empty custom card: two clickable labels, "new" above "open", both at the top.
     */
    private JPanel createCustomHierarchyEmptyPanel()
    {
        JPanel labelPanel = ActionLabel.createActionLabelPanel(getNewCustomHierarchyAction());

        JPanel emptyPanel = new JPanel(new GridBagLayout());
        // Column 0, row 0, horizontal weight 1, no fill, anchored north, no insets; the second
        // label reuses this object with gridy moved to 1.
        GridBagConstraints constraints = new GridBagConstraints(0,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTH,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0),
            0,
            0);


        emptyPanel.add(labelPanel, constraints);

        constraints.gridy++;
        // Vertical weight 1 on the last row takes the spare height, so both labels stay at the top
        // of the card.
        constraints.weighty = 1.0;

        JPanel labelPanel2 = ActionLabel.createActionLabelPanel(getOpenCustomHierarchyAction());
        emptyPanel.add(labelPanel2, constraints);

        return emptyPanel;
    }

    /**
     * Only changes which table and which results card are used; it shows no card and clears no
     * selection, unlike the switch actions.
     */
    @VisibleForTesting
    public void setHierarchy(ResultTreeHierarchy hierarchy)
    {
        this.hierarchy = hierarchy;
    }

    /**
     * Constructor. Creates a Constraint Results Panel.
     */
    @SuppressFBWarnings(value = {"MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR"})
    public ConstraintResultsPanel(ConstraintResultsView view)
    {
        // Builds every card once; later code only switches between them by name through showCard.
        super(view);

        // The irrelevant-comment pane is wrapped once here; updateCardForConstraint only replaces
        // its text.
        JScrollPane infoTextScrollPane = new JScrollPane(irrelevantCommentTextPane);
        infoTextScrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        irrelevantCommentTextPane.setBackground(getBackground());
        irrelevantCommentTextPane.setEditable(false);

        JComponent treeTablePane = Ui.createScrollPane(constraintTreeTable);
        JComponent flatTablePane = Ui.createScrollPane(constraintTreeTableFlat);
        JComponent customTablePane = Ui.createScrollPane(constraintTreeTableCustom);

        treeTablePane.setBorder(BorderFactory.createEmptyBorder());
        flatTablePane.setBorder(BorderFactory.createEmptyBorder());
        customTablePane.setBorder(BorderFactory.createEmptyBorder());

        // Each table gets its own listener; any selection change sets clearSelectionOnSwitch, so
        // the next view switch clears the target table's selection.
        constraintTreeTable.addTreeSelectionListener(new SelectionChangeListener());
        constraintTreeTableFlat.addTreeSelectionListener(new SelectionChangeListener());
        constraintTreeTableCustom.addTreeSelectionListener(new SelectionChangeListener());

        String uncheckedMessage = "";

        // The resource keys here do not match the variable names they are stored in; each text
        // goes to the card it is added with below, so follow the addCard lines rather than the
        // names.
        String passedMessage =
            CheckingPlugin.getInstance().getString("ConstraintTreeTable.UncheckedMessage");
        String checkPassedMessage =
            CheckingPlugin.getInstance().getString("ConstraintTreeTable.PassedMessage");
        String unsyncedMessage = CheckingPlugin.getInstance()
            .getString("ConstraintTreeTable.RulesetDisabledMessage");

        String filteredMessage = CheckingPlugin.getInstance()
            .getString("ConstraintTreeTable.RulesetFilteredMessage");

        JPanel customHierarchyBasePanel = new JPanel(new BorderLayout());

        customHierarchyBasePanel.add(customTablePane, BorderLayout.CENTER);

        String listTooltip = CheckingPlugin.getInstance()
            .getString("ConstraintResultsPanel.CustomHierarchiesList.TOOLTIP");
        customHierarchiesListCbb.setDropDownButtonToolTipText(listTooltip);
        customHierarchiesListCbb.setShowPopup(true);
        customHierarchiesListCbb.setBorder(BorderFactory.createEmptyBorder(
            0,
            Theme.getInset(),
            0,
            0));
        customHierarchiesListCbb.setName("ConstraintResultsPanel_CustomHierarchiesList_DropDownButton");

        // Tool bar of the custom view: the hierarchy drop-down, then new, open and edit, then
        // remove current.
        DefaultViewToolBar toolBar = new DefaultViewToolBar();
        toolBar.add(customHierarchiesListCbb);
        toolBar.addSeparator();
        toolBar.add(getNewCustomHierarchyAction());
        toolBar.add(getOpenCustomHierarchyAction());
        toolBar.add(getEditCustomHierarchyAction());
        toolBar.addSeparator();
        toolBar.add(getRemoveCurrentCustomHierarchyAction());

        customHierarchyBasePanel.add(toolBar, BorderLayout.NORTH);

        // The custom panel has two cards, chosen by whether a custom hierarchy is set.
        customHierarchyPanel.add(createCustomHierarchyEmptyPanel(),
            "EMPTY_CUSTOM_HIERARCHY_CARD");
        customHierarchyPanel.add(customHierarchyBasePanel, "CUSTOM_HIERARCHY_CARD");

        // In case no model has been loaded
        addCard(createTextScrollPane(uncheckedMessage), "EMPTY_CARD");
        addCard(infoTextScrollPane, "IRRELEVANT_COMMENT");
        addCard(treeTablePane, "RESULTS");
        addCard(flatTablePane, "RESULTS_FLAT");
        addCard(customHierarchyPanel, "RESULTS_CUSTOM");
        addCard(createTextScrollPane(passedMessage), "EMPTY_CARD_WITH_TEXT");
        addCard(createTextScrollPane(checkPassedMessage), "PASSED_CARD");
        addCard(createTextScrollPane(unsyncedMessage), "UNSYNCHRONIZED_RESULTS");
        addCard(createTextScrollPane(filteredMessage), "RESULTS_FILTERED_CARD");

        // Binds the shortcuts of these seven actions so they fire while focus is anywhere inside
        // this panel.
        Stream.of(
            resultDetailsAction,
            addViewpointAction,
            markAcceptedAction,
            markRejectedAction,
            unmarkAction,
            sectionAction,
            zoomRejectedComponentAction).forEach(this::registerAction);

        // Lets custom hierarchy files be dropped onto the panel; see CustomHierarchyFileDropTarget
        // for when dropping is allowed.
        setDropTarget(new CustomHierarchyFileDropTarget(this));
    }

    /**
     * Maps the action into this panel's input and action maps for the
     * ancestor-of-focused-component condition and adds its accelerator, if any, to the tooltip
     * text.
     */
    private void registerAction(AbstractSafAction action)
    {
        Ui.mapAction(this, action, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Add Accelerator to the tooltip if one exists for the action
        Shortcuts.addAcceleratorToTooltip(action);
    }

    public AbstractToggleAction getSwitchToTreeViewAction()
    {
        return switchToTreeViewAction;
    }

    public AbstractToggleAction getSwitchToFlatViewAction()
    {
        return switchToFlatViewAction;
    }

    @SuppressFBWarnings(value = "EI_EXPOSE_REP")
    public AbstractToggleAction getSwitchToCustomViewAction()
    {
        return switchToCustomViewAction;
    }

    public Action getAddComponentsToSelectionAction()
    {
        return addComponentToSelectionAction;
    }

    private Action getNewCustomHierarchyAction()
    {
        return newCustomHierarchyAction;
    }

    private Action getOpenCustomHierarchyAction()
    {
        return openCustomHierarchyAction;
    }

    private Action getEditCustomHierarchyAction()
    {
        return editCustomHierarchyAction;
    }

    private Action getRemoveCurrentCustomHierarchyAction()
    {
        return removeCurrentCustomHierarchy;
    }

    public Action getRemoveComponentFromSelectionAction()
    {
        return removeComponentsFromSelectionAction;
    }

    public Action getSetComponentsToSelectionAction()
    {
        return setComponentsToSelectionAction;
    }

    public Action getAddViewpointAction()
    {
        return addViewpointAction;
    }

    Action getMarkUnhandledAction()
    {
        return markUnhandledAction;
    }

    Action getHighlightRejectedComponentAction()
    {
        return highlightRejectedComponentAction;
    }

    public Action getAutomaticVisualizationAction()
    {
        return autoVisAction;
    }

    public Action getTransparentVisualizationAction()
    {
        return transparentVisAction;
    }

    public Action getNoVisualizationAction()
    {
        return noVisAction;
    }

    Action getZoomRejectedComponentAction()
    {
        return zoomRejectedComponentAction;
    }

    Action getSectionAction()
    {
        return sectionAction;
    }

    AbstractSafAction getResultDetailsAction()
    {
        return resultDetailsAction;
    }

    Action getZoomToViewpointAction()
    {
        return zoomToViewpointAction;
    }

    public Action getNoFilteringAction()
    {
        return noFilteringAction;
    }

    public Action getFilterWithSectioningAction()
    {
        return filterWithSectioningAction;
    }

    public Action getFilterWithSelectionAction()
    {
        return filterWithAllSelectionAction;
    }

    public Action getFilterWithSomeSelectionAction()
    {
        return filterWithSomeSelectionAction;
    }


    /**
     * Returns customized popup menu for constraint results. The menu contains commands that a user
     * can apply to the selected results.
     */
    public JPopupMenu getPopupMenu()
    {
        // A new menu is built on each call, so the remove-slides entry reflects the selection at
        // the moment the menu opens.
        SafPopupMenu popupMenu = new SafPopupMenu();
        popupMenu.add(resultDetailsAction);
        popupMenu.add(addViewpointAction);

        // The remove-slides entry only appears if at least one selected result has a parent issue
        // or a shown viewpoint; with two or more it takes the plural wording.
        int psisWithViewpoint = countViewpointProblems();
        if (psisWithViewpoint > 0)
        {
            popupMenu.add(
                new RemoveSlidesAction(getConstraintTreeTable(), psisWithViewpoint > 1));
        }

        popupMenu.add(zoomToViewpointAction);
        popupMenu.addSeparator();
        popupMenu.add(markAcceptedAction);
        popupMenu.add(markRejectedAction);
        popupMenu.add(unmarkAction);
        popupMenu.add(markUnhandledAction);
        popupMenu.addSeparator();
        popupMenu.add(addComponentToSelectionAction);
        popupMenu.add(removeComponentsFromSelectionAction);
        popupMenu.add(setComponentsToSelectionAction);
        popupMenu.addSeparator();
        popupMenu.add(sectionAction);
        popupMenu.add(highlightRejectedComponentAction);
        popupMenu.add(zoomRejectedComponentAction);
        popupMenu.addSeparator();
        // Enabled only when the current table has at least one selected problem state.
        ResultsHyperlinkMenu hyperlinkMenu = new ResultsHyperlinkMenu();
        hyperlinkMenu.setEnabled(hyperlinkMenu.isValidSelection());
        popupMenu.add(hyperlinkMenu);
        return popupMenu;
    }

    /**
     * Return the number of the selected problem states that have a parent issue or a viewpoint.
     */
    private int countViewpointProblems()
    {
        // Counts selected problem states that either belong to a parent issue or carry a viewpoint
        // with a core visualization; a result with a viewpoint but no core visualization is not
        // counted.
        List<ProblemStateInterface> psis = getConstraintTreeTable().getSelectedPsis(false);
        int count = 0;
        for (ProblemStateInterface psi : psis)
        {
            if (Problem.hasParentIssue(psi))
            {
                count++;
            }
            else
            {
                IssueViewpoint issueViewpoint = psi.getIssueViewpoint();
                if (issueViewpoint != null && issueViewpoint.getCoreVisualization() != null)
                {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * Reads the constraint from the category tree table; all three tables are given the same
     * constraint in updateForConstraint.
     */
    public Constraint getConstraint()
    {
        return constraintTreeTable.getConstraint();
    }

    /**
     * Selects the specified problem.
     *
     * @param psi the PSI to be selected
     */
    public void select(final ProblemStateInterface psi)
    {
        // Selects by object identity: a ComponentProblemState matches the component node whose
        // parent node holds its problem; any other PSI matches the ResultTreeNode holding that
        // exact object.
        ItemFilter filter = new ItemFilter()
        {
            @Override
            public boolean accept(Object obj)
            {
                return matchesNode((AbstractMutableTreeTableNode)obj);
            }

            public boolean matchesNode(AbstractMutableTreeTableNode node)
            {
                if (psi instanceof ComponentProblemState)
                {
                    ComponentProblemState compProb = (ComponentProblemState)psi;
                    TreeTableNode parent = node.getParent();
                    boolean parentMatch = parent instanceof AbstractMutableTreeTableNode
                        && parent.getUserObject() == compProb.getProblem();

                    return parentMatch && node.getUserObject() == compProb.getComponent();
                }
                else if (node instanceof ResultTreeNode && node.getUserObject() == psi)
                {
                    return true;
                }
                return false;
            }
        };

        // Searches the table of the current view only, so the result is selected in whichever view
        // is showing.
        getConstraintTreeTable().selectAndScrollToUserObject(filter);
    }

    /**
     * Selects the specified problems.
     *
     * @param psis the list of PSIs to be selected
     */
    public void select(Collection<ProblemStateInterface> psis)
    {
        // Same identity matching as the single-PSI select, for several PSIs at once.
        getConstraintTreeTable().selectAndScrollToUserObject(new PsiSelectionFilter(psis));
    }

    /**
     * Selects the specified problems.
     *
     * @param psis the list of PSIs to be selected
     * @param problemEntities map of problem - information entities to be selected
     */
    public void select(
        Collection<ProblemStateInterface> psis,
        Map<Problem, List<Entity>> problemEntities)
    {
        // Matches by equals() instead of identity and also selects the information entities listed
        // per problem.
        getConstraintTreeTable().selectAndScrollToUserObject(
            new PsiMapSelectionFilter(psis, problemEntities));
    }

    /**
     * Clears the constraint tree table selection.
     */
    public void clearSelection()
    {
        // Clears only the category tree table, even when another view is current.
        constraintTreeTable.clearSelection();
    }

    /**
     * Sets current rule.
     *
     * @param constraintControlInterface the rule, or a rule set model to show no rule
     */
    public synchronized void set(final ConstraintControlInterface constraintControlInterface)
    {
        // Callers may be on any thread; the update runs on the Swing event queue, and
        // `synchronized` only orders the scheduling of calls.
        Ui.runInEventQueue(new Runnable()
        {
            @Override
            public void run()
            {
                // A rule set model means "no rule", which becomes null; any other argument must be
                // a Constraint or this cast throws on the event thread.
                Constraint newConstraint = constraintControlInterface instanceof ConstraintModel
                    ? null
                    : (Constraint)constraintControlInterface;
                updateForConstraint(newConstraint);
            }
        });
    }

    /**
     * Applies a newly chosen rule: enables the visualization and filter actions, re-targets the
     * worker, loads the rule into the three tables and picks the card.
     */
    private void updateForConstraint(Constraint newConstraint)
    {
        // All seven mode and filter actions share one condition: a non-null, checked rule whose
        // results are in sync with the model.
        boolean isRuleValidAndChecked = newConstraint != null && newConstraint.isChecked();
        boolean isResultsInSync = CheckingPlugin.getInstance().isResultsInSync();
        autoVisAction.setEnabled(isRuleValidAndChecked && isResultsInSync);
        transparentVisAction.setEnabled(isRuleValidAndChecked && isResultsInSync);
        noVisAction.setEnabled(isRuleValidAndChecked && isResultsInSync);
        noFilteringAction.setEnabled(isRuleValidAndChecked && isResultsInSync);
        filterWithSomeSelectionAction.setEnabled(isRuleValidAndChecked && isResultsInSync);
        filterWithSectioningAction.setEnabled(isRuleValidAndChecked && isResultsInSync);
        filterWithAllSelectionAction.setEnabled(isRuleValidAndChecked && isResultsInSync);

        // The scene proxy decides whether the worker has an automatic visualization task; without
        // a rule it has none and automatic mode shows nothing.
        visualizationWorker.setSceneProxy(newConstraint != null
            ? Proxies.get(newConstraint).getSceneModelProxy()
            : null);

        // null if the model has been removed
        Constraint validConstraint =
            isRuleValidAndChecked && newConstraint.getTargetModel() != null
                ? newConstraint
                : null;

        ArrayList<ClipPlane> planes = new ArrayList<>();
        Java3dPlugin.getInstance()
        .getSceneModel()
        .getModelClipNode()
        .getPlanes(planes);

        // Cancelled before the tables change so that a running visualization pass stops reading
        // rows of the old rule.
        visualizationWorker.cancel();

        constraintTreeTables.forEach(table -> table.setConstraint(validConstraint));

        updateCardForConstraint(newConstraint);
    }

    /**
     * Chooses the outer card from the rule state in a fixed precedence; each test runs only when
     * the ones above it fail.
     */
    private void updateCardForConstraint(Constraint newConstraint)
    {
        boolean isRuleValidAndChecked = newConstraint != null && newConstraint.isChecked();
        String card = "EMPTY_CARD";
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        // For a checked rule the order is: out of sync, then gate keeper without shown results,
        // then PASSED, IRRELEVANT, BLOCKED, GATE_CLOSED, and finally results if it has problems; a
        // checked rule with none of these keeps "EMPTY_CARD".
        if (isRuleValidAndChecked)
        {
            ConstraintResultsEnumeration result = newConstraint.getResult();

            if (!plugin.isResultsInSync())
            {
                card = "UNSYNCHRONIZED_RESULTS";
            }
            else if (!newConstraint.isShowIssuesResults() && newConstraint.isGateKeeper())
            {
                // do not display any results for a Gate Keeper
                card = "EMPTY_CARD";
            }
            else if (result == ConstraintResultsEnumeration.PASSED)
            {
                card = "PASSED_CARD";
            }
            else if (result == ConstraintResultsEnumeration.IRRELEVANT)
            {
                irrelevantCommentTextPane.setText(newConstraint.getIrrelevantComment());
                card = "IRRELEVANT_COMMENT";
            }
            else if (result == ConstraintResultsEnumeration.BLOCKED)
            {
                // Each blocking rule adds one formatted list line, and the whole list fills the
                // second placeholder of the blocked message; with no blocking rules that
                // placeholder gets an empty string.
                Collection<Constraint> blockingRules = newConstraint.getBlockingConstraints();
                StringBuilder blockingRulesString = new StringBuilder();
                for (Constraint constraint : blockingRules)
                {
                    blockingRulesString.append(CheckingPlugin.getInstance().getString(
                        "ConstraintResultsPanel.BlockedRuleList", constraint.getDisplayName()));
                }
                String text = CheckingPlugin.getInstance().getString(
                    "ConstraintResultsPanel.BlockedRuleMsg",
                    newConstraint.getDisplayName(),
                    blockingRulesString);
                irrelevantCommentTextPane.setText(text);
                card = "IRRELEVANT_COMMENT";
            }
            else if (result == ConstraintResultsEnumeration.GATE_CLOSED)
            {
                irrelevantCommentTextPane.setText(newConstraint.getGateClosedComment());
                card = "IRRELEVANT_COMMENT";
            }
            else if (!newConstraint.getProblems()
                .isEmpty())
            {
                card = cardForConstraint(newConstraint);
            }
        }
        else if (!plugin.isResultsInSync())
        {
            card = "UNSYNCHRONIZED_RESULTS";
        }
        else if (isCustomHierarchyPanelVisible())
        {
            // These two names belong to the inner card layout of the custom panel; this branch is
            // taken when the custom panel is visible and no rule is checked.
            card = currentCustomHierarchy == null
                ? "EMPTY_CUSTOM_HIERARCHY_CARD"
                : "CUSTOM_HIERARCHY_CARD";
        }
        else if (!plugin.getModels()
            .isEmpty())
        {
            card = "EMPTY_CARD_WITH_TEXT";
        }
        showCard(card);
    }

    private boolean isCustomHierarchyPanelVisible()
    {
        return customHierarchyPanel.isVisible();
    }

    /**
     * Shows a results card only if filtering left at least one problem in the tree; otherwise the
     * filtered-out message card is shown.
     */
    private String cardForConstraint(Constraint newConstraint)
    {
        // Inspects the category tree table's model for every view, since the three tables share
        // the filter and the constraint.
        IObjectTreeTableNode root =
            (IObjectTreeTableNode)constraintTreeTable.model.getRoot();

        boolean hasVisibleProblemState = false;
        // Depth-first walk that stops at the first node holding a Problem; category and entity
        // nodes are passed over.
        Enumeration enumeration = root.depthFirstEnumeration();
        while (enumeration.hasMoreElements())
        {
            if (enumeration.nextElement() instanceof IObjectTreeTableNode node)
            {
                if (node.getUserObject() instanceof Problem)
                {
                    hasVisibleProblemState = true;
                    break;
                }
            }
        }

        if (hasVisibleProblemState)
        {
            // The results card matches the current view; HIERARCHY and any other value fall to
            // "RESULTS".
            return switch (hierarchy)
            {
                case LIST -> "RESULTS_FLAT";
                case CUSTOM -> "RESULTS_CUSTOM";
                default -> "RESULTS";
            };
        }

        return "RESULTS_FILTERED_CARD";
    }

    /**
     * Returns the constraint tree table of this panel.
     */
    @SuppressFBWarnings(value = "EI_EXPOSE_REP")
    public ConstraintTreeTable getConstraintTreeTable()
    {
        // The table of the current view; all selection-based actions and the worker go through
        // this method rather than a fixed table.
        return switch (hierarchy)
        {
            case LIST -> constraintTreeTableFlat;
            case CUSTOM -> constraintTreeTableCustom;
            default -> constraintTreeTable;
        };
    }

    /**
     * Returns the list of the panels tree tables
     */
    public List<ConstraintTreeTable> getConstraintTreeTables()
    {
        // Returns the same immutable list on each call; List.of rejects changes to it.
        return constraintTreeTables;
    }

    /**
     * Wakes the worker thread so it visualizes the current selection again; cancel() first
     * interrupts a pass that is still running.
     */
    void notifyVisualizationWorker()
    {
        synchronized(visualizationWorker)
        {
            visualizationWorker.cancel();
            visualizationWorker.notify();
        }
    }

    /**
     * Applies the provided user filter to the cell nodes in the tables and
     * updates the results in the table models. Filters all tree tables.
     */
    public void applyFilters(ItemFilter userFilter)
    {
        // Only the user part of the combined filter is replaced; the clip plane and selection
        // basket filters keep their state.
        filter.userFilter = userFilter;
        refreshFilters();
    }

    /**
     * Re-filters all three trees with the combined filter and re-picks the card; it does nothing
     * until all three models have a root.
     */
    private void refreshFilters()
    {
        IObjectTreeTableNode root =
            (IObjectTreeTableNode)constraintTreeTable.model.getRoot();
        IObjectTreeTableNode listRoot =
            (IObjectTreeTableNode)constraintTreeTableFlat.model.getRoot();
        IObjectTreeTableNode customRoot =
            (IObjectTreeTableNode)constraintTreeTableCustom.model.getRoot();
        if (root == null || listRoot == null || customRoot == null)
        {
            return;
        }
        // Clearing the worker's last rows makes its next pass run even if the selected rows and
        // mode are unchanged, because filtering may have changed what those rows hold.
        visualizationWorker.lastRows.clear();
        root.applyFilter(filter, constraintTreeTable.model);
        listRoot.applyFilter(filter, constraintTreeTableFlat.model);
        customRoot.applyFilter(filter, constraintTreeTableCustom.model);

        // Uses the constraint of the current view's table so the card reflects the freshly
        // filtered tree.
        updateCardForConstraint(getConstraintTreeTable().getConstraint());
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                ConstraintResultsPanel.this.repaint();
            }
        });
    }

    /**
     * Collects a set of unique grouped problems' representative PSIs.
     *
     * @param psis the list of PSIs from which a set of unique grouped PSI is collected.
     * @param notGroupedPsis (output) collects the non-grouped PSIs in the given psis parameter.
     * @return set of unique grouped PSIs.
     */
    private static Collection<ProblemStateInterface> collectRepresentativePsis(
        Collection<ProblemStateInterface> psis,
        Collection<ProblemStateInterface> notGroupedPsis)
    {
        // A HashSet, so several selected PSIs of one group give a single representative; three
        // problems sharing one group return one element.
        Collection<ProblemStateInterface> representativePsis = new HashSet<>();
        // collect unique representative PSIs
        for (ProblemStateInterface psi : psis)
        {
            Item referredItem = (Item)psi;
            // The related problems come back as a sorted set, so each member of a group yields the
            // same first element as its representative.
            SortedSet<Item> group = referredItem.getRelated(RelatedProblems.class, false);
            if (!group.isEmpty())
            {
                representativePsis.add((ProblemStateInterface)(group.iterator().next()));
            }
            else if (Problem.isParentIssue(psi))
            {
                representativePsis.add(psi);
            }
            else
            {
                // Passing null skips collecting the ungrouped PSIs, as
                // ResultDetailsAction.performAction does.
                if (notGroupedPsis != null)
                {
                    notGroupedPsis.add(psi);
                }
            }
        }
        return representativePsis;
    }

    /**
     * Wraps the text in an HTML body with a paragraph styled to a fixed width of 200 pixels, for
     * the message dialogs of this class.
     */
    private static String wrapInHtml(int lineWidthInPixels, String str)
    {
        return "<html><body><p style='width: 200px;'>" + str + "</body></html>";
    }

    /**
     * Applies a decision state to every selected row of the current table, walking down into group
     * rows, and reports whether any item changed.
     */
    private boolean applyDecisionStateToSelection(
        DecisionState decisionState,
        Set<DecisionState> decisionStatesToChange)
    {
        ConstraintTreeTable ruleTreeTable = getConstraintTreeTable();
        int[] selectedRows = ruleTreeTable.getSelectedRows();
        IObjectTreeTableModel model = (IObjectTreeTableModel)ruleTreeTable.getTreeTableModel();
        TreeModelListener[] treeListeners = model.getTreeModelListeners();
        boolean someNodesChanged = false;
        // The table's column 0 value is the row's tree node; the bitwise `|=` is not
        // short-circuiting, so every selected row is processed even after a change.
        for (int i = 0; i < selectedRows.length; i++)
        {
            IObjectTreeTableNode selectedNode =
                (IObjectTreeTableNode)ruleTreeTable.getValueAt(selectedRows[i], 0);
            someNodesChanged |= applyDecisionStateToNode(
                decisionState,
                decisionStatesToChange,
                selectedNode,
                model,
                treeListeners);
        }
        return someNodesChanged;
    }

    /**
     * Recurses from a selected node down to its leaves; only leaves are changed, so selecting a
     * category applies the state to every result under it.
     */
    private boolean applyDecisionStateToNode(
        DecisionState decisionState,
        Set<DecisionState> decisionStatesToChange,
        IObjectTreeTableNode selectedNode,
        IObjectTreeTableModel model,
        TreeModelListener[] treeListeners)
    {
        boolean someNodesChanged = false;
        if (selectedNode.isLeaf())
        {
            boolean success = applyToPsi(decisionState,
                decisionStatesToChange,
                selectedNode);

            // Listeners are told directly with the leaf's path, so the table repaints that row
            // without rebuilding the model.
            if (success)
            {
                for (TreeModelListener listener : treeListeners)
                {
                    listener.treeNodesChanged(new TreeModelEvent(model,
                        model.getPathToRoot(selectedNode)));
                }
            }

            return success;
        }
        else
        {
            // Branch nodes themselves are never changed, only their descendants, and their result
            // is the OR of the children's results.
            Enumeration<?> children = selectedNode.children();
            while (children.hasMoreElements())
            {
                IObjectTreeTableNode childNode = (IObjectTreeTableNode)children.nextElement();
                someNodesChanged |= applyDecisionStateToNode(decisionState,
                    decisionStatesToChange,
                    childNode,
                    model,
                    treeListeners);
            }
        }
        return someNodesChanged;
    }

    /**
     * @param decisionState decision state to set
     * @param decisionStatesToChange previous states that can be changed to the given decision state
     * @param node TreeTableNode to be modified
     * @return true if PSI changed as a result of this method call
     */
    public boolean applyToPsi(
        DecisionState decisionState,
        Set<DecisionState> decisionStatesToChange,
        IObjectTreeTableNode node)
    {
        // Two cases: a problem state node sets its state directly, with no check of its previous
        // state; an information entity node is changed on its parent Problem, and only if its
        // current state is in the allowed set.
        Object nodeObject = node.getUserObject();
        boolean success = false;
        // InformationNode is excluded because its user object is a Problem, which would otherwise
        // match the first branch and change the whole problem.
        if (!(node instanceof InformationNode) && nodeObject instanceof ProblemStateInterface psi)
        {
            if (psi.setDecisionState(decisionState))
            {
                success = true;
            }
        }
        else if (nodeObject instanceof Entity)
        {
            // Information entity
            IObjectTreeTableNode parent = (IObjectTreeTableNode)node.getParent();
            // An entity node's parent is assumed to hold a Problem; the cast throws otherwise.
            Problem problem = (Problem)parent.getUserObject();
            DecisionState currentDecisionState = problem.getDecisionState((Entity)nodeObject);
            // Example: mark accepted allows every option except INFORMATION and ACCEPTED, so an
            // entity already accepted or marked as information keeps its state and counts as no
            // change.
            if (decisionStatesToChange.contains(currentDecisionState)
                && problem.assignDecisionState((Entity)nodeObject, decisionState))
            {
                success = true;
            }
        }
        return success;
    }

    public Action getAddViewpointActionWithoutShowingIssueDetails()
    {
        return addViewpointActionWithoutShowingIssueDetails;
    }

    /**
     * Removes the latest viewpoint of one result: a Slide is taken out of its presentation, any
     * other PSI goes through the same removal and group dialog as the popup menu action.
     */
    public void removeLastViewPointFromSinglePsi(ProblemStateInterface psi)
    {
        PresentationPlugin plugin = PresentationPlugin.getInstance();
        if (psi instanceof Slide)
        {
            PresentationUtils.removeSlide(((Slide)psi).getPresentation(), (Slide)psi);
            // Update slide list
            plugin.getPanel().updateSlideList();
        }
        else
        {
            ConstraintTreeTable treeTable = getConstraintTreeTable();
            // The throwaway action is only used for its removal logic; its own snapshot of the
            // selection is not used by this call.
            new RemoveSlidesAction(treeTable, false).removeViewPointsForPsi(psi);
            plugin.getIssueDetailsView().getIssueDetailsViewPanel().setProblemStateInterfaces(null);
            treeTable.repaint();
        }
    }

    /**
     * Action for adding selected components to the selection basket.
     */
    private class AddComponentsToSelectionAction extends AddToSelectionAction
    {
        /**
         * getIncrement is called when the action runs, so the tracking event and the selected
         * entities belong to that moment.
         */
        private static final long serialVersionUID = 1L;

        private AddComponentsToSelectionAction()
        {
            super(LicenseRequirement.FOR_ANY);
        }

        @Override
        public Collection<IComponent> getIncrement()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_add_to_selection_basket");
            return getConstraintTreeTable().getSelectedEntities();
        }
    }

    /**
     * Action applying a decision state to the selected results.
     */
    private final class ApplyDecisionStateAction extends AbstractSafAction
    {
        /**
         * Applies a fixed decision state to the selected results and, when something changed,
         * marks the rule set modified and announces a decision change.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Shortcuts manager reference.
         */
        public static final ShortcutsManager SHORTCUTS = ShortcutsManager.getInstance();

        private final DecisionState state;

        /**
         * The states we may change from
         */
        private Set<DecisionState> statesToChange;

        public ApplyDecisionStateAction(String name, DecisionState decisionState, UIAction shortcut)
        {
            super(name, CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_EDIT);
            state = decisionState;
            putValue(Action.SMALL_ICON, decisionState.getIcon());

            ShortcutsManager.getInstance().setupKeyStroke(this, shortcut);

            // Always enabled here; the license requirement passed to the superclass still applies.
            setEnabled(true);

            // The states this action may overwrite on information entities: every option except
            // INFORMATION and the target state itself, so re-applying a state changes nothing.
            statesToChange = new HashSet<>();
            statesToChange.addAll(Arrays.asList(DecisionState.getDecisionStateOptions()));
            statesToChange.remove(DecisionState.INFORMATION);
            statesToChange.remove(decisionState);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Nothing is repainted, saved or announced when no node changed.
            if (applyDecisionStateToSelection(state, statesToChange))
            {
                getConstraintTreeTable().repaint();
                Constraint selectedConstraint = getConstraint();
                // Only a rule inside a ConstraintModel gets the modified flag, the cache reset and
                // the DECISION_CHANGED event; other rules are only repainted.
                if (selectedConstraint != null
                    && selectedConstraint.getParentModel() instanceof ConstraintModel rulesetModel)
                {
                    rulesetModel.setModified();
                    // Cleared so the rule's severity and decision summaries are worked out again
                    // from the new states.
                    selectedConstraint.clearSeverityAndDecisionCache();

                    CheckingPlugin plugin = CheckingPlugin.getInstance();
                    plugin.firePlugInStateChangedEvent(
                        new CheckingPluginStateChangedEvent(this, plugin, rulesetModel,
                            CheckingPluginStateEventTypes.DECISION_CHANGED));
                }
                // Event name from the decision name in lower case with the default locale, e.g.
                // "results_marked_" followed by the state's decision name.
                ConstraintResultsTrackingUtil.trackConstraintResultActions(
                    ("results_marked_" + state.getDecisionName()).toLowerCase(Locale.getDefault()));
            }
        }
    }

    /**
     * Action for setting selected components to the selection basket.
     */
    private class SetComponentsToSelectionAction extends SetToSelectionAction
    {
        /**
         * Enabled once, from the basket-edit license at construction; a later license change does
         * not update it.
         */
        private static final long serialVersionUID = 1L;

        private SetComponentsToSelectionAction()
        {
            super(LicenseRequirement.FOR_ANY);
            setEnabled(LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied());
        }

        @Override
        public Collection<IComponent> getIncrement()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_set_to_selection_basket");
            return getConstraintTreeTable().getSelectedEntities();
        }
    }

    /**
     * Action for removing selected result components from the selection basket.
     */
    private class RemoveComponentsFromSelectionAction extends RemoveFromSelectionAction
    {
        /**
         * Like the set action, its enabled state comes from the basket-edit license checked once
         * here.
         */
        private static final long serialVersionUID = 1L;

        private RemoveComponentsFromSelectionAction()
        {
            super(LicenseRequirement.FOR_ANY);
            setEnabled(LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied());
        }

        @Override
        public Collection<IComponent> getIncrement()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_remove_from_selection_basket");
            return getConstraintTreeTable().getSelectedEntities();
        }
    }

    /**
     * Action for highlighting the selected components
     */
    private class HighlightRejectedComponentAction extends AbstractSafAction
    {
        /**
         * Paints the selected result components red in the 3D view, replacing any earlier
         * highlight.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Pure red (1, 0, 0), set once in the constructor and used by the inner task.
         */
        private Color3f redcf;

        public HighlightRejectedComponentAction()
        {
            super("HighlightRejectedComponentAction.NAME",
                "HighlightRejectedComponentAction.SHORT_DESCRIPTION",
                "HighlightRejectedComponentAction.HIGHLIGHTREJECTED.ICON",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
            redcf = new Color3f(1.0f, 0.0f, 0.0f);
        }


        private void highlightComponents(Collection<IComponent> components)
        {
            // Nothing is sent to the visualizer for null or empty input, so the earlier highlight
            // stays.
            if (components == null || components.size() == 0)
            {
                return;
            }
            VisualizationPlugin plugin = VisualizationPlugin.getInstance();
            plugin.getVisualizer()
                .visualize(new HighlightVisualizationTask(components));
        }

        @Override
        public void performAction(ActionEvent e)
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_highlight_components");
            highlightComponents(getConstraintTreeTable().getSelectedEntities());
        }

        /**
         * Visualization task that highlights the given components in red.
         */
        private class HighlightVisualizationTask extends VisualizationTask
        {
            private final Collection components;


            HighlightVisualizationTask(Collection components)
            {
                this.components = components;
            }

            @Override
            public void visualize(VisualizationInterface visualizationInterface)
            {
                // Reset first so components from an earlier highlight do not stay red.
                visualizationInterface.resetHighlighted();
                visualizationInterface.setHighlighted(components, redcf);
            }
        }
    }

    /**
     * Action for zooming into a rejected component.
     */
    private class ZoomRejectedComponentAction extends AbstractSafAction
    {
        /**
         * Delegates to the current table, so it zooms to whatever that view has selected.
         */
        private static final long serialVersionUID = 1L;

        public ZoomRejectedComponentAction()
        {
            super("ZoomRejectedComponentAction.NAME",
                "ZoomRejectedComponentAction.SHORT_DESCRIPTION",
                "ZoomRejectedComponentAction.ZOOMREJECTEDCOMPONENT.ICON",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);

            ShortcutsManager shortcutsManager = ShortcutsManager.getInstance();
            shortcutsManager.setupKeyStroke(this, UIAction.ZOOM_IN_ON_RESULT);
        }

        @Override
        public void performAction(ActionEvent ae)
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_zoom_to_components");
            getConstraintTreeTable().zoomToSelectedComponents();
        }
    }

    /**
     * Action for creating a section box around selected rejected components.
     */
    private final class SectionAction extends AbstractSafAction
    {
        /**
         * Clips the 3D view with one box around the selected problems or, if none is selected,
         * around the selected entities.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Problems of the latest section; the worker clears clipping once a later selection
         * contains none of them.
         */
        Collection<Problem> problems = Collections.emptySet();

        public SectionAction()
        {
            super("SectionAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);

            ShortcutsManager shortcutsManager = ShortcutsManager.getInstance();
            shortcutsManager.setupKeyStroke(this, UIAction.ADD_ISSUE_SECTION_BOX);
        }

        @Override
        public void performAction(ActionEvent ae)
        {
            // One box collects every selected problem, so the section spans all of them, not only
            // the last one.
            final MinimumBox sectionBox = new MinimumBox();
            ConstraintTreeTable treeTable = getConstraintTreeTable();
            // If no problem is selected the box is built from the selected entities instead.
            problems = treeTable.getSelectedUserObjects(false, Problem.class, true);
            if (problems.isEmpty())
            {
                // Not an issue selected -> section box around selected entities.
                sectionBox.add(treeTable.getSelectedEntities());
            }
            else
            {
                for (Problem problem : problems)
                {
                    treeTable.getConstraint().addSectionBox(problem, sectionBox);
                }
            }

            VisualizationPlugin visualizationPlugin = VisualizationPlugin.getInstance();
            // Runs through the visualization plugin: colors and visibility are reset, the clip
            // planes are made visible and the scene is clipped to the box.
            visualizationPlugin.visualize(new Visualizable()
            {
                @Override
                public void visualize(VisualizationInterface visualizationInterface)
                {
                    visualizationInterface.resetDefaultColorsAndVisibility();
                    ModelClipNode clipNode =
                        Java3dPlugin.getInstance()
                            .getSceneModel()
                            .getModelClipNode();
                    clipNode.setPlanesVisible(true);
                    clipNode.clipWithBoundary(sectionBox);
                }
            });
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_create_section_box");
        }

        /**
         * Returns the stored collection itself, not a copy; the worker clears it through this
         * reference.
         */
        private Collection<Problem> getSectionProblems()
        {
            return problems;
        }
    }

    /**
     * Switches the worker to automatic mode and visualizes the current selection right away on the
     * calling thread, not on the worker thread.
     */
    private final class AutomaticVisualizationAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final VisualizationWorker visualizationWorker;

        public AutomaticVisualizationAction(VisualizationWorker worker)
        {
            super("ConstraintResultsPanel.AutomaticVisualizationAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
            visualizationWorker = worker;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            visualizationWorker.mode = VisualizationMode.AUTOMATIC;
            visualizationWorker.visualizeSelection();
            ConstraintResultsTrackingUtil.trackConstraintVisualizationTask("automatic");
        }
    }

    /**
     * Switches the worker to transparent mode and visualizes the selection right away, on the
     * calling thread.
     */
    private final class TransparentVisualizationAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final VisualizationWorker visualizationWorker;

        public TransparentVisualizationAction(VisualizationWorker worker)
        {
            super("ConstraintResultsPanel.TransparentVisualizationAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
            visualizationWorker = worker;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            visualizationWorker.mode = VisualizationMode.TRANSPARENT;
            visualizationWorker.visualizeSelection();
            ConstraintResultsTrackingUtil.trackConstraintVisualizationTask("transparent");
        }
    }

    /**
     * Only switches the mode; the current 3D view is left as it is, and later passes dispatch no
     * task.
     */
    private static final class NoVisualizationAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final VisualizationWorker visualizationWorker;

        public NoVisualizationAction(VisualizationWorker worker)
        {
            super("ConstraintResultsPanel.NoVisualizationAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
            visualizationWorker = worker;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            visualizationWorker.mode = VisualizationMode.NO_VISUALIZATION;
            ConstraintResultsTrackingUtil.trackConstraintVisualizationTask("no_visualization");
        }
    }

    /**
     * Opens the editor with a new, empty hierarchy; OK makes it current and adds it to the list.
     */
    private final class NewCustomHierarchyAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        NewCustomHierarchyAction()
        {
            super("ConstraintResultsPanel.NewCustomHierarchyAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            openCustomHierarchyDialog(true);
        }
    }

    /**
     * Opens the editor on the current hierarchy, or on an empty one when none is current.
     */
    private final class EditCustomHierarchyAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        EditCustomHierarchyAction()
        {
            super("ConstraintResultsPanel.EditCustomHierarchyAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            openCustomHierarchyDialog(false);
        }
    }

    /**
     * Removes viewpoints from the results that were selected when the popup menu was built; the
     * plural flag only changes the label and description.
     */
    private static final class RemoveSlidesAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final ConstraintTreeTable ruleTreeTable;
        /**
         * Captured in the constructor, so running the action later works on that snapshot even if
         * the selection has changed.
         */
        private List<ProblemStateInterface> selectedPsis;

        public RemoveSlidesAction(ConstraintTreeTable ruleTreeTable, boolean removeMultipleViewPoints)
        {
            super(removeMultipleViewPoints
                    ? "RemoveSlidesAction.MULTIPLE.NAME"
                    : "RemoveSlidesAction.SINGLE.NAME",
                removeMultipleViewPoints
                    ? "RemoveSlidesAction.MULTIPLE.SHORT_DESCRIPTION"
                    : "RemoveSlidesAction.SINGLE.SHORT_DESCRIPTION",
                null,
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_EDIT);

            this.ruleTreeTable = ruleTreeTable;
            selectedPsis = ruleTreeTable.getSelectedPsis(false);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // One result removes its viewpoints directly; several go through the group-aware
            // dialog; an empty snapshot removes nothing but still clears the details view and
            // repaints.
            if (selectedPsis.size() == 1)
            {
                removeViewPointsForPsi(selectedPsis.get(0));
            }
            else if (selectedPsis.size() > 1)
            {
                removeSelectedViewPoints();
            }
            // The issue details view is emptied so it does not keep showing viewpoints that may be
            // gone.
            PresentationPlugin.getInstance()
                .getIssueDetailsView()
                .getIssueDetailsViewPanel()
                .setProblemStateInterfaces(null);

            ruleTreeTable.repaint();

            ProductModelHandlingPlugin.getInstance()
                .setModelModified(false);
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_remove_slides");
        }

        /**
         * With no group or parent issue in the selection, one OK/Cancel confirmation removes the
         * viewpoints of all selected results; otherwise the user chooses between the two options
         * in ALL_OPTIONS.
         */
        private void removeSelectedViewPoints()
        {
            Collection<ProblemStateInterface> notGroupedPsis = new ArrayList<>();
            Collection<ProblemStateInterface> representativePsis =
                collectRepresentativePsis(selectedPsis, notGroupedPsis);
            ResourceBundle rs = CheckingPlugin.getInstance().getResources();
            if (representativePsis.isEmpty())
            {
                int result = NoOptionPane.showConfirmDialog(ruleTreeTable,
                    wrapInHtml(200,
                        rs.getString("ConstraintResultsPanel.RemoveSlidesAction.RemoveViewPoints")),
                    "",
                    JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.OK_OPTION)
                {
                    ProblemStateInterfaceUtils.removeViewPointsFromSelected(selectedPsis);
                }
            }
            else if (representativePsis.size() >= 1)
            {
                // The default value UnlinkSelected is not in ALL_OPTIONS; the returned index
                // selects from ALL_OPTIONS, and a negative result removes nothing.
                int result = NoOptionPane.showOptionDialog(ruleTreeTable,
                    wrapInHtml(200,
                        rs.getString("ConstraintResultsPanel.RemoveSlidesAction.RemoveViewPoints")),
                    "",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    RemoveOptions.ALL_OPTIONS,
                    RemoveOptions.UnlinkSelected);
                if (result >= 0)
                {
                    applyRemoveOption(RemoveOptions.ALL_OPTIONS[result],
                        representativePsis,
                        notGroupedPsis);
                }
            }
        }

        /**
         * Applies the option picked for a selection that contains groups: the representatives, the
         * selected PSIs and the ungrouped ones are handled as each case lists.
         */
        private void applyRemoveOption(
            RemoveOptions removeOption,
            Collection<ProblemStateInterface> representativePsis,
            Collection<ProblemStateInterface> notGroupedPsis)
        {
            switch (removeOption)
            {
                // Strips viewpoints, coordination and external IDs from each group representative
                // and announces the removal once per representative.
                case RemoveAll:
                {
                    CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
                    // remove all
                    for (ProblemStateInterface psi : representativePsis)
                    {
                        ProblemStateInterfaceUtils.removeViewPointsCoordinationAndExternalIDs(psi);
                        checkingPlugin.firePlugInStateChangedEvent(
                            new CheckingPluginStateChangedEvent(psi,
                                checkingPlugin,
                                CheckingPluginStateEventTypes.ALL_VIEWPOINTS_REMOVED));
                    }
                }
                // Grouped selected results are taken out of their group and keep their viewpoints;
                // ungrouped ones lose their viewpoints through removeViewPointsForPsi.
                case UnlinkAllSelected:
                {
                    // remove the viewpoints from selected PSIs
                    for (ProblemStateInterface psi : selectedPsis)
                    {
                        Collection<Problem> group = Problem.getAllRelatedProblems(psi, false);
                        if (group.isEmpty())
                        {
                            // without group - remove viewpoint
                            removeViewPointsForPsi(psi);
                        }
                        else
                        {
                            // with group - remove from group
                            ProblemStateInterfaceUtils.unrelatePsiFromGroup(psi, group);
                        }
                    }

                    for (ProblemStateInterface notGroupedPsi : notGroupedPsis)
                    {
                        removeViewPointsForPsi(notGroupedPsi);
                    }
                    break;
                }
                case UnlinkSelected:
                default:
                    break;
            }
        }

        /**
         * Removes a result's viewpoints, or asks what to do when it is linked to other problems;
         * an empty related set, or one element that is not this PSI, does nothing.
         */
        public void removeViewPointsForPsi(ProblemStateInterface psi)
        {

            CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
            ResourceBundle rs = checkingPlugin.getResources();

            Collection<Problem> related = Problem.getAllRelatedProblems(psi);
            // The related set includes the PSI itself, so a size of 1 holding this PSI means it is
            // not linked to anything else.
            if (related.size() == 1 && related.contains(psi))
            {
                ProblemStateInterfaceUtils.removeViewPointsCoordinationAndExternalIDs(psi);
                checkingPlugin.firePlugInStateChangedEvent(
                    new CheckingPluginStateChangedEvent(psi,
                        checkingPlugin,
                        CheckingPluginStateEventTypes.ALL_VIEWPOINTS_REMOVED));
            }
            else if (related.size() > 1)
            {
                int result = NoOptionPane.showOptionDialog(ruleTreeTable,
                    wrapInHtml(200,
                        rs.getString("ConstraintResultsPanel.RemoveSlidesAction.LinkedProblems")),
                    "",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    RemoveOptions.LINKED_OPTIONS,
                    RemoveOptions.UnlinkSelected);
                if (result >= 0)
                {
                    // The index can be used on values() because LINKED_OPTIONS lists the first two
                    // declared constants in declaration order; e.g. 1 gives RemoveAll in both
                    // arrays.
                    RemoveOptions removeOption = RemoveOptions.values()[result];
                    switch (removeOption)
                    {
                        case UnlinkSelected:
                            // Only this PSI leaves the group; the group's shared viewpoints stay
                            // on the remaining members.
                            ProblemStateInterfaceUtils.unrelatePsiFromGroup(psi, related);
                            break;
                        case RemoveAll:
                            ProblemStateInterfaceUtils.removeViewPointsFromAllRelated(psi, new ArrayList<>(related));
                            break;
                        case UnlinkAllSelected:
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * The choices offered in the remove dialogs; declaration order matters because
         * removeViewPointsForPsi indexes values() directly.
         */
        private enum RemoveOptions
        {
            UnlinkSelected,
            RemoveAll,
            UnlinkAllSelected;

            final static RemoveOptions[] LINKED_OPTIONS = new RemoveOptions[] {
                UnlinkSelected, RemoveAll };
            final static RemoveOptions[] ALL_OPTIONS = new RemoveOptions[] {
                UnlinkAllSelected, RemoveAll };

            /**
             * Dialog option text, looked up by the constant's name as key suffix.
             */
            @Override
            public String toString()
            {
                return CheckingPlugin.getInstance()
                    .getString("ConstraintResultsPanel.RemoveSlidesAction.RemoveOptions." + name());
            }
        }
    }

    /**
     * Shows a result in the issue details view and, in its viewpoint mode, first records a new
     * viewpoint for it.
     */
    private final class ResultDetailsAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * True for the "add viewpoint" variants; false shows the result without creating a
         * viewpoint.
         */
        private final boolean createNewViewPoint;
        private final boolean showIssueDetailsView;

        public ResultDetailsAction(boolean createViewPoint, UIAction shortcut, boolean showIssueDetailsView)
        {
            super(createViewPoint
                    ? "ResultDetailsAction.New.NAME"
                    : "ResultDetailsAction.NAME",
                createViewPoint
                    ? "ResultDetailsAction.New.SHORT_DESCRIPTION"
                    : "ResultDetailsAction.SHORT_DESCRIPTION",
                createViewPoint
                    ? "ResultDetailsAction.New.ICON"
                    : "ResultDetailsAction.ICON",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_EDIT);

            ShortcutsManager.getInstance().setupKeyStroke(this, shortcut);

            createNewViewPoint = createViewPoint;
            this.showIssueDetailsView = showIssueDetailsView;
        }

        /**
         * Variant without a keyboard shortcut, used for the action that adds a viewpoint without
         * opening the details view.
         */
        ResultDetailsAction(boolean createViewPoint, boolean showIssueDetailsView)
        {
            super(createViewPoint
                    ? "ResultDetailsAction.New.NAME"
                    : "ResultDetailsAction.NAME",
                createViewPoint
                    ? "ResultDetailsAction.New.SHORT_DESCRIPTION"
                    : "ResultDetailsAction.SHORT_DESCRIPTION",
                createViewPoint
                    ? "ResultDetailsAction.New.ICON"
                    : "ResultDetailsAction.ICON",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_EDIT);

            createNewViewPoint = createViewPoint;
            this.showIssueDetailsView = showIssueDetailsView;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            ConstraintTreeTable ruleTreeTable = getConstraintTreeTable();
            // The single PSI the action works on, plus the full multiselection used for grouping
            // decisions.
            ProblemStateInterface selectedPsi = ruleTreeTable.getSelectedPsi(true);
            // multiselection
            List<ProblemStateInterface> allSelectedSlides = ruleTreeTable.getSelectedPsis(false);

            if (createNewViewPoint)
            {
                // Add viewpoint functionality:
                // 1) if several problems - grouped together: must have same viewpoint
                // 2) if all problems in selection have viewpoints, they must be grouped together
                // in order to add new viewpoints
                if (!canCreateViewpoint(selectedPsi, allSelectedSlides))
                {
                    PresentationPlugin.getInstance()
                        .getIssueDetailsView()
                        .getIssueDetailsViewPanel()
                        .refreshUIWithSamePsis();
                    return;
                }

                if (selectedPsi != null)
                {
                    IssueCoordination coordination = selectedPsi.getCoordination();
                    // A result that has no coordination description yet gets a default one, built
                    // from the rule and every selected result.
                    if (coordination.getDescription()
                        .isEmpty())
                    {
                        String description = DefaultDescriptionUtils.getDefaultProblemDescription(
                            ruleTreeTable.getConstraint(),
                            allSelectedSlides);
                        coordination.setDescription(description);
                    }
                    if (showIssueDetailsView)
                    {
                        ensureIssueDetailsVisible();
                    }

                    addViewpointTo(selectedPsi);
                }
                ConstraintResultsTrackingUtil.trackConstraintResultActions("results_add_slide");
            }
            else
            {
                if (showIssueDetailsView)
                {
                    ensureIssueDetailsVisible();
                    ConstraintResultsTrackingUtil.trackConstraintResultActions("results_show_slide");
                }
                // In show mode a result that belongs to a parent issue is shown as that issue.
                ProblemStateInterface parent = Issue.getParentIssue(selectedPsi);
                selectedPsi = parent == null
                    ? selectedPsi
                    : parent;
            }
            if (selectedPsi != null)
            {
                // When the selection contains groups, one representative from that set replaces
                // the chosen PSI, so the details view shows a group's shared issue instead of one
                // member.
                Collection<ProblemStateInterface> psis =
                    collectRepresentativePsis(allSelectedSlides, null);

                if (!psis.isEmpty())
                {
                    selectedPsi = psis.iterator().next();
                    psis = Collections.emptyList();
                }

                // The details view always receives exactly one PSI.
                ProblemStateInterface[] psis2 = {selectedPsi};
                PresentationPlugin.getInstance()
                    .getIssueDetailsView()
                    .getIssueDetailsViewPanel()
                    .setProblemStateInterfaces(psis2);
            }
        }

        /**
         * Opens the issue details view only if it is hidden, so an open view is not disturbed.
         */
        private void ensureIssueDetailsVisible()
        {
            IssueDetailsView detailsView = PresentationPlugin.getInstance()
                .getIssueDetailsView();
            if (!detailsView.isVisible())
            {
                detailsView.setVisible(true);
            }
        }

        /**
         * Records the current model view as a viewpoint on the result, or on its parent issue if
         * it has one, and rejects undecided results when this is the first viewpoint.
         */
        private void addViewpointTo(ProblemStateInterface psi)
        {
            ProblemStateInterface parentPsi = Problem.getParentIssue(psi);
            if (parentPsi != null)
            {
                psi = parentPsi;
            }

            IssueViewpoint viewpoint = psi.getIssueViewpoint();
            // An existing viewpoint without a snapshot is updated in place; a missing viewpoint,
            // or one that already has a snapshot, gets a new viewpoint added next to it.
            if (viewpoint != null && !viewpoint.hasSnapshot())
            {
                viewpoint.update(ProductModelHandlingPlugin.getInstance()
                    .getCurrentModel());
            }
            else
            {
                viewpoint = new IssueViewpoint();
                viewpoint.update(ProductModelHandlingPlugin.getInstance()
                    .getCurrentModel());
                psi.setIssueViewpoint(viewpoint);
            }

            SlideModifiedHandler.viewpointAdded(psi, viewpoint);

            ProductModelHandlingPlugin.getInstance()
                .setModelModified(false);

            // Exactly one viewpoint means this was the first; only then is the time stamp set and
            // the selection's UNDEFINED results turned REJECTED, while accepted or rejected
            // results are left as they were.
            if (psi.getIssueViewpoints()
                .size() == 1)
            {
                psi.getCoordination()
                    .setTimeStamp(new Date().getTime());
                HashSet<DecisionState> statesToChange = new HashSet<>();
                statesToChange.add(DecisionState.UNDEFINED);
                if (applyDecisionStateToSelection(DecisionState.REJECTED, statesToChange))
                {
                    getConstraintTreeTable().repaint();
                    Constraint selectedConstraint = getConstraint();
                    if (selectedConstraint != null
                        && selectedConstraint.getParentModel() instanceof ConstraintModel constraintModel)
                    {
                        selectedConstraint.clearSeverityAndDecisionCache();
                        constraintModel.setModified();

                        CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
                        checkingPlugin.firePlugInStateChangedEvent(
                            new CheckingPluginStateChangedEvent(this,
                                checkingPlugin,
                                constraintModel,
                                CheckingPluginStateEventTypes.DECISION_CHANGED));
                    }
                }
            }
            getConstraintTreeTable().repaint();
        }

        /**
         * Checks whether a new viewpoint can be added to the selected problem items.
         */
        private boolean canCreateViewpoint(
            ProblemStateInterface selectedSlide,
            Collection<ProblemStateInterface> allSelectedSlides)
        {
            // Returns true when the viewpoint can be added as the selection stands, and false when
            // it must not be or when the user was just asked to link problems first.
            if (allSelectedSlides.size() <= 1)
            {
                // Do nothing with one PSI selected.
                return true;
            }

            // Splits the selection into group representatives, ungrouped results, and ungrouped
            // results that already have a snapshot.
            Collection<ProblemStateInterface> ungroupedProblems = new ArrayList<>();
            Collection<ProblemStateInterface> representativePsis =
                collectRepresentativePsis(allSelectedSlides, ungroupedProblems);
            Collection<ProblemStateInterface> singleProblemsWithViewpoints =
                filterWithSnapshots(ungroupedProblems);

            // No groups and no snapshots: every selected result is linked to the chosen one, so
            // they form a new group that will share the viewpoint.
            if (representativePsis.isEmpty() && singleProblemsWithViewpoints.isEmpty())
            {
                // create a new viewpoint for group of unique problems
                relateAll((Item)selectedSlide, allSelectedSlides);
                return true;
            }
            else if (representativePsis.isEmpty()
                && !ungroupedProblems.isEmpty()
                && singleProblemsWithViewpoints.size() == 1)
            {
                confirmAndRelate(singleProblemsWithViewpoints.iterator().next(),
                    ungroupedProblems,
                    "ResultDetailsAction.CREATE_NEW_GROUP");
            }
            else if (representativePsis.size() == 1 && ungroupedProblems.isEmpty())
            {
                // Do nothing, all selected problems are grouped
                return true;
            }

            else if (representativePsis.size() > 1)
            {
                // cannot add viewpoint to group of different groups
                showInfoMessage("ResultDetailsAction.MANY_GROUPS_NO_VIEWPOINT");
                return false;
            }
            else if (representativePsis.size() == 1 && !ungroupedProblems.isEmpty())
            {
                // ungrouped problems can be added to the existing group
                confirmAndRelate(representativePsis.iterator().next(),
                    ungroupedProblems,
                    "ResultDetailsAction.ADD_TO_EXISTING_GROUP");
            }
            else if (!ungroupedProblems.isEmpty() && singleProblemsWithViewpoints.size() >= 1)
            {
                // too many viewpoints for ungrouped, cannot add
                showInfoMessage("ResultDetailsAction.MANY_VIEWPOINTS_NO_LINKING");
            }

            return false;
        }

        /**
         * Information dialog placed over the current table, with the message wrapped to the fixed
         * HTML width.
         */
        private void showInfoMessage(String key)
        {
            String message = wrapInHtml(200, CheckingPlugin.getInstance().getString(key));
            NoOptionPane.showMessageDialog(getConstraintTreeTable(),
                message,
                "",
                JOptionPane.INFORMATION_MESSAGE);
        }

        /**
         * Links the problems to the main one only if the user confirms with OK; the table is
         * repainted to show the new grouping.
         */
        private void confirmAndRelate(
            ProblemStateInterface mainProblem,
            Collection<ProblemStateInterface> problems,
            String messageKey)
        {
            String message = wrapInHtml(200, CheckingPlugin.getInstance().getString(messageKey));
            ConstraintTreeTable treeTable = getConstraintTreeTable();
            int choice = JOptionPane.showConfirmDialog(treeTable,
                message,
                "",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.OK_OPTION)
            {
                relateAll((Item)mainProblem, problems);
                treeTable.repaint();
            }
        }

        /**
         * Collects all PSIs from the given collection of PSIs which have snapshots.
         *
         * @param psis given PSIs.
         * @return all PSIs with snapshots from the given PSIs.
         */
        private Collection<ProblemStateInterface> filterWithSnapshots(
            Collection<ProblemStateInterface> psis)
        {
            // Keeps only results whose viewpoint has a snapshot; results without a viewpoint are
            // skipped.
            Collection<ProblemStateInterface> psisWithSnapshots = new ArrayList<>();
            for (ProblemStateInterface psi : psis)
            {
                IssueViewpoint viewpoint = psi.getIssueViewpoint();
                if (viewpoint != null && viewpoint.getSnapshot() != null)
                {
                    psisWithSnapshots.add(psi);
                }
            }
            return psisWithSnapshots;
        }

        /**
         * Relates each item to the root except the root itself, checked by identity, so the root
         * is never related to itself.
         */
        private void relateAll(Item root, Collection<?> psis)
        {
            for (Object psi : psis)
            {
                if (psi != root)
                {
                    root.relate(RelatedProblems.class, (Item)psi);
                }
            }
        }
    }

    /**
     * Sets each selected result back to unread; the worker marks problems read again when their
     * row is visualized.
     */
    private final class MarkUnhandledAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        public MarkUnhandledAction()
        {
            super("ConstraintResultsPanel.MarkUnhandledAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_EDIT);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            ConstraintTreeTable ruleTreeTable = getConstraintTreeTable();
            for (ProblemStateInterface psi : ruleTreeTable.getSelectedPsis(false))
            {
                psi.setReadState(false);
            }
            ruleTreeTable.repaint();
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_marked_unhandled");
        }
    }

    /**
     * Delegates to the current table, so only the active view's selection is used.
     */
    private final class ZoomToViewpointAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        public ZoomToViewpointAction()
        {
            super("ZoomToViewpointAction.NAME",
                "ZoomToViewpointAction.SHORT_DESCRIPTION",
                "ZoomToViewpointAction.ICON",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            getConstraintTreeTable().zoomToSelectedViewpoint();
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_zoom_to_slide");
        }
    }

    /**
     * Hyperlink submenu for the selected results; it works on any selected Item, while it counts
     * as valid only when at least one problem state is selected.
     */
    private class ResultsHyperlinkMenu extends AbstractHyperlinkMenu
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean isValidSelection()
        {
            return !getConstraintTreeTable().getSelectedPsis(false)
                .isEmpty();
        }

        @Override
        protected Collection<Item> getSelectedItems()
        {
            return getConstraintTreeTable().getSelectedUserObjects(false, Item.class, false);
        }

        @Override
        protected Collection<HyperlinkFilter<Item>> getSelectedFilters()
        {
            // Uses the filter list held by the superclass.
            return fixedFilterList;
        }

        @Override
        public void trackNewHyperlinkAction()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_new_hyperlink");
        }

        @Override
        public void trackShowHyperlinkAction()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_show_hyperlink");
        }

        @Override
        public void trackEditHyperlinkAction()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_edit_hyperlink");
        }

        @Override
        public void trackRemoveHyperlinkAction()
        {
            ConstraintResultsTrackingUtil.trackConstraintResultActions("results_remove_hyperlink");
        }
    }

    /**
     * Turns off both static filters and clears their stored planes and components, leaving only
     * the user filter in effect.
     */
    private class NoFilteringAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        NoFilteringAction()
        {
            super("NoFilteringAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // State is cleared as well as deactivated, so a later activation does not reuse old
            // planes or basket contents.
            ClipPlaneFilter.CLIP_FILTER.clearClipPlanes();
            ClipPlaneFilter.CLIP_FILTER.setActive(false);
            SelectionBasketFilter.SELECTION_FILTER.selectedComponents.clear();
            SelectionBasketFilter.SELECTION_FILTER.setActive(false);

            refreshFilters();
            ConstraintResultsTrackingUtil.trackConstraintResultsFiltering("no_filtering");
        }
    }

    /**
     * Filters the results by the active selection.
     */
    private final class FilterWithSelectionAction extends AbstractSafAction
    {
        /**
         * Filters results by the selection basket; `requireAll` decides whether a problem needs
         * all of its components in the basket or just one.
         */
        private static final long serialVersionUID = 1L;

        private final boolean requireAll;

        private FilterWithSelectionAction(boolean all)
        {
            super(all
                    ? "FilterWithSelectionAction"
                    : "FilterWithSomeSelectionAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
            requireAll = all;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // An empty basket brings up a warning, but the filter is still switched on, so every
            // component is then rejected.
            if (!SelectionBasketFilter.SELECTION_FILTER.refreshFromSelection())
            {
                String message = CheckingPlugin.getInstance()
                    .getString("FilterWithSelectionAction.SelectionBasketIsEmpty.Message");
                String title = CheckingPlugin.getInstance()
                    .getString("FilterWithSelectionAction.SelectionBasketIsEmpty.Title");
                NoOptionPane.showMessageDialog(ConstraintResultsPanel.this,
                    message,
                    title,
                    JOptionPane.WARNING_MESSAGE);
            }
            // Selection and clip filtering exclude each other; turning this one on turns clip
            // filtering off.
            SelectionBasketFilter.SELECTION_FILTER.setActive(true);
            SelectionBasketFilter.SELECTION_FILTER.requireAll = requireAll;

            ClipPlaneFilter.CLIP_FILTER.setActive(false);

            refreshFilters();
            if (requireAll)
            {
                ConstraintResultsTrackingUtil.trackConstraintResultsFiltering("filter_with_all_selection_basket");
            }
            else
            {
                ConstraintResultsTrackingUtil.trackConstraintResultsFiltering("filter_with_some_selection_basket");
            }
        }
    }

    /**
     * Filters the results by the active modelClipNode clip planes.
     */
    private final class FilterWithSectioningAction extends AbstractSafAction
    {
        /**
         * Filters results by the clip planes of the 3D scene as they are at the moment the action
         * runs.
         */
        private static final long serialVersionUID = 1L;

        private FilterWithSectioningAction()
        {
            super("FilterWithSectioningAction",
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.CHECKING_RESULTS_ADVANCED);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // Without planes the user is warned, but the filter is still switched on with the
            // empty plane array.
            if (!ClipPlaneFilter.CLIP_FILTER.loadClipPlanes())
            {
                String message = CheckingPlugin.getInstance()
                    .getString("FilterWithSectioningAction.NoSectionPlanes.Message");
                String title = CheckingPlugin.getInstance()
                    .getString("FilterWithSectioningAction.NoSectionPlanes.Title");
                NoOptionPane.showMessageDialog(ConstraintResultsPanel.this,
                    message,
                    title,
                    JOptionPane.WARNING_MESSAGE);
            }
            ClipPlaneFilter.CLIP_FILTER.setActive(true);
            // Switching to clip filtering turns the selection basket filter off.
            SelectionBasketFilter.SELECTION_FILTER.setActive(false);

            refreshFilters();

            ConstraintResultsTrackingUtil.trackConstraintResultsFiltering("filter_with_sections");
        }
    }

    /**
     * Accepts components not cut away by the stored planes; a problem passes if any of its
     * components does, since requireAll is false.
     */
    private static final class ClipPlaneFilter extends ResultItemFilter
    {
        private static final ClipPlaneFilter CLIP_FILTER = new ClipPlaneFilter();

        /**
         * Snapshot of the scene's planes taken by loadClipPlanes; later plane changes in the scene
         * are only seen after another load.
         */
        private ClipPlane[] clipPlanes = new ClipPlane[0];

        private ClipPlaneFilter()
        {
            super(false);
        }

        private void clearClipPlanes()
        {
            clipPlanes = new ClipPlane[0];
        }

        /**
         * Copies the scene's current clip planes and reports whether there was at least one.
         */
        public boolean loadClipPlanes()
        {
            ModelClipNode clipNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
            ArrayList<ClipPlane> planes = new ArrayList<>();
            clipNode.getPlanes(planes);
            clipPlanes = planes.toArray(new ClipPlane[planes.size()]);
            return clipPlanes.length > 0;
        }

        @Override
        protected boolean acceptComponent(IComponent component)
        {
            // reject if clipped
            return !ModelClipNode.isClippedComponent(component, clipPlanes);
        }
    }

    /**
     * Accepts only components that were in the selection basket at the last refresh; it is built
     * with requireAll true, which FilterWithSelectionAction overwrites each time it runs.
     */
    static class SelectionBasketFilter extends ResultItemFilter
    {
        static final SelectionBasketFilter SELECTION_FILTER = new SelectionBasketFilter(true);
        /**
         * Copy of the basket contents; changes to the basket are not seen until
         * refreshFromSelection runs again.
         */
        private final HashSet<IComponent> selectedComponents = new HashSet<>();

        private SelectionBasketFilter(boolean requireAll)
        {
            super(requireAll);
        }

        /**
         * Replaces the stored components with the current basket contents and reports whether any
         * are there.
         */
        private boolean refreshFromSelection()
        {
            selectedComponents.clear();
            selectedComponents.addAll(SelectionPlugin.getInstance().getSelection());
            return !selectedComponents.isEmpty();
        }

        @Override
        protected boolean acceptComponent(IComponent component)
        {
            return selectedComponents.contains(component);
        }
    }

    /**
     * Combines the user filter with the clip plane and selection basket filters.
     */
    final class CombinedItemFilter implements ItemFilter
    {
        /**
         * Set through applyFilters; null means no user filter, which accepts everything.
         */
        private ItemFilter userFilter = null;

        /**
         * An object must pass the user filter and both static filters; inactive static filters
         * accept everything, so with none active only the user filter decides.
         */
        @Override
        public boolean accept(Object o)
        {
            return (userFilter == null || userFilter.accept(o))
                && ClipPlaneFilter.CLIP_FILTER.accept(o)
                && SelectionBasketFilter.SELECTION_FILTER.accept(o);
        }
    }

    /**
     * Shared accept logic for the clip and basket filters: containers pass by their members,
     * components are tested by the subclass, and anything else passes.
     */
    private abstract static class ResultItemFilter implements ItemFilter
    {
        /**
         * Applies only to Problem objects; category, system and information node members are
         * always combined with "any".
         */
        boolean requireAll;

        /**
         * While inactive, accept returns true for every object, so the filter can stay in
         * CombinedItemFilter at no cost.
         */
        private boolean active;

        ResultItemFilter(boolean requireAll)
        {
            this.requireAll = requireAll;
        }

        protected void setActive(boolean state)
        {
            active = state;
        }

        protected boolean isActive()
        {
            return active;
        }

        @Override
        public boolean accept(Object o)
        {
            if (!active)
            {
                return true;
            }

            // The InformationNode test comes before the others, so such a node passes if any of
            // its children passes.
            if (o instanceof InformationNode)
            {
                Collection<?> children = ((InformationNode)o).getChildren();
                return acceptCollection(children, false);
            }
            else if (o instanceof SSystem system)
            {
                // Grouping the components of a system group
                Collection<?> children = system.getRelated(Groups.class);
                return acceptCollection(children, false);
            }
            else if (o instanceof IComponent)
            {
                return acceptComponent((IComponent)o);
            }
            else if (o instanceof Category)
            {
                Collection<?> children = ((Category)o).getIssuesAndCategories();
                return acceptCollection(children, false);
            }
            else if (o instanceof Problem problem)
            {
                // Remove information entities to keep them out of the filter.
                Collection<Entity> children = problem.getAllInvolvedEntities();
                Collection<Entity> infoEntities = problem.getForInformationEntities();
                children.removeAll(infoEntities);

                return acceptCollection(children, requireAll);
            }

            return true;
        }

        /**
         * Combines accept over the children with AND or OR and stops at the first deciding value;
         * an empty collection gives `requireAllOfThem`, so a problem without non-information
         * entities passes under "all" and fails under "any".
         */
        protected boolean acceptCollection(Collection<? extends Object> children, boolean requireAllOfThem)
        {
            boolean result = requireAllOfThem;
            Iterator<? extends Object> iterator = children.iterator();
            // In AND mode the loop runs while the result is still true, in OR mode while it is
            // still false; e.g. OR over [rejected, accepted, rejected] stops after the second
            // child with true.
            while (iterator.hasNext() && (requireAllOfThem
                ? result == true
                : result == false))
            {
                Object entity = iterator.next();
                if (requireAllOfThem)
                {
                    result &= accept(entity);
                }
                else
                {
                    result |= accept(entity);
                }
            }
            return result;
        }

        protected abstract boolean acceptComponent(IComponent component);
    }

    /**
     * Makes every model entity outside the selected results transparent and highlights the results
     * themselves; the collections and the highlight color come from the superclass.
     */
    private class TransparencyVisualizationTask extends ProblemVisualizationTask
    {
        @Override
        public void visualize(VisualizationInterface visualizationInterface)
        {
            components.clear();

            // Clipping is turned off so the transparent view shows the whole model.
            Java3dPlugin.getInstance()
                .getSceneModel()
                .getModelClipNode()
                .disableAllClips();

            // Visualizing transparency.
            if (problems != null && !problems.isEmpty())
            {
                Iterator<?> iterator = problems.iterator();
                // Checks the thread's interrupt flag after each problem, so a cancelled pass stops
                // gathering early.
                while (iterator.hasNext() && !Thread.currentThread()
                    .isInterrupted())
                {
                    Problem problem = (Problem)iterator.next();
                    Collection<Entity> involvedEntities = problem.getAllInvolvedEntities();
                    Collection<Entity> infoEntities = problem.getForInformationEntities();
                    involvedEntities.removeAll(infoEntities);
                    components.addAll(involvedEntities);
                }
            }

            // An interrupted pass returns before any change is made to the visualization.
            if (Thread.currentThread()
                .isInterrupted())
            {
                return;
            }
            // Entity rows selected directly are shown together with the problems' components.
            if (entities != null && !entities.isEmpty())
            {
                components.addAll(entities);
            }
            try
            {
                // make components transparent
                visualizeTransparency(visualizationInterface, components);
                // highlight components
                visualizationInterface.setHighlighted(components, red);
            }
            catch (Exception ex)
            {
                // Ignored; the collections are cleared in finally.
            }
            finally
            {
                // Runs whether or not visualizing failed, so the next pass starts with empty
                // collections.
                clearCollections();
            }
        }

        /**
         * Walks every SEntity of the current model once with a progress monitor; results keep
         * their look, spaces outside them are hidden, openings stay as they are, and everything
         * else turns transparent.
         */
        private void visualizeTransparency(VisualizationInterface visualizationInterface,
            Collection entities)
        {
            ProgressMonitor pm = null;
            try
            {
                ApplicationFrame application =
                    Application.getApplication()
                        .getFrame();
                Model model =
                    ProductModelHandlingPlugin.getInstance()
                        .getCurrentModel();
                int componentCount = model.getComponentCount(SEntity.class, true);
                ResourceBundle resources =
                    SelectionPlugin.getInstance()
                        .getResources();
                String msg = resources
                    .getString("SelectionActions.SETTING_TRANSPARENCY");
                // The monitor's range is the model's SEntity count, and progress rises by one for
                // each entity visited.
                pm = new ProgressMonitor(application, msg, "", 0, componentCount);
                int index = 0;
                // Earlier visualizations are cleared before the loop so only this pass's
                // transparency remains.
                visualizationInterface.clearVisualizations();
                Enumeration<?> sEntities = model.getEntities(SEntity.class);
                while (sEntities.hasMoreElements())
                {
                    SEntity element = (SEntity)sEntities.nextElement();
                    index++;
                    pm.setProgress(index);
                    if (!entities.contains(element))
                    {
                        // spaces are hidden, openings are left as they are
                        if (element instanceof SSpace)
                        {
                            visualizationInterface.setVisible(element, false);
                        }
                        else if (!(element instanceof SOpening))
                        {
                            visualizationInterface.setTransparent(element);
                        }
                    }
                }
            }
            finally
            {
                // Closed in finally so the progress window goes away even if the walk throws.
                if (pm != null)
                {
                    pm.close();
                }
            }
        }
    }

    /**
     * Worker modes: AUTOMATIC uses the automatic navigation task, TRANSPARENT the transparency
     * task, NO_VISUALIZATION dispatches nothing.
     */
    enum VisualizationMode
    {
        AUTOMATIC,
        TRANSPARENT,
        NO_VISUALIZATION
    }

    /**
     * Runs in background and handles the visualization of the selections in the constraint tree table
     * according to the selected visualization mode.
     */
    private class VisualizationWorker implements Runnable
    {
        /**
         * Null while no scene proxy is set; setSceneProxy replaces it whenever the rule changes.
         */
        private AutomaticIssueNavigationVisualizationTask automaticTask;
        private final TransparencyVisualizationTask transparentTask =
            new TransparencyVisualizationTask();

        private final CombinedItemFilter filter;

        /**
         * The currently active visualization mode.
         */
        private VisualizationMode mode = VisualizationMode.AUTOMATIC;

        /**
         * The last visualization mode that was visualized.
         */
        private VisualizationMode lastMode = null;

        /**
         * Started from the constructor and never stopped by this class; a run loop keeps waiting
         * for notify calls.
         */
        private final Thread thread = new Thread(this, "Result Visualizer");

        /**
         * Set by cancel and cleared at the start of each worker pass; the row loop in
         * visualizeRows stops once it is set.
         */
        private boolean cancelled = false;

        private boolean stopped = false;

        /**
         * Set back to true after each pass, so every wake-up or interrupt of the waiting thread
         * causes another pass.
         */
        private boolean pending = true;

        /**
         * Scratch sets filled during one pass and cleared at its end; they are fields so
         * collectProblems can add to them.
         */
        private final Set<ProblemStateInterface> problemStates = new HashSet<>();
        private final Set<ProblemStateInterface> highlightedPsis = new HashSet<>();
        private final Set<Entity> entities = new HashSet<>();

        /**
         * Rows of the last visualized selection; together with lastMode it lets an unchanged
         * selection skip the pass.
         */
        private final Set<Integer> lastRows = new HashSet<>();


        private VisualizationWorker(CombinedItemFilter filter)
        {
            this.filter = filter;
            thread.start();
        }

        /**
         * Interrupting the thread stops a running pass at its next interrupt check; if the thread
         * is waiting instead, the interrupt ends the wait and starts a new pass.
         */
        void cancel()
        {
            cancelled = true;
            thread.interrupt();
        }

        /**
         * Loop: visualize the selection, then wait on this object until notifyVisualizationWorker
         * or an interrupt wakes it.
         */
        @Override
        public void run()
        {
            while (!stopped)
            {
                try
                {
                    if (pending)
                    {
                        // The cancel flag and the interrupt flag are both reset before a pass, so
                        // a cancel that has already been handled does not stop the new pass.
                        cancelled = false;
                        Thread.interrupted();
                        visualizeSelection();
                    }
                    pending = true;
                    synchronized (this)
                    {
                        wait();
                    }
                }
                catch (InterruptedException e)
                {
                    // An interrupt is only a wake-up signal; the flag is cleared and the loop goes
                    // on to the next pass.
                    Thread.interrupted();
                }
                catch (Exception e)
                {
                    // Any other failure is printed and the loop keeps running, so one bad pass
                    // does not end the worker thread.
                    e.printStackTrace();
                }
            }
        }

        /**
         * Also called directly from the mode actions, so passes can run on the Swing thread as
         * well as on the worker thread.
         */
        private void visualizeSelection()
        {
            visualizeRows(getConstraintTreeTable().getSelectedRows());
        }

        @SuppressFBWarnings(value = {"ITC_INHERITANCE_TYPE_CHECKING"})
        private void collectProblems(TreeTableNode parentNode)
        {
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                TreeTableNode node = parentNode.getChildAt(i);
                if (node.getUserObject() instanceof Problem problem)
                {
                    problemStates.add(problem);
                }
                else
                {
                    collectProblems(node);
                }
            }
        }

        /**
         * Turns the selected rows into problems and entities, adjusts clipping, and dispatches the
         * task of the current mode.
         */
        @SuppressFBWarnings(value = {"ITC_INHERITANCE_TYPE_CHECKING"})
        private void visualizeRows(int[] rows)
        {
            HashSet<Integer> selectedRows = new HashSet<>();
            for (int i = 0; i < rows.length; i++)
            {
                selectedRows.add(rows[i]);
            }
            // Nothing happens when both the mode and the set of selected rows are unchanged since
            // the last pass.
            if (!(mode == lastMode && lastRows.equals(selectedRows)))
            {
                lastMode = mode;
                lastRows.clear();
                lastRows.addAll(selectedRows);
                boolean visualized = false;
                // In automatic mode a shared parent issue with a viewpoint takes priority; when it
                // is shown, the row-by-row work below is skipped.
                if (rows.length >= 1 && mode == VisualizationMode.AUTOMATIC)
                {
                    // Shows the viewpoint of the common parent issue of the selected rows, if any.
                    visualized = tryParentIssueVisualization(rows);
                }
                // An empty selection only records itself as the last selection and changes nothing
                // in the 3D view.
                if (!visualized && rows.length > 0)
                {
                    problemStates.clear();
                    entities.clear();
                    for (int i = 0; i < rows.length && !cancelled; i++)
                    {
                        int rowIndex = rows[i];
                        // A row outside the table ends the pass without dispatching anything.
                        if (rowIndex < 0 || rowIndex >= getConstraintTreeTable().getRowCount())
                        {
                            // The selection may have changed meanwhile.
                            return;
                        }
                        IObjectTreeTableNode node =
                            (IObjectTreeTableNode)getConstraintTreeTable().getValueAt(rowIndex, 0);
                        Object userObject = node.getUserObject();
                        // A problem group row contributes every problem under it.
                        if (node instanceof ResultTreeNode && node.getUserObject() instanceof ProblemGroup)
                        {
                            collectProblems(node);
                        }
                        else if (node instanceof InformationNode && userObject instanceof Problem)
                        {
                            entities.addAll(((Problem)userObject).getForInformationEntities());
                        }
                        else if (userObject instanceof Category)
                        {
                            // Every issue of the category, including nested ones as passed by the
                            // `true` argument, is added if it passes the combined filter.
                            for (Issue issue : ((Category)userObject).getIssues(true))
                            {
                                if (filter != null && !filter.accept(issue))
                                {
                                    continue;
                                }
                                problemStates.add((ProblemStateInterface)issue);
                            }
                        }
                        else if (userObject instanceof Problem)
                        {
                            if (filter == null || filter.accept(userObject))
                            {
                                problemStates.add((ProblemStateInterface)userObject);
                            }
                            ((Problem)userObject).setReadState(true);
                            getConstraintTreeTable().repaint();
                        }
                        else if (userObject instanceof SEntity || userObject instanceof SModel)
                        {
                            // For an entity row, the problems on its tree path are noted so an
                            // active section of those problems is kept.
                            for (Object object : getConstraintTreeTable().getPathForRow(rowIndex)
                                .getPath())
                            {
                                if (object instanceof IObjectTreeTableNode)
                                {
                                    IObjectTreeTableNode dnode = (IObjectTreeTableNode)object;
                                    if (dnode.getUserObject() instanceof Problem)
                                    {
                                        highlightedPsis.add((ProblemStateInterface)dnode.getUserObject());
                                    }
                                }
                            }
                            entities.add((Entity)userObject);
                        }
                        else if (userObject instanceof SType sType)
                        {
                            SortedSet<SEntity> defined = sType.getRelated(SDefinesByType.class, true, SEntity.class);
                            entities.addAll(defined);
                        }
                    }
                    ModelClipNode clipNode = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();
                    // After a section action, clipping is kept only if one of its problems is in
                    // this selection, directly or as an ancestor of a selected entity row;
                    // otherwise clipping is turned off and the stored problems are forgotten.
                    if (!sectionAction.getSectionProblems().isEmpty())
                    {
                        Set<Problem> sectionProblems = new HashSet<>(sectionAction.getSectionProblems());
                        // Check if there are common elements.
                        Set<Problem> sectionProblemsInLastSelection = new HashSet<>(sectionProblems);
                        sectionProblemsInLastSelection.retainAll(problemStates);
                        Set<Problem> hilitedSectionProblemsInLastSelection =
                            new HashSet<>(sectionProblems);
                        hilitedSectionProblemsInLastSelection.retainAll(highlightedPsis);
                        if (sectionProblemsInLastSelection.isEmpty()
                            && hilitedSectionProblemsInLastSelection.isEmpty())
                        {
                            clipNode.disableAllClips();
                            sectionAction.getSectionProblems()
                                .clear();
                        }
                    }
                    else if (clipNode.isAnyPlaneEnabled())
                    {
                        ClipPlaneFilter filter = new ClipPlaneFilter();
                        filter.loadClipPlanes();
                        filter.setActive(true);
                        // If any selected entity or problem would be cut away, clipping is turned
                        // off so the whole selection stays visible; e.g. two entities with one
                        // clipped turns the planes off.
                        if (!filter.acceptCollection(entities, true)
                            || !filter.acceptCollection(problemStates, true))
                        {
                            clipNode.disableAllClips();
                            sectionAction.getSectionProblems()
                                .clear();
                        }
                    }
                    dispatchVisualization(problemStates, entities);

                    // An interrupted pass forgets its rows so that the same selection is
                    // visualized again next time.
                    if (Thread.currentThread()
                        .isInterrupted())
                    {
                        lastRows.clear();
                    }
                    problemStates.clear();
                    entities.clear();
                    highlightedPsis.clear();
                }
            }
        }

        /**
         * Returns true only when every selected row maps to one shared issue, lifted to its parent
         * issue where there is one, and that issue's viewpoint was shown.
         */
        private boolean tryParentIssueVisualization(int[] rows)
        {
            ProblemStateInterface parentIssuePsi = null;
            for (int i = 0; i < rows.length; i++)
            {
                int rowIndex = rows[i];
                // A row outside the table ends the scan, and the check uses the rows read so far.
                if (rowIndex < 0 || rowIndex >= getConstraintTreeTable().getRowCount())
                {
                    // It could be so, that the selection has been changed meanwhile.
                    break;
                }
                IObjectTreeTableNode node =
                    (IObjectTreeTableNode)getConstraintTreeTable().getValueAt(rowIndex, 0);
                Object userObject = node.getUserObject();
                ProblemStateInterface psi = null;
                if (userObject instanceof Entity)
                {
                    // An entity row is mapped to its problem state through the table model; rows
                    // with other user objects leave the PSI null.
                    psi = ((ConstraintTreeTableModel)getConstraintTreeTable().getTreeTableModel())
                        .getProblemState(node);
                }
                else if (userObject instanceof ProblemStateInterface)
                {
                    psi = (ProblemStateInterface)userObject;
                }
                // Here parentPsi would be the same for all selected psis (with same parent).
                if (Problem.hasParentIssue(psi))
                {
                    psi = Problem.getParentIssue(psi);
                }
                // Rows whose PSI is null are skipped in the comparison; the first PSI that differs
                // from the one found so far makes the result false.
                if (parentIssuePsi == null)
                {
                    parentIssuePsi = psi;
                }
                else if (psi != null && psi != parentIssuePsi)
                {
                    return false;
                }
            }

            if (parentIssuePsi != null)
            {
                return showViewpoint(parentIssuePsi);
            }
            return false;
        }

        /**
         * Hands the problems and entities to the task of the current mode; nothing is dispatched
         * in NO_VISUALIZATION mode or while no automatic task exists.
         */
        private void dispatchVisualization(
            Collection<ProblemStateInterface> problems,
            Collection<Entity> entities)
        {
            ProblemVisualizationTask task = switch (mode)
                {
                    case AUTOMATIC -> automaticTask;
                    case NO_VISUALIZATION -> null;
                    case TRANSPARENT -> transparentTask;
                };
            if (task != null)
            {
                VisualizerInterface visualizer = VisualizationPlugin.getInstance().getVisualizer();
                task.setVisualizer(visualizer);
                task.setProblems(problems);
                task.setEntities(entities);

                // Register active rule and visualization filter
                if (task instanceof AutomaticIssueNavigationVisualizationTask)
                {
                    AutomaticIssueNavigationVisualizationTask automaticTask =
                        (AutomaticIssueNavigationVisualizationTask)task;
                    automaticTask.setRule(getConstraintTreeTable().getConstraint());
                    automaticTask.setFilter(filter);
                    Constraint.setVisualizationFilter(filter);
                    visualizer.visualize(task);
                    // Clear registered active rule and visualization filter
                    automaticTask.setRule(null);
                    automaticTask.setFilter(null);
                    Constraint.setVisualizationFilter(null);
                }
                else
                {
                    visualizer.visualize(task);
                }

                // The task is left with empty lists so it holds none of this pass's collections
                // afterwards.
                task.setProblems(Collections.EMPTY_LIST);
                task.setEntities(Collections.EMPTY_LIST);
            }
        }

        /**
         * Shows the issue's viewpoint only when it has a core visualization; otherwise the caller
         * falls back to row-based visualization.
         */
        private boolean showViewpoint(ProblemStateInterface psi)
        {
            IssueViewpoint viewpoint = IssueViewpoint.getIssueViewpoint(psi);

            if (viewpoint != null && viewpoint.getCoreVisualization() != null)
            {
                viewpoint.show();
                return true;
            }
            return false;
        }

        /**
         * A new automatic task is made for each proxy, and null removes it, so automatic mode then
         * dispatches nothing.
         */
        private void setSceneProxy(SceneModelProxy proxy)
        {
            if (proxy == null)
            {
                automaticTask = null;
            }
            else
            {
                automaticTask = new AutomaticIssueNavigationVisualizationTask(proxy);
            }
        }
    }

    /**
     * Marks that the selection has changed, so that switching the view clears it.
     */
    private final class SelectionChangeListener implements TreeSelectionListener
    {
        /**
         * Any selection change in any of the three tables sets the flag; the next view switch
         * clears the target table's selection and resets it.
         */
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            clearSelectionOnSwitch = true;
        }
    }

    /**
     * Toggle that makes one of the three views current: it shows its card, may clear its selection
     * and updates `hierarchy`.
     */
    private class SwitchResultTreeHierarchyAction extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        private final ResultTreeHierarchy hierarchy;

        SwitchResultTreeHierarchyAction(ResultTreeHierarchy hierarchy)
        {
            // Name and resources are looked up with the enum constant's text appended, e.g.
            // "SwitchResultTreeHierarchyAction.LIST".
            super("SwitchResultTreeHierarchyAction." + hierarchy,
                CheckingPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            this.hierarchy = hierarchy;
            setEnabled(true);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected)
        {
            // Only selection reacts; deselecting a toggle does nothing, as the next selected
            // toggle sets the view.
            if (selected)
            {
                switch (hierarchy)
                {
                    case HIERARCHY:
                        showCard("RESULTS");
                        if (clearSelectionOnSwitch)
                        {
                            constraintTreeTable.clearSelection();
                        }
                        ConstraintResultsTrackingUtil.trackConstraintResultActions("results_category_hierarchy_selected");
                        break;
                    case LIST:
                        showCard("RESULTS_FLAT");
                        if (clearSelectionOnSwitch)
                        {
                            constraintTreeTableFlat.clearSelection();
                        }
                        ConstraintResultsTrackingUtil.trackConstraintResultActions("results_list_hierarchy_selected");
                        break;
                    // The custom view first picks its inner card from the current hierarchy and
                    // does not clear its selection.
                    case CUSTOM:
                        showCustomHierarchyCard();
                        showCard("RESULTS_CUSTOM");
                        ConstraintResultsTrackingUtil.trackConstraintResultActions("results_custom_hierarchy_selected");
                        break;
                    default:
                        break;
                }
                // Reset for every view, the custom one included, and before `hierarchy` changes so
                // the table getter returns the new view.
                clearSelectionOnSwitch = false;
                setHierarchy(hierarchy);
            }
        }
    }

    /**
     * Accepts dropped custom hierarchy files on the panel and opens each one as a custom
     * hierarchy.
     */
    private final class CustomHierarchyFileDropTarget extends FileDropTarget
    {
        private static final long serialVersionUID = 1L;

        private CustomHierarchyFileDropTarget(JComponent component)
        {
            super(component);
        }

        @Override
        protected boolean isMultipleDropSupport()
        {
            return true;
        }

        /**
         * Drops are only taken while the checking plugin has at least one model loaded.
         */
        @Override
        protected boolean isEnabled()
        {
            return !CheckingPlugin.getInstance()
                .getModels()
                .isEmpty();
        }

        @Override
        protected FileTypeFilter getFileFilter()
        {
            return CustomHierarchy.FILE_FILTER;
        }

        @Override
        protected void filesDropped(List<File> files)
        {
            if (files.isEmpty())
            {
                return;
            }
            // Switching to the custom view first makes the opened hierarchies visible.
            if (!switchToCustomViewAction.isSelected())
            {
                switchToCustomViewAction.setSelected(true);
            }
            // Each file becomes current in turn, so the last one that opens ends up current and
            // the rest stay in the list.
            for (File file : files)
            {
                ResourceFile customHierarchyFile =
                    new ResourceFile(file, ResourceType.CustomHierarchy.name());
                try
                {
                    CustomHierarchy customHierarchy = CustomHierarchy.open(customHierarchyFile);
                    setCurrentCustomHierarchy(customHierarchy);
                }
                catch (IOException | JDOMException ex)
                {
                    LOGGER.error("Failed to open custom hierarchy file: {} ", file, ex);
                }
            }
        }
    }

    /**
     * Filter that selects nodes that are in either in the psis collection given in the constructor or
     * in the map that maps problems to a list of entities given in the constructor.
     */
    @SuppressFBWarnings(value = "DMC_DUBIOUS_MAP_COLLECTION",
        justification = "The Map could be a combined object of Problem and List of Entities sure,"
            + " but I think this is fine too.")
    private static class PsiMapSelectionFilter implements ItemFilter
    {
        /**
         * Uses equals() for every comparison, unlike the identity checks of PsiSelectionFilter and
         * the single-PSI select.
         */
        private final Collection<ProblemStateInterface> psis;

        private final Map<Problem, List<Entity>> problemEntities;

        /**
         * @param psis collection of psis to select
         */
        PsiMapSelectionFilter(
            Collection<ProblemStateInterface> psis,
            Map<Problem, List<Entity>> problemEntities)
        {
            this.psis = psis;
            this.problemEntities = problemEntities;
        }

        /**
         * A node is selected if it matches one of the PSIs or one of the listed information
         * entities.
         */
        public boolean matches(AbstractMutableTreeTableNode node)
        {
            if (matchesPsi(node))
            {
                return true;
            }
            if (matchesInformationEntity(node))
            {
                return true;
            }
            return false;
        }

        /**
         * A ComponentProblemState matches a component node under a node holding its problem; any
         * other PSI matches a ResultTreeNode whose user object equals it.
         */
        private boolean matchesPsi(AbstractMutableTreeTableNode node)
        {
            for (ProblemStateInterface psi : psis)
            {
                if (psi instanceof ComponentProblemState)
                {
                    ComponentProblemState compProb = (ComponentProblemState)psi;
                    TreeTableNode parent = node.getParent();
                    boolean parentMatch = parent instanceof AbstractMutableTreeTableNode
                        && parent.getUserObject()
                            .equals(compProb.getProblem());

                    if (parentMatch && node.getUserObject()
                        .equals(compProb.getComponent()))
                    {
                        return true;
                    }
                }
                else if (node instanceof ResultTreeNode)
                {
                    if (node.getUserObject() != null && node.getUserObject()
                        .equals(psi))
                    {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Matches a ResultTreeNode whose parent node holds a problem from the map and whose own
         * object is in that problem's entity list.
         */
        private boolean matchesInformationEntity(AbstractMutableTreeTableNode node)
        {
            for (Map.Entry<Problem, List<Entity>> entry : problemEntities.entrySet())
            {
                Problem problem = entry.getKey();
                if (node instanceof ResultTreeNode)
                {
                    if (node.getParent() != null && node.getParent()
                        .getUserObject()
                        .equals(problem)
                        && entry.getValue()
                            .contains(node.getUserObject()))
                    {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean accept(Object obj)
        {
            return matches((AbstractMutableTreeTableNode)obj);
        }
    }

    /**
     * Selects nodes whose user objects are problem state interfaces defined by the problem states
     * collection given to the filter in the constructor
     */
    private static class PsiSelectionFilter implements ItemFilter
    {
        /**
         * Matches by identity, in the same way as the single-PSI select, but for every PSI in the
         * collection.
         */
        private final Collection<ProblemStateInterface> psis;

        PsiSelectionFilter(Collection<ProblemStateInterface> psis)
        {
            this.psis = psis;
        }

        @Override
        public boolean accept(Object obj)
        {
            return matchesAny((AbstractMutableTreeTableNode)obj);
        }

        /**
         * Returns true at the first matching PSI; an empty collection matches nothing.
         */
        public boolean matchesAny(AbstractMutableTreeTableNode node)
        {
            for (ProblemStateInterface psi : psis)
            {
                if (psi instanceof ComponentProblemState)
                {
                    ComponentProblemState compProb = (ComponentProblemState)psi;
                    TreeTableNode parent = node.getParent();
                    boolean parentMatch = parent instanceof AbstractMutableTreeTableNode
                        && parent.getUserObject() == compProb.getProblem();

                    if (parentMatch && node.getUserObject() == compProb.getComponent())
                    {
                        return true;
                    }
                }
                else if (node instanceof ResultTreeNode)
                {
                    if (node.getUserObject() == psi)
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
