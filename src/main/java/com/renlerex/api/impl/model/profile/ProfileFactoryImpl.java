/*
 * Turns the profile behind a model component into the API's profile objects, holding no state
 * between calls. getProfile asks extractProfile for the geometry profile and sorts it by its
 * runtime class through ProfileTypeMapper. It then sends it down one of three paths: arbitrary
 * profiles keep only their name, parametric ones go through convertParametric to a create method
 * per shape, and composite ones are rebuilt from their converted sub-profiles. Each create method
 * copies named values out of the source parameter map into an Impl constructor. Null comes back
 * when no profile is found or the mapped type is not handled.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.profile.CompositeProfile;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.components.SpaceBoundary;
import com.renlerex.smc.api.model.internal.ProfileFactory;
import com.renlerex.smc.api.model.profile.AsymmetricIProfile;
import com.renlerex.smc.api.model.profile.CProfile;
import com.renlerex.smc.api.model.profile.CircleHollowProfile;
import com.renlerex.smc.api.model.profile.CircleProfile;
import com.renlerex.smc.api.model.profile.CraneRailAProfile;
import com.renlerex.smc.api.model.profile.CraneRailFProfile;
import com.renlerex.smc.api.model.profile.EllipseProfile;
import com.renlerex.smc.api.model.profile.IProfile;
import com.renlerex.smc.api.model.profile.LProfile;
import com.renlerex.smc.api.model.profile.NonUniformLProfile;
import com.renlerex.smc.api.model.profile.NonUniformTProfile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.Profile;
import com.renlerex.smc.api.model.profile.ProfileType;
import com.renlerex.smc.api.model.profile.RectangleHollowProfile;
import com.renlerex.smc.api.model.profile.RectangleProfile;
import com.renlerex.smc.api.model.profile.RoundedRectangleProfile;
import com.renlerex.smc.api.model.profile.TProfile;
import com.renlerex.smc.api.model.profile.TrapeziumProfile;
import com.renlerex.smc.api.model.profile.UProfile;
import com.renlerex.smc.api.model.profile.ZProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The {@code ProfileFactoryImpl} is the implementation of the {@link ProfileFactory} for creating
 * {@link Profile}s for {@link Component}s.
 */
public class ProfileFactoryImpl implements ProfileFactory
{
    /**
     * Result is null when the component carries no profile or when the mapped type matches none of
     * the cases below. The casts inside the switch rely on ProfileTypeMapper returning PARAMETRIC
     * only for ParametricProfile classes and COMPOSITE only for CompositeProfile classes.
     */
    @Override
    public Profile getProfile(Component component)
    {
        // The source profile is the geometry library's own Profile type, hence the fully qualified
        // name to tell it apart from the API Profile this method returns.
        com.renlerex.sae.geometry.profile.Profile smProfile = extractProfile(component);
        if (smProfile == null) {
            return null;
        }

        // Classification goes by the concrete class, not by a field on the profile, so a subclass
        // unknown to the mapper decides what happens here; a null type would make the enum switch
        // throw NullPointerException.
        ProfileType profileType = ProfileTypeMapper.toProfileType(smProfile.getClass());
        switch (profileType) {
            case ARBITRARY:
                return new ArbitraryProfileImpl(smProfile.getName());
            case PARAMETRIC:
                return convertParametric((ParametricProfile)smProfile);
            case COMPOSITE:
                return convertComposite((CompositeProfile)smProfile);
        }

        // Reached for any ProfileType value other than ARBITRARY, PARAMETRIC and COMPOSITE.
        return null;
    }

    /**
     * Space boundaries are tested first and read their profile property directly, so a space
     * boundary that is also an SEntity never goes through the extrusion search. Other SEntity
     * components use the profile of their Extrusion geometry, and any other component yields null.
     */
    @Nullable
    private com.renlerex.sae.geometry.profile.Profile extractProfile(Component component)
    {
        if (component instanceof SpaceBoundary) {
            return ((SSpaceBoundary) component).getProfileProperty().getProfile();
        } else if (component instanceof SEntity) {
            // Try to find an extrusion geometry
            Extrusion extrusion = (Extrusion) GeomUtils.getGeometry((SEntity) component, Extrusion.class);
            // GeomUtils returns null here when the entity has no Extrusion geometry; the method
            // then falls through to return null.
            if (extrusion != null) {
                return extrusion.getProfileProperty().getProfile();
            }
        }

        return null;
    }

    /**
     * Maps the source profile's own parametric type onto the API enum and hands the profile to the
     * matching create method. Null is returned for an enum value not listed below, and composite
     * conversion passes such a null on to its list.
     */
    @Nullable
    private Profile convertParametric(ParametricProfile parametricProfile)
    {
        ParametricProfileType profileType =
            ProfileTypeMapper.toParametricProfileType(parametricProfile.getParametricProfileType());
        switch (profileType) {
            case C_PROFILE:
                return createCProfile(parametricProfile);
            case I_PROFILE:
                return createIProfile(parametricProfile);
            case ASYMMETRIC_I_PROFILE:
                return createAsymmetricIProfile(parametricProfile);
            case RECTANGLE_PROFILE:
                return createRectangleProfile(parametricProfile);
            case Z_PROFILE:
                return createZProfile(parametricProfile);
            case T_PROFILE:
                return createTProfile(parametricProfile);
            case L_PROFILE:
                return createLProfile(parametricProfile);
            case U_PROFILE:
                return createUProfile(parametricProfile);
            case RECTANGLE_HOLLOW_PROFILE:
                return createRectangleHollowProfile(parametricProfile);
            case TRAPEZIUM_PROFILE:
                return createTrapeziumProfile(parametricProfile);
            case CIRCLE_PROFILE:
                return createCircleProfile(parametricProfile);
            case CIRCLE_HOLLOW_PROFILE:
                return createCircleHollowProfile(parametricProfile);
            case ELLIPSE_PROFILE:
                return createEllipseProfile(parametricProfile);
            case ROUNDED_RECTANGLE_PROFILE:
                return createRoundedRectangleProfile(parametricProfile);
            case CRANE_RAIL_F_PROFILE:
                return createCraneRailFProfile(parametricProfile);
            case CRANE_RAIL_A_PROFILE:
                return createCraneRailAProfile(parametricProfile);
            case NON_UNIFORM_T_PROFILE:
                return createNonUniformTProfile(parametricProfile);
            case NON_UNIFORM_L_PROFILE:
                return createNonUniformLProfile(parametricProfile);
        }

        return null;
    }

    /**
     * Every create method follows the same pattern: values are looked up by exact key string, and
     * a key absent from the map gives a null Double that is passed on unchanged. A misspelt key
     * therefore produces null without any error. Arguments are positional, so their order must
     * follow the Impl constructor, which for C profiles takes Depth before Width.
     */
    private CProfile createCProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new CProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("Width"),
            parameters.get("WallThickness"),
            parameters.get("Girth"),
            parameters.get("InternalFilletRadius"),
            parameters.get("CentreOfGravityInX")
        );
    }

    private IProfile createIProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new IProfileImpl(profile.getName(),
            parameters.get("OverallWidth"),
            parameters.get("OverallDepth"),
            parameters.get("WebThickness"),
            parameters.get("FlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("FlangeEdgeRadius"),
            parameters.get("FlangeSlope")
        );
    }

    /**
     * Thirteen positional values follow the name. CentreOfGravityInY sits between the top flange
     * fillet radius and the bottom flange edge radius, so inserting a key means checking the
     * constructor order.
     */
    private AsymmetricIProfile createAsymmetricIProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new AsymmetricIProfileImpl(profile.getName(),
            parameters.get("OverallWidth"),
            parameters.get("OverallDepth"),
            parameters.get("WebThickness"),
            parameters.get("FlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("TopFlangeWidth"),
            parameters.get("TopFlangeThickness"),
            parameters.get("TopFlangeFilletRadius"),
            parameters.get("CentreOfGravityInY"),
            parameters.get("BottomFlangeEdgeRadius"),
            parameters.get("BottomFlangeSlope"),
            parameters.get("TopFlangeEdgeRadius"),
            parameters.get("TopFlangeSlope")
        );
    }

    /**
     * The XDim and YDim keys are shared by the rectangle, hollow rectangle and rounded rectangle
     * builders.
     */
    private RectangleProfile createRectangleProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new RectangleProfileImpl(profile.getName(),
            parameters.get("XDim"),
            parameters.get("YDim")
        );
    }

    /**
     * Same keys as the T profile minus its web edge radius, web slope and centre of gravity.
     */
    private ZProfile createZProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new ZProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("FlangeWidth"),
            parameters.get("WebThickness"),
            parameters.get("FlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("EdgeRadius")
        );
    }

    /**
     * The web and flange keys are shared with the Z builder; WebEdgeRadius, WebSlope and
     * CentreOfGravityInY are T-specific.
     */
    private TProfile createTProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new TProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("FlangeWidth"),
            parameters.get("WebThickness"),
            parameters.get("FlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("FlangeEdgeRadius"),
            parameters.get("WebEdgeRadius"),
            parameters.get("WebSlope"),
            parameters.get("CentreOfGravityInY")
        );
    }

    /**
     * Only the L and non-uniform L builders pass both CentreOfGravityInX and CentreOfGravityInY.
     */
    private LProfile createLProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new LProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("Width"),
            parameters.get("Thickness"),
            parameters.get("FilletRadius"),
            parameters.get("EdgeRadius"),
            parameters.get("LegSlope"),
            parameters.get("CentreOfGravityInX"),
            parameters.get("CentreOfGravityInY")
        );
    }

    /**
     * The U builder uses EdgeRadius rather than FlangeEdgeRadius and carries a centre of gravity
     * only in X.
     */
    private UProfile createUProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new UProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("FlangeWidth"),
            parameters.get("WebThickness"),
            parameters.get("FlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("EdgeRadius"),
            parameters.get("FlangeSlope"),
            parameters.get("CentreOfGravityInX")
        );
    }

    /**
     * The source key InternalFilletRadius becomes the inner fillet radius of
     * RectangleHollowProfileImpl; either fillet key may be absent, which the Impl exposes as an
     * empty Optional.
     */
    private RectangleHollowProfile createRectangleHollowProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new RectangleHollowProfileImpl(profile.getName(),
            parameters.get("XDim"),
            parameters.get("YDim"),
            parameters.get("WallThickness"),
            parameters.get("InternalFilletRadius"),
            parameters.get("OuterFilletRadius")
        );
    }

    /**
     * TopXOffset is passed last, after the heights and widths.
     */
    private TrapeziumProfile createTrapeziumProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new TrapeziumProfileImpl(profile.getName(),
            parameters.get("BottomXDim"),
            parameters.get("TopXDim"),
            parameters.get("YDim"),
            parameters.get("TopXOffset")
        );
    }

    /**
     * Radius is the only parameter read.
     */
    private CircleProfile createCircleProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new CircleProfileImpl(profile.getName(),
            parameters.get("Radius")
        );
    }

    /**
     * Radius and WallThickness are read, the latter under the same key the C and hollow rectangle
     * builders use.
     */
    private CircleHollowProfile createCircleHollowProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new CircleHollowProfileImpl(profile.getName(),
            parameters.get("Radius"),
            parameters.get("WallThickness")
        );
    }

    /**
     * The two semi-axes are passed in key order, SemiAxis1 then SemiAxis2.
     */
    private EllipseProfile createEllipseProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new EllipseProfileImpl(profile.getName(),
            parameters.get("SemiAxis1"),
            parameters.get("SemiAxis2")
        );
    }

    /**
     * Adds RoundingRadius to the plain rectangle's XDim and YDim.
     */
    private RoundedRectangleProfile createRoundedRectangleProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new RoundedRectangleProfileImpl(profile.getName(),
            parameters.get("XDim"),
            parameters.get("YDim"),
            parameters.get("RoundingRadius")
        );
    }

    /**
     * Radius is passed third, between HeadWidth and HeadDepth2, following CraneRailFProfileImpl's
     * parameter order.
     */
    private CraneRailFProfile createCraneRailFProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new CraneRailFProfileImpl(profile.getName(),
            parameters.get("OverallHeight"),
            parameters.get("HeadWidth"),
            parameters.get("Radius"),
            parameters.get("HeadDepth2"),
            parameters.get("HeadDepth3"),
            parameters.get("WebThickness"),
            parameters.get("BaseDepth1"),
            parameters.get("BaseDepth2"),
            parameters.get("CentreOfGravityInY")
        );
    }

    /**
     * The A rail starts with OverallHeight and BaseWidth2 and adds BaseWidth4 and BaseDepth3 to
     * the keys the F rail uses.
     */
    private CraneRailAProfile createCraneRailAProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new CraneRailAProfileImpl(profile.getName(),
            parameters.get("OverallHeight"),
            parameters.get("BaseWidth2"),
            parameters.get("Radius"),
            parameters.get("HeadWidth"),
            parameters.get("HeadDepth2"),
            parameters.get("HeadDepth3"),
            parameters.get("WebThickness"),
            parameters.get("BaseWidth4"),
            parameters.get("BaseDepth1"),
            parameters.get("BaseDepth2"),
            parameters.get("BaseDepth3"),
            parameters.get("CentreOfGravityInY")
        );
    }

    /**
     * Splits the T profile's single FlangeThickness into LeftFlangeThickness and
     * RightFlangeThickness and adds WebOffset.
     */
    private NonUniformTProfile createNonUniformTProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new NonUniformTProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("FlangeWidth"),
            parameters.get("WebThickness"),
            parameters.get("LeftFlangeThickness"),
            parameters.get("RightFlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("FlangeEdgeRadius"),
            parameters.get("WebEdgeRadius"),
            parameters.get("WebSlope"),
            parameters.get("WebOffset"),
            parameters.get("CentreOfGravityInY")
        );
    }

    /**
     * Reads both Thickness and FlangeThickness, unlike the plain L builder, which reads Thickness
     * only.
     */
    private NonUniformLProfile createNonUniformLProfile(ParametricProfile profile)
    {
        Map<String, Double> parameters = profile.getParameterKeyToValueMap();
        return new NonUniformLProfileImpl(profile.getName(),
            parameters.get("Depth"),
            parameters.get("Width"),
            parameters.get("Thickness"),
            parameters.get("FlangeThickness"),
            parameters.get("FilletRadius"),
            parameters.get("EdgeRadius"),
            parameters.get("LegSlope"),
            parameters.get("CentreOfGravityInX"),
            parameters.get("CentreOfGravityInY")
        );
    }

    /**
     * Only ARBITRARY and PARAMETRIC sub-profiles are converted; a sub-profile of any other type,
     * such as a nested composite, is left out of the result without notice.
     */
    private com.renlerex.smc.api.model.profile.CompositeProfile convertComposite(CompositeProfile compositeProfile)
    {
        List<com.renlerex.smc.api.model.profile.Profile> subProfiles = new ArrayList<>();

        // A stream over an array is sequential, so forEach keeps the sub-profiles in their source
        // order.
        Arrays.stream(compositeProfile.getProfiles()).forEach(p -> {
            ProfileType profileType = ProfileTypeMapper.toProfileType(p.getClass());
            switch (profileType) {
                case ARBITRARY:
                    subProfiles.add(new ArbitraryProfileImpl(p.getName()));
                    break;
                case PARAMETRIC:
                    subProfiles.add(convertParametric((ParametricProfile) p));
                    break;
            }
        });

        // The composite keeps the source composite's name and the converted list, which may be
        // shorter than the source array.
        return new CompositeProfileImpl(compositeProfile.getName(), subProfiles);
    }
}
