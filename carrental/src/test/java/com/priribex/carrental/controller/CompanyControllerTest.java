/*
 * Checks the company endpoints through MockMvc on the full Spring context. It covers the profile
 * and service catalogue as served data, the terms text when the fleet server cannot be reached,
 * and the acknowledgements returned for a contact message and a service inquiry.
 */
package com.priribex.carrental.controller;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class CompanyControllerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void profileAndServicesAreServed() throws Exception {
        // Expects the configured company name and EcoCash as the first listed payment method.
        mvc.perform(get("/api/v1/company/profile"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.companyName").value("Acme Motors"))
                .andExpect(jsonPath("$.paymentMethods[0]").value("EcoCash"));
        // The catalogue must hold exactly six services, with car-rental first, so order matters as
        // well as count.
        mvc.perform(get("/api/v1/company/services"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(6)))
                .andExpect(jsonPath("$[0].id").value("car-rental"));
    }

    @Test
    void termsFallBackWhenTheFleetServerIsUnreachable() throws Exception {
        // With no fleet server reachable from the test context, the endpoint still answers 200
        // with this fixed fallback text.
        mvc.perform(get("/api/v1/company/terms"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.terms").value("Standard Tesco Rise Rental Terms & Conditions apply."));
    }

    @Test
    void contactMessageAndServiceInquiryAreAcknowledged() throws Exception {
        // The reply greets the sender by the submitted name; only the start of the message is
        // checked.
        mvc.perform(post("/api/v1/company/contact").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"name\":\"Ann\",\"email\":\"ann@example.com\",\"message\":\"Hotel delivery?\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("SUCCESS"))
                .andExpect(jsonPath("$.message").value(org.hamcrest.Matchers.startsWith("Thank you, Ann!")));
        // The inquiry's serviceType is echoed back with a CONFIRMED status.
        mvc.perform(post("/api/v1/company/service-inquiry").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"serviceType\":\"AIRPORT_TRANSFER\",\"clientName\":\"Ben\",\"email\":\"ben@example.com\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("CONFIRMED"))
                .andExpect(jsonPath("$.serviceType").value("AIRPORT_TRANSFER"));
    }
}
