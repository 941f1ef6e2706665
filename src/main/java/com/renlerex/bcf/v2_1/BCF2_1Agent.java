/*
 * Converts between in-memory BCF 2.1 reportables (topics, viewpoints and comments) and a BCF ZIP
 * archive. Export first groups the reportables into per-topic Markup objects, visualization infos
 * and binary images, each keyed by its archive path. It then writes the version entry, an optional
 * project entry, the markups, the visualization infos and the images, in that order. Import walks
 * the ZIP entries, copies project.bcfp data into the caller's project, and rebuilds each topic's
 * reportables from its markup entry, resolving the files it references against the topic folder.
 * IOExceptions escape unchecked, while JAXB and XML failures are logged and that entry is skipped.
 */
package com.renlerex.bcf.v2_1;

import com.renlerex.bcf.bcfv2_1.Comment;
import com.renlerex.bcf.bcfv2_1.Header;
import com.renlerex.bcf.bcfv2_1.Markup;
import com.renlerex.bcf.bcfv2_1.Project;
import com.renlerex.bcf.bcfv2_1.ProjectExtension;
import com.renlerex.bcf.bcfv2_1.Topic;
import com.renlerex.bcf.bcfv2_1.Version;
import com.renlerex.bcf.bcfv2_1.ViewPoint;
import com.renlerex.bcf.bcfv2_1.VisualizationInfo;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.bcf.interfaces.UnsupportedVersionException;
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
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BCF2_1Agent
{

	/**
	 * The constructor accepts only the versions in this list, which holds just v2_1.
	 */
	public final static List<BCFVersion> supportedVersions = 
			Collections.unmodifiableList( Arrays.asList( BCFVersion.v2_1 ) );

	private final static Logger logger = LoggerFactory.getLogger(BCF2_1Agent.class);
	/**
	 * Created in the constructor after the version check passes, and used by both export and
	 * import to map between the XML binding classes and the factory-made interface objects.
	 */
	protected BCF2_1XMLConverter converter;
	private final BCFVersion version;

	public BCF2_1Agent(BCFVersion version, IObjectFactory factory) throws UnsupportedVersionException
	{
		this.version = version;
		if (!supportedVersions.contains(version))
			throw new UnsupportedVersionException(version.toString() + " not supported in " + getClass().getName());
		this.converter = new BCF2_1XMLConverter(factory);
	}

	/**
	 * Exports all the reportables as a ZIP archive to outputStream.
	 * 
	 * @param outputStream
	 *            the stream to which the ZIP will be written to.
	 * @param extension
	 *            the bcf project extension data. Can be null.
	 * @param reportables
	 *            the reportables to export.
	 */
	public void exportBCF(OutputStream outputStream,
						  IProjectExtension extension,
						  IBCFXMLReportable[] reportables)
	{
		try {
			// A null or empty array logs and returns without writing anything to outputStream, not
			// even an empty ZIP.
			if ((reportables == null) || (reportables.length == 0)) {
				logger.error("Nothing to export.");
				return;
			}

			// Keys are archive paths such as "T1/markup.bcf"; because these are HashMaps, entries
			// are written in hash order, not input order.
			HashMap<String, Markup> markups = new HashMap<>();
			HashMap<String, VisualizationInfo> viewpoints = new HashMap<>();
			HashMap<String, byte[]> snapshots = new HashMap<>();

			// Input order does not matter: a comment or viewpoint that arrives before its topic
			// creates the markup, and the topic fills in its topic and header later. Other
			// reportable types are silently ignored.
			for (IBCFXMLReportable rtbl : reportables) {
				if (rtbl == null) {
					continue;
				}
				if (rtbl instanceof ITopic) {
					addTopic(markups, (ITopic) rtbl);
				} else if (rtbl instanceof IViewPoint) {
					addViewpoint(markups, viewpoints, snapshots, (IViewPoint) rtbl);
				} else if (rtbl instanceof IComment) {
					addComment(markups, (IComment) rtbl);
				}
			}

			// Closing zout at the end also closes outputStream, because ZipOutputStream closes the
			// stream it wraps.
			ZipOutputStream zout = new ZipOutputStream(outputStream);
			writeVersion(zout);
			writeProjectExtension(zout, extension);

			for (Entry<String, Markup> entry : markups.entrySet()) {
				zout.putNextEntry(new ZipEntry(entry.getKey()));
				writeMarkup(zout, entry.getValue());
				zout.closeEntry();
			}

			for (Entry<String, VisualizationInfo> entry : viewpoints.entrySet()) {
				zout.putNextEntry(new ZipEntry(entry.getKey()));
				writeVisualizationInfo(zout, entry.getValue());
				zout.closeEntry();
			}
	        
			// Snapshots and bitmaps go last; writeEntries drops null or empty byte arrays.
			writeEntries(snapshots, zout);
			zout.close();
		} catch (IOException e) {
			// Lets the IOException propagate even though this method declares no checked
			// exceptions.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Writes each non-empty byte array as its own entry, so the archive never holds zero-length
	 * image entries.
	 */
	private final static void writeEntries(HashMap<String, byte[]> map, ZipOutputStream zout) throws IOException {

		for (Entry<String, byte[]> entry : map.entrySet()) {		 
			byte[] bytes = entry.getValue();
			if (bytes != null && bytes.length > 0) {
				zout.putNextEntry(new ZipEntry(entry.getKey()));
				zout.write(bytes);
				zout.closeEntry();		
			}
		}
	}
	
	/**
	 * A null extension writes no project.bcfp, and writeProject also skips the entry when both the
	 * project and the schema are null.
	 */
	private void writeProjectExtension(ZipOutputStream zout, IProjectExtension extension)
	{
		if (extension != null) {
			ProjectExtension ext = new ProjectExtension();
			ext.setProject(converter.toProject(extension.getProject()));
			ext.setExtensionSchema(extension.getExtensionSchema());
			writeProject(zout, ext);
		}
	}

	/**
	 * Appends the converted comment to the markup of its topic, creating that markup if needed.
	 * The comment points to a viewpoint only when a non-empty viewpoint ID is given.
	 */
	private void addComment(HashMap<String, Markup> markups, IComment comment) {

		if (markups == null) {
			logger.debug("Map for Markups is null");
			return;
		}

		if (comment == null) {
			return;
		}

		String commentID = comment.getGuid();
		if (commentID == null || commentID.isEmpty()) {
			logger.error("BCF Error : Cannot export comment without GUID.");
			return;
		}

		String topicID = comment.getTopicId();

		if (topicID == null || topicID.isEmpty()) {
			logger.error("BCF Error : Comment (GUID = " + commentID + ") is not linked to any topic.");
			return;
		}

		// For example, topic "T1" maps to "T1/markup.bcf", the same key that addTopic and
		// addViewpoint use, so all three share one Markup.
		String commentKey = getMarkupPath(topicID);
		Markup markup = markups.get(commentKey);
		if (markup == null) {
			markup = new Markup();
			markups.put(commentKey, markup);
		}

		Comment xmlComment = converter.toComment(comment);
		markup.getComment().add(xmlComment);

		String viewPointID = comment.getViewpointId();
		if (viewPointID == null || viewPointID.isEmpty()) {
			logger.info("Comment (GUID = " + commentID + ") is not linked to any viewpoint.");
		} else {
			Comment.Viewpoint viewPoint = new Comment.Viewpoint();
			viewPoint.setGuid(viewPointID);
			xmlComment.setViewpoint(viewPoint);
		}
	}

	/**
	 * Registers the visualization info, adds a ViewPoint reference to the topic's markup, and
	 * collects the snapshot and bitmap bytes. The current viewpoint uses the fixed names
	 * viewpoint.bcfv and snapshot.png; any other uses its GUID. For example, non-current viewpoint
	 * V2 of topic T1 is stored at "T1/V2.bcfv" with its snapshot at "T1/V2.png".
	 */
	private void addViewpoint(HashMap<String, Markup> mups, 
							 HashMap<String, VisualizationInfo> vpts, 
							 HashMap<String, byte[]> shts,
							 IViewPoint viewpoint) {

		if (mups == null) {
			logger.debug("Map for Markups is null");
			return;
		}

		if (viewpoint == null) {
			return;
		}

		if (vpts == null) {
			logger.debug("Map for Viewpoints is null");
			return;
		}

		String vpID = viewpoint.getGuid();
		if (vpID == null || vpID.isEmpty()) {
			logger.error("BCF Error : Cannot export viewpoint without GUID.");
			return;
		}

		String vpTopicID = viewpoint.getTopicGuid();
		if (vpTopicID == null || vpTopicID.isEmpty()) {
			logger.error("BCF Error : Viewpoint (GUID = " + vpID + ") is not linked to any topic.");
			return;
		}

		String vpKey = vpTopicID + "/viewpoint.bcfv";
		boolean isCurrentViewpoint = viewpoint.isCurrentViewpoint();
		if (!isCurrentViewpoint) {
			vpKey = vpTopicID + "/" + vpID + ".bcfv";
		}

		String markupKey = getMarkupPath(vpTopicID);
		Markup markup = mups.get(markupKey);
		if (markup == null) {
			markup = new Markup();
			mups.put(markupKey, markup);
		}

        // Keyed by the full archive path, so a second current viewpoint of the same topic replaces
        // the first one's visualization info, while both references are still added to the markup.
        vpts.put(vpKey, converter.toVisualizationInfo(viewpoint));
        
		ViewPoint vp = new ViewPoint();
		vp.setGuid(vpID);
		vp.setIndex(viewpoint.getIndex());

		// Markup references are relative to the topic folder, unlike the map keys, which carry the
		// topic prefix.
		if (isCurrentViewpoint) {
			vp.setViewpoint("viewpoint.bcfv");
			vp.setSnapshot("snapshot.png");
		} else {
			vp.setViewpoint(vpID + ".bcfv");
			vp.setSnapshot(vpID + ".png");
		}

		markup.getViewpoints().add(vp);
		byte[] imageData = viewpoint.getSnapshotBytes();
		
		if(shts == null) {
			logger.debug("Map for Snapshots is null");
			return;
		}
		
		// Without image data the snapshot reference is cleared, so the markup never names an image
		// entry that was not written.
		if (imageData != null && imageData.length > 0) {
			shts.put(vpTopicID + "/" + vp.getSnapshot(), imageData);
		} else {
			vp.setSnapshot(null);
		}

		List<IBitmaps> bitmaps = viewpoint.getBitmaps();
		if( bitmaps == null) {
			return;
		}
		
		// Bitmaps are stored under their reference exactly as given, with no topic prefix; import
		// reads them back by the same raw reference.
		for( IBitmaps bmp : bitmaps ) {
			shts.put( bmp.getReference(), bmp.getBitmapBytes() );		    
		}		
	}

	/**
	 * Sets the topic and header on the topic's markup, replacing any earlier topic with the same
	 * GUID while keeping comments and viewpoints already added.
	 */
	private void addTopic( HashMap<String, Markup> mups,
			ITopic topic) {

		if (topic == null) {
			return;
		}

		String topicId = topic.getGuid();
		if (topicId == null || topicId.isEmpty()) {
			logger.error("BCF Error : Cannot export topic without GUID.");
			return;
		}

		String markupKey = getMarkupPath(topicId);
		Markup markup = mups.get(markupKey);
		if (markup == null) {
			markup = new Markup();
			mups.put(markupKey, markup);
		}
		
		markup.setTopic(converter.toTopic(topic));
		markup.setHeader(converter.toHeader(topic.getHeader()));
	}

	private String getMarkupPath(String topicId)
	{
		return topicId + "/markup.bcf";
	}

	/**
	 * Both the version ID and the detailed version come from version.toString(). The entry is left
	 * open; the next putNextEntry call closes it. Any failure is only logged, so the export
	 * carries on.
	 */
	private void writeVersion(ZipOutputStream zout)
	{
		try
		{
			zout.putNextEntry(new ZipEntry("bcf.version"));
			JAXBContext jaxb = JAXBContext.newInstance(Version.class);
			Marshaller marshaller = jaxb.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "version.xsd");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			Version v = new Version();

			v.setVersionId(version.toString());
			v.setDetailedVersion(version.toString());
			marshaller.marshal(v, zout);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Marshals into whichever ZIP entry the caller has open; the caller opens and closes the entry
	 * around this call.
	 */
	private static void writeMarkup(OutputStream os, Markup m)
	{
		try {
			JAXBContext jaxb = JAXBContext.newInstance(m.getClass());
			Marshaller marshaller = jaxb.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "markup.xsd");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(m, os);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Opens project.bcfp itself but leaves closing it to the next putNextEntry or to the final
	 * close.
	 */
	private static void writeProject(ZipOutputStream zout, ProjectExtension project)
	{				
		if (project.getProject() == null && project.getExtensionSchema() == null) {
			return;
		} else {

			try {
				zout.putNextEntry(new ZipEntry("project.bcfp"));
				JAXBContext jaxb = JAXBContext.newInstance(project.getClass());
				Marshaller marshaller = jaxb.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "project.xsd");
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				marshaller.marshal(project, zout);

			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

	}

	private static void writeVisualizationInfo(OutputStream os, VisualizationInfo viewpoint)
	{		
		try {
			JAXBContext jaxb = JAXBContext.newInstance(viewpoint.getClass());
			Marshaller marshaller = jaxb.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "visinfo.xsd");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(viewpoint, os);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Only names ending in lowercase ".bcf" are accepted, so "issues.BCF" is rejected. When
	 * reportables is null the archive is never opened. The project entry is matched by substring
	 * anywhere in the entry name; every other entry counts only if it lies in a folder and its
	 * path contains a markup file.
	 */
	public void importBCF(File file, IProjectExtension projectSet,
			List<IBCFXMLReportable> reportables)
	{
		try {
			if (!file.getName().endsWith(".bcf"))
			{
				logger.error("BCF Error : Bcf file extension should be .bcf");
				return;
			}

			logger.debug("Importing {} started...", file.getName());

			if (reportables != null) {

				try (ZipFile zipFile = new ZipFile(file)) {
					Enumeration<? extends ZipEntry> entries = zipFile.entries();
					while (entries.hasMoreElements()) {
						ZipEntry entry = entries.nextElement();
						if (entry.isDirectory()) {
							continue;
						}

						String currentEntry = entry.getName();
						logger.debug("Importing {}", currentEntry);
						if (currentEntry.indexOf("project.bcfp") != -1) {
							// Project name and ID are written into the caller's project object;
							// nothing from project.bcfp is added to reportables.
							IProject project = projectSet.getProject();
							if (project == null) {
								logger.error("Missing IProject in IProjectExtension");
							} else {
								logger.debug("Importing project {}", currentEntry);
								ProjectExtension pext = (ProjectExtension) unmarshal(zipFile.getInputStream(entry), ProjectExtension.class);
								if (pext != null) {
									Project proj = pext.getProject();
									if( proj != null ) {
										project.setProjectName(proj.getName());
										project.setProjectId(proj.getProjectId());
									}								
								} else {
									logger.error("Could not import project from zip file {} entry {}", file.getName(), currentEntry);
								}
							}
						} else {
							// Either separator is accepted, so both "T1/markup.bcf" and
							// "T1\markup.bcf" are handled. Root-level entries such as bcf.version
							// have no separator and are skipped.
							int firstSlash = currentEntry.indexOf('/');
							if (firstSlash == -1) {
								firstSlash = currentEntry.indexOf('\\');
							}
							// Used only to test whether the entry sits inside a folder; its value
							// is never read.
							String goodFile = (firstSlash != -1) ? 
									toLowerCase(currentEntry.substring(0, firstSlash)) : null;

							if (goodFile != null) {
								try {
									// For "T1/markup.bcf", j is 2 and base becomes "T1/", which
									// later prefixes the viewpoint and snapshot file names.
									int j = currentEntry.indexOf("/markup");
									if (j == -1) {
										j = currentEntry.indexOf("\\markup");
									}
									if (j != -1) {
										String base = currentEntry.substring(0, j + 1);
										logger.debug("Importing markup {}", currentEntry);
										reportables.addAll(importMarkup(zipFile, entry, base));
									}
								} catch (Exception e) {
									logger.info(e.getMessage(), e);
								}
							}
						}
					}
				}
			}

			logger.debug("Importing {} done", file.getName());
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	private String toLowerCase(String in) {
		return in != null ? in.toLowerCase() : null;
	}

	/**
	 * Returns null when the XML cannot be parsed or bound. Parsing goes through a StAX reader with
	 * DTD support and external entities turned off.
	 */
	private Object unmarshal(InputStream is, Class<?> type) {

		try {
			JAXBContext jaxb = JAXBContext.newInstance(type);
			Unmarshaller um = jaxb.createUnmarshaller();
			// imported files may come from anywhere: no DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = xif.createXMLStreamReader(is);
			return um.unmarshal(reader);
		} catch (JAXBException | XMLStreamException e) {
			logger.error(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Returns the topic first, then each viewpoint whose visualization info could be read, then
	 * every comment. Viewpoints and comments are tied to the topic through the topic GUID from the
	 * XML.
	 */
	private List<IBCFXMLReportable> importMarkup( ZipFile zipFile, ZipEntry entry, 
			String base ) throws IOException {

		ArrayList<IBCFXMLReportable> reportables = new ArrayList<IBCFXMLReportable>();
		Markup markup = (Markup) unmarshal(zipFile.getInputStream(entry), Markup.class);

		Topic xmlTopic = markup.getTopic();
		ITopic topic = converter.importFromXml(xmlTopic);

		Header header = markup.getHeader();
		if (header != null) {
			topic.setHeader(converter.importFromXml(header.getFile()));
		}
		reportables.add(topic);

		for (ViewPoint vp : markup.getViewpoints()) {

			String visVPoint = vp.getViewpoint();
			// Whether a viewpoint is current is decided by its file name alone, which mirrors the
			// naming used on export.
			boolean isCurrentViewpoint = "viewpoint.bcfv".equals(visVPoint);
			// For example, base "T1/" plus "V2.bcfv" reads the entry "T1/V2.bcfv". If that entry
			// is missing, the result is null.
			VisualizationInfo vInfo = readVisualizationInfo(zipFile, base + visVPoint);
			IViewPoint viewpoint = converter.importFromXml(vInfo, vp.getGuid(), xmlTopic.getGuid());
			if (viewpoint == null) {
				continue;
			}
			viewpoint.setIndex(vp.getIndex());
			viewpoint.setCurrentViewpoint(isCurrentViewpoint);
			byte[] imageBytes = ZipUtils.readEntry(zipFile, base + vp.getSnapshot());
			viewpoint.setSnapshot(imageBytes);

			// A viewpoint whose visualization info could not be read is dropped from the result
			// even when the converter produced an object.
			if( vInfo != null ) {
				List<IBitmaps> vecBitmaps = viewpoint.getBitmaps();
				if( vecBitmaps == null ) {
					vecBitmaps = new ArrayList<IBitmaps>();
				}
				for( VisualizationInfo.Bitmap bmp : vInfo.getBitmap() ) {
					String Ref = bmp.getReference();
					if( Ref == null ) continue;
					// The bitmap reference is read as a full archive path, matching the unprefixed
					// keys written on export.
					byte[] Reference = ZipUtils.readEntry(zipFile, Ref);
					IBitmaps xbmp = converter.importFromXml(bmp);
					xbmp.setBitmapBytes(Reference);
					vecBitmaps.add(xbmp);
				}	
				viewpoint.setBitmaps(vecBitmaps);
				reportables.add(viewpoint);
			}
		}

		for (Comment comment : markup.getComment()) {
			Comment.Viewpoint viewPoint = comment.getViewpoint();
			String viewPointGuid = null;
			if (viewPoint != null) {
				viewPointGuid = viewPoint.getGuid();
			}
			IComment ic = converter.importFromXml(comment,
					viewPointGuid, xmlTopic.getGuid());
			reportables.add(ic);
		}

		// Called only after the topic, its viewpoints and its comments have all been built.
		topic.finalizeData();
		return reportables;
	}

	private VisualizationInfo readVisualizationInfo(ZipFile zipFile, String path) throws IOException {
		// ZipFile.getInputStream returns null when no entry has this name, which the check below
		// turns into a null result.
		InputStream fs = zipFile.getInputStream(new ZipEntry(path));
        if( fs == null ) {
        		return null;
        }
		return (VisualizationInfo) unmarshal(fs, VisualizationInfo.class);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure turns this cast into a no-op, so the checked exception is rethrown
		// unchanged. The RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
