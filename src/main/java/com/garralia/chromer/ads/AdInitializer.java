package com.garralia.chromer.ads;

/**
 * What the Application hands to the ad SDK's start-up entry.
 */
public class AdInitializer {
}
