/*
 * Prices car rentals and registers bookings. calculateQuote and createBooking share the same
 * pricing steps: a day count from computeDays, then the vehicle's rate, deposit and weekly
 * discount from VehicleService, with fixed fallbacks for unknown vehicles. Per-day insurance and
 * extras follow, then 15% VAT. createBooking also validates the request, draws an unused
 * reference, forwards the request to the downstream booking client, and saves the resulting
 * BookingResponse in BookingRepository. The lookup and status-update methods then read and rewrite
 * those saved responses.
 */
package com.priribex.carrental.service;

import com.priribex.carrental.client.CentricGoClient;
import com.priribex.carrental.dto.BookingRequest;
import com.priribex.carrental.dto.BookingResponse;
import com.priribex.carrental.dto.QuoteCalculationRequest;
import com.priribex.carrental.dto.QuoteCalculationResponse;
import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.repository.BookingRepository;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BookingService {

    private static final Logger log = LoggerFactory.getLogger(BookingService.class);

    private final VehicleService vehicleService;
    private final CentricGoClient centricGoClient;
    private final BookingRepository bookingRepository;

    public BookingService(VehicleService vehicleService, 
                          CentricGoClient centricGoClient,
                          BookingRepository bookingRepository) {
        this.vehicleService = vehicleService;
        this.centricGoClient = centricGoClient;
        this.bookingRepository = bookingRepository;
    }

    /**
     * Calculates preview billing subtotals, insurance overheads, extras, VAT, and deposit.
     */
    public QuoteCalculationResponse calculateQuote(QuoteCalculationRequest req) {
        // The quote path does no validation: missing or unparseable dates are priced as one day.
        int days = computeDays(req.getPickupDate(), req.getDropoffDate());
        
        // Lookup vehicle model from our fleet store
        Optional<Vehicle> optVehicle = vehicleService.getVehicleById(req.getVehicleUuid());
        // For an unknown vehicle uuid, the rate falls back to 95.0 and the deposit to 200.0, and
        // long rentals use a 10% weekly discount.
        double dailyRate = optVehicle.map(Vehicle::getDailyRate).orElse(95.0);
        String vehicleName = optVehicle.map(Vehicle::getName).orElse("Tesco Rise Fleet Vehicle");
        double deposit = optVehicle.map(Vehicle::getMinimumDeposit).orElse(200.0);

        // 1. Calculate Rental Base
        double subtotal = dailyRate * days;
        
        // Apply weekly discount if 7 or more days
        if (days >= 7) {
            // Worked example: 7 days at the 95.0 fallback rate with the 10% fallback discount
            // gives 665.0 × 0.9 = 598.5.
            double discountPercent = optVehicle.map(Vehicle::getWeeklyDiscountPercent).orElse(10.0);
            subtotal *= (1.0 - discountPercent / 100.0);
        }

        // 2. Insurance Overheads
        double insuranceDaily = 0.0;
        // Tier names compare case-insensitively. PREMIUM and COMPREHENSIVE_PREMIUM cost 15 a day
        // and ZERO_EXCESS costs 25 a day; any other tier, or a null tier, adds nothing.
        if ("PREMIUM".equalsIgnoreCase(req.getInsuranceTier()) || "COMPREHENSIVE_PREMIUM".equalsIgnoreCase(req.getInsuranceTier())) {
            insuranceDaily = 15.0;
        } else if ("ZERO_EXCESS".equalsIgnoreCase(req.getInsuranceTier())) {
            insuranceDaily = 25.0;
        }
        double insuranceTotal = insuranceDaily * days;

        // 3. Extras
        double extrasTotal = 0.0;
        if (req.isChildSeat()) extrasTotal += 5.0 * days;
        if (req.isExtraDriver()) extrasTotal += 8.0 * days;
        if (req.isGpsNavigation()) extrasTotal += 6.0 * days;

        // 4. VAT (15%)
        double vat = (subtotal + insuranceTotal + extrasTotal) * 0.15;
        // Continuing the example with PREMIUM and a child seat for 7 days: 598.5 + 105 + 35 =
        // 738.5, VAT is 110.775, and the total is 849.275 before it is rounded to cents.
        double estimatedTotal = subtotal + insuranceTotal + extrasTotal + vat;

        QuoteCalculationResponse resp = new QuoteCalculationResponse();
        resp.setVehicleName(vehicleName);
        resp.setDays(days);
        resp.setDailyRate(dailyRate);
        resp.setRentalSubtotal(round(subtotal));
        resp.setInsuranceDailyRate(insuranceDaily);
        resp.setInsuranceTotal(round(insuranceTotal));
        resp.setExtrasTotal(round(extrasTotal));
        resp.setVat(round(vat));
        // The deposit is reported alongside the total but is never added to it.
        resp.setRefundableDeposit(deposit);
        resp.setEstimatedTotal(round(estimatedTotal));

        return resp;
    }

    /**
     * Registers a booking from the submitted details and submits it downstream.
     */
    public BookingResponse createBooking(BookingRequest req) {
        // Runs first, so an invalid request throws IllegalArgumentException before anything is
        // priced, sent downstream or saved.
        validateBookingRequest(req);
        int days = computeDays(req.getPickupDate(), req.getDropoffDate());
        
        // Auto-inject missing Pricing UUID from fleet database if user does not supply one
        Optional<Vehicle> optVehicle = vehicleService.getVehicleById(req.getVehicleUuid());
        // Fills the pricing uuid only when the caller left it blank and the vehicle is known. The
        // request is changed in place, so both the URL fallback and the downstream submission
        // below see the filled value.
        if ((req.getPricingUuid() == null || req.getPricingUuid().isBlank()) && optVehicle.isPresent()) {
            req.setPricingUuid(optVehicle.get().getPricingUuid());
        }

        double dailyRate = optVehicle.map(Vehicle::getDailyRate).orElse(95.0);
        String vehicleName = optVehicle.map(Vehicle::getName).orElse("Tesco Rise Vehicle");
        String plate = optVehicle.map(Vehicle::getLicensePlate).orElse("TR-TESCO");
        double deposit = optVehicle.map(Vehicle::getMinimumDeposit).orElse(200.0);
        
        // The built URL is used when the vehicle is unknown, and also when the vehicle's direct
        // URL is null, because Optional.map turns a null result into an empty Optional.
        String directUrl = optVehicle.map(Vehicle::getDirectCentricGoBookingUrl)
                                     .orElseGet(() -> centricGoClient.buildDirectBookingUrl(req.getPricingUuid()));

        // 1. Calculate subtotals
        double subtotal = dailyRate * days;
        if (days >= 7) {
            double discountPercent = optVehicle.map(Vehicle::getWeeklyDiscountPercent).orElse(10.0);
            subtotal *= (1.0 - discountPercent / 100.0);
        }

        double insuranceDaily = 0.0;
        if ("COMPREHENSIVE_PREMIUM".equalsIgnoreCase(req.getInsuranceCoverageTier()) || "PREMIUM".equalsIgnoreCase(req.getInsuranceCoverageTier())) {
            insuranceDaily = 15.0;
        } else if ("ZERO_EXCESS".equalsIgnoreCase(req.getInsuranceCoverageTier())) {
            insuranceDaily = 25.0;
        }
        double insuranceTotal = insuranceDaily * days;

        // Unlike in calculateQuote, extrasTotal starts from the insurance total, so the extras
        // figure in the response includes insurance. For equal inputs, VAT and the grand total
        // still match the quote.
        double extrasTotal = insuranceTotal;
        if (req.isChildSeat()) extrasTotal += 5.0 * days;
        if (req.isExtraDriver()) extrasTotal += 8.0 * days;
        if (req.isGpsNavigation()) extrasTotal += 6.0 * days;

        double vat = (subtotal + extrasTotal) * 0.15;
        double grandTotal = subtotal + extrasTotal + vat;

        // 2. Generate Booking Reference
        String datePrefix = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String ref;
        do {
            // nextInt's upper bound is exclusive, so suffixes run from 1000 to 9998. The loop
            // draws again until the repository has no booking with that id.
            int randomSuffix = ThreadLocalRandom.current().nextInt(1000, 9999);
            ref = "TR-" + datePrefix + "-" + randomSuffix;
        } while (bookingRepository.existsById(ref));

        String itinerary = req.getNotes() != null ? req.getNotes() : "";

        // 3. Dispatch to downstream CentricGo client service with graceful fallback
        Map<String, Object> centricGoResult;
        // Any exception from the downstream call is logged and replaced by the status LOCAL_ONLY,
        // so the booking is still confirmed and saved locally.
        try {
            centricGoResult = centricGoClient.submitBookingToCentricGo(req);
        } catch (Exception e) {
            log.warn("CentricGo downstream sync failed: {}", e.getMessage());
            centricGoResult = Map.of("status", "LOCAL_ONLY");
        }
        
        // Only the exact status SYNCED changes the message; any other status, including a missing
        // one, counts as not synced.
        boolean syncedWithCentricGo = "SYNCED".equals(centricGoResult.get("status"));

        // 4. Construct response
        BookingResponse resp = new BookingResponse();
        resp.setBookingReference(ref);
        resp.setStatus("CONFIRMED");
        resp.setVehicleName(vehicleName);
        resp.setVehiclePlate(plate);
        resp.setRentalDays(days);
        resp.setDailyRate(dailyRate);
        resp.setRentalSubtotal(round(subtotal));
        resp.setExtrasTotal(round(extrasTotal));
        resp.setVatAmount(round(vat));
        resp.setRefundableDeposit(deposit);
        resp.setGrandTotal(round(grandTotal));
        resp.setDirectCentricGoBookingUrl(directUrl);
        resp.setTripItinerary(itinerary);
        resp.setMessage(syncedWithCentricGo 
                ? "Booking successfully registered for " + req.getClientName() + " and synced to CentricGo."
                : "Booking successfully registered for " + req.getClientName() + ".");
        resp.setCreatedAtTimestamp(System.currentTimeMillis());

        // 5. Persist the booking
        bookingRepository.save(resp);

        log.info("Registered booking reference {} | Client: '{}' | CentricGo Sync: {} | Itinerary: '{}'", 
                ref, req.getClientName(), centricGoResult.get("status"), itinerary);

        return resp;
    }

    /**
     * Requires a non-blank client name and two ISO dates. Equal dates pass, and a dropoff before
     * the pickup is rejected.
     */
    private void validateBookingRequest(BookingRequest req) {
        if (req.getClientName() == null || req.getClientName().trim().isEmpty()) {
            throw new IllegalArgumentException("Client name is required");
        }
        if (req.getPickupDate() == null || req.getDropoffDate() == null) {
            throw new IllegalArgumentException("Pickup and dropoff dates are required");
        }
        try {
            // The IllegalArgumentException thrown here passes straight out, because the catch
            // below handles only parse failures.
            if (LocalDate.parse(req.getDropoffDate().trim()).isBefore(LocalDate.parse(req.getPickupDate().trim()))) {
                throw new IllegalArgumentException("Dropoff date must not be before pickup date");
            }
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Pickup and dropoff dates must be dates as YYYY-MM-DD");
        }
    }

    public Optional<BookingResponse> getBooking(String reference) {
        return bookingRepository.findById(reference);
    }

    public List<BookingResponse> getAllBookings() {
        return bookingRepository.findAll();
    }

    /**
     * Stores whatever status string is given. Returns false, without saving anything, when the
     * reference is unknown.
     */
    public boolean updateBookingStatus(String reference, String status) {
        Optional<BookingResponse> opt = bookingRepository.findById(reference);
        if (opt.isPresent()) {
            BookingResponse b = opt.get();
            b.setStatus(status);
            bookingRepository.save(b);
            return true;
        }
        return false;
    }

    /**
     * Returns the whole calendar days between the dates, with a minimum of 1. Same-day or reversed
     * dates give 1, dates seven days apart give 7, and blank or unparseable input also gives 1.
     */
    private int computeDays(String pickup, String dropoff) {
        if (pickup == null || dropoff == null || pickup.isBlank() || dropoff.isBlank()) return 1;
        try {
            LocalDate p = LocalDate.parse(pickup.trim());
            LocalDate d = LocalDate.parse(dropoff.trim());
            return (int) Math.max(1, ChronoUnit.DAYS.between(p, d));
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Rounds to cents through Math.round; for example, 12.3456 becomes 1234.56, then 1235, then
     * 12.35.
     */
    private double round(double val) {
        return Math.round(val * 100.0) / 100.0;
    }
}
