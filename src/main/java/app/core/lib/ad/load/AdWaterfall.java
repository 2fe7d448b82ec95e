/*
 * An ordered list of network entries that a request walks from index 0. The builder collects
 * entries, and the waterfall copies them when it is built.
 */
package app.core.lib.ad.load;

import java.util.ArrayList;
import java.util.List;

/**
 * The networks a request tries, in order.
 */
public class AdWaterfall {
    public final List<AdNetworkEntry> entries;

    public AdWaterfall(AdWaterfallBuilder builder) {
        // Because this is a copy, entries added to the builder later do not change a built
        // waterfall.
        this.entries = new ArrayList<AdNetworkEntry>(builder.entries);
    }

    public static class AdNetworkEntry {
        public final int networkType;
        public final int format;

        public AdNetworkEntry(int networkType, int format) {
            this.networkType = networkType;
            this.format = format;
        }
    }

    public static class AdWaterfallBuilder {
        final List<AdNetworkEntry> entries = new ArrayList<AdNetworkEntry>();

        public AdWaterfallBuilder add(AdNetworkEntry entry) {
            entries.add(entry);
            // Returns the builder so that adds can be chained.
            return this;
        }
    }
}
