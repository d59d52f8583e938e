/*
 * Holds two timestamps, a sync timestamp and a general one, both zero until set; nothing here ties
 * one value to the other.
 */
package unnamed;

public class SyncTimestamps {
    private long syncTimestamp = 0;
    private long timestamp = 0;

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSyncTimestamp() {
        return this.syncTimestamp;
    }

    public void setSyncTimestamp(long syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

}
