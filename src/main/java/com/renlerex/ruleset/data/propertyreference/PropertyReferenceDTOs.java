/*
 * Converts property references in both directions between the filtering plugin's runtime objects
 * and the generated ruleset data classes. Two public entry points pattern-match on the concrete
 * input and hand it to one Converter implementation per reference kind. Each converter pairs a
 * from method (runtime to data) with a toPropertyReference method (data to runtime). Seven plain
 * kinds convert on their own. Constant and factored kinds exist only through a
 * RuleWithSpecialPropertyReference, which supplies their fields on the way out and rebuilds them
 * on the way back, while small helpers supply defaults for enum values the data may leave unset.
 */
package com.renlerex.ruleset.data.propertyreference;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.ruleset.data.IdentificationTypeSerialization;
import com.renlerex.ruleset.data.KnownTypes;
import com.renlerex.ruleset.data.generated.ConstantBooleanPropertyReference;
import com.renlerex.ruleset.data.generated.ConstantEnumPropertyReference;
import com.renlerex.ruleset.data.generated.ConstantNumericPropertyReference;
import com.renlerex.ruleset.data.generated.ConstantStringPropertyReference;
import com.renlerex.ruleset.data.generated.FactoredPropertyReference;
import com.renlerex.ruleset.data.generated.IdentificationType;
import com.renlerex.ruleset.data.generated.ObjectType;
import com.renlerex.ruleset.data.generated.PropertyReference;
import com.renlerex.ruleset.data.generated.QuantityType;
import com.renlerex.ruleset.data.generated.RelationDirection;
import com.renlerex.ruleset.data.generated.RelationReference;
import com.renlerex.ruleset.data.generated.RelationType;
import com.renlerex.ruleset.data.parameter.ClassAndPropertyFilterElementMapper;
import com.renlerex.ruleset.data.parameter.special.propertyreference.ConstantBooleanPropertyReferenceFields;
import com.renlerex.ruleset.data.parameter.special.propertyreference.ConstantEnumerationPropertyReferenceFields;
import com.renlerex.ruleset.data.parameter.special.propertyreference.ConstantNumericPropertyReferenceFields;
import com.renlerex.ruleset.data.parameter.special.propertyreference.ConstantStringPropertyReferenceFields;
import com.renlerex.ruleset.data.parameter.special.propertyreference.FactoredPropertyReferenceFields;
import com.renlerex.ruleset.data.parameter.special.propertyreference.RuleWithSpecialPropertyReference;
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

import java.text.Format;
import java.util.ArrayList;
import java.util.TreeSet;

public final class PropertyReferenceDTOs {

  /**
   * Static-only holder; the private constructor prevents instances, and every converter is created
   * fresh per call.
   */
  private PropertyReferenceDTOs() {}

  /**
   * Converts a runtime reference to its data form, and a null input yields null. The seven plain
   * kinds are recognized by class and converted without the rule. Anything else is treated as a
   * special reference: the rule is asked for its fields, and the type of those fields picks the
   * converter. With no rule, or when the rule reports no fields or fields of an unlisted type, an
   * IllegalArgumentException naming the input's class is thrown.
   */
  public static PropertyReference from(
      com.renlerex.saf.plugins.filteringplugin.PropertyReference old,
      RuleWithSpecialPropertyReference rule) {
    return (switch (old) {
      case IdentificationPropertyReference v ->
          new Converter.ForIdentificationPropertyReference().from(v, null);
      case DoubleIdentificationPropertyReference v ->
          new Converter.ForDoubleIdentificationPropertyReference().from(v, null);
      case DoublePropertyReference v -> new Converter.ForDoublePropertyReference().from(v, null);
      case PropertySetPropertyReference v ->
          new Converter.ForPropertySetPropertyReference().from(v, null);
      case ClassificationPropertyReference v ->
          new Converter.ForClassificationPropertyReference().from(v, null);
      case CustomPropertyReference v -> new Converter.ForCustomPropertyReference().from(v, null);
      case RelationPropertyReference v -> new Converter.ForRelationPropertyReference().from(v, null);
      case null -> null;
      default -> {
        if (rule != null) {
          // getSpecialPropertyReferenceFields returns an Optional, and orElse(null) sends the
          // empty case into the throwing null/default branch.
          yield switch (rule.getSpecialPropertyReferenceFields(old).orElse(null)) {
            case ConstantBooleanPropertyReferenceFields v ->
                new Converter.ForConstantBooleanPropertyReference().from(null, v);
            case ConstantNumericPropertyReferenceFields v ->
                new Converter.ForConstantNumericPropertyReference().from(null, v);
            case ConstantStringPropertyReferenceFields v ->
                new Converter.ForConstantStringPropertyReference().from(null, v);
            case FactoredPropertyReferenceFields v ->
                new Converter.ForFactoredPropertyReference().from(null, v);
            case ConstantEnumerationPropertyReferenceFields v ->
                new Converter.ForConstantEnumPropertyReference().from(null, v);
            case null, default ->
                throw new IllegalArgumentException("Unknown property reference type: " + old.getClass());
          };
        }
        // Reached only when no rule was given, since the inner switch either yields a result or
        // throws.
        throw new IllegalArgumentException("Unknown property reference type: " + old.getClass());
      }
    });
  }

  /**
   * Converts a data reference back to its runtime form, passing the rule to every converter. Plain
   * kinds ignore the rule. The constant and factored kinds build their result through
   * rule.createSpecialPropertyReference, so the rule must be non-null for them. Unlike from, a
   * null input is not passed through: it throws IllegalArgumentException, as does any data type
   * not listed.
   */
  public static com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
      PropertyReference old, RuleWithSpecialPropertyReference rule) {
    return (switch (old) {
      case com.renlerex.ruleset.data.generated.IdentificationPropertyReference v ->
          new Converter.ForIdentificationPropertyReference().toPropertyReference(v, rule);
      case com.renlerex.ruleset.data.generated.DoubleIdentificationPropertyReference v ->
          new Converter.ForDoubleIdentificationPropertyReference().toPropertyReference(v, rule);
      case com.renlerex.ruleset.data.generated.DoublePropertyReference v ->
          new Converter.ForDoublePropertyReference().toPropertyReference(v, rule);
      case com.renlerex.ruleset.data.generated.PropertySetPropertyReference v ->
          new Converter.ForPropertySetPropertyReference().toPropertyReference(v, rule);
      case com.renlerex.ruleset.data.generated.ClassificationPropertyReference v ->
          new Converter.ForClassificationPropertyReference().toPropertyReference(v, rule);
      case com.renlerex.ruleset.data.generated.CustomPropertyReference v ->
          new Converter.ForCustomPropertyReference().toPropertyReference(v, rule);
      case com.renlerex.ruleset.data.generated.RelationPropertyReference v -> 
          new Converter.ForRelationPropertyReference().toPropertyReference(v, rule);
      case ConstantNumericPropertyReference v ->
          new Converter.ForConstantNumericPropertyReference().toPropertyReference(v, rule);
      case ConstantStringPropertyReference v ->
          new Converter.ForConstantStringPropertyReference().toPropertyReference(v, rule);
      case ConstantBooleanPropertyReference v ->
          new Converter.ForConstantBooleanPropertyReference().toPropertyReference(v, rule);
      case ConstantEnumPropertyReference v ->
          new Converter.ForConstantEnumPropertyReference().toPropertyReference(v, rule);
      case FactoredPropertyReference v ->
          new Converter.ForFactoredPropertyReference().toPropertyReference(v, rule);
      case null, default ->
          throw new IllegalArgumentException("Unknown property reference type: " + (old != null ? old.getClass() : null));
    });
  }

  /**
   * Maps a property's value class to a quantity type. Byte, Short and Long become INTEGER, and
   * Float becomes DOUBLE, before any KnownTypes lookup. For example, Long.class yields INTEGER
   * without consulting KnownTypes, while Integer.class goes through getTypeFromClass and then
   * QuantityType.fromValue.
   */
  private static QuantityType quantityTypeOf(Class<?> propertyType) {
    return (propertyType.equals(Byte.class) || propertyType.equals(Short.class)
        || propertyType.equals(Long.class)) ? QuantityType.INTEGER
        : propertyType.equals(Float.class) ? QuantityType.DOUBLE
            : QuantityType.fromValue(KnownTypes.getTypeFromClass(propertyType));
  }

  /**
   * This helper and the four below turn a possibly unset generated enum into its string value,
   * substituting a fixed default when it is null. The defaults are UNDEFINED here, ANY for object
   * types, GUID for identification types, CONTAINS for relation types and FORWARD for directions.
   */
  private static String quantityTypeValue(QuantityType quantityType) {
    return quantityType != null ? quantityType.getValue() : QuantityType.UNDEFINED.getValue();
  }

  private static String objectTypeValue(ObjectType objectType) {
    //noinspection DataFlowIssue
    return objectType != null ? objectType.getValue() : ObjectType.ANY.getValue();
  }

  private static String identificationTypeValue(IdentificationType type) {
    //noinspection DataFlowIssue
    return type != null ? type.getValue() : IdentificationType.GUID.getValue();
  }

  private static String relationTypeValue(RelationType type) {
    //noinspection DataFlowIssue
    return type != null ? type.getValue() : RelationType.CONTAINS.getValue();
  }

  private static String relationDirectionValue(RelationDirection direction) {
    return direction != null ? direction.getValue() : RelationDirection.FORWARD.getValue();
  }

  /**
   * R is the runtime type, F the special-fields type and D the data type. Plain converters read R
   * in from and ignore the extra fields. Special converters ignore R and read only the extra
   * fields, which is why the entry points pass null for whichever argument is unused.
   */
  @SuppressWarnings("unused")
  private sealed interface Converter<R extends com.renlerex.saf.plugins.filteringplugin.PropertyReference, F extends RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, D extends PropertyReference> {

    D from(R old, F extra);

    com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(D out,
        RuleWithSpecialPropertyReference rule);

    final class ForIdentificationPropertyReference
        implements Converter<IdentificationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.IdentificationPropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.IdentificationPropertyReference from(
          IdentificationPropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // The identification type is stored by its serialized string and turned into the generated
        // enum through fromValue.
        return new com.renlerex.ruleset.data.generated.IdentificationPropertyReference().identificationType(
            IdentificationType.fromValue(IdentificationTypeSerialization.serialize(old.getType())));
      }

      @Override
      public IdentificationPropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.IdentificationPropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        // No GUID default is applied here, so the data must carry an identification type.
        return new IdentificationPropertyReference(
            IdentificationTypeSerialization.deserialize(out.getIdentificationType().getValue()));
      }
    }

    final class ForDoubleIdentificationPropertyReference
        implements Converter<DoubleIdentificationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.DoubleIdentificationPropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.DoubleIdentificationPropertyReference from(
          DoubleIdentificationPropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // Besides the identification type, this stores the double property's quantity type as the
        // string KnownTypes gives for it.
        return new com.renlerex.ruleset.data.generated.DoubleIdentificationPropertyReference().identificationType(
                IdentificationType.fromValue(
                    IdentificationTypeSerialization.serialize(old.getType())))
            .quantityType(
                QuantityType.fromValue(KnownTypes.getDoublePropertyTypeString(
                    old.getDoublePropertyQuantityType())));
      }

      @Override
      public DoubleIdentificationPropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.DoubleIdentificationPropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        // Both fields fall back to their defaults when unset, so a data object with neither yields
        // the GUID identification type and the double property type KnownTypes gives for
        // UNDEFINED.
        return new DoubleIdentificationPropertyReference(
            IdentificationTypeSerialization.deserialize(
                identificationTypeValue(out.getIdentificationType())), KnownTypes.getDoublePropertyType(
            quantityTypeValue(out.getQuantityType())));
      }
    }

    final class ForDoublePropertyReference
        implements Converter<DoublePropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.DoublePropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.DoublePropertyReference from(
          DoublePropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // Stores the owning class as an object type via KnownTypes, plus the field name.
        return new com.renlerex.ruleset.data.generated.DoublePropertyReference().target(
                ObjectType.fromValue(KnownTypes.getTypeFromClass(old.getClazz())))
            .field(old.getFieldName());
      }

      @Override
      public DoublePropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.DoublePropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        // The constructor takes the field name first and the class second. An unset target is
        // looked up as ANY.
        return new DoublePropertyReference(
            out.getField(), KnownTypes.getClassFromType(objectTypeValue(out.getTarget())));
      }
    }

    final class ForPropertySetPropertyReference
        implements Converter<PropertySetPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.PropertySetPropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.PropertySetPropertyReference from(
          PropertySetPropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // The quantity type goes through quantityTypeOf, so a Short or Long property is stored as
        // INTEGER. Converting back yields the class KnownTypes gives for INTEGER, which need not
        // be the original Short or Long.
        return new com.renlerex.ruleset.data.generated.PropertySetPropertyReference().propertySet(
                old.getPropertySet()).property(old.getProperty())
            .quantityType(quantityTypeOf(old.getQuantityType()));
      }

      @Override
      public PropertySetPropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.PropertySetPropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        return new PropertySetPropertyReference(
            out.getPropertySet(), out.getProperty(),
            KnownTypes.getClassFromType(quantityTypeValue(out.getQuantityType())));
      }
    }

    final class ForClassificationPropertyReference
        implements Converter<ClassificationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.ClassificationPropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.ClassificationPropertyReference from(
          ClassificationPropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // Only the classification name is carried in either direction.
        return new com.renlerex.ruleset.data.generated.ClassificationPropertyReference().name(
            old.getName());
      }

      @Override
      public ClassificationPropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.ClassificationPropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        return new ClassificationPropertyReference(
            out.getName());
      }
    }

    final class ForCustomPropertyReference
        implements Converter<CustomPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.CustomPropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.CustomPropertyReference from(
          CustomPropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // Only the runtime class name is stored. Any state held in the instance is not carried
        // over, because the reverse creates a fresh instance.
        return new com.renlerex.ruleset.data.generated.CustomPropertyReference().className(
            old.getClass().getName());
      }

      @Override
      public CustomPropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.CustomPropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        // The class is resolved through this converter's own class loader, and getConstructor
        // finds only a public no-argument constructor. Static initialization of the named class
        // first runs at newInstance.
        try {
          // Load without initializing and verify the type before anything of the named class runs
          return Class.forName(out.getClassName(), false, ForCustomPropertyReference.class.getClassLoader())
              .asSubclass(CustomPropertyReference.class)
              .getConstructor().newInstance();
        } catch (Exception e) {
          // Every failure is rethrown unchecked with the original as cause. This covers a missing
          // class, a class that is not a CustomPropertyReference, a missing constructor and a
          // constructor that throws.
          throw new RuntimeException(e);
        }
      }
    }

    final class ForConstantNumericPropertyReference
        implements Converter<com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantNumericPropertyReferenceFields, ConstantNumericPropertyReference> {

      @Override
      public ConstantNumericPropertyReference from(
          com.renlerex.saf.plugins.filteringplugin.PropertyReference old, ConstantNumericPropertyReferenceFields extra) {
        // The value is stored as given, and the quantity type is derived from the fields' property
        // type through quantityTypeOf.
        return new ConstantNumericPropertyReference().value(extra.value())
            .quantityType(quantityTypeOf(extra.propertyType()));
      }

      @Override
      public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
          ConstantNumericPropertyReference out, RuleWithSpecialPropertyReference rule) {
        // The stored quantity type is mapped back to a class, and that class also chooses the
        // display format. The default is the decimal format, which is replaced by the unit-setting
        // length, area or volume format when the class is LengthFormat, AreaFormat or
        // VolumeFormat.
        var type = KnownTypes.getClassFromType(quantityTypeValue(out.getQuantityType()));
        // Formats are read from the unit settings at conversion time, so the result reflects the
        // settings current when the data is loaded.
        Format format = UnitSettingProxy.get().getDecimalFormat();

        if (type.equals(LengthFormat.class)) {
          format = UnitSettingProxy.get().getLengthFormat();
        } else if (type.equals(AreaFormat.class)) {
          format = UnitSettingProxy.get().getAreaFormat();
        } else if (type.equals(VolumeFormat.class)) {
          format = UnitSettingProxy.get().getVolumeFormat();
        }
        // The rule, not this converter, creates the runtime reference, so a null rule fails here.
        return rule.createSpecialPropertyReference(
            new ConstantNumericPropertyReferenceFields(out.getValue(), format, type));
      }
    }

    final class ForConstantStringPropertyReference
        implements Converter<com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantStringPropertyReferenceFields, ConstantStringPropertyReference> {

      @Override
      public ConstantStringPropertyReference from(
          com.renlerex.saf.plugins.filteringplugin.PropertyReference old,
          ConstantStringPropertyReferenceFields extra) {
        // Only the constant value is carried; on the way back the rule rebuilds the reference from
        // it.
        return new ConstantStringPropertyReference().value(extra.value());
      }

      @Override
      public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
          ConstantStringPropertyReference out, RuleWithSpecialPropertyReference rule) {
        return rule.createSpecialPropertyReference(
            new ConstantStringPropertyReferenceFields(out.getValue()));
      }
    }

    final class ForConstantBooleanPropertyReference
        implements Converter<com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantBooleanPropertyReferenceFields, ConstantBooleanPropertyReference> {

      @Override
      public ConstantBooleanPropertyReference from(
          com.renlerex.saf.plugins.filteringplugin.PropertyReference old,
          ConstantBooleanPropertyReferenceFields extra) {
        // As with strings, only the boolean value travels, and the rule recreates the reference.
        return new ConstantBooleanPropertyReference().value(extra.value());
      }

      @Override
      public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
          ConstantBooleanPropertyReference out, RuleWithSpecialPropertyReference rule) {
        return rule.createSpecialPropertyReference(
            new ConstantBooleanPropertyReferenceFields(out.getValue()));
      }
    }

    final class ForConstantEnumPropertyReference
        implements Converter<com.renlerex.saf.plugins.filteringplugin.PropertyReference, ConstantEnumerationPropertyReferenceFields, ConstantEnumPropertyReference> {

      @Override
      public ConstantEnumPropertyReference from(
          com.renlerex.saf.plugins.filteringplugin.PropertyReference old,
          ConstantEnumerationPropertyReferenceFields extra) {
        // The enumeration values are copied into a list in the iteration order of the fields'
        // collection.
        return new ConstantEnumPropertyReference().values(new ArrayList<>(extra.value()));
      }

      @Override
      public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
          ConstantEnumPropertyReference out, RuleWithSpecialPropertyReference rule) {
        // The values go into a TreeSet, so they come back sorted by natural ordering with
        // duplicates dropped. For example, a stored list of b, a, b becomes the set a, b.
        return rule.createSpecialPropertyReference(
            new ConstantEnumerationPropertyReferenceFields(new TreeSet<>(out.getValues())));
      }
    }

    final class ForFactoredPropertyReference
        implements Converter<com.renlerex.saf.plugins.filteringplugin.PropertyReference, FactoredPropertyReferenceFields, FactoredPropertyReference> {

      @Override
      public FactoredPropertyReference from(
          com.renlerex.saf.plugins.filteringplugin.PropertyReference old,
          FactoredPropertyReferenceFields extra) {
        // The inner reference is converted with a null rule, so it must be a plain kind or null. A
        // constant or factored inner reference reaches the default branch of from and throws.
        return new FactoredPropertyReference().property(
                PropertyReferenceDTOs.from(extra.reference(), null)).factor(extra.factor());
      }

      @Override
      public com.renlerex.saf.plugins.filteringplugin.PropertyReference toPropertyReference(
          FactoredPropertyReference out, RuleWithSpecialPropertyReference rule) {
        // The inner reference is rebuilt with the same rule, so special inner kinds work in this
        // direction. It is then wrapped with the factor into new fields for the rule to turn into
        // a reference.
        return rule.createSpecialPropertyReference(
            new FactoredPropertyReferenceFields(PropertyReferenceDTOs.toPropertyReference(out.getProperty(), rule),
                out.getFactor()));
      }
    }

    final class ForRelationPropertyReference
        implements Converter<RelationPropertyReference, RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields, com.renlerex.ruleset.data.generated.RelationPropertyReference> {

      @Override
      public com.renlerex.ruleset.data.generated.RelationPropertyReference from(
          RelationPropertyReference old,
          RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields extra) {
        // The direction is stored by its enum constant name and each filter element is mapped
        // separately. Stream.toList yields an unmodifiable list.
        return new com.renlerex.ruleset.data.generated.RelationPropertyReference()
            .relationReference(new RelationReferenceConverter().from(old.getRelationReference()))
            .direction(RelationDirection.fromValue(old.getDirection().name()))
            .recurse(old.isRecurse())
            .filters(old.getFilters().stream().map(ClassAndPropertyFilterElementMapper::from).toList());
      }

      @Override
      public RelationPropertyReference toPropertyReference(
          com.renlerex.ruleset.data.generated.RelationPropertyReference out,
          RuleWithSpecialPropertyReference rule) {
        // Direction.valueOf needs the stored value to equal a constant name exactly and throws
        // IllegalArgumentException otherwise. An unset direction uses FORWARD's value.
        return new RelationPropertyReference(
            new RelationReferenceConverter().toRelationReference(out.getRelationReference()),
            RelationPropertyReference.Direction.valueOf(relationDirectionValue(out.getDirection())),
            out.getRecurse(),
            out.getFilters().stream().map(f -> ClassAndPropertyFilterElementMapper.toClassAndPropertyFilter(f)).toList());
      }
    }
  }

  /**
   * Converts the relation that a relation property follows. User-defined relations are stored by
   * their enum name, and built-in ones by the type string KnownTypes gives for their relation
   * class.
   */
  private static final class RelationReferenceConverter {
    public RelationReference from(
        com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference old) {
      if (old.isUserDefinedRelation()) {
        return new RelationReference().relation(RelationType.fromValue(old.getRelationEnum().name()));
      } else {
        return new RelationReference().relation(RelationType.fromValue(KnownTypes.getTypeFromClass(old.getRelationClass())));
      }
    }

    public com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference toRelationReference(
        RelationReference out) {
      // The name is first looked up among user-defined relations, so a name known there takes
      // precedence over a built-in type with the same string. An unset relation is looked up as
      // CONTAINS.
      var relationClass = UserDefinedRelations.getRelationByName(relationTypeValue(out.getRelation()));
      if (relationClass != null) {
        // User-defined relations are built with HasDatabaseProperties.class as the first argument
        // and the found relation as the second.
        return com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference
            .getRelationReference(HasDatabaseProperties.class, relationClass);
      } else {
        Class clazz = KnownTypes.getClassFromType(relationTypeValue(out.getRelation()));
        // A built-in type is accepted only when its mapped class is a Relation subtype, and it is
        // referenced with a null second argument.
        if (Relation.class.isAssignableFrom(clazz)) {
          return com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference
              .getRelationReference(clazz, null);
        }
      }
      // Reached when neither lookup yields a relation. The message shows the generated enum, which
      // prints as null when the data left it unset.
      throw new IllegalArgumentException("Unknown relation type: " + out.getRelation());
    }

  }
}
