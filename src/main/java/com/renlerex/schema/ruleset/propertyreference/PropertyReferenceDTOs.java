/*
 * Converts property references in both directions between the filtering plugin's runtime objects
 * and the generated schema DTOs. The two public entry points test the concrete type with
 * instanceof chains and pass the work to one stateless converter per reference kind, created fresh
 * on each call. Seven plain kinds map field by field. The five constant and factored kinds have no
 * plugin class of their own, so their data goes through RuleWithSpecialPropertyReference: its
 * fields are read when building a DTO, and it creates the plugin object when reading one back.
 * Small helpers substitute fixed defaults for enums missing from a DTO, and factored references
 * recurse through both entry points.
 */
package com.renlerex.schema.ruleset.propertyreference;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.database.HasDatabaseProperties;
import com.renlerex.sae.redox.Relation;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.schema.KnownTypes;
import com.renlerex.schema.generated.ConstantBooleanPropertyReference;
import com.renlerex.schema.generated.ConstantEnumPropertyReference;
import com.renlerex.schema.generated.ConstantNumericPropertyReference;
import com.renlerex.schema.generated.ConstantStringPropertyReference;
import com.renlerex.schema.generated.FactoredPropertyReference;
import com.renlerex.schema.generated.IdentificationType;
import com.renlerex.schema.generated.ObjectType;
import com.renlerex.schema.generated.PropertyReference;
import com.renlerex.schema.generated.QuantityType;
import com.renlerex.schema.generated.RelationDirection;
import com.renlerex.schema.generated.RelationReference;
import com.renlerex.schema.generated.RelationType;
import com.renlerex.schema.ruleset.IdentificationTypeSerialization;
import com.renlerex.schema.ruleset.parameter.ClassAndPropertyFilterElementMapper;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantBooleanPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantEnumerationPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantNumericPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.ConstantStringPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.FactoredPropertyReferenceFields;
import com.renlerex.schema.ruleset.parameter.special.propertyreference.RuleWithSpecialPropertyReference;

import java.text.Format;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Holder for the two dispatch methods, the enum default helpers and the nested converters; it
 * keeps no state of its own.
 */
public final class PropertyReferenceDTOs {

    /**
     * Private so the class is used only through its static methods.
     */
    private PropertyReferenceDTOs() {}

    /**
     * Turns a plugin reference into its schema DTO. The seven plain plugin types are tried first
     * and converted with null fields. Only when none of them matches is the rule asked for special
     * fields, so a plain reference never needs specialPropertyReference to be given.
     */
    public static PropertyReference from(com.renlerex.saf.plugins.filteringplugin.PropertyReference reference,
                                         RuleWithSpecialPropertyReference specialPropertyReference) {
        if (reference instanceof IdentificationPropertyReference idReference) {
            return new Converter.ForIdentificationPropertyReference().from(idReference, null);
        } else if (reference instanceof DoubleIdentificationPropertyReference doubleIdReference) {
            return new Converter.ForDoubleIdentificationPropertyReference().from(doubleIdReference, null);
        } else if (reference instanceof DoublePropertyReference doubleReference) {
            return new Converter.ForDoublePropertyReference().from(doubleReference, null);
        } else if (reference instanceof PropertySetPropertyReference propertySetReference) {
            return new Converter.ForPropertySetPropertyReference().from(propertySetReference, null);
        } else if (reference instanceof ClassificationPropertyReference classificationReference) {
            return new Converter.ForClassificationPropertyReference().from(classificationReference, null);
        } else if (reference instanceof CustomPropertyReference customReference) {
            return new Converter.ForCustomPropertyReference().from(customReference, null);
        } else if (reference instanceof RelationPropertyReference relationReference) {
            return new Converter.ForRelationPropertyReference().from(relationReference, null);
        } else if (reference == null) {
            return null;
        } else if (specialPropertyReference != null) {
            // Special property reference types.
            var specialFields = specialPropertyReference.getSpecialPropertyReferenceFields(reference).orElse(null);
            // An empty Optional becomes null, which matches none of the tests below and falls
            // through to the throw. The special converters get null as the reference because all
            // their data is in the fields record.
            if (specialFields instanceof ConstantBooleanPropertyReferenceFields fields) {
                return new Converter.ForConstantBooleanPropertyReference().from(null, fields);
            } else if (specialFields instanceof ConstantNumericPropertyReferenceFields fields) {
                return new Converter.ForConstantNumericPropertyReference().from(null, fields);
            } else if (specialFields instanceof ConstantStringPropertyReferenceFields fields) {
                return new Converter.ForConstantStringPropertyReference().from(null, fields);
            } else if (specialFields instanceof FactoredPropertyReferenceFields fields) {
                return new Converter.ForFactoredPropertyReference().from(null, fields);
            } else if (specialFields instanceof ConstantEnumerationPropertyReferenceFields fields) {
                return new Converter.ForConstantEnumPropertyReference().from(null, fields);
            }
        }
        // Reached when the reference is non-null but of no plain type, and either no rule was
        // given or the rule yields no recognised special fields. The null case returned earlier,
        // so getClass() cannot fail here.
        throw new IllegalArgumentException("Unknown property reference type: " + reference.getClass());
    }

    /**
     * Builds a plugin reference from a schema DTO. Every branch passes specialPropertyReference
     * on. The plain converters ignore it, but the constant and factored converters call
     * createSpecialPropertyReference on it, so it must not be null for those DTO types.
     */
    public static com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
            PropertyReference reference,
            RuleWithSpecialPropertyReference specialPropertyReference) {
        if (reference instanceof com.renlerex.schema.generated.IdentificationPropertyReference idReference) {
            return new Converter.ForIdentificationPropertyReference().toPropertyReference(idReference,
                    specialPropertyReference);
        } else if (reference instanceof com.renlerex.schema.generated.DoubleIdentificationPropertyReference doubleIdReference) {
            return new Converter.ForDoubleIdentificationPropertyReference().toPropertyReference(doubleIdReference,
                    specialPropertyReference);
        } else if (reference instanceof com.renlerex.schema.generated.DoublePropertyReference doubleReference) {
            return new Converter.ForDoublePropertyReference().toPropertyReference(doubleReference,
                    specialPropertyReference);
        } else if (reference instanceof com.renlerex.schema.generated.PropertySetPropertyReference propertySetReference) {
            return new Converter.ForPropertySetPropertyReference().toPropertyReference(propertySetReference,
                    specialPropertyReference);
        } else if (reference instanceof com.renlerex.schema.generated.ClassificationPropertyReference classificationReference) {
            return new Converter.ForClassificationPropertyReference().toPropertyReference(classificationReference,
                    specialPropertyReference);
        } else if (reference instanceof com.renlerex.schema.generated.CustomPropertyReference customReference) {
            return new Converter.ForCustomPropertyReference().toPropertyReference(customReference,
                    specialPropertyReference);
        } else if (reference instanceof com.renlerex.schema.generated.RelationPropertyReference relationReference) {
            return new Converter.ForRelationPropertyReference().toPropertyReference(relationReference,
                    specialPropertyReference);
        } else if (reference instanceof ConstantNumericPropertyReference numericPropertyReference) {
            return new Converter.ForConstantNumericPropertyReference().toPropertyReference(
                    numericPropertyReference,
                    specialPropertyReference);
        } else if (reference instanceof ConstantStringPropertyReference constantStringReference) {
            return new Converter.ForConstantStringPropertyReference().toPropertyReference(
                    constantStringReference,
                    specialPropertyReference);
        } else if (reference instanceof ConstantBooleanPropertyReference constantBooleanReference) {
            return new Converter.ForConstantBooleanPropertyReference().toPropertyReference(
                    constantBooleanReference,
                    specialPropertyReference);
        } else if (reference instanceof ConstantEnumPropertyReference constantEnumReference) {
            return new Converter.ForConstantEnumPropertyReference().toPropertyReference(
                    constantEnumReference,
                    specialPropertyReference);
        } else if (reference instanceof FactoredPropertyReference factoredPropertyReference) {
            return new Converter.ForFactoredPropertyReference().toPropertyReference(
                    factoredPropertyReference,
                    specialPropertyReference);
        } else {
            // Unlike from, a null DTO is not mapped to null: it fails every instanceof test and
            // ends here, and the message shows null as the class.
            throw new IllegalArgumentException(
                    "Unknown property reference type: " + (reference != null ? reference.getClass() : null));
        }
    }

    /**
     * These helpers read an optional enum from a DTO and substitute a fixed default when it is
     * absent: direction FORWARD, relation CONTAINS, identification GUID, object ANY and quantity
     * UNDEFINED. They return the string value because every caller passes it on to a string-based
     * lookup such as KnownTypes, IdentificationTypeSerialization, Direction.valueOf or
     * UserDefinedRelations.
     */
    private static String relationDirectionValue(RelationDirection direction) {
        return direction != null ? direction.getValue() : RelationDirection.FORWARD.getValue();
    }

    private static String relationTypeValue(RelationType type) {
        return type != null ? type.getValue() : RelationType.CONTAINS.getValue();
    }

    private static String identificationTypeValue(IdentificationType type) {
        return type != null ? type.getValue() : IdentificationType.GUID.getValue();
    }

    private static String objectTypeValue(ObjectType type) {
        return type != null ? type.getValue() : ObjectType.ANY.getValue();
    }

    private static String quantityTypeValue(QuantityType type) {
        return type != null ? type.getValue() : QuantityType.UNDEFINED.getValue();
    }

    /**
     * Maps a boxed class to a schema QuantityType. For example, Long.class yields INTEGER and
     * Float.class yields DOUBLE without any lookup, while every other class goes through
     * KnownTypes.getTypeFromClass and then QuantityType.fromValue. clazz must not be null, because
     * equals is called on it.
     */
    private static QuantityType quantityTypeFromClass(Class<?> clazz) {
        // Other integral and floating point boxes map onto the generic numeric quantity types.
        if (clazz.equals(Byte.class) || clazz.equals(Short.class) || clazz.equals(Long.class)) {
            return QuantityType.INTEGER;
        } else if (clazz.equals(Float.class)) {
            return QuantityType.DOUBLE;
        }
        return QuantityType.fromValue(KnownTypes.getTypeFromClass(clazz));
    }

    /**
     * One converter per reference kind, typed by the plugin reference R, the special fields record
     * F and the DTO D. The permits clause closes the set at the twelve listed classes, but the
     * instanceof chains in the two outer dispatch methods name each converter separately, so
     * adding a kind means touching both of them as well.
     */
    private sealed interface Converter<
            R extends com.renlerex.saf.plugins.filteringplugin.PropertyReference,
            F extends RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
            D extends PropertyReference> permits
            Converter.ForIdentificationPropertyReference,
            Converter.ForDoubleIdentificationPropertyReference,
            Converter.ForDoublePropertyReference,
            Converter.ForPropertySetPropertyReference,
            Converter.ForClassificationPropertyReference,
            Converter.ForCustomPropertyReference,
            Converter.ForConstantNumericPropertyReference,
            Converter.ForConstantStringPropertyReference,
            Converter.ForConstantBooleanPropertyReference,
            Converter.ForConstantEnumPropertyReference,
            Converter.ForFactoredPropertyReference,
            Converter.ForRelationPropertyReference {

        /**
         * Builds the DTO. Plain converters read only reference and are given null fields, while
         * special converters read only fields and are given a null reference.
         */
        D from(R reference, F fields);

        /**
         * Rebuilds the plugin object. Only the special converters use specialPropertyReference, as
         * the factory for their result.
         */
        R toPropertyReference(D dto, RuleWithSpecialPropertyReference specialPropertyReference);

        /**
         * Only the identification type is carried. It travels as the string produced by
         * IdentificationTypeSerialization.serialize and is read back with deserialize, so both
         * directions rely on that same string form.
         */
        final class ForIdentificationPropertyReference implements Converter<
                IdentificationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.IdentificationPropertyReference> {
            @Override
            public com.renlerex.schema.generated.IdentificationPropertyReference from(
                    IdentificationPropertyReference reference,
                    RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                return new com.renlerex.schema.generated.IdentificationPropertyReference().identificationType(
                        IdentificationType.fromValue(
                                IdentificationTypeSerialization.serialize(reference.getType())));
            }

            @Override
            public IdentificationPropertyReference toPropertyReference(
                    com.renlerex.schema.generated.IdentificationPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                return new IdentificationPropertyReference(IdentificationTypeSerialization.deserialize(dto
                                                                                                               .getIdentificationType().getValue()));
            }
        }

        /**
         * Carries an identification type together with the quantity type of the double property;
         * the quantity type goes through the double-property string form that KnownTypes provides.
         */
        final class ForDoubleIdentificationPropertyReference implements Converter<
                DoubleIdentificationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.DoubleIdentificationPropertyReference> {
            @Override
            public com.renlerex.schema.generated.DoubleIdentificationPropertyReference from(
                    DoubleIdentificationPropertyReference reference,
                    RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                return new com.renlerex.schema.generated.DoubleIdentificationPropertyReference().identificationType(
                        IdentificationType.fromValue(IdentificationTypeSerialization.serialize(reference.getType())))
                        .quantityType(QuantityType.fromValue(
                                KnownTypes.getDoublePropertyTypeString(reference.getDoublePropertyQuantityType())));
            }

            @Override
            public DoubleIdentificationPropertyReference toPropertyReference(
                    com.renlerex.schema.generated.DoubleIdentificationPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // Either enum may be absent from the DTO: a missing identification type is read as
                // GUID and a missing quantity type as UNDEFINED before the serialization and
                // KnownTypes lookups run.
                return new DoubleIdentificationPropertyReference(IdentificationTypeSerialization.deserialize(
                        identificationTypeValue(
                                dto.getIdentificationType())),
                        KnownTypes.getDoublePropertyType(quantityTypeValue(
                                dto.getQuantityType())));
            }
        }

        /**
         * Names a field on a target object class. The class is stored in the DTO as the ObjectType
         * that KnownTypes gives for it, and the field name is copied unchanged.
         */
        final class ForDoublePropertyReference implements Converter<
                DoublePropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.DoublePropertyReference> {
            @Override
            public com.renlerex.schema.generated.DoublePropertyReference from(
                    DoublePropertyReference reference,
                    RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                return new com.renlerex.schema.generated.DoublePropertyReference().target(ObjectType.fromValue(
                                KnownTypes.getTypeFromClass(reference.getClazz())))
                        .field(reference.getFieldName());
            }

            @Override
            public DoublePropertyReference toPropertyReference(
                    com.renlerex.schema.generated.DoublePropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // A missing target falls back to ANY, which KnownTypes then turns into the class
                // handed to the plugin constructor.
                return new DoublePropertyReference(dto.getField(),
                        KnownTypes.getClassFromType(objectTypeValue(dto.getTarget())));
            }
        }

        /**
         * A property inside a named property set, together with the class of its value.
         */
        final class ForPropertySetPropertyReference implements Converter<
                PropertySetPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.PropertySetPropertyReference> {
            @Override
            public com.renlerex.schema.generated.PropertySetPropertyReference from(
                    PropertySetPropertyReference reference,
                    RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                // The value class is narrowed through quantityTypeFromClass, so Byte, Short and
                // Long all become INTEGER and Float becomes DOUBLE.
                return new com.renlerex.schema.generated.PropertySetPropertyReference().propertySet(
                                reference.getPropertySet()).property(reference.getProperty())
                        .quantityType(quantityTypeFromClass(
                                reference.getQuantityType()));
            }

            @Override
            public PropertySetPropertyReference toPropertyReference(
                    com.renlerex.schema.generated.PropertySetPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // The reverse lookup goes through KnownTypes alone. A reference built with Long or
                // Float therefore comes back with whatever class KnownTypes gives for INTEGER or
                // DOUBLE, not necessarily the original one. A missing quantity type is read as
                // UNDEFINED.
                return new PropertySetPropertyReference(dto.getPropertySet(), dto.getProperty(),
                        KnownTypes.getClassFromType(quantityTypeValue(
                                dto.getQuantityType())));
            }
        }

        /**
         * Only the classification name is carried, copied as is in both directions.
         */
        final class ForClassificationPropertyReference implements Converter<
                ClassificationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.ClassificationPropertyReference> {
            @Override
            public com.renlerex.schema.generated.ClassificationPropertyReference from(
                    ClassificationPropertyReference reference,
                    RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                return new com.renlerex.schema.generated.ClassificationPropertyReference().name(reference.getName());
            }

            @Override
            public ClassificationPropertyReference toPropertyReference(
                    com.renlerex.schema.generated.ClassificationPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                return new ClassificationPropertyReference(dto.getName());
            }
        }

        /**
         * A custom reference carries nothing in the DTO except the name of its runtime class.
         */
        final class ForCustomPropertyReference implements Converter<
                CustomPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.CustomPropertyReference> {
            @Override
            public com.renlerex.schema.generated.CustomPropertyReference from(
                    CustomPropertyReference reference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                // getClass().getName() records the concrete subclass rather than the declared
                // type, and no instance state is written, so the reverse direction builds a fresh
                // object.
                return new com.renlerex.schema.generated.CustomPropertyReference().className(reference.getClass()
                                                                                                    .getName());
            }

            @Override
            public CustomPropertyReference toPropertyReference(
                    com.renlerex.schema.generated.CustomPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // Loads the named class with this class's loader and with initialize set to false,
                // checks with asSubclass that it is a CustomPropertyReference, and calls its
                // public no-argument constructor. An unknown name, a class of another type
                // (ClassCastException from asSubclass) and a missing or throwing constructor are
                // all caught and rethrown wrapped in a RuntimeException.
                try {
                    return Class.forName(dto.getClassName(), false, ForCustomPropertyReference.class.getClassLoader())
                            .asSubclass(CustomPropertyReference.class).getConstructor()
                            .newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Constant number with a quantity type. R is the base plugin type because constants have
         * no plugin class of their own.
         */
        final class ForConstantNumericPropertyReference implements Converter<
                com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantNumericPropertyReferenceFields,
                ConstantNumericPropertyReference> {
            @Override
            public ConstantNumericPropertyReference from(
                    com.renlerex.saf.plugins.filteringplugin.PropertyReference reference,
                    ConstantNumericPropertyReferenceFields fields) {
                // Only the value and the quantity type are written. The Format held in the fields
                // is dropped here and rebuilt from the unit settings on the way back.
                return new ConstantNumericPropertyReference().value(fields.value())
                        .quantityType(quantityTypeFromClass(
                                fields.propertyType()));
            }

            @Override
            public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
                    ConstantNumericPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // The quantity class decides the Format. The decimal format is the default, and
                // only the exact classes LengthFormat, AreaFormat and VolumeFormat switch to the
                // matching unit format, because equals is used. Formats are read from
                // UnitSettingProxy at conversion time, so the same DTO gets different formats if
                // the unit settings change.
                Class<?> quantityClass = KnownTypes.getClassFromType(quantityTypeValue(
                        dto.getQuantityType()));
                Format format = UnitSettingProxy.get().getDecimalFormat();
                if (quantityClass.equals(LengthFormat.class)) {
                    format = UnitSettingProxy.get().getLengthFormat();
                } else if (quantityClass.equals(AreaFormat.class)) {
                    format = UnitSettingProxy.get().getAreaFormat();
                } else if (quantityClass.equals(VolumeFormat.class)) {
                    format = UnitSettingProxy.get().getVolumeFormat();
                }
                // The rule builds the plugin object from the fields, so specialPropertyReference
                // must be non-null on this path.
                return specialPropertyReference.createSpecialPropertyReference(
                        new ConstantNumericPropertyReferenceFields(
                                dto.getValue(),
                                format, quantityClass));
            }
        }

        /**
         * Constant string, with the value copied as is in both directions.
         */
        final class ForConstantStringPropertyReference implements Converter<
                com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantStringPropertyReferenceFields,
                ConstantStringPropertyReference> {
            @Override
            public ConstantStringPropertyReference from(
                    com.renlerex.saf.plugins.filteringplugin.PropertyReference reference,
                    ConstantStringPropertyReferenceFields fields) {
                return new ConstantStringPropertyReference().value(fields.value());
            }

            @Override
            public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
                    ConstantStringPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                return specialPropertyReference.createSpecialPropertyReference(new ConstantStringPropertyReferenceFields(
                        dto.getValue()));
            }
        }

        /**
         * Constant boolean, with the value copied as is in both directions.
         */
        final class ForConstantBooleanPropertyReference implements Converter<
                com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantBooleanPropertyReferenceFields,
                ConstantBooleanPropertyReference> {
            @Override
            public ConstantBooleanPropertyReference from(
                    com.renlerex.saf.plugins.filteringplugin.PropertyReference reference,
                    ConstantBooleanPropertyReferenceFields fields) {
                return new ConstantBooleanPropertyReference().value(fields.value());
            }

            @Override
            public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
                    ConstantBooleanPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                return specialPropertyReference.createSpecialPropertyReference(new ConstantBooleanPropertyReferenceFields(
                        dto.getValue()));
            }
        }

        final class ForConstantEnumPropertyReference implements Converter<
                com.renlerex.saf.plugins.filteringplugin.PropertyReference,
                ConstantEnumerationPropertyReferenceFields, ConstantEnumPropertyReference> {
            @Override
            public ConstantEnumPropertyReference from(
                    com.renlerex.saf.plugins.filteringplugin.PropertyReference reference,
                    ConstantEnumerationPropertyReferenceFields fields) {
                // The values are copied into a new ArrayList in the collection's iteration order,
                // so the DTO list does not share storage with the fields.
                return new ConstantEnumPropertyReference().values(new ArrayList<>(fields.value()));
            }

            @Override
            public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
                    ConstantEnumPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // Reading back goes through a TreeSet with natural ordering, which sorts the
                // values and drops duplicates. For example, a DTO list [b, a, b] becomes the set
                // {a, b}.
                return specialPropertyReference.createSpecialPropertyReference(
                        new ConstantEnumerationPropertyReferenceFields(new TreeSet<>(dto.getValues())));
            }
        }

        /**
         * Wraps another property reference with a numeric factor. The inner reference is converted
         * through the outer dispatch methods, so factored references nest recursively.
         */
        final class ForFactoredPropertyReference implements Converter<
                com.renlerex.saf.plugins.filteringplugin.PropertyReference,
                FactoredPropertyReferenceFields, FactoredPropertyReference> {
            @Override
            public FactoredPropertyReference from(com.renlerex.saf.plugins.filteringplugin.PropertyReference reference,
                                                  FactoredPropertyReferenceFields fields) {
                // The inner reference is converted with a null rule, so it must be null or one of
                // the seven plain plugin types. A wrapped constant or factored reference has no
                // plain type and reaches the IllegalArgumentException in from.
                return new FactoredPropertyReference().property(PropertyReferenceDTOs.from(
                                fields.reference(),
                                null))
                        .factor(fields.factor());
            }

            @Override
            public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
                    FactoredPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // Here the rule is passed down, so an inner DTO of a constant or factored kind is
                // also rebuilt through createSpecialPropertyReference.
                return specialPropertyReference.createSpecialPropertyReference(new FactoredPropertyReferenceFields(
                        PropertyReferenceDTOs.toPropertyReference(dto.getProperty(),
                                                                  specialPropertyReference),
                        dto.getFactor()));
            }
        }

        /**
         * A relation reference with a direction, a recursion flag and a list of class and property
         * filters, each filter mapped by ClassAndPropertyFilterElementMapper.
         */
        final class ForRelationPropertyReference implements Converter<
                RelationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields,
                com.renlerex.schema.generated.RelationPropertyReference> {
            @Override
            public com.renlerex.schema.generated.RelationPropertyReference from(
                    RelationPropertyReference reference,
                    RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields fields) {
                // The direction is sent as the plugin enum's name(), which
                // RelationDirection.fromValue must accept as a schema value. The filters keep
                // their list order.
                return new com.renlerex.schema.generated.RelationPropertyReference().relationReference(new RelationReferenceConverter().toSchemaRelationReference(reference
                                                                                                                                                                      .getRelationReference()))
                        .direction(RelationDirection.fromValue(reference.getDirection().name()))
                        .recurse(reference.isRecurse()).filters(reference.getFilters().stream().map(
                                ClassAndPropertyFilterElementMapper::from).toList()
                                                               );
            }

            @Override
            public RelationPropertyReference toPropertyReference(
                    com.renlerex.schema.generated.RelationPropertyReference dto,
                    RuleWithSpecialPropertyReference specialPropertyReference) {
                // The direction string goes to Direction.valueOf, so the round trip name(),
                // fromValue, getValue, valueOf works only while the schema values equal the plugin
                // constant names. A missing direction defaults to FORWARD.
                return new RelationPropertyReference(new RelationReferenceConverter().toPluginRelationReference(dto
                                                                                                                        .getRelationReference()),
                                                     RelationPropertyReference.Direction.valueOf(relationDirectionValue(
                                                             dto.getDirection())),
                                                     dto.getRecurse(),
                                                     dto.getFilters().stream().map(
                                                                     ClassAndPropertyFilterElementMapper::toClassAndPropertyFilter)
                                                             .toList());
            }
        }

    }

    /**
     * Translates relation references between the plugin form, which is either a user-defined
     * relation enum or a Relation class, and the schema's single RelationType value.
     */
    private static final class RelationReferenceConverter {

        public RelationReference toSchemaRelationReference(com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference pluginReference) {
            // A user-defined relation is stored by its enum constant name, and any other relation
            // by the type string KnownTypes gives for its class. Both land in the same
            // RelationType field, so the reverse direction has to tell them apart by lookup.
            if (pluginReference.isUserDefinedRelation()) {
                return new RelationReference().relation(RelationType.fromValue(pluginReference.getRelationEnum()
                                                                                       .name()));
            } else {
                return new RelationReference().relation(RelationType.fromValue(KnownTypes.getTypeFromClass(pluginReference.getRelationClass())));
            }
        }

        public com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference toPluginRelationReference(RelationReference schemaReference) {
            // The name is looked up among the user-defined relations first, so a name known there
            // wins over a class mapping; a match is bound to HasDatabaseProperties as its class. A
            // missing relation type is read as CONTAINS.
            var predefined = UserDefinedRelations.getRelationByName(relationTypeValue(
                    schemaReference.getRelation()));
            if (predefined != null) {
                return com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference.getRelationReference(
                        HasDatabaseProperties.class, predefined);
            }
            // Otherwise the type string must map to a class that is a Relation subtype. The
            // isAssignableFrom check is what makes the unchecked cast hold, and the user-defined
            // relation is passed as null.
            var clazz = KnownTypes.getClassFromType(relationTypeValue(schemaReference.getRelation()));
            if (Relation.class.isAssignableFrom(clazz)) {
                //noinspection unchecked
                return com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference.getRelationReference(
                        (Class<? extends Relation>) clazz, null);
            }
            // Neither lookup matched. The message shows the raw DTO value, which is null when the
            // CONTAINS default was the one looked up.
            throw new IllegalArgumentException("Unknown relation type: " + schemaReference.getRelation());
        }
    }

}
