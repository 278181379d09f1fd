/*
 * Declares a class with no fields or methods.
 */
package com.vallaria.ad.confusion;

public class AdEmptyMarker {
}
