/*
 * Holds a message group and moves it to and from a field-tagged stream, nesting each member as a
 * TMember struct inside a list. read loops over field headers until STOP, storing ids 1 to 3 when
 * their wire types match and skipping anything else. write emits each non-null field, followed by
 * a stop marker. There is no id setter, so a group built on the client writes no field 1, and only
 * a group read from a reply carries an id.
 */
package com.belnevia.msc.openapi.gmessage;

import java.util.ArrayList;
import java.util.List;
import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.ListMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A message group of the sender: its id (none for a new group), name and members.
 */
public class TGroup implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    private static final FieldMeta ID_FIELD = new FieldMeta(TType.I64, 1);
    private static final FieldMeta NAME_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta MEMBERS_FIELD = new FieldMeta(TType.LIST, 3);

    private Long id;
    private String name;
    private List<TMember> members;

    public long getId() {
        // A group without an id, such as one built locally, reports 0.
        return id == null ? 0L : id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TMember> getMembers() {
        return members;
    }

    public void setMembers(List<TMember> members) {
        this.members = members;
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
                    if (field.type == TType.I64) {
                        id = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRING) {
                        name = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.LIST) {
                        ListMeta list = iprot.readListBegin();
                        // The list is presized to the count from its header, and a new list
                        // replaces any earlier members each time field 3 arrives.
                        members = new ArrayList<TMember>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            TMember item = new TMember();
                            // Each member reads up to its own stop marker, which leaves the stream
                            // at the next list element.
                            item.read(iprot);
                            members.add(item);
                        }
                        // Closes the list before readFieldEnd closes field 3; this order mirrors
                        // the write side.
                        iprot.readListEnd();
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
        if (id != null) {
            oprot.writeFieldBegin(ID_FIELD);
            oprot.writeI64(id);
            oprot.writeFieldEnd();
        }
        if (name != null) {
            oprot.writeFieldBegin(NAME_FIELD);
            oprot.writeString(name);
            oprot.writeFieldEnd();
        }
        if (members != null) {
            oprot.writeFieldBegin(MEMBERS_FIELD);
            // The header gives element type STRUCT and the list's size. members must not contain
            // null, since item.write is called on each element.
            oprot.writeListBegin(new ListMeta(TType.STRUCT, members.size()));
            for (TMember item : members) {
                item.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
