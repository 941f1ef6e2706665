/*
 * Holds seven lists of allowed string values for topic types, statuses, labels, snippet types,
 * priorities, user id types and stages. Each list has a getter and a whole-list setter;
 * IObjectFactory.createExtensions builds an instance.
 */
package com.renlerex.bcf.interfaces;

import java.util.List;

public interface IExtensions {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    List<String> getTopicTypes();

    void setTopicTypes(final List<String> topicTypes);

    List<String> getTopicStatuses();

    void setTopicStatuses(final List<String> topicStatuses);

    List<String> getTopicLabels();

    void setTopicLabels(final List<String> topicLabels);

    List<String> getSnippetTypes();

    void setSnippetTypes(final List<String> snippetTypes);

    List<String> getPriorities();

    void setPriorities(final List<String> priorities);

    List<String> getUserIdTypes();

    void setUserIdTypes(final List<String> userIdTypes);

    List<String> getStages();

    void setStages(final List<String> stages);
}
