/*
 * Serves the activity catalogue and takes activity bookings, passing each request straight to
 * ActivityService and wrapping its result in a response; the controller keeps no state of its own.
 */
package com.priribex.carrental.controller;

import com.priribex.carrental.dto.ActivityBookingRequest;
import com.priribex.carrental.model.Activity;
import com.priribex.carrental.service.ActivityService;

import java.util.List;
import java.util.Map;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Public tours and activities under /api/v1/activities. An unknown activity answers 404.
 */
@RestController
@RequestMapping("/api/v1/activities")
public class ActivityController {

    private final ActivityService activityService;

    public ActivityController(ActivityService activityService) {
        this.activityService = activityService;
    }

    @GetMapping
    public ResponseEntity<List<Activity>> getActivities() {
        return ResponseEntity.ok(activityService.getAllActivities());
    }

    @GetMapping("/{id}")
    public ResponseEntity<Activity> getActivity(@PathVariable String id) {
        // ResponseEntity.of turns the service's Optional into 200 with the activity, or into 404
        // with no body when it is empty.
        return ResponseEntity.of(activityService.getActivityById(id));
    }

    @PostMapping("/book")
    public ResponseEntity<Map<String, Object>> bookActivity(@RequestBody ActivityBookingRequest req) {
        // Whatever map the service returns is sent as the JSON body with 200; any exception it
        // throws is left to Spring's default handling.
        return ResponseEntity.ok(activityService.bookActivity(req));
    }
}
