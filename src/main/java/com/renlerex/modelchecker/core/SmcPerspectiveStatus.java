/*
 * Extends the base status bar with named indicators and an updates-available panel placed right
 * after the Task indicator. The panel starts hidden and is exposed through a getter so other code
 * can fill it and show it.
 */
package com.renlerex.modelchecker.core;

import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JPanel;

@ExtensionInterface
public class SmcPerspectiveStatus extends PerspectiveStatus
{

  private JPanel updatesAvailablePanel;

  protected SmcPerspectiveStatus()
  {
    super(true);
    updatesAvailablePanel = new JPanel();
    addIndicator("Task");
    addComponent("UpdatesAvailable", updatesAvailablePanel);

    addIndicator("Selected");
    addIndicator("SlideTrackingId");
    addIndicator("SlideStatus");
    addIndicator("Slide");
    addIndicator("Coordinates");
    addIndicator("Location");
    updatesAvailablePanel.setVisible(false);
  }

  /**
   * @return the updatesAvailablePanel
   */
  public JPanel getUpdatesAvailablePanel()
  {
    return updatesAvailablePanel;
  }

}
