/*
 * Checks the login endpoint in the full Spring context. An operations account signs in by email
 * and gets a role and a token, while a wrong password gets 401 and no token. A nested class runs
 * with a replaced admin password to show that the old one stops working.
 */
package com.priribex.carrental.controller;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.notNullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class AuthControllerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void operatorLogsInWithTheRightPasswordOnly() throws Exception {
        // The operations account logs in with an email field instead of a username.
        mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"email\":\"operations@fleet-rental.example\",\"password\":\"<OPERATIONS_PASSWORD>\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.role").value("ROLE_OPERATIONS"))
                .andExpect(jsonPath("$.token", notNullValue()));
        // A wrong password answers 401 with success false and no token key at all.
        mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"admin\",\"password\":\"wrong\"}"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.token").doesNotExist());
    }

    @Nested
    @TestPropertySource(properties = "auth.admin.passwords=rotated-admin-pass")
    class WithARotatedAdminPassword {

        @Autowired
        private MockMvc mvc;

        @Test
        void onlyTheConfiguredPasswordLogsIn() throws Exception {
            mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                            .content("{\"username\":\"admin\",\"password\":\"rotated-admin-pass\"}"))
                    .andExpect(status().isOk());
            // The admin password that AdminControllerTest logs in with is refused once the
            // property replaces it.
            mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                            .content("{\"username\":\"admin\",\"password\":\"<ADMIN_PASSWORD_1>\"}"))
                    .andExpect(status().isUnauthorized());
        }
    }
}
