/*
 * Provides the account extensions view as a lazily built singleton: getInstance creates it from
 * the plugin on first use and returns the same object afterwards. Construction sets the view's
 * name, icon and license requirement. It also builds a toolbar from the plugin's actions and
 * installs the AccountExtensionsViewPanel, which SREPathRenderer reaches through
 * getInstance().getPanel().
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.views;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.AccountExtensionsViewPanel;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Account Extension view
 */
@ExtensionInterface
public class AccountExtensionsView extends DefaultView
{
  private static AccountExtensionsView instance = null;
  /**
   * Created in the field initializer, which runs before the constructor body, and given this view.
   */
  private AccountExtensionsViewPanel panel = new AccountExtensionsViewPanel(this);
  
  public static AccountExtensionsView getInstance()
  {
    if (instance == null)
    {
       instance = new AccountExtensionsView(ExtensionManagerPlugin.getInstance());
    }
    return instance;
  }
  
  public AccountExtensionsViewPanel getPanel()
  {
    return this.panel;
  }
  
  private AccountExtensionsView(ExtensionManagerPlugin plugin)
  {
    super("com.renlerex.csm.CSM.accountextensionview",
      plugin.getString("AccountExtensionView.NAME"), LicenseRequirement.COMPANY_EXTENSIONS_CREATE);

    // Set before the rest of construction, so any getInstance call made during it returns this
    // view instead of building another.
    instance = this;
    
    setIcon(Icons.getIcon(ExtensionManagerPlugin.getInstance().getResources().getString("AccountExtensionView.SMALL_ICON")));
    
    DefaultViewToolBar bar =
      new DefaultViewToolBar(plugin.getString("AccountExtensionView.NAME"));
    
    // Toolbar order: new, a separator, then open, close, save, save as and export as jar.
    bar.add(plugin.getNewAction());
    bar.addSeparator();
    bar.add(plugin.getOpenAction());
    bar.add(plugin.getCloseAction());
    bar.add(plugin.getSaveExtensionAction());
    bar.add(plugin.getSaveAsExtentionAction());
    bar.add(plugin.getExportAsJarAction());
    setToolBar(bar);
    
    setViewPanel(getPanel());
  }

  public void update(PluginStateChangedEvent event)
  {
		
  }
}
