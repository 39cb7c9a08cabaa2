/*
 * Binds a pricing tier from the fleet server's JSON, ignoring fields it does not declare, and
 * fills the private fields directly through @JsonProperty, so only getters are needed. The images
 * are not exposed raw; they reach callers only through getAllImages.
 */
package com.priribex.carrental.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.priribex.carrental.util.UrlSanitizer;

import java.util.List;

/**
 * A pricing tier as the fleet server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CentricGoPricingDto {
    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("make")
    private String make;
    @JsonProperty("model")
    private String model;
    @JsonProperty("status")
    private String status;
    @JsonProperty("description")
    private String description;
    /**
     * The rates and deposit are boxed Doubles, so a field missing from the server's JSON stays
     * null rather than reading as 0; callers must handle null before unboxing.
     */
    @JsonProperty("daily_rate")
    private Double dailyRate;
    @JsonProperty("base_rate")
    private Double baseRate;
    @JsonProperty("minimum_deposit")
    private Double minimumDeposit;
    @JsonProperty("featured_image")
    private String featuredImage;
    @JsonProperty("images")
    private List<String> images;

    public String getUuid() { return uuid; }
    public String getTitle() { return title; }
    public String getMake() { return make; }
    public String getModel() { return model; }
    public String getStatus() { return status; }
    public String getDescription() { return description; }
    public Double getDailyRate() { return dailyRate; }
    public Double getBaseRate() { return baseRate; }
    public Double getMinimumDeposit() { return minimumDeposit; }

    /** The featured image, then the other images, tidied; never null. */
    public List<String> getAllImages() {
        return UrlSanitizer.cleanImages(featuredImage, images);
    }
}
