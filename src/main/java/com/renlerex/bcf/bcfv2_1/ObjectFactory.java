/*
 * Registry JAXB consults to create each bound type, including the nested Comment, Topic and Header
 * types, when reading XML. Each method only calls a no-argument constructor, so the factory holds
 * no state.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    public Comment createComment() {
        return new Comment();
    }

    public Topic createTopic() {
        return new Topic();
    }

    public Header createHeader() {
        return new Header();
    }

    public Markup createMarkup() {
        return new Markup();
    }

    public ViewPoint createViewPoint() {
        return new ViewPoint();
    }

    public BimSnippet createBimSnippet() {
        return new BimSnippet();
    }

    public Comment.Viewpoint createCommentViewpoint() {
        return new Comment.Viewpoint();
    }

    public Topic.DocumentReference createTopicDocumentReference() {
        return new Topic.DocumentReference();
    }

    public Topic.RelatedTopic createTopicRelatedTopic() {
        return new Topic.RelatedTopic();
    }

    public Header.File createHeaderFile() {
        return new Header.File();
    }

}
