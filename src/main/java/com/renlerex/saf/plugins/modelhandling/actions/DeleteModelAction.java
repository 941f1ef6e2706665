package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The action for deleting a model from the model handling plug-in.
 * 
 * @param <T>  the class of model this action can have and handles
 */
@ExtensionInterface
public class DeleteModelAction<T extends IModel> extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
  private static final long serialVersionUID = 1L;

  /**
   * Construction of the action.
   * 
   * @param plugin the model handling plug-in
   */
  public DeleteModelAction(ModelHandlingPlugin<T> plugin)
  {
    super(plugin,
          "DeleteModelAction.NAME",
          "DeleteModelAction.SHORT_DESCRIPTION",
          "DeleteModelAction.SMALL_ICON",
          LicenseRequirement.FOR_ANY);
  }

  @Override
  public void performAction(ActionEvent event)
  {
    Component component = null;
    Object source = event.getSource();
    if (source instanceof Component)
    {
      // The dialog is parented to the source's window; windowForComponent returns null when the
      // component is not inside a window.
      component = SwingUtilities.windowForComponent((Component) source);
    }
    else
    {
      component = Application.getApplication().getFrame();
    }
    deleteModel(component, getPlugin().getCurrentModel());
  }

  /**
   * Deletes the specified model after asking the user for confirmation. The
   * model is closed and its file, if any, is removed.
   * 
   * @param invokingComponent the component that invoked the deletion of this
   * model
   * @param model the model to be deleted
   * @return  {@code true} if the model was deleted, otherwise {@code false}
   */
  public boolean deleteModel(Component invokingComponent, T model)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    ResourceBundle bundle = plugin.getResources();
    plugin.setBusy(true, bundle.getString("DeleteModelAction.BUSY_TRUE_DESCRIPTION"));

    try
    {
      // On cancel nothing is closed or deleted, but busy is still cleared.
      if (askUserConfirmation(invokingComponent, model))
      {
        // The file is looked up while the model is still registered; the close below removes it
        // from the plug-in.
        File file = plugin.getFile(model);
        // This close still fires CAN_MODEL_BE_CLOSED unless saving is unlicensed. The code that
        // follows runs whether or not a listener cancelled it.
        plugin.getCloseAction().closeModel(invokingComponent, model);
        if (file != null)
        {
          // Remove the model file from disk.
          file.delete();
        }

        // The last model left in the list becomes current, or null when none remain.
        plugin.setCurrentModel(getNewCurrentModel());

        plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<>(this,
                                                                                      plugin,
                                                                                      model,
                                                                                      ModelHandlingPluginStateEventTypes.MODEL_DELETED));
        plugin.setBusy(false, bundle.getString("DeleteModelAction.BUSY_FALSE_DESCRIPTION"));
        return true;
      }
      plugin.setBusy(false, bundle.getString("DeleteModelAction.BUSY_FALSE_DESCRIPTION"));
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      plugin.setBusy(false, bundle.getString("DeleteModelAction.BUSY_FALSE_EXCEPTION"), e);
      return false;
    }
  }

  /**
   * Asks the user if the specified model should be deleted.
   * 
   * @param component the component that invoked this action
   * @param model the model to be deleted
   * @return {@code true} if the user accepted the operation; otherwise
   * {@code false}
   */
  public boolean askUserConfirmation(Component component, T model)
  {
    int ret = NoOptionPane.showConfirmDialog(component,
                                             MessageFormat.format(plugin.getResources().getString("DeleteModelAction.DO_YOU_WANT_TO_DELETE"),
                                                                  model.getDisplayName()),
                                             "",
                                             JOptionPane.OK_CANCEL_OPTION);
    // Cancel, or closing the dialog, gives false.
    return ret == JOptionPane.OK_OPTION;

  }

  /**
   * Gets the current model after the selected model is deleted.
   * 
   * @return the current model, which may be {@code null} if there plug-in
   * doesn't have any more models
   */
  protected T getNewCurrentModel()
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    List<T> models = plugin.getModels();
    // Example: with models [a, b, c] left after the close, c becomes current.
    return models.isEmpty() ? null : models.get(models.size() - 1);
  }

  @Override
  public void reactToPluginEvent(PluginStateChangedEvent event)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    // We can only have one current model, so we only need to check against null.
    boolean modelIsOpen = plugin.getCurrentModel() != null
                          && !((Model) plugin.getCurrentModel()).getIsNew()
                          && !plugin.isBusy();
    setEnabled(modelIsOpen);
  }
}
