package com.belnevia.scc.api.open.calendar;

import org.apache.thrift.protocol.TType;

import unnamed.Protocol;
import unnamed.ProtocolUtil;

/**
 * Reply struct of the calendar service. The app reads none of its fields, so read consumes the struct
 * from the reply.
 */
public class TCalendarIndex {
    public void read(Protocol iprot) {
        ProtocolUtil.skip(iprot, TType.STRUCT);
    }
}
