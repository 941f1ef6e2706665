package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datasync.FilterProcessor;

import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Topic endpoints of a BCF server. ConnectorHelper treats an empty result from postTopic or
 * putTopic as a rejected export and flags the topic. A present result is the server copy into
 * which the topic's files, viewpoints, document references and comments are then synced. Its GUID,
 * not the local one, is what ConnectorHelper.postTopic returns.
 */
public interface BCFTopicAPI {

  /**
   * Get all topics from the server.
   *
   * <p>This call will fetch only the topic objects, other objects containing the topic related data
   * can be fetched with separate methods.</p>
   *
   * <p>If a filter processor is given, then the topics are filtered by the filter parameters.
   *
   * @param projectId ID of the project.
   * @param filter Optional filter for the data.
   * @return List containing topic objects.
   */
  List<Topic> getTopics(String projectId, FilterProcessor filter);

  /**
   * Get a topic with a given Id.
   *
   * @param projectId The ID of the project.
   * @param topicId The ID of the topic.
   * @return Returns the topic if found.
   */
  Optional<Topic> getTopic(String projectId, String topicId);

  /**
   * Get all topics from the API with a minimum modification date.
   * Filters may optionally be given to reduce the amount of data.
   *
   * @param projectId ID of the project.
   * @param filter Optional filter for the data.
   * @param modifiedAfter Minimum modification date.
   * @return Returns the topics matching the filter and modification date.
   */
  List<Topic> getTopicsModifiedAfter(
      String projectId, FilterProcessor filter, Date modifiedAfter);

  /**
   * Publish a topic to the server.
   *
   * @param projectId The ID of the project.
   * @param topicData The topic to be posted.
   * @return The topic if posting was successful.
   */
  Optional<Topic> postTopic(String projectId, Topic topicData);

  /**
   * Put a topic into a BCF server.
   *
   * @param projectId The ID of the project.
   * @param topicId The ID of the topic.
   * @param topicData The topic data to be put.
   * @return The updated topic if the put was successful.
   */
  Optional<Topic> putTopic(String projectId, String topicId, Topic topicData);
}
