/*
 * Declares an empty final class with no fields or methods.
 */
package com.prinetra.xxtailz.airui;

public final class AiRuiConstants {
}
