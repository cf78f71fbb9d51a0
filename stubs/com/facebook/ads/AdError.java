// Stand-in for the Facebook Audience Network SDK (an ad service): the error every load reports.
package com.facebook.ads;

public class AdError {
}
