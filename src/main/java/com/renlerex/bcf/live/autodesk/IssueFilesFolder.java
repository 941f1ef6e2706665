package com.renlerex.bcf.live.autodesk;

import java.lang.invoke.MethodHandles;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class IssueFilesFolder {

  private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  static List<String> folderPath;

  static {
    final String configString =
        System.getProperty("Autodesk.issue-files-folder", "Project Files/Renlerex Issue Files");
    // A value such as "A/B/C" gives three levels. A leading "/" yields an empty first name, and
    // trailing slashes are dropped by split.
    final String[] parts = configString.split("/");
    if (parts.length > 1) {
      // Parse folder path configuration string
      // Folders and subfolders separated using a "/"
      // Where levels are picked from the root, no need to start with "/"
      folderPath = List.of(parts);
    } else {
      // Using default folder path
      folderPath = List.of("Project Files", "Renlerex Issue Files");
      LOG.error("Invalid value for Autodesk.issue-files-folder: {}. Using default value: {}",
          configString, folderPath);
    }
  }

}
