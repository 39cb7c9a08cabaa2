/*
 * Request body holding a single status string, with a bean-style getter.
 */
package com.priribex.carrental.dto;

public record StatusUpdateRequest(
        String status
) {
    public String getStatus() { return status(); }
}
