package com.fungame.advertisingsdk.imageload;

/**
 * Holds the callback type of the SDK's image loads.
 */
public class KPNetworkImageView {
    public interface LoadCallback {
    }
}
