/*
 * Stand-in for Google Play services' ConnectionResult: nothing connects here, so it carries nothing.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
