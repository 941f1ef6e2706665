/*
 * Docked view that holds the component viewer panel, registered under a fixed id and the INFO
 * license requirement. When undocked, it hands over the panel's name label.
 * restoreComponentPosition puts that label back with its standard border under the "North"
 * constraint.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.UndockedViewComponentSwitcher;
import com.renlerex.saf.plugins.componentviewerplugin.ui.DefaultComponentViewerPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;

import javax.swing.JLabel;

@ExtensionInterface
public class ComponentViewerView extends DefaultView implements UndockedViewComponentSwitcher {
   public ComponentViewerView(ResourceBundle resources) {
      super("COMPONENT_VIEWER_PLUGIN_VIEW", resources.getString("ComponentViewerView.NAME"), LicenseRequirement.INFO);
   }

   /**
    * The cast requires the view panel to hold a DefaultComponentViewerPanel, which
    * ComponentViewerPlugin.getView sets.
    */
   private DefaultComponentViewerPanel getComponentPanel() {
      return (DefaultComponentViewerPanel)this.getViewPanel().getPanel();
   }

   public JLabel getComponentToSwitch() {
      return this.getComponentPanel().getNameLabel();
   }

   public void restoreComponentPosition() {
      JLabel label = this.getComponentToSwitch();
      label.setBorder(DefaultComponentViewerPanel.NAME_LABEL_BORDER);
      this.getComponentPanel().add(label, "North");
   }
}
