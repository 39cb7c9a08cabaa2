/*
 * Serves both as the JSON body of a public activity booking and as the JPA entity it is saved as,
 * so the fields clients send are the same fields operators later list.
 */
package com.priribex.carrental.dto;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

/**
 * An activity booking as submitted, stored as it arrives.
 */
@Entity
public class ActivityBookingRequest {
    @Id
    @GeneratedValue
    private Long id;
    private String activityTitle;
    private String clientName;
    private String email;
    /**
     * A primitive, so a request that leaves it out reads as 0 rather than null.
     */
    private int participants;
    /**
     * Kept as the raw string sent; nothing in this class parses or checks it as a date.
     */
    private String preferredDate;
    private String bookingReference;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getActivityTitle() { return activityTitle; }
    public void setActivityTitle(String activityTitle) { this.activityTitle = activityTitle; }

    public String getClientName() { return clientName; }
    public void setClientName(String clientName) { this.clientName = clientName; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public int getParticipants() { return participants; }
    public void setParticipants(int participants) { this.participants = participants; }

    public String getPreferredDate() { return preferredDate; }
    public void setPreferredDate(String preferredDate) { this.preferredDate = preferredDate; }

    public String getBookingReference() { return bookingReference; }
    public void setBookingReference(String bookingReference) { this.bookingReference = bookingReference; }
}
