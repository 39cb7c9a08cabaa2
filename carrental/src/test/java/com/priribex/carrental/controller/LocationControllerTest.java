/*
 * Checks the location endpoints through MockMvc on the full Spring context: the full seeded list
 * with its order, one location by id, and 404 for an unknown id.
 */
package com.priribex.carrental.controller;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class LocationControllerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void listsTheSeededLocations() throws Exception {
        // Exactly four seeded locations, and the first must be an AIRPORT, so seed order is part
        // of the contract.
        mvc.perform(get("/api/v1/locations"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(4)))
                .andExpect(jsonPath("$[0].type").value("AIRPORT"));
    }

    @Test
    void oneLocationOrNotFound() throws Exception {
        // Looks a location up by its string id; this one is a border post.
        mvc.perform(get("/api/v1/locations/{id}", "kazungula-border-001"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.type").value("BORDER_POST"));
        // An unknown id must give 404 rather than an empty body.
        mvc.perform(get("/api/v1/locations/{id}", "nowhere")).andExpect(status().isNotFound());
    }
}
