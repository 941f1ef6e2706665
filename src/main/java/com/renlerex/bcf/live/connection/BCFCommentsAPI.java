package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.datamodel.data.Comment;

import java.util.List;
import java.util.Optional;

/**
 * Comment endpoints of a BCF server. ConnectorHelper POSTs a comment when getComment returns empty
 * and PUTs it otherwise. An empty result from postComment or putComment is logged as a failed
 * upload, and a posted comment's returned GUID replaces the local one.
 */
public interface BCFCommentsAPI {

  /**
   * Get comments of the given topic.
   *
   * @param projectId id of the project
   * @param topicGuid guid of the topic
   * @return BCFComment objects of the given topic
   */
  List<Comment> getComments(String projectId, String topicGuid);

  /**
   * Get a single comment based on its id and topic guid.
   *
   * @param projectId id of the project
   * @param topicGuid guid of the topic
   * @param commentId id of the comment
   * @return BCFComment object with comment information
   */
  Optional<Comment> getComment(String projectId, String topicGuid, String commentId);

  /**
   * Post a new comment to BCF server.
   *
   * @param projectId     id of the project
   * @param topicGuid     guid of the topic
   * @param commentH The comment to be posted
   * @return BCFComment object created
   */
  Optional<Comment> postComment(String projectId, String topicGuid, Comment commentH);

  /**
   * Put a comment into a BCF server.
   *
   * @param projectId id of the project
   * @param topicGuid guid of the topic
   * @param comment comment to be posted with commentId
   * @return {@link Comment} object put
   */
  Optional<Comment> putComment(String projectId, String topicGuid, Comment comment);
}
