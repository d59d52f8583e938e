package unnamed;

import org.apache.thrift.protocol.TSet;

/**
 * Set header (element type, size); carries libthrift's TSet, which is final.
 */
public class SetMeta {
    public final byte elemType;
    public final int size;

    public SetMeta(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }

    TSet toSet() {
        return new TSet(elemType, size);
    }
}
