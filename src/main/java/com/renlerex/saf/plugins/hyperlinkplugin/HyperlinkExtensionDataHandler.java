/*
 * Saves and restores the current model's hyperlink templates as one Java-serialized list under a
 * fixed extension key. writeData takes the list from ProductModelHandlingPlugin's current model
 * and writes it. readData reads a list back and replaces that model's templates with it. A current
 * model must therefore exist when either method runs.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.sae.redox.ExtensionDataHandler;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

@ExtensionInterface
public class HyperlinkExtensionDataHandler implements ExtensionDataHandler
{
    @Override
    public String getKey()
    {
        return "com.renlerex.saf.plugins.hyperlinkplugin";
    }

    @Override
    public void writeData(OutputStream outputStream) throws IOException
    {
        List<HyperlinkTemplate> data = ProductModelHandlingPlugin.getInstance().getCurrentModel()
                .getHyperlinkTemplates();
        ObjectOutputStream out = new ObjectOutputStream(outputStream);
        out.writeObject(data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readData(InputStream inputStream) throws IOException
    {
        ObjectInputStream in = new ObjectInputStream(inputStream);
        // Before any object is created, the filter admits only classes under the com.renlerex and
        // java packages and rejects every other class.
        in.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.renlerex.**;java.**;!*"));
        try
        {
            List<HyperlinkTemplate> object = (List<HyperlinkTemplate>) in.readObject();
            ProductModelHandlingPlugin.getInstance().getCurrentModel().setHyperlinkTemplates(object);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is only printed, and the model keeps its previous templates because
            // setHyperlinkTemplates is skipped.
            e.printStackTrace();
        }
    }
}
