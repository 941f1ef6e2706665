/*
 * Converts a whole topic between ITopic and the REST Topic class, using one BCFObjectFactory
 * shared with its viewpoint, comment, document reference and file mappers. Outgoing, viewpoints
 * and comments are fetched from the factory for the topic, while files and document references are
 * read from the topic itself. Incoming, the topic is created before its children, and a topic
 * without viewpoints gets a default one. A topic lacking a title, creation date, creation author
 * or guid is rejected.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Topic.BimSnippet;
import com.renlerex.bcf.bcfrest.conversionClasses.Comment;
import com.renlerex.bcf.bcfrest.conversionClasses.DocumentReference;
import com.renlerex.bcf.bcfrest.conversionClasses.File;
import com.renlerex.bcf.bcfrest.conversionClasses.Topic;
import com.renlerex.bcf.bcfrest.conversionClasses.Viewpoint;
import com.renlerex.bcf.interfaces.IBimSnippet;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;

import java.math.BigInteger;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopicMapper
{
    private static final Logger logger = LoggerFactory.getLogger(TopicMapper.class);
    /**
     * Passed to every sub-mapper in the constructor, so all objects are created through one
     * factory.
     */
    final BCFObjectFactory objectFactory;

    final ViewpointMapper viewpointMapper;
    final CommentMapper commentMapper;
    final DocumentReferenceMapper documentReferenceMapper;
    final FileMapper fileMapper;

    public TopicMapper(BCFObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
        this.viewpointMapper = new ViewpointMapper(objectFactory);
        this.commentMapper = new CommentMapper(objectFactory);
        this.documentReferenceMapper = new DocumentReferenceMapper(objectFactory);
        this.fileMapper = new FileMapper(objectFactory);
    }

    /**
     * Expects a non-null index and non-null header and document reference lists on the topic.
     */
    public Topic iTopicToTopic(ITopic iTopic)
    {
        Topic topic = new Topic();
        topic.setAssignedTo(iTopic.getAssignedTo());
        topic.setGuid(iTopic.getGuid());
        topic.setPriority(iTopic.getPriority());
        topic.setTitle(iTopic.getTitle());
        topic.setDescription(iTopic.getDescription());
        topic.setDueDate(iTopic.getDueDate());
        topic.setTopicStatus(iTopic.getTopicStatus());
        topic.setTopicType(iTopic.getTopicType());
        topic.setIndex(iTopic.getIndex().intValue());
        topic.setCreationAuthor(iTopic.getCreationAuthor());
        topic.setCreationDate(iTopic.getCreationDate());
        topic.setModifiedAuthor(iTopic.getModifiedAuthor());
        topic.setModifiedDate(iTopic.getModifiedDate());
        // Reference links and labels are trimmed and blank entries dropped, so [" x ", " "] is
        // sent as ["x"].
        topic.setReferenceLinks(MappingUtils.trimNonBlank(iTopic.getReferenceLink()));
        topic.setLabels(MappingUtils.trimNonBlank(iTopic.getLabels()));
        topic.setStage(iTopic.getStage());

        // Viewpoints with a null guid or with this one fixed guid are left out. The rest are
        // converted in the order the factory returns them.
        List<Viewpoint> viewpoints =
            Stream.of(objectFactory.getViewpoints(iTopic)).filter(viewPoint ->
                (viewPoint.getGuid() != null) && !"cc028e41-5c13-4800-969a-74a61aa17cae".equals(viewPoint.getGuid()))
                .map(viewpointMapper::iViewPointToViewpoint).collect(Collectors.toList());
        List<File> files =
            iTopic.getHeader().stream().map(fileMapper::iFileToFile).collect(Collectors.toList());
        List<Comment> comments =
            Stream.of(objectFactory.getComments(iTopic)).map(commentMapper::iCommentToComment)
                .collect(Collectors.toList());
        List<DocumentReference> existingDocumentReferences =
            iTopic.getDocumentReferences().stream().map(documentReferenceMapper::iDocumentReferencesToDocumentReference)
                .collect(Collectors.toList());

        topic.setViewpoints(viewpoints);
        topic.setComments(comments);
        topic.setFiles(files);
        topic.setDocumentReferences(existingDocumentReferences);

        // A missing BIM snippet leaves the REST field unset instead of holding an empty snippet.
        if (iTopic.getBimSnippet() != null) {
            topic.setBimSnippet(toBimSnippet(iTopic.getBimSnippet()));
        }

        return topic;
    }

    private BimSnippet toBimSnippet(IBimSnippet iBimSnippet)
    {
        BimSnippet bimSnippet = new BimSnippet();
        bimSnippet.setIsExternal(iBimSnippet.isExternal());
        bimSnippet.setReference(iBimSnippet.getReference());
        bimSnippet.setReferenceSchema(iBimSnippet.getReferenceSchema());
        bimSnippet.setSnippetType(iBimSnippet.getSnippetType());
        return bimSnippet;
    }

    private IBimSnippet toIBimSnippet(BimSnippet bimSnippet)
    {
        IBimSnippet iBimSnippet = objectFactory.createBimSnippet();
        iBimSnippet.setIsExternal(bimSnippet.getIsExternal());
        iBimSnippet.setReference(bimSnippet.getReference());
        iBimSnippet.setReferenceSchema(bimSnippet.getReferenceSchema());
        iBimSnippet.setSnippetType(bimSnippet.getSnippetType());
        return iBimSnippet;
    }

    /**
     * The viewpoint, comment, file and document reference lists must be non-null once the checks
     * below pass.
     */
    public Optional<ITopic> topicToITopic(Topic topic)
    {
        ITopic iTopic = null;

        if ((topic.getTitle() == null) || (topic.getCreationDate() == null) || (topic.getCreationAuthor() == null)
            || (topic.getGuid() == null)) {
            logger.error("Could not create topic");
        } else {
            // The topic is created under its guid before any child is converted. The viewpoints
            // below receive only that guid as their link to it.
            iTopic = objectFactory.createTopic(topic.getGuid());
            iTopic.setGuid(topic.getGuid());
            iTopic.setAssignedTo(topic.getAssignedTo());
            if (topic.getBimSnippet() != null) {
                iTopic.setBimSnippet(toIBimSnippet(topic.getBimSnippet()));
            }
            iTopic.setCreationAuthor(topic.getCreationAuthor());
            iTopic.setCreationDate(topic.getCreationDate());
            iTopic.setDescription(topic.getDescription());
            iTopic.setDueDate(topic.getDueDate());
            // A null index leaves the new topic's index as the factory set it. Otherwise, for
            // example, index 7 becomes "7" and then BigInteger 7.
            if (topic.getIndex() != null) {
                iTopic.setIndex(new BigInteger(topic.getIndex().toString()));
            }
            iTopic.setLabels(topic.getLabels());
            iTopic.setModifiedAuthor(topic.getModifiedAuthor());
            iTopic.setModifiedDate(topic.getModifiedDate());
            iTopic.setPriority(topic.getPriority());
            iTopic.setReferenceLink(topic.getReferenceLinks());
            iTopic.setStage(topic.getStage());
            iTopic.setTitle(topic.getTitle());
            iTopic.setTopicStatus(topic.getTopicStatus());
            iTopic.setTopicType(topic.getTopicType());
            List<Viewpoint> viewpoints = topic.getViewpoints();
            // With no viewpoints, a default one is created through the factory, and the loop below
            // then does nothing.
            if (viewpoints.isEmpty()) {
                objectFactory.createDummyViewpoint(iTopic); // default viewpoint
            }
            viewpoints.forEach(viewpoint -> viewpointMapper.viewpointToIViewPoint(viewpoint, topic.getGuid()));
            // Each comment is created from its own topic guid, not this topic's. Comments missing
            // a guid, author, text or topic guid are logged and skipped.
            topic.getComments().forEach(commentMapper::commentToIComment);
            iTopic.setHeader(
                topic.getFiles().stream().map(fileMapper::fileToIFile).collect(Collectors.toList()));
            // References whose conversion returned an empty Optional are dropped instead of being
            // added as null.
            iTopic.setDocumentReferences(topic.getDocumentReferences().stream()
                .map(documentReferenceMapper::documentReferenceToIDocumentReferences).filter(Optional::isPresent)
                .map(Optional::get).collect(Collectors.toList()));
        }
        return Optional.ofNullable(iTopic);
    }
}
