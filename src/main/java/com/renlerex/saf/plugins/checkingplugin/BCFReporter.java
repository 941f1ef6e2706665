/*
 * Packages problems into a BCF zip archive, writing for each problem that has an issue viewpoint a
 * folder named by its GUID holding markup.bcf, viewpoint.bcfv and, when a snapshot exists,
 * snapshot.png. The public report methods open one ZipOutputStream on the given output, route each
 * problem through writeProblem, then close both streams. writeProblem first collects the
 * components to reference, and that set feeds both the markup header and the viewpoint. An
 * IdentityRecord shared by writeMarkup and buildComments decides whether a report may run and
 * tracks GUIDs so that duplicates can be replaced with fresh random ones; the slide and filter
 * reports reset it afterwards.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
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
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

@ExtensionInterface
public class BCFReporter {

    /**
     * Target stream of the archive; each report that writes closes it afterwards, so one reporter
     * produces one archive.
     */
    private final OutputStream output;
    /**
     * Supplies the model whose visible components are collected; the default constructors look up
     * the current model each time components are collected, not when the reporter is built.
     */
    private final Supplier<SModel> modelSupplier;
    /**
     * Per-report state shared by writeMarkup and buildComments: it decides whether a report may
     * proceed and remembers registered GUIDs so duplicates can be detected; the slide and filter
     * reports reset it when they finish.
     */
    private IdentityRecord identityRecord = new IdentityRecord();

    /**
     * Opens the file right away with CREATE and TRUNCATE_EXISTING, so an existing file is emptied
     * even if no report is written later.
     */
    public BCFReporter(File file) throws IOException {
        this(Files.newOutputStream(file.toPath(), StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.CREATE),
                () -> ProductModelHandlingPlugin.getInstance().getCurrentModel());
    }

    public BCFReporter(OutputStream output) {
        this(output, () -> ProductModelHandlingPlugin.getInstance().getCurrentModel());
    }

    public BCFReporter(OutputStream output, Supplier<SModel> sModelSupplier) {
        this.output = output;
        this.modelSupplier = sModelSupplier;
    }

    /**
     * Writes only when the identity record confirms the slides; each slide is handed to
     * writeProblem as a Problem. The record is reset whether or not anything was written.
     */
    public void report(Slide[] slides) throws IOException {
        boolean readyToReport = identityRecord.confirmSlides(slides);
        if (readyToReport) {
            // The zip writes through a buffer onto output; closing the zip finishes the archive
            // before output itself is closed.
            ZipOutputStream zipTarget = new ZipOutputStream(new BufferedOutputStream(output));
            for(Slide slide : slides) {
                writeProblem(slide, zipTarget);
            }
            zipTarget.close();
            output.close();
        }
        identityRecord.reset();
    }

    /**
     * Writes every problem without consulting or resetting the identity record.
     */
    public void reportProblems(Problem[] problems) throws IOException {
        ZipOutputStream zipTarget = new ZipOutputStream(new BufferedOutputStream(output));
        for(Problem problem : problems) {
            writeProblem(problem, zipTarget);
        }
        zipTarget.close();
        output.close();
    }

    /**
     * A filter that is not a PresentationContentFilter, including null, is replaced by a default
     * one only to obtain the presentations; the original filter still selects the problems, and a
     * null filter accepts all of them.
     */
    public void report(ItemFilter filter) throws IOException {
        PresentationContentFilter newFilter = (filter instanceof PresentationContentFilter) ?
            (PresentationContentFilter) filter : new PresentationContentFilter();
        Presentation[] targetPresentations = newFilter.getPresentations();
        boolean readyToReport = identityRecord.checkPresentations(targetPresentations, filter);
        if (readyToReport) {
            ZipOutputStream zipTarget = new ZipOutputStream(new BufferedOutputStream(output));
            for (Presentation presentation : targetPresentations) {
                for (Problem problem : presentation.getCoreSlides()) {
                    if (filter == null || filter.accept(problem)) {
                        writeProblem(problem, zipTarget);
                    }
                }
            }
            zipTarget.close();
            output.close();
        }
        identityRecord.reset();
    }


    /**
     * Problems without an issue viewpoint produce no entries at all.
     */
    private void writeProblem(Problem problem, ZipOutputStream zipTarget) throws IOException {
        if (problem.getIssueViewpoint() != null) {
            Collection<SEntity> components = collectComponents(problem);

            // The GUID is re-read for each file because writeMarkup may replace it, so markup must
            // be written first for all three entries to land in the same folder.
            writeMarkup(problem, problem.getGuid().toString(), components, zipTarget);
            writeViewpoint(problem, problem.getGuid().toString(), components, zipTarget);
            if (problem.getIssueViewpoint().getSnapshot() != null) {
                writeSnapshot(problem, problem.getGuid().toString(), zipTarget);
            }
        }
    }

    private void writeMarkup(Problem problem, String topicGuid, Collection<SEntity> components,
                             ZipOutputStream zipTarget) throws IOException {
        // The header depends only on the collected components, one File element per model they
        // belong to.
        Element header = buildHeader(components);
        Element topic = new SafElement("Topic");
        // The existing GUID is kept when running headless, when duplicates are not accepted, or
        // when registerGuid returns true; because of short-circuiting, registerGuid is only
        // reached when neither of the first two holds.
        if (Proxies.isHeadless() || !identityRecord.isDuplicatesAccepted() ||
            identityRecord.registerGuid(topicGuid)) {
            topic.setAttribute("Guid", topicGuid);
        } else {
            // A GUID already registered in this report gets a fresh random UUID, which is stored
            // back on the problem and registered, and the model's modified flag is set to false.
            UUID new_guid = UUID.randomUUID();
            problem.setGuid(new_guid);
            topicGuid = problem.getGuid().toString();
            identityRecord.registerGuid(topicGuid);
            topic.setAttribute("Guid", topicGuid);
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
        // An empty ReferenceLink is always written before the title.
        Element referenceLink = new SafElement("ReferenceLink");
        topic.addContent(referenceLink);
        Element topicTitle = new SafElement("Title")
            .addContent(problem.getCoordination().getTitle());
        topic.addContent(topicTitle);

        // Comments link back to topicGuid, which holds the replacement value if one was assigned
        // above.
        Collection<Element> comments = buildComments(problem, topicGuid);

        Element markup = new SafElement("Markup");
        markup.addContent(header);
        markup.addContent(topic);
        markup.addContent(comments);

        // Markup is written as pretty-printed UTF-8 XML straight into the open zip entry;
        // closeEntry ends it before the next entry starts.
        Format format = Format.getPrettyFormat();
        format.setEncoding("UTF-8");
        XMLOutputter outputter = new XMLOutputter(format);
        Document markupDoc = new Document(markup);

        // The entry path uses the topic GUID as folder, so the markup, viewpoint and snapshot of
        // one problem sit together.
        ZipEntry markupFile = new ZipEntry(topicGuid + "/markup.bcf");

        zipTarget.putNextEntry(markupFile);
        outputter.output(markupDoc, zipTarget);
        zipTarget.closeEntry();
    }

    /**
     * Builds one Comment element per comment in the problem's comment support, or a single
     * generated comment when there are none; each links to its topic through a nested Topic
     * element.
     */
    private Collection<Element> buildComments(Problem problem, String topicGuid) {
        Collection<Element> commentElements = new ArrayList<>();        
        IssueViewpoint issueViewpoint = problem.getIssueViewpoint();
        CommentSupport commentSupport = (issueViewpoint == null) 
            ? null 
            : issueViewpoint.getCommentSupport();
        CommentImpl latestComment = (commentSupport == null) 
            ? null 
            : commentSupport.getLatestComment();

        final String resolution = problem.getCoordination().getResolution();
        // The latest comment is stamped with the problem's resolution and topic type before the
        // loop, so these values, not the ones it held, appear as its VerbalStatus and Status.
        if (latestComment != null) {
            latestComment.setVstat(resolution);
            latestComment.setStat(problem.getCoordination().getTopicType());
        }

        if (commentSupport != null && !commentSupport.isEmpty()) {
            for (CommentImpl comment : commentSupport) {
                String guid = comment.getGUID().toString();
                // Same GUID rule as for the topic: the GUID is kept unless the run is not
                // headless, duplicates are accepted and the GUID was already registered, in which
                // case a random one replaces it on the comment.
                if (Proxies.isHeadless() || !identityRecord.isDuplicatesAccepted() ||
                    identityRecord.registerGuid(guid)) {
                } else {
                    guid = UUID.randomUUID().toString();
                    comment.setGUID(guid);
                    identityRecord.registerGuid(guid);
                    ProductModelHandlingPlugin.getInstance().setModelModified(false);
                }
                Element commentE = new SafElement("Comment");
                commentE.setAttribute("Guid", guid);
                
                Element commentData = new SafElement("Comment");
                commentData.addContent(comment.getText());
                
                Element verbalStatus = new SafElement("VerbalStatus");
                String vstat = comment.getVstat();
                // VerbalStatus falls back from the comment's own value to the problem's
                // resolution, then to an empty string.
                verbalStatus.addContent((vstat != null) ? vstat :
                    (resolution != null) ? resolution : "");
                
                Element authorElement = new SafElement("Author");
                // Author falls back from the comment to the coordination; when both are null or
                // empty the Author element is still written, just empty.
                String author = (comment.getAuthor() != null) ? comment.getAuthor() :
                    problem.getCoordination().getAuthor();
                if (author != null && author.length() > 0) {
                    authorElement.addContent(author);
                }
                Element topic = new SafElement("Topic");
                topic.setAttribute("Guid", topicGuid);
                
                Element status = new SafElement("Status");
                status.addContent(comment.getStat());
                
                // Children end up in the order VerbalStatus, Status, Date, Author, Comment, Topic.
                commentE.addContent(verbalStatus);
                commentE.addContent(status);

                // A null date from both sources yields an empty Date element, since getDateString
                // returns an empty string for null.
                Date date = (comment.getDate() != null) ? comment.getDate() :
                    problem.getCoordination().getDate();
                Element dateElement = new SafElement("Date")
                    .addContent(BCFDate.getDateString(date));

                commentE.addContent(dateElement);
                commentE.addContent(authorElement);
                commentE.addContent(commentData);
                // Link this comment to the correct topic
                commentE.addContent(topic);
                
                commentElements.add(commentE);
            }
        } else {
            // No comments: write a single comment built from the comment support's text
            String innerComment = problem.getIssueViewpoint().getCommentSupport().toString();
            // The generated comment gets a random GUID that is not registered, uses the comment
            // support's string form as its text, the resolution or an empty string as verbal
            // status, and the fixed status Error.
            Element commentE = new SafElement("Comment");
            commentE.setAttribute("Guid", UUID.randomUUID().toString());
            Element commentData = new SafElement("Comment");
            commentData.addContent(innerComment);
            Element verbalStatus = new SafElement("VerbalStatus");
            verbalStatus.addContent((resolution != null) ? resolution : "");
            Element authorElement = new SafElement("Author");
            String author = problem.getCoordination().getAuthor();
            if (author != null && author.length() > 0) {
                authorElement.addContent(author);
            }
            Date date = problem.getCoordination().getDate();
            Element topic = new SafElement("Topic");
            topic.setAttribute("Guid", topicGuid);
            Element status = new SafElement("Status");
            status.addContent("Error");
            commentE.addContent(verbalStatus);
            commentE.addContent(status);
            commentE.addContent(new SafElement("Date").addContent(BCFDate.getDateString(date)));
            commentE.addContent(authorElement);
            commentE.addContent(commentData);
            commentE.addContent(topic);            
            commentElements.add(commentE);
        }
        
        return commentElements;
    }

    /**
     * Starts from the components visible in the core visualization for the supplied model, then
     * narrows them to those also tied to the problem when that overlap is non-empty. Example:
     * visible {A, B, C} with problem components {B, D} gives {B}; with {D} alone the overlap is
     * empty and all three remain. With nothing visible the result is empty whatever the problem
     * lists.
     */
    private Collection<SEntity> collectComponents(Problem problem) {
        IssueViewpoint issueViewpoint = problem.getIssueViewpoint();

        final Set<SEntity> visEntities = new HashSet<>();
        final Visualization coreVisualization = (issueViewpoint == null) ? null 
            : issueViewpoint.getCoreVisualization();
        if (coreVisualization != null) {
            coreVisualization.getVisibleComponents(visEntities, modelSupplier.get());
        }

        // Problem components that are SEntity instances are added into the set returned by
        // getAssociatedComponents before comparing.
        final Set<Entity> problemComponents = problem.getAssociatedComponents();
        for(Entity entity : problem.getProblemComponents()) {
            if (entity instanceof SEntity) {
                problemComponents.add(entity);
            }
        }
        if (!problemComponents.isEmpty() && !visEntities.isEmpty()) {
            // Pick matching components between problemComponents and visibleEntities.
            HashSet<SEntity> matchingComponents = new HashSet<>(visEntities);
            matchingComponents.retainAll(problemComponents);
            if (!matchingComponents.isEmpty()) {
                visEntities.clear();
                visEntities.addAll(matchingComponents); // Add only the matching components
            }
        }

        // Invalid components are removed only after narrowing, so the final set can shrink further
        // here.
        BCFUtils.removeInvalidComponents(visEntities);
        return visEntities;
    }

    /**
     * Emits one File element per distinct parent model of the components, so several components of
     * one model share a single header entry.
     */
    private Element buildHeader(Collection<SEntity> components) {
        Element header = new SafElement("Header");
        Set<SModel> models = new HashSet<>();
        for (SEntity component : components) {
            models.add((SModel) component.getParentModel());
        }
        for (SModel model : models) {
            // File headers
            Element fileHeader = new SafElement("File");
            header.addContent(fileHeader);
            
            // The IfcProject attribute is set only when the model contains an SProject.
            SProject project = model.find(SProject.class);
            if(project != null) {
                fileHeader.setAttribute("IfcProject", project.getUniqueId());
            }

            PropertySet ifc_file_name = (PropertySet) model.getExtensionProperty("IFC_FILE_NAME");
            // The file name arrives through a callback that appends a Filename element to this
            // model's File header.
            PresentationPlugin.setReportFileName(model, (fileName) -> {
                Element fileName2 = new SafElement("Filename")
                    .addContent(fileName);
                fileHeader.addContent(fileName2);
            });
            if (ifc_file_name != null) {
                Property date_property = ifc_file_name.getProperty("TIME_STAMP");
                if (date_property != null && date_property.isValue()) {
                    Element date = new SafElement("Date");
                    // TIME_STAMP text is read with the pattern yyyy-MM-dd HH:mm:ss and rewritten
                    // as ISO 8601 with a colon in the offset, e.g. 2014-08-27 11:52:00 becomes
                    // 2014-08-27T11:52:00.000+02:00 in a zone at UTC+2; unparsable text gives null
                    // and so an empty Date element.
                    Date ifcDate = BCFDate.parseIfcDate(date_property.getValue().toString());
                    date.addContent(BCFDate.getDateString(ifcDate));
                    fileHeader.addContent(date);
                }
            }
        }

        return header;
    }

    /**
     * Builds viewpoint.bcfv from three sources: the collected components, the camera stored in the
     * animation key frame, and the lines and clipping planes of the core visualization. The
     * Components element is always present, even when empty.
     */
    private void writeViewpoint(Problem problem, String topicGuid, Collection<SEntity> components,
                                ZipOutputStream zipTarget) throws IOException {
        Element viewpoint = new SafElement("VisualizationInfo");
        Element comp = new SafElement("Components");
        viewpoint.addContent(comp);
        for (Entity entity : components) {
            if(entity instanceof SEntity) {
                SEntity sEntity = (SEntity) entity;
                String ifcGuid = sEntity.getUniqueId();
                String id = "";
                if(entity instanceof SProduct) {
                    id = ((SProduct) entity).getBimToolId();
                }
                // Each Component carries its IfcGuid and an OriginatingSystem element, left empty
                // when the model has no application name; AuthoringToolId is added only for
                // products with a non-empty tool id.
                Element comElement = new SafElement("Component");
                comp.addContent(comElement);
                comElement.setAttribute("IfcGuid", ifcGuid);

                SModel sModel = (SModel) sEntity.getParentModel();
                String applicationName = IdentificationType.APPLICATION.getStringValue(sModel);
                SafElement originatingSystem = new SafElement("OriginatingSystem");
                comElement.addContent(originatingSystem);
                if (applicationName != null && !applicationName.isEmpty()) {
                    originatingSystem.addContent(applicationName);
                }
                if (id != null && id.length() > 0) {
                    Element authoringToolId = new SafElement("AuthoringToolId")
                        .addContent(id);
                    comElement.addContent(authoringToolId);
                }
            }
        }
        IssueViewpoint issueViewpoint = problem.getIssueViewpoint();
        AnimationKeyFrame animationKeyFrame = (issueViewpoint == null) 
            ? null : issueViewpoint.getAnimationKeyFrame();
        if (animationKeyFrame != null) {
            // Orthogonal mode selects OrthogonalCamera with a ViewToWorldScale, otherwise
            // PerspectiveCamera with a FieldOfView.
            boolean orthoMode = animationKeyFrame.isOrthogonalMode();
            Element perspectiveCamera =
                new SafElement(orthoMode ? "OrthogonalCamera" : "PerspectiveCamera");
            viewpoint.addContent(perspectiveCamera);

            SafElement cameraViewPoint = new SafElement("CameraViewPoint");
            SafElement cameraDirection = new SafElement("CameraDirection");
            SafElement cameraUpVector = new SafElement("CameraUpVector");
            // The view point is a position converted through the meter unit, while direction and
            // up vectors are written unconverted so no unit conversion scales them.
            writePoint(cameraViewPoint, animationKeyFrame.getTargetLocation(), LengthUnitType.METER);
            writePoint(cameraDirection, animationKeyFrame.getTargetDirection(), null);
            writePoint(cameraUpVector, animationKeyFrame.getTargetUpDirection(), null);

            perspectiveCamera.addContent(cameraViewPoint);
            perspectiveCamera.addContent(cameraDirection);
            perspectiveCamera.addContent(cameraUpVector);

            if (orthoMode) {
                // Scale of View units / model units. OrthoScale is in millimeters.
                double orthoScaleM = 0.001 * animationKeyFrame.getOrthoScale();
                perspectiveCamera.addContent(new SafElement("ViewToWorldScale")
                        .addContent(Double.toString(orthoScaleM)));
            } else {
                double fov = animationKeyFrame.getFieldOfView();
                perspectiveCamera.addContent(new SafElement("FieldOfView")
                        .addContent(Double.toString(fov)));
            }
        }
        
        Visualization coreVisualization = (issueViewpoint == null) ? null : 
            issueViewpoint.getCoreVisualization();
        if (coreVisualization != null) {
            Element lines = new SafElement("Lines");
            for (VisualizationEntity entity : coreVisualization.getVisualizationEntities()) {
                if (entity instanceof LineArrayEntity) {
                    LineArrayEntity line = (LineArrayEntity) entity;
                    Point3d[] linePoints = line.getPoints();
                    // Points are taken as consecutive pairs: i advances once in the body and once
                    // in the loop header, giving segments (0,1), (2,3) and so on. With five points
                    // the loop stops at i = 4, so a trailing unpaired point is dropped.
                    for (int i = 0; i < linePoints.length - 1; i++) {
                        Element lineE = new SafElement("Line");
                        SafElement start = new SafElement("StartPoint");
                        writePoint(start, linePoints[i++], LengthUnitType.METER);
                        SafElement end = new SafElement("EndPoint");
                        writePoint(end, linePoints[i], LengthUnitType.METER);
                        lineE.addContent(start);
                        lineE.addContent(end);
                        lines.addContent(lineE);
                    }
                } else if (entity instanceof PolygonEntity) {
                    PolygonEntity polygonEntity = (PolygonEntity) entity;
                    Point3d[][] profiles = polygonEntity.getProfiles();
                    for (int j = 0; j < profiles.length; j++) {
                        for (int k = 0; k < profiles[j].length; k++) {
                            Element lineE = new SafElement("Line");
                            SafElement start = new SafElement("StartPoint");
                            SafElement end = new SafElement("EndPoint");
                            writePoint(start, profiles[j][k], LengthUnitType.METER);
                            if ((k + 1) == profiles[j].length) {
                                writePoint(end, profiles[j][0], LengthUnitType.METER);
                            } else {
                                writePoint(end, profiles[j][k + 1], LengthUnitType.METER);
                            }
                            lineE.addContent(start);
                            lineE.addContent(end);
                            lines.addContent(lineE);
                        }
                    }
                }
            }
            // The Lines element appears only if at least one segment was written.
            if (lines.getContentSize() > 0) {
                viewpoint.addContent(lines);
            }
        }

        if (coreVisualization != null) {
            Element clippingPlanes = new SafElement("ClippingPlanes");
            Collection<ClipPlane> coreClipPlanes = coreVisualization.getClipPlanes();
            // One location and direction pair is reused for all planes; this works because
            // writePoint turns the values into text before the next get overwrites them.
            Point3d location = new Point3d();
            Vector3d direction = new Vector3d();
            for (ClipPlane coreClipPlane : coreClipPlanes) {
                SafElement locationElement = new SafElement("Location");
                coreClipPlane.get(location, direction);
                writePoint(locationElement, location, LengthUnitType.METER);
                SafElement directionElement = new SafElement("Direction");
                writePoint(directionElement, direction, null);
                Element clippingPlane = new SafElement("ClippingPlane");
                clippingPlane.addContent(locationElement);
                clippingPlane.addContent(directionElement);
                clippingPlanes.addContent(clippingPlane);
            }
            // ClippingPlanes is omitted when the visualization has no planes.
            if (clippingPlanes.getContentSize() > 0) {
                viewpoint.addContent(clippingPlanes);
            }
        }


        // The viewpoint goes into the same GUID folder as the markup, written as pretty-printed
        // UTF-8 XML.
        ZipEntry viewpointFile = new ZipEntry(topicGuid + "/viewpoint.bcfv");
        Format format = Format.getPrettyFormat();
        format.setEncoding("UTF-8");
        XMLOutputter outputter = new XMLOutputter(format);
        Document viewpointDoc = new Document(viewpoint);

        zipTarget.putNextEntry(viewpointFile);
        outputter.output(viewpointDoc, zipTarget);
        zipTarget.closeEntry();
    }

    /**
     * Writes X, Y and Z children. With a unit, each coordinate passes through its
     * getExternalValue; with null the raw values are written, which is how direction vectors avoid
     * conversion.
     */
    private void writePoint(Element element, Tuple3d position, LengthUnitType unit) {
        double x = position.x;
        double y = position.y;
        double z = position.z;
        if (unit != null) {
            Point3d p = new Point3d(position);
            x = unit.getExternalValue(p.x);
            y = unit.getExternalValue(p.y);
            z = unit.getExternalValue(p.z);
        }

        element.addContent(new SafElement("X").addContent(Double.toString(x)));
        element.addContent(new SafElement("Y").addContent(Double.toString(y)));
        element.addContent(new SafElement("Z").addContent(Double.toString(z)));
    }

    /**
     * The snapshot entry is skipped when the viewpoint, the snapshot or its PNG bytes are missing,
     * or when the byte array is empty.
     */
    private void writeSnapshot(Problem problem, String topicGuid, ZipOutputStream zipTarget)
        throws IOException {
        IssueViewpoint issueViewpoint = problem.getIssueViewpoint();
        byte[] png = (issueViewpoint == null) ? null 
            : (issueViewpoint.getSnapshot() == null) ? null : 
                issueViewpoint.getSnapshot().getPngBytes();
        
        if (png != null && png.length > 0) {
            ZipEntry imageFile = new ZipEntry(topicGuid + "/snapshot.png");
            zipTarget.putNextEntry(imageFile);
            zipTarget.write(png);
            zipTarget.closeEntry();
        }
    }
}
