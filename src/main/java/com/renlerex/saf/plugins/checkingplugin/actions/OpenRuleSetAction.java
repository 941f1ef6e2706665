/*
 * Opens constraint rule sets from files or resources by choosing one of three loaders. IDS files
 * go to the checking plugin's IDS opener, and JSON rule sets are parsed by a rules importer
 * against the current product model when that feature is on. Everything else uses the inherited
 * model opening. Each non-null result is then attached to the current product model, which is
 * marked modified. The class also serves as an IdsOpener by routing IDS requests back through the
 * same dispatch.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.proxy.RSMBasedRuleProvider;
import com.renlerex.resource.Resource;
import com.renlerex.ruleset.JsonRulesetImportExportFeature;
import com.renlerex.ruleset.RulesImporter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.OpenModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class OpenRuleSetAction
    extends OpenModelAction<ConstraintModel>
    implements IdsOpener
{

    private static final Logger logger = LoggerFactory.getLogger(OpenRuleSetAction.class);

    private static final long serialVersionUID = 1L;

    /**
     * Creates an OpenRuleSetAction for opening constraint models.
     */
    public OpenRuleSetAction(CheckingPlugin plugin)
    {
        super(plugin);
        // Sets the inherited multi-selection flag and starts disabled until a plugin event enables
        // the action.
        isMultiSelection = true;
        setEnabled(false);
    }


    @Override
    public ConstraintModel openModel(File file, boolean markAsRoot)
    {
        ConstraintModel ruleset = null;
        // Order matters: the IDS check runs first, so a file accepted by the IDS filter is never
        // tried as JSON, even with the JSON feature on.
        if (IDS_FILTER.accept(file))
        {
            // IDS files are opened by the IDS opener.
            ruleset =
                ((CheckingPlugin) plugin).getOpenIdsAction().openIdsModel(file, markAsRoot);
        }
        else if (JsonRulesetImportExportFeature.isEnabled()
                    && JsonRulesetImportExportFeature.isJsonRuleset(file))
        {
            ruleset = openRuleSetFromFile(file, markAsRoot);
        }
        else
        {
            // Other files use the default opening mechanism.
            ruleset = super.openModel(file, markAsRoot);
        }
        // Runs after all three branches; a null result from a failed open returns early inside.
        notifyViewsRulesetAdded(ruleset);

        return ruleset;
    }


    @Override
    public ConstraintModel openModel(Resource id, boolean asRoot)
    {
        ConstraintModel ruleset = null;
        // Resources are tested by name only, since no File is available here.
        if (IDS_FILTER.acceptName(id.getName()))
        {
            // IDS files are opened by the IDS opener.
            ruleset =
                ((CheckingPlugin) plugin).getOpenIdsAction().openIdsModel(id, asRoot);
        }
        else if (JsonRulesetImportExportFeature.isEnabled()
            && JsonRulesetImportExportFeature.isJsonRuleset(id))
        {
            ruleset = openRuleSetFromResource(id, asRoot);
        }
        else
        {
            // Other resources use the default opening mechanism.
            ruleset = super.openModel(id, asRoot);
        }
        notifyViewsRulesetAdded(ruleset);
        return ruleset;
    }

    private ConstraintModel openRuleSetFromFile(File file, boolean makeRoot)
    {
        ConstraintModel model;
        // try-with-resources closes the stream; any exception, including a parse failure, is
        // logged and becomes a null model instead of propagating.
        try (InputStream inputStream = new FileInputStream(file))
        {
            model = importRuleSet2(inputStream, makeRoot);
        }
        catch (Exception ex)
        {
            logger.error("Failed to open ruleset from file {}", file, ex);
            model = null;
        }
        return model;
    }

    private ConstraintModel openRuleSetFromResource(Resource resource, boolean makeRoot)
    {
        ConstraintModel model;
        try (InputStream inputStream = new BufferedInputStream(resource.getInputStream()))
        {
            model = importRuleSet2(inputStream, makeRoot);
        }
        catch (Exception ex)
        {
            // Failures are logged with the resource and produce null, matching the file variant.
            logger.error("Failed to open ruleset from resource {}", resource, ex);
            model = null;
        }
        return model;
    }

    private ConstraintModel importRuleSet2(InputStream inputStream, boolean makeRoot)
        throws IOException
    {
        // The importer is built per call from the product model current at that moment and a fresh
        // RSMBasedRuleProvider.
        RulesImporter importer = new RulesImporter(
            ProductModelHandlingPlugin.getInstance().getCurrentModel(),
            new RSMBasedRuleProvider());
        // The whole stream is read into memory and decoded as UTF-8 before parsing; no other
        // charset is tried.
        String jsonString = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        // The imported model is registered with the plugin and a MODEL_OPENED event is fired
        // before it may become current, so listeners see the open before any current-model change.
        ConstraintModel model = importer.importRuleSet(jsonString);
        ((ModelHandlingPlugin) plugin).addModel(model);
        ((ModelHandlingPlugin) plugin).firePlugInStateChangedEvent(
            new ModelHandlingPluginStateChangedEvent<>(this,
                (ModelHandlingPlugin) plugin,
                model,
                ModelHandlingPluginStateEventTypes.MODEL_OPENED)
        );
        if (makeRoot)
        {
            ((ModelHandlingPlugin) plugin).setCurrentModel(model);
        }
        return model;
    }

    private void notifyViewsRulesetAdded(ConstraintModel ruleset)
    {
        if (ruleset == null)
        {
            return;
        }
        // Collecting tags walks every constraint, so it runs only with debug logging on in a
        // snapshot build. The TreeSet sorts and deduplicates, so tags B, A, B log as [A, B].
        if (logger.isDebugEnabled() && Application.isSnapshot())
        {
            TreeSet<String> tags =
                Arrays.stream(
                        ruleset.findAll(Constraint.class))
                    .map(Constraint::getSupportTag)
                    .collect(Collectors.toCollection(TreeSet::new));
            logger.debug("Tags: {}", tags);
        }
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // An absent or deleted product model is left untouched, but the modified flag below is
        // still set.
        if (currentModel != null && !currentModel.isDeleted())
        {
            currentModel.add(ruleset);
        }
        ProductModelHandlingPlugin.getInstance().setModelModified(true);
    }
    
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        super.reactToPluginEvent(event);
        // Only narrows the inherited enablement: with no current product model the action is
        // disabled.
        if(isEnabled()){
            setEnabled(ProductModelHandlingPlugin.getInstance().getCurrentModel() != null);
        }
    }


    @Override
    public ConstraintModel openIdsModel(File file, boolean isRoot)
    {
        // Both IDS entry points reuse openModel, so callers get the same dispatch and the same
        // attachment to the product model.
        return openModel(file, isRoot);
    }

    @Override
    public ConstraintModel openIdsModel(Resource id, boolean isRoot)
    {
        return openModel(id, isRoot);
    }

}
