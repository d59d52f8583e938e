/*
 * Holds three 16-bit counts, borrowCount, willBeExpired and beExpired, and moves them to and from
 * a field-tagged protocol stream. The ids are 1 for borrowCount, 2 for willBeExpired and 3 for
 * beExpired. read and write both follow this mapping, which is not the alphabetical order of the
 * members and getters. read skips unknown ids and mismatched types until the stop marker, and
 * write sends only the non-null counts and then the stop marker. Java serialization reuses this
 * encoding through a BinaryProtocol.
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

public class TSchoollibStatis implements SerializableStruct {
    public static FieldMeta[] _META;
    private static final long serialVersionUID = 1L;

    static {
        // All three descriptors are I16; write pairs index 0 (id 1) with borrowCount, index 1 with
        // willBeExpired and index 2 with beExpired.
        TSchoollibStatis._META = new FieldMeta[]{new FieldMeta(TType.I16, 1), new FieldMeta(TType.I16, 2), new FieldMeta(TType.I16, 3)};
    }

    /**
     * Boxed Short, so an absent count stays null and is left out on write instead of being sent as
     * 0.
     */
    private Short beExpired;
    private Short borrowCount;
    private Short willBeExpired;

    /**
     * Rebuilds the counts from the binary protocol encoding; a protocol error surfaces as an
     * IOException carrying only the original message.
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

    public Short getBeExpired() {
        return this.beExpired;
    }

    public Short getBorrowCount() {
        return this.borrowCount;
    }

    public Short getWillBeExpired() {
        return this.willBeExpired;
    }

    /**
     * read never clears the members. A count that arrives under another wire type, for instance
     * I32 for id 2, is skipped, and willBeExpired keeps its earlier value. That value is null on a
     * new instance.
     */
    public void read(final Protocol _iprot) throws ProtocolException {
        while (true) {
            final FieldMeta _field = _iprot.readFieldBegin();
            if (_field.type == TType.STOP) {
                break;
            }
            switch (_field.id) {
                case 1: {
                    if (_field.type == TType.I16) {
                        this.borrowCount = _iprot.readI16();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 2: {
                    if (_field.type == TType.I16) {
                        this.willBeExpired = _iprot.readI16();
                        break;
                    }
                    ProtocolUtil.skip(_iprot, _field.type);
                    break;
                }
                case 3: {
                    if (_field.type == TType.I16) {
                        this.beExpired = _iprot.readI16();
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
        // Runs after the stop marker; its empty body makes every field optional.
        this.validate();
    }

    public void setBeExpired(final Short beExpired) {
        this.beExpired = beExpired;
    }

    public void setBorrowCount(final Short borrowCount) {
        this.borrowCount = borrowCount;
    }

    public void setWillBeExpired(final Short willBeExpired) {
        this.willBeExpired = willBeExpired;
    }

    public void validate() throws ProtocolException {
    }

    /**
     * validate is called before any field is written, so anything it throws stops the write before
     * output begins.
     */
    public void write(final Protocol _oprot) throws ProtocolException {
        this.validate();
        if (this.borrowCount != null) {
            _oprot.writeFieldBegin(TSchoollibStatis._META[0]);
            _oprot.writeI16(this.borrowCount);
            _oprot.writeFieldEnd();
        }
        if (this.willBeExpired != null) {
            _oprot.writeFieldBegin(TSchoollibStatis._META[1]);
            _oprot.writeI16(this.willBeExpired);
            _oprot.writeFieldEnd();
        }
        if (this.beExpired != null) {
            _oprot.writeFieldBegin(TSchoollibStatis._META[2]);
            _oprot.writeI16(this.beExpired);
            _oprot.writeFieldEnd();
        }
        // Ends the struct even when all three counts are null; without it the reading side's loop
        // would run into the bytes that follow.
        _oprot.writeFieldStop();
    }
}
