/*
 * Spring Data JPA repository for ServiceInquiry entities keyed by Long, with CRUD methods
 * generated by Spring.
 */
package com.priribex.carrental.repository;

import com.priribex.carrental.dto.ServiceInquiry;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ServiceInquiryRepository extends JpaRepository<ServiceInquiry, Long> {
}
