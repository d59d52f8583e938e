/*
 * Holds a home page reply, made of a card number string, a nested TSchoollibStatis and a 64-bit
 * update time, and moves it to and from a field-tagged protocol stream. read takes fields by id
 * until the stop marker and skips unknown ids and mismatched wire types. write sends only the
 * non-null fields, in id order 1 to 3, and then a stop marker. Java serialization runs the same
 * read and write over a BinaryProtocol, so the serialized form is this protocol encoding.
 */
package com.belnevia.scc.api.open.schoollib;

import org.apache.thrift.protocol.TType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.BinaryProtocol;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import org.apache.thrift.transport.TIOStreamTransport;
import unnamed.SerializableStruct;

public class TSchoollibHomePage implements SerializableStruct {
    public static FieldMeta[] _META;
    private static final long serialVersionUID = 1L;

    static {
        // Descriptors used by write: index 0, 1 and 2 hold ids 1, 2 and 3 with the wire type of
        // cardNo, statis and updateAt.
        TSchoollibHomePage._META = new FieldMeta[]{new FieldMeta(TType.STRING, 1), new FieldMeta(TType.STRUCT, 2), new FieldMeta(TType.I64, 3)};
    }

    /**
     * The members are boxed or nullable so that null can mean absent; write leaves null members
     * out.
     */
    private String cardNo;
    private TSchoollibStatis statis;
    private Long updateAt;

    /**
     * Rebuilds the members from the binary protocol encoding on the stream; a ProtocolException
     * becomes an IOException that keeps only its message.
     */
    private void readObject(final ObjectInputStream is) throws IOException, ClassNotFoundException {
        try {
            this.read(new BinaryProtocol(new TIOStreamTransport(is)));
        } catch (ProtocolException pe) {
            throw new IOException(pe.getMessage());
        }
    }

    private void writeObject(final ObjectOutputStream os) throws IOException {
        try {
            this.write(new BinaryProtocol(new TIOStreamTransport(os)));
        } catch (ProtocolException pe) {
            throw new IOException(pe.getMessage());
        }
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public TSchoollibStatis getStatis() {
        return this.statis;
    }

    public Long getUpdateAt() {
        return this.updateAt;
    }

    /**
     * Fields may come in any order. A repeated id overwrites the earlier value, and ids outside 1
     * to 3 are skipped, so extra fields do not stop the read. Members that are absent keep the
     * values they held before.
     */
    public void read(final Protocol _iprot) throws ProtocolException {
        while (true) {
            final FieldMeta _field = _iprot.readFieldBegin();
            if (_field.type == TType.STOP) {
                break;
            }
            switch (_field.id) {
                case 1: {
                    if (_field.type == TType.STRING) {
                        this.cardNo = _iprot.readString();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 2: {
                    if (_field.type == TType.STRUCT) {
                        (this.statis = new TSchoollibStatis()).read(_iprot);
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 3: {
                    if (_field.type == TType.I64) {
                        this.updateAt = _iprot.readI64();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                default: {
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
            }
            _iprot.readFieldEnd();
        }
        // validate has an empty body, so a reply missing any field still gives a struct with that
        // member null.
        this.validate();
    }

    public void setCardNo(final String cardNo) {
        this.cardNo = cardNo;
    }

    public void setStatis(final TSchoollibStatis statis) {
        this.statis = statis;
    }

    public void setUpdateAt(final Long updateAt) {
        this.updateAt = updateAt;
    }

    public void validate() throws ProtocolException {
    }

    public void write(final Protocol _oprot) throws ProtocolException {
        this.validate();
        if (this.cardNo != null) {
            _oprot.writeFieldBegin(TSchoollibHomePage._META[0]);
            _oprot.writeString(this.cardNo);
            _oprot.writeFieldEnd();
        }
        if (this.statis != null) {
            _oprot.writeFieldBegin(TSchoollibHomePage._META[1]);
            this.statis.write(_oprot);
            _oprot.writeFieldEnd();
        }
        if (this.updateAt != null) {
            _oprot.writeFieldBegin(TSchoollibHomePage._META[2]);
            _oprot.writeI64(this.updateAt);
            _oprot.writeFieldEnd();
        }
        // read loops until this marker, so it is written even when every member is null.
        _oprot.writeFieldStop();
    }
}
