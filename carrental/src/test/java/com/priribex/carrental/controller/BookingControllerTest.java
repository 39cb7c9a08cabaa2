/*
 * Drives the booking endpoints through MockMvc on the full Spring context, and also calls
 * BookingService directly with mocked collaborators. The shared TRIP fragment is spliced into
 * every request body, so the quote, the created booking and the rejected request all price the
 * same seven-day trip. The create-then-read test reads the reference from the first response to
 * build the second request. The last test checks that a reference the repository already holds is
 * drawn again before saving.
 */
package com.priribex.carrental.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.priribex.carrental.client.CentricGoClient;
import com.priribex.carrental.dto.BookingRequest;
import com.priribex.carrental.repository.BookingRepository;
import com.priribex.carrental.service.BookingService;
import com.priribex.carrental.service.VehicleService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

@SpringBootTest
@AutoConfigureMockMvc
class BookingControllerTest {

    /**
     * Kept without braces so callers can append client fields before closing the object. Pickup 1
     * Dec to dropoff 8 Dec gives the 7 days the quote expects.
     */
    private static final String TRIP = "\"vehicleUuid\":\"TESCO007\",\"pickupDate\":\"2026-12-01\",\"dropoffDate\":\"2026-12-08\","
            + "\"childSeat\":true,\"insuranceTier\":\"ZERO_EXCESS\"";

    @Autowired
    private MockMvc mvc;

    /**
     * The VAT on 1344 is 201.6, so the estimated total is 1344 + 201.6 = 1545.6.
     */
    @Test
    void quoteAppliesWeeklyDiscountInsuranceExtrasAndVat() throws Exception {
        // 7 days at 180 less 10% = 1134; insurance 7 x 25 = 175; child seat 7 x 5 = 35; VAT 15% of 1344.
        mvc.perform(post("/api/v1/bookings/quote").contentType(MediaType.APPLICATION_JSON).content("{" + TRIP + "}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.days").value(7))
                .andExpect(jsonPath("$.rentalSubtotal").value(1134.0))
                .andExpect(jsonPath("$.insuranceTotal").value(175.0))
                .andExpect(jsonPath("$.extrasTotal").value(35.0))
                .andExpect(jsonPath("$.estimatedTotal").value(1545.6))
                .andExpect(jsonPath("$.refundableDeposit").value(400.0));
    }

    @Test
    void bookingIsStoredAndReadBackWithTheQuotedTotal() throws Exception {
        // The body is kept as a string because the generated booking reference is only known from
        // this response.
        String body = mvc.perform(post("/api/v1/bookings").contentType(MediaType.APPLICATION_JSON)
                        .content("{" + TRIP + ",\"clientName\":\"Eve\",\"clientPhoneNumber\":\"+263 77 1\",\"notes\":\"Late flight\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.status").value("CONFIRMED"))
                .andExpect(jsonPath("$.vehiclePlate").value("TESCO007"))
                .andReturn().getResponse().getContentAsString();
        JsonNode booking = new ObjectMapper().readTree(body);
        // Reading back proves the booking was stored: the grand total equals the quote's 1545.6,
        // and the request's notes come back as tripItinerary.
        mvc.perform(get("/api/v1/bookings/{ref}", booking.get("bookingReference").asText()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.grandTotal").value(1545.6))
                .andExpect(jsonPath("$.tripItinerary").value("Late flight"));
    }

    @Test
    void bookingWithoutClientNameIs400AndUnknownReferenceIs404() throws Exception {
        // TRIP alone has no clientName, so creation must fail with 400 and this exact message.
        mvc.perform(post("/api/v1/bookings").contentType(MediaType.APPLICATION_JSON).content("{" + TRIP + "}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Client name is required"));
        // A reference never issued must give 404, not an empty 200.
        mvc.perform(get("/api/v1/bookings/{ref}", "TR-NONE")).andExpect(status().isNotFound());
    }

    @Test
    void aReferenceAlreadyTakenIsDrawnAgainSoNoBookingIsOverwritten() {
        // A mock repository lets the test control which references count as taken without touching
        // stored data.
        BookingRepository repository = mock(BookingRepository.class);
        // A one-element array gives the lambda a mutable holder, since captured locals must be
        // effectively final.
        String[] taken = new String[1];
        // The first reference checked is recorded and reported as existing; every other reference
        // reports free. The service therefore has to draw at least twice.
        when(repository.existsById(anyString())).thenAnswer(call -> {
            if (taken[0] == null) taken[0] = call.getArgument(0);
            return taken[0].equals(call.getArgument(0));
        });
        // Only the name and dates are set; the vehicle service and client below are bare mocks, so
        // no real lookup happens.
        BookingRequest req = new BookingRequest();
        req.setClientName("Hal");
        req.setPickupDate("2026-12-01");
        req.setDropoffDate("2026-12-03");

        String ref = new BookingService(mock(VehicleService.class), mock(CentricGoClient.class), repository)
                .createBooking(req).getBookingReference();

        // A non-null value proves existsById was consulted at all.
        assertNotNull(taken[0]);
        assertNotEquals(taken[0], ref);
        // The saved entity must carry the returned reference, not the one reported as taken.
        verify(repository).save(argThat(booking -> ref.equals(booking.getBookingReference())));
    }
}
