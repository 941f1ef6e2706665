package com.renlerex.csm.plugins.csethandlingplugin;

import com.renlerex.csm.plugins.csethandlingplugin.actions.CloseCSETToWorkWithAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.CopyAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.CreateNestedCSETAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.CutAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.DeleteAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.DeleteFromDiskAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.LoadCSETsAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.MoveDownInTreeAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.MoveUpInTreeAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.NewCsetAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.OpenCSETToWorkWithAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.PasteAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.RevertCsetAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.SaveAsAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.SaveCsetAction;
import com.renlerex.csm.plugins.csethandlingplugin.actions.SearchRSMAction;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETEditingView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETInfoView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETParametersView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSearchView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.csm.plugins.csmmodelfactoryplugin.CSMModelFactoryPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.util.ModelStringUtils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.modelhandling.actions.OpenModelAction;
import com.renlerex.saf.plugins.modelhandling.ui.MultiModelSavePanel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.BackwardLinkedResourceBundle;
import com.renlerex.util.ui.NoOptionPane;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This plugin is designed to support editing of multiple user-selected CSets.
 */
@ExtensionInterface
public final class CSETHandlingPlugin extends ModelHandlingPlugin<ConstraintModel>
{
    /**
     * Set only by the constructor through setInstance. getInstance() returns null until a plugin
     * is constructed, and a later construction replaces it.
     */
    private static CSETHandlingPlugin instance;

    /** Actions */
    private final LoadCSETsAction loadCsetsAction;
    private final CloseCSETToWorkWithAction closeCsetToWorkWithAction;
    private final SearchRSMAction searchRsmAction;
    private final MoveUpInTreeAction moveUpInTreeAction;
    private final MoveDownInTreeAction moveDownInTreeAction;
    private final CopyAction copyAction;
    private final CutAction cutAction;
    private final PasteAction pasteAction;
    /**
     * This is the tree item delete returned by getDeleteItemAction. The inherited
     * getDeleteAction() returns the DeleteFromDiskAction set on line 219.
     */
    private final DeleteAction deleteAction2;
    private final OpenCSETToWorkWithAction openCsetToWorkWithAction;
    private final CreateNestedCSETAction createNestedCsetAction;

    private CSETHandlingTree selectedTree;
    /*
     * This is used to tell CopyAction etc if the last mouse button triggered the action. When this
     * is false, it's the left mouse.
     */
    private boolean rightLastClicked = false;

    /**
     * Constructor
     *
     * @param cmfp CsmModelFactoryPlugin
     */
    public CSETHandlingPlugin(CSMModelFactoryPlugin cmfp)
    {
        super(cmfp);
        loadCsetsAction = new LoadCSETsAction();
        closeCsetToWorkWithAction = new CloseCSETToWorkWithAction(this);
        searchRsmAction = new SearchRSMAction(this);
        moveUpInTreeAction = new MoveUpInTreeAction();
        moveDownInTreeAction = new MoveDownInTreeAction();
        copyAction = new CopyAction(this);
        cutAction = new CutAction(this);
        pasteAction = new PasteAction(this);
        deleteAction2 = new DeleteAction(this);
        createNestedCsetAction = new CreateNestedCSETAction(this);

        openCsetToWorkWithAction = new OpenCSETToWorkWithAction(this);
        // The actions above receive this plugin directly. getInstance() returns this object only
        // from here on, so the inherited actions below see it set.
        setInstance(this);

        setMultiModelEnabled(true);

        // CSETSite.update also uses this filter to list candidate files in a site folder.
        setFileFilter(CheckingPlugin.RULE_SET_FILTER);
        setDeleteAction(new DeleteFromDiskAction(this));
        setSaveAsAction(new SaveAsAction(this));
        setRevertAction(new RevertCsetAction(this));
        setNewAction(new NewCsetAction(this));
        setSaveAction(new SaveCsetAction(this));

        OpenModelAction openModelAction = new OpenModelAction(this);
        // CSETSite.update opens every matching file of a folder through this action, with saving
        // to recent turned off.
        openModelAction.setSaveRecent(false);
        setOpenAction(openModelAction);
    }

    /**
     * Sets the instance. This must be called only from constructor.
     */
    private static void setInstance(CSETHandlingPlugin aInstance)
    {
        instance = aInstance;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.core.Plugin#getResourceType()
     */
    @Override
    public String getResourceType()
    {
        return ResourceType.Ruleset.name();
    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin#getDefaultModelPath()
     */
    @Override
    protected File getDefaultModelPath()
    {
        // The folder name is the resource string RSET.DIR, resolved under the user data directory.
        return new File(Application.getUserDataDirectory(), getString("RSET.DIR"));
    }

    /**
     * Retrieve the load CSets action
     *
     * @return LoadCSETsAction
     */
    public LoadCSETsAction getLoadCSETsAction()
    {
        return loadCsetsAction;
    }

    /**
     * Retrieve the close cset to work with action
     *
     * @return CloseCSETToWorkWithAction
     */
    public CloseCSETToWorkWithAction getCloseCSETToWorkWithAction()
    {
        return closeCsetToWorkWithAction;
    }

    /**
     * Retrieve the move down in tree action
     *
     * @return MoveDownInTreeAction
     */
    public MoveDownInTreeAction getMoveDownInTreeAction()
    {
        return moveDownInTreeAction;
    }

    /**
     * Retrieve the search RSM (search checkable rule) action
     *
     * @return SearchRSMAction
     */
    public SearchRSMAction getSearchRSMAction()
    {
        return searchRsmAction;
    }

    /**
     * Retrieve the move up in tree action
     *
     * @return MoveUpInTreeAction
     */
    public MoveUpInTreeAction getMoveUpInTreeAction()
    {
        return moveUpInTreeAction;
    }

    /**
     * Retrieve the copy action.
     *
     * @return CopyAction
     */
    public CopyAction getCopyAction()
    {
        return copyAction;
    }

    /**
     * Retrieve the cut action.
     *
     * @return CutAction action
     */
    public CutAction getCutAction()
    {
        return cutAction;
    }

    /**
     * Retrieve the paste action.
     *
     * @return PasteAction
     */
    public PasteAction getPasteAction()
    {
        return pasteAction;
    }

    /**
     * Retrieve the delete action.
     *
     * @return DeleteAction
     */
    public DeleteAction getDeleteItemAction()
    {
        return deleteAction2;
    }

    /**
     * Retrieve the open cset to work with action
     *
     * @return OpenCSETToWorkWithAction
     */
    public OpenCSETToWorkWithAction getOpenCSETToWorkWithAction()
    {
        return openCsetToWorkWithAction;
    }

    /**
     * Retrieve the create nested CSet action.
     *
     * @return CreateNestedCSETAction
     */
    public CreateNestedCSETAction getCreateNestedCSETAction()
    {
        return createNestedCsetAction;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin#initResources(java.util.Locale)
     */
    @Override
    public ResourceBundle initResources(Locale locale)
    {
        ResourceBundle modelHandlingResources = super.initResources(locale);
        ResourceBundle csetHandlingResources =
                ResourceBundle.getBundle("com.renlerex.csm.plugins.csethandlingplugin.res.CSETHandling", locale);
        // The base model handling bundle comes first and the CSet specific bundle second, matching
        // the order in CSM.createResourceBundle.
        return new BackwardLinkedResourceBundle(modelHandlingResources, csetHandlingResources);
    }

    /**
     * Returns the file of the given CSet.
     *
     * @param model the CSet whose file we want to retrieve
     * @return File
     */
    @Override
    public File getFile(ConstraintModel model)
    {
        File modFile = super.getFile(model);

        // The superclass gives null when it has no file recorded for the model. The model's own
        // file may also be null, so callers must check the result.
        if (modFile == null) {
            // fall back to the file stored in the model itself
            modFile = model.getFile();
        }

        return modFile;
    }

    /**
     * {@inheritDoc}
     *
     * @param event the event
     */
    @Override
    public void update(final PluginStateChangedEvent event)
    {
        // The superclass runs first so its state is current before the actions react. The actions
        // then react on the calling thread.
        super.update(event);

        /*
         * delegate the update to the managed actions
         */
        copyAction.reactToPluginEvent(event);
        cutAction.reactToPluginEvent(event);
        createNestedCsetAction.reactToPluginEvent(event);
        deleteAction2.reactToPluginEvent(event);
        moveDownInTreeAction.reactToPluginEvent(event);
        moveUpInTreeAction.reactToPluginEvent(event);
        openCsetToWorkWithAction.reactToPluginEvent(event);
        pasteAction.reactToPluginEvent(event);
        closeCsetToWorkWithAction.reactToPluginEvent(event);
        searchRsmAction.reactToPluginEvent(event);
        // Of the inherited actions, only revert and delete from disk react here.
        getRevertAction().reactToPluginEvent(event);
        getDeleteAction().reactToPluginEvent(event);

        // The trees and views are updated later on the Swing event thread, after this method
        // returns, even when it is called on that thread. The event is final so the Runnable can
        // capture it.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                getEditingTree().reactToPluginEvent(event);
                getSitesTree().reactToPluginEvent(event);
                CSETParametersView.getInstance().update(event);
                CSETInfoView.getInstance().update(event);
                CSETSitesView.getInstance().update(event);
                CSETSearchView.getInstance().update(event);
                AccountExtensionsView.getInstance().update(event);
            }
        });
    }

    /**
     * Sets the current CSet.
     *
     * @param cset the CSet opened
     */
    @Override
    public void setCurrentModel(ConstraintModel cset)
    {
        super.setCurrentModel(cset);
    }

    /**
     * May give a warning that the CSet is older than the file saved.
     *
     * @param cset the CSet to check
     */
    public void checkModificationTime(ConstraintModel cset)
    {
        long savedTime = getSavedTime(cset);
        long modTime = getModifiedTime(cset);

        // The prompt appears only when the modified time is strictly greater than the saved time;
        // equal times show nothing.
        if (modTime > savedTime) {
            String message = getString("CSETHandlingPlugin.CSETModifiedUpdate", cset.getDisplayName());

            String title = getString("CSETHandlingPlugin.ConstraintSetModified");
            int chosen = NoOptionPane.showConfirmDialog(Application.getApplication().getFrame(), message, title,
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            // Any answer other than YES, including closing the dialog, keeps the CSet as it is in
            // memory.
            if (JOptionPane.YES_OPTION == chosen) {
                getRevertAction().revertModel(cset);
            }
        }
    }

    /**
     * Initialize members, needs to be called !!
     */
    public void init()
    {
        // The constructor does not do this. Until an event enables them, only create nested and
        // search are enabled.
        copyAction.setEnabled(false);
        cutAction.setEnabled(false);
        createNestedCsetAction.setEnabled(true);
        deleteAction2.setEnabled(false);
        moveDownInTreeAction.setEnabled(false);
        moveUpInTreeAction.setEnabled(false);
        openCsetToWorkWithAction.setEnabled(false);
        pasteAction.setEnabled(false);
        closeCsetToWorkWithAction.setEnabled(false);
        searchRsmAction.setEnabled(true);
        getDeleteAction().setEnabled(false);
        getRevertAction().setEnabled(false);

        // Requires the CSETSitesView instance to exist.
        CSETSitesView.getInstance().loadDefaultSites();
    }

    /**
     * Get the CSET editing tree.
     *
     * @return the CSET tree
     */
    public CSETHandlingTree getEditingTree()
    {
        return CSETEditingView.getInstance().getTree();
    }

    /**
     * Get the CSET sites tree.
     *
     * @return the CSET tree
     */
    public CSETHandlingTree getSitesTree()
    {
        return CSETSitesView.getInstance().getTree();
    }

    /**
     * Reads selection in the left tree.
     *
     * @return the node in the left tree
     */
    public Object getLeftSelection()
    {
        // The left tree is the sites tree.
        return getSitesTree().getSelection();
    }

    /**
     * Set the tree that last received a mouse click
     *
     * @param tree the tree that was last clicked on
     */
    public void setSelectedTree(CSETHandlingTree tree)
    {
        selectedTree = tree;
        // The clicked tree is both the source and the changed object of the event. Listeners,
        // including update(), receive it synchronously.
        firePlugInStateChangedEvent(new CSETHandlingPluginStateChangedEvent(tree, this, tree,
                CSETHandlingPluginEventEnumeration.CLICKED_TREE_CHANGED));
    }

    /**
     * Get the tree that was last clicked on
     *
     * @return the tree that was last clicked on
     */
    public CSETHandlingTree getSelectedTree()
    {
        return selectedTree;
    }

    /**
     * Return the selected item from the selected tree
     *
     * @return the selected item from the selected tree, null if no selection
     */
    public Object getSelection()
    {
        Object sel = null;
        // Stays null until setSelectedTree has been called.
        if (selectedTree != null) {
            sel = selectedTree.getSelection();
        }
        return sel;
    }

    /**
     * Reads selection in the right tree.
     *
     * @return the node in the right tree
     */
    public Object getRightSelection()
    {
        // The right tree is the editing tree.
        return getEditingTree().getSelection();
    }

    /**
     * Tells CopyAction etc if the last mouse button triggered the action. When this is false, it's
     * the left mouse.
     *
     * @param isRightClicked true if the last mouse button triggered the action, otherwise false
     */
    public void setIsRightLastClicked(boolean isRightClicked)
    {
        rightLastClicked = isRightClicked;
    }

    /**
     * Tells CopyAction etc if the last mouse button triggered the action. When this is false, it's
     * the left mouse.
     *
     * @return boolean
     */
    public boolean isRightLastClicked()
    {
        return rightLastClicked;
    }

    /**
     * Get CSETHandlingPlugin instance.
     *
     * @return the instance
     */
    public static CSETHandlingPlugin getInstance()
    {
        return instance;
    }

    @Override
    public Collection<StatefulResource> getRecommendedFiles()
    {
        // This plugin never recommends files.
        return Collections.emptyList();
    }

    @Override
    public CommitablePanel getCommitablePanelForClosing(boolean aClose)
    {
        // A panel is offered only when closing; null means there is nothing to commit.
        if (!aClose) {
            return null;
        }

        List<ConstraintModel> modifiedCSets = getModifiedFiles();

        // A null list and an empty list both yield no panel.
        if (modifiedCSets == null || modifiedCSets.size() <= 0) {
            return null;
        }

        // These are resource keys resolved by getString below. The OnlyOne variant is used for
        // exactly one modified CSet.
        String title = modifiedCSets.size() == 1 ? "MultiModelSavePanel.panelTitle.OnlyOne"
                : "MultiModelSavePanel.panelTitle";
        String path = "/icons/toolbar/constraint_set_16x16.png";
        ImageIcon icon = Icons.getIcon(path);

        MultiModelSavePanel<ConstraintModel> commitablePanel =
                new MultiModelSavePanel<>(this, modifiedCSets, true, getString(title), icon, true);

        commitablePanel.setOrder(500);

        return commitablePanel;
    }

    @Override
    public void updateModel(ConstraintModel aModel, Object aData)
    {
        super.updateModel(aModel, aData);
        // Runs after the superclass update so the cleanup covers the updated data. The lambda
        // ignores its second argument.
        removeNullCharacters(aModel, (m, f) -> ModelStringUtils.cleanConstraintModel(m));
    }
}
