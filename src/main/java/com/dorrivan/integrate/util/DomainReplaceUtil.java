package com.dorrivan.integrate.util;

import android.net.Uri;

public class DomainReplaceUtil {

    /**
     * Puts the url's path and query on the logUrl's scheme, host and port, e.g.
     * ("http://127.0.0.1:28080/", "https://a.example/sdk.ip.php") -> "http://127.0.0.1:28080/sdk.ip.php".
     */
    public static String replaceDomain(String logUrl, String url) {
        Uri base = Uri.parse(logUrl);
        return Uri.parse(url).buildUpon()
                .scheme(base.getScheme())
                .encodedAuthority(base.getEncodedAuthority())
                .build().toString();
    }
}
