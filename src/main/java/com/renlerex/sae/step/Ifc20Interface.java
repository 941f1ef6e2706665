package com.renlerex.sae.step;

import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.units.AngleUnitConverter;
import com.renlerex.sae.TaskProgressMonitor;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.BoundedHalfspace;
import com.renlerex.sae.geometry.BoundingBox;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Cuts;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Halfspace;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotationMatrix;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBeamType;
import com.renlerex.sae.renlerex.construction.SClassification;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SColumnType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SDoorType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SManufacturerInformation;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SRoofType;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSlabType;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SSpaceType;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWallType;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.step.ifc20.IFC20INVERSEINFORMATION;
import com.renlerex.sae.step.ifc20.IFCARBITRARYPROFILEDEF;
import com.renlerex.sae.step.ifc20.IFCAREAMEASURE;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENCLIPPEDEXTRUDEDSOLID;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENCLIPPEDREVOLVEDSOLID;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENEXTRUDEDSEGMENT;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENEXTRUDEDSEGMENT_VECTOR;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENEXTRUDEDSOLID;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENPROFILEDEF;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENREVOLVEDSEGMENT;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENREVOLVEDSEGMENT_VECTOR;
import com.renlerex.sae.step.ifc20.IFCATTDRIVENREVOLVEDSOLID;
import com.renlerex.sae.step.ifc20.IFCAUDITTRAIL;
import com.renlerex.sae.step.ifc20.IFCAXIS2PLACEMENT;
import com.renlerex.sae.step.ifc20.IFCAXIS2PLACEMENT2D;
import com.renlerex.sae.step.ifc20.IFCAXIS2PLACEMENT3D;
import com.renlerex.sae.step.ifc20.IFCBEAM;
import com.renlerex.sae.step.ifc20.IFCBOOLEAN;
import com.renlerex.sae.step.ifc20.IFCBOUNDINGBOX;
import com.renlerex.sae.step.ifc20.IFCBUILDING;
import com.renlerex.sae.step.ifc20.IFCBUILDINGELEMENT;
import com.renlerex.sae.step.ifc20.IFCBUILDINGSTOREY;
import com.renlerex.sae.step.ifc20.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc20.IFCCARTESIANPOINT_VECTOR;
import com.renlerex.sae.step.ifc20.IFCCIRCLE;
import com.renlerex.sae.step.ifc20.IFCCIRCLEPROFILEDEF;
import com.renlerex.sae.step.ifc20.IFCCLASSIFICATION;
import com.renlerex.sae.step.ifc20.IFCCLASSIFICATIONLIST;
import com.renlerex.sae.step.ifc20.IFCCOLUMN;
import com.renlerex.sae.step.ifc20.IFCCOMPOSITECURVE;
import com.renlerex.sae.step.ifc20.IFCCOMPOSITECURVESEGMENT;
import com.renlerex.sae.step.ifc20.IFCCOMPOSITECURVESEGMENT_VECTOR;
import com.renlerex.sae.step.ifc20.IFCCONTAINEDORREFERENCEDENUM;
import com.renlerex.sae.step.ifc20.IFCCONVERSIONBASEDUNIT;
import com.renlerex.sae.step.ifc20.IFCCURVE;
import com.renlerex.sae.step.ifc20.IFCCURVEBOUNDEDPLANE;
import com.renlerex.sae.step.ifc20.IFCDIRECTION;
import com.renlerex.sae.step.ifc20.IFCDOOR;
import com.renlerex.sae.step.ifc20.IFCELEMENT;
import com.renlerex.sae.step.ifc20.IFCELEMENTARYSURFACE;
import com.renlerex.sae.step.ifc20.IFCFACE;
import com.renlerex.sae.step.ifc20.IFCFACEBOUND;
import com.renlerex.sae.step.ifc20.IFCFACETEDBREP;
import com.renlerex.sae.step.ifc20.IFCFACE_VECTOR;
import com.renlerex.sae.step.ifc20.IFCGEOMETRICREPRESENTATIONITEM;
import com.renlerex.sae.step.ifc20.IFCGEOMETRICREPRESENTATIONITEM_VECTOR;
import com.renlerex.sae.step.ifc20.IFCGLOBALLYUNIQUEID;
import com.renlerex.sae.step.ifc20.IFCHALFSPACESOLID;
import com.renlerex.sae.step.ifc20.IFCHALFSPACESOLID_VECTOR;
import com.renlerex.sae.step.ifc20.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc20.IFCLENGTHMEASURE_VECTOR;
import com.renlerex.sae.step.ifc20.IFCLINE;
import com.renlerex.sae.step.ifc20.IFCLOCALPLACEMENT;
import com.renlerex.sae.step.ifc20.IFCMANUFACTUREINFORMATION;
import com.renlerex.sae.step.ifc20.IFCMATERIAL;
import com.renlerex.sae.step.ifc20.IFCMATERIALLAYER;
import com.renlerex.sae.step.ifc20.IFCMATERIALLAYERSET;
import com.renlerex.sae.step.ifc20.IFCMATERIALLAYERSETUSAGE;
import com.renlerex.sae.step.ifc20.IFCMATERIALLIST;
import com.renlerex.sae.step.ifc20.IFCMATERIALSELECT;
import com.renlerex.sae.step.ifc20.IFCMEASUREVALUE;
import com.renlerex.sae.step.ifc20.IFCMEASUREWITHUNIT;
import com.renlerex.sae.step.ifc20.IFCNAMEDUNIT;
import com.renlerex.sae.step.ifc20.IFCNOTATIONFACET;
import com.renlerex.sae.step.ifc20.IFCNUMERICMEASURE;
import com.renlerex.sae.step.ifc20.IFCOBJECT;
import com.renlerex.sae.step.ifc20.IFCOBJECTWITHPLACEMENTSELECT;
import com.renlerex.sae.step.ifc20.IFCOBJECT_VECTOR;
import com.renlerex.sae.step.ifc20.IFCOPENINGELEMENT;
import com.renlerex.sae.step.ifc20.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc20.IFCPHYSICALORVIRTUALENUM;
import com.renlerex.sae.step.ifc20.IFCPLACEMENT;
import com.renlerex.sae.step.ifc20.IFCPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc20.IFCPOLYLINE;
import com.renlerex.sae.step.ifc20.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc20.IFCPRODUCT;
import com.renlerex.sae.step.ifc20.IFCPRODUCTDEFINITIONSHAPE;
import com.renlerex.sae.step.ifc20.IFCPRODUCTREPRESENTATION;
import com.renlerex.sae.step.ifc20.IFCPRODUCTREPRESENTATION_VECTOR;
import com.renlerex.sae.step.ifc20.IFCPROJECT;
import com.renlerex.sae.step.ifc20.IFCPROPERTY;
import com.renlerex.sae.step.ifc20.IFCPROPERTYDEFINITION;
import com.renlerex.sae.step.ifc20.IFCPROPERTYSET;
import com.renlerex.sae.step.ifc20.IFCRECTANGLEPROFILEDEF;
import com.renlerex.sae.step.ifc20.IFCRELASSIGNSPROPERTIES;
import com.renlerex.sae.step.ifc20.IFCRELATIONSHIP;
import com.renlerex.sae.step.ifc20.IFCRELCONNECTSELEMENTS;
import com.renlerex.sae.step.ifc20.IFCRELCONNECTSPATHELEMENTS;
import com.renlerex.sae.step.ifc20.IFCRELCONTAINS;
import com.renlerex.sae.step.ifc20.IFCRELFILLSELEMENT;
import com.renlerex.sae.step.ifc20.IFCRELSEPARATESSPACES;
import com.renlerex.sae.step.ifc20.IFCRELVOIDSELEMENT;
import com.renlerex.sae.step.ifc20.IFCROOF;
import com.renlerex.sae.step.ifc20.IFCROOT;
import com.renlerex.sae.step.ifc20.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc20.IFCSIMPLEPROPERTY;
import com.renlerex.sae.step.ifc20.IFCSIPREFIX;
import com.renlerex.sae.step.ifc20.IFCSITE;
import com.renlerex.sae.step.ifc20.IFCSIUNIT;
import com.renlerex.sae.step.ifc20.IFCSIUNITNAME;
import com.renlerex.sae.step.ifc20.IFCSLAB;
import com.renlerex.sae.step.ifc20.IFCSLABTYPEENUM;
import com.renlerex.sae.step.ifc20.IFCSOLIDANGLEMEASURE;
import com.renlerex.sae.step.ifc20.IFCSPACE;
import com.renlerex.sae.step.ifc20.IFCSPACEBOUNDARY;
import com.renlerex.sae.step.ifc20.IFCSPACEBOUNDARY_VECTOR;
import com.renlerex.sae.step.ifc20.IFCSPACE_VECTOR;
import com.renlerex.sae.step.ifc20.IFCSURFACE;
import com.renlerex.sae.step.ifc20.IFCTRAPEZIUMPROFILEDEF;
import com.renlerex.sae.step.ifc20.IFCTRIMMEDCURVE;
import com.renlerex.sae.step.ifc20.IFCTRIMMINGSELECT;
import com.renlerex.sae.step.ifc20.IFCTRIMMINGSELECT_VECTOR;
import com.renlerex.sae.step.ifc20.IFCUNITENUM;
import com.renlerex.sae.step.ifc20.IFCVOLUMEMEASURE;
import com.renlerex.sae.step.ifc20.IFCWALL;
import com.renlerex.sae.step.ifc20.IFCWINDOW;
import com.renlerex.sae.step.ifc20.REAL_VECTOR;
import com.renlerex.sae.step.model.Ifc20Model;
import com.renlerex.saf.plugins.ifcplugin.IfcFactory;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ProgressMonitor;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Ifc20Interface
        extends StepInterface
{

    /**
     * Reports relation and geometry failures by global id, and window property values that are
     * read but not imported.
     */
    private static final Logger logger = LoggerFactory.getLogger(Ifc20Interface.class);

    protected IFCOWNERHISTORY stepOwnerHistory = null;

    protected Hashtable hStepInstances = new Hashtable();

    /**
     * Maps a type class to a map from reference id to the SType created for it; exportPropertySet
     * fills it in the instance pass and assignProperties reads it in the relation pass.
     */
    protected HashMap importedPropertySets = new HashMap();

    protected int lastIndex = 0;

    protected String user = null;

    protected long lastTime = 0;

    /**
     * Names collected by one assignMaterials call; the list is static and cleared at the start of
     * each call, so it only ever holds the names of the element being processed.
     */
    private static final ArrayList materialNames = new ArrayList(20);

    // Reused when computing the radius of a revolved extrusion
    Vector3d axisVector = new Vector3d();

    // Maps property set names to the type classes they are imported as
    static Hashtable<String, Class> namesToTypes = new Hashtable<>();

    static Hashtable sharedTable = new Hashtable();

    /*
     * (non-Javadoc)
     *
     * @see StepInterface#createStepModel()
     */
    @Override
    public void createStepModel()
    {
        // Installs the IFC 2.0 model as the inherited stepModel, which every lookup in this class
        // goes through.
        stepModel = new Ifc20Model();
    }

    public Ifc20Interface()
    {
        // The schema name is handed to the base class, which reads files against it.
        super("IFC20.sch");
    }

    public void initNamesToTypes()
    {
        // Registers the property set names that become types; the map is static, so repeated calls
        // overwrite the same eight keys. ROOFTYPE is the key assignProperties uses to find the
        // roof type class when a slab type is assigned to a roof.
        namesToTypes.put("Pset_WallCommon", SWallType.class);
        namesToTypes.put("Pset_SlabCommon", SSlabType.class);
        namesToTypes.put("Pset_DoorCommon", SDoorType.class);
        namesToTypes.put("Pset_WindowCommon", SWindowType.class);
        namesToTypes.put("Pset_ColumnCommon", SColumnType.class);
        namesToTypes.put("Pset_BeamCommon", SBeamType.class);
        namesToTypes.put("Pset_SpaceCommon", SSpaceType.class);
        namesToTypes.put("ROOFTYPE", SRoofType.class);
    }

    // Returns the scale factor of the given SI prefix
    private double getPrefixScale(IFCSIPREFIX ifcsiprefix)
    {
        // No prefix means the plain unit, scale 1.
        if (ifcsiprefix == null) {
            return 1;
        }
        // The prefix is matched by its key text; for example MILLI gives 1E-3 and KILO gives 1E3.
        String key = ifcsiprefix.getKey();
        if ("MILLI".equals(key)) {
            return 1E-3;
        } else if ("MICRO".equals(key)) {
            return 1E-6;
        } else if ("CENTI".equals(key)) {
            return 1E-2;
        } else if ("DECI".equals(key)) {
            return 1E-1;
        } else if ("DECA".equals(key)) {
            return 1E1;
        } else if ("HECTO".equals(key)) {
            return 1E2;
        } else if ("KILO".equals(key)) {
            return 1E3;
        } else if ("MEGA".equals(key)) {
            return 1E6;
        } else if ("GIGA".equals(key)) {
            return 1E9;
        } else if ("TERA".equals(key)) {
            return 1E12;
        } else if ("PETA".equals(key)) {
            return 1E15;
        } else if ("EXA".equals(key)) {
            return 1E18;
        } else if ("NANO".equals(key)) {
            return 1E-9;
        } else if ("PICO".equals(key)) {
            return 1E-12;
        } else if ("FEMTO".equals(key)) {
            return 1E-15;
        } else if ("ATTO".equals(key)) {
            return 1E-18;
        }
        // Any key not listed above also falls back to scale 1.
        return 1;
    }

    /**
     * Runs the whole conversion: unit setup, inverse attributes, entity pass, relation pass and
     * two geometry passes, each reporting to one progress monitor whose note text changes per
     * stage.
     */
    @Override
    public void export(Component parent, IfcFactory ifcFactory)
    {
        // The unit converters must be set before the first stepToDouble call below, because every
        // measure read afterwards goes through them.
        initUnitConverters();
        // Inverse attributes are filled before any instance is read, in a separate task with its
        // own progress dialog, so the later passes can use getters such as getBoundedBy.
        Object[][] inverses = IFC20INVERSEINFORMATION.inverseAttributes;
        if (inverses != null) {
            TaskProgressMonitor progressMon = new TaskProgressMonitor(parent,
                SaeRes.getString("POPULATING_INVERSE_INFORMATION"), 1);
            stepModel.initInverse(progressMon.getBoundedRangeModel(), inverses);
        }

        // One filter is reused for every classification lookup; its source and notation are
        // overwritten per product before each find.
        ClassificationFilter filter = new ClassificationFilter();
        // The type table must be filled before exportPropertySet is reached in the loop below,
        // since that method looks the set name up in it.
        this.initNamesToTypes();
        Hashtable table = stepModel.getIdToInstances();
        int totalInstances = table.size();
        ProgressMonitor progressMonitor =
            new ProgressMonitor(parent, SaeRes.getString("CONVERSION_PROGRESS_TITLE"),
                SaeRes.getString("CONVERTING_IFC_OBJECTS"), 0, totalInstances);
        progressMonitor.setMillisToPopup(100);
        progressMonitor.setMillisToDecideToPopup(0);
        int currentInstances = 0;
        // The bar is updated at most about 20 times: with 1000 instances the interval is 50; with
        // fewer than 20 instances the division gives 0 and max raises it to 1, so every instance
        // updates the bar.
        int convertionInterval = Math.max(1, totalInstances / 20); // Update UI at most 20 times
        // The first pass walks the values through an iterator so that deleted instances can be
        // removed with iterator.remove, which also drops them from the table read by the later
        // passes.
        Iterator iterator = table.values().iterator();
        while (iterator.hasNext()) {
            try {
                currentInstances++;
                if (currentInstances % convertionInterval == 0) {
                    progressMonitor.setProgress(currentInstances);
                }
                Object entity = iterator.next();
                boolean deleted = false;
                // A root instance counts as deleted when its owner history has an audit trail
                // carrying a deletion date; any missing link in that chain means not deleted.
                if (entity instanceof IFCROOT) {
                    // Check whether the element is deleted and ignore it
                    IFCOWNERHISTORY ownerHistory = ((IFCROOT) entity).getOwnerHistory();
                    IFCAUDITTRAIL auditTrail =
                        ownerHistory != null ? ownerHistory.getAuditTrail() : null;
                    deleted = auditTrail != null ? auditTrail.getDeletionDate() != null : false;
                }
                if (deleted) {
                    iterator.remove();
                    continue;
                }
                // Only the first matching branch runs, so an instance is converted at most once
                // here; slabs of roof type are turned into roofs inside exportSlab.
                if (entity instanceof IFCPROJECT) {
                    this.exportProject((IFCPROJECT) entity);
                } else if (entity instanceof IFCSITE) {
                    this.exportSite((IFCSITE) entity);
                } else if (entity instanceof IFCBUILDING) {
                    this.exportBuilding((IFCBUILDING) entity);
                } else if (entity instanceof IFCBUILDINGSTOREY) {
                    this.exportBuildingStorey((IFCBUILDINGSTOREY) entity);
                } else if (entity instanceof IFCSPACE) {
                    this.exportSpace((IFCSPACE) entity);
                } else if (entity instanceof IFCWALL) {
                    this.exportWall((IFCWALL) entity);
                } else if (entity instanceof IFCCOLUMN) {
                    this.exportColumn((IFCCOLUMN) entity);
                } else if (entity instanceof IFCBEAM) {
                    this.exportBeam((IFCBEAM) entity);
                } else if (entity instanceof IFCOPENINGELEMENT) {
                    this.exportOpening((IFCOPENINGELEMENT) entity);
                } else if (entity instanceof IFCWINDOW) {
                    this.exportWindow((IFCWINDOW) entity);
                } else if (entity instanceof IFCDOOR) {
                    this.exportDoor((IFCDOOR) entity);
                } else if (entity instanceof IFCROOF) {
                    this.exportRoof((IFCROOF) entity);
                } else if (entity instanceof IFCSLAB) {
                    this.exportSlab((IFCSLAB) entity);
                } else if (entity instanceof IFCPROPERTYSET) {
                    this.exportPropertySet((IFCPROPERTYSET) entity);
                } else if (entity instanceof IFCSPACEBOUNDARY) {
                    this.exportSpaceBoundary((IFCSPACEBOUNDARY) entity);
                } else if (entity instanceof IFCMANUFACTUREINFORMATION) {
                    this.exportManufacetureInformation((IFCMANUFACTUREINFORMATION) entity);
                }

                // Materials are attached after the entity exists, by finding the imported object
                // under the building element's global id.
                if (entity instanceof IFCBUILDINGELEMENT) {
                    Object element =
                        getModel().getImportedObjects().get(
                            ((IFCBUILDINGELEMENT) entity).getGlobalId().getStringValue());
                    // Walls and slabs take the layer set of their layer information; other
                    // elements fall back to the material they hold directly.
                    if (element instanceof SWall
                        && ((IFCWALL) entity).getLayerInformation() != null) {
                        assignMaterials((SElement) element, ((IFCWALL) entity).getLayerInformation()
                            .getForLayerSet());
                    } else if (element instanceof SSlab
                        && ((IFCSLAB) entity).getLayerInformation() != null) {
                        assignMaterials((SElement) element, ((IFCSLAB) entity).getLayerInformation()
                            .getForLayerSet());
                    } else if (element instanceof SRoof
                        && ((IFCSLAB) entity).getLayerInformation() != null) {
                        // An SRoof made from a slab of roof type takes the layer set of that slab.
                        assignMaterials((SElement) element, ((IFCSLAB) entity).getLayerInformation()
                            .getForLayerSet());
                    } else if (element instanceof SElement
                        && ((IFCBUILDINGELEMENT) entity).getHasMaterial() != null) {
                        assignMaterials((SElement) element, ((IFCBUILDINGELEMENT) entity).getHasMaterial());
                    }
                }
                // Only products carrying a classification list take part; the first classification
                // and the first facet of its notation are read.
                if (entity instanceof IFCPRODUCT) {
                    IFCCLASSIFICATIONLIST ifcclassificationlist =
                        ((IFCPRODUCT) entity).getClassification();
                    if (ifcclassificationlist != null) {
                        IFCCLASSIFICATION classification =
                            (IFCCLASSIFICATION) ifcclassificationlist.getClassifications().get(0);
                        SProduct product = null;

                        // A source that cannot be read becomes the empty string instead of
                        // stopping the instance.
                        String source;
                        try {
                            source = classification.getSource().getStringValue();
                        } catch (Exception e) {
                            source = "";
                        }
                        IFCNOTATIONFACET classfcationNotation =
                            ((IFCNOTATIONFACET) classification.getNotation().getNotationFacets()
                                .get(0));

                        STRING notationValue = classfcationNotation.getNotationValue();
                        // A facet without a notation value is classified as Undefined.
                        String notation = "Undefined";
                        if (notationValue != null) {
                            notation = classfcationNotation.getNotationValue().getStringValue();
                        }

                        // An existing classification with the same source and notation is reused,
                        // so each pair is created once per model.
                        filter.source = source;
                        filter.notation = notation;
                        SClassification productClassification =
                            (SClassification) getModel().find(SClassification.class, filter);
                        // When none matches, a new classification is created and both values are
                        // set on it.
                        if (productClassification == null) {
                            productClassification = getModel().create(SClassification.class);
                            productClassification.notation.setValue(notation, true);
                            productClassification.source.setValue(source, true);
                        }
                        product =
                            (SProduct) getModel().getImportedObjects().get(
                                ((IFCPRODUCT) entity).getGlobalId().getStringValue());
                        if (product != null) {
                        }
                    }
                }
            }
            // A failing instance is reported and the conversion continues.
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The relation pass reads the table again after deleted instances were removed in the
        // first pass.
        Enumeration elements = table.elements();
        int currentRelations = 0;
        Object ifcRelationship = null;
        progressMonitor.setNote(SaeRes.getString("CONVERTING_RELATIONS"));
        while (elements.hasMoreElements()) {
            try {
                currentRelations++;
                if (currentRelations % convertionInterval == 0) {
                    progressMonitor.setProgress(currentRelations);
                }
                ifcRelationship = elements.nextElement();
                // Relationships go to importIfcRelation by class name and step id; property
                // assignments are handled here instead because they need the types cached in the
                // first pass.
                if (ifcRelationship instanceof IFCRELATIONSHIP) {
                    if (!(ifcRelationship instanceof IFCRELASSIGNSPROPERTIES)) {
                        this.importIfcRelation(ifcRelationship.getClass().getName(), stepModel
                            .getUniqueID(ifcRelationship));
                    } else {
                        this.assignProperties((IFCRELASSIGNSPROPERTIES) ifcRelationship);
                    }
                } else if (ifcRelationship instanceof IFCSPACE) {
                    IFCSPACE ifcspace = (IFCSPACE) ifcRelationship;
                    SSpace ssp =
                        (SSpace) getModel().getImportedObjects().get(
                            ifcspace.getGlobalId().getStringValue());
                    // getBoundedBy relies on the inverse attributes filled at the start of export.
                    for (Iterator i = ifcspace.getBoundedBy().iterator(); i.hasNext();) {
                        IFCSPACEBOUNDARY sb =
                            (IFCSPACEBOUNDARY) i.next();
                        SSpaceBoundary ssb =
                            (SSpaceBoundary) getModel().getImportedObjects().get(
                                sb.getGlobalId().getStringValue());
                        ssp.relate(SBoundedBy.class, ssb, true);
                    }
                }
                // Every product, including spaces and elements, also gets a relation to the object
                // its placement is relative to.
                if (ifcRelationship instanceof IFCPRODUCT) {
                    exportCoordinateSystemRelation((IFCPRODUCT) ifcRelationship);
                }
            }
            // Failures of root instances are logged and ignored, others are rethrown.
            catch (Exception e) {
                if (ifcRelationship instanceof IFCROOT) {
                    logger.error("Problem converting relation with guid {}",
                        ((IFCROOT) ifcRelationship).getGlobalId().getStringValue());
                } else {
                    throw e;
                }
            }
        }

        // Geometry is built in two passes over the same table: pass 0 handles products without
        // openings, pass 1 those with openings, so openings and their fillings have geometry
        // before the elements they cut.
        int currentProductShapes = 0;
        progressMonitor.setNote(SaeRes.getString("CONVERTING_GEOMETRY"));
        Object ifcProduct = null;
        // The table is re-enumerated for each pass because an Enumeration cannot be restarted.
        for (int pass = 0; pass < 2; ++pass) {
            elements = table.elements();
            while (elements.hasMoreElements()) {
                try {
                    currentProductShapes++;
                    if (currentProductShapes % convertionInterval == 0) {
                        // The counter runs over both passes, so it is halved to stay within the
                        // monitor's range; with 1000 instances it reaches 2000 and shows 1000.
                        progressMonitor.setProgress(currentProductShapes / 2);
                    }
                    ifcProduct = elements.nextElement();
                    if (ifcProduct instanceof IFCPRODUCT) {
                        IFCPRODUCT product = (IFCPRODUCT) ifcProduct;
                        boolean hasOpenings = hasOpenings(product);
                        // Each product is handled in exactly one of the two passes, chosen by
                        // hasOpenings.
                        if ((pass == 0 && !hasOpenings) || (pass == 1 && hasOpenings)) {
                            String guid = product.getGlobalId().getStringValue();
                            SEntity sEntity = (SEntity) getModel().getImportedObjects().get(guid);
                            // A product with no imported entity, such as a wall without layer
                            // information, is reported on the console and skipped.
                            if (sEntity == null) {
                                System.out.println("Imported SEntity not found for "
                                    + product.getClass() + ": " + guid);
                            } else {
                                // Geometry is created by the base class from the product's global
                                // id and the imported entity.
                                sEntity = this.importIfcGeometry(guid, sEntity);
                                if (sEntity != null) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    if (ifcProduct instanceof IFCROOT) {
                        logger.error("Problem creating product geometry with guid {}",
                            ((IFCROOT) ifcProduct).getGlobalId().getStringValue());
                    } else {
                        throw e;
                    }
                }
            }
        }
        progressMonitor.close();
    }

    // Processes separately products with openings
    private boolean hasOpenings(IFCPRODUCT ifcProduct)
    {
        // True only for a building element whose opening list is present and not empty; any other
        // product is handled in the first geometry pass.
        if (ifcProduct instanceof IFCBUILDINGELEMENT) {
            Vector voids = ((IFCBUILDINGELEMENT) ifcProduct).getHasOpenings();
            if (voids != null && !voids.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    protected void exportProject(IFCPROJECT project)
    {
        // The project is keyed by its global id; a missing name or phase is passed on as null.
        STRING name = project.getName();
        STRING phase = project.getPhase();
        importIfcProject(project.getGlobalId().getStringValue(),
            name != null ? name.getStringValue() : null,
                phase != null ? phase.getStringValue() : null);
    }

    // The method for export information of Site
    protected void exportSite(IFCSITE site)
    {
        // Missing area or perimeter becomes 0, so 0 also stands for unknown.
        IFCAREAMEASURE siteArea = site.getCalcSiteArea();
        double area = 0;
        if (siteArea != null) {
            area = stepToDouble(siteArea);
        }
        IFCPOSITIVELENGTHMEASURE siteLength = site.getCalcSitePerimeter();
        double length = 0;
        if (siteLength != null) {
            length = stepToDouble(siteLength);
        }

        // The site is keyed by its step id, not its global id, and no name is passed.
        importIfcSite(stepModel.getUniqueID(site), area, length, null);
    }

    // The method for export information of Building
    protected void exportBuilding(IFCBUILDING building)
    {
        // Missing coverage or volume becomes 0; a missing building name becomes null.
        IFCAREAMEASURE siteArea = building.getCalcSiteCoverage();
        double area = 0;
        if (siteArea != null) {
            area = stepToDouble(siteArea);
        }

        IFCVOLUMEMEASURE buildingVolume = building.getCalcTotalVolume();
        double volume = 0;
        if (buildingVolume != null) {
            volume = stepToDouble(buildingVolume);
        }

        STRING string = building.getBuildingName();
        importIfcBuilding(building.getGlobalId().getStringValue(), string != null ? string
            .getStringValue() : null, area, volume, null);
    }

    // The method for export information of BuildingStorey (Level)
    protected void exportBuildingStorey(IFCBUILDINGSTOREY buildingStorey)
    {
        // Unlike site and building, absent measures stay null here rather than becoming 0.
        IFCAREAMEASURE siteArea = buildingStorey.getCalcTotalArea();
        Double area = null;
        if (siteArea != null) {
            area = new Double(stepToDouble(siteArea));
        }

        IFCLENGTHMEASURE storeyHeight = buildingStorey.getCalcTotalHeight();
        Double height = null;
        if (storeyHeight != null) {
            height = new Double(stepToDouble(storeyHeight));
        }

        IFCVOLUMEMEASURE buildingStoreyVolumeMeasure = buildingStorey.getCalcTotalVolume();
        Double volume = null;
        if (buildingStoreyVolumeMeasure != null) {
            volume = new Double(stepToDouble(buildingStoreyVolumeMeasure));
        }

        STRING string = buildingStorey.getBuildingStoreyName();
        importIfcBuildingStorey(buildingStorey.getGlobalId().getStringValue(),
            string != null ? string.getStringValue() : null, area, height, volume);
    }

    // The method for export information of Space
    protected void exportSpace(IFCSPACE space)
    {
        // Missing measures become 0 and missing name or reference becomes null.
        IFCAREAMEASURE siteArea = space.getCalcTotalArea();
        double area = 0;
        if (siteArea != null) {
            area = stepToDouble(siteArea);
        }

        IFCPOSITIVELENGTHMEASURE height = space.getCalcAverageHeight();
        double avrHeight = 0;
        if (height != null) {
            avrHeight = stepToDouble(height);
        }

        IFCPOSITIVELENGTHMEASURE totalPerimeter = space.getCalcTotalPerimeter();
        double perimeter = 0;
        if (totalPerimeter != null) {
            perimeter = stepToDouble(totalPerimeter);
        }

        IFCVOLUMEMEASURE spaceVolume = space.getCalcTotalVolume();
        double volume = 0;
        if (spaceVolume != null) {
            volume = stepToDouble(spaceVolume);
        }

        STRING spaceName = space.getSpaceName();
        STRING spaceReference = space.getSpaceReference();
        // The space is keyed by its global id, which later passes use to find it among the
        // imported objects.
        importIfcSpace(space.getGlobalId().getStringValue(), spaceName != null ? spaceName
            .getStringValue() : null, spaceReference != null ? spaceReference.getStringValue()
                : null, area, avrHeight, perimeter, volume, null);
    }

    // The method for export information of SpaceBoundary
    protected void exportSpaceBoundary(IFCSPACEBOUNDARY spaceBoundary)
    {
        // The bounded spaces are passed as read, together with an empty vector for the importer to
        // use.
        IFCSPACE_VECTOR spaces = spaceBoundary.getBounds();
        double grossArea = 0;
        IFCAREAMEASURE boundaryArea = spaceBoundary.getCalcBoundarySurfaceArea();
        if (boundaryArea != null) {
            grossArea = stepToDouble(boundaryArea);
        }
        Vector spacesVector = new Vector();

        // The boundary counts as physical only when the enum is PHYSICAL; any other value gives
        // false.
        boolean isPhysicalOrVirtualBoundary =
            spaceBoundary.getPhysicalOrVirtualBoundary().equals(IFCPHYSICALORVIRTUALENUM.PHYSICAL);
        importIfcSpaceBoundary(spaceBoundary.getGlobalId().getStringValue(), grossArea, spaces,
            isPhysicalOrVirtualBoundary, spacesVector);

    }

    // The method for export information of Wall
    protected void exportWall(IFCWALL wall)
    {
        // Volume becomes 0 when absent.
        IFCVOLUMEMEASURE wallVolume = wall.getCalcWallVolume();
        double volume = 0;
        if (wallVolume != null) {
            volume = stepToDouble(wallVolume);
        }
        // Only walls with layer information are imported, so a wall without it has no imported
        // entity in the later passes.
        if (wall.getLayerInformation() != null) {
            importIfcWall(wall.getGlobalId().getStringValue(), volume);
        }
    }

    // The method for export information of Column
    protected void exportColumn(IFCCOLUMN column)
    {
        // The section area is read twice and passed both as cross-section area and as area; volume
        // becomes 0 when absent.
        IFCAREAMEASURE columnArea = column.getCalcColumnSectionArea();
        double crossSectionArea = 0;
        if (columnArea != null) {
            crossSectionArea = stepToDouble(columnArea);
        }
        IFCVOLUMEMEASURE columnVolume = column.getCalcColumnVolume();
        double volume = 0;
        if (columnVolume != null) {
            volume = stepToDouble(columnVolume);
        }
        IFCAREAMEASURE columnSectionArea = column.getCalcColumnSectionArea();
        double area = 0;
        if (columnSectionArea != null) {
            area = stepToDouble(columnSectionArea);
        }
        importIfcColumn(column.getGlobalId().getStringValue(), crossSectionArea, volume, area, null);
    }

    /**
     * Returns the string value that identifies the type a property set describes, or null when no
     * type class is given or no matching string property exists.
     */
    protected String getIdFromPropertySet(IFCPROPERTYSET ifcpropertyset,
                                          Class typeClass)
    {

        if (typeClass == null) {
            return null;
        }

        // Only simple properties with a string value are considered; names are compared ignoring
        // case.
        Enumeration enum1 = ifcpropertyset.getHasProperties().elements();
        String idString = null;

        while (enum1.hasMoreElements()) {
            IFCPROPERTY property = (IFCPROPERTY) enum1.nextElement();
            if (!(property instanceof IFCSIMPLEPROPERTY)) {
                continue;
            }
            IFCSIMPLEPROPERTY ifcsimpleproperty = (IFCSIMPLEPROPERTY) property;
            IFCMEASUREVALUE measureValue = ifcsimpleproperty.getValueComponent();

            if (!(measureValue instanceof STRING)) {
                continue;
            }

            String name = property.getName().getValue();
            // For non-space types only a property named Reference counts; for space types a
            // Description or Reference property does, whichever comes first, e.g. Description "A1"
            // gives "A1".
            if (!SSpaceType.class.isAssignableFrom(typeClass)
                && "Reference".equalsIgnoreCase(name)) {
                idString = ((STRING) measureValue).getValue();
                break;
            } else if (SSpaceType.class.isAssignableFrom(typeClass)
                && ("Description".equalsIgnoreCase(name) || "Reference".equalsIgnoreCase(name))) {
                idString = ((STRING) measureValue).getValue();
                break;
            }
        }

        return idString;
    }

    // method to export PropertySet information to SWallType, SDoorType, SWindowType and SSlabType
    protected void exportPropertySet(IFCPROPERTYSET ifcpropertyset)
    {
        // Builds one SType per registered set name and reference id and fills its attributes from
        // the set's simple properties.
        String id = stepModel.getUniqueID(ifcpropertyset);
        String textID = ifcpropertyset.getName().getStringValue();
        SType type = null;
        // Sets whose name is not registered in namesToTypes give a null class and are skipped.
        Class typeClass = namesToTypes.get(textID);
        String idString = getIdFromPropertySet(ifcpropertyset, typeClass);

        // Without a type class or an identifying string nothing is created.
        if (typeClass == null || idString == null) {
            return;
        }
        // The per-class cache is created on first use.
        HashMap typeHash = (HashMap) importedPropertySets.get(typeClass);

        if (typeHash == null) {
            typeHash = new HashMap();
            importedPropertySets.put(typeClass, typeHash);
        }

        try {
            // The first set seen for a class and reference id wins; later sets with the same id
            // are ignored and their values never reach the type.
            if (typeHash.containsKey(idString)) {
                return;
            }

            Enumeration enum1 = ifcpropertyset.getHasProperties().elements();
            // The type is created and cached before its properties are read, so an exception while
            // reading leaves it cached with only its code set.
            type = (SType) getModel().create(typeClass);
            type.code.setValue(idString, true);
            typeHash.put(idString, type);

            // Wall, door, window and slab types are filled below; column, beam and space types
            // keep only their code.
            if (type instanceof SWallType) {
                SWallType wallType = (SWallType) type;
                while (enum1.hasMoreElements()) {
                    Object o = enum1.nextElement();
                    if (!(o instanceof IFCSIMPLEPROPERTY)) {
                        continue;
                    }
                    IFCSIMPLEPROPERTY ifcsimpleproperty = (IFCSIMPLEPROPERTY) o;
                    IFCMEASUREVALUE measureValue = ifcsimpleproperty.getValueComponent();
                    String name = ifcsimpleproperty.getName().getValue();

                    // ExternalWall is read only as a boolean.
                    if (measureValue instanceof IFCBOOLEAN && "ExternalWall".equalsIgnoreCase(name)) {
                        IFCBOOLEAN logical = (IFCBOOLEAN) measureValue;
                        wallType.isExternal.setValue(logical.getBooleanValue(), true);
                    } else if ("FireRating".equalsIgnoreCase(name)) {
                        if (measureValue instanceof REAL) {
                            double number = ((REAL) measureValue).getValue();
                            wallType.fireRating.setValue(Double.toString(number), true);
                        } else if (measureValue instanceof STRING) {
                            String string = ((STRING) measureValue).getStringValue();
                            wallType.fireRating.setValue(string, true);
                        }
                    }
                }
            } else if (type instanceof SDoorType) {

                SDoorType doorType = (SDoorType) type;
                while (enum1.hasMoreElements()) {
                    Object o = enum1.nextElement();
                    if (!(o instanceof IFCSIMPLEPROPERTY)) {
                        continue;
                    }
                    IFCSIMPLEPROPERTY ifcsimpleproperty = (IFCSIMPLEPROPERTY) o;
                    IFCMEASUREVALUE measureValue = ifcsimpleproperty.getValueComponent();

                    String name = ifcsimpleproperty.getName().getValue();
                    // Doors read IsExterior as a boolean and FireRating only as a string.
                    if (measureValue instanceof IFCBOOLEAN && "IsExterior".equalsIgnoreCase(name)) {
                        IFCBOOLEAN logicalExternal = (IFCBOOLEAN) measureValue;
                        doorType.isExternal.setValue(logicalExternal.getBooleanValue(), true);
                    } else if (measureValue instanceof STRING
                        && "FireRating".equalsIgnoreCase(name)) {
                        STRING str = (STRING) measureValue;
                        doorType.fireRating.setValue(str.getStringValue(), true);
                    }
                }
            } else if (type instanceof SWindowType) {
                SWindowType windowType = (SWindowType) type;
                while (enum1.hasMoreElements()) {
                    Object o = enum1.nextElement();
                    if (!(o instanceof IFCSIMPLEPROPERTY)) {
                        continue;
                    }
                    IFCSIMPLEPROPERTY ifcsimpleproperty = (IFCSIMPLEPROPERTY) o;
                    IFCMEASUREVALUE measureValue = ifcsimpleproperty.getValueComponent();
                    String name = ifcsimpleproperty.getName().getValue();

                    // Windows read IsExterior and a string FireRating; other property kinds are
                    // ignored.
                    if (measureValue instanceof IFCBOOLEAN && "IsExterior".equalsIgnoreCase(name)) {
                        IFCBOOLEAN logicalExternal = (IFCBOOLEAN) measureValue;
                        windowType.isExternal.setValue(logicalExternal.getBooleanValue(), true);
                    } else if (measureValue instanceof STRING
                        && "FireRating".equalsIgnoreCase(name)) {
                        STRING str = (STRING) measureValue;
                        windowType.fireRating.setValue(str.getStringValue(), true);
                    } else if (measureValue instanceof IFCPOSITIVELENGTHMEASURE) {
                        IFCPOSITIVELENGTHMEASURE length = (IFCPOSITIVELENGTHMEASURE) measureValue;
                        if ("NominalHeight".equalsIgnoreCase(name)) {
                            logger.info("Nominal Height is not supported: {}", length.getValue());
                        } else if ("NominalWidth".equalsIgnoreCase(name)) {
                            logger.info("Nominal Width is not supported: {}", length.getValue());
                        }
                    }
                }
            } else if (type instanceof SSlabType) {
                SSlabType slabType = (SSlabType) type;
                while (enum1.hasMoreElements()) {
                    Object o = enum1.nextElement();
                    if (!(o instanceof IFCSIMPLEPROPERTY)) {
                        continue;
                    }
                    IFCSIMPLEPROPERTY ifcsimpleproperty = (IFCSIMPLEPROPERTY) o;
                    IFCMEASUREVALUE measureValue = ifcsimpleproperty.getValueComponent();

                    String name = ifcsimpleproperty.getName().getValue();
                    // Slab fire rating follows the same number-or-string rule as walls.
                    if ("FireRating".equalsIgnoreCase(name)) {
                        if (measureValue instanceof REAL) {

                            double number = ((REAL) measureValue).getValue();
                            slabType.fireRating.setValue(Double.toString(number), true);
                        } else if (measureValue instanceof STRING) {
                            String str = ((STRING) measureValue).getStringValue();
                            slabType.fireRating.setValue(str, true);
                        }
                    }
                }
            }
        }
        // Errors are printed and the property set is skipped.
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The method for export information of Beam
    protected void exportBeam(IFCBEAM beam)
    {
        // As for columns, the section area is passed twice; missing values become 0.
        IFCAREAMEASURE beamArea = beam.getCalcBeamSectionArea();
        double crossSectionArea = 0;
        if (beamArea != null) {
            crossSectionArea = stepToDouble(beamArea);
        }
        IFCVOLUMEMEASURE beamVolume = beam.getCalcBeamVolume();
        double volume = 0;
        if (beamVolume != null) {
            volume = stepToDouble(beamVolume);
        }
        IFCAREAMEASURE beamSectionArea = beam.getCalcBeamSectionArea();
        double area = 0;
        if (beamSectionArea != null) {
            area = stepToDouble(beamSectionArea);
        }
        // Beams are keyed by step id rather than global id.
        importIfcBeam(stepModel.getUniqueID(beam), crossSectionArea, volume, area, null);
    }

    // The method for export information of Opening
    protected void exportOpening(IFCOPENINGELEMENT opening)
    {
        // Missing opening area becomes 0; the opening is keyed by step id.
        IFCAREAMEASURE openingArea = opening.getCalcOpeningArea();
        double area = 0;
        if (openingArea != null) {
            area = stepToDouble(openingArea);
        }
        importIfcOpening(stepModel.getUniqueID(opening), area);
    }

    // The method for export information of Window
    protected void exportWindow(IFCWINDOW window)
    {
        // Windows carry no measures here; only the step id is passed.
        importIfcWindow(stepModel.getUniqueID(window));
    }

    // The method for export of Door information
    protected void exportDoor(IFCDOOR door)
    {
        // Doors are likewise imported by step id alone.
        importIfcDoor(stepModel.getUniqueID(door));
    }

    // export information of Slab
    protected void exportSlab(IFCSLAB slab)
    {
        // The slab name is always passed as null.
        String name = null;
        double area = 0;
        IFCAREAMEASURE slabArea = slab.getCalcSlabArea();
        if (slabArea != null) {
            area = stepToDouble(slabArea);
        }
        double volume = 0;
        IFCVOLUMEMEASURE slabVolume = slab.getCalcSlabVolume();
        if (slabVolume != null) {
            volume = stepToDouble(slabVolume);
        }
        IFCMATERIALLAYERSETUSAGE usage = null;
        IFCMATERIALLAYERSET materialLayer = null;
        // The layer set is read only when layer information is present.
        usage = slab.getLayerInformation();
        if (usage != null) {
            materialLayer = usage.getForLayerSet();
        }

        IFCSLABTYPEENUM slabType = null;
        slabType = slab.getPredefinedType();
        // A slab whose predefined type is ROOF becomes a roof with the slab's area and volume; any
        // other or missing type gives a slab.
        if (slabType != null && slabType.equals(IFCSLABTYPEENUM.ROOF)) {
            this.importIfcRoof(stepModel.getUniqueID(slab), area, volume);
        } else {
            this.importIfcSlab(stepModel.getUniqueID(slab), area, volume, name);
        }
    }

    // export information of Roof
    protected void exportRoof(IFCROOF roof)
    {

        // Roofs take their total surface area, 0 when absent, and a volume of 0.
        double area = 0;
        IFCAREAMEASURE roofArea = roof.getCalcTotalRoofSurfaceArea();
        if (roofArea != null) {
            area = stepToDouble(roofArea);
        }

        this.importIfcRoof(stepModel.getUniqueID(roof), area, 0);
    }

    // The method for export of relation between objects
    protected void exportCoordinateSystemRelation(IFCPRODUCT product)
    {
        // Records the parent coordinate system of a product as the object its local placement is
        // relative to.
        IFCLOCALPLACEMENT LocalPlacement = product.getLocalPlacement();
        IFCOBJECTWITHPLACEMENTSELECT pts = null;

        if (LocalPlacement != null) {
            pts = LocalPlacement.getPlacementRelTo();
        }

        IFCROOT parentObject = null;
        if (pts != null) {
            // The placement target is treated as a root object; products with no placement or no
            // relative target get no relation.
            parentObject = (IFCROOT) pts;
        }

        if (parentObject != null) {
            // Both ends of the relation are identified by step id.
            String childId = stepModel.getUniqueID(product);
            String parentId = stepModel.getUniqueID(parentObject);
            importIfcCoordinateSystemRelation(parentId, childId);
        }

    }

    // The method for export information about Contractor and Supplier of product
    protected void exportManufacetureInformation(IFCMANUFACTUREINFORMATION information)
    {
        // Missing name, model label or reference becomes the empty string.
        STRING string = information.getManufacturer().getName();
        String name = "";
        if (string != null) {
            name = string.getStringValue();
        }
        STRING modelLabel = information.getModelLabel();
        String model = "";
        if (modelLabel != null) {
            model = modelLabel.getStringValue();
        }
        STRING modelReference = information.getModelReference();
        String reference = "";
        if (modelReference != null) {
            reference = modelReference.getStringValue();
        }
        // The manufacturer is imported as an organization first, and its result is passed with the
        // model data under the information's global id.
        importIfcManufacturerInformation(information.getGlobalId().getStringValue(),
            importIfcOrganization(name), model, reference);

    }

    /**
     * Conversion methods
     */
    public Point stepToPoint(IFCCARTESIANPOINT point)
    {
        // Reads the coordinates through the length converter; the first two are required.
        Vector extent = point.getCoordinates();

        double x = stepToDouble((IFCLENGTHMEASURE) extent.elementAt(0));
        double y = stepToDouble((IFCLENGTHMEASURE) extent.elementAt(1));
        double z = 0;
        // A 2D point gets z = 0, so (1000, 2000) becomes (conv(1000), conv(2000), 0).
        if (extent.size() > 2) {
            z = stepToDouble((IFCLENGTHMEASURE) extent.elementAt(2));
        }
        return new Point(x, y, z);
    }

    /**
     * Lengths are scaled by the length converter set in initUnitConverters.
     */
    public double stepToDouble(IFCLENGTHMEASURE measure)
    {
        return measure.getValue(lenghtUnitConverter);
    }

    /**
     * A positive length wraps a plain length and is converted the same way.
     */
    public double stepToDouble(IFCPOSITIVELENGTHMEASURE measure)
    {
        return stepToDouble(measure.getValue());
    }

    /**
     * Plain numbers are returned unconverted.
     */
    public double stepToDouble(IFCNUMERICMEASURE measure)
    {
        return measure.getValue();
    }

    /**
     * Plane angles go through the plane angle converter.
     */
    public double stepToDouble(IFCPLANEANGLEMEASURE measure)
    {
        return measure.getValue(planeAngleUnitConverter);
    }

    public double stepToDouble(IFCSOLIDANGLEMEASURE measure)
    {
        return measure.getValue(solidAngleUnitConverter);
    }

    /**
     * Areas and volumes use their own converters, set independently of the length converter.
     */
    public double stepToDouble(IFCAREAMEASURE measure)
    {
        return measure.getValue(areaUnitConverter);
    }

    public double stepToDouble(IFCVOLUMEMEASURE measure)
    {
        return measure.getValue(volumeUnitConverter);
    }

    // Creates the closed point list of a rectangle profile.
    public Vector stepToProfile(IFCRECTANGLEPROFILEDEF profile)
    {
        // Builds the outline from the dimensions only; the profile's position is not applied here.
        IFCPOSITIVELENGTHMEASURE xDim = profile.getXDim();
        IFCPOSITIVELENGTHMEASURE yDim = profile.getYDim();

        double xSize = stepToDouble((xDim));
        double ySize = stepToDouble((yDim));
        Vector ifcitem = new Vector();
        // The first point is repeated at the end to close the ring; XDim 2 and YDim 3 give (0,0),
        // (2,0), (2,3), (0,3), (0,0).
        Point pStart = new Point(0, 0, 0);
        Point pStart1 = new Point(xSize, 0, 0);
        Point pStart2 = new Point(xSize, ySize, 0);
        Point pStart3 = new Point(0, ySize, 0);
        Point pStart4 = new Point(0, 0, 0);
        ifcitem.add(pStart);
        ifcitem.add(pStart1);
        ifcitem.add(pStart2);
        ifcitem.add(pStart3);
        ifcitem.add(pStart4);
        return ifcitem;
    }

    // The method creates transformation matrix for same element
    public TransformationMatrix stepToCoordinateSystem(IFCAXIS2PLACEMENT2D coordinateSystem2D)
    {
        // Builds a matrix from the placement's origin and X direction; the Z axis is left to
        // RotationMatrix.
        IFCDIRECTION directionX = coordinateSystem2D.getRefDirection();
        IFCCARTESIANPOINT location = coordinateSystem2D.getLocation();
        Point point = stepToPoint(location);
        double[] xOrigin = new double[3];

        // A 2D direction gets z = 0.
        if (directionX != null) {

            REAL_VECTOR r_extent = directionX.getDirectionRatios();
            REAL x = (REAL) r_extent.elementAt(0);
            REAL y = (REAL) r_extent.elementAt(1);
            REAL z = null;

            if (r_extent.size() > 2) {
                z = (REAL) r_extent.elementAt(2);
            }
            xOrigin[0] = x.getValue();
            xOrigin[1] = y.getValue();
            if (r_extent.size() > 2) {
                xOrigin[2] = z.getValue();
            } else {
                xOrigin[2] = 0.0;
            }
        } else {
            // Without a reference direction the X axis is (1, 0, 0).
            xOrigin[0] = 1.0;
            xOrigin[1] = 0.0;
            xOrigin[2] = 0.0;
        }
        // The matrix always has scale 1.0.
        RotationMatrix rotation = new RotationMatrix(xOrigin);
        return new TransformationMatrix(rotation, point, 1.0);
    }

    // The method creates transformation matrix for same element
    public TransformationMatrix stepToCoordinateSystem(IFCAXIS2PLACEMENT position)
    {
        // Dispatches on the concrete placement kind; any other kind gives null.
        IFCAXIS2PLACEMENT p = (IFCAXIS2PLACEMENT) position;
        TransformationMatrix matrix;
        if (p instanceof IFCAXIS2PLACEMENT2D) {
            matrix = stepToCoordinateSystem((IFCAXIS2PLACEMENT2D) p);
        } else if (p instanceof IFCAXIS2PLACEMENT3D) {
            matrix = stepToCoordinateSystem((IFCAXIS2PLACEMENT3D) p);
        } else {
            matrix = null;
        }
        return matrix;
    }

    // The method creates transformation matrix for same element
    public TransformationMatrix stepToCoordinateSystem(IFCAXIS2PLACEMENT3D coordinateSystem3D)
    {
        // Builds a matrix from the placement's origin, X direction and Z axis.
        IFCDIRECTION directionX = coordinateSystem3D.getRefDirection();
        IFCDIRECTION directionZ = coordinateSystem3D.getAxis();
        IFCCARTESIANPOINT extent = coordinateSystem3D.getLocation();
        Point start = stepToPoint(extent);

        // Both directions are read as raw ratios without unit conversion, since they are unitless.
        double[] xOrigin = new double[3];
        double[] zOrigin = new double[3];

        if (directionX != null) {

            REAL_VECTOR r_extent = directionX.getDirectionRatios();
            REAL x = (REAL) r_extent.elementAt(0);
            REAL y = (REAL) r_extent.elementAt(1);
            REAL z = null;

            if (r_extent.size() > 2) {
                z = (REAL) r_extent.elementAt(2);
            }
            xOrigin[0] = x.getValue();
            xOrigin[1] = y.getValue();
            if (r_extent.size() > 2) {
                xOrigin[2] = z.getValue();
            } else {
                xOrigin[2] = 0.0;
            }
        } else {
            xOrigin[0] = 1.0;
            xOrigin[1] = 0.0;
            xOrigin[2] = 0.0;
        }

        // A missing axis defaults to (0, 0, 1).
        if (directionZ != null) {

            REAL_VECTOR r_extent = directionZ.getDirectionRatios();
            REAL x = (REAL) r_extent.elementAt(0);
            REAL y = (REAL) r_extent.elementAt(1);
            REAL z = null;

            if (r_extent.size() > 2) {
                z = (REAL) r_extent.elementAt(2);
            }
            zOrigin[0] = x.getValue();
            zOrigin[1] = y.getValue();
            // An axis with only two ratios gets 1.0 as its third component.
            if (r_extent.size() > 2) {
                zOrigin[2] = z.getValue();
            } else {
                zOrigin[2] = 1.0;
            }
        } else {
            zOrigin[0] = 0.0;
            zOrigin[1] = 0.0;
            zOrigin[2] = 1.0;
        }
        // The rotation is built from the two directions and the location becomes the translation.
        RotationMatrix rotation = new RotationMatrix(xOrigin, zOrigin);
        return new TransformationMatrix(rotation, start, 1.0);
    }

    /**
     * Conversion methods from component to model entity
     */
    public STRING toStepString(String name)
    {
        // null stays null.
        if (name == null) {
            return null;
        }
        // The text is wrapped in single quotes unless it already starts and ends with one: abc
        // becomes 'abc', 'abc' is unchanged, and 'abc becomes ''abc'.
        if (!name.startsWith("'") || !name.endsWith("'")) {
            name = "'" + name + "'";
        }
        return new STRING(name);
    }

    public IFCGLOBALLYUNIQUEID toStepGloballyUniqueId(SEntity entity)
    {
        // Uses the entity's own unique id, quoted by the String overload.
        return toStepGloballyUniqueId(entity.getUniqueId());
    }

    public IFCGLOBALLYUNIQUEID toStepGloballyUniqueId()
    {
        // A fresh id from the base class is quoted when needed and then converted back to text.
        String guiD = StepInterface.getQuotedGloballyUniqueId();
        STRING string = toStepString(guiD);
        guiD = string.toString();
        return new IFCGLOBALLYUNIQUEID(guiD);
    }

    public IFCGLOBALLYUNIQUEID toStepGloballyUniqueId(String guiD)
    {

        // A null id is replaced by a freshly generated one.
        if (guiD == null) {
            guiD = StepInterface.getQuotedGloballyUniqueId();
        }
        // The same quoting rule as toStepString applies.
        if (!guiD.startsWith("'") || !guiD.endsWith("'")) {
            guiD = "'" + guiD + "'";
        }
        String newGuid = new String(guiD);

        return new IFCGLOBALLYUNIQUEID(newGuid);
    }

    public BoundingBox stepToBoundingBox(IFCBOUNDINGBOX boundingBox)
    {
        // Converts a STEP box, stored as a corner plus three dimensions, into a BoundingBox whose
        // location is centred in x and y.
        IFCCARTESIANPOINT corner = boundingBox.getCorner();
        Point origin = stepToPoint(corner);
        double xOrigin = stepToDouble(boundingBox.getXDim().getValue());
        double yOrigin = stepToDouble(boundingBox.getYDim().getValue());
        double zOrigin = stepToDouble(boundingBox.getZDim().getValue());
        BoundingBox sBigbox = new BoundingBox(null);
        // Only x and y are shifted by half the size; z stays at the corner. Corner (0,0,0) with
        // sizes 4, 2, 3 gives location (2,1,0).
        origin.x += xOrigin / 2.0;
        origin.y += yOrigin / 2.0;
        sBigbox.setLocation(origin);
        sBigbox.x.setValue(xOrigin, true);
        sBigbox.y.setValue(yOrigin, true);
        sBigbox.z.setValue(zOrigin, true);

        return sBigbox;
    }

    public IFCAXIS2PLACEMENT3D toStepAxis2Placement3d(CoordinateSystem coordinatesystem)
    {

        return null;
    }

    public IFCCARTESIANPOINT toStepCartesianPoint(Point point)
    {

        // Always writes three coordinates, with the values as given and no unit conversion.
        IFCLENGTHMEASURE_VECTOR extentions = new IFCLENGTHMEASURE_VECTOR();
        extentions.addElement(new IFCLENGTHMEASURE(point.x));
        extentions.addElement(new IFCLENGTHMEASURE(point.y));
        extentions.addElement(new IFCLENGTHMEASURE(point.z));
        IFCCARTESIANPOINT cartesianPoint =
            new IFCCARTESIANPOINT(extentions);

        return cartesianPoint;
    }

    public IFCDIRECTION toStepDirection(Point normal)
    {
        // The three components are written unconverted as real ratios.
        REAL_VECTOR extentions = new REAL_VECTOR();
        extentions.add(new REAL(normal.x));
        extentions.add(new REAL(normal.y));
        extentions.add(new REAL(normal.z));
        return new IFCDIRECTION(extentions);
    }

    public IFCPOSITIVELENGTHMEASURE toStepPositiveLengthMeasure(double value)
    {
        // Wraps the value in a plain length measure first, as the positive length type expects.
        IFCLENGTHMEASURE measure = new IFCLENGTHMEASURE(value);
        return new IFCPOSITIVELENGTHMEASURE(measure);
    }

    public IFCGEOMETRICREPRESENTATIONITEM_VECTOR toStepGeometricRepresentationItems(SProduct entity)
    {
        // Converts each geometry of the product into a STEP item in the same order.
        IFCGEOMETRICREPRESENTATIONITEM_VECTOR representationItems =
            new IFCGEOMETRICREPRESENTATIONITEM_VECTOR();
        GEntity geometries[] = entity.getGeometries();
        IFCGEOMETRICREPRESENTATIONITEM item = null;
        for (int i = 0; i < geometries.length; i++) {
            item = null;
            // Only bounding boxes and extrusions are handled; other geometry kinds are skipped.
            if (BoundingBox.class.isAssignableFrom(geometries[i].getClass())) {
                item = toStepBoundingBox((BoundingBox) geometries[i]);
            } else if (Extrusion.class.isAssignableFrom(geometries[i].getClass())) {
                item = toStepAttDrivenExtrudedSolid((Extrusion) geometries[i]);
            }
            // Items for which no STEP item is produced are left out of the vector.
            if (item != null) {
                representationItems.add(item);
            }
        }
        return representationItems;
    }

    public IFCGEOMETRICREPRESENTATIONITEM toStepBoundingBox(BoundingBox boundingBox)
    {
        // Inverse of stepToBoundingBox: the corner is the box location minus half the x and y
        // sizes, with z unchanged.
        Vector3d boundingBoxVector = new Vector3d();
        boundingBox.getTransformation().get(boundingBoxVector);
        double x = boundingBox.x.getDoubleValue();
        double y = boundingBox.y.getDoubleValue();
        double z = boundingBox.z.getDoubleValue();
        // Location (2,1,0) with sizes 4 and 2 gives corner x = 0 and y = 0.
        double kvt = boundingBoxVector.x - x / 2;
        IFCLENGTHMEASURE lenghtmeasurex = new IFCLENGTHMEASURE(kvt);

        // Every measure, the point and the box itself are registered in the STEP model under a
        // freshly generated id, so each call adds ten instances.
        String guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCLENGTHMEASURE", lenghtmeasurex, guiD);

        kvt = boundingBoxVector.y - y / 2;
        IFCLENGTHMEASURE lenghtmeasurey = new IFCLENGTHMEASURE(kvt);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCLENGTHMEASURE", lenghtmeasurey, guiD);

        // The z coordinate of the corner is the location's z, not shifted by half the height.
        kvt = boundingBoxVector.z;
        IFCLENGTHMEASURE lenghtmeasurez = new IFCLENGTHMEASURE(kvt);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCLENGTHMEASURE", lenghtmeasurez, guiD);

        IFCLENGTHMEASURE_VECTOR point = new IFCLENGTHMEASURE_VECTOR();
        point.add(lenghtmeasurex);
        point.add(lenghtmeasurey);
        point.add(lenghtmeasurez);
        IFCCARTESIANPOINT Kvt = new IFCCARTESIANPOINT(point);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCCARTESIANPOINT", Kvt, guiD);

        IFCLENGTHMEASURE lenghtxValue = new IFCLENGTHMEASURE(x);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCLENGTHMEASURE", lenghtxValue, guiD);
        IFCPOSITIVELENGTHMEASURE lenghtx = new IFCPOSITIVELENGTHMEASURE(lenghtxValue);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCPOSITIVELENGTHMEASURE", lenghtx, guiD);

        IFCLENGTHMEASURE lenghtyValue = new IFCLENGTHMEASURE(y);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCLENGTHMEASURE", lenghtyValue, guiD);
        IFCPOSITIVELENGTHMEASURE lenghty = new IFCPOSITIVELENGTHMEASURE(lenghtyValue);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCPOSITIVELENGTHMEASURE", lenghty, guiD);

        IFCLENGTHMEASURE lenghtzValue = new IFCLENGTHMEASURE(z);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCLENGTHMEASURE", lenghtzValue, guiD);
        IFCPOSITIVELENGTHMEASURE lenghtz = new IFCPOSITIVELENGTHMEASURE(lenghtzValue);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCPOSITIVELENGTHMEASURE", lenghtz, guiD);

        // The box is built from the corner and the three positive sizes before it is registered.
        IFCBOUNDINGBOX IfcBoundingBox = new IFCBOUNDINGBOX(Kvt, lenghtx, lenghty, lenghtz);
        guiD = StepInterface.getQuotedGloballyUniqueId();
        stepModel.addInstance("IFCBOUNDINGBOX", IfcBoundingBox, guiD);
        return IfcBoundingBox;
    }

    public IFCGEOMETRICREPRESENTATIONITEM toStepAttDrivenExtrudedSolid(Extrusion entity)
    {

        return null;
    }

    // searchs system coordinates
    @Override
    public TransformationMatrix getCoordinateSystem(String id)
    {
        // Returns the product's placement relative to its parent, not a global placement; an
        // unknown id gives null.
        TransformationMatrix matrix = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCPRODUCT prod = (IFCPRODUCT) stepModel.getIdToInstances().get(id);
            IFCLOCALPLACEMENT placement = prod.getLocalPlacement();
            // The instance under the id must be a product with a local placement.
            IFCPLACEMENT position1 = (IFCPLACEMENT) placement.getRelativePlacement();
            Object coordinateSystem = null;
            // Any placement that is not 3D is treated as 2D.
            if (IFCAXIS2PLACEMENT3D.class.isAssignableFrom(position1.getClass())) {
                matrix = stepToCoordinateSystem((IFCAXIS2PLACEMENT3D) position1);
            } else {
                matrix = stepToCoordinateSystem((IFCAXIS2PLACEMENT2D) position1);
            }
        }
        return matrix;
    }

    @Deprecated
    public SWindowType getWindowType(String id)
    {
        return null;
    }

    @Deprecated
    public SDoorType getDoorType(String id)
    {
        return null;
    }

    // The method initializes points of IfcCurves
    Point[] getCurvePoints(IFCCURVE curve, boolean isCounterClocwise)
    {
        // Turns a curve into 2D points with z = 0; unsupported curve kinds give null.
        Point[] vertex = null;
        Vector v;

        // Polyline vertices are read in order; the orientation flag is not used for them.
        if (curve instanceof IFCPOLYLINE) {
            IFCCARTESIANPOINT_VECTOR points = ((IFCPOLYLINE) curve).getPoints();
            vertex = new Point[points.size()];

            for (int j = 0; j < vertex.length; j++) {
                v = ((IFCCARTESIANPOINT) points.get(j)).getCoordinates();
                IFCLENGTHMEASURE coordinate_x = (IFCLENGTHMEASURE) v.get(0);
                IFCLENGTHMEASURE coordinate_y = (IFCLENGTHMEASURE) v.get(1);
                vertex[j] = new Point(stepToDouble(coordinate_x), stepToDouble(coordinate_y), 0.0);

            }
        } else if (curve instanceof IFCCOMPOSITECURVE) {
            // Each segment is converted with its own same-sense flag, filtered, appended, and the
            // joined list is filtered again.
            IFCCOMPOSITECURVESEGMENT_VECTOR segments = ((IFCCOMPOSITECURVE) curve).getSegments();
            List points = new ArrayList();
            IFCCOMPOSITECURVESEGMENT segment = null;
            for (Enumeration seg_enum = segments.elements(); seg_enum.hasMoreElements();) {
                segment = (IFCCOMPOSITECURVESEGMENT) seg_enum.nextElement();
                points.addAll(Arrays.asList(GeomUtils.filterPolyline(getCurvePoints(segment
                    .getParentCurve(), segment.getSameSense().getBooleanValue()))));
            }

            // Filtering after joining lets GeomUtils process the points where segments meet.
            vertex = GeomUtils.filterPolyline((Point[]) points.toArray(new Point[]
            {
            }));
            segments = null;
            segment = null;
        } else if (curve instanceof IFCTRIMMEDCURVE) {
            // A trimmed curve is bounded by the first Cartesian point found in each trim list.
            IFCTRIMMEDCURVE trimmedCurve = (IFCTRIMMEDCURVE) curve;
            IFCCURVE baseCurve = trimmedCurve.getBasisCurve();

            IFCTRIMMINGSELECT_VECTOR trim1Vector = trimmedCurve.getTrim1();
            int index = 0;
            IFCTRIMMINGSELECT trim1 = null;
            // The loop stops at the first Cartesian point or at the end of the list.
            while (!(trim1 instanceof IFCCARTESIANPOINT) && index < trim1Vector.size()) {
                trim1 = (IFCTRIMMINGSELECT) trim1Vector.elementAt(index);
                index++;
            }
            IFCLENGTHMEASURE_VECTOR trim1CartesianVector =
                ((IFCCARTESIANPOINT) trim1).getCoordinates();
            double x1 = stepToDouble((IFCLENGTHMEASURE) trim1CartesianVector.get(0));
            double y1 = stepToDouble((IFCLENGTHMEASURE) trim1CartesianVector.get(1));

            IFCTRIMMINGSELECT_VECTOR trim2Vector = trimmedCurve.getTrim2();

            IFCTRIMMINGSELECT trim2 = null;
            index = 0;
            while (!(trim2 instanceof IFCCARTESIANPOINT) && index < trim2Vector.size()) {
                trim2 = (IFCTRIMMINGSELECT) trim2Vector.elementAt(index);
                index++;
            }
            IFCLENGTHMEASURE_VECTOR trim2CartesianVector =
                ((IFCCARTESIANPOINT) trim2).getCoordinates();
            double x2 = stepToDouble((IFCLENGTHMEASURE) trim2CartesianVector.get(0));
            double y2 = stepToDouble((IFCLENGTHMEASURE) trim2CartesianVector.get(1));
            boolean senseAgreement = trimmedCurve.getSenseAgreement().getBooleanValue();
            // The effective sense is the curve's sense agreement when a counterclockwise result is
            // requested, and its negation otherwise.
            senseAgreement =
                isCounterClocwise == true ? (senseAgreement == true) : (senseAgreement == false);

            // When the effective sense is false the two trim points are swapped.
            if (senseAgreement != true) {
                double tempX = x1;
                x1 = x2;
                x2 = tempX;
                double tempY = y1;
                y1 = y2;
                y2 = tempY;
            }
            // A circle is sampled between the trim points using the centre of its placement and
            // its converted radius.
            if (baseCurve instanceof IFCCIRCLE) {
                IFCCIRCLE circle = (IFCCIRCLE) baseCurve;
                double radius = stepToDouble(circle.getRadius().getValue());
                IFCAXIS2PLACEMENT circlePosition = circle.getPosition();
                Point center = stepToCoordinateSystem(circlePosition).getLocation();
                // The second trim point is passed as the start and the first as the end.
                vertex =
                    GeomUtils.getCirclePoints(x2, y2, x1, y1, center.x, center.y, radius, true);
                // With agreeing sense the sampled points are reversed in place, so the array
                // starts from the first trim point.
                if (senseAgreement == true) {
                    // Reverse the points:
                    for (int i = 0; i < vertex.length / 2; i++) {
                        Point temp = vertex[i];
                        vertex[i] = vertex[vertex.length - i - 1];
                        vertex[vertex.length - i - 1] = temp;
                    }
                }
            } else if (baseCurve instanceof IFCLINE) {
                // A line yields just its two trim points.
                vertex = new Point[2];
                vertex[0] = new Point(x1, y1, 0.0);
                vertex[1] = new Point(x2, y2, 0.0);
            }

        }

        return vertex;
    }

    @Override
    public BoundingBox getBoundingBox(String id)
    {
        // Returns the first bounding box item found in any shape representation of the product, or
        // null.
        BoundingBox bigBox = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCPRODUCT elementProduct = (IFCPRODUCT) stepModel.getIdToInstances().get(id);
            if (elementProduct != null) {
                // Only product definition shapes are searched.
                IFCPRODUCTREPRESENTATION_VECTOR representation = elementProduct.getRepresentations();

                if (representation != null) {
                    for (Enumeration rep_enum = representation.elements(); rep_enum
                        .hasMoreElements();) {
                        IFCPRODUCTREPRESENTATION prodRep =
                            (IFCPRODUCTREPRESENTATION) rep_enum.nextElement();
                        if (prodRep instanceof IFCPRODUCTDEFINITIONSHAPE) {
                            IFCPRODUCTDEFINITIONSHAPE def = (IFCPRODUCTDEFINITIONSHAPE) prodRep;

                            Vector v_shapes = def.getShapeRepresentations();

                            for (Enumeration enum_shapes = v_shapes.elements();
                                enum_shapes.hasMoreElements();) {

                                IFCSHAPEREPRESENTATION sR =
                                    (IFCSHAPEREPRESENTATION) enum_shapes.nextElement();

                                Vector v_items = (Vector) sR.getItems();
                                for (Enumeration enum_items = v_items.elements();
                                    enum_items.hasMoreElements();) {
                                    IFCGEOMETRICREPRESENTATIONITEM geometricObject =
                                        (IFCGEOMETRICREPRESENTATIONITEM) enum_items.nextElement();

                                    // The search stops at the first box item, even when later
                                    // representations hold more.
                                    if (IFCBOUNDINGBOX.class.isAssignableFrom(geometricObject
                                        .getClass())) {
                                        IFCBOUNDINGBOX boundingBox =
                                            (IFCBOUNDINGBOX) geometricObject;
                                        return stepToBoundingBox(boundingBox);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return bigBox;
    }

    private void assignMaterials(SElement element, IFCMATERIALSELECT materialSelect)
    {

        // A null material selection leaves the element unchanged.
        if (materialSelect == null) {
            return;
        }
        // The element's material list is reused when present, otherwise created empty and stored
        // on the element.
        ArrayList activeMaterials = (ArrayList) element.material.getValue();
        if (activeMaterials == null) {
            activeMaterials = new ArrayList(3);
            element.material.setValue(activeMaterials, true);
        }

        // The names collected below are passed to removeUnexistingMaterials at the end.
        materialNames.clear();

        // A single material adds its name only.
        if (materialSelect instanceof IFCMATERIAL) {
            IFCMATERIAL material =
                (IFCMATERIAL) materialSelect;
            String materialName = material.getMaterialName().getStringValue();
            SMaterial sMaterial = getMaterialWithName(activeMaterials, materialName);
            materialNames.add(materialName);
        } else if (materialSelect instanceof IFCMATERIALLIST) {
            // Each material in a list is handled like a single one.
            IFCMATERIALLIST materialList =
                (IFCMATERIALLIST) materialSelect;
            List materials = (List) materialList.getMaterials();
            Iterator listIter = materials.iterator();
            while (listIter.hasNext()) {
                IFCMATERIAL material = (IFCMATERIAL) listIter.next();
                String materialName = material.getMaterialName().getStringValue();
                SMaterial sMaterial = getMaterialWithName(activeMaterials, materialName);
                materialNames.add(materialName);
            }
        } else if (materialSelect instanceof IFCMATERIALLAYER) {
            // A single layer also sets the thickness of the material returned for its name.
            IFCMATERIALLAYER materialLayer =
                (IFCMATERIALLAYER) materialSelect;
            String materialName = materialLayer.getMaterial().getMaterialName().getStringValue();
            SMaterial sMaterial = getMaterialWithName(activeMaterials, materialName);
            materialNames.add(materialName);
            sMaterial.thickness.setValue(stepToDouble(materialLayer.getLayerThickness().getValue()),
                true);
        } else if (materialSelect instanceof IFCMATERIALLAYERSET) {

            // Each layer of a set gives a name and a thickness, handled in layer order.
            IFCMATERIALLAYERSET materialLayerSet = (IFCMATERIALLAYERSET) materialSelect;
            List materialLayers = materialLayerSet.getHasMaterialLayers();
            Iterator listIter = materialLayers.iterator();
            while (listIter.hasNext()) {
                IFCMATERIALLAYER aMaterialLayer = (IFCMATERIALLAYER) listIter.next();
                String materialName = aMaterialLayer.getMaterial().getMaterialName().getStringValue();
                SMaterial sMaterial = getMaterialWithName(activeMaterials, materialName);
                materialNames.add(materialName);
                sMaterial.thickness.setValue(stepToDouble(aMaterialLayer.getLayerThickness()
                    .getValue()), true);
            }
        }
        // The element's list is reconciled with the names of this call only.
        removeUnexistingMaterials(activeMaterials, materialNames);
    }

    /**
     * geometricModel == null means we create new instance, otherwise the geometric model is going to
     * be updated
     */
    public BoundingBox getBoundingBox(BoundingBox geometricModel,
                                      IFCBOUNDINGBOX geometricItem)
    {

        // Same conversion as stepToBoundingBox, but it fills the given box when one is passed.
        Point origin = stepToPoint(geometricItem.getCorner());
        double xOrigin = stepToDouble(geometricItem.getXDim().getValue());
        double yOrigin = stepToDouble(geometricItem.getYDim().getValue());
        double zOrigin = stepToDouble(geometricItem.getZDim().getValue());
        // A null model means a new box is created.
        if (geometricModel == null) {
            geometricModel = new BoundingBox(null);
        }
        // The location is centred in x and y while z stays at the corner.
        origin.x += xOrigin / 2.0;
        origin.y += yOrigin / 2.0;
        geometricModel.setLocation(origin);
        geometricModel.x.setValue(xOrigin, true);
        geometricModel.y.setValue(yOrigin, true);
        geometricModel.z.setValue(zOrigin, true);

        return geometricModel;
    }

    public BoundaryRepresentation getBoundaryRepresentation(BoundaryRepresentation boundaryRepresentation,
                                                            IFCFACETEDBREP ifcFacedBoundRep)
    {

        // A null STEP shape returns the given representation unchanged, which may be null.
        if (ifcFacedBoundRep != null) {

            IFCFACE_VECTOR cfsFaces = ifcFacedBoundRep.getOuter().getCfsFaces();
            if (cfsFaces != null) {

                Enumeration cfs_enum = cfsFaces.elements();
                // Vertices, sizes and counts accumulate over all faces of the outer shell.
                ArrayList vertices = new ArrayList();

                ArrayList sizes = new ArrayList();
                ArrayList numbers = new ArrayList();
                if (boundaryRepresentation == null) {
                    boundaryRepresentation = new BoundaryRepresentation(null);
                }
                while (cfs_enum.hasMoreElements()) {

                    IFCFACE face = (IFCFACE) cfs_enum.nextElement();
                    // Only the first bound of each face is read, so inner loops are not converted.
                    IFCFACEBOUND poly = (IFCFACEBOUND) face.getBounds().elements().nextElement();

                    Enumeration polygon = poly.getBound().getPolygon().elements();
                    int polygonPointsCount = 0;
                    while (polygon.hasMoreElements()) {
                        vertices.add(stepToPoint((IFCCARTESIANPOINT) polygon.nextElement()));
                        polygonPointsCount++;
                    }
                    // Each face adds its point count and a count of 1; two triangles give six
                    // vertices, sizes [3, 3] and numbers [1, 1].
                    sizes.add(new Integer(polygonPointsCount));
                    numbers.add(new Integer(1));

                    // setPolygons is called after every face with the lists so far, so the last
                    // call carries all faces.
                    boundaryRepresentation.setPolygons(vertices, sizes, numbers);

                }
            }
        }
        return boundaryRepresentation;
    }

    /**
     * Creates the extrusion of a wall from the first segment of the given solid.
     */
    public Extrusion getWallExtrusion(Extrusion extrusion,
                                      IFCATTDRIVENEXTRUDEDSOLID extrusionArea)
    {
        // Builds a wall extrusion from the first segment only; null when the solid has no segment
        // vector.
        if (extrusion == null) {
            extrusion = new Extrusion(null);
        }

        // Other segments of the solid are not read.
        IFCATTDRIVENEXTRUDEDSEGMENT_VECTOR solidSegments = extrusionArea.getSegments();
        if (solidSegments != null) {
            IFCATTDRIVENEXTRUDEDSEGMENT segment =
                (IFCATTDRIVENEXTRUDEDSEGMENT) solidSegments.elements().nextElement();
            if (segment != null) {
                IFCAXIS2PLACEMENT3D segmentPlacement = segment.getPosition();
                IFCATTDRIVENPROFILEDEF profileDef = segment.getProfileDef();

                TransformationMatrix transformationMatrix =
                    stepToCoordinateSystem((IFCAXIS2PLACEMENT) segmentPlacement);
                // An arbitrary profile is mapped through a fixed axis permutation and the inverse
                // is folded into the segment matrix.
                if (profileDef instanceof IFCARBITRARYPROFILEDEF) {
                    double yTrans = stepToDouble(segment.getDepth().getValue());
                    double orignVector[] =
                        new double[]{
                            0.0, 0.0, 1.0, 0.0,
                            1.0, 0.0, 0.0, 0.0,
                            0.0, 1.0, 0.0, 0.0,
                            0.0, 0.0, 0.0, 1.0};

                    // The permutation matrix and its inverse are kept separately.
                    TransformationMatrix orgin = new TransformationMatrix(orignVector);
                    TransformationMatrix orgInverted = new TransformationMatrix(orgin);
                    orgInverted.invert();
                    // The segment matrix times the inverse permutation, applied to permuted
                    // points, gives the segment matrix applied to the raw points.
                    transformationMatrix.mul(orgInverted);

                    Point[] center = new Point[2];
                    center[0] = new Point(0.0, 0.0, 0.0);
                    center[1] = new Point(0.0, yTrans, 0.0);
                    // The route runs from the origin to a point at the segment depth along y,
                    // which is then permuted.
                    orgin.transform(center[1]);

                    // The profile outline is sampled counterclockwise and each point is permuted
                    // like the route.
                    Point[] profile =
                        getCurvePoints(((IFCARBITRARYPROFILEDEF) profileDef).getCurveForSurface(),
                            true);
                    if (profile != null) {
                        for (int i = 0; i < profile.length; i++) {
                            orgin.transform(profile[i]);
                        }
                        // Route, matrix and profile are set only when the curve produced points.
                        extrusion.route.setValue(center, true);
                        extrusion.setTransformation(transformationMatrix);
                        extrusion.profile.setValue(profile, true);
                    }
                } else if (profileDef instanceof IFCRECTANGLEPROFILEDEF) {
                    // A rectangle profile uses the depth as its x extent and XDim as its y extent,
                    // and runs along z for YDim.
                    Point[] routeVector = new Point[2];

                    IFCRECTANGLEPROFILEDEF ifcRectangle = (IFCRECTANGLEPROFILEDEF) profileDef;
                    IFCAXIS2PLACEMENT2D rectPlacement = ifcRectangle.getPosition();
                    TransformationMatrix rectMatrix = stepToCoordinateSystem(rectPlacement);
                    double xSize = stepToDouble((ifcRectangle.getXDim()));
                    double ySize = stepToDouble((ifcRectangle.getYDim()));
                    double yDim = stepToDouble(segment.getDepth().getValue());
                    // With XDim 0.2, YDim 2.5 and depth 5 the outline is (0,0), (5,0), (5,0.2),
                    // (0,0.2), (0,0) and the route runs to (0,0,2.5).
                    Point[] profilePoints = new Point[5];
                    profilePoints[0] = new Point(0, 0, 0);
                    profilePoints[1] = new Point(yDim, 0, 0);
                    profilePoints[2] = new Point(yDim, xSize, 0);
                    profilePoints[3] = new Point(0, xSize, 0);
                    profilePoints[4] = new Point(0, 0, 0);
                    // A zero YDim is replaced by 1 so that the route is never empty.
                    if (ySize == 0) {
                        ySize = 1;
                    }

                    routeVector[0] = new Point(0, 0, 0);
                    routeVector[1] = new Point(0, 0, ySize);

                    double orignVector[] =
                        new double[]{
                            0.0, 0.0, 1.0, 0.0,
                            1.0, 0.0, 0.0, 0.0,
                            0.0, 1.0, 0.0, 0.0,
                            0.0, 0.0, 0.0, 1.0};

                    TransformationMatrix orgin = new TransformationMatrix(orignVector);
                    TransformationMatrix orgInverted = new TransformationMatrix(orgin);
                    orgInverted.invert();

                    // The rectangle's own placement and the inverse permutation are applied after
                    // the segment matrix.
                    transformationMatrix.mul(rectMatrix);
                    transformationMatrix.mul(orgInverted);

                    extrusion.setTransformation(transformationMatrix);

                    extrusion.route.setValue(routeVector, true);
                    extrusion.profile.setValue(profilePoints, true);
                }
                // Clipping half-spaces are added to the model and related to the extrusion as
                // cuts.
                if (extrusionArea instanceof IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) {
                    IFCATTDRIVENCLIPPEDEXTRUDEDSOLID clipped =
                        (IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) extrusionArea;
                    IFCHALFSPACESOLID_VECTOR halfSpaces = clipped.getClippingHalfSpaces();
                    Halfspace[] halfspacesLeft = getHalfspaces(halfSpaces);
                    for (int i = 0; i < halfspacesLeft.length; i++) {
                        getModel().add(halfspacesLeft[i]);
                        halfspacesLeft[i].relate(Cuts.class, extrusion);
                    }
                }
                return extrusion;
            }
        }
        return null;
    }

    // The method for separating IfcProfileDef
    private void assignProfile(Extrusion extrusion,
                               IFCATTDRIVENPROFILEDEF profileDef)
    {
        // Fills the extrusion profile from the profile definition; unhandled profile kinds leave
        // it unset.
        if (profileDef instanceof IFCARBITRARYPROFILEDEF) {
            IFCARBITRARYPROFILEDEF ifcArbitray = (IFCARBITRARYPROFILEDEF) profileDef;
            IFCAXIS2PLACEMENT2D rectPlacement = ifcArbitray.getPosition();
            // Without a position the arbitrary profile keeps a default-constructed matrix.
            TransformationMatrix rectMatrix = new TransformationMatrix();
            if (rectPlacement != null) {
                rectMatrix = stepToCoordinateSystem(rectPlacement);
            }
            // The curve is sampled counterclockwise and each point is moved by the profile
            // position.
            Point[] profile = getCurvePoints(ifcArbitray.getCurveForSurface(), true);
            for (int i = 0; i < profile.length; i++) {
                rectMatrix.transform(profile[i]);
            }

            extrusion.profile.setValue(profile, true);
        } else if (profileDef instanceof IFCTRAPEZIUMPROFILEDEF) {
            // Trapezium corners are taken from the bottom width, top offset, top width and height.
            IFCTRAPEZIUMPROFILEDEF ifcTrapezium = (IFCTRAPEZIUMPROFILEDEF) profileDef;
            IFCAXIS2PLACEMENT2D trapeziumPlacement = ifcTrapezium.getPosition();
            TransformationMatrix bottom = stepToCoordinateSystem(trapeziumPlacement);
            double bottomXDim = stepToDouble((ifcTrapezium.getBottomXDim().getValue()));
            double topXStar = stepToDouble(ifcTrapezium.getTopXOffset());
            // The top edge runs from the offset to the offset plus the top width.
            double topXEnd =
                stepToDouble(ifcTrapezium.getTopXOffset())
                    + stepToDouble(ifcTrapezium.getTopXDim().getValue());
            double yDim = stepToDouble((ifcTrapezium.getYDim().getValue()));
            // Bottom 4, offset 1, top 2 and height 3 give (0,0), (4,0), (3,3), (1,3), (0,0).
            Point[] profile = new Point[5];
            profile[0] = new Point(0, 0, 0);
            profile[1] = new Point(bottomXDim, 0, 0);
            profile[2] = new Point(topXEnd, yDim, 0);
            profile[3] = new Point(topXStar, yDim, 0);
            profile[4] = new Point(0, 0, 0);
            for (int i = 0; i < profile.length; i++) {
                bottom.transform(profile[i]);
            }
            extrusion.profile.setValue(profile, true);

        } else if (profileDef instanceof IFCCIRCLEPROFILEDEF) {
            // The circle position supplies only the centre; its rotation does not affect the
            // points.
            IFCCIRCLEPROFILEDEF ifcCircle = (IFCCIRCLEPROFILEDEF) profileDef;
            IFCAXIS2PLACEMENT2D circlePlacement = ifcCircle.getPosition();
            double radius = stepToDouble((ifcCircle.getRadius().getValue()));
            TransformationMatrix circleMatrix = new TransformationMatrix();
            if (circlePlacement != null) {
                circleMatrix = stepToCoordinateSystem(circlePlacement);
            }
            Point center = circleMatrix.getLocation();
            // Two arcs between the diagonal points (cx−r, cy−r) and (cx+r, cy+r), in opposite
            // directions, are joined into one outline.
            Point[] circleCurve1 =
                GeomUtils
                    .getCirclePoints(center.x - radius, center.y - radius, center.x + radius, center.y
                        + radius, center.x, center.y, radius, false);
            Point[] circleCurve2 =
                GeomUtils
                    .getCirclePoints(center.x + radius, center.y + radius, center.x - radius, center.y
                        - radius, center.x, center.y, radius, false);
            // The second arc's points follow the first's in the array.
            Point[] profile = new Point[circleCurve1.length + circleCurve2.length];
            for (int i = 0; i < circleCurve1.length; i++) {
                profile[i] = circleCurve1[i];
            }
            for (int i = circleCurve1.length; i < circleCurve2.length + circleCurve1.length; i++) {
                profile[i] = circleCurve2[i - circleCurve1.length];
            }
            extrusion.profile.setValue(profile, true);

        } else if (profileDef instanceof IFCRECTANGLEPROFILEDEF) {
            // Same outline as stepToProfile, moved by the rectangle's position.
            IFCRECTANGLEPROFILEDEF ifcRectangle = (IFCRECTANGLEPROFILEDEF) profileDef;
            IFCAXIS2PLACEMENT2D rectPlacement = ifcRectangle.getPosition();
            TransformationMatrix rectMatrix = stepToCoordinateSystem(rectPlacement);
            double xSize = stepToDouble((ifcRectangle.getXDim()));
            double ySize = stepToDouble((ifcRectangle.getYDim()));
            Point[] profile = new Point[5];
            profile[0] = new Point(0, 0, 0);
            profile[1] = new Point(xSize, 0, 0);
            profile[2] = new Point(xSize, ySize, 0);
            profile[3] = new Point(0, ySize, 0);
            profile[4] = new Point(0, 0, 0);
            for (int i = 0; i < profile.length; i++) {
                rectMatrix.transform(profile[i]);
            }

            extrusion.profile.setValue(profile, true);

        }
    }

    public Extrusion getExtrusion(Extrusion extrusion,
                                  IFCATTDRIVENEXTRUDEDSOLID extrusionArea)
    {
        // Builds a general extrusion from the first segment; null when the solid has no segment
        // vector.
        if (extrusion == null) {
            extrusion = new Extrusion(null);
        }

        IFCATTDRIVENEXTRUDEDSEGMENT_VECTOR solidSegments = extrusionArea.getSegments();
        if (solidSegments != null) {
            // Only the first segment is read.
            IFCATTDRIVENEXTRUDEDSEGMENT segment =
                (IFCATTDRIVENEXTRUDEDSEGMENT) solidSegments.elements().nextElement();
            if (segment != null) {
                IFCAXIS2PLACEMENT3D segmentPlacement = segment.getPosition();
                TransformationMatrix transformationMatrix =
                    stepToCoordinateSystem((IFCAXIS2PLACEMENT) segmentPlacement);
                // The extrusion keeps a copy of the segment matrix.
                TransformationMatrix orgin = new TransformationMatrix(transformationMatrix);

                extrusion.setTransformation(orgin);
                Point[] routeVector = new Point[2];
                routeVector[0] = new Point(0, 0, 0);
                // The route runs along the local z axis for the converted depth, e.g. (0,0,0) to
                // (0,0,3) for depth 3.
                routeVector[1] = new Point(0, 0, stepToDouble(segment.getDepth().getValue()));

                IFCATTDRIVENPROFILEDEF profileDef = segment.getProfileDef();
                // The profile is filled by assignProfile according to the profile kind.
                assignProfile(extrusion, profileDef);

                extrusion.route.setValue(routeVector, true);

                // A clipped solid also adds its half-spaces to the model and relates them to the
                // extrusion as cuts.
                if (extrusionArea instanceof IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) {
                    IFCATTDRIVENCLIPPEDEXTRUDEDSOLID clipped =
                        (IFCATTDRIVENCLIPPEDEXTRUDEDSOLID) extrusionArea;
                    IFCHALFSPACESOLID_VECTOR halfSpaces = clipped.getClippingHalfSpaces();
                    Halfspace[] halfspacesLeft = getHalfspaces(halfSpaces);
                    for (int i = 0; i < halfspacesLeft.length; i++) {
                        getModel().add(halfspacesLeft[i]);
                        halfspacesLeft[i].relate(Cuts.class, extrusion);
                    }
                }
                return extrusion;
            }
        }
        return null;
    }

    /**
     * This method extracts units and unit conversion from the model. If no unit or conversion is
     * found, default values are taken.
     */

    private void initUnitConverters()
    {
        // Scans the instances for a project and reads units from the first one found.
        Enumeration enum1 = stepModel.getIdToInstances().elements();
        while (enum1.hasMoreElements()) {
            Object proj = enum1.nextElement();
            // Only the first project's units are used; the break at the end of this block stops
            // the scan.
            if (proj instanceof IFCPROJECT) {
                Enumeration eUnit = ((IFCPROJECT) proj).getUnitsInContext().getUnits().elements();
                while (eUnit.hasMoreElements()) {
                    IFCNAMEDUNIT ifcnamedunit = (IFCNAMEDUNIT) eUnit.nextElement();
                    if (ifcnamedunit instanceof IFCSIUNIT) {
                        IFCSIUNIT ifcsiunit =
                            (IFCSIUNIT) ifcnamedunit;
                        // A radian name selects the radian converter and any other name selects
                        // degrees.
                        if (ifcsiunit.getUnitType() == IFCUNITENUM.SOLIDANGLEUNIT) {
                            if (ifcsiunit.getName() == IFCSIUNITNAME.RADIAN) {
                                solidAngleUnitConverter = AngleUnitConverter.RADIANS;
                            } else {
                                solidAngleUnitConverter = AngleUnitConverter.DEGREES;
                            }
                        }
                        // Plane angles also pick the radian or degree converter from the unit
                        // name.
                        if (ifcsiunit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                            if (ifcsiunit.getName() == IFCSIUNITNAME.RADIAN) {
                                planeAngleUnitConverter = AngleUnitConverter.RADIANS;
                            } else {
                                planeAngleUnitConverter = AngleUnitConverter.DEGREES;
                            }
                        } else if (ifcsiunit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                            // The length factor is 1 / (1000 × prefix scale): MILLI gives 1.0, no
                            // prefix gives 0.001.
                            lenghtUnitConverter =
                                new StepUnitConverter(1.0 / (1000 * getPrefixScale(ifcsiunit
                                    .getPrefix())), 0.0, "");
                        } else if (ifcsiunit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                            // Area and volume factors are 1 / prefix scale, e.g. 1000 for MILLI
                            // and 1 without a prefix.
                            areaUnitConverter =
                                new StepUnitConverter(1.0 / getPrefixScale(ifcsiunit.getPrefix()),
                                    0.0, "");
                        } else if (ifcsiunit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                            volumeUnitConverter =
                                new StepUnitConverter(1.0 / getPrefixScale(ifcsiunit.getPrefix()),
                                    0.0, "");
                        } else if (ifcsiunit.getUnitType() == IFCUNITENUM.SOLIDANGLEUNIT) {
                            solidAngleUnitConverter =
                                new StepUnitConverter(1.0 / getPrefixScale(ifcsiunit.getPrefix()),
                                    0.0, "");
                        } else if (ifcsiunit.getUnitType() == IFCUNITENUM.PLANEANGLEUNIT) {
                            planeAngleUnitConverter =
                                new StepUnitConverter(1.0 / getPrefixScale(ifcsiunit.getPrefix()),
                                    0.0, "");
                        }
                    }
                    // A conversion-based unit scales a base SI unit by a coefficient.
                    if (ifcnamedunit instanceof IFCCONVERSIONBASEDUNIT) {
                        IFCCONVERSIONBASEDUNIT ifcunit =
                            (IFCCONVERSIONBASEDUNIT) ifcnamedunit;
                        IFCMEASUREWITHUNIT measure = ifcunit.getConversionFactor();
                        // The coefficient is read as a length with a converter of factor 1 and
                        // offset 0.
                        double coefficient =
                            ((IFCPOSITIVELENGTHMEASURE) measure.getValueComponent()).getValue()
                                .getValue(new StepUnitConverter(1.0, 0.0, ""));
                        IFCSIUNIT axisUnit = (IFCSIUNIT) measure.getUnitComponent();
                        if (ifcunit.getUnitType() == IFCUNITENUM.LENGTHUNIT) {
                            // A length factor of 1 / (coefficient × 1000 × prefix scale);
                            // coefficient 0.3048 over plain metres gives 1 / 304.8 ≈ 0.00328.
                            lenghtUnitConverter =
                                new StepUnitConverter(1.0 / (coefficient * 1000 * getPrefixScale(axisUnit
                                    .getPrefix())), 0.0, "");
                        } else if (ifcunit.getUnitType() == IFCUNITENUM.AREAUNIT) {
                            areaUnitConverter =
                                new StepUnitConverter(1.0 / (coefficient * getPrefixScale(axisUnit
                                    .getPrefix())), 0.0, "");
                        } else if (ifcunit.getUnitType() == IFCUNITENUM.VOLUMEUNIT) {
                            volumeUnitConverter =
                                new StepUnitConverter(1.0 / (coefficient * getPrefixScale(axisUnit
                                    .getPrefix())), 0.0, "");
                        }
                    }
                }
                // Units later in the list replace earlier ones of the same type before the scan
                // stops.
                break;
            }
        }
    }

    public Halfspace[] getHalfspaces(IFCHALFSPACESOLID_VECTOR extendedHalfSpaces)
    {
        // Converts each clipping solid into one half-space, kept in the same order.
        Enumeration spaces_enum = extendedHalfSpaces.elements();
        // The array is sized from the vector and filled by index.
        Halfspace[] spaceArray = new Halfspace[extendedHalfSpaces.size()];
        int i = 0;
        while (spaces_enum.hasMoreElements()) {
            Point[] center = null;
            IFCHALFSPACESOLID halfspaceSolid = (IFCHALFSPACESOLID) spaces_enum.nextElement();
            IFCSURFACE surface = halfspaceSolid.getBaseSurface();
            TransformationMatrix transformationMatrix = new TransformationMatrix();
            Point3d location = new Point3d();
            int k = 1;
            // An elementary surface gives the location and frame of its position.
            if (surface instanceof IFCELEMENTARYSURFACE) {
                // cartesian point and axis2placement3d
                IFCAXIS2PLACEMENT3D axis = ((IFCELEMENTARYSURFACE) surface).getPosition();
                location = stepToPoint(axis.getLocation());
                transformationMatrix = stepToCoordinateSystem(axis);
            }
            // A curve-bounded plane takes its frame from the basis surface and also keeps the
            // outline of its outer boundary.
            if (surface instanceof IFCCURVEBOUNDEDPLANE) {
                IFCCURVEBOUNDEDPLANE boundedPlane = (IFCCURVEBOUNDEDPLANE) (surface);
                IFCAXIS2PLACEMENT3D axis = boundedPlane.getBasisSurface().getPosition();
                location = stepToPoint(axis.getLocation());
                transformationMatrix = stepToCoordinateSystem(axis);
                IFCCURVE boundaryCurve = boundedPlane.getOuterBoundary();
                // The outline is sampled counterclockwise.
                center = getCurvePoints(boundaryCurve, true);

                GeomUtils.isCounterclockwise(center);
                Point3d min = new Point3d();
                Point3d max = new Point3d();
                // The centre used for enlarging is the middle of the outline's bounding box, not
                // its centroid.
                GeomUtils.getBoundingBox(center, min, max);
                double centerX = min.x + ((max.x - min.x) / 2);
                double centerY = min.y + ((max.y - min.y) / 2);

                // Enlarge the boundary by 2 percent around its center
                for (int j = 0; j < center.length; j++) {
                    // Centre (5,5) moves point (10,5) to (10.1,5).
                    center[j].x -= centerX;
                    center[j].y -= centerY;
                    center[j].x *= 1.02;
                    center[j].y *= 1.02;
                    center[j].x += centerX;
                    center[j].y += centerY;
                }

            }
            // The normal is the local z axis carried into the surface frame.
            Vector3d normal = new Vector3d(0, 0, 1);
            transformationMatrix.transform(normal);
            // When the agreement flag is true the normal is reversed.
            if (halfspaceSolid.getAgreementFlag().getBooleanValue()) {
                normal.negate();
            }
            Halfspace halfSpace = null;
            // Only a curve-bounded plane gives a bounded half-space; other surfaces give an
            // unbounded one.
            if (center == null) {
                halfSpace = new Halfspace(normal, location, transformationMatrix);
            } else {
                halfSpace =
                    new BoundedHalfspace(normal, location, transformationMatrix, center);
            }
            spaceArray[i] = halfSpace;
            i++;
        }
        return spaceArray;
    }

    public Extrusion getRevolvedExtrusion(Extrusion extrusion,
                                          IFCATTDRIVENREVOLVEDSOLID profileArea)
    {
        // Builds an extrusion whose route sweeps the profile along an arc; null without a segment
        // vector.
        if (extrusion == null) {
            extrusion = new Extrusion(null);
        }
        IFCATTDRIVENREVOLVEDSEGMENT_VECTOR solidSegments = profileArea.getSegments();
        profileArea.getPath();
        if (solidSegments != null) {
            // Only the first segment is read.
            IFCATTDRIVENREVOLVEDSEGMENT segment =
                (IFCATTDRIVENREVOLVEDSEGMENT) solidSegments.elements().nextElement();
            if (segment != null) {
                IFCAXIS2PLACEMENT3D segmentPlacement = segment.getPosition();
                TransformationMatrix transformationMatrix =
                    stepToCoordinateSystem((IFCAXIS2PLACEMENT) segmentPlacement);
                IFCPLANEANGLEMEASURE startAngle = segment.getStartAngle();
                IFCPLANEANGLEMEASURE angle = segment.getAngle();
                IFCCARTESIANPOINT axisLocation = segment.getAxis().getLocation();
                Point xAxisLocation = stepToPoint(axisLocation);

                // Both angles come through the plane angle converter and are used directly by sin
                // and cos.
                double angleDegree = stepToDouble(angle);

                // The arc is sampled as 21 points in 20 equal steps; an angle of π/2 gives steps
                // of about 0.0785.
                int arcPoints = 20;
                double diff = angleDegree / arcPoints;
                Point[] profile = new Point[arcPoints + 1];
                double angleStartRadian = stepToDouble(startAngle);

                // The radius is the distance of the axis location from the origin in the xy plane;
                // location (3,4) gives 5.
                axisVector.set(xAxisLocation.x, xAxisLocation.y, 0);
                double radius = axisVector.length();

                Point profilePoint = stepToPoint(axisLocation);

                // Each point lies in the yz plane around the axis location; with radius 5 and
                // start 0 the first point has y = 9 and z = 3.
                for (int j = 0; j < arcPoints + 1; j++) {
                    Point point3d = new Point();
                    double angleRadian = angleStartRadian + (diff * j);
                    point3d.z = radius * Math.sin(angleRadian) + profilePoint.x;
                    point3d.y = radius * Math.cos(angleRadian) + profilePoint.y;
                    profile[j] = point3d;
                }

                // The segment matrix places the arc and the profile.
                extrusion.setTransformation(transformationMatrix);
                extrusion.route.setValue(profile, true);

                // The profile is filled by assignProfile like a straight extrusion.
                IFCATTDRIVENPROFILEDEF profileDef = segment.getProfileDef();
                assignProfile(extrusion, profileDef);

                // Clipping half-spaces get unit normals before they are added and related as cuts.
                if (profileArea instanceof IFCATTDRIVENCLIPPEDREVOLVEDSOLID) {
                    IFCATTDRIVENCLIPPEDREVOLVEDSOLID clipped =
                        (IFCATTDRIVENCLIPPEDREVOLVEDSOLID) profileArea;
                    IFCHALFSPACESOLID_VECTOR halfSpaces = clipped.getClippingHalfSpaces();
                    Halfspace[] halfspacesLeft = getHalfspaces(halfSpaces);
                    extrusion.getGlobalTransformation();
                    for (int i = 0; i < halfspacesLeft.length; i++) {
                        // The normalized copy is written back into the half-space's own normal.
                        Vector3d normal = new Vector3d(halfspacesLeft[i].getNormal());
                        normal.normalize();
                        halfspacesLeft[i].getNormal().set(normal);
                        getModel().add(halfspacesLeft[i]);
                        halfspacesLeft[i].relate(Cuts.class, extrusion);
                    }
                }
                return extrusion;
            }
        }
        return null;
    }

    public void assignProperties(IFCRELASSIGNSPROPERTIES ifcrelassignproperty)
    {
        // Attaches manufacturer information, hardware groups or cached types to the related
        // objects.
        Enumeration objectEnum = ifcrelassignproperty.getRelatedObjects().elements();
        IFCPROPERTYDEFINITION property = ifcrelassignproperty.getRelatingPropertyDefinition();

        // Manufacturer information is found by global id and set on every related element that
        // exists.
        if (property instanceof IFCMANUFACTUREINFORMATION) {
            IFCMANUFACTUREINFORMATION ifcmanufactureinfomantion =
                (IFCMANUFACTUREINFORMATION) property;
            SManufacturerInformation sManufacturer =
                (SManufacturerInformation) getModel().getImportedObjects().get(
                    ifcmanufactureinfomantion.getGlobalId().getStringValue());
            while (objectEnum.hasMoreElements()) {
                IFCOBJECT obj = (IFCOBJECT) objectEnum.nextElement();
                SElement element =
                    (SElement) getModel().getImportedObjects().get(
                        obj.getGlobalId().getStringValue());
                if (element != null) {
                    element.manufactureInformation.setValue(sManufacturer, true);
                }
            }
        } else if (property instanceof IFCPROPERTYSET) {
            IFCPROPERTYSET ifcProperty = (IFCPROPERTYSET) property;
            String textID = ifcProperty.getName().getStringValue();
            SType type = null;
            // Pset_HardwareGroup is handled by name before the type table is consulted.
            if ("Pset_HardwareGroup".equalsIgnoreCase(textID)) {
                // Passing the window class makes only a Reference property count as the group.
                String hardwareGroup =
                    getIdFromPropertySet((IFCPROPERTYSET) property, SWindowType.class);
                while (objectEnum.hasMoreElements()) {
                    IFCOBJECT obj =
                        (IFCOBJECT) objectEnum.nextElement();
                    SEntity element =
                        (SEntity) getModel().getImportedObjects().get(
                            obj.getGlobalId().getStringValue());
                    // The group is set on windows and doors; other objects are ignored.
                    if (element instanceof SWindow) {
                        ((SWindow) element).hardwareGroup.setValue(hardwareGroup, true);
                    } else if (element instanceof SDoor) {
                        ((SDoor) element).hardwareGroup.setValue(hardwareGroup, true);
                    }
                }
            } else {
                // Other sets are matched to the type created for their reference id in the
                // instance pass.
                Class typeClass = namesToTypes.get(textID);
                String idString =
                    getIdFromPropertySet(ifcProperty, typeClass);
                if (typeClass == null || idString == null) {
                    return;
                }

                // The per-class cache is the one exportPropertySet filled.
                HashMap typeHash = (HashMap) importedPropertySets.get(typeClass);

                type = (SType) typeHash.get(idString);

                while (objectEnum.hasMoreElements()) {
                    IFCOBJECT obj = (IFCOBJECT) objectEnum.nextElement();
                    SEntity element =
                        (SEntity) getModel().getImportedObjects().get(
                            obj.getGlobalId().getStringValue());
                    if (element == null) {
                        continue;
                    }

                    // A type is set only when element and type kinds match, e.g. a wall with a
                    // wall type.
                    if (element instanceof SWall && type instanceof SWallType
                        || element instanceof SSlab && type instanceof SSlabType
                        || element instanceof SDoor && type instanceof SDoorType
                        || element instanceof SWindow && type instanceof SWindowType
                        || element instanceof SColumn && type instanceof SColumnType
                        || element instanceof SBeam && type instanceof SBeamType
                        || element instanceof SSpace && type instanceof SSpaceType) {
                        element.type.setValue(type);
                    } else if (element instanceof SRoof && type instanceof SSlabType) {
                        // A roof given a slab type gets a roof type built from it, cached under
                        // the ROOFTYPE class and the same id.
                        Class roofClass =
                            namesToTypes.get("ROOFTYPE");
                        HashMap roofTypes =
                            (HashMap) importedPropertySets.get(roofClass);
                        if (roofTypes == null) {
                            roofTypes = new HashMap();
                            importedPropertySets.put(roofClass, roofTypes);
                        }
                        SRoofType sRoofType =
                            (SRoofType) roofTypes.get(idString);
                        // A new roof type copies the slab type's code and fire rating once; later
                        // roofs with that id share it.
                        if (sRoofType == null) {
                            sRoofType = (SRoofType) getModel().create(roofClass);
                            sRoofType.code.setValue(type.code.getStringValue(), true);
                            sRoofType.fireRating
                                .setValue(((SSlabType) type).fireRating.getStringValue(), true);
                            roofTypes.put(idString, sRoofType);
                        }
                        element.type.setValue(sRoofType);
                    } else {
                        // Any other pairing is logged with both global ids and left unassigned.
                        logger
                            .error(
                                "Relation with guid {} tries to assign a property set with" +
                                    " guid {} and type {} to a {} with guid {}",
                                new Object[] {
                                    ifcrelassignproperty.getGlobalId().getStringValue(),
                                    ifcProperty.getGlobalId().getStringValue(),
                                    ifcProperty.getName().getValue(),
                                    obj.getClass().getName(),
                                    obj.getGlobalId().getStringValue()});
                    }
                }
            }
        }
    }

    /**
     * Searches for the IfcRelConnectsElements with the given step id.
     *
     * @param id step id of the IfcRelConnectsElements.
     * @return Vector holding the ids of the relating and the related element, or null if not found.
     */
    @Override
    public Vector getConnects(String id)
    {
        // Returns the step ids of the relating and the related element; an unknown id gives null.
        Vector v = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCRELCONNECTSELEMENTS rconEls =
                (IFCRELCONNECTSELEMENTS) stepModel.getIdToInstances().get(id);

            IFCELEMENT ifcElement1 = rconEls.getRelatingElement();
            String id1 = stepModel.getUniqueID(ifcElement1);
            IFCELEMENT ifcElement2 = rconEls.getRelatedElement();
            String id2 = stepModel.getUniqueID(ifcElement2);
            v = new Vector();
            v.add(id1);
            v.add(id2);
        }
        return v;
    }

    /**
     * Searches for the IfcRelSeparatesSpaces with the given step id.
     *
     * @param id step id of the IfcRelSeparatesSpaces.
     * @return Vector, where the first member is the building element id, the rest of the members are
     * IfcSpaceBoundary ids, or null if not found.
     */

    @Override
    public Vector getSeparatesSpaces(String id)
    {
        // The building element comes first, followed by its boundaries in their stored order.
        Vector v = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCRELSEPARATESSPACES relSepSpaces =
                (IFCRELSEPARATESSPACES) stepModel.getIdToInstances().get(id);

            IFCSPACEBOUNDARY_VECTOR relSepSpVector = relSepSpaces.getRelatedSpaceBoundaries();
            IFCBUILDINGELEMENT ifcBuildingElement = relSepSpaces.getRelatingBuildingElement();
            String id1 = stepModel.getUniqueID(ifcBuildingElement);
            v = new Vector();
            v.add(id1);
            for (Enumeration en = relSepSpVector.elements(); en.hasMoreElements();) {
                IFCSPACEBOUNDARY ifcSpaceBoundary =
                    (IFCSPACEBOUNDARY) en.nextElement();
                v.add(stepModel.getUniqueID(ifcSpaceBoundary));
            }

        }
        return v;
    }

    /**
     * Searches for the IfcRelContains with the given step id.
     *
     * @param id step id of the IfcRelContains.
     * @return Vector, where the first member is the relating object id, followed by the related
     * object ids and finally a Boolean telling whether the objects are referenced, or null if not
     * found.
     */
    @Override
    public Vector getContains(String id)
    {
        Vector v = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCRELCONTAINS relContains =
                (IFCRELCONTAINS) stepModel.getIdToInstances().get(id);

            IFCOBJECT relatingObject = relContains.getRelatingObject();
            String relElId = stepModel.getUniqueID(relatingObject);
            IFCOBJECT_VECTOR relatedEntityVector = relContains.getRelatedObjects();
            // The flag is true only when the relation is REFERENCED; a result looks like
            // [relating, a, b, false].
            boolean referenced =
                relContains.getContainedOrReferenced().equals(
                    IFCCONTAINEDORREFERENCEDENUM.REFERENCED);
            v = new Vector();
            v.add(relElId);
            for (Enumeration en = relatedEntityVector.elements(); en.hasMoreElements();) {
                IFCOBJECT relatedObject =
                    (IFCOBJECT) en.nextElement();
                v.add(stepModel.getUniqueID(relatedObject));
            }
            v.add(new Boolean(referenced));
        }
        return v;
    }

    /**
     * Searches for the IfcRelConnectsPathElements with the given step id.
     *
     * @param id step id of the IfcRelConnectsPathElements.
     * @return Vector holding the ids of the related and the relating element, or null if not found.
     */
    @Override
    public Vector getConnectsPathElements(String id)
    {
        // Related first, then relating, the reverse of getConnects.
        Vector v = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCRELCONNECTSPATHELEMENTS cpel =
                (IFCRELCONNECTSPATHELEMENTS) stepModel.getIdToInstances().get(id);

            IFCELEMENT relatingElement = cpel.getRelatingElement();
            String relElId = stepModel.getUniqueID(relatingElement);
            IFCELEMENT relatedElement = cpel.getRelatedElement();
            String relatedElId = stepModel.getUniqueID(relatedElement);
            v = new Vector();
            v.add(relatedElId);
            v.add(relElId);
        }
        return v;
    }

    /**
     * Searches for the IfcRelVoidsElement with the given step id.
     *
     * @param id step id of the IfcRelVoidsElement.
     * @return Vector holding the ids of the opening and the voided building element, or null if not
     * found.
     */
    @Override
    public Vector getVoids(String id)
    {
        // The opening's id precedes the voided element's id.
        Vector v = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCRELVOIDSELEMENT vel =
                (IFCRELVOIDSELEMENT) stepModel.getIdToInstances().get(id);

            IFCBUILDINGELEMENT relatingBuildingEl = vel.getRelatingBuildingElement();
            String relElId = stepModel.getUniqueID(relatingBuildingEl);
            IFCOPENINGELEMENT relatedOpeningEl = vel.getRelatedOpeningElement();
            String relatedElId = stepModel.getUniqueID(relatedOpeningEl);
            v = new Vector();
            v.add(relatedElId);
            v.add(relElId);
        }
        return v;
    }

    /**
     * Searches for the IfcRelFillsElement with the given step id.
     *
     * @param id step id of the IfcRelFillsElement.
     * @return Vector holding the ids of the filling building element and the opening, or null if
     * not found.
     */
    @Override
    public Vector getFills(String id)
    {
        // The filling element's id precedes the opening's id.
        Vector v = null;
        if (stepModel.getIdToInstances().containsKey(id)) {
            IFCRELFILLSELEMENT fel =
                (IFCRELFILLSELEMENT) stepModel.getIdToInstances().get(id);

            IFCOPENINGELEMENT relatingOpeningElement = fel.getRelatingOpeningElement();
            String relElId = stepModel.getUniqueID(relatingOpeningElement);
            IFCBUILDINGELEMENT relatedBuildingElement = fel.getRelatedBuildingElement();
            String relatedElId = stepModel.getUniqueID(relatedBuildingElement);
            v = new Vector();
            v.add(relatedElId);
            v.add(relElId);
        }
        return v;
    }

    /**
     * Creates the geometry of the requested class from the representations of the IfcProduct with
     * the given step id.
     *
     * @param id step id of the IfcProduct.
     * @param sClass the imported entity of the product.
     * @param shapeClass the geometry class to create.
     * @return the created geometry, or null if none was found.
     */
    @Override
    public GEntity getProductShape(String id, SEntity sClass, Class shapeClass)
    {

        // Returns geometry for the first item whose kind fits the requested shape class, searching
        // representations in order.
        Vector v_shapes = null;

        // Lookup failures are printed and leave no representations, so null is returned.
        try {
            if (stepModel.getIdToInstances().containsKey(id)) {
                IFCPRODUCT ifcProd = (IFCPRODUCT) stepModel.getIdToInstances().get(id);
                if (ifcProd != null) {
                    v_shapes = ifcProd.getRepresentations();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // check whether there are any representations
        if (v_shapes != null) {
            Enumeration repEnum = v_shapes.elements();

            try {

                while (repEnum.hasMoreElements()) {
                    IFCPRODUCTREPRESENTATION repr =
                        (IFCPRODUCTREPRESENTATION) repEnum.nextElement();
                    // next check in the list of IfcShapeRepresentations
                    // if geometric representation can be found.
                    if (repr instanceof IFCPRODUCTDEFINITIONSHAPE) {
                        IFCPRODUCTDEFINITIONSHAPE ifcProdRepr = (IFCPRODUCTDEFINITIONSHAPE) repr;

                        Vector vShapeReps = ifcProdRepr.getShapeRepresentations();

                        Enumeration shapeEnum = vShapeReps.elements();

                        IFCSHAPEREPRESENTATION shapeRepresentation = null;

                        while (shapeEnum.hasMoreElements()) {

                            shapeRepresentation =
                                (IFCSHAPEREPRESENTATION) shapeEnum.nextElement();
                            Vector items = (Vector) shapeRepresentation.getItems();
                            Enumeration itemsEnum = items.elements();

                            IFCGEOMETRICREPRESENTATIONITEM geometricRepItem = null;

                            while (itemsEnum.hasMoreElements()) {

                                geometricRepItem =
                                    (IFCGEOMETRICREPRESENTATIONITEM) itemsEnum.nextElement();
                                // Revolved solids become extrusions only when an Extrusion is
                                // requested.
                                if (geometricRepItem instanceof IFCATTDRIVENREVOLVEDSOLID
                                    && shapeClass == Extrusion.class) {

                                    Extrusion extrusion = null;
                                    return getRevolvedExtrusion(extrusion,
                                        (IFCATTDRIVENREVOLVEDSOLID) geometricRepItem);
                                } else if (geometricRepItem instanceof IFCFACETEDBREP
                                    && shapeClass.equals((BoundaryRepresentation.class))) {

                                    BoundaryRepresentation bRep = null;
                                    return getBoundaryRepresentation(bRep,
                                        (IFCFACETEDBREP) geometricRepItem);
                                } else if (geometricRepItem instanceof IFCATTDRIVENEXTRUDEDSOLID
                                    && shapeClass == Extrusion.class) {
                                    Extrusion extrusion = null;
                                    // Walls use the wall-specific extrusion; other entities use
                                    // the general one.
                                    if (sClass instanceof SWall) {
                                        return getWallExtrusion(extrusion,
                                            (IFCATTDRIVENEXTRUDEDSOLID) geometricRepItem);
                                    } else {
                                        return getExtrusion(extrusion,
                                            (IFCATTDRIVENEXTRUDEDSOLID) geometricRepItem);
                                    }
                                } else if (geometricRepItem instanceof IFCBOUNDINGBOX
                                    && shapeClass == BoundingBox.class) {
                                    // A box request returns the product's first box via
                                    // getBoundingBox(id), not necessarily this item.
                                    return getBoundingBox(id);
                                }

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // No fitting item, or an exception during conversion, gives null.
        return null;
    }

    public GEntity[] getProductShapes(String id, SEntity object)
    {
        // Converts every supported item of every shape representation and returns them in reverse
        // order.
        Vector v_shapes = null;

        try {
            if (stepModel.getIdToInstances().containsKey(id)) {
                IFCPRODUCT ifcProd = (IFCPRODUCT) stepModel.getIdToInstances().get(id);
                if (ifcProd != null) {
                    v_shapes = ifcProd.getRepresentations();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Vector vShapeReps = v_shapes;

        // Items whose conversion returns null are still added.
        List extrusions = new ArrayList();

        if (vShapeReps != null) {
            Enumeration shapeEnum = vShapeReps.elements();

            try {

                while (shapeEnum.hasMoreElements()) {
                    IFCPRODUCTREPRESENTATION repr =
                        (IFCPRODUCTREPRESENTATION) shapeEnum.nextElement();
                    // next check in the list of IfcShapeRepresentations
                    // if geometric representation can be found.
                    if (repr instanceof IFCPRODUCTDEFINITIONSHAPE) {
                        IFCPRODUCTDEFINITIONSHAPE ifcProdRepr = (IFCPRODUCTDEFINITIONSHAPE) repr;

                        Vector shapeRepresentations = ifcProdRepr.getShapeRepresentations();

                        Enumeration shapeRep_enum = shapeRepresentations.elements();

                        IFCSHAPEREPRESENTATION sRep = null;

                        while (shapeRep_enum.hasMoreElements()) {

                            sRep = (IFCSHAPEREPRESENTATION) shapeRep_enum.nextElement();
                            Vector items = (Vector) sRep.getItems();
                            Enumeration items_enum = items.elements();

                            IFCGEOMETRICREPRESENTATIONITEM shapeItem = null;

                            while (items_enum.hasMoreElements()) {

                                shapeItem =
                                    (IFCGEOMETRICREPRESENTATIONITEM) items_enum.nextElement();
                                // Each supported item is converted regardless of any requested
                                // class.
                                if (shapeItem instanceof IFCATTDRIVENREVOLVEDSOLID) {
                                    Extrusion extrusion = null;
                                    extrusions.add(getRevolvedExtrusion(extrusion,
                                        (IFCATTDRIVENREVOLVEDSOLID) shapeItem));
                                } else if (shapeItem instanceof IFCFACETEDBREP) {
                                    BoundaryRepresentation bRep = null;
                                    extrusions.add(getBoundaryRepresentation(bRep,
                                        (IFCFACETEDBREP) shapeItem));
                                } else if (shapeItem instanceof IFCATTDRIVENEXTRUDEDSOLID) {
                                    Extrusion extrusion = null;
                                    if (object instanceof SWall) {
                                        extrusions.add(getWallExtrusion(extrusion,
                                            (IFCATTDRIVENEXTRUDEDSOLID) shapeItem));
                                    } else {
                                        extrusions.add(getExtrusion(extrusion,
                                            (IFCATTDRIVENEXTRUDEDSOLID) shapeItem));
                                    }
                                } else if (shapeItem instanceof IFCBOUNDINGBOX) {
                                    extrusions.add(getBoundingBox(null, (IFCBOUNDINGBOX) shapeItem));
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Conversion stops at the first exception, keeping the shapes built so far.
        GEntity[] shapes = (GEntity[]) extrusions.toArray(new GEntity[extrusions.size()]);
        // Return the shapes in reverse order
        GEntity[] result = new GEntity[shapes.length];
        // Only j and k drive the copy; items A, B, C come back as C, B, A.
        for (int i = 0, j = 0, k = shapes.length - 1; k > -1;) {
            result[j++] = shapes[k--];
        }

        return result;
    }

    /**
     * Creates the geometry of the first representation item of the IfcProduct with the given step
     * id whose class equals the given conversion type.
     *
     * @param id step id of the IfcProduct.
     * @param sClass the imported entity of the product.
     * @param conversionType the representation item class to convert.
     * @return the created geometry, or null if none was found.
     */
    public GEntity getProductShapes(String id, SEntity sClass, Class conversionType)
    {
        // Like getProductShape, but matches the item's exact class, so a clipped extruded solid
        // does not match a request for the plain extruded solid class.
        Vector v_shapes = null;

        try {
            if (stepModel.getIdToInstances().containsKey(id)) {
                IFCPRODUCT ifcProd = (IFCPRODUCT) stepModel.getIdToInstances().get(id);
                if (ifcProd != null) {
                    v_shapes = ifcProd.getRepresentations();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Vector vShapeReps = v_shapes;

        Enumeration shapeEnum = null;
        if (vShapeReps != null) {
            shapeEnum = vShapeReps.elements();
            boolean isProcessed = false;
            try {

                // isProcessed ends all three loops once a class match has been seen.
                while (shapeEnum.hasMoreElements() && !isProcessed) {
                    IFCPRODUCTREPRESENTATION repr =
                        (IFCPRODUCTREPRESENTATION) shapeEnum.nextElement();
                    // next check in the list of IfcShapeRepresentations
                    // if geometric representation can be found.
                    if (repr instanceof IFCPRODUCTDEFINITIONSHAPE) {
                        IFCPRODUCTDEFINITIONSHAPE ifcProdRepr = (IFCPRODUCTDEFINITIONSHAPE) repr;

                        Vector shapeRepresentations = ifcProdRepr.getShapeRepresentations();

                        Enumeration shapeRep_enum = shapeRepresentations.elements();

                        IFCSHAPEREPRESENTATION sRep = null;

                        while (shapeRep_enum.hasMoreElements() && !isProcessed) {

                            sRep = (IFCSHAPEREPRESENTATION) shapeRep_enum.nextElement();
                            Vector items = (Vector) sRep.getItems();
                            Enumeration items_enum = items.elements();

                            IFCGEOMETRICREPRESENTATIONITEM shapeItem = null;

                            while (items_enum.hasMoreElements() && !isProcessed) {

                                shapeItem =
                                    (IFCGEOMETRICREPRESENTATIONITEM) items_enum.nextElement();
                                if (shapeItem.getClass().equals(conversionType)) {

                                    // A matching item of a kind not handled below stops the search
                                    // and yields null.
                                    isProcessed = true;
                                    // checking for the revolved element first.
                                    if (shapeItem instanceof IFCATTDRIVENREVOLVEDSOLID) {
                                        Extrusion extrusion = null;
                                        return getRevolvedExtrusion(extrusion,
                                            (IFCATTDRIVENREVOLVEDSOLID) shapeItem);
                                    } else if (shapeItem instanceof IFCFACETEDBREP) {
                                        BoundaryRepresentation bRep = null;
                                        return getBoundaryRepresentation(bRep,
                                            (IFCFACETEDBREP) shapeItem);
                                    } else if (shapeItem instanceof IFCATTDRIVENEXTRUDEDSOLID) {
                                        Extrusion extrusion = null;
                                        if (sClass instanceof SWall) {
                                            return getWallExtrusion(extrusion,
                                                (IFCATTDRIVENEXTRUDEDSOLID) shapeItem);
                                        } else {
                                            return getExtrusion(extrusion,
                                                (IFCATTDRIVENEXTRUDEDSOLID) shapeItem);
                                        }
                                    } else if (shapeItem instanceof IFCBOUNDINGBOX) {
                                        return getBoundingBox(null, (IFCBOUNDINGBOX) shapeItem);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Reached when nothing matched or conversion threw.
        return null;
    }
}
