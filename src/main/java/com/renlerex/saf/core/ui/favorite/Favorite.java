/*
 * A named favorite wrapping at most one PropertyReference. Its category membership is not stored
 * here: the owning Favorites computes and changes it. A favorite is built either from a reference,
 * whose string form becomes the default name, or from a Favorite XML element, and toXmlElement
 * writes it back in the same shape. Equality and hash code depend on both the reference and the
 * mutable name, so a rename changes them.
 */
package com.renlerex.saf.core.ui.favorite;

import com.renlerex.sae.redox.Categorizable;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.PropertyReferenceSerializer;

import java.util.List;
import java.util.Objects;

import org.jdom2.Element;

/**
 * Class for Favorite. Contains a PropertyReference.
 */
public final class Favorite implements Categorizable, FavoriteNode {

	/**
	 * Owner queried and updated for this favorite's categories.
	 */
	private final Favorites favorites;
	private PropertyReference propertyReference = null;
	private String name;
	
	public Favorite(Favorites favorites, PropertyReference propertyReference) {
		this.favorites = favorites;
		this.propertyReference = propertyReference;
		// Throws a NullPointerException if the reference is null.
		this.name = propertyReference.toString();
	}

	public Favorite(Favorites favorites, Element element) {
		this.favorites = favorites;
		// The name is null when the attribute is missing.
		this.name = element.getAttributeValue(NAME_ATTRIBUTE);
		Element propertyReferenceElement = element.getChild("PropertyReference");
		if (propertyReferenceElement != null) {
			// The first child the serializer can resolve wins; if none resolves, the reference
			// stays null.
			for (Object child : propertyReferenceElement.getChildren()) {
				PropertyReference reference = PropertyReferenceSerializer.getPropertyReference((Element) child);
				if (reference != null) {
					propertyReference = reference;
					break;
				}
			}
		}
	}

	@Override
	public String[] getCategories() {
		return favorites.getCategoryNames(this).toArray(new String[0]);
	}

	@Override
	public void setCategories(String... categories) {
		// List.of rejects a null array or null entries with a NullPointerException.
		favorites.setCategories(this, List.of(categories));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean setName(String name) {
		// Null, blank or unchanged names are rejected and the method returns false.
		if (name != null && !name.isBlank() && !Objects.equals(this.name, name)) {
			this.name = name;
			return true;
		}
		return false;
	}

	public PropertyReference getPropertyReference() {
		return propertyReference;
	}
	
	public Element toXmlElement() {
		Element root = new Element("Favorite");
		// A null name is left out, so reloading the element gives a null name again.
		if (name != null) {
			root.setAttribute(NAME_ATTRIBUTE, name);
		}
		if (propertyReference != null) {
			root.addContent(createPropertyReferenceElement());
		}
		return root;
	}

	private Element createPropertyReferenceElement() {
		Element referenceElement = new Element("PropertyReference");
		PropertyReferenceSerializer serializer = new PropertyReferenceSerializer(propertyReference);
		// The serializer writes into the wrapper element, and the XML constructor reads the
		// wrapper's children back.
		serializer.addToXml(referenceElement);
		return referenceElement;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Favorite other = (Favorite) obj;
		return Objects.equals(propertyReference, other.propertyReference)
				&& Objects.equals(name, other.name);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(propertyReference, name);
	}
}
