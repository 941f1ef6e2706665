/*
 * Implements IBimSnippet as a plain value holder with no checks: each getter returns exactly what
 * its setter stored, so the string fields stay null and external stays false until they are set.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IBimSnippet;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WBimSnippet implements IBimSnippet
{
    private String reference;
    private String referenceSchema;
    private String snippetType;
    /**
     * The setter for this flag is named setIsExternal, while the getter is isExternal.
     */
    private boolean external;

    @Override
    public String getReference()
    {
        return reference;
    }

    @Override
    public void setReference(String ref)
    {
        reference = ref;
    }

    @Override
    public String getReferenceSchema()
    {
        return referenceSchema;
    }

    @Override
    public void setReferenceSchema(String schema)
    {
        referenceSchema = schema;
    }

    @Override
    public String getSnippetType()
    {
        return snippetType;
    }

    @Override
    public void setSnippetType(String type)
    {
        snippetType = type;
    }

    @Override
    public boolean isExternal()
    {
        return external;
    }

    @Override
    public void setIsExternal(boolean isExternal)
    {
        external = isExternal;
    }

}
