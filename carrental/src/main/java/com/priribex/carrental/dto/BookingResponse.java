/*
 * Holds one car booking as a JPA entity keyed by its booking reference. It is also what the
 * booking endpoints send back as JSON, so its fields are both the stored row and the API shape. It
 * carries the vehicle, the day count and rate, the price breakdown, a status, and free-text
 * extras.
 */
package com.priribex.carrental.dto;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

/**
 * A registered car booking, stored under its booking reference.
 */
@Entity
public class BookingResponse {
    @Id
    private String bookingReference;
    /**
     * A free string; nothing in this class limits which values it may take.
     */
    private String status;
    private String vehicleName;
    private String vehiclePlate;
    private int rentalDays;
    /**
     * Amounts are plain doubles; this class neither rounds them nor checks that the subtotal,
     * extras, VAT and grand total add up.
     */
    private double dailyRate;
    private double rentalSubtotal;
    private double extrasTotal;
    private double vatAmount;
    private double refundableDeposit;
    private double grandTotal;
    private String directCentricGoBookingUrl;
    /**
     * Raised to 5000 characters; the other string columns keep JPA's default length of 255.
     */
    @Column(length = 5000)
    private String tripItinerary;
    private String message;
    /**
     * Zero until a caller sets it; this class does not stamp it.
     */
    private long createdAtTimestamp;

    public String getBookingReference() { return bookingReference; }
    public void setBookingReference(String bookingReference) { this.bookingReference = bookingReference; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getVehicleName() { return vehicleName; }
    public void setVehicleName(String vehicleName) { this.vehicleName = vehicleName; }

    public String getVehiclePlate() { return vehiclePlate; }
    public void setVehiclePlate(String vehiclePlate) { this.vehiclePlate = vehiclePlate; }

    public int getRentalDays() { return rentalDays; }
    public void setRentalDays(int rentalDays) { this.rentalDays = rentalDays; }

    public double getDailyRate() { return dailyRate; }
    public void setDailyRate(double dailyRate) { this.dailyRate = dailyRate; }

    public double getRentalSubtotal() { return rentalSubtotal; }
    public void setRentalSubtotal(double rentalSubtotal) { this.rentalSubtotal = rentalSubtotal; }

    public double getExtrasTotal() { return extrasTotal; }
    public void setExtrasTotal(double extrasTotal) { this.extrasTotal = extrasTotal; }

    public double getVatAmount() { return vatAmount; }
    public void setVatAmount(double vatAmount) { this.vatAmount = vatAmount; }

    public double getRefundableDeposit() { return refundableDeposit; }
    public void setRefundableDeposit(double refundableDeposit) { this.refundableDeposit = refundableDeposit; }

    public double getGrandTotal() { return grandTotal; }
    public void setGrandTotal(double grandTotal) { this.grandTotal = grandTotal; }

    public String getDirectCentricGoBookingUrl() { return directCentricGoBookingUrl; }
    public void setDirectCentricGoBookingUrl(String directCentricGoBookingUrl) { this.directCentricGoBookingUrl = directCentricGoBookingUrl; }

    public String getTripItinerary() { return tripItinerary; }
    public void setTripItinerary(String tripItinerary) { this.tripItinerary = tripItinerary; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public long getCreatedAtTimestamp() { return createdAtTimestamp; }
    public void setCreatedAtTimestamp(long createdAtTimestamp) { this.createdAtTimestamp = createdAtTimestamp; }
}
