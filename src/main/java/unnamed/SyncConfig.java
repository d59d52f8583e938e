/*
 * Gson-mapped sync settings with an interval and a download condition, plus two checks that turn
 * the condition into yes/no decisions, one of them for the current network.
 */
package unnamed;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class SyncConfig {
    @SerializedName("sync_interval")
    private long syncInterval;
    @SerializedName("download_condition")
    private String downloadCondition;

    public long getSyncInterval() {
        return this.syncInterval;
    }

    public void setSyncInterval(long syncInterval) {
        this.syncInterval = syncInterval;
    }

    public void setDownloadCondition(String downloadCondition) {
        this.downloadCondition = downloadCondition;
    }

    /**
     * Returns true for "all", and for "wifi" only when NetworkUtils reports the Wi-Fi type; "no",
     * null, empty or any other word gives false, e.g. "wifi" on a mobile network gives false.
     */
    public boolean canDownload(Context ctx) {
        boolean result = false;
        if (!StringUtils.isEmpty(this.downloadCondition)) {
            if (this.downloadCondition.equals("all")) {
                result = true;
            } else if (!this.downloadCondition.equals("no")) {
                // The network type is queried only for conditions other than "all" and "no".
                String netType = NetworkUtils.getNetworkType(ctx);
                if (this.downloadCondition.equals("wifi") && netType.equals(NetworkUtils.TYPE_WIFI)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Unlike canDownload, a null or empty condition does not count as disabled here.
     */
    public boolean isDownloadDisabled() {
        return "no".equals(this.downloadCondition);
    }

}
