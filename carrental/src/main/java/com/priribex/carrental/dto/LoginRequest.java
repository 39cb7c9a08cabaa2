/*
 * Record holding login credentials; the JSON username may also arrive under the keys "email" or
 * "user".
 */
package com.priribex.carrental.dto;

import com.fasterxml.jackson.annotation.JsonAlias;

public record LoginRequest(
        @JsonAlias({"email", "user"}) String username,
        String password,
        boolean rememberMe
) {
    // The two-argument form sets rememberMe to false.
    public LoginRequest(String username, String password) {
        this(username, password, false);
    }

    // These bean-style getters mirror the record accessors.
    public String getUsername() { return username(); }
    public String getPassword() { return password(); }
    public boolean isRememberMe() { return rememberMe(); }
}
