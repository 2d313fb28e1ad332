/*
 * Holds immutable user data; Lombok generates the constructor, accessors, equals and hashCode, and
 * rejects a null username or discriminator.
 */
package com.caldavio.connect.schema;

import lombok.Data;
import lombok.NonNull;

@Data
public final class User {
  public final long id;

  @NonNull
  public final String username;

  @NonNull
  public final String discriminator;

  public final String avatar;

  public final boolean bot;
}
