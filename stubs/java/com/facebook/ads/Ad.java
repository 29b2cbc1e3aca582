// Stand-in for Facebook's Ad: the type every ad listener callback receives.
package com.facebook.ads;

public interface Ad {
}
