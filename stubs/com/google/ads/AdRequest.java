/*
 * Stand-in for the old AdMob SDK's AdRequest: it carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
