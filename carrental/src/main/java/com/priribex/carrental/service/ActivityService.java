/*
 * Serves a fixed, in-memory catalogue of tour activities and records activity bookings in the
 * database. init fills the catalogue once after construction. After that, getAllActivities and
 * getActivityById only read it, so lookups never touch the repository. bookActivity stamps a
 * random reference onto the incoming request, saves that request as the stored entity through
 * ActivityBookingRepository, and returns a confirmation map. getAllActivityBookings reads those
 * saved requests back.
 */
package com.priribex.carrental.service;

import com.priribex.carrental.dto.ActivityBookingRequest;
import com.priribex.carrental.model.Activity;
import com.priribex.carrental.repository.ActivityBookingRepository;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ActivityService {

    private static final Logger log = LoggerFactory.getLogger(ActivityService.class);

    /**
     * Keyed by activity id and written only during init. The LinkedHashMap keeps insertion order,
     * so listings come out in the order seedActivities adds them, helicopter ride first and lion
     * walk last, whatever the numbers inside the ids.
     */
    private final Map<String, Activity> activitiesMap = new LinkedHashMap<>();
    private final ActivityBookingRepository activityBookingRepository;

    public ActivityService(ActivityBookingRepository activityBookingRepository) {
        this.activityBookingRepository = activityBookingRepository;
    }

    /**
     * Runs once, after the constructor has injected the repository, so the catalogue is complete
     * before any caller reaches the getters.
     */
    @PostConstruct
    public void init() {
        seedActivities();
    }

    /**
     * Copies the values into a fresh list, so callers may sort or modify the result without
     * changing the catalogue or its order.
     */
    public List<Activity> getAllActivities() {
        return new ArrayList<>(activitiesMap.values());
    }

    /**
     * Empty when the id is unknown; a null id also gives an empty result, because
     * LinkedHashMap.get accepts null keys.
     */
    public Optional<Activity> getActivityById(String id) {
        return Optional.ofNullable(activitiesMap.get(id));
    }

    @Transactional
    public Map<String, Object> bookActivity(ActivityBookingRequest req) {
        // The reference is ACT- plus a random four-digit number from 1000 to 9999; for example, a
        // random draw of 0.5 gives 1000 + 4500, so ACT-5500.
        String ref = "ACT-" + (1000 + (int) (Math.random() * 9000));
        // Set before the save so the persisted row carries the same reference that is returned to
        // the caller.
        req.setBookingReference(ref);
        activityBookingRepository.save(req);

        log.info("Received activity booking for '{}' by '{}' ({})",
                req.getActivityTitle(), req.getClientName(), req.getEmail());

        // Map.of rejects null keys and values, which is why the title and date get fallback values
        // here. clientName, and participants if it is an object type, must be non-null or this
        // throws NullPointerException. Under @Transactional that runtime exception also rolls back
        // the save above.
        return Map.of(
                "bookingReference", ref,
                "status", "CONFIRMED",
                "activityTitle", req.getActivityTitle() != null ? req.getActivityTitle() : "Victoria Falls Tour",
                "clientName", req.getClientName(),
                "participants", req.getParticipants(),
                "preferredDate", req.getPreferredDate() != null ? req.getPreferredDate() : "TBD",
                "message", "Your activity booking request has been confirmed! Our tour desk will coordinate pickup from your hotel or Victoria Falls airport.");
    }

    /**
     * Read-only transaction that returns every saved booking request together with the reference
     * assigned at booking time.
     */
    @Transactional(readOnly = true)
    public List<ActivityBookingRequest> getAllActivityBookings() {
        return activityBookingRepository.findAll();
    }

    /**
     * Called only from init. Each put uses the activity's own id as key, so a repeated id would
     * replace the earlier entry while keeping that entry's original position in the listing order.
     */
    private void seedActivities() {
        Activity heli = new Activity(
                "act-heli-01",
                "Helicopter Ride",
                "Aerial & Scenic",
                "15 / 25 Minutes",
                150.00,
                "Soar above the thundering Victoria Falls and the Batoka Gorge for breathtaking aerial vistas on the 'Flight of Angels'.",
                "/images/activities/imgi_3_helicopter_ride.jpg",
                List.of("Panoramic 360-degree views", "Window seat guaranteed", "Audio commentary"),
                "Victoria Falls Helipad");
        activitiesMap.put(heli.getId(), heli);

        Activity cruise = new Activity(
                "act-cruise-02",
                "Sunset Cruises",
                "River Safari & Dining",
                "2.5 Hours",
                65.00,
                "Glide along the tranquil Zambezi River upstream of Victoria Falls. Spot hippos, crocodiles, and elephants while enjoying complimentary cocktails.",
                "/images/activities/imgi_4_sunset_cruises.jpg",
                List.of("Open cocktail bar", "Spectacular African sunset", "Hippo & birdwatching"),
                "Zambezi River Jetty");
        activitiesMap.put(cruise.getId(), cruise);

        Activity elephant = new Activity(
                "act-elephant-07",
                "Elephant Encounter",
                "Wildlife & Safari",
                "2 Hours",
                110.00,
                "Interact closely with orphaned and rehabilitated African giants. Learn about rescue initiatives and walk alongside them.",
                "/images/activities/imgi_5_elephant_encounter.jpg",
                List.of("Ethical sanctuary visit", "Hands-on feeding", "Conservation presentation"),
                "Victoria Falls Wildlife Sanctuary");
        activitiesMap.put(elephant.getId(), elephant);

        Activity fallsTour = new Activity(
                "act-guided-06",
                "Falls Tour",
                "Culture & Nature",
                "2 Hours",
                45.00,
                "Wander through the lush perpetual rainforest overlooking the Eastern Cataract, Main Falls, and Devil's Pool with local naturalists.",
                "/images/activities/imgi_6_falls_tour.jpg",
                List.of("Rainforest view points", "David Livingstone statue", "Rain ponchos provided"),
                "Victoria Falls National Park");
        activitiesMap.put(fallsTour.getId(), fallsTour);

        Activity bungee = new Activity(
                "act-bungee-04",
                "Bungee Jumping",
                "Adrenaline & Extreme",
                "1 Hour",
                160.00,
                "111 meters of sheer freefall off the historic Victoria Falls Bridge between Zimbabwe and Zambia.",
                "/images/activities/imgi_7_bunjee_jumping.jpg",
                List.of("111m freefall", "Historic bridge view", "Safety certified"),
                "Victoria Falls Bridge");
        activitiesMap.put(bungee.getId(), bungee);

        Activity gameDrive = new Activity(
                "act-safari-05",
                "Game Drive",
                "Wildlife & Safari",
                "3.5 Hours",
                85.00,
                "Traverse the Zambezi National Park in open 4x4 safari vehicles tracking lions, leopards, and herds of elephants.",
                "/images/activities/imgi_8_game_drive.jpg",
                List.of("Open-top 4x4 cruiser", "Professional ranger guide", "Bush refreshments"),
                "Zambezi National Park");
        activitiesMap.put(gameDrive.getId(), gameDrive);

        Activity fishing = new Activity(
                "act-fishing-08",
                "Fishing",
                "River Safari",
                "Half Day",
                75.00,
                "Test your skills against the fierce Tigerfish in the mighty Zambezi River with our experienced fishing guides.",
                "/images/activities/imgi_9_fishing.jpg",
                List.of("All tackle provided", "Expert local guides", "Catch and release"),
                "Zambezi River");
        activitiesMap.put(fishing.getId(), fishing);

        Activity rafting = new Activity(
                "act-raft-03",
                "White Rafting",
                "Adrenaline & Extreme",
                "Full Day",
                120.00,
                "Experience the ultimate adrenaline rush navigating legendary Grade 5 rapids below Victoria Falls.",
                "/images/activities/imgi_10_white_rafting.jpg",
                List.of("Grade 4-5 rapids", "Full safety briefing", "Riverside BBQ lunch"),
                "Batoka Gorge");
        activitiesMap.put(rafting.getId(), rafting);

        Activity lionWalk = new Activity(
                "act-lion-09",
                "Lion Walk",
                "Wildlife & Safari",
                "2 Hours",
                130.00,
                "Walk alongside majestic lions in their natural environment as part of our conservation and education program.",
                "/images/activities/imgi_11_lion_walk.jpg",
                List.of("Guided by experts", "Conservation focus", "Photo opportunities"),
                "Victoria Falls Private Reserve");
        activitiesMap.put(lionWalk.getId(), lionWalk);
    }
}
