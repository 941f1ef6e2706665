package com.renlerex.smc.services.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

@ExtensionInterface
public final class JsonUtils {

  private JsonUtils() {
  }

  /**
   * Save given object to given file in JSON format.
   *
   * @param file        file to save to
   * @param object      object to save
   * @param prettyPrint unused (the output is always pretty printed)
   */
  public static void saveToFile(File file, Object object, boolean prettyPrint) {
    // Closing the writer flushes it. Encoding is UTF-8 whatever the platform default is.
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      gson.toJson(object, writer);
    } catch (Throwable t) {
      // Any failure is rethrown unchanged. A caller wanting the IOException must catch Exception,
      // since the compiler sees no checked exception here.
      throw sneakyThrow(t);
    }
  }

  /**
   * Read object from given file in JSON format.
   *
   * @param file  file to read
   * @param clazz expected object type
   * @param <T>   expected object type
   * @return read object
   */
  public static <T> T readFromFile(File file, Class<T> clazz) {
    try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
      return new GsonBuilder().setPrettyPrinting().create().fromJson(reader, clazz);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Read object from given stream in JSON format.
   *
   * @param inputStream input stream to read
   * @param clazz       expected object type
   * @param <T>         expected object type
   * @return read object
   */
  public static <T> T readFromStream(InputStream inputStream, Class<T> clazz) {
    // Closing the reader also closes the caller's stream.
    try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
      return new GsonBuilder().setPrettyPrinting().create().fromJson(reader, clazz);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Convert given object to JSON string.
   *
   * @param object object to convert
   * @return JSON representing given object
   */
  public static String toJson(Object object) {
    // This uses compact output, unlike saveToFile. Neither method registers the rounding
    // serializers below.
    Gson gson = new GsonBuilder().create();
    return gson.toJson(object);
  }

  /**
   * Convert given JSON string to object.
   *
   * @param json  JSON to convert
   * @param clazz result class type
   * @param <T>   result class type
   * @return Object represented by given json
   */
  public static <T> T fromJson(String json, Class<T> clazz) {
    Gson gson = new GsonBuilder().create();
    return gson.fromJson(json, clazz);
  }

  // Rethrows the given throwable unchanged without declaring checked exceptions.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as an unchecked type, so checked exceptions such as
    // IOException pass through undeclared. This method never returns, and the return type only
    // lets callers write "throw".
    throw (T) thrown;
  }

  /**
   * Serializes float values rounded with RoundingMode.HALF_UP to 3 floating-point digits.
   * Register it as a type adapter in the GSON builder that is created for the serialization.
   */
  public static class GsonFloatSerializer implements JsonSerializer<Float> {
    @Override
    public JsonElement serialize(Float value,
        Type theType, JsonSerializationContext context) {
      // Converting the exact binary value and rounding half up gives 1.23456 becoming 1.235. NaN
      // or infinite values throw NumberFormatException.
      BigDecimal bigValue = new BigDecimal(value).setScale(3, RoundingMode.HALF_UP);
      return new JsonPrimitive(bigValue.floatValue());
    }
  }

  /**
   * Serializes double values rounded with RoundingMode.HALF_UP to 3 floating-point digits.
   * Register it as a type adapter in the GSON builder that is created for the serialization.
   */
  public static class GsonDoubleSerializer implements JsonSerializer<Double> {
    @Override
    public JsonElement serialize(Double value,
        Type theType, JsonSerializationContext context) {
      BigDecimal bigValue = new BigDecimal(value).setScale(3, RoundingMode.HALF_UP);
      return new JsonPrimitive(bigValue.doubleValue());
    }
  }
}
