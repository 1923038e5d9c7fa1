/*
 * Declares an empty class with no members or behavior.
 */
package com.mf.mfhr.tools;

public class ShareUtils {
}
