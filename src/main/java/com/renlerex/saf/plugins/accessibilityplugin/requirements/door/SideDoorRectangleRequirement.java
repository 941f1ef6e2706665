/*
 * Checks that a rectangle of free space exists beside a door, on the front or back face and on the
 * hinge or other side, as chosen by two flags. footprint builds the rectangle from the door's
 * corner points and direction, its clear width and its panel thickness, shifted sideways and
 * mirrored by the door's handedness. check tests the rectangle at the panel and, if that fails and
 * a maximum offset is set, at positions stepped further out. Width and depth live in two slots:
 * the superclass fields when both flags are false, and width2/depth2 when either is set, so flags
 * should be set before dimensions. The transient dimension getter must be set before any door
 * footprint is computed.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.layoutplugin.AreaIterator;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.vecmath.Vector3d;

@ExtensionInterface
public class SideDoorRectangleRequirement extends DoorRectangleRequirement {

	private static final long serialVersionUID = 3975081398374187824L;

	/**
	 * Distance added per trial in check; with a maximum offset of 120 the trials are at 0, 50 and
	 * 100.
	 */
	private static final double OFFSET_STEP = 50.0;

	private boolean hingeSide;
	private boolean backSide;
	/**
	 * Used in place of the superclass width and depth whenever hingeSide or backSide is true.
	 */
	private double width2;
	private double depth2;
	/**
	 * How far the area may move away from the door panel to find free space; null keeps it at
	 * the panel.
	 */
	private Double maxOffsetFromPanel;

	/**
	 * Not serialized, so after deserialization or default construction it stays null until
	 * setDimensionGetter is called; footprint uses it for every SDoor.
	 */
	private transient AccessibleDoorDimensionGetter dimensionGetter;

	/**
	 * Both flags are still false here, so the defaults of 1000 by 300 go into the superclass
	 * fields, not width2/depth2.
	 */
	public SideDoorRectangleRequirement() {
		super();
		setDepth(300.0);
		setWidth(1000.0);
	}

	/**
	 * Both dimension slots are copied so the copy reports the same sizes under any flags; the
	 * dimension getter reference is shared.
	 */
	public SideDoorRectangleRequirement(SideDoorRectangleRequirement other) {
		super(other);
		this.hingeSide = other.isHingeSide();
		this.backSide = other.isBackSide();
		this.dimensionGetter = other.dimensionGetter;
		this.depth2 = other.depth2;
		this.width2 = other.width2;
		this.maxOffsetFromPanel = other.maxOffsetFromPanel;
	}

	@Override
	public Map<String, Object> serializeToMap() {
		// The superclass map is copied so the side-specific keys can be added; maxOffsetFromPanel
		// may be stored as null.
		Map<String, Object> map = new HashMap<>(super.serializeToMap());
		map.put("hingeSide", hingeSide);
		map.put("backSide", backSide);
		map.put("width2", width2);
		map.put("depth2", depth2);
		map.put("maxOffsetFromPanel", maxOffsetFromPanel);
		return map;
	}

	@Override
	public void deserializeFromMap(Map<String, Object> parameters) {
		super.deserializeFromMap(parameters);
		// These unboxing casts throw NullPointerException if hingeSide, backSide, width2 or depth2
		// is absent; maxOffsetFromPanel may be absent and then stays null.
		hingeSide = (Boolean) parameters.get("hingeSide");
		backSide = (Boolean) parameters.get("backSide");
		width2 = (Double) parameters.get("width2");
		depth2 = (Double) parameters.get("depth2");
		maxOffsetFromPanel = (Double) parameters.get("maxOffsetFromPanel");
	}

	/**
	 * With a maximum offset, the area passes when it is free at some distance from the panel up
	 * to the offset, tried in steps of OFFSET_STEP.
	 */
	@Override
	public RequirementViolation check(IComponent component) {
		// The violation at offset zero is the one reported; later trials only decide whether the
		// requirement passes.
		RequirementViolation violation = check(component, footprint(component, 0.0));
		double maxOffset = getMaxOffsetFromPanel().orElse(0.0);
		// Runs only while the first check failed; without a maximum offset maxOffset is 0 and
		// nothing more is tried. With 100, offsets 50 and 100 are tried and the first free one
		// passes.
		for (double offset = OFFSET_STEP; violation != null && offset <= maxOffset; offset += OFFSET_STEP) {
			if (check(component, footprint(component, offset)) == null) {
				return null;
			}
		}
		return violation;
	}

	@Override
	public ImmutableArea getRequirementFootPrint(IComponent component) {
		return footprint(component, 0.0);
	}

	/**
	 * The area beside the door, moved the given distance further away from the panel.
	 */
	private ImmutableArea footprint(IComponent component, double offset) {
		// Components that are not SDoor instances yield the empty area.
		ImmutableArea footprint = ImmutableArea.EMPTY_AREA;
		SEntity door = (SEntity) component;
		if (door instanceof SDoor) {
			SDoor sdoor = (SDoor) door;
			DoorOperationType operationType = sdoor.getOperationProperty().getValue();
			Vector3d direction = ConstructionUtils.getDoorGlobalDirection(door);
			if (isBackSide()) {
				// The negated direction also goes into getDoorCornerPoints and
				// getRectangleFootprint, so corners and rectangle are both taken on the opposite
				// face.
				direction.negate();
			}
			Point[] ends = ConstructionUtils.getDoorCornerPoints(door, direction, true);
			double w = getWidth();
			double d = getDepth();
			double clearWidth = dimensionGetter.getClearWidth(door);
			double panelThickness = 0.0;
			Optional<? extends Number> thickness = dimensionGetter.getTotalPanelThickness(door);
			if (thickness.isPresent()) {
				panelThickness = thickness.get().doubleValue();
			}
			// Sideways shift is half of w plus clear width plus panel thickness, plus the trial
			// offset. Example: w 1000, clear width 900, thickness 40, offset 50 gives 0.5 * 1940 +
			// 50 = 1020.
			double sideAdjustment = 0.5 * (w + (clearWidth + panelThickness)) + offset;
			// The sign picks the side: for right-handed types it flips when hingeSide equals
			// backSide, for all others when they differ, so left and right doors mirror each other
			// for each flag combination.
			if (isRightSwing(operationType)) {
				// Mirror the adjustment
				if (isHingeSide() == isBackSide()) {
					sideAdjustment = -sideAdjustment;
				}
			} else {
				// Mirror the adjustment
				if (isHingeSide() != isBackSide()) {
					sideAdjustment = -sideAdjustment;
				}
			}
			Point[] polygon = getRectangleFootprint(ends[0], ends[1], w, d, sideAdjustment,
					direction);
			footprint = new ImmutableArea(AreaUtils.polygonToArea(polygon));
		}
		return footprint;
	}

	/**
	 * Any operation type not listed here, including non-right ones, is treated as left-handed by
	 * footprint.
	 */
	private static boolean isRightSwing(DoorOperationType operationType) {
		return operationType == DoorOperationType.SINGLE_SWING_RIGHT
				|| operationType == DoorOperationType.SLIDING_TO_RIGHT
				|| operationType == DoorOperationType.FOLDING_TO_RIGHT
				|| operationType == DoorOperationType.DOUBLE_SWING_RIGHT;
	}

	@Override
	public Point[][] getMeasurementBaselines(IComponent component) {
		// Uses the footprint at offset zero; the first two points from the area iterator form the
		// only baseline, and an empty footprint gives one empty baseline.
		ImmutableArea footprint = getRequirementFootPrint(component);
		if (!footprint.isEmpty()) {
			AreaIterator iterator = new AreaIterator(footprint);
			Point end1 = (Point) iterator.next();
			Point end2 = (Point) iterator.next();
			return new Point[][] { { end1, end2 } };
		}
		else {
			return new Point[][] { new Point[0] };
		}
	}

	@Override
	public String getName() {
		// The four flag combinations each select their own key; toString and
		// createViolationDescription use the same mapping with different suffixes.
		String nameKey;
		if (isBackSide()) {
			if (isHingeSide()) {
				nameKey = "HingeBackSideDoorRectangleRequirement.NAME";
			}
			else {
				nameKey = "BackSideDoorRectangleRequirement.NAME";
			}
		}
		else {
			if (isHingeSide()) {
				nameKey = "HingeFrontSideDoorRectangleRequirement.NAME";
			}
			else {
				nameKey = "SideDoorRectangleRequirement.NAME";
			}
		}
		return getAccessibilityResources().getString(nameKey);
	}

	@Override
	public String toString() {
		LengthFormat format = UnitSettingProxy.get().getLengthFormat();
		String descriptionKey = "SideDoorRectangleRequirement.TO_STRING";
		if (isHingeSide()) {
			if (isBackSide()) {
				descriptionKey = "HingeBackSideDoorRectangleRequirement.TO_STRING";
			}
			else {
				descriptionKey = "HingeFrontSideDoorRectangleRequirement.TO_STRING";
			}
		}
		else {
			if (isBackSide()) {
				descriptionKey = "BackSideDoorRectangleRequirement.TO_STRING";
			}
		}
		// Width and depth come from the overridden getters, so the text shows whichever slot the
		// current flags select.
		return MessageFormat.format(getAccessibilityResources().getString(descriptionKey),
				format.format(getWidth()), format.format(getDepth()));
	}

	@Override
	protected String createViolationDescription(IComponent component) {
		String nameKey = "SideDoorRectangleRequirement.VIOLATION_DESCRIPTION";
		if (isHingeSide()) {
			if (isBackSide()) {
				nameKey = "HingeBackSideDoorRectangleRequirement.VIOLATION_DESCRIPTION";
			}
			else {
				nameKey = "HingeFrontSideDoorRectangleRequirement.VIOLATION_DESCRIPTION";
			}
		}
		else {
			if (isBackSide()) {
				nameKey = "BackSideDoorRectangleRequirement.VIOLATION_DESCRIPTION";
			}
		}
		String pattern = getAccessibilityResources().getString(nameKey);
		return MessageFormat.format(pattern, component.getDisplayName());
	}

	@Override
	public double getDepth() {
		// Getters and setters choose the slot by the same test, so changing a flag after setting a
		// size switches which stored value is returned.
		if (isBackSide() || isHingeSide()) {
			return depth2;
		}
		else {
			return super.getDepth();
		}
	}

	@Override
	public double getWidth() {
		if (isBackSide() || isHingeSide()) {
			return width2;
		}
		else {
			return super.getWidth();
		}
	}

	@Override
	public void setDepth(double depth) {
		if (isBackSide() || isHingeSide()) {
			depth2 = depth;
			// The superclass value is reset to zero, so switching both flags back to false reads
			// zero until it is set again.
			super.setDepth(0.0);
		}
		else {
			super.setDepth(depth);
		}
	}

	@Override
	public void setWidth(double width) {
		if (isBackSide() || isHingeSide()) {
			width2 = width;
			super.setWidth(0.0);
		}
		else {
			super.setWidth(width);
		}
	}

	public boolean isHingeSide() {
		return hingeSide;
	}

	public void setHingeSide(boolean hingeSide) {
		this.hingeSide = hingeSide;
	}

	public boolean isBackSide() {
		return backSide;
	}

	public void setBackSide(boolean backSide) {
		this.backSide = backSide;
	}

	/**
	 * Matches on both flags only; dimensions and offset are ignored, and other requirement classes
	 * never match.
	 */
	public boolean isSameType(AccessibilityRequirement other) {
		if (other instanceof SideDoorRectangleRequirement) {
			SideDoorRectangleRequirement cast = (SideDoorRectangleRequirement) other;
			return cast.isBackSide() == isBackSide() && cast.isHingeSide() == isHingeSide();
		}
		return false;
	}

	public Optional<Double> getMaxOffsetFromPanel() {
		return Optional.ofNullable(maxOffsetFromPanel);
	}

	/**
	 * Null turns off the outward search in check.
	 */
	public void setMaxOffsetFromPanel(Double maxOffsetFromPanel) {
		this.maxOffsetFromPanel = maxOffsetFromPanel;
	}

	public void setDimensionGetter(AccessibleDoorDimensionGetter dimensionGetter) {
		this.dimensionGetter = dimensionGetter;
	}

}
