/*
 * Holds one booking submission as bound from JSON: the vehicle, pricing and location ids, the
 * trip's dates and times, the client's contact details, the extras, the insurance tier and
 * free-text notes. Jackson fills the private fields through the setters, and the JsonAlias
 * annotations let several alternative key names fill the same field. The getters feed the response
 * when the object is written back out.
 */
package com.priribex.carrental.dto;

import com.fasterxml.jackson.annotation.JsonAlias;

/**
 * The setters apply no checks, so any field the JSON omits stays null, or false for the booleans.
 */
public class BookingRequest {
    /**
     * The ids are kept as raw strings and are not parsed as UUIDs here, so any text is accepted
     * and passed on unchanged.
     */
    private String vehicleUuid;
    private String pricingUuid;
    private String pickupLocationUuid;
    private String dropoffLocationUuid;
    /**
     * Dates and times stay plain strings here; BookingService checks the dates' format and that the
     * dropoff is not before the pickup.
     */
    private String pickupDate;
    private String dropoffDate;
    private String pickupTime;
    private String dropoffTime;
    private String purpose;
    /**
     * The field's own name still binds alongside the aliases. If a payload carries both
     * "clientName" and "name", the setter runs once for each, and the value read last is the one
     * kept.
     */
    @JsonAlias({"customerName", "name"})
    private String clientName;
    @JsonAlias({"customerPhone", "phone"})
    private String clientPhoneNumber;
    @JsonAlias({"customerWhatsapp", "whatsapp"})
    private String clientWhatsappNumber;
    @JsonAlias({"customerEmail", "email"})
    private String clientEmailAddress;
    @JsonAlias({"customerAddress", "address"})
    private String clientPhysicalAddress;
    /**
     * This is a free string with no fixed set of values, so an unknown channel name is accepted
     * here without complaint.
     */
    private String notificationChannel;
    /**
     * Primitive booleans become false when the JSON omits them, so a missing extra cannot be told
     * apart from one explicitly declined.
     */
    private boolean childSeat;
    private boolean extraDriver;
    private boolean gpsNavigation;
    /**
     * Only "insuranceTier" and "insuranceCoverageTier" bind to this field; the value is stored as
     * given, with no check against any list of tiers.
     */
    @JsonAlias("insuranceTier")
    private String insuranceCoverageTier;
    /**
     * "specialRequests", "tripItinerary" and "itinerary" all land in this one field.
     */
    @JsonAlias({"specialRequests", "tripItinerary", "itinerary"})
    private String notes;

    public String getVehicleUuid() { return vehicleUuid; }
    public void setVehicleUuid(String vehicleUuid) { this.vehicleUuid = vehicleUuid; }

    public String getPricingUuid() { return pricingUuid; }
    public void setPricingUuid(String pricingUuid) { this.pricingUuid = pricingUuid; }

    public String getPickupLocationUuid() { return pickupLocationUuid; }
    public void setPickupLocationUuid(String pickupLocationUuid) { this.pickupLocationUuid = pickupLocationUuid; }

    public String getDropoffLocationUuid() { return dropoffLocationUuid; }
    public void setDropoffLocationUuid(String dropoffLocationUuid) { this.dropoffLocationUuid = dropoffLocationUuid; }

    public String getPickupDate() { return pickupDate; }
    public void setPickupDate(String pickupDate) { this.pickupDate = pickupDate; }

    public String getDropoffDate() { return dropoffDate; }
    public void setDropoffDate(String dropoffDate) { this.dropoffDate = dropoffDate; }

    public String getPickupTime() { return pickupTime; }
    public void setPickupTime(String pickupTime) { this.pickupTime = pickupTime; }

    public String getDropoffTime() { return dropoffTime; }
    public void setDropoffTime(String dropoffTime) { this.dropoffTime = dropoffTime; }

    public String getPurpose() { return purpose; }
    public void setPurpose(String purpose) { this.purpose = purpose; }

    public String getClientName() { return clientName; }
    public void setClientName(String clientName) { this.clientName = clientName; }

    public String getClientPhoneNumber() { return clientPhoneNumber; }
    public void setClientPhoneNumber(String clientPhoneNumber) { this.clientPhoneNumber = clientPhoneNumber; }

    public String getClientWhatsappNumber() { return clientWhatsappNumber; }
    public void setClientWhatsappNumber(String clientWhatsappNumber) { this.clientWhatsappNumber = clientWhatsappNumber; }

    public String getClientEmailAddress() { return clientEmailAddress; }
    public void setClientEmailAddress(String clientEmailAddress) { this.clientEmailAddress = clientEmailAddress; }

    public String getClientPhysicalAddress() { return clientPhysicalAddress; }
    public void setClientPhysicalAddress(String clientPhysicalAddress) { this.clientPhysicalAddress = clientPhysicalAddress; }

    public String getNotificationChannel() { return notificationChannel; }
    public void setNotificationChannel(String notificationChannel) { this.notificationChannel = notificationChannel; }

    /**
     * Because of the "is" prefix, Jackson names the property childSeat when it writes JSON,
     * matching the key it reads.
     */
    public boolean isChildSeat() { return childSeat; }
    public void setChildSeat(boolean childSeat) { this.childSeat = childSeat; }

    public boolean isExtraDriver() { return extraDriver; }
    public void setExtraDriver(boolean extraDriver) { this.extraDriver = extraDriver; }

    public boolean isGpsNavigation() { return gpsNavigation; }
    public void setGpsNavigation(boolean gpsNavigation) { this.gpsNavigation = gpsNavigation; }

    public String getInsuranceCoverageTier() { return insuranceCoverageTier; }
    public void setInsuranceCoverageTier(String insuranceCoverageTier) { this.insuranceCoverageTier = insuranceCoverageTier; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    /**
     * Jackson also picks up these getters when serializing, so the same notes text is written
     * under the tripItinerary and specialRequests keys as well as notes.
     */
    public String getTripItinerary() { return notes; }
    /**
     * This getter has no setter of its own. An incoming "specialRequests" key still reaches notes
     * through the alias on that field, so setting notes changes the value of all three output keys
     * at once.
     */
    public String getSpecialRequests() { return notes; }
}
