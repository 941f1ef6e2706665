/*
 * Packs topic, viewpoint and comment reports into a zipped BCF 3.0 archive written to the caller's
 * stream. export first sorts the reports into three maps keyed by archive path: one Markup per
 * topic folder, one VisualizationInfo per viewpoint, and raw image bytes. Whichever report first
 * names a topic creates its Markup, so reports may arrive in any order. The archive is then
 * written in a fixed order: version, project, extensions, markups, visualization infos, images.
 * The ExtensionCollector field is filled by addTopic and is never cleared, so its values build up
 * over every export call on the same instance.
 */
package com.renlerex.bcf.v3_0;

import com.renlerex.bcf.bcfv3_0.Comment;
import com.renlerex.bcf.bcfv3_0.Markup;
import com.renlerex.bcf.bcfv3_0.ProjectInfo;
import com.renlerex.bcf.bcfv3_0.Topic;
import com.renlerex.bcf.bcfv3_0.Version;
import com.renlerex.bcf.bcfv3_0.ViewPoint;
import com.renlerex.bcf.bcfv3_0.VisualizationInfo;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.util.image.ImageUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the creation of BCF files (version 3.0) from provided report data.
 */
class BcfExporter
{
  private static final Logger logger = LoggerFactory.getLogger(BcfExporter.class);

  private final BCFVersion version;
  private final BCF3_0XMLConverter converter;
  private final ExtensionCollector extensions = new ExtensionCollector();
  private final JaxbContextCache contextCache = new JaxbContextCache();

  BcfExporter(BCFVersion version, BCF3_0XMLConverter converter)
  {
    this.version = version;
    this.converter = converter;
  }

  @SneakyThrows
  @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING",
      justification = "Calling of instanceof is a safe choice here")
  void export(OutputStream outputStream, IProjectExtension ext, IBCFXMLReportable[] reports)
  {
    // A null or empty array only logs, and nothing is written to the stream, not even an empty
    // zip.
    if (reports == null || reports.length == 0)
    {
      logger.error("Nothing to export.");
      // No reports to write
      return;
    }

    // Keyed by "<topicGuid>/markup.bcf". Topic, viewpoint and comment reports for the same GUID
    // therefore merge into one Markup.
    HashMap<String, Markup> markups = new HashMap<>();
    HashMap<String, VisualizationInfo> visInfos = new HashMap<>();
    // Path, snapshot or bitmap data
    HashMap<String, byte[]> snapshots = new HashMap<>();

    // Null entries are skipped, and reports matching none of the three interfaces are ignored. A
    // report implementing several interfaces is handled only by the first matching branch, so
    // ITopic wins.
    for (IBCFXMLReportable report : reports)
    {
      if (report != null)
      {
        if (report instanceof ITopic)
        {
          addTopic(markups, (ITopic) report);
        }
        else if (report instanceof IViewPoint)
        {
          addViewpoint(markups, visInfos, snapshots, (IViewPoint) report);
        }
        else if (report instanceof IComment)
        {
          addComment(markups, (IComment) report);
        }
      }
    }

    // Closing this stream at the end also closes the caller's stream.
    ZipOutputStream zipOut = new ZipOutputStream(outputStream);
    writeVersion(zipOut);
    writeProject(zipOut, ext);
    // Must follow the report loop, because the extension lists come from topics collected in
    // addTopic.
    writeExtensions(zipOut);

    // Markups
    for (Map.Entry<String, Markup> markupEntry : markups.entrySet())
    {
      // Entry names are the map keys, e.g. "t1/markup.bcf". HashMap iteration means markup entries
      // have no fixed order in the zip.
      zipOut.putNextEntry(new ZipEntry(markupEntry.getKey()));
      writeXml(zipOut, markupEntry.getValue(), "markup.xsd");
      zipOut.closeEntry();
    }

    // VisInfos
    for (Map.Entry<String, VisualizationInfo> visEntry : visInfos.entrySet())
    {
      zipOut.putNextEntry(new ZipEntry(visEntry.getKey()));
      writeXml(zipOut, visEntry.getValue(), "visinfo.xsd");
      zipOut.closeEntry();
    }

    // Snapshots/maps, PNG files
    writeImages(snapshots, zipOut);
    zipOut.close();
  }

  /**
   * Null or empty byte arrays get no zip entry. Every other image goes through
   * ImageUtils.ensureMaxDimension with a limit of 1500 before it is written.
   */
  private static void writeImages(Map<String, byte[]> images, ZipOutputStream zipOut)
      throws IOException
  {
    for (Map.Entry<String, byte[]> imageEntry : images.entrySet())
    {
      byte[] imageBytes = imageEntry.getValue();
      if (imageBytes != null && imageBytes.length > 0)
      {
        imageBytes = ImageUtils.ensureMaxDimension(1500, imageBytes);
        zipOut.putNextEntry(new ZipEntry(imageEntry.getKey()));
        zipOut.write(imageBytes);
        zipOut.closeEntry();
      }
    }
  }

  /**
   * When ext is null, no project.bcfp entry is written.
   */
  private void writeProject(ZipOutputStream zipOut, IProjectExtension ext) throws IOException
  {
    if (ext != null)
    {
      ProjectInfo prjInfo = new ProjectInfo();
      prjInfo.setProject(this.converter.toProject(ext.getProject()));
      this.writeProjectInfo(zipOut, prjInfo);
    }
  }

  /**
   * Comments lacking a GUID or topic id are logged and dropped. If the topic has not been seen
   * yet, a Markup with an empty placeholder Topic holds the comment until addTopic copies it into
   * the real topic.
   */
  private void addComment(HashMap<String, Markup> pairs, IComment comment)
  {
    String commentGuid = comment.getGuid();
    if (commentGuid == null || commentGuid.isEmpty())
    {
      logger.error("BCF Error : Cannot export comment without GUID.");
      return;
    }

    String topicGuid = comment.getTopicId();
    if (topicGuid == null || topicGuid.isEmpty())
    {
      logger.error("BCF Error : Comment (GUID = {}) is not linked to any topic.", commentGuid);
      return;
    }

    String path = this.markupPath(topicGuid);
    Markup markup = pairs.get(path);
    if (markup == null)
    {
      markup = new Markup();
      markup.setTopic(new Topic());
      pairs.put(path, markup);
    }
    Comment bcfComment = this.converter.toBcfComment(comment);
    markup.getTopic().getComments().add(bcfComment);
    // The comment stays in the markup even without a viewpoint link; only the Viewpoint reference
    // is omitted.
    String vpGuid = comment.getViewpointId();
    if (vpGuid == null || vpGuid.isEmpty())
    {
      logger.info("Comment (GUID = {}) is not linked to any viewpoint.", commentGuid);
      return;
    }
    Comment.Viewpoint viewPoint = new Comment.Viewpoint();
    viewPoint.setGuid(vpGuid);
    bcfComment.setViewpoint(viewPoint);
  }

  private String markupPath(String topicGuid)
  {
    return topicGuid + "/markup.bcf";
  }

  /**
   * Visualization info is stored at "<topicGuid>/<vpGuid>.bcfv", e.g. "t1/v1.bcfv". A repeated
   * viewpoint GUID replaces the earlier map value, yet both ViewPoint references are added to the
   * markup.
   */
  private void addViewpoint(HashMap<String, Markup> pairs, HashMap<String, VisualizationInfo> infos,
      HashMap<String, byte[]> snapshots, IViewPoint report)
  {
    String vpGuid = report.getGuid();
    if (vpGuid == null || vpGuid.isEmpty())
    {
      logger.error("BCF Error : Cannot export viewpoint without GUID.");
      return;
    }

    String topicGuid = report.getTopicGuid();
    if (topicGuid == null || topicGuid.isEmpty())
    {
      logger.error("BCF Error : Viewpoint (GUID = {}) is not linked to any topic.", vpGuid);
      return;
    }

    String key = this.markupPath(topicGuid);
    Markup markup = pairs.get(key);
    if (markup == null)
    {
      markup = new Markup();
      markup.setTopic(new Topic());
      pairs.put(key, markup);
    }

    VisualizationInfo visInfo = buildViewpointInfo(snapshots, report, vpGuid, topicGuid, markup);
    infos.put(topicGuid + "/" + vpGuid + ".bcfv", visInfo);
  }

  /**
   * Builds the VisualizationInfo for a viewpoint and collects associated snapshot and bitmap data
   * into the snapshots map.
   */
  private VisualizationInfo buildViewpointInfo(HashMap<String, byte[]> snapshots,
      IViewPoint report, String vpGuid, String topicGuid, Markup markup)
  {
    // Inside the markup, file names are relative to the topic folder ("v1.bcfv", "v1.png"), while
    // the map keys carry the folder prefix.
    VisualizationInfo visInfo = this.converter.toBcfVisualizationInfo(report);
    ViewPoint viewPoint = new ViewPoint();
    viewPoint.setGuid(vpGuid);
    viewPoint.setIndex(report.getIndex());
    viewPoint.setViewpoint(vpGuid + ".bcfv");
    viewPoint.setSnapshot(vpGuid + ".png");
    markup.getTopic().getViewpoints().add(viewPoint);

    byte[] snapshotImage = report.getSnapshotBytes();
    if (snapshots == null)
    {
      logger.debug("Map for Snapshots is null");
    }
    else
    {
      if (snapshotImage != null && snapshotImage.length > 0)
      {
        // For topic "t1" and viewpoint "v1" the key is "t1/v1.png".
        snapshots.put(topicGuid + "/" + viewPoint.getSnapshot(), snapshotImage);
      }
      else
      {
        // Cleared so the markup does not reference a snapshot file that writeImages will never
        // write.
        viewPoint.setSnapshot(null);
      }

      List<? extends IBitmaps> bitmaps = report.getBitmaps();
      if (bitmaps != null)
      {
        for (IBitmaps bitmap : bitmaps)
        {
          // Bitmap keys are used exactly as the reference gives them, with no topic folder prefix,
          // and the importer reads them back the same way. Null or empty bytes are later skipped
          // by writeImages.
          snapshots.put(bitmap.getReference(), bitmap.getBitmapBytes());
        }
      }
    }
    return visInfo;
  }

  /**
   * Creates the Markup without a Topic when none exists yet. The converted topic is set below.
   */
  private void addTopic(HashMap<String, Markup> pairs, ITopic report)
  {
    if (report == null)
    {
      return;
    }
    if (report.getGuid() == null || report.getGuid().isEmpty())
    {
      logger.error("BCF Error : Cannot export topic without GUID.");
      return;
    }

    String key = this.markupPath(report.getGuid());
    Markup markup = pairs.get(key);
    if (markup == null)
    {
      markup = new Markup();
      pairs.put(key, markup);
    }

    Topic topic = this.converter.toBcfTopic(report);

    // Collect extension values from topic
    this.extensions.collect(topic);

    // A placeholder Topic exists when a comment or viewpoint for this GUID came first. Its items
    // are appended after the converted topic's own lists. A second report for the same topic
    // replaces the first but keeps everything gathered so far.
    if (markup.getTopic() != null)
    {
      // Keep comments and viewpoints gathered before the topic report was seen.
      topic.getComments().addAll(markup.getTopic().getComments());
      topic.getViewpoints().addAll(markup.getTopic().getViewpoints());
    }
    markup.setTopic(topic);
    // The header is always replaced by the one from the latest topic report for this GUID.
    markup.setHeader(this.converter.toBcfHeader(report.getHeader()));
  }

  private void writeExtensions(ZipOutputStream zipOut) throws IOException
  {
    // Written even when no topic supplied any values; the lists are then empty.
    zipOut.putNextEntry(new ZipEntry("extensions.xml"));
    writeXml(zipOut, this.extensions.buildExtensions(), "extensions.xsd");
  }

  private void writeVersion(ZipOutputStream zipOut) throws IOException
  {
    zipOut.putNextEntry(new ZipEntry("bcf.version"));

    Version bcfVersion = new Version();
    // The version id is the BCFVersion's toString value.
    bcfVersion.setVersionId(this.version.toString());

    writeXml(zipOut, bcfVersion, "version.xsd");
  }

  /**
   * Adds project.bcfp only for a non-null ProjectInfo.
   */
  private void writeProjectInfo(ZipOutputStream zipOut, ProjectInfo projectInfo)
      throws IOException
  {
    if (projectInfo != null)
    {
      zipOut.putNextEntry(new ZipEntry("project.bcfp"));
      writeXml(zipOut, projectInfo, "project.xsd");
    }
  }

  /**
   * Marshals straight into the current zip entry with a new Marshaller for each call. The schema
   * location names the published BCF 3.0 schema file given by schemaFile, and output is indented.
   */
  @SneakyThrows
  private void writeXml(OutputStream outputStream, Object objToMarshal, String schemaFile)
  {
    // The JAXB context is taken from the per-class cache.
    JAXBContext context = this.contextCache.getContext(objToMarshal.getClass());
    Marshaller m = context.createMarshaller();
    m.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION,
        "https://raw.githubusercontent.com/buildingSMART/BCF-XML/release_3_0/Schemas/" + schemaFile);
    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    m.marshal(objToMarshal, outputStream);
  }
}
