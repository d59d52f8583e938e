/*
 * Gson-mapped reply carrying a boolean result or an error; the boolean stays false when the
 * response key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BooleanResponse {
    @SerializedName("response")
    private boolean response;
    @SerializedName("error_response")
    private ErrorResponse errorResponse;

    public boolean getResponse() {
        return this.response;
    }

    public ErrorResponse getErrorResponse() {
        return this.errorResponse;
    }

}
