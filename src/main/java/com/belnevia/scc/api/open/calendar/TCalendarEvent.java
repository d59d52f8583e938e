package com.belnevia.scc.api.open.calendar;

import org.apache.thrift.protocol.TType;

import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * One calendar event: id, title, start time, type and the colour tag the home card shows. Null
 * fields are left off the wire; a field absent from the input keeps its value.
 */
public class TCalendarEvent implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    public static FieldMeta[] _META = new FieldMeta[] {
            new FieldMeta(TType.I64, 1),
            new FieldMeta(TType.STRING, 2),
            new FieldMeta(TType.I64, 3),
            new FieldMeta(TType.I32, 4),
            new FieldMeta(TType.I32, 5)};

    private Long id;
    private String title;
    private Long startTime;
    private TEventType eventType;
    private Integer tag;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Long getStartTime() {
        return startTime;
    }

    public TEventType getEventType() {
        return eventType;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    @Override
    public void read(Protocol iprot) {
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            if (field.id == 1 && field.type == TType.I64) {
                id = iprot.readI64();
            } else if (field.id == 2 && field.type == TType.STRING) {
                title = iprot.readString();
            } else if (field.id == 3 && field.type == TType.I64) {
                startTime = iprot.readI64();
            } else if (field.id == 4 && field.type == TType.I32) {
                eventType = TEventType.findByValue(iprot.readI32());
            } else if (field.id == 5 && field.type == TType.I32) {
                tag = iprot.readI32();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(Protocol oprot) {
        if (id != null) {
            oprot.writeFieldBegin(_META[0]);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (title != null) {
            oprot.writeFieldBegin(_META[1]);
            oprot.writeString(title);
            oprot.writeFieldEnd();
        }
        if (startTime != null) {
            oprot.writeFieldBegin(_META[2]);
            oprot.writeI64(startTime);
            oprot.writeFieldEnd();
        }
        if (eventType != null) {
            oprot.writeFieldBegin(_META[3]);
            oprot.writeI32(eventType.getValue());
            oprot.writeFieldEnd();
        }
        if (tag != null) {
            oprot.writeFieldBegin(_META[4]);
            oprot.writeI32(tag);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
