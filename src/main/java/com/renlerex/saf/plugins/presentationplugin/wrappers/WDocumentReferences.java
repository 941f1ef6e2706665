/*
 * Wraps a DocReference so it can be seen as an IDocumentReferences. Every property is read and
 * written straight through to the wrapped object. The GUID is kept as the DocReference id.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IDocumentReferences;
import com.renlerex.sae.redox.DocReference;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WDocumentReferences extends WBase
        implements IDocumentReferences
{

    /**
     * Starts as a fresh DocReference, so the wrapper always has a target even when null is passed
     * in or the no-arg constructor is used.
     */
    private DocReference docReference = new DocReference();

    /**
     * Marks the wrapper as new. A null argument keeps the freshly created DocReference instead of
     * storing null.
     */
    WDocumentReferences(DocReference docReference)
    {
        setNew(true);
        if (docReference != null) {
            this.docReference = docReference;
        }
    }

    /**
     * Does not call setNew(true), unlike the package-private constructor.
     */
    public WDocumentReferences()
    {
    }

    public String getReferencedDocument()
    {
        return this.docReference.getReferencedDocument();
    }

    public void setReferencedDocument(String referencedDocument)
    {
        this.docReference.setReferencedDocument(referencedDocument);
    }

    public String getDescription()
    {
        return this.docReference.getDescription();
    }

    public void setDescription(String description)
    {
        this.docReference.setDescription(description);
    }

    public String getGuid()
    {
        return this.docReference.getId();
    }

    public void setGuid(String guid)
    {
        this.docReference.setId(guid);
    }

    public boolean isExternal()
    {
        return this.docReference.isExternal();
    }

    public void setExternal(boolean external)
    {
        this.docReference.setExternal(external);
    }
}
