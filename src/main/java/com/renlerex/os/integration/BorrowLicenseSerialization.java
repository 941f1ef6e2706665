/*
 * Converts BorrowedLicense objects to and from JSON with Gson, using a custom nested layout for
 * OffsetDateTime values. Each call builds a new Gson instance with both OffsetDateTime adapters,
 * so writing and reading use the same shape. That shape is dateTime, holding date (year, month,
 * day) and time (hour, minute, second, nano), and offset, holding totalSeconds.
 */
package com.renlerex.os.integration;

import com.google.common.annotations.VisibleForTesting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Type;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;

/**
 * Utility class for Borrow License serialization and deserialization using Gson.
 */
public final class BorrowLicenseSerialization {

    /**
     * Creates a {@link Gson} instance. The gson instance provides type mappers for the {@link
     * OffsetDateTime} class.
     *
     * @return A {@link Gson} instance.
     */
    public static Gson createGson() {
        // The serializer and deserializer are registered for the same type. One registration
        // handles writing and the other handles reading.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(OffsetDateTime.class, new OffsetDateTimeSerializer());
        builder.registerTypeAdapter(OffsetDateTime.class, new OffsetDateTimeDeserializer());
        return builder.create();
    }

    /**
     * Gson writes BorrowedLicense field by field through reflection, nested objects included. Any
     * OffsetDateTime among them goes through the adapters above.
     */
    public static String getBorrowedLicenseAsString(BorrowLicenseHandling.BorrowedLicense borrowedLicense) {
        return createGson().toJson(borrowedLicense);
    }

    /**
     * May return null, which loadBorrowedLicense handles with Optional.ofNullable. Malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    public static BorrowLicenseHandling.BorrowedLicense getBorrowedLicense(String borrowedLicense) {
        return createGson().fromJson(borrowedLicense, BorrowLicenseHandling.BorrowedLicense.class);
    }

    private BorrowLicenseSerialization() {
        // For the static purposes of class BorrowLicenseSerialization
    }

    @VisibleForTesting
    public static final class OffsetDateTimeSerializer implements JsonSerializer<OffsetDateTime> {

        /**
         * The offset is stored as total seconds: +02:00 becomes 7200 and -05:30 becomes -19800.
         * Keeping nano preserves sub-second precision, so a round trip through the deserializer
         * gives an equal value.
         */
        public static JsonObject fromOffsetDateTimeToJson(OffsetDateTime offsetDateTime) {
            JsonObject dateJson = new JsonObject();
            dateJson.addProperty("year", offsetDateTime.getYear());
            dateJson.addProperty("month", offsetDateTime.getMonthValue());
            dateJson.addProperty("day", offsetDateTime.getDayOfMonth());

            JsonObject timeJson = new JsonObject();
            timeJson.addProperty("hour", offsetDateTime.getHour());
            timeJson.addProperty("minute", offsetDateTime.getMinute());
            timeJson.addProperty("second", offsetDateTime.getSecond());
            timeJson.addProperty("nano", offsetDateTime.getNano());

            JsonObject dateTimeJson = new JsonObject();
            dateTimeJson.add("date", dateJson);
            dateTimeJson.add("time", timeJson);

            JsonObject offsetJson = new JsonObject();
            offsetJson.addProperty("totalSeconds", offsetDateTime.getOffset().getTotalSeconds());

            JsonObject mainJson = new JsonObject();
            mainJson.add("dateTime", dateTimeJson);
            mainJson.add("offset", offsetJson);

            return mainJson;
        }

        @Override
        public JsonElement serialize(OffsetDateTime src, Type typeOfSrc, JsonSerializationContext context) {
            return fromOffsetDateTimeToJson(src);
        }

    }

    @VisibleForTesting
    public static final class OffsetDateTimeDeserializer implements JsonDeserializer<OffsetDateTime> {

        /**
         * A missing key makes get return null, and the next call on it throws
         * NullPointerException. Out-of-range field values make OffsetDateTime.of throw
         * DateTimeException.
         */
        private static OffsetDateTime parseOffsetDateTime(JsonElement json) {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement dateTimeJson = jsonObject.get("dateTime");
            JsonElement offsetJson = jsonObject.get("offset");

            JsonObject dateTimeJsonObject = dateTimeJson.getAsJsonObject();
            JsonObject dateJsonObject = dateTimeJsonObject.get("date").getAsJsonObject();
            int year = dateJsonObject.get("year").getAsInt();
            int month = dateJsonObject.get("month").getAsInt();
            int day = dateJsonObject.get("day").getAsInt();

            JsonObject timeJsonObject = dateTimeJsonObject.get("time").getAsJsonObject();
            int hour = timeJsonObject.get("hour").getAsInt();
            int minute = timeJsonObject.get("minute").getAsInt();
            int second = timeJsonObject.get("second").getAsInt();
            int nanoOfSecond = timeJsonObject.get("nano").getAsInt();

            // ZoneOffset.ofTotalSeconds accepts only -64800 to 64800, that is plus or minus 18
            // hours, and throws DateTimeException otherwise.
            int totalSeconds = offsetJson.getAsJsonObject().get("totalSeconds").getAsInt();

            return OffsetDateTime.of(year, month, day, hour, minute, second,
                                     nanoOfSecond, ZoneOffset.ofTotalSeconds(totalSeconds));
        }

        @Override
        @SuppressFBWarnings(value = "DRE_DECLARED_RUNTIME_EXCEPTION", justification = "Overrides JsonDeserializer interface")
        public OffsetDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return parseOffsetDateTime(json);
        }
    }
}
