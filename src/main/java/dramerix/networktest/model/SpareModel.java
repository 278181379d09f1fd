/*
 * Declares an empty class with no fields or methods.
 */
package dramerix.networktest.model;

public class SpareModel {
}
