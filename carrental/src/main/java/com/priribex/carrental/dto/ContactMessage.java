/*
 * A JPA entity that is also the form's JSON shape, so what a visitor submits is the same object
 * operators later read through the admin listing.
 */
package com.priribex.carrental.dto;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

/**
 * A message sent through the public contact form, stored as it arrives.
 */
@Entity
public class ContactMessage {
    @Id
    @GeneratedValue
    private Long id;
    private String name;
    private String email;
    private String phone;
    private String subject;
    /**
     * The body may run to 5000 characters, while name, email, phone and subject keep JPA's default
     * string length of 255.
     */
    @Column(length = 5000)
    private String message;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
