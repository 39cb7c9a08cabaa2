/*
 * Mutable result bean for a rental quote, filled through setters and read through getters. It
 * holds the vehicle name, the day count, the daily rental and insurance rates with their totals,
 * extras, VAT, a refundable deposit and an estimated total. It computes nothing itself: each value
 * is whatever the caller set, and unset fields stay at 0 or null.
 */
package com.priribex.carrental.dto;

public class QuoteCalculationResponse {
    private String vehicleName;
    /**
     * Whole days as an int; nothing here checks that the totals equal days times the daily rates.
     */
    private int days;
    private double dailyRate;
    private double rentalSubtotal;
    private double insuranceDailyRate;
    private double insuranceTotal;
    private double extrasTotal;
    private double vat;
    /**
     * The deposit is its own field, and whether estimatedTotal includes it depends on whoever
     * fills the bean.
     */
    private double refundableDeposit;
    private double estimatedTotal;

    public String getVehicleName() { return vehicleName; }
    public void setVehicleName(String vehicleName) { this.vehicleName = vehicleName; }

    public int getDays() { return days; }
    public void setDays(int days) { this.days = days; }

    public double getDailyRate() { return dailyRate; }
    public void setDailyRate(double dailyRate) { this.dailyRate = dailyRate; }

    public double getRentalSubtotal() { return rentalSubtotal; }
    public void setRentalSubtotal(double rentalSubtotal) { this.rentalSubtotal = rentalSubtotal; }

    public double getInsuranceDailyRate() { return insuranceDailyRate; }
    public void setInsuranceDailyRate(double insuranceDailyRate) { this.insuranceDailyRate = insuranceDailyRate; }

    public double getInsuranceTotal() { return insuranceTotal; }
    public void setInsuranceTotal(double insuranceTotal) { this.insuranceTotal = insuranceTotal; }

    public double getExtrasTotal() { return extrasTotal; }
    public void setExtrasTotal(double extrasTotal) { this.extrasTotal = extrasTotal; }

    public double getVat() { return vat; }
    public void setVat(double vat) { this.vat = vat; }

    public double getRefundableDeposit() { return refundableDeposit; }
    public void setRefundableDeposit(double refundableDeposit) { this.refundableDeposit = refundableDeposit; }

    public double getEstimatedTotal() { return estimatedTotal; }
    public void setEstimatedTotal(double estimatedTotal) { this.estimatedTotal = estimatedTotal; }
}
