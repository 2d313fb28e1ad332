/*
 * Each method forwards one value to the matching put method on a Guava Hasher. It returns
 * that call's result, typed as PrimitiveSink, so calls can chain.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * supplementary methods for {@link Hasher}.
 */
public final class HasherSinks {
  /**
   * None of these methods keeps state of its own; each returns the hasher call's result directly.
   */
  public static PrimitiveSink putByte(final Hasher hasher, final byte b) {
    return hasher.putByte(b);
  }

  public static PrimitiveSink putBytes(final Hasher hasher, final ByteBuffer bytes) {
    // This overload reads from a ByteBuffer; the array overloads below take a byte[] instead.
    return hasher.putBytes(bytes);
  }

  public static PrimitiveSink putBytes(final Hasher hasher, final byte[] bytes) {
    return hasher.putBytes(bytes);
  }

  /**
   * off and len select the slice from off up to off+len, so off 2 with len 3 feeds bytes 2, 3 and
   * 4.
   */
  public static PrimitiveSink putBytes(final Hasher hasher, final byte[] bytes, final int off, final int len) {
    return hasher.putBytes(bytes, off, len);
  }

  public static PrimitiveSink putShort(final Hasher hasher, final short s) {
    return hasher.putShort(s);
  }

  public static PrimitiveSink putInt(final Hasher hasher, final int i) {
    return hasher.putInt(i);
  }

  public static PrimitiveSink putLong(final Hasher hasher, final long l) {
    return hasher.putLong(l);
  }

  public static PrimitiveSink putFloat(final Hasher hasher, final float f) {
    return hasher.putFloat(f);
  }

  public static PrimitiveSink putDouble(final Hasher hasher, final double d) {
    return hasher.putDouble(d);
  }

  public static PrimitiveSink putBoolean(final Hasher hasher, final boolean b) {
    return hasher.putBoolean(b);
  }

  public static PrimitiveSink putChar(final Hasher hasher, final char c) {
    return hasher.putChar(c);
  }

  /**
   * Unlike putString below, this passes the text without any Charset.
   */
  public static PrimitiveSink putUnencodedChars(final Hasher hasher, final CharSequence charSequence) {
    return hasher.putUnencodedChars(charSequence);
  }

  /**
   * The Charset goes to putString together with the text, so the caller picks the encoding here.
   */
  public static PrimitiveSink putString(final Hasher hasher, final CharSequence charSequence, final Charset charset) {
    return hasher.putString(charSequence, charset);
  }
}
