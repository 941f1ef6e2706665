package com.renlerex.bcf.live.connection;

import com.renlerex.bcf.live.datamodel.data.File;
import com.renlerex.bcf.live.datamodel.data.FileInformation;

import java.util.List;

/**
 * File endpoints of a BCF server. ConnectorHelper sends a topic's whole file set in one putFiles
 * call, and the returned list becomes the topic's files.
 */
public interface BCFFileAPI {

  /**
   * Get files of a given topic.
   *
   * @param projectId id of the related project
   * @param topicGuid guid of the topic
   * @return list of {@link File} objects
   */
  List<File> getFiles(String projectId, String topicGuid);

  /**
   * Put new files and update existing if shared ids are found.
   *
   * @param projectId The ID of the project.
   * @param topicId   The ID of the topic.
   * @param files     The new set of files for the topic.
   * @return The set of files on the server.
   */
  List<File> putFiles(String projectId, String topicId, com.renlerex.bcf.live.datamodel.data.File[] files);

  /**
   * Retrieve information about uploaded file.
   *
   * @param fileId id of the uploaded file
   * @return information about file, like filename and reference
   */
  List<FileInformation> getFileInformation(String fileId);
}
