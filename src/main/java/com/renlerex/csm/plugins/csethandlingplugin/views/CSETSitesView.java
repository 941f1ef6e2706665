/*
 * Manages the rule folders ("sites") shown in a tree. The sites are held in one vector whose first
 * entry after loading is a fixed site, and they are persisted as a '|'-separated path list in user
 * preferences. loadDefaultSites() reads that list on a worker thread. Adding a folder through the
 * file chooser or by drag and drop, and closing a site, both update the tree and write the
 * preferences back. Tree selection enables refresh and close only for a site node. Reverted or
 * created models of this plugin, or a changed current CSET, refresh every site.
 */
package com.renlerex.csm.plugins.csethandlingplugin.views;

import com.renlerex.csm.CSMPerspective;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.CSETSite;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.icons.ComponentIcons;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.IObjectTreeTableSelectionListener;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.FolderDropTarget;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.filechooser.FileView;

/**
 * Implements the Rule folders view.
 */
@ExtensionInterface
public final class CSETSitesView extends DefaultView implements RuleOrRuleSetSelectionInterface
{

	/**
	 * Assigned inside the constructor; getInstance() creates it on first use.
	 */
	private static CSETSitesView instance = null;

    private final CSETHandlingTree tree;
    
    /**
     * Order matters: the element at index 0 is sent with CSETS_LOADED, and storeSites() writes the
     * paths in this order.
     */
    private final Vector<CSETSite> sites = new Vector<>();
    
    /**
     * Per-user preference node for this package; it holds the site list under sitesPreferenceKey.
     */
    private final Preferences preferences = Preferences.userNodeForPackage(CSETSitesView.class);
    
    /**
     * The key includes Application.PREFERENCE_VERSION, so another preference version reads its own
     * stored list and falls back to the defaults if none exists.
     */
    private static final String sitesPreferenceKey = "sites-" + Application.PREFERENCE_VERSION; //$NON-NLS-1$

    private final RefreshSitesAction refreshAction = new RefreshSitesAction();

    private final CloseSiteAction closeSiteAction = new CloseSiteAction();

    private final AddSiteAction addSiteAction = new AddSiteAction();

    /**
     * Matches by name suffix only and is case-sensitive, so "a.CSET" is rejected.
     */
    public static final FilenameFilter CSET_FILTER = new FilenameFilter() {
    	@Override
    	public boolean accept(File dir, String name) {
    		return name.endsWith(".cset");
    	}
    };


    public static CSETSitesView getInstance()
    {
    	  if (instance == null) {
    		  instance = new CSETSitesView(CSMPerspective.getInstance().getCsetHandlingPlugin());
    	  }
    	  return instance;
    }

    /**
     * Private; only getInstance() constructs it.
     */
    private CSETSitesView(CSETHandlingPlugin plugin)
    {
        super("com.renlerex.csm.CSM.sites", plugin.getResources().getString("CSETSitesView.NAME"), //$NON-NLS-1$ //$NON-NLS-2$
                LicenseRequirement.FOR_ANY);
        instance = this;

        tree = new CSETHandlingTree(plugin, 0);

        // Both stay disabled until TreeSelectionHandler sees a site node selected.
        refreshAction.setEnabled(false);
        closeSiteAction.setEnabled(false);
        
        tree.getTreeSelectionModel().addTreeSelectionListener(new TreeSelectionHandler());

        ViewPanel panel = new ViewPanel(this);
        setViewPanel(panel);
	    setIcon(Icons.getIcon(plugin.getResources().getString("CSETSitesView.SMALL_ICON"))); //$NON-NLS-1$
	
        panel.setPanel(Ui.createScrollPane(tree, -1, false));
        setToolBar(createToolBar());
        // Folders dropped on the panel become sites through RulesetFolderDropTarget.
        panel.setDropTarget(new RulesetFolderDropTarget(panel));
        
        // Without the rule set manager license the panel is disabled and tree rows cannot be
        // selected, so refresh and close stay disabled.
        if (!LicenseRequirement.RULESET_MANAGER.isSatisfied()) {
            UpsellComponentDisabler.disableAllComponentsRecursively(panel);
            tree.setEnabled(false);
            tree.setFocusable(false);
            tree.setRowSelectionAllowed(false);
            tree.setCellSelectionEnabled(false);
        }
    }

    protected JToolBar createToolBar()
    {
        final ResourceBundle resources = CSETHandlingPlugin.getInstance().getResources();
        final DefaultViewToolBar toolbar = new DefaultViewToolBar(resources.getString("CSETSitesView.Sites")); //$NON-NLS-1$
        toolbar.add(refreshAction);
        toolbar.add(addSiteAction);
        toolbar.add(closeSiteAction);
        return toolbar;
    }


    @Override
    public CSETHandlingTree getTree()
    {
        return tree;
    }
    
    
    /**
     * Loads the default rule folders.
     * The loading is performed in a separate thread.
     */
    public void loadDefaultSites()
    {
        // construct() runs on the worker's thread, so the sites vector and preferences below are
        // read and changed from there.
        new SwingWorker("Load rule folders") { //$NON-NLS-1$
            @Override
            public Object construct()
            {
            	// Added before any stored or default folder, so it sits at index 0.
            	sites.add(CSETSite.getFixedSite());
            	
            	final ResourceBundle resources = CSETHandlingPlugin.getInstance().getResources();
                // Null only when nothing was stored under this key; a stored list, even one with
                // no paths, suppresses the default folders below.
                String ruleFoldersList = preferences.get(sitesPreferenceKey, null);
                
                if (ruleFoldersList == null) {
                    // no stored list: use the default folder and its subfolders that contain rule sets
                    String defaultFolder = resources.getString("CSETSitesView.DefaultCsetFolder"); //$NON-NLS-1$
                    File dir = new File(Application.getUserDataDirectory(), defaultFolder);
                    // Listed even if it does not exist; the existence check during parsing drops
                    // it.
                    ruleFoldersList = dir.getAbsolutePath();
                    
                    if (dir.exists()) {
                        File[] ruleFolders = dir.listFiles();
                        if (ruleFolders != null) {
                            for (File ruleFolder : ruleFolders) {
                                if (ruleFolder != null && ruleFolder.isDirectory()) {
                                    String[] files = ruleFolder.list(CSET_FILTER);
                                    if (files != null && files.length > 0) {
                                        // Example: default folder D with subfolders A (containing
                                        // x.cset) and B (no .cset files) yields "D|D/A". Only
                                        // direct subfolders are inspected.
                                        ruleFoldersList += '|' + ruleFolder.getAbsolutePath();
                                    }
                                }
                            }
                        }
                    }
                }
                
                if (ruleFoldersList != null) {
                    // StringTokenizer yields no empty tokens, so the trailing '|' written by
                    // storeSites() adds no site.
                    StringTokenizer strTok = new StringTokenizer(ruleFoldersList, "|"); //$NON-NLS-1$
                    while (strTok.hasMoreElements()) {
                        String folder = strTok.nextToken();
                        File folderDir = new File(folder);
                        // Paths that no longer exist or are not directories are skipped, and the
                        // stored list is left as it is.
                        if (folderDir.exists() && folderDir.isDirectory()) {
                            sites.add(new CSETSite(folderDir));
                        }                
                    }
                }
                
               
                if (!sites.isEmpty()) {
	                CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();
	                // Listeners such as the search view refresh on CSETS_LOADED; the first site is
	                // passed along with the event.
	                plugin.firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(getTree(), 
	                        plugin, sites.get(0), CSETHandlingPluginEventEnumeration.CSETS_LOADED));
                }
                return null;
            }
        }.start();
    }

    /**
     * Non-directories, including files dropped together with folders, are ignored; the check for
     * an already open folder is left to the caller.
     */
    private void addSite(File folder) {
    	if (folder.isDirectory()) {
    		sites.add(new CSETSite(folder));
    		getTree().updateTable();
    		// Persisted immediately, so the folder is restored on the next load.
    		storeSites();
    	}
    }
    
    /**
     * Returns the first site flagged as SMC site, or null if there is none.
     */
    public CSETSite getSMCSite()
    {
    	for (CSETSite site : sites) {	
    		if (site.isSMCSite()) {
    			return site;
    		}
    	}
    	return null;
    }
    
    public Collection<CSETSite> getSites() {
    	// Returns the live vector, not a copy, so callers see later additions and removals.
    	return sites;
    }
    
    /**
     * Writes each non-SMC site's absolute path followed by '|'; two folder sites give "/a|/b|".
     */
    public void storeSites()
    {
        // The capacity is only an initial size hint; the builder grows as needed.
        StringBuilder builder = new StringBuilder(sites.size() * 30); // Guessed width.
        for (CSETSite site : sites) {
        	if (!site.isSMCSite()) {
	        	builder.append(site.getFolder().getAbsolutePath()); 
	        	builder.append("|");
        	}
        }
        
        preferences.put(sitesPreferenceKey, builder.toString());
    }


    public void update(PluginStateChangedEvent event)
    {
    	// Model events count only when raised by this plugin; only reverted or created models
    	// refresh the sites.
    	if (event instanceof ModelHandlingPluginStateChangedEvent && event.getPlugin() == CSETHandlingPlugin.getInstance()) {
    		ModelHandlingPluginStateEventTypes type =
    				((ModelHandlingPluginStateChangedEvent) event).getType();
    		if (type == ModelHandlingPluginStateEventTypes.MODEL_REVERTED ||
    				type == ModelHandlingPluginStateEventTypes.MODEL_CREATED) {
    			update();
    		}
    		
    	} else if (event instanceof CSETHandlingPluginStateChangedEvent) {
    		CSETHandlingPluginStateChangedEvent rhEvent = (CSETHandlingPluginStateChangedEvent) event;
    		// Other CSET handling events leave the sites unchanged.
    		if (rhEvent.getType() == CSETHandlingPluginEventEnumeration.CURRENT_CSET_CHANGED) {
       			update();
    		}
    		
    	}
    }
    
    /** Refreshes all sites and the tree. */
    public void update()
    {
        // Every site reloads before the tree rebuilds, so the table shows the refreshed sites.
        for (CSETSite site : sites) {
            site.update();
        }
        getTree().updateTable();
    }

    /**
     * Returns the folder of the site containing the given rule set, or null if none does.
     */
    public File getFolder(ConstraintModel cset) {
    	// If a rule set is in several sites, the first one in list order wins.
    	for (CSETSite site : sites) {
    		if (site.getConstraintSets().contains(cset)) {
    			return site.getFolder();
    		}
    	}
    	return null;
    }
    
    private class TreeSelectionHandler extends IObjectTreeTableSelectionListener
    {
        @Override
        public void valueChanged(TreeSelectionEvent event)
        {
            // Acts only when selectionChanged reports different selected rows; refresh and close
            // are enabled just for a site node.
            if (selectionChanged(tree.getSelectedRows())) {
                boolean isSelectedItemRoot = tree.isSiteNodeSelected();
                refreshAction.setEnabled(isSelectedItemRoot);
                closeSiteAction.setEnabled(isSelectedItemRoot);
            }
        }
    }

    private final class RulesetFolderDropTarget extends FolderDropTarget
    {
        private static final long serialVersionUID = 1L;

        private RulesetFolderDropTarget(JComponent component)
        {
            super(component);
        }

        @Override
        protected boolean isMultipleDropSupport()
        {
            return true;
        }

        @Override
        protected boolean isEnabled()
        {
            // Drops are accepted only while the plugin's open action is enabled.
            return CSETHandlingPlugin.getInstance().getOpenAction().isEnabled();
        }

        @Override
        protected void foldersDropped(List<File> folders)
        {
            for (File folder : folders) {
            	// The singleton is this view, since the constructor assigns it. Each folder is
            	// added, and the preferences are stored, separately.
            	CSETSitesView.getInstance().addSite(folder);
            }
        }
    }

    private class RefreshSitesAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public RefreshSitesAction()
        {
            final ResourceBundle resources = CSETHandlingPlugin.getInstance().getResources();
            putValue(Action.SHORT_DESCRIPTION, resources.getString("CSETSitesView.Refresh")); //$NON-NLS-1$
            putValue(Action.SMALL_ICON, Icons.getIcon(resources.getString("CSETSitesView.Refresh.SMALL_ICON"))); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Resolves to the outer view's update(), which refreshes every site, not only the
            // selected one.
            update();
        }
    }
    
    private class AddSiteAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public AddSiteAction()
        {
            final ResourceBundle resources = CSETHandlingPlugin.getInstance().getResources();
            putValue(Action.SHORT_DESCRIPTION, resources.getString("CSETSitesView.AddSite"));
            putValue(Action.SMALL_ICON, Icons.getIcon(resources.getString("CSETSitesView.AddSite.SMALL_ICON")));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            ResourceBundle resources = CSETHandlingPlugin.getInstance().getResources();
            // Starts in the user data directory; a cancelled dialog returns null, and then nothing
            // changes.
            File folder = chooseFolder(getViewPanel(), resources.getString("CSETSitesView.SelecteCsetFolder"), 
            							resources.getString("CSETSitesView.OK"), 
            							Application.getUserDataDirectory());
            if (folder != null) {
                boolean folderAlreadyOpen = false;
                
                // folder already open?
                for(CSETSite site : sites) {
                	// File.equals compares path names, not the folders on disk.
                	if (!site.isSMCSite() && site.getFolder().equals(folder)) {
		            	folderAlreadyOpen = true;
		                String message = MessageFormat.format(resources.getString("CSETSitesView.SiteAlreadyOpen"), folder.getAbsolutePath()); //$NON-NLS-1$
		                String title = resources.getString("CSETSitesView.ExistingSite");
		                // Each matching site shows its own warning, and the folder is then not
		                // added.
		                NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), message, title, JOptionPane.WARNING_MESSAGE);
	            	}

                }
                if (!folderAlreadyOpen) {
                	addSite(folder);
                }
            }
        }

        /**
         * Shows a new JFileChooser to choose a folder.
         * @param parent The parent Component to the JFileChooser.
         * @param title The title of the JFileChooser.
         * @param approveButtonText The text of the approve button.
         * @param initFile The initial file for the JFileChooser.
         * @return The folder chosen.
         */
        @Nullable
        private static File chooseFolder(Component parent, String title, String approveButtonText, File initFile)
        {
            // approveSelection() ignores Approve while a plain file is selected, so only a
            // directory is ever returned.
            JFileChooser fileChooser = new JFileChooser(initFile) {
                @Override
                public void approveSelection()
                {
                    if (getSelectedFile().isDirectory()) {
                        super.approveSelection();
                    }
                }

                @Override
                public Icon getIcon(File file)
                {
                    Icon icon = null;
                    if (file != null) {
                        // Rule set files get the constraint set icon, but a set FileView replaces
                        // it; the UI's file view is used only if no icon resulted.
                        if (file.getName().toLowerCase().endsWith(CheckingPlugin.RULE_SET_FILTER.getDefaultExtension())) {
                            icon = ComponentIcons.CONSTRAINT_SET_ICON;
                        }
                        if (getFileView() != null) {
                            icon = getFileView().getIcon(file);
                        }
                        FileView fv = getUI().getFileView(this);
                        if (icon == null && fv != null) {
                            icon = fv.getIcon(file);
                        }
                    }
                    return icon;
                }
            };
            fileChooser.setDialogTitle(title);
            // Files are listed as well, yet approveSelection() accepts only directories.
            fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fileChooser.setMultiSelectionEnabled(false);
            if (approveButtonText != null) {
                fileChooser.setApproveButtonText(approveButtonText);
            }

            // A null text in showDialog keeps the approve text set above.
            return fileChooser.showDialog(parent, null) == JFileChooser.APPROVE_OPTION ? fileChooser.getSelectedFile() : null;
        }
    }

    private class CloseSiteAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        public CloseSiteAction()
        {
            final ResourceBundle resources = CSETHandlingPlugin.getInstance().getResources();
            putValue(Action.SHORT_DESCRIPTION, resources.getString("CSETSitesView.CloseSite"));
            putValue(Action.SMALL_ICON, Icons.getIcon(resources.getString("CSETSitesView.CloseSite.SMALL_ICON")));
        }

        @Override
         public void actionPerformed(ActionEvent event)
        {
        	// Only a selected CSETSite is removed, and only if its close() returns true; the list,
        	// tree and preferences are then updated in that order.
        	if (getTree().getSelection() instanceof CSETSite site && site.close()) {
                sites.remove(site);
                getTree().updateTable();
                storeSites();
        	}
        }
    }

    /**
     * Selects and scrolls to specified rule.
     */
	@Override
	public void selectAndScrollTo(ConstraintControlInterface cci) 
	{
        tree.selectAndScrollToUserObject(cci);
	}
}
