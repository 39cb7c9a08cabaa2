/*
 * Spring Data JPA repository for BookingResponse entities keyed by a String id, with CRUD methods
 * generated by Spring.
 */
package com.priribex.carrental.repository;

import com.priribex.carrental.dto.BookingResponse;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface BookingRepository extends JpaRepository<BookingResponse, String> {
}
