/*
 * Reads a .bcf zip archive and turns its contents into report objects. project.bcfp updates the
 * project held by the extension. Each markup entry inside a folder becomes a list of reports
 * appended to the caller's list: the topic first, then the viewpoints that have readable
 * visualization info, then the comments. Viewpoint and snapshot files are resolved relative to the
 * markup's folder, while bitmap references are used as full archive paths.
 */
package com.renlerex.bcf.v3_0;

import com.renlerex.bcf.bcfv3_0.Bitmap;
import com.renlerex.bcf.bcfv3_0.Comment;
import com.renlerex.bcf.bcfv3_0.Header;
import com.renlerex.bcf.bcfv3_0.Markup;
import com.renlerex.bcf.bcfv3_0.Project;
import com.renlerex.bcf.bcfv3_0.ProjectInfo;
import com.renlerex.bcf.bcfv3_0.Topic;
import com.renlerex.bcf.bcfv3_0.ViewPoint;
import com.renlerex.bcf.bcfv3_0.VisualizationInfo;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.util.zip.ZipUtils;

import jakarta.xml.bind.JAXBContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.Nullable;
import javax.xml.stream.XMLInputFactory;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the parsing of BCF files (version 3.0) and conversion into report data objects.
 */
class BcfImporter
{
  private static final Logger logger = LoggerFactory.getLogger(BcfImporter.class);

  private final BCF3_0XMLConverter converter;
  private final JaxbContextCache contextCache = new JaxbContextCache();

  BcfImporter(BCF3_0XMLConverter converter)
  {
    this.converter = converter;
  }

  @SneakyThrows
  void importBcf(File bcfFile, IProjectExtension ext, List<IBCFXMLReportable> resultReports)
  {
    // Only the name suffix is checked, case-sensitively, so "issue.BCF" is rejected before the
    // file is opened.
    if (!bcfFile.getName().endsWith(".bcf"))
    {
      logger.error("BCF Error : Bcf file extension should be .bcf");
      return;
    }

    // A null result list returns before the archive is opened.
    if (resultReports == null)
    {
      return;
    }
    ZipFile zipFile = new ZipFile(bcfFile);
    // Entries are copied to a list and processed in the zip's own order.
    for (ZipEntry entry : zipFile.stream().toList())
    {
      if (entry.isDirectory())
      {
        continue;
      }
      String entryName = entry.getName();
      // Uses contains, so an entry named "project.bcfp" in any folder also counts.
      if (entryName.contains("project.bcfp"))
      {
        readProjectInfo(ext, zipFile, entry);

      }
      else if (this.topicFolderOf(entryName) != null)
      {
        // Only entries inside a folder get here. Non-markup files in that folder are filtered in
        // addMarkupEntries.
        addMarkupEntries(resultReports, zipFile, entry, entryName);

      }
    }
    zipFile.close();
  }

  private void addMarkupEntries(List<IBCFXMLReportable> resultReports, ZipFile zipFile,
      ZipEntry entry, String entryName) throws IOException
  {
    // For "t1/markup.bcf", idx is 2 and topicStr becomes "t1/", keeping the separator.
    // "t1/v1.bcfv" has no "/markup" and is skipped.
    int idx = entryName.indexOf("/markup");
    if (idx == -1)
    {
      idx = entryName.indexOf("\\markup");
    }
    if (idx != -1)
    {
      String topicStr = entryName.substring(0, idx + 1);
      List<IBCFXMLReportable> newTopics = this.readTopic(zipFile, entry, topicStr);
      resultReports.addAll(newTopics);
    }
  }

  @Nullable
  private String topicFolderOf(String entryName)
  {
    // Splits at the first "/", falling back to "\\". For example, "T1/markup.bcf" gives "t1",
    // while "bcf.version" gives null. The caller only checks for null.
    int i = entryName.indexOf('/');
    if (i == -1)
    {
      i = entryName.indexOf('\\');
    }
    if (i == -1)
    {
      return null;
    }
    String folderName = entryName.substring(0, i);
    return this.toLowerCase(folderName);
  }

  @SneakyThrows
  private void readProjectInfo(IProjectExtension ext, ZipFile zipFile, ZipEntry entry)
  {
    // With no IProject the entry is not read. Otherwise only the name and id are copied from the
    // file.
    IProject prj = ext.getProject();
    if (prj == null)
    {
      logger.error("Missing IProject in IProjectExtension");
      return;
    }
    ProjectInfo prjInfo =
        (ProjectInfo) this.unmarshal(zipFile.getInputStream(entry), ProjectInfo.class);
    if (prjInfo != null)
    {
      Project projectInBcf = prjInfo.getProject();
      prj.setProjectName(projectInBcf.getName());
      prj.setProjectId(projectInBcf.getProjectId());
    }
  }

  /**
   * Use this method instead of {@link String#toLowerCase()} to make sure the default locale does
   * not affect the conversion.
   */
  private String toLowerCase(String str)
  {
    return str.toLowerCase(Locale.ROOT);
  }

  @SneakyThrows
  private Object unmarshal(InputStream inputStream, Class<?> jaxClass)
  {
    // The JAXB context is taken from the per-class cache.
    JAXBContext context = this.contextCache.getContext(jaxClass);
    // DTDs and external entities are not resolved in imported files.
    XMLInputFactory inputFactory = XMLInputFactory.newFactory();
    inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    // The unmarshaller reads through the restricted stream reader, not directly from the input
    // stream.
    return context.createUnmarshaller().unmarshal(inputFactory.createXMLStreamReader(inputStream));
  }

  private List<IBCFXMLReportable> readTopic(ZipFile zipFile, ZipEntry entry, String topicStr)
      throws IOException
  {
    List<IBCFXMLReportable> result = new ArrayList<>();
    // Each markup yields exactly one topic report, always placed first in the returned list.
    Markup markup = (Markup) this.unmarshal(zipFile.getInputStream(entry), Markup.class);
    Topic topic = markup.getTopic();
    // Add topic object to IBCFXMLReportable list
    ITopic resultTopic = this.converter.fromBCF(topic);
    Header header = markup.getHeader();
    if (header != null)
    {
      // Every header file entry is converted on its own and replaces the topic's header list.
      resultTopic.setHeader(
          header.getFiles().stream().map(this.converter::fromBCF).collect(Collectors.toList()));
    }
    result.add(resultTopic);

    // Read Viewpoints
    for (ViewPoint bcfViewPoint : markup.getTopic().getViewpoints())
    {
      // The path is the folder plus the relative name, e.g. "t1/" + "v1.bcfv" = "t1/v1.bcfv".
      String visFilePath = topicStr + bcfViewPoint.getViewpoint();
      VisualizationInfo visVpInfo = readVisualizationInfo(zipFile, visFilePath);
      IViewPoint vpReport =
          this.converter.fromBCF(visVpInfo, bcfViewPoint.getGuid(), topic.getGuid());
      vpReport.setIndex(bcfViewPoint.getIndex());
      // The snapshot is read from the same folder, e.g. "t1/v1.png".
      byte[] vpShot = ZipUtils.readEntry(zipFile, topicStr + bcfViewPoint.getSnapshot());
      vpReport.setSnapshot(vpShot);
      // A viewpoint whose visualization info could not be opened is left out of the results.
      if (visVpInfo != null)
      {
        List<IBitmaps> rBitmaps = vpReport.getBitmaps();
        // Bitmaps are appended to whatever list the converter already set, or to a new one.
        if (rBitmaps == null)
        {
          rBitmaps = new ArrayList<>();
        }
        for (Bitmap bitmap : visVpInfo.getBitmaps())
        {
          String bitmapName = bitmap.getReference();
          if (bitmapName != null)
          {
            // The reference is read as a full archive path, matching how the exporter stores
            // bitmaps under their reference.
            byte[] bitmapBytes = ZipUtils.readEntry(zipFile, bitmapName);
            IBitmaps rBitmap = this.converter.fromBCF(bitmap);
            rBitmap.setBitmapBytes(bitmapBytes);
            rBitmaps.add(rBitmap);
          }
        }
        vpReport.setBitmaps(rBitmaps);
        result.add(vpReport);
      }
    }
    // Read Comments
    for (Comment comment : markup.getTopic().getComments())
    {
      // Stays null for comments not tied to a viewpoint.
      String vpId = null;
      if (comment.getViewpoint() != null)
      {
        vpId = comment.getViewpoint().getGuid();
      }
      // Add comment object to IBCFXMLReportable list
      result.add(this.converter.fromBCF(comment, vpId, topic.getGuid()));
    }
    // Called only after all viewpoints and comments of the markup have been converted.
    resultTopic.finalizeData();
    return result;
  }

  @Nullable
  private VisualizationInfo readVisualizationInfo(ZipFile zipFile, String pathToVisInfo)
      throws IOException
  {
    // Returns null when the archive has no entry with this path.
    InputStream visInfoStr = zipFile.getInputStream(new ZipEntry(pathToVisInfo));
    if (visInfoStr == null)
    {
      return null;
    }
    return (VisualizationInfo) this.unmarshal(visInfoStr, VisualizationInfo.class);
  }
}
