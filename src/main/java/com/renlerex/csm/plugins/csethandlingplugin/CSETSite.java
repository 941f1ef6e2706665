package com.renlerex.csm.plugins.csethandlingplugin;

import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Class representing a potential location (site) for CSets. Sites can be the standard SMC sites
 * as well as any users custom locations.
 */
@ExtensionInterface
public class CSETSite
{
    private final File folder;
    private Vector<ConstraintModel> constraintSets; // Supported CSet Files in directory

    private final boolean smcSite;

    private static final FileTypeFilter idsFilter = new FileTypeFilter("ids");

    static {
        // Files with an ids or xml extension match this filter. update skips them even when the
        // plugin's own filter accepts them.
        idsFilter.addExtension("xml");
    }

    /**
     * Created lazily on the first getFixedSite call, which needs CSETHandlingPlugin.getInstance()
     * to be set. The path is read from resources once, so later locale changes do not affect it.
     */
    private static CSETSite fixedSite = null;

    /**
     * @return whether it is a standard SMC site
     */
    public boolean isSMCSite()
    {
        return smcSite;
    }

    /**
     * Only this constructor marks a site as SMC; the public one never does.
     */
    private CSETSite(String path)
    {
        folder = new File(path);
        smcSite = true;
    }

    /**
     * Create a site representing the fixed folder (site)
     *
     * @return the CSETSite representing the fixed folder
     */
    public static CSETSite getFixedSite()
    {
        if (fixedSite == null) {
            String path = CSETHandlingPlugin.getInstance().getString("CSETFixedSite.FolderName");
            fixedSite = new CSETSite(path);
        }
        return fixedSite;
    }

    /**
     * CSETSite constructor.
     *
     * @param folder File
     */
    public CSETSite(File folder)
    {
        this.folder = folder;
        smcSite = false;
    }

    /**
     * CSet can be opened conceptually, without any file associated. File can be added later, or the
     * conceptual CSet can be deleted without ever being saved.
     *
     * This method tries to add any "unsaved" CSets currently open to this site, if they are savable
     * (conceptual CSets will be "savable"), unless they are already added. Unsaved means no file.
     */
    public void updateFromCurrentModel()
    {
        // Only SMC sites pick up CSets without a file from the current model.
        if (!isSMCSite()) {
            return;
        }

        if (constraintSets != null) {
            Iterator<ConstraintModel> it = constraintSets.iterator();
            while (it.hasNext()) {
                if (it.next().isDeleted()) {
                    it.remove();
                }
            }
        }

        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        // With no current product model, nothing is added.
        if (model != null) {
            Enumeration<?> eumCsets =
                    model.getEntities(ConstraintModel.class, Utils.ACCEPT_ALL_FILTER, false);

            while (eumCsets.hasMoreElements()) {
                ConstraintModel cset = (ConstraintModel) eumCsets.nextElement();
                // Only savable CSets are added, and addCset skips ones already listed.
                if (cset.isSavable()) {
                    addCset(cset);
                }
            }
        }
    }

    /**
     * Get the cset's in this site
     *
     * @return Vector<ConstraintSet> the supported constraintSet files in directory
     */
    public Vector<ConstraintModel> getConstraintSets()
    {
        // Loaded once. Later calls return the same vector without reading disk again; update()
        // rebuilds it.
        if (constraintSets == null) {
            constraintSets = new Vector<>();

            CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();

            plugin.getLoadCSETsAction().loadCSETs(folder, constraintSets, this);

            // add in any already open models in this folder
            for (ConstraintModel model : plugin.getModels()) {
                File modelFile = plugin.getFile(model);

                // Only files whose direct parent equals this folder count, so files in subfolders
                // are excluded. File.equals compares path names as given.
                if (modelFile != null && folder.equals(modelFile.getParentFile())) {
                    // add if there is an existing file within this folder
                    addCset(model);
                }
            }

            updateFromCurrentModel();
        }

        return constraintSets;
    }

    /**
     * Update loaded cset's from disk.
     */
    public void update()
    {
        // Makes sure constraintSets is not null before iterating.
        getConstraintSets();
        Iterator<ConstraintModel> it = constraintSets.iterator();
        while (it.hasNext()) {
            if (it.next().isDeleted()) {
                it.remove();
            }
        }

        CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();

        constraintSets.clear();
        // Files already open are recorded here so the folder scan does not open them a second
        // time.
        HashSet<File> loadSet = new HashSet<>();

        // add models, which file's parent is this folder
        for (ConstraintModel model : CSETHandlingPlugin.getInstance().getModels()) {
            File modelFile = plugin.getFile(model);

            if (modelFile != null && folder.equals(modelFile.getParentFile())) {
                // add model if there is an existing file within this folder
                loadSet.add(modelFile);
                constraintSets.add(model);
            }
        }

        FileTypeFilter cssFilter = CSETHandlingPlugin.getInstance().getFileFilter();
        // listFiles returns null if the folder is not a readable directory. The list then holds
        // only the models that are already open.
        File[] files = folder.listFiles(cssFilter);

        // Load rule sets to handling plugin.
        if (files != null) {
            for (File f : files) {
                if (!f.isDirectory() && !loadSet.contains(f) && !idsFilter.accept(f)) {
                    // open a non loaded found model

                    ConstraintModel model =
                            CSETHandlingPlugin.getInstance().getOpenAction().openModel(f, false);
                    constraintSets.add(model);
                }
            }
        }

        // CSets without a file are appended before sorting, so they appear in name order too.
        updateFromCurrentModel();

        // sort by name
        Collections.sort(constraintSets, IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR);
    }

    /**
     * Close the CSet's in this folder.
     *
     * @return <code>true</code> if the folder should be removed
     */
    public boolean close()
    {
        // SMC sites are never closed; false tells the caller to keep the site.
        if (isSMCSite()) {
            return false;
        }

        CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();

        boolean doClose = true;

        /*
         * Save all modified rules in the folder
         */
        Vector<ConstraintModel> modified;
        Vector<ConstraintModel> toSave;
        Vector<ConstraintModel> constraintSets = getConstraintSets();
        if (constraintSets.size() > 0) {
            modified = plugin.getModifiedFiles();

            // toSave = modified.intersect(constraintSets)
            toSave = modified;
            // toSave and modified are the same vector, so retainAll narrows the list returned by
            // getModifiedFiles in place.
            toSave.retainAll(constraintSets);

            if (toSave.size() > 0) {
                Window owner =
                        SwingUtilities.getWindowAncestor(CSETSitesView.getInstance().getViewPanel());

                // If the dialog returns false, nothing is closed and the site is kept.
                doClose = plugin.launchSavingDialog(toSave, owner);
            }
        }
        if (doClose) {
            /*
             * Close all rules in the folder
             */
            for (ConstraintModel model : getConstraintSets()) {
                CSETHandlingPlugin.getInstance().getCloseAction().closeModel(null, model, true);
            }
        }

        return doClose;
    }

    /**
     * Get the folder.
     *
     * @return the folder
     */
    public File getFolder()
    {
        return folder;
    }

    /**
     * {@inheritDoc}
     *
     * @return the folder's (or folder Name if default site) absolute path
     */
    @Override
    public String toString()
    {
        // SMC sites are shown by folder name, other sites by absolute path.
        return isSMCSite() ? folder.getName() : folder.getAbsolutePath();
    }

    /**
     * Add a model (cset) to this site.
     *
     * @param model the cset to add
     */
    public void addCset(ConstraintModel model)
    {
        // constraintSets must already exist, so getConstraintSets must have run first. Duplicates
        // are not added.
        if (!constraintSets.contains(model)) {
            constraintSets.add(model);
        }

        // For SMC sites, each model is registered with the checking plugin, added to the current
        // product model and shown in the checking view only once. This needs a current product
        // model.
        if (smcSite && ProductModelHandlingPlugin.getInstance().getCurrentModel() != null
                && !CheckingPlugin.getInstance().getModels().contains(model)) {
            CheckingPlugin.getInstance().addModel(model);
            ProductModelHandlingPlugin.getInstance().getCurrentModel().add(model);
            ((CheckingViewPanel) CheckingPlugin.getInstance().getCheckingView().getViewPanel())
                    .addConstraintModel(model);
        }
    }
}
