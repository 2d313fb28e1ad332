/*
 * Creates a FileSystemLoopException naming the file where the cycle was found, and returns it
 * without throwing it.
 */
package unnamed;

import java.nio.file.FileSystemLoopException;

public final class FileSystemLoopExceptionFactory {
  public static FileSystemLoopException create(String file) {
    return new FileSystemLoopException(file);
  }
}
