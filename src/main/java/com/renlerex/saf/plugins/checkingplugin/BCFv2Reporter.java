/*
 * Writes presentation slides into a BCF 2.0 zip archive. The archive holds a bcf.version entry, an
 * optional project.bcfp entry, and for each slide a folder named by the slide's GUID. That folder
 * holds markup.bcf, one .bcfv viewpoint file and one snapshot PNG per written viewpoint, and any
 * bitmap PNGs. The two report methods gather the slides, pick one project with selectProject, then
 * call writeSlide per slide, which writes the markup before the viewpoints and snapshots; every
 * entry goes through a single ZipOutputStream and is marshalled with JAXB. The shared guidTracker
 * is checked before writing and reset after each report, and clashing GUIDs are replaced by random
 * UUIDs that are stored back on the source objects so later entries build matching names.
 * ViewpointContext decides which model components each viewpoint file lists as visible, hidden,
 * selected or colored.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.bcf.bcfv2.BitmapFormat;
import com.renlerex.bcf.bcfv2.ClippingPlane;
import com.renlerex.bcf.bcfv2.Comment;
import com.renlerex.bcf.bcfv2.Component;
import com.renlerex.bcf.bcfv2.Direction;
import com.renlerex.bcf.bcfv2.Header;
import com.renlerex.bcf.bcfv2.Line;
import com.renlerex.bcf.bcfv2.Markup;
import com.renlerex.bcf.bcfv2.OrthogonalCamera;
import com.renlerex.bcf.bcfv2.PerspectiveCamera;
import com.renlerex.bcf.bcfv2.Point;
import com.renlerex.bcf.bcfv2.Project;
import com.renlerex.bcf.bcfv2.ProjectExtension;
import com.renlerex.bcf.bcfv2.Topic;
import com.renlerex.bcf.bcfv2.Version;
import com.renlerex.bcf.bcfv2.ViewPoint;
import com.renlerex.bcf.bcfv2.VisualizationInfo;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.DocReference;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.BCFUtils;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationContentFilter;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * BCFv2Reporter creates BCFv2 zip files.
 */
@ExtensionInterface
public class BCFv2Reporter
{
    /**
     * Destination of the archive; each report opens it with FileOutputStream, so an existing file
     * at this path is replaced.
     */
    private final File outputFile;
    /**
     * Shared by all steps of one report call: it is checked before any entry is written, consulted
     * for every GUID while writing, and reset at the end of each report method so the next call
     * starts empty.
     */
    private final IdentityRecord guidTracker = new IdentityRecord();

    /**
     * Creates a BCFReporter.
     *
     * @param outputFile The file to write to
     * @param settings The reporting settings that apply.
     */
    public BCFv2Reporter(File outputFile, ReportingSettings settings)
    {
        this.outputFile = outputFile;
    }

    /**
     * Writes the given {@code slides} to the {@code outputFile} as a BCF file.
     *
     * @param slides The slides to write.
     * @return True on success, false if writing was canceled.
     * @throws IOException If a problem occurs when writing to the file.
     */
    public boolean report(Slide[] slides)
        throws IOException
    {
        // A false result skips all writing, so the output file is not even opened and report
        // returns false.
        boolean success = guidTracker.confirmSlides(slides);
        if (success) {
            FileOutputStream fileStream = new FileOutputStream(this.outputFile);
            ZipOutputStream zipStream =
                new ZipOutputStream(new BufferedOutputStream(fileStream));
            // The version entry always comes first, before the project entry and the slide
            // folders.
            writeVersionFile(zipStream);
            // The project is chosen from all currently open presentations, not only from the
            // slides passed in, and may need a user choice when several projects are filled.
            BCFProject bcfProject = selectProject(PresentationPlugin.getInstance().getPanel().getCurrentPresentations());

            if (bcfProject != null) {
                writeProjectFile(bcfProject, zipStream);
            }

            for (Slide slide : slides) {
                // The sorter key becomes the topic index and is parsed by new BigInteger in
                // writeMarkup, so its text must be a plain decimal integer such as "12"; any other
                // text throws NumberFormatException.
                String sequence = slide.getSorterKey().toString();
                this.writeSlide(slide, sequence, zipStream);
            }
            success = true;
            // Closing the zip stream finishes the archive's central directory.
            zipStream.close();
            fileStream.close();
        }
        // Reset runs whether or not anything was written, so GUIDs registered during this call
        // don't carry over to the next one.
        guidTracker.reset();
        return success;
    }

    /**
     * Writes only those slides that match the filter.
     *
     * @param filter The item filter to be used to filter out the slides.
     * @return True on success, false if writing was canceled.
     * @throws IOException If a problem occurs when writing to the file.
     */
    public boolean report(ItemFilter filter) throws IOException
    {
        Presentation[] presentations;
        // A null filter fails the instanceof test and falls to a default
        // PresentationContentFilter, and every core slide of its presentations is then exported.
        if (filter instanceof PresentationContentFilter) {
            presentations = ((PresentationContentFilter) filter).getPresentations();
        } else {
            PresentationContentFilter contentFilter = new PresentationContentFilter();
            presentations = contentFilter.getPresentations();
        }
        // All presentations are checked against the filter before anything is written; false
        // leaves the output file untouched.
        boolean success = guidTracker.checkPresentations(presentations, filter);
        if (success) {
            // Here the project comes from the presentations being exported and is chosen before
            // the file is opened, so any project dialog appears before the output file is created.
            BCFProject bcfProject = selectProject(presentations);
            
            FileOutputStream fileStream =
                new FileOutputStream(this.outputFile);
            ZipOutputStream zipStream = new
                ZipOutputStream(new BufferedOutputStream(fileStream));
            writeVersionFile(zipStream);

            if (bcfProject != null) {
                writeProjectFile(bcfProject, zipStream);
            }
            for (Presentation presentation : presentations) {
                Collection<Slide> slides = presentation.getCoreSlides();
                for (Slide slide : slides) {
                    // A null filter accepts every core slide.
                    if (filter == null || filter.accept(slide)) {
                        String comment = slide.getSorterKey().toString();
                        this.writeSlide(slide, comment, zipStream);
                    }
                }
            }
            zipStream.close();
            fileStream.close();
        }
        guidTracker.reset();
        return success;
    }

    /**
     * Returns the single filled project, or null when none is filled. With several, it asks the
     * user when modal dialogs are allowed and otherwise takes the first element of the HashSet
     * iteration, whose order is not defined. The dialog offers every project with that same first
     * element preselected, and its result is cast straight to BCFProject.
     */
    private BCFProject selectProject(Presentation[] presentations) {
        // Collect filled projects
        Set<BCFProject> bcfProjectsSet = new HashSet<>(3);
        for (Presentation presentation : presentations) {
            BCFProject bcfProject2 = presentation.getProject();
            // A project counts as filled unless both name and schema are empty: name "" with
            // schema "x" still counts. Equal projects collapse into one set entry.
            if (bcfProject2!= null && !(bcfProject2.getName().isEmpty() && bcfProject2.getSchema().isEmpty())) {
                bcfProjectsSet.add(bcfProject2);
            }
        }

        BCFProject bcfProject = null;
        if (bcfProjectsSet.size() == 1) {
            bcfProject = bcfProjectsSet.iterator().next();
        } else if (bcfProjectsSet.size() > 1) {
            // When the application turns modal popups off, the first set element is used without
            // asking.
            Application app = Application.getApplication();
            if (app.showModalPopupDialogs()) {
                CheckingPlugin plugin = CheckingPlugin.getInstance();
                Object[] projects = bcfProjectsSet.toArray();
                Object selection = NoOptionPane.showInputDialog(app.getFrame(), plugin.getString("SelectBCFProject.MSG"),
                    plugin.getString("SelectBCFProject.TITLE"), 2, null,
                    projects, bcfProjectsSet.iterator().next());
                bcfProject = (BCFProject) selection;
            } else {
                bcfProject = bcfProjectsSet.iterator().next();
            }
        }
        return bcfProject;
    }

    /** {@code slideIndex} is a string, because its length can be arbitrary. */
    private void writeSlide(Slide slide, String slideIndex, ZipOutputStream zipWriter)
        throws IOException
    {
        HashSet<SModel> models = new HashSet<>();
        // Viewpoints without a snapshot and dummy viewpoints get no viewpoint entry, no snapshot
        // and no header model, although the markup still takes comments from every viewpoint of
        // the slide.
        List<IssueViewpoint> issueViewpoints = slide.getIssueViewpoints();
        // The header lists the models of the written viewpoints, so gather them before the markup.
        for (IssueViewpoint issueViewpoint : issueViewpoints) {
            // Models come from the visible components of each written viewpoint and go into one
            // set, so a model shown in two viewpoints is listed once in the header.
            if (issueViewpoint.getSnapshot() != null && !DummyViewpoint.isDummy(issueViewpoint)) {
                ViewpointContext.collectModels(issueViewpoint, models);
            }
        }
        // Markup is written first because any GUID it replaces is stored on the slide and
        // viewpoints; writeViewpoint and writeSnapshot then read those stored GUIDs to build
        // folder and file names that match the markup's references.
        this.writeMarkup(slide, slideIndex, models, zipWriter);
        for (IssueViewpoint issueViewpoint : issueViewpoints) {
            if (issueViewpoint.getSnapshot() != null && !DummyViewpoint.isDummy(issueViewpoint)) {
                this.writeViewpoint(slide, issueViewpoint, zipWriter);
                this.writeSnapshot(slide, issueViewpoint, zipWriter);
            }
        }
    }
    
    /**
     * Writes project.bcfp with the project's name and id; the extension schema is set only when
     * the project returns a non-null schema.
     */
    private void writeProjectFile(BCFProject bcfProject, ZipOutputStream zipWriter)
            throws IOException
    {
    	ProjectExtension proExt =  new ProjectExtension();
    	Project pro = new Project();
    	pro.setName(bcfProject.getName());
    	pro.setProjectId(bcfProject.getId());
   		proExt.setProject(pro);
   		String schema = bcfProject.getSchema();
   		if (schema != null) {
   			proExt.setExtensionSchema(schema);
   		}

    	ZipEntry entry = new ZipEntry("project.bcfp");
    	zipWriter.putNextEntry(entry);
    	marshalProjectExtension(zipWriter, proExt);
    	zipWriter.closeEntry();
    }

    /**
     * Written by both report methods directly after opening the stream, declaring version 2.0.
     */
    private void writeVersionFile(ZipOutputStream zipWriter)
            throws IOException
    {
    	Version version = new Version();
    	version.setVersionId("2.0");
    	version.setDetailedVersion("2.0 RC");

    	ZipEntry entry = new ZipEntry("bcf.version");
    	zipWriter.putNextEntry(entry);
    	marshalVersion(zipWriter, version);
    	zipWriter.closeEntry();
    }

    /**
     * Each marshal helper builds a fresh JAXBContext for the object's class and writes formatted
     * XML with a no-namespace schema location. Any exception is printed and swallowed, so the
     * caller still closes the zip entry and goes on with the next one.
     */
    private void marshalVersion(OutputStream zipWriter, Version version) {
        try {
            JAXBContext context = JAXBContext.newInstance(version.getClass());
            Marshaller marshaller = context.createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "version.xsd");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(version, zipWriter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one markup.bcf with these parts: a header from the collected models, a ViewPoint
     * reference per written viewpoint, the comments of every viewpoint, topic fields from the
     * slide's coordination, and the document references. It is stored as <topic GUID>/markup.bcf.
     */
    private void writeMarkup(Slide slide, String slideIndex,
                             Collection<SModel> models, ZipOutputStream zipWriter)
        throws IOException
    {
        Markup markup = new Markup();
        markup.setHeader(this.createHeader(models));
        Topic topic = new Topic();

        String topicGuid = slide.getGuid().toString();
        // When duplicates are accepted and registerGuid returns false, the slide gets a new random
        // GUID. It is stored on the slide so the later viewpoint and snapshot entries use the same
        // folder, and it is registered so later clashes with it are caught too.
        if (guidTracker.isDuplicatesAccepted() && !guidTracker.registerGuid(topicGuid)) {
            slide.setGuid(UUID.randomUUID());
            topicGuid = slide.getGuid().toString();
            guidTracker.registerGuid(topicGuid);
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }

        List<ViewPoint> viewpointList = markup.getViewpoints();
        // Uses the same snapshot and dummy test as writeSlide, so each reference made here has a
        // matching entry from writeViewpoint.
        for (IssueViewpoint issueViewpoint : slide.getIssueViewpoints()) {
            if (issueViewpoint.getSnapshot() != null && !DummyViewpoint.isDummy(issueViewpoint)) {
                ViewPoint viewpoint = new ViewPoint();

                String viewpointGuid = issueViewpoint.getGuid();
                // A replaced viewpoint GUID is written back to the viewpoint. This keeps the file
                // names built later in writeViewpoint and writeSnapshot, and the comment
                // references built below, in step with this markup.
                if (guidTracker.isDuplicatesAccepted() && !guidTracker.registerGuid(viewpointGuid)) {
                    viewpointGuid = UUID.randomUUID().toString();
                    issueViewpoint.setGuid(viewpointGuid);
                    guidTracker.registerGuid(viewpointGuid);
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                }
                viewpoint.setGuid(viewpointGuid);

                // The slide's main viewpoint uses the fixed names viewpoint.bcfv and snapshot.png,
                // and any other viewpoint uses its GUID, e.g. <guid>.bcfv and <guid>.png;
                // writeViewpoint and writeSnapshot use the same rule.
                if (issueViewpoint == slide.getIssueViewpoint()) {
                    viewpoint.setViewpoint("viewpoint.bcfv");
                    viewpoint.setSnapshot("snapshot.png");
                } else {
                    viewpoint.setViewpoint(viewpointGuid + ".bcfv");
                    viewpoint.setSnapshot(viewpointGuid + ".png");
                }
    
                viewpointList.add(viewpoint);
            }
        }
        // Runs after the viewpoint loop so comments point at any replaced viewpoint GUIDs. The
        // same topic object is attached on each pass and filled in below, which still reaches the
        // XML because marshalling happens last. A slide with no viewpoints gets no topic and no
        // comments.
        for (IssueViewpoint issueViewpoint : slide.getIssueViewpoints()) {
        // one topic has one or more comments
        	Collection<Comment> comments = createComments(slide, issueViewpoint, topicGuid);
        	markup.setTopic(topic);
        	markup.getComment().addAll(comments);
        }
        IssueCoordination coordination = slide.getCoordination();
        topic.setGuid(topicGuid);
        topic.setTitle(coordination.getTitle());
        topic.setAssignedTo(coordination.getAssignee());
        topic.setCreationAuthor(coordination.getAuthor());
        topic.setCreationDate(CommentSupport.dateToXMLGregorianCalendar(coordination.getDate()));
        topic.setDescription(coordination.getDescription());
        topic.setIndex(new BigInteger(slideIndex));
        topic.setModifiedAuthor(coordination.getModifiedAuthor());
        topic.setModifiedDate(CommentSupport.dateToXMLGregorianCalendar(coordination.getModifiedDate()));
        topic.setPriority(coordination.getPriority());
        topic.setReferenceLink(coordination.getReferenceLink());
        topic.setTopicStatus(coordination.getResolution());
        topic.setTopicType(coordination.getTopicType());
        topic.getLabels().addAll(coordination.getLabels());

    	List<Topic.DocumentReferences> docReferences = topic.getDocumentReferences();
		for (DocReference reference: coordination.getDocReference()) {
    	    Topic.DocumentReferences docReference = new Topic.DocumentReferences();

            String guidString = reference.getId();
            // Empty reference ids skip the duplicate check and are written as they are; a clashing
            // id is replaced, stored back on the reference and registered.
            if (guidTracker.isDuplicatesAccepted() && !guidString.isEmpty() && !guidTracker.registerGuid(guidString)) {
                reference.setId(UUID.randomUUID());
                guidString = reference.getId();
                guidTracker.registerGuid(guidString);
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
            }

            docReference.setGuid(guidString);
            docReference.setDescription(reference.getDescription());
            docReference.setIsExternal(reference.isExternal());
            docReference.setReferencedDocument(reference.getReferencedDocument());
    	    docReferences.add(docReference);
    	}
    
    	// The topic GUID, possibly replaced above, names the slide's folder in the archive.
    	ZipEntry entry = new ZipEntry(topicGuid + "/markup.bcf");
    	zipWriter.putNextEntry(entry);
    	this.marshalMarkup(zipWriter, markup);
    	zipWriter.closeEntry();
    }

    private void marshalMarkup(OutputStream zipWriter, Markup markup) {
        try {
            JAXBContext context = JAXBContext.newInstance(markup.getClass());
            Marshaller marshaller = context.createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "markup.xsd");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(markup, zipWriter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void marshalVisualizationInfo(OutputStream zipWriter, VisualizationInfo visInfo) {
        try {
            JAXBContext context = JAXBContext.newInstance(visInfo.getClass());
            Marshaller marshaller = context.createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "visinfo.xsd");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(visInfo, zipWriter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void marshalProjectExtension(OutputStream zipWriter, ProjectExtension projectExtension) {
        try {
            JAXBContext context = JAXBContext.newInstance(projectExtension.getClass());
            Marshaller marshaller = context.createMarshaller();

            marshaller.setProperty(Marshaller.JAXB_NO_NAMESPACE_SCHEMA_LOCATION, "project.xsd");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(projectExtension, zipWriter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //write comment
    private Collection<Comment> createComments(Slide slide, IssueViewpoint issueViewpoint, String topicGuid)
    {	Comment comment;
    	// Returns one BCF comment per stored comment of the viewpoint, or a single placeholder
    	// when it has none, so every viewpoint adds at least one comment to the markup.
    	ArrayList<Comment> commentlist = new ArrayList<Comment>();
        CommentSupport commentSupport = issueViewpoint.getCommentSupport();
        IssueCoordination issueCoordination = slide.getCoordination();
        if (!commentSupport.isEmpty()){
        	for (CommentImpl currentComment : commentSupport){
                String commentGuid = currentComment.getGUID().toString();

                // Clashing comment GUIDs are replaced the same way as topic GUIDs, and the new one
                // is saved on the stored comment.
                if (guidTracker.isDuplicatesAccepted() && !guidTracker.registerGuid(commentGuid)) {
                    commentGuid = UUID.randomUUID().toString();
                    currentComment.setGUID(commentGuid);
                    guidTracker.registerGuid(commentGuid);
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                }

                comment = new Comment();
		    	comment.setGuid(commentGuid);
		    	// Dummy viewpoints have no viewpoint entry, so their comments carry no viewpoint
		    	// reference.
		    	if (!DummyViewpoint.isDummy(issueViewpoint)) {
			    	Comment.Viewpoint v = new Comment.Viewpoint();
			    	v.setGuid(issueViewpoint.getGuid());
			    	comment.setViewpoint(v);
		    	}
		    	comment.setComment(currentComment.getText());
		    	String tempVstat = currentComment.getVstat();
		    	// Missing per-comment values fall back to the slide coordination: the verbal
		    	// status falls back to the resolution, the author to the coordination author, and
		    	// the date to the coordination date.
		    	comment.setVerbalStatus(tempVstat != null ? tempVstat: issueCoordination.getResolution());
		    	String tempAuthor = currentComment.getAuthor() != null
		    			? currentComment.getAuthor() : issueCoordination.getAuthor();
		    	// A null or empty author leaves the author unset rather than writing an empty
		    	// string.
		    	if (tempAuthor!= null && tempAuthor.length() > 0) {
		    		comment.setAuthor(tempAuthor);
		    	}
		    	comment.setStatus(currentComment.getStat());
		    	Date tempDate = currentComment.getDate() != null ? currentComment.getDate() : issueCoordination.getDate();
		    	comment.setDate(CommentSupport.dateToXMLGregorianCalendar(tempDate));
		    	comment.setModifiedAuthor(currentComment.getModifiedAuthor());
		    	comment.setModifiedDate(CommentSupport.dateToXMLGregorianCalendar(currentComment.getModifiedDate()));
		    	commentlist.add(comment);
        	}
        } else {
            // Placeholder for a viewpoint without comments: a random GUID, the comment support's
            // toString as text, the status "Error", and the coordination date as both creation and
            // modification date.
            comment = new Comment();
            comment.setGuid(UUID.randomUUID().toString());
	    	comment.setComment(issueViewpoint.getCommentSupport().toString());
	    	comment.setVerbalStatus(issueCoordination.getResolution());
	    	comment.setAuthor(issueCoordination.getAuthor());
	    	Date date = issueCoordination.getDate();
	    	comment.setStatus("Error");
	    	comment.setDate(CommentSupport.dateToXMLGregorianCalendar(date));
	    	comment.setModifiedAuthor(null);
	    	comment.setModifiedDate(CommentSupport.dateToXMLGregorianCalendar(date));
	    	commentlist.add(comment);
        }

        return commentlist;
    }

    /**
     * Adds one header file per model; writeSlide passes a set, so no model repeats.
     */
    private Header createHeader(Collection<SModel> models)
    {
        Header header = new Header();
        for (SModel model : models) {
            Header.File file = new Header.File();
            header.getFile().add(file);

            SProject project = model.find(SProject.class);
            if (project != null) {
                // The IFC project id is set only when the model contains an SProject.
                file.setIfcProject(project.getUniqueId());
            }
            // The IFC_FILE_NAME extension property is taken as a PropertySet; its TIME_STAMP
            // entry, when present and holding a value, becomes the file date.
            PropertySet extensionProperty = (PropertySet) model.getExtensionProperty("IFC_FILE_NAME");

            // The file name reaches the header file through the setFilename callback.
            PresentationPlugin.setReportFileName(model, file::setFilename);

            if (extensionProperty != null) {
                Property timeStampProperty = extensionProperty.getProperty("TIME_STAMP");
                if (timeStampProperty != null && timeStampProperty.isValue()) {
                    Date dateObject = BCFDate.parseIfcDate(timeStampProperty.getValue().toString());
                    file.setDate(CommentSupport.dateToXMLGregorianCalendar(dateObject));
                }
            }
        }
        return header;
    }

    /**
     * Builds the visualization info for one viewpoint. Components come from ViewpointContext, the
     * camera from the animation key frame, and lines, clipping planes and bitmaps from the core
     * visualization. Bitmap PNGs are written as their own entries before the .bcfv entry itself.
     */
    private void writeViewpoint(Slide slide, IssueViewpoint issueViewpoint,
                                ZipOutputStream zipWriter)
        throws IOException
    {
        VisualizationInfo visInfo = new VisualizationInfo();
        ViewpointContext viewpointContext = new ViewpointContext(slide, issueViewpoint);

        // With an empty result set no Components element is written at all.
        if (!viewpointContext.resultComponents.isEmpty()) {
            VisualizationInfo.Components entityList = new VisualizationInfo.Components();
            visInfo.setComponents(entityList);
            for (SEntity ec : viewpointContext.resultComponents) {
                ec.getGeometry();
                // Space boundaries are not written as components
                if (ec instanceof SSpaceBoundary) {
                    continue;
                }

                Component bcfComponent = new Component();
                entityList.getComponent().add(bcfComponent);
                bcfComponent.setIfcGuid(ec.getUniqueId());

                // Originating system and authoring tool id are written only when non-empty, and
                // only SProduct entities can supply an authoring tool id.
                String originatingSystem = IdentificationType.APPLICATION.getStringValue(ec);
                if (originatingSystem != null && !originatingSystem.isEmpty()) {
                	bcfComponent.setOriginatingSystem(originatingSystem);
                }

                String authoringToolId = null;
                if (ec instanceof SProduct) {
                	authoringToolId = ((SProduct) ec).getBimToolId();
                }
                if (authoringToolId != null && authoringToolId.length() > 0) {
                	bcfComponent.setAuthoringToolId(authoringToolId);
                }

                // Hidden candidates are written as invisible components
                if (viewpointContext.candidateComponents.contains(ec)) {
                    bcfComponent.setVisible(false);
                } else {
                    bcfComponent.setVisible(true);
                    // Visible components are marked selected when highlighted; highlighted
                    // entities were removed from coloredComponents in ViewpointContext before the
                    // color lookup here.
                    bcfComponent.setSelected(viewpointContext.highlightedComponents.contains(ec));
                    MaterialInfo materialInfo = viewpointContext.coloredComponents.get(ec);
                    if (materialInfo != null) {
                        // Color is packed as alpha, red, green, blue bytes by toColorBytes.
                        bcfComponent.setColor(toColorBytes(materialInfo));
                    }
                }
            }
        }

        // Without a key frame the viewpoint has no camera element.
        AnimationKeyFrame animationKeyFrame = issueViewpoint.getAnimationKeyFrame();
        if (animationKeyFrame != null) {
            boolean isOrthogonal = animationKeyFrame.isOrthogonalMode();
            // The camera location is converted to meters by toPoint, while the direction and up
            // vectors are copied unscaled.
            Point cameraLocation = toPoint(animationKeyFrame.getTargetLocation());
            Direction cameraDirection = toDirection(animationKeyFrame.getTargetDirection());
            Direction cameraUpVector = toDirection(animationKeyFrame.getTargetUpDirection());
            if (isOrthogonal) {
                OrthogonalCamera orthoCamera = new OrthogonalCamera();
                visInfo.setOrthogonalCamera(orthoCamera);
                orthoCamera.setCameraDirection(cameraDirection);
                orthoCamera.setCameraUpVector(cameraUpVector);
                orthoCamera.setCameraViewPoint(cameraLocation);
                orthoCamera.setViewToWorldScale(0.001 * animationKeyFrame.getOrthoScale());
            } else {
                PerspectiveCamera perspectiveCamera = new PerspectiveCamera();
                visInfo.setPerspectiveCamera(perspectiveCamera);
                perspectiveCamera.setCameraDirection(cameraDirection);
                perspectiveCamera.setCameraUpVector(cameraUpVector);
                perspectiveCamera.setCameraViewPoint(cameraLocation);
                // Field of view comes from the Java3D plugin's global setting, converted with
                // intValue, not from the key frame.
                perspectiveCamera.setFieldOfView(Java3dPlugin.getInstance().fieldOfView.getValue().intValue());
            }
        }

        Visualization visualization = issueViewpoint.getCoreVisualization();

        if (visualization != null) {
            Collection<VisualizationEntity> visualizationEntities = visualization.getVisualizationEntities();

            if (!visualizationEntities.isEmpty()) {
                // The Lines element is set whenever the visualization has entities, even if every
                // entity is skipped below.
                VisualizationInfo.Lines visLines = new VisualizationInfo.Lines();
                visInfo.setLines(visLines);
                Line line;
                for (VisualizationEntity entity : visualizationEntities) {
                    Object userData = entity.getUserData();
                    // Entities whose user data is the string "TemporaryKey" are left out of the
                    // lines.
                    if (userData instanceof String && "TemporaryKey".equals(userData)) {
                        continue;
                    }

                    if (entity instanceof LineArrayEntity) {
                        LineArrayEntity lentity = (LineArrayEntity) entity;
                        Point3d[] points = lentity.getPoints();
                        int i = 0;
                        // Points are taken in consecutive pairs as separate segments: 5 points
                        // give segments 0-1 and 2-3, and the fifth point is dropped because i = 4
                        // fails 4 < 4.
                        while (i < points.length - 1) {
                            Point start = toPoint(points[i++]);
                            Point end = toPoint(points[i++]);
                            line = new Line();
                            line.setStartPoint(start);
                            line.setEndPoint(end);
                            visLines.getLine().add(line);
                        }

                    } else if (entity instanceof PolygonEntity) {
                        PolygonEntity pentity = (PolygonEntity) entity;

                        //Points of Polygon will be read from the Profiles
                        if (pentity.getSnapshot() == null) {
                            // Only polygons without a snapshot are drawn as outlines; polygons
                            // with a snapshot become bitmaps below.
                            Point3d[][] pa = pentity.getProfiles();
                            // Loop through all profiles
                            for (int j = 0; j < pa.length; j++) {
                                // Create lines along profile points
                                for (int i = 0; i < pa[j].length; i++) {
                                    // Create start point
                                    Point start = toPoint(pa[j][i]);

                                    // Last point has to be closed to the first point
                                    Point end;
                                    // For example a triangle profile p0, p1, p2 gives the segments
                                    // 0-1, 1-2 and 2-0.
                                    if (i + 1 == pa[j].length) {
                                        end = toPoint(pa[j][0]);
                                    } else {
                                        end = toPoint(pa[j][i + 1]);
                                    }
                                    line = new Line();
                                    line.setStartPoint(start);
                                    line.setEndPoint(end);
                                    visLines.getLine().add(line);
                                }
                            }
                        }
                    }
                }
            }
        }

    	if (visualization != null) {
            Collection<ClipPlane> clipPlanes = visualization.getClipPlanes();
            if (!clipPlanes.isEmpty()) {
                // One point and one vector are reused for all planes; toPoint and toDirection copy
                // their values into new objects, so each plane keeps its own coordinates.
                Point3d tempPoint = new Point3d();
                Vector3d tempVector = new Vector3d();

                VisualizationInfo.ClippingPlanes planes = new VisualizationInfo.ClippingPlanes();
                visInfo.setClippingPlanes(planes);
                for (ClipPlane cp : clipPlanes) {
                    cp.get(tempPoint, tempVector);
                    Point locationPoint = toPoint(tempPoint);
                    Direction planeNormal = toDirection(tempVector);

                    ClippingPlane planeObject = new ClippingPlane();
                    planeObject.setLocation(locationPoint);
                    planeObject.setDirection(planeNormal);
                    planes.getClippingPlane().add(planeObject);
                }
            }
        }

    	String slideName = slide.getGuid().toString();
        String viewpointGuid = issueViewpoint.getGuid();

        if (visualization != null) {
            // PNG bytes are collected under their reference names and written once the bitmap list
            // is built; the entries follow HashMap order, which is not defined.
            HashMap<String, byte[]> bitmapData = new HashMap<>();

            int viewpointIndex = 0; // for filename uniqueness
            List<VisualizationInfo.Bitmaps> bitmaps = visInfo.getBitmaps();
            for (VisualizationEntity entity : visualization.getVisualizationEntities()) {
                if (entity instanceof PolygonEntity || entity instanceof TextEntity) {
                    // The index grows only when a bitmap is created, so names run without gaps: a
                    // failed text entity followed by two successful ones gives ...-0.png and
                    // ...-1.png. The reference includes the slide folder.
                    String reference = slideName + "/bitmaps-" + viewpointGuid + "-" + viewpointIndex + ".png";
                    VisualizationInfo.Bitmaps bitmap = createBitmap(entity, reference, bitmapData);
                    if (bitmap != null) {
                        viewpointIndex++;
                        bitmaps.add(bitmap);
                    }
                }
            }

            // write collected bitmap data
            for (String reference : bitmapData.keySet()) {
                byte[] bytes = bitmapData.get(reference);
                ZipEntry bitmapEntry = new ZipEntry(reference);
                zipWriter.putNextEntry(bitmapEntry);
                zipWriter.write(bytes);
                zipWriter.closeEntry();
            }
        }

        // Matches the reference in the markup: viewpoint.bcfv for the main viewpoint and
        // <viewpoint GUID>.bcfv otherwise, inside the slide folder.
        String viewpointFile = slideName + "/" + viewpointGuid + ".bcfv";
        if (issueViewpoint == slide.getIssueViewpoint()) {
            viewpointFile = slideName + "/viewpoint.bcfv";
        }

        ZipEntry viewpointEntry = new ZipEntry(viewpointFile);
        zipWriter.putNextEntry(viewpointEntry);
        this.marshalVisualizationInfo(zipWriter, visInfo);
        zipWriter.closeEntry();
    }

    /**
     * Builds the bitmap element for a polygon snapshot or a rendered text image and stores its PNG
     * in bitmapData under the reference. It returns null and adds nothing when there is no image,
     * no axes or no bounding rectangle.
     */
    private static VisualizationInfo.Bitmaps createBitmap(VisualizationEntity entity, String reference,
                                                          HashMap<String, byte[]> bitmapData)
    {
        Snapshot snapshot = null;
        if (entity instanceof PolygonEntity) {
            PolygonEntity polyEntity = (PolygonEntity) entity;
            snapshot = polyEntity.getSnapshot();
        } else if (entity instanceof TextEntity) {
            TextEntity textEntity = (TextEntity) entity;

            BufferedImage image = textEntity.convertToImage(
                true, new Color(0.0f, 0.0f, 0.0f, 0.0f));
            if (image != null) {
                snapshot = new Snapshot(image);
            }
        }
        if (snapshot == null) {
            return null;
        }

        Vector3d tempVector1 = new Vector3d();
        Vector3d tempVector2 = new Vector3d();
        Vector3d tempVector3 = new Vector3d();
        if (!entity.getAxes(tempVector1, tempVector2, tempVector3)) {
            return null;
        }

        // The rectangle is read as at least four corners in order: corner 0 to 1 gives the width,
        // corner 0 to 3 the height, and the mean of all corners the center.
        Point3d[] points = entity.getBoundingRectangle();
        if (points == null) {
            return null;
        }

        Point3d location = new Point3d();
        GeomUtils.mean(points, location);
        double width = points[0].distance(points[1]);
        double height = points[0].distance(points[3]);

        // The third axis becomes the bitmap normal and the second its up direction.
        Direction normal = toDirection(tempVector3);
        Direction up = toDirection(tempVector2);
        Point point = toPoint(location);

        VisualizationInfo.Bitmaps bitmap = new VisualizationInfo.Bitmaps();
        bitmap.setBitmap(BitmapFormat.PNG);
        bitmap.setLocation(point);
        bitmap.setNormal(normal);
        bitmap.setUp(up);
        bitmap.setReference(reference);
        // Height is converted to meters like points; the width is used only for the pixel aspect
        // ratio.
        bitmap.setHeight(LengthUnitType.METER.getExternalValue(height));

        byte[] pngData;
        int pixelWidth = snapshot.getWidth();
        int pixelHeight = snapshot.getHeight();
        // The pixel size is widened or heightened until its height/width equals the rectangle's. A
        // 2 by 1 rectangle (ratio 0.5) with a 100 by 100 snapshot gives pixelWidth 100 / 0.5 =
        // 200, so 200 by 100 pixels. A 1 by 2 rectangle gives pixelHeight 100 * 2 = 200.
        double aspectRatio = height / width;

        // Match the image's pixel aspect ratio to the bitmap's aspect ratio
        if (aspectRatio < (double) pixelHeight / (double) pixelWidth) {
            pixelWidth = (int) (pixelHeight / aspectRatio);
        } else if (aspectRatio > (double) pixelHeight / (double) pixelWidth) {
            pixelHeight = (int) (pixelWidth * aspectRatio);
        }
        pngData = snapshot.getPngBytes(pixelWidth, pixelHeight);

        bitmapData.put(bitmap.getReference(), pngData);
        return bitmap;
    }

    /**
     * Directions are copied without unit conversion.
     */
    private static Direction toDirection(Tuple3d tuple) {
        Direction direction = new Direction();
        direction.setX(tuple.x);
        direction.setY(tuple.y);
        direction.setZ(tuple.z);
        return direction;
    }

    /**
     * Converts each coordinate with the meter unit, the same unit used for bitmap heights.
     */
    private static Point toPoint(Tuple3d tuple) {
        Point p = new Point();
        LengthUnitType lut = LengthUnitType.METER; // Fixed units for viewpoint
        p.setX(lut.getExternalValue(tuple.x));
        p.setY(lut.getExternalValue(tuple.y));
        p.setZ(lut.getExternalValue(tuple.z));
        return p;
    }

    /**
     * Scales each channel from 0..1 to 0..255 and rounds by adding 0.5 before truncation.
     * Transparency 0.25 gives alpha 0.75 * 255 + 0.5 = 191.75, cast to 191 and stored as byte -65.
     * Red 1.0 gives 255, stored as -1.
     */
    private static byte[] toColorBytes(MaterialInfo materialInfo) {
        byte a = (byte) ((1f - materialInfo.transparency) * 255f + 0.5f);
        byte r = (byte) (materialInfo.red * 255f + 0.5f);
        byte g = (byte) (materialInfo.green * 255f + 0.5f);
        byte b = (byte) (materialInfo.blue * 255f + 0.5f);
        return new byte[] { a, r, g, b };
    }

    // write the snapshot
    private void writeSnapshot(Slide slide, IssueViewpoint issueViewpoint, ZipOutputStream zipWriter)
        throws IOException
    {
    	// The snapshot is non-null here because writeSlide calls this only for viewpoints with
    	// one; null or empty PNG bytes produce no entry.
    	byte[] pngBytes = issueViewpoint.getSnapshot().getPngBytes();
    	if (pngBytes != null && pngBytes.length > 0) {
            String folderName = slide.getGuid().toString() + "/";
            String snapshotFileName;
            // Matches the snapshot reference in the markup: snapshot.png for the main viewpoint
            // and <viewpoint GUID>.png otherwise.
            if (issueViewpoint == slide.getIssueViewpoint()) {
                snapshotFileName = folderName + "snapshot.png";
            } else {
                snapshotFileName = folderName + issueViewpoint.getGuid() + ".png";
            }
            ZipEntry snapShotEntry = new ZipEntry(snapshotFileName);
            zipWriter.putNextEntry(snapShotEntry);
            zipWriter.write(pngBytes);
            zipWriter.closeEntry();
    	}
    }

    /**
     * Works out which entities one viewpoint file lists; all work happens in the constructor, and
     * writeViewpoint reads the filled sets directly.
     */
    private static final class ViewpointContext
    {
        /**
         * Entities the core visualization reports as visible.
         */
        private final HashSet<SEntity> visibleComponents = new HashSet<>();
        /**
         * Entity-to-material map from the visualization, with highlighted entities removed.
         */
        private final HashMap<SEntity, MaterialInfo> coloredComponents = new HashMap<>();
        /**
         * Entities of the current model that have geometry and a class supported by
         * FilteringPlugin and are not visible; writeViewpoint writes these as invisible
         * components.
         */
        private final HashSet<SEntity> candidateComponents = new HashSet<>();
        /**
         * Associated and problem components of the slide that are SEntity instances, later cut
         * down to the visible ones.
         */
        private final HashSet<SEntity> highlightedComponents = new HashSet<>();
        /**
         * Entities written as components, chosen by the rules at the end of the constructor.
         */
        private final HashSet<SEntity> resultComponents = new HashSet<>();

        private ViewpointContext(Slide slide, IssueViewpoint issueViewpoint)
        {
            // Get visible components from the viewpoint
            Visualization visualization = issueViewpoint.getCoreVisualization();
            // Without a core visualization the visible and colored sets stay empty, so every
            // supported entity with geometry in the current model becomes a candidate.
            if (visualization != null) {
                visualization.getVisibleComponents(visibleComponents);
                visualization.getColoredComponents(coloredComponents);
            }

            // Get the selected model components
            for (Entity e : slide.getAssociatedComponents()) {
                if (e instanceof SEntity) {
                    highlightedComponents.add((SEntity) e);
                }
            }
            for (Entity e : slide.getProblemComponents()) {
                if (e instanceof SEntity) {
                    highlightedComponents.add((SEntity) e);
                }
            }

            // If a component is selected, it shouldn't be colored
            for (SEntity highlightedComponent : highlightedComponents) {
                coloredComponents.remove(highlightedComponent);
            }

            // Collect the current model's entities that have geometry but are not visible
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            // Candidates come only from the current model, not from the models the viewpoint
            // shows.
            if (model != null) {
                @SuppressWarnings("unchecked")
                Enumeration<SEntity> modelEntityEnum = model.getEntities(SEntity.class);
                while (modelEntityEnum.hasMoreElements()) {
                    SEntity ec = modelEntityEnum.nextElement();
                    if (ec.getGeometry() != null && !visibleComponents.contains(ec)
                        && FilteringPlugin.isSupportedClass(ec.getClass())) {
                        candidateComponents.add(ec);
                    }
                }
            }

            BCFUtils.optimizeVisibleComponents(visibleComponents, candidateComponents);
            BCFUtils.optimizeVisibleComponents(highlightedComponents, candidateComponents);

            BCFUtils.optimizeColoredComponnents(coloredComponents, candidateComponents);
            Set<SEntity> coloredElements = coloredComponents.keySet();

            // Keep only selected components that are visible
            highlightedComponents.retainAll(visibleComponents);
            // Colored entities and the remaining highlighted ones enter the result first.
            resultComponents.addAll(coloredElements);
            resultComponents.addAll(highlightedComponents);

            // If anything is colored or highlighted, the result becomes those entities plus all
            // visible ones.
            if (!resultComponents.isEmpty()) {
                resultComponents.addAll(visibleComponents);
            } else {
                // With nothing colored or highlighted there are three cases. If only openings or
                // spaces are hidden and none are visible, no components are listed. If some but
                // fewer entities are visible than hidden, the visible ones are listed. Otherwise
                // the hidden candidates are listed and marked invisible. For example, 5 visible
                // and 40 hidden lists the 5; 0 visible, or 60 visible and 40 hidden, lists the 40.
                if (BCFUtils.hasOnlyOpeningsOrSpaces(candidateComponents)
                    && !BCFUtils.hasOpeningsOrSpaces(visibleComponents)) {
                    // Only openings or spaces are hidden: leave the result empty.
                } else if (visibleComponents.size() > 0 && visibleComponents.size() < candidateComponents.size()) {
                    resultComponents.addAll(visibleComponents);
                } else {
                    resultComponents.addAll(candidateComponents);
                }
            }

            // The cleanup covers all three sets that writeViewpoint reads.
            BCFUtils.removeInvalidComponents(resultComponents);
            BCFUtils.removeInvalidComponents(highlightedComponents);
            BCFUtils.removeInvalidComponents(coloredComponents);
        }

        /**
         * Adds the parent model of each visible entity when it is an SModel. The viewpoint's core
         * visualization must be non-null here, since getVisibleComponents is called on it
         * directly.
         */
        private static void collectModels(IssueViewpoint issueViewpoint, HashSet<SModel> models) {
            Collection<SEntity> entities = new HashSet<>();
            Visualization visualization = issueViewpoint.getCoreVisualization();
            visualization.getVisibleComponents(entities);
            for (SEntity ec : entities) {
                Model possibleModel = ec.getParentModel();
                if (possibleModel instanceof SModel) {
                    models.add((SModel) possibleModel);
                }
            }
        }

    }
}
