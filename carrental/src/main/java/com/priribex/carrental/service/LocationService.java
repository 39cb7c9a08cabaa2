/*
 * Holds the pickup and drop-off locations in an in-memory, insertion-ordered map keyed by id. At
 * startup it first adds four built-in locations, then merges whatever the remote client returns. A
 * known id only gets its name replaced, while an unknown one becomes a new location appended after
 * the seeded ones. Reads return a copied list or an Optional lookup by id, and nothing is ever
 * removed from the map.
 */
package com.priribex.carrental.service;

import com.priribex.carrental.client.CentricGoClient;
import com.priribex.carrental.dto.CentricGoLocationDto;
import com.priribex.carrental.model.Location;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class LocationService {

    private static final Logger log = LoggerFactory.getLogger(LocationService.class);

    private final CentricGoClient centricGoClient;
    /**
     * LinkedHashMap keeps seeded locations first and remote ones in arrival order; only
     * seedLocations and refreshFromCentricGo write to it.
     */
    private final Map<String, Location> locationMap = new LinkedHashMap<>();

    public LocationService(CentricGoClient centricGoClient) {
        this.centricGoClient = centricGoClient;
    }

    @PostConstruct
    public void init() {
        // Seeding must come first: a remote entry whose id equals a seeded id then renames the
        // seeded location, whereas seeding afterwards would overwrite it with put.
        seedLocations();
        refreshFromCentricGo();
    }

    /**
     * Any exception, including one part-way through the loop, is caught and logged with its
     * message only, so entries merged before the failure stay and startup is not aborted; a null
     * or empty remote list leaves the map unchanged.
     */
    public synchronized void refreshFromCentricGo() {
        try {
            List<CentricGoLocationDto> remoteLocations = centricGoClient.getPublicLocations();
            if (remoteLocations != null && !remoteLocations.isEmpty()) {
                log.info("Merging {} remote locations from CentricGo", remoteLocations.size());
                for (CentricGoLocationDto dto : remoteLocations) {
                    // A nameless entry is skipped, as in CentricGoClient.getLocationMap.
                    if (dto.getName() == null) continue;
                    Location loc = locationMap.get(dto.getUuid());
                    if (loc != null) {
                        loc.setName(dto.getName());
                    } else {
                        // The match on "AIRPORT" ignores case.
                        Location newLoc = new Location(
                                dto.getUuid(),
                                dto.getName(),
                                dto.getDescription() != null ? dto.getDescription() : dto.getName(),
                                "CentricGo verified terminal",
                                dto.getName().toUpperCase().contains("AIRPORT") ? "AIRPORT" : "OFFICE",
                                dto.getName().toUpperCase().contains("AIRPORT"),
                                false
                        );
                        // Example: a remote name of Main Airport Gate with no description becomes
                        // type AIRPORT with the airport flag true and its name copied into the
                        // description, keyed by its uuid.
                        locationMap.put(newLoc.getId(), newLoc);
                    }
                }
            }
        } catch (Exception e) {
            log.warn("Failed to refresh locations from CentricGo: {}", e.getMessage());
        }
    }

    public List<Location> getAllLocations() {
        // The list is a fresh copy but holds the same Location objects as the map, so a later
        // refresh that renames one shows through lists already returned.
        return new ArrayList<>(locationMap.values());
    }

    public Optional<Location> getLocationById(String id) {
        // An unknown id yields an empty Optional rather than null.
        return Optional.ofNullable(locationMap.get(id));
    }

    private void seedLocations() {
        // Built-in locations available before any remote refresh
        Location airport = new Location(
                "809d4417-8933-44e1-91d8-0474028c14be",
                "Victoria Falls International Airport (VFA)",
                "Victoria Falls Airport Road, Victoria Falls, Zimbabwe",
                "Direct meet-and-greet in the arrivals hall. Vehicle hand-off right outside the terminal.",
                "AIRPORT",
                true,
                true
        );
        // Fixed ids let a remote entry with the same uuid update these in place instead of adding
        // a duplicate.
        locationMap.put(airport.getId(), airport);

        Location office = new Location(
                "b39f5f3f-71e4-4426-a072-c24c5ecd7eb7",
                "Acme Motors Headquarters & Depot",
                "100 Example Road, Victoria Falls, Zimbabwe",
                "Main depot with full maintenance workshop and customer lounge.",
                "OFFICE",
                false,
                true
        );
        locationMap.put(office.getId(), office);

        // Local delivery spots
        Location hotelDelivery = new Location(
                "vic-falls-hotel-delivery-001",
                "Victoria Falls Town / Hotel Delivery",
                "All Hotels & Lodges in Victoria Falls",
                "We deliver the car straight to your hotel, lodge, or rental villa reception at your designated time.",
                "HOTEL_DELIVERY",
                false,
                false
        );
        locationMap.put(hotelDelivery.getId(), hotelDelivery);

        Location borderPost = new Location(
                "kazungula-border-001",
                "Kazungula / Botswana Border Handover",
                "Kazungula Border Post, Victoria Falls Region",
                "Cross-border transfer point for Botswana and Chobe National Park safari visitors.",
                "BORDER_POST",
                false,
                false
        );
        locationMap.put(borderPost.getId(), borderPost);
    }
}
