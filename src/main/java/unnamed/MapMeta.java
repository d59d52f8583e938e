package unnamed;

import org.apache.thrift.protocol.TMap;

/**
 * Map header (key type, value type, size); carries libthrift's TMap, which is final.
 */
public class MapMeta {
    public final byte keyType;
    public final byte valueType;
    public final int size;

    public MapMeta(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }

    TMap toMap() {
        return new TMap(keyType, valueType, size);
    }
}
