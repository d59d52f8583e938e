/*
 * Decodes one calendar event from a field-tagged stream. There is no write, and only tag can be
 * changed afterwards. read accepts fields 1 to 5 only when both id and wire type match, and skips
 * everything else until the STOP header.
 */
package com.belnevia.scc.api.open.calendar;

import org.apache.thrift.protocol.TType;

import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;

/**
 * One calendar event: id, title, start time, type and the colour tag the home card shows. A field
 * absent from the input keeps its value.
 */
public class TCalendarEvent {
    private Long id;
    private String title;
    private Long startTime;
    private TEventType eventType;
    private Integer tag;

    /**
     * The getters return the boxed values, which are null for any field never read.
     */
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
                // findByValue gives null for an unknown value: 0 becomes GENERAL, but 7 stores
                // null and replaces any earlier type.
                eventType = TEventType.findByValue(iprot.readI32());
            } else if (field.id == 5 && field.type == TType.I32) {
                tag = iprot.readI32();
            } else {
                ProtocolUtil.skip(iprot, field.type);
            }
            iprot.readFieldEnd();
        }
    }
}
