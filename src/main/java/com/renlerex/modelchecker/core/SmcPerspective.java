/*
 * Builds the main application perspective as a lazily created singleton: the constructor sets a
 * fixed File layout and registers views taken from many plugin singletons. At load time,
 * loadCustomViews adds service-loaded views that pass license and score checks. loadLayouts chains
 * three steps: the base layouts, then service-loaded Layout definitions turned into XML layout
 * elements, then plugin layouts. restoreDefaultLayouts reopens the bundled default layout and
 * repeats the last two steps. The class also creates its panel and 3D toolbar on demand, keeps the
 * frame title in step with the current model, and supplies a to-do toolbar button and an editor
 * panel for generic plugin tasks.
 */
package com.renlerex.modelchecker.core;

import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.modelchecker.ui.SmcPerspectivePanel;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.CustomView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.GenericPluginTask;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.SearchInterface;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.actions.ThreeDViewToolbar;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicButtonUI;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class SmcPerspective extends Perspective
{

  private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * These ids are exempt from the Developer Platform check in loadCustomViews, but each still
   * faces its own check there: a BCF license for the first two, score enablement for
   * Renlerex-Score.
   */
  private static final Set<String> LICENSED_VIEW_IDS =
      Set.of("BCF-Live-Connector", "Issue-details-view", "Renlerex-Score");

  private final ViewLayout fixedLayout;
  private static SmcPerspective instance = null;

  /**
   * The first call runs the constructor, which pulls views from many plugin singletons, so those
   * plugins must already be usable by then; later calls return the same instance.
   */
  public static SmcPerspective getInstance()
  {
    if (instance == null)
    {
      instance = new SmcPerspective();
    }

    return instance;
  }

  /**
   * Created on the first getPerspectivePanel call and reused after that.
   */
  private SmcPerspectivePanel perspectivePanel;

  /**
   * Built on the first getViewToolBar call and reused after that.
   */
  private JComponent viewToolBarPanel = null;

  private SmcPerspective()
  {
    super("Renlerex", Session.getLicense().getProductName());
    CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread()
        .getStackTrace()),
        this, getClass().toString());
    // Replaces the inherited help action with one that opens the application's default help URL in
    // a browser.
    helpAction = new OpenHelpAction();

    // add a layout for Files
    Element elm = new Element("layout");
    // The finished XML is a layout named File holding a videos list and one horizontal split that
    // contains the single SMC_FILE view at weight 1.0.
    elm.setAttribute("name", "File");
    // add videos to the File layout
    Element videos = new Element("videos");
    Element vid = new Element("video");
    vid.setAttribute("name", ModelChecker.getResources().getString("FileLayout.Video.Title"));
    vid.setAttribute("source", ModelChecker.getResources().getString("FileLayout.Video.URL"));
    videos.addContent(vid);
    elm.addContent(videos);
    Element split = new Element("split");
    split.setAttribute("orientation", "horizontal");
    elm.addContent(split);
    Element view = new Element("view");
    view.setAttribute("uniqueId", "SMC_FILE");
    view.setAttribute("weight", "1.0");
    split.addContent(view);

    // Kept in a field because the help button listener in getToolBar switches back to this layout.
    fixedLayout = new ViewLayout(elm);
    setFixedLayout(fixedLayout);

    List<IView> views = new ArrayList<>();

    views.add(CheckingPlugin.getInstance().getCheckingView());
    views.add(CheckingPlugin.getInstance().getParametersView());
    views.add(CheckingPlugin.getInstance().getResultsView());
    views.add(CheckingPlugin.getInstance().getCheckedComponentsView());
    views.add(CheckingPlugin.getInstance().getResultSummaryView());
    views.add(CheckingPlugin.getInstance().getToolsView());
    views.add(CheckingPlugin.getInstance().getReportView());
    views.add(Java3dPlugin.getInstance().getThreeDView());

    SelectionPlugin sel = SelectionPlugin.getInstance();

    views.add(sel.getSelectionView());
    views.add(sel.getModelView());
    views.add(FilteringPlugin.getInstance().getView());

    views.add(ComponentViewerPlugin.getInstance().getView());
    views.add(CompartmentationPlugin.getInstance().getView());
    views.add(SpaceGroupingPlugin.getInstance().getView());
    views.add(PresentationPlugin.getInstance().getView());
    views.add(PresentationPlugin.getInstance().getIssueListView());
    views.add(PresentationPlugin.getInstance().getIssueDetailsView());
    views.add(PresentationPlugin.getInstance().getIssueSorterView());
    views.add(ClassificationPlugin.getInstance().getView());
    views.add(ItoPlugin.getInstance().getView());
    views.add(HyperlinkPlugin.getInstance().getView());
    views.add(UserDefinedRelationsPlugin.getInstance().getView());

    // The measurements view is optional, so it is added only when the 3D plugin supplies one.
    Java3dPlugin.getInstance().getMeasurementsView().ifPresent(views::add);

    setViews(views.toArray(new IView[0]));
  }

  /**
   * Each view from RenlerexServiceLoader passes the BCF, Developer Platform and score checks in
   * that order. An exception skips only that view and is logged with its id.
   */
  @Override
  public void loadCustomViews()
  {
    List<IView> customViews = new ArrayList<>();

    for (View view : RenlerexServiceLoader.loadViews())
    {
      String id = view.getUniqueId();
      try
      {
        String name = view.getName();
        // BCF gate: either of these ids needs any one of the three BCF licenses; for example,
        // Issue-details-view with only BCF_API_CHECKPOINT passes this branch.
        if (("BCF-Live-Connector".equals(id) || "Issue-details-view".equals(id))
            && !LicenseRequirement.isAnySatisfied(LicenseRequirement.BCF_API,
                LicenseRequirement.BCF_API_CHECKPOINT, LicenseRequirement.BCF_API_BIM_PLUS))
        {
          LOGGER.debug("BCF API License is required for view {}:", name);
          continue;
        }
        else if (!(LicenseRequirement.DEVELOPER_PLATFORM.isSatisfied()
            || LICENSED_VIEW_IDS.contains(id)))
        {
          // Reached when the Developer Platform license is missing and the id is not in
          // LICENSED_VIEW_IDS; a BCF view that passed the first branch always skips this one,
          // because its id is in the set.
          LOGGER.warn("Renlerex Developer Platform license is required: {}", name);
          continue;
        }
        else if ("Renlerex-Score".equals(id)
            && !CheckingPlugin.getInstance()
            .isScoreEnabled())
        {
          // The score view gets past the license branches through set membership and is then
          // dropped here unless scoring is enabled.
          LOGGER.debug("Renlerex score view is not available for current user or being disabled.");
          continue;
        }

        // If the CustomView constructor throws, the view is in neither list; if adding to the
        // SMCInternal list throws, the wrapper is already in customViews and stays there.
        customViews.add(new CustomView(view));
        SMCInternal.INSTANCE.getCustomViews().add(view);
        LOGGER.debug("Custom view {} initialized.", name);
      }
      catch (Exception e)
      {
        // name is declared inside the try block, so the id is what identifies the failed view in
        // the log.
        LOGGER.error("Initializing view {} failed.", id, e);
      }
    }

    // All surviving views are added in one call after the loop; if none pass, an empty array is
    // passed.
    addViews(customViews.toArray(new IView[customViews.size()]));
  }

  @Override
  protected String getLayoutFileName()
  {
    return Session.getLicense().getProductName() + "-Layout.xml";
  }

  @Override
  public boolean loadLayouts()
  {
    // Custom and plugin layouts are added only after a successful base load; when that returns
    // false, nothing else runs and false is returned.
    boolean layoutLoaded = super.loadLayouts();

    if (layoutLoaded)
    {
      loadCustomLayouts();
      addPluginLayouts(Application.getApplication().getPlugIns());
    }

    return layoutLoaded;
  }

  private void loadCustomLayouts()
  {
    // The first layout whose XML element has a parent supplies that parent as the container for
    // new layout elements; viewsElement stays null if no layout has a parent.
    PerspectivePanel panel = Application.getApplication().getPerspective().getPerspectivePanel();
    Element viewsElement = null;
    for (ViewLayout layout : panel.getViewLayouts())
    {
      if (layout.getXmlElement().getParentElement() != null)
      {
        viewsElement = layout.getXmlElement().getParentElement();
        break;
      }
    }

    // Layout implementations are discovered through ServiceLoader using the SAEClassLoader.
    for (Layout layout : ServiceLoader.load(Layout.class, SAEClassLoader.getInstance()))
    {
      String name = layout.getName();
      // Only a layout named Score can be invalid, and only while scoring is disabled.
      boolean isInvalid = "Score".equals(name) && !CheckingPlugin.getInstance().isScoreEnabled();
      // A name that is already present, for example one restored from a saved layout file, is not
      // rebuilt; if it is the invalid Score layout, it is removed instead.
      if (getPerspectivePanel().getLayout(name) != null)
      {
        LOGGER.debug("Custom layout {} has already been loaded in a previous session.", name);
        if (isInvalid)
        {
          ViewLayout viewLayout = getPerspectivePanel().getLayout(name);
          getPerspectivePanel().removeLayout(viewLayout);
          LOGGER.info("Score layout is not available for current user or being disabled.");
        }
        continue;
      }

      try
      {
        // An invalid Score layout that was not loaded before is simply never created.
        if (isInvalid)
        {
          continue;
        }
        // The service's splits are converted recursively into split and view elements under a new
        // layout element that carries the service's layout name.
        ViewLayout viewLayout = new ViewLayout(createLayoutElement(
            viewsElement, name,
            layout.getSplits())
        );
        getPerspectivePanel().addViewLayout(viewLayout);
        LOGGER.debug("Custom layout {} initialized.", name);
      }
      catch (Exception e)
      {
        // A failure skips only this layout; the remaining services keep loading.
        LOGGER.error("Initializing layout {} failed.", name, e);
      }
    }
  }

  /**
   * Appends the new element to viewsElement, when there is one, before returning, so the document
   * keeps it even if building the ViewLayout from it later throws.
   */
  private static Element createLayoutElement(
      final Element viewsElement,
      final String name,
      final Collection<Split> splits)
  {
    Element newLayoutElement = new Element("layout");
    newLayoutElement.setAttribute("name", name);
    // Each top-level split becomes a direct child of the layout, in the collection's iteration
    // order.
    for (Split split : splits)
    {
      newLayoutElement.addContent(createSplitElement(split));
    }
    if (viewsElement != null)
    {
      viewsElement.addContent(newLayoutElement);
    }
    return newLayoutElement;
  }

  /**
   * Writes weight and orientation, where any orientation other than VERTICAL is written as
   * horizontal, then adds sub-splits recursively before the views.
   */
  private static Element createSplitElement(Split split)
  {
    Element splitElement = new Element("split");
    splitElement.setAttribute("weight", String.valueOf(split.getWeight()));
    if (Split.Orientation.VERTICAL == split.getOrientation())
    {
      splitElement.setAttribute("orientation", "vertical");
    }
    else
    {
      splitElement.setAttribute("orientation", "horizontal");
    }
    for (Split s : split.getSubSplits())
    {
      splitElement.addContent(createSplitElement(s));
    }
    for (LayoutView v : split.getViews())
    {
      // A view that fails to convert is logged and left out, while its sibling views and the split
      // itself are kept.
      try
      {
        splitElement.addContent(createViewElement(v));
      }
      catch (Throwable t)
      {
        LOGGER.error("Error adding content to layout", t);
      }
    }
    return splitElement;
  }

  private static Element createViewElement(LayoutView v)
  {
    Element viewElement = new Element("view");
    viewElement.setAttribute("weight", String.valueOf(v.getWeight()));
    // The uniqueId attribute is how layout XML refers to a view, in the same form as SMC_FILE in
    // the fixed layout.
    viewElement.setAttribute("uniqueId", v.getView().getUniqueId());
    return viewElement;
  }

  @Override
  protected URL getLayoutURL()
  {
    // The running application is cast to ModelChecker; any other application type would throw
    // ClassCastException here.
    return ((ModelChecker) Application.getApplication()).getLayoutUrl();
  }

  @Override
  public void restoreDefaultLayouts()
  {
    // After the bundled default replaces the layouts, custom and plugin layouts are added again,
    // just as loadLayouts does after a successful load.
    openLayout(ModelChecker.class
        .getResourceAsStream("/com/renlerex/modelchecker/core/resources/defaultLayout.xml"));
    loadCustomLayouts();

    addPluginLayouts(Application.getApplication().getPlugIns());
  }

  @Override
  public PerspectivePanel getPerspectivePanel()
  {
    if (perspectivePanel == null)
    {
      perspectivePanel = new SmcPerspectivePanel(this);
    }

    return perspectivePanel;
  }

  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);

    // force creation of task list window
    getPluginTaskWindow();

    // refresh the checking view's tree and task panel
    if (visible)
    {
      // The checking view's panel is cast to CheckingViewPanel; each time the perspective is
      // shown, its tree and task panel are refreshed and the task panel factory is installed
      // again.
      CheckingViewPanel panel = (CheckingViewPanel) CheckingPlugin.getInstance()
          .getCheckingView()
          .getViewPanel();
      panel.updateTree();
      panel.updateTaskPanel(true);
      // From here on, generic plugin tasks are edited through GenericTaskEditorPanel.
      GenericPluginTask.setPanelFactory(TaskPanelFactory.INSTANCE);
    }
  }

  @Override
  public JComponent getViewToolBar()
  {
    if (viewToolBarPanel == null)
    {
      viewToolBarPanel = new JPanel(new BorderLayout());
      ThreeDViewToolbar viewToolBar = Java3dPlugin.getInstance().getThreeDView().getThreeDViewToolbar();
      viewToolBarPanel.add(viewToolBar, BorderLayout.CENTER);
    }

    return viewToolBarPanel;
  }

  public void updateName()
  {
    // The title joins the product name, the model name and, when non-empty, the security settings
    // text with " - "; for example, a model named Site with empty settings gives the product name
    // followed by " - Site".
    SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

    PerspectiveStatus stat = Application.getApplication().getStatus();
    if (model != null)
    {
      String name = Session.getLicense().getProductName() + " - " + model.getName();
      if (model.getSecuritySettings() != null
          && !model.getSecuritySettings().toString().isEmpty())
      {
        name += " - " + model.getSecuritySettings().toString();
      }
      setLongName(name);

      if (stat != null)
      {
        stat.setProjectName(model.getName());
        // The tooltip is the model's location, or null when it has none.
        stat.setProjectNameTooltip(model.getLocation().orElse(null));
      }
    }
    else
    {
      // With no model, the title is just the product name and the status bar's project name is
      // cleared.
      setLongName(Session.getLicense().getProductName());

      if (stat != null)
      {
        stat.setProjectName("");
        stat.setProjectNameTooltip(null);
      }
    }

    // The frame title changes only while this perspective is the active one; otherwise only the
    // long name is stored.
    if (Application.getApplication().getPerspective() == this)
    {
      Application.getApplication().getFrame().setTitle(getLongName());
    }
  }

  /**
   * Enabled at construction under the FOR_ANY requirement; it does nothing when no default help
   * URL is set, and a browser failure is only logged.
   */
  private static final class OpenHelpAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;

    private OpenHelpAction()
    {
      super("SmcPerspective.OpenHelpAction", ModelChecker.getResources(),
          LicenseRequirement.FOR_ANY);

      setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent ae)
    {
      String url = Application.getApplication().getDefaultHelpUrl();
      if (url != null)
      {
        try
        {
          BrowserLauncher.openURL(url);
        }
        catch (IOException e1)
        {
          LOGGER.error("Unable to open URL {}", url, e1);
        }
      }
    }
  }

  /**
   * Shows the task window action's short name in upper case, hides itself whenever the action is
   * disabled, and uses the selected text color while a highlight is set and the task window is
   * hidden.
   */
  private final class ToDoToolBarButton extends ToolBarButton implements ComponentListener
  {

    private static final long serialVersionUID = 1L;
    /**
     * Registration as the task window's component listener waits until the first property change,
     * and this flag stops it from happening twice.
     */
    private boolean listenerAdded = false;
    /**
     * Last HighlightBackground value received; null means the button is not highlighted.
     */
    private Color highlightText = null;

    ToDoToolBarButton(Action todoAction)
    {
      super(todoAction, true, true);
      setText((String) todoAction.getValue("ShortName"));
      setFont(Theme.getLayoutFont());
      setBorder(BorderFactory.createEmptyBorder(0, Theme.getViewPadding(), 0, Theme.getViewPadding()));

      // Listening to the action routes its enabled and highlight changes into propertyChange.
      todoAction.addPropertyChangeListener(this);
    }

    @SuppressWarnings("hiding")
    @Override
    public void setText(String text)
    {
      // A null text is passed through unchanged, so toUpperCase is never called on null.
      super.setText(text != null ? text.toUpperCase() : text);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      super.propertyChange(evt);
      if (!listenerAdded)
      {
        getPluginTaskWindow().addComponentListener(this);
        listenerAdded = true;
      }

      if ("HighlightBackground".equals(evt.getPropertyName()))
      {
        highlightText = (Color) evt.getNewValue();
        updateForeground();
      }
      else if ("enabled".equals(evt.getPropertyName()))
      {
        // Visibility follows the action's enabled state, so a disabled action hides the button
        // instead of greying it out.
        this.setVisible(((Boolean) evt.getNewValue()));
      }
    }

    private void updateForeground()
    {
      // Highlight set and window hidden gives the selected color; a null highlight or a visible
      // window gives the unselected color.
      if (highlightText != null && !getPluginTaskWindow().isVisible())
      {
        setForeground(Colors.getColor("Selected.text.color"));
      }
      else
      {
        setForeground(Colors.getColor("Unselected.text.color"));
      }
    }

    @Override
    public void componentResized(ComponentEvent e)
    {
    }

    @Override
    public void componentMoved(ComponentEvent e)
    {
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
      // Showing or hiding the task window changes part of the color condition, so the color is
      // worked out again.
      updateForeground();
    }

    @Override
    public void componentHidden(ComponentEvent e)
    {
      updateForeground();
    }

  }

  @Override
  public SearchInterface getSearchInterface()
  {
    // Search is delegated to the selection plugin's search-to-selection action.
    return SelectionPlugin.getInstance().getSearchToSelectionAction();
  }

  @Override
  public DefaultViewToolBar getToolBar()
  {
    DefaultViewToolBar toolBar = super.getToolBar();
    toolBar.add(createTodoButton());
    toolBar.add(getAddViewButton());
    toolBar.add(getSwitchToHelpButton());

    getSwitchToHelpButton().addActionListener(
        e -> {

          // The fixed layout holds the SMC_FILE view, so it is selected before the file view panel
          // is told to show SwitchHelpAction.
          getPerspectivePanel().setSelectedLayout(fixedLayout);

          FilePlugin
              .getInstance()
              .getFileView()
              .getFileViewPanel()
              .showPanel("SwitchHelpAction");

        }
    );

    return toolBar;
  }

  private ToDoToolBarButton createTodoButton()
  {
    ToDoToolBarButton ret = new ToDoToolBarButton(getShowPluginTaskWindowAction());
    // BasicButtonUI replaces the look-and-feel's button UI, and setOpaque(false) stops the button
    // from painting its own background.
    ret.setUI(new BasicButtonUI());
    ret.setOpaque(false);
    return ret;
  }

  /**
   * Task values are copied into the fields at construction and written back only in commit; cancel
   * does nothing, so uncommitted edits never reach the task.
   */
  private static class GenericTaskEditorPanel extends CommitablePanel
  {
    private static final long serialVersionUID = 1L;
    private GenericPluginTask task = null;

    private final HtmlEditorPanel descriptionPanel = new HtmlEditorPanel(
        HtmlEditorPanel.EditorType.Editor, true);
    private final JTextField nameField = new JTextField(50);

    public GenericTaskEditorPanel(GenericPluginTask task)
    {
      this.task = task;

      setLayout(new GridBagLayout());

      // Row 0 holds the name label and the name field, where the field takes the extra width and
      // has no right inset; row 1 holds the description label across two columns with a top inset
      // of 10; row 2 holds the editor across two columns, taking all extra height and filling both
      // ways.
      GridBagConstraints c = new GridBagConstraints(0,
          0,
          1,
          1,
          0.0,
          0.0,
          GridBagConstraints.NORTHWEST,
          GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 5, 5), 0, 0);

      String nameString = Application.getResources().getString(
          "PluginTaskEditorPanel.TaskName");
      String descriptionString = Application.getResources().getString(
          "PluginTaskEditorPanel.TaskDesc");

      // name + ctrl
      add(new JLabel(nameString), c);
      c.gridx++;
      c.insets.right = 0;
      c.weightx = 1;
      add(nameField, c);

      c.gridx = 0;
      c.gridwidth = 2;
      c.weightx = 0;
      // description + ctrl
      c.gridy++;
      c.insets.top = 10;
      add(new JLabel(descriptionString), c);
      c.gridy++;
      c.weighty = 1;
      c.fill = GridBagConstraints.BOTH;
      add(descriptionPanel, c);

      // set values
      descriptionPanel.setText(this.task.getDescription());

      nameField.setText(this.task.getName());
    }

    @Override
    public void cancel()
    {
    }

    @Override
    public boolean commit()
    {
      // Always reports success, and the name and description are written without validation.
      task.setName(nameField.getText());
      task.setDescription(descriptionPanel.getText());

      return true;
    }
  }

  private static class TaskPanelFactory implements GenericPluginTask.GenericPluginTaskPanelFactory
  {
    /**
     * Shared instance, since the factory holds no state.
     */
    public final static TaskPanelFactory INSTANCE = new TaskPanelFactory();

    @Override
    public CommitablePanel createPanel(GenericPluginTask task)
    {
      return new GenericTaskEditorPanel(task);
    }
  }
}
