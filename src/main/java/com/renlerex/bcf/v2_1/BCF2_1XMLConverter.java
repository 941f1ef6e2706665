/*
 * Converts BCF 2.1 XML binding objects to and from the version-neutral interface objects, in both
 * directions. The export methods (the to... methods) build fresh XML objects from interface
 * objects and turn null input into null; several optional containers are dropped by returning null
 * when their lists are empty. The import methods (importFromXml and the apply/import helpers) get
 * their targets from the shared object factory. Projects, single document references, topics and
 * viewpoints are first looked up by GUID, and all other targets are created new, before fields are
 * copied in. Dates go through one BCFDate instance both ways, and missing mandatory author or date
 * values are logged rather than rejected. A raw-list importFromXml dispatches on element type and
 * serves the topic, viewpoint and coloring imports.
 */
package com.renlerex.bcf.v2_1;

import com.renlerex.bcf.BCFDate;
import com.renlerex.bcf.bcfv2_1.BimSnippet;
import com.renlerex.bcf.bcfv2_1.ClippingPlane;
import com.renlerex.bcf.bcfv2_1.Comment;
import com.renlerex.bcf.bcfv2_1.Component;
import com.renlerex.bcf.bcfv2_1.ComponentColoring;
import com.renlerex.bcf.bcfv2_1.ComponentColoring.Color;
import com.renlerex.bcf.bcfv2_1.ComponentSelection;
import com.renlerex.bcf.bcfv2_1.ComponentVisibility;
import com.renlerex.bcf.bcfv2_1.ComponentVisibility.Exceptions;
import com.renlerex.bcf.bcfv2_1.Components;
import com.renlerex.bcf.bcfv2_1.Direction;
import com.renlerex.bcf.bcfv2_1.Header;
import com.renlerex.bcf.bcfv2_1.Line;
import com.renlerex.bcf.bcfv2_1.OrthogonalCamera;
import com.renlerex.bcf.bcfv2_1.PerspectiveCamera;
import com.renlerex.bcf.bcfv2_1.Point;
import com.renlerex.bcf.bcfv2_1.Project;
import com.renlerex.bcf.bcfv2_1.Topic;
import com.renlerex.bcf.bcfv2_1.Topic.DocumentReference;
import com.renlerex.bcf.bcfv2_1.ViewSetupHints;
import com.renlerex.bcf.bcfv2_1.VisualizationInfo;
import com.renlerex.bcf.bcfv2_1.VisualizationInfo.Bitmap;
import com.renlerex.bcf.bcfv2_1.VisualizationInfo.ClippingPlanes;
import com.renlerex.bcf.bcfv2_1.VisualizationInfo.Lines;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.BitmapFormat;
import com.renlerex.bcf.interfaces.IBimSnippet;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.ICamera;
import com.renlerex.bcf.interfaces.IClippingPlane;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.bcf.interfaces.IComponentColoring.IColor;
import com.renlerex.bcf.interfaces.IComponentSelection;
import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.bcf.interfaces.IComponentVisibility.IExceptions;
import com.renlerex.bcf.interfaces.IComponents;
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
import com.renlerex.bcf.interfaces.IViewSetupHints;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This utility methods convert data modeled by XML data schemas to and from objects that implements interfaces which generic on different
 * BCF version.
 * <p>
 * Objects are created, or looked up by GUID, through the object factory and then filled with the values converted from the XML data schemas.
 */
public class BCF2_1XMLConverter
{
    /**
     * Every import path uses this factory to create interface objects and to look objects up by
     * GUID. It is set only by the constructor and must be non-null for any import, newPoint or
     * newDirection call.
     */
    private IObjectFactory objectFactory = null;
    private static final Logger logger = LoggerFactory.getLogger(BCF2_1XMLConverter.class);
    /**
     * Passed to IViewPoint.getComponents on export and to setComponents on import, so components
     * are read and written for BCF 2.1.
     */
    private static final BCFVersion version = BCFVersion.v2_1;
    /**
     * One converter handles every Date to XMLGregorianCalendar conversion on export and the
     * reverse on import.
     */
    private final BCFDate bcfDate = new BCFDate();

    /**
     * Creates a converter that uses the given object factory.
     */
    public BCF2_1XMLConverter(IObjectFactory objectFactory)
    {
        this.objectFactory = objectFactory;
    }

    /**
     * @return the object factory
     */
    public IObjectFactory getFactory()
    {
        return objectFactory;
    }

    /**
     * Creates an empty interface direction through the factory. Callers pass it straight to
     * updateDirection, which discards it when the XML direction is absent.
     */
    private IDirection newDirection()
    {
        return objectFactory.createDirection();
    }

    /**
     * Copies X, Y and Z from the XML direction into the given object and returns that same
     * instance. With no XML direction it returns null, so the setter receiving the result gets
     * null rather than a zero vector. Example: dir (0, 0, 1) fills direction with (0, 0, 1) and
     * returns it.
     */
    @Nullable
    private IDirection updateDirection(IDirection direction, Direction dir)
    {
        if (dir == null) {
            return null;
        }

        direction.setX(dir.getX());
        direction.setY(dir.getY());
        direction.setZ(dir.getZ());

        return direction;
    }

    private IPoint newPoint()
    {
        return objectFactory.createPoint();
    }

    /**
     * Same contract as updateDirection: the XML coordinates go into the given point and that point
     * is returned, or null when the XML point is absent.
     */
    @Nullable
    private IPoint updatePoint(IPoint point, Point source)
    {
        if (source == null) {
            return null;
        }

        IPoint target = point;
        target.setX(source.getX());
        target.setY(source.getY());
        target.setZ(source.getZ());

        return target;
    }

    /**
     * Builds a new XML Point from the interface point's three coordinates. The clipping-plane and
     * bitmap exports use it, while the camera and line exports use toXmlPoint, which does the same
     * copy.
     */
    @Nullable
    private Point toPoint(IPoint source)
    {
        if (source == null) {
            return null;
        }

        Point point = new Point();
        point.setX(source.getX());
        point.setY(source.getY());
        point.setZ(source.getZ());

        return point;
    }

    /**
     * Static builder of a new XML Direction that reads no instance state. Clipping-plane and
     * bitmap exports use it, while camera export uses toXmlDirection for the same copy.
     */
    @Nullable
    private static Direction toDirection(IDirection source)
    {
        if (source == null) {
            return null;
        }

        Direction direction = new Direction();
        direction.setX(source.getX());
        direction.setY(source.getY());
        direction.setZ(source.getZ());

        return direction;
    }

    /**
     * Package-private export of the project; the interface's getProjectName value becomes the XML
     * name, and the project id is copied as is.
     */
    @Nullable
    Project toProject(IProject source)
    {
        if (source == null) {
            return null;
        }

        Project project = new Project();
        project.setName(source.getProjectName());
        project.setProjectId(source.getProjectId());

        return project;
    }

    /**
     * Copies the three identifiers of a component into a new XML Component. toComponentList calls
     * it once per element, so a null component becomes a null entry.
     */
    @Nullable
    private Component toComponent(IComponent source)
    {
        if (source == null) {
            return null;
        }

        Component component = new Component();
        component.setAuthoringToolId(source.getAuthoringToolId());
        component.setIfcGuid(source.getIfcGuid());
        component.setOriginatingSystem(source.getOriginatingSystem());

        return component;
    }

    @Nullable
    private Direction toXmlDirection(IDirection source)
    {
        if (source == null) {
            return null;
        }

        Direction direction = new Direction();
        direction.setX(source.getX());
        direction.setY(source.getY());
        direction.setZ(source.getZ());

        return direction;
    }

    /**
     * Builds one header file entry. The date is converted only when present, so a file without a
     * date leaves the XML date unset.
     */
    @Nullable
    private Header.File toHeaderFile(IFile source)
    {
        if (source == null) {
            return null;
        }

        Header.File headerFile = new Header.File();

        Date date = source.getDate();
        if (date != null) {
            headerFile.setDate(bcfDate.dateToXMLGregorianCalendar(date));
        }
        headerFile.setFilename(source.getFileName());
        headerFile.setIfcProject(source.getIfcProject());
        headerFile.setIfcSpatialStructureElement(source.getIfcSpatialStructureElement());
        headerFile.setIsExternal(source.isExternal() ? null : false);
        headerFile.setReference(source.getReference());

        return headerFile;
    }

    /**
     * A plane with a missing direction or location gets a null XML child, because toDirection and
     * toPoint pass null through.
     */
    @Nullable
    private ClippingPlane toClippingPlane(IClippingPlane source)
    {
        if (source == null) {
            return null;
        }

        ClippingPlane clippingPlane = new ClippingPlane();

        clippingPlane.setDirection(toDirection(source.getDirection()));
        clippingPlane.setLocation(toPoint(source.getLocation()));

        return clippingPlane;
    }

    /**
     * Convert the logical representation IPoint to XML representation Point.
     *
     * @param source
     * @return the converted Point. <code>null</code> if input is <code>null</code>
     */
    @Nullable
    private Point toXmlPoint(IPoint source)
    {
        if (source == null) {
            return null;
        }

        Point point = new Point();
        point.setX(source.getX());
        point.setY(source.getY());
        point.setZ(source.getZ());

        return point;
    }

    /**
     * Only the GUID of the related topic is carried into the XML.
     */
    @Nullable
    private Topic.RelatedTopic toRelatedTopic(IRelatedTopic source)
    {
        if (source == null) {
            return null;
        }

        Topic.RelatedTopic relatedTopic = new Topic.RelatedTopic();

        relatedTopic.setGuid(source.getGuid());

        return relatedTopic;
    }

    /**
     * Fills a new XML Bitmap. The format crosses between the two enums by its value string, so
     * both enums must share their value strings for fromValue to match.
     */
    @Nullable
    private Bitmap toBitmap(IBitmaps source)
    {
        if (source == null) {
            return null;
        }

        Bitmap bitmap = new Bitmap();
        BitmapFormat bitmapFormat = source.getBitmapFormat();
        // A bitmap without a format is exported as PNG.
        if (bitmapFormat == null) {
            bitmapFormat = BitmapFormat.PNG; // default to PNG
        }

        bitmap.setBitmap(com.renlerex.bcf.bcfv2_1.BitmapFormat.fromValue(bitmapFormat.value()));
        bitmap.setGuid(source.getGuid());
        bitmap.setHeight(source.getHeight());
        bitmap.setLocation(toPoint(source.getLocation()));
        bitmap.setNormal(toDirection(source.getNormal()));
        bitmap.setUp(toDirection(source.getUp()));
        bitmap.setReference(source.getReference());

        return bitmap;
    }

    /**
     * Always returns a list, never null: null or empty input gives an empty list. Otherwise each
     * element is converted in order, and a null element becomes a null entry.
     */
    private List<Bitmap> toBitmapList(List<IBitmaps> source)
    {
        List<Bitmap> bitmaps = new ArrayList<>(1);

        if (source == null || source.isEmpty()) {
            return bitmaps;
        }

        for (IBitmaps bitmap : source) {
            bitmaps.add(toBitmap(bitmap));
        }
        return bitmaps;
    }

    /**
     * Builds an XML Topic from a topic, handing the optional parts to the copy and add helpers.
     * getIndex must be non-null. intValue keeps only the low 32 bits of the BigInteger, so an
     * index of 2^31 comes out as -2147483648.
     */
    @Nullable
    Topic toTopic(ITopic source)
    {
        if (source == null) {
            return null;
        }

        Topic topic = new Topic();
        topic.setAssignedTo(source.getAssignedTo());
        topic.setGuid(source.getGuid());
        topic.setPriority(source.getPriority());
        topic.setTitle(source.getTitle());
        topic.setDescription(source.getDescription());
        topic.setTopicStatus(source.getTopicStatus());
        topic.setTopicType(source.getTopicType());
        topic.setIndex(source.getIndex().intValue());
        // Creation author and date are mandatory for a topic. The helpers log an error and leave
        // the field unset when either is missing.
        copyCreationAuthor(source, topic, source.getCreationAuthor());
        copyCreationDate(source, topic);
        topic.setModifiedAuthor(source.getModifiedAuthor());
        copyModifiedDate(source, topic);
        copyReferenceLinks(source, topic);
        topic.setStage(source.getStage());
        copyDueDate(source, topic);
        copyLabels(source, topic);
        copyBimSnippet(source, topic);
        addDocumentReferences(source, topic);
        addRelatedTopics(source, topic);

        return topic;
    }

    /**
     * Appends to the related-topic list of the XML topic. A null related topic adds a null entry,
     * and a null source list adds nothing.
     */
    private void addRelatedTopics(ITopic source, Topic target)
    {
        if (source.getRelatedTopics() != null) {
            for (IRelatedTopic relatedTopic : source.getRelatedTopics()) {
                target.getRelatedTopic().add(toRelatedTopic(relatedTopic));
            }
        }
    }

    /**
     * Appends each converted document reference to the XML topic's list, in source order. A null
     * source list adds nothing.
     */
    private void addDocumentReferences(ITopic source, Topic target)
    {
        if (source.getDocumentReferences() != null) {
            for (IDocumentReferences documentReference : source.getDocumentReferences()) {
                target.getDocumentReference().add(toDocumentReference(documentReference));
            }
        }
    }

    /**
     * A BimSnippet element is attached only when the source has one; its external flag, reference,
     * schema and type are copied.
     */
    private void copyBimSnippet(ITopic source, Topic topic)
    {
        IBimSnippet sourceSnippet = source.getBimSnippet();
        if (sourceSnippet != null) {
            BimSnippet bimSnippet = new BimSnippet();
            topic.setBimSnippet(bimSnippet);
            bimSnippet.setIsExternal(sourceSnippet.isExternal());
            bimSnippet.setReference(sourceSnippet.getReference());
            bimSnippet.setReferenceSchema(sourceSnippet.getReferenceSchema());
            bimSnippet.setSnippetType(sourceSnippet.getSnippetType());
        }
    }

    /**
     * Clears first so the XML labels mirror the source exactly. A null source list leaves the
     * labels empty.
     */
    private void copyLabels(ITopic source, Topic topic)
    {
        topic.getLabels().clear();
        if (source.getLabels() != null) {
            topic.getLabels().addAll(source.getLabels());
        }
    }

    /**
     * The due date is converted only when set; otherwise the XML due date is left as it was.
     */
    private void copyDueDate(ITopic source, Topic topic)
    {
        Date dueDate = source.getDueDate();
        if (dueDate != null) {
            topic.setDueDate(bcfDate.dateToXMLGregorianCalendar(dueDate));
        }
    }

    /**
     * Unlike copyLabels, the destination is cleared only when the source list exists, so a null
     * source leaves any existing links untouched.
     */
    private void copyReferenceLinks(ITopic source, Topic topic)
    {
        List<String> referenceLinks = source.getReferenceLink();

        if (referenceLinks != null) {
            List<String> destReferenceLinks = topic.getReferenceLink();
            destReferenceLinks.clear();
            for (String s : referenceLinks) {
                destReferenceLinks.add(s);
            }
        }
    }

    /**
     * The modified date is optional and is converted only when present.
     */
    private void copyModifiedDate(ITopic source, Topic topic)
    {
        Date modifiedDate = source.getModifiedDate();
        if (modifiedDate != null) {
            topic.setModifiedDate(bcfDate.dateToXMLGregorianCalendar(modifiedDate));
        }
    }

    /**
     * Copies the creation date; a missing creation date is logged as an error.
     *
     * @param source
     * @param topic
     */
    private void copyCreationDate(ITopic source, Topic topic)
    {
        Date creationDate = source.getCreationDate();
        if (creationDate != null) {
            topic.setCreationDate(bcfDate.dateToXMLGregorianCalendar(creationDate));
        } else {
            logger.error("BCF Error : ITopic (GUID = " + source.getGuid() + " does not have Creation Date.");
        }
    }

    /**
     * Copies the creation author; a missing creation author is logged as an error.
     *
     * @param source
     * @param topic
     * @param creationAuthor
     */
    private void copyCreationAuthor(ITopic source, Topic topic, String creationAuthor)
    {
        // An empty string counts as missing, the same test used for comment authors.
        if (creationAuthor == null || creationAuthor.isEmpty()) {
            logger.error("BCF Error : ITopic (GUID = " + source.getGuid() + " does not have Creation Author.");
        } else {
            topic.setCreationAuthor(creationAuthor);
        }
    }

    /**
     * Returns Object because the XML model has separate orthogonal and perspective camera types,
     * chosen here by isOrthogonal. Direction, up vector and view point are copied for both. Only
     * the field that belongs to the chosen type is added: view-to-world scale for orthogonal,
     * field of view for perspective.
     */
    @Nullable
    private Object toCamera(ICamera source)
    {

        if (source == null) {
            return null;
        }

        if (source.isOrthogonal()) {
            OrthogonalCamera orthogonalCamera = new OrthogonalCamera();
            orthogonalCamera.setCameraDirection(toXmlDirection(source.getCameraDirection()));
            orthogonalCamera.setCameraUpVector(toXmlDirection(source.getCameraUpVector()));
            orthogonalCamera.setCameraViewPoint(toXmlPoint(source.getCameraViewPoint()));
            orthogonalCamera.setViewToWorldScale(source.getViewToWorldScale());
            return orthogonalCamera;
        } else {
            PerspectiveCamera perspectiveCamera = new PerspectiveCamera();
            perspectiveCamera.setCameraDirection(toXmlDirection(source.getCameraDirection()));
            perspectiveCamera.setCameraUpVector(toXmlDirection(source.getCameraUpVector()));
            perspectiveCamera.setCameraViewPoint(toXmlPoint(source.getCameraViewPoint()));
            perspectiveCamera.setFieldOfView(source.getFieldOfView());
            return perspectiveCamera;
        }
    }

    /**
     * Copies description, GUID, external flag and document reference into a new XML reference.
     */
    @Nullable
    private Topic.DocumentReference toDocumentReference(IDocumentReferences source)
    {
        if (source == null) {
            return null;
        }

        Topic.DocumentReference documentReference = new Topic.DocumentReference();

        documentReference.setDescription(source.getDescription());
        documentReference.setGuid(source.getGuid());
        documentReference.setIsExternal(source.isExternal());
        documentReference.setReferencedDocument(source.getReferencedDocument());

        return documentReference;
    }

    /**
     * Exports a comment. Author and date are required and are logged as errors when missing, while
     * modified author and modified date are optional.
     */
    @Nullable
    Comment toComment(IComment source)
    {
        if (source == null) {
            return null;
        }

        Comment comment = new Comment();

        comment.setGuid(source.getGuid());
        comment.setComment(source.getComment());

        String sourceAuthor = source.getAuthor();
        // An empty author is treated like a missing one, so the XML author stays unset.
        if (sourceAuthor == null || sourceAuthor.isEmpty()) {
            logger.error("BCF Error : IComment (GUID = " + source.getGuid() + " does not have Creation Author.");
        } else {
            comment.setAuthor(sourceAuthor);
        }
        Date date = source.getDate();
        if (date != null) {
            comment.setDate(bcfDate.dateToXMLGregorianCalendar(date));
        } else {
            logger.error("BCF Error : IComment (GUID = " + source.getGuid() + " does not have Creation Date.");
        }
        comment.setModifiedAuthor(source.getModifiedAuthor());

        Date modifiedDate = source.getModifiedDate();
        if (modifiedDate != null) {
            comment.setModifiedDate(bcfDate.dateToXMLGregorianCalendar(modifiedDate));
        }
        // A Viewpoint element is attached only when the comment has a viewpoint id.
        if (source.getViewpointId() != null) {
            Comment.Viewpoint viewpoint = new Comment.Viewpoint();

            viewpoint.setGuid(source.getViewpointId());
            comment.setViewpoint(viewpoint);
        }
        return comment;
    }

    /**
     * Assembles the XML viewpoint from its parts. Clipping planes, components and lines may end up
     * null when empty, while bitmaps are always appended, possibly none.
     */
    @Nullable
    VisualizationInfo toVisualizationInfo(IViewPoint viewpoint)
    {
        if (viewpoint == null) {
            return null;
        }

        VisualizationInfo visualizationInfo = new VisualizationInfo();
        // toClippingPlanes returns null for an empty list, so a viewpoint without planes has no
        // ClippingPlanes element.
        visualizationInfo.setClippingPlanes(toClippingPlanes(viewpoint.getClippingPlanes()));
        // components are read for the converter's BCF version
        IComponents iComponents = viewpoint.getComponents(version);
        visualizationInfo.setComponents(toComponents(iComponents));
        visualizationInfo.setLines(toLines(viewpoint.getLines()));
        // Bitmaps are appended to the list returned by getBitmap rather than set through a setter.
        visualizationInfo.getBitmap().addAll(toBitmapList(viewpoint.getBitmaps()));
        visualizationInfo.setGuid(viewpoint.getGuid());
        // The cast matches because toCamera branches on the same isOrthogonal flag checked here,
        // so exactly one camera field is set, and none when there is no camera.
        if (viewpoint.getCamera() != null) {
            if (viewpoint.getCamera().isOrthogonal()) {
                visualizationInfo.setOrthogonalCamera((OrthogonalCamera) toCamera(viewpoint.getCamera()));
            } else {
                visualizationInfo.setPerspectiveCamera((PerspectiveCamera) toCamera(viewpoint.getCamera()));
            }
        }
        return visualizationInfo;
    }

    /**
     * Each of the four parts may come back null, yet the Components element is still created even
     * when all four are null.
     */
    @Nullable
    private Components toComponents(IComponents source)
    {
        if (source == null) {
            return null;
        }
        
        Components components = new Components();

        components.setViewSetupHints(toViewSetupHints(source.getViewSetupHints()));
        components.setColoring(toComponentColoring(source.getColoring()));
        components.setSelection(toComponentSelection(source.getSelection()));
        components.setVisibility(toComponentVisibility(source.getVisibility()));

        return components;
    }

    /**
     * The default visibility is always copied; the exceptions may be null when there are none.
     */
    @Nullable
    private ComponentVisibility toComponentVisibility(IComponentVisibility source)
    {
        if (source == null) {
            return null;
        }

        ComponentVisibility componentVisibility = new ComponentVisibility();

        componentVisibility.setDefaultVisibility(source.isDefaultVisibility());
        componentVisibility.setExceptions(toExceptions(source.getExceptions()));

        return componentVisibility;
    }

    /**
     * An exceptions element with no components is omitted: a null component list and an empty one
     * both return null. So an empty exception list is exported as no exceptions at all.
     */
    @Nullable
    private ComponentVisibility.Exceptions toExceptions(IComponentVisibility.IExceptions source)
    {
        if (source == null) {
            return null;
        }
        List<Component> componentList = toComponentList(source.getComponent());
        if (componentList == null || componentList.isEmpty()) {
            return null;
        } else {
            ComponentVisibility.Exceptions exceptions = new ComponentVisibility.Exceptions();
            exceptions.getComponent().addAll(componentList);
            return exceptions;
        }
    }

    /**
     * Same rule as for exceptions: a selection with no components is exported as null.
     */
    @Nullable
    private ComponentSelection toComponentSelection(IComponentSelection source)
    {
        if (source == null) {
            return null;
        }

        List<Component> componentList = toComponentList(source.getComponent());
        if (componentList == null || componentList.isEmpty()) {
            return null;
        } else {
            ComponentSelection componentSelection = new ComponentSelection();
            componentSelection.getComponent().addAll(componentList);
            return componentSelection;
        }

    }

    /**
     * A coloring with no colors is exported as null rather than as an empty element.
     */
    @Nullable
    private ComponentColoring toComponentColoring(IComponentColoring source)
    {
        if (source == null) {
            return null;
        }
        List<ComponentColoring.Color> colorList = toColorList(source.getColor());
        if (colorList == null || colorList.isEmpty()) {
            return null;
        } else {
            ComponentColoring componentColoring = new ComponentColoring();
            componentColoring.getColor().addAll(colorList);
            return componentColoring;
        }
    }

    /**
     * Converts each color in order. Null colors become null entries, and a null list yields null.
     */
    @Nullable
    private List<ComponentColoring.Color> toColorList(List<IComponentColoring.IColor> source)
    {
        if (source == null) {
            return null;
        }
        List<ComponentColoring.Color> ret = new ArrayList<>();
        for (IComponentColoring.IColor color : source) {
            ret.add(toColor(color));
        }
        return ret;
    }

    /**
     * The source color's component list must be non-null, since toComponentList returns null for
     * null input and addAll needs a collection.
     */
    @Nullable
    private ComponentColoring.Color toColor(IComponentColoring.IColor source)
    {
        if (source == null) {
            return null;
        }
        ComponentColoring.Color color = new ComponentColoring.Color();
        color.setColor(source.getColor());
        color.getComponent().addAll(toComponentList(source.getComponent()));
        return color;
    }

    /**
     * Copies the three visibility hints for space boundaries, openings and spaces.
     */
    @Nullable
    private ViewSetupHints toViewSetupHints(IViewSetupHints source)
    {
        if (source == null) {
            return null;
        }
        ViewSetupHints viewSetupHints = new ViewSetupHints();
        viewSetupHints.setSpaceBoundariesVisible(source.isSpaceBoundariesVisible());
        viewSetupHints.setOpeningsVisible(source.isOpeningsVisible());
        viewSetupHints.setSpacesVisible(source.isSpacesVisible());
        return viewSetupHints;
    }

    /**
     * Null input gives null, while empty input gives an empty list; the selection, exceptions and
     * coloring exports treat both as absent.
     */
    @Nullable
    private List<Component> toComponentList(List<IComponent> source)
    {
        if (source == null) {
            return null;
        }
        List<Component> components = new ArrayList<>();

        for (IComponent component : source) {
            components.add(toComponent(component));
        }
        return components;
    }

    /**
     * Null or empty input yields no ClippingPlanes element at all. Otherwise each plane is
     * converted in order into the element's list.
     */
    @Nullable
    private ClippingPlanes toClippingPlanes(List<IClippingPlane> source)
    {
        if (source == null || source.isEmpty()) {
            return null;
        }

        ClippingPlanes clippingPlanes = new ClippingPlanes();
        List<ClippingPlane> target = clippingPlanes.getClippingPlane();

        target.clear();

        for (IClippingPlane sourcePlane : source) {
            target.add(toClippingPlane(sourcePlane));

        }

        return clippingPlanes;
    }

    /**
     * Package-private. Builds the header from the file list and returns null when there are no
     * files, so a null list and an empty list export alike.
     */
    @Nullable
    Header toHeader(List<IFile> source)
    {
        if (source == null || source.isEmpty()) {
            return null;
        }
        Header header = new Header();

        List<Header.File> target = header.getFile();
        target.clear();

        for (IFile fi : source) {
            target.add(toHeaderFile(fi));
        }
        return header;
    }

    /**
     * Null or empty input yields no Lines element. Otherwise each line, including a null one, is
     * converted in order.
     */
    @Nullable
    private Lines toLines(List<ILine> source)
    {
        if (source == null || source.isEmpty()) {
            return null;
        }
        Lines lines = new Lines();

        List<Line> target = lines.getLine();
        target.clear();

        for (ILine line : source) {
            target.add(toLine(line));
        }
        return lines;
    }

    /**
     * A line with a missing start or end point gets a null XML point for it.
     */
    @Nullable
    private Line toLine(ILine source)
    {
        if (source == null) {
            return null;
        }

        Line line = new Line();

        line.setEndPoint(toXmlPoint(source.getEndPoint()));
        line.setStartPoint(toXmlPoint(source.getStartPoint()));

        return line;
    }

    /**
     * Reuses the project registered under the XML project id when one exists, so repeated imports
     * update one object.
     */
    @Nullable
    public IProject importFromXml(Project source)
    {
        if (source == null) {
            return null;
        }
        String realGuid = source.getProjectId();
        // Any object registered under the project id must be an IProject, or the cast throws. A
        // created project takes the project id, and the name is copied onto the found or created
        // project.
        IProject target = (IProject) objectFactory.getObjectWithGUID(realGuid);

        if (target == null) {
            target = objectFactory.createProject();
            target.setProjectId(realGuid);
        }

        target.setProjectName(source.getName());
        return target;
    }

    /**
     * Looks the reference up by GUID first and creates a new one otherwise. The GUID is then
     * written on either object. Another type registered under that GUID makes the cast throw.
     */
    @Nullable
    public IDocumentReferences importFromXml(DocumentReference source)
    {
        if (source == null) {
            return null;
        }
        String realGuid = source.getGuid();
        IDocumentReferences target = (IDocumentReferences) objectFactory.getObjectWithGUID(realGuid);

        if (target == null) {
            target = objectFactory.createDocumentReferences();
        }

        target.setDescription(source.getDescription());
        target.setExternal(source.isIsExternal());
        target.setGuid(source.getGuid());
        target.setReferencedDocument(source.getReferencedDocument());

        return target;
    }

    /**
     * Always creates a new plane, with no GUID lookup. A missing direction or location is set as
     * null.
     */
    @Nullable
    public IClippingPlane importFromXml(ClippingPlane source)
    {
        if (source == null) {
            return null;
        }
        IClippingPlane plane = objectFactory.createClippingPlane();

        plane.setDirection(updateDirection(newDirection(), source.getDirection()));
        plane.setLocation(updatePoint(newPoint(), source.getLocation()));

        return plane;
    }

    /**
     * createCamera(false) is used for perspective and createCamera(true) for orthogonal. The
     * vectors and view point each get their own new object, or null when absent in the XML.
     */
    @Nullable
    public ICamera importFromXml(PerspectiveCamera source)
    {
        if (source == null) {
            return null;
        }
        ICamera camera = objectFactory.createCamera(false);

        camera.setCameraDirection(updateDirection(newDirection(), source.getCameraDirection()));
        camera.setCameraUpVector(updateDirection(newDirection(), source.getCameraUpVector()));
        camera.setCameraViewPoint(updatePoint(newPoint(), source.getCameraViewPoint()));
        // Narrows the XML field of view to int, so a fractional value such as 60.7 loses its
        // fraction and is stored as 60.
        camera.setFieldOfView((int) source.getFieldOfView());
        return camera;
    }

    @Nullable
    public ICamera importFromXml(OrthogonalCamera source)
    {
        if (source == null) {
            return null;
        }
        ICamera camera = objectFactory.createCamera(true);

        camera.setCameraDirection(updateDirection(newDirection(), source.getCameraDirection()));
        camera.setCameraUpVector(updateDirection(newDirection(), source.getCameraUpVector()));
        camera.setCameraViewPoint(updatePoint(newPoint(), source.getCameraViewPoint()));
        // The view-to-world scale is the only orthogonal-specific value copied.
        camera.setViewToWorldScale(source.getViewToWorldScale());
        return camera;
    }

    /**
     * Always creates a new bitmap object. The XML format must be non-null, since its value string
     * is read directly and mapped by fromValue. applyBitmap instead maps by comparing with JPG.
     */
    @Nullable
    public IBitmaps importFromXml(Bitmap source)
    {
        if (source == null) {
            return null;
        }

        IBitmaps target;

        target = objectFactory.createBitmaps();

        target.setGuid(source.getGuid());
        target.setBitmapFormat(BitmapFormat.fromValue(source.getBitmap().value()));
        target.setHeight(source.getHeight());
        target.setLocation(updatePoint(newPoint(), source.getLocation()));
        target.setNormal(updateDirection(newDirection(), source.getNormal()));
        target.setReference(source.getReference());
        target.setUp(updateDirection(newDirection(), source.getUp()));

        return target;
    }

    /**
     * The factory creates the comment from its GUID, topic id and viewpoint id. If it returns
     * null, nothing is copied and null is returned.
     */
    @Nullable
    public IComment importFromXml(Comment source, String parentGuid_ViewPointID, String topicID)
    {
        if (source == null) {
            return null;
        }

        IComment target = null;

        String commentGuid = source.getGuid();

        // Any ClassCastException inside this block, including one from the factory, makes the
        // method return null instead of propagating.
        try {
            target = objectFactory.createComment(commentGuid, topicID, parentGuid_ViewPointID);

            if (target != null) {
                String author = source.getAuthor();
                // An empty author counts as missing and is logged, leaving the target's author
                // unset.
                if (author == null || author.isEmpty()) {
                    logger.error("BCF Error : Comment (GUID = " + commentGuid + " does not have Creation Author.");
                } else {
                    target.setAuthor(author);
                }
                target.setComment(source.getComment());
                XMLGregorianCalendar date = source.getDate();
                if (date != null) {
                    target.setDate(bcfDate.XMLGregorianCalendarToDate(date));
                } else {
                    logger.error("BCF Error : Comment (GUID = " + commentGuid + " does not have Creation Date.");
                }
                // GUID, topic id and viewpoint id are written on the target even though they were
                // also passed to createComment.
                target.setGuid(commentGuid);
                target.setModifiedAuthor(source.getModifiedAuthor());
                XMLGregorianCalendar modifiedDate = source.getModifiedDate();
                if (modifiedDate != null) {
                    target.setModifiedDate(bcfDate.XMLGregorianCalendarToDate(modifiedDate));
                }

                target.setTopicId(topicID);
                target.setViewpointId(parentGuid_ViewPointID);
            }
        } catch (ClassCastException e) {
            // ClassCastException is possible...
            return null;
        }

        return target;
    }

    /**
     * Always creates a new component, with no GUID lookup, and copies its three identifiers.
     */
    @Nullable
    public IComponent importFromXml(Component source)
    {
        if (source == null) {
            return null;
        }

        IComponent target = objectFactory.createComponent();

        target.setAuthoringToolId(source.getAuthoringToolId());
        target.setIfcGuid(source.getIfcGuid());
        target.setOriginatingSystem(source.getOriginatingSystem());

        return target;
    }

    /**
     * Imports with all details; importFromXml(Topic, false) only finds or creates the topic by
     * GUID.
     */
    public ITopic importFromXml(Topic source)
    {
        return importFromXml(source, true);
    }

    /**
     * Always creates a new file object. The date is converted only when present.
     */
    @Nullable
    public IFile importFromXml(Header.File source)
    {
        if (source == null) {
            return null;
        }

        IFile target = objectFactory.createFile();

        XMLGregorianCalendar date = source.getDate();
        if (date != null) {
            target.setDate(bcfDate.XMLGregorianCalendarToDate(date));
        }
        target.setFileName(source.getFilename());
        target.setIfcProject(source.getIfcProject());
        target.setIfcSpatialStructureElement(source.getIfcSpatialStructureElement());
        target.setExternal(source.isIsExternal());
        target.setReference(source.getReference());

        return target;
    }

    /**
     * Create or update a IViewPoint from XML data model (VisualizationInfo)
     *
     * @param source     VisualizationInfo as XML data model
     * @param realGuid   GUID for the IViewPoint
     * @param topicGuid  GUID for the parent topic
     */
    public IViewPoint importFromXml(VisualizationInfo source, String realGuid, String topicGuid)
    {
        IViewPoint viewpoint;
        // A found object of another type is refused with a logged error and null, instead of being
        // cast.
        final Object obj = objectFactory.getObjectWithGUID(realGuid);

        if (obj instanceof IViewPoint) {
            viewpoint = (IViewPoint) obj;
        } else {
            if (obj != null) {
                logger.error("Object with GUID {} is not an instance of IViewPoint", realGuid);
                return null;
            }
            // A new viewpoint is created only when nothing is registered under the GUID, and it is
            // tied to the given topic GUID.
            viewpoint = objectFactory.createViewPoint(realGuid, topicGuid);
        }

        // A null source still returns the found or created viewpoint, just without data applied. A
        // null result from createViewPoint is passed back as is.
        if (viewpoint != null && source != null) {
            applyVisualizationInfo(source, viewpoint);
        }
        return viewpoint;
    }

    /**
     * Overwrites the viewpoint's camera, clipping planes, lines and components. Absent clipping
     * planes and lines become empty lists, and components are set even when null, so a repeated
     * import replaces earlier values instead of merging. The camera is the exception: with no XML
     * camera the previous one stays.
     */
    private void applyVisualizationInfo(VisualizationInfo source, IViewPoint viewpoint)
    {
        if (source == null) {
            return;
        }
        Object cameraVersion = source.getPerspectiveCamera();
        Object orthogonalCameraVersion = source.getOrthogonalCamera();

        // If both cameras are present the perspective one wins. If neither is, the viewpoint keeps
        // its existing camera and an error is logged.
        if (cameraVersion != null) {
            viewpoint.setCamera(importFromXml((PerspectiveCamera) cameraVersion));
        } else if (orthogonalCameraVersion != null) {
            viewpoint.setCamera(importFromXml((OrthogonalCamera) orthogonalCameraVersion));
        } else {
            logger.error(
                    "No Camera information available for Viewpoint GUID = " + viewpoint.getGuid() + " of Topic GUID = " + viewpoint.getTopicGuid());
        }

        if (source.getClippingPlanes() != null) {
            // The raw-list importFromXml turns each XML plane into a new interface plane through
            // applyClippingPlane.
            viewpoint.setClippingPlanes(importFromXml(source.getClippingPlanes().getClippingPlane()));
        } else {
            viewpoint.setClippingPlanes(new ArrayList<>());
        }

        if (source.getLines() != null) {
            viewpoint.setLines(importFromXml(source.getLines().getLine()));
        } else {
            viewpoint.setLines(new ArrayList<>());
        }

        // importComponents returns null when the XML has no Components element, and that null is
        // still set for version 2.1.
        viewpoint.setComponents(importComponents(source.getComponents()), version);

    }

    /**
     * Builds interface components from the four XML parts, each of which may be null.
     */
    @Nullable
    private IComponents importComponents(Components source)
    {
        if (source == null) {
            return null;
        }
        IComponents components = objectFactory.createComponents();
        components.setColoring(importComponentColoring(source.getColoring()));
        components.setSelection(importComponentSelection(source.getSelection()));
        components.setViewSetupHints(importViewSetupHints(source.getViewSetupHints()));
        components.setVisibility(importComponentVisibility(source.getVisibility()));
        return components;
    }

    /**
     * Colors go through the raw-list importer, which maps each XML Color via applyColor.
     */
    @Nullable
    private IComponentColoring importComponentColoring(ComponentColoring source)
    {
        if (source == null) {
            return null;
        }
        IComponentColoring coloring = objectFactory.createComponentColoring();
        coloring.getColor().addAll(importFromXml(source.getColor()));
        return coloring;
    }

    /**
     * The raw-list importer turns each XML component into a new interface component before it is
     * added to the selection.
     */
    @Nullable
    private IComponentSelection importComponentSelection(ComponentSelection source)
    {
        if (source == null) {
            return null;
        }
        IComponentSelection selection = objectFactory.createComponentSelection();
        selection.getComponent().addAll(importFromXml(source.getComponent()));
        return selection;
    }

    /**
     * Copies the three visibility hints onto a new factory object.
     */
    @Nullable
    private IViewSetupHints importViewSetupHints(ViewSetupHints source)
    {
        if (source == null) {
            return null;
        }
        IViewSetupHints viewSetupHints = objectFactory.createViewSetupHints();
        viewSetupHints.setOpeningsVisible(source.isOpeningsVisible());
        viewSetupHints.setSpaceBoundariesVisible(source.isSpaceBoundariesVisible());
        viewSetupHints.setSpacesVisible(source.isSpacesVisible());
        return viewSetupHints;
    }

    /**
     * Creates the interface visibility, then copies the default flag and any exceptions.
     */
    @Nullable
    private IComponentVisibility importComponentVisibility(ComponentVisibility source)
    {
        if (source == null) {
            return null;
        }
        IComponentVisibility componentVisibility = objectFactory.createComponentVisibility();
        componentVisibility.setDefaultVisibility(source.isDefaultVisibility());
        componentVisibility.setExceptions(importExceptions(source.getExceptions()));
        return componentVisibility;
    }

    /**
     * Exception components go through the raw-list importer, one new interface component per XML
     * component.
     */
    @Nullable
    private IComponentVisibility.IExceptions importExceptions(Exceptions source)
    {
        if (source == null) {
            return null;
        }
        IExceptions exceptions = objectFactory.createExceptions();
        exceptions.getComponent().addAll(importFromXml(source.getComponent()));
        return exceptions;
    }

    /**
     * Converts a list of XML objects by checking each element's runtime type and calling the
     * matching apply method on a fresh factory object, with no GUID lookup. Null elements and
     * unlisted types are skipped, so the result can be shorter than the input. Example: a list
     * holding a Line, a null and a String gives a one-element list with an ILine. The input list
     * must be non-null.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List importFromXml(List source_)
    {
        List ret = new ArrayList();

        for (int i = 0; i < source_.size(); ++i) {
            Object obj = source_.get(i);

            if (obj != null) {
                if (obj instanceof ClippingPlane) {
                    ClippingPlane element = (ClippingPlane) obj;
                    ret.add(applyClippingPlane(objectFactory.createClippingPlane(), element));
                } else if (obj instanceof Line) {
                    Line element = (Line) obj;
                    ret.add(applyLine(objectFactory.createLine(), element));
                } else if (obj instanceof Component) {
                    Component element = (Component) obj;
                    ret.add(applyComponent(objectFactory.createComponent(), element));
                } else if (obj instanceof DocumentReference) {
                    DocumentReference element = (DocumentReference) obj;
                    ret.add(applyDocumentReference(objectFactory.createDocumentReferences(), element));
                } else if (obj instanceof Header.File) {
                    Header.File element = (Header.File) obj;
                    ret.add(applyFile(objectFactory.createFile(), element));
                } else if (obj instanceof Bitmap) {
                    Bitmap element = (Bitmap) obj;
                    ret.add(applyBitmap(objectFactory.createBitmaps(), element));
                } else if (obj instanceof BimSnippet) {
                    BimSnippet element = (BimSnippet) obj;
                    ret.add(applyBimSnippet(objectFactory.createBimSnippet(), element));
                } else if (obj instanceof Color) {
                    Color element = (Color) obj;
                    ret.add(applyColor(objectFactory.createColor(), element));
                }
            }
        }

        return ret;
    }

    /**
     * Recursing through the raw-list importFromXml turns the color's XML components into interface
     * components added to the color.
     */
    private Object applyColor(IColor createColor, Color element)
    {
        IColor ret = createColor;
        if (element != null) {
            ret.setColor(element.getColor());
            ret.getComponent().addAll(importFromXml(element.getComponent()));
        }
        return ret;
    }

    /**
     * Copies reference, reference schema and snippet type onto the factory-created snippet.
     */
    private IBimSnippet applyBimSnippet(IBimSnippet createBimSnippet, BimSnippet element)
    {
        IBimSnippet ret = createBimSnippet;
        if (element != null) {
            ret.setReference(element.getReference());
            ret.setReferenceSchema(element.getReferenceSchema());
            ret.setSnippetType(element.getSnippetType());
        }
        return ret;
    }

    /**
     * Direction and location each get a new factory object, or null when missing in the XML.
     */
    private IClippingPlane applyClippingPlane(IClippingPlane createClippingPlane, ClippingPlane element)
    {
        IClippingPlane ret = createClippingPlane;

        if (element != null) {
            ret.setDirection(updateDirection(newDirection(), element.getDirection()));
            ret.setLocation(updatePoint(newPoint(), element.getLocation()));
        }

        return ret;
    }

    /**
     * Start and end points each get their own new point from the factory, or null when missing.
     */
    private ILine applyLine(ILine createLine, Line element)
    {
        ILine ret = createLine;
        if (element != null) {
            ret.setStartPoint(updatePoint(objectFactory.createPoint(), element.getStartPoint()));
            ret.setEndPoint(updatePoint(objectFactory.createPoint(), element.getEndPoint()));
        }
        return ret;
    }

    private IComponent applyComponent(IComponent createComponent, Component element)
    {
        IComponent ret = createComponent;
        if (element != null) {
            ret.setAuthoringToolId(element.getAuthoringToolId());
            ret.setIfcGuid(element.getIfcGuid());
            ret.setOriginatingSystem(element.getOriginatingSystem());
        }
        return ret;
    }

    /**
     * Fills a fresh document reference, including its GUID, without checking whether another
     * object already has that GUID.
     */
    private IDocumentReferences applyDocumentReference(IDocumentReferences createDocumentReferences, Topic.DocumentReference element)
    {
        IDocumentReferences ret = createDocumentReferences;
        if (element != null) {

            ret.setDescription(element.getDescription());
            ret.setExternal(element.isIsExternal());
            ret.setGuid(element.getGuid());
            ret.setReferencedDocument(element.getReferencedDocument());

        }
        return ret;
    }

    /**
     * The file date is converted only when present; the other fields are copied as read.
     */
    private IFile applyFile(IFile createFile, Header.File element)
    {
        IFile ret = createFile;
        if (element != null) {
            XMLGregorianCalendar date = element.getDate();
            if (date != null) {
                ret.setDate(bcfDate.XMLGregorianCalendarToDate(date));
            }
            ret.setExternal(element.isIsExternal());
            ret.setFileName(element.getFilename());
            ret.setIfcProject(element.getIfcProject());
            ret.setIfcSpatialStructureElement(element.getIfcSpatialStructureElement());
            ret.setReference(element.getReference());
        }
        return ret;
    }

    /**
     * Only an XML JPG maps to JPG. Any other value, including a null format, becomes PNG.
     */
    private IBitmaps applyBitmap(IBitmaps createBitmaps, Bitmap element)
    {
        IBitmaps ret = createBitmaps;

        if (element != null) {
            com.renlerex.bcf.bcfv2_1.BitmapFormat bitmap = element.getBitmap();
            if (com.renlerex.bcf.bcfv2_1.BitmapFormat.JPG.equals(bitmap)) {
                ret.setBitmapFormat(BitmapFormat.JPG);
            } else {
                ret.setBitmapFormat(BitmapFormat.PNG);
            }
            ret.setGuid(element.getGuid());
            ret.setHeight(element.getHeight());
            ret.setLocation(updatePoint(newPoint(), element.getLocation()));
            ret.setNormal(updateDirection(newDirection(), element.getNormal()));
            ret.setReference(element.getReference());
            ret.setUp(updateDirection(newDirection(), element.getUp()));
        }

        return ret;
    }

    /**
     * Creates a new related-topic object carrying only the GUID.
     */
    @Nullable
    public IRelatedTopic importFromXml(Topic.RelatedTopic source)
    {
        if (source == null) {
            return null;
        }

        IRelatedTopic target = objectFactory.createRelatedTopic();

        target.setGuid(source.getGuid());

        return target;
    }

    /**
     * Always creates a new snippet and copies its external flag, reference, schema and type.
     */
    @Nullable
    public IBimSnippet importFromXml(BimSnippet source)
    {
        if (source == null) {
            return null;
        }

        IBimSnippet target = objectFactory.createBimSnippet();

        target.setIsExternal(source.isIsExternal());
        target.setReference(source.getReference());
        target.setReferenceSchema(source.getReferenceSchema());
        target.setSnippetType(source.getSnippetType());

        return target;
    }

    /**
     * Finds the topic by GUID or creates it. With includeDetails false nothing else is copied, so
     * an existing topic comes back unchanged. Any other type registered under that GUID makes the
     * cast throw.
     */
    @Nullable
    public ITopic importFromXml(Topic source, boolean includeDetails)
    {
        if (source == null) {
            return null;
        }
        String realGuid = source.getGuid();
        ITopic target = (ITopic) objectFactory.getObjectWithGUID(realGuid);

        if (target == null) {
            target = objectFactory.createTopic(source.getGuid());
        }
        if (includeDetails) {
            target.setAssignedTo(source.getAssignedTo());

            // A snippet is set only when the XML has one, so an absent snippet keeps the topic's
            // previous one.
            if (source.getBimSnippet() != null) {
                target.setBimSnippet(importFromXml(source.getBimSnippet()));
            }

            {
                String creationAuthor = source.getCreationAuthor();
                // An empty creation author is logged as an error and leaves the topic's author
                // unchanged.
                if (creationAuthor == null || creationAuthor.isEmpty()) {
                    logger.error("BCF Error : Topic (GUID = " + source.getGuid() + " does not have Creation Author.");
                } else {
                    target.setCreationAuthor(creationAuthor);
                }
            }

            {
                XMLGregorianCalendar creationDate = source.getCreationDate();
                if (creationDate != null) {
                    target.setCreationDate(bcfDate.XMLGregorianCalendarToDate(creationDate));
                } else {
                    logger.info("BCF Error : Topic (GUID = " + source.getGuid() + " does not have Creation Date.");
                }
            }

            target.setDescription(source.getDescription());

            // A null index is stored as zero, so the BigInteger index is never null. Otherwise the
            // int goes through its decimal string: 7 becomes "7" and then BigInteger 7.
            Integer result = source.getIndex();
            if (result != null) {
                target.setIndex(new BigInteger(Integer.toString(result)));
            } else {
                target.setIndex(new BigInteger("0")); // set to the default value so BigInteger would not be Null.
            }
            // The label and reference-link lists are passed on as returned by the XML topic's
            // getters.
            target.setLabels(source.getLabels());
            target.setModifiedAuthor(source.getModifiedAuthor());
            {
                XMLGregorianCalendar modifiedDate = source.getModifiedDate();
                if (modifiedDate != null) {
                    target.setModifiedDate(bcfDate.XMLGregorianCalendarToDate(modifiedDate));
                }
            }
            target.setPriority(source.getPriority());
            target.setReferenceLink(source.getReferenceLink());
            target.setTitle(source.getTitle());
            target.setTopicStatus(source.getTopicStatus());
            target.setTopicType(source.getTopicType());
            // Document references go through the raw-list importer, so each becomes a new object
            // rather than one looked up by GUID as in importFromXml(DocumentReference).
            target.setDocumentReferences(importFromXml(source.getDocumentReference()));
            target.setDueDate(bcfDate.XMLGregorianCalendarToDate(source.getDueDate()));
            target.setStage(source.getStage());
        }
        return target;
    }
}
