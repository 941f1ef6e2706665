/*
 * Marks a model object that can supply its hyperlinks as a collection.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sai.pmi.IObject;

import java.util.Collection;

public interface HyperlinkContainer extends IObject
{
    public Collection<Hyperlink> getHyperlinks();
}
