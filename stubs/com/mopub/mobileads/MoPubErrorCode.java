// Stand-in for the MoPub ad error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL }
