/*
 * Copies the seven option lists of an ExtensionsGET through ConversionUtils.cleanStrings once, at
 * construction, and afterwards only hands them out.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Project.ExtensionsGET;

import java.util.List;

/**
 * Client-side project extensions: the values the server allows for the topic fields.
 */
public class Extensions {

    /**
     * All seven fields are final and set only in the constructor. The getters return the stored
     * lists themselves, not copies, so nothing here stops a caller from changing one if the list
     * allows it.
     */
    private final List<String> topicType;

    private final List<String> topicStatus;

    private final List<String> topicLabel;

    private final List<String> snippetType;

    private final List<String> priority;

    private final List<String> userIdType;

    private final List<String> stage;

    /**
     * A null extensionsGET fails with NullPointerException at its first getter call; each of the
     * seven lists from it passes through cleanStrings.
     */
    public Extensions(ExtensionsGET extensionsGET) {
        topicType = ConversionUtils.cleanStrings(extensionsGET.getTopicType());
        topicStatus = ConversionUtils.cleanStrings(extensionsGET.getTopicStatus());
        topicLabel = ConversionUtils.cleanStrings(extensionsGET.getTopicLabel());
        snippetType = ConversionUtils.cleanStrings(extensionsGET.getSnippetType());
        priority = ConversionUtils.cleanStrings(extensionsGET.getPriority());
        userIdType = ConversionUtils.cleanStrings(extensionsGET.getUserIdType());
        stage = ConversionUtils.cleanStrings(extensionsGET.getStage());
    }

    public List<String> getTopicType() {
        return topicType;
    }

    public List<String> getTopicStatus() {
        return topicStatus;
    }

    public List<String> getTopicLabel() {
        return topicLabel;
    }

    public List<String> getSnippetType() {
        return snippetType;
    }

    public List<String> getPriority() {
        return priority;
    }

    public List<String> getUserIdType() {
        return userIdType;
    }

    public List<String> getStage() {
        return stage;
    }
}
