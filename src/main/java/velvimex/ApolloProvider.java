/*
 * Subclasses the library FileProvider unchanged, giving a separately named provider.
 */
package velvimex;

import androidx.core.content.FileProvider;

public class ApolloProvider extends FileProvider {
}
