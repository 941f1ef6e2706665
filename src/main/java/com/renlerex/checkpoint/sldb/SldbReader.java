/*
 * Builds entities from the database in two passes over one connection. The first query creates an
 * entity per row of entities and keys it by id. The second query attaches each row of properties
 * to the entity with that id. The map has to be complete before the second pass, because property
 * rows are looked up in it. CheckpointImport then uses the same map to link geometry to entities.
 */
package com.renlerex.checkpoint.sldb;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingElementPart;
import com.renlerex.schema.KnownTypes;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the entities of a Checkpoint model database (.sldb, SQLite). The table entities holds one
 * row per entity (id, guid, name and type, a type name such as "WALL"); the table properties holds
 * their property set values (entity_id, property_set, name, and one of text_value, int_value,
 * real_value and bool_value).
 */
public final class SldbReader
{
    private SldbReader()
    {
    }

    /**
     * The entities of the database by their id, with their property sets. An unknown type gives a
     * building element part.
     */
    public static Map<Integer, SEntity> readEntities(Path database)
    {
        Map<Integer, SEntity> entities = new HashMap<>();
        // The path goes straight into the SQLite JDBC URL. The connection and statement are closed
        // when the method returns or throws.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + database);
             Statement statement = connection.createStatement()) {
            try (ResultSet rows = statement.executeQuery("SELECT id, guid, name, type FROM entities")) {
                while (rows.next()) {
                    SEntity entity = createEntity(Db.readNullableString(rows, "type"));
                    entity.setUniqueId(Db.readNullableString(rows, "guid"));
                    entity.getLabelProperty().setStringValue(Db.readNullableString(rows, "name"));
                    // If two rows share an id, the later row's entity replaces the earlier one in
                    // the map, and only that later entity receives properties.
                    entities.put(rows.getInt("id"), entity);
                }
            }
            try (ResultSet rows = statement.executeQuery(
                "SELECT entity_id, property_set, name, text_value, int_value, real_value, bool_value FROM properties")) {
                while (rows.next()) {
                    SEntity entity = entities.get(rows.getInt("entity_id"));
                    // Property rows whose entity_id matches no entity are skipped.
                    if (entity != null) {
                        addProperty(entity, rows);
                    }
                }
            }
        } catch (SQLException e) {
            // Any SQLException ends the read and is wrapped in Db.DatabaseException. That
            // exception is unchecked, since readEntities declares no throws.
            throw new Db.DatabaseException(e);
        }
        return entities;
    }

    private static SEntity createEntity(String type)
    {
        // A type only counts when KnownTypes yields an SEntity subclass with a public no-argument
        // constructor. A null type, an unknown name or a non-entity class all end in
        // SBuildingElementPart.
        Class<?> entityClass = type != null ? KnownTypes.getClassFromType(type) : null;
        try {
            if (entityClass != null && SEntity.class.isAssignableFrom(entityClass)) {
                return (SEntity) entityClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // An abstract or unsupported type falls back to a building element part below.
        }
        return new SBuildingElementPart();
    }

    private static void addProperty(SEntity entity, ResultSet row) throws SQLException
    {
        String setName = Db.readNullableString(row, "property_set");
        // The set is looked up by name and created on the first row that names it, so all rows
        // sharing entity_id and property_set land in one PropertySet. An extension property of
        // that name that is not a PropertySet is not reused; a new set is added under the same
        // name.
        PropertySet propertySet = entity.getExtensionProperty(setName) instanceof PropertySet existing ? existing : null;
        if (propertySet == null) {
            propertySet = new PropertySet(entity);
            propertySet.setName(setName);
            entity.addExtensionProperty(setName, propertySet);
        }
        String name = Db.readNullableString(row, "name");
        String text = Db.readNullableString(row, "text_value");
        Integer integer = Db.readNullableInt(row, "int_value");
        Double real = Db.readNullableDouble(row, "real_value");
        Boolean bool = Db.readNullableBoolean(row, "bool_value");
        // Only the first non-null value column is used, checked in the order text, integer, real,
        // boolean. For example, a row with both int_value 3 and real_value 2.5 stores the integer
        // 3. A row with all four values null adds no property, although its set has already been
        // created.
        if (text != null) {
            propertySet.setValue(name, StringProperty.class, text, false);
        } else if (integer != null) {
            propertySet.setValue(name, IntegerProperty.class, integer, false);
        } else if (real != null) {
            propertySet.setValue(name, DoubleProperty.class, real, false);
        } else if (bool != null) {
            propertySet.setValue(name, BooleanProperty.class, bool, false);
        }
    }
}
