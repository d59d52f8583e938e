package com.belnevia.scc.api.open.identity;

import org.apache.thrift.protocol.TType;

import unnamed.Protocol;
import unnamed.ProtocolUtil;

/**
 * Identity-service struct. The app reads none of its fields, so read consumes the struct from the
 * reply.
 */
public class OUserRank {
    public void read(Protocol iprot) {
        ProtocolUtil.skip(iprot, TType.STRUCT);
    }
}
