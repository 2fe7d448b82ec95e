// Stand-in for the MoPub logger: only its log levels are used.
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel { DEBUG, INFO }

    private MoPubLog() {
    }
}
