package com.ixlavan.mudown.utils;

import java.util.Arrays;
import java.util.List;

/**
 * App-wide constants.
 */
public class Constants {
    /** Hosts whose pages the agreement screens may load (subdomains included). */
    public static final List<String> ALLOWED_HOSTS = Arrays.asList("appdocs.example");
}
