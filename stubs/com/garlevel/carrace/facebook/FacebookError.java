/*
 * Stand-in for the Facebook SDK's FacebookError (an error answer from the service), which can't be
 * had here. The stand-in sign-in never fails, so nothing raises it.
 */
package com.garlevel.carrace.facebook;

public class FacebookError extends RuntimeException {
}
