/*
 * Models an action as a base type whose only shown subtype, Join, carries a non-null secret;
 * createFrom maps a numeric type code to a subtype.
 */
package com.caldavio.connect.schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

public class Action {
  private static final int JOIN = 1;

  @Data
  @EqualsAndHashCode(callSuper = true)
  public static final class Join extends Action {
    @NonNull
    public final String secret;
  }

  protected Action() { }

  private static Action createFrom(int type, String[] secrets)
    throws UnsupportedOperationException {
    // Only type 1 is mapped, and it uses the first secret, so an empty array fails with
    // ArrayIndexOutOfBoundsException.
    if (type == 1) {
      return new Join(secrets[0]);
    }

    throw new UnsupportedOperationException("Unknown Action type" + type);
  }

}
