/*
 * Exercises the fleet-server client against a MockRestServiceServer bound to its RestTemplate.
 * Each test queues the exact requests it expects, in order and with canned replies, then calls the
 * client or a service and checks the mapped result. Client settings are injected by reflection.
 * configure(false) leaves the credentials empty, which in these tests steers the client to the
 * public endpoints and booking-page scraping instead of the company login. After each test, verify
 * fails if any queued request was never made.
 */
package com.priribex.carrental.client;

import com.priribex.carrental.dto.BookingRequest;
import com.priribex.carrental.dto.CentricGoVehicleDto;
import com.priribex.carrental.model.Location;
import com.priribex.carrental.model.Vehicle;
import com.priribex.carrental.service.LocationService;
import com.priribex.carrental.service.VehicleService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withUnauthorizedRequest;

/**
 * The fleet-server client and the two syncs that use it, against a mocked fleet server. The
 * services are built here by hand, so no scheduled sync runs beside the expectations.
 */
class CentricGoClientTest {

    private static final String BASE = "http://fleet.test";
    /**
     * The first page of the company vehicle list, 100 per page, sorted by license_plate
     * descending. Every credentialed vehicle fetch here starts with this request.
     */
    private static final String VEHICLES_PAGE = BASE + "/api/company/vehicles?page=1&per_page=100&sort=license_plate&direction=desc";
    /**
     * A location id that the booking test expects in place of a pick-up id that is not a UUID, and
     * whose name the location test expects to be overwritten.
     */
    private static final String DEFAULT_LOCATION = "809d4417-8933-44e1-91d8-0474028c14be";

    private final RestTemplate restTemplate = new RestTemplate();
    /**
     * Replaces the RestTemplate's request handling, so every call the client makes is matched
     * against the queued expectations in order, and an unexpected call fails at once.
     */
    private final MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
    private final CentricGoClient client = new CentricGoClient(restTemplate);

    /**
     * Sets the client's private settings directly because no Spring context injects them. An empty
     * id and secret make up the no-credentials case.
     */
    private void configure(boolean withCredentials) {
        ReflectionTestUtils.setField(client, "baseUrl", BASE);
        ReflectionTestUtils.setField(client, "tenantHost", "fleet.test");
        ReflectionTestUtils.setField(client, "clientId", withCredentials ? "client-1" : "");
        ReflectionTestUtils.setField(client, "clientSecret", withCredentials ? "secret-1" : "");
    }

    /**
     * Asserts that the login body carries the client id and secret as username and password, and
     * answers with the given access token.
     */
    private void expectLogin(String token) {
        server.expect(requestTo(BASE + "/api/web/login")).andExpect(method(HttpMethod.POST))
                .andExpect(jsonPath("$.username").value("client-1"))
                .andExpect(jsonPath("$.password").value("secret-1"))
                .andRespond(withSuccess("{\"accessToken\":\"" + token + "\"}", MediaType.APPLICATION_JSON));
    }

    /**
     * Also asserts the bearer header, so each test proves which token was used for the call.
     */
    private void expectGet(String url, String token, String json) {
        server.expect(requestTo(url)).andExpect(header(HttpHeaders.AUTHORIZATION, "Bearer " + token))
                .andRespond(withSuccess(json, MediaType.APPLICATION_JSON));
    }

    @AfterEach
    void allExpectedCallsWereMade() {
        server.verify();
    }

    @Test
    void companyLoginThenBothVehicleCallsMergedByUuid() {
        configure(true);
        expectLogin("t1");
        // The paged list supplies pricing and location for v1. The index/all reply then overrides
        // v1's model and adds v3. The merged result therefore keeps page order, appends new uuids,
        // and keeps the fields the second reply lacks.
        expectGet(VEHICLES_PAGE, "t1", """
                {"data": [{"uuid": "v1", "model": "Old", "pricing": {"uuid": "p1", "daily_rate": 90},
                           "location": {"uuid": "l1", "name": "Depot"}},
                          {"uuid": "v2"}]}""");
        expectGet(BASE + "/api/company/vehicles/index/all", "t1", "[{\"uuid\": \"v1\", \"model\": \"Hilux\"}, {\"uuid\": \"v3\"}]");

        List<CentricGoVehicleDto> vehicles = client.getCompanyVehicles();

        assertEquals(List.of("v1", "v2", "v3"), vehicles.stream().map(CentricGoVehicleDto::getUuid).toList());
        CentricGoVehicleDto merged = vehicles.get(0);
        assertEquals("Hilux", merged.getModel());
        // The integer 90 in the JSON is read as 90.0.
        assertEquals(90.0, merged.getPricing().getDailyRate());
        assertEquals("Depot", merged.getLocation().getName());
        assertTrue(client.isLastSyncSuccessful());
    }

    @Test
    void rejectedTokenLeadsToOneForcedLoginAndRetry() {
        configure(true);
        expectLogin("stale");
        // The first token is rejected with 401. The client is expected to log in once more and
        // repeat the call with the new token, not to keep retrying.
        server.expect(requestTo(VEHICLES_PAGE)).andRespond(withUnauthorizedRequest());
        expectLogin("fresh");
        expectGet(VEHICLES_PAGE, "fresh", "{\"data\": [{\"uuid\": \"v1\"}]}");
        expectGet(BASE + "/api/company/vehicles/index/all", "fresh", "[]");

        assertEquals(1, client.getCompanyVehicles().size());
        // Passing false forces no login: the cached fresh token comes back without a request,
        // since no further request is queued.
        assertEquals("fresh", client.getCompanyAccessToken(false));
    }

    @Test
    void bookingPageRatesAreReadAndMissingOnesDerivedOnce() {
        configure(false);
        // The page holds the image URL, with JSON-escaped slashes, in a style attribute, and the
        // rate as an escaped "daily_rate" => 50 pair inside a script.
        server.expect(requestTo(BASE + "/booking/p9")).andRespond(withSuccess(
                "<div id=\"quote\" class=\"hero\" style=\"background: url('https:\\/\\/img.test\\/p9.png')\"></div>"
                        + "<script>var d = \"{\\\"daily_rate\\\" => 50}\";</script>", MediaType.TEXT_HTML));

        // The surrounding spaces are trimmed before the id goes into the path, as the queued
        // /booking/p9 shows.
        CentricGoClient.PricingSnapshot snapshot = client.getPricingSnapshot(" p9 ").orElseThrow();

        assertEquals(50.0, snapshot.dailyRate());
        // The page has no weekly rate or deposit, so both are derived: 315 equals 50 × 7 × 0.9 and
        // 150 equals 3 × 50.
        assertEquals(315.0, snapshot.weeklyRate(), 1e-9);
        assertEquals(150.0, snapshot.minimumDeposit());
        assertEquals("https://img.test/p9.png", snapshot.pricingImage());
        // Only one page request is queued, so the second lookup must be answered from the kept
        // snapshot.
        assertEquals(snapshot, client.getPricingSnapshot("p9").orElseThrow());
    }

    @Test
    void bookingIsPostedWithTheFormTokenCookiesAndMappedFields() {
        configure(false);
        HttpHeaders cookies = new HttpHeaders();
        // The session cookies arrive as Set-Cookie headers with attributes. The POST must send
        // only the name=value pairs, joined by "; ".
        cookies.add(HttpHeaders.SET_COOKIE, "fleet_session=s1; Path=/; HttpOnly");
        cookies.add(HttpHeaders.SET_COOKIE, "XSRF-TOKEN=x1; path=/");
        server.expect(requestTo(BASE + "/booking/p1")).andRespond(withSuccess(
                "<form><input type=\"hidden\" name=\"_token\" value=\"csrf-1\"></form>", MediaType.TEXT_HTML).headers(cookies));
        // formDataContains checks just these fields, so others may also be sent. The expected
        // values show the mapping: the purpose text becomes Business, and the invalid pick-up id
        // becomes DEFAULT_LOCATION. The pick-up time is 09:00 though none was set, the notes are
        // joined with the insurance tier and extra-driver flag, and the channel is whatsapp
        // although the request names email.
        server.expect(requestTo(BASE + "/submit-booking-request/p1")).andExpect(method(HttpMethod.POST))
                .andExpect(header(HttpHeaders.COOKIE, "fleet_session=s1; XSRF-TOKEN=x1"))
                .andExpect(content().formDataContains(Map.of(
                        "_token", "csrf-1",
                        "purpose", "Business",
                        "pick_up_location_uuid", DEFAULT_LOCATION,
                        "drop_off_location_uuid", "b39f5f3f-71e4-4426-a072-c24c5ecd7eb7",
                        "pick_up_time", "09:00",
                        "addtional_info", "Late flight | Insurance: PREMIUM | Extra Driver Requested",
                        "client_whatsapp_number", "+263 1",
                        "notification_channel", "whatsapp",
                        "terms", "yes")))
                .andRespond(withStatus(HttpStatus.FOUND));

        BookingRequest req = new BookingRequest();
        req.setPricingUuid("p1");
        req.setPurpose("Family business trip");
        req.setPickupLocationUuid("not-a-uuid");
        req.setDropoffLocationUuid("b39f5f3f-71e4-4426-a072-c24c5ecd7eb7");
        req.setPickupDate("2026-12-20");
        req.setDropoffDate("2026-12-22");
        req.setNotes("Late flight");
        req.setInsuranceCoverageTier("PREMIUM");
        req.setExtraDriver(true);
        req.setClientName("Eve");
        req.setClientPhoneNumber("+263 1");
        req.setNotificationChannel("email");

        // The 302 redirect that the form post receives counts as success and is reported as SYNCED
        // together with the status code.
        Map<String, Object> result = client.submitBookingToCentricGo(req);

        assertEquals("SYNCED", result.get("status"));
        assertEquals(302, result.get("httpStatus"));
    }

    @Test
    void formWithoutTokenLeavesTheBookingPending() {
        configure(false);
        // The form has no hidden _token input, so no POST is queued. The client must stop after
        // fetching the page and report the booking as pending with the message below.
        server.expect(requestTo(BASE + "/booking/p1")).andRespond(withSuccess("<form></form>", MediaType.TEXT_HTML));
        BookingRequest req = new BookingRequest();
        req.setPricingUuid("p1");
        req.setClientName("Eve");

        Map<String, Object> result = client.submitBookingToCentricGo(req);

        assertEquals("PENDING_CENTRICGO_SYNC", result.get("status"));
        assertEquals("CSRF token unavailable from CentricGo form", result.get("message"));
    }

    @Test
    void refreshBuildsTheCatalogFromTheCompanyFeed() {
        configure(true);
        VehicleService vehicles = new VehicleService(client);
        Vehicle own = new Vehicle();
        own.setMake("Toyota");
        own.setModel("Quantum");
        // A local vehicle created before the refresh must survive it and be listed after the fleet
        // vehicles.
        String ownId = vehicles.createVehicle(own).getId();

        expectLogin("t1");
        // Five fleet vehicles. a has a pricing uuid; b has none and must be matched to a pricing
        // by make and model; c is out of service; d carries a deletion date; e is booked.
        expectGet(VEHICLES_PAGE, "t1", """
                {"data": [
                  {"uuid": "a", "pricing_uuid": "p-a", "make": "Nissan", "model": "Note", "status": "ACTIVE",
                   "vehicle_status": "AVAILABLE", "current_location": "l1"},
                  {"uuid": "b", "make": "Toyota", "model": "Hilux GD-6", "seating_capacity": 5},
                  {"uuid": "c", "make": "Mazda", "model": "CX-5", "vehicle_status": "Out of Service"},
                  {"uuid": "d", "make": "Honda", "model": "Fit", "date_deleted": "2026-01-01 10:00:00"},
                  {"uuid": "e", "make": "Honda", "model": "Vezel", "status": "BOOKED"}]}""");
        expectGet(BASE + "/api/company/vehicles/index/all", "t1", "[]");
        // Pricings are requested after both vehicle calls. The inactive Toyota Hilux entry must be
        // passed over in favour of p-hilux, whose only rate is base_rate.
        expectGet(BASE + "/api/company/pricings/index/all", "t1", """
                [{"uuid": "p-a", "title": "Compact Hatch", "daily_rate": 48, "minimum_deposit": 160},
                 {"uuid": "p-inactive", "make": "Toyota", "model": "Hilux", "status": "INACTIVE", "daily_rate": 1},
                 {"uuid": "p-hilux", "make": "Toyota", "model": "Hilux", "title": "Toyota Hilux", "base_rate": 120}]""");
        // Locations come from the public endpoint, and this expectation matches on URL alone,
        // without checking the Authorization header.
        server.expect(requestTo(BASE + "/api/public/locations/index/all"))
                .andRespond(withSuccess("[{\"uuid\": \"l1\", \"name\": \" Main Depot \"}]", MediaType.APPLICATION_JSON));

        vehicles.refreshFromCentricGo();

        // c and d are left out, e stays although it is booked, and the local vehicle comes last.
        assertEquals(List.of("a", "b", "e", ownId),
                vehicles.getAllVehicles(null, null, null, null, null).stream().map(Vehicle::getId).toList());
        Vehicle a = vehicles.getVehicleById("a").orElseThrow();
        assertEquals(48.0, a.getDailyRate());
        assertEquals(160.0, a.getMinimumDeposit());
        // The name is found through current_location l1 and trimmed from " Main Depot ".
        assertEquals("Main Depot", a.getLocationName());
        assertTrue(a.isAvailable());
        Vehicle b = vehicles.getVehicleById("b").orElseThrow();
        assertEquals("p-hilux", b.getPricingUuid());
        assertEquals(120.0, b.getDailyRate());
        // b's booking link is built from the base URL and the matched pricing uuid.
        assertEquals(BASE + "/booking/p-hilux", b.getDirectCentricGoBookingUrl());
        Vehicle e = vehicles.getVehicleById("e").orElseThrow();
        assertFalse(e.isAvailable());
        assertEquals("BOOKED", e.getVehicleStatus());
    }

    @Test
    void withoutCredentialsThePublicListAndBookingPagesGiveTheRates() {
        configure(false);
        VehicleService vehicles = new VehicleService(client);
        // Without credentials, the vehicle list comes from the public endpoint, then the
        // locations, then one booking page per pricing uuid for the rates.
        server.expect(requestTo(BASE + "/api/public/vehicles/index/all")).andRespond(withSuccess(
                "[{\"uuid\": \"a\", \"pricing_uuid\": \"p-a\", \"make\": \"Nissan\", \"model\": \"Note\"}]", MediaType.APPLICATION_JSON));
        server.expect(requestTo(BASE + "/api/public/locations/index/all")).andRespond(withSuccess("[]", MediaType.APPLICATION_JSON));
        // Both rates are on this page, so neither is derived: 52.5 and 175 are taken as given.
        server.expect(requestTo(BASE + "/booking/p-a")).andRespond(withSuccess(
                "\\\"daily_rate\\\" => 52.5, \\\"minimum_deposit\\\" => 175", MediaType.TEXT_HTML));

        vehicles.init();

        assertEquals(1, vehicles.getAllVehicles(null, null, null, null, null).size());
        // In this flow the vehicle is keyed by its pricing uuid p-a, not by its uuid a.
        Vehicle a = vehicles.getVehicleById("p-a").orElseThrow();
        assertEquals(52.5, a.getDailyRate());
        assertEquals(175.0, a.getMinimumDeposit());
    }

    @Test
    void locationRefreshRenamesSeededEntriesAndAddsNewOnes() {
        configure(false);
        LocationService locations = new LocationService(client);
        // The first entry reuses DEFAULT_LOCATION with a new name, and the second is unknown to
        // the service.
        server.expect(requestTo(BASE + "/api/public/locations/index/all")).andRespond(withSuccess("""
                [{"uuid": "809d4417-8933-44e1-91d8-0474028c14be", "name": "Airport Arrivals Desk"},
                 {"uuid": "new-1", "name": "Kasane AIRPORT Point"}]""", MediaType.APPLICATION_JSON));

        locations.init();

        // A total of five means the existing entry was renamed in place and only new-1 was added.
        assertEquals(5, locations.getAllLocations().size());
        assertEquals("Airport Arrivals Desk", locations.getLocationById(DEFAULT_LOCATION).orElseThrow().getName());
        Location added = locations.getLocationById("new-1").orElseThrow();
        // The new entry's name contains AIRPORT. It is expected to come out typed AIRPORT, flagged
        // as an airport and not as a company depot.
        assertEquals("AIRPORT", added.getType());
        assertTrue(added.isAirport());
        assertFalse(added.isCompanyDepot());
    }
}
