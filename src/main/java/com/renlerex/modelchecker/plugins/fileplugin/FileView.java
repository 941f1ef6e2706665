/*
 * Defines a fixed, non-opaque view with id SMC_FILE whose title is the FileView.NAME resource of
 * FilePlugin and whose panel is a FileViewPanel built with this view. The constructor is
 * package-private, and FilePlugin.getFileView is where it gets created.
 */
package com.renlerex.modelchecker.plugins.fileplugin;

import com.renlerex.modelchecker.plugins.fileplugin.ui.FileViewPanel;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The File view.
 *
 */
@ExtensionInterface
public final class FileView extends DefaultView
{
    /**
     * The field initializer runs after the super constructor returns, so the panel exists before
     * setViewPanel uses it.
     */
    private final FileViewPanel viewPanel = new FileViewPanel(this);

    FileView()
    {
        super("SMC_FILE",
            FilePlugin.getInstance().getResources().getString("FileView.NAME"),
            LicenseRequirement.FOR_ANY);
        setViewPanel(viewPanel);
        setFixed(true);
        setOpaqueView(false);
    }

    public FileViewPanel getFileViewPanel()
    {
        return viewPanel;
    }
}
