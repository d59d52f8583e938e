package com.belnevia.scc.api.open.score;

import org.apache.thrift.protocol.TType;

import unnamed.Protocol;
import unnamed.ProtocolUtil;

/**
 * Reply struct of the score service. The app reads none of its fields, so read consumes the struct
 * from the reply.
 */
public class TCreditMakeUps {
    public void read(Protocol iprot) {
        ProtocolUtil.skip(iprot, TType.STRUCT);
    }
}
