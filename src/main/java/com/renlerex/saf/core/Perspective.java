package com.renlerex.saf.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.settings.ui.SettingsDialog;
import com.renlerex.saf.core.ui.LayoutVideos;
import com.renlerex.saf.core.ui.NewLayoutDialog;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.PluginTaskWindow;
import com.renlerex.saf.core.ui.RestorePluginTaskWindowAction;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.ShowViewAction;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.TutorialVideoDialog;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.JDOMParseException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A view logical grouping. The main purpose of this class is to provide a grouping for
 * {@link IView views}, so users can easily locate similar tasks. Perspective is also a provider
 * for resources used by layouts and views, e.g. {@link com.renlerex.sae.ui.ToolBarButton
 * ToolBarButtons}.
 * <p>
 * This class supports custom layouts of views. These layouts can be saved and also retrieved from
 * an XML file.
 * <p>
 * Potential views of this perspective are registered by {@link #setViews(IView[])}.
 */

@ExtensionInterface
public abstract class Perspective
{

    /* Constants ************************************************************************************/
    public final static String XML_ELEMENT_NAME = "perspective";

    /* Static fields ********************************************************************************/

    private static final Logger logger = LoggerFactory.getLogger(Perspective.class);

    /* Members **************************************************************************************/

    private boolean visible = false;

    private String name = "";

    private IView[] views = {};

    private Icon icon = null;

    private String longName = null;

    private final String id;

    private boolean statusVisible = true;

    private boolean layoutsLoaded = false;

    private PerspectivePanel perspectivePanel = null;

    private final Action restoreDefaultLayoutsAction = new RestoreDefaultLayoutsAction(this);

    private final Action newLayoutAction = new NewLayoutAction(this);

    /**
     * Layout that can't be saved nor removed.
     */
    private ViewLayout fixedLayout = null;

    /** Currently selected layout. */
    public ViewLayout selectedLayout = null;

    /* Toolbar **************************************************************************************/

    /** Button for adding views in this perspective. */
    private final ToolBarButton addViewButton;

    /** Help button. */
    private final JButton switchToHelpButton;

    /** Button for showing tutorial videos of the selected layout. **/
    private final JButton videoButton = new ToolBarButton(new VideoAction(), false, true);

    /**
     * Used to add custom actions to {@link DefaultViewToolBar}.
     */
    protected AbstractSafAction helpAction = null;

    /** Floating window for plugin tasks. */
    private PluginTaskWindow pluginTaskWindow;

    private RestorePluginTaskWindowAction showPluginTaskWindowAction = null;

    // ************************************************************************************************
    // Public and protected methods
    // ************************************************************************************************

    /**
     * Constructor.
     *
     * @param id Unique identifier of this perspective.
     * @param name Name of this perspective.
     */
    protected Perspective(String id, String name)
    {
        this.id = id;
        this.name = name;

        addViewButton = new ToolBarButton(new ShowAddViewListAction(), true, false);
        // The upper-cased text also becomes the component name, so the name follows the localised
        // label.
        String buttonText = addViewButton.getText().toUpperCase();
        addViewButton.setText(buttonText);
        addViewButton.setName(buttonText);
        addViewButton.setFont(Theme.getViewFont());
        addViewButton.addMouseListener(new AddViewButtonMouseListener());
        addViewButton.setContentAreaFilled(false);
        addViewButton.setBorderPainted(false);
        addViewButton.setUI(new BasicButtonUI());
        // Must match the colour set in mouseExited so the button returns to its initial look after
        // hovering.
        addViewButton.setForeground(Colors.getColor("Unselected.text.color"));

        switchToHelpButton = new JButton(UIManager.getIcon("HelpButton.icon"));
        switchToHelpButton.setContentAreaFilled(false);
    }

    protected JComponent getAddViewButton()
    {
        return addViewButton;
    }

    protected JButton getSwitchToHelpButton()
    {
        return switchToHelpButton;
    }

    public AbstractSafAction getHelpAction()
    {
        return helpAction;
    }

    public JComponent getViewToolBar()
    {
        return null;
    }

    /**
     * Creates the toolbar of this perspective.
     */
    public DefaultViewToolBar getToolBar()
    {
        DefaultViewToolBar viewToolBar = new DefaultViewToolBar("Searchbar") {

            /** AutoSerial **/
            private static final long serialVersionUID = 1L;

            // Computed once and shared by every toolbar this method creates.
            private static final int inset = Theme.getDoubleInset();

            private static final Insets insets = new Insets(0, inset, 0, inset);

            @Override
            public Insets getButtonBorderInsets()
            {
                return insets;
            }

        };

        viewToolBar.setOpaque(false);
        return viewToolBar;
    }

    /**
     * Updates the add view and video buttons for the selected layout.
     */
    public void updateToolbar()
    {
        // Adding views is offered only when the selected layout is not the fixed one; when both
        // are null they compare equal, so the button is hidden too.
        boolean add = selectedLayout != getFixedLayout();
        addViewButton.setVisible(add);
        addViewButton.getAction().setEnabled(add);
        addViewButton.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // VideoAction dereferences selectedLayout without a null check, so its action must stay
        // disabled whenever no layout is selected.
        boolean videoButtonVisible = selectedLayout != null && selectedLayout.hasVideos();
        videoButton.getAction().setEnabled(videoButtonVisible);
    }

    /**
     * Returns unique id of this perspective.
     *
     * @return Identifier
     */
    public String getId()
    {
        return id;
    }

    /**
     * Check the visibility of the perspective.
     *
     * @return If visible. Default is false.
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * @return Actions for the Add View menu.
     */
    public JMenuItem[] getAddViewActions()
    {
        final ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();

        for (int index = 0; index < views.length; ++index)
        {
            // Fixed views are never listed, and a view that is already visible is listed but
            // disabled.
            if (!views[index].isFixed())
            {
                final ViewMenuItem item = new ViewMenuItem(new ShowViewAction(views[index]), views[index]);
                item.setEnabled(!views[index].isVisible());
                menuItems.add(item);
            }
        }

        return menuItems.toArray(new JMenuItem[menuItems.size()]);
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        // Any change of visibility, showing as well as hiding, hides an open plugin task window.
        if (pluginTaskWindow != null && pluginTaskWindow.isVisible())
        {
            pluginTaskWindow.setVisible(false);
        }
    }

    /**
     * Gets views of this perspective.
     *
     * @return Views for display.
     */
    public IView[] getViews()
    {
        return views;
    }

    public IView getView(final String pUniqueId)
    {
        for (int i = 0; i < views.length; i++)
        {
            // Only a licensed view matches; a view with the right id but without a license gives
            // null, the same as an unknown id. The first match wins.
            if (views[i].getUniqueId().equals(pUniqueId) && views[i].isEnabledByLicense())
            {
                return views[i];
            }
        }

        return null;
    }

    /**
     * Show this view on the screen if possible.
     *
     * @param pView The view to show.
     * @param pVisible True to make it visible, false to hide.
     * @param userRequest True when a user requests to see it.
     */
    public void showView(final IView pView,
                         final boolean pVisible,
                         final boolean userRequest)
    {
        getPerspectivePanel().showView(pView, pVisible, userRequest);
    }

    /**
     * Show this view on the screen if possible.
     *
     * @param pView The view to show.
     */
    public void showView(final IView pView)
    {
        getPerspectivePanel().showView(pView);
    }

    /**
     * Registers the views showed in this perspective.
     *
     * @param views Potential Views of this perspective.
     */
    public void setViews(IView[] views)
    {
        // The array is kept as given, not copied; a null array makes sortViews throw.
        this.views = views;
        sortViews();
    }

    /**
     * Returns the name of this perspective.
     *
     * @return Name of this perspective.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set the name of this perspective.
     *
     * @param name Name of the perspective.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Get the icon of this perspective.
     *
     * @return Icon.
     */
    public Icon getIcon()
    {
        return icon;
    }

    /**
     * Set the icon.
     *
     * @param icon the Icon to set
     */
    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    /**
     * Get the long name, i.e. description, used for explaining the purpose of this perspective.
     *
     * @return Long name, default is the short name.
     */
    public String getLongName()
    {
        String title = longName;

        // A null long name falls back to the short name, so this returns null only when the name
        // is null too.
        if (title == null)
        {
            title = getName();
        }

        return title;
    }

    /**
     * Set the long name, i.e. description used for explaining the purpose of this perspective.
     * Default is the short name.
     *
     * @param longName the longName to set
     */
    public void setLongName(String longName)
    {
        this.longName = longName;
    }

    /**
     * @return Whether status bar should be shown. Default is true, i.e. shown.
     */
    public final boolean isStatusVisible()
    {
        return statusVisible;
    }

    /**
     * For hiding/showing status bar in perspectives that don't need it. Visible by default.
     *
     * @param pIsVisible The status bar visibility for this perspective. True for visible status bar.
     */
    protected final void setStatusVisible(final boolean pIsVisible)
    {
        statusVisible = pIsVisible;
    }

    /**
     * Adds {@link IView}s to this perspective.
     *
     * @param newViews IViews to add
     */
    public void addViews(IView[] newViews)
    {
        // Adding all views to a set to automatically remove duplicates.
        Set<IView> viewSet = new HashSet<IView>(views.length + newViews.length);

        // Duplicates are judged by IView equals and hashCode, whether they come from the existing
        // views or the new ones.
        viewSet.addAll(Arrays.asList(views));
        viewSet.addAll(Arrays.asList(newViews));

        // Converting a set back to an array.
        views = viewSet.toArray(new IView[viewSet.size()]);
        // Needed because HashSet iteration order is unspecified; without it the Add View menu
        // order would vary between calls.
        sortViews();
    }

    /**
     * Adds the layouts of the given {@link PlugInInterface}s to this perspective, skipping layouts
     * whose name already exists.
     *
     * @param plugs PlugIns whose layouts to add
     */
    protected void addPluginLayouts(PlugInInterface... plugs)
    {
        for (int i = 0; i < plugs.length; i++)
        {
            ViewLayout[] layouts = plugs[i].getLayouts();
            for (int j = 0; j < layouts.length; ++j)
            {
                // Names are compared against the panel's current layouts, so when several plugins
                // share a layout name, the first one added is kept and later ones are skipped.
                boolean layoutExists = getPerspectivePanel().getLayout(layouts[j].getName()) != null;

                if (!layoutExists)
                {
                    getPerspectivePanel().addViewLayout(layouts[j]);
                }
            }
        }
    }

    /**
     * Returns the searchinterface that is connected to this layout.
     *
     * @return null by default.
     */
    public SearchInterface getSearchInterface()
    {
        return null;
    }

    /* Layouts **************************************************************************************/
    /**
     * Restores the default layouts. Does nothing by default.
     */
    public void restoreDefaultLayouts()
    {
    }

    /**
     * Returns an URL from where the default layout for the perspective can be loaded.
     */
    protected URL getLayoutURL()
    {
        return null;
    }

    /**
     * Opens Layouts from the layout URL, the layout folder or the settings folder, in that order.
     */
    public boolean loadLayouts()
    {
        boolean isSuccessful = false;

        // ...attempt to read and open the layouts from the layout URL first if it exists.
        URL layoutURL = getLayoutURL();
        // A non-null URL that fails to parse returns false and falls through to the file sources
        // below; it does not stop the search.
        if (layoutURL != null)
        {
            isSuccessful = openLayout(layoutURL);
        }

        // ...if loading the layouts from the layout URL did not succeed or no layout URL exists,
        // attempt to read the layouts from the layout file.
        if (!isSuccessful)
        {
            // Try to get folder from Layouts Settings
            String layoutPath =
                    ApplicationPaths.getPath("layout_directory", null);

            File layoutFolder = null;
            // An empty path is treated like a missing setting.
            if (layoutPath != null && layoutPath.length() > 0)
            {
                layoutFolder = new File(layoutPath);
            }

            // Use the settings folder if Layouts Settings folder isn't available
            if (layoutFolder == null || !layoutFolder.exists() || !layoutFolder.canRead())
            {
                layoutFolder = Application.getSettingsFolder();
            }

            // The settings folder may be null, in which case the file step is skipped and only the
            // defaults remain.
            if (layoutFolder != null)
            {
                String layoutFileName = getLayoutFileName();

                File layoutFile = new File(layoutFolder, layoutFileName);
                if (layoutFile.exists() && layoutFile.canRead())
                {
                    isSuccessful = openLayout(layoutFile);
                }
            }
        }

        // Finally, if loading the layouts from either the layout URL or the layout file did not
        // succeed, restore the layouts to default state.
        if (!isSuccessful)
        {
            restoreDefaultLayouts();
        }
        // Set even when every source failed, because the defaults restored just above then count
        // as the loaded layouts.
        layoutsLoaded = true;

        return isSuccessful;
    }

    /**
     * @return {@link PlugInInterface}s used in this perspective.
     */
    protected PlugInInterface[] getPlugins()
    {
        return new PlugInInterface[] {};
    }

    /**
     * @return True if layouts have been loaded for this perspective. False otherwise.
     */
    public boolean isLayoutsLoaded()
    {
        return layoutsLoaded;
    }

    protected String getLayoutFileName()
    {
        // Used by both loading and saving, so overriding it changes both; e.g. an id of "model"
        // gives "modelLayout.xml".
        return getId() + "Layout.xml";
    }

    /**
     * Save the current layouts in a file in the settings folder for re-use.
     * <p>
     * To change the file name, override the {@link #getLayoutFileName()} method.
     */
    public final void saveLayouts()
    {
        // Always writes to the settings folder, while loading prefers the layout_directory folder
        // when it is readable. A null settings folder means nothing is saved and no error is
        // reported.
        File file = Application.getSettingsFolder();
        if (null != file)
        {
            String layoutFileName = getLayoutFileName();
            saveLayout(new File(file, layoutFileName));
        }
    }

    /**
     * Open layouts from the given URL.
     *
     * @param layoutURL the layout url
     */
    public final boolean openLayout(final URL layoutURL)
    {
        boolean isSuccessful = false;

        if (layoutURL != null)
        {
            SAXBuilder saxBuilder = JDOM2Utils.createSafeSaxBuilder();
            try
            {
                Document layoutDocument = saxBuilder.build(layoutURL);
                isSuccessful = openLayout(layoutDocument.getRootElement());
            }
            catch (JDOMException jde)
            {
                // JDOM parsing error. Most likely the file is malformed.
                logger.error("Error in reading Layout file from Layout Settings:\n {}", jde);
            }
            catch (IOException ioe)
            {
                logger.error("Error in reading Layout file from Layout Settings:\n {}", ioe);
            }
        }

        return isSuccessful;
    }

    /**
     * Open layouts from the given {@link InputStream}.
     *
     * @param pInputStream the input stream
     */
    public final boolean openLayout(final InputStream pInputStream)
    {
        boolean isSuccessful = false;

        if (pInputStream != null)
        {
            SAXBuilder saxBuilder = JDOM2Utils.createSafeSaxBuilder();
            try
            {
                Document layoutDocument = saxBuilder.build(pInputStream);
                isSuccessful = openLayout(layoutDocument.getRootElement());
                // JDOM builder leaves closing the stream for client
                pInputStream.close();
            }
            catch (JDOMException jde)
            {
                // JDOM parsing error. Most likely the file is malformed.
                logger.error("Error in reading Layout file from Layout Settings:\n {}", jde.getMessage(),
                        jde);
            }
            catch (IOException ioe)
            {
                logger.error("Error in reading Layout file from Layout Settings:\n {}", ioe.getMessage(),
                        ioe);
            }
        }

        return isSuccessful;
    }

    public final boolean openLayout(final File pLayoutFile)
    {
        boolean successful = false;

        if (pLayoutFile != null)
        {
            SAXBuilder saxBuilder = JDOM2Utils.createSafeSaxBuilder();

            try
            {
                Document layoutDocument = saxBuilder.build(pLayoutFile);
                successful = openLayout(layoutDocument.getRootElement());
            }
            // JDOM parsing error. Most likely the file is malformed.
            catch (JDOMParseException jde)
            {
                logger.error("Error in reading Layout file from Layout Settings:\n {}", jde.getMessage(),
                        jde);
            }
            catch (Exception e)
            {
                // Unlike the URL and stream overloads, this catches every Exception, so a runtime
                // failure while building the layouts also yields false instead of propagating.
                logger.error("Error in reading Layout file from Layout Settings:\n {}", e.getMessage(), e);
            }
        }

        return successful;
    }

    /**
     * Open layout from XML Element.
     *
     * @param layoutElement Layout XML Element with layouts
     * @return True if reading layouts was successful
     */
    public boolean openLayout(final Element layoutElement)
    {
        // Create a list. First layout is the layout that exists always.
        List<ViewLayout> layoutList = new ArrayList<ViewLayout>();

        // The fixed layout, when present, is always placed at index 0 ahead of the parsed ones.
        if (getFixedLayout() != null)
        {
            layoutList.add(getFixedLayout());
        }

        // Add non-fixed layouts to the list
        List<Element> listOfLayouts = layoutElement.getChildren("layout");
        for (Element element : listOfLayouts)
        {
            ViewLayout viewLayout = new ViewLayout(element);
            layoutList.add(viewLayout);
        }

        // Replaces every layout the panel holds; only direct "layout" children of the element are
        // read.
        getPerspectivePanel().setViewLayouts(layoutList);
        // Always true, so a true result from the URL, stream and file overloads means the document
        // parsed.
        return true;
    }

    public Element getLayoutXML()
    {
        // The current layout is stored before the loop so the saved XML reflects what is on
        // screen.
        Element layoutElement = new Element(Perspective.XML_ELEMENT_NAME);

        // Make sure the current layout is up to date before saving.
        getPerspectivePanel().storeCurrentViewLayout();

        // Save layouts that are not fixed
        for (ViewLayout viewLayout : getPerspectivePanel().getViewLayouts())
        {
            // The fixed layout is skipped by identity, so it is never written to disk.
            if (viewLayout != getFixedLayout())
            {
                Element viewLayoutElement = viewLayout.getElement();
                if (viewLayoutElement != null)
                {
                    // A JDOM element can have only one parent, so it is detached from wherever the
                    // layout holds it before being added here; adding it while still attached
                    // would throw IllegalAddException.
                    layoutElement.addContent(viewLayoutElement.detach());
                }
            }
        }

        ViewLayout selectedLayout = getPerspectivePanel().getSelectedLayout();
        if (selectedLayout != null)
        {
            layoutElement.setAttribute("selected", selectedLayout.getName());
        }

        return layoutElement;
    }

    /**
     * Saves the layouts to the given file
     *
     * @param pFile the layout file
     * @return success
     */
    public boolean saveLayout(final File pFile)
    {
        boolean success = false;

        if (pFile != null)
        {
            // Create a document for xml elements
            final Element layoutXML = getLayoutXML();
            final Document layoutDocument = new Document(layoutXML);

            try
            {
                // FileOutputStream truncates any existing file, so a failure during output can
                // leave it partly written.
                FileOutputStream fos = new FileOutputStream(pFile);
                XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                outputter.output(layoutDocument, new BufferedOutputStream(fos));
                fos.close();
                success = true;
            }
            catch (FileNotFoundException fnfe)
            {
                logger.error("File is not found:\n {}", fnfe);
            }
            catch (IOException e)
            {
                logger.error("Error in Layout file from Layout Settings:\n {}", e);
            }
        }

        return success;
    }

    /**
     * Removes given {@link ViewLayout} from the layouts Document.
     *
     * @param pLayoutDocument the layout file
     * @param pViewLayout the layout to remove
     */
    public void removeLayout(final File pLayoutDocument, final ViewLayout pViewLayout)
        throws JDOMException, IOException
    {
        // A null or missing file is left alone and nothing is thrown.
        if (pLayoutDocument != null && pLayoutDocument.exists())
        {
            SAXBuilder saxBuilder = JDOM2Utils.createSafeSaxBuilder();
            Document document = saxBuilder.build(pLayoutDocument);

            Element rootElement = document.getRootElement();

            // Copies the matching children into an immutable list first, because removing content
            // from the root while iterating its live children list would break the iteration.
            List<Element> listOfLayouts =
                    ImmutableList.copyOf(Iterables.filter(rootElement.getChildren("layout"),
                            Element.class));

            for (Element oneLayout : listOfLayouts)
            {
                ViewLayout diskLayout = new ViewLayout(oneLayout);
                // Layouts on disk are matched by name only, so every stored layout with that name
                // is removed, not just the first.
                if (diskLayout.getName().equals(pViewLayout.getName()))
                {
                    rootElement.removeContent(oneLayout);
                }
            }

            // The file is rewritten even when no layout matched, so its formatting is normalised
            // to the pretty format either way.
            try (FileOutputStream fos = new FileOutputStream(pLayoutDocument))
            {
                XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
                outputter.output(document, new BufferedOutputStream(fos));
                fos.close();
            }
        }
    }

    /**
     * Created on first use; every later call returns the same panel.
     */
    public PerspectivePanel getPerspectivePanel()
    {
        if (perspectivePanel == null)
        {
            perspectivePanel = new PerspectivePanel(this);
        }
        return perspectivePanel;
    }

    public boolean setPluginTasks(final Object pOwner,
                                  final Collection<PluginTask> pTasks)
    {
        // The license is checked first; the && short-circuit means the task window is never
        // created when the license is not satisfied.
        return LicenseRequirement.TODO_VIEW.isSatisfied()
                && getPluginTaskWindow().getPluginTaskPanel().setTasks(pOwner, pTasks);
    }

    public void clearPluginTasks()
    {
        if (LicenseRequirement.TODO_VIEW.isSatisfied())
        {
            getPluginTaskWindow().getPluginTaskPanel().clearPluginTasks();
        }
    }

    public Collection<PluginTask> getPluginTasks(final Object pOwner, final boolean includeComplete)
    {
        // Unlicensed callers get a new empty list rather than null.
        return LicenseRequirement.TODO_VIEW.isSatisfied()
                ? getPluginTaskWindow().getPluginTaskPanel().getTasks(pOwner, includeComplete)
                : new ArrayList<PluginTask>();
    }

    public void showPluginTaskWindowIfIncompleteTasks(final Object pOwner,
                                                      ArrayList<PluginTask> pTasks, IView pView)
    {
        final boolean userHasPermission = LicenseRequirement.TODO_VIEW.isSatisfied();

        // setPluginTasks repeats the license check and is true only when the panel accepted the
        // tasks.
        if (userHasPermission && setPluginTasks(pOwner, pTasks))
        {
            final Runnable showFloatingWindowTask = new Runnable() {

                @Override
                public void run()
                {
                    boolean showWindow = false;
                    for (PluginTask task : getPluginTasks(pOwner, false))
                    {
                        // Each task refreshes its completion state before being read; the loop
                        // stops at the first incomplete one.
                        task.checkIsComplete();
                        if (!task.isComplete())
                        {
                            showWindow = true;
                            break;
                        }
                    }

                    // The window is shown only when the application allows modal popup dialogs,
                    // even though the window itself is modeless.
                    if (showWindow && Application.getApplication().showModalPopupDialogs())
                    {
                        final PluginTaskWindow ptWindow = getPluginTaskWindow();

                        // Position the floating ptWindow window only when not yet displayed.
                        if (ptWindow.isFirstTimeShown())
                        {
                            Ui.centerInContainer(ptWindow, Application.getApplication().getFrame());
                        }

                        ptWindow.setVisible(true);
                    }
                }
            };

            // Deferred until pView is visible, so the completion check runs then rather than now.
            getPerspectivePanel().runWhenViewIsVisible(showFloatingWindowTask, pView);
        }
    }

    public int getPluginTasksCount(final Object pOwner, final boolean pIncludeCompleted)
    {
        return LicenseRequirement.TODO_VIEW.isSatisfied()
                ? getPluginTaskWindow().getPluginTaskPanel().getTaskCount(pOwner,
                        pIncludeCompleted)
                : 0;
    }

    public void updatePluginTasks(final PluginStateChangedEvent pPlugInEvent)
    {
        if (LicenseRequirement.TODO_VIEW.isSatisfied())
        {
            getPluginTaskWindow().getPluginTaskPanel().plugInChanged(pPlugInEvent);
        }
    }

    public Action getNewLayoutAction()
    {
        return newLayoutAction;
    }

    public Action getRestoreDefaultLayoutsAction()
    {
        return restoreDefaultLayoutsAction;
    }

    public void setFixedLayout(ViewLayout fixedLayout)
    {
        this.fixedLayout = fixedLayout;
    }

    public ViewLayout getFixedLayout()
    {
        return fixedLayout;
    }

    public final PluginTaskWindow getPluginTaskWindow()
    {
        if (pluginTaskWindow == null)
        {
            pluginTaskWindow = new PluginTaskWindow(Application.getApplication().getFrame(),
                    Dialog.ModalityType.MODELESS);
            // Reads the field as it is at this moment; it stays null here unless
            // getShowPluginTaskWindowAction ran before the window was first created.
            pluginTaskWindow.setRestoreAction(showPluginTaskWindowAction);
        }

        return pluginTaskWindow;
    }

    protected Action getShowPluginTaskWindowAction()
    {
        if (showPluginTaskWindowAction == null)
        {
            showPluginTaskWindowAction = new RestorePluginTaskWindowAction(this);
        }
        return showPluginTaskWindowAction;
    }

    /**
     * Loads the selected layout. This method should be called when switched to this perspective.
     */
    public abstract void loadCustomViews();

    /* Private methods ******************************************************************************/

    private void sortViews()
    {
        // Sorts in place by view name with String.compareTo, so the order is case-sensitive
        // (uppercase before lowercase) and a view with a null name throws NullPointerException.
        // Because the array is not copied, the caller's array passed to setViews is reordered as
        // well.
        Arrays.sort(views, (view1, view2) -> view1.getName().compareTo(view2.getName()));
    }

    /* Inner classes ********************************************************************************/

    private final class AddViewButtonMouseListener extends MouseAdapter
    {

        @Override
        public void mouseEntered(final MouseEvent pEvent)
        {
            addViewButton.setForeground(Colors.getColor("Unselected.text.hover.color"));
            addViewButton.repaint();
        }

        @Override
        public void mouseExited(final MouseEvent pEvent)
        {
            addViewButton.setForeground(Colors.getColor("Unselected.text.color"));
            addViewButton.repaint();
        }

        @Override
        public void mouseReleased(final MouseEvent pEvent)
        {
            // A new action instance is used rather than the button's own, so the enabled state set
            // in updateToolbar is not consulted here.
            ShowAddViewListAction action = new ShowAddViewListAction();
            action.performAction(null);
        }

    }

    /**
     * JPopupMenu item that draws a "New" label if this menu item covers a new view.
     */
    static class ViewMenuItem extends JMenuItem
    {
        /** Auto Serial Version Uid. */
        private static final long serialVersionUID = 1L;

        public ViewMenuItem(final Action pAction, final IView pView)
        {
            super(pAction);
        }

        /**
         * Override paintComponent to draw the "New" label for new views.
         */
        @Override
        protected void paintComponent(final Graphics g)
        {
            super.paintComponent(g);

            // The cast holds because getAddViewActions always builds items with a ShowViewAction;
            // any other action would throw ClassCastException.
            ShowViewAction action = (ShowViewAction) getAction();
            if (action.getView().isNew())
            {
                g.setColor(Colors.getColor("New.TextColor"));
                Graphics2D g2d = (Graphics2D) g;

                String newstring = SaeRes.getString("New");
                // A missing resource draws an empty label instead of failing.
                newstring = newstring != null ? newstring.toUpperCase(Locale.getDefault()) : "";
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                // Drawn 40 px from the right edge and 5 px above the bottom; e.g. a 200 by 24 item
                // puts the text at x 160, y 19.
                g2d.drawString(newstring, getWidth() - 40, getHeight() - 5);
            }
        }
    }

    /**
     * An action to show the add view menu below the add view button.
     */
    private final class ShowAddViewListAction extends AbstractSafAction
    {
        /** Auto Serial Version Uid. */
        private static final long serialVersionUID = 1L;

        /**
         * Constructor.
         */
        public ShowAddViewListAction()
        {
            super("AddViewAction", Application.getResources(),
                    LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent pEvent)
        {
            SafPopupMenu popupMenu = new SafPopupMenu("ViewsPopupMenu");
            popupMenu.add(getAddViewActions());

            // Opens just below the button; e.g. a 24 px tall button with 4 px padding shows the
            // popup at y 28.
            final int y = addViewButton.getHeight() + Theme.getPadding();
            popupMenu.show(addViewButton, 0, y);
        }
    }

    /**
     * Opens tutorial videos in Dialog or browser depending on the amount of videos.
     */
    public final class VideoAction extends AbstractSafAction
    {
        /** Auto Serial Version Uid. */
        private static final long serialVersionUID = 1L;

        protected VideoAction()
        {
            super("PerspectivePanel.VideoAction", Application.getResources(), LicenseRequirement.FOR_ANY);
        }

        @Override
        public void performAction(ActionEvent pEvent)
        {
            // Zero videos does nothing, exactly one opens in the browser, and two or more open a
            // dialog listing them.
            Vector<LayoutVideos.LayoutVideo> layoutVideos = selectedLayout.getLayoutVideos().getVideos();
            int size = layoutVideos.size();
            if (size == 1)
            {
                URL videoURL = layoutVideos.get(0).getUrl();
                try
                {
                    BrowserLauncher.openURL(videoURL.toString());
                }
                catch (IOException ioe)
                {
                    // The exception is the last array element and has no placeholder of its own,
                    // so SLF4J logs it with its stack trace.
                    logger.error("Error in opening video from URL: {} \n {}", new Object[] {videoURL.toString(), ioe.getMessage(), ioe});
                }
            }
            else if (size > 1)
            {
                TutorialVideoDialog tutorialVideoDialog = new TutorialVideoDialog(layoutVideos);
                Ui.centerInContainer(tutorialVideoDialog, Application.getApplication().getFrame());
                tutorialVideoDialog.setVisible(true);
            }
        }
    }

    private final static class RestoreDefaultLayoutsAction extends AbstractSafAction
    {
        /** Auto Serial Version Uid. */
        private static final long serialVersionUID = 1L;

        private final Perspective perspective;

        private RestoreDefaultLayoutsAction(final Perspective pPerspective)
        {
            super("RestoreDefaultLayoutsAction.NAME",
                    "RestoreDefaultLayoutsAction.SHORT_DESCRIPTION",
                    "RestoreDefaultLayoutsAction.SMALL_ICON", Application.getResources(),
                    LicenseRequirement.FOR_ANY);

            perspective = pPerspective;
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent pEvent)
        {
            // The confirm-and-restore path is used for a perspective whose current name is
            // "Ruleset Manager", or when layout customisation is not licensed; otherwise the
            // layout settings dialog opens. The name can change through setName.
            if ("Ruleset Manager".equals(perspective.name) ||
                !LicenseRequirement.LAYOUT_CUSTOMIZE.isSatisfied())
            {
                PerspectivePanel panel = perspective.getPerspectivePanel();
                String title = (String) getValue(Action.NAME);
                int option = NoOptionPane.showConfirmDialog(panel, Application.getResources()
                        .getString("RestoreDefaultLayoutsAction.ARE_YOU_SURE"), title,
                        JOptionPane.OK_CANCEL_OPTION);

                // Any answer other than OK, including closing the dialog, leaves the layouts
                // untouched.
                if (option == JOptionPane.OK_OPTION)
                {
                    PerspectivePanel.restoreToDefaultLayouts(perspective);
                }
            }
            else
            {
                final String title =
                        LayoutSettingsPlugin.getInstance().getString("LayoutDialog.TITLE");

                PluginSettingsPanel[] panels = LayoutSettingsPlugin.getInstance().getSettingsPanels();

                SettingsDialog settingsDialog = new SettingsDialog(title, panels, false, false);

                Ui.centerInContainer(settingsDialog, Application.getApplication().getFrame());
                settingsDialog.setVisible(true);
            }
        }
    }

    /**
     * Action for creating a new layout.
     */
    private final static class NewLayoutAction extends AbstractSafAction
    {
        /** Auto Serial Version Uid. */
        private static final long serialVersionUID = 1L;

        private final Perspective perspective;

        public NewLayoutAction(final Perspective pPerspective)
        {
            // Unlike the other actions here, this one requires the LAYOUT_CUSTOMIZE license.
            super("NewLayoutAction",
                    Application.getResources(),
                    LicenseRequirement.LAYOUT_CUSTOMIZE);
            perspective = pPerspective;
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent pEvent)
        {
            NewLayoutDialog settingsDialog = new NewLayoutDialog(perspective);

            Ui.centerInContainer(settingsDialog, Application.getApplication().getFrame());
            settingsDialog.setVisible(true);
            // Set the focus for new layout name.
            settingsDialog.textField.requestFocusInWindow();
        }
    }
}
