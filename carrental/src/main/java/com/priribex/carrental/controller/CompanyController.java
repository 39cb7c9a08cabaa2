/*
 * Exposes company information over HTTP under /api/v1/company. The profile, the services list,
 * contact messages and service inquiries all go to CompanyService, and its result comes back as a
 * 200 response. Only the terms text is fetched straight from CentricGoClient.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.client.CentricGoClient;
import com.priribex.carrental.dto.ContactMessage;
import com.priribex.carrental.dto.ServiceInquiry;
import com.priribex.carrental.model.CompanyProfile;
import com.priribex.carrental.service.CompanyService;

import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/company")
public class CompanyController {

    private final CompanyService companyService;
    private final CentricGoClient centricGoClient;

    public CompanyController(CompanyService companyService, CentricGoClient centricGoClient) {
        this.companyService = companyService;
        this.centricGoClient = centricGoClient;
    }

    @GetMapping("/profile")
    public ResponseEntity<CompanyProfile> getProfile() {
        return ResponseEntity.ok(companyService.getCompanyProfile());
    }

    @GetMapping("/services")
    public ResponseEntity<List<Map<String, String>>> getServices() {
        return ResponseEntity.ok(companyService.getServicesList());
    }

    /**
     * The JSON request body is bound to a ContactMessage, and the map the service returns is sent
     * back unchanged with status 200.
     */
    @PostMapping("/contact")
    public ResponseEntity<Map<String, Object>> submitContactMessage(@RequestBody ContactMessage msg) {
        return ResponseEntity.ok(companyService.handleContactMessage(msg));
    }

    /**
     * Follows the contact pattern: whatever map handleServiceInquiry builds becomes the 200 body.
     */
    @PostMapping("/service-inquiry")
    public ResponseEntity<Map<String, Object>> submitServiceInquiry(@RequestBody ServiceInquiry inquiry) {
        return ResponseEntity.ok(companyService.handleServiceInquiry(inquiry));
    }

    @GetMapping("/terms")
    public ResponseEntity<Map<String, String>> getTerms() {
        String terms = centricGoClient.getTermsAndConditions();
        // Map.of rejects null values, so a null from getTermsAndConditions throws
        // NullPointerException here instead of giving an empty terms field.
        return ResponseEntity.ok(Map.of("terms", terms));
    }
}
