/*
 * Describes each kind of rule parameter as a value holding the parameter's class, a constructor
 * taking the rule and the parameter id, and a post-processing step. Simple kinds are fixed
 * constants. Enumerations and tables need their items or columns, so ENUMERATION and TABLE are
 * factories that build a new ParameterType on each call. Callers create a parameter through
 * getConstructor and then call postProcess on it; for most kinds that step does nothing, and for
 * typed tables it sets the column classes.
 */
package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.MaterialParameter;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.StringParameter;
import com.renlerex.sae.greenox.TableParameter;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * The kind of a rule parameter: its class, how a new one is created for a rule and what is set on
 * it, new or restored, before use. See {@link RuleLogic#initializeParameter(String, ParameterType)}.
 *
 * @param <T> the parameter class
 */
public final class ParameterType<T extends ConstraintParameter> {

    public static final ParameterType<BooleanParameter> BOOLEAN =
        new ParameterType<>(BooleanParameter.class, BooleanParameter::new);
    public static final ParameterType<IntegerParameter> INTEGER =
        new ParameterType<>(IntegerParameter.class, IntegerParameter::new);
    public static final ParameterType<RealParameter> REAL =
        new ParameterType<>(RealParameter.class, RealParameter::new);
    public static final ParameterType<StringParameter> STRING =
        new ParameterType<>(StringParameter.class, StringParameter::new);
    public static final ParameterType<LengthMeasureParameter> LENGTH_MEASURE =
        new ParameterType<>(LengthMeasureParameter.class, LengthMeasureParameter::new);
    public static final ParameterType<MaterialParameter> MATERIAL =
        new ParameterType<>(MaterialParameter.class, MaterialParameter::new);
    public static final ParameterType<FilterParameter> FILTER =
        new ParameterType<>(FilterParameter.class, FilterParameter::new);
    public static final ParameterType<PropertyParameter> PROPERTY =
        new ParameterType<>(PropertyParameter.class, PropertyParameter::new);
    /**
     * These two are factories rather than types, because their parameters need extra data on each
     * use.
     */
    public static final EnumerationTypes ENUMERATION = new EnumerationTypes();
    public static final TableTypes TABLE = new TableTypes();

    private final Class<T> parameterClass;
    private final BiFunction<Constraint, String, T> constructor;
    private final Consumer<T> postProcessor;

    /**
     * Kinds without extra setup get a post-processor that does nothing, so postProcess can always
     * be called.
     */
    private ParameterType(Class<T> parameterClass, BiFunction<Constraint, String, T> constructor) {
        this(parameterClass, constructor, parameter -> {
        });
    }

    private ParameterType(Class<T> parameterClass, BiFunction<Constraint, String, T> constructor,
                          Consumer<T> postProcessor) {
        this.parameterClass = parameterClass;
        this.constructor = constructor;
        this.postProcessor = postProcessor;
    }

    public Class<T> getParameterClass() {
        return parameterClass;
    }

    /**
     * Creates the parameter for the rule under the given id; the parameter adds itself to the rule.
     */
    public BiFunction<Constraint, String, T> getConstructor() {
        return constructor;
    }

    public void postProcess(T parameter) {
        postProcessor.accept(parameter);
    }

    /**
     * Enumeration parameters, with their items.
     */
    public static final class EnumerationTypes {

        private EnumerationTypes() {
        }

        /**
         * An enumeration whose items are the given texts.
         */
        public ParameterType<EnumerationParameter> create(String... items) {
            // Each call builds a new type. The items array is captured by the constructor lambda
            // and passed to every parameter that lambda creates.
            return new ParameterType<>(EnumerationParameter.class,
                (rule, id) -> new EnumerationParameter(rule, id, items));
        }

        /**
         * An enumeration whose items are the names of the given constants.
         */
        public ParameterType<EnumerationParameter> createForEnum(Enum<?>[] values) {
            // Items are the constants' names in array order: the values of an enum with constants
            // LOW and HIGH give the items "LOW" and "HIGH".
            return create(Arrays.stream(values).map(Enum::name).toArray(String[]::new));
        }
    }

    /**
     * Table parameters, with their columns.
     */
    public static final class TableTypes {

        private TableTypes() {
        }

        /**
         * A table with the given column ids.
         */
        public ParameterType<TableParameter> create(String... columnIds) {
            return new ParameterType<>(TableParameter.class, (rule, id) -> new TableParameter(rule, id, columnIds));
        }

        /**
         * A table with the given column ids and value classes.
         */
        public ParameterType<TableParameter> create(Column... columns) {
            // Column ids keep the order of the columns given, so index i of the table model
            // matches columns[i] in the post-processor.
            String[] columnIds = Arrays.stream(columns).map(Column::name).toArray(String[]::new);
            return new ParameterType<>(TableParameter.class, (rule, id) -> new TableParameter(rule, id, columnIds),
                parameter -> {
                    // Setting the classes waits for postProcess, after the table parameter exists.
                    // For Column("width", Double.class) followed by Column("name", String.class),
                    // column 0 gets Double and column 1 gets String.
                    for (int i = 0; i < columns.length; i++) {
                        parameter.getTableModel().setColumnClass(i, columns[i].type());
                    }
                });
        }
    }

    /**
     * A table column: its id and the class of its values.
     *
     * @param name column id
     * @param type class of the column's values
     */
    public record Column(String name, Class<?> type) {
    }
}
