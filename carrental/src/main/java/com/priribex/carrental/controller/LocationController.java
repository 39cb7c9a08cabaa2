/*
 * Read-only access to the location list, delegating to LocationService and holding no state.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.model.Location;
import com.priribex.carrental.service.LocationService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Public pick-up and drop-off locations under /api/v1/locations. An unknown location answers 404.
 */
@RestController
@RequestMapping("/api/v1/locations")
public class LocationController {

    private final LocationService locationService;

    public LocationController(LocationService locationService) {
        this.locationService = locationService;
    }

    @GetMapping
    public ResponseEntity<List<Location>> getLocations() {
        // The list comes back as the service builds it, with 200 even when it is empty.
        return ResponseEntity.ok(locationService.getAllLocations());
    }

    @GetMapping("/{id}")
    public ResponseEntity<Location> getLocation(@PathVariable String id) {
        // An empty Optional from the service becomes 404 with no body; a present one becomes 200
        // with the location.
        return ResponseEntity.of(locationService.getLocationById(id));
    }
}
