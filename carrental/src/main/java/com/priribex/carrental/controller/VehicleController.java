/*
 * Public read access to the vehicle catalogue: a filtered list, a featured list and single
 * vehicles, all served by VehicleService, with no state kept here.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.service.VehicleService;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Public vehicle catalogue under /api/v1/vehicles. An unknown vehicle answers 404.
 */
@RestController
@RequestMapping("/api/v1/vehicles")
public class VehicleController {

    private final VehicleService vehicleService;

    public VehicleController(VehicleService vehicleService) {
        this.vehicleService = vehicleService;
    }

    @GetMapping
    public ResponseEntity<List<Vehicle>> getVehicles(@RequestParam(required = false) String category,
                                                     @RequestParam(required = false) String transmission,
                                                     @RequestParam(required = false) Integer seats,
                                                     @RequestParam(required = false) Boolean availableOnly,
                                                     @RequestParam(required = false) String search) {
        // Each filter is optional and arrives as null when absent, including the boxed seats and
        // availableOnly. All five are forwarded unchanged, so how a null or a combination of
        // filters narrows the list is decided in VehicleService.
        return ResponseEntity.ok(vehicleService.getAllVehicles(category, transmission, seats, availableOnly, search));
    }

    /**
     * Spring matches the literal /featured ahead of the /{id} pattern, so featured is never taken
     * as a vehicle id.
     */
    @GetMapping("/featured")
    public ResponseEntity<List<Vehicle>> getFeaturedVehicles() {
        return ResponseEntity.ok(vehicleService.getFeaturedVehicles());
    }

    @GetMapping("/{id}")
    public ResponseEntity<Vehicle> getVehicle(@PathVariable String id) {
        return ResponseEntity.of(vehicleService.getVehicleById(id));
    }
}
