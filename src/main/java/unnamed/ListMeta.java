package unnamed;

import org.apache.thrift.protocol.TList;

/**
 * List header (element type, size); carries libthrift's TList, which is final.
 */
public class ListMeta {
    public final byte elemType;
    public final int size;

    public ListMeta(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }

    TList toList() {
        return new TList(elemType, size);
    }
}
