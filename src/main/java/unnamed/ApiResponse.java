/*
 * Gson-mapped reply that carries either an error section or a response section; toString
 * serializes the whole object back to JSON through JsonUtils.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("error_response")
    private ErrorResponse errorResponse;
    @SerializedName("response")
    private ResponseData response;

    public ErrorResponse getErrorResponse() {
        return this.errorResponse;
    }

    public ResponseData getResponse() {
        return this.response;
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

}
