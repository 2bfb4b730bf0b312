/*
 * Stand-in for Google Play services' PlusClient: the app only declares a field of this type.
 */
package com.google.android.gms.plus;

public class PlusClient {
}
