// Stand-in for the MoPub SDK initialization listener.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
