/*
 * Builds the main Swing view of the presentation plugin, with a sorted table of presentations on
 * one card and an empty-state card holding a create-presentation action, and shows one or the
 * other depending on whether the table has rows. Selecting rows in the presentation table feeds
 * PresentationListModel, whose slides appear in the issue list table this panel borrows from the
 * issue list view. Slide selection then drives the viewpoint display, the component viewer, the
 * status bar and the enabled state of the slide actions. Inner action classes cover navigation,
 * marking, adding, editing, copy/cut/paste through a panel-held transferable, removal, renaming,
 * prefix changes, BCF and spreadsheet import, and updates from BCF files or checking results. BCF
 * files are routed by format version to the BCF agent or to the version-specific importers, and
 * long work runs on SwingWorker threads or on a low-priority thumbnail warm-up thread.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.bcf.BCFAgent;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.ui.ItemTableCellRenderer;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingPluginUI;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.externaldataplugin.actions.RunDataSourceWizardAction;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.AbstractHyperlinkMenu;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.BCFImporter;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.BCFv2Importer;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.presentationplugin.IssueDetailsView;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationImportUtils;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPluginStateChangedEvent;
import com.renlerex.saf.plugins.presentationplugin.PresentationPluginStateEventTypes;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.saf.plugins.presentationplugin.wrappers.WProject;
import com.renlerex.saf.plugins.presentationplugin.wrappers.WProjectExtension;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Principal SAF plugin panel for the presentation plugin.
 */
@ExtensionInterface
@SuppressWarnings("nls")
public class PresentationPluginPanel extends ViewPanel implements HierarchyListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(PresentationPluginPanel.class);

    private static final long serialVersionUID = 1L;

    /**
     * Each action is created once per panel and shared by the popup menus, the slide show toolbar
     * and the key mappings, so an enabled state set in one place shows in all of them.
     */
    private final FirstSlideAction firstSlideAction = new FirstSlideAction();
    private final PreviousSlideAction previousSlideAction = new PreviousSlideAction();
    private final NextSlideAction nextSlideAction = new NextSlideAction();
    private final LastSlideAction lastSlideAction = new LastSlideAction();
    private final MarkSlidesAction markSlidesAction = new MarkSlidesAction(true, UIAction.MARK_SELECTED_ISSUES);
    private final MarkSlidesAction unmarkSlidesAction = new MarkSlidesAction(false, UIAction.UNMARK_SELECTED_ISSUES);
    private final AddSlideAction addSlideAction = new AddSlideAction();
    private final RemoveSlideAction removeSlideAction = new RemoveSlideAction();
    private final EditSlideAction addViewpointAction = new EditSlideAction(true);
    private final EditSlideAction editSlideAction = new EditSlideAction(false);
    private final CopyOrCutSlideAction copySlideAction = new CopyOrCutSlideAction(false);
    private final CopyOrCutSlideAction cutSlideAction = new CopyOrCutSlideAction(true);
    private final PasteSlideAction pasteSlideAction = new PasteSlideAction();
    private final UpdatePresentationFromBCFAction updatePresentationFromBCFAction = new UpdatePresentationFromBCFAction();
    private final UpdatePresentationFromResultsAction updatePresentationFromResultsAction =
        new UpdatePresentationFromResultsAction();
    private final SearchPresentationAction searchPresentationAction = new SearchPresentationAction();
    private final ShowInResultsAction showInResultsAction = new ShowInResultsAction();
    private final ImportBCFAction importBCFAction = new ImportBCFAction();
    private final RunDataSourceWizardAction importExcelAction = new ImportExcelAction();
    private final RenamePresentationAction renamePresentationAction = new RenamePresentationAction();
    private final ChangePrefixAction changePrefixAction = new ChangePrefixAction();
    private final UpdateSlideAction updateSlideAction = new UpdateSlideAction();
    private final SlideHyperlinkMenu hyperlinkMenu = new SlideHyperlinkMenu();
    /**
     * Holds the slides of the last copy or cut, in place of the system clipboard; null until the
     * first copy or cut, and the paste action reads it.
     */
    private SlideTransferable slideTransferable = null;

    /**
     * The three selection-basket actions differ only in their base class; each uses as its
     * increment the union of visible components from the viewpoints of the selected slides, as
     * computed by getVisibleComponents.
     */
    private final SetToSelectionAction setToSelectionAction =
        new SetToSelectionAction(LicenseRequirement.PRESENTATION_VIEW) {
            private static final long serialVersionUID = 1L;

            // Override
            @Override
            public Collection getIncrement() {
                return getVisibleComponents();
            }
        };

    private final AddToSelectionAction addToSelectionAction =
        new AddToSelectionAction(LicenseRequirement.PRESENTATION_VIEW) {
            private static final long serialVersionUID = 1L;

            @Override
            public Collection getIncrement() {
                return getVisibleComponents();
            }
        };

    private final RemoveFromSelectionAction removeFromSelectionAction =
        new RemoveFromSelectionAction(LicenseRequirement.PRESENTATION_VIEW) {
            private static final long serialVersionUID = 1L;

            @Override
            public Collection getIncrement() {
                return getVisibleComponents();
            }
        };

    /**
     * Created lazily by getSlideShowControls and read by updateStatusBarIndicators, which treats
     * null as "toolbar not showing".
     */
    private PresentationControlToolBar controlToolBar = null;

    /*** Table for presentation list panel */
    private SafTable presentationList = null;

    /** Model of the slide list */
    private PresentationListModel listModel = null;

    /*** List model for presentation list panel */
    private PresentationTableModel presentationTableModel = null;

    /*** Table for slide list panel */
    private IssueListTable slideList = null;
    private IssueSorterListsPanel issueSorterListsPanel = null;

    /** Popup menu for slide list panel */
    private SafPopupMenu slideListPopup = null;

    /** Popup menu for presentation list panel */
    private SafPopupMenu presentationPopup = null;

    /** The panel with presentations. */
    private JPanel presentationPanel = null;

    /** Presentation icon. */
    private final Icon presentationIcon = Icons.getIcon("/icons/presentation/presentation_item_16x16.png");

    /** The normal panel, for plugin states other than the empty state, */
    private JPanel normalPanel = null;

    /** Preferences */
    private final Preferences userPref = Preferences.userNodeForPackage(PresentationPlugin.class);

    /**
     * The constructor for the presentation plugin panel.
     * 
     * @param view
     */
    public PresentationPluginPanel(IView view) {
        super(view);
        // The card names must match the strings used by updateCard; the normal card is built
        // eagerly here, which also installs the BCF drop target on the panel.
        addCard(getEmptyPanel(), "EMPTY_CARD");
        addCard(getNormalCard(), "NORMAL_CARD");
        addHierarchyListener(this);
        // Appends each action's accelerator to its tooltip, so this runs after the actions have
        // received their key strokes in their own constructors.
        Stream.of(addSlideAction, addToSelectionAction, addViewpointAction, changePrefixAction, copySlideAction,
            cutSlideAction, editSlideAction, firstSlideAction, importBCFAction, importExcelAction, lastSlideAction,
            markSlidesAction, nextSlideAction, pasteSlideAction, previousSlideAction, removeFromSelectionAction,
            removeSlideAction, renamePresentationAction, searchPresentationAction, setToSelectionAction,
            showInResultsAction, unmarkSlidesAction, updatePresentationFromBCFAction,
            updatePresentationFromResultsAction, updateSlideAction).forEach(Shortcuts::addAcceleratorToTooltip);
    }

    /**
     * Updates the presentation panel to the empty or the normal state.
     */
    private void updateCard() {
        // Decides the card from the presentation table row count: zero rows shows the
        // create-action panel, one or more shows the presentation table.
        if (this.getPresentationList().getModel().getRowCount() == 0) {
            showCard("EMPTY_CARD");
        } else {
            showCard("NORMAL_CARD");
        }
    }

    private JPanel getNormalCard() {
        // Built once and reused, so repeated calls return the same panel instance that was added
        // as the normal card.
        if (this.normalPanel == null) {
            this.normalPanel = createPresentationPanel();
        }
        return this.normalPanel;
    }

    @Override
    protected JPanel createEmptyPanel() {
        // The empty card offers only the plugin's new-presentation action, which is the way out of
        // the empty state.
        return ActionLabel.createActionLabelPanel(PresentationPlugin.getInstance().getNewPresentationAction());
    }

    public PresentationControlToolBar getSlideShowControls() {
        // Lazily created, so the toolbar does not exist until a caller asks for it; the same
        // instance is returned afterwards.
        if (this.controlToolBar == null) {
            this.controlToolBar = new PresentationControlToolBar();
        }
        return this.controlToolBar;
    }

    public void clearSlideShowControls() {
        // Expects the toolbar to have been created through getSlideShowControls before this is
        // called.
        this.controlToolBar.setVisible(false);
    }

    /* package */SlideHyperlinkMenu getHyperlinkMenu() {
        return this.hyperlinkMenu;
    }

    /* package */Action getFirstSlideAction() {
        return this.firstSlideAction;
    }

    /* package */Action getPreviousSlideAction() {
        return this.previousSlideAction;
    }

    /* package */Action getNextSlideAction() {
        return this.nextSlideAction;
    }

    /* package */Action getLastSlideAction() {
        return this.lastSlideAction;
    }

    /* package */EditSlideAction getEditSlideAction() {
        return this.editSlideAction;
    }

    public MarkSlidesAction getMarkSlidesAction() {
        return this.markSlidesAction;
    }

    public MarkSlidesAction getUnmarkSlidesAction() {
        return this.unmarkSlidesAction;
    }

    public Action getAddSlideAction() {
        return this.addSlideAction;
    }

    public UpdateSlideAction getUpdateSlideAction() {
        return this.updateSlideAction;
    }

    public RemoveSlideAction getRemoveSlideAction() {
        return this.removeSlideAction;
    }

    public CopyOrCutSlideAction getCopySlideAction() {
        return this.copySlideAction;
    }

    public CopyOrCutSlideAction getCutSlideAction() {
        return this.cutSlideAction;
    }

    public PasteSlideAction getPasteSlideAction() {
        return this.pasteSlideAction;
    }

    public SearchPresentationAction getSearchPresentationAction() {
        return this.searchPresentationAction;
    }

    public ShowInResultsAction getShowInResultsAction() {
        return this.showInResultsAction;
    }

    public void reactToPluginEvent(PluginStateChangedEvent event) {
        // Any plugin state change recomputes whether slides can be added: at least one
        // presentation must exist in the presentations model.
        this.addSlideAction.setEnabled(PresentationUtils.getAllPresentations().length > 0);
    }

    public PresentationTableModel getPresentationTableModel() {
        // One table model per panel; the presentation table, its renderer and the popup listener
        // all read the same instance.
        if (this.presentationTableModel == null) {
            this.presentationTableModel = new PresentationTableModel();
        }
        return this.presentationTableModel;
    }

    /**
     * Returns a sorting comparator for sorting presentations by title.
     * 
     * @return The comparator.
     */
    public Comparator<Presentation> getPresentationByTitle() {
        // Orders presentations by String.compareTo on their names, which is case sensitive: for
        // example "Zeta" sorts before "alpha" because uppercase letters have lower character
        // codes.
        return new Comparator() {
            public int compareByName(Presentation presentation1, Presentation presentation2) {
                return presentation1.getName().compareTo(presentation2.getName());
            }

            @Override
            public int compare(Object object1, Object object2) {
                return compareByName((Presentation)object1, (Presentation)object2);
            }
        };
    }

    /**
     * Returns the table used to view the presentations.
     * 
     * @return The table.
     */
    public JTable getPresentationList() {
        if (this.presentationList == null) {
            this.presentationList = new SafTable(getPresentationTableModel()) {
                private static final long serialVersionUID = 1L;

                @Override
                public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
                    // Marks the clicked row's presentation as current before the table updates its
                    // selection, so listeners fired by super.changeSelection already see the new
                    // current presentation.
                    PresentationPluginPanel.this.getPresentationTableModel().setCurrentPresentation(
                        (Presentation)PresentationPluginPanel.this.getPresentationTableModel().getValueAt(rowIndex, 0));
                    super.changeSelection(rowIndex, columnIndex, toggle, extend);
                }
            };
            // No header is shown and no grid lines are drawn; the single column holds the
            // presentation rendered with icon and slide count.
            this.presentationList.setTableHeader(null);
            this.presentationList.setShowGrid(false, false);

            final String tooltipMSG =
                PresentationPlugin.getInstance().getResources().getString("PresentationComboBox.ToolTip");
            this.presentationList.setToolTipText(tooltipMSG);

            // Both Presentation cells and Icon cells go through the same renderer, which decides
            // the icon itself.
            this.presentationList.setDefaultRenderer(Presentation.class, new PresentationTableCellRenderer());
            this.presentationList.setDefaultRenderer(Icon.class, new PresentationTableCellRenderer());

            // Reacts to the final selection event only; intermediate events sent while the user is
            // still dragging are ignored.
            this.presentationList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // A change spanning a single index makes that row's presentation current;
                    // wider ranges keep the previous current presentation, since several rows may
                    // have changed at once.
                    if (!e.getValueIsAdjusting()) {
                        // If there was just a simple selection, make it current
                        if (e.getFirstIndex() == e.getLastIndex()) {
                            PresentationPluginPanel.this.getPresentationTableModel().setCurrentPresentation(
                                (Presentation)PresentationPluginPanel.this.getPresentationTableModel().getValueAt(
                                    e.getFirstIndex(), 0));
                        }
                        // Rebuilds the slide list from all selected presentations first, so the
                        // search action is then enabled only when the rebuilt list has at least
                        // one row.
                        PresentationPluginPanel.this.updateSlideList();
                        PresentationPluginPanel.this.searchPresentationAction.setEnabled(PresentationPluginPanel.this
                            .getSlideList().getRowCount() > 0);

                        // Enable / disable add slide action
                        Presentation current = PresentationPluginPanel.this.getCurrentPresentation();
                        // Adding a slide needs the current presentation's row to be selected; if
                        // the current presentation is not in the model, getIndex returns -1 and
                        // the row check fails, disabling the action.
                        boolean enabled =
                            PresentationPluginPanel.this.presentationList
                                .isRowSelected(PresentationPluginPanel.this.getPresentationTableModel().getIndex(
                                    current));
                        PresentationPluginPanel.this.addSlideAction.setEnabled(enabled);
                    }
                }
            });
            // Several presentations may be selected at once; their slides are then merged in the
            // slide list.
            this.presentationList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            this.presentationList.addMouseListener(new PresentationListPopupListener());
            // Removes the table's own "find" entry from its action map before the search action is
            // mapped to the focused table.
            this.presentationList.getActionMap().remove("find");
            Ui.mapAction(this.presentationList, getSearchPresentationAction(), JComponent.WHEN_FOCUSED);
        }
        return this.presentationList;
    }

    /**
     * Creates the panel containing the presentation chooser.
     * 
     * @return The presentation chooser panel.
     */
    private JPanel createPresentationPanel() {
        // The scroll pane is created once; later calls reuse the existing panel.
        if (this.presentationPanel == null) {
            this.presentationPanel = new JPanel(new BorderLayout());
            this.presentationPanel.add(Ui.createScrollPane(getPresentationList(), -1, false), BorderLayout.CENTER);
        }
        // A new BCF drop target is installed on this panel on every call, not only when the panel
        // is first built.
        setDropTarget(new BCFFileDropTarget());
        return this.presentationPanel;
    }

    /**
     * Returns the list of slides (in selected presentations).
     * 
     * @return the list of slides
     */
    public IssueListTable getSlideList() {
        // The slide table is owned by the issue list view; this panel only keeps a reference,
        // which registerIssueListTable can replace later.
        if (this.slideList == null) {
            this.slideList =
                PresentationPlugin.getInstance().getIssueListView().getIssueListViewPanel().getSlideList();
        }
        return this.slideList;
    }

    /**
     * Returns an issue sorter list panel.
     * 
     * @return an issue sorter list panel.
     */
    public IssueSorterListsPanel getIssueSorterListPanel() {
        // Like getSlideList, fetches the sorter lists panel from the issue sorter view on first
        // use and caches it.
        if (this.issueSorterListsPanel == null) {
            this.issueSorterListsPanel =
                PresentationPlugin.getInstance().getIssueSorterView().getIssueSorterViewPanel().getSlideListScrollPane();
        }
        return this.issueSorterListsPanel;
    }

    /**
     * Keeps the slide table that the issue list view has just created.
     */
    /* package */void registerIssueListTable(IssueListTable table) {
        // Called by the issue list view when it builds a new table, so later calls to getSlideList
        // use that table and not a stale one.
        this.slideList = table;
    }

    /**
     * Keeps the sorter lists panel that the issue sorter view has just created.
     */
    /* package */void registerIssueSorterListsPanel(IssueSorterListsPanel panel) {
        this.issueSorterListsPanel = panel;
    }

    /**
     * Selects the slide.
     * 
     * @param slide The slide.
     */
    /* package */void selectSlide(Slide slide) {
        // Wraps the single slide in a list and delegates, so one selection event is fired as for
        // any collection.
        selectSlides(Arrays.asList(slide));
    }

    /**
     * Selects the collection of slides.
     * 
     * @param slides the collection of slides
     */
    public void selectSlides(Collection<Slide> slides) {
        // Walks every model row and selects the matching view rows, so selection follows the
        // table's sort order; slides not present in the list are ignored, and an empty collection
        // leaves nothing selected.
        final PresentationListModel model = getListModel();
        final int size = model.getRowCount();
        final JTable slideTable = getSlideList();
        final ListSelectionModel selectionModel = slideTable.getSelectionModel();
        selectionModel.clearSelection();
        for (int i = 0; i < size; ++i) {
            if (slides.contains(model.get(i))) {
                // The table may be sorted, so each model index is converted to its view index
                // before being added to the selection.
                final int j = slideTable.convertRowIndexToView(i);
                selectionModel.addSelectionInterval(j, j);
            }
        }
        // Listeners are told once after the whole selection has been rebuilt, not once per slide.
        PresentationPlugin.getInstance().firePlugInStateChangedEvent(
            new PresentationPluginStateChangedEvent(
                this,
                PresentationPlugin.getInstance(),
                PresentationPluginStateEventTypes.SLIDE_SELECTION_CHANGED));
    }

    /**
     * Returns the slide list popup menu (right-click on slide).
     * 
     * @return the slide list popup menu
     */
    /* package */SafPopupMenu getSlideListPopup() {
        // The menu is built once; its items are shared actions, so their enabled states still
        // change later.
        if (slideListPopup == null) {
            slideListPopup = new SafPopupMenu();
            slideListPopup.add(this.addSlideAction);
            slideListPopup.add(this.editSlideAction);
            // The separator after add and edit is added only if one of them is enabled when the
            // menu is first built; later changes do not add or remove it.
            if (this.addSlideAction.isEnabled() || this.editSlideAction.isEnabled()) {
                slideListPopup.addSeparator();
            }

            slideListPopup.add(this.addViewpointAction);
            slideListPopup.add(this.updateSlideAction);
            slideListPopup.addSeparator();
            slideListPopup.add(this.markSlidesAction);
            slideListPopup.add(this.unmarkSlidesAction);
            slideListPopup.addSeparator();
            slideListPopup.add(this.copySlideAction);
            slideListPopup.add(this.cutSlideAction);
            slideListPopup.add(this.pasteSlideAction);
            slideListPopup.add(this.removeSlideAction);
            slideListPopup.addSeparator();
            slideListPopup.add(addToSelectionAction);
            slideListPopup.add(removeFromSelectionAction);
            slideListPopup.add(setToSelectionAction);
            slideListPopup.addSeparator();
            slideListPopup.add(this.showInResultsAction);
            slideListPopup.addSeparator();
            // A second hyperlink menu instance is used here, separate from the one returned by
            // getHyperlinkMenu.
            final SlideHyperlinkMenu menu = new SlideHyperlinkMenu();
            menu.setEnabled(true);
            slideListPopup.add(menu);
        }
        return slideListPopup;
    }

    /**
     * Returns the actions of the slide list.
     * 
     * @return the slide list actions
     */
    public Action[] getSlideListActions() {
        // Only the add-slide action is offered to the slide list's own toolbar.
        return new Action[] {this.addSlideAction};
    }

    /**
     * Returns the presentation popup menu (right-click on presentation).
     * 
     * @return the presentation popup menu
     */
    private SafPopupMenu getPresentationPopup() {
        // Built once on first right-click; the popup listener sets the enabled states of its
        // actions before each show.
        if (presentationPopup == null) {
            presentationPopup = new SafPopupMenu();
            final PresentationPlugin plugin = PresentationPlugin.getInstance();
            presentationPopup.add(plugin.getSlideShowAction());
            presentationPopup.add(plugin.getNewPresentationAction());
            presentationPopup.add(plugin.getRemovePresentationAction());
            presentationPopup.addSeparator();
            addMenuItem(presentationPopup, new JMenuItem(updatePresentationFromBCFAction));
            addMenuItem(presentationPopup, new JMenuItem(updatePresentationFromResultsAction));
            presentationPopup.addSeparator();
            presentationPopup.add(renamePresentationAction);
            presentationPopup.add(changePrefixAction);
            presentationPopup.addSeparator();
            presentationPopup.add(searchPresentationAction);
        }
        return presentationPopup;
    }

    private void addMenuItem(SafPopupMenu presentationPopup, JMenuItem menuItem) {
        presentationPopup.add(menuItem);
    }

    public PresentationListModel getListModel() {
        if (listModel == null) {
            listModel = new PresentationListModel();
        }
        return listModel;
    }

    /**
     * Returns the visible components of the current slides.
     * 
     * @return The visible components.
     */
    @SuppressWarnings("unchecked")
    private Collection<?> getVisibleComponents() {
        // Collects components from each selected slide's core visualization into one set, so a
        // component visible in several slides appears once.
        final Slide[] currentSlides = getCurrentSlides();
        if (currentSlides.length > 0) {
            // Sized for a few hundred components to limit rehashing; slides without a viewpoint or
            // visualization add nothing.
            final HashSet components = new HashSet(513);
            for (int i = 0; i < currentSlides.length; ++i) {
                final IssueViewpoint ivp = ((Problem)currentSlides[i]).getIssueViewpoint();
                final Visualization visualization = ivp == null ? null : ivp.getCoreVisualization();
                if (visualization != null) {
                    visualization.getVisibleComponents(components);
                }
            }
            return components;
        }
        // No selected slides gives an empty immutable set, which the selection actions treat as an
        // empty increment.
        return Collections.EMPTY_SET;
    }

    public Presentation newPresentation(String name, String prefix, boolean newSlide) {
        // Creates the presentation in the shared presentations model first, then adds it to this
        // table and makes it current.
        Presentation presentation = PresentationUtils.getPresentationsModel().createPresentation(name, prefix);
        addToPresentationList(presentation, newSlide);
        return presentation;
    }

    /**
     * Add a presentation to the presentations list and makes it active.
     * 
     * @param presentation the presentation to add.
     */
    public void addToPresentationList(Presentation presentation, boolean newSlide) {
        // addElement re-sorts the model, so the new presentation's row is looked up after
        // insertion, not assumed to be last.
        getPresentationTableModel().addElement(presentation);
        // Set selection of the new presentation
        int index = Math.max(0, getPresentationTableModel().getIndex(presentation));
        // Math.max guards a -1 index by selecting row 0; current presentation is set explicitly
        // because selecting the row programmatically does not go through changeSelection.
        getPresentationList().getSelectionModel().setSelectionInterval(index, index);
        getPresentationTableModel().setCurrentPresentation(presentation);

        this.addSlideAction.setEnabled(true);

        final PresentationPlugin plugin = PresentationPlugin.getInstance();
        plugin.getRemovePresentationAction().setEnabled(true);
        plugin.getSlideShowAction().setEnabled(true);
        plugin.getReportPresentationAction().setEnabled(true);

        // With newSlide set, the add-slide action runs right away on a worker thread against the
        // now current presentation.
        if (newSlide) {
            // Add a slide to the new presentation
            this.addSlideAction.actionPerformed(null);
        }

        // The card switch and slide list refresh come last, after the presentation is in the table
        // and selected.
        updateCard();
        getListModel().updateSlideList();
    }

    /**
     * Remove the selected presentation from the presentation list and repaints the list.
     * 
     * @param presentation the presentation to remove
     */
    public void removePresentation(Presentation presentation) {
        // Removed from this table first and then from the shared presentations model, so both hold
        // the same set of presentations.
        getPresentationTableModel().removeElement(presentation);
        // Update the presentations model
        PresentationUtils.getPresentationsModel().removePresentation(presentation);

        // When rows remain, the first row is selected so a presentation stays current; when none
        // remain, presentation-dependent actions are disabled and updateCard shows the empty card.
        boolean isPresentationModelNotEmpty = getPresentationList().getModel().getRowCount() > 0;
        if (isPresentationModelNotEmpty) {
            getPresentationList().getSelectionModel().setSelectionInterval(0, 0);
        }

        addSlideAction.setEnabled(isPresentationModelNotEmpty);
        final PresentationPlugin plugin = PresentationPlugin.getInstance();
        plugin.getRemovePresentationAction().setEnabled(isPresentationModelNotEmpty);
        plugin.getSlideShowAction().setEnabled(isPresentationModelNotEmpty);
        plugin.getReportPresentationAction().setEnabled(isPresentationModelNotEmpty);

        updateCard();
    }

    /**
     * @return Returns the current presentation, i.e. the one that is currently selected.
     */
    public Presentation getCurrentPresentation() {
        return getPresentationTableModel().getCurrentPresentation();
    }

    /**
     * Returns selected presentations in the presentation panel.
     * 
     * @return selected presentations
     */
    public Presentation[] getSelectedPresentations() {
        // Reads the presentation table field directly, taking column 0 of each selected view row
        // and skipping any cell that is not a Presentation.
        final int[] selectedRows = presentationList.getSelectedRows();
        final ArrayList<Presentation> result = new ArrayList<Presentation>(selectedRows.length);
        for (int selectedRow: selectedRows) {
            final Object modelObject = presentationList.getValueAt(selectedRow, 0);
            if (modelObject instanceof Presentation) {
                result.add((Presentation)modelObject);
            }
        }
        return result.toArray(new Presentation[result.size()]);
    }

    /**
     * @return Returns the presentations which are currently chosen in the presentation list.
     */
    public Presentation[] getCurrentPresentations() {
        // Unlike getSelectedPresentations, this goes through getPresentationList, so the table is
        // created if needed, and casts every selected cell without filtering.
        JTable presentationTable = getPresentationList();
        int[] selectedRows = presentationTable.getSelectedRows();
        Presentation[] currentPresentations = new Presentation[selectedRows.length];
        for (int i = 0; i < currentPresentations.length; ++i) {
            currentPresentations[i] = (Presentation)presentationTable.getValueAt(selectedRows[i], 0);
        }
        return currentPresentations;
    }

    /**
     * Returns the current slide.
     */
    public Slide getCurrentSlide() {
        // Returns a slide only when exactly one row is selected; no selection or a multiple
        // selection gives null. The view row is converted to a model row before lookup.
        final JTable slideTable = getSlideList();
        if (slideTable.getSelectedRowCount() == 1) {
            final int selectedRow = slideTable.getSelectedRow();
            return getListModel().getElementAt(slideTable.convertRowIndexToModel(selectedRow));
        }
        return null;
    }

    /**
     * Returns the current index of the slide.
     */
    public int getCurrentSlideIndexInModel() {
        // Same single-selection rule as getCurrentSlide, returning the model index or -1, which
        // the navigation actions use as "nothing to move from".
        final JTable slideTable = getSlideList();
        if (slideTable.getSelectedRowCount() == 1) {
            final int selectedRow = slideTable.getSelectedRow();
            return slideTable.convertRowIndexToModel(selectedRow);
        }
        return -1;
    }

    /**
     * @return Returns the current slides, i.e. selected ones.
     */
    public Slide[] getCurrentSlides() {
        // Returns the selected slides in view order, each looked up through its model index; an
        // empty selection gives an empty array.
        final JTable slideTable = getSlideList();
        final int[] selectedRows = slideTable.getSelectedRows();
        final Slide[] currentIssues = new Slide[selectedRows.length];
        int i = 0;
        for (int selectedRow: selectedRows) {
            currentIssues[i++] = getListModel().getElementAt(slideTable.convertRowIndexToModel(selectedRow));
        }
        return currentIssues;
    }

    public void modelClosed() {
        // Clears the presentation table, the slide list and its model cache, then shows the empty
        // card.
        getPresentationTableModel().removeAllElements();
        getListModel().setPresentations(null);
        getListModel().clearModelCache();
        updateCard();
    }

    public void modelOpened() {
        // Reloads all presentations into the table; any slide visualization without a parent model
        // is added to the newly opened model so its viewpoint can be shown.
        Model currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        getListModel().setPresentations(null);

        Presentation[] presentations = PresentationUtils.getAllPresentations();
        getPresentationTableModel().removeAllElements();

        for (int i = 0; i < presentations.length; i++) {
            Presentation presentation = presentations[i];
            getPresentationTableModel().addElement(presentation);
            // Only core slides are scanned, and only visualizations whose parent model is null are
            // attached, so visualizations already in a model are not added twice.
            for (Slide slide: presentation.getCoreSlides()) {
                IssueViewpoint issueViewpoint = ((Problem)slide).getIssueViewpoint();
                if (issueViewpoint != null) {
                    Visualization visualization = issueViewpoint.getCoreVisualization();
                    if (visualization != null) {
                        if (visualization.getParentModel() == null) {
                            currentModel.add(visualization);
                        }
                    }
                }
            }
        }
        // Selects and makes current the first row after sorting, so the alphabetically first
        // presentation is shown when a model opens.
        if (presentations.length > 0) {
            getPresentationList().getSelectionModel().setSelectionInterval(0, 0);
            getPresentationTableModel().setCurrentPresentation(
                (Presentation)getPresentationTableModel().getValueAt(0, 0));
        }
        updateCard();

        // Thumbnails are generated in the background at the plugin's current thumbnail size after
        // the table is filled.
        warmUpPresentationSnapshotThumbnailCache(PresentationPlugin.getInstance().getIssueThumbnailSize());
    }

    /**
     * Sets the selected slide to the one given as an argument, and updates the viewpoint if
     * showViewpoint is true.
     * 
     * @param problem a slide to be showed, this must be in the list of slides of the presentation panel.
     * @param showViewpoint if this is true, the viewpoint will also be showed.
     */
    public void setSelectedSlide(Problem problem, boolean showViewpoint) {
        // Refreshes from the slide table's current selection through slideSelectionHasChanged, so
        // the slide passed in must already be selected there.
        slideSelectionHasChanged(showViewpoint);
    }

    /**
     * Shows the slide at the given index, i.e. selects it in the UI and displays the slide viewpoint.
     *
     * @param index the index of the slide to be selected
     */
    private void showSlide(final int index) {
        // Takes a model index; the conversion to a view index happens when the runnable executes,
        // so it uses the table's sort order at that time.
        Runnable runnable = new Runnable() {
            public void run() {
                int viewIndex = getSlideList().convertRowIndexToView(index);
                getSlideList().setRowSelectionInterval(viewIndex, viewIndex);
                slideSelectionHasChanged(true);
            }
        };

        // Runs immediately on the event dispatch thread, otherwise queues the work there, because
        // the selection and viewpoint updates touch Swing components.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Called when slide list selection changes. Will show selected viewpoint and show selected status for checking
     * results.
     *
     * @param showViewpoint if true viewpoint of current slide will be shown. This boolean is for optimizing the
     *        navigation.
     */
    public void slideSelectionHasChanged(boolean showViewpoint) {
        // Central refresh after any slide selection change: shows the viewpoint if asked, updates
        // the component viewer, then recomputes action states and status bar indicators from the
        // selection.
        final Problem current = getCurrentSlide();
        if (current != null) {
            final IssueViewpoint viewpoint = current.getIssueViewpoint();
            if (viewpoint != null) {
                if (showViewpoint) {
                    viewpoint.show();
                }
                setSlideShowControlText(current);
            }
            ComponentViewerPlugin.getInstance().viewComponent(current);
        } else {
            ComponentViewerPlugin.getInstance().clearView();
        }
        // Navigation and status code work in model indices, so the selected view rows are
        // converted in place here.
        final int[] selectedRows = getSlideList().getSelectedRows();
        for (int i = 0; i < selectedRows.length; ++i) {
            selectedRows[i] = getSlideList().convertRowIndexToModel(selectedRows[i]);
        }
        final boolean isSlideSelected = current != null;
        final boolean areSlidesSelected = selectedRows.length > 0;
        removeSlideAction.setEnabled(areSlidesSelected);
        updateSlideAction.setEnabled(isSlideSelected);
        // The three selection-basket actions need a selection and the basket edit license; the
        // other actions depend only on the selection.
        final boolean hasEditLicense = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();
        addToSelectionAction.setEnabled(areSlidesSelected && hasEditLicense);
        removeFromSelectionAction.setEnabled(areSlidesSelected && hasEditLicense);
        setToSelectionAction.setEnabled(areSlidesSelected && hasEditLicense);
        editSlideAction.setEnabled(isSlideSelected);
        addViewpointAction.setEnabled(isSlideSelected);
        markSlidesAction.checkEnabled();
        unmarkSlidesAction.checkEnabled();

        // Passes the current slide, or null when zero or several rows are selected, to the slide
        // show toolbar.
        getSlideShowControls().setProblemStateInterface(current);

        updateActionStates(selectedRows);
        updateStatusBarIndicators(current);
    }

    /**
     * Sets slide show control text.
     *
     * @param psi the problem state interface to set text from
     */
    public void setSlideShowControlText(final ProblemStateInterface psi) {
        // The toolbar text is set on the event queue, so this may be called from worker threads.
        Ui.runInEventQueue(new Runnable() {
            @Override
            public void run() {
                getSlideShowControls().setToolbarText(psi);
            }
        });
    }

    // Overridden
    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        // Called when the panel is added, removed, shown or hidden, so the toolbar text and status
        // bar follow the panel's visibility.
        final Slide current = getCurrentSlide();
        if (current != null) {
            setSlideShowControlText(current);
        }
        updateStatusBarIndicators(current);
    }

    /**
     * Updates the values of the status bar indicators.
     *
     * @param psi The currently selected slide.
     */
    public void updateStatusBarIndicators(ProblemStateInterface psi) {
        PerspectiveStatus status = Application.getApplication().getStatus();
        // When neither this panel nor the slide show toolbar is on screen, the three slide
        // indicators are cleared instead of being filled.
        if ((!isShowing()) && ((controlToolBar == null) || (!controlToolBar.isShowing()))) {
            if (status != null) {
                status.updateIndicator("SlideTrackingId", ""); //$NON-NLS-1$
                status.updateIndicator("Slide", ""); //$NON-NLS-1$
                status.updateIndicator("SlideStatus", ""); //$NON-NLS-1$
            }
        } else {
            // Positions shown to the user are derived from model indices, so the selected rows are
            // converted first.
            final int[] selectedRows = getSlideList().getSelectedRows();
            for (int i = 0; i < selectedRows.length; ++i) {
                selectedRows[i] = getSlideList().convertRowIndexToModel(selectedRows[i]);
            }

            // Text appears only for a single selected row with a non-null slide; several selected
            // rows give a "*" position, and no selection blanks all three indicators.
            boolean isSelected = selectedRows.length == 1;
            int listSize = getListModel().getRowCount();

            String slidePosition = ""; //$NON-NLS-1$
            String slideStatus = ""; //$NON-NLS-1$
            String slideTrackingId = ""; //$NON-NLS-1$

            if (isSelected) {
                if (psi != null) {
                    ResourceBundle resources = PresentationPlugin.getInstance().getResources();

                    String pattern = resources.getString("PresentationStatusBar.Status.Format");
                    String resolution = psi.getCoordination().getResolution();
                    slideStatus = MessageFormat.format(pattern, resolution != null ? resolution : ""); //$NON-NLS-1$

                    pattern = resources.getString("PresentationStatusBar.TrackingID.Format");
                    // The tracking id with prefix is available only for Slide instances; other
                    // problem states show an empty id.
                    String ID = (psi == null || !(psi instanceof Slide)) ? "" : ((Slide) psi).getTrackingWithPrefix();
                    slideTrackingId = MessageFormat.format(pattern, ID);
                    // Position is one-based: model row 2 in a list of 7 slides shows "3/7".
                    slidePosition = String.valueOf(selectedRows[0] + 1) + "/" + listSize; //$NON-NLS-1$
                }
            } else if (selectedRows != null && selectedRows.length > 1) {
                slidePosition = "*" + "/" + listSize; //$NON-NLS-1$
            }
            status.updateIndicator("SlideTrackingId", slideTrackingId); //$NON-NLS-1$
            status.updateIndicator("Slide", slidePosition); //$NON-NLS-1$
            status.updateIndicator("SlideStatus", slideStatus); //$NON-NLS-1$
        }
    }

    /**
     * Updates the enabled state of the slide navigation actions.
     *
     * @param selection The selected row indices.
     */
    private void updateActionStates(int[] selection) {
        // Takes model indices sorted as in the view. For 5 rows and selection {2, 3}, previous and
        // next are both enabled; for selection {0}, previous is disabled and so is first.
        boolean isSelected = (selection.length > 0);
        int rows = getListModel().getRowCount();
        boolean hasSelectionBefore = isSelected && (selection[0] > 0);
        boolean hasSelectionAfter = isSelected && (selection[selection.length - 1] < rows - 1);

        // With nothing selected both of these are true, so first and last stay available to start
        // navigation.
        boolean hasNoSelectionBefore = !isSelected || hasSelectionBefore;
        boolean hasNoSelectionAfter = !isSelected || hasSelectionAfter;

        previousSlideAction.setEnabled(hasSelectionBefore);
        nextSlideAction.setEnabled(hasSelectionAfter);
        firstSlideAction.setEnabled(hasNoSelectionBefore);
        lastSlideAction.setEnabled(hasNoSelectionAfter);

        cutSlideAction.setEnabled(isSelected);
        copySlideAction.setEnabled(isSelected);
        // Paste is enabled only while the transferable still has slides that are not deleted;
        // getLiveSlides also drops deleted ones from it.
        pasteSlideAction.setEnabled(this.slideTransferable != null
            && this.slideTransferable.getLiveSlides().length > 0);
    }

    /**
     * Updates the slide list from the presentations currently selected in the presentation list.
     */
    public void updateSlideList() {
        // The slide list shows the slides of all selected presentations; the refresh then shows
        // the viewpoint of the resulting single selection, if any.
        getListModel().setPresentations(getCurrentPresentations());
        // Refresh whatever might depend on the current slide
        slideSelectionHasChanged(true);
    }

    /**
     * Show the next slide in the presentation tool bar and scroll to it in the list view if it is visible.
     *
     * @param wrapAround specifies whether the presentation should continue with the first slide after the end.
     * @return true, if the action performed, false otherwise.
     */
    protected boolean showNextSlide(boolean wrapAround) {
        // Advances from the single selected slide; with no or several slides selected the index is
        // -1 and nothing happens.
        boolean actionPerformed = false;

        // Update current slide index based on table model
        int index = getCurrentSlideIndexInModel();
        if (index < 0) {
            return false;
        }

        final int size = getListModel().getRowCount();
        // For 4 slides and index 2 this shows index 3; at index 3 it only moves on if wrapAround
        // is set, in which case slide 0 is shown.
        if (index < size - 1) {
            try {
                index++;
                showSlide(index);
            } catch (Exception e) {
                // Ignore
            }
            actionPerformed = true;
        } else if (wrapAround && size > 0) {
            // Show the first slide
            try {
                // Exceptions from showing a slide are swallowed and the move is still reported as
                // performed.
                showSlide(0);
            } catch (Exception e) {
                // Ignore
            }
            actionPerformed = true;
        }
        return actionPerformed;
    }

    /**
     * Imports a BCF file into the presentation, returning true if it was successful.
     *
     * @param bcfFile the bcf file.
     * @return True if the file is valid and supported.
     */
    private boolean importBcfFile(File bcfFile, Presentation presentation) throws IOException {
        boolean imported = false;
        BCFVersion version = PresentationUtils.getBCFVersion(bcfFile);
        // The selected view row, -1 when none, is passed to the older importers as the insertion
        // position for imported slides.
        int index = getSlideList().getSelectedRow();
        // BCF 2.1 and 3.0 go through the BCF agent, which fills objects built by a factory bound
        // to the target presentation.
        if ((BCFVersion.v2_1.equals(version)) || (BCFVersion.v3_0.equals(version))) {
            ArrayList supportedVersions = new ArrayList<>();
            BCFObjectFactory bcfObjectFactory = new BCFObjectFactory();
            bcfObjectFactory.setPresentation(presentation);
            IProjectExtension root = bcfObjectFactory.createProjectExtension(bcfObjectFactory.createProject(), "");
            PerspectiveStatus status = Application.getApplication().getStatus();
            String key = PresentationPlugin.getInstance().getString("BCFImporter.ImportingBcf");
            // Progress is reported as half of 100 before the import starts and ended after it;
            // there are no finer steps.
            status.startProgress(key, 100);
            status.updateProgress(key, 50);
            new BCFAgent().importBCF(bcfObjectFactory, bcfFile, root, supportedVersions);
            // The imported project extension replaces the presentation's project, and the factory
            // is then unbound from the presentation.
            presentation.setProject(bcfObjectFactory.createProjectExtension(root));
            bcfObjectFactory.setPresentation(null);
            status.endProgress(key);
            imported = true;
        } else if (BCFVersion.v2_0.equals(version)) {
            // BCF 2.0 uses the agent only when the application was started with this command-line
            // argument; otherwise the dedicated 2.0 importer is used.
            if (Application.hasCommandLineArgument("-use-bcf-Interface")) {
                ArrayList supportedVersions = new ArrayList<>();
                BCFObjectFactory bcfObjectFactory = new BCFObjectFactory();
                bcfObjectFactory.setPresentation(presentation);
                IProjectExtension root =
                    bcfObjectFactory.createProjectExtension(bcfObjectFactory.createProject(), "");
                PerspectiveStatus status = Application.getApplication().getStatus();
                String key = PresentationPlugin.getInstance().getString("BCFImporter.ImportingBcf");
                status.startProgress(key, 100);
                status.updateProgress(key, 50);
                new BCFAgent().importBCF(bcfObjectFactory, bcfFile, root, supportedVersions);
                presentation.setProject(bcfObjectFactory.createProjectExtension(root));
                bcfObjectFactory.setPresentation(null);
                status.endProgress(key);
                imported = true;
            } else {
                BCFv2Importer importer = new BCFv2Importer(bcfFile);
                imported = importer.importSlides(presentation, index);
            }
        } else if (BCFVersion.v1_0.equals(version)) {
            // BCF 1.0 has its own importer; any other or unknown version leaves imported false.
            BCFImporter importer = new BCFImporter(bcfFile);
            imported = importer.importSlides(presentation, index);
        }
        // Returns false for unsupported versions; the import action then removes the presentation
        // and shows an error.
        return imported;
    }

    /**
     * Returns a list of IBCFObjects created from the given array of slides. The objects may be written into a BCF file.
     *
     * @param slides the slides to export.
     * @param bcfObjectFactory BCF object factory
     * @return a list of IBCFObjects to export.
     */
    public static IBCFXMLReportable[] getObjects2Export(Slide[] slides, BCFObjectFactory bcfObjectFactory) {
        // Builds a flat export list in order: each slide's topic, then for each of its viewpoints
        // the viewpoint object followed by that viewpoint's comments.
        List<IBCFXMLReportable> objects = new ArrayList<IBCFXMLReportable>();
        for (Slide slide: slides) {
            final String topicGuid = slide.getGuid().toString();
            objects.add(bcfObjectFactory.createTopic(slide));
            // Comments carry both the topic guid and the viewpoint guid so they can be linked on
            // export.
            for (IssueViewpoint viewpoint: slide.getIssueViewpoints()) {
                String viewpointGuid = viewpoint.getGuid();
                if (!DummyViewpoint.isDummy(viewpoint)) {
                    objects.add(bcfObjectFactory.create(viewpoint, slide));
                } else {
                    // Dummy viewpoints are not exported, so their comments refer to no viewpoint.
                    viewpointGuid = null;
                }
                // A viewpoint whose comments are exactly one empty-text comment exports no
                // comments; for example, comments "" and "ok" together are both exported.
                CommentSupport cs = viewpoint.getCommentSupport();
                // Skip a single empty comment.
                if (cs.size() != 1 || !cs.get(0).getText().isEmpty()) {
                    for (CommentImpl comment: cs) {
                        objects.add(bcfObjectFactory.create(comment, topicGuid, viewpointGuid));
                    }
                }
            }
        }
        return objects.toArray(new IBCFXMLReportable[objects.size()]);
    }

    /**
     * Returns a project wrapper for the selected BCF project in loaded presentations. The method returns null if there
     * is no suitable project.
     *
     * @return the chosen project or null, if no project is available.
     */
    public static WProjectExtension getProject() {
        // Picks a BCF project from the presentations selected in the plugin's panel and wraps its
        // id and name for export, with an empty extension; null when none qualifies.
        BCFProject bcfProject = chooseBcfProject(PresentationPlugin.getInstance().getPanel().getCurrentPresentations());
        return (bcfProject != null ? new WProjectExtension(new WProject(bcfProject.getId(), bcfProject.getName()), "")
            : null);
    }

    /**
     * Returns a project with a non-empty name or schema, which is can used in an export. The method returns null if
     * there is no suitable project.
     *
     * @param presentations Presentations to select project from.
     * @return the chosen project or null, if no project is available.
     */
    private static BCFProject chooseBcfProject(Presentation[] presentations) {
        // Projects are gathered into a set, so equal projects from several presentations count
        // once; a project qualifies only when its name or schema is non-empty.
        final HashSet<BCFProject> projects = new HashSet<>(3);
        for (Presentation presentation: presentations) {
            final BCFProject project = presentation.getProject();
            if (project != null && (!project.getName().isEmpty() || !project.getSchema().isEmpty())) {
                projects.add(project);
            }
        }
        BCFProject result = null;
        // One distinct project is taken directly, and none gives null.
        if (projects.size() == 1) {
            result = projects.iterator().next();
        } else if (projects.size() > 1) {
            // Several projects ask the user to choose when modal popups are allowed, offering the
            // first in set iteration order as the default.
            if (Application.getApplication().showModalPopupDialogs()) {
                final CheckingPlugin plugin = CheckingPlugin.getInstance();
                final String message = plugin.getString("SelectBCFProject.MSG");
                final String title = plugin.getString("SelectBCFProject.TITLE");
                result =
                    (BCFProject)NoOptionPane.showInputDialog(
                        Application.getApplication().getFrame(),
                        message,
                        title,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        projects.toArray(),
                        projects.iterator().next());
            } else {
                // Without modal dialogs the first project in set iteration order is used; HashSet
                // iteration order is not defined, so the choice is not tied to presentation order.
                result = projects.iterator().next();
            }
        }
        return result;
    }

    /**
     * Imports a BCF file into the current model.
     */
    public void importBCF() {
        // Runs the import action with a null event, so the file dialog has no source component
        // from an event.
        importBCFAction.actionPerformed(null);
    }

    /**
     * Import an Excel file into the current model.
     */
    public void importExcel() {
        // Starts the data-source wizard flow without an event.
        importExcelAction.actionPerformed(null);
    }

    /**
     * Repaints the presentation list.
     */
    private void repaintPresentationList() {
        getPresentationList().repaint();
    }

    /**
     * Updates the given presentation from a BCF resource.
     * @param presentation - presentation to be updated
     * @param preserveTitles - import option passed on to the importer
     * @param keepExistingSlides - import option passed on to the importer
     * @param keepCustomSlides - import option passed on to the importer
     * @param resource - wrapper for the file
     */
    public void updatePresentation(Presentation presentation, boolean preserveTitles, boolean keepExistingSlides,
        boolean keepCustomSlides, Resource resource) {
        try {
            File file = null;
            // Local file resources are used in place; remote resources are copied into a temporary
            // file first.
            if (resource instanceof ResourceFile) {
                ResourceFile resourceFile = (ResourceFile) resource;
                file = resourceFile.getFile();
            } else if (resource instanceof RemoteResource) {
                // An empty result means no temp file could be made, which ends the update after
                // logging.
                Optional<File> tempFileOpt = ((RemoteResource) resource).createTempFile();
                if (tempFileOpt.isEmpty()) {
                    LOGGER.error("Could not create temp file for resource: {}", resource.getName());
                    return;
                }
                file = tempFileOpt.get();

                try (InputStream inStream = resource.getInputStream()) {
                    // Copies the remote content, overwriting whatever the freshly created temp
                    // file holds.
                    Files.copy(inStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } else {
                LOGGER.error("Resource type not supported: {}", resource);
            }

            // Unsupported resource types leave file null, so no update runs; the version is read
            // from the file itself before dispatch.
            if (file != null) {
                updatePresentationFromBCF(file, presentation, preserveTitles, keepExistingSlides, keepCustomSlides,
                    PresentationUtils.getBCFVersion(file));
            }
        } catch (Exception exception) {
            // Any failure, including I/O during the copy, is logged and not passed on to the
            // caller.
            LOGGER.error("Error in updating from BCF file: {}", resource, exception);
        }
    }

    /**
     * Analyses and updates the presentation from BCF file
     * @param bcfFile
     * @param presentation
     * @param preserveTitles
     * @param keepExistingSlides
     * @param keepCustomSlides
     * @param version
     */
    public void updatePresentationFromBCF(File bcfFile, Presentation presentation, boolean preserveTitles,
        boolean keepExistingSlides, boolean keepCustomSlides, BCFVersion version) {
        // Same version routing as importBcfFile, but the older importers here receive the
        // preserve-titles and keep-slides options instead of an insertion index.
        try {
            if ((BCFVersion.v2_1.equals(version)) || (BCFVersion.v3_0.equals(version))) {
                runBcfImport(bcfFile, presentation);
            } else if (BCFVersion.v2_0.equals(version)) {
                if (Application.hasCommandLineArgument("-use-bcf-Interface")) {
                    runBcfImport(bcfFile, presentation);
                } else {
                    BCFv2Importer importer = new BCFv2Importer(bcfFile);
                    importer.importSlides(presentation, preserveTitles, keepExistingSlides);
                }
            } else if (BCFVersion.v1_0.equals(version)) {
                BCFImporter importer = new BCFImporter(bcfFile);
                importer.importSlides(presentation, preserveTitles, keepExistingSlides, keepCustomSlides);
            }
            // The panel is fetched from the plugin instance, then the slide list is rebuilt and
            // repainted after the import.
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            panel.updateSlideList();
            panel.repaint();
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        } catch (Exception exception) {
            LOGGER.error("Exception with file {}", bcfFile, exception);
        }
    }

    /**
     * Creates new BCF importer object and invokes it. 
     * @param bcfFile
     * @param presentation
     * 
     */
    private void runBcfImport(File bcfFile, Presentation presentation) {
        // Runs the BCF agent against a factory bound to the presentation, with the same half-way
        // progress report as the import path.
        ArrayList supportedVersions = new ArrayList<>();
        BCFObjectFactory bcfObjectFactory = new BCFObjectFactory();
        bcfObjectFactory.setPresentation(presentation);
        IProjectExtension root = bcfObjectFactory.createProjectExtension(bcfObjectFactory.createProject(), "");
        PerspectiveStatus status = Application.getApplication().getStatus();
        String key = PresentationPlugin.getInstance().getString("BCFImporter.ImportingBcf");
        status.startProgress(key, 100);
        status.updateProgress(key, 50);
        new BCFAgent().importBCF(bcfObjectFactory, bcfFile, root, supportedVersions);
        status.endProgress(key);
    }

    /**
     * Updates the slide show controls data.
     * 
     * @param originalPSI The original state of slide.
     * @param updatePSIStatu true the psi data shall be updated.
     */
    public void updateSlideShowControl(ProblemStateInterface originalPSI, boolean updatePSIStatu) {
        // Only Slide instances refresh the toolbar text.
        if (originalPSI instanceof Slide) {
            setSlideShowControlText(originalPSI);
        }
    }

    /**
     * Forces update of the thumbnail cache. This is done in a background thread to avoid blocking in the UI thread.
     *
     * @param thumbnailSize to generate.
     */
    public void warmUpPresentationSnapshotThumbnailCache(ThumbnailSize thumbnailSize) {
        // The size is read on the calling thread; the worker thread only loops over presentations
        // and asks each snapshot for its image.
        final int width = thumbnailSize.getWidth();
        final int height = thumbnailSize.getHeight();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Presentation[] presentations = PresentationUtils.getAllPresentations();
                // The total counts slides from getSlides only for the log message; the loop below
                // walks core slides.
                int slideCount = 0;
                for (Presentation presentation1: presentations) {
                    slideCount += presentation1.getSlides().size();
                }
                if (slideCount > 0) {
                    int actualNumberOfSnapshots = 0;
                    final long startTime = System.currentTimeMillis();
                    // Stops once 60,000 ms have passed; the check runs after each slide and again
                    // after each presentation, so one slow image can push past the limit.
                    final long maximumTime = 60 * 1000; // Limit maximum running time to 1 min
                    snapshotLoop: for (Presentation presentation2: presentations) {
                        Collection<Slide> slides = presentation2.getCoreSlides();
                        for (Slide issue: slides) {
                            IssueViewpoint viewpoint = issue.getIssueViewpoint();
                            Snapshot snapshot = viewpoint == null ? null : viewpoint.getSnapshot();
                            if (snapshot != null) {
                                // calling on getImage() will ensure that the thumbnail is generated and cached.
                                snapshot.getImage(width, height);
                                actualNumberOfSnapshots++;
                            }
                            // The labelled break leaves both loops, and the debug log still
                            // reports how many snapshots were done.
                            if (System.currentTimeMillis() - startTime > maximumTime) {
                                break snapshotLoop;
                            }
                        }
                        if (System.currentTimeMillis() - startTime > maximumTime) {
                            break snapshotLoop;
                        }
                    }
                    LOGGER.debug("{} out of {} snapshots warmed up in {} s", actualNumberOfSnapshots, slideCount,
                        (System.currentTimeMillis() - startTime) / 1000);
                }
            }
        }, "Snapshot warmup");
        // Runs at minimum priority so warm-up yields to UI and import work.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Maps the slide actions to the given component.
     * 
     * @param component The component.
     */
    void mapSlideShortcuts(JComponent component) {
        // Window-wide mappings make add, update, show-in-results, viewpoint, edit and marking
        // reachable anywhere in the focused window; copy, cut, paste, remove and edit respond only
        // when focus is inside the component.
        Ui.mapAction(component, getAddSlideAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, getUpdateSlideAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, getShowInResultsAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, addViewpointAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, editSlideAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, getMarkSlidesAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, getUnmarkSlidesAction(), JComponent.WHEN_IN_FOCUSED_WINDOW);
        Ui.mapAction(component, getEditSlideAction(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        Ui.mapAction(component, getCopySlideAction(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        Ui.mapAction(component, getCutSlideAction(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        Ui.mapAction(component, getPasteSlideAction(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        Ui.mapAction(component, getRemoveSlideAction(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * A hyperlink menu for slide list.
     *
     */
    /* package */class SlideHyperlinkMenu extends AbstractHyperlinkMenu {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean isValidSelection() {
            // The menu is valid while at least one slide row is selected.
            return getSlideList().getSelectedRow() >= 0;
        }

        /*
         * (non-Javadoc)
         * @see AbstractHyperlinkMenu#getSelectedItems()
         */
        @Override
        protected Collection<Item> getSelectedItems() {
            // Each selected slide is offered together with its source: a problem, a problem
            // category, or the component of a component problem state when that component is an
            // Item.
            final Slide[] slides = getCurrentSlides();
            final ArrayList<Item> selected = new ArrayList<>();
            for (final Slide slide: slides) {
                selected.add(slide);
                final ProblemStateInterface source = slide.getSource();
                if (source != null) {
                    if (source instanceof Problem) {
                        selected.add((Problem)source);
                    } else if (source instanceof ProblemCategory) {
                        selected.add((ProblemCategory)source);
                    } else if (source instanceof ComponentProblemState) {
                        final ComponentProblemState cps = (ComponentProblemState)source;
                        final IComponent component = cps.getComponent();
                        if (component instanceof Item) {
                            selected.add((Item)component);
                        }
                    }
                }
            }
            return selected;
        }

        /*
         * (non-Javadoc)
         * @see AbstractHyperlinkMenu#getSelectedFilters()
         */
        @Override
        protected Collection<HyperlinkFilter<Item>> getSelectedFilters() {
            // Uses the filter list from the base menu, whatever the selection.
            return fixedFilterList;
        }
    }

    /**
     * File drop target for dropping BCF files into presentation panel.
     */
    private class BCFFileDropTarget extends FileDropTarget {
        private static final long serialVersionUID = 1L;

        private BCFFileDropTarget() {
            super(PresentationPluginPanel.this);
        }

        /*
         * (non-Javadoc)
         * @see com.renlerex.sae.ui.dnd.FileDropTarget#isEnabled()
         */
        @Override
        protected boolean isEnabled() {
            // Drops are accepted only while at least one model is open and the BCF presentation
            // license is satisfied.
            final ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
            return !plugin.getModels().isEmpty()
                && LicenseRequirement.PRESENTATION_FROM_BCF.isSatisfied();
        }

        @Override
        protected boolean isMultipleDropSupport() {
            return true;
        }

        @Override
        protected FileTypeFilter getFileFilter() {
            // Accepts any BCF file type, and several files per drop.
            return FileTypeFilter.ALL_BCF_FILES_FILTER;
        }

        @Override
        protected void filesDropped(final List<File> files) {
            for (File file: files) {
                final String name = FilenameUtils.removeExtension(file.getName());
                // Each dropped file becomes its own new presentation, named after the file name
                // without extension, with no prefix and no initial slide.
                final Presentation presentation =
                    PresentationPlugin.getInstance().getNewPresentationAction().createNewPresentation(name, null, false);
                if (presentation != null) {
                    // The import runs on a worker per file; importFile removes the new
                    // presentation again if the import fails.
                    new SwingWorker("Import Bcf") {
                        @Override
                        public Object construct() {
                            importBCFAction.importFile(file, presentation);
                            return null;
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Table model for presentation panel.
     */
    public class PresentationTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * Kept sorted by presentation name after every add; removals keep the existing order.
         */
        private final ArrayList<Presentation> list = new ArrayList<Presentation>();
        private Presentation currentPresentation = null;

        /**
         * Adds presentation to the model.
         */
        public void addElement(Presentation presentation) {
            list.add(presentation);
            // Sorting fires a full data-changed event, so table selection is reset and callers
            // reselect afterwards.
            sortPresentations();
        }

        /**
         * Sorts the presentations in the model.
         */
        private void sortPresentations() {
            Collections.sort(list, getPresentationByTitle());
            fireTableDataChanged();
        }

        /**
         * Removes presentation from the model.
         */
        public void removeElement(Presentation presentation) {
            list.remove(presentation);
            fireTableDataChanged();
        }

        // Overridden
        @Override
        public int getRowCount() {
            return list.size();
        }

        // Overridden
        @Override
        public int getColumnCount() {
            return 1;
        }

        // Overridden
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Out-of-range rows, including -1 from a click outside any row, and any column but 0
            // return null.
            if (columnIndex == 0 && rowIndex > -1 && rowIndex < list.size()) {
                return list.get(rowIndex);
            } else {
                return null;
            }
        }

        // Overriden
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return Presentation.class;
                default:
                    return Object.class;
            }
        }

        /**
         * Removes all elements from the model.
         */
        public void removeAllElements() {
            list.clear();
            fireTableDataChanged();
        }

        /**
         * Returns index of the element in the model.
         */
        public int getIndex(Presentation presentation) {
            // Equality-based index, -1 when absent.
            return list.indexOf(presentation);
        }

        /**
         * Current presentation. I.e. the one which was selected last on the presentation panel.
         */
        public void setCurrentPresentation(Presentation presentation) {
            // The current presentation is kept separately from the table selection; repainting
            // lets the renderer highlight it.
            this.currentPresentation = presentation;
            getPresentationList().repaint();
        }

        /**
         * returns current presentation. I.e. the one which was selected last on the presentation panel.
         */
        public Presentation getCurrentPresentation() {
            return this.currentPresentation;
        }
    }

    /**
     * Renderer for the presentation table. Highlights the current presentation.
     */
    class PresentationTableCellRenderer extends ItemTableCellRenderer {
        private static final long serialVersionUID = 1L;

        // Overridden
        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
            // The base renderer output is cleared, then rebuilt from the presentation value below.
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setIcon(null);
            setText(null);
            setToolTipText(null);

            // If this row has current presentation then it shall be highlighted
            Object obj = getPresentationTableModel().getValueAt(row, 0);
            // The current presentation's row gets selection colors even when the row is not
            // selected.
            if (obj.equals(getPresentationTableModel().getCurrentPresentation())) {
                component.setForeground(table.getSelectionForeground());
                component.setBackground(table.getSelectionBackground());
            }

            // Set value and icon
            if (value instanceof Presentation) {
                Presentation presentation = (Presentation) value;
                int slides = presentation.getSlides().size();
                // Shows the name with its slide count, HTML-escaped: a presentation named "Level
                // 2" with 5 slides reads "Level 2 (5)".
                String description = presentation.toString() + " (" + slides + ")";
                final String htmlText = StringUtils.getHtmlEscapedString(description, true);

                setIcon(presentationIcon);
                setText(htmlText);
            }

            return component;
        }
    }

    /**
     * Mouse listener for presentation list panel.
     */
    private final class PresentationListPopupListener extends PopupMenuListener {

        // Overridden
        @Override
        public void showPopup(MouseEvent e) {
            // Select row
            int row = getPresentationList().rowAtPoint(e.getPoint());
            // A right-click makes the row under the pointer current; outside any row the value is
            // null and the presentation actions are disabled.
            Presentation presentation =
                (Presentation) getPresentationTableModel().getValueAt(row, 0);
            // Set the current presentation
            getPresentationTableModel().setCurrentPresentation(presentation);

            boolean isSelected = (presentation != null);
            renamePresentationAction.setEnabled(isSelected);
            changePrefixAction.setEnabled(isSelected);
            PresentationPlugin.getInstance().getRemovePresentationAction().setEnabled(isSelected);
            updatePresentationFromBCFAction.setEnabled(isSelected);
            // Updating from results also requires the presentation to have PresentedIn relations
            // to rule sets.
            updatePresentationFromResultsAction
                .setEnabled(isSelected && !presentation.getRelated(PresentedIn.class, false).isEmpty());
            searchPresentationAction.setEnabled(presentation != null && !presentation.getSlides().isEmpty());

            // Show the popup
            getPresentationPopup().show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /**
     * An action for finding and selecting a presentation using a dialog.
     */
    public static final class SearchPresentationAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        private PresentationSearchDialog presentationSearchDialog = null;

        /**
         * Creates the action for finding presentations.
         */
        private SearchPresentationAction() {
            super(
                "SearchPresentationAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            // The accelerator fires on key release with the platform's multi-select modifier.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F, Shortcuts.getMultiSelectEventMask(), true));
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            if (isEnabled()) {
                // The dialog is created and centred once, then reused on later calls and only
                // shown again when hidden.
                if (presentationSearchDialog == null) {
                    presentationSearchDialog = new PresentationSearchDialog();
                    Ui.centerInContainer(presentationSearchDialog, getWindowComponentFromEvent(actionEvent));
                }
                if (!presentationSearchDialog.isShowing()) {
                    presentationSearchDialog.setVisible(true);
                }
            }
        }
    }

    /**
     * Action that shows the sources of the selected slides in the checking results.
     */
    public static final class ShowInResultsAction extends AbstractSafAction implements Runnable {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for showing the slide sources in the checking results.
         */
        private ShowInResultsAction() {
            super(
                "ShowInResultsAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.SHOW_IN_RESULTS);
        }

        // Overridden
        @Override
        public void performAction(ActionEvent actionEvent) {
            if (isEnabled()) {
                // The work is queued on the event thread and runs as this action's run method.
                SwingUtilities.invokeLater(this);
            }
        }

        // Overridden
        @Override
        public void run() {
            final Slide[] slides = PresentationPlugin.getInstance().getPanel().getCurrentSlides();
            // Stops at the first slide whose source the checking results can select, so only one
            // source is shown.
            for (int i = 0, len = slides.length; i < len; ++i) {
                if (CheckingPluginUI.select(slides[i].getSource())) {
                    break;
                }
            }
        }
    }

    /**
     * Action for setting first slide to be the selected and show the issue viewpoint.
     */
    private final class FirstSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for setting first slide selected.
         */
        private FirstSlideAction() {
            super(
                "StartAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            setEnabled(false);
        }

        @Override
        public void performAction(ActionEvent event) {
            // Shows model index 0; an empty list makes showSlide fail inside its runnable.
            showSlide(0);
        }
    }

    /**
     * Action for setting last slide to be the selected and show the issue viewpoint.
     */
    private final class LastSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for setting last slide selected.
         */
        private LastSlideAction() {
            super(
                "EndAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            setEnabled(false);
        }

        @Override
        public void performAction(ActionEvent event) {
            // Shows the last model row, rows minus one.
            showSlide(getListModel().getRowCount() - 1);
        }
    }

    /**
     * Action for setting next slide to be the selected and show the issue viewpoint.
     */
    private final class NextSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for setting next slide selected.
         */
        private NextSlideAction() {
            super(
                "ForwardAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            setEnabled(false);
        }

        @Override
        public void performAction(ActionEvent event) {
            int index = getCurrentSlideIndexInModel();
            // No move with no single selection (-1) or when already on the last row; for 5 rows,
            // index 4 stays.
            if (index < 0 || (index >= (getListModel().getRowCount() - 1))) {
                return;
            }
            showSlide(++index);
        }
    }

    /**
     * Action for setting previous slide to be the selected and show the issue viewpoint.
     */
    private final class PreviousSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for setting previous slide selected.
         */
        private PreviousSlideAction() {
            super(
                "BackwardAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            setEnabled(false);
        }

        @Override
        public void performAction(ActionEvent event) {
            int index = getCurrentSlideIndexInModel();
            // No move from index 0 or from an index outside the list; index 3 moves to 2.
            if (index <= 0 || (index >= getListModel().getRowCount())) {
                return;
            }
            showSlide(--index);
        }
    }

    /**
     * An object describing slides to be copied or cut.
     */
    private static class SlideTransferable implements Transferable {
        /**
         * Flavor identity is what isDataFlavorSupported checks, so only this exact instance is
         * recognised.
         */
        private static final DataFlavor SLIDE_FLAVOR = new DataFlavor(Problem[].class, "Slide");
        private final ArrayList<Slide> slides;
        private boolean cut;

        /**
         * Creates and initializes the slide transferable.
         * 
         * @param slides Slides to be transferred.
         * @param cut If true the slides will be cut to clipboard.
         */
        SlideTransferable(Slide[] slides, boolean cut) {
            this.slides = new ArrayList<Slide>(Arrays.asList(slides));
            this.cut = cut;
        }

        /*
         * (non-Javadoc)
         * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
         */
        public Object getTransferData(DataFlavor flavor) {
            // Returns the transferable itself whatever flavor is asked for; the slides are read
            // through getLiveSlides.
            return this;
        }

        /*
         * (non-Javadoc)
         * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
         */
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {SLIDE_FLAVOR};
        }

        /*
         * (non-Javadoc)
         * @see
         * java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
         */
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavor == SLIDE_FLAVOR;
        }

        /**
         * Returns true if the slides have been cut rather than copied into clipboard.
         * 
         * @return true if the slides have been cut rather than copied into clipboard.
         */
        private boolean isCut() {
            return this.cut;
        }

        /**
         * Marks the slides to have been copied rather than cut into clipboard. This needs to be called after the paste
         * has actually been done.
         */
        private void clearCutFlag() {
            this.cut = false;
        }

        /**
         * Returns the slides of the transferable that have not been deleted since the slides have been put into
         * clipboard.
         * 
         * @return the slides that have not been deleted.
         */
        private Slide[] getLiveSlides() {
            // Removes deleted slides from the list for good, so later calls see only the
            // survivors.
            for (final Iterator it = this.slides.iterator(); it.hasNext();) {
                final Slide slide = (Slide)it.next();
                if (slide.isDeleted()) {
                    it.remove();
                }
            }
            return this.slides.toArray(new Slide[this.slides.size()]);
        }
    }

    /**
     * Action for copying or cutting slides to clipboard.
     */
    /* package */final class CopyOrCutSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        private final boolean cut;

        /**
         * Creates the action for copying or cutting slides to clipboard. The action is cut if the isCutAction value is true.
         *
         * @param isCutAction if true, cuts the slides, otherwise only makes a copy of the slides.
         */
        /* package */CopyOrCutSlideAction(final boolean isCutAction) {
            super(
                isCutAction ? "CutSlideAction" : "CopySlideAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            cut = isCutAction;
            // Uses the standard cut or copy key stroke for the platform.
            putValue(ACCELERATOR_KEY, isCutAction ? Shortcuts.getCutKeyStroke() : Shortcuts.getCopyKeyStroke());
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            final Slide[] slides = getCurrentSlides();
            if (slides != null && slides.length > 0) {
                // Replaces any earlier copy or cut; nothing is removed from the presentation until
                // paste.
                slideTransferable = new SlideTransferable(slides, cut);
                pasteSlideAction.setEnabled(true);
            }
        }
    }

    /**
     * Action for importing BCF file. BCF file is imported to the presentation panel.
     */
    private final class ImportBCFAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for importing a BCF file.
         */
        private ImportBCFAction() {
            super(
                "ImportBCFAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_FROM_BCF);
            setEnabled(true);
        }

        // Overridden
        @Override
        public void performAction(ActionEvent actionEvent) {
            // Only one BCF file can be chosen per import.
            final String title = PresentationPlugin.getInstance().getString("ImportBCFAction.TITLE");
            final SafOpenDialog dialog =
                new SafOpenDialog(
                    getWindowComponentFromEvent(actionEvent),
                    title,
                    ResourceType.BCF.name(),
                    FileTypeFilter.BCF_FILE_FILTER,
                    FileTypeFilter.BCFZIP_FILE_FILTER);
            dialog.setMultiSelectionEnabled(false);

            if (dialog.showOpenDialog() == JFileChooser.APPROVE_OPTION) {
                // The file is resolved on the event thread; the import itself runs on a worker,
                // and an empty result does nothing.
                Optional<File> file = resolveFile(dialog.getSelectedResource());
                new SwingWorker("Import Bcf") {
                    @Override
                    public Object construct() {
                        if (file.isPresent()) {
                            importFile(file.get(), getCurrentPresentation());
                        }
                        return null;
                    }
                }.start();
            }
        }

        private Optional<File> resolveFile(Resource resource) {
            File file = null;
            // The stream is opened for every resource, but only non-file resources are copied from
            // it.
            try (InputStream inputStream = resource.getInputStream()) {
                if (resource instanceof ResourceFile) {
                    file = ((ResourceFile) resource).getFile();
                } else {
                    // Store file temporarily.
                    file = File.createTempFile(resource.getResourceProviderName(), resource.getName());
                    // Remote content goes into a temp file removed when the JVM exits; an I/O
                    // error leaves the result empty.
                    file.deleteOnExit();
                    Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException exception) {
                LOGGER.error("Error in importing of the BCF file: {}", resource.getName(), exception);
            }
            return Optional.ofNullable(file);
        }

        /**
         * @param file The file to import.
         * @param presentation The target presentation.
         */
        private void importFile(final File file, final Presentation presentation) {
            boolean success = false;
            // Nothing happens without a target presentation.
            if (presentation != null) {
                try {
                    success = importBcfFile(file, presentation);
                    slideSelectionHasChanged(false);
                    getSlideList().repaint();
                    getPresentationList().repaint();
                } catch (IOException io) {
                    AbstractReport.showIOExceptionMessage(io);
                    LOGGER.error("Error in importing of the BCF file: {}", file.getAbsolutePath(), io);
                } catch (Exception e) {
                    LOGGER.error("Error while importing of the BCF file: {}", file.getAbsolutePath(), e);
                } finally {
                    // Any failure, including an unsupported version that returns false, removes
                    // the target presentation from the panel and the presentations model; success
                    // refreshes the slide list.
                    if (success) {
                        PresentationPlugin.getInstance().getPanel().getListModel().updateSlideList();
                    } else {
                        PresentationPlugin.getInstance().getPanel().removePresentation(presentation);
                    }
                }

                // The error dialog is shown after cleanup, naming the file.
                if (!success) {
                    // Tell the user that the file could not be imported
                    final PresentationPlugin plugin = PresentationPlugin.getInstance();
                    final String message = plugin.getString("BCFImporter.Message", file);
                    final String title = plugin.getString("BCFImporter.Title");
                    NoOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Action for importing an excel file. The file is imported as presentation slides.
     */
    private static final class ImportExcelAction extends RunDataSourceWizardAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for importing an excel file (xls or xlsx).
         */
        public ImportExcelAction() {
            super(ExternalDataPlugin.getInstance(), PresentationPlugin.getInstance()
                .getDataSourceRequirementSolutionMap());
        }

        // Overridden
        @Override
        public void performAction(ActionEvent actionEvent) {
            DataSourceRequirementSolutionMap requirementSolutionMap = getRequirementSolutionMap();
            // Reset to a single requirement with no solution before each run, so the wizard must
            // pick a data source again.
            requirementSolutionMap.clear();
            // A data source solution must be selected
            requirementSolutionMap.put(PresentationPlugin.getInstance().getDataSourceRequirement(), null);
            // The inherited action runs the data source wizard; afterwards the chosen solution, if
            // any, is read from the map.
            super.performAction(actionEvent);
            // Convert data source table to presentation
            DataSourceSolution selectedDataSourceSolution = requirementSolutionMap.getSelectedDataSourceSolution();
            // A selected data source's table model is turned into a presentation.
            if (selectedDataSourceSolution != null) {
                PresentationImportUtils.convertTableModelToPresentation(selectedDataSourceSolution.getTableModel());
            }
        }
    }

    /**
     * Action which pastes slides to current presentation from slide transferable
     */
    /* package */final class PasteSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for pasting slides from the clipboard.
         */
        public PasteSlideAction() {
            super(
                "PasteSlideAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            putValue(ACCELERATOR_KEY, Shortcuts.getPasteKeyStroke());
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            if (slideTransferable != null) {
                // Pasted slides go before the first slide selected in the sorter panel, in that
                // slide's presentation; without a selection they go at the end of the current
                // presentation.
                final Slide sel = getIssueSorterListPanel().getFirstSelectedSlide();
                Presentation presentation = sel != null ? sel.getPresentation() : getCurrentPresentation();
                // The sorter key is used as the insertion index: a presentation with 4 core slides
                // and no selection gets index 4.
                int idx = sel != null ? ((Integer)sel.getSorterKey()).intValue() : presentation.getCoreSlides().size();
                Slide[] slides = slideTransferable.getLiveSlides();
                // A copy pastes new Slide objects built in the target model; a cut pastes the
                // original slides once and then clears the flag, so pasting again makes copies.
                if (!slideTransferable.isCut()) {
                    Model model = presentation.getModel();
                    for (int i = 0; i < slides.length; ++i) {
                        slides[i] = new Slide(model, slides[i]);
                    }
                } else {
                    slideTransferable.clearCutFlag();
                }
                // Inserts into the chosen presentation and then marks the model through
                // setModelModified(false).
                presentation.insertSlides(slides, idx);
                ProductModelHandlingPlugin.getInstance().setModelModified(false);

                final PresentationListModel listModel = getListModel();
                // When the list shows only marked slides, the pasted ones are marked too so they
                // stay visible.
                if (listModel.isShowOnlyMarkedIssues()) {
                    listModel.addMarkedSlides(Arrays.asList(slides));
                }
                PresentationUtils.fireSlideAdded(this);
                // Each pasted slide is added to the sorter panel's selection after the slide-added
                // event.
                for (final Slide slide: slides) {
                    getIssueSorterListPanel().addToSelection(slide);
                }
            }
        }
    }

    /**
     * Action for adding a slide.
     */
    /* package */final class AddSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for adding a slide.
         */
        private AddSlideAction() {
            super(
                "AddSlideAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ADD_NEW_ISSUE_TO_PRESENTATION);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            if (isEnabled()) {
                startAddSlideWorker();
            }
        }

        private void startAddSlideWorker() {
            // The new slide is built and added on a worker thread; the viewpoint captures the
            // current model state first.
            new SwingWorker("AddSlideAction") {
                @Override
                public Object construct() {
                    // Add a viewpoint
                    final IssueViewpoint viewpoint = new IssueViewpoint();
                    viewpoint.update(ProductModelHandlingPlugin.getInstance().getCurrentModel());
                    Slide slide = new Slide(getCurrentPresentation().getModel(), false);
                    slide.setIssueViewpoint(viewpoint);
                    getCurrentPresentation().addSlide(slide);
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                    if (getListModel().isShowOnlyMarkedIssues()) {
                        getListModel().addMarkedSlides(Collections.singleton(slide));
                    }
                    // The list is rebuilt before selecting, so the new slide's row exists when its
                    // sorter key is used as the index.
                    getListModel().updateSlideList();
                    // The new slide is last, so its sorter key is its row.
                    getSlideList().getSelectionModel().setSelectionInterval(
                        (Integer) slide.getSorterKey(),
                        (Integer) slide.getSorterKey());
                    // Refreshes actions without moving the 3D view, then opens the new slide in
                    // the editor.
                    slideSelectionHasChanged(false);
                    PresentationUtils.fireSlideAdded(this);
                    getEditSlideAction().editSlide(slide, false);
                    return null;
                }
            }.start();
        }
    }

    /**
     * Action for refreshing slide.
     */
    /* package */final class UpdateSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for refreshing a slide.
         */
        private UpdateSlideAction() {
            super(
                "UpdateSlideAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.UPDATE_SLIDE);
        }

        @Override
        public void performAction(ActionEvent event) {
            // Captures the view again for the single selected slide on a worker; errors are
            // logged, not shown.
            new SwingWorker("UpdateSlideAction") {
                /*
                 * (non-Javadoc)
                 * @see com.renlerex.sae.ui.SwingWorker#construct()
                 */
                @Override
                public Object construct() {
                    try {
                        final Slide slide = getCurrentSlide();
                        if (slide != null && slide.getModel() != null) {
                            final IssueViewpoint slideVp = slide.getIssueViewpoint();
                            // Clearing the guid before the update gives the re-captured viewpoint
                            // a new identity.
                            slideVp.setGuid(null);
                            slideVp.update(slide.getModel());
                            final ProblemStateInterface source = slide.getSource();
                            if (source != null) {
                                final IssueViewpoint ivp = source.getIssueViewpoint();
                                if (ivp != null) {
                                    // The slide's source, when it has a viewpoint, receives the
                                    // same viewpoint data and is marked modified as well.
                                    ivp.set(slideVp);
                                    Problem.markProblemModified(source);
                                }
                            }
                            Problem.markProblemModified(slide);
                            PresentationUtils.fireSlideDataChanged(this);
                        }
                    } catch (Exception e) {
                        LOGGER.error("construct failed with event {}", event, e);
                    }
                    return null;
                }
            }.start();
        }
    }

    /**
     * Action for marking or un-marking slides.
     */
    public final class MarkSlidesAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        private final boolean mark;

        /**
         * Creates the action for marking or unmarking slides.
         */
        private MarkSlidesAction(final boolean mark, final UIAction action) {
            super(
                mark ? "MarkSlidesAction" : "UnmarkSlidesAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_VIEW);
            this.mark = mark;
            ShortcutsManager.getInstance().setupKeyStroke(this, action);
        }

        @Override
        public void performAction(ActionEvent event) {
            if (isEnabled()) {
                // Writes the mark into column 0 of the slide table model for each selected row.
                setMarkOnRows(getSlideList(), mark);
            }
        }

        private void setMarkOnRows(final JTable table, boolean mark) {
            final int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                // Row indices are converted from view to model before writing, so sorting does not
                // mark the wrong slide.
                final int rowIndex = table.convertRowIndexToModel(selectedRows[i]);
                table.getModel().setValueAt(Boolean.valueOf(mark), rowIndex, 0);
            }
        }

        public void checkEnabled() {
            // Enabled when at least one selected slide has the opposite state: mark needs an
            // unmarked slide, unmark a marked one.
            setEnabled(slideList.atLeastOneMarkStateInSelection(!mark));
        }
    }

    /**
     * Action for removing a slide.
     */
    /* package */final class RemoveSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for removing a slide.
         */
        private RemoveSlideAction() {
            super(
                "RemoveSlideAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            // Bound to the Delete key, on release, with no modifiers.
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
        }

        @Override
        public void performAction(ActionEvent event) {
            Slide[] slides = getCurrentSlides();
            if (slides.length > 0) {
                final PresentationPlugin plugin = PresentationPlugin.getInstance();
                // Singular or plural confirmation text depending on the number of selected slides.
                final String msgKey =
                    slides.length
                        == 1 ? "RemoveSlideAction.Question.MESSAGE.ONE"
                            : "RemoveSlideAction.Question.MESSAGE.MULTIPLE";
                // Confirm removal
                final String confirmationMessage = plugin.getString(msgKey);
                final String title = plugin.getString("RemoveSlideAction.Question.TITLE");
                final int option =
                    NoOptionPane.showConfirmDialog(
                        getWindowComponentFromEvent(event),
                        confirmationMessage,
                        title,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (option == JOptionPane.YES_OPTION) {
                    // Removes from the last selected slide to the first.
                    for (int i = slides.length - 1; i >= 0; i--) {
                        getListModel().removeSlide((Problem) slides[i]);
                    }

                    // Clear selection
                    setSelectedSlide(null, false);
                    // Clears the selection-driven state, then disables the slide show when no
                    // slides remain in the list.
                    plugin.getSlideShowAction().setEnabled(getListModel().getRowCount() > 0);
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                }
            }
        }
    }

    /**
     * Action for renaming the presentation.
     */
    private final class RenamePresentationAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for renaming the presentation.
         */
        private RenamePresentationAction() {
            super(
                "RenamePresentationAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
        }

        @Override
        public void performAction(ActionEvent event) {
            Presentation presentation = getCurrentPresentation();
            if (presentation != null) {
                ResourceBundle resources = PresentationPlugin.getInstance().getResources();
                final String title = resources.getString("RenamePresentationAction.DIALOG_TITLE");
                final String oldName = presentation.getName();
                // Proposes the old name; cancelling or an empty or blank answer leaves the name
                // unchanged.
                final String newName =
                    (String) NoOptionPane.showInputDialog(
                        getPresentationList(),
                        "",
                        title,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        null,
                        oldName);
                if (newName != null && newName.trim().length() > 0) {
                    presentation.setName(newName.trim());
                    // Renaming can move the row, for example "Alpha" renamed to "Zulu" goes to the
                    // end, so the model is re-sorted and the row is selected again.
                    getPresentationTableModel().sortPresentations();
                    selectPresentationRow(presentation);
                    PresentationUtils.firePresentationRenamed(this);
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                }
            }
        }

        /**
         * Selects the row with the given presentation.
         *
         * @param presentation The presentation to select.
         */
        private void selectPresentationRow(Presentation presentation) {
            if (presentation != null) {
                int idx = getPresentationTableModel().getIndex(presentation);
                if (idx >= 0) {
                    getPresentationList().setRowSelectionInterval(idx, idx);
                }
            }
        }
    }

    /**
     * Action for changing the presentation prefix.
     */
    private final class ChangePrefixAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for changing the presentation prefix.
         */
        private ChangePrefixAction() {
            super(
                "ChangePrefixAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
        }

        @Override
        public void performAction(ActionEvent event) {
            Presentation presentation = getCurrentPresentation();
            if (presentation != null) {
                ResourceBundle resources = PresentationPlugin.getInstance().getResources();
                String title = resources.getString("ChangePrefixAction.DIALOG_TITLE");
                final String oldPrefix = presentation.getTrackingIdPrefix();
                final String newPrefix =
                    (String) NoOptionPane.showInputDialog(
                        getPresentationList(),
                        "",
                        title,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        null,
                        oldPrefix);
                // Only a cancelled dialog, returning null, is ignored; an empty string is stored
                // as the new prefix.
                if (newPrefix != null) {
                    presentation.setTrackingIdPrefix(newPrefix);
                    getPresentationList().repaint();
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                    PresentationUtils.fireSlideDataChanged(this);
                }
            }
        }
    }

    /**
     * Action for editing a slide.
     */
    /* package */final class EditSlideAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;
        private final boolean createNewViewPoint;

        /**
         * Creates the action for editing a slide.
         * 
         * @param forNewViewPoint If true creates a new viewpoint.
         */
        private EditSlideAction(boolean forNewViewPoint) {
            super(
                forNewViewPoint
                    ? "ViewPointPanel.AddViewpointAction" : "EditSlideAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT);
            createNewViewPoint = forNewViewPoint;
            ShortcutsManager.getInstance().setupKeyStroke(this, createNewViewPoint ? UIAction.ADD_ISSUE_SLIDE : UIAction.SHOW_PRESENTATION_SLIDE);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            // Uses the single selected slide; with no or several selected, editSlide gets null and
            // only repaints.
            Slide current = getCurrentSlide();
            editSlide(current, createNewViewPoint);
        }

        /**
         * Edits (and adds new viewpoint for) slide with value set to forNewViewPoint
         *
         * @param slide The slide to edit.
         * @param forNewViewPoint If true new viewpoint will be added.
         * @return true if the action was executed.
         */
        boolean editSlide(final Slide slide, boolean forNewViewPoint) {
            // Opens the issue details view for the slide if it is hidden.
            if (slide != null) {
                IssueDetailsView issueView = PresentationPlugin.getInstance().getIssueDetailsView();
                if (!issueView.isVisible()) {
                    issueView.setVisible(true);
                }

                // A new viewpoint is captured from the current model, placed at the source
                // problem's location, and set on the source problem.
                if (forNewViewPoint) {
                    // Add view point to source status as well as to the slide
                    final ProblemStateInterface source = Problem.getSourceProblem(slide);
                    final IssueViewpoint ivp = new IssueViewpoint();
                    ivp.update(ProductModelHandlingPlugin.getInstance().getCurrentModel());
                    ivp.setLocation(source.getLocation());
                    source.setIssueViewpoint(ivp);
                    Problem.markProblemModified(source);

                    final ArrayList<IssueViewpoint> issueViewpointList = new ArrayList<>(source.getIssueViewpoints());
                    // The new viewpoint is then propagated from the source through a copy of its
                    // viewpoint list, and listeners are told slide data changed.
                    Problem.propagateIssueViewPoints(source, source.getIssueViewpoint(), issueViewpointList);
                    PresentationUtils.fireSlideDataChanged(this);
                }
            }
            repaintPresentationList();
            return true;
        }
    }

    /**
     * Action for updating slides of a presentation from a BCF file.
     */
    private final class UpdatePresentationFromBCFAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for updating slides from a BCF file.
         */
        private UpdatePresentationFromBCFAction() {
            super(
                "PresentationPluginPanel.UpdatePresentationFromBCF",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_FROM_BCF);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
            // Fixed options for this menu entry: keep titles, replace existing slides, keep custom
            // slides.
            chooseFileAndUpdate(presentation, true, false, true);
        }

        private void chooseFileAndUpdate(Presentation presentation, boolean preserveTitles,
            boolean keepExistingSlides, boolean keepCustomSlides) {
            final String title = PresentationPlugin.getInstance().getString("ImportBCFAction.TITLE");
            PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
            final SafOpenDialog dialog =
                new SafOpenDialog(
                    panel,
                    title,
                    ResourceType.BCF.name(),
                    FileTypeFilter.ALL_BCF_FILES_FILTER);
            dialog.setMultiSelectionEnabled(false);
            dialog.setMultiSelectionEnabled(false);

            // Runs the update on the event thread after the user approves a file.
            if (dialog.showOpenDialog() == JFileChooser.APPROVE_OPTION) {
                panel.updatePresentation(presentation, preserveTitles, keepExistingSlides, keepCustomSlides,
                    dialog.getSelectedResource());
            }
        }
    }

    /**
     * Action for updating slides of presentation from results.
     */
    private final class UpdatePresentationFromResultsAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        /**
         * Creates the action for updating slides from results.
         */
        private UpdatePresentationFromResultsAction() {
            super(
                "PresentationPluginPanel.UpdatePresentationFromResults",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_FROM_RESULTS);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            // Needs a current presentation; the dialog computes the problems per rule set when it
            // is built.
            final Presentation presentation = getCurrentPresentation();
            if (presentation != null) {
                final UpdateFromResultsDialog dialog = new UpdateFromResultsDialog(presentation);
                Ui.centerInContainer(dialog, getPresentationList());
                dialog.setVisible(true);
                // Only OK starts the update; the worker reads the dialog's checkboxes after it has
                // closed.
                if (dialog.getButton() == UpdateFromResultsDialog.OK_BUTTON) {
                    new SwingWorker("Update presentation") {
                        // Overridden
                        @Override
                        public Object construct() {
                            // Both options come from the dialog's checkboxes.
                            final boolean removeNonExistingSlides = dialog.removeNonExistingSlides.isSelected();
                            final boolean addNewSlidesFromResults = dialog.addNewSlidesFromResults.isSelected();

                            final ArrayList<ConstraintControlInterface> ruleSets = new ArrayList<>();
                            final ArrayList<ProblemStateInterface> issues = new ArrayList<ProblemStateInterface>();
                            // Arrays are parallel by index: checked box i adds rule set i and all
                            // problems found for it.
                            for (int i = 0; i < dialog.ruleSets.length; ++i) {
                                if (dialog.checkBoxes[i].isSelected()) {
                                    ruleSets.add(dialog.ruleSets[i]);
                                    issues.addAll(dialog.problems[i]);
                                }
                            }
                            // The list is refreshed and the model flag set only when the update
                            // reports a change.
                            if (PresentationUtils.updatePresentation(
                                presentation,
                                ruleSets,
                                issues,
                                removeNonExistingSlides,
                                addNewSlidesFromResults)) {
                                updateSlideList();
                                repaint();
                                ProductModelHandlingPlugin.getInstance().setModelModified(false);
                            }
                            return null;
                        }
                    }.start();
                }
            }
        }

        /**
         * A dialog for updating a presentation from results.
         */
        private final class UpdateFromResultsDialog extends OkCancelDialog {
            private static final long serialVersionUID = 1L;
            /** Checkbox for including new slides from results. */
            private final JCheckBox addNewSlidesFromResults =
                new JCheckBox(
                    PresentationPlugin.getInstance().getString(
                        "UpdatePresentationFromResultsAction.addNewSlidesFromResults"),
                    true);
            /** Checkbox for removing slides from presentation. */
            private final JCheckBox removeNonExistingSlides =
                new JCheckBox(
                    PresentationPlugin.getInstance().getString(
                        "UpdatePresentationFromResultsAction.removeNonExistingSlides"),
                    false);
            /** Holds checkboxes with some spare space */
            private JPanel checkBoxPanel = null;

            /** Checkboxes for rule sets. */
            private final JCheckBox[] checkBoxes;
            /** The list of rule sets. */
            private final ConstraintModel[] ruleSets;
            /** The list of issues for a rule set. */
            private final ArrayList<ProblemStateInterface>[] problems;

            /**
             * Creates the update from results dialog.
             * 
             * @param presentation The presentation to update.
             */
            @SuppressWarnings("unchecked")
            private UpdateFromResultsDialog(Presentation presentation) {
                // One checkbox per rule set of the checking plugin, with problems found per rule
                // set when the dialog opens.
                super(
                    PresentationPlugin.getInstance().getString(
                        "UpdatePresentationFromResultsAction.UpdateFromResultsDialog.Title"));
                final List<ConstraintModel> tempModels = CheckingPlugin.getInstance().getModels();
                ruleSets = tempModels.toArray(new ConstraintModel[tempModels.size()]);
                // Arrays are allocated to the rule-set count so indices match across ruleSets,
                // problems and checkBoxes.
                problems = new ArrayList[ruleSets.length];
                checkBoxes = new JCheckBox[ruleSets.length];

                for (int i = 0; i < ruleSets.length; i++) {
                    problems[i] = new ArrayList<ProblemStateInterface>();
                    ConvertToPresentationAction.findProblems(ruleSets[i], problems[i]);
                    String name = ruleSets[i].getDisplayName() + " (" + problems[i].size() + ")";
                    // Label shows rule set name and problem count, for example "Walls (12)".
                    checkBoxes[i] = new JCheckBox(name) {
                        private static final long serialVersionUID = 1L;

                        /*
                         * (non-Javadoc)
                         * @see javax.swing.AbstractButton#fireItemStateChanged(java.awt.event.ItemEvent)
                         */
                        @Override
                        protected void fireItemStateChanged(ItemEvent event) {
                            // Checking a rule set also checks the add-new-slides option, since
                            // selected rule sets bring in new slides.
                            super.fireItemStateChanged(event);
                            if (isSelected()) {
                                addNewSlidesFromResults.setSelected(true);
                            }
                        }
                    };
                    // Rule sets with no problems are disabled.
                    boolean enabled = !problems[i].isEmpty();
                    checkBoxes[i].setEnabled(enabled);
                    // Preselected when the rule set is already presented in this presentation and
                    // has problems.
                    boolean selected =
                        enabled && ruleSets[i].getRelated(PresentedIn.class).contains(
                            presentation);
                    checkBoxes[i].setSelected(selected);
                    checkBoxes[i].setFocusable(false);
                }
                initialize();
            }

            /**
             * Returns a checkbox panel.
             * 
             * @return The panel with checkboxes for rule sets.
             */
            public JPanel createCheckBoxPanel() {
                // Built once; getCustomComponent calls it while the dialog is laid out.
                if (checkBoxPanel == null) {
                    checkBoxPanel = new JPanel(new BorderLayout());
                    checkBoxPanel.setBorder(new CompoundBorder(
                        BorderFactory.createTitledBorder(PresentationPlugin.getInstance().getString(
                            "UpdatePresentationFromResultsAction.AddIssuesFromCheckingResults.Title")),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
                    JPanel temp = new JPanel(new GridBagLayout());
                    GridBagConstraints c =
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                            0,
                            0,
                            0,
                            0), 0, 0);
                    for (int i = 0; i < checkBoxes.length; i++) {
                        checkBoxes[i].isEnabled();
                        // Each checkbox goes one grid row lower; the last row takes all vertical
                        // weight so boxes stay at the top.
                        c.gridy++;
                        if (i == checkBoxes.length - 1) {
                            c.weighty = 1.0;
                        }
                        temp.add(checkBoxes[i], c);
                    }
                    // More than five rule sets go in a scroll pane 180 pixels high; five or fewer
                    // are placed directly.
                    if (checkBoxes.length > 5) {
                        JScrollPane sp = new JScrollPane(temp);
                        sp.setBorder(null);
                        Dimension dim = temp.getSize();
                        sp.setPreferredSize(new Dimension(dim.width, 180));
                        checkBoxPanel.add(sp, BorderLayout.CENTER);
                    } else {
                        checkBoxPanel.add(temp, BorderLayout.CENTER);
                    }
                }
                return checkBoxPanel;
            }

            // Overridden
            @Override
            protected JComponent getCustomComponent() {
                // Stacks the two option checkboxes above the rule-set panel, with the panel taking
                // spare height.
                JPanel temp = new JPanel(new GridBagLayout());
                GridBagConstraints c =
                    new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0,
                        0,
                        0,
                        0), 0, 0);
                c.weighty = 0.0;
                c.weightx = 1.0;
                temp.add(addNewSlidesFromResults, c);
                // A 5-pixel top inset separates rows after the first.
                c.insets.top = 5;
                c.gridy++;
                temp.add(removeNonExistingSlides, c);
                c.gridy++;
                c.weighty = 1.0;
                temp.add(createCheckBoxPanel(), c);
                return temp;
            }
        }
    }
}
