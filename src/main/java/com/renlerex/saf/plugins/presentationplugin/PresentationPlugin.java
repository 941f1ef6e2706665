/*
 * Singleton plugin that owns the presentation view, its issue list, details and sorter views, and
 * the slide show controls, and keeps them in step with events from other plugins. getInstance
 * builds the plugin lazily and hooks one hierarchy listener onto both the presentation panel and
 * the 3D panel, so the slide show controls sit on the 3D canvas only while both panels are
 * showing. update() branches on the event class. Presentation events refresh lists and panels,
 * model close disables the actions and detaches the controls, model open prepares viewpoints and
 * propagates slide sources, and the 3D geometry-done event enables the actions and deletes unused
 * visualizations. Settings edits return through valueCommited, which saves the setting and
 * refreshes only the UI that depends on it.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginBusyStateChangedEvent;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.ColorSetting;
import com.renlerex.saf.core.settings.EnumSetting;
import com.renlerex.saf.core.settings.IntSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.Settings;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.actions.NewPresentationAction;
import com.renlerex.saf.plugins.presentationplugin.actions.RemovePresentationAction;
import com.renlerex.saf.plugins.presentationplugin.actions.ReportPresentationAction;
import com.renlerex.saf.plugins.presentationplugin.actions.SlideShowAction;
import com.renlerex.saf.plugins.presentationplugin.ui.ComponentSettingsPanel;
import com.renlerex.saf.plugins.presentationplugin.ui.IssueSelectionListener;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationListModel;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The constructor is private, so the only instance comes from getInstance, which keeps it in the
 * static instance field until exit clears it.
 */
@ExtensionInterface
public final class PresentationPlugin extends DefaultPlugIn
        implements SettingChangeListener
{
    /**
     * 256 by 192 keeps a 4:3 aspect ratio for slide thumbnails.
     */
    public static final int THUMBNAIL_WIDTH = 256;
    public static final int THUMBNAIL_HEIGHT = 192;
    /**
     * Built lazily by getView; its view panel is always a PresentationPluginPanel, which is what
     * getPanel casts to.
     */
    private DefaultView view = null;
    /**
     * update() and exit() read this field directly instead of calling getIssueListView, so those
     * paths expect the view to have been created first.
     */
    private IssueListView issueListView = null;
    private IssueDetailsView issueDetailsView = null;
    /**
     * update() also reads this field directly for selection, marking and rename events, so it
     * relies on getIssueSorterView having run before them.
     */
    private IssueSorterView issueSorterView = null;

    /**
     * Selection model of the slides currently selected in the presentation.
     */
    private DefaultListSelectionModel slideSelectionModel = null;

    /**
     * Listens for selection changes in the presentation and module view. It is created
     * when the {@link #getIssueSelectionListener} method is called for the first
     * time and remains unchanged thereafter.
     */
    private IssueSelectionListener issueSelectionListener = null;

    /**
     * exit() resets this to null, so the next getInstance call builds a fresh plugin and registers
     * its hierarchy listener again.
     */
    private static PresentationPlugin instance = null;
    
    private final DataSourceRequirementSolutionMap dataSourceRequirementSolutionMap =
            new DataSourceRequirementSolutionMap();
    
    /**
     * Created on the first getReportFiller call and reused after that.
     */
    private ReportFiller reportFiller = null;

    /**
     * Field initializers run before the constructor body, so each action receives this plugin
     * before any setting group is filled or loaded.
     */
    private final SlideShowAction slideShowAction = new SlideShowAction(this);
    private final NewPresentationAction newPresentationAction = new NewPresentationAction(this);
    private final RemovePresentationAction removePresentationAction =
            new RemovePresentationAction(this);
    private final ReportPresentationAction reportPresentationAction =
            new ReportPresentationAction(this);

    // Registered on both the presentation view and the 3D view.
    private static final class SlideShowHierarchyListener implements HierarchyListener {
        /**
         * Both registered panels share one listener, so showing or hiding either panel
         * re-evaluates where the controls belong.
         */
        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Only showing changes count; parent or displayability changes that leave visibility
            // alone are ignored.
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
                updateSlideShowControlsVisibility();
            }
        }
    }

    /**
     * Every setting below is stored through this preferences-backed object, and the constructor
     * adds all groups before it calls load().
     */
    private final Settings settings = new PreferencesSettings(PresentationPlugin.class);

    /**
     * Each string is the key under which the value is stored; the boolean is the default used when
     * nothing has been stored yet.
     */
    private final BooleanSetting showAuthorInReportsSetting =
            new BooleanSetting("show-author-in-reports", true);

    private final BooleanSetting showDateInReportsSetting =
            new BooleanSetting("show-date-in-reports", true);

    private final BooleanSetting showAuthorIn3DSetting =
            new BooleanSetting("show-author-in-3d", true);

    private final BooleanSetting showDateIn3DSetting =
            new BooleanSetting("show-date-in-3d", true);

    private final BooleanSetting addSlideToNewPresentationSetting =
            new BooleanSetting("add-slide-to-new-presentation", true);

    /**
     * If the stored value cannot be read back as a ThumbnailSize, getIssueThumbnailSize still
     * answers M.
     */
    private final EnumSetting issueThumbnailSizeSetting =
            new EnumSetting("issue-thumbnail-size", ThumbnailSize.values(), ThumbnailSize.M);

    /**
     * shouldCacheImages returns the negation of this value, so with the default false, images are
     * cached.
     */
    private final BooleanSetting inMemoryImagesSetting =
            new BooleanSetting("in-memory-images", false);

    /**
     * Overlay colours come in light and dark pairs; the constructor hides the pair that does not
     * match the theme, and the getters pick a pair on each call.
     */
    private final ColorSetting issueOverlayBackgroundColorSetting =
            new ColorSetting("issue-overlay-background-color", Color.WHITE);

    private final ColorSetting issueOverlayBackgroundColorDarkSetting =
            new ColorSetting("issue-overlay-background-color-dark", Color.BLACK);

    private final ColorSetting issueOverlayTextColorSetting =
            new ColorSetting("issue-overlay-text-color", Color.BLACK);

    private final ColorSetting issueOverlayTextColorDarkSetting =
            new ColorSetting("issue-overlay-text-color-dark", Color.WHITE);

    /**
     * Commits to this value and to the four overlay colours all end in colorsChanged on the slide
     * show controls.
     */
    private final IntSetting issueOverlayTransparencySetting =
            new IntSetting("issue-overlay-transparency", 40, 0, 100, 25, 5);

    /**
     * Each of the three groups becomes its own page in getSettingsPanels.
     */
    private final SettingGroup reportSettingGroup = new SettingGroup("report");
    private final SettingGroup componentSettingGroup = new SettingGroup("comp");

    public final StringSetting componentsPopup = new StringSetting("comp-popup", "");


    private final SettingGroup threeDSettingGroup = new SettingGroup("3D");
    /**
     * While null, getBcfCoordinationValues falls back to the offline defaults; model close sets it
     * back to null.
     */
    private BCFCoordinationValues bcfCoordinationValuesOverride = null;
    private final BCFCoordinationValues defaultBcfCoordinationValues =
            new OfflineCoordinationValues();

    /**
     * Synchronized so that concurrent first calls build only one instance. Building it also calls
     * getView, which creates the view panel, and pulls in the 3D plugin so one listener can be
     * attached to both panels. The listener is added only when a new instance is built, not on
     * later calls.
     */
    public static synchronized PresentationPlugin getInstance()
    {
        if (instance == null) {
            instance = new PresentationPlugin();
            HierarchyListener hierarchyListener = new SlideShowHierarchyListener();
            instance.getView().getViewPanel().addHierarchyListener(hierarchyListener);
            Java3dPlugin.getInstance().getThreeDView().getViewPanel()
                    .addHierarchyListener(hierarchyListener);
        }
        return instance;
    }

    /**
     * The groups are filled and registered before settings.load() so loading can reach every
     * setting. The listener is added last, so nothing that changes during loading reaches
     * valueCommited.
     */
    private PresentationPlugin()
    {
        reportSettingGroup.addSetting(showAuthorInReportsSetting);
        reportSettingGroup.addSetting(showDateInReportsSetting);
        // This setting comes from UserPreference and is shared; setReportFileName reads it through
        // UserPreference.isUseNameFromIfcHeader.
        reportSettingGroup.addSetting(UserPreference.useNameFromIfcHeader);
        settings.addSettingGroup(reportSettingGroup);

        threeDSettingGroup.addSetting(showAuthorIn3DSetting);
        threeDSettingGroup.addSetting(showDateIn3DSetting);
        threeDSettingGroup.addSetting(issueThumbnailSizeSetting);
        threeDSettingGroup.addSetting(inMemoryImagesSetting);
        threeDSettingGroup.addSetting(addSlideToNewPresentationSetting);
        threeDSettingGroup.addSetting(issueOverlayBackgroundColorSetting);
        threeDSettingGroup.addSetting(issueOverlayBackgroundColorDarkSetting);
        threeDSettingGroup.addSetting(issueOverlayTextColorSetting);
        threeDSettingGroup.addSetting(issueOverlayTextColorDarkSetting);
        threeDSettingGroup.addSetting(issueOverlayTransparencySetting);
        settings.addSettingGroup(threeDSettingGroup);
        // The theme is checked once here, so hidden flags stay as set at construction even if the
        // theme later changes, while the colour getters re-check on every call.
        final boolean darkLookAndFeel = isDarkLookAndFeel();
        issueOverlayBackgroundColorSetting.setHidden(darkLookAndFeel);
        issueOverlayTextColorSetting.setHidden(darkLookAndFeel);
        issueOverlayBackgroundColorDarkSetting.setHidden(!darkLookAndFeel);
        issueOverlayTextColorDarkSetting.setHidden(!darkLookAndFeel);

        componentSettingGroup.addSetting(componentsPopup);
        settings.addSettingGroup(componentSettingGroup);

        settings.load();

        settings.addSettingChangeListener(this);
    }

    /**
     * The directory comes from the configured path for presentation_report_directory, defaulting
     * to the user data directory. If it does not exist, the user's home directory is returned
     * instead; nothing is created.
     */
    public File getDefaultReportPath()
    {
        File userDataDir = Application.getUserDataDirectory();
        File d = new File(ApplicationPaths.getPath("presentation_report_directory",
                userDataDir.getAbsolutePath()));
        if (!d.exists()) {
            d = new File(System.getProperty("user.home"));
        }
        return d;
    }

    public ReportFiller getReportFiller()
    {
        if (reportFiller == null) {
            reportFiller = new PresentationReportFiller();
        }
        return reportFiller;
    }

    public SlideShowAction getSlideShowAction()
    {
        return slideShowAction;
    }

    public NewPresentationAction getNewPresentationAction()
    {
        return newPresentationAction;
    }

    public RemovePresentationAction getRemovePresentationAction()
    {
        return removePresentationAction;
    }

    public ReportPresentationAction getReportPresentationAction()
    {
        return reportPresentationAction;
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // The bundle name is fixed; lookups fall back along the usual locale chain of
        // ResourceBundle.getBundle.
        return ResourceBundle.getBundle(
                "com.renlerex.saf.plugins.presentationplugin.res.PresentationPlugin", locale);
    }

    /**
     * Writes the slide list settings to IssueListSettings.xml only when the application has a
     * settings folder, then drops the singleton.
     */
    @Override
    public void exit()
    {
        File settingsFolder = Application.getSettingsFolder();
        if (settingsFolder != null) {
            File settingFile = new File(settingsFolder, "IssueListSettings.xml");
            issueListView.getIssueListViewPanel().getSlideList().saveSettings(settingFile);
        }

        instance = null;
    }

    /**
     * getPanel is called up front, which builds the view if it does not exist yet; every branch
     * below uses that panel.
     */
    @Override
    public void update(PluginStateChangedEvent event)
    {
        final PresentationPluginPanel panel = getPanel();

        // This check stands apart from the if-else chain below, so a busy event strips ServerInfo
        // from every listed presentation and then still goes through the type checks.
        if (event instanceof PluginBusyStateChangedEvent) {
            final PresentationListModel listModel = panel.getListModel();
            if (listModel != null) {
                Presentation[] presentations = listModel.getPresentations();
                for (Presentation presentation : presentations) {
                    removeServerInfo(presentation);
                }
            }
        }

        if (event instanceof PresentationPluginStateChangedEvent) {

            PresentationPluginStateChangedEvent pscEvent =
                    (PresentationPluginStateChangedEvent)event;
            PresentationPluginStateEventTypes type = pscEvent.getType();

            // The list is repainted and the model's slide list rebuilt so the new slide appears.
            if (type == PresentationPluginStateEventTypes.SLIDE_ADDED) {

                panel.getPresentationList().repaint();
                panel.getListModel().updateSlideList();

            } else if ((type == PresentationPluginStateEventTypes.SLIDE_TITLE_CHANGED) ||
                       (type == PresentationPluginStateEventTypes.SLIDE_DESCRIPTION_CHANGED)) {

                // The toolbar text of the slide show controls follows the current slide's title
                // and description.
                panel.getSlideShowControls().setToolbarText(panel.getCurrentSlide());

                // The details view is refreshed only when another component raised the event.
                if (!event.getSource().equals(issueDetailsView)) {

                    getIssueDetailsView().getIssueDetailsViewPanel().refreshTitleAndDescription();

                }
                ProductModelHandlingPlugin.getInstance().setModelModified(false);

            } else if (type == PresentationPluginStateEventTypes.SLIDE_DATA_CHANGED) {

                // The controls are pointed at the current slide again because its data changed;
                // hideButtons receives whether the list model has any rows.
                panel.getSlideShowControls().setProblemStateInterface(panel.getCurrentSlide());
                panel.getSlideShowControls().hideButtons(panel.getListModel().getRowCount() > 0);
                panel.getListModel().fireDataChanged();

                if (!event.getSource().equals(issueDetailsView)) {

                    getIssueDetailsView().getIssueDetailsViewPanel().refreshUIWithSamePsis();

                }
                ProductModelHandlingPlugin.getInstance().setModelModified(false);

            } else if (type == PresentationPluginStateEventTypes.SLIDE_SELECTION_CHANGED) {

                // This work is handed to Ui.runInEventQueue, so the view updates run on the Swing
                // event queue.
                Ui.runInEventQueue(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Update the slide show controls panel to apply to the correct slide.
                        panel.slideSelectionHasChanged(true);

                        Slide[] slides = panel.getCurrentSlides();

                        // Update which problem state interfaces are selected.
                        getIssueDetailsView().getIssueDetailsViewPanel()
                                .setProblemStateInterfaces(slides);

                        // The controls only drive a single slide, so they are cleared when zero or
                        // several slides are selected, for example 0 or 3.
                        if (slides.length != 1) {
                            getInstance().getPanel().clearSlideShowControls();
                        }

                        // Update the slide selection of the sorter.
                        if (panel.getSlideList().getSelectedRows().length == 1) {

                            panel.getSlideList().scrollRowToVisible(
                                    panel.getSlideList().getSelectedRow());

                            issueSorterView.getIssueSorterViewPanel()
                                    .getSlideListScrollPane().scrollToFirstSlideSelected();
                        }
                    }
                });

            } else if (type == PresentationPluginStateEventTypes.SLIDE_MARKING_CHANGED) {

                // Both actions re-check their enabled state against the new markings before the
                // list and sorter repaint.
                panel.getMarkSlidesAction().checkEnabled();
                panel.getUnmarkSlidesAction().checkEnabled();
                issueListView.getIssueListViewPanel().getSlideList().repaint();
                issueSorterView.getIssueSorterViewPanel().getSlideListScrollPane().repaint();

            } else if (type == PresentationPluginStateEventTypes.PRESENTATION_RENAMED) {

                // The sorter rebuilds its UI instead of only repainting it, so the new
                // presentation name is taken up.
                issueSorterView.getIssueSorterViewPanel().getSlideListScrollPane().rebuildUI();
                panel.getSlideList().repaint();
                ProductModelHandlingPlugin.getInstance().setModelModified(false);

            } else if (type == PresentationPluginStateEventTypes.COMMENT_ADDED) {
                // New comments show in the slide show controls at once; the details view refreshes
                // only when another component added the comment.
                panel.getSlideShowControls().refreshComments();
                if (!event.getSource().equals(issueDetailsView)) {
                    getIssueDetailsView().getIssueDetailsViewPanel().refreshUIWithSamePsis();
                }
                panel.getListModel().fireDataChanged();
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
            }

        } else if (event instanceof ModelHandlingPluginStateChangedEvent &&
                   event.getPlugin() instanceof ProductModelHandlingPlugin)
        {
            ModelHandlingPluginStateChangedEvent modelEvent =
                    (ModelHandlingPluginStateChangedEvent)event;
            // On close, the panel is reset, Problem's tracking counter is reset, the four actions
            // are disabled, and the slide show controls are detached and cleared. The coordination
            // override is dropped so the next model starts with the offline defaults.
            if (modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
                if (getPanel() != null) {
                    getPanel().modelClosed();
                }
                Problem.resetNextTrackingNumber();

                // Disable the actions
                getNewPresentationAction().setEnabled(false);
                getSlideShowAction().setEnabled(false);
                getRemovePresentationAction().setEnabled(false);
                getReportPresentationAction().setEnabled(false);
                this.getPanel().reactToPluginEvent(event);

                // Hide slide show controls when the model is closed.
                setSlideShowControlsAttached(false);
                // Also clear them.
                getPanel().clearSlideShowControls();
                setBcfCoordinationValuesOverride(null);
            } else if (modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
                Stream.of(PresentationUtils.getAllPresentations()).forEach(p -> {
                    p.getOrCreateIssueViewpoint(); // ensure that every slide has a viewpoint

                    // Propagate the slide sources for use by forward propagation.
                    propagateSlideSources(p);
                });

                updateSlideShowControlsVisibility();
                PresentationUtils.updateAllResponsibilities();
                PresentationUtils.updateAllResolutions();
                PresentationUtils.updateAllPriorities();
                PresentationUtils.updateAllStages();
            }

        } else if (event instanceof Java3dPluginStateChangedEvent) {
            Java3dPluginStateChangedEvent java3dEvent = (Java3dPluginStateChangedEvent)event;
            // New-presentation is always enabled here; the remove, slide show and report actions
            // decide their own state through reactToPluginEvent.
            if (java3dEvent.getType() == Java3dPluginStateChangedEvent.Type.GeometryDone) {
                // Enable the appropriate actions
                if (getPanel() != null) {
                    getPanel().modelOpened();
                }
                getNewPresentationAction().setEnabled(true);
                getRemovePresentationAction().reactToPluginEvent(event);
                getSlideShowAction().reactToPluginEvent(event);
                getReportPresentationAction().reactToPluginEvent(event);
                getPanel().reactToPluginEvent(event);

                // Show slide show controls when the model is opened with both 3D and presentation
                // view visible.
                updateSlideShowControlsVisibility();

                // Visualizations are pruned only when a model is loaded.
                SModel model = ProductModelFactory.getInstance().getModel();
                if (model != null) {
                    deleteUnusedVisualizations(model);
                }
            }
        } else if (event instanceof HyperlinkPluginStateChangedEvent) {
            getPanel().repaint();
        } else if (event instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent cadEv = (CadPluginStateChangedEvent)event;
            // Only the end of an import matters; other CAD events are ignored.
            if (cadEv.getType() == CadPluginStateEventTypes.IMPORT_ENDED) {
                // Show slide show controls after an import with visible 3D and presentation views.
                updateSlideShowControlsVisibility();
            }
        } else if (event instanceof CheckingPluginStateChangedEvent) {
            CheckingPluginStateChangedEvent checkingEv = (CheckingPluginStateChangedEvent)event;
            // Decision changes raised by the details view itself do not refresh it or repaint the
            // list.
            if (checkingEv.getType() == CheckingPluginStateEventTypes.DECISION_CHANGED) {
                if (!event.getSource().equals(issueDetailsView)) {
                    getIssueDetailsView().getIssueDetailsViewPanel().refreshUIWithSamePsis();
                    getIssueListView().getIssueListViewPanel().getSlideList().repaint();
                }
            } else if (checkingEv.getType() == CheckingPluginStateEventTypes.ALL_VIEWPOINTS_REMOVED) {
                // The event source is cast to Item, so this branch expects the checking plugin to
                // raise it with an Item as source.
                removeSlidesOfItem((Item) checkingEv.getSource());
            }
        }
    }

    /**
     * Each related slide is removed from its own presentation, and the slide list is refreshed
     * once after the loop rather than per slide.
     */
    private void removeSlidesOfItem(Item item)
    {
        for (Slide slide : item.getRelated(PresentedIn.class, Slide.class)) {
            PresentationUtils.removeSlide(slide.getPresentation(), slide);
        }

        getPanel().updateSlideList();
    }

    /**
     * Works as mark and sweep. Every visualization reachable from constraint categories,
     * constraint problems with their component states, and presentation slides is collected. Any
     * Visualization in the model not collected is then deleted. For example, with 5 visualizations
     * in the model and 3 reachable, 2 are deleted and "Deleted 2 Visualizations" is printed.
     */
    private void deleteUnusedVisualizations(SModel model)
    {
        HashSet<Visualization> visualizations = new HashSet<>();

        Enumeration constraints = model.getEntities(Constraint.class);
        while (constraints.hasMoreElements()) {
            Constraint c = (Constraint)constraints.nextElement();
            // Categories are passed as a raw Collection, so each element is treated as a
            // ProblemStateInterface inside collectVisualizationsFromProblems.
            collectVisualizationsFromProblems((Collection) c.getCategories(), visualizations);
            collectVisualizationsFromProblems(c.getProblems(), visualizations);
        }

        // Slides of every presentation in the model's PresentationsModel count as users too, so
        // visualizations referenced only by slides survive.
        Presentation[] presentations =
                model.find(PresentationsModel.class).getPresentations();
        for (Presentation p : presentations) {
            for (Slide s : p.getCoreSlides()) {
                collectVisualizations(s, visualizations);
            }
        }
        int deletedVisualizationCount = 0;
        for (Visualization vi : model.findAll(Visualization.class)) {
            if (!visualizations.contains(vi)) {
                vi.delete();
                ++deletedVisualizationCount;
            }
        }

        // The message is printed only when at least one visualization was deleted.
        if (deletedVisualizationCount > 0) {
            System.out.println("Deleted " + deletedVisualizationCount + " Visualizations");
        }
    }

    /**
     * Only the core visualization of each viewpoint is marked as used, and viewpoints without one
     * add nothing.
     */
    private void collectVisualizations(ProblemStateInterface psi, HashSet<Visualization> visualizations)
    {
        for (IssueViewpoint iv : psi.getIssueViewpoints()) {

            // Keep the core visualization of each viewpoint
            Visualization coreVisualization = iv.getCoreVisualization();
            if (coreVisualization != null) {
                visualizations.add(coreVisualization);
            }
        }
    }

    /**
     * Problem instances also contribute the viewpoints of their component problem states; any
     * other interface kind contributes only its own viewpoints.
     */
    private void collectVisualizationsFromProblems(Collection<? extends ProblemStateInterface> problems,
                                                   HashSet<Visualization> visualizations)
    {
        for (ProblemStateInterface problem : problems) {
            collectVisualizations(problem, visualizations);
            if (problem instanceof Problem) {
                Problem near = (Problem) problem;
                near.getComponentProblemStates().forEach(cps -> collectVisualizations(cps, visualizations));
            }
        }
    }

    /**
     * Built once. The view gets its name, icon and tool bar label from the resource bundle, is
     * gated by the presentation-view license requirement, and gets a PresentationPluginPanel. The
     * tool bar holds the new-presentation action directly and the report action wrapped in a
     * ToolBarButton.
     */
    public DefaultView getView()
    {
        if (view == null) {

            String name = getResources().getString("PresentationView.NAME");
            view = new DefaultView("PRESENTATION_PLUGIN_VIEW", name, LicenseRequirement.PRESENTATION_VIEW);

            ImageIcon smallRedoXIcon = Icons.getIcon(getResources()
                    .getString("PresentationView.SMALL_ICON"));
            view.setIcon(smallRedoXIcon);

            view.setViewPanel(new PresentationPluginPanel(view));

            String toolBarName = getResources().getString("PresentationView.NAME");
            DefaultViewToolBar toolBar = new DefaultViewToolBar(toolBarName);
            toolBar.add(getNewPresentationAction());
            toolBar.add(new ToolBarButton(getReportPresentationAction()));

            view.setToolBar(toolBar);
        }
        return view;
    }

    /**
     * Goes through getView, so calling this also builds the view when needed.
     */
    public PresentationPluginPanel getPanel()
    {
        return (PresentationPluginPanel)getView().getViewPanel();
    }

    public IssueListView getIssueListView()
    {
        if (issueListView == null) {
            issueListView = new IssueListView();
        }
        return issueListView;
    }

    public IssueDetailsView getIssueDetailsView()
    {
        if (issueDetailsView == null) {
            issueDetailsView = new IssueDetailsView();
        }
        return issueDetailsView;
    }

    /**
     * After the sorter view is created, the current thumbnail size is written back through the
     * setting.
     */
    public IssueSorterView getIssueSorterView()
    {
        if (issueSorterView == null) {
            issueSorterView = new IssueSorterView();
            setIssueListThumbnailSize(getIssueThumbnailSize());
        }
        return issueSorterView;
    }

    /**
     * Starts from the user data directory plus the subfolder named by REPORT.TMPL.DIR, which the
     * presentation_template_directory path can override. The folder is created with mkdirs when it
     * does not exist.
     */
    public File getDefaultTemplateFolder()
    {
        File defaultTemplatePath = Application.getUserDataDirectory();
        defaultTemplatePath = new File(defaultTemplatePath, res.getString("REPORT.TMPL.DIR"));
        defaultTemplatePath =
                new File(ApplicationPaths.getPath("presentation_template_directory",
                        defaultTemplatePath.getAbsolutePath()));

        if (!defaultTemplatePath.exists()) {
            defaultTemplatePath.mkdirs();
        }

        return defaultTemplatePath;
    }

    /**
     * Does nothing during a temporary view layout. Otherwise the controls are attached only when
     * both panels are showing; if the 3D view shows but the presentation view is hidden, they are
     * detached.
     */
    private static void updateSlideShowControlsVisibility()
    {
        if (!Application.getApplication().getPerspective().getPerspectivePanel()
                .isTemporaryViewLayout())
        {
            boolean threeDVisible = Java3dPlugin.getInstance().getThreeDView()
                    .getViewPanel().isShowing();
            boolean presentationVisible = getInstance().getView()
                    .getViewPanel().isShowing();
            setSlideShowControlsAttached(threeDVisible && presentationVisible);
        }
    }

    /**
     * updateUI runs before adding so the controls take on the current look and feel. revalidate
     * and repaint make Swing lay out the canvas again after the add or remove. Without a canvas
     * panel nothing happens.
     */
    private static void setSlideShowControlsAttached(boolean attach)
    {
        JPanel slideShowControls = getInstance().getPanel().getSlideShowControls();
        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
        if (canvasPanel != null) {
            if (attach) {
                slideShowControls.updateUI();
                canvasPanel.add(slideShowControls, BorderLayout.SOUTH);
            } else {
                canvasPanel.remove(slideShowControls);
            }
            canvasPanel.revalidate();
            canvasPanel.repaint();
        }
    }

    @Override
    public boolean hasSettingsPanels()
    {
        return true;
    }

    /**
     * All three pages share the SettingPanel. key prefix; the component page is built from res,
     * while the other two use getResources().
     */
    @Override
    public PluginSettingsPanel[] getSettingsPanels()
    {
        ResourceBundle resources = getResources();

        return new PluginSettingsPanel[] {
                new SettingsPanel(threeDSettingGroup, resources, "SettingPanel."),
                new SettingsPanel(reportSettingGroup, resources, "SettingPanel."),
                new ComponentSettingsPanel(componentSettingGroup, res, "SettingPanel."),
        };
    }

    public boolean isShowAuthorIn3D()
    {
        return showAuthorIn3DSetting.getValue().booleanValue();
    }

    public boolean isShowDateIn3D()
    {
        return showDateIn3DSetting.getValue().booleanValue();
    }

    /**
     * Inverted: true means images are not held in memory only.
     */
    public boolean shouldCacheImages()
    {
        return !inMemoryImagesSetting.getValue().booleanValue();
    }

    private static boolean isDarkLookAndFeel() {
        return ThemeUtils.getLookAndFeel() == LookAndFeel.DARK;
    }

    /**
     * The theme is checked on every call, so the colour follows the theme active now, not the one
     * at construction.
     */
    public Color getIssueOverlayBackgroundColor()
    {
        return isDarkLookAndFeel()
                ? issueOverlayBackgroundColorDarkSetting.getValue()
                : issueOverlayBackgroundColorSetting.getValue();
    }

    public Color getIssueOverlayTextColor()
    {
        return isDarkLookAndFeel()
                ? issueOverlayTextColorDarkSetting.getValue()
                : issueOverlayTextColorSetting.getValue();
    }

    public int getIssueOverlayTransparency()
    {
        return issueOverlayTransparencySetting.getValue().intValue();
    }

    public boolean isShowAuthorInReports()
    {
        return showAuthorInReportsSetting.getValue().booleanValue();
    }

    public boolean isShowDateInReports()
    {
        return showDateInReportsSetting.getValue().booleanValue();
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/view/presentations_view_16x16.png");
    }

    public ThumbnailSize getIssueThumbnailSize()
    {
        Object value = issueThumbnailSizeSetting.getValue();

        if (value instanceof ThumbnailSize) {
            return (ThumbnailSize)value;

        } else {
            // Default value in case of an invalid stored value
            return ThumbnailSize.M;
        }
    }

    /**
     * Only stores the value; valueCommited is where a committed size change resizes the sorter
     * cells and thumbnail cache.
     */
    public void setIssueListThumbnailSize(final ThumbnailSize thumbnailSize)
    {
        issueThumbnailSizeSetting.setValue(thumbnailSize);
    }

    public BooleanSetting getAddSlideToNewPresentationSetting()
    {
        return addSlideToNewPresentationSetting;
    }

    /**
     * The committed setting is saved on its own before any UI reacts to it. Each following check
     * compares by identity with a field, so only this plugin's own settings trigger a refresh.
     */
    @Override
    public void valueCommited(Setting s)
    {
        settings.save(s);

        if ((s == showAuthorIn3DSetting) || (s == showDateIn3DSetting)) {
            // Author or date changes re-render the control text only when a slide is current.
            Slide slide = getPanel().getCurrentSlide();
            if (slide != null) {
                getPanel().setSlideShowControlText(slide);
            }
        }

        if (s == issueThumbnailSizeSetting) {
            applyIssueThumbnailSize();
        }

        if (s == issueOverlayBackgroundColorSetting
                || s == issueOverlayBackgroundColorDarkSetting
                || s == issueOverlayTextColorSetting
                || s == issueOverlayTextColorDarkSetting
                || s == issueOverlayTransparencySetting)
        {
            getPanel().getSlideShowControls().colorsChanged();
        }
    }

    /**
     * The sorter cells and the panel's snapshot thumbnail cache get the same size;
     * getIssueSorterView creates the sorter view if needed.
     */
    private void applyIssueThumbnailSize()
    {
        ThumbnailSize size = getIssueThumbnailSize();
        getIssueSorterView().updateCellSize(size);
        getPanel().warmUpPresentationSnapshotThumbnailCache(size);
    }

    /**
     * Resets and uncommitted edits are ignored; only commits are saved and applied.
     */
    @Override
    public void valueReseted(Setting s)
    {
    }

    @Override
    public void valueEdited(Setting s)
    {
    }

    public static String getSettingsFileName()
    {
        return "IDSettings.xml";
    }

    /**
     * Presentations that are null or lack a HasInfo relation are skipped. Otherwise the ServerInfo
     * objects are unrelated first and then each one is deleted.
     */
    private void removeServerInfo(Presentation presentation)
    {
        if (presentation != null && presentation.hasRelation(HasInfo.class)) {
            
            SortedSet related = presentation.getRelated(HasInfo.class, ServerInfo.class);
            if (!related.isEmpty()) {
                presentation.unrelate(HasInfo.class, related);
                Iterator it = related.iterator();
                while (it.hasNext()) {
                    ServerInfo si = (ServerInfo)it.next();
                    si.delete();
                }
            }
        }
    }

    public IssueSelectionListener getIssueSelectionListener()
    {
        if (issueSelectionListener == null) {
            issueSelectionListener = new IssueSelectionListener();
        }
        return issueSelectionListener;
    }

    /**
     * Null until setSlideSelectionModel is called.
     */
    public DefaultListSelectionModel getSlideSelectionModel()
    {
        return slideSelectionModel;
    }

    public void setSlideSelectionModel(DefaultListSelectionModel slideSelectionModel)
    {
        this.slideSelectionModel = slideSelectionModel;
    }

    public DataSourceRequirementSolutionMap getDataSourceRequirementSolutionMap()
    {
        return dataSourceRequirementSolutionMap;
    }
    
    /**
     * Each call builds a new requirement that wraps the column references of ALL_REQUIREMENTS.
     */
    public DataSourceRequirement getDataSourceRequirement()
    {
        ColumnReference[] columnReferences = PresentationDataSourceRequirement.ALL_REQUIREMENTS.getColumnReferences();
        
        return new DataSourceRequirement(columnReferences, "PRESENTATION_REQUIREMENT", "Presentation");
    }

    /**
     * Propagates the source of all Slides so they work with the forward propagation.
     */
    private static void propagateSlideSources(Presentation presentation) {
        // Slides without a source are skipped; each source that exists is propagated forward
        // through Problem.
        for (Slide slide : presentation.getCoreSlides()) {
            ProblemStateInterface proxy = slide.getSource();
            if (proxy != null) {
                Problem.propagateForward(proxy);
            }
        }
    }

    /**
     * The message is formatted with the number of invalid slides. Choosing Yes selects those
     * slides in the panel; No or closing the dialog leaves the selection unchanged.
     */
    public static void showMissingObligatoryInformationDialog(List<Slide> invalidSlides) {
        ApplicationFrame frame = Application.getApplication().getFrame();
        PresentationPlugin plugin = getInstance();
        String themeKey = "MissingObligatoryInformationDialog.Message";
        String message = plugin.getString(themeKey, invalidSlides.size());
        String title = plugin.getString("MissingObligatoryInformationDialog.Title");
        int code = JOptionPane.showOptionDialog(frame, new JLabel(message), title,
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
        if (code == JOptionPane.YES_OPTION) {
            plugin.getPanel().selectSlides(invalidSlides);
        }
    }

    /**
     * Only titles that are exactly empty are returned; a title of a single space is not empty, so
     * that slide is left out.
     */
    public static List<Slide> getSlidesWithEmptyTitles(Collection<Slide> slides) {
        return slides
                .stream()
                .filter(s -> s.getCoordination().getTitle().isEmpty())
                .collect(Collectors.toList());
    }

    public void setBcfCoordinationValuesOverride(@Nullable BCFCoordinationValues bcfCoordinationValuesOverride) {
        this.bcfCoordinationValuesOverride = bcfCoordinationValuesOverride;
    }

    /**
     * An override set through the setter takes precedence; otherwise the offline defaults are
     * returned.
     */
    public BCFCoordinationValues getBcfCoordinationValues() {
        if (bcfCoordinationValuesOverride != null) {
            return bcfCoordinationValuesOverride;
        }
        return defaultBcfCoordinationValues;
    }

    /**
     * The name starts as the external file's name, or "" when there is none. When the IFC header
     * preference is on and the IFC_FILE_NAME property set holds a non-blank String NAME, the
     * trimmed header value replaces it, so "  Tower A  " becomes "Tower A". The consumer is called
     * once in every case, possibly with "".
     */
    public static void setReportFileName(SModel model, Consumer<String> consumer) {
        String rest = model.getExternalFile()
                .map(ExternalFile::getFileName)
                .orElse("");

        if (UserPreference.isUseNameFromIfcHeader()) {
            PropertySet rootInfo = (PropertySet) model.getExtensionProperty("IFC_FILE_NAME");
            if (rootInfo != null) {
                Property name = rootInfo.getProperty("NAME");
                if (name != null && name.getValue() instanceof String) {
                    String headerName = (String) name.getValue();
                    if (!headerName.isBlank()) {
                        rest = headerName.trim();
                    }
                }
            }
        }

        consumer.accept(rest);
    }
}
