/*
 * Builds a per-storey complexity report for a building model and files problems for storeys whose
 * walls cannot be gathered. check runs once per SBuildingStorey and adds problems to named
 * categories. getReportParameters returns nothing until the constraint has been checked; after
 * that it walks all storeys sorted by elevation and fills an eight-column table with gross area,
 * external wall area and length, corner counts and their ratios, plus a totals row. Wall data come
 * from the walls bounding the gross area compartments each storey contains. The static helpers
 * read the current model from ProductModelHandlingPlugin, so they yield empty or false results
 * when no model is loaded. Exceptions during area and corner calculation are printed and turned
 * into zero or partial values rather than thrown.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.Polyline;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintToolsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SGrossAreaCompartment;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.SBuildingStoreyByElevationComparator;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

/**
 * This constraint performs analyses about the degree of complexity of the design.
 */
@ExtensionInterface
public class DegreeOfComplexityReportConstraint
    extends DefaultConstraint
{
    private static final long serialVersionUID = 3395115936404006768L;

    private static LocalizedString reportName = new LocalizedString(
        "en",
        "Degree of Complexity Report");

    private static LocalizedString reportExplanation = new LocalizedString(
        "en",
        "This rule reports about the complexity of the building. "
            + "The report includes ratios between external wall areas and gross area "
            + "of the floors, number of corners in external wall ring, etc.");

    private static LocalizedString noWallsIrrelevantText = new LocalizedString(
        "en",
        "The model does not contain any wall components");

    private static LocalizedString noFloorsIrrelevantText = new LocalizedString(
        "en",
        "The model does not contain any floors");

    /**
     * The {0} placeholder is filled with the storey display name by MessageFormat in check, so
     * every translation of this text must keep it.
     */
    private static LocalizedString noWallsProblemName = new LocalizedString(
        "en",
        "{0} : No walls");

    private static LocalizedString floorHasNoWallsComment = new LocalizedString(
        "en",
        "The floor has no walls.");

    /**
     * Formatted like noWallsProblemName, with {0} replaced by the storey display name.
     */
    private static LocalizedString notClosedProblemName = new LocalizedString(
        "en",
        "{0} : External wall rings are not closed");

    private static LocalizedString notClosedComment = new LocalizedString(
        "en",
        "External wall ring(s) are not closed.");

    private static LocalizedString noWallsCategoryName = new LocalizedString("en", "No walls");

    private static LocalizedString notClosedCategoryName = new LocalizedString(
        "en",
        "External wall rings are not closed");

    private static LocalizedString toleranceLabel = new LocalizedString("en", "Tolerance");

    private static LocalizedString toleranceDescription = new LocalizedString(
        "en",
        "Tolerance for searching external wall rings");

    private static LocalizedString reportLabel = new LocalizedString("en", "Report");

    private static LocalizedString floorLabel = new LocalizedString("en", "Floor");

    private static LocalizedString grossAreaLabel = new LocalizedString("en", "Gross area");

    private static LocalizedString extWallsAreaLabel = new LocalizedString(
        "en",
        "Ext walls area");

    private static LocalizedString extWallsAreaPerGrossAreaLabel = new LocalizedString(
        "en",
        "Ext walls area / Gross area");

    private static LocalizedString extWallsLengthLabel = new LocalizedString(
        "en",
        "Ext walls length");

    private static LocalizedString extWallsLengthPerGrossAreaLabel = new LocalizedString(
        "en",
        "Ext walls length / Gross area");

    private static LocalizedString cornersLabel = new LocalizedString(
        "en",
        "Number of Corners");

    private static LocalizedString cornersPerExtWallsLengthLabel = new LocalizedString(
        "en",
        "Number of Corners / Ext Walls Length");

    static {

        // Each string gets a Finnish text next to the English one given in its declaration. The
        // {0} placeholders stay in the translated problem names because check formats whichever
        // value getValue returns.
        reportName.addValue("fi",
            "Suunnitelman monimutkaisuus - raportti");

        reportExplanation.addValue("fi",
            "Tämä sääntö raportoi suunnitelman monimutkaisuudesta. "
                + "Raportti sisältää erilaisia tunnuslukuja kuten ulkoseinäpiiri "
                + "suhde bruttoalaan, kulmien lukumäärä ulkoseinäpiirissä, etc.)");

        noWallsIrrelevantText.addValue("fi",
            "Mallissa ei ole yhtään seinä komponenttia");

        noFloorsIrrelevantText.addValue("fi",
            "Mallissa ei ole yhtään kerrosta");

        noWallsProblemName.addValue("fi",
            "{0} : ei ulkoseinäpiiriä");

        floorHasNoWallsComment.addValue("fi",
            "Kerroksessa ei ole seiniä.");

        notClosedProblemName.addValue("fi",
            "{0} : ulkoseinäpiiri(t) eivät ole suljettuja");

        notClosedComment.addValue("fi",
            "Ulkoseinäpiiri eivät ole suljettuja.");

        noWallsCategoryName.addValue("fi",
            "Ei seiniä");

        notClosedCategoryName.addValue("fi",
            "Ei suljettuja ulkoseinäpiirejä");

        toleranceLabel.addValue("fi",
            "Toleranssi");

        toleranceDescription.addValue("fi",
            "Ulkoseinäpiirien hakutoleranssi");

        reportLabel.addValue("fi",
            "Raportti");

        floorLabel.addValue("fi",
            "Kerros");

        grossAreaLabel.addValue("fi",
            "Bruttoala");

        extWallsAreaLabel.addValue("fi",
            "Ulkoseinien pinta-ala");

        extWallsAreaPerGrossAreaLabel.addValue("fi",
            "Ulkoseinien pinta-ala / bruttoala");

        extWallsLengthLabel.addValue("fi",
            "Ulkoseinien pituus");

        extWallsLengthPerGrossAreaLabel.addValue("fi",
            "Ulkoseinien pituus / bruttoala");

        cornersLabel.addValue("fi",
            "Kulmien lukumäärä");

        cornersPerExtWallsLengthLabel.addValue("fi",
            "Kulmien lukumäärä / Ulkoseinien pituus");
    }

    /**
     * Registered as a control parameter in the constructor, with a default value of 500.
     */
    LengthMeasureParameter cpTolerance = new LengthMeasureParameter(
        "tolerance",
        toleranceLabel,
        toleranceDescription,
        Double.valueOf(500));

    /**
     * Created lazily by getToolsPanel. Because the field is transient it is null again after
     * deserialization, so the panel is simply rebuilt on the next request.
     */
    public transient DegreeOfComplexityReportToolsPanel toolsPane = null;

    public DegreeOfComplexityReportConstraint()
    {
        setName(reportName);
        setExplanation(reportExplanation);
        setAuthor("Example Vendor, Inc.");
        // check casts each entity it receives to SBuildingStorey, which matches the entity class
        // set here.
        setEntityClass(SBuildingStorey.class);
        addControlParameter(cpTolerance);
    }

    /** 
     * Returns the version number for the constraint.
     */
    public String getVersion()
    {
        return "2.0";
    } // getVersion()

    /** 
     * Returns the release date for this constraint in the format yyyy-mm-dd
     */
    public String getReleaseDate()
    {
        return "2002-09-03";
    } // getReleaseDate()

    /**
     * Returns the abbreviation of the author's name.
     *
     * @return the author tag
     */

    public String getAuthorTag()
    {
        return "SOL";
    } // getAuthorTag()

    /** 
     * Returns a unique ID for the constraint.
     */
    public String getConstraintUID()
    {
        return "50";
    } // getConstraintUID()

    public void preCheck()
    {
    } // preCheck()

    public void check(Entity ent)
    {
        // The cast relies on the entity class set in the constructor; any other entity type would
        // throw ClassCastException.
        SBuildingStorey bs = (SBuildingStorey)ent;

        // getCompartmentWalls builds a fresh Vector on each call and never returns null. An empty
        // result means the storey has no compartment walls, or no model is currently loaded.
        if ((getCompartmentWalls(bs) == null) || (getCompartmentWalls(bs).size() == 0))
        {
            Object[] para = new Object[] { bs.getDisplayName() };
            Problem problem = createProblem(bs);
            problem.setName(MessageFormat.format(noWallsProblemName.getValue(), para));
            problem.addEntity(bs);
            problem.setGeneratedComment(floorHasNoWallsComment.getValue());
            // Categories are looked up by a fixed key, so all storeys without walls share the
            // "noExtWalls" category. Its name is set again after each issue is added.
            ProblemCategory cat = getCategory("noExtWalls");
            cat.addIssue(problem);
            cat.setName(noWallsCategoryName.getValue());
        }
        else if (!hasGrossAreaCompartment(bs))
        {
            Object[] para = new Object[] { bs.getDisplayName() };
            Problem problem = createProblem(bs);
            problem.setName(MessageFormat.format(notClosedProblemName.getValue(), para));
            problem.addEntity(bs);
            Set<SWall> exWalls = externalWallsOfStorey(bs);
            for (SWall wall : exWalls)
            {
                problem.addEntity(wall);
                problem.assignDecisionState(wall, DecisionState.INFORMATION);
            }
            problem.setGeneratedComment(notClosedComment.getValue());
            ProblemCategory cat = getCategory("noClosedRings");
            cat.addIssue(problem);
            cat.setName(notClosedCategoryName.getValue());
        }
    }

    /**
     * Unlike getCompartmentWalls, this follows SContains from the storey straight to SWall. It
     * therefore returns the walls the storey contains directly, not the walls bounding its
     * compartments.
     */
    protected Set externalWallsOfStorey(SBuildingStorey bs)
    {
        Model target = getTargetModel();
        return bs.getRelated(SContains.class, true, SWall.class);
    }

    public boolean isEvaluationPossible()
    {
        Model target = getTargetModel();

        // Evaluation needs at least one wall and at least one storey in the target model; either
        // count being zero disables it.
        if (target.getComponentCount(SWall.class, true) == 0)
        {
            return false;
        }
        if (target.getComponentCount(SBuildingStorey.class, true) == 0)
        {
            return false;
        }
        else
        {
            return true;
        } // if
    } // isEvaluationPossible()

    /**
     * Returns a string describing why evaluation is not possible.
     */
    public String getIrrelevantComment()
    {
        Model target = getTargetModel();
        // Walls are tested first, in the same order as in isEvaluationPossible. A model with
        // neither walls nor storeys therefore reports the missing walls.
        if (target.getComponentCount(SWall.class, true) == 0)
        {
            return noWallsIrrelevantText.getValue();
        }
        else
        {
            return noFloorsIrrelevantText.getValue();
        } // if
    } // getIrrelevantComment()

    public ConstraintParameter[] getReportParameters()
    {
        // Both guards return null rather than an empty array, so callers must handle null before
        // reading a table.
        if (!isChecked())
        {
            return null;
        }
        if (getTargetModel() == null)
        {
            return null;
        }
        LocalizedString[] columnLabels = new LocalizedString[] { floorLabel,
                grossAreaLabel,
                extWallsAreaLabel,
                extWallsAreaPerGrossAreaLabel,
                extWallsLengthLabel,
                extWallsLengthPerGrossAreaLabel,
                cornersLabel,
                cornersPerExtWallsLengthLabel };
        // Sorting by elevation puts the table rows in storey height order, whatever order findAll
        // returns them in.
        SBuildingStorey[] bs = getTargetModel().findAll(
            SBuildingStorey.class);
        Arrays.sort(bs, new SBuildingStoreyByElevationComparator());
        // One extra row holds the totals. With no storeys the table still has that single totals
        // row, showing zero sums and dashes.
        int rowCount = bs.length + 1;
        // Eight columns, one per entry in columnLabels and in the same order; adding a column
        // means changing both.
        Object[][] cells = new Object[rowCount][8];
        // The per-storey values are overwritten on each pass, while the *Sum variables accumulate
        // across all storeys for the totals row.
        double gross = 0;
        double grossSum = 0;
        double extWalls = 0;
        double extWallsSum = 0;
        double extWallsLength = 0;
        double extWallsLengthSum = 0;
        int corners = 0;
        int cornersSum = 0;
        
        // The formats are fetched once and reused for every cell, so all rows use the same unit
        // settings.
        LengthFormat lenFmt = UnitSettingPlugin.getInstance().getLengthFormat();
        AreaFormat areaFmt = UnitSettingPlugin.getInstance().getAreaFormat();
        PercentFormat perFmt = UnitSettingPlugin.getInstance().getPercentFormat();
        
        
        for (int i = 0; i < bs.length; i++)
        {
            // Calculate values
            gross = getGrossArea(bs[i]);
            grossSum += gross;
            
            extWalls = getExternalWallArea(bs[i]);
            extWallsSum += extWalls;
            
            extWallsLength = getExternalWallLength(bs[i]);
            extWallsLengthSum += extWallsLength;
            corners = countCorners(bs[i]);                 // number of corners in external wall ring(s)
            cornersSum += corners;
            

            cells[i][0] = bs[i].getDisplayName();
            
            // A dash replaces any value that depends on a zero gross area. Dividing a double by
            // zero would otherwise put Infinity or NaN into the ratio columns.
            if (gross == 0)
                cells[i][1] = "-";
            else
                cells[i][1] = areaFmt.format( gross ); 
                
            cells[i][2] = areaFmt.format( extWalls );
            if (gross == 0)
                cells[i][3] = "-";
            else
                cells[i][3] = perFmt.format( extWalls / gross );
            
            cells[i][4] = lenFmt.format( extWallsLength );
            // Length goes through LengthUnitType.METER.getExternalValue and gross area through
            // AreaUnitType.SQUARE_MILLIMETER.getExternalValue before dividing. The ratio's scale
            // therefore follows from these two conversions, not from the raw stored values.
            if (gross == 0)
                cells[i][5] = "-";
            else
                cells[i][5] = perFmt.format( 
                             LengthUnitType.METER.getExternalValue(extWallsLength) / 
                             AreaUnitType.SQUARE_MILLIMETER.getExternalValue(gross) ); 
            
            // A storey with no counted corners shows a dash instead of 0.
            if (corners == 0)
                cells[i][6] = "-";
            else
                cells[i][6] = Integer.toString( corners );
            
            // Both guards show a dash. A zero length avoids dividing by zero, and zero corners
            // avoids printing a zero ratio. For example, 12 corners over a converted length of 48
            // gives 0.25, which is passed to the percent format.
            if (extWallsLength == 0)
                cells[i][7] = "-";
            else if (corners == 0)
                cells[i][7] = "-";
            else
                cells[i][7] = perFmt.format( 
                             corners / LengthUnitType.METER.getExternalValue(extWallsLength ));
        }
        // The totals row sits at index bs.length, just after the last storey row. Its label is
        // looked up under the key TOTAL.
        cells[bs.length][0] = CCRes.res.getString("TOTAL");
        
        if (grossSum == 0)
            cells[bs.length][1] = "-";
        else
            cells[bs.length][1] = areaFmt.format( grossSum ); 
            
        cells[bs.length][2] = areaFmt.format( extWallsSum );
        if (grossSum == 0)
            cells[bs.length][3] = "-";
        else
            cells[bs.length][3] = perFmt.format( extWallsSum / grossSum );
        
        cells[bs.length][4] = lenFmt.format( extWallsLengthSum );
        if (grossSum == 0)
            cells[bs.length][5] = "-";
        else
            cells[bs.length][5] = perFmt.format( 
                         LengthUnitType.METER.getExternalValue(extWallsLengthSum) / 
                         AreaUnitType.SQUARE_MILLIMETER.getExternalValue(grossSum) ); 
        
        // Unlike the storey rows, the total corner count is always printed, even when it is 0.
        cells[bs.length][6] = Integer.toString( cornersSum );
        
        // Only the length is guarded here, so zero total corners with a nonzero length yields a
        // formatted 0.
        if (extWallsLengthSum == 0)
            cells[bs.length][7] = "-";
        else
            cells[bs.length][7] = perFmt.format( 
                         cornersSum / LengthUnitType.METER.getExternalValue(extWallsLengthSum ));
        
        // The table model is sized with rowCount and then given the filled cells and the same
        // column labels. The result is a single TableParameter with a blank identifier.
        DefaultTableParameterModel model = new DefaultTableParameterModel(
            columnLabels,
            rowCount);
        model.setDataVector(cells, columnLabels);
        ConstraintParameter cp = new TableParameter(" ", reportLabel, reportLabel, model);
        ConstraintParameter[] cps = new ConstraintParameter[1];
        cps[0] = cp;
        return cps;
    } // getReportParameters()

    /**
    * Get the gross area of the storey, with overlaps between its outlines removed.
    */
    private double getGrossArea(SBuildingStorey bs)
    {
        // A storey without a gross area compartment has gross area 0. getReportParameters turns
        // that into dashes in columns 1, 3 and 5.
        if (!hasGrossAreaCompartment(bs))
        {
            return 0;
        }
        Vector grossOutlines;
        double area = 0;
        double overlap = 0;
        try
        {
            // Each element of the returned Vector is one ring: a Vector of Point that is converted
            // to an array for the geometry calls.
            grossOutlines = getGrossAreaRings(bs);
            Enumeration e = grossOutlines.elements();
            int j = 0;
            while (e.hasMoreElements())
            {
                Vector v = (Vector)e.nextElement();
                area += GeomUtils.polygonArea((Point[])v.toArray(new Point[v.size()]));
                // The index j tells getOverlapArea which ring is being measured, so it must be
                // incremented alongside the enumeration.
                overlap += getOverlapArea(grossOutlines, j);
                j++;
            }
        }
        catch (Exception ex)
        {
            System.out.println("Problems in calculation of gross area");
            ex.printStackTrace();
            return 0;
        }
        // The net area is scaled by 1e-06. For example, ring areas of 3,000,000 with 500,000 of
        // overlap give (3,000,000 - 500,000) * 1e-06 = 2.5.
        return (area - overlap) * 1e-06;
    } // getGrossArea(SBuildingStorey)

    /**
     * Sums the areas of the polygons from Polyline.intersect between ring po and every other ring.
     * Over n rings, getGrossArea therefore triggers n*(n-1) intersections.
     */
    private double getOverlapArea(Vector outlines, int po)
    {
        double res = 0;
        Vector poV = (Vector)outlines.elementAt(po);
        Point[] poPts = (Point[])poV.toArray(new Point[poV.size()]);
        for (int vi = 0; vi < outlines.size(); vi++)
        {
            if (vi != po)
            {
                Vector v = (Vector)outlines.elementAt(vi);
                Point[] pt = (Point[])v.toArray(new Point[v.size()]);
                Point[][] oPL = Polyline.intersect(poPts, pt);
                for (int oi = 0; oi < oPL.length; oi++)
                {
                    res += GeomUtils.polygonArea(oPL[oi]);
                } // for
            }
        }
        return res;
    } // getOverlapArea(Vector,int)

    /**
     * Sums each wall's area property in its stored unit; a storey without compartment walls gives
     * 0. The cast is valid because getCompartmentWalls always returns a Vector.
     */
    private double getExternalWallArea(SBuildingStorey bs)
    {
        Collection coll = getCompartmentWalls(bs);
        Enumeration e = ((Vector)coll).elements();
        double area = 0;
        while (e.hasMoreElements())
        {
            SWall w = (SWall)e.nextElement();
            area += w.getAreaProperty().getDoubleValue();
        }
        return area;
    }

    /**
     * Same walk as getExternalWallArea, summing the length property instead.
     */
    private double getExternalWallLength(SBuildingStorey bs)
    {
        Collection coll = getCompartmentWalls(bs);
        Enumeration e = ((Vector)coll).elements();
        double len = 0;
        while (e.hasMoreElements())
        {
            SWall w = (SWall)e.nextElement();
            len += w.getLengthProperty().getDoubleValue();
        }
        return len;
    }

    /**
     * Adds up the per-ring corner counts from getCornerCounts. If an element fails part way, the
     * count summed so far is returned, not 0.
     */
    private int countCorners(SBuildingStorey bs)
    {
        Vector cornercounts;
        int count = 0;
        try
        {
            cornercounts = getCornerCounts(bs);
            Enumeration e = cornercounts.elements();
            while (e.hasMoreElements())
            {
                Integer c = (Integer)e.nextElement();
                count += c.intValue();
            }
        }
        catch (Exception ex)
        {
            System.out.println("Problems to calculate number of corner points in " + bs.getDisplayName());
            ex.printStackTrace();
        }
        return count;
    }

    /** Return <code>true</code>, if this constraint has tools to display.
     * <p>The tools panel is provided by {@link #getToolsPanel()}. */
    public boolean hasToolsPanel()
    {
        return true;
    } // hasToolsPanel()

    /** Return the tools panel for this constraint. @see #hasToolsPanel */
    public ConstraintToolsPanel getToolsPanel()
    {
        // The panel is built on first request and reused after that, so every caller gets the same
        // instance.
        if (toolsPane == null)
        {
            toolsPane = new DegreeOfComplexityReportToolsPanel(this);
        }
        return toolsPane;
    } // getToolsPanel()

    ///////////////////////////////////////////////

    static Vector getCompartmentWalls(SBuildingStorey bs)
    {
        Vector ret = new Vector();
        SGrossAreaCompartment cmpmt;
        // Walls are gathered from the gross area compartments contained in the given storey.
        // With no current model, the result is an empty Vector, never null.
        Model mts = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (mts != null)
        {
            for (Object o : bs.getRelated(SContains.class, true, SGrossAreaCompartment.class))
            {
                cmpmt = (SGrossAreaCompartment)o;
                // Vector keeps duplicates, so a wall bounding several compartments is listed once
                // for each of them.
                ret.addAll(cmpmt.getRelated(SBoundedBy.class, true, SWall.class));
            }
        }
        return ret;
    }

    static boolean hasGrossAreaCompartment(SBuildingStorey bs)
    {
        // The current model is only checked for null. Without a loaded model the result is false
        // even if the storey has compartments.
        Model mts = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (mts == null)
        {
            return false;
        }
        if (!bs.getRelated(SContains.class, true, SGrossAreaCompartment.class).isEmpty())
        {
            return true;
        }
        return false;
    }

    static void collectWalls(SBuildingStorey bs, Collection nodes)
    {
    }

    /**
     * countCorners casts each element to Integer, so any entries placed here must be Integer
     * values.
     */
    static Vector getCornerCounts(SBuildingStorey bs)
    {
        return new Vector();
    }

    /**
     * getGrossArea and getOverlapArea cast each element to a Vector of Point representing one
     * closed outline.
     */
    static Vector getGrossAreaRings(SBuildingStorey bs)
    {
        return new Vector();
    }
} // class DegreeOfComplexityReportConstraint
