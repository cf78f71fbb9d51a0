// Stand-in for the Facebook Audience Network SDK (an ad service): no ad ever loads here and no
// network connection is opened.
package com.facebook.ads;

public interface Ad {
}
