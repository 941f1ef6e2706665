/*
 * Model factory that attaches a project to each model it is given, or resets the proxies of the
 * model's existing project, before storing the model.
 */
package com.renlerex.modelchecker.plugins.modelfactory;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SMCModelFactory extends ProductModelFactory
{
    @Override
    public void setCalculators(IComponent component)
    {
    }

    @Override
    public void setModel(SModel model)
    {
        createOrUpdateProject(model);
        super.setModel(model);
    }

    public static void createOrUpdateProject(SModel model)
    {
        if (model != null && model.getProject() == null) {
            // The supplier reads the factory's current model lazily, so the project follows
            // whichever model the factory holds when asked; a null model is ignored.
            model.setProject(new DefaultProject(() -> SMCModelFactory.getInstance().getModel()));
        }
        else if (model != null) {
            model.getProject().resetProxies();
        }
    }
}
