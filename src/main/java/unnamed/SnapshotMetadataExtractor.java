/*
 * Reads the snapshot metadata parcelable from a Bundle; it returns null when the bundle is null or
 * lacks that key.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.games.snapshot.SnapshotMetadata;

public final class SnapshotMetadataExtractor {
  public static SnapshotMetadata fromBundle(Bundle bundle) {
    if (bundle != null && bundle.containsKey("com.google.android.gms.games.SNAPSHOT_METADATA")) {
      return (SnapshotMetadata) bundle.getParcelable("com.google.android.gms.games.SNAPSHOT_METADATA");
    }
    return null;
  }
}
