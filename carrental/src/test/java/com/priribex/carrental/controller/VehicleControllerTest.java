/*
 * Checks the vehicle endpoints through MockMvc and also calls VehicleService directly. It covers
 * combined list filters, the featured list, lookup of one vehicle by three different keys, and
 * listing while another thread keeps creating and deleting vehicles. The concurrency test shares
 * one service bean between two threads and fails on any runtime exception raised while reading.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.service.VehicleService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class VehicleControllerTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private VehicleService vehicleService;

    @Test
    void listFiltersByCategorySeatsAndSearch() throws Exception {
        // The seats parameter is a lower bound: both vans returned must seat at least 14.
        mvc.perform(get("/api/v1/vehicles").param("category", "Van & Minibus").param("seats", "14"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(2)))
                .andExpect(jsonPath("$[*].seatingCapacity", everyItem(greaterThanOrEqualTo(14))));
        // Search and transmission filters combine; the lower-case term "serena" still matches,
        // leaving one vehicle.
        mvc.perform(get("/api/v1/vehicles").param("search", "serena").param("transmission", "automatic"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].licensePlate").value("TESCO006"));
    }

    @Test
    void featuredListsTheFirstSix() throws Exception {
        // Featured is the first six vehicles in fleet order, starting with TESCO007.
        mvc.perform(get("/api/v1/vehicles/featured"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(6)))
                .andExpect(jsonPath("$[0].licensePlate").value("TESCO007"));
    }

    @Test
    void oneVehicleByIdPricingUuidOrPlate() throws Exception {
        // The record id, a second UUID and the lower-case plate must all resolve to this same
        // vehicle, so plate lookup ignores case.
        String id = "5da09089-863a-46d1-b92e-20f5a24d2200";
        for (String key : new String[] {id, "03fddaed-39a9-457f-998f-fa1665867717", "tesco007"}) {
            mvc.perform(get("/api/v1/vehicles/{id}", key))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.id", is(id)));
        }
        // A key matching no id, UUID or plate gives 404.
        mvc.perform(get("/api/v1/vehicles/{id}", "no-such-vehicle")).andExpect(status().isNotFound());
    }

    @Test
    void listingWhileAnAdminAddsAndRemovesVehiclesSeesTheWholeFleet() throws Exception {
        // Baseline size before the admin thread starts; its adds and deletes pair up, so every
        // completed listing should see at least this many.
        int fleet = vehicleService.getAllVehicles(null, null, null, null, null).size();
        // Each pass creates one vehicle and deletes it at once, so the fleet changes size 4000
        // times while the main thread reads.
        Thread admin = new Thread(() -> {
            for (int i = 0; i < 2000; i++) {
                Vehicle v = new Vehicle();
                v.setMake("Kia");
                v.setModel("Picanto");
                vehicleService.deleteVehicle(vehicleService.createVehicle(v).getId());
            }
        });
        // Holds the first runtime exception from listing or metrics, which also ends the read
        // loop.
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        admin.start();
        // Reads run only while the admin thread is alive, so the number of passes depends on
        // timing.
        while (admin.isAlive() && failure.get() == null) {
            try {
                assertTrue(vehicleService.getAllVehicles(null, null, null, null, null).size() >= fleet);
                vehicleService.getFleetMetrics();
            } catch (RuntimeException e) {
                failure.set(e);
            }
        }
        // Joining before the check ensures the admin thread has finished and no writes are still
        // running.
        admin.join();
        assertNull(failure.get());
    }
}
