// Stand-in for Vungle's AdConfig: no settings are needed.
package com.vungle.warren;

public class AdConfig {
}
