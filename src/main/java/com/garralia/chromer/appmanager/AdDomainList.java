/*
 * Holds a fixed, private list of ad-serving host and path fragments, filled once when the class
 * loads. Entries ending in a slash name a path prefix; the others name a bare host.
 */
package com.garralia.chromer.appmanager;

import java.util.ArrayList;
import java.util.List;

public
class AdDomainList
{
    public static final int UNSET_VALUE = 0;
    private static List<String> adDomains=new ArrayList<>();
    
    static {
        adDomains.add("google.com/ads/");
        adDomains.add("adservice.google.com/");
        adDomains.add("ads.stickyadstv.com/");
        adDomains.add("adtech.advertising.com");
        adDomains.add("amazon-adsystem.com");
        adDomains.add("ads.rubiconproject.com/");
        adDomains.add("cdn.adsafeprotected.com/");
    }
}
