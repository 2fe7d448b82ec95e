package app.core.lib.ad.event.data;

import java.util.HashMap;
import java.util.List;

/**
 * What a network answered for a load: ad unit id to the loaded objects.
 */
public class AdEventPayload {
    public final HashMap<String, List<Object>> data = new HashMap<String, List<Object>>();

    public void set(String key, List<Object> list) {
        data.put(key, list);
    }
}
