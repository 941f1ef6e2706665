/*
 * Builds new, empty constraint models whose name, description and author come from the plugin's
 * resource bundle, tagged with the default locale's language. The bundle returned by initResources
 * is what the getResources lookups in createModel read. Closing a model deletes it first and then
 * hands it to the base class close.
 */
package com.renlerex.saf.plugins.csetfactoryplugin;

import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The plugin for creating an empty constraint model container.
 *
 */
@ExtensionInterface
public class CsetFactoryPlugin
        extends ModelFactoryPlugin<ConstraintModel>
{
    @Override
    public void setCalculators(IComponent source)
    {
        // Do nothing
    }

    @Override
    public ConstraintModel createModel()
    {
        ConstraintModel model = new ConstraintModel();
        // Only the language part of the default locale is used, so a default locale of fr_CA tags
        // both strings with just fr.
        String language = Locale.getDefault().getLanguage();
        LocalizedString defaultName =
                new LocalizedString(language, getResources().getString("ModelFactory.NewCsetName"));
        LocalizedString defaultDescription =
                new LocalizedString(language,
                        getResources().getString("ModelFactory.NewCsetDescription"));

        model.setDescriptiveName(defaultName);
        model.setDescription(defaultDescription);
        model.setAuthor(getResources().getString("ModelFactory.NewCsetAuthor"));
        // Each new model has its version bumped once before it is returned.
        model.getVersion().incrementVersion();
        return model;
    }

    @Override
    public void closeModel(ConstraintModel model)
    {
        model.delete();

        super.closeModel(model);
    }

    @Override
    public void exit()
    {
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle(
                "com.renlerex.saf.plugins.csetfactoryplugin.res.ModelFactory", locale);
    }

    @Override
    public void update(PluginStateChangedEvent e)
    {
    }
}
