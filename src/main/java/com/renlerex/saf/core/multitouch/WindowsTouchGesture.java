/*
 * Wraps one Windows gesture message, a JSON object parsed by Gson into nested holder classes,
 * behind the TouchGesture interface. The constructor parses once and keeps the raw objects; each
 * getter converts on demand and falls back to a fixed value when the message or its ExtraInfo part
 * is missing or unparseable. For example
 * {"dwID":3,"ptsLocation":{"x":10,"y":20},"ExtraInfo":{"zoomFactor":1.5,"gestureState":"Begin"}}
 * yields Zoom at (10,20), zoom 1.5, state Begin and delta (0,0), since the absent dx and dy stay
 * 0.
 */
package com.renlerex.saf.core.multitouch;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class WindowsTouchGesture implements TouchGesture {
    private static final Logger LOGGER = LoggerFactory.getLogger(WindowsTouchGesture.class);
    /**
     * Gson holds no per-call state, so one shared instance serves every message.
     */
    private static final Gson gson = new GsonBuilder().create();
    RawGesture rawGesture = null;
    GestureExtraInfo extraInfo = null;

    public WindowsTouchGesture(String data) {
        // Parse the JSON format message.
        try {
            // Malformed JSON throws and is logged, leaving both fields null; unknown keys are
            // ignored and missing ones keep their Java defaults.
            rawGesture = gson.fromJson(data, RawGesture.class);
            // Covers fromJson returning null instead of throwing, as it does for empty input.
            extraInfo = rawGesture == null ? null : rawGesture.getExtraInfo();
        } catch (Exception e) {
            LOGGER.error("Failed to parse Windows touch gesture: {}", data, e);
        }
    }

    @Override
    public Point getLocation() {
        return rawGesture == null ? null : rawGesture.getLocation();
    }

    @Override
    public Point getDelta() {
        // Without ExtraInfo the gesture reports no movement, and getZoomFactor reports 1.0, an
        // unchanged scale.
        return extraInfo == null ? new Point(0, 0) : extraInfo.getDelta();
    }

    @Override
    public double getZoomFactor() {
        return extraInfo == null ? 1.0 : extraInfo.getZoomFactor();
    }

    @Override
    public double getRotationAngle() {
        return extraInfo == null ? 2 * Math.PI : extraInfo.getRotationAngle();
    }

    @Override
    public GestureType getGestureType() {
        return rawGesture == null ? GestureType.Unknown : rawGesture.getGestureType();
    }

    @Override
    public GestureState getGestureState() {
        return extraInfo == null ? GestureState.Unknown : extraInfo.getGestureState();
    }

    private static class RawGesture {
        @SerializedName("ptsLocation")
        RawPoint location;
        @SerializedName("dwID")
        int type;
        @SerializedName("ExtraInfo")
        GestureExtraInfo extraInfo;

        private Point getLocation() {
            return location.toPoint();
        }

        private GestureType getGestureType() {
            return toGestureType(type);
        }

        private GestureExtraInfo getExtraInfo() {
            return extraInfo;
        }

        // Ref to GID_XXX in WINUSER.H
        private GestureType toGestureType(int id) {
            // Ids 3 to 7 map to the five known types; any other id, including 0 when dwID is
            // absent, gives Unknown.
            switch (id) {
                case 3:
                    return GestureType.Zoom;
                case 4:
                    return GestureType.Pan;
                case 5:
                    return GestureType.Rotate;
                case 6:
                    return GestureType.TwoFingerTap;
                case 7:
                    return GestureType.PressAndTap;
                default:
                    return GestureType.Unknown;
            }
        }
    }

    private static class RawPoint {
        @SerializedName("x")
        int x;
        @SerializedName("y")
        int y;

        private Point toPoint() {
            return new Point(x, y);
        }
    }

    /**
     * Absent numeric keys stay 0 and an absent gestureState stays null.
     */
    private static class GestureExtraInfo {
        @SerializedName("dx")
        int dx;
        @SerializedName("dy")
        int dy;
        @SerializedName("zoomFactor")
        double zoomFactor;
        @SerializedName("rotateAngle")
        double rotateAngle;
        @SerializedName("gestureState")
        String gestureState;

        private Point getDelta() {
            return new Point(dx, dy);
        }

        private double getZoomFactor() {
            return zoomFactor;
        }

        // Shifts the raw angle by 2PI
        private double getRotationAngle() {
            return rotateAngle + (2 * Math.PI);
        }

        private GestureState getGestureState() {
            return parseGestureState(gestureState);
        }

        private GestureState parseGestureState(String state) {
            // Matching is exact and case-sensitive; calling equals on the literal keeps a null
            // state from throwing.
            if ("Begin".equals(state)) {
                return GestureState.Begin;
            } else if ("End".equals(state)) {
                return GestureState.End;
            } else if ("Inertia".equals(state)) {
                return GestureState.Inertia;
            } else if ("Ongoing".equals(state)) {
                return GestureState.Ongoing;
            }
            return null;
        }
    }
}
