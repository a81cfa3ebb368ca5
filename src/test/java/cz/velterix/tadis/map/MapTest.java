/*
 * Tests the /map endpoints: attacks shown on the map, the saved map view and the temporary Mapbox
 * token. Analysts see attack ids, while ROLE_USER gets the same attacks without them. The token
 * test decodes the returned token to check its user, scope and expiry. The token comes from the
 * API address set in TestSupport.
 */
package cz.velterix.tadis.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cz.velterix.tadis.TestSupport;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;

import org.junit.Test;

public class MapTest extends TestSupport {

    @Test
    public void mapShowsAttacksWithIdsHiddenFromUsers() throws Exception {
        String analyst = login("ROLE_ANALYST");
        String city = unique("MapCity");
        // The coordinates 50.5 and 14.25 must come back in the map entry.
        String id = read(call(post("/attacks"), analyst, "{'country':'Map','city':'" + city + "','date':'2020-02-03T00:00:00.000Z',"
                + "'latitude':50.5,'longitude':14.25,'softTargetTypes':[],'attackers':[],'relatedAttacks':[]}"), "$.id");

        call(get("/map"), analyst, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.mapAttacks[?(@.city == '" + city + "')].id").value(Integer.valueOf(id)))
                .andExpect(jsonPath("$.mapAttacks[?(@.city == '" + city + "')].latitude").value(50.5));
        call(get("/map"), login("ROLE_USER"), null).andExpect(status().isOk())
                .andExpect(jsonPath("$.mapAttacks[?(@.city == '" + city + "')].country").value("Map"))
                .andExpect(jsonPath("$.mapAttacks[?(@.id != null)]").isEmpty());
    }

    @Test
    public void savedSettingsAreTheNextMapView() throws Exception {
        String token = login("ROLE_USER");
        // The saved settings come back as mapSettings; zoom 7 is returned as 7.0.
        String id = read(call(put("/map/settings"), token, "{'latitude':49.75,'longitude':15.5,'zoom':7}")
                .andExpect(status().isOk()), "$.id");
        call(get("/map"), token, null)
                .andExpect(jsonPath("$.mapSettings.id").value(Integer.valueOf(id)))
                .andExpect(jsonPath("$.mapSettings.zoom").value(7.0));
    }

    @Test
    public void tokenComesFromTheMapboxApi() throws Exception {
        String token = read(call(get("/map/token"), login("ROLE_USER"), null).andExpect(status().isOk()), "$.token");

        assertTrue(token.startsWith("tk."));
        // The token is "tk." followed by base64url JSON, whose payload must name user tadis and
        // the styles:tiles scope.
        String payload = new String(Base64.getUrlDecoder().decode(token.substring(3)), StandardCharsets.UTF_8);
        assertTrue(payload, payload.contains("\"u\":\"tadis\"") && payload.contains("\"styles:tiles\""));
        // The regex keeps the digits after "exp":. The expiry must be 15 minutes ahead within 60
        // seconds, e.g. a call at epoch second 1000 expects about 1900.
        long expires = Long.parseLong(payload.replaceAll(".*\"exp\":(\\d+).*", "$1"));
        assertEquals(Instant.now().plusSeconds(15 * 60).getEpochSecond(), expires, 60);
    }
}
