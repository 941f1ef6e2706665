/*
 * Converts BCF 2.0 topics, viewpoints and comments to and from a zip archive by way of the JAXB
 * classes, with the shared converter translating in both directions. On export, items are first
 * grouped into maps keyed by zip entry path, so that a topic and its comments and viewpoints merge
 * into one markup in whatever order they arrive. The archive is then written as bcf.version, an
 * optional project.bcfp, the markups, the visualization files and the raw image bytes. On import,
 * the archive entries are scanned. A project entry fills in the caller's project, and each topic
 * folder's markup is expanded into a topic, its viewpoints with their images, and its comments.
 */
package com.renlerex.bcf.v2;

import com.renlerex.bcf.bcfv2.Comment;
import com.renlerex.bcf.bcfv2.Header;
import com.renlerex.bcf.bcfv2.Markup;
import com.renlerex.bcf.bcfv2.Project;
import com.renlerex.bcf.bcfv2.ProjectExtension;
import com.renlerex.bcf.bcfv2.Topic;
import com.renlerex.bcf.bcfv2.Version;
import com.renlerex.bcf.bcfv2.ViewPoint;
import com.renlerex.bcf.bcfv2.VisualizationInfo;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.util.zip.ZipUtils;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The BCF 2.0 exporter and importer class.
 */
public class BCF2_0Agent {

    /**
     * Holds v2_0 as its only element and is wrapped so callers cannot change it.
     */
    public final static List<BCFVersion> supportedVersions = Collections.unmodifiableList(
            Arrays.asList(BCFVersion.v2_0));

    private final static Logger logger = LoggerFactory.getLogger(BCF2_0Agent.class);

    /**
     * Built from the object factory in the constructor and used by both export and import.
     */
    protected BCF2_0XMLConverter converter;
    /**
     * Written into bcf.version as both the version id and the detailed version, using the enum's
     * toString.
     */
    private final BCFVersion version;

    public BCF2_0Agent(BCFVersion version, IObjectFactory objectFactory) {
        this.version = version;
        converter = new BCF2_0XMLConverter(objectFactory);
    }

    /**
     * Exports array of topic, comments and viewpoints to BCF 2.0 zip file.
     */
    @SneakyThrows
    public void exportBCF(final OutputStream out, final IProjectExtension iProjectExtension, final IBCFXMLReportable[] markups) {

        // With nothing to export the method returns before any zip stream is created, so nothing
        // is written to out.
        if (markups == null || markups.length == 0) {
            logger.error("Nothing to export.");
            return;
        }

        // Keys are archive entry paths, for example "T1/markup.bcf" for topic T1. A single shared
        // map lets a comment or viewpoint create its topic's Markup before the topic itself is
        // seen.
        final HashMap<String, Markup> mapMarkup = new HashMap<>();
        final HashMap<String, VisualizationInfo> mapViewpoint = new HashMap<>();
        final HashMap<String, byte[]> mapBinaries = new HashMap<>();

        // Null elements are skipped, and an element implementing none of the three interfaces is
        // ignored. The checks run in order, so an object that is both a topic and a viewpoint is
        // handled only as a topic.
        for (IBCFXMLReportable bcfXMLReportable : markups) {
            if (bcfXMLReportable == null) {
                continue;
            }

            if (bcfXMLReportable instanceof ITopic) {
                addTopic(mapMarkup, (ITopic)bcfXMLReportable);
            } else if (bcfXMLReportable instanceof IViewPoint) {
                addViewpoint(mapMarkup, mapViewpoint, mapBinaries, (IViewPoint)bcfXMLReportable);
            } else if (bcfXMLReportable instanceof IComment) {
                addComment(mapMarkup, (IComment)bcfXMLReportable);
            }
        }

        // Closing this stream at the end also closes out.
        final ZipOutputStream zipOutputStream = new ZipOutputStream(out);

        // The version entry comes first; the later map-driven entries follow in HashMap iteration
        // order, which is unspecified.
        writeVersion(zipOutputStream);

        writeProjectExtension(zipOutputStream, iProjectExtension);

        // Markup
        for (Map.Entry<String, Markup> e : mapMarkup.entrySet()) {
            // writeMarkup marshals straight into the entry opened here, so the entry must be
            // closed only after it returns.
            zipOutputStream.putNextEntry(new ZipEntry(e.getKey()));
            writeMarkup(zipOutputStream, e.getValue());
            zipOutputStream.closeEntry();
        }

        // Viewpoint
        for (Map.Entry<String, VisualizationInfo> e : mapViewpoint.entrySet()) {
            zipOutputStream.putNextEntry(new ZipEntry(e.getKey()));
            writeVisualizationInfo(zipOutputStream, e.getValue());
            zipOutputStream.closeEntry();
        }

        // Other binary entries
        writeBinaryEntries(mapBinaries, zipOutputStream);

        // Finishes the archive's central directory; without this call the zip would be unreadable.
        zipOutputStream.close();
    }

    /**
     * Null or empty byte arrays produce no entry. Each key is used unchanged as the full entry
     * name.
     */
    private static final void writeBinaryEntries(final HashMap<String, byte[]> mapBinaries,
                        final ZipOutputStream zipOutputStream) throws IOException {

        for (Map.Entry<String, byte[]> zipEntry : mapBinaries.entrySet()) {
            final byte[] bytes = zipEntry.getValue();
            if (bytes != null && bytes.length > 0) {
                zipOutputStream.putNextEntry(new ZipEntry(zipEntry.getKey()));
                zipOutputStream.write(bytes);
                zipOutputStream.closeEntry();
            }
        }
    }

    /**
     * A null extension means no project.bcfp entry is written; writeProject may still skip a
     * non-null one whose fields are both null.
     */
    private void writeProjectExtension(final ZipOutputStream out, final IProjectExtension iProjectExtension) {
        if (iProjectExtension != null) {
            ProjectExtension projectExtension = new ProjectExtension();
            projectExtension.setProject(converter.toXmlProject(iProjectExtension.getProject()));
            projectExtension.setExtensionSchema(iProjectExtension.getExtensionSchema());
            writeProject(out, projectExtension);
        }
    }

    /**
     * Attaches one comment to its topic's markup. A GUID and a topic id are both required,
     * otherwise the comment is dropped with an error log.
     */
    private void addComment(final HashMap<String, Markup> mapMarkup, final IComment iComment) {

        if (mapMarkup == null) {
            logger.debug("Map for Markups is null");
            return;
        }

        if (iComment == null) {
            return;
        }

        final String guid = iComment.getGuid();

        if (guid == null || guid.isEmpty()) {
            logger.error("BCF Error : Cannot export comment without GUID.");
            return;
        }

        final String topicGuid = iComment.getTopicId();

        if (topicGuid == null || topicGuid.isEmpty()) {
            logger.error("BCF Error : Comment (GUID = " + guid + ") is not linked to any topic.");
            return;
        }

        final String strPath = markupPath(topicGuid);

        Markup markup = mapMarkup.get(strPath);

        if (markup == null) {
            markup = new Markup();
            mapMarkup.put(strPath, markup);
        }

        // Comments are appended, so they keep the order in which they appeared in the export
        // array.
        final Comment xmlComment = converter.toXmlComment(iComment);
        markup.getComment().add(xmlComment);

        final String viewpointId = iComment.getViewpointId();

        if (viewpointId == null || viewpointId.isEmpty()) {
            logger.info("Comment (GUID = " + guid +") is not linked to any viewpoint.");
        } else {
            // Only the viewpoint's GUID is stored; nothing checks that such a viewpoint is part of
            // the export.
            Comment.Viewpoint vp = new Comment.Viewpoint();
            vp.setGuid(viewpointId);
            xmlComment.setViewpoint(vp);
        }
    }

    /**
     * Registers a viewpoint in three places: a ViewPoint reference in the topic's markup, its
     * VisualizationInfo under the .bcfv path, and its image bytes in the binary map. The current
     * viewpoint uses fixed names. For topic T1 and non-current viewpoint V2, the paths become
     * "T1/V2.bcfv" and "T1/V2.png". A second current viewpoint for the same topic replaces the
     * first in mapViewpoint, while both references stay in the markup.
     */
    private void addViewpoint(final HashMap<String, Markup> mapMarkup, final HashMap<String, VisualizationInfo> mapViewpoint,
                              final HashMap<String, byte[]> mapSnapshots, final IViewPoint iViewPoint) {

        if (mapMarkup == null) {
            logger.debug("Map for Markups is null");
            return;
        }

        if (iViewPoint == null) {
            return;
        }

        if (mapViewpoint == null) {
            logger.debug("Map for Viewpoints is null");
            return;
        }

        final String guid = iViewPoint.getGuid();

        if (guid == null || guid.isEmpty()) {
            logger.error("BCF Error : Cannot export viewpoint without GUID.");
            return;
        }

        final String topicGuid = iViewPoint.getTopicGuid();
        if (topicGuid == null || topicGuid.isEmpty()) {
            logger.error("BCF Error : Viewpoint (GUID = " + guid + ") is not linked to any topic.");
            return;
        }

        String strPath = topicGuid + "/viewpoint.bcfv";
        final boolean isCurrentViewpoint = iViewPoint.isCurrentViewpoint();
        if(!isCurrentViewpoint) {
            strPath = topicGuid + "/" + guid + ".bcfv";
        }

        final String strMarkupPath = markupPath(topicGuid);

        Markup markup = mapMarkup.get(strMarkupPath);
        if (markup == null) {
            markup = new Markup();
            mapMarkup.put(strMarkupPath, markup);
        }

        final VisualizationInfo xmlVI = converter.toXmlVisualizationInfo(iViewPoint);
        mapViewpoint.put(strPath, xmlVI);

        ViewPoint viewPoint = new ViewPoint();
        viewPoint.setGuid(guid);

        // The names stored in the markup are relative to the topic folder, whereas the map keys
        // above include the folder.
        if(isCurrentViewpoint) {
            viewPoint.setViewpoint("viewpoint.bcfv");
            viewPoint.setSnapshot("snapshot.png");
        }
        else {
            viewPoint.setViewpoint(guid + ".bcfv");
            viewPoint.setSnapshot(guid + ".png");
        }

        markup.getViewpoints().add(viewPoint);

        final byte[] iSnapshot = iViewPoint.getSnapshotBytes();
        // Without a snapshot map, the snapshot name stays in the markup even though no image entry
        // will be written.
        if (mapSnapshots == null) {
            logger.debug("Map for Snapshots is null");
        } else {
            if (iSnapshot != null && iSnapshot.length > 0) {
                mapSnapshots.put(topicGuid + "/" + viewPoint.getSnapshot(), iSnapshot);
            } else {
                // Clearing the name keeps the markup from referring to a snapshot entry that
                // writeBinaryEntries would not create.
                viewPoint.setSnapshot(null);
            }
            List<IBitmaps> listBitmaps = iViewPoint.getBitmaps();
            if (listBitmaps != null) {
                for (IBitmaps b : listBitmaps) {
                    // Bitmap references are used as entry names as they stand, without the topic
                    // folder prefix; readMarkup reads them back the same way. An equal reference
                    // overwrites an earlier one.
                    mapSnapshots.put(b.getReference(), b.getBitmapBytes());
                }
            }
        }
    }

    /**
     * Sets the topic and header on the markup for the topic's GUID. A second topic with the same
     * GUID replaces the first one's topic and header but keeps the comments and viewpoints already
     * collected.
     */
    private void addTopic(HashMap<String, Markup> mapMarkup, final ITopic iTopic) {

        if (iTopic == null) {
            return;
        }

        if (iTopic.getGuid() == null || iTopic.getGuid().isEmpty()) {
            logger.error("BCF Error : Cannot export topic without GUID.");
            return;
        }

        String strPath = markupPath(iTopic.getGuid());
        Markup markup = mapMarkup.get(strPath);

        if (markup == null) {
            markup = new Markup();
            mapMarkup.put(strPath, markup);
        }

        markup.setTopic(converter.toXmlTopic(iTopic));
        markup.setHeader(converter.toXmlHeader(iTopic.getHeader()));
    }

    /**
     * For GUID "T1", this returns "T1/markup.bcf"; export keys and import parsing both rely on
     * this layout.
     */
    private String markupPath(final String topicGuid) {
        return topicGuid + "/markup.bcf";
    }

    /**
     * Any failure is logged and swallowed, so the export carries on with the remaining entries.
     */
    private void writeVersion(ZipOutputStream out) {
        try {
            out.putNextEntry(new ZipEntry("bcf.version"));

            // A new JAXBContext is created on every call, which is also true of the other write
            // methods.
            Marshaller m = JAXBContext.newInstance(Version.class).createMarshaller();
            m.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "version.xsd");
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            Version version = new Version();
            version.setVersionId(this.version.toString());
            version.setDetailedVersion(this.version.toString());

            m.marshal(version, out);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Marshals into whatever entry the caller has opened; errors are logged rather than thrown.
     */
    private static void writeMarkup(OutputStream out, Markup markup) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(markup.getClass());
            Marshaller m = jaxbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "markup.xsd");
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(markup, out);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void writeProject(ZipOutputStream out, ProjectExtension project) {
        // When both fields are null, no project.bcfp entry is created at all, rather than an empty
        // one.
        if (project.getProject() == null && project.getExtensionSchema() == null) {
            return;
        }

        try {
            ZipEntry entry = new ZipEntry("project.bcfp");
            out.putNextEntry(entry);

            JAXBContext jaxbContext = JAXBContext.newInstance(project.getClass());
            Marshaller m = jaxbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "project.xsd");
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(project, out);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same pattern as writeMarkup, but with the visinfo.xsd schema location.
     */
    private static void writeVisualizationInfo(OutputStream out, VisualizationInfo vp) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(vp.getClass());
            Marshaller m = jaxbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "visinfo.xsd");
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(vp, out);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Imports BCF 2.0 zip file, and set the results to the input argument topics, viewpoints and comments.
     */
    @SneakyThrows
    public void importBCF(final File inFile, final IProjectExtension iProjectExtension, final List<IBCFXMLReportable> results) {

        // in case results being null, no need to process the zip file - return
        if(results == null)
            return;

        // Try-with-resources closes the zip even if an entry fails. Results are appended in the
        // archive's entry order.
        try (ZipFile zipFile = new ZipFile(inFile)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();

                if (entry.isDirectory()) {
                    continue;
                }

                String name = entry.getName();

                // This is a substring match, so an entry such as "x/project.bcfp" also qualifies.
                // Only the project name and id are copied back; the extension schema is not read.
                if (name.indexOf("project.bcfp") != -1) {
                    IProject iProject = iProjectExtension.getProject();
                    if (iProject == null) {
                        logger.error("Missing IProject in IProjectExtension");
                    } else {
                        ProjectExtension projectExtension =
                            (ProjectExtension) unmarshal(zipFile.getInputStream(entry), ProjectExtension.class);
                        final Project xmlProject = projectExtension.getProject();
                        if (xmlProject != null) {
                            iProject.setProjectName(xmlProject.getName());
                            iProject.setProjectId(xmlProject.getProjectId());
                        }
                    }
                    continue;
                }

                // Parses into main folder
                int idx = name.indexOf('/');
                if (idx == -1) {
                    idx = name.indexOf('\\');
                }
                String folder = null;
                if (idx != -1) {
                    folder = toLowerCase(name.substring(0, idx));
                }

                if (folder == null) {
                    continue;
                }

                try {
                    // For "T1/markup.bcf", idx2 is 2, so the path passed on is "T1/", including
                    // the separator, and viewpoint and snapshot names are appended to it.
                    int idx2 = name.indexOf("/markup");
                    if (idx2 == -1) {
                        idx2 = name.indexOf("\\markup");
                    }
                    if (idx2 != -1) {
                        List<IBCFXMLReportable> markupResults = readMarkup(zipFile, entry, name.substring(0, idx2 + 1));
                        // Results from a markup are added only after readMarkup returns, so a
                        // markup that fails partway adds nothing.
                        results.addAll(markupResults);
                    }
                } catch (Exception e) {
                    // Logging at info and continuing means one unreadable topic does not stop the
                    // other topics from importing.
                    logger.info(e.getMessage(), e);
                }
            }
        }
    }

    private String toLowerCase(final String str) {
        return (str != null) ? str.toLowerCase() : null;
    }

    /**
     * Returns null after logging when JAXB fails, so callers get null instead of an exception.
     */
    private Object unmarshal(InputStream stream, Class<?> clazz) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(clazz);
            Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
            return unmarshaller.unmarshal(stream);
        } catch (JAXBException e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the topic first, then its viewpoints in markup order, then its comments. The path
     * argument is the topic folder ending in a separator.
     */
    private List<IBCFXMLReportable> readMarkup(ZipFile zipFile, ZipEntry entry, String path) throws IOException {
        final ArrayList<IBCFXMLReportable> results = new ArrayList<>();

        final Markup markup = (Markup) unmarshal(zipFile.getInputStream(entry), Markup.class);

        final Topic xmlTopic = markup.getTopic();
        final ITopic iTopic = converter.importFromXml(xmlTopic);

        final Header header = markup.getHeader();
        if (header != null) {
            iTopic.setHeader(converter.importFromXml(header.getFile()));
        }

        results.add(iTopic);

        for (ViewPoint xmlViewPoint : markup.getViewpoints()) {
            String viewpoint = xmlViewPoint.getViewpoint();
            // The current flag is recovered from the fixed file name that export gives the current
            // viewpoint.
            final boolean isCurrentViewpoint = viewpoint.equals("viewpoint.bcfv");

            // Viewpoint file names in the markup are relative, so they are resolved against the
            // topic folder.
            final VisualizationInfo vp = readVisualizationInfo(zipFile, path + viewpoint);
            final IViewPoint iViewPoint = converter.importFromXml(vp, xmlViewPoint.getGuid(), xmlTopic.getGuid());
            // Viewpoints the converter cannot build are skipped, along with their snapshots and
            // bitmaps.
            if (iViewPoint == null) {
                continue;
            }
            iViewPoint.setCurrentViewpoint(isCurrentViewpoint);
            iViewPoint.setSnapshot(ZipUtils.readEntry(zipFile, path + xmlViewPoint.getSnapshot()));

            // Bitmaps already set by the converter are kept, and the ones read from the archive
            // are appended after them.
            List<IBitmaps> listBitmaps = iViewPoint.getBitmaps();
            if (listBitmaps == null) {
                listBitmaps = new ArrayList<>();
            }
            for (VisualizationInfo.Bitmaps b : vp.getBitmaps()) {
                String reference = b.getReference();
                if (reference != null) {
                    // The reference is used as a full entry name, not prefixed with the folder, to
                    // match how export stored bitmaps.
                    byte[] bytes = ZipUtils.readEntry(zipFile, reference);
                    IBitmaps iBitmaps = converter.importFromXml(b);
                    iBitmaps.setBitmapBytes(bytes);
                    listBitmaps.add(iBitmaps);
                }
            }
            iViewPoint.setBitmaps(listBitmaps);
            results.add(iViewPoint);
        }

        // Each comment is linked to the topic GUID and, when present, to its viewpoint GUID.
        for (Comment xmlComment : markup.getComment()) {
            final Comment.Viewpoint vp = xmlComment.getViewpoint();
            String viewpoint = null;
            if (vp != null) {
                viewpoint = vp.getGuid();
            }
            results.add(converter.importFromXml(xmlComment, viewpoint, xmlTopic.getGuid()));
        }

        return results;
    }

    /**
     * Looks up the entry by its exact name, so the case and separator must match the archive.
     */
    private VisualizationInfo readVisualizationInfo(ZipFile zipFile, final String filename) throws IOException {
        ZipEntry viewpointEntry = zipFile.getEntry(filename);
        return (VisualizationInfo) unmarshal(zipFile.getInputStream(viewpointEntry), VisualizationInfo.class);
    }
}
