package unnamed;

import java.io.Serializable;

/**
 * A generated struct: reads and writes itself field by field on a Protocol.
 */
public interface SerializableStruct extends Serializable {

    void read(Protocol iprot) throws ProtocolException;

    void write(Protocol oprot) throws ProtocolException;
}
