// Stand-in for the MobileCore SDK (not served on Maven Central): the callback type this library hands on.
package com.ironsource.mobilcore;

public interface CallbackResponse {
}
