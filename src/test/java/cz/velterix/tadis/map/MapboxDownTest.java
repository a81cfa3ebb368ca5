/*
 * Checks that when the Mapbox API cannot be reached, a signed-in user asking for a map token gets
 * 503 with a JSON error body.
 */
package cz.velterix.tadis.map;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cz.velterix.tadis.TestSupport;

import org.junit.Test;
import org.springframework.test.context.TestPropertySource;

/**
 * Points the Mapbox base URL at localhost port 1, so the outgoing call is expected to fail to
 * connect.
 */
@TestPropertySource(properties = "cz.velterix.tadis.map.mapboxApi=http://localhost:1")
public class MapboxDownTest extends TestSupport {

    @Test
    public void tokenIsUnavailableWhenMapboxFails() throws Exception {
        // The request carries a ROLE_USER login and no body.
        call(get("/map/token"), login("ROLE_USER"), null).andExpect(status().isServiceUnavailable())
                .andExpect(jsonPath("$.error").value("Mapbox API Error"));
    }
}
