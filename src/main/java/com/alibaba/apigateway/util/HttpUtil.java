/*
 * Builds request URLs and signs API-gateway requests with an HMAC over one canonical string. That
 * string holds the method, four standard header values, the prefixed and chosen headers, the path
 * and the sorted parameters. buildUrl and sign both order parameters through a TreeMap, but only
 * buildUrl URL-encodes them. sign changes the caller's headers map in a fixed order: it adds the
 * key, timestamp and nonce, then computes the signature, then adds the signature headers. The map
 * must therefore be mutable.
 */
package com.alibaba.apigateway.util;

import android.util.Base64;

import com.alibaba.apigateway.constant.Constants;
import com.alibaba.apigateway.constant.HttpHeaders;
import com.alibaba.apigateway.constant.SystemHttpHeaders;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtil {

    /**
     * host + path + "?" + URL-encoded query; "http://" is prepended when host has no scheme.
     */
    public static String buildUrl(String path, String host, Map<String, String> query) throws Exception {
        StringBuilder url = new StringBuilder();
        if (!host.contains("://")) {
            url.append("http://");
        }
        url.append(host).append(path);
        if (query != null) {
            String separator = Constants.questionMark;
            // The TreeMap sorts keys, so {b:"2", a:""} lists a before b. An empty or null value
            // writes the key with no equals sign.
            for (Map.Entry<String, String> entry : new TreeMap<>(query).entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), Constants.charsetName));
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    url.append(Constants.equalsSign).append(URLEncoder.encode(entry.getValue(), Constants.charsetName));
                }
                separator = Constants.ampersand;
            }
        }
        return url.toString();
    }

    /**
     * Puts the X-Ca-* headers, the signed header names and the HmacSHA256 signature into headers,
     * and returns host unchanged.
     */
    public static String sign(String method, String path, String host, Map<String, String> headers,
                              List<String> signedHeaderNames, Map<String, String> query,
                              Map<String, String> form, String appKey, String appSecret) throws Exception {
        // These three go in before signing, so the header loop below picks them up as prefixed
        // headers. The timestamp is in milliseconds, and the nonce is a new random UUID on each
        // call.
        headers.put(SystemHttpHeaders.key, appKey);
        headers.put(SystemHttpHeaders.timestamp, String.valueOf(System.currentTimeMillis()));
        headers.put(SystemHttpHeaders.nonce, UUID.randomUUID().toString());

        // The four standard headers always take one line each, empty when absent, so their
        // positions in the string never shift.
        StringBuilder stringToSign = new StringBuilder(method).append(Constants.newline);
        for (String name : new String[]{HttpHeaders.accept, HttpHeaders.contentMd5, HttpHeaders.contentType, HttpHeaders.date}) {
            String value = headers.get(name);
            stringToSign.append(value == null ? "" : value).append(Constants.newline);
        }

        StringBuilder names = new StringBuilder();
        // Sorting the headers makes the signed lines and the joined name list come out in the same
        // order.
        for (Map.Entry<String, String> entry : new TreeMap<>(headers).entrySet()) {
            String name = entry.getKey();
            // Prefixed headers are signed automatically, except those that start with the
            // signature header name. Those are added only after signing.
            boolean system = name.startsWith(Constants.headerPrefix) && !name.startsWith(SystemHttpHeaders.signature);
            // A null signedHeaderNames means only the prefixed headers are signed.
            if (system || (signedHeaderNames != null && signedHeaderNames.contains(name))) {
                String value = entry.getValue();
                stringToSign.append(name).append(Constants.colon).append(value == null ? "" : value).append(Constants.newline);
                names.append(names.length() == 0 ? "" : Constants.comma).append(name);
            }
        }

        stringToSign.append(path);
        // Query and form merge into one sorted map. A form key equal to a query key overwrites the
        // query value, so that key appears once. Values go in unencoded.
        Map<String, String> params = new TreeMap<>();
        if (query != null) {
            params.putAll(query);
        }
        if (form != null) {
            params.putAll(form);
        }
        String separator = Constants.questionMark;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            stringToSign.append(separator).append(entry.getKey());
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                stringToSign.append(Constants.equalsSign).append(entry.getValue());
            }
            separator = Constants.ampersand;
        }

        Mac mac = Mac.getInstance(Constants.signAlgorithm);
        // The appSecret bytes, in Constants.charsetName, are the MAC key.
        mac.init(new SecretKeySpec(appSecret.getBytes(Constants.charsetName), Constants.signAlgorithm));
        byte[] signature = mac.doFinal(stringToSign.toString().getBytes(Constants.charsetName));

        headers.put(SystemHttpHeaders.signatureHeaders, names.toString());
        // NO_WRAP keeps the Base64 signature on one line, as a header value needs.
        headers.put(SystemHttpHeaders.signature, Base64.encodeToString(signature, Base64.NO_WRAP));
        return host;
    }
}
