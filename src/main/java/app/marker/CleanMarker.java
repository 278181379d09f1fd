/*
 * Declares an empty interface that requires no methods from implementers.
 */
package app.marker;

public interface CleanMarker {
}
