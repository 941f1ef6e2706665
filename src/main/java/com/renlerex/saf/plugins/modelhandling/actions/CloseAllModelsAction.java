package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The action for closing all open models.
 * 
 * @param <T>  the class of model this action can have and handles
 */
@ExtensionInterface
public final class CloseAllModelsAction<T extends IModel> extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
  private static final long serialVersionUID = 1L;

  /**
   * Creates a new {@code CloseAllModelsAction} instance.
   * 
   * @param plugin the model handling plug-in for which this action handles
   * the closing of all open models
   */
  public CloseAllModelsAction(ModelHandlingPlugin<T> plugin)
  {
    super(plugin,
          "CloseAllModelsAction.NAME",
          "CloseAllModelsAction.SHORT_DESCRIPTION",
          "CloseAllModelsAction.SMALL_ICON",
          LicenseRequirement.FOR_ANY);
  }

  @Override
  public void performAction(ActionEvent event)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    CloseModelAction<T> closeAction = plugin.getCloseAction();
    Component component = null;
    Object source = event.getSource();
    if (source instanceof Component)
    {
      component = (Component) source;
    }
    else
    {
      component = Application.getApplication().getFrame();
    }
    // Dialogs raised while closing need a Frame owner; when the event source is not a Component,
    // the application frame is used instead.
    Frame frame = JOptionPane.getFrameForComponent(component);
    // We need to copy the list of models in order to avoid a
    // ConcurrentModificationException below.
    List<T> modelList = new ArrayList<T>(plugin.getModels());
    // Each model goes through the close action's checked path, so listeners can veto individual
    // models; vetoed models stay open and the loop continues with the rest.
    for (T model : modelList)
    {
      closeAction.closeModel(frame, model);
    }
  }

  @Override
  public void reactToPluginEvent(PluginStateChangedEvent event)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    // Enabled only while at least one model is open and the plug-in allows model actions.
    boolean someModelisOpen = plugin.getModels().size() > 0;
    setEnabled(someModelisOpen && plugin.canModelActionsBeEnabled());
  }
}
