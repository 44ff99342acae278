/*
 * Stand-in for Tencent's MSDKDns HTTP DNS (not the real library): it hands the lookup on to the
 * system resolver and answers in the library's form, the addresses joined by ';' ("0" when none).
 */
package com.tencent.msdk.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public String getAddrByName(String domain) {
        try {
            StringBuilder addresses = new StringBuilder();
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (addresses.length() > 0) {
                    addresses.append(';');
                }
                addresses.append(address.getHostAddress());
            }
            return addresses.toString();
        } catch (UnknownHostException e) {
            return "0";
        }
    }
}
