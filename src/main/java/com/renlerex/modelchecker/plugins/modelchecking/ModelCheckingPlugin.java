/*
 * Plug-in that offers one general settings action and reacts to state-change events from itself,
 * the product model handling plug-in and the CAD plug-in. The update method is the hub. It prints
 * the stack trace of a busy event that carries an exception to standard error. It refreshes the
 * perspective name when a model is opened, closed, saved or has its security settings changed, and
 * it sets and clears busy flags around IFC and CAD imports. The settings action is created on
 * first request and then reused, and its panels are fetched from the running application each time
 * they are asked for.
 */
package com.renlerex.modelchecker.plugins.modelchecking;

import com.renlerex.icons.Icons;
import com.renlerex.modelchecker.core.ModelChecker;
import com.renlerex.modelchecker.core.SmcPerspective;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PlugInInterface;
import com.renlerex.saf.core.PluginBusyStateChangedEvent;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

@ExtensionInterface
public class ModelCheckingPlugin
    extends DefaultPlugIn<ModelCheckingPlugin>
{
    /**
     * Cached settings action; null until getSettingsAction first runs.
     */
    private ShowSettingsAction settingsAction = null;

    /**
     * Exits the plug-in.
     */
    @Override
    public void exit()
    {
    }

    /**
     * Returns the possible settings actions of the plug-in.
     *
     * @return ShowSettingsAction[]
     */
    @Override
    public ShowSettingsAction[] getShowSettingsActions()
    {
        // The array holds the one lazily created action, so repeated calls return the same action
        // object inside a new array.
        return new ShowSettingsAction[] {getSettingsAction()};
    }

    private ShowSettingsAction getSettingsAction()
    {
        if (settingsAction == null) {
            // The anonymous subclass takes its panels from the application, which must be a
            // ModelChecker, or the cast in getSettingsPanels throws ClassCastException.
            settingsAction = new ShowSettingsAction(
                this, "ShowSettingsAction.General", getResources(), LicenseRequirement.FOR_ANY, null)
            {
                private static final long serialVersionUID = 1L;

                @Override
                public PluginSettingsPanel[] getSettingsPanels()
                {
                    return ((ModelChecker)Application.getApplication()).getSettingsPanels();
                }
            };

            settingsAction.setUseTabbedPaneInDialog(false);
        }
        return settingsAction;
    }

    @SuppressFBWarnings(value = {"DM_DEFAULT_ENCODING"},
                        justification = "Keep backward compatibility")
    private void logBusyException(
        PluginBusyStateChangedEvent<ModelCheckingPlugin> pluginStateChangedEvent)
    {
        // Events without an exception are ignored, so any busy event may be passed in.
        if (pluginStateChangedEvent.getException() == null) {
            return;
        }
        // The trace is buffered in memory and written with one println, using the platform default
        // encoding for both the PrintStream and toString.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(bao, false);
        pluginStateChangedEvent.getException().printStackTrace(ps);
        System.err.println(bao.toString());
    }

    /**
     * Handles plugin state changes.
     *
     * @param pluginStateChangedEvent PluginStateChangedEvent
     */
    @Override
    public <T extends PlugInInterface> void update(PluginStateChangedEvent<T> pluginStateChangedEvent)
    {
        // This check stands apart from the chain below. A ModelCheckingPluginStateChangedEvent,
        // which extends the busy event, is therefore both logged here and dispatched further down.
        if (pluginStateChangedEvent instanceof PluginBusyStateChangedEvent) {
            PluginBusyStateChangedEvent<?> pbsce =
                (PluginBusyStateChangedEvent<?>) pluginStateChangedEvent;
            if (pbsce.getException() != null) {
                logBusyException((PluginBusyStateChangedEvent<ModelCheckingPlugin>) pluginStateChangedEvent);
            }
        }
        // Only events from the product model handling singleton match this branch; model handling
        // events from any other plug-in instance fall through to the later branches.
        if (pluginStateChangedEvent instanceof ModelHandlingPluginStateChangedEvent &&
            pluginStateChangedEvent.getPlugin() == ProductModelHandlingPlugin.getInstance()) {

            ModelHandlingPluginStateChangedEvent modelHandlingEvent =
                (ModelHandlingPluginStateChangedEvent) pluginStateChangedEvent;
            if (modelHandlingEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED
                || modelHandlingEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_SECURITY_SETTINGS_CHANGED
                || modelHandlingEvent.getType().equals(ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
                || modelHandlingEvent.getType().equals(ModelHandlingPluginStateEventTypes.MODEL_SAVED)
                || modelHandlingEvent.getType().equals(ModelHandlingPluginStateEventTypes.MODEL_SAVED_AS)) {
                // The perspective name is recomputed only for these five event types; other model
                // handling events leave it untouched.
                SmcPerspective.getInstance().updateName();
            }
        }
        else if (pluginStateChangedEvent instanceof ModelCheckingPluginStateChangedEvent) {
            ModelCheckingPluginStateChangedEvent modelCheckingPluginStateChangedEvent =
                (ModelCheckingPluginStateChangedEvent) pluginStateChangedEvent;
            if (modelCheckingPluginStateChangedEvent.getType().equals(ModelCheckingPluginStateEventTypes.IFC_IMPORT_STARTED)) {
                // IFC import start and end mark a busy period of this plug-in, and the name is
                // refreshed only when the import ends.
                setBusy(true);
            }
            else if (modelCheckingPluginStateChangedEvent.getType().equals(ModelCheckingPluginStateEventTypes.IFC_IMPORT_ENDED)) {
                SmcPerspective.getInstance().updateName();
                setBusy(false);
            }
        } else if (pluginStateChangedEvent instanceof CadPluginStateChangedEvent) {
                CadPluginStateChangedEvent cadPluginStateChangedEvent = (CadPluginStateChangedEvent) pluginStateChangedEvent;
                if (cadPluginStateChangedEvent.getType() == CadPluginStateEventTypes.IMPORT_STARTED) {
                    // Both plug-ins are marked busy while a CAD import runs, and both flags are
                    // cleared together on IMPORT_ENDED.
                    ProductModelHandlingPlugin.getInstance().setBusy(true);
                    setBusy(true);
                } else if (cadPluginStateChangedEvent.getType() == CadPluginStateEventTypes.IMPORT_ENDED) {
                    // The current model is updated with the CAD event and the name refreshed
                    // before either busy flag is cleared.
                    ProductModelHandlingPlugin.getInstance().updateModel(ProductModelHandlingPlugin.getInstance().getCurrentModel(), cadPluginStateChangedEvent);
                    SmcPerspective.getInstance().updateName();
                    ProductModelHandlingPlugin.getInstance().setBusy(false);
                    setBusy(false);
                }
            }
    }

    /**
     * Initializes the resources of the plug-in.
     *
     * @param locale Locale
     * @return ResourceBundle
     */
    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // The bundle is resolved by base name and locale with the standard ResourceBundle
        // fallback; a missing bundle throws MissingResourceException.
        return ResourceBundle.getBundle(
            "com.renlerex.modelchecker.plugins.modelchecking.res.ModelChecking", locale);
    }

    @Override
    public boolean hasSettingsPanels()
    {
        // Always true, matching the single settings action offered above.
        return true;
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/file/general_16x16.png");
    }
}
