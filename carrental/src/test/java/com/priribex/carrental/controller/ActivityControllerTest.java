/*
 * Runs the activity endpoints through the full Spring context with MockMvc, sending no
 * Authorization header, and covers listing, lookup by id, a missing id and booking an activity.
 */
package com.priribex.carrental.controller;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class ActivityControllerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void listsActivitiesAndFindsOne() throws Exception {
        // The list must hold exactly nine entries, so adding or removing an activity from the
        // catalogue the context starts with breaks this check.
        mvc.perform(get("/api/v1/activities"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(9)));
        mvc.perform(get("/api/v1/activities/{id}", "act-heli-01"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.title").value("Helicopter Ride"))
                .andExpect(jsonPath("$.price").value(150.0));
        // An unknown id answers 404 rather than an empty body.
        mvc.perform(get("/api/v1/activities/{id}", "act-none")).andExpect(status().isNotFound());
    }

    @Test
    void bookingAnActivityIsConfirmed() throws Exception {
        // The body leaves out a preferred date. The reply is expected to carry TBD in its place,
        // along with a CONFIRMED status, a reference starting with ACT- and the participant count
        // echoed back.
        mvc.perform(post("/api/v1/activities/book").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"activityTitle\":\"Game Drive\",\"clientName\":\"Dee\",\"participants\":3}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("CONFIRMED"))
                .andExpect(jsonPath("$.bookingReference").value(startsWith("ACT-")))
                .andExpect(jsonPath("$.participants").value(3))
                .andExpect(jsonPath("$.preferredDate").value("TBD"));
    }
}
