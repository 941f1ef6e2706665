/*
 * Lists SRE objects in the multi-file save panel and, on commit, saves each checked row through
 * the plugin.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.saf.core.ui.AbstractMultiFileSavePanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;

/**
 * The panel for saving SRE files.
 */
@ExtensionInterface
public class SaveSREPanel<T> extends AbstractMultiFileSavePanel<T>
{
  private static final long serialVersionUID = 1L;

  /**
   * Constructor for the panel.
   * 
   * @param title JLabel title for the panel.
   * @param icon Icon used for the title.
   * @param models Panel data collection.
   * @param backgroundSaveActive Pass-through parameter to the super class
   */
  public SaveSREPanel(String title, Icon icon, Vector<?> models, boolean backgroundSaveActive)
  {
    super(title, icon, (Collection<T>)models, backgroundSaveActive);
    setOrder(250);
  }

  @Override
  protected File getFile(Object object)
  {
    return ((SRE)object).getFile();
  }

  @Override
  protected String getDisplayName(Object object)
  {
    return ((SRE)object).getSreName();
  }

  /**
   * Column 0 holds the check flag and column 1 holds the SRE. A checked SRE with no file, or whose
   * file is missing, goes through saveSreAs. One with an existing file is saved in place only when
   * modified, and otherwise skipped. Each is first made the plugin's current SRE. The loop stops
   * at the first failed save. For example, with rows [new, modified], a false from saveSreAs
   * returns false and the second SRE is never written. An empty table returns true.
   */
  @Override
  public boolean commit()
  {
    boolean commitOK = true;
    int rowCount = getTable().getRowCount();
    for (int i = 0; i < rowCount && commitOK; ++i)
    {
      if ((Boolean)getTable().getValueAt(i, 0))
      {
        SRE sre = (SRE)getTable().getValueAt(i, 1);
        ExtensionManagerPlugin extensionPlugin = ExtensionManagerPlugin.getInstance();
        if (sre != null)
        {
          extensionPlugin.setSre(sre);
          File file = sre.getFile();
          boolean existsSreFile = (file != null && file.exists());
          if (!existsSreFile)
          {
            commitOK = extensionPlugin.saveSreAs(sre);
          }
          else
          {
            if (existsSreFile && sre.isModified())
            {
              commitOK = extensionPlugin.saveSre(sre, file);
            }
          }
        }
      }
    }
    return commitOK;
  }
}
