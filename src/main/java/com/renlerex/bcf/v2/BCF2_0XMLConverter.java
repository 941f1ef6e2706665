/*
 * Converts between the library's interface data model (projects, topics, comments, viewpoints and
 * their parts) and the BCF 2.0 XML-bound classes, in both directions. The toXml methods build new
 * XML objects field by field and nest small helpers for points, directions, cameras and lists;
 * empty collections usually become null wrappers so those elements are left out of the XML. The
 * importFromXml methods take their instances from the IObjectFactory. Projects, document
 * references, topics and viewpoints are first looked up by GUID, so an existing object is updated
 * in place; other kinds are always created new. Every date goes through one shared BCFDate. A
 * missing required author or creation date is logged, not rejected, so conversion carries on.
 */
package com.renlerex.bcf.v2;

import com.renlerex.bcf.BCFDate;
import com.renlerex.bcf.bcfv2.BimSnippet;
import com.renlerex.bcf.bcfv2.ClippingPlane;
import com.renlerex.bcf.bcfv2.Comment;
import com.renlerex.bcf.bcfv2.Component;
import com.renlerex.bcf.bcfv2.Direction;
import com.renlerex.bcf.bcfv2.Header;
import com.renlerex.bcf.bcfv2.Line;
import com.renlerex.bcf.bcfv2.OrthogonalCamera;
import com.renlerex.bcf.bcfv2.PerspectiveCamera;
import com.renlerex.bcf.bcfv2.Point;
import com.renlerex.bcf.bcfv2.Project;
import com.renlerex.bcf.bcfv2.Topic;
import com.renlerex.bcf.bcfv2.VisualizationInfo;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.BitmapFormat;
import com.renlerex.bcf.interfaces.IBimSnippet;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.ICamera;
import com.renlerex.bcf.interfaces.IClippingPlane;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.IDocumentReferences;
import com.renlerex.bcf.interfaces.IFile;
import com.renlerex.bcf.interfaces.ILine;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IRelatedTopic;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no conversion results of its own between calls; the only collaborators are the factory
 * given to the constructor and the shared date helper.
 */
public class BCF2_0XMLConverter {

    /**
     * Supplies every imported model object. It also provides the GUID lookup that lets import
     * update an existing project, document reference, topic or viewpoint instead of creating a
     * duplicate.
     */
    private IObjectFactory objectFactory = null;

    private static final Logger logger = LoggerFactory.getLogger(BCF2_0XMLConverter.class);

    /**
     * Passed to IViewPoint.getComponents and setComponents, which take the BCF version as an
     * argument, so components are read and written for BCF 2.0.
     */
    private final BCFVersion bcfVersion = BCFVersion.v2_0;

    /**
     * Converts between java.util.Date in the model and XMLGregorianCalendar in the XML, for both
     * export and import.
     */
    private final BCFDate bcfDate = new BCFDate();

    /**
     * Create an XML converter for BCF 2.0 using the given object factory.
     * 
     * @param factory an object factory used when creating objects. This object factory provides
     *        instances of the data model.
     */
    public BCF2_0XMLConverter(IObjectFactory factory) {
        this.objectFactory = factory;
    }

    /**
     * Returns the factory used by the converter.
     * 
     * @return the factory used by the converter.
     */
    public IObjectFactory getFactory() {
        return this.objectFactory;
    }

    /**
     * Makes a fresh model direction from the factory, meant to be passed straight to
     * fillDirection.
     */
    private IDirection newDirection() {
        return this.objectFactory.createDirection();
    }

    /**
     * Copies X, Y and Z from the XML direction into the given model object and returns it. If the
     * XML side is null it returns null instead, so the caller sets null and the object made by the
     * factory is dropped.
     */
    private IDirection fillDirection(IDirection out_newDirection, Direction direction) {
        if (null == direction) {
            return null;
        }
        out_newDirection.setX(direction.getX());
        out_newDirection.setY(direction.getY());
        out_newDirection.setZ(direction.getZ());
        return out_newDirection;
    }

    /**
     * Makes a fresh model point from the factory, meant to be passed straight to fillPoint.
     */
    private IPoint newPoint() {
        return this.objectFactory.createPoint();
    }

    /**
     * Point counterpart of fillDirection: copies the three coordinates and returns the target, or
     * returns null when the XML point is null, so an absent location stays absent.
     */
    private IPoint fillPoint(IPoint out_newPoint, Point point) {
        if (null == point) {
            return null;
        }
        out_newPoint.setX(point.getX());
        out_newPoint.setY(point.getY());
        out_newPoint.setZ(point.getZ());
        return out_newPoint;
    }

    /**
     * Export counterpart of fillPoint. It builds a new XML Point from the model coordinates, or
     * returns null for null input so the element is omitted.
     */
    private Point toXmlPoint(IPoint point) {
        if (null == point) {
            return null;
        }
        Point newPoint = new Point();
        newPoint.setX(point.getX());
        newPoint.setY(point.getY());
        newPoint.setZ(point.getZ());
        return newPoint;
    }

    /**
     * Static because it reads no instance state. Clipping planes and bitmaps use it for their
     * direction vectors.
     */
    private static Direction toXmlDirection(IDirection direction) {
        if (null == direction) {
            return null;
        }
        Direction newdirection = new Direction();
        newdirection.setX(direction.getX());
        newdirection.setY(direction.getY());
        newdirection.setZ(direction.getZ());
        return newdirection;
    }

    /**
     * Package-private export of a project. The model's project name goes into the XML name, and
     * the id is copied unchanged.
     */
    Project toXmlProject(IProject project) {
        if (null == project) {
            return null;
        }
        Project newProject = new Project();
        newProject.setName(project.getProjectName());
        newProject.setProjectId(project.getProjectId());
        return newProject;
    }

    /**
     * Copies the six component attributes one to one; the color value is passed through without
     * conversion.
     */
    private Component toXmlComponent(IComponent component) {
        if (null == component) {
            return null;
        }
        Component newComponent = new Component();
        newComponent.setAuthoringToolId(component.getAuthoringToolId());
        newComponent.setColor(component.getColor());
        newComponent.setIfcGuid(component.getIfcGuid());
        newComponent.setOriginatingSystem(component.getOriginatingSystem());
        newComponent.setSelected(component.isSelected());
        newComponent.setVisible(component.isVisible());
        return newComponent;
    }

    /**
     * Builds the same field-by-field copy as toXmlDirection; the camera export uses it for the
     * direction and up vector.
     */
    private Direction toXmlDirectionCopy(IDirection icon) {
        if (null == icon) {
            return null;
        }
        Direction newdirection = new Direction();
        newdirection.setX(icon.getX());
        newdirection.setY(icon.getY());
        newdirection.setZ(icon.getZ());
        return newdirection;
    }

    /**
     * Builds one header file entry. A null model date leaves the XML date unset rather than
     * writing any placeholder.
     */
    private Header.File toXmlHeaderFile(IFile file) {
        if (null == file) {
            return null;
        }

        Header.File newfile = new Header.File();
        Date date = file.getDate();
        if (null != date) {
            newfile.setDate(bcfDate.dateToXMLGregorianCalendar(date));
        }
        newfile.setFilename(file.getFileName());
        newfile.setIfcProject(file.getIfcProject());
        String ifcSpatialStructureElement = file.getIfcSpatialStructureElement();
        newfile.setIfcSpatialStructureElement(ifcSpatialStructureElement);
        boolean isExternal = file.isExternal();
        // External files leave the element unset; only internal ones write false
        Boolean imageAsBoolean = isExternal ? null : false;
        newfile.setIsExternal(imageAsBoolean);
        newfile.setReference(file.getReference());
        return newfile;
    }

    /**
     * Converts the direction and the location separately, so a plane missing either part is still
     * written, with that child left null.
     */
    private ClippingPlane toXmlClippingPlane(IClippingPlane iClippingPlane) {
        if (null == iClippingPlane) {
            return null;
        }
        ClippingPlane clippingPlane = new ClippingPlane();
        IDirection idirection = iClippingPlane.getDirection();
        clippingPlane.setDirection(toXmlDirection(idirection));
        IPoint location = iClippingPlane.getLocation();
        clippingPlane.setLocation(toXmlPoint(location));
        return clippingPlane;
    }

    /**
     * Builds the same copy as toXmlPoint; the camera view point and line end points use it.
     */
    private Point toXmlPointCopy(IPoint point) {
        if (null == point) {
            return null;
        }
        Point newPoint = new Point();
        newPoint.setX(point.getX());
        newPoint.setY(point.getY());
        newPoint.setZ(point.getZ());
        return newPoint;
    }

    /**
     * A related topic carries only its GUID in the XML, so nothing else is copied.
     */
    private Topic.RelatedTopics toXmlRelatedTopic(IRelatedTopic object) {
        if (null == object) {
            return null;
        }

        Topic.RelatedTopics related = new Topic.RelatedTopics();
        related.setGuid(object.getGuid());
        return related;
    }

    /**
     * Builds one bitmap entry: format, GUID, height, reference and the three placement vectors.
     */
    private VisualizationInfo.Bitmaps toXmlBitmaps(IBitmaps object) {
        if (object == null) {
            return null;
        }
        VisualizationInfo.Bitmaps newBitmaps = new VisualizationInfo.Bitmaps();

        // A bitmap with no format is exported as PNG rather than leaving the format unset.
        BitmapFormat bitmapFormat = object.getBitmapFormat();
        if (bitmapFormat == null) {
            bitmapFormat = BitmapFormat.PNG;
        }
        // The two BitmapFormat enums are bridged through their string value, so this depends on
        // every model format having an XML constant with the same value.
        newBitmaps
                .setBitmap(com.renlerex.bcf.bcfv2.BitmapFormat.fromValue(bitmapFormat.value()));
        newBitmaps.setGuid(object.getGuid());
        newBitmaps.setHeight(object.getHeight());
        newBitmaps.setLocation(toXmlPoint(object.getLocation()));
        newBitmaps.setNormal(toXmlDirection(object.getNormal()));
        newBitmaps.setUp(toXmlDirection(object.getUp()));
        newBitmaps.setReference(object.getReference());
        return newBitmaps;
    }

    /**
     * For null or empty input this returns an empty list, not null, because the caller appends the
     * result to the bitmaps list the XML object already owns.
     */
    private List<VisualizationInfo.Bitmaps> toXmlBitmapsList(List<IBitmaps> object) {
        List<VisualizationInfo.Bitmaps> newBitmapsList = new ArrayList<VisualizationInfo.Bitmaps>(1);
        if (object == null || object.isEmpty()) {
            return newBitmapsList;
        }

        // Keeps the model order. A null element becomes a null entry, because toXmlBitmaps returns
        // null for it.
        for (IBitmaps iBitmaps : object) {
            VisualizationInfo.Bitmaps bitmaps = toXmlBitmaps(iBitmaps);
            newBitmapsList.add(bitmaps);
        }
        return newBitmapsList;
    }

    /**
     * Package-private export of a topic's scalar fields, labels, snippet, document references and
     * related topics; it does not read viewpoints or comments.
     */
    Topic toXmlTopic(ITopic object) {
        if (null == object) {
            return null;
        }

        Topic topic = new Topic();
        topic.setAssignedTo(object.getAssignedTo());
        topic.setGuid(object.getGuid());
        topic.setPriority(object.getPriority());
        topic.setTitle(object.getTitle());
        topic.setDescription(object.getDescription());
        topic.setTopicStatus(object.getTopicStatus());
        topic.setTopicType(object.getTopicType());
        topic.setIndex(object.getIndex());
        // The format needs a creation author and date. If either is missing, the error is logged
        // and the topic is still returned with that element unset, so one incomplete topic does
        // not stop the export.
        String creationAuthor = object.getCreationAuthor();
        if (null != creationAuthor && !creationAuthor.isEmpty()) {
            topic.setCreationAuthor(creationAuthor);
        } else {
            logger.error("BCF Error : ITopic (GUID = " + object.getGuid()
                    + " does not have Creation Author.");
        }
        Date creationDate = object.getCreationDate();
        if (null != creationDate) {
            topic.setCreationDate(bcfDate.dateToXMLGregorianCalendar(creationDate));
        } else {
            logger.error("BCF Error : ITopic (GUID = " + object.getGuid()
                    + " does not have Creation Date.");
        }
        topic.setModifiedAuthor(object.getModifiedAuthor());
        Date modifiedDate = object.getModifiedDate();
        // The modified date is optional, so a null value is skipped without logging.
        if (null != modifiedDate) {
            topic.setModifiedDate(bcfDate.dateToXMLGregorianCalendar(modifiedDate));
        }
        List<String> referenceLink = object.getReferenceLink();
        if (null != referenceLink && !referenceLink.isEmpty()) {
            // Only the first reference link is written
            topic.setReferenceLink(referenceLink.get(0));
        }
        // Clearing first makes the XML label list match the model exactly, even if the list was
        // not empty.
        topic.getLabels().clear();
        if (object.getLabels() != null) {
            topic.getLabels().addAll(object.getLabels());
        }
        // The snippet is copied inline instead of through a helper; its external flag, reference,
        // schema and type map one to one.
        IBimSnippet bimSnippet = object.getBimSnippet();
        if (null != bimSnippet) {
            IBimSnippet bim = bimSnippet;
            BimSnippet bimSnippet2 = new BimSnippet();
            bimSnippet2.setIsExternal(bim.isExternal());
            bimSnippet2.setReference(bim.getReference());
            bimSnippet2.setReferenceSchema(bim.getReferenceSchema());
            bimSnippet2.setSnippetType(bim.getSnippetType());
            topic.setBimSnippet(bimSnippet2);
        }
        // Converts each reference in model order. A null list adds nothing, and a null element
        // adds a null entry.
        if (object.getDocumentReferences() != null) {
            for (IDocumentReferences documentReferences : object.getDocumentReferences()) {
                topic.getDocumentReferences().add(toXmlDocumentReferences(documentReferences));
            }
        }
        // Related topics follow the same pattern, each reduced to its GUID by toXmlRelatedTopic.
        if (object.getRelatedTopics() != null) {
            for (IRelatedTopic relatedTopic : object.getRelatedTopics()) {
                topic.getRelatedTopics().add(toXmlRelatedTopic(relatedTopic));
            }
        }
        return topic;
    }

    /**
     * Returns Object because the result is either an OrthogonalCamera or a PerspectiveCamera,
     * chosen by isOrthogonal. The caller must cast using the same flag.
     */
    private Object toXmlCamera(ICamera object) {
        if (null == object) {
            return null;
        }
        // Orthogonal cameras carry a view-to-world scale and perspective ones a field of view; the
        // direction, up vector and view point are copied the same way in both branches.
        if (object.isOrthogonal()) {
            OrthogonalCamera orthogonalCamera = new OrthogonalCamera();
            orthogonalCamera.setCameraDirection(toXmlDirectionCopy(object.getCameraDirection()));
            orthogonalCamera.setCameraUpVector(toXmlDirectionCopy(object.getCameraUpVector()));
            orthogonalCamera.setCameraViewPoint(toXmlPointCopy(object.getCameraViewPoint()));
            orthogonalCamera.setViewToWorldScale(object.getViewToWorldScale());
            return orthogonalCamera;
        } else {
            PerspectiveCamera perspectiveCamera = new PerspectiveCamera();
            perspectiveCamera.setCameraDirection(toXmlDirectionCopy(object.getCameraDirection()));
            perspectiveCamera.setCameraUpVector(toXmlDirectionCopy(object.getCameraUpVector()));
            perspectiveCamera.setCameraViewPoint(toXmlPointCopy(object.getCameraViewPoint()));
            perspectiveCamera.setFieldOfView(object.getFieldOfView());
            return perspectiveCamera;
        }
    }

    /**
     * Maps one document reference field by field, including the external flag and the referenced
     * document.
     */
    private Topic.DocumentReferences toXmlDocumentReferences(IDocumentReferences object) {
        if (null == object) {
            return null;
        }
        Topic.DocumentReferences documentReferences = new Topic.DocumentReferences();
        documentReferences.setDescription(object.getDescription());
        documentReferences.setGuid(object.getGuid());
        documentReferences.setIsExternal(object.isExternal());
        documentReferences.setReferencedDocument(object.getReferencedDocument());
        return documentReferences;
    }

    /**
     * Package-private export of one comment. As with topics, a missing author or date is logged
     * and left unset rather than ending the export.
     */
    Comment toXmlComment(IComment object) {
        if (null == object) {
            return null;
        }

        Comment commentXML = new Comment();
        commentXML.setGuid(object.getGuid());
        commentXML.setComment(object.getComment());
        String commentAuthor = object.getAuthor();
        if (null != commentAuthor && !commentAuthor.isEmpty()) {
            commentXML.setAuthor(commentAuthor);
        } else {
            logger.error("BCF Error : IComment (GUID = " + object.getGuid()
                    + " does not have Creation Author.");
        }
        Date creationDate = object.getDate();
        if (null != creationDate) {
            commentXML.setDate(bcfDate.dateToXMLGregorianCalendar(creationDate));
        } else {
            logger.error("BCF Error : IComment (GUID = " + object.getGuid()
                    + " does not have Creation Date.");
        }
        // The modified author is copied even when null; only the modified date is checked, because
        // it needs conversion.
        commentXML.setModifiedAuthor(object.getModifiedAuthor());
        Date modifiedDate = object.getModifiedDate();
        if (null != modifiedDate) {
            commentXML.setModifiedDate(bcfDate.dateToXMLGregorianCalendar(modifiedDate));
        }
        commentXML.setStatus(object.getStatus());
        commentXML.setVerbalStatus(object.getVerbalStatus());
        // The viewpoint element is written only when the comment has a viewpoint id.
        if (null != object.getViewpointId()) {
            Comment.Viewpoint viewpoint = new Comment.Viewpoint();
            viewpoint.setGuid(object.getViewpointId());
            commentXML.setViewpoint(viewpoint);
        }
        return commentXML;
    }

    /**
     * Assembles a viewpoint's visualization info: clipping planes, components, lines and bitmaps
     * first, then the camera. Empty plane, component and line lists give null wrappers, so those
     * elements are omitted.
     */
    VisualizationInfo toXmlVisualizationInfo(IViewPoint target) {
        if (null == target) {
            return null;
        }
        VisualizationInfo visInfo = new VisualizationInfo();
        List<IClippingPlane> clippingPlanes = target.getClippingPlanes();
        visInfo.setClippingPlanes(toXmlClippingPlanes(clippingPlanes));

        // Components are fetched through the version-aware accessor with BCF 2.0, then unwrapped
        // to their list before conversion.
        visInfo.setComponents(toXmlComponents(target.getComponents(this.bcfVersion).getComponent()));

        List<ILine> lines = target.getLines();
        visInfo.setLines(toXmlLines(lines));

        List<IBitmaps> iBitmaps = target.getBitmaps();
        // Bitmaps are appended to the list owned by the XML object instead of being set, which is
        // why toXmlBitmapsList returns an empty list rather than null.
        visInfo.getBitmaps().addAll(toXmlBitmapsList(iBitmaps));

        ICamera iCamera = target.getCamera();
        // The cast below matches the branch toXmlCamera takes for the same isOrthogonal value, so
        // an orthogonal camera fills only the orthogonal slot. A null camera leaves both slots
        // empty.
        if (iCamera != null) {
            if (iCamera.isOrthogonal()) {
                visInfo.setOrthogonalCamera((OrthogonalCamera) toXmlCamera(target.getCamera()));
            } else {
                visInfo.setPerspectiveCamera((PerspectiveCamera) toXmlCamera(target.getCamera()));
            }
        }
        return visInfo;
    }

    /**
     * Returns null for null or empty input, so no empty clipping planes element is produced.
     */
    private VisualizationInfo.ClippingPlanes toXmlClippingPlanes(
        List<IClippingPlane> iClippingPlanes) {

        if (null == iClippingPlanes || iClippingPlanes.isEmpty()) {
            return null;
        }
        VisualizationInfo.ClippingPlanes clippingPlanes = new VisualizationInfo.ClippingPlanes();
        List<ClippingPlane> clippingPlane = clippingPlanes.getClippingPlane();
        // Clears the list before filling, so the wrapper holds exactly the converted planes in
        // input order.
        clippingPlane.clear();
        for (IClippingPlane iplane : iClippingPlanes) {
            ClippingPlane newplane = toXmlClippingPlane(iplane);
            clippingPlane.add(newplane);
        }
        return clippingPlanes;
    }

    /**
     * Wraps the files in a Header. With no files the whole header is null and is left out.
     */
    Header toXmlHeader(List<IFile> object) {
        if (object == null || object.isEmpty()) {
            return null;
        }
        Header header = new Header();
        List<com.renlerex.bcf.bcfv2.Header.File> outerList = header.getFile();
        outerList.clear();
        for (IFile iFile : object) {
            Header.File file = toXmlHeaderFile(iFile);
            outerList.add(file);
        }
        return header;
    }

    /**
     * Follows the clipping plane pattern: null when there are no lines, otherwise each line
     * converted in order.
     */
    private VisualizationInfo.Lines toXmlLines(List<ILine> iLines) {
        if (iLines == null || iLines.isEmpty()) {
            return null;
        }
        VisualizationInfo.Lines newLines = new VisualizationInfo.Lines();
        List<com.renlerex.bcf.bcfv2.Line> line = newLines.getLine();
        line.clear();
        for (ILine iLine : iLines) {
            Line newLine = toXmlLine(iLine);
            line.add(newLine);
        }
        return newLines;
    }

    /**
     * Copies the start and end points separately, so a missing point leaves only that end null.
     */
    private Line toXmlLine(ILine object) {
        if (null == object) {
            return null;
        }
        Line newLine = new Line();
        newLine.setEndPoint(toXmlPointCopy(object.getEndPoint()));
        newLine.setStartPoint(toXmlPointCopy(object.getStartPoint()));
        return newLine;
    }

    /**
     * Returns null when there are no components, otherwise one XML component per model component
     * in the same order.
     */
    private VisualizationInfo.Components toXmlComponents(List<IComponent> iComponent) {
        if (iComponent == null || iComponent.isEmpty()) {
            return null;
        }
        VisualizationInfo.Components newComponents = new VisualizationInfo.Components();
        List<com.renlerex.bcf.bcfv2.Component> component = newComponents.getComponent();
        component.clear();
        for (IComponent iComp : iComponent) {
            Component newComponent = toXmlComponent(iComp);
            component.add(newComponent);
        }
        return newComponents;
    }

    /**
     * Imports a project, reusing the factory's object stored under the same id if there is one. On
     * a reused project only the name is overwritten; a new project also gets the id.
     */
    public IProject importFromXml(Project object) {
        if (null == object) {
            return null;
        }
        String projectGUID = object.getProjectId();
        // Whatever the factory stores under this id must be an IProject, or this cast throws.
        IProject newProject = (IProject) this.objectFactory.getObjectWithGUID(projectGUID);

        // Existing element was not found
        if (null == newProject) {
            // Create new Project
            newProject = this.objectFactory.createProject();
            newProject.setProjectId(projectGUID);
        }

        newProject.setProjectName(object.getName());
        return newProject;
    }

    /**
     * Imports a document reference, updating the object stored under the same GUID or filling a
     * new one from the factory. The GUID is written in both cases, since createDocumentReferences
     * takes none.
     */
    public IDocumentReferences importFromXml(Topic.DocumentReferences object) {
        if (null == object) {
            return null;
        }
        String documentGUID = object.getGuid();
        IDocumentReferences newDocRef = (IDocumentReferences) this.objectFactory.getObjectWithGUID(documentGUID);

        // Existing element was not found
        if (null == newDocRef) {
            // Create new DocumentReferences
            newDocRef = this.objectFactory.createDocumentReferences();
        }
        newDocRef.setDescription(object.getDescription());
        newDocRef.setExternal(object.isIsExternal());
        newDocRef.setGuid(object.getGuid());
        newDocRef.setReferencedDocument(object.getReferencedDocument());
        return newDocRef;
    }

    /**
     * Always builds a new plane; clipping planes are not looked up by GUID.
     */
    public IClippingPlane importFromXml(ClippingPlane object) {
        if (null == object) {
            return null;
        }
        // Create new ClippingPlane
        IClippingPlane newClippingPlane = this.objectFactory.createClippingPlane();

        Direction direction = object.getDirection();
        // When the XML has no direction or location, fillDirection and fillPoint return null, so
        // that part of the plane is set to null.
        newClippingPlane.setDirection(this.fillDirection(this.newDirection(), direction));
        Point location = object.getLocation();
        newClippingPlane.setLocation(this.fillPoint(this.newPoint(), location));
        return newClippingPlane;

    }

    /**
     * Creates a perspective camera, selected by passing false to createCamera, and copies its
     * vectors and field of view.
     */
    public ICamera importFromXml(PerspectiveCamera object) {
        if (null == object) {
            return null;
        }

        // Create new ICamera
        ICamera newCamera = this.objectFactory.createCamera(false);

        Direction direction1 = object.getCameraDirection();
        newCamera.setCameraDirection(this.fillDirection(this.newDirection(), direction1));
        Direction direction2 = object.getCameraUpVector();
        newCamera.setCameraUpVector(this.fillDirection(this.newDirection(), direction2));
        Point location = object.getCameraViewPoint();
        newCamera.setCameraViewPoint(this.fillPoint(this.newPoint(), location));
        // If the XML field of view has a fractional part, the cast to int drops it; for example,
        // 60.7 becomes 60.
        newCamera.setFieldOfView((int)object.getFieldOfView());
        return newCamera;

    }

    /**
     * Orthogonal counterpart of the perspective import: it calls createCamera(true) and copies the
     * view-to-world scale instead of a field of view.
     */
    public ICamera importFromXml(OrthogonalCamera object) {
        if (null == object) {
            return null;
        }
        // Create new ICamera
        ICamera newCamera = this.objectFactory.createCamera(true);

        Direction direction1 = object.getCameraDirection();
        newCamera.setCameraDirection(this.fillDirection(this.newDirection(), direction1));
        Direction direction2 = object.getCameraUpVector();
        newCamera.setCameraUpVector(this.fillDirection(this.newDirection(), direction2));
        Point location = object.getCameraViewPoint();
        newCamera.setCameraViewPoint(this.fillPoint(this.newPoint(), location));
        newCamera.setViewToWorldScale(object.getViewToWorldScale());
        return newCamera;
    }

    /**
     * Always builds new bitmaps. This overload needs the XML bitmap format to be set, because it
     * reads its value directly; fillBitmaps instead falls back to PNG.
     */
    public IBitmaps importFromXml(VisualizationInfo.Bitmaps object) {
        if (null == object) {
            return null;
        }

        // Create new Bitmaps
        IBitmaps bitmaps = this.objectFactory.createBitmaps();

        bitmaps.setGuid(object.getGuid());
        bitmaps.setBitmapFormat(BitmapFormat.fromValue(object.getBitmap().value()));
        bitmaps.setHeight(object.getHeight());
        Point location = object.getLocation();
        bitmaps.setLocation(this.fillPoint(this.newPoint(), location));
        Direction normal = object.getNormal();
        bitmaps.setNormal(this.fillDirection(this.newDirection(), normal));
        bitmaps.setReference(object.getReference());
        Direction up = object.getUp();
        bitmaps.setUp(this.fillDirection(this.newDirection(), up));
        return bitmaps;
    }

    /**
     * Imports a comment whose topic and viewpoint ids come from the caller, not the XML. The
     * factory creates the object from the comment GUID and both ids.
     */
    public IComment importFromXml(Comment comment, String viewpointId, String topicId) {
        if (null == comment) {
            return null;
        }
        String commentGUID = comment.getGuid();
        try {
            IComment newComment = this.objectFactory.createComment(commentGUID, topicId, viewpointId);
            // If the factory returns null, that null is returned and no XML fields are read.
            if (null != newComment) {
                String commentauthor = comment.getAuthor();
                if ((null != commentauthor) && (!commentauthor.isEmpty())) {
                    newComment.setAuthor(commentauthor);
                } else {
                    logger.error("BCF Error : Comment (GUID = " + commentGUID + " does not have Creation Author.");
                }
                newComment.setComment(comment.getComment());
                // A missing comment date is logged and the comment keeps whatever date the factory
                // gave it.
                XMLGregorianCalendar commentDate = comment.getDate();
                if (null != commentDate) {
                    newComment.setDate(bcfDate.XMLGregorianCalendarToDate(commentDate));
                } else {
                    logger.error("BCF Error : Comment (GUID = " + commentGUID + " does not have Creation Date.");
                }
                // The GUID, topic id and viewpoint id are set again after creation, so the result
                // carries them whatever createComment stored.
                newComment.setGuid(commentGUID);
                newComment.setModifiedAuthor(comment.getModifiedAuthor());
                XMLGregorianCalendar modifieddate = comment.getModifiedDate();
                if (null != modifieddate) {
                    newComment.setModifiedDate(bcfDate.XMLGregorianCalendarToDate(modifieddate));
                }
                newComment.setStatus(comment.getStatus());
                newComment.setVerbalStatus(comment.getVerbalStatus());
                newComment.setTopicId(topicId);
                newComment.setViewpointId(viewpointId);
            }
            return newComment;
        } catch (ClassCastException castExc) {
            return null;
        }
    }

    /**
     * Always a new component from the factory. Unlike fillComponent, the selected value is passed
     * on as is, with no false default.
     */
    public IComponent importFromXml(Component object) {
        if (null == object) {
            return null;
        }

        // Create new Component
        IComponent newComponent = this.objectFactory.createComponent();

        newComponent.setAuthoringToolId(object.getAuthoringToolId());
        newComponent.setColor(object.getColor());
        newComponent.setIfcGuid(object.getIfcGuid());
        newComponent.setOriginatingSystem(object.getOriginatingSystem());

        newComponent.setSelected(object.isSelected());
        newComponent.setVisible(object.isVisible());
        return newComponent;
    }

    /**
     * Delegates with write access on, so every topic field is imported.
     */
    public ITopic importFromXml(Topic topic) {
        return importFromXml(topic, true);
    }

    /**
     * Looks up an existing topic by GUID or creates one. With writeaccess false only that lookup
     * or creation happens, and the XML fields are ignored.
     */
    public ITopic importFromXml(Topic object, boolean writeaccess) {
        if (null == object) {
            return null;
        }
        String topicGUID = object.getGuid();
        ITopic topic = (ITopic) this.objectFactory.getObjectWithGUID(topicGUID);

        if (null == topic) {
            topic = this.objectFactory.createTopic(topicGUID);
        }

        if (writeaccess) {
            topic.setAssignedTo(object.getAssignedTo());

            // A missing snippet leaves the snippet a reused topic already had, because the setter
            // is skipped.
            if (object.getBimSnippet() != null) {
                topic.setBimSnippet(this.importFromXml(object.getBimSnippet()));
            }
            // A missing author or creation date is logged, the topic's existing value is kept, and
            // the import carries on.
            String topicCreationAuthor = object.getCreationAuthor();
            if ((null != topicCreationAuthor) && (!topicCreationAuthor.isEmpty())) {
                topic.setCreationAuthor(topicCreationAuthor);
            } else {
                logger.error("BCF Error : Topic (GUID = " + topicGUID + " does not have Creation Author.");
            }

            XMLGregorianCalendar topicCreationDate = object.getCreationDate();
            if (null != topicCreationDate) {
                topic.setCreationDate(bcfDate.XMLGregorianCalendarToDate(topicCreationDate));
            } else {
                logger.info("BCF Error : Topic (GUID = " + topicGUID + " does not have Creation Date.");
            }
            topic.setDescription(object.getDescription());
            topic.setIndex(object.getIndex());
            // The XML label list is handed to the topic directly; this method makes no copy.
            topic.setLabels(object.getLabels());
            topic.setModifiedAuthor(object.getModifiedAuthor());
            XMLGregorianCalendar topicModifiedDate = object.getModifiedDate();
            if (null != topicModifiedDate) {
                topic.setModifiedDate(bcfDate.XMLGregorianCalendarToDate(topicModifiedDate));
            }
            topic.setPriority(object.getPriority());
            // Wraps the XML reference link in a new ArrayList, so the topic gets a resizable list.
            // Export writes back only its first entry.
            topic.setReferenceLink((new ArrayList<String>(Arrays.asList(object
                    .getReferenceLink()))));
            topic.setTitle(object.getTitle());
            topic.setTopicStatus(object.getTopicStatus());
            topic.setTopicType(object.getTopicType());
        }
        return topic;
    }

    /**
     * Always a new file. It applies the same mapping as fillFile, which the list import uses for
     * header files.
     */
    public IFile importFromXml(Header.File object) {
        if (null == object) {
            return null;
        }

        // Create new IFile
        IFile newFile = this.objectFactory.createFile();

        XMLGregorianCalendar date = object.getDate();
        if (null != date) {
            newFile.setDate(bcfDate.XMLGregorianCalendarToDate(date));
        }
        newFile.setFileName(object.getFilename());
        newFile.setIfcProject(object.getIfcProject());
        newFile.setIfcSpatialStructureElement(object.getIfcSpatialStructureElement());
        newFile.setExternal(object.isIsExternal());
        newFile.setReference(object.getReference());
        return newFile;
    }

    /**
     * Imports a viewpoint's visual state, reusing the viewpoint stored under viewPointGUID or
     * creating one tied to topicGUID. A null VisualizationInfo returns that viewpoint unchanged.
     */
    public IViewPoint importFromXml(VisualizationInfo object, String viewPointGUID, String topicGUID) {

        IViewPoint viewPoint = (IViewPoint) this.objectFactory.getObjectWithGUID(viewPointGUID);
        // Existing element was not found
        if (null == viewPoint) {
            // Create new ViewPoint
            viewPoint = this.objectFactory.createViewPoint(viewPointGUID, topicGUID);

        }
        applyVisualizationInfo(object, viewPoint);
        return viewPoint;
    }

    /**
     * Applies the camera, clipping planes, lines and components to the viewpoint. Collections
     * missing from the XML are replaced by empty lists, which clears values left on a reused
     * viewpoint.
     */
    private void applyVisualizationInfo(VisualizationInfo object, IViewPoint viewPoint) {
        if (null == object) {
            return;
        }

        PerspectiveCamera perspectCamera = object.getPerspectiveCamera();
        OrthogonalCamera orthogoCamera = object.getOrthogonalCamera();

        // If both camera kinds are present the perspective one wins. With neither, the error is
        // logged and the viewpoint's existing camera is left as it was.
        if (perspectCamera != null) {
            ICamera newCamera = this.importFromXml(perspectCamera);
            viewPoint.setCamera(newCamera);
        } else if (orthogoCamera != null) {

            ICamera newCamera = this.importFromXml(orthogoCamera);
            viewPoint.setCamera(newCamera);
        } else {
            logger.error("No Camera information available for Viewpoint GUID = " +
                    viewPoint.getGuid() + " of Topic GUID = " + viewPoint.getTopicGuid());
        }

        VisualizationInfo.ClippingPlanes clippingPlanes = object.getClippingPlanes();
        VisualizationInfo.Lines lines = object.getLines();
        VisualizationInfo.Components components = object.getComponents();
        if (clippingPlanes != null) {
            List<ClippingPlane> clippingPlane = clippingPlanes.getClippingPlane();
            // Called with a List, this resolves to the raw list overload of importFromXml, which
            // dispatches on each element's runtime type.
            List<IClippingPlane> importFromXml = this.importFromXml(clippingPlane);
            viewPoint.setClippingPlanes(importFromXml);
        } else {
            List<IClippingPlane> newClippingPlanes = new ArrayList<IClippingPlane>();
            viewPoint.setClippingPlanes(newClippingPlanes);
        }

        if (lines != null) {
            List<Line> line = lines.getLine();
            // Lines use the same list overload, which maps each XML Line through fillLine.
            List<ILine> importFromXml = this.importFromXml(line);
            viewPoint.setLines(importFromXml);
        } else {
            List<ILine> newLines = new ArrayList<ILine>();
            viewPoint.setLines(newLines);
        }
        if (components != null) {
            List<Component> component = components.getComponent();
            List<IComponent> importFromXml = this.importFromXml(component);
            viewPoint.setComponents(importFromXml, bcfVersion);
        } else {
            // An empty XML list is run through the list import, which returns an empty list, so
            // setComponents gets an empty list rather than null in this branch.
            List<Component> component = new ArrayList<>();
            viewPoint.setComponents(this.importFromXml(component), bcfVersion);
        }

    }

    /**
     * Converts a list of XML objects of any supported kind into model objects, dispatching on each
     * element's runtime type. Null elements and unsupported types are skipped, so the output can
     * be shorter than the input; for example, a plane, a null and a line give two items in the
     * same order.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List importFromXml(List input) {
        List<Object> output = new ArrayList<Object>();
        // Walks the raw list by index; the list itself must not be null.
        for (int ii = 0; ii < input.size(); ii++) {
            Object object = input.get(ii);
            if (null != object) {
                if (object instanceof ClippingPlane) {
                    // Every element gets a fresh object from the factory. Unlike the single-object
                    // imports, there is no GUID lookup here, even for document references.
                    IClippingPlane Bclipp = this.objectFactory.createClippingPlane();
                    output.add(this.fillClippingPlane(Bclipp, (ClippingPlane)object));
                } else if (object instanceof Line) {
                    ILine Bline = this.objectFactory.createLine();
                    output.add(this.fillLine(Bline, (Line)object));
                } else if (object instanceof Component) {
                    IComponent Bcomp = this.objectFactory.createComponent();
                    output.add(this.fillComponent(Bcomp, (Component)object));
                } else if (object instanceof Topic.DocumentReferences) {
                    IDocumentReferences Bfunc = this.objectFactory.createDocumentReferences();
                    output.add(this.fillDocumentReferences(Bfunc, (Topic.DocumentReferences)object));
                } else if (object instanceof Header.File) {
                    IFile Bfile = this.objectFactory.createFile();
                    output.add(this.fillFile(Bfile, (Header.File)object));
                } else if (object instanceof VisualizationInfo.Bitmaps) {
                    IBitmaps Bbitmaps = this.objectFactory.createBitmaps();
                    output.add(this.fillBitmaps(Bbitmaps, (VisualizationInfo.Bitmaps)object));
                }

            }

        }
        return output;
    }

    /**
     * Fills the given plane from the XML plane. For a null XML plane the target is returned
     * unchanged.
     */
    private IClippingPlane fillClippingPlane(IClippingPlane plane, ClippingPlane object) {
        if (object != null) {
            ClippingPlane xmlClippingPlane = object;
            IDirection newDirec = this.newDirection();
            plane.setDirection(this.fillDirection(newDirec, xmlClippingPlane.getDirection()));
            IPoint newPoint = this.newPoint();
            plane.setLocation(this.fillPoint(newPoint, xmlClippingPlane.getLocation()));
        }
        return plane;
    }

    /**
     * The start and end points each get a new point from the factory before being filled; a
     * missing XML point sets that end to null.
     */
    private ILine fillLine(ILine line, Line object) {
        if (object != null) {
            Line xmlLine = object;
            IPoint startPoint = this.objectFactory.createPoint();
            line.setStartPoint(this.fillPoint(startPoint, xmlLine.getStartPoint()));
            IPoint endPoint = this.objectFactory.createPoint();
            line.setEndPoint(this.fillPoint(endPoint, xmlLine.getEndPoint()));
        }
        return line;
    }

    private IComponent fillComponent(IComponent component, Component object) {
        if (object != null) {
            Component xmlComponent = object;
            component.setAuthoringToolId(xmlComponent.getAuthoringToolId());
            component.setColor(xmlComponent.getColor());
            component.setIfcGuid(xmlComponent.getIfcGuid());
            component.setOriginatingSystem(xmlComponent.getOriginatingSystem());
            // A missing selected attribute is read as false; the visible value is passed through
            // as is.
            Boolean selected = xmlComponent.isSelected();

            component.setSelected(selected != null ? selected : false);
            component.setVisible(xmlComponent.isVisible());
        }
        return component;
    }

    /**
     * Copies the four document reference fields onto a target supplied by the caller; a null XML
     * object leaves it unchanged.
     */
    private IDocumentReferences fillDocumentReferences(IDocumentReferences references,
        Topic.DocumentReferences object) {
        if (object != null) {
            Topic.DocumentReferences xmlReferences = object;
            references.setDescription(xmlReferences.getDescription());
            references.setExternal(xmlReferences.isIsExternal());
            references.setGuid(xmlReferences.getGuid());
            references.setReferencedDocument(xmlReferences.getReferencedDocument());
        }
        return references;
    }

    /**
     * Applies the same mapping as the single Header.File import to a target supplied by the
     * caller; a null XML date leaves the target's date as it was.
     */
    private IFile fillFile(IFile file, Header.File object) {
        if (object != null) {
            Header.File xmlFile = object;
            XMLGregorianCalendar date = xmlFile.getDate();
            if (null != date) {
                file.setDate(bcfDate.XMLGregorianCalendarToDate(date));
            }
            file.setExternal(xmlFile.isIsExternal());
            file.setFileName(xmlFile.getFilename());
            file.setIfcProject(xmlFile.getIfcProject());
            file.setIfcSpatialStructureElement(xmlFile.getIfcSpatialStructureElement());
            file.setReference(xmlFile.getReference());
        }
        return file;
    }

    /**
     * Only JPG is recognised explicitly. Every other value, including a missing format, becomes
     * PNG.
     */
    private IBitmaps fillBitmaps(IBitmaps bitmaps, VisualizationInfo.Bitmaps object) {
        if (object != null) {
            VisualizationInfo.Bitmaps xmlbitmaps = object;
            com.renlerex.bcf.bcfv2.BitmapFormat bitmapFormat = xmlbitmaps.getBitmap();
            if (com.renlerex.bcf.bcfv2.BitmapFormat.JPG.equals(bitmapFormat)) {
                bitmaps.setBitmapFormat(BitmapFormat.JPG);
            } else {
                bitmaps.setBitmapFormat(BitmapFormat.PNG);

            }
            bitmaps.setGuid(xmlbitmaps.getGuid());
            bitmaps.setHeight(xmlbitmaps.getHeight());
            IPoint loc = this.newPoint();
            bitmaps.setLocation(this.fillPoint(loc, xmlbitmaps.getLocation()));
            IDirection nor = this.newDirection();
            bitmaps.setNormal(this.fillDirection(nor, xmlbitmaps.getNormal()));
            bitmaps.setReference(xmlbitmaps.getReference());
            IDirection up = this.newDirection();
            bitmaps.setUp(this.fillDirection(up, xmlbitmaps.getUp()));
        }
        return bitmaps;
    }

    /**
     * Always a new related topic holding just the GUID; no existing object is looked up.
     */
    public IRelatedTopic importFromXml(Topic.RelatedTopics object) {
        if (null == object) {
            return null;
        }
        IRelatedTopic newRelated = this.objectFactory.createRelatedTopic();
        newRelated.setGuid(object.getGuid());
        return newRelated;
    }

    /**
     * Always a new snippet from the factory; its external flag, reference, schema and snippet type
     * are copied one to one.
     */
    public IBimSnippet importFromXml(BimSnippet object) {
        if (null == object) {
            return null;
        }

        IBimSnippet newBimSnippet = this.objectFactory.createBimSnippet();

        newBimSnippet.setIsExternal(object.isIsExternal());
        newBimSnippet.setReference(object.getReference());
        newBimSnippet.setReferenceSchema(object.getReferenceSchema());
        newBimSnippet.setSnippetType(object.getSnippetType());
        return newBimSnippet;
    }
    
} // class
