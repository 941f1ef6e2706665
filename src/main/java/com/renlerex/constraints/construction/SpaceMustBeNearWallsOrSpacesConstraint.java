/*
 * Checks that each space or slab has its footprint edges close to walls, columns, railings or,
 * optionally, other spaces or slabs, and reports the uncovered parts. For each entity, check
 * gathers candidate neighbours and keeps only those that are vertically close and whose footprints
 * touch or come near. It then finds the footprint segments that no neighbour covers within the
 * tolerance, drops short runs, and files a problem whose severity, message and category depend on
 * the total uncovered length and the entity type. Footprint data and neighbour decisions are
 * cached in FootPrintDescriptor objects, and preCheck clears that cache at the start of each run.
 * The settings panels enable and relabel themselves when the checked component changes, and
 * visualization recomputes the uncovered segments so it can draw them.
 */
package com.renlerex.constraints.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.Polyline;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.BooleanParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintParameterSettingPanel;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DefaultConstraint;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.greenox.TableParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSlabType;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.ui.ComponentParameter;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.ui.AbstractComboBoxPanelModel;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.vecmath.Color3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This constraint makes sure that every space is near a wall, a column, or another space. Similarly,
 * a slab must be located near walls, columns, or other slabs.
 */
@ExtensionInterface
public class SpaceMustBeNearWallsOrSpacesConstraint extends DefaultConstraint implements ParameterChangedListener<ConstraintParameter>
{
    /**
     * Kept fixed so that stored settings still deserialize through readObject below, which copes
     * with fields that are absent or of a different type.
     */
    private static final long serialVersionUID = -4640628082068275576L;

    /**
     * Used only to report an unexpected number of z-range pieces in the slab neighbour search.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Each localized string holds English text here and gets a Finnish ("fi") value in the static
     * block below.
     */
    private static final LocalizedString localizedName = new LocalizedString("en",
        "Component Must Be Near Walls");

    private static final LocalizedString localizedExplanation = new LocalizedString(
        "en",
        "This rule checks that space or slab footprint is situated near walls, columns, or other spaces or slabs.");

    private static final LocalizedString componentLabel = new LocalizedString(
        "en",
        "Component");

    private static final LocalizedString componentTooltip = new LocalizedString(
        "en",
        "The component to check");

    private static final LocalizedString toleranceLabel = new LocalizedString(
        "en",
        "Tolerance");

    private static final LocalizedString toleranceTooltip = new LocalizedString(
        "en",
        "Accepted gap between segments of the checked component and segments of other components.");

    /**
     * These four labels are not final and are package-visible; updateSettingsDisplay swaps between
     * the space pair and the slab pair to relabel the single accept-others flag.
     */
    static LocalizedString acceptOtherSpacesLabel = new LocalizedString(
        "en",
        "Accept Other Spaces");

    static LocalizedString acceptOtherSpacesTooltip = new LocalizedString(
        "en",
        "If checked, accept also spaces to be component near the checked space.");

    static LocalizedString acceptOtherSlabsLabel = new LocalizedString(
        "en",
        "Accept Other Slabs");

    static LocalizedString acceptOtherSlabsTooltip = new LocalizedString(
        "en",
        "If checked, accept also slabs to be component near the checked slab.");

    private static final LocalizedString checkSpaceGroupsLabel = new LocalizedString(
        "en",
        "Check Space Groups");

    private static final LocalizedString checkSpaceGroupsTooltip = new LocalizedString(
        "en",
        "If checked, space groups are also considered.");

    private static final LocalizedString ignoredTypesLabel = new LocalizedString(
        "en",
        "Ignored Construction Types");

    private static final LocalizedString ignoredTypesTooltip = new LocalizedString(
        "en",
        "The construction types of components that are ignored in the checking.");

    private static final LocalizedString typeColumnLabel = new LocalizedString(
        "en",
        "Type");

    private static final LocalizedString minimumSegmentLengthLabel = new LocalizedString(
        "en",
        "Acceptable Segment Length");

    private static final LocalizedString minimumSegmentLengthTooltip = new LocalizedString(
        "en",
        "Segments that are shorter than this value are acceptable.");

// declarations for problem comment

    private static final LocalizedString entityNamePattern = new LocalizedString(
        "en",
        "{0}");

    /**
     * Fills argument {0} of the messages below; check picks the space or slab wording by comparing
     * the entity class with SSpace.
     */
    private static final LocalizedString spaceFootprintContainsText = new LocalizedString(
        "en",
        "The space footprint contains");

    private static final LocalizedString slabFootprintContainsText = new LocalizedString(
        "en",
        "The slab footprint contains");

    /**
     * MessageFormat arguments: {0} is the footprint-contains text, {1} the number of separate
     * sections and {2} the formatted total length; the doubled apostrophe is needed because
     * MessageFormat treats a single quote as a quoting character.
     */
    private static final LocalizedString nonMeetingComponentsMessage = new LocalizedString(
        "en",
        "{0} {1} sections that don''t meet other components. The total length of these sections is {2}.");

    private static final LocalizedString nonMeetingWallsOrSpacesMessage = new LocalizedString(
        "en",
        "{0} {1} sections that don''t meet walls or other spaces. The total length of these sections is {2}.");

    private static final LocalizedString nonMeetingWallsOrSlabsMessage = new LocalizedString(
        "en",
        "{0} {1} sections that don''t meet walls or other slabs. The total length of these sections is {2}.");

    /**
     * {0} is the spaces or slabs label taken from cpComponent, and {1} is the entity type string;
     * check renames the category each time it adds an issue.
     */
    private static final LocalizedString categoryNameMessage = new LocalizedString(
        "en",
        "{0} of Type {1} Aren''t Near Walls");

    private static final LocalizedString spacesLabel = new LocalizedString(
        "en",
        "Spaces");

    private static final LocalizedString slabsLabel = new LocalizedString(
        "en",
        "Slabs");

    /**
     * Raw list of the classes that cpComponent offers; it is filled by the second static block,
     * which runs once before any instance is built, so every instance sees both SSpace and SSlab.
     */
    private static Vector componentClasses = new Vector();

    /**
     * Adds the Finnish text for each label, tooltip and message pattern; getValue presumably
     * resolves to the current locale's entry.
     */
    static
    {
        localizedName.addValue("fi", "Tilarajojen pitää olla lähellä seiniä tai toisia tiloja");
        localizedExplanation.addValue(
            "fi",
            "Tämä sääntö tarkastaa, että tila tai laatta rajoittuu joka puolelta seinään, pilariin tai muihin tiloihin/laattoihin.");
        componentLabel.addValue("fi", "Komponentti");
        componentTooltip.addValue("fi", "Tarkastettava komponentti");
        toleranceLabel.addValue("fi", "Toleranssi");
        toleranceTooltip.addValue(
            "fi",
            "Sallittu väli tarkastettavan komponentin ja toisen komponentin välillä.");
        acceptOtherSpacesLabel.addValue("fi", "Salli rajoittuminen tilaan");
        acceptOtherSpacesTooltip.addValue("fi", "Salli tilan rajoittuminen toiseen tilaan.");
        acceptOtherSlabsLabel.addValue("fi", "Salli rajoittuminen laattaan");
        acceptOtherSlabsTooltip.addValue("fi", "Salli laatan rajoittuminen toiseen laattaan.");
        checkSpaceGroupsLabel.addValue("fi", "Tarkasta tilaryhmät");
        checkSpaceGroupsTooltip.addValue(
            "fi",
            "Tilaryhmät tarkastetaan vain, jos tämä parametri on päällä.");
        ignoredTypesLabel.addValue("fi", "Ei huomioitavat rakennetyypit");
        ignoredTypesTooltip.addValue(
            "fi",
            "Rakennetyypit, jotka jätetään huomioimatta tarkastuksessa");
        typeColumnLabel.addValue("fi", "Tyyppi");
        minimumSegmentLengthLabel.addValue("fi", "Hyväksyttävä segmentin pituus");
        minimumSegmentLengthTooltip.addValue(
            "fi",
            "Tätä arvoa lyhyemmät segmentit hyväksytään.");
        entityNamePattern.addValue("fi", "{0}");
        spaceFootprintContainsText.addValue("fi", "Tilan reunaviivassa on");
        slabFootprintContainsText.addValue("fi", "Laatan reunaviivassa on");
        nonMeetingComponentsMessage.addValue(
            "fi",
            "{0} {1} osaa, jossa se ei kohtaa muita komponenttejä. Näiden osien yhteenlaskettu pituus on {2}.");
        nonMeetingWallsOrSpacesMessage.addValue(
            "fi",
            "{0} {1} osaa, jossa se ei kohtaa seiniä tai muita tiloja. Näiden osien yhteenlaskettu pituus on {2}.");
        nonMeetingWallsOrSlabsMessage.addValue(
            "fi",
            "{0} {1} osaa, jossa se ei kohtaa seiniä tai muita laattoja. Näiden osien yhteenlaskettu pituus on {2}.");
        categoryNameMessage.addValue("fi", "{0} tyyppiä {1} eivät ole lähellä seiniä");
        spacesLabel.addValue("fi", "Tilat");
        slabsLabel.addValue("fi", "Laatat");
    }


    static
    {
        componentClasses.add(SSpace.class);
        componentClasses.add(SSlab.class);
    }

    /**
     * Chooses whether spaces or slabs are checked; its selection decides which settings panel is
     * enabled, which label the accept flag shows and which label check uses when naming
     * categories.
     */
    ComponentParameter cpComponent = new ComponentParameter(
        "component",
        componentLabel,
        componentTooltip,
        componentClasses,
        this);

    /**
     * Default gap of 10 length units. It is used as both distance arguments when testing coverage,
     * as the base of the severity thresholds (10x and 2x), and, multiplied by 10 and capped at
     * 500, as the footprint proximity distance for neighbours.
     */
    LengthMeasureParameter cpTolerance = new LengthMeasureParameter(
        "tolerance",
        toleranceLabel,
        toleranceTooltip,
        new Double(10));

    /**
     * For spaces, adds the other spaces on the same storey as possible neighbours; for slabs it
     * only changes the wording of the problem message, because the slab neighbour search always
     * includes slabs.
     */
    BooleanParameter cpAccepOtherSpaces = new BooleanParameter(
        "acceptOtherSpaces",
        acceptOtherSpacesLabel,
        acceptOtherSpacesTooltip,
        Boolean.TRUE);

    /**
     * When false, check returns straight away for spaces that report isSpaceGroup; space groups
     * are always removed from neighbour sets, whatever this flag says.
     */
    BooleanParameter cpCheckSpaceGroups = new BooleanParameter(
        "checkSpaceGroups",
        checkSpaceGroupsLabel,
        checkSpaceGroupsTooltip,
        Boolean.FALSE);

    /**
     * One-column table of patterns matched against an entity's type code in isIgnoredType; check
     * applies it to every entity, even though its panel is enabled only when slabs are selected.
     */
    TableParameter cpIgnoredTypes = new TableParameter(
        "ignoredTypes",
        ignoredTypesLabel,
        ignoredTypesTooltip,
        new LocalizedString[]
        {
            typeColumnLabel
        });

    /**
     * Runs of connected uncovered segments whose summed length is below this value are discarded
     * by removeShortSegments.
     */
    LengthMeasureParameter cpMinimumSegmentLength = new LengthMeasureParameter(
        "minimumSegmentLength",
        minimumSegmentLengthLabel,
        minimumSegmentLengthTooltip,
        new Double(50));

    /**
     * Lazily created map from entity to its descriptor; it is transient, so it is null after
     * deserialization and rebuilt when first needed.
     */
    private transient HashMap footPrintDescriptors = null;

    /**
     * Transient, so readObject recreates it; visualize lends it the problem for the duration of a
     * single call.
     */
    private transient ProblemVisualizationTask visualizationTask = null;


    public SpaceMustBeNearWallsOrSpacesConstraint()
    {
        super();

        // Only these three are registered here, but getControlParameters returns all six
        // parameters explicitly.
        addControlParameter(cpTolerance);
        addControlParameter(cpAccepOtherSpaces);
        addControlParameter(cpCheckSpaceGroups);

        // Spaces are the checked class at first; the message choice in check and the evaluability
        // test both read this class.
        setEntityClass(SSpace.class);

        setName(localizedName);

        setExplanation(localizedExplanation);

        setAuthor("Example Corp");

        // Created once per instance and reused by every visualize call.
        visualizationTask = new ProblemVisualizationTask();
    }


    @Override
    public String getVersion()
    {
        return "2.2";
    }


    @Override
    public String getReleaseDate()
    {
        // Release date in yyyy-mm-dd
        return "2005-12-15";
    }


    @Override
    public String getAuthorTag()
    {
        // Author's organization tag (three letters)
        return "SOL";
    }


    @Override
    public String getConstraintUID()
    {
        return "44";
    }


    /**
     * The custom panels must be installed before the cast below, because the cast expects the
     * table panel that IgnoredTypesSettingPanel provides.
     */
    @Override
    public void initUiComponents()
    {
        cpCheckSpaceGroups.setSettingParameterPanel(new SpaceGroupSettingPanel(cpCheckSpaceGroups));
        cpIgnoredTypes.setSettingParameterPanel(new IgnoredTypesSettingPanel(cpIgnoredTypes));
        cpComponent.setRenderer(ConstraintUtils.getDefaultClassListCellRenderer());

        // Column 0 holds strings, so the editor registered for String.class below is used for
        // every cell of the ignored-types table.
        cpIgnoredTypes.getTableModel().setColumnClass(0, String.class);
        JTable table =
            ((TableParameterSettingPanel)cpIgnoredTypes.getSettingParameterPanel()).getTable();
        // The combo box is filled with the type list for slab types, which matches the panel being
        // enabled only for slabs.
        AbstractComboBoxPanelModel typeListModel =
            ConstraintUtils.getTypeListModel(SSlabType.class);
        table.setDefaultEditor(String.class, new ComboBoxPanelCellEditor(
            typeListModel,
            typeListModel,
            true));
    }


    /**
     * Reads the fields by name through GetField so that settings missing a field, or holding an
     * older parameter type, still load; each missing parameter is replaced with a default and,
     * where needed, registered as a control parameter.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = stream.readFields();
        Object value = fields.get("cpTolerance", null);
        // No tolerance was stored, so a new parameter with default 2 is created and registered.
        if (value == null)
        {
            // parameter did not exist in saved user settings
            cpTolerance = new LengthMeasureParameter(
                "cpTolerance",
                toleranceLabel,
                toleranceTooltip,
                new Double(2));
            addControlParameter(this.cpTolerance);
        }
        else if (value instanceof RealParameter)
        {
            // Type was changed. Copy the parameter.
            RealParameter old = (RealParameter)value;
            double newValue = ((Double)old.getValue()).doubleValue();
            if (newValue < 1)
            {
                newValue = 1;
            }
            // The old parameter is removed before the new one is added, so it does not appear
            // twice among the control parameters.
            removeControlParameter(old);
            cpTolerance = new LengthMeasureParameter(
                "cpTolerance",
                toleranceLabel,
                toleranceTooltip,
                new Double(newValue));
            addControlParameter(cpTolerance);
        }
        else
        {
            cpTolerance = (LengthMeasureParameter)value;
        }

        cpAccepOtherSpaces = (BooleanParameter)fields.get("cpAccepOtherSpaces", null);

        cpCheckSpaceGroups = (BooleanParameter)fields.get("cpCheckSpaceGroups", null);
        // A missing space-group flag defaults to false, which keeps space groups unchecked,
        // matching the field initializer.
        if (cpCheckSpaceGroups == null)
        {
            cpCheckSpaceGroups =
                new BooleanParameter(
                    "checkSpaceGroups",
                    checkSpaceGroupsLabel,
                    checkSpaceGroupsTooltip,
                    Boolean.FALSE);
            addControlParameter(cpCheckSpaceGroups);
        }

        cpComponent = (ComponentParameter)fields.get("cpComponent", null);
        // A missing component parameter is rebuilt with the same class list that new instances
        // use.
        if (cpComponent == null)
        {
            cpComponent =
                new ComponentParameter("component", componentLabel, componentTooltip,
                    componentClasses, this);
            addControlParameter(cpComponent);
        }

        // These two fields are missing from settings saved by older forms of this class, so
        // they then start from these defaults.
        cpIgnoredTypes = (TableParameter)fields.get("cpIgnoredTypes", null);
        if (cpIgnoredTypes == null)
        {
            cpIgnoredTypes =
                new TableParameter("ignoredTypes", ignoredTypesLabel, ignoredTypesTooltip,
                    new LocalizedString[]
                    {
                        typeColumnLabel
                    });
        }

        cpMinimumSegmentLength = (LengthMeasureParameter)fields.get("cpMinimumSegmentLength", null);
        // The fallback here is 20, whereas newly constructed instances start at 50.
        if (cpMinimumSegmentLength == null)
        {
            cpMinimumSegmentLength =
                new LengthMeasureParameter(
                    "minimumSegmentLength",
                    minimumSegmentLengthLabel,
                    minimumSegmentLengthTooltip,
                    new Double(20));
        }
        // The explanation is set again so that a deserialized object shows the current localized
        // text, and the transient visualization task is rebuilt because it is null after reading.
        setExplanation(localizedExplanation);
        visualizationTask = new ProblemVisualizationTask();
    }


    /**
     * Adds up the straight-line length of each [start, end] pair; an empty array gives 0.
     */
    private double totalLength(Point[][] segments)
    {
        double res = 0;
        for (int i = 0; i < segments.length; i++)
        {
            res += GeomUtils.distance(segments[i][0], segments[i][1]);
        }
        return res;
    }


    /**
     * Walks the segments in cyclic order and counts a break whenever a segment shares no endpoint,
     * within 1 unit, with the segment after it (the last is compared with the first). Each break
     * closes one run. Example: A-B, B-C, D-E gives no break, then a break, then a break on the
     * wrap, so 2. When nothing breaks, the whole chain counts as 1.
     */
    private int countSeparateSegments(Point[][] segments)
    {
        int res = 0;
        for (int i = 0; i < segments.length; i++)
        {
            int j = (i + 1) % segments.length;

            if ((!segments[j][0].epsilonEquals(segments[i][0], 1)) &&
                (!segments[j][0].epsilonEquals(segments[i][1], 1)) &&
                (!segments[j][1].epsilonEquals(segments[i][0], 1)) &&
                (!segments[j][1].epsilonEquals(segments[i][1], 1)))
            {
                ++res;
            }
        }

        // A fully connected loop, or a single segment compared with itself, has no break but is
        // still one section.
        if (res == 0)
        {
            ++res;
        }

        return res;
    }


    /**
     * Returns the one descriptor per entity for the current run, creating it on first use; the map
     * starts with room for 501 entries.
     */
    protected FootPrintDescriptor getFootPrintDescriptor(SEntity entity)
    {
        if (footPrintDescriptors == null)
        {
            footPrintDescriptors = new HashMap(501);
        }
        FootPrintDescriptor desc =
            (FootPrintDescriptor)footPrintDescriptors.get(entity);
        if (desc == null)
        {
            desc = new FootPrintDescriptor(entity);
            footPrintDescriptors.put(
                entity,
                desc);
        }

        return desc;
    }


    /**
     * Splits the segments into connected runs using the same 1-unit endpoint test as
     * countSeparateSegments, and drops every run whose summed length is below minLength. Entries
     * of the passed array are set to null in place before a compacted array is returned. Example
     * with minLength 50: two separate 30-unit segments are both dropped, while two 30-unit
     * segments joined end to end form one 60-unit run that is kept.
     */
    Point[][] removeShortSegments(Point[][] segments, double minLength)
    {
        if ((segments == null) || (segments.length == 0))
        {
            return segments;
        }
        else
        {
            //-remove short segments
            ArrayList ranges = new ArrayList();
            int ci = 0;
            double clen = 0;
            for (int i = 0; i < segments.length; i++)
            {
                int j = (i + 1) % segments.length;
                clen += segments[i][0].distance(segments[i][1]);

                if ((!segments[j][0].epsilonEquals(segments[i][0], 1)) &&
                    (!segments[j][0].epsilonEquals(segments[i][1], 1)) &&
                    (!segments[j][1].epsilonEquals(segments[i][0], 1)) &&
                    (!segments[j][1].epsilonEquals(segments[i][1], 1)))
                {
                    // The run from ci to i has just ended; it is recorded for removal when it is
                    // too short, and a new run starts after i.
                    if (clen < minLength)
                    {
                        ranges.add(new int[]
                        {
                            ci, i
                        });
                    }
                    ci = i + 1;
                    clen = 0;
                }
            }
            // When the last segment touches the first, the loop never closes the tail run, so it
            // is measured here on its own, without the length of the run it joins at the start.
            if ((ci < segments.length) && (clen < minLength))
            {
                ranges.add(new int[]
                {
                    ci, segments.length - 1
                });
            }

            //-remove segments marked short
            Iterator itr = ranges.iterator();
            while (itr.hasNext())
            {
                int[] range = (int[])itr.next();
                for (int i = range[0]; i <= range[1]; i++)
                {
                    segments[i] = null;
                }
            }

            // Only a capacity hint; it is never negative, because each recorded range holds at
            // least one segment.
            ArrayList srch = new ArrayList(segments.length - ranges.size());
            for (int i = 0; i < segments.length; i++)
            {
                if (segments[i] != null)
                {
                    srch.add(segments[i]);
                }
            }

            segments = (Point[][])srch.toArray(new Point[srch.size()][]);
        }
        return segments;
    }


    /**
     * Builds the list of covers from every neighbour's footprint plus, for neighbouring slabs,
     * their opening footprints and inner profile curves. It then asks GeomUtils for the parts of
     * this slab's footprint that none of them covers, passing the tolerance as both distance
     * arguments. A null slab gives an empty result.
     */
    protected Point[][] getNonCoveredSegments(
        SSlab usi,
        SortedSet neighbourSpaces)
    {
        if (usi == null)
        {
            return new Point[0][2];
        }

        // Works on a copy of the given set, so the caller's set is left as it was.
        neighbourSpaces = new TreeSet(neighbourSpaces);

        ArrayList possibleCovers =
            new ArrayList((neighbourSpaces.size() * 3) / 2);

        Iterator j;

//-collect all footprint segments
        j = neighbourSpaces.iterator();
        while (j.hasNext())
        {
            SEntity usej = (SEntity)j.next();
            possibleCovers.add(LayoutPlugin.getFootprintCopy(usej));
        }

        Point[] pfs = LayoutPlugin.getFootprintCopy(usi);

//-collect inner footprint segments of neighbouring slabs
        j = neighbourSpaces.iterator();
        while (j.hasNext())
        {
            SEntity usej = (SEntity)j.next();
            // Inner edges of a neighbouring slab, such as holes, can border this slab, so they are
            // added as covers too; they come from the cached descriptor.
            if (usej instanceof SSlab)
            {
                FootPrintDescriptor usejfpds = getFootPrintDescriptor(usej);
                Point[][] fpfp = usejfpds.getFootPrintSegments();
                possibleCovers.addAll(Arrays.asList(fpfp));
            }
        }

//-get non-covered segments
        return GeomUtils.findSegmentsNotCoveredBySegments(
            pfs,
            (Point[][])possibleCovers.toArray(new Point[possibleCovers.size()][]),
            cpTolerance.getDoubleValue(),
            cpTolerance.getDoubleValue());
    }


    /**
     * Single entry point used by both check and the visualization task: spaces take the space
     * variant, any other entity is cast to SSlab, and short runs are removed afterwards using the
     * minimum segment length.
     */
    public Point[][] getNonCoveredSegments(
        SEntity usi,
        SortedSet neighbourSpaces)
    {
        Point[][] pfs = null;

        if (usi instanceof SSpace)
        {
            pfs = getNonCoveredSegments((SSpace)usi, neighbourSpaces);
        }
        else
        {
            pfs = getNonCoveredSegments((SSlab)usi, neighbourSpaces);
        }

        pfs = removeShortSegments(pfs, cpMinimumSegmentLength.getDoubleValue());

        return pfs;
    }


    /**
     * Finds the parts of a space's footprint not covered by its neighbours, then appends the
     * uncovered parts of any openings related to the space through SVoids. A null space gives an
     * empty result.
     */
    protected Point[][] getNonCoveredSegments(
        SSpace usi,
        SortedSet neighbourSpaces)
    {
        if (usi == null)
        {
            return new Point[0][2];
        }

        neighbourSpaces = new TreeSet(neighbourSpaces);

        Point[][] pfs = GeomUtils.findSegmentsNotCoveredByComponents(
            usi,
            neighbourSpaces,
            cpTolerance.getDoubleValue(),
            cpTolerance.getDoubleValue());

//-add opening segments that are not covered
        SortedSet openings = usi.getRelated(
            SVoids.class,
            false,
            SOpening.class);

        if (openings.size() > 0)
        {
            Point[][] openingSegs =
                getOpeningSegments(
                    usi,
                    neighbourSpaces,
                    cpTolerance.getDoubleValue());
            // The combined array lists the footprint segments first and the opening segments after
            // them.
            Point[][] newSegs = new Point[pfs.length + openingSegs.length][2];
            for (int i = 0; i < pfs.length; i++)
            {
                newSegs[i] = pfs[i];
            }
            for (int i = 0; i < openingSegs.length; i++)
            {
                newSegs[pfs.length + i] = openingSegs[i];
            }
            pfs = newSegs;
        }


        return pfs;
    }


    /**
     * Both kinds use onlyVerticallyClose = true, and slabs get a vertical margin of 0, so only
     * footprint-adjacent, vertically overlapping neighbours are kept.
     */
    protected SortedSet getNeighbourEntities(SEntity usi)
    {
        if (usi instanceof SSpace)
        {
            return getNeighbourEntities((SSpace)usi, true);
        }
        else
        {
            return getNeighbourEntities((SSlab)usi, 0, true);
        }
    }


    /**
     * The answer for a pair is cached per run, and the cache is checked in both directions, so it
     * is worked out at most once whichever entity comes first. Footprints that intersect as
     * polylines are neighbours at once. Otherwise every edge pair is compared, including each
     * closing edge through the modulo wrap, and the first distance below minDist settles it.
     * Example: minDist 100 and edges 80 apart gives a neighbour.
     */
    protected boolean isFootprintNeighbour(
        SEntity usi,
        SEntity usj,
        double minDist)
    {
        FootPrintDescriptor usifpd = getFootPrintDescriptor(usi);

        if (usifpd.isKnownNeighbour(usj))
        {
            return true;
        }

        if (usifpd.isKnownNonNeighbour(usj))
        {
            return false;
        }

        boolean isNeighbour = false;

        Point[] fpi = LayoutPlugin.getFootprintCopy(usi);
        Point[] fpj = LayoutPlugin.getFootprintCopy(usj);

        Point[][] ret = Polyline.intersect(fpi, fpj);

        if (ret != null && ret.length > 0)
        {
            isNeighbour = true;
        }
        else
        {
            isNeighbour = false;
        }

        if (!isNeighbour)
        {
            double ndist = minDist;

            // The label lets the first close pair end both loops.
            ordj:
            for (int ki = 0; ki < fpi.length; ki++)
            {
                for (int kj = 0; kj < fpj.length; kj++)
                {
                    ndist =
                        GeomUtils.distance(
                            fpi[ki],
                            fpi[(ki + 1) % fpi.length],
                            fpj[kj],
                            fpj[(kj + 1) % fpj.length]);

                    if (ndist < minDist)
                    {
                        isNeighbour = true;
                        break ordj;
                    }
                }
            }
        }

        // Only the descriptor of usi records the result; isKnownNeighbour and isKnownNonNeighbour
        // also look at the other entity's descriptor, which makes the lookup symmetric.
        if (isNeighbour)
        {
            getFootPrintDescriptor(usi).markNeighbour(usj);
        }
        else
        {
            getFootPrintDescriptor(usi).markNonNeighbour(usj);
        }

        return isNeighbour;
    }


    /**
     * Candidates are the walls, columns and slabs of the first containing SBuilding, or of the
     * whole target model if no building is related. The slab itself is removed, and the remaining
     * candidates are filtered by vertical overlap and, when onlyVerticallyClose is set, by
     * footprint proximity.
     */
    protected SortedSet getNeighbourEntities(
        SSlab usi,
        double minMoveDist,
        boolean onlyVerticallyClose)
    {
        if (usi == null)
        {
            return new TreeSet(Collections.EMPTY_SET);
        }

        SortedSet neighbourSpaces =
            usi.getRelated(SContains.class, false, SBuilding.class, 10);

        SortedSet ret = new TreeSet();

        if (neighbourSpaces.size() > 0)
        {
            SBuilding building = (SBuilding)neighbourSpaces.first();
            ret.addAll(building.getRelated(SContains.class, true, SWall.class, 10));
            ret.addAll(building.getRelated(SContains.class, true, SColumn.class, 10));
            ret.addAll(building.getRelated(SContains.class, true, SSlab.class, 10));
        }
        else
        {
            Model t = getTargetModel();
            ret.addAll(Collections.list(t.getEntities(SWall.class)));
            ret.addAll(Collections.list(t.getEntities(SColumn.class)));
            ret.addAll(Collections.list(t.getEntities(SSlab.class)));
        }

        ret.remove(usi);
        neighbourSpaces = ret;


        // Bounds whose minimum exceeds their maximum yield no neighbours at all.
        double[] usiZ = getFootPrintDescriptor(usi).getZBounds();
        if (usiZ[0] > usiZ[1])
        {
            return new TreeSet(Collections.EMPTY_SET);
        }
        // The slab's z range is widened by minMoveDist on both sides; with the 0 passed from
        // getNeighbourEntities(SEntity) it stays the slab's own range.
        double lowerZ = usiZ[0] - minMoveDist;
        double upperZ = usiZ[1] + minMoveDist;

        // The z ranges are carried in the x coordinate of these points so that GeomUtils.boolean1d
        // can compare them as one-dimensional intervals; tpl and tpu are reused for every
        // candidate.
        Point zpl = new Point(lowerZ, 0, 0);
        Point zpu = new Point(upperZ, 0, 0);
        Point tpl = new Point();
        Point tpu = new Point();

        // Proximity distance is ten times the tolerance, capped at 500: a tolerance of 10 gives
        // 100, and a tolerance of 80 gives 500.
        double mtd = Math.min(cpTolerance.getDoubleValue() * 10, 500);

        Iterator itr = neighbourSpaces.iterator();
        while (itr.hasNext())
        {
            SEntity use = (SEntity)itr.next();

            FootPrintDescriptor usefpd = getFootPrintDescriptor(use);
            double[] useZ = usefpd.getZBounds();
            boolean zOverlap = false;

            tpl.x = useZ[0];
            tpu.x = useZ[1];

            Point[][] ip = GeomUtils.boolean1d(zpl, zpu, tpl, tpu, 'i');
            if (ip != null)
            {
                switch (ip.length)
                {
                    case 0:
                        break;
                    // One resulting interval counts as overlap only when it is longer than 10
                    // units, so ranges that just touch are not enough.
                    case 1:
                        zOverlap = ip[0][0].distance(ip[0][1]) > 10;

                        break;
                    default:
                        logger.error("Intersection length should never be {}",
                                      Integer.valueOf(ip.length));
                }
            }

            // A wall or column that does not overlap still counts if its top is at or below the
            // slab's upper bound and no more than 10 units below the slab's lower bound. Example:
            // slab 3000..3200 and wall top 2995 gives a gap of 5, so it is kept; a wall top of
            // 2900 is dropped. Slabs must truly overlap.
            if (!zOverlap)
            {
                if (!(use instanceof SSlab))
                {
                    zOverlap = useZ[1] <= upperZ;

                    if (zOverlap)
                    {
                        if ((zpl.x - useZ[1]) > 10)
                        {
                            zOverlap = false;
                        }
                    }
                }
            }

            if ((zOverlap) &&
                (onlyVerticallyClose))
            {
                zOverlap = isFootprintNeighbour(
                    usi,
                    use,
                    mtd);
            }

            if (!zOverlap)
            {
                // Removes the candidate from the set being returned.
                itr.remove();
            }
        }

        return neighbourSpaces;
    }


    /**
     * Candidates are the walls, columns and railings on the space's storey, plus the other spaces
     * there when the accept flag is on. Space groups are always dropped, and when
     * onlyVerticallyClose is set every other candidate must pass the footprint proximity test.
     */
    public SortedSet getNeighbourEntities(
        SSpace usi,
        boolean onlyVerticallyClose)
    {
        if (usi == null)
        {
            return new TreeSet(Collections.EMPTY_SET);
        }

        SEntity storey = ConstructionUtils.getStoreyObject(usi);
        SortedSet neighbourSpaces =
            storey.getRelated(SContains.class, true, SWall.class, 10);

        neighbourSpaces.addAll(storey.getRelated(SContains.class, true, SColumn.class, 10));
        neighbourSpaces.addAll(storey.getRelated(
            SContains.class,
            true,
            SRailing.class,
            10));

        if (cpAccepOtherSpaces.getBooleanValue())
        {
            neighbourSpaces.addAll(storey.getRelated(
                SContains.class,
                true,
                SSpace.class,
                10));
            // The space itself can only enter through the space query, so removing it is needed
            // only inside this branch.
            neighbourSpaces.remove(usi);
        }

        //-remove space groups and eventual non-vertically close spaces
        double mtd = Math.min(cpTolerance.getDoubleValue() * 10, 500);
        Iterator itr = neighbourSpaces.iterator();
        while (itr.hasNext())
        {
            SEntity use = (SEntity)itr.next();
            boolean toBeRemoved = false;

            if ((use instanceof SSpace) &&
                ((SSpace)use).isSpaceGroup())
            {
                toBeRemoved = true;
            }
            else if (onlyVerticallyClose)
            {
                toBeRemoved = !isFootprintNeighbour(
                    usi,
                    use,
                    mtd);
            }

            if (toBeRemoved)
            {
                itr.remove();
            }
        }

        return neighbourSpaces;
    }


    /**
     * Compares the entity's type code with each row pattern through
     * ConstraintUtils.isValueIncluded and returns true on the first match; an entity with no type
     * or no type code is never ignored.
     */
    private boolean isIgnoredType(SEntity entity)
    {
        SType type = entity.getTypeProperty().getValue();
        if (type != null)
        {
            String typeCode = type.getCodeProperty().getStringValue();
            if (typeCode != null)
            {
                TableModel t = cpIgnoredTypes.getTableModel();

                for (int i = 0; i < t.getRowCount(); i++)
                {
                    String pattern = (String)t.getValueAt(i, 0);
                    if (ConstraintUtils.isValueIncluded(
                        pattern,
                        typeCode,
                        false))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Clears the cached bounds, footprints and neighbour decisions so each checking run computes
     * them afresh.
     */
    @Override
    public void preCheck()
    {
        if (footPrintDescriptors != null)
        {
            footPrintDescriptors.clear();
        }
    }


    /**
     * Skips space groups (unless enabled) and ignored types, finds the neighbours and the
     * uncovered footprint segments, and files a problem when enough length is uncovered. The
     * problem carries the entity, its neighbours as information, a severity based on the length
     * and a generated comment, and it is placed in a category per entity type.
     */
    @Override
    public void check(Entity ntt)
    {
        SEntity usi = (SEntity)ntt;

        if (cpCheckSpaceGroups.getBooleanValue() == false)
        {
            if (ntt instanceof SSpace)
            {
                if (((SSpace)ntt).isSpaceGroup())
                {
                    return;
                }
            }
        }

        if (isIgnoredType((SEntity)ntt))
        {
            return;
        }

        SortedSet neighbourSpaces = getNeighbourEntities(usi);
        Point[][] uncoveredSegments = getNonCoveredSegments(usi, neighbourSpaces);
        Problem prob = null;

        if (uncoveredSegments.length == 0)
        {
            return;
        }

        double tl = totalLength(uncoveredSegments);

        // Totals below 0.1 are treated as rounding noise and produce no problem.
        if (tl < 0.1)
        {
            return;
        }

        prob = createProblem(usi.toString(), IssueSeverity.NORMAL);
        // Problems sort by their uncovered length.
        prob.setSorterKey(new Double(tl));

        // With tolerance 10: a total above 100 is MAJOR, below 20 is MINOR, and anything in
        // between stays NORMAL; for example 150 is MAJOR, 50 is NORMAL and 15 is MINOR.
        if (tl > 10 * cpTolerance.getDoubleValue())
        {
            prob.setSeverity(IssueSeverity.MAJOR);
        }
        else if (tl < 2 * cpTolerance.getDoubleValue())
        {
            prob.setSeverity(IssueSeverity.MINOR);
        }

        String tlNums =
            UnitSettingPlugin.getInstance().getLengthFormat().format(tl);

        int sections = countSeparateSegments(uncoveredSegments);

        String problemEntityName =
            MessageFormat.format(
                entityNamePattern.getValue(),
                usi.getDisplayName());
        // {0} is the space or slab wording chosen from the entity class, {1} the number of
        // separate sections, and {2} the length formatted with the current unit settings.
        Object[] formatArgs =
            new Object[]
            {
                (getEntityClass().equals(SSpace.class)
                    ? spaceFootprintContainsText.getValue()
                    : slabFootprintContainsText.getValue()),
                String.valueOf(sections), tlNums
            };
        String problemComment = MessageFormat.format(
            nonMeetingComponentsMessage.getValue(),
            formatArgs);

        // The generic message stays only when the accept flag is off; otherwise the wording names
        // walls together with spaces or slabs, according to the entity's class.
        if (cpAccepOtherSpaces.getBooleanValue())
        {
            if (ntt instanceof SSpace)
            {
                problemComment = MessageFormat.format(
                    nonMeetingWallsOrSpacesMessage.getValue(),
                    formatArgs);
            }
            else
            {
                problemComment = MessageFormat.format(
                    nonMeetingWallsOrSlabsMessage.getValue(),
                    formatArgs);
            }
        }

        prob.setName(problemEntityName);
        prob.addEntity(usi);

        // Every neighbour is attached, and all but the checked entity are marked INFORMATION; the
        // visualization task relies on this split to tell the checked entity from its neighbours.
        Iterator j = neighbourSpaces.iterator();
        while (j.hasNext())
        {
            Entity use = (Entity)j.next();
            prob.addEntity(use);

            if (!use.equals(usi))
            {
                prob.assignDecisionState(
                    use,
                    DecisionState.INFORMATION);
            }
        }

        prob.setGeneratedComment(problemComment);

        // Problems are grouped by the entity's type string, and the category name is rewritten on
        // each call from the current component selection.
        String spaceType = usi.getType(true);
        ProblemCategory cat = getCategory(spaceType);
        cat.addIssue(prob);

        String spacesOrSlabs = spacesLabel.getValue();
        if (cpComponent.getEnumValue().getSelectedItem().equals(SSlab.class))
        {
            spacesOrSlabs = slabsLabel.getValue();
        }
        Object[] args =
            new Object[]
            {
                spacesOrSlabs, spaceType
            };
        String catName = MessageFormat.format(categoryNameMessage.getValue(), args);
        cat.setName(catName);
    }


    /**
     * The shared task holds the problem only while the visualizer runs it, and is cleared
     * afterwards.
     */
    @Override
    public void visualize(
        Problem issue,
        VisualizerInterface visualizer)
    {
        super.visualize(issue, visualizer);
        visualizationTask.setProblem(issue);
        visualizer.visualize(visualizationTask);
        visualizationTask.setProblem(null);
    }


    /**
     * Collects, for every opening related to the entity through SVoids, the parts of the opening's
     * footprint that the neighbours do not cover, and returns them all in one array.
     */
    private Point[][] getOpeningSegments(
        SEntity usi,
        Collection neighbourSpaces,
        double tolerance)
    {
        ArrayList openingSegments = new ArrayList();
        SortedSet openings =
            usi.getRelated(SVoids.class, false, SOpening.class);

        Iterator itr = openings.iterator();
        while (itr.hasNext())
        {
            SOpening uso = (SOpening)itr.next();
            Point[][] segments =
                GeomUtils.findSegmentsNotCoveredByComponents(
                    uso,
                    neighbourSpaces,
                    tolerance,
                    tolerance);

            for (int i = 0; i < segments.length; i++)
            {
                openingSegments.add(segments[i]);
            }
        }

        Point[][] re = (Point[][])openingSegments.toArray(new Point[openingSegments.size()][2]);

        return re;
    }


    /**
     * Evaluation needs at least one component of the checked class in the target model.
     */
    @Override
    public boolean isEvaluationPossible()
    {
        Model m = getTargetModel();

        if (m.getComponentCount(getEntityClass(), true) < 1)
        {
            return false;
        }

        return true;
    }


    /**
     * The common text depends on whether a checking selection set is present.
     */
    @Override
    public String getIrrelevantComment()
    {
        return ConstraintUtils.getCommonIrrelevantComment(Proxies.get(this)
                                                                 .getSelectionProxy()
                                                                 .getCheckingSelectionSet()
                                                                 .isPresent(), getEntityClass());
    }


    @Override
    public ConstraintParameter[] getControlParameters()
    {
        // This array sets which parameters are shown and in what order; it holds all six,
        // including the two that the constructor does not register.
        ConstraintParameter[] params = new ConstraintParameter[]
        {
            cpComponent, cpTolerance, cpAccepOtherSpaces, cpMinimumSegmentLength,
                cpCheckSpaceGroups, cpIgnoredTypes
        };

        return params;
    }

    /**
     * Recomputes and draws the uncovered footprint segments of the problem's checked entity,
     * colouring the entity first when it is a slab.
     */
    private class ProblemVisualizationTask extends VisualizationTask
    {
        private Problem issue = null;
        private final Color3f highlightColor = new Color3f(0.0f, 0.3984375f, 0.3984375f);

        private final Color3f lineColor = new Color3f(Color.red);


        public void setProblem(Problem issue)
        {
            this.issue = issue;
        }


        @Override
        public void visualize(VisualizationInterface iface)
        {
            // Involved entities minus the information entities leaves the checked entity; the
            // information entities are its neighbours, which are reused as the neighbour set.
            TreeSet involved = new TreeSet(issue.getInvolvedEntities());
            TreeSet nodes = new TreeSet(issue.getForInformationEntities());

            involved.removeAll(issue.getForInformationEntities());

            if (involved.isEmpty() == true)
            {
                return;
            }

            SEntity slab = (SEntity)involved.first();

            if (slab instanceof SSlab)
            {
                iface.setColor(slab, highlightColor, 0.8f);
            }

            Point tmp = new Point();
            // The z of the first bounds point is used, and the flat segment ends are lifted to it
            // so the red lines appear at the entity's level.
            ModelSearchTreePlugin.getInstance().getBounds(slab, tmp, null);
            double z = tmp.z;

            Point[][] uncoveredSegments = getNonCoveredSegments(slab, nodes);

            for (int i = 0; i < uncoveredSegments.length; i++)
            {
                uncoveredSegments[i][0].z = z;
                uncoveredSegments[i][1].z = z;
            }

            iface.addLines(
                uncoveredSegments,
                lineColor,
                0,
                4);
        }
    }

    /**
     * Per-entity cache for one checking run holding the z bounds, the inner footprint segments and
     * the sets of entities already judged to be neighbours or non-neighbours; it lives in
     * footPrintDescriptors until preCheck clears it.
     */
    class FootPrintDescriptor
    {
        SEntity entity = null;
        Point[][] cachedSegments;
        double[] zBounds = null;

        SortedSet coveringEntities = null;
        SortedSet nonCoveringEntities = null;

        FootPrintDescriptor(SEntity entity)
        {
            this.entity = entity;
        }


        /**
         * Returns [lower z, upper z], taken from the scene model bounds of the entity and computed
         * once.
         */
        double[] getZBounds()
        {
            if (zBounds == null)
            {
                zBounds = new double[2];
                Point p1 = new Point();
                Point p2 = new Point();
                Java3dPlugin.getInstance().getSceneModel().getBounds(
                    entity,
                    p1,
                    p2);

                zBounds[0] = p1.z;
                zBounds[1] = p2.z;
            }

            return zBounds;
        }


        /**
         * Gathers the footprints of the entity's openings and the inner curves of its extrusion
         * profile; the curves are moved into global coordinates and flattened to z = 0 so they lie
         * in plan like the other footprints. It returns null, and caches nothing, when there are
         * no openings and no inner curves.
         */
        Point[][] getFootPrintSegments()
        {
            if (cachedSegments == null)
            {
                SortedSet openings = entity.getRelated(
                    SVoids.class,
                    false,
                    SOpening.class);

                Point[][] curves = new Point[0][];
                Extrusion cg = entity.getGeometry(Extrusion.class);
                if (cg != null)
                {
                    curves = cg.getProfileProperty().getInnerCurves();
                }
                if ((openings.isEmpty() == true) &&
                    (curves == null))
                {
                    return null;
                }

                ArrayList segs = new ArrayList(openings.size() + curves.length);

                Iterator itr = openings.iterator();
                while (itr.hasNext())
                {
                    SOpening uso = (SOpening)itr.next();
                    segs.add(LayoutPlugin.getFootprintCopy(uso));
                }

                TransformationMatrix ts = null;
                for (int i = 0; i < curves.length; i++)
                {
                    // The global transformation is fetched only when there is at least one curve,
                    // and only once.
                    if (ts == null)
                    {
                        ts = entity.getGlobalTransformation();
                    }
                    Point[] c = curves[i];
                    Point[] cs = new Point[c.length];
                    segs.add(cs);
                    for (int j = 0; j < c.length; j++)
                    {
                        Point p = new Point(c[j]);
                        ts.transform(p);
                        p.z = 0f;
                        cs[j] = p;
                    }
                }


                cachedSegments = (Point[][])segs.toArray(new Point[segs.size()][]);
            }

            return cachedSegments;
        }


        /**
         * The set is created only when the first neighbour is recorded.
         */
        void markNeighbour(SEntity use)
        {
            if (coveringEntities == null)
            {
                coveringEntities = new TreeSet();
            }

            coveringEntities.add(use);
        }


        void markNonNeighbour(SEntity use)
        {
            if (nonCoveringEntities == null)
            {
                nonCoveringEntities = new TreeSet();
            }

            nonCoveringEntities.add(use);
        }


        /**
         * True if either side has already recorded the other as a neighbour. Looking up the other
         * entity's descriptor creates one for it if it has none yet.
         */
        boolean isKnownNeighbour(SEntity use)
        {
            boolean isN = false;

            if (coveringEntities != null)
            {
                isN = coveringEntities.contains(use);
            }

            FootPrintDescriptor fpd = getFootPrintDescriptor(use);

            if (fpd.coveringEntities != null)
            {
                isN |= fpd.coveringEntities.contains(entity);
            }

            return isN;
        }


        /**
         * Mirrors isKnownNeighbour for entities already judged not to be neighbours, again
         * checking both directions.
         */
        boolean isKnownNonNeighbour(SEntity use)
        {
            boolean isNN = false;


            if (nonCoveringEntities != null)
            {
                isNN = nonCoveringEntities.contains(use);
            }

            FootPrintDescriptor fpd = getFootPrintDescriptor(use);

            if (fpd.nonCoveringEntities != null)
            {
                isNN |= fpd.nonCoveringEntities.contains(entity);
            }

            return isNN;
        }
    }

    /**
     * Honours an enable request only while spaces are selected; a disable request always goes
     * through.
     */
    private class SpaceGroupSettingPanel extends BooleanParameterSettingPanel
    {
        public SpaceGroupSettingPanel(BooleanParameter parameter)
        {
            super(parameter);
        }


        @Override
        public void setEnabled(boolean enabled)
        {
            // check that entity class is a space
            if (enabled)
            {
                enabled = false;
                if (cpComponent.getEnumValue().getSelectedItem().equals(SSpace.class))
                {
                    enabled = true;
                }
            }
            super.setEnabled(enabled);
        }
    }

    /**
     * Honours an enable request only while slabs are selected; a disable request always goes
     * through.
     */
    private class IgnoredTypesSettingPanel extends TableParameterSettingPanel
    {
        public IgnoredTypesSettingPanel(TableParameter parameter)
        {
            super(parameter);
        }


        @Override
        public void setEnabled(boolean enabled)
        {

            // check that entity class is a slab
            if (enabled)
            {
                enabled = false;
                if (cpComponent.getEnumValue().getSelectedItem().equals(SSlab.class))
                {
                    enabled = true;
                }
            }

            super.setEnabled(enabled);
        }
    }

    /**
     * The listener is attached before the panel is built, and the display is then synced so the
     * enabled panels and labels match the current selection.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        cpComponent.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        ConstraintSettingsPanel re = super.createSettingsPanel();
        updateSettingsDisplay();

        return re;
    }


    /**
     * Enables the panel that fits the selected kind and disables the other, then relabels the
     * shared accept flag on both its visible label and its parameter description. Example: with
     * slabs selected, ignored types is enabled, space groups is disabled and the flag reads
     * "Accept Other Slabs".
     */
    private void updateSettingsDisplay()
    {
        boolean spaceIsSelected = cpComponent.getEnumValue().getSelectedItem().equals(SSpace.class);
        ConstraintParameterSettingPanel groupSettingPanel =
            spaceIsSelected ? cpCheckSpaceGroups.getSettingParameterPanel()
                : cpIgnoredTypes.getSettingParameterPanel();
        groupSettingPanel.setEnabled(true);
        groupSettingPanel =
            spaceIsSelected ? cpIgnoredTypes.getSettingParameterPanel()
                : cpCheckSpaceGroups.getSettingParameterPanel();
        groupSettingPanel.setEnabled(false);
        LocalizedString newLabel =
            spaceIsSelected ? acceptOtherSpacesLabel
                : acceptOtherSlabsLabel;
        LocalizedString newToolTip =
            spaceIsSelected ? acceptOtherSpacesTooltip
                : acceptOtherSlabsTooltip;
        JLabel comp =
            (JLabel)cpAccepOtherSpaces.getSettingParameterPanel().getNameComponent();
        comp.setText(newLabel.getValue());
        comp.setToolTipText(newToolTip.getValue());
        cpAccepOtherSpaces.setDisplayName(newLabel);
        cpAccepOtherSpaces.setDisplayDescription(newToolTip);
    }


    /**
     * Reacts only to changes of the component parameter, which it detects by identity comparison;
     * other parameter changes need no display update.
     */
    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        ConstraintParameter param =
            ((ConstraintParameterSettingPanel)event.getSource()).getParameter();

        // update all the affected parameters
        if (param == cpComponent)
        {
            updateSettingsDisplay();
        }
    }
}
