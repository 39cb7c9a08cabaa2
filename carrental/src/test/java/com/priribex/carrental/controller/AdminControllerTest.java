/*
 * Drives the admin API through MockMvc in the full Spring context. Before each test it logs in as
 * admin and keeps the returned token as a Bearer header, which the json helper attaches together
 * with a JSON body. The tests check that admin calls without a valid token are refused, and that
 * changes made through admin and public endpoints show up in the admin listings and metrics. Data
 * written by one test stays in the context for the others, so listings are checked with hasItem
 * rather than for exact contents.
 */
package com.priribex.carrental.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class AdminControllerTest {

    @Autowired
    private MockMvc mvc;

    /**
     * Set again before every test by logIn, so each test holds a newly issued token.
     */
    private String bearer;

    @BeforeEach
    void logIn() throws Exception {
        String body = mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"admin\",\"password\":\"<ADMIN_PASSWORD_1>\"}"))
                .andReturn().getResponse().getContentAsString();
        // Reads the token field of the login reply. If the login fails, the reply has no token and
        // this line throws, so every test in the class errors.
        bearer = "Bearer " + new ObjectMapper().readTree(body).get("token").asText();
    }

    private MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String content) {
        return request.header("Authorization", bearer).contentType(MediaType.APPLICATION_JSON).content(content);
    }

    @Test
    void everyAdminCallNeedsAValidToken() throws Exception {
        mvc.perform(get("/api/v1/admin/metrics")).andExpect(status().isUnauthorized());
        // Swaps the last two characters for BB when the token ends in A, and for AA otherwise, so
        // the tail always differs from the original. For example, ...xyA becomes ...xBB.
        String forged = bearer.substring(0, bearer.length() - 2) + (bearer.endsWith("A") ? "BB" : "AA");
        mvc.perform(get("/api/v1/admin/bookings").header("Authorization", forged)).andExpect(status().isUnauthorized());
        // The malformed token gets 401 rather than 404 on a delete, so the token is checked before
        // the vehicle is looked up.
        mvc.perform(delete("/api/v1/admin/vehicles/TESCO007").header("Authorization", "Bearer not.a.token"))
                .andExpect(status().isUnauthorized());
        // A fixed placeholder string is not accepted as a token.
        mvc.perform(get("/api/v1/admin/metrics").header("Authorization", "Bearer dev-test-token"))
                .andExpect(status().isUnauthorized());
        // The public vehicle read still works without any header.
        mvc.perform(get("/api/v1/vehicles/TESCO007")).andExpect(status().isOk());
    }

    @Test
    void vehicleLifecycleShowsInMetrics() throws Exception {
        // Seven seats with no category or rate given come back as SUV / 4x4 at 130, and the new id
        // is prefixed admin-.
        String created = mvc.perform(json(post("/api/v1/admin/vehicles"),
                        "{\"make\":\"Toyota\",\"model\":\"Fortuner\",\"licensePlate\":\"ADM001\",\"seatingCapacity\":7}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(startsWith("admin-")))
                .andExpect(jsonPath("$.category").value("SUV / 4x4"))
                .andExpect(jsonPath("$.dailyRate").value(130.0))
                .andReturn().getResponse().getContentAsString();
        String id = new ObjectMapper().readTree(created).get("id").asText();

        // A body carrying only dailyRate changes that field in the reply.
        mvc.perform(json(put("/api/v1/admin/vehicles/" + id), "{\"dailyRate\":140}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.dailyRate").value(140.0));
        // The lower-case status value is accepted. The metrics call then expects exactly one
        // vehicle in maintenance, which holds only if no other vehicle in the shared context has
        // that status.
        mvc.perform(json(put("/api/v1/admin/vehicles/" + id + "/status"), "{\"status\":\"maintenance\"}"))
                .andExpect(status().isOk());
        mvc.perform(get("/api/v1/admin/metrics").header("Authorization", bearer))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.maintenanceVehicles").value(1));
        mvc.perform(delete("/api/v1/admin/vehicles/" + id).header("Authorization", bearer)).andExpect(status().isOk());
        // Deleting again, and updating the deleted vehicle or its status, all give 404.
        mvc.perform(delete("/api/v1/admin/vehicles/" + id).header("Authorization", bearer)).andExpect(status().isNotFound());
        mvc.perform(json(put("/api/v1/admin/vehicles/" + id), "{}")).andExpect(status().isNotFound());
        mvc.perform(json(put("/api/v1/admin/vehicles/" + id + "/status"), "{\"status\":\"AVAILABLE\"}"))
                .andExpect(status().isNotFound());
    }

    @Test
    void bookingsAreListedAndTheirStatusSet() throws Exception {
        // The booking is made through the public endpoint without a token, and only its reference
        // is kept.
        String body = mvc.perform(post("/api/v1/bookings").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"vehicleUuid\":\"TESCO006\",\"pickupDate\":\"2026-12-01\",\"dropoffDate\":\"2026-12-03\","
                                + "\"clientName\":\"Fay\",\"clientPhoneNumber\":\"+263 77 2\"}"))
                .andReturn().getResponse().getContentAsString();
        String ref = new ObjectMapper().readTree(body).get("bookingReference").asText();

        mvc.perform(json(put("/api/v1/admin/bookings/" + ref + "/status"), "{\"status\":\"CANCELLED\"}"))
                .andExpect(status().isOk());
        mvc.perform(get("/api/v1/admin/bookings").header("Authorization", bearer))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.bookingReference == '" + ref + "')].status").value(hasItem("CANCELLED")));
        // An unknown booking reference gives 404.
        mvc.perform(json(put("/api/v1/admin/bookings/TR-NONE/status"), "{\"status\":\"CANCELLED\"}"))
                .andExpect(status().isNotFound());
    }

    @Test
    void storedMessagesInquiriesAndActivityBookingsAreListed() throws Exception {
        // The three public submissions are not checked here; only the admin listings below are.
        mvc.perform(post("/api/v1/company/contact").contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"Gus\",\"email\":\"gus@example.com\",\"message\":\"Child seats?\"}"));
        mvc.perform(post("/api/v1/company/service-inquiry").contentType(MediaType.APPLICATION_JSON)
                .content("{\"serviceType\":\"CHAUFFEUR\",\"clientName\":\"Gus\"}"));
        mvc.perform(post("/api/v1/activities/book").contentType(MediaType.APPLICATION_JSON)
                .content("{\"activityTitle\":\"Lion Walk\",\"clientName\":\"Gus\",\"participants\":2}"));

        mvc.perform(get("/api/v1/admin/contact-messages").header("Authorization", bearer))
                .andExpect(jsonPath("$[*].message").value(hasItem("Child seats?")));
        mvc.perform(get("/api/v1/admin/service-inquiries").header("Authorization", bearer))
                .andExpect(jsonPath("$[*].serviceType").value(hasItem("CHAUFFEUR")));
        mvc.perform(get("/api/v1/admin/activity-bookings").header("Authorization", bearer))
                .andExpect(jsonPath("$[*].activityTitle").value(hasItem("Lion Walk")));
    }

    @Test
    void fleetLinkStatusNeverShowsTheToken() throws Exception {
        mvc.perform(get("/api/v1/admin/centricgo/status").header("Authorization", bearer))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.connected").value(false))
                .andExpect(jsonPath("$.tokenAvailable").value(false))
                .andExpect(jsonPath("$.baseUrl").value("http://localhost:9"))
                .andExpect(jsonPath("$.lastSyncTimestamp").value(0));
    }
}
