/*
 * Turns IFC2x profile definitions into Profile objects and can attach the result to an Extrusion.
 * applyProfileToExtrusion unwraps one level of derived profile, folds its 2D operator into the
 * caller's matrix, and hands the parent to createProfile. createProfile picks a builder by entity
 * type: parameterized, open, closed (with or without voids) or composite. Composite and derived
 * definitions recurse back through createProfile. Raw IFC measures, placements and curves are read
 * through the shared Ifc2xInterface, and the shared ProfileFactory builds each returned Profile;
 * definitions with no matching branch yield null rather than an error.
 */
package com.renlerex.sae.step;

import com.renlerex.ifc.ifc.REAL;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.geometry.profile.ProfileFactory;
import com.renlerex.sae.step.ifc2x.IFCARBITRARYCLOSEDPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCARBITRARYOPENPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCARBITRARYPROFILEDEFWITHVOIDS;
import com.renlerex.sae.step.ifc2x.IFCASYMMETRICISHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCAXIS2PLACEMENT2D;
import com.renlerex.sae.step.ifc2x.IFCCARTESIANTRANSFORMATIONOPERATOR2D;
import com.renlerex.sae.step.ifc2x.IFCCIRCLEHOLLOWPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCCIRCLEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCCOMPOSITEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCCRANERAILASHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCCRANERAILFSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCCSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCCURVE;
import com.renlerex.sae.step.ifc2x.IFCCURVE_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCDERIVEDPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCELLIPSEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCISHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCLABEL;
import com.renlerex.sae.step.ifc2x.IFCLSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCPARAMETERIZEDPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCPLANEANGLEMEASURE;
import com.renlerex.sae.step.ifc2x.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc2x.IFCPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCPROFILEDEF_VECTOR;
import com.renlerex.sae.step.ifc2x.IFCRECTANGLEHOLLOWPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCRECTANGLEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCROUNDEDRECTANGLEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCTRAPEZIUMPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCTSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCUSHAPEPROFILEDEF;
import com.renlerex.sae.step.ifc2x.IFCZSHAPEPROFILEDEF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;

/**
 * Heavy lifter for transforming {@link IFCPROFILEDEF} objects into {@link Profile} objects.
 */
class IfcProfileConverter {

    /**
     * Supplies unit conversion for lengths and angles, placement and operator matrices, and
     * sampled curve points; every raw IFC measure, placement and curve this class reads goes
     * through it.
     */
    private final Ifc2xInterface ifcInterface;
    /**
     * Builds each Profile that a builder here returns; the converter only gathers and converts its
     * arguments.
     */
    private final ProfileFactory profileFactory;

    IfcProfileConverter(Ifc2xInterface ifcInterface, ProfileFactory profileFactory) {
        this.ifcInterface = ifcInterface;
        this.profileFactory = profileFactory;
    }
    
    /**
     * Returns null when the label is absent, so a profile without a name reaches the factory with
     * a null name.
     */
    private String labelToString(IFCLABEL s) {
        String name = null;
        if (s != null) {
            name = s.getStringValue();
        }
        return name;
    }

    /**
     * Converts a {@link IFCPOSITIVELENGTHMEASURE} object into a length value.
     * 
     * @param s the measure object
     * @return the converted length, or {@code null} if the measure is {@code null}
     */
    private Double positiveLengthToDouble(IFCPOSITIVELENGTHMEASURE s) {
        Double length = null;
        if (s != null) {
            length = Double.valueOf(ifcInterface.convertPositiveLength(s));
        }
        return length;
    }
    
    /**
     * Unlike positiveLengthToDouble this goes through toLength, for attributes typed as a plain
     * REAL rather than a positive length measure.
     */
    private Double realToDouble(REAL s) {
        Double length = null;
        if (s != null) {
            length = Double.valueOf(ifcInterface.toLength(s));
        }
        return length;
    }
    
    /**
     * Converts a {@link IFCPLANEANGLEMEASURE} object into an angle value.
     * 
     * @param s the measure object
     * @return the converted angle, or {@code null} if the measure is {@code null}
     */
    @Nullable
    private Double planeAngleToDouble(IFCPLANEANGLEMEASURE s) {
        Double angle = null;
        if (s != null) {
            angle = Double.valueOf(ifcInterface.toPlaneAngle(s));
        }
        return angle;
    }

    /**
     * Apply a profile to an extrusion, including the necessary coordinate transformation
     * information.
     * 
     * @param extrusion The extrusion to which the profile is to be applied.
     * @param internalMatrix The actual transformation to apply to the profile before applying it to
     *            the extrusion. May be {@code null}
     * @param internalInterface A Step IFC interface.
     * @param profile The profile definition to apply.
     */
    void applyProfileToExtrusion(
            Extrusion extrusion,
            TransformationMatrix internalMatrix,
            Ifc2xInterface internalInterface,
            IFCPROFILEDEF profile) {
        // Starts from the given definition; only one derived level is unwrapped here, and any
        // further nesting is left to createProfile.
        IFCPROFILEDEF parentProfile = profile;
        TransformationMatrix matrix = null;

        // For a derived definition its 2D operator becomes the profile's own matrix, and the
        // parent definition is the one that gets built.
        if (parentProfile instanceof IFCDERIVEDPROFILEDEF derivedProfile) {
            parentProfile = derivedProfile.getParentProfile();
            IFCCARTESIANTRANSFORMATIONOPERATOR2D op = derivedProfile.getOperator();
            matrix = ifcInterface.transformationOperatorToMatrix(op);
        }

        // With no operator the caller's matrix is used as is. With both, the product
        // internalMatrix × operator is written into the operator matrix, so the operator acts
        // first, inside the caller's frame, and internalMatrix is left unchanged. For example, an
        // operator translating by (10, 0) under an internal rotation of 90° puts the profile
        // origin at (0, 10).
        if (internalMatrix != null) {
            if (matrix == null) {
                matrix = internalMatrix;
            } else {
                matrix.mul(internalMatrix, matrix);
            }
        }
        // A null matrix reaches createProfile when there is neither a derived operator nor an
        // internal matrix.
        Profile p = createProfile(parentProfile, matrix);
        // An unsupported definition leaves the extrusion's current profile in place instead of
        // clearing it.
        if (p != null) {
            extrusion.getProfileProperty().setValue(p);
        }
    }

    /**
     * Creates a profile based on the given {@link IFCPROFILEDEF} profile specification. The profile
     * is placed relative to the world origin using the given transformation matrix.
     * 
     * @param profile the profile specification
     * @param profileMatrix the placement of the profile
     * @return <code>null</code> if the profile type is unsupported
     */
    Profile createProfile(IFCPROFILEDEF profile,
            TransformationMatrix profileMatrix) {

        // The branches are tried in sequence. A definition that matches none of them, or a derived
        // one whose parent is itself, returns null.
        Profile step2xProfile = null;
        if (profile instanceof IFCPARAMETERIZEDPROFILEDEF paramProf) {
            step2xProfile = buildParameterizedProfile(paramProf, profileMatrix);
        } else if (profile instanceof IFCARBITRARYOPENPROFILEDEF arbProf) {
            step2xProfile = buildArbitraryOpenProfile(arbProf, profileMatrix);
        } else if (profile instanceof IFCARBITRARYCLOSEDPROFILEDEF arbProf) {
            step2xProfile = buildArbitraryClosedProfile(arbProf, profileMatrix);
        } else if (profile instanceof IFCCOMPOSITEPROFILEDEF comp) {
            step2xProfile = buildCompositeProfile(comp, profileMatrix);
        } else if (profile instanceof IFCDERIVEDPROFILEDEF derivedProfile) {
            // Guard against a profile that refers to itself as its parent profile
            IFCPROFILEDEF parentProfile = derivedProfile.getParentProfile();
            if (parentProfile != derivedProfile) {
                // Recurses with the caller's matrix as passed; applyProfileToExtrusion is the
                // place where a derived operator is folded into the matrix.
                step2xProfile = createProfile(parentProfile, profileMatrix);
            }            
        }
        return step2xProfile;
    }

    /**
     * Builds a composite profile from the member profiles. A single member is returned as is.
     * 
     * @return a composite profile, or {@code null} if no member profile could be built
     */
    private Profile buildCompositeProfile(IFCCOMPOSITEPROFILEDEF profile,
            TransformationMatrix matrix) {

        Profile prof = null;

        // Each member is built through createProfile with the same matrix, so a member can itself
        // be composite, derived or arbitrary. Members that fail to build are dropped.
        IFCPROFILEDEF_VECTOR profVector = profile.getProfiles();
        List<Profile> profiles = new ArrayList<Profile>();
        for (int i = 0; i < profVector.size(); i++) {
            IFCPROFILEDEF p = (IFCPROFILEDEF) profVector.get(i);
            Profile p2x = createProfile(p, matrix);
            if (p2x != null) {
                profiles.add(p2x);
            }
        }

        String profName = labelToString(profile.getProfileName());

        Profile[] profArray = profiles.toArray(new Profile[profiles.size()]);
        // With exactly one surviving member, that member is returned directly and the composite's
        // own name is dropped. With none, the result is null. For example, three members of which
        // one is unsupported give a two-member composite.
        if (profArray.length == 1) {
            prof = profArray[0];
        } else if (profArray.length > 0) {
            prof = profileFactory.createCompositeProfile(profName, matrix, profArray);
        }
        return prof;
    }

    private Profile buildArbitraryClosedProfile(IFCARBITRARYCLOSEDPROFILEDEF profile,
            TransformationMatrix matrix) {

        String profileName = labelToString(profile.getProfileName());

        // The outer boundary is sampled into points by the interface; every curve read in this
        // class is passed with the flag set to true.
        Point[] outerPoints = ifcInterface.getCurvePoints(profile.getOuterCurve(), true);

        // Stays null for a plain closed profile, so the factory then receives no inner boundaries
        // at all rather than an empty array.
        Point[][] innerPoints = null;
        // Voids are read only when the definition carries them; each inner curve becomes one hole,
        // kept in the order of the curve list.
        if (profile instanceof IFCARBITRARYPROFILEDEFWITHVOIDS paramProf) {
            IFCCURVE_VECTOR curveList = paramProf.getInnerCurves();
            List<Point[]> holes = new ArrayList<Point[]>();

            Iterator<IFCCURVE> it = curveList.iterator();
            while (it.hasNext()) {
                IFCCURVE curve = it.next();
                Point[] holePoints = ifcInterface.getCurvePoints(curve, true);
                // A hole with many points may be circular; if so, replace it with exact
                // circle points
                if (holePoints.length > 31) {
                    // isCircular fills center as an out parameter. Only its x and y are used
                    // afterwards, so the replacement circle lies in the profile plane.
                    Point3d center = new Point3d();
                    boolean circular = GeomUtils.isCircular(holePoints, center);
                    if (circular) {
                        // The radius is measured to the first sampled point. For example, center
                        // (5, 5) and first point (8, 9) give radius 5.
                        double radius = center.distance(holePoints[0]);
                        holePoints = GeomUtils.getCirclePoints(center.x, center.y, radius);
                    }
                }
                // Holes with 31 or fewer points, or that are not found circular, are kept exactly
                // as sampled.
                holes.add(holePoints);
            }
            innerPoints = holes.toArray(new Point[holes.size()][]);
        }

        return profileFactory.createArbitraryProfile(profileName, matrix, outerPoints, innerPoints);
    }

    private Profile buildArbitraryOpenProfile(IFCARBITRARYOPENPROFILEDEF profile,
            TransformationMatrix matrix) {

        // Expects at least one point, since the first and last entries are compared straight away.
        Point[] points = ifcInterface.getCurvePoints(profile.getCurve(), true);

        // fix open polygons
        if (!points[0].epsilonEquals(points[points.length - 1], 0.001)) {
            // If the ends differ by more than 0.001, the outline is closed by appending the first
            // point again. For example, A, B, C with C away from A become A, B, C, A, and the
            // appended entry is the same Point object as the first. An outline already ending at
            // its start passes through unchanged.
            Point[] newPoints = new Point[points.length + 1];
            System.arraycopy(points, 0, newPoints, 0, points.length);
            newPoints[newPoints.length - 1] = newPoints[0];
            points = newPoints;
        }

        String profileName = labelToString(profile.getProfileName());

        // An open profile never has voids, so the inner boundaries are passed as null.
        return profileFactory.createArbitraryProfile(profileName, matrix, points, null);

    }

    /**
     * Builds a parametric profile from the given parameterized profile definition.
     * 
     * @param profile the profile definition
     * @param profMatrix the placement of the profile, may be {@code null}
     * @return the profile, or {@code null} if the profile type is unsupported
     */
    private Profile buildParameterizedProfile(IFCPARAMETERIZEDPROFILEDEF profile,
            TransformationMatrix profMatrix) {

        // Stays null when the definition is a parameterized type not handled below.
        ParametricProfile step2xProfile = null;

        // The profile's own Position is combined with the incoming placement before any shape is
        // built, so every branch receives the same final matrix.
        IFCAXIS2PLACEMENT2D placement = profile.getPosition();
        if (placement != null) {
            TransformationMatrix m = ifcInterface.axis2Placement2DToMatrix(placement);

            // If the placement yields no matrix, the incoming placement is used on its own.
            if (m != null) {
                if (profMatrix != null) {
                    // The profile's own position is the right-hand factor, so it is applied inside
                    // the frame that profMatrix already describes. The product is written into m,
                    // so the matrix received as the argument stays as it was.
                    m.mul(profMatrix, m);
                }
                profMatrix = m;
            }
        }

        // In the IFC2x schema the asymmetric I-shape is a subtype of the I-shape. This branch
        // therefore has to stay ahead of the I-shape check, or asymmetric profiles would be built
        // without their top-flange values.
        if (profile instanceof IFCASYMMETRICISHAPEPROFILEDEF paramProf) {
            String profileName = labelToString(paramProf.getProfileName());

            // Each measure becomes a Double that stays null when the attribute is absent, so
            // optional values such as fillet radii reach the factory as null.
            Double overallWidth = positiveLengthToDouble(paramProf.getOverallWidth());
            Double overallDepth = positiveLengthToDouble(paramProf.getOverallDepth());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double flangeThickness = positiveLengthToDouble(paramProf.getFlangeThickness());
            Double filletRadius = positiveLengthToDouble(paramProf.getFilletRadius());
            Double topFlangeWidth = positiveLengthToDouble(paramProf.getTopFlangeWidth());
            Double topFlangeThickness = positiveLengthToDouble(paramProf.getTopFlangeThickness());
            Double topFlangeFilletRadius = positiveLengthToDouble(
                    paramProf.getTopFlangeFilletRadius());
            Double centreOfGravityInY = positiveLengthToDouble(
                    paramProf.getCentreOfGravityInY());

            step2xProfile = profileFactory.createAsymmetricIProfile(profileName, profMatrix,
                    overallWidth, overallDepth, webThickness,
                    flangeThickness, filletRadius, topFlangeWidth,
                    topFlangeThickness, topFlangeFilletRadius,
                    centreOfGravityInY, null, null, null,
                    null);

        } else if (profile instanceof IFCISHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double overallWidth = positiveLengthToDouble(paramProf.getOverallWidth());
            Double overallDepth = positiveLengthToDouble(paramProf.getOverallDepth());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double flangeThickness = positiveLengthToDouble(paramProf.getFlangeThickness());
            Double filletRadius = positiveLengthToDouble(paramProf.getFilletRadius());

            step2xProfile = profileFactory.createIProfile(profileName, profMatrix, overallWidth,
                    overallDepth, webThickness, flangeThickness, filletRadius, null, null);

        } else if (profile instanceof IFCLSHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double depth = positiveLengthToDouble(paramProf.getDepth());
            Double width = positiveLengthToDouble(paramProf.getWidth());
            Double thickness = positiveLengthToDouble(paramProf.getThickness());
            Double filletRadius = positiveLengthToDouble(paramProf.getFilletRadius());
            Double edgeRadius = positiveLengthToDouble(paramProf.getEdgeRadius());
            // The leg slope is an angle, so it goes through the plane-angle conversion rather than
            // the length one.
            Double legSlope = planeAngleToDouble(paramProf.getLegSlope());
            Double centreOfGravityInX = positiveLengthToDouble(
                    paramProf.getCentreOfGravityInX());
            Double centreOfGravityInY = positiveLengthToDouble(
                    paramProf.getCentreOfGravityInY());

            // The reads above do not depend on each other. What must line up is the factory's
            // argument order, which here puts depth before width.
            step2xProfile = profileFactory.createLProfile(profileName, profMatrix, depth, width,
                    thickness, filletRadius, edgeRadius, legSlope,
                    centreOfGravityInX, centreOfGravityInY);

        } else if (profile instanceof IFCUSHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double flangeWidth = positiveLengthToDouble(paramProf.getFlangeWidth());
            Double depth = positiveLengthToDouble(paramProf.getDepth());
            Double flangeThickness = positiveLengthToDouble(paramProf.getFlangeThickness());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double filletRadius = positiveLengthToDouble(paramProf.getFilletRadius());
            Double edgeRadius = positiveLengthToDouble(paramProf.getEdgeRadius());
            Double flangeSlope = planeAngleToDouble(paramProf.getFlangeSlope());
            Double centreOfGravityInX = positiveLengthToDouble(
                    paramProf.getCentreOfGravityInX());

            // The factory expects depth before flangeWidth and webThickness before
            // flangeThickness, unlike the order in which the attributes are read.
            step2xProfile = profileFactory.createUProfile(profileName, profMatrix, depth,
                    flangeWidth, webThickness, flangeThickness, filletRadius,
                    edgeRadius, flangeSlope, centreOfGravityInX);

        } else if (profile instanceof IFCCSHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double width = positiveLengthToDouble(paramProf.getWidth());
            Double depth = positiveLengthToDouble(paramProf.getDepth());
            Double wallThickness = positiveLengthToDouble(paramProf.getWallThickness());
            Double girth = positiveLengthToDouble(paramProf.getGirth());
            Double centreOfGravityInX = positiveLengthToDouble(
                    paramProf.getCentreOfGravityInX());
            Double internalFilletRadius = positiveLengthToDouble(paramProf.getInternalFilletRadius());

            // internalFilletRadius is passed ahead of centreOfGravityInX, reversing the read
            // order.
            step2xProfile = profileFactory.createCProfile(profileName, profMatrix, depth, width,
                    wallThickness, girth, internalFilletRadius, centreOfGravityInX);

        } else if (profile instanceof IFCZSHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double flangeWidth = positiveLengthToDouble(paramProf.getFlangeWidth());
            Double depth = positiveLengthToDouble(paramProf.getDepth());
            Double flangeThickness = positiveLengthToDouble(paramProf.getFlangeThickness());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double filletRadius = positiveLengthToDouble(paramProf.getFilletRadius());
            Double edgeRadius = positiveLengthToDouble(paramProf.getEdgeRadius());

            // As for the U-shape, depth leads and the web thickness precedes the flange thickness
            // in the factory call.
            step2xProfile = profileFactory.createZProfile(profileName, profMatrix, depth, flangeWidth,
                    webThickness, flangeThickness, filletRadius, edgeRadius);

        } else if (profile instanceof IFCTSHAPEPROFILEDEF paramProf) {
            String profileName = labelToString(paramProf.getProfileName());

            Double flangeWidth = positiveLengthToDouble(paramProf.getFlangeWidth());
            Double depth = positiveLengthToDouble(paramProf.getDepth());
            Double flangeThickness = positiveLengthToDouble(paramProf.getFlangeThickness());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double filletRadius = positiveLengthToDouble(paramProf.getFilletRadius());
            Double flangeEdgeRadius = positiveLengthToDouble(paramProf.getFlangeEdgeRadius());
            Double webEdgeRadius = positiveLengthToDouble(paramProf.getWebEdgeRadius());
            // The web slope is read as an angle, like the L and U slopes.
            Double webSlope = planeAngleToDouble(paramProf.getWebSlope());
            Double centreOfGravityInY = positiveLengthToDouble(paramProf.getCentreOfGravityInY());

            step2xProfile = profileFactory.createTProfile(profileName, profMatrix, depth, flangeWidth,
                    webThickness, flangeThickness, filletRadius, flangeEdgeRadius, webEdgeRadius,
                    webSlope, centreOfGravityInY);

        } else if (profile instanceof IFCCRANERAILFSHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double headWidth = positiveLengthToDouble(paramProf.getHeadWidth());
            Double radius = positiveLengthToDouble(paramProf.getRadius());
            Double overallHeight = positiveLengthToDouble(paramProf.getOverallHeight());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double baseDepth1 = positiveLengthToDouble(paramProf.getBaseDepth1());
            Double baseDepth2 = positiveLengthToDouble(paramProf.getBaseDepth2());
            Double headDepth3 = positiveLengthToDouble(paramProf.getHeadDepth3());
            Double headDepth2 = positiveLengthToDouble(paramProf.getHeadDepth2());
            Double centreOfGravityInY = positiveLengthToDouble(paramProf.getCentreOfGravityInY());

            // The argument order differs from the read order: overallHeight leads, and headDepth2
            // comes before headDepth3. Since all arguments are Doubles, a swapped pair would still
            // compile.
            step2xProfile = profileFactory.createCraneRailFProfile(profileName, profMatrix,
                    overallHeight, headWidth, radius, headDepth2, headDepth3,
                    webThickness, baseDepth1, baseDepth2, centreOfGravityInY);

        } else if (profile instanceof IFCCRANERAILASHAPEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double overallHeight = positiveLengthToDouble(paramProf.getOverallHeight());
            Double headWidth = positiveLengthToDouble(paramProf.getHeadWidth());
            Double baseWidth2 = positiveLengthToDouble(paramProf.getBaseWidth2());
            Double radius = positiveLengthToDouble(paramProf.getRadius());
            Double baseWidth4 = positiveLengthToDouble(paramProf.getBaseWidth4());
            Double webThickness = positiveLengthToDouble(paramProf.getWebThickness());
            Double baseDepth1 = positiveLengthToDouble(paramProf.getBaseDepth1());
            Double baseDepth3 = positiveLengthToDouble(paramProf.getBaseDepth3());
            Double baseDepth2 = positiveLengthToDouble(paramProf.getBaseDepth2());
            Double headDepth2 = positiveLengthToDouble(paramProf.getHeadDepth2());
            Double headDepth3 = positiveLengthToDouble(paramProf.getHeadDepth3());
            Double centreOfGravityInY = positiveLengthToDouble(paramProf.getCentreOfGravityInY());

            // The factory takes overallHeight, baseWidth2 and radius first, then the head values,
            // then baseWidth4 and the three base depths. As every argument is a Double, a
            // misordered value changes the rail shape without any compile error.
            step2xProfile = profileFactory.createCraneRailAProfile(profileName, profMatrix,
                    overallHeight, baseWidth2, radius, headWidth, headDepth2,
                    headDepth3, webThickness, baseWidth4, baseDepth1, baseDepth2,
                    baseDepth3, centreOfGravityInY);

        } else if (profile instanceof IFCCIRCLEHOLLOWPROFILEDEF paramProf) {

            // Precedes the plain circle check because the hollow circle is a subtype of the circle
            // in the IFC2x schema. The hollow and rounded rectangles likewise come ahead of the
            // plain rectangle.
            String profileName = labelToString(paramProf.getProfileName());

            Double radius = positiveLengthToDouble(paramProf.getRadius());
            Double wallThickness = positiveLengthToDouble(paramProf.getWallThickness());

            step2xProfile = profileFactory.createCircleHollowProfile(profileName, profMatrix, radius,
                    wallThickness);

        } else if (profile instanceof IFCRECTANGLEHOLLOWPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double xDim = positiveLengthToDouble(paramProf.getXDim());
            Double yDim = positiveLengthToDouble(paramProf.getYDim());
            Double wallThickness = positiveLengthToDouble(paramProf.getWallThickness());
            Double innerFilletRadius = positiveLengthToDouble(paramProf.getInnerFilletRadius());
            Double outerFilletRadius = positiveLengthToDouble(paramProf.getOuterFilletRadius());

            step2xProfile = profileFactory.createRectangleHollowProfile(profileName, profMatrix,
                    xDim, yDim, wallThickness, innerFilletRadius, outerFilletRadius);

        } else if (profile instanceof IFCCIRCLEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double radius = positiveLengthToDouble(paramProf.getRadius());
            // Only the radius is converted; centre and orientation come entirely from profMatrix.
            step2xProfile = profileFactory.createCircleProfile(profileName, profMatrix, radius);

        } else if (profile instanceof IFCELLIPSEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double semiAxis1 = positiveLengthToDouble(paramProf.getSemiAxis1());
            Double semiAxis2 = positiveLengthToDouble(paramProf.getSemiAxis2());

            step2xProfile = profileFactory.createEllipseProfile(profileName, profMatrix,
                    semiAxis1, semiAxis2);

        } else if (profile instanceof IFCROUNDEDRECTANGLEPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double xDim = positiveLengthToDouble(paramProf.getXDim());
            Double yDim = positiveLengthToDouble(paramProf.getYDim());
            Double roundingRadius = positiveLengthToDouble(paramProf.getRoundingRadius());

            step2xProfile = profileFactory.createRoundedRectangleProfile(profileName, profMatrix,
                    xDim, yDim, roundingRadius);
        } else if (profile instanceof IFCRECTANGLEPROFILEDEF paramProf) {

            // Reached only by plain rectangles, since the two rectangle subtypes are taken by the
            // branches above.
            String profileName = labelToString(paramProf.getProfileName());

            Double xDim = positiveLengthToDouble(paramProf.getXDim());
            Double yDim = positiveLengthToDouble(paramProf.getYDim());

            step2xProfile = profileFactory.createRectangleProfile(profileName, profMatrix, xDim, yDim);
        } else if (profile instanceof IFCTRAPEZIUMPROFILEDEF paramProf) {

            String profileName = labelToString(paramProf.getProfileName());

            Double bottomXDim = positiveLengthToDouble(paramProf.getBottomXDim());
            Double topXDim = positiveLengthToDouble(paramProf.getTopXDim());
            Double yDim = positiveLengthToDouble(paramProf.getYDim());
            // The top offset is typed as a plain REAL, not a positive length, so it uses
            // realToDouble.
            Double topXOffset = realToDouble(paramProf.getTopXOffset());

            step2xProfile = profileFactory.createTrapeziumProfile(profileName, profMatrix,
                    bottomXDim, topXDim, yDim, topXOffset);
        }

        // Null here reaches createProfile's caller unchanged, so an unsupported parameterized type
        // ends up as no profile.
        return step2xProfile;
    }
}
