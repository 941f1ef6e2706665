package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.ConstraintModel;

import java.io.File;

/**
 * Interface to open IDS models.
 */
public interface IdsOpener
{
    /**
     * File counterpart of the resource overload. It opens the given file as an IDS model.
     */
    ConstraintModel openIdsModel(File file, boolean isRoot);

    /**
     * Opens the given resource as an IDS model.
     *
     * @param id id of the resource file
     * @param isRoot is the rule set a root set.
     * @return the opened constraint model or <code>null</code> if not possible.
     */
    ConstraintModel openIdsModel(Resource id, boolean isRoot);
}
