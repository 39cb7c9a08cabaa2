/*
 * Immutable input for a quote: a vehicle UUID, pickup and dropoff dates kept as strings, three
 * extra flags and an insurance tier name.
 */
package com.priribex.carrental.dto;

public record QuoteCalculationRequest(
        String vehicleUuid,
        String pickupDate,
        String dropoffDate,
        boolean childSeat,
        boolean extraDriver,
        boolean gpsNavigation,
        String insuranceTier
) {
    /**
     * Leaves vehicleUuid null and extraDriver and gpsNavigation false, while childSeat and the
     * tier pass through as given.
     */
    public QuoteCalculationRequest(String pickupDate, String dropoffDate, boolean childSeat, String insuranceTier) {
        this(null, pickupDate, dropoffDate, childSeat, false, false, insuranceTier);
    }

    /**
     * Bean-style getters serve code that expects get and is names.
     */
    public String getVehicleUuid() { return vehicleUuid(); }
    public String getPickupDate() { return pickupDate(); }
    public String getDropoffDate() { return dropoffDate(); }
    public boolean isChildSeat() { return childSeat(); }
    public boolean isExtraDriver() { return extraDriver(); }
    public boolean isGpsNavigation() { return gpsNavigation(); }
    public String getInsuranceTier() { return insuranceTier(); }
}
