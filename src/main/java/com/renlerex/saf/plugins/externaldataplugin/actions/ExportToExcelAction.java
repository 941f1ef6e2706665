/*
 * Abstract base for export actions; it is enabled from construction and carries an optional
 * default path that subclasses can pass to the export as the initial folder.
 */
package com.renlerex.saf.plugins.externaldataplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public abstract class ExportToExcelAction extends AbstractPluginAction<ExternalDataPlugin> {
    private static final long serialVersionUID = 1L;
    /**
     * Null by default, which leaves the plug-in's remembered folder in charge of the proposed
     * location.
     */
    private String defaultPath = null;

    public void setDefaultPath(String newPath) {
        defaultPath = newPath;
    }

    public String getDefaultPath() {
        return(defaultPath);
    }

    public ExportToExcelAction(ExternalDataPlugin plugin) {
        super(plugin,
            "ExportToExcelAction.NAME",
            "ExportToExcelAction.DESCRIPTION",
            "ExportToExcelAction.SMALL_ICON",
            LicenseRequirement.CHECKING_PARAMETERS_EDIT);
        setEnabled(true);
    }
}
