// Stands in for com.facebook.ads.Ad of the Facebook Audience Network SDK (not served).
package com.facebook.ads;

public interface Ad {
}
