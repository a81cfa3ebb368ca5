/*
 * Adds the issued token to the plain API answer; the two-argument parent constructor leaves error
 * null.
 */
package cz.velterix.tadis.auth.http;

import cz.velterix.tadis.common.http.ApiResponse;

import org.springframework.http.HttpStatus;

public class LoginResponse extends ApiResponse {

    private String token;

    public LoginResponse(HttpStatus status, String message, String token) {
        super(status, message);
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
