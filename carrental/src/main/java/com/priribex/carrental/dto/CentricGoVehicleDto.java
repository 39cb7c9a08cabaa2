/*
 * Binds a vehicle from the fleet server's JSON, skipping undeclared fields and writing the private
 * fields directly through @JsonProperty. Its scalar values stay read-only after parsing, while the
 * nested pricing and location can be set afterwards. The images are offered merged through
 * getAllImages.
 */
package com.priribex.carrental.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.priribex.carrental.util.UrlSanitizer;

import java.util.List;

/**
 * A vehicle as the fleet server sends it, with its pricing and location when embedded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CentricGoVehicleDto {
    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("pricing_uuid")
    private String pricingUuid;
    @JsonProperty("license_plate")
    private String licensePlate;
    @JsonProperty("make")
    private String make;
    @JsonProperty("model")
    private String model;
    /**
     * Year and seating capacity are kept as the strings sent, so any conversion to numbers, and
     * any failure on a malformed value, happens wherever they are read.
     */
    @JsonProperty("year")
    private String year;
    @JsonProperty("description")
    private String description;
    @JsonProperty("seating_capacity")
    private String seatingCapacity;
    @JsonProperty("transmission")
    private String transmission;
    @JsonProperty("engine_type")
    private String engineType;
    @JsonProperty("color")
    private String color;
    /**
     * status and vehicle_status are separate server fields, each kept unchanged; nothing here
     * reconciles them.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("vehicle_status")
    private String vehicleStatus;
    @JsonProperty("current_location")
    private String currentLocation;
    /**
     * Null when the server omits it; the class draws no conclusion from it.
     */
    @JsonProperty("date_deleted")
    private String dateDeleted;
    @JsonProperty("featured_image")
    private String featuredImage;
    @JsonProperty("images")
    private List<String> images;
    /**
     * The nested objects are null when the server does not embed them, so readers must check
     * before use.
     */
    @JsonProperty("pricing")
    private CentricGoPricingDto pricing;
    @JsonProperty("location")
    private CentricGoLocationDto location;

    public String getUuid() { return uuid; }
    public String getPricingUuid() { return pricingUuid; }
    public String getLicensePlate() { return licensePlate; }
    public String getMake() { return make; }
    public String getModel() { return model; }
    public String getYear() { return year; }
    public String getDescription() { return description; }
    public String getSeatingCapacity() { return seatingCapacity; }
    public String getTransmission() { return transmission; }
    public String getEngineType() { return engineType; }
    public String getColor() { return color; }
    public String getStatus() { return status; }
    public String getVehicleStatus() { return vehicleStatus; }
    public String getCurrentLocation() { return currentLocation; }
    public String getDateDeleted() { return dateDeleted; }
    public String getFeaturedImage() { return featuredImage; }

    public CentricGoPricingDto getPricing() { return pricing; }
    /**
     * Unlike the scalar fields, these have setters, so code outside Jackson can attach or replace
     * them after parsing.
     */
    public void setPricing(CentricGoPricingDto pricing) { this.pricing = pricing; }

    public CentricGoLocationDto getLocation() { return location; }
    public void setLocation(CentricGoLocationDto location) { this.location = location; }

    /** The featured image, then the other images, tidied; never null. */
    public List<String> getAllImages() {
        return UrlSanitizer.cleanImages(featuredImage, images);
    }
}
