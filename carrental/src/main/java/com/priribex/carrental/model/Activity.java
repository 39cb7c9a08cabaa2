/*
 * An immutable description of one tour. All fields are final and read through getters, which
 * Jackson uses to build the JSON sent by the public activity endpoints.
 */
package com.priribex.carrental.model;

import java.util.List;

/**
 * A bookable tour or activity, seeded by ActivityService.
 */
public class Activity {
    private final String id;
    private final String title;
    private final String category;
    /**
     * duration is free text, not a parsed length of time.
     */
    private final String duration;
    private final double price;
    private final String description;
    private final String image;
    /**
     * Only the reference is final: the list passed to the constructor is stored without a copy, so
     * a caller that changes that list changes this activity.
     */
    private final List<String> highlights;
    private final String location;

    public Activity(String id, String title, String category, String duration, double price, String description,
                    String image, List<String> highlights, String location) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.duration = duration;
        this.price = price;
        this.description = description;
        this.image = image;
        this.highlights = highlights;
        this.location = location;
    }

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getCategory() { return category; }
    public String getDuration() { return duration; }
    public double getPrice() { return price; }
    public String getDescription() { return description; }
    public String getImage() { return image; }
    public List<String> getHighlights() { return highlights; }
    public String getLocation() { return location; }
}
