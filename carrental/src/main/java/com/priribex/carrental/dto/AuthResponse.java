/*
 * Immutable result of a login attempt. It can be built only through the success and failure
 * factories, because the constructor is private.
 */
package com.priribex.carrental.dto;

/**
 * The answer to an operator login: a token and the operator's details, or a failure message.
 */
public class AuthResponse {
    private final boolean success;
    private final String token;
    private final String username;
    private final String displayName;
    private final String role;
    private final long expiresAt;
    private final String message;

    private AuthResponse(boolean success, String token, String username, String displayName, String role,
                         long expiresAt, String message) {
        this.success = success;
        this.token = token;
        this.username = username;
        this.displayName = displayName;
        this.role = role;
        this.expiresAt = expiresAt;
        this.message = message;
    }

    public static AuthResponse success(String token, String username, String displayName, String role, long expiresAt) {
        // A success always carries a null message, so message is set only on failure.
        return new AuthResponse(true, token, username, displayName, role, expiresAt, null);
    }

    public static AuthResponse failure(String message) {
        // A failure leaves every operator field null and expiresAt at 0, so callers must check
        // isSuccess before reading them.
        return new AuthResponse(false, null, null, null, null, 0L, message);
    }

    /**
     * Jackson reads these getters, so the JSON fields are named success, token, username and so
     * on.
     */
    public boolean isSuccess() { return success; }
    public String getToken() { return token; }
    public String getUsername() { return username; }
    public String getDisplayName() { return displayName; }
    public String getRole() { return role; }
    public long getExpiresAt() { return expiresAt; }
    public String getMessage() { return message; }
}
