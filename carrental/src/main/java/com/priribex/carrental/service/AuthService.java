/*
 * Checks operator logins against configured password lists, issues tokens through JwtUtil, and
 * later checks those tokens. login matches a trimmed username against two fixed operator accounts,
 * picks the admin or operations role, and returns a token with a client-facing expiry time.
 * validateToken accepts either the configured development token or any token that JwtUtil
 * validates.
 */
package com.priribex.carrental.service;

import com.priribex.carrental.dto.AuthResponse;
import com.priribex.carrental.dto.LoginRequest;
import com.priribex.carrental.util.JwtUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class AuthService {

    private static final Logger log = LoggerFactory.getLogger(AuthService.class);

    private final JwtUtil jwtUtil;
    /**
     * Bound from comma-separated settings. A password is accepted only if it equals one entry
     * exactly, case included.
     */
    private final List<String> adminPasswords;
    private final List<String> operationsPasswords;
    /**
     * Defaults to an empty string when auth.dev-token is unset, which switches off the development
     * shortcut in validateToken.
     */
    private final String devToken;

    public AuthService(JwtUtil jwtUtil,
                       @Value("${auth.admin.passwords}") List<String> adminPasswords,
                       @Value("${auth.operations.passwords}") List<String> operationsPasswords,
                       @Value("${auth.dev-token:}") String devToken) {
        this.jwtUtil = jwtUtil;
        this.adminPasswords = adminPasswords;
        this.operationsPasswords = operationsPasswords;
        this.devToken = devToken;
    }

    /**
     * Authenticates admin panel operators.
     */
    public AuthResponse login(LoginRequest request) {
        if (request == null || request.username() == null || request.password() == null) {
            return AuthResponse.failure("Username and password are required");
        }

        // Both fields are trimmed, so surrounding spaces in either one don't cause a rejection.
        String user = request.username().trim();
        String pwd = request.password().trim();

        // Standard verification accounts; their passwords are the auth.*.passwords settings
        boolean isMasterAdmin = ("admin@fleet-rental.example".equalsIgnoreCase(user)
                || "admin".equalsIgnoreCase(user))
                && adminPasswords.contains(pwd);

        boolean isOperationsManager = "operations@fleet-rental.example".equalsIgnoreCase(user)
                && operationsPasswords.contains(pwd);

        // The same failure message is returned whether the username or the password was wrong.
        if (!isMasterAdmin && !isOperationsManager) {
            log.warn("Failed admin login attempt for username: '{}'", user);
            return AuthResponse.failure("Invalid credentials. Please verify your Tesco Rise operator email and password.");
        }

        // Resolve roles and settings
        String role = isMasterAdmin ? "ROLE_ADMIN" : "ROLE_OPERATIONS";
        String displayName = isMasterAdmin ? "Tesco Fleet Administrator" : "Operations Manager";
        String token = jwtUtil.generateToken(user);

        // Calculate expiration based on Remember Me selection (14 days vs 8 hours)
        long ttl = request.rememberMe() ? 1_209_600_000L : 28_800_000L;
        long expiresAt = System.currentTimeMillis() + ttl;

        log.info("Admin login successful for user '{}' with role '{}'", user, role);
        return AuthResponse.success(token, user, displayName, role, expiresAt);
    }

    /**
     * Validates incoming admin panel tokens handling "Bearer " prefixes and client-side development placeholders.
     */
    public boolean validateToken(String token) {
        if (token == null || token.isBlank()) return false;
        
        // Strip "Bearer " prefix if present
        String cleanedToken = token.startsWith("Bearer ") ? token.substring(7).trim() : token.trim();
        
        // Client-side mock development placeholder, accepted only when auth.dev-token sets one
        if (!devToken.isBlank() && devToken.equalsIgnoreCase(cleanedToken)) {
            return true; 
        }
        
        return jwtUtil.validateToken(cleanedToken);
    }
}
