package cz.velterix.tadis.map.model;

/**
 * Mapbox API's answer to a request for a temporary token.
 */
public class TemporaryTokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
