/*
 * Turns a plain name into a typed AttributeKey through InternalAttributeKeyImpl.create, pairing
 * the name with one fixed AttributeType per method. Scalar and array types each have their own
 * method. AttributesBuilderHelper uses these methods to turn string keys into typed puts. Every
 * call creates a fresh key, because nothing in this class caches them.
 */
package unnamed;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.AttributeType;
import io.opentelemetry.api.internal.InternalAttributeKeyImpl;

/** Convenience utils for creating {@link AttributeKey}s with a given {@link AttributeType}. */
public final class AttributeKeys {

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#STRING}. */
  public static AttributeKey stringKey(String key) {
    // The name goes to create unchanged; only the type argument differs between these methods.
    return InternalAttributeKeyImpl.create(key, AttributeType.STRING);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#LONG}. */
  public static AttributeKey longKey(String key) {
    // AttributesBuilderHelper.putLong pairs this key with a primitive long value.
    return InternalAttributeKeyImpl.create(key, AttributeType.LONG);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#BOOLEAN}. */
  public static AttributeKey booleanKey(String key) {
    return InternalAttributeKeyImpl.create(key, AttributeType.BOOLEAN);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#DOUBLE}. */
  public static AttributeKey doubleKey(String key) {
    return InternalAttributeKeyImpl.create(key, AttributeType.DOUBLE);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#STRING_ARRAY}. */
  public static AttributeKey stringArrayKey(String key) {
    // This key types a list of strings; AttributesBuilderHelper.putStringArray pairs it with
    // Arrays.asList of the caller's array.
    return InternalAttributeKeyImpl.create(key, AttributeType.STRING_ARRAY);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#LONG_ARRAY}. */
  public static AttributeKey longArrayKey(String key) {
    // AttributesBuilderHelper.putLongArray pairs this key with a list that
    // it builds from a long array.
    return InternalAttributeKeyImpl.create(key, AttributeType.LONG_ARRAY);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#BOOLEAN_ARRAY}. */
  public static AttributeKey booleanArrayKey(String key) {
    return InternalAttributeKeyImpl.create(key, AttributeType.BOOLEAN_ARRAY);
  }

  /** Returns a new {@link AttributeKey} with type {@link AttributeType#DOUBLE_ARRAY}. */
  public static AttributeKey doubleArrayKey(String key) {
    return InternalAttributeKeyImpl.create(key, AttributeType.DOUBLE_ARRAY);
  }
}
