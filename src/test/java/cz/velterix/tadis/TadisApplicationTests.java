/*
 * Smoke test that starts the full Spring Boot application context under JUnit 4.
 */
package cz.velterix.tadis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest
public class TadisApplicationTests {

    /**
     * The empty body passes unless building the context throws during startup.
     */
    @Test
    public void contextLoads() {
    }

}
