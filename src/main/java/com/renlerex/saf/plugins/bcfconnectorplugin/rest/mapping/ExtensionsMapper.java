/*
 * Builds a fresh IExtensions through the factory and fills it with the lists of allowed values
 * read from a REST Extensions object. Conversion runs in one direction only.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.Extensions;
import com.renlerex.bcf.interfaces.IExtensions;
import com.renlerex.bcf.interfaces.IObjectFactory;

public class ExtensionsMapper
{
    final IObjectFactory objectFactory;

    public ExtensionsMapper(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    /**
     * Each singular REST getter feeds the plural setter of the same kind, for example getPriority
     * into setPriorities. The input must be non-null, and the lists are handed over as they are.
     */
    public IExtensions extensionsToIExtensions(Extensions extensions)
    {
        IExtensions iExtensions = objectFactory.createExtensions();
        iExtensions.setPriorities(extensions.getPriority());
        iExtensions.setSnippetTypes(extensions.getSnippetType());
        iExtensions.setTopicLabels(extensions.getTopicLabel());
        iExtensions.setTopicStatuses(extensions.getTopicStatus());
        iExtensions.setTopicTypes(extensions.getTopicType());
        iExtensions.setUserIdTypes(extensions.getUserIdType());
        iExtensions.setStages(extensions.getStage());
        return iExtensions;
    }

}
