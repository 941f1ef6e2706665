/*
 * Converts between the issue service's client model and the BCF data model: projects, issues to
 * topics and back, comments, linked documents to viewpoints with clipping planes and a crosshair,
 * and attachments to snapshot-only viewpoints. Every method is static, and the class holds no
 * state apart from its logger. Type names, user emails, custom attribute values and their ids are
 * looked up through the ProjectSupport passed in, and attachment mapping also stores bucket keys
 * there. Coordinates from the issue side are scaled by 0.001, treating them as millimetres and
 * converting to metres. A topic type is the issue type name and subtype name joined by
 * ISSUE_TYPE_SUBTYPE_DELIMITER, and toAccIssue splits on that same delimiter to find the subtype
 * again.
 */
package com.renlerex.bcf.live.autodesk;

import com.evrinex.client.BIM360ResourceUtils;
import com.evrinex.client.BucketAndStorageKeys;
import com.evrinex.client.model.BIM360AttributesExtensionObjectForProject;
import com.evrinex.client.model.Issue;
import com.evrinex.client.model.IssueAttachment;
import com.evrinex.client.model.IssueCustomAttribute;
import com.evrinex.client.model.IssuePost;
import com.evrinex.client.model.ProjectAttributes;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.ConversionUtils;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.generatedclasses.v3_0.Collaboration.Viewpoint.PerspectiveCamera;
import com.renlerex.bcf.live.ui.TopicPropertyType;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.smc.api.threed.PerspectiveCameraState;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Lines;

import java.awt.Color;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutodeskBcfMapper {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Used both to join type and subtype in toBcfTopic and to split them in toAccIssue, so
     * changing it breaks reading back topic types written with the old value; String.split treats
     * it as a regex, which here matches it literally because it has no special characters.
     */
    public static final String ISSUE_TYPE_SUBTYPE_DELIMITER = " / ";

    private AutodeskBcfMapper() {
        // Should not be instantiated
    }

    /**
     * The prefix comes from the BIM360 extension's project type and stays null when there is no
     * such extension or type. For example, type "ACC", id "p1" and name "Site" give the name
     * "[Forma] Site" and the BCF project id "ACC.p1".
     */
    static Project toProject(com.evrinex.client.model.Project accProject) {
        ProjectAttributes projectAttributes = accProject.getAttributes();

        String forgeProjectPrefix = null;
        if (projectAttributes != null && projectAttributes.getExtension() instanceof BIM360AttributesExtensionObjectForProject bim360ProjectAttributes) {
            if (bim360ProjectAttributes.getData() != null && bim360ProjectAttributes.getData().getProjectType() != null) {
                forgeProjectPrefix = bim360ProjectAttributes.getData().getProjectType();
            }
        }
        // An empty project type is treated as "ACC".
        if (forgeProjectPrefix != null && forgeProjectPrefix.isEmpty()) {
            forgeProjectPrefix = "ACC";
        }

        // A prefix of "ACC" in any letter case is shown as "Forma", and the project id stands in
        // for the name when attributes are missing.
        String projectName = "[" + ("ACC".equalsIgnoreCase(forgeProjectPrefix) ? "Forma" : forgeProjectPrefix) + "] " + (projectAttributes != null ? projectAttributes.getName() : accProject.getId());
        String bcfProjectId = forgeProjectPrefix + "." + accProject.getId();
        Project bcfProject = new Project();
        // Topics in this project must carry a type and a status.
        bcfProject.setRequiredPropertyTypes(Set.of(TopicPropertyType.TopicType, TopicPropertyType.TopicStatus));
        bcfProject.setName(projectName);
        bcfProject.setProjectId(bcfProjectId);
        return bcfProject;
    }

    /**
     * With no filter, or when the issue could not be mapped, the result of toBcfTopic passes
     * through unchanged; otherwise the topic is kept only if at least one of its labels equals a
     * filter label exactly, case and surrounding spaces included.
     */
    public static Optional<Topic> toBcfTopicWithLabelsFilter(Issue accIssue, ProjectSupport accProjectSupport, List<String> filterLabels) {
        Optional<Topic> topicOptional = toBcfTopic(accIssue, accProjectSupport);
        if (filterLabels == null || filterLabels.isEmpty() || topicOptional.isEmpty()) {
            return topicOptional;
        }
        if (topicOptional.get().getLabels().stream().anyMatch(filterLabels::contains)) {
            return topicOptional;
        }
        return Optional.empty();
    }

    /**
     * Returns empty when either the issue type name or the subtype name cannot be resolved,
     * because both are needed to build the topic type. For example, type "Design" and subtype
     * "Clash" give the topic type "Design / Clash". Display id 42 becomes server id "#42" and
     * index 42. User ids are turned into emails; any id that cannot be resolved leaves that field
     * null.
     */
    @VisibleForTesting
    public static Optional<Topic> toBcfTopic(Issue accIssue, ProjectSupport accProjectSupport) {
        Topic bcfTopic = new Topic();
        bcfTopic.setGuid(accIssue.getId());
        bcfTopic.setTitle(accIssue.getTitle());
        bcfTopic.setDescription(accIssue.getDescription());
        bcfTopic.setTopicStatus(accIssue.getStatus());
        String issueTypeName = accProjectSupport.getIssueTypeName(accIssue.getIssueTypeId()).orElse(null);
        String issueSubTypeName = accProjectSupport.getIssueSubTypeName(accIssue.getIssueSubtypeId()).orElse(null);
        if (issueTypeName == null || issueSubTypeName == null) {
            logger.debug("BCF topic could not be build from ACC issue ID: {} title: {}, issueTypeName: {} issueSubtypeName: {}", accIssue.getId(), accIssue.getTitle(), issueTypeName, issueSubTypeName);
            return Optional.empty();
        }
        bcfTopic.setTopicType(issueTypeName + ISSUE_TYPE_SUBTYPE_DELIMITER + issueSubTypeName);
        bcfTopic.setCreationDate(ConversionUtils.stringToDate(accIssue.getCreatedAt()));
        bcfTopic.setCreationAuthor(accProjectSupport.getUserEmail(accIssue.getCreatedBy()).orElse(null));
        bcfTopic.setModifiedDate(ConversionUtils.stringToDate(accIssue.getUpdatedAt()));
        bcfTopic.setModifiedAuthor(accProjectSupport.getUserEmail(accIssue.getUpdatedBy()).orElse(null));
        bcfTopic.setAssignedTo(accProjectSupport.getUserEmail(accIssue.getAssignedTo()).orElse(null));
        bcfTopic.setDueDate(ConversionUtils.autodeskDateStringToDate(accIssue.getDueDate()));
        bcfTopic.setServerAssignedId("#" + accIssue.getDisplayId());
        bcfTopic.setIndex(accIssue.getDisplayId());
        if (accIssue.getStatus() != null) {
            bcfTopic.setTopicStatus(accIssue.getStatus());
        }
        if (accIssue.getCustomAttributes() != null && !accIssue.getCustomAttributes().isEmpty()) {
            // Attributes are matched by title against CustomProperty, ignoring case; priority and
            // stage values are turned into names through ProjectSupport, and an unresolved value
            // sets the field to null.
            accIssue.getCustomAttributes().forEach(ca -> {
                if (CustomProperty.PRIORITY.equalsIgnoreCase(ca.getTitle())) {
                    bcfTopic.setPriority(accProjectSupport.getIssuePriorityValue(ca.getValue()).orElse(null));
                }
                if (CustomProperty.STAGE.equalsIgnoreCase(ca.getTitle())) {
                    bcfTopic.setStage(accProjectSupport.getIssueStageValue(ca.getValue()).orElse(null));
                }
                if (CustomProperty.LABELS.equalsIgnoreCase(ca.getTitle()) && ca.getValue() != null && !ca.getValue().isBlank()) {
                    // Labels are split on commas without trimming, so "a, b" gives "a" and " b".
                    // The copy into an ArrayList makes the list growable, which the fixed-size
                    // Arrays.asList is not.
                    bcfTopic.setLabels(new ArrayList<>(Arrays.asList(ca.getValue().split(","))));
                }
            });
        }
        return Optional.of(bcfTopic);
    }

    /**
     * A null input gives an empty list. An entry is skipped with an error log when it is null,
     * does not hold exactly four coefficients, or contains a null, so the output can be shorter
     * than the input.
     */
    public static List<Plane> mapToClippingPlanes(List<List<Double>> accClippingPlanes) {
        List<Plane> planes = new ArrayList<>();
        if (accClippingPlanes == null) {
            return planes;
        }

        for (List<Double> coefficients : accClippingPlanes) {
            if (coefficients == null || coefficients.size() != 4 || coefficients.stream().anyMatch(Objects::isNull)) {
                logger.error("Invalid plane equation: {}", coefficients);
                continue;
            }
            double a = coefficients.get(0);
            double b = coefficients.get(1);
            double c = coefficients.get(2);
            double d = coefficients.get(3);
            // Plane equation "a * x + b * y + c * z + d = 0" converted to a point on the plane and its normal.
            // Conversion between mm to m is also needed
            Vector3d normal = MVector3d.create(a, b, c);
            // The point is the normal scaled by -d in metres. For example, (0, 0, 1, -2000) gives
            // normal (0, 0, 1) and point (0, 0, 2), which is the plane z = 2 m.
            Plane plane = Plane.create(normal.scale(-d * 0.001), normal);
            planes.add(plane);
        }
        return planes;
    }

    private static Segment3d createSegment(double sx, double sy, double sz, double ex, double ey, double ez) {
        return Segment3d.create(MVector3d.create(sx, sy, sz), MVector3d.create(ex, ey, ez));
    }

    /**
     * Builds three axis-aligned segments, each 0.5 m long, centred on the issue position after
     * scaling to metres and adding the global offset. For example, position (1000, 2000, 0) with
     * no offset gives centre (1, 2, 0), and the X segment runs from (0.75, 2, 0) to (1.25, 2, 0).
     * A null position yields no segments, so the viewpoint then gets no crosshair.
     */
    private static List<Segment3d> createCrosshairSegments(Issue.LinkedDocument.Details.Position position, Issue.LinkedDocument.Details.ViewerState.GlobalOffset globalOffset) {
        List<Segment3d> segements = new ArrayList<>();
        if (position == null) {
            return segements;
        }
        double x = position.getX() * 0.001;
        double y = position.getY() * 0.001;
        double z = position.getZ() * 0.001;

        if (globalOffset != null) {
            x += globalOffset.getX() * 0.001;
            y += globalOffset.getY() * 0.001;
            z += globalOffset.getZ() * 0.001;
        }

        // Half-length of each crosshair arm, in metres.
        double offset = 0.25;

        segements.add(createSegment(x - offset, y, z, x + offset, y, z));
        segements.add(createSegment(x, y - offset, z, x, y + offset, z));
        segements.add(createSegment(x, y, z - offset, x, y, z + offset));
        return segements;
    }

    /**
     * Returns empty when details, viewer state or viewport are missing, when the view is
     * orthographic, or when eye, up or target cannot be read. Eye and target are scaled from
     * millimetres to metres, but up is not, since only its direction matters. The view direction
     * is normalised target minus eye: eye (0, 0, 0) and target (0, 0, 5000) give (0, 0, 1).
     */
    public static Optional<Viewpoint> mapToViewpoint(Issue.LinkedDocument doc) {
        Issue.LinkedDocument.Details details = doc.getDetails();
        if (details == null) {
            return Optional.empty();
        }
        Issue.LinkedDocument.Details.ViewerState viewerState = details.getViewerState();
        if (viewerState == null) {
            logger.error("ViewerState is not set for viewpoint.");
            return Optional.empty();
        }
        Issue.LinkedDocument.Details.ViewerState.Viewport viewport = viewerState.getViewport();
        if (viewport == null) {
            logger.error("Viewport is not set for viewpoint.");
            return Optional.empty();
        }

        Collection<Segment3d> crosshairLines = createCrosshairSegments(details.getPosition(), viewerState.getGlobalOffset());
        List<Plane> clippingPlanes = mapToClippingPlanes(viewerState.getCutplanes());
        if (viewport.isOrthographic()) {
            // Orthographic camera models is not supported yet for viewpoint export.
            logger.error("Orthographic view is not supported for BCF viewpoint ATM.");
            return Optional.empty();
        }
        Optional<Vector3d> eyeOpt = toScaledVector3d(viewport.getEye(), 0.001);
        if (eyeOpt.isEmpty()) {
            return Optional.empty();
        }

        Optional<Vector3d> upOpt = toVector3d(viewport.getUp());
        if (upOpt.isEmpty()) {
            return Optional.empty();
        }

        Optional<Vector3d> targetPositionOpt = toScaledVector3d(viewport.getTarget(), 0.001);
        if (targetPositionOpt.isEmpty()) {
            return Optional.empty();
        }
        // Normalising gives a unit direction regardless of the distance between eye and target.
        Vector3d direction = MVector3d.create(targetPositionOpt.get()).subtract(eyeOpt.get()).normalize();
        double fieldOfView = viewport.getFieldOfView();
        double aspectRatio = viewport.getAspectRatio();

        PerspectiveCamera perspectiveCamera = new PerspectiveCamera();
        perspectiveCamera.setFieldOfView(fieldOfView);
        perspectiveCamera.setAspectRatio(aspectRatio);

        Viewpoint bcfViewpoint = new Viewpoint();
        // The camera state takes eye, direction, up and field of view.
        bcfViewpoint.setPerspectiveCamera(PerspectiveCameraState.create(eyeOpt.get(), direction, upOpt.get(), fieldOfView));
        bcfViewpoint.setClippingPlanes(clippingPlanes);
        if (!crosshairLines.isEmpty()) {
            // The crosshair is drawn as solid red lines of width 3.
            Lines crosshair = Lines.create(ARGBColor.create(Color.RED), crosshairLines, Lines.LinePattern.SOLID, 3F);
            bcfViewpoint.setLines(List.of(crosshair));
        }
        return Optional.of(bcfViewpoint);
    }

    /**
     * Accepts only exactly three non-null numbers and does no scaling.
     */
    private static Optional<Vector3d> toVector3d(List<Double> values) {
        if (values == null || values.size() != 3 || values.stream().anyMatch(Objects::isNull)) {
            return Optional.empty();
        }
        return Optional.of(MVector3d.create(values.get(0), values.get(1), values.get(2)));
    }

    /**
     * Values arrive as strings and are parsed with Double.parseDouble, which throws on a
     * non-numeric or null element rather than returning empty. For example, ["1000", "0", "-500"]
     * with factor 0.001 gives (1, 0, -0.5).
     */
    private static Optional<Vector3d> toScaledVector3d(List<String> values, double scaleFactor) {
        if (values == null || values.size() != 3) {
            return Optional.empty();
        }
        return Optional.of(MVector3d.create(Double.parseDouble(values.get(0)), Double.parseDouble(values.get(1)), Double.parseDouble(values.get(2))).scale(scaleFactor));
    }

    /**
     * Requires a topic type; only the part after the first delimiter is used, as the subtype name
     * to look up. "Design / Clash" looks up "Clash". The issue is rejected when no subtype id is
     * found.
     */
    @VisibleForTesting
    public static Optional<IssuePost> toAccIssue(Topic bcfTopic, ProjectSupport accProjectSupport) {
        IssuePost accIssue = new IssuePost();
        accIssue.setTitle(bcfTopic.getTitle());
        accIssue.setDescription(bcfTopic.getDescription());
        accIssue.setStatus(bcfTopic.getTopicStatus());
        if (bcfTopic.getTopicType() == null) {
            logger.warn("Topic type is not set for BCF topic {}", bcfTopic.getGuid() + ", " + bcfTopic.getTitle() + ", unable to create ACC issue without topic type.");
            return Optional.empty();
        }
        String[] types = bcfTopic.getTopicType().split(ISSUE_TYPE_SUBTYPE_DELIMITER);
        if (types.length > 1) {
            accIssue.setIssueSubtypeId(accProjectSupport.getIssueSubTypeId(types[1]).orElse(null));
        } else {
            logger.warn("IssueSubtype is not set for BCF topic {}", bcfTopic.getGuid() + ", " + bcfTopic.getTitle() + ", unable to create ACC issue without issue subtype.");
            accIssue.setIssueSubtypeId(accProjectSupport.getIssueSubTypeId("").orElse(null));
        }
        // Both the no-delimiter branch and a failed lookup end here with no subtype id, which
        // makes the method return empty.
        if (accIssue.getIssueSubtypeId() == null) {
            logger.error("Issue subtype ID could not be build from BCF topic {}", bcfTopic.getGuid() + ", " + bcfTopic.getTitle() + ", unable to create ACC issue without issueSubtype.");
            return Optional.empty();
        }
        // The assignee email is turned back into a user id, and the assignee type is set only when
        // that lookup succeeds.
        accIssue.setAssignedTo(accProjectSupport.getUserId(bcfTopic.getAssignedTo()).orElse(null));
        if (accIssue.getAssignedTo() != null) {
            accIssue.setAssignedToType("user");
        }
        accIssue.setDueDate(ConversionUtils.autodeskDateToDateString(bcfTopic.getDueDate()));
        // A topic without status is sent as "open".
        if (bcfTopic.getTopicStatus() != null) {
            accIssue.setStatus(bcfTopic.getTopicStatus());
        } else {
            accIssue.setStatus("open");
        }
        // A freshly built IssuePost may hold no attribute list, hence the fallback to a new list.
        List<IssueCustomAttribute> customAttributes = accIssue.getCustomAttributes() != null ? accIssue.getCustomAttributes() : new ArrayList<>();
        // Each custom attribute is added only when the project defines an id for it; priority and
        // stage names are converted back to keys.
        if (bcfTopic.getPriority() != null && accProjectSupport.getIssuePriorityId().isPresent()) {
            customAttributes.addAll(List.of(new IssueCustomAttribute(accProjectSupport.getIssuePriorityId().orElse(null), accProjectSupport.getIssuePriorityKey(bcfTopic.getPriority()).orElse(null), null, null)));
        }
        if (bcfTopic.getStage() != null && accProjectSupport.getIssueStageId().isPresent()) {
            customAttributes.addAll(List.of(new IssueCustomAttribute(accProjectSupport.getIssueStageId().orElse(null), accProjectSupport.getIssueStageKey(bcfTopic.getStage()).orElse(null), null, null)));
        }
        if (bcfTopic.getLabels() != null && accProjectSupport.getIssueLabelId().isPresent()) {
            // Labels are joined with commas, the reverse of the split in toBcfTopic.
            customAttributes.addAll(List.of(new IssueCustomAttribute(accProjectSupport.getIssueLabelId().orElse(null), String.join(",", bcfTopic.getLabels()), null, null)));
        }
        accIssue.setCustomAttributes(customAttributes);

        return Optional.of(accIssue);
    }

    static Comment toBcfComment(com.evrinex.client.model.Comment accComment, String topicId, ProjectSupport accProjectSupport) {
        Comment bcfComment = new Comment();
        bcfComment.setEditable(false);

        bcfComment.setGuid(accComment.getId());
        bcfComment.setComment(replaceUserReferences(accComment.getBody()));
        bcfComment.setDate(ConversionUtils.stringToDate(accComment.getCreatedAt()));
        bcfComment.setTopicGuid(topicId);
        bcfComment.setAuthor(accProjectSupport.getUserEmail(accComment.getCreatedBy()).orElse(null));
        bcfComment.setModifiedDate(ConversionUtils.stringToDate(accComment.getUpdatedAt()));
        bcfComment.setModifiedAuthor(accProjectSupport.getUserEmail(accComment.getCreatedBy()).orElse(null));
        return bcfComment;
    }

    public static String replaceUserReferences(String body) {
        return body.replaceAll("@\\{\"type\": \"user\", \"id\": \"[^\"]+\", \"name\": \"([^\"]+)\"\\}", "@$1");
    }


    /**
     * Builds a PNG snapshot placeholder with no image data and empty, immutable bitmap, line and
     * plane lists.
     */
    static Viewpoint createEmptyViewpoint(String guid, int index) {
        Viewpoint viewpoint = new Viewpoint();
        viewpoint.setSnapshot(new Snapshot(Snapshot.SnapshotType.PNG, null));
        viewpoint.setGuid(guid);
        viewpoint.setIndex(index);
        viewpoint.setBitmaps(List.of());
        viewpoint.setLines(List.of());
        viewpoint.setClippingPlanes(List.of());
        return viewpoint;
    }


    /**
     * Excluded attachments and URNs that yield no bucket and storage keys give empty. Otherwise
     * the keys are stored in projectSupport under the attachment id, which also becomes the
     * viewpoint guid, and the snapshot type is derived from those keys.
     */
    static Optional<Viewpoint> toBcfViewpointFromAttachment(IssueAttachment issueAttachment, int index, ProjectSupport projectSupport) {
        if (AutodeskUtils.isExcludedAttachment(issueAttachment)) {
            return Optional.empty();
        }

        BucketAndStorageKeys bucketKeyAndStorageIdfromPath = BIM360ResourceUtils.getBucketKeyAndStorageIdfromPath(issueAttachment.getUrn());

        if (bucketKeyAndStorageIdfromPath == null) {
            logger.error("Failed to get bucket and storage keys for attachment {}", issueAttachment.getId());
            return Optional.empty();
        }
        String guid = issueAttachment.getId();
        projectSupport.storeBucketKeys(guid, bucketKeyAndStorageIdfromPath);
        Viewpoint viewpoint = new Viewpoint();
        viewpoint.setSnapshot(new Snapshot(AutodeskUtils.getSnapshotType(bucketKeyAndStorageIdfromPath), null));
        viewpoint.setGuid(guid);
        viewpoint.setIndex(index);
        viewpoint.setBitmaps(List.of());
        viewpoint.setLines(List.of());
        viewpoint.setClippingPlanes(List.of());
        return Optional.of(viewpoint);
    }
}
