// Stand-in for the Facebook SDK's AccessTokenTracker; the project only declares fields of this type.
package com.facebook;

public abstract class AccessTokenTracker {
}
