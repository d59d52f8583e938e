package com.belnevia.scc.api.open.curriculum;

import org.apache.thrift.protocol.TType;

import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * Where a day falls in the term: its teaching week (null or 0 outside teaching weeks).
 */
public class TTermDayWeek implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    private static final FieldMeta WEEK_FIELD = new FieldMeta(TType.I32, 1);

    private Integer week;

    public Integer getWeek() {
        return week;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 1 && field.type == TType.I32) {
                week = iprot.readI32();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        if (week != null) {
            oprot.writeFieldBegin(WEEK_FIELD);
            oprot.writeI32(week);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
