/*
 * Serves the map page: it returns the attack records together with the newest settings row, stores
 * new settings, and issues a short-lived Mapbox token. The token endpoint builds a request from
 * the configured Mapbox user, token and API base, POSTs it through requestToken, and turns any I/O
 * failure into a 503 response. Every endpoint needs one of the roles USER, ANALYST or ADMIN.
 */
package cz.velterix.tadis.map.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.common.http.ApiResponse;
import cz.velterix.tadis.map.model.MapAttack;
import cz.velterix.tadis.map.model.MapData;
import cz.velterix.tadis.map.model.MapSettings;
import cz.velterix.tadis.map.model.TemporaryTokenRequest;
import cz.velterix.tadis.map.model.TemporaryTokenResponse;
import cz.velterix.tadis.map.repository.MapAttacksRepository;
import cz.velterix.tadis.map.repository.MapSettingsRepository;
import cz.velterix.tadis.security.SecurityContextUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller for managing Map
 */

@PreAuthorize("hasAnyRole('USER', 'ANALYST', 'ADMIN')")
@RestController
@RequestMapping("/map")
public class MapController {

    /**
     * These are set once from application properties in the constructor and are only read when
     * building the token request URL.
     */
    private final String MAPBOX_USER;
    private final String MAPBOX_TOKEN;
    private final String MAPBOX_API;

    public MapController(@Value("${cz.velterix.tadis.map.mapboxUser}") String mapboxUser, @Value("${cz.velterix.tadis.map.mapboxToken}") String mapboxToken, @Value("${cz.velterix.tadis.map.mapboxApi}") String mapboxApi) {
        MAPBOX_USER = mapboxUser;
        MAPBOX_TOKEN = mapboxToken;
        MAPBOX_API = mapboxApi;
    }

    @Autowired
    SecurityContextUtil securityContextUtil;

    @Autowired
    MapAttacksRepository mapAttacksRepository;

    @Autowired
    MapSettingsRepository mapSettingsRepository;

    /**
     * Plain USER accounts receive the attacks with their ids cleared, while ANALYST and ADMIN
     * accounts keep them.
     */
    @GetMapping
    public ResponseEntity getMapData() {
        User loggedUser = securityContextUtil.getUserFromContext();

        List<MapAttack> attacks = mapAttacksRepository.findAll();
        // The role is compared by its exact name, so only a role named ROLE_USER has the ids
        // removed.
        if ("ROLE_USER".equals(loggedUser.getRole().getName())) {
            for (MapAttack attack : attacks) {
                attack.setId(null);
            }
        }

        // The row with the highest id counts as the current settings, so the most recently
        // inserted row wins. Spring Data returns null here when the table is empty.
        MapSettings settings = mapSettingsRepository.findFirstByOrderByIdDesc();

        return new ResponseEntity<MapData>(new MapData(attacks, settings), HttpStatus.OK);
    }

    @PutMapping("/settings")
    public ResponseEntity saveMapSettings(@Valid @RequestBody MapSettings mapSettings) {
        MapSettings savedSettings = mapSettingsRepository.save(mapSettings);

        return new ResponseEntity<MapSettings>(savedSettings, HttpStatus.OK);
    }

    @GetMapping("/token")
    public ResponseEntity getMapboxToken() {
        final String mapboxEndpoint = this.MAPBOX_API + "/tokens/v2/" + this.MAPBOX_USER + "?access_token=" + this.MAPBOX_TOKEN;
        // The expiry is 900 seconds from now, cut to whole seconds and written as an ISO-8601
        // instant. For example, 10:00:00.750 UTC becomes 10:15:00Z.
        final String expires = Instant.now().plusSeconds(60 * 15).truncatedTo(ChronoUnit.SECONDS).toString();
        final TemporaryTokenRequest requestBody = new TemporaryTokenRequest(expires, new String[]{"styles:tiles", "styles:read",
                "fonts:read", "datasets:read", "vision:read"});
        
        TemporaryTokenResponse temporaryTokenResponse = null;
        try {
            temporaryTokenResponse = this.requestToken(mapboxEndpoint, requestBody);
        } catch (IOException e) {
            // The exception message may contain the endpoint URL with the access token
            System.out.println(e.getClass().getName());
            // Any I/O failure, including an HTTP error status or unparsable JSON, ends up here.
            return new ResponseEntity<ApiResponse>(new ApiResponse(HttpStatus.SERVICE_UNAVAILABLE, "Mapbox API Error", "Couldn't retrieve temporary token from mapbox API"), HttpStatus.SERVICE_UNAVAILABLE);
        }

        return new ResponseEntity<TemporaryTokenResponse>(temporaryTokenResponse, HttpStatus.OK);
    }

    /**
     * Sends the body as a UTF-8 JSON POST, reads the whole response, and maps it to
     * TemporaryTokenResponse.
     */
    private TemporaryTokenResponse requestToken(String endPoint, TemporaryTokenRequest body) throws IOException {
        URL url = new URL(endPoint);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        try {
            con.setRequestMethod("POST");
            con.setRequestProperty("Accept", "application/json");
            con.setRequestProperty("Content-Type", "application/json");
            // Without doOutput, getOutputStream would refuse to let the request body be written.
            con.setDoOutput(true);

            OutputStream os = con.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
            ObjectMapper objectMapper = new ObjectMapper();

            osw.write(objectMapper.writeValueAsString(body));

            osw.flush();
            osw.close();
            os.close();

            con.connect();

            // HttpURLConnection throws an IOException here for error statuses of 400 and above.
            BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // Copies the response one byte at a time until read returns -1 at end of stream.
            int subresult = bis.read();
            while (subresult != -1) {
                buf.write(subresult);
                subresult = bis.read();
            }
            String result = buf.toString();

            return objectMapper.readValue(result, TemporaryTokenResponse.class);
        } finally {
            // Runs on both success and exception, so the connection is released either way.
            con.disconnect();
        }
    }
}
