package com.priribex.carrental;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
@EnableScheduling
public class PririBexApplication {
    public static void main(String[] args) {
        SpringApplication.run(PririBexApplication.class, args);
    }

    /** A plain RestTemplate: the JDK HttpClient a builder may pick refuses the Host header CentricGoClient sets. */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
