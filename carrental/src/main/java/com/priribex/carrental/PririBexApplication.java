package com.priribex.carrental;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class PririBexApplication {
    public static void main(String[] args) {
        SpringApplication.run(PririBexApplication.class, args);
    }
}
