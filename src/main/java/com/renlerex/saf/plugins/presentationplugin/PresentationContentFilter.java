/*
 * Lists which presentations to search, based on the Content mode fixed at construction. As an item
 * filter it accepts only Slide objects, whatever the mode.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class PresentationContentFilter
    implements ItemFilter
{

    public static enum Content
    {
        AllPresentations,
        CurrentPresentations,
        CurrentPresentation
    }

    private final Content content;

    @SuppressWarnings("unused")
    public PresentationContentFilter( Content content )
    {
        this.content = content;
    }

    public PresentationContentFilter( )
    {
        // A filter built without arguments reads the current presentations from the plugin panel.
        this.content = Content.CurrentPresentations;
    }

    public Presentation[] getPresentations( )
    {
        switch ( content ) {
            default:
            case AllPresentations:
                return PresentationUtils.getAllPresentations();
            case CurrentPresentations:
                return PresentationPlugin.getInstance().getPanel().getCurrentPresentations();
            case CurrentPresentation:
                Presentation presentation =
                        PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
                // Returns an empty array instead of null when the panel has no current
                // presentation.
                return ( presentation != null ? new Presentation[] { presentation } :
                        new Presentation[] {} );
        }
    }

    @Override
    public boolean accept( Object object )
    {
        // The mode plays no part here; it only changes what getPresentations returns.
        return object instanceof Slide;
    }

}
