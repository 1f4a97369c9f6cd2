// Stand-in for the Facebook Audience Network SDK: ad services are not rebuilt here; it never fills.
package com.facebook.ads;

public class NativeAd {
}
