/*
 * Holds a document's GUID and filename on top of WBase. Unlike WComment and WDocumentReferences,
 * its constructor does not mark it as new.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IDocument;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WDocument extends WBase
        implements IDocument
{

    /**
     * Package-private rather than private, so other classes in this package can read and write it
     * directly.
     */
    String filename;
    String guid;

    public WDocument()
    {
    }

    public String getGuid()
    {
        return this.guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getFilename()
    {
        return this.filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }
}
