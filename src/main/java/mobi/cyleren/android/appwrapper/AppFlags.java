/*
 * Holds a single compile-time boolean constant, set to true.
 */
package mobi.cyleren.android.appwrapper;

public final class AppFlags {
	public static final boolean enabled = true;
}
