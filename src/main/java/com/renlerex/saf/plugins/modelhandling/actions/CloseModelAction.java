package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.api.impl.checking.SMCChecking;
import com.renlerex.api.impl.checking.SMCRuleset;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The action for closing a model.
 * 
 * @param <T>  the class of model this action can have and handles
 */
@ExtensionInterface
public class CloseModelAction<T extends IModel> extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
  private final static long serialVersionUID = 1L;
  private final static Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  /**
   * Creates a new {@code CloseModelAction} instance.
   * 
   * @param plugin the model handling plug-in for which this action handles
   * the model closing
   */
  public CloseModelAction(ModelHandlingPlugin<T> plugin)
  {
    this(plugin, LicenseRequirement.FOR_ANY);
  }

  /**
   * Creates a new {@code CloseModelAction} instance.
   * 
   * @param plugin the model handling plug-in for which this action handles
   * the model closing
   * @param licenseRequirement the license requirement of this action
   */
  public CloseModelAction(ModelHandlingPlugin<T> plugin, LicenseRequirement licenseRequirement)
  {
    super(plugin, "CloseModelAction", licenseRequirement);
    // The initial enabled state follows whether a current model exists; later changes come from
    // reactToPluginEvent.
    setEnabled(plugin.getCurrentModel() != null);
  }

  /**
   * Creates a new {@code CloseModelAction} instance.
   * 
   * @param plugin the model handling plug-in for which this action handles
   * the model closing
   * @param bundleBaseResourceName the base name for retrieving the localized
   * strings of this action
   * @param descriptionFormatKey the format key for constructing an action
   * description based on the action name
   * @param activeIconResourceKey key of the icon that is used when
   * the action is enabled
   * @param licenseRequirement the license requirement
   */
  protected CloseModelAction(ModelHandlingPlugin<T> plugin,
                             String bundleBaseResourceName,
                             String descriptionFormatKey,
                             String activeIconResourceKey,
                             LicenseRequirement licenseRequirement)
  {
    super(plugin,
          bundleBaseResourceName,
          descriptionFormatKey,
          activeIconResourceKey,
          licenseRequirement);
  }

  @Override
  public void performAction(ActionEvent event)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    Window window = getWindowComponentFromEvent(event);
    // Closing runs on a worker thread, and the current model is read when the worker runs, not
    // when the action fires.
    new SwingWorker("Close model")
    {
      @Override
      public Object construct()
      {
        closeModel(window, plugin.getCurrentModel());
        return null;
      }
    }.start();
  }

  /**
   * Closes the specified model.
   * 
   * @param invokingComponent the component that invoked the closing of this model
   * @param model the model to be closed
   */
  public void closeModel(Component invokingComponent, T model)
  {
    // When the save action is not enabled by license, CAN_MODEL_BE_CLOSED is not fired, so no
    // listener can veto the close.
    boolean disableCheck = !getPlugin().getSaveAction().isEnabledByLicense();
    closeModel(invokingComponent, model, disableCheck);
  }

  /**
   * Closes the specified model.
   * 
   * @param invokingComponent  the component that invoked the closing of this model
   * @param model  the model to be closed
   * @param disableCheck  {@code true} to close the model without asking
   * whether it can be closed
   */
  public void closeModel(Component invokingComponent, T model, boolean disableCheck)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    ResourceBundle bundle = plugin.getResources();
    // Busy is set before the try; both the normal path and the exception path clear it again.
    plugin.setBusy(true, bundle.getString("CloseModelAction.BUSY_TRUE_DESCRIPTION"));

    try
    {
      // Fire the event asking whether the model can be closed.
      PluginStateChangedEvent canCloseModelEvent = null;
      // canCloseModelEvent stays null when disableCheck is true; the condition below tests
      // disableCheck first, so the null is never dereferenced.
      if (!disableCheck)
      {
        canCloseModelEvent = new ModelHandlingPluginStateChangedEvent<T>(this,
                                                                         plugin,
                                                                         model,
                                                                         ModelHandlingPluginStateEventTypes.CAN_MODEL_BE_CLOSED);
        plugin.firePlugInStateChangedEvent(canCloseModelEvent);
      }

      // If someone cancels the PluginStateChangedEvent,
      // that is someone wants to prevent the actual model closing.
      if (disableCheck || !canCloseModelEvent.isCanceled())
      {
        // MODEL_ABOUT_TO_CLOSE is fired while the model is still registered with the plug-in. The
        // model is then removed, the checking cache is cleared, the factory closes the model, and
        // MODEL_CLOSED comes last.
        plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<T>(this,
                                                                                       plugin,
                                                                                       model,
                                                                                       ModelHandlingPluginStateEventTypes.MODEL_ABOUT_TO_CLOSE));

        plugin.removeModel(model);
        SMCChecking.clearCache();
        plugin.getModelFactory().closeModel(model);

        plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<T>(this,
                                                                                       plugin,
                                                                                       model,
                                                                                       ModelHandlingPluginStateEventTypes.MODEL_CLOSED));

        if (model instanceof SModel)
        {
          // Only SModel closings reach the custom views.
          notifyViewsModelClosed();

        }

        ProductModelHandlingPlugin productModelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        if (null != productModelHandlingPlugin.getCurrentModel())
        {
          // The modified flag is overwritten either way: true when the check was skipped, false
          // after a close that passed the check.
          productModelHandlingPlugin.setModelModified(disableCheck);
        }
      }
      plugin.setBusy(false, bundle.getString("CloseModelAction.BUSY_FALSE_DESCRIPTION"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Steps that already ran before the exception are not undone, and later events are not
      // fired.
      plugin.setBusy(false, bundle.getString("CloseModelAction.BUSY_FALSE_EXCEPTION"), e);
    }
  }

  /**
   * Notifies other views about model closings.
   * 
   */
  private void notifyViewsModelClosed()
  {
    // Each view is updated asynchronously on the default CompletableFuture executor and is not
    // awaited. A failing view is logged and does not stop the others; the 0/1 results are not
    // read.
    for (View view : (List<View>) (List) SMC.getCustomViews())
    {
      CompletableFuture.supplyAsync(() -> {
        view.onModelClosed();
        return 0;
      }).exceptionally(throwable -> {
        logger.error("Updating view {} failed.", view.getUniqueId(), throwable);
        return 1;
      });
    }
  }

  /**
   * Each view gets its own SMCRuleset wrapper around the same ruleset model, updated
   * asynchronously like notifyViewsModelClosed.
   */
  private void notifyViewsRulesetRemoved(ConstraintModel rulesetModel)
  {
    for (View view : (List<View>) (List) SMC.getCustomViews())
    {
      CompletableFuture.supplyAsync(() -> {
        view.onRulesetRemoved(new SMCRuleset(rulesetModel));
        return 0;
      }).exceptionally(throwable -> {
        logger.error("Updating view {} failed.", view.getUniqueId(), throwable);
        return 1;
      });
    }
  }

  /**
   * Batch close fires neither CAN_MODEL_BE_CLOSED nor MODEL_ABOUT_TO_CLOSE. Each model is closed
   * by the factory before it is removed, and one MODEL_CLOSED event carries the whole array. An
   * exception stops the loop, leaving later models open with no MODEL_CLOSED fired.
   */
  @SuppressWarnings("unchecked")
  public void closeModels(T[] models)
  {
    ModelHandlingPlugin<T> plugin = getPlugin();
    ResourceBundle bundle = plugin.getResources();
    plugin.setBusy(true, bundle.getString("CloseModelAction.BUSY_TRUE_DESCRIPTION"));

    try
    {
      for (T model : models)
      {
        plugin.getModelFactory().closeModel(model);
        plugin.removeModel(model);
        if  (model instanceof ConstraintModel)
        {
          notifyViewsRulesetRemoved((ConstraintModel)(model));
        }
      }
      plugin.firePlugInStateChangedEvent(new ModelHandlingPluginStateChangedEvent<T>(this,
                                                                                     plugin,
                                                                                     Arrays.asList(models),
                                                                                     ModelHandlingPluginStateEventTypes.MODEL_CLOSED));
      plugin.setBusy(false, bundle.getString("CloseModelAction.BUSY_FALSE_DESCRIPTION"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      plugin.setBusy(false, bundle.getString("CloseModelAction.BUSY_FALSE_EXCEPTION"), e);
    }
  }

  @Override
  public void reactToPluginEvent(PluginStateChangedEvent event)
  {
    // Events can arrive from the close worker thread, so enablement is recomputed on the event
    // dispatch thread.
    SwingUtilities.invokeLater(() -> {
      ModelHandlingPlugin<T> plugin = getPlugin();
      // We can only have one current model, so we only need to check against null.
      boolean someModelIsOpen = plugin.getCurrentModel() != null
                                && plugin.canModelActionsBeEnabled();
      setEnabled(someModelIsOpen);
    });
  }
}
