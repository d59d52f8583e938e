package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope for the config call. Either "response" or "error_response" may be null, so check both.
 */
public class ConfigResponse {
    @SerializedName("error_response")
    private ErrorResponse errorResponse;
    @SerializedName("response")
    private ConfigEntity response;

    public ConfigEntity getResponse() {
        return this.response;
    }

    public ErrorResponse getErrorResponse() {
        return this.errorResponse;
    }

}
