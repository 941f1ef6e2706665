/*
 * Builds the user-defined relations view: a panel plus a toolbar holding the plugin's relation
 * combo box, registered under a fixed view id. A static instance is kept, set by the constructor
 * and created on demand by getInstance. Without the custom-relations license, the constructor
 * disables the interactive parts of both panel and toolbar.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.UserDefinedRelationsPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;

import javax.swing.JToolBar;

/**
 * View for the relations plugin.
 *
 */

@ExtensionInterface
public class SMCRelationsView
    extends DefaultView
{

    private static SMCRelationsView instance = null;

    /**
     * Resolved at class load, and the constructor reads resources from this field, not from its
     * plugin parameter.
     */
    private static UserDefinedRelationsPlugin plugin = UserDefinedRelationsPlugin.getInstance();

    private UserDefinedRelationsPanel panel;

    private ResourceBundle resources;

    public SMCRelationsView(UserDefinedRelationsPlugin plugin)
    {
        super(
            "USER_DEFINED_RELATIONS_VIEW",
            UserDefinedRelationsPlugin.getInstance()
                .getString("SMCRelationsView.NAME"),
            LicenseRequirement.FOR_ANY);
        this.resources = SMCRelationsView.plugin.getResources();
        // Set before the panel is created, so a getInstance call made while the panel is built
        // returns this view instead of constructing another.
        instance = this;
        this.panel = new UserDefinedRelationsPanel(this);
        setIcon(Icons.getIcon(resources.getString("SMCRelationsView.ICON"))); //$NON-NLS-1$
        setViewPanel(panel);
        JToolBar toolbar = createToolBar();
        setToolBar(toolbar);

        if (!LicenseRequirement.CUSTOM_RELATIONS.isSatisfied())
        {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(panel);
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(toolbar);
        }
    }

    /**
     * Each direct call of the public constructor also replaces the stored instance.
     */
    public static SMCRelationsView getInstance()
    {
        if (instance == null)
        {
            instance = new SMCRelationsView(plugin);
        }
        return instance;
    }

    private JToolBar createToolBar()
    {
        DefaultViewToolBar toolBar =
            new DefaultViewToolBar(this.resources.getString("SMCRelationsView.NAME")); //$NON-NLS-1$
        toolBar.add(SMCRelationsView.plugin.getRelationComboBox());
        return toolBar;
    }
}
