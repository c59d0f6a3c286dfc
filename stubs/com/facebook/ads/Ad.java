// Stand-in for Facebook Audience Network's Ad: the type every ad callback carries.
package com.facebook.ads;

public interface Ad {
}
