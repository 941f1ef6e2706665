/*
 * Builds the Ruleset Manager perspective as a single instance: the constructor registers it,
 * getInstance creates it on demand, and a second construction throws. The perspective fixes its
 * views, a help action and a toolbar search field whose text feeds the rule-set search action, and
 * it loads rule libraries on a background worker the first time layouts are loaded. Each time it
 * becomes visible it rechecks open models, drops a deleted current model and installs a
 * task-editor factory. That factory's panels edit a GenericPluginTask and open a dialog to pick
 * its associated Rule. When the localize system property is true, two toolbar actions export the
 * localized strings of a folder tree of CSET rule sets to properties files, and import translated
 * properties files back into saved copies of those rule sets.
 */
package com.renlerex.csm;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.actions.SearchRSMAction;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETEditingView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETInfoView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETLibraryView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETParametersView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSearchView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.csm.plugins.csmmodelfactoryplugin.CSMModelFactoryPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.ExtensionManagerView;
import com.renlerex.csm.plugins.loadlibplugin.LoadConstraintLibrariesPlugin;
import com.renlerex.csm.ui.ExportStringsDialog;
import com.renlerex.csm.ui.ImportStringsDialog;
import com.renlerex.csm.ui.RSMPerspectivePanel;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.GenericPluginTask;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.SearchInterface;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.SearchField;
import com.renlerex.saf.plugins.checkingplugin.rule.Rule;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the main class for the RSM (Ruleset Manager) perspective of the application.
 *
 */
@ExtensionInterface
public final class CSMPerspective extends Perspective
{
  private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );  
  /**
   * Holds the single perspective. It is set by the constructor, which throws if it is already set,
   * and read by getInstance and by TaskEditorPanelFactory, which needs it as the enclosing object
   * of each editor panel.
   */
  private static CSMPerspective instance = null;
  /**
   * Cached plugin lookups. Each stays null until its getter first finds the plugin, so a lookup
   * that returns null is retried on the next call.
   */
  private CSMModelFactoryPlugin modelFactoryPlugin = null;
  private LoadConstraintLibrariesPlugin loadLibrariesPlugin = null;
  private CSETHandlingPlugin csetHandlingPlugin = null;
  /**
   * Set by loadRuleLibraries before its worker starts, so later loadLayouts calls do not start a
   * second loader even while the first is still running.
   */
  private boolean started;
  /**
   * True until the first setVisible call ends; that first call skips the modification-time check
   * of open models.
   */
  private boolean firstVisibility = true;
  /**
   * Created on first request by getPerspectivePanel and reused afterwards.
   */
  private RSMPerspectivePanel perspectivePanel = null;
  /**
   * Created once in the constructor, then configured and placed on the toolbar by getToolBar.
   */
  private final SearchField searchField;

  /**
   * Dialog that shows the rule-set tree and lets the user pick a Rule for a task; OK is enabled
   * only while at least one Rule is selected.
   */
  private static class AssosiateRuleDialog extends OkCancelDialog implements HierarchyListener
  {
    private static final long serialVersionUID = 1L;

    private CSETHandlingTree tree;
    /**
     * The task whose current rule is preselected once the dialog shows; the dialog itself never
     * changes it.
     */
    private GenericPluginTask curTask;

    /**
     * Simple dialog for associating a Rule to this GenericPluginTask.
     */
    public AssosiateRuleDialog( String title, GenericPluginTask curTask )
    {
      super( title );
      this.curTask = curTask;
      initialize();
      addHierarchyListener( this );
    }

    public CSETHandlingTree getTree()
    {
      return tree;
    }

    @Override
    protected JComponent getCustomComponent()
    {
      // Builds the tree only when the active perspective is this Ruleset Manager; otherwise the
      // panel stays empty and tree stays null.
      JPanel result = new JPanel( new GridBagLayout() );
      result.setPreferredSize( new Dimension( 520, 300 ) );
      CSMPerspective rsmPerspective = null;
      Perspective perspective = Application.getApplication().getPerspective();
      if ( perspective instanceof CSMPerspective )
      {
        rsmPerspective = (CSMPerspective)perspective;
        CSETHandlingPlugin csetPlugin = rsmPerspective.getCsetHandlingPlugin();
        // The tree draws its content from the rule-set handling plugin of the active perspective.
        tree = new CSETHandlingTree( csetPlugin, 3 );
        tree.setVisibleRowCount( 10 );
        GridBagConstraints c = new GridBagConstraints();
        // Fill BOTH with both weights at 1 makes the scroll pane take all of the 520 by 300 panel.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = 1;
        result.add( Ui.createScrollPane( tree ), c );

        // Every selection change re-evaluates whether OK may be pressed.
        tree.addTreeSelectionListener( new TreeSelectionListener()
        {
          @Override
          public void valueChanged( TreeSelectionEvent e )
          {
            updateOkButton();
          }
        } );
      }
      return result;
    }

    @Override
    public void setVisible( boolean visible )
    {
      super.setVisible( visible );
    }

    private void updateOkButton()
    {
      // Collects the Rule objects among the selected tree nodes; selecting only nodes that are not
      // Rule objects leaves the collection empty and OK disabled.
      Collection<Rule> selRules = tree.getSelectedUserObjects( false, Rule.class, false );
      getOkButton().setEnabled( !selRules.isEmpty() );
    }

    @Override
    public void hierarchyChanged( HierarchyEvent e )
    {
      // Reacts only to a change in the showing state, ignoring other hierarchy changes, and only
      // when the dialog has become shown rather than hidden.
      if ( ( e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED ) != 0 )
      {
        if ( isShowing() )
        {
          // now the tree is visible, select the currently associated rule:
          tree.selectAndScrollToUserObject( curTask.getAssociatedRule() );
          updateOkButton();
        }
      }
    }
  }

  /**
   * Action on the task editor that opens the rule dialog and, on OK, writes the first selected
   * Rule to the task at once, independent of the editor's commit or cancel.
   */
  private final class AssociateRuleAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;
    private GenericPluginTask curTask;

    /**
     * Action used for associating this GenericPluginTask with a corresponding Rule
     */
    protected AssociateRuleAction( GenericPluginTask curTask )
    {
      super( "AssociateRuleAction", Application.getResources(), LicenseRequirement.FOR_ANY );
      this.curTask = curTask;
      setEnabled( true );
    }

    @Override
    public void performAction( ActionEvent ev )
    {
      AssosiateRuleDialog dialog = new AssosiateRuleDialog(
          Application.getResources().getString( "AssociateRuleAction.NAME" ),
          curTask );
      // The source of the triggering event, the editor's button, is cast to Container and used to
      // center the dialog.
      Ui.centerInContainer( dialog, (Container)ev.getSource() );
      dialog.setVisible( true );
      // Reading the button right after setVisible relies on setVisible blocking until the dialog
      // closes; any other button leaves the task's rule unchanged.
      if ( dialog.getButton() == AssosiateRuleDialog.OK_BUTTON )
      {
        Collection<Rule> selRules = dialog.getTree().getSelectedUserObjects( false, Rule.class,
            false );
        if ( !selRules.isEmpty() )
        {
          // With several Rules selected, only the first in the collection's iteration order is
          // kept.
          curTask.setAssociatedRule( selRules.iterator().next() );
        }
      }
    }
  }

  /**
   * GenericPluginTask Editor panel
   */
  private class GenericTaskEditorPanel extends CommitablePanel
  {
    private static final long serialVersionUID = 1L;

    /**
     * Edited task; its name and description change only in commit, while the associate button
     * writes the rule immediately.
     */
    private GenericPluginTask task = null;
    private final HtmlEditorPanel descriptionPanel = new HtmlEditorPanel(
        HtmlEditorPanel.EditorType.Editor,
        true );
    private final JTextField nameField = new JTextField( 50 );

    /**
     * Constructor
     */
    public GenericTaskEditorPanel( GenericPluginTask task )
    {
      this.task = task;
      setLayout( new GridBagLayout() );
      // One constraint object is reused for all rows, so each change to gridx, gridy, insets,
      // weights or fill carries over to every following component until changed again.
      GridBagConstraints gridBagConstraints = new GridBagConstraints(
          0,
          0,
          1,
          1,
          0.0,
          0.0,
          GridBagConstraints.NORTHWEST,
          GridBagConstraints.HORIZONTAL,
          new Insets( 5, 5, 5, 5 ),
          0,
          0 );
      String taskNameText = Application.getResources().getString(
          "PluginTaskEditorPanel.TaskName" );
      String taskDescriptionText = Application.getResources().getString(
          "PluginTaskEditorPanel.TaskDesc" );
      // Row 0 holds the name label at column 0 and then, after moving to column 1 with weightx 1,
      // the name field, which takes the extra width.
      add( new JLabel( taskNameText ), gridBagConstraints );
      ++gridBagConstraints.gridx;
      gridBagConstraints.insets.right = 0;
      gridBagConstraints.weightx = 1.0;
      add( nameField, gridBagConstraints );
      // Row 1 spans both columns and adds 10 pixels above; the top and right inset changes stay
      // for all later rows.
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.weightx = 0.0;
      ++gridBagConstraints.gridy;
      gridBagConstraints.insets.top = 10;
      add( new JLabel( taskDescriptionText ), gridBagConstraints );
      // Row 2 gives the description editor weighty 1 and fill BOTH, so it takes the extra height.
      ++gridBagConstraints.gridy;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add( descriptionPanel, gridBagConstraints );

      // Row 3 keeps weighty 1 from the previous row but uses fill NONE, so the button keeps its
      // own size and sits at the northwest of its cell.
      ++gridBagConstraints.gridy;
      gridBagConstraints.fill = GridBagConstraints.NONE;
      gridBagConstraints.gridwidth = 2;
      add( new JButton( new AssociateRuleAction( this.task ) ),
          gridBagConstraints );

      // The fields are filled from the task only after the layout is built, so they show the
      // task's current values.
      descriptionPanel.setText( this.task.getDescription() );
      nameField.setText( this.task.getName() );
    }

    /**
     * Nothing is written to the task before commit, so cancelling only drops the edits in the
     * fields.
     */
    @Override
    public void cancel()
    {
      // do nothing
    }

    /**
     * Copies both fields to the task and always reports success without validation, so an empty
     * name is stored as it is.
     */
    @Override
    public boolean commit()
    {
      task.setName( nameField.getText() );
      task.setDescription( descriptionPanel.getText() );
      return true;
    }
  }

  /**
   * Factory installed by setVisible so that generic plugin tasks are edited with
   * GenericTaskEditorPanel while this perspective is shown.
   */
  private static class TaskEditorPanelFactory implements GenericPluginTask.GenericPluginTaskPanelFactory
  {
    public final static TaskEditorPanelFactory INSTANCE = new TaskEditorPanelFactory();

    @Override
    public CommitablePanel createPanel( GenericPluginTask task )
    {
      // The panel is an inner class, so it needs the singleton as its enclosing object. instance
      // is set by then, because setVisible, which installs this factory, runs on the singleton.
      return instance.new GenericTaskEditorPanel( task );
    }
  }

  /**
   * Opens help for the Ruleset Manager: a local help file when the platform's file exists,
   * otherwise the application's help URL for the ruleset-manager topic.
   */
  private static final class OpenHelpAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1;

    private OpenHelpAction()
    {
      super( "CSMPerspective.OpenHelpAction", CSM.getResources(), LicenseRequirement.FOR_ANY );
      // Removes any icon taken from the resources, so the action has no small icon.
      putValue( SMALL_ICON, null );
      setEnabled( true );
    }

    /**
     * Resolves the URL in this order: on Windows the CHM page if the CHM file exists, on Mac the
     * HTML page if it exists, otherwise, or after any exception, the application help URL for
     * ruleset-manager.
     */
    private String resolveHelpUrl()
    {
      String url = null;
      try
      {
        if ( Utils.isWindows )
        {
          // try CHM first
          File chm = new File(
              ApplicationUtils.getInstallationFolder(),
              "Help/SMC_Help.chm" );
          if ( chm.exists() )
          {
            // The URL points at a page inside the CHM file, written as the file path followed by
            // :: and the page path, while the existence check is on the CHM file alone.
            url = BrowserLauncher.converToURL( new File(
                ApplicationUtils.getInstallationFolder(),
                "Help/SMC_Help.chm::/html_about_ruleset_manager.htm" ) ).toExternalForm();
          }
        }
        else if ( Utils.isMac )
        {
          File chm = new File(
              ApplicationUtils.getInstallationFolder(),
              "Help/html_about_ruleset_manager.htm" );
          if ( chm.exists() )
          {
            url = BrowserLauncher.converToURL( chm ).toExternalForm();
          }
        }
      }
      catch ( Exception ex )
      {
        logger.error( "Failed to get help url.", ex );
      }
      // Also reached on platforms other than Windows and Mac, and when a local file is missing or
      // could not be resolved.
      if ( url == null )
      {
        url = Application.getApplication().getHelpUrl( "ruleset-manager" );
      }
      return url;
    }

    @Override
    public void performAction( ActionEvent evt )
    {
      String url = resolveHelpUrl();
      // A null URL, which the application lookup may return, makes the action do nothing.
      if ( url != null )
      {
        try
        {
          BrowserLauncher.openURL( url );
        }
        catch ( IOException ex )
        {
          logger.error( "Failed to open help url: {}", url, ex );
        }
      }
    }
  }

  /**
   * Runs the plugin's search action when Enter is pressed in the search field, with a new event
   * whose source is this listener and whose command is SearchRSMActionCommand.
   */
  private static final class SearchFieldAction extends AbstractAction implements ActionListener
  {
    private static final long serialVersionUID = 1;

    @Override
    public void actionPerformed( ActionEvent ev )
    {
      CSETHandlingPlugin.getInstance().getSearchRSMAction().actionPerformed(
          new ActionEvent( this, 0, "SearchRSMActionCommand" ) );
    }
  }

  /**
   * Private so that getInstance is the only creator; calling it when instance is already set
   * throws IllegalStateException after the superclass has been constructed.
   */
  private CSMPerspective()
  {
    super( "RSM", "Ruleset Manager" );

    // Registers this construction with CheckIsHeadless, together with the current call stack and
    // the class name.
    CheckIsHeadless.addNonHeadlessInitialization( Arrays.asList(
        Thread.currentThread().
            getStackTrace() ), this, this.getClass().toString() );

    if ( instance == null )
    {
      instance = this;
    }
    else
    {
      throw new IllegalStateException( "CSMPerspective is a singleton" );
    }

    // helpAction is inherited; the same action backs the switch-to-help button, which getToolBar
    // puts at the end of the toolbar.
    helpAction = new OpenHelpAction(); // Initialize the Help for this perspective
    getSwitchToHelpButton().addActionListener( helpAction );

    searchField = new SearchField();

    this.setStatusVisible( false );

    // The view set is fixed here; loadCustomViews adds nothing to it.
    this.setViews( new IView[] { CSETSitesView.getInstance(),
        CSETEditingView.getInstance(),
        CSETInfoView.getInstance(),
        CSETParametersView.getInstance(),
        CSETLibraryView.getInstance(),
        CSETSearchView.getInstance(),
        AccountExtensionsView.getInstance(),
        ExtensionManagerView.getInstance() } );
  }

  /**
   * Creates the singleton on the first call; the constructor stores itself in instance, so the
   * result of new is not needed.
   */
  public static CSMPerspective getInstance()
  {
    if ( instance == null )
    {
      new CSMPerspective();
    }

    return instance;
  }

  @Override
  public void restoreDefaultLayouts()
  {
    // Reads the default layout from a resource bundled with the classes rather than from the saved
    // layout file.
    openLayout( CSMPerspective.class.getResourceAsStream( "/com/renlerex/csm/res/defaultLayout.xml" ) );
  }

  @Override
  public PerspectivePanel getPerspectivePanel()
  {
    if ( this.perspectivePanel == null )
    {
      this.perspectivePanel = new RSMPerspectivePanel( this );
    }

    return this.perspectivePanel;
  }

  public boolean isStarted()
  {
    return this.started;
  }

  @Override
  public boolean loadLayouts()
  {
    // The superclass loads the layouts on every call and does not wait for the library worker
    // started here.
    if ( !started )
    {
      // Only try load ruleset libraries the first time the perspective is opened.
      this.loadRuleLibraries();
    }

    return super.loadLayouts();
  }

  @Override
  protected String getLayoutFileName()
  {
    // Builds the saved layout name from the perspective id and the preference version; an id A and
    // a version 3 give A-3-Layout.xml, so a new preference version starts from a fresh file.
    return this.getId() + "-" + Application.PREFERENCE_VERSION + "-Layout.xml";
  }

  private void loadRuleLibraries()
  {
    // Initialises the rule-set plugin and refreshes the library view's tree away from the calling
    // thread.
    SwingWorker libLoader = new SwingWorker( "Load rule libraries" )
    {
      @Override
      public Object construct()
      {
        // Setting the context class Loader of the swing worker thread to the class loader
        // of the application, so that it can in turn load the required classes
        Thread.currentThread().setContextClassLoader( Application.getClassLoader() );
        // init runs before updateTable, so the refresh shows the libraries just loaded.
        getCsetHandlingPlugin().init();
        CSETLibraryView.getInstance().getTree().updateTable();
        return null;
      }
    };

    // started is set before start, so the flag is already true when loadLayouts returns.
    this.started = true;
    libLoader.start();
  }

  public CSETHandlingPlugin getCsetHandlingPlugin()
  {
    if ( this.csetHandlingPlugin == null )
    {
      // Looked up by class through the application and cast; the cast assumes the registered
      // plugin is of that type.
      this.csetHandlingPlugin = (CSETHandlingPlugin)Application.getApplication().getPlugin( CSETHandlingPlugin.class );
    }

    return this.csetHandlingPlugin;
  }

  public LoadConstraintLibrariesPlugin getLoadLibrariesPlugin()
  {
    if ( this.loadLibrariesPlugin == null )
    {
      this.loadLibrariesPlugin = (LoadConstraintLibrariesPlugin)Application.getApplication().getPlugin( LoadConstraintLibrariesPlugin.class );
    }

    return this.loadLibrariesPlugin;
  }

  public CSMModelFactoryPlugin getModelFactoryPlugin()
  {
    if ( this.modelFactoryPlugin == null )
    {
      this.modelFactoryPlugin = (CSMModelFactoryPlugin)Application.getApplication().getPlugin( CSMModelFactoryPlugin.class );
    }

    return this.modelFactoryPlugin;
  }

  /**{@inheritDoc}*/
  @Override
  public void setVisible( boolean visible )
  {
    // The superclass handles visibility first; the rest runs only when showing, except that
    // firstVisibility is cleared on every call.
    super.setVisible( visible );

    // Skipped only on the first call of setVisible, whether it shows or hides; every later showing
    // checks each open model's modification time.
    if ( visible && !firstVisibility )
    {
      CSETHandlingPlugin cpPlugin = CSETHandlingPlugin.getInstance();
      // Iterate over a copy of the models.
      ArrayList<ConstraintModel> models = new ArrayList<ConstraintModel>( cpPlugin.getModels() );
      for ( ConstraintModel model : models )
      {
        cpPlugin.checkModificationTime( model );
      }
    }
    if ( visible )
    {
      ConstraintModel curModel = CSETHandlingPlugin.getInstance().getCurrentModel();
      // A deleted current model is cleared before the views refresh, so the editing and sites
      // views do not show it.
      if ( ( curModel != null ) && curModel.isDeleted() )
      {
        CSETHandlingPlugin.getInstance().setCurrentModel( null );
      }

      CSETEditingView.getInstance().getTree().updateTable();
      CSETSitesView.getInstance().update();

      // Set task editor panel factory for this perspective (Ruleset Manager)
      GenericPluginTask.setPanelFactory( TaskEditorPanelFactory.INSTANCE );
    }

    firstVisibility = false;
  }

  @Override
  public SearchInterface getSearchInterface()
  {
    // The application's search interface is the selection plugin's search-to-selection action,
    // separate from the toolbar search field set up below.
    return SelectionPlugin.getInstance().getSearchToSelectionAction();
  }

  @Override
  public DefaultViewToolBar getToolBar()
  {
    // Starts from the superclass toolbar and appends, in this order, the search field, the
    // add-view button, the two string actions when localizing, and the help button.
    DefaultViewToolBar toolBar = super.getToolBar();

    // Search field
    final SearchRSMAction searchAction = CSETHandlingPlugin.getInstance().getSearchRSMAction();
    final ActionListener searchFieldAction = new SearchFieldAction();
    searchField.setPaintBorder( true );
    ResourceBundle resBundle = ResourceBundle.getBundle( "com.renlerex.csm.plugins.csethandlingplugin.res.CSETHandling" );
    String placeholderText = resBundle.getString( "SearchRSMAction.NAME" );
    searchField.setPlaceholder( placeholderText );
    // The width is the pixel width of the placeholder in the field's font plus 50, and the height
    // is kept; a placeholder 120 pixels wide gives a 170-pixel field.
    int delta = SwingUtilities.computeStringWidth(
        searchField.getFontMetrics( searchField.getFont() ), placeholderText );
    Dimension size = searchField.getPreferredSize();
    Dimension newSize = new Dimension( delta + 50, size.height );
    searchField.setPreferredSize( newSize );
    // Enter runs the search through SearchFieldAction, and the field's button runs the same search
    // action directly.
    searchField.addActionListener( searchFieldAction );
    searchField.setButtonAction( searchAction );
    // Every insert, removal or attribute change copies the whole field text into the search
    // action, so its search text always matches the field.
    searchField.addDocumentListener( new DocumentListener()
    {
      @Override
      public void removeUpdate( DocumentEvent e )
      {
        searchAction.setSearchText( searchField.getText() );
      }

      @Override
      public void insertUpdate( DocumentEvent e )
      {
        searchAction.setSearchText( searchField.getText() );
      }

      @Override
      public void changedUpdate( DocumentEvent e )
      {
        searchAction.setSearchText( searchField.getText() );
      }
    } );
    toolBar.add( searchField );

    toolBar.add( getAddViewButton() );

    // The string actions appear only when the localize system property is exactly true; it
    // defaults to false.
    if ( "true".equals( System.getProperty( "localize", "false" ) ) )
    {
      addToolBarAction( new ImportPropertiesStringAction(), toolBar );
      addToolBarAction( new ExportRuleSetStringAction(), toolBar );
    }
    toolBar.add( getSwitchToHelpButton() );

    return toolBar;
  }

  private static void addToolBarAction( AbstractAction action, DefaultViewToolBar toolBar )
  {
    JButton button = toolBar.add( action );
    toolBar.add( button );

  }

  @Override
  public void loadCustomViews()
  {
    // do nothing
  }

  // Exports the Strings in the Ruleset inside a
  // Properties file.
  private static class ExportRuleSetStringAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;

    protected ExportRuleSetStringAction()
    {
      super( "CSMPerspective.ExportRuleSetStringAction",
          CSM.getResources(), LicenseRequirement.FOR_ANY );
      setEnabled( true );

      ResourceBundle res = CSM.getResources();
      // Name, tooltip and icon come from the CSM resources; the icon's file name is read from the
      // resources and loaded relative to CSMPerspective.
      putValue(
          Action.NAME,
          CSM.getResources().getString(
              "CSMPerspective.ExportRuleSetStringAction.NAME" ) );
      SafImageIcon icon = new SafImageIcon(
          CSMPerspective.class,
          res.getString( "CSMPerspective.ExportRuleSetStringAction.ICON" ) );
      putValue(
          Action.SHORT_DESCRIPTION,
          res.getString( "CSMPerspective.ExportRuleSetStringAction.SHORT_DESCRIPTION" ) );
      putValue( Action.SMALL_ICON, icon );
    }

    @Override
    public void performAction( ActionEvent ev )
    {
      // Runs one full export per selected language, each walking the whole ruleset folder tree
      // into the same target folder; the language decides the file name suffixes.
      ExportStringsDialog dialog = new ExportStringsDialog();
      Ui.centerInContainer( dialog, Application.getApplication().getFrame() );
      dialog.setVisible( true );
      if ( dialog.getButton() == ExportStringsDialog.OK_BUTTON )
      {
        try
        {
          String[] languages = dialog.getLanguages();

          for ( String language : languages )
          {
            // subFolder is null at the top, so top-level files go straight into the chosen target
            // folder.
            exportFolder( language, dialog.getRulesetFolder(), dialog.getTargetFolder(), null );
          }
        }
        catch ( IOException | ClassNotFoundException | ModelOpeningException ex )
        {
          // An error stops the remaining languages; files already written stay in place.
          logger.error( "Error in exporting ruleset Strings.", ex );
        }
      }

    }

    /**
     * Mirrors one ruleset folder into targetFolder. It writes a Folder properties file with the
     * folder name, then recurses into each subdirectory and writes one properties file per CSET
     * rule set.
     */
    @SuppressFBWarnings(
        value = "DM_DEFAULT_ENCODING",
        justification = "Keep default system encoding" )
    private void exportFolder(
                               String language,
                               File rulesetFolder,
                               File targetFolder,
                               String subFolder )
        throws FileNotFoundException, ClassNotFoundException, ModelOpeningException
    {
      File[] files = rulesetFolder.listFiles();

      if ( subFolder != null )
      {
        // Recursive calls pass the directory name, so the target tree gets a directory of the same
        // name; mkdir's result is not checked, and an existing directory is reused.
        targetFolder = new File( targetFolder, subFolder );
        targetFolder.mkdir();
      }
      // English uses the plain file names and other languages add an underscore and the code, so
      // de gives Folder_de.properties and en gives Folder.properties.
      String postfix = "en".equals( language ) ? "" : "_" + language;
      // Export Folder-Name
      File targetFile = new File( targetFolder, "Folder" + postfix + ".properties" );
      PrintStream folderPrint = new PrintStream( targetFile );
      // The stored name is the target directory's name, which at the top level is the chosen
      // target folder's own name; the import reads it back as folderName.
      folderPrint.println( "folderName" + " = " + targetFolder.getName() );
      folderPrint.close();

      // The folder file is written even for an empty folder or one listFiles cannot read, for
      // which it returns null.
      if ( ( files == null ) || ( files.length <= 0 ) )
      {
        return;
      }

      // The index i counts every entry, directories and non-CSET files included, and becomes the
      // key prefix. The import rebuilds the same keys from its own listing, so both must list the
      // folder in the same order.
      for ( int i = 0; i < files.length; i++ )
      {
        File file = files[i];
        if ( file == null )
        {
          continue;
        }
        String fileName = file.getName();

        // Go through the sub-folders
        if ( file.isDirectory() )
        {
          exportFolder( language, file, targetFolder, fileName );
        }
        else
        {
          // make sure you are only accepting CSET file.
          if ( CSETSitesView.CSET_FILTER.accept( rulesetFolder, fileName ) )
          {
            // The file is opened as a model and cast to ConstraintModel; the properties file is
            // named after the model's name, not the file name.
            ConstraintModel cm = (ConstraintModel)Model.openModel( file );

            // export .properties file
            PrintStream stringWriter = new PrintStream( new File(
                targetFolder,
                cm.getName() + postfix + ".properties" ) );
            // Keys start with the file index, for example 2 for the third entry in the listing.
            exportModelStrings( cm, language, stringWriter, Integer.toString( i ) );

            stringWriter.close();
          }
        }
      }
    }

    /**
     * Writes the model's name and description under base, then recurses into nested models with
     * base.id and writes each constraint's strings under base.id.uid; a nested model with id 7
     * under base 2 gives keys such as 2.7.name.
     */
    private void exportModelStrings(
                                     ConstraintModel cm,
                                     String language,
                                     PrintStream stringWriter,
                                     String base )
    {
      LocalizedString locName = cm.getLocalizedDescriptiveName();
      LocalizedString locDesc = cm.getLocalizedDescription();

      exportLocalizedString( locName, language, stringWriter, base, "name" );
      exportLocalizedString( locDesc, language, stringWriter, base, "description" );

      // Each entity is either a nested model, handled recursively, or a constraint; entities of
      // other types are skipped.
      Enumeration<Entity> entities = cm.getEntities( Entity.class, null, false );
      while ( entities.hasMoreElements() )
      {
        Entity entity = entities.nextElement();
        if ( entity instanceof ConstraintModel )
        {
          exportModelStrings(
              (ConstraintModel)entity,
              language,
              stringWriter,
              base.concat( "." + ( (ConstraintModel)entity ).getId() ) );
        }
        else if ( entity instanceof Constraint )
        {
          Constraint constraint = (Constraint)entity;
          exportLocalizedString(
              constraint.getLocalizedName(),
              language,
              stringWriter,
              base.concat( "." + constraint.getId() + "." + constraint.getConstraintUID() ),
              "name" );
          exportLocalizedString(
              constraint.getLocalizedExplanation(),
              language,
              stringWriter,
              base.concat( "." + constraint.getId() + "." + constraint.getConstraintUID() ),
              "explanation" );
        }
      }
    }

    /**
     * Writes one line, base.postfix = value, for the given language; a missing LocalizedString or
     * a null value for that language writes nothing, so the key is absent on import.
     */
    private void exportLocalizedString(
                                        LocalizedString locString,
                                        String language,
                                        PrintStream stringWriter,
                                        String base,
                                        String postfix )
    {

      if ( locString == null )
      {
        return;
      }
      String value = locString.get( language );
      if ( value != null )
      {
        // Only newlines are escaped; all other characters, backslashes included, are written as
        // they are.
        stringWriter.print( base + "." + postfix + " = " );
        for ( int i = 0; i < value.length(); i++ )
        {
          char c = value.charAt( i );
          switch ( c )
          {
            case '\n':
              // A newline is written as a backslash followed by the letter n. In the properties
              // format this is read back as a newline, so a multi-line value stays one entry.
              stringWriter.append( '\\' ).append( 'n' );
              break;
            default:
              stringWriter.append( c );
              break;
          }
        }
        stringWriter.println();
      }

    }
  }

  /**
   * Reverses the export: for each chosen language it reads the translated properties files,
   * applies them to freshly opened rule sets and saves the results under a per-language folder.
   */
  private static class ImportPropertiesStringAction extends AbstractSafAction
  {
    private static final long serialVersionUID = 1L;

    private final Logger log = LoggerFactory.getLogger( ImportPropertiesStringAction.class );

    protected ImportPropertiesStringAction()
    {
      super( "CSMPerspective.ImportRuleSetStringAction",
          CSM.getResources(), LicenseRequirement.FOR_ANY );
      setEnabled( true );

      ResourceBundle res = CSM.getResources();
      putValue(
          Action.NAME,
          CSM.getResources().getString(
              "CSMPerspective.ImportRuleSetStringAction.NAME" ) );
      SafImageIcon icon = new SafImageIcon(
          CSMPerspective.class,
          res.getString( "CSMPerspective.ImportRuleSetStringAction.ICON" ) );
      putValue(
          Action.SHORT_DESCRIPTION,
          res.getString( "CSMPerspective.ImportRuleSetStringAction.SHORT_DESCRIPTION" ) );
      putValue( Action.SMALL_ICON, icon );
    }

    @Override
    public void performAction( ActionEvent ev )
    {
      ImportStringsDialog importDialog = new ImportStringsDialog();
      Ui.centerInContainer( importDialog, Application.getApplication().getFrame() );
      importDialog.setVisible( true );

      if ( importDialog.getButton() == ImportStringsDialog.OK_BUTTON )
      {
        try
        {
          // set Target Folder
          File targetFolder = importDialog.getTargetFolder();
          // Creates a folder for each language
          for ( String language : importDialog.getLanguages() )
          {
            // createLanguageFolder returns null when the folder can neither be made nor found.
            File languageFolder = createLanguageFolder( targetFolder, language );
            // The ruleset folder supplies the models and their listing order, and the properties
            // folder must mirror its structure as the export wrote it.
            importFolder(
                language,
                importDialog.getRulesetFolder(),
                importDialog.getPropertiesFolder(),
                targetFolder,
                languageFolder );
          }
        }
        catch ( IOException | ClassNotFoundException | ModelOpeningException ex )
        {
          logger.error( "Error in importing ruleset Strings.", ex );
        }
      }

    }

    /**
     * Walks one ruleset folder in step with its properties folder. It creates the output folder
     * named by the translated folderName, recurses into subdirectories, and writes each CSET rule
     * set with the imported strings into that output folder.
     */
    private void importFolder(
                               String language,
                               File rulesetFolder,
                               File propertiesFolder,
                               File targetFolder,
                               File languageFolder )
        throws IOException, ClassNotFoundException, ModelOpeningException
    {
      File[] files = rulesetFolder.listFiles();
      File nextFolder = null;

      String postfix = "en".equals( language ) ? "" : "_" + language;

      // Set the Folder-Name
      File targetFile = new File( propertiesFolder, "Folder" + postfix + ".properties" );
      // Without the folder file no output folder is made and nextFolder stays null; nextFolder is
      // also the parent passed to subdirectories and used for saved rule sets.
      if ( targetFile.exists() )
      {
        PropertyResourceBundle propertiesSource = new PropertyResourceBundle(
            new FileInputStream(
                targetFile ) );

        // Create folder for each language according the source folder.
        String folderName = new String( propertiesSource.getString( "folderName" ) );
        // folderName holds the translated folder name, so output folders take their names from the
        // properties rather than from the source folders.
        nextFolder = new File( languageFolder, folderName );

        // mkdir's result is not checked; an existing folder is reused.
        nextFolder.mkdir();
        log.info( "Created : {}", nextFolder );
      }
      else
      {
        log.warn( "File {} not found. Skipping...", targetFile );
      }

      if ( ( files == null ) || ( files.length <= 0 ) )
      {
        return;
      }

      // i must equal the export's index for the same entry, because it is the prefix of every key
      // read.
      for ( int i = 0; i < files.length; i++ )
      {
        File file = files[i];

        if ( file == null )
        {
          continue;
        }
        String fileName = file.getName();

        // The matching properties folder has the same name as the ruleset subfolder, as the export
        // created it.
        File nextPropertiesFolder = new File( propertiesFolder, fileName );

        if ( file.isDirectory() )
        {
          // Go through the sub-folders
          importFolder( language, file, nextPropertiesFolder, targetFolder, nextFolder );
        }
        else
        {
          // NOTE: Make sure you are only accepting CSET file. Otherwise you could get more
          // then expected
          if ( CSETSitesView.CSET_FILTER.accept( rulesetFolder, fileName ) )
          {
            ConstraintModel cm = (ConstraintModel)Model.openModel( file );

            // The properties file is found by model name and language suffix, such as
            // Rules_de.properties for a model named Rules and language de; a missing file raises
            // an exception that ends the whole import.
            File sourceFile = new File( //
                propertiesFolder, //
                cm.getName() + postfix + ".properties" );

            PropertyResourceBundle propertiesSource = new PropertyResourceBundle(
                new FileInputStream(
                    sourceFile ) );

            importModelStrings(
                cm,
                language,
                propertiesSource,
                Integer.toString( i ) );

            // cmFile only supplies the output folder, as its parent, and the name used in the
            // error message.
            File cmFile = new File( nextFolder, fileName );
            try
            {
              // The saved file is named after the model's descriptive name in the target language
              // after sanitizing, so translated names give translated file names.
              File nfile = new File(
                  cmFile.getParent(),
                  sanitizeFileName(
                      cm.getLocalizedDescriptiveName().getValue( language ) ) + ".cset" );
              Model.saveModel( cm, nfile );
            }
            catch ( Exception e )
            {
              // Any failure to save is logged, and the loop continues with the next entry.
              log.error( "Cannot save ruleset with imported strings to {}", cmFile );
            }

            // Close the Ruleset
            cm.close();
          }
        }
      } // for

    }

    // Cut the illegal parts of the String.
    private String sanitizeFileName( String fileName )
    {
      // * / : < > ? \ |
      System.out.println( fileName );
      // Replaces each of the characters : \ / * ? | < > with an underscore after printing the raw
      // name to standard output; for example A/B: C? becomes A_B_ C_.
      return fileName.replaceAll( "[:\\\\/*?|<>]", "_" );
    }

    // Creates the folder for a language; English uses the "default" folder.
    private File createLanguageFolder( File targetFolder, String language )
    {
      // English maps to a folder named default, and any other language to a folder named by its
      // code, such as de.
      String languageCode = "en".equals( language ) ? "default" : language;
      File languageFolder = new File( targetFolder, languageCode );

      // Succeeds if the folder was just made or already existed as a directory; the message says
      // Creating in both cases.
      if ( languageFolder.mkdir() || languageFolder.isDirectory() )
      {
        System.out.println( "Creating folder " + languageFolder.toString() );
        return languageFolder;
      }
      else
      {
        System.out.println( "Cannot create folder " + languageFolder.toString() );
        return null;
      }
    }

    // If the Model has Constraint Models, call this
    // function again for the sub-constraint models
    private void importModelStrings(
                                     ConstraintModel cm,
                                     String language,
                                     PropertyResourceBundle propertiesSource,
                                     String base )
    {
      // Mirrors exportModelStrings, so the keys built here equal those the export wrote for the
      // same model tree and file index.
      importModelString( cm, language, propertiesSource, base, "name" );
      importModelString( cm, language, propertiesSource, base, "description" );

      Enumeration<Entity> entities = cm.getEntities( Entity.class, null, false );
      while ( entities.hasMoreElements() )
      {
        Entity entity = entities.nextElement();
        if ( entity instanceof ConstraintModel )
        {
          importModelStrings(
              (ConstraintModel)entity,
              language,
              propertiesSource,
              base.concat( "." + ( (ConstraintModel)entity ).getId() ) );
        }
        else if ( entity instanceof Constraint )
        {
          Constraint constraint = (Constraint)entity;
          importConstraintString(
              constraint,
              language,
              propertiesSource,
              base.concat( "." + constraint.getId() + "." + constraint.getConstraintUID() ),
              "name" );

          importConstraintString(
              constraint,
              language,
              propertiesSource,
              base.concat( "." + constraint.getId() + "." + constraint.getConstraintUID() ),
              "explanation" );
        }
      }
    }

    // Method for the Ruleset's values.
    private void importModelString(
                                    ConstraintModel cm,
                                    String language,
                                    PropertyResourceBundle propertiesSource,
                                    String base,
                                    String postfix )
    {
      // The full key is base.postfix, for example 2.name; only the postfixes name and description
      // have any effect.
      String backSlash = base + "." + postfix;
      if ( propertiesSource == null )
      {
        return;
      }

      if ( "name".equals( postfix ) )
      {
        LocalizedString locName = cm.getLocalizedDescriptiveName();
        if ( locName == null || !propertiesSource.containsKey( backSlash ) )
        {
          return;
        }
        // A key that is absent from the properties file, because the export skipped an empty
        // value, leaves the value unchanged.
        locName.addValue( language, escapeNewlines( propertiesSource.getString( backSlash ) ) );
      }
      else if ( "description".equals( postfix ) )
      {
        LocalizedString locDesc = cm.getLocalizedDescription();
        if ( locDesc == null || !propertiesSource.containsKey( backSlash ) )
        {
          return;
        }
        locDesc.addValue( language, escapeNewlines( propertiesSource.getString( backSlash ) ) );
      }
    }

    // Method for the Constraint's values.
    private void importConstraintString(
                                         Constraint constraint,
                                         String language,
                                         PropertyResourceBundle propertiesSource,
                                         String base,
                                         String postfix )
    {
      // The key is base.postfix, such as 2.4.u.explanation; only name and explanation have an
      // effect, and a key missing from the file returns without a change.
      String backSlash = base + "." + postfix;
      if ( propertiesSource == null )
      {
        return;
      }

      if ( "name".equals( postfix ) )
      {
        LocalizedString locName = constraint.getLocalizedName();
        if ( locName == null || !propertiesSource.containsKey( backSlash ) )
        {
          return;
        }

        locName.addValue( language, escapeNewlines( propertiesSource.getString( backSlash ) ) );
      }
      else if ( "explanation".equals( postfix ) )
      {
        LocalizedString locDesc = constraint.getLocalizedExplanation();
        if ( locDesc == null || !propertiesSource.containsKey( backSlash ) )
        {
          return;
        }
        locDesc.addValue( language, escapeNewlines( propertiesSource.getString( backSlash ) ) );
      }

    }

    /**
     * Inserts a backslash before every newline not already preceded by one, and returns an empty
     * string for null; a value read as a, newline, b becomes a, backslash, newline, b.
     */
    private String escapeNewlines( String value )
    {
      StringBuilder sb = new StringBuilder();
      if ( value != null )
      {
        // preChar starts as a space, so a newline at index 0 also gets a backslash.
        char preChar = ' ';
        for ( int i = 0; i < value.length(); i++ )
        {
          char c = value.charAt( i );
          switch ( c )
          {
            case '\n':
              if ( preChar != '\\' )
              {
                sb.append( Character.toString( '\\' ) );
              }
              sb.append( Character.toString( c ) );
              break;
            default:
              sb.append( Character.toString( c ) );
              break;
          }
          preChar = c;
        }
      }
      return new String( sb );
    }
  }

}
