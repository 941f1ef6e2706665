/*
 * Checks each window set in a wall for a minimum vertical distance to the wall's top or bottom
 * edge, chosen by the Side parameter. check reaches the wall through the window's first
 * SFills-related entity and that entity's first SVoids-related SWall. It then takes the bounding
 * boxes of both and subtracts their z values. A value below the limit creates a normal-severity
 * problem that names both entities and is filed under a category per storey. preCheck must run
 * before check, since check formats its comment with a MessageFormat that preCheck creates and
 * postCheck drops. isEvaluationPossible requires at least one window and one wall in the target
 * model.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.SortedSet;
import java.util.Vector;

import javax.vecmath.Point3d;

@ExtensionInterface
public class WindowBorderDistanceToWallBorderConstraint extends DefaultConstraint
{
    private static final long serialVersionUID = 7765268621887456395L;

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////////        LABELS        /////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private static LocalizedString constraintName = new LocalizedString("en", "Distance Between Wall Edge and Window");

    private static LocalizedString explanation
            = new LocalizedString("en", "Constraint checks, that distance between edge of wall and window header or window sill is not over the limit value.");

    private static LocalizedString limitLabel = new LocalizedString("en", "Minimum value [mm]");

    private static LocalizedString limitHint = new LocalizedString("en", "");

    private static LocalizedString sideLabel = new LocalizedString("en", "Window header or sill");

    private static LocalizedString sideHint = new LocalizedString("en",
            "Select distance between window header and wall top edge or window sill and wall bottom edge.");

    private static LocalizedString irrelevantMessage = new LocalizedString("en", "The model does not contain any {0} components");

    private static LocalizedString wallDistanceText = new LocalizedString("en", "Distance in wall {0} is {1} mm");

    private static LocalizedString commentText = new LocalizedString("en", "Window distance to wall edge is {0} mm");

    private static LocalizedString floorPattern = new LocalizedString("en", "Floor : {0}");

    private static LocalizedString unknownFloor = new LocalizedString("en", "Floor : Unknown");

    static LocalizedString topLabel = new LocalizedString("en", "Top");

    static LocalizedString bottomLabel = new LocalizedString("en", "Bottom");

    /**
     * Adds a "fi" value to each of the thirteen labels declared above.
     */
    static
    {
        constraintName.addValue("fi", "Ikkunan ja seinän reunojen välinen etäisyys");
        explanation.addValue("fi",
                "Sääntö tarkastaa ettei seinän reuna ja ikkunan reunan etäisyys ylitä raja-arvoa.");
        limitLabel.addValue("fi", "Minimiarvo");
        limitHint.addValue("fi", "");
        sideLabel.addValue("fi", "Ylä- tai alareuna");
        sideHint.addValue("fi", "Valitse onko mitattava etäisyys ikkunan ja seinän alareunojen vai ikkunan ja seinän yläreunojen välinen etäisyys.");
        irrelevantMessage.addValue("fi", "Mallissa ei ole yhtään {0} komponenttia");
        wallDistanceText.addValue("fi", "Etäisyys seinässä {0} on {1} mm");
        commentText.addValue("fi", "Ikkunan etäisyys seinän reunasta on {0}mm");
        floorPattern.addValue("fi", "Kerros : {0}");
        unknownFloor.addValue("fi", "Määrittelemätön kerros");
        topLabel.addValue("fi", "Yläpuoli");
        bottomLabel.addValue("fi", "Alapuoli");
    }


    //////////////////////////////////////////////////////////////////////////
    ///////////////////////      ATTRIBUTES        /////////////////////////
    //////////////////////////////////////////////////////////////////////////

    Vector sides;
    /**
     * Transient and built only in initUiComponents, so it is null after construction and after
     * deserialization until that method runs.
     */
    transient SideComboBoxRenderer renderer;
    EnumerationParameter side;
    RealParameter limitValue;

    /**
     * Transient, and set only between preCheck and postCheck.
     */
    private transient MessageFormat commentFormat, nameFormat;

    public WindowBorderDistanceToWallBorderConstraint()
    {
        // The sides vector is handed to the EnumerationParameter and filled afterwards; its raw
        // keys "top" and "bottom" are what check compares against.
        sides = new Vector();
        renderer = null;
        side = new EnumerationParameter("Side", sideLabel, sideHint, sides);
        // The default limit is 100, in the unit the label gives (mm).
        limitValue = new RealParameter("limit", limitLabel, limitHint, Double.valueOf(100));

        commentFormat = null;
        nameFormat = null;

        addControlParameter(side);
        addControlParameter(limitValue);
        setEntityClass(SWindow.class);
        setName(constraintName);
        setExplanation(explanation);
        setAuthor("Example Corp");

        sides.addElement("top");
        sides.addElement("bottom");

        // Bottom is the default side.
        side.getEnumValue().setSelectedItem("bottom");
    }

     @Override
    public void initUiComponents()
    {
        // Register component renderer for EnumerationParameter
        renderer = new SideComboBoxRenderer();
        side.setRenderer(renderer);
    }

    @Override
    public String getVersion()
    {
        return "1.2";
    }

    @Override
    public String getReleaseDate()
    {
        return "2003-12-02";
    }

    @Override
    public String getAuthorTag()
    {
        return "SOL";
    }

    @Override
    public String getConstraintUID()
    {
        return "115";
    }

    @Override
    public void check(Entity arg)
    {
        SWindow window = (SWindow)arg;
        SWall wall = null;

        // A window with no SFills relation, or whose related entity has no SVoids wall, leaves
        // wall null and is skipped without a problem.
        SortedSet wallSet = window.getRelated(SFills.class, true);
        if (wallSet.size() > 0)
        {
            SortedSet wallSet2 = ((Entity)wallSet.first()).getRelated(SVoids.class, true, SWall.class);
            if (wallSet2.size() > 0)
            {
                wall = (SWall) wallSet2.first();
            }
        }

        // warning is issued only if window belongs to a wall
        if (wall == null)
        {
            return;
        }

        Point3d highLow = new Point3d(); // <-- high and low x,y and z values are written in here
        Point3d highLow2 = new Point3d();
        Point3d highLow3 = new Point3d();
        Point3d highLow4 = new Point3d();

        // Each getBounds call fills its first point with the minimum corner and its second with
        // the maximum corner.
        ModelSearchTreePlugin.getInstance().getBounds(window, highLow, highLow2);
        ModelSearchTreePlugin.getInstance().getBounds(wall, highLow3, highLow4);

        double value;

        // Any selection other than "top" measures the bottom distance.
        if ( side.getEnumValue().getSelectedItem().equals("top") )
        {
            value = highLow4.z - highLow2.z;  // <-- distance between highest point of wall and highest point of window
        }
        else
        {
            // Example: a window bottom at z 900 over a wall bottom at 0 gives 900, which passes
            // the default limit of 100; a window bottom at 50 gives 50 and raises a problem.
            value = highLow.z - highLow3.z;  // distance between lowest points
        }

        if (value < limitValue.getDoubleValue())
        {
            // The formatted distance string is used in the problem id, in its name and in its
            // comment.
            String out = UnitSettingPlugin.getInstance().getLengthFormat().format(value);
            // The id is the wall id joined to the formatted distance, so two windows in one wall
            // with the same formatted distance share an id string.
            Problem pr = createProblem(wall.getId() + out, IssueSeverity.NORMAL);
            pr.addEntity(window);
            pr.addEntity(wall);
            Object[] oa = {wall.getDisplayName(), out};
            pr.setName(MessageFormat.format(wallDistanceText.getValue(), oa));
            // commentFormat is null unless preCheck has run, in which case this line throws
            // NullPointerException.
            pr.setGeneratedComment(commentFormat.format(new String[]{out}));
            Category category = findStoreyCategory(window);
            category.addIssue(pr);
        }

    }

    /**
     * Uses the window's first SContains-related storey (queried with the false flag) to build the
     * category name. With no storey, it uses the unknown-floor text, so those windows share one
     * category.
     */
    private Category findStoreyCategory(SWindow window)
    {
        SortedSet storeySet = window.getRelated(SContains.class, false, SBuildingStorey.class);
        String storeyName = unknownFloor.getValue();

        if (storeySet.size() > 0)
        {
            SBuildingStorey storey = (SBuildingStorey) storeySet.first();
            storeyName = MessageFormat.format(floorPattern.getValue(), storey.getDisplayName());
        }
        // The category is looked up by the storey name and then given that same name.
        Category cat = (Category)getCategory(storeyName);
        cat.setName(storeyName);
        return cat;
    }

    @Override
    public void preCheck()
    {
        // Formats are built once per run from the current label values.
        commentFormat = new MessageFormat(commentText.getValue());
        nameFormat = new MessageFormat(wallDistanceText.getValue());

    }

    @Override
    public void postCheck()
    {
       // Clears both formats after a run, so check needs a new preCheck before it can run again.
       commentFormat = null;
       nameFormat = null;
    }

    @Override
    public boolean isEvaluationPossible()
    {
        Model m = getTargetModel();

        // Both counts must be at least one; otherwise the constraint is reported as not evaluable.
        if ( m.getComponentCount( SWindow.class, true ) < 1 )
        {
            return false;
        }

        if ( m.getComponentCount ( SWall.class, true ) < 1 )
        {
            return false;
        }

        return true;
    }

    @Override
    public String getIrrelevantComment()
    {
        return irrelevantMessage.getValue();
    }
}
