/*
 * Stand-in for the Facebook SDK's DialogError (a sign-in dialog failure), which can't be had here.
 * The stand-in sign-in never fails, so nothing raises it.
 */
package com.garlevel.carrace.facebook;

public class DialogError extends Throwable {
}
