/*
 * Creates fresh constraint models: each new model gets a localized default name, an author, and a
 * version incremented once from whatever a new ConstraintModel starts with. The default name and
 * the author fallback are looked up by key through getResources(). The remaining overrides have
 * empty bodies.
 */
package com.renlerex.csm.plugins.csmmodelfactoryplugin;

import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.ResourceBundle;

@ExtensionInterface
/**
 * The class for creating new constraint sets.
 * 
 */
public class CSMModelFactoryPlugin extends ModelFactoryPlugin<ConstraintModel>
{
    public CSMModelFactoryPlugin()
    {

    }

    @Override
    public void setCalculators(IComponent component)
    {
    }

    @Override
    public ConstraintModel createModel()
    {
        ConstraintModel cset = new ConstraintModel();

        // Only the default locale's language is used as the tag, e.g. "de" from de_DE, so any
        // country part is dropped.
        String langCode = Locale.getDefault().getLanguage();
        cset.setDescriptiveName(new LocalizedString(langCode, getResources().getString(
            "ModelFactory.NewCsetName")));

        // An organization name takes priority over the user name even when it is empty; an empty
        // or null result then falls back to the resource author below.
        String user =
            Session.getOrganizationName() != null ? Session.getOrganizationName() : Session
                .getUserName();
        if (user == null || "".equals(user)) {
            user = getResources().getString("ModelFactory.NewCsetAuthor");
        }
        cset.setAuthor(user);
        cset.getVersion().incrementVersion();

        return cset;
    }

    @Override
    public void exit()
    {
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle(
            "com.renlerex.csm.plugins.csmmodelfactoryplugin.res.ModelFactory", locale);
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
    }
}
