/*
 * Gives operators the fleet, booking and inbox views, plus the write operations on vehicles and
 * booking status, all behind a single token check. Spring calls requireOperator before each
 * handler, so a rejected header ends the request before any service is touched. The handlers only
 * delegate: reads come back as 200, while updates and deletes turn the service's Optional or
 * boolean into 200 or 404. The fleet-server status endpoint reads from CentricGoAuthService and
 * CentricGoClient without changing them.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.client.CentricGoAuthService;
import com.priribex.carrental.client.CentricGoClient;
import com.priribex.carrental.dto.ActivityBookingRequest;
import com.priribex.carrental.dto.BookingResponse;
import com.priribex.carrental.dto.ContactMessage;
import com.priribex.carrental.dto.ServiceInquiry;
import com.priribex.carrental.dto.StatusUpdateRequest;
import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.service.ActivityService;
import com.priribex.carrental.service.AuthService;
import com.priribex.carrental.service.BookingService;
import com.priribex.carrental.service.CompanyService;
import com.priribex.carrental.service.VehicleService;

import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Operator endpoints under /api/v1/admin. Every call needs an Authorization header that
 * AuthService accepts, else it answers 401. An unknown vehicle or booking answers 404.
 */
@RestController
@RequestMapping("/api/v1/admin")
public class AdminController {

    private final AuthService authService;
    private final VehicleService vehicleService;
    private final BookingService bookingService;
    private final CompanyService companyService;
    private final ActivityService activityService;
    private final CentricGoAuthService centricGoAuthService;
    private final CentricGoClient centricGoClient;

    public AdminController(AuthService authService, VehicleService vehicleService, BookingService bookingService,
                           CompanyService companyService, ActivityService activityService,
                           CentricGoAuthService centricGoAuthService, CentricGoClient centricGoClient) {
        this.authService = authService;
        this.vehicleService = vehicleService;
        this.bookingService = bookingService;
        this.companyService = companyService;
        this.activityService = activityService;
        this.centricGoAuthService = centricGoAuthService;
        this.centricGoClient = centricGoClient;
    }

    /** Runs before every endpoint of this controller. */
    @ModelAttribute
    public void requireOperator(@RequestHeader(value = "Authorization", required = false) String authorization) {
        // The header is optional at binding time, so a request without it reaches validateToken as
        // null instead of failing with 400; the 401 comes only from this check.
        if (!authService.validateToken(authorization)) {
            // A ResponseStatusException makes Spring answer with this status and reason, and the
            // mapped handler never runs.
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, "A valid operator token is required");
        }
    }

    @GetMapping("/metrics")
    public ResponseEntity<Map<String, Object>> getMetrics() {
        return ResponseEntity.ok(vehicleService.getFleetMetrics());
    }

    @PostMapping("/vehicles")
    public ResponseEntity<Vehicle> createVehicle(@RequestBody Vehicle vehicle) {
        return ResponseEntity.ok(vehicleService.createVehicle(vehicle));
    }

    @PutMapping("/vehicles/{id}")
    public ResponseEntity<Vehicle> updateVehicle(@PathVariable String id, @RequestBody Vehicle vehicle) {
        // updateVehicle yields an Optional; an empty one gives 404 with no body.
        return ResponseEntity.of(vehicleService.updateVehicle(id, vehicle));
    }

    @DeleteMapping("/vehicles/{id}")
    public ResponseEntity<Void> deleteVehicle(@PathVariable String id) {
        // The service's boolean decides the answer: true gives 200 and false gives 404, both with
        // an empty body.
        return vehicleService.deleteVehicle(id) ? ResponseEntity.ok().build() : ResponseEntity.notFound().build();
    }

    @PutMapping("/vehicles/{id}/status")
    public ResponseEntity<Void> updateVehicleStatus(@PathVariable String id, @RequestBody StatusUpdateRequest req) {
        // Only getStatus() of the request body is forwarded, and the rest of StatusUpdateRequest
        // is ignored here; as with delete, true maps to 200 and false to 404.
        return vehicleService.updateVehicleStatus(id, req.getStatus())
                ? ResponseEntity.ok().build() : ResponseEntity.notFound().build();
    }

    @GetMapping("/bookings")
    public ResponseEntity<List<BookingResponse>> getBookings() {
        return ResponseEntity.ok(bookingService.getAllBookings());
    }

    @PutMapping("/bookings/{reference}/status")
    public ResponseEntity<Void> updateBookingStatus(@PathVariable String reference, @RequestBody StatusUpdateRequest req) {
        // Bookings are addressed by their reference string rather than an id; the same true to
        // 200, false to 404 mapping as for vehicles applies.
        return bookingService.updateBookingStatus(reference, req.getStatus())
                ? ResponseEntity.ok().build() : ResponseEntity.notFound().build();
    }

    @GetMapping("/contact-messages")
    public ResponseEntity<List<ContactMessage>> getContactMessages() {
        return ResponseEntity.ok(companyService.getAllContactMessages());
    }

    @GetMapping("/service-inquiries")
    public ResponseEntity<List<ServiceInquiry>> getServiceInquiries() {
        return ResponseEntity.ok(companyService.getAllServiceInquiries());
    }

    @GetMapping("/activity-bookings")
    public ResponseEntity<List<ActivityBookingRequest>> getActivityBookings() {
        // These are the stored ActivityBookingRequest entities, returned in the same shape the
        // public booking endpoint received them.
        return ResponseEntity.ok(activityService.getAllActivityBookings());
    }

    /** Says whether a fleet-server token could be had, never the token itself. */
    @GetMapping("/centricgo/status")
    public ResponseEntity<Map<String, Object>> getCentricGoStatus() {
        // Map.of refuses null values, so all four getters must return non-null here, or the call
        // throws instead of sending a body. Its key order is unspecified, so the order of the JSON
        // fields can vary.
        return ResponseEntity.ok(Map.of(
                "connected", centricGoAuthService.isConnected(),
                "tokenAvailable", centricGoAuthService.getAccessToken() != null,
                "lastSyncTimestamp", centricGoClient.getLastSyncTimestamp(),
                "baseUrl", centricGoClient.getBaseUrl()
        ));
    }
}
