package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

/**
 * A class containing methods that are used by several of the accessibility rules.
 */
@ExtensionInterface
public class AccessibilityRuleUtils
{
    /**
     * Loaded lazily on the first getString with the default locale of that moment. Later locale
     * changes are not picked up.
     */
    private static ResourceBundle resourceBundle;

    /**
     * Gets a localized string from the resource bundle.
     *
     * @param inKey key
     */
    public static String getString(String inKey)
    {
        if (resourceBundle == null)
        {
            resourceBundle = ResourceBundle.getBundle(
                    "com.renlerex.rules.accessibility.res.AccessibityRuleUtils",
                    Locale.getDefault(), AccessibilityRuleUtils.class.getClassLoader());
        }

        // ResourceBundle throws MissingResourceException when the key is absent.
        return resourceBundle.getString(inKey);
    }

    private AccessibilityRuleUtils()
    {
        // Private constructor to prevent instantiation.
    }

    /**
     * Creates and adds equivalent problems for all the entities that are not classified with the
     * specified {@link Classification}. If the given classification is null,
     * no missing classification problems will be added.
     *
     * @param inConstraint       The constraint which is implemented by utils
     * @param inClassification   The classification that is checked. For constructing sub-category
     *                           name and problem name
     */
    public static void checkClassification(Constraint inConstraint, Classification inClassification)
    {
        Model targetModel = inConstraint.getTargetModel();
        ComponentFilter entityFilter = inConstraint.getEntityFilter();
        // With no entity filter, every entity matching the classification's filter is checked.
        if (entityFilter == null)
        {
            entityFilter = Utils.ACCEPT_ALL_FILTER;
        }

        // Without a model or a classification there is nothing to check, so no problems are added.
        if (targetModel != null && inClassification != null)
        {
            Enumeration entities = targetModel.getEntities(SEntity.class,
                                                           inClassification.getFilter());
            while (entities.hasMoreElements())
            {
                SEntity entity = (SEntity) entities.nextElement();
                // Only entities the rule's filter accepts and that have no classification value
                // produce a problem.
                if (entityFilter.accept(entity) &&
                    inClassification.getClassification(entity) == null)
                {
                    // Create arguments for messages
                    String entityType = entity.getType(true);
                    Object[] arguments = new Object[]{inClassification.getLocalizedName(),
                            entityType};

                    // Create a subcategory under the parent category
                    ProblemCategory parent =
                            ConstraintUtils.getInadequateInformationCategory(inConstraint);
                    // Including the classification name gives each classification its own
                    // sub-category. The problem id then adds the entity type, so entities of one
                    // type share an id.
                    String problemType = "MISSING_CLASSIFICATION" +
                                         inClassification.getName();
                    ProblemCategory category = inConstraint.getSubCategory(problemType, parent);
                    // The name is set again for every matching entity. Its pattern gets the
                    // classification's localized name as {0} and the entity type as {1}.
                    category.setName(MessageFormat.format(getString(
                            "MISSING_CLASSIFICATION_SUB_CATEGORY_NAME"), arguments));

                    Problem problem = inConstraint.createProblem(problemType + entityType,
                                                                 IssueSeverity.MINOR);
                    problem.setGeneratedComment(MessageFormat.format(
                            getString("MISSING_CLASSIFICATION_PROBLEM_DESCRIPTION"), arguments));
                    problem.setName(entityType);
                    problem.addEntity(entity);
                    category.addIssue(problem);
                }
            }
        }
    }

    /**
     * Creates problems for the empty table parameter cells.
     *
     * @param inRule           The rule implemented by utils
     * @param inTableParameter The table parameter to be checked
     */
    public static void checkTableContent(Constraint inRule, TableParameter inTableParameter)
    {
        // Null flags mean every column is checked.
        checkTableContent(inRule, inTableParameter, null);
    }

    /**
     * Creates problems for the empty table parameter cells.
     *
     * @param inRule           The rule implemented by utils
     * @param inTableParameter The table parameter to be checked
     * @param inOptionalFlags  The optional flags to control checking. If null, all columns are
     *                         checked. If the value for column is false, will ignore the missing
     *                         column value.
     */
    public static void checkTableContent(Constraint inRule,
                                         TableParameter inTableParameter,
                                         boolean[] inOptionalFlags)
    {
        DefaultTableParameterModel tableModel = inTableParameter.getTableModel();
        ArrayList<Integer> missingValues = new ArrayList<>();

        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            // The list is reused and cleared for each row, so a problem lists only that row's
            // empty columns.
            missingValues.clear();
            for (int col = 0; col < tableModel.getColumnCount(); col++)
            {
                // When given, inOptionalFlags is indexed by column and needs at least
                // getColumnCount entries.
                if ((inOptionalFlags == null || inOptionalFlags[col]) && tableModel.getValueAt(i, col) == null)
                {
                    missingValues.add(col);
                }
            }

            if (!missingValues.isEmpty())
            {
                // Create a sub-category under the parent category
                ProblemCategory parent = ConstraintUtils.getInadequateInformationCategory(inRule);
                ProblemCategory category = inRule.getSubCategory(inTableParameter.getNameID(), parent);
                category.setName(getString("MISSING_PARAMETER_SUB_CATEGORY_NAME"));

                // Column 0 identifies the row. If it is empty too, the 1-based row number is used,
                // e.g. row index 2 gives "3".
                Object identifier = tableModel.getValueAt(i, 0);
                if (identifier == null)
                {
                    identifier = Integer.toString(i + 1);
                }
                // The id is the parameter name id plus the identifier, so rows with the same
                // first-column value get the same id.
                Problem problem = inRule.createProblem(
                        inTableParameter.getNameID() + identifier,
                        IssueSeverity.MINOR);
                problem.setName(MessageFormat.format(
                        getString("MISSING_TABLE_PARAMETER_PROBLEM_NAME"),
                        inTableParameter.getName(), identifier));
                // The index is negated, so sorter keys fall down the table: rows 0, 1, 2 get 0,
                // -1, -2.
                problem.setSorterKey(-i);
                category.addIssue(problem);
                // The problem points at the whole target model because the missing value is in the
                // rule's parameters, not in an entity.
                problem.addEntity(inRule.getTargetModel());

                String columnList =
                        ConstraintUtils.collectionToString(
                                missingValues.stream().map(tableModel::getColumnName).toList(),
                                false, true);
                problem.setGeneratedComment(
                        MessageFormat.format(
                                getString("MISSING_TABLE_PARAMETER_PROBLEM_DESCRIPTION"),
                                inTableParameter.getName(), columnList, identifier));
            }
        }
    }

    /**
     * Measures the minimum distance between obstacle points found near the terminal end and
     * near the mouth end of the virtual corridor. The virtual corridor is the 3D extrusion of
     * the corridor polygon. Only distances longer than 200 are taken into account.
     *
     * @param inCorridor           the points forming the corridor
     * @param inTerminus           the points whose halves define the terminal and mouth ends
     * @param inFocusedInstances   the instances being checked for intersections
     * @param inObstacles          the found obstacles are added to this storage
     * @return the minimum distance between the obstacle points
     */
    static double measureGap(Point[] inCorridor, Point[] inTerminus,
                             HashSet<IComponent> inFocusedInstances,
                             Collection<IComponent> inObstacles)
    {
        // This stays MAX_VALUE when no pair is farther apart than 200. The method then returns
        // sqrt(Double.MAX_VALUE), about 1.34e154, not 0.
        double shortestDistance = Double.MAX_VALUE;
        // The terminus quad (at least 4 points) is split in two. The terminal half uses corners 1
        // and 2, the mouth half corners 0 and 3, and both share the midpoints of edges 3-2 and
        // 0-1.
        Point[] approxTerminal = getHalfEdgePoints(inTerminus, true);
        Point[] approxMouth = getHalfEdgePoints(inTerminus, false);
        ArrayList<Point3d> terminalObstacleEdge = new ArrayList<>();
        ArrayList<Point3d> mouthObstacleEdge = new ArrayList<>();

        // Edge points build up across all focused components. Start index 0 picks the terminal
        // half's true corners halfEdge[0..1], and 2 picks the mouth's halfEdge[2..3].
        for (IComponent space : inFocusedInstances)
        {
            // potential obstacle to corridor near terminal end
            collectIntersections(inCorridor, inObstacles, space, approxTerminal,
                                 terminalObstacleEdge, 0);

            // potential obstacle to corridor near mouth end
            collectIntersections(inCorridor, inObstacles, space, approxMouth,
                                 mouthObstacleEdge, 2);
        }

        for (Point3d terminalPoint : terminalObstacleEdge)
        {
            for (Point3d mouthPoint : mouthObstacleEdge)
            {
                double distanceSq = GeomUtils2D.lengthSquared(terminalPoint, mouthPoint);
                // Squared lengths are compared, so the threshold is squared too. E.g. points 150
                // apart (22500 ≤ 40000) are skipped.
                if (distanceSq > 200 * 200)
                {
                    shortestDistance = Math.min(shortestDistance, distanceSq);
                }
            }
        }
        return Math.sqrt(shortestDistance);
    }

    private static void collectIntersections(Point[] inCorridor,
                                             Collection<IComponent> inObstacles,
                                             IComponent inSpace,
                                             Point[] inApproxEnd,
                                             ArrayList<Point3d> inEndObstacleEdge,
                                             int inObstacleStartIndex)
    {
        Point3d[] intersectionPoints = intersectComponent(inCorridor, inApproxEnd, inSpace);
        // With no real overlap, the half's true corners stand in as the obstacle edge, and the
        // component is not added to the obstacles.
        if (intersectionPoints == null)
        {
            // component left out of obstacles because it is not a true obstacle
            inEndObstacleEdge.add(inApproxEnd[inObstacleStartIndex]);
            inEndObstacleEdge.add(inApproxEnd[inObstacleStartIndex + 1]);
        }
        else
        {
            inObstacles.add(inSpace);
            // The first intersection point is dropped. intersectComponent returns null or more
            // than 3 points, so at least 3 remain.
            List<Point3d> reducedIntersectionPoints =
                    Arrays.asList(intersectionPoints).subList(1, intersectionPoints.length);
            inEndObstacleEdge.addAll(reducedIntersectionPoints);
        }
    }

    private static Point[] getHalfEdgePoints(Point[] inTerminus, boolean inTerminusInsteadOfMouth)
    {
        // Four new points, so setting or interpolating them never changes inTerminus.
        Point[] halfEdge = new Point[]{new Point(), new Point(), new Point(), new Point()};
        if (inTerminusInsteadOfMouth)
        {
            halfEdge[0].set(inTerminus[1]);
            halfEdge[1].set(inTerminus[2]);
            // This is the midpoint of edge 3-2, e.g. (0,0) and (10,0) give (5,0).
            halfEdge[2].interpolate(inTerminus[3], inTerminus[2], 0.5);
            halfEdge[3].interpolate(inTerminus[0], inTerminus[1], 0.5);
        }
        else
        {
            halfEdge[0].interpolate(inTerminus[3], inTerminus[2], 0.5);
            halfEdge[1].interpolate(inTerminus[0], inTerminus[1], 0.5);
            halfEdge[2].set(inTerminus[0]);
            halfEdge[3].set(inTerminus[3]);
        }
        return halfEdge;
    }

    private static Point3d[] intersectComponent(Point[] inCorridor,
                                                Point[] inApproxEnd,
                                                IComponent inSpace)
    {
        Point3d[] intersectionPoints = null;
        PolygonBrep spaceBrep = new PolygonBrep((SEntity) inSpace);
        // A component without points yields null and is treated as no obstacle.
        if (spaceBrep.getNumberOfPoints() > 0)
        {
            // The virtual corridor solid is built from the half-end points and the corridor
            // points, with an empty list for the middle argument.
            GeometryArray vcorridorBrep =
                    GeometryFactory.createExtrusionGeometry(inApproxEnd, Collections.emptyList(), inCorridor);
            PolygonBrep overlap =
                    SolidOperation.intersection(new PolygonBrep(vcorridorBrep, null), spaceBrep);
            intersectionPoints = overlap.getPoints();
            // An overlap of 3 or fewer points counts as no intersection.
            if (intersectionPoints.length <= 3)
            {
                intersectionPoints = null;
            }
        }
        return intersectionPoints;
    }
}
