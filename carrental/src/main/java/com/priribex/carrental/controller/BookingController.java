/*
 * Prices quotes, registers car bookings through BookingService, and looks bookings up by
 * reference. The controller keeps no state. Quote and lookup pass results straight through, while
 * booking creation is the one path that converts a service exception into a client error.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.dto.BookingRequest;
import com.priribex.carrental.dto.BookingResponse;
import com.priribex.carrental.dto.QuoteCalculationRequest;
import com.priribex.carrental.dto.QuoteCalculationResponse;
import com.priribex.carrental.service.BookingService;

import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Public quotes and car bookings under /api/v1/bookings. A booking the service refuses answers 400
 * with its message; an unknown reference answers 404.
 */
@RestController
@RequestMapping("/api/v1/bookings")
public class BookingController {

    private final BookingService bookingService;

    public BookingController(BookingService bookingService) {
        this.bookingService = bookingService;
    }

    @PostMapping("/quote")
    public ResponseEntity<QuoteCalculationResponse> calculateQuote(@RequestBody QuoteCalculationRequest req) {
        return ResponseEntity.ok(bookingService.calculateQuote(req));
    }

    @PostMapping
    public ResponseEntity<?> createBooking(@RequestBody BookingRequest req) {
        try {
            return ResponseEntity.ok(bookingService.createBooking(req));
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException becomes 400 with a single message field; any other
            // exception from the service propagates to Spring's default handling.
            return ResponseEntity.badRequest().body(Map.of("message", e.getMessage()));
        }
    }

    @GetMapping("/{reference}")
    public ResponseEntity<BookingResponse> getBooking(@PathVariable String reference) {
        return ResponseEntity.of(bookingService.getBooking(reference));
    }
}
