package com.belnevia.scc.api.open.curriculum;

import org.apache.thrift.protocol.TType;

import java.util.ArrayList;
import java.util.List;

import unnamed.FieldMeta;
import unnamed.ListMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A set of courses: the courses, when the server last changed them (ms), and for a day's courses
 * where that day falls in the term. Null fields are left off the wire.
 */
public class TCoursePage implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    public static FieldMeta[] _META = new FieldMeta[] {
            new FieldMeta(TType.LIST, 1),
            new FieldMeta(TType.I64, 2),
            new FieldMeta(TType.STRUCT, 3)};

    private List<TCourse> items;
    private Long updateAt;
    private TTermDayWeek termDayWeek;

    public List<TCourse> getItems() {
        return items;
    }

    public void setItems(List<TCourse> items) {
        this.items = items;
    }

    public Long getUpdateAt() {
        return updateAt;
    }

    public TTermDayWeek getTermDayWeek() {
        return termDayWeek;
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
                    if (field.type == TType.LIST) {
                        ListMeta list = iprot.readListBegin();
                        items = new ArrayList<TCourse>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            TCourse course = new TCourse();
                            course.read(iprot);
                            items.add(course);
                        }
                        iprot.readListEnd();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.I64) {
                        updateAt = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRUCT) {
                        termDayWeek = new TTermDayWeek();
                        termDayWeek.read(iprot);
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
        if (items != null) {
            oprot.writeFieldBegin(_META[0]);
            oprot.writeListBegin(new ListMeta(TType.STRUCT, items.size()));
            for (TCourse course : items) {
                course.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (updateAt != null) {
            oprot.writeFieldBegin(_META[1]);
            oprot.writeI64(updateAt);
            oprot.writeFieldEnd();
        }
        if (termDayWeek != null) {
            oprot.writeFieldBegin(_META[2]);
            termDayWeek.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
