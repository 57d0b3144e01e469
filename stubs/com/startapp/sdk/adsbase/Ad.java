// Stands in for com.startapp.sdk.adsbase.Ad of the StartApp SDK (not served): the ad handed to
// the listeners.
package com.startapp.sdk.adsbase;

public class Ad {
}
