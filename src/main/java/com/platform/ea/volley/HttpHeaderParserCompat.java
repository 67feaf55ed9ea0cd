package com.platform.ea.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Builds cache entries for Volley with a fixed lifetime, ignoring cache headers.
 */
public class HttpHeaderParserCompat {

    /**
     * Extracts a {@link com.android.volley.Cache.Entry} from a {@link com.android.volley.NetworkResponse}.
     * If ttlSeconds is positive, cache-control headers are ignored and the entry expires after ttlSeconds;
     * otherwise the headers are parsed as usual.
     * @param response The network response to parse headers from
     * @param ttlSeconds time to live of the entry in seconds
     * @return a cache entry for the given response, or null if the headers are parsed and the response is not cacheable.
     */
    public static Cache.Entry parseWithTtl(NetworkResponse response, int ttlSeconds) {
        return ttlSeconds > 0 ? buildCacheEntry(response, ttlSeconds) : HttpHeaderParser.parseCacheHeaders(response);
    }

    /**
     * Only reached with a positive ttlSeconds.
     */
    private static Cache.Entry buildCacheEntry(NetworkResponse response, int ttlSeconds) {
        long now = System.currentTimeMillis();

        // 如果ttlSeconds为0，那么使用默认的60s(1分钟)
        if (ttlSeconds == 0) {
            ttlSeconds = 60;
        }

        final Map<String, String> headers = response.headers;
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            // The server Date header is kept for reference only and does not affect the lifetime.
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        // The expiry is measured from local receipt time. For example, a ttlSeconds of 60 gives
        // now + 60000 ms.
        final long ttl = now + ttlSeconds * 1000L;

        final Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        // softTtl equals ttl, so an entry is never served stale while a refresh runs. It is simply
        // expired or fresh.
        entry.softTtl = ttl;
        entry.ttl = entry.softTtl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

}
