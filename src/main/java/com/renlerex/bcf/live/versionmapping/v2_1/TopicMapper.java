/*
 * Translates topics between the application's Topic and the v2_1 TopicGET, TopicPOST and TopicPUT
 * payloads through three static methods, with ConversionUtils handling dates, list cleanup and
 * empty-value conversion. toTopic fills every field it reads from the server, while the two
 * outgoing builders leave out the server-set fields. The bim snippet object passes through
 * unchanged in both directions.
 */
package com.renlerex.bcf.live.versionmapping.v2_1;

import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.BimSnippet;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicPOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.TopicPUT;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps v2_1 topic payloads to and from Topic. The POST and PUT builders set the same fields, so
 * keep them in step.
 */
final class TopicMapper {

    /**
     * A single logger for the class, used only for the missing creation date warning.
     */
    private static final Logger logger = LoggerFactory.getLogger(TopicMapper.class);

    /**
     * Private constructor: the class holds only static methods and is never instantiated.
     */
    private TopicMapper() {}

    /**
     * Returns a new Topic on each call; topicGET must be non-null, since its getters are called
     * directly.
     */
    static Topic toTopic(TopicGET topicGET) {
        Topic topic = new Topic();
        topic.setGuid(topicGET.getGuid());
        topic.setTopicType(topicGET.getTopicType());
        topic.setTopicStatus(topicGET.getTopicStatus());
        topic.setReferenceLinks(ConversionUtils.cleanup(topicGET.getReferenceLinks()));
        topic.setTitle(topicGET.getTitle());
        topic.setPriority(topicGET.getPriority());
        topic.setIndex(topicGET.getIndex());
        // If the creation date is missing or stringToDate returns null, the current time is used
        // and a warning is logged. This keeps a Topic's creation date non-null after mapping.
        // Modified and due dates get no such fallback and may stay null.
        topic.setCreationDate(ConversionUtils.stringToDate(topicGET.getCreationDate()));
        if (topic.getCreationDate() == null) {
            topic.setCreationDate(new Date());
            logger.warn("Null creation date encountered from server. Using current date as default.");
        }
        topic.setCreationAuthor(topicGET.getCreationAuthor());
        topic.setModifiedDate(ConversionUtils.stringToDate(topicGET.getModifiedDate()));
        topic.setModifiedAuthor(topicGET.getModifiedAuthor());
        topic.setAssignedTo(topicGET.getAssignedTo());
        topic.setStage(topicGET.getStage());
        topic.setDescription(topicGET.getDescription());
        // The snippet object is stored as is, with no copy, so the POST and PUT casts later
        // receive this same v2_1 object.
        topic.setBimSnippet(topicGET.getBimSnippet());
        topic.setLabels(ConversionUtils.cleanup(topicGET.getLabels()));
        topic.setDueDate(ConversionUtils.stringToDate(topicGET.getDueDate()));
        return topic;
    }

    /**
     * Guid, creation and modification fields are not sent. Empty strings and empty lists go out as
     * null, but title, priority and index are sent as they are.
     */
    static TopicPOST toTopicPost(Topic topic) {
        // Builds a fresh payload on each call; the Topic is only read, never changed.
        TopicPOST topicPOST = new TopicPOST();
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
        // The cast expects the snippet stored by toTopic, the v2_1 BimSnippet. Any other type
        // throws ClassCastException.
        topicPOST.setBimSnippet((BimSnippet) topic.getBimSnippet());
        topicPOST.setDueDate(ConversionUtils.dateToString(topic.getDueDate()));
        return topicPOST;
    }

    /**
     * Builds the update payload with the same field set and conversions as toTopicPost; guid,
     * creation and modification fields stay out here too, so this method never sends them.
     */
    static TopicPUT toTopicPut(Topic topic) {
        TopicPUT topicPUT = new TopicPUT();
        topicPUT.setTopicType(ConversionUtils.emptyStringToNull(topic.getTopicType()));
        topicPUT.setTopicStatus(ConversionUtils.emptyStringToNull(topic.getTopicStatus()));
        topicPUT.setReferenceLinks(ConversionUtils.emptyListToNull(topic.getReferenceLinks()));
        topicPUT.setTitle(topic.getTitle());
        topicPUT.setPriority(topic.getPriority());
        // Index is sent as is; unlike the string fields, it gets no empty-to-null conversion.
        topicPUT.setIndex(topic.getIndex());
        topicPUT.setLabels(ConversionUtils.emptyListToNull(topic.getLabels()));
        topicPUT.setAssignedTo(ConversionUtils.emptyStringToNull(topic.getAssignedTo()));
        topicPUT.setStage(ConversionUtils.emptyStringToNull(topic.getStage()));
        topicPUT.setDescription(ConversionUtils.emptyStringToNull(topic.getDescription()));
        // Same cast as in toTopicPost: the snippet must be the v2_1 BimSnippet type.
        topicPUT.setBimSnippet((BimSnippet) topic.getBimSnippet());
        topicPUT.setDueDate(ConversionUtils.dateToString(topic.getDueDate()));
        return topicPUT;
    }
}
