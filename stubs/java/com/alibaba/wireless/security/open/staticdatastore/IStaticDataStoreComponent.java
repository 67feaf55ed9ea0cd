// Stand-in for Alibaba SecurityGuard's static data store component interface (SecurityGuard SDK, not served).
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getExtraData(String key, String authCode) throws SecException;
}
