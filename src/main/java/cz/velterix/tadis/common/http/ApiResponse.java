/*
 * Base body for JSON answers, which LoginResponse extends with a token. A constructor sets the
 * fields once and the class only reads them afterwards.
 */
package cz.velterix.tadis.common.http;

import org.springframework.http.HttpStatus;

/**
 * Body of the API's plain answers: a status with an error and a message.
 */
public class ApiResponse {

    private HttpStatus status;

    private String error;

    private String message;

    /**
     * Leaves error null; LoginResponse uses this form.
     */
    public ApiResponse(HttpStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public ApiResponse(HttpStatus status, String error, String message) {
        this.status = status;
        this.error = error;
        this.message = message;
    }

    public HttpStatus getStatus() {
        return this.status;
    }

    public String getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }
}
