/*
 * Builds JDOM report elements for problem categories, their issues and the entities each issue
 * involves. getDOMElement for a category writes its own info and viewpoints, recurses into
 * subcategories that Reporting.hasMatchingChildren accepts, then calls the issue variant for each
 * issue passing Reporting.matchesFilters. Issue elements carry their viewpoints, severity and
 * component references, with entities sorted by COMPARATOR. Subclasses supply fill and the
 * ordering of subcategories and issues through sortCollection. Snapshot images are embedded as
 * Base64 PNG text, and PresentationPlugin settings decide whether viewpoint comments show author
 * and date.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.jdom2.Element;

/**
 * Abstract extension point whose subclasses implement fill and sortCollection, while the
 * element-building helpers here are shared.
 */
@ExtensionInterface
public abstract class ReportFiller
{
    /**
     * Comparator used for sorting components. Sorting is done by severity, then by sorter key
     * for ProblemState objects and then by display name.
     */
    public static final Comparator<Object> COMPARATOR = (Object o1, Object o2) ->
    {
        int comparison = 0;

        if (o1 instanceof ProblemStateInterface && o2 instanceof ProblemStateInterface) {
            ProblemStateInterface ps1 = (ProblemStateInterface) o1;
            ProblemStateInterface ps2 = (ProblemStateInterface) o2;

            // Arguments are swapped so the ordering is descending, putting the greater severity
            // first.
            comparison = ps2.getSeverity().compareTo(ps1.getSeverity());
            if (comparison == 0) {
                Comparable k1 = ps1.getSorterKey();
                Comparable k2 = ps2.getSorterKey();
                // Numeric sorter keys are compared as doubles, also descending, so keys 3 and 7.5
                // order the 7.5 state first.
                if (k1 instanceof Number && k2 instanceof Number) {
                    double d1 = ((Number) k1).doubleValue();
                    double d2 = ((Number) k2).doubleValue();
                    comparison = Double.compare(d2, d1);
                } else if (k1.getClass() == k2.getClass()) {
                    // Non-numeric keys of the same class sort ascending by their natural order;
                    // keys of different classes leave comparison at 0, so display name decides.
                    comparison = k1.compareTo(k2);
                }
            }
        }

        // This fallback also handles any pair that is not two ProblemStateInterface objects, so
        // both arguments must be IObject or the cast throws ClassCastException.
        if (comparison == 0) {
            String name1 = ((IObject) o1).getDisplayName();
            String name2 = ((IObject) o2).getDisplayName();
            comparison = name1.compareTo(name2);
        }

        return comparison;
    };

    /**
     * Writes report content into the given root element.
     */
    public abstract void fill(Element root);

    /**
     * Callers iterate the returned array in order and cast each element back to ProblemCategory or
     * Problem, so the array must hold the same objects it was given.
     */
    public abstract Object[] sortCollection(Collection<?> objects);

    /**
     * Produces DisplayInfo with DisplayName followed by DisplayComment as its two children.
     */
    public static Element createDisplayInfo(String display, String comment)
    {
        Element displayInfo = new SafElement("DisplayInfo");
        Element displayName = new SafElement("DisplayName");
        displayName.addContent(display);
        Element displayComment = new SafElement("DisplayComment");
        displayComment.addContent(comment);
        displayInfo.addContent(displayName);
        displayInfo.addContent(displayComment);
        return displayInfo;
    }

    /**
     * Child order follows the addContent calls: Title, Description, optional ViewPoints,
     * CategoryInfo, accepted subcategories, then Issues.
     */
    public Element getDOMElement(final ProblemCategory problemCategory)
    {
        Element document = new SafElement("Category");
        Element categoryInfo = new SafElement("CategoryInfo");

        categoryInfo.addContent(new SafElement("CategoryName")
            .addContent(problemCategory.getName()));

        categoryInfo.addContent(new SafElement("Severity")
            .addContent(problemCategory.getSeverity().getName()));
        addTitleAndDescription(problemCategory.getCoordination(), document, problemCategory.getCoordination());
        final List<IssueViewpoint> issueViewpoints = problemCategory.getIssueViewpoints();
        if (issueViewpoints != null && !issueViewpoints.isEmpty()) {
            Element viewPoints = new SafElement("ViewPoints");
            document.addContent(viewPoints);
            for (final IssueViewpoint vp : issueViewpoints) {
                Element viewpoint = new SafElement("ViewPoint");
                addSnapshotImage(vp, viewpoint);
                // Both flags are reread from the plugin singleton for every viewpoint.
                final boolean showAuthorInReports = PresentationPlugin.getInstance().isShowAuthorInReports();
                final boolean showDateInReports = PresentationPlugin.getInstance().isShowDateInReports();
                String comment = vp.getCommentSupport().toString(showAuthorInReports, showDateInReports);

                viewpoint.addContent(new SafElement("UserComment").addContent(comment));
                viewPoints.addContent(viewpoint);
            }
        }
        // CategoryInfo is appended only after title, description and viewpoints, so it follows
        // them in the output.
        document.addContent(categoryInfo);

        Object[] sortedSubCategories = sortCollection(problemCategory.getSubCategories());
        for (Object category : sortedSubCategories) {
            ProblemCategory subCategory = (ProblemCategory) category;

            // Subcategories with no matching children are left out entirely rather than written
            // empty.
            if (Reporting.hasMatchingChildren(subCategory)) {
                document.addContent(getDOMElement(subCategory));
            }
        }

        // Issues is always added, even when no issue passes the filters.
        Element issues = new SafElement("Issues");
        document.addContent(issues);

        Object[] sortedIssues = sortCollection(problemCategory.getIssues(false));
        for (Object object : sortedIssues) {
            final Problem problem = (Problem) object;

            if (Reporting.matchesFilters(problem)) {
                issues.addContent(getDOMElement(problem));
            }
        }
        return document;
    }

    /**
     * Title comes from the first coordination and description from the second; every caller passes
     * the same object twice. Null or empty values produce no element.
     */
    private static void addTitleAndDescription(IssueCoordination coor, Element document, IssueCoordination coordination)
    {
        String title = coor.getTitle();
        if (title != null && !title.isEmpty()) {
            document.addContent(new SafElement("Title").setText(title));
        }
        String descript = coordination.getDescription();
        if (descript != null && !descript.isEmpty()) {
            document.addContent(new SafElement("Description").setText(descript));
        }
    }

    /**
     * Builds one Issue element in a fixed order: decision, name, description, optional location,
     * title/description, viewpoints, severity, checked components and optional Information block.
     */
    protected Element getDOMElement(final Problem problem)
    {
        Element element = new SafElement("Issue");

        element.addContent(new SafElement("UserDecision")
            .addContent(problem.getDecisionState().getDecisionName()));
        element.addContent(new SafElement("IssueName")
            .addContent(problem.getName()));
        // Starting from an empty string guarantees IssueDescription is always written, even
        // without a generated comment.
        String description = "";

        if (problem.getGeneratedComment() != null) {
            //Removing the HTML tag from description.
            description = problem.getGeneratedComment();

            // Only HTML text is converted, to plain text that keeps line breaks; other text is
            // copied as is.
            if (DefaultDescriptionUtils.containsHTML(description)) {
                description = DefaultDescriptionUtils.extractPlainTextFromHTMLWithLineBreaks(description);
            }

        }

        element.addContent(new SafElement("IssueDescription")
            .addContent(description));

        // Location is written only when the issue has a main viewpoint.
        if (problem.getIssueViewpoint() != null) {
            element.addContent(new SafElement("Location")
                .addContent(problem.getIssueViewpoint().getLocation()));

        }
        addTitleAndDescription(problem.getCoordination(), element, problem.getCoordination());
        // Unlike the category variant, ViewPoints is added here even when the issue has no
        // viewpoints.
        Element viewpoint = new SafElement("ViewPoints");
        element.addContent(viewpoint);
        List<IssueViewpoint> issueViewpoints = problem.getIssueViewpoints();
        if (issueViewpoints != null && !issueViewpoints.isEmpty()) {
            for (IssueViewpoint issueViewpoint : issueViewpoints) {
                Element viewPoint = new SafElement("ViewPoint");
                viewpoint.addContent(viewPoint);
                addViewpointDetails(issueViewpoint, viewPoint);
            }
        }
        element.addContent(new SafElement("Severity")
            .addContent(problem.getSeverity().getName()));

        Collection<Entity> checkedEntities = problem.getInvolvedEntities();
        Collection<Entity> infoEntities = problem.getForInformationEntities();
        // Entities marked for information are removed from the checked set so each appears in one
        // section only; involved {A, B, C} with information {C} gives checked A, B and Information
        // C.
        checkedEntities.removeAll(infoEntities);

        // Passing true makes each checked component carry its UserDecision.
        addInvolvedEntities(problem, checkedEntities, element, true);

        // add the information entities
        if (!infoEntities.isEmpty()) {
            // The Information wrapper exists only when there is at least one information entity.
            Element informationElem = new SafElement("Information");
            element.addContent(informationElem);
            addInvolvedEntities(problem, infoEntities, informationElem, false);
        }

        return element;
    }

    /**
     * Always writes IssueUserComment, even if empty; the Image is written only for a non-null,
     * non-empty PNG array.
     */
    private void addViewpointDetails(IssueViewpoint issueViewpoint, Element element)
    {
        final boolean showAuthorInReports = PresentationPlugin.getInstance().isShowAuthorInReports();
        final boolean showDateInReports = PresentationPlugin.getInstance().isShowDateInReports();
        String comment = issueViewpoint.getCommentSupport().toString(showAuthorInReports, showDateInReports);
        element.addContent(new SafElement("IssueUserComment").addContent(comment));
        Snapshot snapshot = issueViewpoint.getSnapshot();
        if (snapshot != null) {
            byte[] pngBytes = snapshot.getPngBytes();
            if (pngBytes != null && pngBytes.length > 0) {
                final String base64Str = Base64.getEncoder().encodeToString(pngBytes);
                element.addContent(new SafElement("Image").addContent(base64Str));
            }
        }
    }

    /**
     * Adds involved entities to an element.
     *
     * @param problem        Problem the entities belongs to.
     * @param involvedEntities Entities to be written.
     * @param mainElem         Element containing the components.
     * @param checked          Checks or information component.
     */
    private void addInvolvedEntities(
        Problem problem,
        Collection<Entity> involvedEntities,
        Element mainElem,
        boolean checked)
    {
        Entity[] sortedEntities = involvedEntities.toArray(new Entity[]{});
        // Entities sort by severity and sorter key when they are ProblemStateInterface, otherwise
        // by display name.
        Arrays.sort(sortedEntities, COMPARATOR);
        for (Entity component : sortedEntities) {

            // Get key and use overridden product key if set
            String key = "";
            String overriddenKey = null;
            // Entities use their unique id; for products a non-null product key replaces it below.
            if (component instanceof SEntity) {
                key = ((SEntity) component).getUniqueId();
                if (component instanceof SProduct) {
                    overriddenKey = getProductKey((SProduct) component);
                }
            } else if (component instanceof SModel) {
                SModel model = (SModel) component;
                // Uses the first suitable external file path, or keeps the empty key when the
                // model has none.
                String modelPath = getModelFilePath(model).orElse(key);
                key = modelPath;
            }
            // Applied last, so a product without a product key keeps its unique id.
            if (overriddenKey != null) {
                key = overriddenKey;
            }

            // The component's state supplies the coordination for the reference and the
            // per-component viewpoints.
            ProblemStateInterface perm = problem.getComponentState(component);
            Element component1 = createComponentReference(problem, checked, component, key, perm);

            addComponentViewpoints(perm, component1);

            mainElem.addContent(component1);
        }
    }

    /**
     * The ViewPoints container is added as soon as viewpoints exist, but each ViewPoint is kept
     * only with a non-blank comment or an image, so the container can stay empty.
     */
    private static void addComponentViewpoints(
        ProblemStateInterface problemState,
        Element component)
    {
        final List<IssueViewpoint> issueViewpoints
            = problemState.getIssueViewpoints();
        if (issueViewpoints != null && !issueViewpoints.isEmpty()) {
            Element viewpoint = new SafElement("ViewPoints");
            component.addContent(viewpoint);
            for (IssueViewpoint ivp : issueViewpoints) {
                Element viewPoint = new SafElement("ViewPoint");
                // The no-argument toString is used, so the author and date flags do not apply
                // here.
                String comment = ivp.getCommentSupport().toString().trim();
                if (comment.length() > 0) {
                    viewPoint.addContent(
                        new SafElement("Comment").addContent(comment));
                } else {
                    // Null marks a blank comment for the keep-or-drop test below.
                    comment = null;
                }
                boolean hasImage = addSnapshotImage(ivp, viewPoint);
                if (comment != null || hasImage) {
                    viewpoint.addContent(viewPoint);
                }
            }
        }
    }

    /**
     * Returns true when an Image element was written, which happens whenever the viewpoint has a
     * snapshot with PNG bytes.
     */
    private static boolean addSnapshotImage(
        IssueViewpoint ivp,
        Element viewPoint)
    {
        Snapshot snap = ivp.getSnapshot();
        byte[] pngBytes = snap != null ? snap.getPngBytes() : null;
        // A zero-length array still passes this check and yields an Image with empty text, unlike
        // addViewpointDetails.
        if (pngBytes != null) {
            final String base64Str = Base64.getEncoder().encodeToString(pngBytes);
            viewPoint.addContent(new SafElement("Image").addContent(base64Str));
            return true;
        }
        return false;
    }

    private static Element createComponentReference(
        Problem problem,
        boolean checked,
        Entity component,
        String key,
        ProblemStateInterface perm)
    {
        Element componentRefElem = new SafElement("ComponentReference");
        // The key attribute holds the unique id, the product key override or the model path chosen
        // by the caller.
        componentRefElem.setAttribute("key", key);

        componentRefElem.addContent(new SafElement("DisplayName")
            .addContent(Problem.getComponentNameAndLocationInfo(component, false)));

        // Information components get no UserDecision element.
        if (checked) {
            DecisionState decisionState = problem.getDecisionState(component);
            componentRefElem.addContent(
                new SafElement("UserDecision")
                    .addContent(decisionState.getDecisionName()));
        }
        addTitleAndDescription(perm.getCoordination(), componentRefElem, perm.getCoordination());

        return componentRefElem;
    }

    private static String getProductKey(SProduct product)
    {
        // First check if product has BimToolId. If not, then check if it is a space and use the name.
        String productKey = product.getBimToolId();
        // Spaces fall back to the string value of their name property.
        if (productKey == null && product instanceof SSpace) {
            SSpace space = (SSpace) product;
            productKey = space.getNameProperty().getStringValue();
        }
        // Null when there is no tool id and the product is not a space; the caller then keeps the
        // unique id.
        return productKey;
    }

    /**
     * Tries to find out a file path of a model, based on the model external files.
     */
    private static Optional<String> getModelFilePath(SModel model)
    {
        // Skips files whose role is defaultCadInterface and prefers a local file's absolute path
        // over its URL; the first remaining file wins, and no files give an empty Optional.
        return Stream.of(model.getExternalFiles())
            .filter(file -> !"defaultCadInterface".equals(file.getRole()))
            .map(file -> file.getFile() != null ? file.getFile().getAbsolutePath() : file.getUrl())
            .findFirst();
    }

}
