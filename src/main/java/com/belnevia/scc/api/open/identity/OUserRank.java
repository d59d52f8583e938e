package com.belnevia.scc.api.open.identity;

import org.apache.thrift.protocol.TType;

import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * Identity-service struct. The app reads none of its fields, so read consumes the struct from the
 * reply and write sends an empty one.
 */
public class OUserRank implements SerializableStruct {
    private static final long serialVersionUID = 1L;

    @Override
    public void read(Protocol iprot) {
        ProtocolUtil.skip(iprot, TType.STRUCT);
    }

    @Override
    public void write(Protocol oprot) {
        oprot.writeFieldStop();
    }
}
