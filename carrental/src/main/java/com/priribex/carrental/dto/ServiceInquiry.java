/*
 * A JPA entity whose fields double as the inquiry's JSON shape, so stored rows are returned to
 * operators in the form they were submitted.
 */
package com.priribex.carrental.dto;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

/**
 * An inquiry for one of the company's services, stored as it arrives.
 */
@Entity
public class ServiceInquiry {
    @Id
    @GeneratedValue
    private Long id;
    private String serviceType;
    private String clientName;
    private String email;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }

    public String getClientName() { return clientName; }
    public void setClientName(String clientName) { this.clientName = clientName; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}
