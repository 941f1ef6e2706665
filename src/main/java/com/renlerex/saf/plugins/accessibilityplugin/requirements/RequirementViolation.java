package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Violation for a requirement.
 */
@ExtensionInterface
public class RequirementViolation
{
	private final IComponent[] components;
	private final IComponent[] infoComponents;
	private final ViolatingComponent[] violations;
	private final String description;
	/**
	 * -1 means no plug-in specific type has been set.
	 */
	private       int          violationType = -1;
	private Comparable<?> sorterKey = null;
	private Object data = null;

	public RequirementViolation(RequirementViolation requirementViolation)
	{
		// Only the arrays are cloned. The components, violations, sorter key and data are shared
		// with the source.
		this.components = requirementViolation.components.clone();
		this.infoComponents = requirementViolation.infoComponents.clone();
		this.violations = requirementViolation.violations.clone();
		this.description = requirementViolation.description;
		this.violationType = requirementViolation.violationType;
		this.sorterKey = requirementViolation.sorterKey;
		this.data = requirementViolation.data;
	}

	/**
	 * This constructor and the other list constructors leave violationType at -1, and sorterKey
	 * and data at null.
	 */
	public RequirementViolation(Collection<? extends IComponent> components,
								Collection<? extends IComponent> infoComponents,
								Collection<? extends ViolatingComponent> violations,
								String description)
	{
		this.components = components.toArray(new IComponent[0]);
		this.infoComponents = infoComponents.toArray(new IComponent[0]);
		this.description = description;
		this.violations = violations.toArray(new ViolatingComponent[0]);
	}

	public RequirementViolation( IComponent component,
								 Collection<? extends ViolatingComponent> violations,
								 String description )
	{
		this.components = new IComponent[] {
			component
		};
		this.infoComponents = new IComponent[0];
		this.description = description;
		this.violations = violations.toArray(new ViolatingComponent[0]);
	}

	public RequirementViolation( IComponent component,
								 Collection<? extends IComponent> infoComponents,
								 Collection<? extends ViolatingComponent> violations,
								 String description )
	{
		this.components = new IComponent[] {
			component
		};
		this.infoComponents = infoComponents.toArray(new IComponent[0]);
		this.description = description;
		this.violations = violations.toArray(new ViolatingComponent[0]);
	}

	public Entity getSingleTargetEntity() {
		// Throws unless there is exactly one component and it is an Entity.
		if (components.length != 1 || !(components[0] instanceof Entity))
			throw new IllegalStateException("RequirementViolation does not have a single target entity.");
		return (Entity) components[0];
	}

	/**
	 * @param components the components to add to the violating components
	 * @return new requirement violation with added components and the same type
	 */
	public RequirementViolation withAddedComponents(Collection<? extends IComponent> components)
	{
		Collection<IComponent> existingViolatingComps = new ArrayList<>();
		getViolatingComponents(existingViolatingComps);

		existingViolatingComps.addAll(components);

		List<ViolatingComponent> violatingComps = new ArrayList<>(Arrays.asList(this.violations));
		existingViolatingComps.stream().skip(this.violations.length)
				.map(ViolatingComponent::new).forEach(violatingComps::add);

		RequirementViolation newViolation =
				new RequirementViolation(Arrays.asList(this.components),
										 Arrays.asList(this.infoComponents),
										 violatingComps,
										 this.description);
		return newViolation.withModifiedType(this.violationType);
	}

	/**
	 * Returns a copy of this violation with the given modified description.
	 */
	public RequirementViolation withModifiedDescription(String description)
	{
		// The violations and type are kept, but sorterKey and data are reset to null.
		RequirementViolation newViolation =
				new RequirementViolation(Arrays.asList(this.components),
										 Arrays.asList(this.infoComponents),
										 Arrays.asList(this.violations),
										 description);
		return newViolation.withModifiedType(this.violationType);
	}

	/**
	 * Returns a copy of this violation with the given type. The violated components of the returned
	 * violation are the same as with this violation. The same applies also to the plug-in specific
	 * violation data.
	 *
	 * @param enumType an enumeration instance with the new violation type
	 * @return new requirement violation with given type
	 */
	public RequirementViolation withModifiedType(Enum<?> enumType)
	{
		// Stores the ordinal, so reordering the enum constants changes the meaning of stored
		// types.
		return withModifiedType(enumType.ordinal());
	}

	/**
	 * Returns a copy of this violation with the given type. The violated components of the returned
	 * violation are the same as with this violation. The same applies also to the plug-in specific
	 * violation data.
	 *
	 * @param type the new violation type
	 * @return new requirement violation with given type
	 */
	public RequirementViolation withModifiedType(int type)
	{
		RequirementViolation copy = new RequirementViolation(this);
		copy.setViolationType(type);

		return copy;
	}

	/**
	 * Returns the violated components.
	 */
	public IComponent[] getComponents()
	{
		// Returns the internal array. Writing to it changes this violation.
		return components;
	}

	/**
	 * Returns optional and supplemental information components that should be shown
	 * when displaying this violation.
	 */
	public IComponent[] getInfoComponents()
	{
		return infoComponents;
	}

	/**
	 * Returns the violating components and their relevant volume geometry.
	 */
	public ViolatingComponent[] getViolations()
	{
		return violations;
	}

	/**
	 * Adds the violating components to the given collection.
	 */
	public void getViolatingComponents(Collection<IComponent> destination)
	{
		for (ViolatingComponent v : violations) {
			destination.add(v.getComponent());
		}
	}

	public Collection<IComponent> getViolatingComponents()
	{
		// A set, so duplicate violating components collapse and the order is lost.
		HashSet<IComponent> comps = new HashSet<>();
		getViolatingComponents(comps);
		return comps;
	}

	/**
	 * Returns a custom string representation for the violation instance.
	 */
	@Override
	public String toString()
	{
		// description must not be null, since the StringBuilder constructor throws on null.
		StringBuilder violationString = new StringBuilder(description);
        for (ViolatingComponent viol : violations) {
            String report = viol.toString();
            // Entries with a null or empty report are skipped. The base ViolatingComponent always
            // returns "", so it adds nothing.
            if (report != null && !report.isEmpty()) {
				// The separator is added only when something precedes it. With an empty
				// description, the first entry starts the text.
				if (!violationString.isEmpty()) {
					violationString.append("<br/>\n");
				}
                violationString.append("- ");
				violationString.append( report );
			}
		}
		return violationString.toString();
	}

	/**
	 * Returns the plug-in specific violation type. Plug-ins can define their own violation types and
	 * use them later in their plug-in specific code.
	 * <p>
	 * All plug-in specific violation types can be set using the <code>withModifiedType</code> method.
	 * The plug-in specific violation type defaults to -1.
	 *
	 * @return the plug-in specific violation type
	 * @see #withModifiedType(Enum)
	 */
	public int getViolationType()
	{
		return violationType;
	}

	/**
	 * Sets the violation type. Prefer the {@link #withModifiedType(Enum)} method.
	 *
	 * @param violationType new violation type
	 */
	public void setViolationType(int violationType)
	{
		this.violationType = violationType;
	}

	/**
	 * Returns the sorter key for sorting violations.
	 *
	 * @return sorter key
	 */
	public Comparable<?> getSorterKey()
	{
		return sorterKey;
	}

	/**
	 * Sets sorter key for sorting violations.
	 */
	public void setSorterKey(Comparable<?> sorterKey)
	{
		this.sorterKey = sorterKey;
	}

	public void setData(Object object)
	{
		data = object;
	}

	public Object getData()
	{
		return data;
	}

	public String getDescription()
	{
		return description;
	}
}
