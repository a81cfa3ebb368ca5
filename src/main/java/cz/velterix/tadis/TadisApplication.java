/*
 * Starts Spring Boot, which scans this package and its subpackages for the controller and other
 * beans.
 */
package cz.velterix.tadis;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class TadisApplication {

    public static void main(String[] args) {
        SpringApplication.run(TadisApplication.class, args);
    }
}
