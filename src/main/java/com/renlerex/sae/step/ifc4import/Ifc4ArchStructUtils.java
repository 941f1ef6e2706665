/*
 * Maps IFC4 building, site, storey, space, element, actor and owner-history entities onto objects
 * of the Renlerex model. Most map methods first ask the shared Ifc4Interface to import the IFC
 * entity as a given Renlerex class, then copy labels, enumeration keys and unit-converted lengths
 * onto the returned object's properties. Small static helpers turn IFC strings, label lists,
 * postal addresses, compound angles and grid axes into plain values. Person and organization
 * objects are reused when the target already holds one and are otherwise created and added to the
 * model, so importing again updates rather than duplicates them. The interface field is the only
 * state the methods share.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SAddress;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SOccupant;
import com.renlerex.sae.renlerex.SOrganization;
import com.renlerex.sae.renlerex.SOwnerHistory;
import com.renlerex.sae.renlerex.SPerson;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SAngleMeasure;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCeiling;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.SWindowType;
import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.step.ifc4.IFCACTORROLE;
import com.renlerex.sae.step.ifc4.IFCACTORSELECT;
import com.renlerex.sae.step.ifc4.IFCADDRESS;
import com.renlerex.sae.step.ifc4.IFCAPPLICATION;
import com.renlerex.sae.step.ifc4.IFCBUILDING;
import com.renlerex.sae.step.ifc4.IFCBUILDINGSTOREY;
import com.renlerex.sae.step.ifc4.IFCBUILTELEMENT;
import com.renlerex.sae.step.ifc4.IFCCOMPOUNDPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc4.IFCCONTEXT;
import com.renlerex.sae.step.ifc4.IFCCOVERING;
import com.renlerex.sae.step.ifc4.IFCCOVERINGTYPEENUM;
import com.renlerex.sae.step.ifc4.IFCCURTAINWALL;
import com.renlerex.sae.step.ifc4.IFCCURVE;
import com.renlerex.sae.step.ifc4.IFCDOOR;
import com.renlerex.sae.step.ifc4.IFCDOORTYPE;
import com.renlerex.sae.step.ifc4.IFCDOORTYPEOPERATIONENUM;
import com.renlerex.sae.step.ifc4.IFCELEMENT;
import com.renlerex.sae.step.ifc4.IFCELEMENTCOMPOSITIONENUM;
import com.renlerex.sae.step.ifc4.IFCELEMENTTYPE;
import com.renlerex.sae.step.ifc4.IFCGRID;
import com.renlerex.sae.step.ifc4.IFCGRIDAXIS;
import com.renlerex.sae.step.ifc4.IFCLABEL;
import com.renlerex.sae.step.ifc4.IFCLENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCOBJECT;
import com.renlerex.sae.step.ifc4.IFCOCCUPANT;
import com.renlerex.sae.step.ifc4.IFCOCCUPANTTYPEENUM;
import com.renlerex.sae.step.ifc4.IFCORGANIZATION;
import com.renlerex.sae.step.ifc4.IFCOWNERHISTORY;
import com.renlerex.sae.step.ifc4.IFCPERSON;
import com.renlerex.sae.step.ifc4.IFCPERSONANDORGANIZATION;
import com.renlerex.sae.step.ifc4.IFCPOSTALADDRESS;
import com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCPROJECT;
import com.renlerex.sae.step.ifc4.IFCRELDEFINESBYTYPE;
import com.renlerex.sae.step.ifc4.IFCREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCROOT;
import com.renlerex.sae.step.ifc4.IFCSHAPEREPRESENTATION;
import com.renlerex.sae.step.ifc4.IFCSITE;
import com.renlerex.sae.step.ifc4.IFCSLAB;
import com.renlerex.sae.step.ifc4.IFCSLABTYPEENUM;
import com.renlerex.sae.step.ifc4.IFCSPACE;
import com.renlerex.sae.step.ifc4.IFCSPACETYPEENUM;
import com.renlerex.sae.step.ifc4.IFCSPATIALELEMENT;
import com.renlerex.sae.step.ifc4.IFCSPATIALELEMENTTYPE;
import com.renlerex.sae.step.ifc4.IFCSPATIALSTRUCTUREELEMENT;
import com.renlerex.sae.step.ifc4.IFCTELECOMADDRESS;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.sae.step.ifc4.IFCURIREFERENCE;
import com.renlerex.sae.step.ifc4.IFCWINDOW;
import com.renlerex.sae.step.ifc4.IFCWINDOWTYPE;
import com.renlerex.sae.step.ifc4.IFCZONE;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * This class contains mapping functions for the IFC architecture and structural entities.
 */
@ExtensionInterface
public class Ifc4ArchStructUtils
{
    /**
     * Single route to the model, object import, type import, length unit conversion, curve
     * sampling and property-set value conversion; every mapping method depends on it.
     */
    private final Ifc4Interface ifc4Interface;

    public Ifc4ArchStructUtils(Ifc4Interface ifc4Interface)
    {
        this.ifc4Interface = ifc4Interface;
    }

    /**
     * Map IFC Building to Renlerex Object
     */
    void mapBuilding(IFCBUILDING ifcBuilding)
    {
        // The returned SBuilding is the Renlerex counterpart of the IFC building, and the rest of
        // the method only fills its properties.
        SBuilding sBuilding = ifc4Interface.importObject(ifcBuilding, SBuilding.class);
        // Elevations are written only when the IFC value is present, so a missing measure leaves
        // whatever the property already held.
        applyLengthMeasure(ifcBuilding.getElevationOfRefHeight(), sBuilding.getElevationProperty());
        applyLengthMeasure(ifcBuilding.getElevationOfTerrain(), sBuilding.getElevationOfTerrainProperty());
        // Unlike the elevations, a missing long name is still written, as null.
        setLabelProperty(sBuilding.getLongNameProperty(), ifcBuilding.getLongName());

        IFCELEMENTCOMPOSITIONENUM ifcElementCompEnum = ifcBuilding.getCompositionType();
        // The composition type is stored as the enumeration key string, or null when the IFC
        // attribute is unset.
        sBuilding.getCompositionTypeProperty().setValue(ifcElementCompEnum != null ? ifcElementCompEnum.getKey() : null);
    }

    /**
     * Converts the IFC length through the interface's unit handling and writes it with the true
     * flag, which other calls in this class mark as overwrite; a null measure is ignored and the
     * property keeps its value.
     */
    private void applyLengthMeasure(IFCLENGTHMEASURE length, final DoubleProperty property)
    {
        if (length != null)
        {
            double lengthValue = ifc4Interface.lengthValue(length);
            property.setValue(lengthValue, true);
        }
    }

    /**
     * Map IFC Project to Renlerex Object
     */
    void mapProject(IFCPROJECT ifcProject)
    {
        // Only the long name and phase are copied here, each becoming null when the IFC label is
        // absent.
        SProject project = ifc4Interface.importObject(ifcProject, SProject.class);

        setLabelProperty(project.getLongNameProperty(), ifcProject.getLongName());
        setLabelProperty(project.getPhaseProperty(), ifcProject.getPhase());
    }

    /**
     * Stores the enumeration's key string, or null when the enumeration is null, through the same
     * overwriting setter as labels.
     */
    private void setEnumerationProperty(final StringProperty property, final ENUMERATION enumeration)
    {
        setStringProperty(property, enumeration != null ? enumeration.getKey() : null);
    }

    /**
     * Null labels pass through as null values, so the property is always written.
     */
    private static void setLabelProperty(StringProperty stringProperty, IFCLABEL label)
    {
        setStringProperty(stringProperty, stringValue(label));
    }

    /**
     * Every string write in this class goes through here with the true flag, including null
     * values.
     */
    private static void setStringProperty(StringProperty stringProperty, String value)
    {
        stringProperty.setValue(value, true);
    }

    /**
     * Reuses the given organization when there is one, otherwise creates a new one and adds it to
     * the model before filling it; callers must keep the returned instance because it may differ
     * from the argument. Name, identification and description are each written even when absent in
     * IFC.
     */
    SOrganization mapOrganization(IFCORGANIZATION ifcOrganization, SOrganization sOrg)
    {
        if (sOrg == null)
        {
            sOrg = new SOrganization();
            ifc4Interface.getModel().add(sOrg);
        }
        setLabelProperty(sOrg.getNameProperty(), ifcOrganization.getName());
        setStringProperty(sOrg.getIdProperty(), stringValue(ifcOrganization.getIdentification()));

        // Description:
        setStringProperty(sOrg.getDescriptionProperty(), stringValue(ifcOrganization.getDescription()));

        return sOrg;
    }

    void mapOccupant(IFCOCCUPANT ifcOccupant)
    {
        SOccupant occupant = ifc4Interface.importObject(ifcOccupant, SOccupant.class);

        IFCOCCUPANTTYPEENUM ifcOccupantTypeEnum = ifcOccupant.getPredefinedType();
        // Enum valueOf needs the IFC string value to match an OccupantType constant name exactly,
        // or it throws IllegalArgumentException; a null predefined type yields a null occupant
        // type.
        SOccupant.OccupantType occupantType = ifcOccupantTypeEnum != null ? SOccupant.OccupantType.valueOf(ifcOccupantTypeEnum.getStringValue()) : null;
        occupant.setPredefinedType(ifcOccupantTypeEnum != null ? ifcOccupantTypeEnum.getStringValue() : null);

        IFCACTORSELECT actor = ifcOccupant.getTheActor();

        // The occupant type is written with overwrite, while the raw predefined type string was
        // set just above.
        occupant.getOccupantTypeProperty().setValue(occupantType, true);

        // The occupant's current organization and person are passed into the mapping helpers so
        // they are updated in place instead of being replaced by fresh objects.
        SOrganization sOrg = occupant.getOrganization();
        SPerson sPerson = occupant.getPerson();

        // Only organization, person and person-and-organization actors are mapped; any other
        // actor, or none, leaves both references as they were.
        if (actor instanceof IFCORGANIZATION)
        {
            sOrg = mapOrganization((IFCORGANIZATION)actor, sOrg);
        }
        else if (actor instanceof IFCPERSON)
        {
            sPerson = mapPerson((IFCPERSON)actor, sPerson);
        }
        else if (actor instanceof IFCPERSONANDORGANIZATION)
        {
            // Each half of the pair is mapped on its own, so a missing person or organization
            // keeps the occupant's existing one.
            IFCPERSONANDORGANIZATION pandOrg = ((IFCPERSONANDORGANIZATION)actor);

            IFCPERSON person = pandOrg.getThePerson();
            if (person != null)
            {
                sPerson = mapPerson(person, sPerson);
            }

            IFCORGANIZATION org = pandOrg.getTheOrganization();
            if (org != null)
            {
                sOrg = mapOrganization(org, sOrg);
            }
        }
        // Written back in every case because the helpers may have created new objects that the
        // occupant does not yet reference.
        occupant.setOrganization(sOrg);
        occupant.setPerson(sPerson);
    }

    /**
     * Same reuse-or-create rule as mapOrganization: a null argument leads to a new person being
     * added to the model, and the returned instance must be kept.
     */
    SPerson mapPerson(IFCPERSON person, SPerson sPerson)
    {
        if (sPerson == null)
        {
            sPerson = new SPerson();
            ifc4Interface.getModel().add(sPerson);
        }

        // Remove extension properties with source name "IFC" before mapping them again
        sPerson.removeExtensionPropertiesWithSource("IFC");
        // Given name, family name and identification are overwritten, becoming null when the IFC
        // value is absent.
        setLabelProperty(sPerson.getGivenNameProperty(), person.getGivenName());
        setLabelProperty(sPerson.getFamilyNameProperty(), person.getFamilyName());
        setStringProperty(sPerson.getIdProperty(), stringValue(person.getIdentification()));
        mapPersonAddresses(person, sPerson);

        return sPerson;
    }

    /**
     * Each telecom address becomes a new property set marked with source "IFC", which is why
     * mapPerson strips that source first. Each postal address replaces the person's postal
     * address, so with several the last one in the list is kept; other address kinds are skipped.
     */
    private void mapPersonAddresses(IFCPERSON person, SPerson sPerson)
    {
        for (IFCADDRESS address : person.getAddresses())
        {
            if (address instanceof IFCTELECOMADDRESS)
            {

                PropertySet telecomAddress = new PropertySet(sPerson);
                telecomAddress.setName("Telecom Address");
                telecomAddress.setSource("IFC");

                IFCTELECOMADDRESS sourceTelecomAdress = (IFCTELECOMADDRESS)address;
                List<IFCLABEL> emails = sourceTelecomAdress.getElectronicMailAddresses();
                List<IFCLABEL> telephones = sourceTelecomAdress.getTelephoneNumbers();
                List<IFCLABEL> faxnumbers = sourceTelecomAdress.getFacsimileNumbers();
                IFCLABEL pager = sourceTelecomAdress.getPagerNumber();
                IFCURIREFERENCE url = sourceTelecomAdress.getWWWHomePageURL();

                // toStringList gives null for a missing or empty list and drops null labels, so
                // these values may be null.
                telecomAddress.setValue("ElectronicMailAddresses", ObjectProperty.class, toStringList(emails), false);
                telecomAddress.setValue("TelephoneNumbers", ObjectProperty.class, toStringList(telephones), false);
                telecomAddress.setValue("FacsimileNumbers", ObjectProperty.class, toStringList(faxnumbers), false);
                telecomAddress.setValue("PagerNumber", StringProperty.class, stringValue(pager), false);
                telecomAddress.setValue("WWWHomePageURL", StringProperty.class, stringValue(url), false);

                // Every telecom address is added under the same name, "Telecom Address".
                sPerson.addExtensionProperty("Telecom Address", telecomAddress);
            }
            else if (address instanceof IFCPOSTALADDRESS)
            {
                sPerson.setPostalAddress(toPostalAddress((IFCPOSTALADDRESS)address));
            }
        }
    }

    void mapOwnerHistory(IFCOWNERHISTORY ifcOwnerHistory)
    {
        // The model holds a single owner history; it is looked up by class and created only when
        // none exists yet.
        SModel smodel = ifc4Interface.getModel();
        SOwnerHistory sOwnerHistory = smodel.find(SOwnerHistory.class);
        if (sOwnerHistory == null)
        {
            sOwnerHistory = new SOwnerHistory();
            smodel.add(sOwnerHistory);
        }

        // convertValue returns a plain Object; anything that is not a Date, including null, is
        // stored as a null date.
        Object creationDateValue = ifc4Interface.getPropertySetUtils().convertValue(ifcOwnerHistory.getCreationDate());
        sOwnerHistory.setCreationDate(creationDateValue instanceof Date ? (Date)creationDateValue : null);

        Object lastModifiedDateValue = ifc4Interface.getPropertySetUtils().convertValue(ifcOwnerHistory.getLastModifiedDate());
        sOwnerHistory.setLastModifiedDate(lastModifiedDateValue instanceof Date ? (Date)lastModifiedDateValue : null);

        // Owningn user:
        IFCPERSONANDORGANIZATION fOwningUser = ifcOwnerHistory.getOwningUser();
        if (fOwningUser != null)
        {
            // The existing organization and user of the owner history are reused as targets, so a
            // missing half of the owning user keeps the earlier value.
            IFCORGANIZATION fOrganization = fOwningUser.getTheOrganization();
            SOrganization sOrganization = sOwnerHistory.getOrganization();
            if (fOrganization != null)
            {
                sOrganization = mapOrganization(fOrganization, sOrganization);
            }

            IFCPERSON fPerson = fOwningUser.getThePerson();
            SPerson sPerson = sOwnerHistory.getUser();
            if (fPerson != null)
            {
                sPerson = mapPerson(fPerson, sPerson);
            }

            // Extract roles
            List<IFCACTORROLE> fRoles = fPerson != null ? fPerson.getRoles() : null;
            // Capacity is zero when the person or its role list is absent, leaving an empty role
            // array.
            List<String> sRoles = new ArrayList<>(fRoles != null ? fRoles.size() : 0);
            if (fRoles != null)
            {
                // Add roles
                for (IFCACTORROLE fRole : fRoles)
                {
                    // The role key is used as is unless it is USERDEFINED, in which case the
                    // user-defined label replaces it; for example a USERDEFINED role labelled
                    // "Site lead" is stored as "Site lead", and a missing label adds null.
                    String role = fRole.getRole().getKey();
                    if ("USERDEFINED".equals(role))
                    {
                        role = stringValue(fRole.getUserDefinedRole());
                    }
                    sRoles.add(role);
                }
            }

            // Add user
            sOwnerHistory.setOwningUser(sOrganization, sPerson, sRoles.toArray(new String[sRoles.size()]));
        }

        // Owning application:
        IFCAPPLICATION fOwningApplication = ifcOwnerHistory.getOwningApplication();
        if (fOwningApplication != null)
        {
            // Full name, version and identifier are each null when absent in IFC.
            String title = stringValue(fOwningApplication.getApplicationFullName());
            String version = stringValue(fOwningApplication.getVersion());
            String identifier = stringValue(fOwningApplication.getApplicationIdentifier());

            IFCORGANIZATION fOrganization = fOwningApplication.getApplicationDeveloper();
            SOrganization sOrganization = sOwnerHistory.getApplicationOrganization();
            // Unlike the owning user, a missing application developer sets the application
            // organization to null rather than keeping the previous one.
            sOrganization = fOrganization != null ? mapOrganization(fOrganization, sOrganization) : null;

            // Set application data
            sOwnerHistory.setApplication(sOrganization, version, title, identifier);
        }
    }

    void mapSite(IFCSITE ifcSite)
    {
        // Same pattern as mapBuilding: import, then elevation, coordinates, address, names and
        // composition type.
        SSite sSite = ifc4Interface.importObject(ifcSite, SSite.class);

        IFCLENGTHMEASURE refElevation = ifcSite.getRefElevation();
        if (refElevation != null)
        {
            double elevation = ifc4Interface.lengthValue(refElevation);
            sSite.getElevationProperty().setValue(elevation, true);
        }

        IFCCOMPOUNDPLANEANGLEMEASURE refLatitude = ifcSite.getRefLatitude();
        if (refLatitude != null)
        {
            // Latitude and longitude are written only when present, each converted through
            // toAngleMeasure.
            SAngleMeasure latitude = toAngleMeasure(refLatitude);
            sSite.getLatitudeProperty().setValue(latitude, true);
        }

        IFCCOMPOUNDPLANEANGLEMEASURE refLongitude = ifcSite.getRefLongitude();
        if (refLongitude != null)
        {
            SAngleMeasure longitude = toAngleMeasure(refLongitude);
            sSite.getLongitudeProperty().setValue(longitude, true);
        }

        // toPostalAddress returns null for a missing site address, and that null is still written
        // with overwrite.
        SAddress address = toPostalAddress(ifcSite.getSiteAddress());
        sSite.getAddressProperty().setValue(address, /*overwrite*/true);

        // The land title number fills the number property; a missing label writes null.
        setLabelProperty(sSite.getNumberProperty(), ifcSite.getLandTitleNumber());
        setLabelProperty(sSite.getLongNameProperty(), ifcSite.getLongName());

        IFCELEMENTCOMPOSITIONENUM ifcElementCompEnum = ifcSite.getCompositionType();
        sSite.getCompositionTypeProperty().setValue(ifcElementCompEnum != null ? ifcElementCompEnum.getKey() : null);
    }

    void mapZone(IFCZONE ifcZone)
    {
        // Only the long name is copied beyond what importObject handles.
        SZone sZone = ifc4Interface.importObject(ifcZone, SZone.class);
        setLabelProperty(sZone.getLongNameProperty(), ifcZone.getLongName());
    }

    void mapBuiltElement(IFCBUILTELEMENT ifcBuiltElement)
    {
        // Curtain walls are imported as SCurtainWall and every other built element as SWall, so
        // the baseline logic below serves both.
        Class<? extends SWall> clazz = ifcBuiltElement instanceof IFCCURTAINWALL ? SCurtainWall.class : SWall.class;
        SWall sWall = (SWall) (ifc4Interface.importObject(ifcBuiltElement, clazz));

        Point[] wallBaseline = null;
        IFCPRODUCTREPRESENTATION ifcProductRepresentation = ifcBuiltElement.getRepresentation();
        if (ifcProductRepresentation != null)
        {
            // All representations are scanned; if several qualify, the last matching one gives the
            // baseline.
            for (IFCREPRESENTATION ifcRepresentation : ifcProductRepresentation.getRepresentations())
            {
                if (ifcRepresentation instanceof IFCSHAPEREPRESENTATION)
                {
                    IFCSHAPEREPRESENTATION ifcShapeRepresentation = (IFCSHAPEREPRESENTATION)ifcRepresentation;
                    // Only the first item of a shape representation is checked, and it must be a
                    // curve.
                    if (ifcShapeRepresentation.getItems().size() > 0 && ifcShapeRepresentation.getItems().get(0) instanceof IFCCURVE)
                    {
                        String identifier = stringValue(ifcShapeRepresentation.getRepresentationIdentifier());
                        if ("Axis".equals(identifier)) //$NON-NLS-1$
                        {
                            // The curve is sampled through the interface with the true flag and
                            // the point array becomes the baseline.
                            wallBaseline = ifc4Interface.getCurvePoints((IFCCURVE)ifcShapeRepresentation.getItems().get(0), true);
                        }
                    }
                }
            }
        }

        // With no "Axis" curve found, the wall's baseline property is left unchanged.
        if (wallBaseline != null)
        {
            sWall.getBaselineProperty().setValue(wallBaseline, true);
        }
    }


    void mapCovering(IFCCOVERING ifcCovering)
    {
        // Calling equals on the constant tolerates a null predefined type, which falls to the
        // general covering class.
        IFCCOVERINGTYPEENUM coveringType = ifcCovering.getPredefinedType();
        if (IFCCOVERINGTYPEENUM.CEILING.equals(coveringType))
        {
            // Ceilings get their own Renlerex class; every other covering type becomes SCovering.
            ifc4Interface.importObject(ifcCovering, SCeiling.class);
        }
        else
        {
            ifc4Interface.importObject(ifcCovering, SCovering.class);
        }
    }

    void mapSlab(IFCSLAB ifcSlab)
    {
        // A slab typed ROOF is imported as SRoof, any other type or none as SSlab.
        IFCSLABTYPEENUM slabType = ifcSlab.getPredefinedType();
        if (IFCSLABTYPEENUM.ROOF.equals(slabType))
        {
            ifc4Interface.importObject(ifcSlab, SRoof.class);
        }
        else
        {
            ifc4Interface.importObject(ifcSlab, SSlab.class);
        }
    }

    void mapGrid(IFCGRID ifcGrid)
    {
        // Each of the U, V and W axis lists is converted separately and copied into a new
        // ArrayList before being set on the grid.
        SGrid grid = ifc4Interface.importObject(ifcGrid, SGrid.class);
        List<IFCGRIDAXIS> ifcUAxes = ifcGrid.getUAxes();
        List<IFCGRIDAXIS> ifcVAxes = ifcGrid.getVAxes();
        List<IFCGRIDAXIS> ifcWAxes = ifcGrid.getWAxes();
        grid.setuAxes(new ArrayList<>(toGridAxes(ifcUAxes)));
        grid.setvAxes(new ArrayList<>(toGridAxes(ifcVAxes)));
        grid.setwAxes(new ArrayList<>(toGridAxes(ifcWAxes)));
    }

    void mapBuildingStorey(IFCBUILDINGSTOREY ifcBuildingStorey)
    {
        // The IFC name fills both the label and name properties, while the long name goes only to
        // the long name property.
        SBuildingStorey storey = ifc4Interface.importObject(ifcBuildingStorey, SBuildingStorey.class);

        String name = stringValue(ifcBuildingStorey.getName());
        String longName = stringValue(ifcBuildingStorey.getLongName());
        storey.getLabelProperty().setValue(name, /*overwrite*/true);

        setStringProperty(storey.getNameProperty(), name);
        setStringProperty(storey.getLongNameProperty(), longName);

        IFCLENGTHMEASURE elevationMeasure = ifcBuildingStorey.getElevation();
        if (elevationMeasure != null)
        {
            // The bottom elevation is set through setDoubleValue and only when the IFC elevation
            // exists.
            double elevation = ifc4Interface.lengthValue(ifcBuildingStorey.getElevation());
            storey.getBottomElevationProperty().setDoubleValue(elevation);
        }

        IFCELEMENTCOMPOSITIONENUM ifcElementCompEnum = ifcBuildingStorey.getCompositionType();
        storey.getCompositionTypeProperty().setValue(ifcElementCompEnum != null ? ifcElementCompEnum.getKey() : null);
    }

    void mapSpace(IFCSPACE ifcSpace)
    {
        // Names are crossed over: the IFC long name becomes the space name and the IFC name
        // becomes the space number.
        SSpace space = ifc4Interface.importObject(ifcSpace, SSpace.class);
        setLabelProperty(space.getNameProperty(), ifcSpace.getLongName());
        setLabelProperty(space.getSpaceNumberProperty(), ifcSpace.getName());

        IFCSPACETYPEENUM spaceType = ifcSpace.getPredefinedType();
        // Any type other than EXTERNAL counts as interior, including a missing type; for example
        // INTERNAL or null gives true, EXTERNAL gives false.
        final boolean isInterior = spaceType != IFCSPACETYPEENUM.EXTERNAL;
        space.getInteriorSpaceProperty().setValue(isInterior, /*doOverwrite*/true);

        if (ifcSpace.getElevationWithFlooring() != null)
        {
            double elevationWithFlooring = ifc4Interface.lengthValue(ifcSpace.getElevationWithFlooring());
            space.getElevationWithFlooringProperty().setValue(elevationWithFlooring, /*doOverwrite*/true);
        }

        // Set type of the composition
        setCompositionType(space, ifcSpace.getCompositionType());
    }

    /**
     * Shared by spaces and other spatial structure elements; the key string or null is written.
     */
    private static void setCompositionType(SSpatialElement spatialElement, IFCELEMENTCOMPOSITIONENUM ifcElementCompEnum)
    {
        spatialElement.getCompositionTypeProperty().setValue(ifcElementCompEnum != null ? ifcElementCompEnum.getKey() : null);
    }

    void mapDoor(IFCDOOR ifcDoor)
    {
        SDoor sDoor = ifc4Interface.importObject(ifcDoor, SDoor.class);
        // The key comes from the door itself or from its door type, and is null when neither
        // defines one.
        String operator = getOperationTypeKey(ifcDoor);
        sDoor.getOperationProperty().setValue(DoorOperationType.get(operator));
    }

    void mapWindow(IFCWINDOW ifcWindow)
    {
        SWindow sWindow = ifc4Interface.importObject(ifcWindow, SWindow.class);
        // Partitioning type is stored as its enumeration key and the user-defined partitioning as
        // its label, each null when absent.
        setEnumerationProperty(sWindow.getPartitioningTypeProperty(), ifcWindow.getPartitioningType());
        setLabelProperty(sWindow.getUserDefinedPartitioningTypeProperty(), ifcWindow.getUserDefinedPartitioningType());
    }


    /*
     * Get the operation type. Try to get it from the door first. Then, try to get it from the door type.
     */
    private final static String getOperationTypeKey(IFCDOOR ifcDoor)
    {
        // The door's own operation type wins; otherwise the first related door type that defines
        // one is used, in the order of the typing relations.
        IFCDOORTYPEOPERATIONENUM operationEnum = ifcDoor.getOperationType();
        if (operationEnum != null)
        {
            return operationEnum.getKey();
        }

        // Try the type:
        for (IFCRELDEFINESBYTYPE relation : ifcDoor.getIsTypedBy())
        {
            IFCTYPEOBJECT type = relation.getRelatingType();
            if (type instanceof IFCDOORTYPE)
            {
                IFCDOORTYPE doorType = (IFCDOORTYPE)type;
                IFCDOORTYPEOPERATIONENUM typeOpEnum = doorType.getOperationType();
                if (typeOpEnum != null)
                {
                    return typeOpEnum.getKey();
                }
            }
        }
        // Unknown:
        return null;
    }

    /**
     * An IFC compound plane angle holds degrees, minutes, seconds and an optional
     * millionths-of-second part; a three-part value such as (52, 31, 12) gets 0 for the missing
     * fourth part.
     */
    private final SAngleMeasure toAngleMeasure(IFCCOMPOUNDPLANEANGLEMEASURE measure)
    {
        return new SAngleMeasure(
                measure.get(0).getValue(),
                measure.get(1).getValue(),
                measure.get(2).getValue(),
                measure.size() > 3 ? measure.get(3).getValue() : 0
        );
    }

    /**
     * Axes without a curve are skipped, so the result can hold fewer axes than the input; the tag
     * may be null.
     */
    private Collection<SGridAxis> toGridAxes(List<IFCGRIDAXIS> ifcAxes)
    {
        Collection<SGridAxis> result = new ArrayList<>(ifcAxes.size());
        for (IFCGRIDAXIS ifcGridAxis : ifcAxes)
        {
            IFCCURVE ifcCurve = ifcGridAxis.getAxisCurve();
            if (ifcCurve != null)
            {
                SGridAxis sAxis = new SGridAxis();

                IFCLABEL label = ifcGridAxis.getAxisTag();
                sAxis.getLabelProperty().setValue(stringValue(label));
                sAxis.getCurveProperty().setValue(ifc4Interface.getCurvePoints(ifcCurve, true));

                result.add(sAxis);
            }
        }
        return result;
    }

    /**
     * Accepts the STRING base type so labels, identifiers and URI references all convert the same
     * way, with null mapping to null.
     */
    private static String stringValue(STRING label)
    {
        return label != null ? label.getValue() : null;
    }

    /**
     * Returns null rather than an empty list when the input is null or empty, and skips null
     * labels; for example [a, null, b] gives [a, b] and [null] gives an empty list.
     */
    private List<String> toStringList(final List<IFCLABEL> labels)
    {
        if (labels != null && !labels.isEmpty())
        {
            List<String> stringList = new ArrayList<>(labels.size());
            for (int i = 0; i < labels.size(); i++)
            {
                IFCLABEL label = labels.get(i);
                String value = stringValue(label);
                if (value != null)
                {
                    stringList.add(value);
                }
            }
            return stringList;
        }
        return null;
    }

    /**
     * Non-null address lines are joined with newlines, so lines "Main St 1", null, "Floor 2" give
     * "Main St 1\nFloor 2"; with no usable lines the address text is null. A null input returns
     * null.
     */
    private SAddress toPostalAddress(IFCPOSTALADDRESS originalAddress)
    {
        SAddress address = null;
        if (originalAddress != null)
        {
            StringBuilder addressBuilder = new StringBuilder();
            List<IFCLABEL> addrLines = originalAddress.getAddressLines();
            for (IFCLABEL addrLine : addrLines)
            {
                String addr = stringValue(addrLine);
                if (addr != null)
                {
                    if (addressBuilder.length() > 0)
                    {
                        addressBuilder.append("\n");
                    }
                    addressBuilder.append(addr);
                }
            }
            address = new SAddress();
            address.internalLocation = stringValue(originalAddress.getInternalLocation());
            address.address = addressBuilder.length() > 0 ? addressBuilder.toString() : null;
            address.postalBox = stringValue(originalAddress.getPostalBox());
            address.town = stringValue(originalAddress.getTown());
            address.region = stringValue(originalAddress.getRegion());
            address.postalCode = stringValue(originalAddress.getPostalCode());
            address.country = stringValue(originalAddress.getCountry());
        }

        return address;
    }

    void mapSpatialElement(IFCSPATIALELEMENT fence)
    {
        // The Renlerex class is looked up from the IFC runtime class. An IFC spatial element type
        // with no registered class stops the import with IllegalStateException.
        Optional<Class<? extends SEntity>> cls = IfcEntityTypes.getRenlerexClass(fence.getClass());
        if (cls.isEmpty())
        {
            throw new IllegalStateException("No class found for " + fence.getClass());
        }
        // The looked-up class is cast to SSpatialElement so the long name and composition type can
        // be set.
        SSpatialElement spatialElement = (SSpatialElement)ifc4Interface.importObject(fence, cls.get());
        setLabelProperty(spatialElement.getLongNameProperty(), fence.getLongName());

        // Only spatial structure elements carry a composition type; other spatial elements get the
        // long name only.
        if (fence instanceof IFCSPATIALSTRUCTUREELEMENT)
        {
            IFCSPATIALSTRUCTUREELEMENT structure = (IFCSPATIALSTRUCTUREELEMENT)fence;
            setCompositionType(spatialElement, structure.getCompositionType());
        }
    }

    /**
     * Copies the fields common to all rooted IFC entities: name to label, description, object type
     * when the entity is an object or context, and the element tag as BIM tool id.
     */
    void mapRootEntity(IFCROOT ifcRoot, SEntity sEntity)
    {
        setLabelProperty(sEntity.getLabelProperty(), ifcRoot.getName());

        String description = Ifc4Interface.convertLabelToString(ifcRoot.getDescription());
        sEntity.setDescription(description);

        if (ifcRoot instanceof IFCOBJECT)
        {
            IFCOBJECT object = (IFCOBJECT)ifcRoot;
            setLabelProperty(sEntity.getObjectTypeProperty(), object.getObjectType());
        }

        if (ifcRoot instanceof IFCCONTEXT)
        {
            IFCCONTEXT context = (IFCCONTEXT)ifcRoot;
            setLabelProperty(sEntity.getObjectTypeProperty(), context.getObjectType());
        }

        // The tag is written only when the IFC side is an element and the Renlerex side is a
        // product.
        if (sEntity instanceof SProduct && ifcRoot instanceof IFCELEMENT)
        {
            ((SProduct)sEntity).setBimToolId(Ifc4Interface.convertLabelToString(((IFCELEMENT)ifcRoot).getTag()));
        }
    }

    /**
     * Map IFC type object to Renlerex type
     */
    SType mapTypeObject(IFCTYPEOBJECT ifcTypeObject, Class<? extends SType> clazz)
    {
        // The type is imported by name and global id through the interface, then its description,
        // IFC entity name and predefined type are applied before the element type and window
        // details.
        String name = Ifc4Interface.convertLabelToString(ifcTypeObject.getName());
        String guid = Ifc4Interface.convertLabelToString(ifcTypeObject.getGlobalId());

        SType type = ifc4Interface.importType(clazz, name, guid);
        String description = Ifc4Interface.convertLabelToString(ifcTypeObject.getDescription());
        type.getDescriptionProperty().setValue(description, true);
        // The IFC entity name is set only when a registered name exists for the runtime class;
        // otherwise the type keeps its current value.
        IfcEntityTypes.getIfcEntityName(ifcTypeObject.getClass()).ifPresent(type::setIfcEntityType);
        PredefinedTypeUtils.applyTypePredefinedType(ifcTypeObject, type);
        // The element type label can come from either an element type or a spatial element type.
        if (ifcTypeObject instanceof IFCELEMENTTYPE)
        {
            setLabelProperty(type.getElementTypeProperty(), ((IFCELEMENTTYPE)ifcTypeObject).getElementType());
        }
        else if (ifcTypeObject instanceof IFCSPATIALELEMENTTYPE)
        {
            setLabelProperty(type.getElementTypeProperty(), ((IFCSPATIALELEMENTTYPE)ifcTypeObject).getElementType());
        }
        // Window partitioning is copied only when the IFC type is a window type and the imported
        // type is an SWindowType.
        if (ifcTypeObject instanceof IFCWINDOWTYPE && type instanceof SWindowType)
        {
            IFCWINDOWTYPE ifcWindowType = (IFCWINDOWTYPE)ifcTypeObject;
            SWindowType windowType = (SWindowType)type;
            setEnumerationProperty(windowType.getPartitioningTypeProperty(), ifcWindowType.getPartitioningType());
            setLabelProperty(windowType.getUserDefinedPartitioningTypeProperty(), ifcWindowType.getUserDefinedPartitioningType());
        }
        return type;
    }
}
