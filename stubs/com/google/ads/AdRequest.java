/*
 * Stand-in for the Google ads SDK's ad request (com.google.ads.AdRequest), which can't be had here:
 * an empty request that the stand-in AdView ignores.
 */
package com.google.ads;

public class AdRequest {
}
