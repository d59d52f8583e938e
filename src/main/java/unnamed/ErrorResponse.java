package unnamed;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    /**
     * Reads as 0 when the "code" key is absent.
     */
    @SerializedName("code")
    private int code;

    public int getCode() {
        return this.code;
    }

    /**
     * Renders the whole object as JSON text.
     */
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

}
