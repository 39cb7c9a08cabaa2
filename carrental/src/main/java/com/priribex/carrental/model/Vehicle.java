/*
 * A mutable bean for one vehicle, used both in catalogue responses and as the admin create and
 * update request bodies. The no-argument constructor and setters let Jackson bind request bodies,
 * and the long constructor builds a complete vehicle in one call. Nothing in the class links its
 * fields, so name, make and model, the three status fields, or the rate and deposit can disagree
 * unless the caller keeps them in step.
 */
package com.priribex.carrental.model;

import java.util.List;

/**
 * A catalogue vehicle, held in memory by VehicleService and sent as JSON.
 */
public class Vehicle {
    /**
     * A settable field, so an admin request body can carry its own id alongside the one in the
     * URL; this class does not compare them.
     */
    private String id;
    private String pricingUuid;
    private String licensePlate;
    private String name;
    private String make;
    private String model;
    private String year;
    private String category;
    /**
     * Counts and rates are primitives, so a JSON body that omits one binds as 0 or false, which
     * cannot be told apart from an explicit zero.
     */
    private int seatingCapacity;
    private String transmission;
    private String engineType;
    private String color;
    /**
     * status, vehicleStatus and available are three separate fields with no rule tying them
     * together; each is set and read on its own.
     */
    private String status;
    private String vehicleStatus;
    /**
     * A vehicle made with the no-argument constructor starts unavailable, since false is the
     * boolean default.
     */
    private boolean available;
    private double dailyRate;
    private double minimumDeposit;
    /**
     * Stored only; nothing in this class applies it to a price.
     */
    private double weeklyDiscountPercent;
    private String featuredImage;
    /**
     * The lists are stored as given, not copied, and may be null; a caller that mutates a list it
     * passed in changes the vehicle.
     */
    private List<String> galleryImages;
    private String description;
    private List<String> features;
    private String directCentricGoBookingUrl;
    private int luggageCapacity;
    private int doors;
    /**
     * locationName and currentLocation are not in the long constructor, so they stay null unless
     * set through their setters.
     */
    private String locationName;
    private String currentLocation;

    /**
     * Leaves every field at its default (null, 0 or false) for Jackson to fill from a request
     * body.
     */
    public Vehicle() {
    }

    /**
     * Arguments are positional and many neighbours share a type, such as the six Strings from
     * licensePlate to category and the three doubles dailyRate, minimumDeposit and
     * weeklyDiscountPercent. Swapping two of them compiles silently, so check the order against
     * the field list.
     */
    public Vehicle(String id, String pricingUuid, String licensePlate, String name, String make, String model,
                   String year, String category, int seatingCapacity, String transmission, String engineType,
                   String color, String status, String vehicleStatus, boolean available, double dailyRate,
                   double minimumDeposit, double weeklyDiscountPercent, String featuredImage, List<String> galleryImages,
                   String description, List<String> features, String directCentricGoBookingUrl, int luggageCapacity,
                   int doors) {
        this.id = id;
        this.pricingUuid = pricingUuid;
        this.licensePlate = licensePlate;
        this.name = name;
        this.make = make;
        this.model = model;
        this.year = year;
        this.category = category;
        this.seatingCapacity = seatingCapacity;
        this.transmission = transmission;
        this.engineType = engineType;
        this.color = color;
        this.status = status;
        this.vehicleStatus = vehicleStatus;
        this.available = available;
        this.dailyRate = dailyRate;
        this.minimumDeposit = minimumDeposit;
        this.weeklyDiscountPercent = weeklyDiscountPercent;
        this.featuredImage = featuredImage;
        this.galleryImages = galleryImages;
        this.description = description;
        this.features = features;
        this.directCentricGoBookingUrl = directCentricGoBookingUrl;
        this.luggageCapacity = luggageCapacity;
        this.doors = doors;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getPricingUuid() { return pricingUuid; }
    public void setPricingUuid(String pricingUuid) { this.pricingUuid = pricingUuid; }

    public String getLicensePlate() { return licensePlate; }
    public void setLicensePlate(String licensePlate) { this.licensePlate = licensePlate; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMake() { return make; }
    public void setMake(String make) { this.make = make; }

    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }

    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }

    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    public int getSeatingCapacity() { return seatingCapacity; }
    public void setSeatingCapacity(int seatingCapacity) { this.seatingCapacity = seatingCapacity; }

    public String getTransmission() { return transmission; }
    public void setTransmission(String transmission) { this.transmission = transmission; }

    public String getEngineType() { return engineType; }
    public void setEngineType(String engineType) { this.engineType = engineType; }

    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getVehicleStatus() { return vehicleStatus; }
    public void setVehicleStatus(String vehicleStatus) { this.vehicleStatus = vehicleStatus; }

    public boolean isAvailable() { return available; }
    public void setAvailable(boolean available) { this.available = available; }

    public double getDailyRate() { return dailyRate; }
    public void setDailyRate(double dailyRate) { this.dailyRate = dailyRate; }

    public double getMinimumDeposit() { return minimumDeposit; }
    public void setMinimumDeposit(double minimumDeposit) { this.minimumDeposit = minimumDeposit; }

    public double getWeeklyDiscountPercent() { return weeklyDiscountPercent; }
    public void setWeeklyDiscountPercent(double weeklyDiscountPercent) { this.weeklyDiscountPercent = weeklyDiscountPercent; }

    public String getFeaturedImage() { return featuredImage; }
    public void setFeaturedImage(String featuredImage) { this.featuredImage = featuredImage; }

    public List<String> getGalleryImages() { return galleryImages; }
    public void setGalleryImages(List<String> galleryImages) { this.galleryImages = galleryImages; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public List<String> getFeatures() { return features; }
    public void setFeatures(List<String> features) { this.features = features; }

    public String getDirectCentricGoBookingUrl() { return directCentricGoBookingUrl; }
    public void setDirectCentricGoBookingUrl(String directCentricGoBookingUrl) { this.directCentricGoBookingUrl = directCentricGoBookingUrl; }

    public int getLuggageCapacity() { return luggageCapacity; }
    public void setLuggageCapacity(int luggageCapacity) { this.luggageCapacity = luggageCapacity; }

    public int getDoors() { return doors; }
    public void setDoors(int doors) { this.doors = doors; }

    public String getLocationName() { return locationName; }
    public void setLocationName(String locationName) { this.locationName = locationName; }

    public String getCurrentLocation() { return currentLocation; }
    public void setCurrentLocation(String currentLocation) { this.currentLocation = currentLocation; }
}
