package com.belnevia.scc.api.open.curriculum;

import org.apache.thrift.protocol.TType;

import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A school term of the curriculum service: school year and term number, the day teaching starts
 * (ms), how many teaching weeks and lessons a day it has, and whether it is under way (activate 1).
 * Null fields are left off the wire.
 */
public class TTerm implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    public static FieldMeta[] _META = new FieldMeta[] {
            new FieldMeta(TType.I32, 1),
            new FieldMeta(TType.I32, 2),
            new FieldMeta(TType.I64, 3),
            new FieldMeta(TType.I32, 4),
            new FieldMeta(TType.I32, 5),
            new FieldMeta(TType.I32, 6)};

    private Integer year;
    private Integer term;
    private Long startDate;
    private Integer numOfWeek;
    private Integer maxLesson;
    private Integer activate;

    public Integer getYear() {
        return year;
    }

    public Integer getTerm() {
        return term;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Integer getNumOfWeek() {
        return numOfWeek;
    }

    public Integer getMaxLesson() {
        return maxLesson;
    }

    public Integer getActivate() {
        return activate;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            switch (field.id) {
                case 1:
                    if (field.type == TType.I32) {
                        year = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.I32) {
                        term = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.I64) {
                        startDate = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.I32) {
                        numOfWeek = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == TType.I32) {
                        maxLesson = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == TType.I32) {
                        activate = iprot.readI32();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        if (year != null) {
            oprot.writeFieldBegin(_META[0]);
            oprot.writeI32(year);
            oprot.writeFieldEnd();
        }
        if (term != null) {
            oprot.writeFieldBegin(_META[1]);
            oprot.writeI32(term);
            oprot.writeFieldEnd();
        }
        if (startDate != null) {
            oprot.writeFieldBegin(_META[2]);
            oprot.writeI64(startDate);
            oprot.writeFieldEnd();
        }
        if (numOfWeek != null) {
            oprot.writeFieldBegin(_META[3]);
            oprot.writeI32(numOfWeek);
            oprot.writeFieldEnd();
        }
        if (maxLesson != null) {
            oprot.writeFieldBegin(_META[4]);
            oprot.writeI32(maxLesson);
            oprot.writeFieldEnd();
        }
        if (activate != null) {
            oprot.writeFieldBegin(_META[5]);
            oprot.writeI32(activate);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
