/*
 * Spring Boot integration tests that load the full application context and drive the vehicle and
 * booking services directly. They check the seeded fleet catalog, quote pricing for a date range
 * and the admin vehicle lifecycle. The lifecycle test runs create, update, status change and
 * delete in order, each step using the id returned by the create step.
 */
package com.priribex.carrental;

import com.priribex.carrental.dto.QuoteCalculationRequest;
import com.priribex.carrental.dto.QuoteCalculationResponse;
import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.service.BookingService;
import com.priribex.carrental.service.VehicleService;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest
class PririBexApplicationTests {

    @Autowired
    private VehicleService vehicleService;

    @Autowired
    private BookingService bookingService;

    @Test
    void contextLoads() {
        assertNotNull(vehicleService);
        assertNotNull(bookingService);
    }

    @Test
    void testFleetCatalogInitialized() {
        // Passing null for all five filters is expected to return the unfiltered catalog.
        List<Vehicle> vehicles = vehicleService.getAllVehicles(null, null, null, null, null);
        assertFalse(vehicles.isEmpty(), "Vehicle catalog should not be empty");
        // The check is at-least rather than exact, so vehicles added elsewhere in the same context
        // don't break it.
        assertTrue(vehicles.size() >= 7, "Should contain at least the 7 core fleet vehicles");
        
        // Upper-casing makes the match ignore the seeded name's casing, but it needs getName to be
        // non-null for every vehicle.
        boolean hasHilux = vehicles.stream().anyMatch(v -> v.getName().toUpperCase().contains("HILUX"));
        assertTrue(hasHilux, "Should contain Toyota Hilux GD-6");
    }

    @Test
    void testQuoteCalculation() {
        // 3 days rental from 2026-11-01 to 2026-11-04
        QuoteCalculationRequest req = new QuoteCalculationRequest(
                null, "2026-11-01", "2026-11-04", true, false, false, "PREMIUM"
        );

        QuoteCalculationResponse quote = bookingService.calculateQuote(req);
        assertNotNull(quote);
        assertEquals(3, quote.getDays());
        assertTrue(quote.getRentalSubtotal() > 0);
        // Only the ordering is asserted: any positive extra charge over the subtotal passes, and
        // no exact amounts are pinned.
        assertTrue(quote.getEstimatedTotal() > quote.getRentalSubtotal());
    }

    @Test
    void testAdminVehicleCrudAndMetrics() {
        Map<String, Object> metrics = vehicleService.getFleetMetrics();
        assertNotNull(metrics);
        // The cast assumes the metrics map stores totalFleet as an Integer, so a Long or a missing
        // key would throw.
        assertTrue((int) metrics.get("totalFleet") > 0);

        Vehicle newCar = new Vehicle();
        newCar.setMake("Toyota");
        newCar.setModel("Land Cruiser 300 ZX");
        newCar.setYear("2024");
        newCar.setLicensePlate("TESCO099");
        newCar.setDailyRate(220.0);
        newCar.setMinimumDeposit(400.0);
        newCar.setCategory("Luxury & Chauffeur");
        newCar.setSeatingCapacity(7);
        newCar.setTransmission("AUTOMATIC");
        newCar.setEngineType("DIESEL");

        Vehicle created = vehicleService.createVehicle(newCar);
        assertNotNull(created.getId());
        // The service is expected to build the name from make and model joined by a space:
        // "Toyota" + " " + "Land Cruiser 300 ZX".
        assertEquals("Toyota Land Cruiser 300 ZX", created.getName());

        // Update rate
        created.setDailyRate(230.0);
        // The object returned by create is edited and sent back whole, so the update carries every
        // field, not just the rate.
        Optional<Vehicle> updatedOpt = vehicleService.updateVehicle(created.getId(), created);
        assertTrue(updatedOpt.isPresent());
        assertEquals(230.0, updatedOpt.get().getDailyRate());

        // Update status
        boolean statusUpdated = vehicleService.updateVehicleStatus(created.getId(), "MAINTENANCE");
        assertTrue(statusUpdated);
        
        Optional<Vehicle> fetched = vehicleService.getVehicleById(created.getId());
        assertTrue(fetched.isPresent());
        assertEquals("MAINTENANCE", fetched.get().getVehicleStatus());
        // Moving to MAINTENANCE is expected to also clear availability, so the service must keep
        // status and the available flag in step.
        assertFalse(fetched.get().isAvailable());

        // Delete
        boolean deleted = vehicleService.deleteVehicle(created.getId());
        assertTrue(deleted);
        
        Optional<Vehicle> deletedCheck = vehicleService.getVehicleById(created.getId());
        // If an earlier assertion fails, this step is never reached and the test vehicle stays in
        // the shared catalog.
        assertTrue(deletedCheck.isEmpty());
    }
}
