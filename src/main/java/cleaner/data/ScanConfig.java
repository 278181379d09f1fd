/*
 * An empty interface that declares no members.
 */
package cleaner.data;

public interface ScanConfig
{
}
