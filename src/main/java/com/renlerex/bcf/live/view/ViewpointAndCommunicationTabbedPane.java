/*
 * Tabbed pane holding a communication tab and a components tab, each added with a title and icon
 * looked up from resource keys, and each kept for retrieval through its getter.
 */
package com.renlerex.bcf.live.view;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.bcf.live.ui.ComponentsPanel;

import javax.swing.JTabbedPane;

public class ViewpointAndCommunicationTabbedPane extends JTabbedPane
{
  private static final long serialVersionUID = 5649040168492478217L;

  ViewpointsAndCommentPanel communicationTabPanel = null;

  ComponentsPanel componentsTabPanel = null;

  /**
   * Each call adds a new tab and replaces the stored reference, so a second call leaves two tabs
   * while the getter returns the latest panel.
   */
  public void setCommunicationTab(final ViewpointsAndCommentPanel communicationTabIn)
  {
    addTab(BLCRes.getString("CommunicationPanel.NAME"), BLCIcons.getIcon(BLCRes.getString("CommunicationPanel.ICON")),
           communicationTabIn);
    communicationTabPanel = communicationTabIn;
  }

  public void setComponentsTab(final ComponentsPanel componentsTabIn)
  {
    addTab(BLCRes.getString("ComponentsPanel.NAME"), BLCIcons.getIcon(BLCRes.getString("ComponentsPanel.ICON")),
           componentsTabIn);
    componentsTabPanel = componentsTabIn;
  }

  /**
   * Return Communication Tab Panel.
   */
  public ViewpointsAndCommentPanel getCommunicationTabPanel()
  {
    // Returns null until setCommunicationTab has been called.
    return communicationTabPanel;
  }

  /**
   * Return Component Tab Panel.
   */
  public ComponentsPanel getComponentsTabPanel()
  {
    // Returns null until setComponentsTab has been called.
    return componentsTabPanel;
  }
}
