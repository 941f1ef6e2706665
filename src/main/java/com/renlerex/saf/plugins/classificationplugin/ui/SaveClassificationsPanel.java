/*
 * Save panel that lists classifications in a table with a check column and saves the checked ones
 * on commit. commit walks the rows in order, with column 0 holding the check flag and column 1 the
 * classification; one with no file or a missing file goes through save-as, any other is saved in
 * place. The loop stops after the first save that returns false, and that false is the result.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.saf.core.ui.AbstractMultiFileSavePanel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Save Classifications Panel class implements class responsible for selecting and saving classifications.
 *
 * The classifications are represented in a table where the user selects which classifications
 * are saved.
 *
 */
@ExtensionInterface
public final class SaveClassificationsPanel<T extends Classification>
    extends AbstractMultiFileSavePanel<T> {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a panel.
     *
     * @param resources
     *            the resources
     * @param icon
     *            icon for the panel
     */
    public SaveClassificationsPanel(
            Vector<?> resources, boolean isSelectableFiles, String saveFilename, Icon icon) {
        // The resources vector is cast to a collection of T, so its elements are taken to be
        // classifications.
        super(
            saveFilename,
            icon,
            (Collection<T>) resources,
            isSelectableFiles,
            !ProductModelHandlingPlugin.getInstance().isModel());
        setOrder(200);
    }

    @Override
    public boolean commit() {
        ClassificationPlugin mainPlugin;
        File file;
        boolean success = true;

        // With no rows, or none checked, nothing is saved and the result is true.
        for (int i = 0; i < getTable().getRowCount() && success; i++) {
            if (((Boolean) getTable().getValueAt(i, 0)).booleanValue()) {
                Classification classification = (Classification) getTable().getValueAt(i, 1);
                mainPlugin = ClassificationPlugin.getInstance();
                file = (classification).getFile();
                if (file == null || !file.exists()) {
                    success = mainPlugin.saveAsClassification(classification, this);
                } else {
                    success = mainPlugin.saveClassification(classification, this);
                }
            }
        }
        return success;
    }

    @Override
    protected File getFile(T classification) {
        return classification.getFile();
    }

    @Override
    protected String getDisplayName(T classification) {
        return classification.getDisplayName();
    }
}
