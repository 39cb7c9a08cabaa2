/*
 * Maps a location object from the fleet server's JSON and skips unknown fields. Jackson fills the
 * private fields through their @JsonProperty annotations, which is why no setters are needed.
 */
package com.priribex.carrental.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A location as the fleet server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CentricGoLocationDto {
    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;

    public String getUuid() { return uuid; }
    public String getName() { return name; }
    public String getDescription() { return description; }
}
