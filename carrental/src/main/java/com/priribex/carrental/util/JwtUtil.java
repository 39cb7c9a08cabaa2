/*
 * Turns the configured secret into one HMAC key when the object is built, and uses that key both
 * to sign tokens carrying a username, issue time and expiry and to check them. A token passes
 * validateToken only if it was made with the same secret and is still within its lifetime.
 */
package com.priribex.carrental.util;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Issues and checks the HS256-signed tokens of operator logins.
 */
@Component
public class JwtUtil {

    private final SecretKey key;
    private final long expirationMillis;

    public JwtUtil(@Value("${jwt.secret}") String secret, @Value("${jwt.expiration}") long expirationMillis) {
        // jjwt's hmacShaKeyFor rejects keys shorter than 256 bits, so a secret under 32 UTF-8
        // bytes makes construction fail.
        this.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        this.expirationMillis = expirationMillis;
    }

    public String generateToken(String username) {
        // One clock reading sets both the issue time and the expiry, so a lifetime of 3600000 puts
        // exactly one hour between them.
        Date now = new Date();
        return Jwts.builder()
                .subject(username)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + expirationMillis))
                .signWith(key, Jwts.SIG.HS256)
                .compact();
    }

    /** True only for an unexpired token signed with this key; anything else gives false. */
    public boolean validateToken(String token) {
        try {
            Jwts.parser().verifyWith(key).build().parseSignedClaims(token);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
