/*
 * Lets callers add attributes by a plain string key. Each put method builds a typed key through
 * AttributeKeys, calls the builder's put, and returns put's result, so calls can be chained. The
 * array variants return the builder untouched when given a null array. skipKey and skipFilter take
 * a key or a filter, ignore it and return the same builder.
 */
package unnamed;

import com.google.common.primitives.Booleans;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Longs;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.AttributesBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Convenience utils for putting attributes into an {@link AttributesBuilder} without first creating
 * an {@link AttributeKey}.
 */
public final class AttributesBuilderHelper {

  /**
   * Puts an attribute into this instance.
   */
  public static AttributesBuilder putString(
     AttributesBuilder attributesBuilder, String key, String value) {
    // Every call creates a new AttributeKey, so repeated puts under the same name each build their
    // own key object.
    return attributesBuilder.put(AttributeKeys.stringKey(key), value);
  }

  /**
   * Puts an attribute into this instance.
   */
  public static AttributesBuilder putLong(AttributesBuilder attributesBuilder, String key, long value) {
    return attributesBuilder.put(AttributeKeys.longKey(key), value);
  }

  /**
   * Puts an attribute into this instance.
   */
  public static AttributesBuilder putDouble(AttributesBuilder attributesBuilder, String key, double value) {
    return attributesBuilder.put(AttributeKeys.doubleKey(key), value);
  }

  /**
   * Puts an attribute into this instance.
   */
  public static AttributesBuilder putBoolean(AttributesBuilder attributesBuilder, String key, boolean value) {
    return attributesBuilder.put(AttributeKeys.booleanKey(key), value);
  }

  /**
   * Puts an attribute into this instance; a null array leaves it unchanged.
   */
  public static AttributesBuilder putStringArray(
     AttributesBuilder attributesBuilder, String key, String... value) {
    // A varargs parameter can still be null when the caller passes a null array, as in
    // putStringArray(b, "k", (String[]) null); that call returns b with nothing put.
    if (value == null) {
      return attributesBuilder;
    }
    // Arrays.asList gives a fixed-size list view over the caller's array rather than a copy, so
    // later writes to the array show through that list.
    return attributesBuilder.put(AttributeKeys.stringArrayKey(key), Arrays.asList(value));
  }

  /**
   * Puts an attribute into this instance; a null array leaves it unchanged.
   */
  public static AttributesBuilder putLongArray(
     AttributesBuilder attributesBuilder, String key, long... value) {
    if (value == null) {
      return attributesBuilder;
    }

    // Arrays.asList on a long[] would give a one-element list holding the array itself, so
    // the values are copied into a list of their own.
    return attributesBuilder.put(
        AttributeKeys.longArrayKey(key), new ArrayList<>(Longs.asList(value)));
  }

  /**
   * Puts an attribute into this instance; a null array leaves it unchanged.
   */
  public static AttributesBuilder putDoubleArray(
     AttributesBuilder attributesBuilder, String key, double... value) {
    if (value == null) {
      return attributesBuilder;
    }
    return attributesBuilder.put(
        AttributeKeys.doubleArrayKey(key), new ArrayList<>(Doubles.asList(value)));
  }

  /**
   * Puts an attribute into this instance; a null array leaves it unchanged.
   */
  public static AttributesBuilder putBooleanArray(
     AttributesBuilder attributesBuilder, String key, boolean... value) {
    if (value == null) {
      return attributesBuilder;
    }
    return attributesBuilder.put(
        AttributeKeys.booleanArrayKey(key), new ArrayList<>(Booleans.asList(value)));
  }

  /**
   * Returns the builder unchanged.
   */
  public static AttributesBuilder skipKey(
     AttributesBuilder attributesBuilder, AttributeKey key) {
    // The key is never read; the builder comes back exactly as it was passed in.
    return attributesBuilder;
  }

  /**
   * Returns the builder unchanged.
   */
  public static AttributesBuilder skipFilter(
     AttributesBuilder attributesBuilder, Predicate filter) {
    return attributesBuilder;
  }
}
