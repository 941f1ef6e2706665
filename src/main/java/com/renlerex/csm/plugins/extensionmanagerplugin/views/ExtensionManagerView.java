/*
 * Provides the SRE view as a lazily built singleton that wraps an ExtensionManagerViewPanel under
 * an empty toolbar. getInstance creates the view from the plugin on first use and returns the same
 * object afterwards. As an UndockedViewComponentSwitcher, it hands out the panel's SRE name field.
 * It also asks the panel to restore its message panel.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.views;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.ExtensionManagerViewPanel;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.UndockedViewComponentSwitcher;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JTextField;

/**
 * SRE view
 */
@ExtensionInterface
public class ExtensionManagerView extends DefaultView implements UndockedViewComponentSwitcher
{
  private static ExtensionManagerView instance = null;
  private ExtensionManagerViewPanel viewPanel = new ExtensionManagerViewPanel(this);
  
  private ExtensionManagerView(ExtensionManagerPlugin plugin)
  {
    super("com.renlerex.csm.CSM.extensionmanagerview", plugin.getString("ExtensionManagerView.NAME"), LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
    // Set before the rest of construction, so getInstance calls made during it return this view
    // instead of building another.
    instance = this;
    setIcon(Icons.getIcon(ExtensionManagerPlugin.getInstance().getResources().getString("ExtensionManagerView.SMALL_ICON")));
    setToolBar(new DefaultViewToolBar(plugin.getString("ExtensionManagerView.NAME")));
    setViewPanel(getViewPanel());
    // Clears the panel's SRE so the view opens with none selected.
    getViewPanel().setSre(null);
  }
  
  
  @Override
  public ExtensionManagerViewPanel getViewPanel()
  {
    return this.viewPanel;
  }
  
  public static ExtensionManagerView getInstance()
  {
    if (instance == null)
    {
       instance = new ExtensionManagerView(ExtensionManagerPlugin.getInstance());
    }
    return instance;
  }

  @Override
  public JTextField getComponentToSwitch()
  {
    return this.viewPanel.getSreNameField();
  }

  @Override
  public void restoreComponentPosition()
  {
    this.viewPanel.restoreMessagePanel();
  }
}
