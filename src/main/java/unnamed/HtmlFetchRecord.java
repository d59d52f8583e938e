/*
 * Gson-mapped record of the last HTML fetch time under the fetch_html_time key; it is zero until a
 * time is set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class HtmlFetchRecord {
    @SerializedName("fetch_html_time")
    private long fetchHtmlTime = 0;

    public long getFetchHtmlTime() {
        return this.fetchHtmlTime;
    }

    public void setFetchHtmlTime(long fetchHtmlTime) {
        this.fetchHtmlTime = fetchHtmlTime;
    }

}
