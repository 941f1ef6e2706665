/*
 * Lightweight, serializable description of a product: its id, name and one version number, plus
 * optional layout names. Identity is by id alone, while sorting is by name. isUpToDate compares
 * the stored version with a newer one.
 */
package com.renlerex.saf.core;

import com.renlerex.sae.util.Utils;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.smp.data.dataobject.product.SMPVersion;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.List;

@ExtensionInterface
public final class SMPProductInfo implements Serializable, Comparable<SMPProductInfo> {

	private static final long serialVersionUID = 2618447266301652486L;

	private final String name;
	private final String id;
	private final String versionNumber;
	/**
	 * Neither constructor sets this, so it stays null until setLayoutNames is called.
	 */
	private String[] layoutNames;

	SMPProductInfo(final SMPProduct smpProduct) {
		this.id = smpProduct.getProductId();
		this.name = smpProduct.getName();

		// Only the first entry of the version list is used; a null or empty list falls back to
		// "0.0.0".
		List<SMPVersion> versions = smpProduct.getVersionList();
		if (versions != null && !versions.isEmpty()) {
			versionNumber = versions.get(0).getNumber();
		} else {
			versionNumber = "0.0.0";
		}
	}

	SMPProductInfo(final String productId, final String productName, final String versionNumber) {
		this.id = productId;
		this.name = productName;
		this.versionNumber = versionNumber;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	void setLayoutNames(final String[] names) {
		this.layoutNames = names;
	}

	String[] getLayoutNames() {
		return layoutNames;
	}

	@Override
	public int hashCode() {
		// The hash code uses only the id, matching equals, so two infos for the same id collide in
		// hash sets whatever their names or versions.
		return id.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof SMPProductInfo) {
			return id.equals(((SMPProductInfo) obj).id);
		}
		return false;
	}

	/**
	 * Checks whether the product version is up to date.
	 *
	 * @param productVersion
	 *            String containing the latest product version.
	 * @return {@code true} if the product is up to date, {@code false} if an
	 *         updated version is available.
	 */
	public boolean isUpToDate(final String productVersion) {
		// Returns true when the stored version is at least the given one, e.g. "2.1.0" against
		// "2.0.5".
		return Utils.isVersionNumberGreaterThanOrEqual(versionNumber, productVersion);
	}

	@Override
	public int compareTo(final SMPProductInfo other) {
		// Ordering uses the name, not the id that equals uses, so two different ids with the same
		// name compare as 0.
		return this.getName().compareTo(other.getName());
	}
}
