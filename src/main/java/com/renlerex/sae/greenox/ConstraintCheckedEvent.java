/*
 * Event sent to ConstraintCheckedListener, tagged as PROGRESS or GATE_CHANGED. The one-argument
 * constructor defaults the tag to PROGRESS.
 */
package com.renlerex.sae.greenox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.EventObject;

@ExtensionInterface
public class ConstraintCheckedEvent extends EventObject {
	
	private static final long serialVersionUID = -3584733866199010874L;
	
	public enum Type {
		PROGRESS,
		GATE_CHANGED
	}
	
	private final Type type;
	
	public ConstraintCheckedEvent(Object source) {
		this(source, Type.PROGRESS);
	}
	
	public ConstraintCheckedEvent(Object source, Type type) {
		super(source);
		this.type = type;
	}
	
	public Type getType() {
		return type;
	}
}
