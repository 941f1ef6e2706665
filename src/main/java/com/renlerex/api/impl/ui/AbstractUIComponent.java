/*
 * Base user interface component holding two optional references to other components, an enabler
 * and a component tied to invisibility when disabled. Both start unset, and the getters return
 * them wrapped in Optional. Equality and hashing are fixed to object identity.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.ui.UIComponent;

import java.util.Optional;

/**
 * The default impl for user interface components.
 */
class AbstractUIComponent implements UIComponent {

	private UIComponent enabler = null;
	private UIComponent invisibleWhenDisabled = null;

	public void setEnabler(UIComponent enabler) {
		this.enabler = enabler;
	}

	@Override
	public Optional<UIComponent> getEnabler() {
		// Empty until setEnabler is called with a non-null value.
		return Optional.ofNullable(enabler);
	}

	public void setInvisibleWhenDisabled(UIComponent invisibleWhenDisabled) {
		this.invisibleWhenDisabled = invisibleWhenDisabled;
	}

	@Override
	public Optional<UIComponent> getInvisibleWhenDisabled() {
		return Optional.ofNullable(invisibleWhenDisabled);
	}

	@Override
	public final int hashCode() {
		// Uses Object's identity hash, which stays consistent with the identity-only equals below;
		// final keeps subclasses from breaking that pairing.
		return super.hashCode();
	}

	// Components are equal only by identity
	@Override
	public final boolean equals(Object o) {
		return this == o;
	}

}
