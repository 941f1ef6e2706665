/*
 * Maps topics between the shared Topic model and the v3.0 messages in both directions. toTopic
 * reads a server answer into a new Topic, while toTopicPOST and toTopicPUT build outgoing create
 * and update messages from a Topic. Dates cross as strings through ConversionUtils. On the way
 * out, optional strings go through emptyStringToNull and lists through emptyListToNull. No state
 * is shared between calls; each method fills a fresh object from its argument.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic.BimSnippet;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic.TopicGET;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic.TopicPOST;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic.TopicPUT;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts between the shared Topic model and the v3.0 topic messages. All methods are static and
 * the class is never instantiated.
 */
final class TopicMapper
{
    /**
     * The logger is used only for the missing creation date warning in toTopic.
     */
    private static final Logger logger = LoggerFactory.getLogger(TopicMapper.class);

    private TopicMapper()
    {
    }

    /**
     * Copies every field of the GET message into a new Topic. Reference links and labels pass
     * through ConversionUtils.cleanup, the three dates are parsed from strings, and authorization
     * is converted by AuthorizationMapping. The snippet is handed over as the v3.0 BimSnippet
     * object, which is the type the outgoing mappers cast back to.
     */
    static Topic toTopic(TopicGET topicGET)
    {
        Topic topic = new Topic();
        topic.setGuid(topicGET.getGuid());
        topic.setTopicType(topicGET.getTopicType());
        topic.setTopicStatus(topicGET.getTopicStatus());
        topic.setReferenceLinks(ConversionUtils.cleanup(topicGET.getReferenceLinks()));
        topic.setTitle(topicGET.getTitle());
        topic.setPriority(topicGET.getPriority());
        topic.setIndex(topicGET.getIndex());
        topic.setCreationDate(ConversionUtils.stringToDate(topicGET.getCreationDate()));
        // A topic never leaves here without a creation date. When stringToDate yields null, the
        // current time is used and a warning is logged.
        if (topic.getCreationDate() == null)
        {
            topic.setCreationDate(new Date());
            logger.warn("Null creation date encountered from server. Using current date as default.");
        }
        topic.setCreationAuthor(topicGET.getCreationAuthor());
        // Modified and due dates get no such fallback and may stay null.
        topic.setModifiedDate(ConversionUtils.stringToDate(topicGET.getModifiedDate()));
        topic.setModifiedAuthor(topicGET.getModifiedAuthor());
        topic.setAssignedTo(topicGET.getAssignedTo());
        topic.setStage(topicGET.getStage());
        topic.setDescription(topicGET.getDescription());
        topic.setBimSnippet(topicGET.getBimSnippet());
        topic.setLabels(ConversionUtils.cleanup(topicGET.getLabels()));
        topic.setDueDate(ConversionUtils.stringToDate(topicGET.getDueDate()));
        // The server assigned id, authorization and the creation and modification data are set
        // here but never written by toTopicPOST or toTopicPUT. They only flow from server to
        // model.
        topic.setServerAssignedId(topicGET.getServerAssignedId());
        topic.setAuthorization(AuthorizationMapping.toTopicAuthorization(topicGET.getAuthorization()));
        return topic;
    }

    /**
     * Builds the create message. Unlike toTopicPUT it carries a guid, and that guid is taken from
     * getRenlerexGuid rather than getGuid.
     */
    static TopicPOST toTopicPOST(Topic topic)
    {
        TopicPOST topicPOST = new TopicPOST();
        // Only the optional text fields go through emptyStringToNull. Title, priority and index
        // are copied unchanged, so an empty title stays an empty string in the message.
        topicPOST.setTopicType(ConversionUtils.emptyStringToNull(topic.getTopicType()));
        topicPOST.setTopicStatus(ConversionUtils.emptyStringToNull(topic.getTopicStatus()));
        topicPOST.setReferenceLinks(ConversionUtils.emptyListToNull(topic.getReferenceLinks()));
        topicPOST.setTitle(topic.getTitle());
        topicPOST.setPriority(topic.getPriority());
        topicPOST.setIndex(topic.getIndex());
        topicPOST.setLabels(ConversionUtils.emptyListToNull(topic.getLabels()));
        topicPOST.setAssignedTo(ConversionUtils.emptyStringToNull(topic.getAssignedTo()));
        topicPOST.setStage(ConversionUtils.emptyStringToNull(topic.getStage()));
        topicPOST.setDescription(ConversionUtils.emptyStringToNull(topic.getDescription()));
        // The cast needs the stored snippet to be a v3.0 BimSnippet or null; any other type throws
        // ClassCastException.
        topicPOST.setBimSnippet((BimSnippet)topic.getBimSnippet());
        // The due date is turned back into text with dateToString, the counterpart of the
        // stringToDate parse in toTopic.
        topicPOST.setDueDate(ConversionUtils.dateToString(topic.getDueDate()));
        topicPOST.setGuid(topic.getRenlerexGuid());
        return topicPOST;
    }

    /**
     * Builds the update message. Its fields match toTopicPOST except that no guid is set.
     */
    static TopicPUT toTopicPUT(Topic topic)
    {
        TopicPUT topicPUT = new TopicPUT();
        // These conversions mirror toTopicPOST line for line. A change to one message's mapping is
        // not picked up by the other, so both must be edited together.
        topicPUT.setTopicType(ConversionUtils.emptyStringToNull(topic.getTopicType()));
        topicPUT.setTopicStatus(ConversionUtils.emptyStringToNull(topic.getTopicStatus()));
        topicPUT.setReferenceLinks(ConversionUtils.emptyListToNull(topic.getReferenceLinks()));
        topicPUT.setTitle(topic.getTitle());
        topicPUT.setPriority(topic.getPriority());
        topicPUT.setIndex(topic.getIndex());
        topicPUT.setLabels(ConversionUtils.emptyListToNull(topic.getLabels()));
        topicPUT.setAssignedTo(ConversionUtils.emptyStringToNull(topic.getAssignedTo()));
        topicPUT.setStage(ConversionUtils.emptyStringToNull(topic.getStage()));
        topicPUT.setDescription(ConversionUtils.emptyStringToNull(topic.getDescription()));
        // Same cast rule as in toTopicPOST: a snippet of another type throws ClassCastException.
        topicPUT.setBimSnippet((BimSnippet)topic.getBimSnippet());
        topicPUT.setDueDate(ConversionUtils.dateToString(topic.getDueDate()));
        return topicPUT;
    }
}
