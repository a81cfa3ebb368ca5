package cz.velterix.tadis.map.model;

/**
 * Body of a request for a temporary token to Mapbox's API.
 */
public class TemporaryTokenRequest {
    private String expires;
    private String[] scopes;

    public TemporaryTokenRequest(String expires, String[] scopes) {
        this.expires = expires;
        this.scopes = scopes;
    }

    public String getExpires() {
        return expires;
    }

    public String[] getScopes() {
        return scopes;
    }
}
