/*
 * Wraps the backend's HTTP exchanges with a remote fleet-rental service, all through one injected
 * RestTemplate. Vehicle data comes from company endpoints behind a cached bearer token, falling
 * back to a public list. Each successful vehicle sync empties the per-pricing cache that
 * getPricingSnapshot fills by scraping rates out of booking-page HTML. Bookings are sent as a
 * browser would: a GET of the booking form yields a CSRF token and cookies that the following form
 * POST must carry. Every remote call sits inside a try block, so failures come back as empty
 * collections, empty Optionals, null, fallback text or a status map rather than exceptions.
 */
package com.priribex.carrental.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.priribex.carrental.dto.BookingRequest;
import com.priribex.carrental.dto.CentricGoLocationDto;
import com.priribex.carrental.dto.CentricGoPricingDto;
import com.priribex.carrental.dto.CentricGoVehicleDto;
import com.priribex.carrental.util.UrlSanitizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Spring component built around the injected RestTemplate, with four settings read from
 * centricgo.api properties. Token, sync status and pricing cache are instance state shared by all
 * callers of this bean.
 */
@Component
public class CentricGoClient {

    private static final Logger log = LoggerFactory.getLogger(CentricGoClient.class);

    /**
     * Captures the value attribute of the hidden input named _token in the booking form HTML. The
     * name attribute must come first, separated from value by whitespace only, or nothing is
     * captured.
     */
    private static final Pattern CSRF_TOKEN_PATTERN = Pattern.compile("name=\"_token\"\\s+value=\"([^\"]+)\"");
    /**
     * Matches a backslash-escaped quoted key, an arrow and an unsigned decimal, e.g.
     * \"daily_rate\" => 45.50 captures 45.50 as group 1. A negative or exponent-form number does
     * not match. The next two patterns follow the same shape for other keys.
     */
    private static final Pattern DAILY_RATE_PATTERN = Pattern.compile("\\\\\"daily_rate\\\\\"\\s*=>\\s*([0-9]+(?:\\.[0-9]+)?)");
    private static final Pattern WEEKLY_RATE_PATTERN = Pattern.compile("\\\\\"weekly_rate\\\\\"\\s*=>\\s*([0-9]+(?:\\.[0-9]+)?)");
    private static final Pattern MIN_DEPOSIT_PATTERN = Pattern.compile("\\\\\"minimum_deposit\\\\\"\\s*=>\\s*([0-9]+(?:\\.[0-9]+)?)");
    /**
     * Captures everything inside url( ... ) in the inline style of the element with id="quote", up
     * to the first closing parenthesis; any quotes inside are kept and left to UrlSanitizer.
     */
    private static final Pattern PRICING_IMAGE_PATTERN = Pattern.compile("id=\"quote\"[^>]*style=\"background:\\s*url\\(([^)]+)\\)");

    /** Default airport location UUID in CentricGo, used when no valid location UUID is given. */
    private static final String DEFAULT_AIRPORT_LOCATION_UUID = "809d4417-8933-44e1-91d8-0474028c14be";
    /** Baby / child seat extra UUID in CentricGo. */
    private static final String BABY_SEAT_EXTRA_UUID = "32bc0965-1f29-4475-949a-b56e40864bf0";

    /**
     * Shared client for every request here; its error handling and redirect behaviour come from
     * the injected bean's configuration.
     */
    private final RestTemplate restTemplate;
    /**
     * Used only where a response may be either an enveloped or a bare JSON array and must be
     * inspected before conversion.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /** Simple in-memory cache for synced pricing details to avoid retraversing remote pages. */
    private final Map<String, PricingSnapshot> pricingCache = new ConcurrentHashMap<>();

    /** Status of the most recent vehicle sync. */
    private volatile boolean lastSyncSuccessful = false;
    /**
     * Epoch milliseconds of the last successful vehicle sync; stays 0 until the first one.
     */
    private volatile long lastSyncTimestamp = 0;

    /** Cached company-level login access token for CentricGo company endpoints. */
    private volatile String cachedAccessToken = null;
    /**
     * Read together with cachedAccessToken inside the synchronized token method; volatile so other
     * readers see the latest values.
     */
    private volatile long tokenObtainedAt = 0L;

    /**
     * Prefix for every request path, and also sent as the Origin header on booking submissions.
     */
    @Value("${centricgo.api.base-url:https://fleet-tenant.example}")
    private String baseUrl;

    /**
     * Sent as an explicit Host header on every request, independent of the host in baseUrl.
     */
    @Value("${centricgo.api.tenant-host:fleet-tenant.example}")
    private String tenantHost;

    /**
     * Used as the login username; left blank, it disables company login and callers fall back to
     * public data or empty results.
     */
    @Value("${centricgo.api.client-id:}")
    private String clientId;

    @Value("${centricgo.api.client-secret:}")
    private String clientSecret;

    /** Represents cached pricing details synchronized from CentricGo's public booking pages. */
    public record PricingSnapshot(
            double dailyRate,
            double weeklyRate,
            double minimumDeposit,
            String pricingImage
    ) {}

    /**
     * Only accessToken is read from the login reply; any other JSON fields are ignored instead of
     * failing deserialization.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoginResponse {
        @JsonProperty("accessToken")
        private String accessToken;

        public String getAccessToken() { return accessToken; }
        public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    }

    public CentricGoClient(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * JSON Accept and Content-Type plus fixed Host and User-Agent. Used as-is for public and login
     * calls, and as the base for bearer-authenticated calls.
     */
    private HttpHeaders createHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Host", tenantHost);
        headers.set("User-Agent", "PririBex-CarRental-Backend/1.0");
        return headers;
    }

    /**
     * A null or blank token yields headers with no Authorization, so the request goes out
     * unauthenticated.
     */
    private HttpHeaders createAuthHeaders(String bearerToken) {
        HttpHeaders headers = createHeaders();
        if (bearerToken != null && !bearerToken.isBlank()) {
            headers.setBearerAuth(bearerToken.trim());
        }
        return headers;
    }

    /**
     * Synchronized so concurrent callers share one login. A token younger than 45*60*1000 =
     * 2,700,000 ms is reused unless forceRefresh is set. Returns null when credentials are unset,
     * the reply is not 2xx, the token is missing or blank, or the call throws. A failed refresh
     * leaves the old cached token in place.
     */
    public synchronized String getCompanyAccessToken(boolean forceRefresh) {
        long now = System.currentTimeMillis();
        if (!forceRefresh && cachedAccessToken != null && (now - tokenObtainedAt) < 45 * 60 * 1000L) {
            return cachedAccessToken;
        }
        if (clientId == null || clientId.isBlank() || clientSecret == null || clientSecret.isBlank()) {
            log.warn("CentricGo company credentials (centricgo.api.client-id / client-secret) are not configured");
            return null;
        }

        // Posts the trimmed configured id and secret as a JSON body with username and password
        // fields.
        final String loginUrl = baseUrl + "/api/web/login";
        try {
            Map<String, String> payload = Map.of(
                    "username", clientId.trim(),
                    "password", clientSecret.trim()
            );
            HttpEntity<Map<String, String>> entity = new HttpEntity<>(payload, createHeaders());
            ResponseEntity<LoginResponse> response = restTemplate.exchange(loginUrl, HttpMethod.POST, entity, LoginResponse.class);
            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null
                    && response.getBody().getAccessToken() != null && !response.getBody().getAccessToken().isBlank()) {
                cachedAccessToken = response.getBody().getAccessToken().trim();
                // Stores the time read before the request, so the 45-minute window starts slightly
                // before the token was actually issued.
                tokenObtainedAt = now;
                log.info("Successfully authenticated with CentricGo company API as {}", clientId);
                return cachedAccessToken;
            }
        } catch (Exception e) {
            log.warn("CentricGo company login failed ({}): {}", loginUrl, e.getMessage());
        }
        return null;
    }

    /**
     * A null result means the token was rejected (401): the method forces one re-login and retries
     * exactly once. An empty list counts as failure, just like null, and falls through to
     * getPublicVehicles. Only a non-empty company result clears the pricing cache and records a
     * successful sync here.
     */
    public List<CentricGoVehicleDto> getCompanyVehicles() {
        String token = getCompanyAccessToken(false);
        if (token != null) {
            List<CentricGoVehicleDto> result = fetchCompanyVehiclesWithToken(token);
            if (result == null) {
                token = getCompanyAccessToken(true);
                if (token != null) {
                    result = fetchCompanyVehiclesWithToken(token);
                }
            }
            if (result != null && !result.isEmpty()) {
                pricingCache.clear();
                lastSyncSuccessful = true;
                lastSyncTimestamp = System.currentTimeMillis();
                log.info("Successfully fetched {} company vehicles from CentricGo Fleet Management System", result.size());
                return result;
            }
        }
        return getPublicVehicles();
    }

    /**
     * Fetches vehicles from CentricGo's company Fleet Management REST APIs
     * (/api/company/vehicles and /api/company/vehicles/index/all, both Bearer-auth'd)
     * and merges them by UUID. Returns null when the token is rejected (401) so the
     * caller can re-login and retry.
     */
    private List<CentricGoVehicleDto> fetchCompanyVehiclesWithToken(String token) {
        // Keyed by UUID; vehicles without a UUID are dropped. Insertion order is kept, and
        // replacing an existing key keeps that vehicle's original position.
        Map<String, CentricGoVehicleDto> mergedByUuid = new LinkedHashMap<>();

        // Only the first page of up to 100 vehicles is requested from this endpoint.
        final String paginatedUrl = baseUrl + "/api/company/vehicles?page=1&per_page=100&sort=license_plate&direction=desc";
        try {
            HttpEntity<Void> requestEntity = new HttpEntity<>(createAuthHeaders(token));
            ResponseEntity<String> response = restTemplate.exchange(paginatedUrl, HttpMethod.GET, requestEntity, String.class);
            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                JsonNode root = objectMapper.readTree(response.getBody());
                // Accepts either a {"data": [...]} envelope or a bare array; any other shape
                // contributes nothing.
                JsonNode dataNode = root.has("data") && root.get("data").isArray() ? root.get("data") : root;
                if (dataNode.isArray()) {
                    List<CentricGoVehicleDto> pageVehicles = objectMapper.convertValue(dataNode, new TypeReference<List<CentricGoVehicleDto>>() {});
                    for (CentricGoVehicleDto v : pageVehicles) {
                        if (v.getUuid() != null) {
                            mergedByUuid.put(v.getUuid(), v);
                        }
                    }
                }
            }
        } catch (HttpClientErrorException.Unauthorized e) {
            log.info("CentricGo company token expired on /api/company/vehicles, refreshing...");
            // Returning null on 401 skips the second endpoint entirely and signals the caller to
            // re-login.
            return null;
        } catch (Exception e) {
            // Other failures are logged and control falls through, so the second endpoint can
            // still supply data on its own.
            log.warn("CentricGo /api/company/vehicles call failed: {}", e.getMessage());
        }

        final String allUrl = baseUrl + "/api/company/vehicles/index/all";
        try {
            HttpEntity<Void> requestEntity = new HttpEntity<>(createAuthHeaders(token));
            ResponseEntity<List<CentricGoVehicleDto>> response = restTemplate.exchange(
                    allUrl, HttpMethod.GET, requestEntity, new ParameterizedTypeReference<List<CentricGoVehicleDto>>() {});
            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                for (CentricGoVehicleDto v : response.getBody()) {
                    if (v.getUuid() != null) {
                        // The second endpoint's record replaces the first, but pricing and
                        // location are copied over when it lacks them. Example: page record {uuid
                        // U, pricing P}, index record {uuid U, pricing null} gives the index
                        // record carrying P.
                        CentricGoVehicleDto existing = mergedByUuid.get(v.getUuid());
                        if (existing == null) {
                            mergedByUuid.put(v.getUuid(), v);
                        } else {
                            if (v.getPricing() == null && existing.getPricing() != null) v.setPricing(existing.getPricing());
                            if (v.getLocation() == null && existing.getLocation() != null) v.setLocation(existing.getLocation());
                            mergedByUuid.put(v.getUuid(), v);
                        }
                    }
                }
            }
        } catch (HttpClientErrorException.Unauthorized e) {
            // A 401 here also discards whatever the first endpoint already merged.
            return null;
        } catch (Exception e) {
            log.debug("CentricGo /api/company/vehicles/index/all call failed: {}", e.getMessage());
        }

        // Empty when both calls fail without a 401; getCompanyVehicles treats that like a failure.
        return new ArrayList<>(mergedByUuid.values());
    }

    /**
     * Syncs pricing tiers from CentricGo's Fleet Management REST endpoint, falling back to the
     * paginated pricings endpoint. Returns an empty list on failure.
     */
    public List<CentricGoPricingDto> getCompanyPricings() {
        // No forced re-login here: a missing token gives an empty list immediately.
        String token = getCompanyAccessToken(false);
        if (token == null) {
            return Collections.emptyList();
        }
        final String url = baseUrl + "/api/company/pricings/index/all";
        try {
            HttpEntity<Void> requestEntity = new HttpEntity<>(createAuthHeaders(token));
            ResponseEntity<List<CentricGoPricingDto>> response = restTemplate.exchange(
                    url, HttpMethod.GET, requestEntity, new ParameterizedTypeReference<List<CentricGoPricingDto>>() {});
            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                log.info("Successfully fetched {} company pricing tiers from CentricGo", response.getBody().size());
                return response.getBody();
            }
        } catch (Exception e) {
            // The paginated fallback runs only when the first call throws; a non-2xx reply without
            // an exception goes straight to the empty result.
            log.warn("CentricGo /api/company/pricings/index/all failed ({}), trying paginated pricings", e.getMessage());
            try {
                // First page only, up to 100 tiers, with the same envelope-or-bare-array handling
                // as the vehicle page.
                final String pageUrl = baseUrl + "/api/company/pricings?page=1&per_page=100&sort=date_created&direction=desc";
                HttpEntity<Void> requestEntity = new HttpEntity<>(createAuthHeaders(token));
                ResponseEntity<String> response = restTemplate.exchange(pageUrl, HttpMethod.GET, requestEntity, String.class);
                if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                    JsonNode root = objectMapper.readTree(response.getBody());
                    JsonNode dataNode = root.has("data") && root.get("data").isArray() ? root.get("data") : root;
                    if (dataNode.isArray()) {
                        return objectMapper.convertValue(dataNode, new TypeReference<List<CentricGoPricingDto>>() {});
                    }
                }
            } catch (Exception ex) {
                log.debug("CentricGo paginated pricings fallback failed: {}", ex.getMessage());
            }
        }
        return Collections.emptyList();
    }

    /**
     * Unauthenticated list. Any 2xx body, even an empty list, clears the pricing cache and marks
     * the sync successful. A thrown exception marks it unsuccessful; a non-2xx reply without an
     * exception leaves both sync fields as they were.
     */
    public List<CentricGoVehicleDto> getPublicVehicles() {
        final String url = baseUrl + "/api/public/vehicles/index/all";
        try {
            log.info("Fetching public vehicles from CentricGo: {}", url);
            HttpEntity<Void> requestEntity = new HttpEntity<>(createHeaders());
            ResponseEntity<List<CentricGoVehicleDto>> response = restTemplate.exchange(
                    url, HttpMethod.GET, requestEntity, new ParameterizedTypeReference<List<CentricGoVehicleDto>>() {});

            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                pricingCache.clear(); // purge outdated caches on fresh sync
                lastSyncSuccessful = true;
                lastSyncTimestamp = System.currentTimeMillis();
                log.info("Successfully fetched {} vehicles from CentricGo", response.getBody().size());
                return response.getBody();
            }
        } catch (Exception e) {
            lastSyncSuccessful = false;
            log.warn("CentricGo downstream call failed ({}), activating resilience fallback", e.getMessage());
        }
        // Fall back to an empty list
        return Collections.emptyList();
    }

    /**
     * Unauthenticated location list; returns an empty list on any failure without touching sync
     * status.
     */
    public List<CentricGoLocationDto> getPublicLocations() {
        final String url = baseUrl + "/api/public/locations/index/all";
        try {
            log.info("Fetching public locations from CentricGo: {}", url);
            HttpEntity<Void> requestEntity = new HttpEntity<>(createHeaders());
            ResponseEntity<List<CentricGoLocationDto>> response = restTemplate.exchange(
                    url, HttpMethod.GET, requestEntity, new ParameterizedTypeReference<List<CentricGoLocationDto>>() {});

            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                log.info("Successfully fetched {} locations from CentricGo", response.getBody().size());
                return response.getBody();
            }
        } catch (Exception e) {
            log.warn("CentricGo locations call failed ({}), activating resilience fallback", e.getMessage());
        }
        return Collections.emptyList();
    }

    /**
     * Builds a UUID-to-trimmed-name map; entries with a null UUID or name are skipped, and for a
     * duplicate UUID the later entry wins. Returns an immutable empty map when nothing is
     * available.
     */
    public Map<String, String> getLocationMap() {
        List<CentricGoLocationDto> list = getPublicLocations();
        if (list == null || list.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        for (CentricGoLocationDto loc : list) {
            if (loc.getUuid() != null && loc.getName() != null) {
                map.put(loc.getUuid(), loc.getName().trim());
            }
        }
        return map;
    }

    /**
     * Scrapes a CentricGo booking page to synchronize live pricing rates and the pricing image.
     */
    public Optional<PricingSnapshot> getPricingSnapshot(String pricingUuid) {
        if (pricingUuid == null || pricingUuid.isBlank()) {
            return Optional.empty();
        }
        // Trimming before the cache lookup makes " abc " and "abc" share one cache entry.
        String cleanUuid = pricingUuid.trim();

        // 1. Check in-memory cache first
        PricingSnapshot cached = pricingCache.get(cleanUuid);
        if (cached != null) {
            return Optional.of(cached);
        }

        // 2. Fetch actual booking page from CentricGo
        String url = buildDirectBookingUrl(cleanUuid);
        try {
            // HTML-oriented Accept header without auth, since this reads a public page rather than
            // a JSON endpoint.
            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(List.of(MediaType.TEXT_HTML, MediaType.ALL));
            headers.set("Host", tenantHost);
            headers.set("User-Agent", "PririBex-CarRental-Backend/1.0");

            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class);
            String html = response.getBody();
            // A non-2xx status or blank page returns empty without caching, so the next call
            // fetches again.
            if (!response.getStatusCode().is2xxSuccessful() || html == null || html.isBlank()) {
                return Optional.empty();
            }

            // Parse pricing rates from the data embedded in the page
            Double dailyRate = extractDouble(DAILY_RATE_PATTERN, html);
            Double weeklyRate = extractDouble(WEEKLY_RATE_PATTERN, html);
            Double minDeposit = extractDouble(MIN_DEPOSIT_PATTERN, html);
            String pricingImage = extractString(PRICING_IMAGE_PATTERN, html);

            // A snapshot exists only for a positive daily rate. Missing values are derived: daily
            // 50 with no weekly rate gives 50*7*0.90 = 315, and with no positive deposit gives
            // max(150, 100) = 150. A page without a daily rate is not cached and is refetched next
            // time.
            if (dailyRate != null && dailyRate > 0) {
                PricingSnapshot snapshot = new PricingSnapshot(
                        dailyRate,
                        weeklyRate != null ? weeklyRate : dailyRate * 7.0 * 0.90,
                        (minDeposit != null && minDeposit > 0) ? minDeposit : Math.max(150.0, dailyRate * 2.0),
                        UrlSanitizer.cleanUrl(pricingImage)
                );
                // Kept until the next successful vehicle sync clears the whole cache.
                pricingCache.put(cleanUuid, snapshot);
                log.info("Synced live CentricGo pricing for {}: dailyRate=${}, deposit=${}", cleanUuid, snapshot.dailyRate(), snapshot.minimumDeposit());
                return Optional.of(snapshot);
            }
        } catch (Exception e) {
            log.debug("Could not fetch live pricing page for {}: {}", cleanUuid, e.getMessage());
        }

        return Optional.empty();
    }

    /**
     * Parses group 1 of the first match only; returns null when there is no match or the text
     * cannot be parsed.
     */
    private Double extractDouble(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            try {
                return Double.parseDouble(matcher.group(1));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns group 1 of the first match, trimmed, or null when nothing matches.
     */
    private String extractString(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1).trim();
        }
        return null;
    }

    /**
     * A null or blank UUID gives the generic booking path instead of a pricing-specific one.
     */
    public String buildDirectBookingUrl(String pricingUuid) {
        if (pricingUuid == null || pricingUuid.isBlank()) {
            return baseUrl + "/booking";
        }
        return baseUrl + "/booking/" + pricingUuid.trim();
    }

    /**
     * Returns the raw response body, or a fixed fallback sentence when the call throws or is not
     * 2xx.
     */
    public String getTermsAndConditions() {
        final String url = baseUrl + "/api/public/terms-and-conditions";
        try {
            HttpEntity<Void> requestEntity = new HttpEntity<>(createHeaders());
            ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, requestEntity, String.class);
            if (response.getStatusCode().is2xxSuccessful() && response.getBody() != null) {
                return response.getBody();
            }
        } catch (Exception e) {
            log.warn("CentricGo terms call failed: {}", e.getMessage());
        }
        return "Standard Tesco Rise Rental Terms & Conditions apply.";
    }

    /**
     * Submits a booking request to CentricGo through its public booking form.
     */
    public Map<String, Object> submitBookingToCentricGo(BookingRequest req) {
        // Returns a status map. LOCAL_ONLY means nothing was sent because there is no pricing
        // UUID. PENDING_CENTRICGO_SYNC means the form could not be read or the POST failed. SYNCED
        // carries the HTTP status of the POST.
        String pricingUuid = req.getPricingUuid();
        if (pricingUuid == null || pricingUuid.isBlank()) {
            log.warn("Cannot submit booking to CentricGo: pricingUuid is missing for vehicleUuid '{}'", req.getVehicleUuid());
            return Map.of("status", "LOCAL_ONLY", "message", "No CentricGo pricing UUID associated with vehicle");
        }
        String cleanPricingUuid = pricingUuid.trim();

        // The form page and the submit endpoint must use the same pricing UUID, since the token
        // and cookies come from the form page.
        String bookingFormUrl = baseUrl + "/booking/" + cleanPricingUuid;
        String submitUrl = baseUrl + "/submit-booking-request/" + cleanPricingUuid;

        log.info("Submitting booking to CentricGo for customer '{}', pricingUuid '{}'", req.getClientName(), cleanPricingUuid);

        try {
            // GET the live form to obtain the CSRF token and session cookies
            HttpHeaders getHeaders = new HttpHeaders();
            // The form is read as a browser would, with HTML accepted and no bearer token.
            getHeaders.setAccept(List.of(MediaType.TEXT_HTML, MediaType.ALL));
            getHeaders.set("Host", tenantHost);
            getHeaders.set("User-Agent", "PririBex-CarRental-Backend/1.0");

            ResponseEntity<String> formResponse = restTemplate.exchange(
                    bookingFormUrl, HttpMethod.GET, new HttpEntity<>(getHeaders), String.class);
            String html = formResponse.getBody();
            String csrfToken = html != null ? extractString(CSRF_TOKEN_PATTERN, html) : null;
            List<String> setCookies = formResponse.getHeaders().get(HttpHeaders.SET_COOKIE);

            // Without a CSRF token no POST is attempted.
            if (csrfToken == null || csrfToken.isBlank()) {
                log.warn("Could not extract CSRF _token from CentricGo booking form {}", bookingFormUrl);
                return Map.of("status", "PENDING_CENTRICGO_SYNC", "message", "CSRF token unavailable from CentricGo form");
            }

            List<String> cookiePairs = new ArrayList<>();
            if (setCookies != null) {
                for (String rawCookie : setCookies) {
                    // Keeps only the name=value part of each Set-Cookie, e.g. "session=abc;
                    // Path=/; HttpOnly" becomes "session=abc". A value starting with ';' is kept
                    // whole after trimming.
                    int semiIdx = rawCookie.indexOf(';');
                    String pair = semiIdx > 0 ? rawCookie.substring(0, semiIdx).trim() : rawCookie.trim();
                    if (!pair.isEmpty()) {
                        cookiePairs.add(pair);
                    }
                }
            }

            // Fields are sent form-urlencoded in insertion order. Field names such as
            // addtional_info are sent exactly as written.
            MultiValueMap<String, String> formData = new LinkedMultiValueMap<>();
            formData.add("_token", csrfToken);
            formData.add("website", "");
            formData.add("purpose", normalizePurpose(req.getPurpose()));
            // Invalid or missing location UUIDs are replaced, so both location fields always carry
            // a UUID-shaped value.
            String pickupLoc = resolveCentricGoLocationUuid(req.getPickupLocationUuid());
            String dropoffLoc = resolveCentricGoLocationUuid(req.getDropoffLocationUuid());
            formData.add("pick_up_location_uuid", pickupLoc);
            formData.add("pick_up_date", req.getPickupDate());
            // Blank or missing times default to 09:00 for pick-up and 17:00 for drop-off; dates
            // are passed through untrimmed.
            formData.add("pick_up_time", req.getPickupTime() != null && !req.getPickupTime().isBlank() ? req.getPickupTime().trim() : "09:00");
            formData.add("drop_off_location_uuid", dropoffLoc);
            formData.add("drop_off_date", req.getDropoffDate());
            formData.add("drop_off_time", req.getDropoffTime() != null && !req.getDropoffTime().isBlank() ? req.getDropoffTime().trim() : "17:00");
            // The extras[] field is added only when a child seat is requested.
            if (req.isChildSeat()) {
                formData.add("extras[]", BABY_SEAT_EXTRA_UUID);
            }
            // Optional details are joined with " | ", e.g. notes "Late arrival", tier "Full" and
            // an extra driver give "Late arrival | Insurance: Full | Extra Driver Requested".
            StringBuilder additionalNotes = new StringBuilder();
            if (req.getNotes() != null && !req.getNotes().isBlank()) {
                additionalNotes.append(req.getNotes().trim());
            }
            if (req.getInsuranceCoverageTier() != null && !req.getInsuranceCoverageTier().isBlank()) {
                if (additionalNotes.length() > 0) additionalNotes.append(" | ");
                additionalNotes.append("Insurance: ").append(req.getInsuranceCoverageTier());
            }
            if (req.isExtraDriver()) {
                if (additionalNotes.length() > 0) additionalNotes.append(" | ");
                additionalNotes.append("Extra Driver Requested");
            }
            if (req.isGpsNavigation()) {
                if (additionalNotes.length() > 0) additionalNotes.append(" | ");
                additionalNotes.append("GPS Navigation Requested");
            }
            formData.add("addtional_info", additionalNotes.toString());
            // Client name and phone number must be non-null. A null throws inside the try block
            // and the method returns the pending status.
            formData.add("client_name", req.getClientName().trim());
            formData.add("client_phone_number", req.getClientPhoneNumber().trim());
            // A blank address is replaced with a fixed default address.
            formData.add("client_physical_address",
                    req.getClientPhysicalAddress() != null && !req.getClientPhysicalAddress().isBlank()
                            ? req.getClientPhysicalAddress().trim() : "Victoria Falls, Zimbabwe");

            // Email is chosen only when requested, case-insensitively, and an address is present;
            // otherwise the channel is whatsapp.
            boolean useEmailChannel = "email".equalsIgnoreCase(req.getNotificationChannel())
                    && req.getClientEmailAddress() != null && !req.getClientEmailAddress().isBlank();
            formData.add("notification_channel", useEmailChannel ? "email" : "whatsapp");
            // The WhatsApp number falls back to the phone number, and a missing email falls back
            // to a fixed placeholder address, so both fields are always filled.
            String whatsapp = req.getClientWhatsappNumber() != null && !req.getClientWhatsappNumber().isBlank()
                    ? req.getClientWhatsappNumber().trim() : req.getClientPhoneNumber().trim();
            String email = req.getClientEmailAddress() != null && !req.getClientEmailAddress().isBlank()
                    ? req.getClientEmailAddress().trim() : "bookings@car-rental.example";
            formData.add("client_whatsapp_number", whatsapp);
            formData.add("client_email_address", email);
            formData.add("terms", "yes");

            // Origin and Referer point at the booking form, and the cookies from the form GET are
            // joined with "; " into one Cookie header.
            HttpHeaders postHeaders = new HttpHeaders();
            postHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
            postHeaders.setAccept(List.of(MediaType.TEXT_HTML, MediaType.APPLICATION_JSON, MediaType.ALL));
            postHeaders.set("Host", tenantHost);
            postHeaders.set("Origin", baseUrl);
            postHeaders.set("Referer", bookingFormUrl);
            postHeaders.set("User-Agent", "PririBex-CarRental-Backend/1.0");
            if (!cookiePairs.isEmpty()) {
                postHeaders.set(HttpHeaders.COOKIE, String.join("; ", cookiePairs));
            }

            HttpEntity<MultiValueMap<String, String>> postEntity = new HttpEntity<>(formData, postHeaders);
            ResponseEntity<String> submitResponse = restTemplate.exchange(
                    submitUrl, HttpMethod.POST, postEntity, String.class);

            HttpStatusCode status = submitResponse.getStatusCode();
            // Both 2xx and 3xx replies count as synced. Any other status returned without an
            // exception falls through to the pending result.
            if (status.is2xxSuccessful() || status.is3xxRedirection()) {
                log.info("Successfully synced booking for '{}' to CentricGo (HTTP {})", req.getClientName(), status.value());
                return Map.of(
                        "status", "SYNCED",
                        "httpStatus", status.value(),
                        "message", "Booking successfully submitted to CentricGo"
                );
            }
        } catch (Exception e) {
            log.warn("CentricGo booking submission encountered error: {}", e.getMessage());
        }

        return Map.of("status", "PENDING_CENTRICGO_SYNC", "message", "Reservation saved locally; CentricGo sync pending");
    }

    /**
     * Keyword checks run in order, so "Family business trip" maps to Business because BUSINESS is
     * tested before FAMILY. Text matching none of the keywords gives Other.
     */
    private String normalizePurpose(String rawPurpose) {
        if (rawPurpose == null || rawPurpose.isBlank()) {
            return "Personal";
        }
        // Uppercasing uses the default locale.
        String upper = rawPurpose.toUpperCase();
        if (upper.contains("BUSINESS") || upper.contains("CORPORATE")) {
            return "Business";
        }
        if (upper.contains("FAMILY")) {
            return "Family";
        }
        if (upper.contains("PERSONAL") || upper.contains("TOURISM") || upper.contains("HOLIDAY") || upper.contains("SAFARI")) {
            return "Personal";
        }
        return "Other";
    }

    /**
     * Checks shape only: 36 characters containing exactly four hyphens pass unchanged, without
     * checking hex digits. Anything else, e.g. "airport", or null or blank input becomes the
     * default airport UUID.
     */
    private String resolveCentricGoLocationUuid(String locationUuid) {
        if (locationUuid == null || locationUuid.isBlank()) {
            return DEFAULT_AIRPORT_LOCATION_UUID;
        }
        String trimmed = locationUuid.trim();
        if (trimmed.length() == 36 && trimmed.chars().filter(ch -> ch == '-').count() == 4) {
            return trimmed;
        }
        return DEFAULT_AIRPORT_LOCATION_UUID;
    }

    // Sync status accessors
    public boolean isLastSyncSuccessful() { return lastSyncSuccessful; }
    /**
     * Epoch milliseconds of the last successful sync, or 0 if none has happened yet.
     */
    public long getLastSyncTimestamp() { return lastSyncTimestamp; }
    /**
     * Exposes the configured base URL used to build every request path here.
     */
    public String getBaseUrl() { return baseUrl; }
}
