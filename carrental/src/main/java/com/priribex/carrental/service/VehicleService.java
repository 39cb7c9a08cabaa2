/*
 * Keeps an in-memory, insertion-ordered catalog of Vehicle objects that the public listing and
 * lookup methods read and the admin methods edit. At startup, and then on a fixed one-minute
 * schedule, refreshFromCentricGo pulls vehicles, pricing tiers and location names through the
 * client. It drops deleted and out-of-service entries and converts each DTO, filling gaps from the
 * pricing tier, a pricing snapshot, fixed defaults or guesses from the vehicle name. It keeps
 * admin- and custom- entries the feed lacks and swaps the result in as a whole. If the first load
 * leaves the catalog empty, init fills it with a fixed seed fleet instead. Writers synchronize on
 * the service instance, while readers and the swap lock the synchronized map itself.
 */
package com.priribex.carrental.service;

import com.priribex.carrental.client.CentricGoClient;
import com.priribex.carrental.dto.CentricGoPricingDto;
import com.priribex.carrental.dto.CentricGoVehicleDto;
import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.util.UrlSanitizer;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Maintains the vehicle catalog, synced from CentricGo, with a seeded fallback fleet.
 */
@Service
public class VehicleService {

    private static final Logger log = LoggerFactory.getLogger(VehicleService.class);

    /**
     * Supplies the vehicle list, pricing tiers, location names, pricing snapshots and booking
     * URLs; every remote lookup this class makes goes through it.
     */
    private final CentricGoClient centricGoClient;
    /**
     * Insertion order matters here. getFeaturedVehicles takes the first six entries, and the
     * fallback scan in getVehicleById returns the first match in this order. Writes go through
     * synchronized methods; reads that walk the map, and the refresh's swap, hold the map's own lock.
     */
    private final Map<String, Vehicle> vehicleCatalog = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Spring injects the client through this single constructor, so the service cannot exist
     * without it.
     */
    public VehicleService(CentricGoClient centricGoClient) {
        this.centricGoClient = centricGoClient;
    }

    /**
     * Runs once after injection. Because refreshFromCentricGo catches every exception and returns
     * early on an empty feed, the catalog can still be empty after the call. Only then is the seed
     * fleet loaded, so a usable live feed always takes precedence over the seed at startup.
     */
    @PostConstruct
    public void init() {
        // Attempt an immediate load from the CentricGo API
        refreshFromCentricGo();

        // If the live API is unreachable or returned nothing, load the seeded fallback fleet
        if (vehicleCatalog.isEmpty()) {
            log.warn("CentricGo unreachable on startup; loading fallback seed fleet");
            // None of the seed ids start with admin- or custom-, so the first later refresh that
            // yields a non-empty catalog replaces the whole seed fleet with live vehicles.
            seedPririBexFleet();
        }
    }

    // Run synchronization with CentricGo every 1 minute to keep vehicle statuses updated
    @Scheduled(fixedRate = 60000)
    public void scheduledCentricGoSync() {
        log.info("Starting scheduled CentricGo fleet refresh...");
        // With fixedRate, each run is scheduled one minute after the previous start. Because
        // refreshFromCentricGo is synchronized on the service, a run that coincides with an admin
        // create, update or delete waits for it to finish before building the new catalog.
        refreshFromCentricGo();
    }

    /**
     * Synchronizes vehicle catalog with real-time CentricGo fleet and pricing endpoints.
     */
    public synchronized void refreshFromCentricGo() {
        // The new catalog is built in a local map and swapped in only at the very end. A failure
        // anywhere before the swap, from a network error to a malformed DTO, lands in the catch
        // below and leaves the current catalog exactly as it was.
        try {
            List<CentricGoVehicleDto> remoteVehicles = centricGoClient.getCompanyVehicles();
            // A null or empty vehicle list is treated as an outage rather than as an empty fleet,
            // so returning here keeps whatever catalog is already loaded instead of clearing it.
            if (remoteVehicles == null || remoteVehicles.isEmpty()) {
                log.warn("CentricGo returned empty vehicle list; maintaining current catalog fallback");
                return;
            }

            // Load pricing tiers and index them by UUID
            List<CentricGoPricingDto> companyPricings = centricGoClient.getCompanyPricings();
            // Keys are trimmed uuids; tiers with a null or blank uuid are left out, and when two
            // tiers share a uuid the later one in the list overwrites the earlier.
            Map<String, CentricGoPricingDto> pricingByUuid = new HashMap<>();
            // A null pricing list leaves this index empty and is also passed on as null, which
            // switches off the make-and-model matching in the converter.
            if (companyPricings != null) {
                for (CentricGoPricingDto p : companyPricings) {
                    if (p.getUuid() != null && !p.getUuid().isBlank()) {
                        pricingByUuid.put(p.getUuid().trim(), p);
                    }
                }
            }

            // Fetch location details mapping UUIDs to human readable location names
            Map<String, String> locationMap = centricGoClient.getLocationMap();

            log.info("CentricGo returned {} live vehicles, {} pricing tiers, and {} locations",
                    remoteVehicles.size(), pricingByUuid.size(), locationMap.size());

            // LinkedHashMap keeps the feed's order, which after the swap decides which vehicles
            // are featured and which one a fallback lookup finds first.
            Map<String, Vehicle> freshCatalog = new LinkedHashMap<>();

            for (CentricGoVehicleDto dto : remoteVehicles) {
                // Skip deleted vehicles
                if (dto.getDateDeleted() != null && !dto.getDateDeleted().isBlank() && !"null".equalsIgnoreCase(dto.getDateDeleted())) {
                    // A deletion date only counts when it is non-blank and not the literal text
                    // null in any case, so a feed that sends the word null for a missing date
                    // still keeps the vehicle.
                    continue;
                }

                // A missing status defaults to ACTIVE and a missing vehicle_status falls back to
                // the status value, so a vehicle carrying neither field is treated as in service.
                String rawStatus = (dto.getStatus() != null) ? dto.getStatus().trim().toUpperCase() : "ACTIVE";
                String rawVehicleStatus = (dto.getVehicleStatus() != null) ? dto.getVehicleStatus().trim().toUpperCase() : rawStatus;

                // Keep out-of-service vehicles out of the public catalog
                if (isOutOfService(rawStatus) || isOutOfService(rawVehicleStatus)) {
                    // Either field alone marks the vehicle out of service. For example, status
                    // ACTIVE with vehicle_status Maintenance is uppercased to MAINTENANCE,
                    // matches, and the vehicle is skipped.
                    log.info("Skipping out-of-service vehicle from public catalog: {} {} ({}) [status={}, vehicle_status={}]",
                            dto.getMake(), dto.getModel(), dto.getLicensePlate(), rawStatus, rawVehicleStatus);
                    continue;
                }

                // The converter returns null only when the DTO has neither a uuid nor a pricing
                // uuid; such entries are left out. A later DTO that resolves to the same id
                // replaces the earlier one but keeps its position in the map.
                Vehicle v = convertCentricGoDtoToVehicle(dto, locationMap, pricingByUuid, companyPricings);
                if (v != null && v.getId() != null) {
                    freshCatalog.put(v.getId(), v);
                }
            }

            // Retain any custom admin-added vehicles from our memory map
            for (Map.Entry<String, Vehicle> entry : vehicleCatalog.entrySet()) {
                // Custom or admin-created vehicles not present in the live feed are kept
                if (!freshCatalog.containsKey(entry.getKey()) && !freshCatalog.containsKey(entry.getValue().getPricingUuid())) {
                    // An old entry survives only if its key starts with custom- or admin- and
                    // neither its key nor its pricing uuid is already a key in the new catalog.
                    // Every other old entry is discarded by the swap, including seed vehicles and
                    // admin edits made in place to live vehicles, because fresh Vehicle objects
                    // replace them.
                    if (entry.getKey().startsWith("custom-") || entry.getKey().startsWith("admin-")) {
                        freshCatalog.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            // When every feed vehicle was filtered out and no admin or custom entries carried
            // over, the map is empty and the old catalog is kept rather than wiped.
            if (!freshCatalog.isEmpty()) {
                // Holding the map's lock across clear and putAll makes the replacement a single
                // step for readers that also lock the map, so none of them can observe a
                // half-filled catalog.
                synchronized (vehicleCatalog) {
                    vehicleCatalog.clear();
                    vehicleCatalog.putAll(freshCatalog);
                }
                log.info("Successfully merged {} live vehicles from CentricGo into fleet catalog", vehicleCatalog.size());
            }

        } catch (Exception e) {
            // Only the message is logged, not the stack trace. The method returns normally, so
            // neither init nor the scheduler ever sees the failure.
            log.warn("Failed to refresh vehicles from CentricGo, maintaining resilience fleet: {}", e.getMessage());
        }
    }

    private boolean isOutOfService(String statusValue) {
        // A null or blank value never marks a vehicle out of service.
        if (statusValue == null || statusValue.isBlank()) return false;
        // Hyphens and spaces become underscores, so out of service and Out-Of-Service both
        // normalise to OUT_OF_SERVICE. That term is matched with contains, so TEMP_OUT_OF_SERVICE
        // also counts, while the other four words must match exactly.
        String norm = statusValue.trim().toUpperCase().replace('-', '_').replace(' ', '_');
        return norm.contains("OUT_OF_SERVICE") || norm.equals("MAINTENANCE") || norm.equals("INACTIVE") || norm.equals("DECOMMISSIONED") || norm.equals("DISABLED");
    }

    /**
     * Builds one Vehicle from one feed DTO, taking each field from the DTO first, then from the
     * matched pricing tier, then from a pricing snapshot, and last from fixed defaults or
     * name-based guesses. The pricing uuid it settles on drives the snapshot lookup and the
     * booking URL. A vehicle with a pricing uuid whose tier yields no positive daily or base rate
     * costs one extra client call per refresh.
     */
    private Vehicle convertCentricGoDtoToVehicle(CentricGoVehicleDto dto, Map<String, String> locationMap, Map<String, CentricGoPricingDto> pricingByUuid, List<CentricGoPricingDto> allPricings) {
        // The vehicle uuid becomes the catalog key. When it is null, the pricing uuid is used
        // untrimmed, and with neither value the DTO is dropped.
        String id = (dto.getUuid() != null) ? dto.getUuid() : dto.getPricingUuid();
        if (id == null) return null;

        // 1. Resolve pricing metadata (first from direct object, then from the pricing map, then match by make/model if still missing)
        CentricGoPricingDto matchedPricing = dto.getPricing();
        // The pricing uuid is trimmed here so it matches the trimmed keys of pricingByUuid.
        String pricingUuid = (dto.getPricingUuid() != null) ? dto.getPricingUuid().trim() : null;
        
        // The embedded pricing object wins; the uuid index is consulted only when no tier came
        // embedded in the DTO.
        if (matchedPricing == null && pricingUuid != null && pricingByUuid != null) {
            matchedPricing = pricingByUuid.get(pricingUuid);
        }
        
        // Matching fallback: if no pricing was found but we have the pricing list, match by make + model
        if (matchedPricing == null && allPricings != null && dto.getMake() != null && dto.getModel() != null) {
            // This search runs only when both make and model are present, because it uppercases
            // and compares both of them.
            matchedPricing = findMatchingPricingByMakeModel(dto.getMake(), dto.getModel(), allPricings);
        }

        // Inherit missing pricing_uuid
        if ((pricingUuid == null || pricingUuid.isBlank()) && matchedPricing != null && matchedPricing.getUuid() != null) {
            // A vehicle whose tier was found through its embedded object or by make and model
            // takes that tier's uuid. That uuid then feeds the snapshot lookup and the booking URL
            // below.
            pricingUuid = matchedPricing.getUuid().trim();
        }

        Vehicle v = new Vehicle();
        v.setId(id);
        v.setPricingUuid(pricingUuid);

        // 2. License plate
        v.setLicensePlate((dto.getLicensePlate() != null) ? dto.getLicensePlate().trim() : "TESCO-RENTAL");

        // 3. Make & Model
        String make = (dto.getMake() != null) ? dto.getMake().trim() : "TOYOTA";
        // A missing make or model gets a fixed placeholder word. These words flow into the name
        // and from there into the category, rate, deposit and feature guesses.
        String model = (dto.getModel() != null) ? dto.getModel().trim() : "VEHICLE";
        v.setMake(make);
        v.setModel(model);

        // 4. Name (short description, else pricing title, else make + model)
        String description = (dto.getDescription() != null) ? dto.getDescription().trim() : "";
        // A trimmed description of at most 45 characters becomes the display name. A longer one is
        // kept only as the description, and the name falls back to the pricing title, then to make
        // and model joined by a space. For example, a 60-character description with no pricing
        // title gives a name made of make and model.
        if (!description.isBlank() && description.length() <= 45) {
            v.setName(description);
        } else if (matchedPricing != null && matchedPricing.getTitle() != null && !matchedPricing.getTitle().isBlank()) {
            v.setName(matchedPricing.getTitle().trim());
        } else {
            v.setName((make + " " + model).trim());
        }

        // 5. Year & Category
        v.setYear((dto.getYear() != null) ? dto.getYear().trim() : "2020");
        // Category is guessed from the resolved name, not from the make or model fields, so
        // changing a short description in the feed can change a vehicle's category.
        v.setCategory(inferCategory(v.getName()));

        // 6. Seating capacity
        int seats = parseSeats(dto.getSeatingCapacity());
        // Seat count also decides the luggage, door and feature defaults further down.
        v.setSeatingCapacity(seats);

        // 7. Transmission & Fuel
        v.setTransmission((dto.getTransmission() != null) ? dto.getTransmission().trim().toUpperCase() : "AUTOMATIC");
        // The feed spelling is normalised to one of four fixed engine types.
        v.setEngineType(normalizeEngineType(dto.getEngineType()));

        // 8. Color
        v.setColor((dto.getColor() != null) ? dto.getColor().trim() : "Silver");

        // 9. Statuses (booked vs. available)
        String rawStatus = (dto.getStatus() != null) ? dto.getStatus().trim().toUpperCase() : "ACTIVE";
        // When vehicle_status is missing or blank it is derived from status: BOOKED stays BOOKED,
        // and any other status becomes AVAILABLE.
        String rawVehicleStatus = (dto.getVehicleStatus() != null && !dto.getVehicleStatus().isBlank()) ? dto.getVehicleStatus().trim().toUpperCase() : ("BOOKED".equals(rawStatus) ? "BOOKED" : "AVAILABLE");
        
        boolean isBooked = "BOOKED".equals(rawStatus) || "BOOKED".equals(rawVehicleStatus);
        // Available requires that neither field is BOOKED or out of service, that vehicle_status
        // is AVAILABLE or ACTIVE, and that status is ACTIVE or AVAILABLE. For example, status
        // ACTIVE with vehicle_status RESERVED is neither booked nor available.
        boolean isAvailable = !isBooked && !isOutOfService(rawStatus) && !isOutOfService(rawVehicleStatus) && 
                              ("AVAILABLE".equals(rawVehicleStatus) || "ACTIVE".equals(rawVehicleStatus)) && 
                              ("ACTIVE".equals(rawStatus) || "AVAILABLE".equals(rawStatus));

        v.setStatus(rawStatus);
        // The stored vehicle status collapses to BOOKED or AVAILABLE when one of those holds;
        // otherwise the raw uppercased value is kept, as in RESERVED from the example above.
        v.setVehicleStatus(isBooked ? "BOOKED" : (isAvailable ? "AVAILABLE" : rawVehicleStatus));
        v.setAvailable(isAvailable);

        // 10. Current location and its display name
        String locUuid = dto.getCurrentLocation();
        v.setCurrentLocation(locUuid);
        // The location name prefers the nested location object's name, then the client's
        // uuid-to-name map, then a fixed default text. The raw location uuid is stored in every
        // case.
        if (dto.getLocation() != null && dto.getLocation().getName() != null && !dto.getLocation().getName().isBlank()) {
            v.setLocationName(dto.getLocation().getName().trim());
        } else if (locUuid != null && locationMap != null && locationMap.containsKey(locUuid)) {
            v.setLocationName(locationMap.get(locUuid));
        } else {
            v.setLocationName("Victoria Falls, Zimbabwe");
        }

        // 11. Images
        List<String> images = new ArrayList<>(dto.getAllImages());
        
        // Merge in images from the matched pricing
        if (matchedPricing != null) {
            // Pricing images are appended after the vehicle's own, skipping exact duplicates. The
            // DTO's images therefore come first and decide the fallback primary image.
            for (String pImg : matchedPricing.getAllImages()) {
                if (!images.contains(pImg)) images.add(pImg);
            }
        }
        
        // The primary image is the featured image if set, else the first merged image, else a
        // fixed default URL. It is chosen before the snapshot image is appended, so a snapshot
        // image can reach the gallery but never becomes primary.
        String primaryImage = (dto.getFeaturedImage() != null && !dto.getFeaturedImage().isBlank()) ? dto.getFeaturedImage().trim() : (images.isEmpty() ? "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner_1741814789.webp" : images.get(0));

        // Both values stay null until a positive number is found; zero or negative rates from the
        // tier are ignored.
        Double dailyRate = null;
        Double minDeposit = null;

        // Rates from the matched pricing: daily rate, else base rate
        if (matchedPricing != null) {
            // The daily rate is preferred; the base rate is used only when the daily rate is
            // missing or not positive.
            if (matchedPricing.getDailyRate() != null && matchedPricing.getDailyRate() > 0) {
                dailyRate = matchedPricing.getDailyRate();
            } else if (matchedPricing.getBaseRate() != null && matchedPricing.getBaseRate() > 0) {
                dailyRate = matchedPricing.getBaseRate();
            }
            if (matchedPricing.getMinimumDeposit() != null && matchedPricing.getMinimumDeposit() > 0) {
                minDeposit = matchedPricing.getMinimumDeposit();
            }
        }

        // Secondary fallback: query the pricing snapshot if still missing
        if (dailyRate == null && pricingUuid != null && !pricingUuid.isBlank()) {
            // Reached only when the tier gave no positive daily or base rate. The snapshot's rate
            // and deposit overwrite both values, even a positive deposit already taken from the
            // tier; a non-positive result is still replaced by the name-based guess below.
            Optional<CentricGoClient.PricingSnapshot> pricingOpt = centricGoClient.getPricingSnapshot(pricingUuid);
            if (pricingOpt.isPresent()) {
                CentricGoClient.PricingSnapshot pricing = pricingOpt.get();
                dailyRate = pricing.dailyRate();
                minDeposit = pricing.minimumDeposit();
                if (pricing.pricingImage() != null && !pricing.pricingImage().isBlank() && !images.contains(pricing.pricingImage())) {
                    images.add(pricing.pricingImage());
                }
            }
        }

        // 12. Rates (inferred from the name when missing), images and weekly discount
        v.setDailyRate((dailyRate != null && dailyRate > 0) ? dailyRate : inferDailyRate(v.getName()));
        // The fallback deposit is derived from the name-guessed rate, not from the actual rate.
        // For example, a vehicle priced at 200 whose name guesses 75 still gets max(150, 150) =
        // 150.
        v.setMinimumDeposit((minDeposit != null && minDeposit > 0) ? minDeposit : inferDeposit(v.getName()));
        v.setFeaturedImage(primaryImage);
        // When no image was found anywhere, the gallery holds just the primary image, so it is
        // never empty.
        v.setGalleryImages(images.isEmpty() ? List.of(primaryImage) : images);
        // The weekly discount is set to 10 for every converted feed vehicle, regardless of its
        // pricing.
        v.setWeeklyDiscountPercent(10.0);

        // 13. Descriptions & Features
        String finalDesc = (!description.isBlank()) ? description : ((matchedPricing != null && matchedPricing.getDescription() != null && !matchedPricing.getDescription().isBlank()) ? matchedPricing.getDescription().trim() : "Premium vehicle available for hire in Victoria Falls.");
        // A long description that was too long to become the name still ends up here; otherwise
        // the tier's description is used, then a fixed sentence.
        v.setDescription(finalDesc);
        // Features are always guessed from name and seats; the feed supplies none.
        v.setFeatures(inferFeatures(v.getName(), seats));

        // 14. Direct booking link
        v.setDirectCentricGoBookingUrl(UrlSanitizer.cleanUrl(centricGoClient.buildDirectBookingUrl(pricingUuid)));
        
        // Luggage and doors come from seats alone: 7 or more seats give 4 bags and 5 doors, and
        // fewer give 2 bags and 4 doors.
        v.setLuggageCapacity(seats >= 7 ? 4 : 2);
        v.setDoors(seats >= 7 ? 5 : 4);

        return v;
    }

    /**
     * Finds a pricing tier for a vehicle by matching make and model, or the pricing title.
     */
    private CentricGoPricingDto findMatchingPricingByMakeModel(String make, String model, List<CentricGoPricingDto> pricings) {
        // Returns the first tier in list order that matches, skipping tiers whose status is
        // INACTIVE in any case. A tier with both make and model matches on an equal make plus a
        // model that equals, contains or is contained in the vehicle's model, e.g. vehicle model
        // ABC SPORT matches tier model ABC. Failing that, a title containing both the vehicle's
        // make and model matches.
        String mk = make.trim().toUpperCase();
        String md = model.trim().toUpperCase();
        for (CentricGoPricingDto p : pricings) {
            if ("INACTIVE".equalsIgnoreCase(p.getStatus())) continue;
            String pMake = (p.getMake() != null) ? p.getMake().trim().toUpperCase() : "";
            String pModel = (p.getModel() != null) ? p.getModel().trim().toUpperCase() : "";
            String pTitle = (p.getTitle() != null) ? p.getTitle().trim().toUpperCase() : "";
            
            if (!pMake.isEmpty() && !pModel.isEmpty()) {
                if (pMake.equals(mk) && (pModel.equals(md) || md.contains(pModel) || pModel.contains(md))) {
                    return p;
                }
            }
            if (!pTitle.isEmpty()) {
                if (pTitle.contains(mk) && pTitle.contains(md)) {
                    return p;
                }
            }
        }
        return null;
    }

    private String normalizeEngineType(String engineType) {
        // A null, blank or unrecognised value becomes PETROL. DISEAL is accepted as a spelling of
        // DIESEL, and EV as ELECTRIC.
        if (engineType == null || engineType.isBlank()) return "PETROL";
        String upper = engineType.trim().toUpperCase();
        if ("DISEAL".equals(upper) || "DIESEL".equals(upper)) return "DIESEL";
        if ("HYBRID".equals(upper)) return "HYBRID";
        if ("ELECTRIC".equals(upper) || "EV".equals(upper)) return "ELECTRIC";
        return "PETROL";
    }

    private int parseSeats(String seatingCapacity) {
        // A null, blank or non-numeric value gives 5. Text such as 7 seats fails parsing and also
        // gives 5, while a plain negative number passes through unchanged.
        if (seatingCapacity == null || seatingCapacity.isBlank()) return 5;
        try {
            return Integer.parseInt(seatingCapacity.trim());
        } catch (Exception e) {
            return 5;
        }
    }

    /**
     * Always adds three base features, then two off-road features when the name contains one of
     * four keywords, then two features chosen by whether seats is at least 7. The list therefore
     * has five or seven entries.
     */
    private List<String> inferFeatures(String name, int seats) {
        String n = name.toUpperCase();
        List<String> list = new ArrayList<>();
        list.add("Air Conditioning");
        list.add("Bluetooth Audio");
        list.add("USB Charging Ports");
        if (n.contains("4X4") || n.contains("HILUX") || n.contains("FORTUNER") || n.contains("PRADO")) {
            list.add("4x4 All-Wheel Capability");
            list.add("High Ground Clearance");
        }
        if (seats >= 7) {
            list.add("Extra Luggage Capacity");
            list.add("Rear Cabin Air Vents");
        } else {
            list.add("Comprehensive Insurance Option");
            list.add("Clean & Sanitized Interior");
        }
        return list;
    }

    /**
     * Filters in one pass while holding the map's lock and collects into a new list, so callers
     * can iterate the result after the lock is released; the list still holds the catalog's own
     * Vehicle objects. A null filter, or ALL for category and transmission, disables that filter.
     * Seats is a minimum, and availableOnly filters only when true. Search is a case-insensitive
     * substring match on name, make, model or category.
     */
    public List<Vehicle> getAllVehicles(String category, String transmission, Integer seats, Boolean availableOnly, String search) {
        synchronized (vehicleCatalog) {
            return vehicleCatalog.values().stream()
                    .filter(v -> category == null || category.equalsIgnoreCase("ALL") || v.getCategory().equalsIgnoreCase(category))
                    .filter(v -> transmission == null || transmission.equalsIgnoreCase("ALL") || v.getTransmission().equalsIgnoreCase(transmission))
                    .filter(v -> seats == null || v.getSeatingCapacity() >= seats)
                    .filter(v -> availableOnly == null || !availableOnly || v.isAvailable())
                    .filter(v -> {
                        if (search == null || search.isBlank()) return true;
                        String s = search.toLowerCase();
                        return v.getName().toLowerCase().contains(s) ||
                                v.getMake().toLowerCase().contains(s) ||
                                v.getModel().toLowerCase().contains(s) ||
                                v.getCategory().toLowerCase().contains(s);
                    })
                    .collect(Collectors.toList());
        }
    }

    public Optional<Vehicle> getVehicleById(String id) {
        if (id == null) return Optional.empty();
        // The synchronized map's get locks internally, so this direct-key fast path needs no
        // explicit block; only the scan below does.
        Vehicle v = vehicleCatalog.get(id);
        if (v != null) return Optional.of(v);

        synchronized (vehicleCatalog) {
            return vehicleCatalog.values().stream()
                    .filter(veh -> id.equals(veh.getId())
                            || id.equals(veh.getPricingUuid())
                            || id.equalsIgnoreCase(veh.getLicensePlate()))
                    .findFirst();
        }
    }

    /**
     * Returns fewer than six vehicles when the catalog is smaller, and an empty list when it is
     * empty.
     */
    public List<Vehicle> getFeaturedVehicles() {
        synchronized (vehicleCatalog) {
            return vehicleCatalog.values().stream().limit(6).collect(Collectors.toList());
        }
    }

    // --- CRUD for Admin Panel ---

    public synchronized Vehicle createVehicle(Vehicle v) {
        // Fills in whatever the admin left empty and then stores the passed object itself under
        // its id. A generated id carries the admin- prefix, which is what lets the entry survive
        // refreshes; a caller-supplied id without the admin- or custom- prefix is dropped at the
        // next refresh that swaps in a new catalog.
        if (v.getId() == null || v.getId().isBlank()) {
            v.setId("admin-" + UUID.randomUUID().toString());
        }
        if (v.getPricingUuid() == null || v.getPricingUuid().isBlank()) {
            // A random pricing uuid gives the vehicle a booking URL and a second key for the
            // id-or-pricing-uuid lookups.
            v.setPricingUuid(UUID.randomUUID().toString());
        }
        if (v.getName() == null || v.getName().isBlank()) {
            // When make and model are both null, string concatenation turns this name into the
            // text null null.
            v.setName((v.getMake() + " " + v.getModel()).trim());
        }
        if (v.getCategory() == null || v.getCategory().isBlank()) {
            v.setCategory(inferCategory(v.getName()));
        }
        // A zero or negative rate counts as unset and is replaced by the name guess. For example,
        // a name matching none of the keywords gets 75 per day and a deposit of max(150, 150) =
        // 150.
        if (v.getDailyRate() <= 0) {
            v.setDailyRate(inferDailyRate(v.getName()));
        }
        if (v.getMinimumDeposit() <= 0) {
            v.setMinimumDeposit(inferDeposit(v.getName()));
        }
        if (v.getFeaturedImage() == null || v.getFeaturedImage().isBlank()) {
            v.setFeaturedImage("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner_1741814789.webp");
        }
        
        // Clean image URLs
        v.setFeaturedImage(UrlSanitizer.cleanUrl(v.getFeaturedImage()));
        // The featured image is cleaned first, so an empty gallery falls back to the
        // already-cleaned URL.
        if (v.getGalleryImages() != null && !v.getGalleryImages().isEmpty()) {
            v.setGalleryImages(UrlSanitizer.cleanUrls(v.getGalleryImages()));
        } else {
            v.setGalleryImages(List.of(v.getFeaturedImage()));
        }

        if (v.getFeatures() == null || v.getFeatures().isEmpty()) {
            v.setFeatures(inferFeatures(v.getName(), v.getSeatingCapacity()));
        }
        if (v.getStatus() == null) v.setStatus("ACTIVE");
        if (v.getVehicleStatus() == null) v.setVehicleStatus("AVAILABLE");
        // Here availability means anything but BOOKED, so a new vehicle entered as MAINTENANCE
        // still counts as available. updateVehicle and updateVehicleStatus instead require the
        // value AVAILABLE.
        v.setAvailable(!"BOOKED".equalsIgnoreCase(v.getVehicleStatus()));
        v.setDirectCentricGoBookingUrl(UrlSanitizer.cleanUrl(centricGoClient.buildDirectBookingUrl(v.getPricingUuid())));

        // An existing entry with the same id is replaced in place, keeping its position in the
        // insertion order.
        vehicleCatalog.put(v.getId(), v);
        log.info("Admin created vehicle '{}' with id {}", v.getName(), v.getId());
        return v;
    }

    /**
     * Finds the target by key, or else by the first id or pricing uuid match in insertion order,
     * and changes that object in place. Each field is copied only when the update carries a value:
     * a null string, non-positive seats, rate or deposit, or an empty features list leaves the
     * stored value alone.
     */
    public synchronized Optional<Vehicle> updateVehicle(String id, Vehicle updated) {
        Vehicle existing = vehicleCatalog.get(id);
        if (existing == null) {
            for (Vehicle v : vehicleCatalog.values()) {
                if (Objects.equals(v.getId(), id) || Objects.equals(v.getPricingUuid(), id)) {
                    existing = v;
                    break;
                }
            }
        }
        if (existing == null) return Optional.empty();

        if (updated.getName() != null) existing.setName(updated.getName());
        if (updated.getMake() != null) existing.setMake(updated.getMake());
        if (updated.getModel() != null) existing.setModel(updated.getModel());
        if (updated.getYear() != null) existing.setYear(updated.getYear());
        if (updated.getLicensePlate() != null) existing.setLicensePlate(updated.getLicensePlate());
        if (updated.getCategory() != null) existing.setCategory(updated.getCategory());
        if (updated.getSeatingCapacity() > 0) existing.setSeatingCapacity(updated.getSeatingCapacity());
        if (updated.getTransmission() != null) existing.setTransmission(updated.getTransmission());
        // Engine type is normalised like feed values; the other text fields are stored exactly as
        // given.
        if (updated.getEngineType() != null) existing.setEngineType(normalizeEngineType(updated.getEngineType()));
        if (updated.getColor() != null) existing.setColor(updated.getColor());
        if (updated.getDailyRate() > 0) existing.setDailyRate(updated.getDailyRate());
        if (updated.getMinimumDeposit() > 0) existing.setMinimumDeposit(updated.getMinimumDeposit());
        // Any value of zero or more is copied, so an update carrying 0 replaces a stored discount
        // of 10.
        if (updated.getWeeklyDiscountPercent() >= 0) existing.setWeeklyDiscountPercent(updated.getWeeklyDiscountPercent());
        if (updated.getFeaturedImage() != null) existing.setFeaturedImage(UrlSanitizer.cleanUrl(updated.getFeaturedImage()));
        if (updated.getGalleryImages() != null) existing.setGalleryImages(UrlSanitizer.cleanUrls(updated.getGalleryImages()));
        if (updated.getDescription() != null) existing.setDescription(updated.getDescription());
        if (updated.getFeatures() != null && !updated.getFeatures().isEmpty()) existing.setFeatures(updated.getFeatures());
        if (updated.getStatus() != null) existing.setStatus(updated.getStatus());
        // Setting vehicle status also resets availability: only AVAILABLE in any case makes it
        // true, so ACTIVE now marks the vehicle unavailable. The value is stored in the case
        // given, and changing status alone never touches availability.
        if (updated.getVehicleStatus() != null) {
            existing.setVehicleStatus(updated.getVehicleStatus());
            existing.setAvailable("AVAILABLE".equalsIgnoreCase(updated.getVehicleStatus()));
        }

        log.info("Admin updated vehicle '{}' (id: {})", existing.getName(), existing.getId());
        return Optional.of(existing);
    }

    /**
     * Removes by key, or else finds the first entry whose id or pricing uuid equals the argument
     * and removes it under its key; only one entry goes even if several share that pricing uuid. A
     * feed vehicle removed here comes back at the next refresh if it is still in the feed.
     */
    public synchronized boolean deleteVehicle(String id) {
        Vehicle removed = vehicleCatalog.remove(id);
        if (removed == null) {
            String toRemove = null;
            for (Map.Entry<String, Vehicle> entry : vehicleCatalog.entrySet()) {
                if (Objects.equals(entry.getValue().getId(), id) || Objects.equals(entry.getValue().getPricingUuid(), id)) {
                    toRemove = entry.getKey();
                    break;
                }
            }
            if (toRemove != null) {
                removed = vehicleCatalog.remove(toRemove);
            }
        }
        if (removed != null) {
            log.info("Admin deleted vehicle '{}' (id: {})", removed.getName(), id);
            return true;
        }
        return false;
    }

    public synchronized boolean updateVehicleStatus(String id, String newStatus) {
        // Going through getVehicleById means the id may also be a pricing uuid or a license plate,
        // which updateVehicle and deleteVehicle do not accept.
        Optional<Vehicle> opt = getVehicleById(id);
        if (opt.isPresent()) {
            Vehicle v = opt.get();
            // The status is stored uppercased. Once a vehicle is found, a null newStatus throws
            // NullPointerException here before anything is changed.
            v.setVehicleStatus(newStatus.toUpperCase());
            v.setAvailable("AVAILABLE".equalsIgnoreCase(newStatus));
            log.info("Admin changed vehicle {} status to {}", v.getName(), newStatus);
            return true;
        }
        return false;
    }

    /**
     * All counts are taken under the map's lock, so they describe one catalog state. Booked and
     * maintenance match vehicle status case-insensitively, while available reads the separate
     * flag, so the three counts need not add up to the total. The returned map is immutable.
     */
    public Map<String, Object> getFleetMetrics() {
        synchronized (vehicleCatalog) {
            int total = vehicleCatalog.size();
            long available = vehicleCatalog.values().stream().filter(Vehicle::isAvailable).count();
            long booked = vehicleCatalog.values().stream().filter(v -> "BOOKED".equalsIgnoreCase(v.getVehicleStatus())).count();
            long maintenance = vehicleCatalog.values().stream().filter(v -> "MAINTENANCE".equalsIgnoreCase(v.getVehicleStatus())).count();

            Map<String, Long> categoryCounts = vehicleCatalog.values().stream()
                    .collect(Collectors.groupingBy(Vehicle::getCategory, Collectors.counting()));

            return Map.of(
                    "totalFleet", total,
                    "availableVehicles", available,
                    "bookedVehicles", booked,
                    "maintenanceVehicles", maintenance,
                    "categoryBreakdown", categoryCounts
            );
        }
    }

    /**
     * The keyword groups are tried in the order SUV, van, luxury, and the first hit wins. Matching
     * is on the uppercased name, so it ignores case, and a name containing none of the keywords,
     * e.g. Compact Hatch, gets Sedan.
     */
    private String inferCategory(String name) {
        String n = name.toUpperCase();
        if (n.contains("HILUX") || n.contains("FORTUNER") || n.contains("PRADO") || n.contains("X-TRAIL") || n.contains("CX5") || n.contains("4X4")) {
            return "SUV / 4x4";
        } else if (n.contains("SERENA") || n.contains("STEP WAGON") || n.contains("ALPHARD") || n.contains("HIACE") || n.contains("COASTER") || n.contains("H-1") || n.contains("QUANTUM")) {
            return "Van & Minibus";
        } else if (n.contains("MERCEDES") || n.contains("E-CLASS") || n.contains("PRADO")) {
            return "Luxury & Chauffeur";
        }
        return "Sedan";
    }

    /**
     * Checks run top to bottom and the first hit wins, so their order sets the price. Two-keyword
     * checks sit above the single-keyword check for the same model, so a name matching both gets
     * 150 rather than 130; a name with no keyword gets 75.
     */
    private double inferDailyRate(String name) {
        String n = name.toUpperCase();
        if (n.contains("COASTER")) return 280.0;
        if (n.contains("HIACE") || n.contains("QUANTUM")) return 180.0;
        if (n.contains("PRADO")) return 180.0;
        if (n.contains("HILUX") && (n.contains("DOUBLE") || n.contains("GD6"))) return 180.0;
        if (n.contains("FORTUNER - GD6") || (n.contains("FORTUNER") && n.contains("GD6"))) return 150.0;
        if (n.contains("FORTUNER") || n.contains("HILUX")) return 130.0;
        if (n.contains("MERCEDES")) return 160.0;
        if (n.contains("CX5")) return 95.0;
        if (n.contains("SERENA") || n.contains("STEP WAGON")) return 90.0;
        if (n.contains("ALPHARD") || n.contains("H-1")) return 110.0;
        if (n.contains("AXIO") || n.contains("COROLLA")) return 65.0;
        return 75.0;
    }

    /**
     * The floor is 150: any guessed rate up to 75 gives 150, and above that the deposit is twice
     * the rate, e.g. 95 gives 190.
     */
    private double inferDeposit(String name) {
        double rate = inferDailyRate(name);
        return Math.max(150.0, rate * 2.0);
    }

    // Fallback fleet used when the live API is unavailable
    private void seedPririBexFleet() {
        // 1. Hilux GD-6 Double Cab
        Vehicle hiluxGd6 = new Vehicle(
                "5da09089-863a-46d1-b92e-20f5a24d2200",
                "03fddaed-39a9-457f-998f-fa1665867717",
                "TESCO007",
                "Toyota Hilux GD-6 Double Cab 4x4",
                "Toyota",
                "Hilux GD-6 Double Cab",
                "2023",
                "SUV / 4x4",
                5,
                "MANUAL",
                "DIESEL",
                "Ice White",
                "ACTIVE",
                "AVAILABLE",
                true,
                180.0,
                400.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/HILUX_1741816472.webp",
                List.of(
                        "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/HILUX_1741816472.webp",
                        "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/Hilux_GD6_1200x800_1742211910_1742214227.png"
                ),
                "Rugged, reliable, and equipped for the most demanding safari routes in Matabeleland North. Features all-terrain capabilities.",
                List.of("All-Terrain 4WD System", "Heavy-Duty Tow Bar", "Rear Diff Lock", "Reverse Camera", "Touchscreen Infotainment", "Dual Climate AC"),
                "https://tesco.api.centricgo.co.zw/booking/03fddaed-39a9-457f-998f-fa1665867717",
                4,
                4
        );
        // Seed vehicles bypass createVehicle, so no defaults, URL cleaning or availability rule
        // runs on them; every value is taken as written. Put order becomes catalog order, which
        // makes the first six seeded vehicles the featured ones.
        hiluxGd6.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(hiluxGd6.getId(), hiluxGd6);

        // 2. Fortuner GD-6 7-Seater
        Vehicle fortunerGd6 = new Vehicle(
                "d4b09a7c-703e-4b27-97e9-00fa7b3a4de7",
                "640deabb-2146-4005-afe3-9991228ddd0f",
                "TESCO001",
                "Toyota Fortuner GD-6 7-Seater",
                "Toyota",
                "Fortuner GD-6",
                "2022",
                "SUV / 4x4",
                7,
                "AUTOMATIC",
                "DIESEL",
                "Silver Metallic",
                "ACTIVE",
                "AVAILABLE",
                true,
                150.0,
                300.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner_1741814789.webp",
                List.of(
                        "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner_1741814789.webp",
                        "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/Fortuner_GD6_-_1200X800_1742211867_1742214172.png"
                ),
                "Executive styling and 7-passenger capacity. Ideal for family tours to Victoria Falls National Park and luxury cross-border adventures.",
                List.of("Leather Upholstery", "7 Seater Configuration", "Cruise Control", "Apple CarPlay & Android Auto", "Hill Descent Control", "Rear AC Vents", "Parking Sensors"),
                "https://tesco.api.centricgo.co.zw/booking/640deabb-2146-4005-afe3-9991228ddd0f",
                4,
                5
        );
        // Each entry sets its location name after construction and is keyed by the first
        // constructor argument, which getId returns.
        fortunerGd6.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(fortunerGd6.getId(), fortunerGd6);

        // 3. Fortuner Classic 4x4
        Vehicle fortunerClassic = new Vehicle(
                "0483a5af-4bb9-4eae-9558-f38094f438a0",
                "209c189d-5737-48e8-9360-729ebae963d4",
                "TESCO003",
                "Toyota Fortuner 4x4 SUV",
                "Toyota",
                "Fortuner",
                "2018",
                "SUV / 4x4",
                7,
                "AUTOMATIC",
                "DIESEL",
                "Dark Grey",
                "ACTIVE",
                "AVAILABLE",
                true,
                130.0,
                260.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner14_1741815354.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner14_1741815354.webp"),
                "Dependable 7-seater SUV with proven four-wheel-drive performance and exceptional comfort for Victoria Falls excursions.",
                List.of("4x4 All-Wheel Drive", "Automatic Transmission", "Roof Rails", "Dual Front & Side Airbags", "Power Windows"),
                "https://tesco.api.centricgo.co.zw/booking/209c189d-5737-48e8-9360-729ebae963d4",
                4,
                5
        );
        // Like the other seed entries, this one is marked ACTIVE, AVAILABLE and available, so it
        // passes every public availability filter.
        fortunerClassic.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(fortunerClassic.getId(), fortunerClassic);

        // 4. Mazda CX-5
        Vehicle mazdaCx5 = new Vehicle(
                "7a3abb3b-ec52-4c09-a633-99337f0b75e4",
                "fdf119cf-270e-4be7-8a1d-f942d1704995",
                "TESCO004",
                "Mazda CX-5 Luxury Compact SUV",
                "Mazda",
                "CX-5",
                "2020",
                "SUV / 4x4",
                5,
                "AUTOMATIC",
                "PETROL",
                "Deep Soul Red",
                "ACTIVE",
                "AVAILABLE",
                true,
                95.0,
                200.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/cx5_1741815493.jpg",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/cx5_1741815493.jpg", "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/CX5_-_1200X800_1742211793_1742214074.png"),
                "Dynamic design, refined quiet ride, and outstanding fuel economy. Perfect for couples and business executives exploring Victoria Falls.",
                List.of("SkyActiv Engine Efficiency", "Push Button Start", "Dual-Zone Climate Control", "Bose Premium Audio", "Lane Departure Warning"),
                "https://tesco.api.centricgo.co.zw/booking/fdf119cf-270e-4be7-8a1d-f942d1704995",
                3,
                5
        );
        mazdaCx5.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(mazdaCx5.getId(), mazdaCx5);

        // 5. Nissan Serena
        Vehicle nissanSerena = new Vehicle(
                "8a3f0f10-e291-4183-a722-cccaf463da14",
                "03602c76-36d0-46a0-8b3f-46208a78e884",
                "TESCO006",
                "Nissan Serena Highway Star 8-Seater",
                "Nissan",
                "Serena",
                "2019",
                "Van & Minibus",
                8,
                "AUTOMATIC",
                "PETROL",
                "Silver Diamond",
                "ACTIVE",
                "AVAILABLE",
                true,
                90.0,
                200.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/SERENA_1741816262.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/SERENA_1741816262.webp", "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/Serena_-_1200X800_1742211818_1742214093.png"),
                "Spacious multi-passenger van with dual power sliding doors, flexible seating layout, and expansive panoramic windows for safari sight-seeing.",
                List.of("Dual Electric Sliding Doors", "Rear Seat AC Controls", "Flexible Walk-through Cabin", "USB Ports on All Rows", "Generous Luggage Space"),
                "https://tesco.api.centricgo.co.zw/booking/03602c76-36d0-46a0-8b3f-46208a78e884",
                5,
                5
        );
        nissanSerena.setLocationName("100 Example Road, Sampletown");
        vehicleCatalog.put(nissanSerena.getId(), nissanSerena);

        // 6. Toyota Corolla Axio Hybrid
        Vehicle toyotaAxio = new Vehicle(
                "0e41cbb3-dbf7-499d-8cef-05d16b32bb91",
                "8a6d2e9e-6306-48b4-9301-593155a72faf",
                "TESCO002",
                "Toyota Corolla Axio Hybrid Sedan",
                "Toyota",
                "Corolla Axio",
                "2020",
                "Sedan",
                5,
                "AUTOMATIC",
                "HYBRID",
                "Classic Bronze",
                "ACTIVE",
                "AVAILABLE",
                true,
                65.0,
                150.0,
                15.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/axio_1741815109.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/axio_1741815109.webp", "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/Axio_1742212626_1742214133.png"),
                "Ultra-efficient, comfortable, and easy to park. The perfect economy option for navigating Victoria Falls town and airport transfers.",
                List.of("Hybrid Eco-Drive Technology", "Exceptional Fuel Mileage", "Automatic Climate AC", "Electric Mirrors", "Compact City Agility"),
                "https://tesco.api.centricgo.co.zw/booking/8a6d2e9e-6306-48b4-9301-593155a72faf",
                2,
                4
        );
        // This entry's weekly discount is 15, while every other seed entry and every converted
        // feed vehicle gets 10.
        toyotaAxio.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(toyotaAxio.getId(), toyotaAxio);

        // 7. Honda Step Wagon Spada
        Vehicle hondaStepWagon = new Vehicle(
                "dd42628b-22c7-4792-a217-4fc94d2f61b2",
                "1051b2a2-ad7c-4b17-ac14-6cc6eabfef49",
                "TESCO005",
                "Honda Step Wagon Spada 8-Seater MPV",
                "Honda",
                "Step Wagon",
                "2019",
                "Van & Minibus",
                8,
                "AUTOMATIC",
                "PETROL",
                "Opal White",
                "ACTIVE",
                "AVAILABLE",
                true,
                90.0,
                200.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/step_vagon_1741816014.jpg",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/step_vagon_1741816014.jpg", "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/HondA_Serena_1742211774_1742214054.png"),
                "Waku Waku tailgate system and supreme cabin roominess for medium groups, airport luggage transfers, and day excursions.",
                List.of("Innovative Tailgate Entry", "High Ceiling Cabin", "Electric Sliding Doors", "Eco Mode", "Multi-view Reverse Camera"),
                "https://tesco.api.centricgo.co.zw/booking/1051b2a2-ad7c-4b17-ac14-6cc6eabfef49",
                5,
                5
        );
        hondaStepWagon.setLocationName("100 Example Road, Sampletown");
        vehicleCatalog.put(hondaStepWagon.getId(), hondaStepWagon);

        // 8. Toyota Hilux Single Cab
        Vehicle hiluxSingleCab = new Vehicle(
                "33333333-d5ff-4bd6-8b26-75700efeaba4",
                "10db209b-d5ff-4bd6-8b26-75700efeaba4",
                "TESCO008",
                "Toyota Hilux D-4D Single Cab 4x4",
                "Toyota",
                "Hilux D-4D Single Cab",
                "2019",
                "SUV / 4x4",
                3,
                "MANUAL",
                "DIESEL",
                "Pure White",
                "ACTIVE",
                "AVAILABLE",
                true,
                110.0,
                220.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/Hilux_Single_-_1200x800_1742211962_1742214260.png",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/Pricings/Hilux_Single_-_1200x800_1742211962_1742214260.png"),
                "Heavy payload utility vehicle with tough 4WD suspension. Ideal for expedition gear, camping provisions, and safari setups.",
                List.of("Heavy Load Bed", "Reinforced Suspension", "Air Conditioning", "Rugged Off-road Tyres", "Snorkel Air Intake"),
                "https://tesco.api.centricgo.co.zw/booking/10db209b-d5ff-4bd6-8b26-75700efeaba4",
                6,
                2
        );
        hiluxSingleCab.setLocationName("100 Example Road, Sampletown");
        vehicleCatalog.put(hiluxSingleCab.getId(), hiluxSingleCab);

        // 9. Toyota Land Cruiser Prado TX-L
        Vehicle prado = new Vehicle(
                "prado-txl-001",
                "prado-txl-001-pricing",
                "TESCO009",
                "Toyota Land Cruiser Prado TX-L 4x4",
                "Toyota",
                "Land Cruiser Prado",
                "2022",
                "Luxury & Chauffeur",
                7,
                "AUTOMATIC",
                "DIESEL",
                "Pearl White",
                "ACTIVE",
                "AVAILABLE",
                true,
                180.0,
                350.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner_1741814789.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/fortuner_1741814789.webp"),
                "The undisputed king of African safari luxury. Unrivaled comfort on rough dirt tracks, full leather interior, and prestige.",
                List.of("Full-time 4WD Multi-Terrain Select", "Sunroof", "Chilled Console Box", "360 Degree Camera", "Executive Chauffeur Optional"),
                "https://tesco.api.centricgo.co.zw/booking",
                5,
                5
        );
        prado.setLocationName("Victoria Falls International Airport");
        // The last four seed entries use plain text ids instead of uuids. They are still ordinary
        // keys with no admin- or custom- prefix, so a refresh that swaps in a new catalog drops
        // them like the rest.
        vehicleCatalog.put(prado.getId(), prado);

        // 10. Mercedes-Benz E-Class
        Vehicle mercedesEClass = new Vehicle(
                "benz-eclass-001",
                "benz-eclass-001-pricing",
                "TESCO010",
                "Mercedes-Benz E-Class Luxury Executive",
                "Mercedes-Benz",
                "E-Class",
                "2021",
                "Luxury & Chauffeur",
                5,
                "AUTOMATIC",
                "PETROL",
                "Obsidian Black",
                "ACTIVE",
                "AVAILABLE",
                true,
                160.0,
                350.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/axio_1741815109.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/axio_1741815109.webp"),
                "Prestige German engineering for VIP delegates, weddings, and high-end transfers in Victoria Falls.",
                List.of("Ambient Lighting 64 Colors", "Burmester Surround Sound", "Nappa Leather Heated Seats", "Driver Assist Package", "VIP Chauffeur Available"),
                "https://tesco.api.centricgo.co.zw/booking",
                3,
                4
        );
        mercedesEClass.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(mercedesEClass.getId(), mercedesEClass);

        // 11. Toyota HiAce Quantum Bus
        Vehicle hiaceQuantum = new Vehicle(
                "hiace-quantum-001",
                "hiace-quantum-001-pricing",
                "TESCO011",
                "Toyota HiAce Quantum 14-Seater Bus",
                "Toyota",
                "HiAce Quantum",
                "2022",
                "Van & Minibus",
                14,
                "MANUAL",
                "DIESEL",
                "Glacier White",
                "ACTIVE",
                "AVAILABLE",
                true,
                180.0,
                300.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/SERENA_1741816262.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/SERENA_1741816262.webp"),
                "Custom tourist minibus equipped with high-back reclining cloth seats, PA audio guide system, and overhead air-conditioning for group safari charters.",
                List.of("14 High-Back Passenger Seats", "Overhead Individual AC Vents", "PA Microphone System", "Tinted UV Windows", "Luggage Trailer Available"),
                "https://tesco.api.centricgo.co.zw/booking",
                10,
                4
        );
        hiaceQuantum.setLocationName("Victoria Falls International Airport");
        vehicleCatalog.put(hiaceQuantum.getId(), hiaceQuantum);

        // 12. Toyota Coaster Bus
        Vehicle coasterCoach = new Vehicle(
                "coaster-coach-001",
                "coaster-coach-001-pricing",
                "TESCO012",
                "Toyota Coaster 22-Seater Safari Coach",
                "Toyota",
                "Coaster",
                "2021",
                "Van & Minibus",
                22,
                "MANUAL",
                "DIESEL",
                "Two-tone White & Gold",
                "ACTIVE",
                "AVAILABLE",
                true,
                280.0,
                500.0,
                10.0,
                "https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/SERENA_1741816262.webp",
                List.of("https://tuesday-online-app.s3.us-east-2.amazonaws.com/public/vehicles/SERENA_1741816262.webp"),
                "Full-size passenger coach for large conference delegates, international tourist groups, and Chobe day trip expeditions.",
                List.of("22 Reclining Passenger Seats", "Heavy-Duty Roof Air Conditioning", "Luggage Racks & Underfloor Storage", "Tour Guide PA System", "Automatic Entry Step"),
                "https://tesco.api.centricgo.co.zw/booking",
                18,
                2
        );
        coasterCoach.setLocationName("Victoria Falls International Airport");
        // The seed fleet ends with twelve entries, all with distinct ids. init calls this method
        // only while the catalog is empty, so no seed put replaces an existing entry.
        vehicleCatalog.put(coasterCoach.getId(), coasterCoach);
    }
}
