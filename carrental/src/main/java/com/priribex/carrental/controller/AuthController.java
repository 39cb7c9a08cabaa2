/*
 * Turns a login attempt into an HTTP answer by asking AuthService for an AuthResponse and choosing
 * the status from its success flag.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.dto.AuthResponse;
import com.priribex.carrental.dto.LoginRequest;
import com.priribex.carrental.service.AuthService;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Operator login under /api/v1/auth: 200 with the token on success, 401 with the reason otherwise.
 */
@RestController
@RequestMapping("/api/v1/auth")
public class AuthController {

    private final AuthService authService;

    public AuthController(AuthService authService) {
        this.authService = authService;
    }

    @PostMapping("/login")
    public ResponseEntity<AuthResponse> login(@RequestBody LoginRequest request) {
        AuthResponse response = authService.login(request);
        // The body is sent in both cases, so a failed login still returns the service's message;
        // the status is the only thing decided here.
        return ResponseEntity.status(response.isSuccess() ? HttpStatus.OK : HttpStatus.UNAUTHORIZED).body(response);
    }
}
