package com.belnevia.msc.core.client;

import com.belnevia.msc.core.ex.AppException;

import org.apache.thrift.protocol.TType;

import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;

/**
 * Base of the msc services' blocking clients: a call is sent as in ServiceClient, and the reply
 * carries the result in field 0 or an AppException in field 1; any other field is skipped.
 */
public abstract class MscClient extends ServiceClient {

    /** Reads the result field; returns null for a field of another type (after skipping it). */
    protected interface ResultReader<T> {
        T read(Protocol in, byte type);
    }

    protected MscClient(Protocol prot) {
        super(prot, prot);
    }

    /** Reads the reply to the call just sent; reader is null for a call without a result. */
    protected <T> T receiveResult(ResultReader<T> reader) throws AppException {
        receiveBegin();
        T result = null;
        AppException error = null;
        while (true) {
            FieldMeta field = iprot_.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 0 && reader != null) {
                result = reader.read(iprot_, field.type);
            } else if (field.id == 1 && field.type == TType.STRUCT) {
                error = new AppException();
                error.read(iprot_);
            } else {
                ProtocolUtil.skip(iprot_, field.type);
            }
            iprot_.readFieldEnd();
        }
        receiveEnd();
        if (error != null) {
            throw error;
        }
        return result;
    }

    /** Reads a struct result into empty, or skips a field of another type (giving null). */
    protected static <T extends unnamed.SerializableStruct> T readStruct(Protocol in, byte type, T empty) {
        if (type != TType.STRUCT) {
            ProtocolUtil.skip(in, type);
            return null;
        }
        empty.read(in);
        return empty;
    }
}
