/*
 * Adapts libthrift's TProtocol for the generated code: every write and read forwards to the
 * wrapped protocol, so callers need no throws clauses. Container headers cross as MapMeta,
 * ListMeta and SetMeta, which are turned into TMap, TList and TSet on write and rebuilt from TMap
 * and TList on read. Field headers come back as FieldMeta. Calls must follow libthrift's nesting:
 * message begin, struct begin, then each field as begin, value and end, then field stop, struct
 * end and message end, as ServiceClient and ServiceException do.
 */
package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TTransport;

/**
 * The generated services' protocol: each call goes to the wrapped libthrift TProtocol, which does
 * the encoding; a TException comes out as the unchecked ProtocolException.
 */
public class Protocol {
    /**
     * All stream state lives in this wrapped protocol. getProtocol hands it out to
     * ProtocolUtil.skip and TApplicationException.read, so reads through either path advance the
     * same input.
     */
    private final TProtocol protocol;

    public Protocol(TProtocol protocol) {
        this.protocol = protocol;
    }

    public TProtocol getProtocol() {
        return protocol;
    }

    /**
     * None of the write methods here flush. ServiceClient.sendEnd flushes this transport after
     * writeMessageEnd, and only then is the call sent.
     */
    public TTransport getTransport() {
        return protocol.getTransport();
    }

    /**
     * ServiceClient passes a CALL message here, whose sequence id it raises by one on each call.
     */
    public void writeMessageBegin(TMessage message) {
        try {
            protocol.writeMessageBegin(message);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeMessageEnd() {
        try {
            protocol.writeMessageEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeStructBegin(TStruct struct) {
        try {
            protocol.writeStructBegin(struct);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeStructEnd() {
        try {
            protocol.writeStructEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Accepts FieldMeta values, as ServiceException.write passes its constant field headers here.
     */
    public void writeFieldBegin(TField field) {
        try {
            protocol.writeFieldBegin(field);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeFieldEnd() {
        try {
            protocol.writeFieldEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Marks the end of a struct's fields. Readers such as ServiceException.read loop until they
     * meet this STOP, and SessionQuery writes nothing else for an empty struct.
     */
    public void writeFieldStop() {
        try {
            protocol.writeFieldStop();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * The MapMeta is converted with toMap on each call, so the caller's header object is only
     * read.
     */
    public void writeMapBegin(MapMeta map) {
        try {
            protocol.writeMapBegin(map.toMap());
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeMapEnd() {
        try {
            protocol.writeMapEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeListBegin(ListMeta list) {
        try {
            protocol.writeListBegin(list.toList());
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeListEnd() {
        try {
            protocol.writeListEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * SetMeta exists because libthrift's TSet is final. toSet builds a fresh TSet from its element
     * type and size.
     */
    public void writeSetBegin(SetMeta set) {
        try {
            protocol.writeSetBegin(set.toSet());
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeSetEnd() {
        try {
            protocol.writeSetEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeBool(boolean b) {
        try {
            protocol.writeBool(b);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeI16(short i16) {
        try {
            protocol.writeI16(i16);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeI32(int i32) {
        try {
            protocol.writeI32(i32);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeI64(long i64) {
        try {
            protocol.writeI64(i64);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeDouble(double dub) {
        try {
            protocol.writeDouble(dub);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void writeString(String str) {
        try {
            protocol.writeString(str);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Returns libthrift's TMessage as is. ServiceClient.receiveBegin checks its type for EXCEPTION
     * and its seqid against the last call's.
     */
    public TMessage readMessageBegin() {
        try {
            return protocol.readMessageBegin();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readMessageEnd() {
        try {
            protocol.readMessageEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public TStruct readStructBegin() {
        try {
            return protocol.readStructBegin();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readStructEnd() {
        try {
            protocol.readStructEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Wraps the TField in a FieldMeta. At the end of a struct its type is TType.STOP and no value
     * follows, so callers test for STOP before reading.
     */
    public FieldMeta readFieldBegin() {
        try {
            return new FieldMeta(protocol.readFieldBegin());
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readFieldEnd() {
        try {
            protocol.readFieldEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Copies key type, value type and size out of the TMap into a new MapMeta. The caller reads
     * size entries and then calls readMapEnd.
     */
    public MapMeta readMapBegin() {
        try {
            TMap map = protocol.readMapBegin();
            return new MapMeta(map.keyType, map.valueType, map.size);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readMapEnd() {
        try {
            protocol.readMapEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Same as readMapBegin for lists: element type and size go into a ListMeta, and readListEnd
     * follows the last element.
     */
    public ListMeta readListBegin() {
        try {
            TList list = protocol.readListBegin();
            return new ListMeta(list.elemType, list.size);
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public void readListEnd() {
        try {
            protocol.readListEnd();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public boolean readBool() {
        try {
            return protocol.readBool();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public short readI16() {
        try {
            return protocol.readI16();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public int readI32() {
        try {
            return protocol.readI32();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public long readI64() {
        try {
            return protocol.readI64();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public double readDouble() {
        try {
            return protocol.readDouble();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }

    public String readString() {
        try {
            return protocol.readString();
        } catch (TException e) {
            throw new ProtocolException(e);
        }
    }
}
