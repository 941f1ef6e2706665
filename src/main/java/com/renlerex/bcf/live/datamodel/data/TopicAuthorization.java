package com.renlerex.bcf.live.datamodel.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission lists for one topic. A null list means there is no restriction.
 */
public class TopicAuthorization {

    /**
     * Permission which filters modification operations which the user is able to perform on the certain topic.
     */
    public enum TopicAction {
        UPDATE,
        UPDATE_BIM_SNIPPET,
        UPDATE_RELATED_TOPICS,
        UPDATE_DOCUMENT_REFERENCES,
        UPDATE_FILES,
        CREATE_COMMENT,
        CREATE_VIEWPOINT,
        DELETE;
    }

    private List<TopicAction> topicActions = null;
    private List<String> topicStatuses = null;

    public void setTopicActions(List<TopicAction> topicActions) {
        if (topicActions == null) {
            this.topicActions = null;
        } else {
            // The given list is copied, so later changes by the caller do not reach the stored
            // list. An empty list is kept as empty, which is not the same as null here.
            this.topicActions = new ArrayList<>(topicActions);
        }
    }

    /**
     * Null means that there is no filtering applied to the user's permissions.
     */
    public List<TopicAction> getTopicActions() {
        if (this.topicActions == null) {
            return null;
        }
        // Returns an unmodifiable copy. The null check keeps "no restriction" as null, because
        // List.copyOf would throw on it.
        return List.copyOf(this.topicActions);
    }

    public void setTopicStatuses(List<String> topicStatuses) {
        if (topicStatuses == null) {
            this.topicStatuses = null;
        } else {
            this.topicStatuses = new ArrayList<>(topicStatuses);
        }
    }

    /**
     * Null means that there is no filtering applied to the user's permission.
     */
    public List<String> getTopicStatuses() {
        if (this.topicStatuses == null) {
            return null;
        }
        return List.copyOf(this.topicStatuses);
    }
}
