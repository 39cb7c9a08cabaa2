package com.priribex.carrental.model;

import java.util.List;

/**
 * The public company profile, built by CompanyService.getCompanyProfile.
 */
public record CompanyProfile(
        String companyName,
        String slogan,
        String mission,
        String vision,
        List<String> coreValues,
        String location,
        String phonePrimary,
        String phoneSecondary,
        String email,
        String whatsapp,
        String establishedYear,
        String taxCompliance,
        List<String> paymentMethods,
        List<String> businessHours
) {
}
