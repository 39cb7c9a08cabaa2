/*
 * Supplies the company's public-facing content and records customer submissions. Contact details
 * come from configuration properties injected into fields, and mission text, values, payment
 * methods, opening hours and the service catalogue are fixed in code. The two handle methods each
 * save the incoming object through its repository inside a transaction, log it, and answer with an
 * immutable map carrying a status, a random reference and a message. The two list methods read the
 * stored records back in read-only transactions.
 */
package com.priribex.carrental.service;

import com.priribex.carrental.dto.ContactMessage;
import com.priribex.carrental.dto.ServiceInquiry;
import com.priribex.carrental.model.CompanyProfile;
import com.priribex.carrental.repository.ContactMessageRepository;
import com.priribex.carrental.repository.ServiceInquiryRepository;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CompanyService {

    private static final Logger log = LoggerFactory.getLogger(CompanyService.class);

    /**
     * Both repositories are set once through the constructor and shared by the save and find-all
     * methods below.
     */
    private final ServiceInquiryRepository inquiryRepository;
    private final ContactMessageRepository contactMessageRepository;

    @Value("${tesco.company.name:Acme Motors}")
    private String companyName;

    @Value("${tesco.company.slogan:your comfort is our preference}")
    private String slogan;

    @Value("${tesco.company.location:100 Example Road, Victoria Falls, Zimbabwe}")
    private String location;

    @Value("${tesco.company.phone1:+263 700 000 001}")
    private String phonePrimary;

    @Value("${tesco.company.phone2:+263 700 000 002}")
    private String phoneSecondary;

    @Value("${tesco.company.email:info@carhire.example}")
    private String email;

    @Value("${tesco.company.whatsapp:263700000002}")
    private String whatsapp;

    public CompanyService(ServiceInquiryRepository inquiryRepository,
                          ContactMessageRepository contactMessageRepository) {
        this.inquiryRepository = inquiryRepository;
        this.contactMessageRepository = contactMessageRepository;
    }

    public CompanyProfile getCompanyProfile() {
        // A new profile is built on each call, combining the injected contact fields with fixed
        // text; the List.of lists are immutable, so a caller that tries to add or remove entries
        // gets UnsupportedOperationException.
        return new CompanyProfile(
                companyName,
                slogan,
                "To provide exceptional car rental, transport, and tourism services that exceed our customers' expectations, ensuring a comfortable and memorable experience in Victoria Falls.",
                "To be the most reliable, passionately referred car hiring agency in the transportation industry across Southern Africa.",
                List.of(
                        "Comfort - Ensuring smooth, relaxing journeys tailored to individual schedules.",
                        "Safety - Every vehicle undergoes rigorous multipoint inspections prior to departure.",
                        "Competitive Pricing - Honest, transparent rates without hidden surcharges.",
                        "Excellence - Superior customer care with 24/7 roadside assistance.",
                        "Reliability - Pristine fleet with on-time terminal deliveries.",
                        "Customer-Centricity - Attentive personalized service matching customer preferences."
                ),
                location,
                phonePrimary,
                phoneSecondary,
                email,
                whatsapp,
                "2024",
                "Zimbabwe Revenue Authority (ZIMRA) Registered & Compliant",
                List.of("EcoCash", "Innbucks", "Visa", "MasterCard", "Mukuru", "Western Union", "MoneyGram", "Remitly", "WorldRemit"),
                List.of(
                        "Monday - Friday: 08:00 AM - 05:00 PM",
                        "Saturday: 08:00 AM - 01:00 PM",
                        "Sunday & Public Holidays: On-call 24/7 for airport arrivals"
                )
        );
    }

    @Transactional
    public Map<String, Object> handleContactMessage(ContactMessage msg) {
        // Saving comes first, so a repository failure propagates out before anything is logged or
        // returned.
        contactMessageRepository.save(msg);
        log.info("Received contact inquiry from '{}' ({}, {}): {}", msg.getName(), msg.getEmail(), msg.getPhone(), msg.getSubject());

        // The reference is 1000 plus a truncated random value in [0, 9000), giving 1000 to 9999;
        // for example Math.random() of 0.25 gives 2250 and so MSG-3250. The reference appears only
        // in this returned map and is not written to the saved message. A null name is
        // concatenated as the text null rather than failing.
        return Map.of(
                "status", "SUCCESS",
                "reference", "MSG-" + (1000 + (int) (Math.random() * 9000)),
                "message", "Thank you, " + msg.getName() + "! Your message has been received. Our team will contact you shortly via email or phone."
        );
    }

    @Transactional
    public Map<String, Object> handleServiceInquiry(ServiceInquiry inquiry) {
        inquiryRepository.save(inquiry);
        log.info("Received service inquiry for '{}' from '{}' ({})", inquiry.getServiceType(), inquiry.getClientName(), inquiry.getEmail());

        // Same four-digit range as contact references, 1000 to 9999, with an SRV- prefix instead.
        String ref = "SRV-" + (1000 + (int) (Math.random() * 9000));
        // Map.of rejects null values with NullPointerException, which is why serviceType falls
        // back to SPECIALIZED_SERVICE; the client name has no such fallback, so a null name throws
        // here after the save, and under Spring's default rule that unchecked exception rolls the
        // transaction back.
        return Map.of(
                "status", "CONFIRMED",
                "serviceReference", ref,
                "serviceType", inquiry.getServiceType() != null ? inquiry.getServiceType() : "SPECIALIZED_SERVICE",
                "clientName", inquiry.getClientName(),
                "message", "Your service inquiry has been received. Our operations team will assign a dedicated driver and dispatch dispatch confirmation."
        );
    }

    /**
     * findAll returns every stored record with no paging or filtering, so the result grows with
     * the table.
     */
    @Transactional(readOnly = true)
    public List<ContactMessage> getAllContactMessages() {
        return contactMessageRepository.findAll();
    }

    @Transactional(readOnly = true)
    public List<ServiceInquiry> getAllServiceInquiries() {
        return inquiryRepository.findAll();
    }

    // Returns predefined services metadata
    public List<Map<String, String>> getServicesList() {
        // Six fixed entries in a fixed list order; each entry is a Map.of, whose key iteration
        // order is unspecified, so serialized key order can differ between runs. Both the list and
        // the maps are immutable.
        return List.of(
                Map.of(
                        "id", "car-rental",
                        "title", "Car Rental – Freedom to Explore",
                        "tagline", "Self-drive luxury SUVs, 4x4 off-roaders, sedans, and family vans.",
                        "description", "Choose from our extensive selection of impeccably serviced vehicles. Enjoy unlimited freedom to discover Victoria Falls, Hwange National Park, and surrounding scenic destinations at your own pace.",
                        "icon", "Car"
                ),
                Map.of(
                        "id", "chauffeur",
                        "title", "Chauffeur Services – Luxury & Comfort",
                        "tagline", "Professional, vetted local chauffeurs at your service.",
                        "description", "Sit back and relax in premium Mercedes-Benz, Land Cruiser Prado, or Fortuner vehicles driven by courteous, knowledgeable local drivers. Perfect for VIP delegations, weddings, and executive business travel.",
                        "icon", "UserCheck"
                ),
                Map.of(
                        "id", "airport-transfers",
                        "title", "Airport Transfers – Seamless & Reliable",
                        "tagline", "Victoria Falls International Airport (VFA) meet & greet.",
                        "description", "Avoid taxi queues and stress. Our chauffeur greets you right inside the terminal with a personalized name-board, handles your luggage, and whisks you straight to your hotel or lodge.",
                        "icon", "Plane"
                ),
                Map.of(
                        "id", "shuttle-services",
                        "title", "Shuttle Services – Convenient City & Regional Travel",
                        "tagline", "Regular and on-demand town and cross-border shuttles.",
                        "description", "Scheduled and private point-to-point transfers between Victoria Falls hotels, town center attractions, activity jetties, and the Kazungula Botswana border post.",
                        "icon", "Bus"
                ),
                Map.of(
                        "id", "holiday-packages",
                        "title", "Holiday Packages – Stress-Free Getaways",
                        "tagline", "Complete Victoria Falls travel itineraries.",
                        "description", "Bundled self-drive vehicle hire, luxury lodge accommodations, sunset cruises, and helicopter tours designed to maximize your adventure while delivering significant cost savings.",
                        "icon", "Compass"
                ),
                Map.of(
                        "id", "tours-activities",
                        "title", "Tours & Activity Bookings – Experience Victoria Falls",
                        "tagline", "From breathtaking helicopter flights to thrilling safaris and river cruises.",
                        "description", "Let us curate your adventure with seamless activity bookings.",
                        "icon", "Map"
                )
        );
    }
}
