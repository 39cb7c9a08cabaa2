/*
 * Spring Data JPA repository for ContactMessage entities keyed by Long, with CRUD methods
 * generated by Spring.
 */
package com.priribex.carrental.repository;

import com.priribex.carrental.dto.ContactMessage;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ContactMessageRepository extends JpaRepository<ContactMessage, Long> {
}
