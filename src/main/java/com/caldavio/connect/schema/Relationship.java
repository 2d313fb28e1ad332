/*
 * Pairs a user with a relationship type decoded from a raw integer code.
 */
package com.caldavio.connect.schema;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public final class Relationship {
  public enum Type {
    None(0),
    Friend(1),
    Blocked(2),
    PendingIncoming(3),
    PendingOutgoing(4),
    Implicit(5),
    /**
     * Integer.MIN_VALUE keeps Unknown's own code well apart from the real codes 0 to 5.
     */
    Unknown(Integer.MIN_VALUE);

    private final int raw;

    Type(int raw) {
      this.raw = raw;
    }

    /**
     * Scans the constants in order; an unmatched code such as 7 returns Unknown instead of
     * throwing.
     */
    public static Type from(int value) {
      for (Type type : Type.values()) {
        if (type.raw == value) {
          return type;
        }
      }

      return Unknown;
    }
  }

  public final Type type;

  public final User user;

  /**
   * Decodes the raw code through Type.from, so an unrecognised code still builds a Relationship.
   */
  public Relationship(int rawType, User user) {
    this.type = Type.from(rawType);
    this.user = user;
  }
}
