/*
 * Converts the v3_0 topic authorization payload into the datamodel TopicAuthorization. Topic
 * statuses are copied as they are, and each permitted topic action constant is translated to its
 * datamodel counterpart. toTopicAuthorization drives the conversion and calls toTopicActionType
 * once per action.
 */
package com.renlerex.bcf.live.versionmapping.v3_0;

import com.renlerex.bcf.live.datamodel.data.TopicAuthorization;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Action.TopicAction;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Topic.Authorization;

import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

final class AuthorizationMapping
{
    @Nullable
    static TopicAuthorization toTopicAuthorization(Authorization auth)
    {
        // A missing authorization block yields null rather than an empty object, so callers can
        // tell "no authorization given" apart from "no rights".
        if (auth == null)
        {
            return null;
        }

        TopicAuthorization authorization = new TopicAuthorization();
        // A null action list stays null instead of becoming an empty list, which keeps absent and
        // empty distinct.
        if (auth.getTopicActions() == null)
        {
            authorization.setTopicActions(null);
        }
        else
        {
            // Actions without a datamodel counterpart map to null and are filtered out, so the
            // result can be shorter than the input. For example, three actions of which one is
            // unmatched give a two-element list.
            authorization.setTopicActions(auth.getTopicActions()
                .stream()
                .map(AuthorizationMapping::toTopicActionType)
                .filter(Objects::nonNull)
                .collect(Collectors.toList()));
        }
        authorization.setTopicStatuses(auth.getTopicStatus());

        return authorization;
    }

    @Nullable
    private static TopicAuthorization.TopicAction toTopicActionType(TopicAction action)
    {
        // A switch on a null enum throws NullPointerException, so a null element in the action
        // list fails the whole conversion.
        switch (action)
        {
            case DELETE:
                return TopicAuthorization.TopicAction.DELETE;
            case UPDATE:
                return TopicAuthorization.TopicAction.UPDATE;
            case UPDATE_FILES:
                return TopicAuthorization.TopicAction.UPDATE_FILES;
            case CREATE_COMMENT:
                return TopicAuthorization.TopicAction.CREATE_COMMENT;
            case CREATE_VIEWPOINT:
                return TopicAuthorization.TopicAction.CREATE_VIEWPOINT;
            case UPDATE_BIM_SNIPPET:
                return TopicAuthorization.TopicAction.UPDATE_BIM_SNIPPET;
            case UPDATE_RELATED_TOPICS:
                return TopicAuthorization.TopicAction.UPDATE_RELATED_TOPICS;
            case UPDATE_DOCUMENT_REFERENCES:
                return TopicAuthorization.TopicAction.UPDATE_DOCUMENT_REFERENCES;
            // Any constant not listed above returns null, and the caller drops it.
            default:
                return null;
        }
    }
}
