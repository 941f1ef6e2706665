/*
 * Contract for objects that report whether they have hyperlinks, and whether they contain
 * hyperlinks recursively, given collections of allowed hyperlinks and templates.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;

import java.util.Collection;

public interface HyperlinkMarker
{
    boolean hasHyperlinks();

    boolean containsHyperlinksRecursive(Collection<Hyperlink> allowedHyperlinks,
                                        Collection<HyperlinkTemplate> templates);
}
