/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelnevio.zone.bar;

public final class UnusedResourceIds {
}
