/*
 * Declares a public class that has no fields, methods or constructors.
 */
package xxx.assets;

public class AssetUtils {
}
