/*
 * Describes one place a rental can start or end; every field is fixed at construction except the
 * name, which alone has a setter.
 */
package com.priribex.carrental.model;

/**
 * A pick-up or drop-off point. companyDepot marks the company's own depots.
 */
public class Location {
    private final String id;
    private String name;
    private final String address;
    private final String description;
    private final String type;
    /**
     * airport and companyDepot are independent flags, so a place can be both, either or neither;
     * Jackson exposes them as airport and companyDepot.
     */
    private final boolean airport;
    private final boolean companyDepot;

    public Location(String id, String name, String address, String description, String type, boolean airport,
                    boolean companyDepot) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.description = description;
        this.type = type;
        this.airport = airport;
        this.companyDepot = companyDepot;
    }

    public String getId() { return id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getAddress() { return address; }
    public String getDescription() { return description; }
    public String getType() { return type; }
    public boolean isAirport() { return airport; }
    public boolean isCompanyDepot() { return companyDepot; }
}
