package com.dallevia.android.location.clients;

/**
 * Marker interface
 */
public interface CloudLocationClient {
}
