/*
 * Turns the values a column reads from a group of components into one number, with one constant
 * per way of combining them: sum, maximum, minimum and average. Each constant calls the column's
 * per-component getValue, opens any returned collection and keeps only its Number elements, and
 * skips values that are not numbers. Each constant returns null when no number was found.
 * ItoColumn uses that null to fall back to combining the distinct raw values. Each constant's
 * display name comes from the plugin resource bundle when the constant is created.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.resources.PluginResourceBundles;

import java.io.Serializable;
import java.util.Collection;

public enum ItoColumnValueOperator implements Serializable {
	SUM {
		@Override
		public Number getValue(ItoColumn column, Collection<IComponent> components) {
			double value = 0;
			int numberCount = 0;
			for (IComponent component : components) {
				final Object componentValue = column.getValue(component);
				if (componentValue instanceof Collection<?>) {
					final Collection<?> collection = (Collection<?>) componentValue;
					for (Object o : collection) {
						if (o instanceof Number) {
							value += ((Number) o).doubleValue();
							numberCount++;
						}
					}
				} else if (componentValue instanceof Number) {
					value += ((Number) componentValue).doubleValue();
					numberCount++;
				}
			}
			// A result of null rather than 0 means no component gave a number, so the caller still
			// shows non-numeric values.
			return (numberCount > 0) ? value : null;
		}
	},
	MAX {
		@Override
		public Number getValue(ItoColumn column, Collection<IComponent> components) {
			// The lowest finite double is the start value because Double.MIN_VALUE is the smallest
			// positive double. For inputs -5 and -2 the result is -2.
			double value = -Double.MAX_VALUE;
			int numberCount = 0;
			for (IComponent component : components) {
				final Object componentValue = column.getValue(component);
				if (componentValue instanceof Collection<?>) {
					final Collection<?> collection = (Collection<?>) componentValue;
					for (Object o : collection) {
						if (o instanceof Number) {
							value = Math.max(value, ((Number) o).doubleValue());
							numberCount++;
						}
					}
				} else if (componentValue instanceof Number) {
					value = Math.max(value, ((Number) componentValue).doubleValue());
					numberCount++;
				}
			}
			return (numberCount > 0) ? value : null;
		}
	},
	MIN {
		@Override
		public Number getValue(ItoColumn column, Collection<IComponent> components) {
			// The largest double is the start value, so any finite number found replaces it.
			double value = Double.MAX_VALUE;
			int numberCount = 0;
			for (IComponent component : components) {
				final Object componentValue = column.getValue(component);
				if (componentValue instanceof Collection<?>) {
					final Collection<?> collection = (Collection<?>) componentValue;
					for (Object o : collection) {
						if (o instanceof Number) {
							value = Math.min(value, ((Number) o).doubleValue());
							numberCount++;
						}
					}
				} else if (componentValue instanceof Number) {
					value = Math.min(value, ((Number) componentValue).doubleValue());
					numberCount++;
				}
			}
			return (numberCount > 0) ? value : null;
		}
	},
	AVERAGE {
		@Override
		public Number getValue(ItoColumn column, Collection<IComponent> components) {
			double value = 0;
			int numberCount = 0;
			for (IComponent component : components) {
				final Object componentValue = column.getValue(component);
				if (componentValue instanceof Collection<?>) {
					final Collection<?> collection = (Collection<?>) componentValue;
					for (Object o : collection) {
						if (o instanceof Number) {
							value += ((Number) o).doubleValue();
							numberCount++;
						}
					}
				} else if (componentValue instanceof Number) {
					value += ((Number) componentValue).doubleValue();
					numberCount++;
				}
			}
			// Each number counts once, including numbers inside a collection. For 2.0 plus a
			// collection holding 4.0 and a string, the result is 6.0 / 2 = 3.0.
			return (numberCount > 0) ? value / numberCount : null;
		}
	};

	private final String displayName;

	private ItoColumnValueOperator() {
		// For SUM the key is "ItoColumnValueOperator.SUM". The lookup runs once per constant when
		// the enum is first used.
		final String key = "ItoColumnValueOperator." + this.name();
		this.displayName = PluginResourceBundles.ITO_PLUGIN.getString(key);
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Calculate value.
	 */
	public abstract Number getValue(ItoColumn column, Collection<IComponent> components);

	@Override
	public String toString() {
		return displayName;
	}
}
