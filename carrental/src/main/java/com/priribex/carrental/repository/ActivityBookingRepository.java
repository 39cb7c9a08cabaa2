/*
 * Spring Data JPA repository for ActivityBookingRequest entities keyed by Long; Spring supplies
 * the save, find and delete implementations.
 */
package com.priribex.carrental.repository;

import com.priribex.carrental.dto.ActivityBookingRequest;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActivityBookingRepository extends JpaRepository<ActivityBookingRequest, Long> {
}
