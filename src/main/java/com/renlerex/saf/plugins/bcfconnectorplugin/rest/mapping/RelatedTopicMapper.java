/*
 * Converts related-topic links, which carry only a guid, between IRelatedTopic and the REST
 * RelatedTopic class. An incoming link reuses the factory's object for that guid when one exists,
 * and gets a new one otherwise.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfrest.conversionClasses.RelatedTopic;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IRelatedTopic;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelatedTopicMapper
{
    private static final Logger logger = LoggerFactory.getLogger(RelatedTopicMapper.class);
    final IObjectFactory objectFactory;

    public RelatedTopicMapper(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    public RelatedTopic iRelatedTopicToRelatedTopic(IRelatedTopic iRelatedTopic)
    {
        RelatedTopic relatedTopic = new RelatedTopic();
        relatedTopic.setGuid(iRelatedTopic.getGuid());
        return relatedTopic;
    }

    public Optional<IRelatedTopic> relatedTopicToIRelatedTopic(RelatedTopic relatedTopic)
    {
        IRelatedTopic iRelatedTopic = null;
        // A failed lookup is logged and falls through to creation below. This includes a cast
        // failure when the guid belongs to another kind of object.
        try {
            // Search for the already existing object with the guid
            iRelatedTopic = (IRelatedTopic) objectFactory.getObjectWithGUID(relatedTopic.getGuid());
        } catch (Exception ex) {
            logger.warn("Could not retrieve the related topic, incorrect guid: {}", relatedTopic.getGuid());
        }

        if (iRelatedTopic == null) {
            // Create a new object
            iRelatedTopic = objectFactory.createRelatedTopic();
        }

        // The Optional is empty only if the factory returns null. A null guid just logs an error
        // and returns the object with its guid unchanged.
        if (relatedTopic.getGuid() != null) {
            iRelatedTopic.setGuid(relatedTopic.getGuid());
        } else {
            logger.error("Couldn't create the related topic, invalid GUID");
        }

        return Optional.ofNullable(iRelatedTopic);
    }
}
