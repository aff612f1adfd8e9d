package com.jalrelix.security;

import java.util.Map;

/**
 * Supplied by a library caller: extra headers, computed from the request body, for secure requests.
 */
public interface SecurityPolicy {

    Map<String, String> getRequestHeaders(String strBody);
}
