package com.belnevia.msc.openapi.gmessage;

import java.util.ArrayList;
import java.util.List;
import com.belnevia.msc.openapi.type.TFile;
import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.ListMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * A group message as received: its id, sender (name and avatar), text, images, link, when it
 * was sent and how many recipients confirmed it.
 */
public class TGMessage implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    private static final FieldMeta ID_FIELD = new FieldMeta(TType.I64, 1);
    private static final FieldMeta SENDERNAME_FIELD = new FieldMeta(TType.STRING, 2);
    private static final FieldMeta AVATAR_FIELD = new FieldMeta(TType.STRUCT, 3);
    private static final FieldMeta CONTENT_FIELD = new FieldMeta(TType.STRING, 4);
    private static final FieldMeta IMGS_FIELD = new FieldMeta(TType.LIST, 5);
    private static final FieldMeta LINK_FIELD = new FieldMeta(TType.STRUCT, 6);
    private static final FieldMeta SENDAT_FIELD = new FieldMeta(TType.I64, 7);
    private static final FieldMeta CONFIRMCOUNT_FIELD = new FieldMeta(TType.I32, 8);

    private Long id;
    private String senderName;
    private TFile avatar;
    private String content;
    private List<TFile> imgs;
    private TLink link;
    private Long sendAt;
    private Integer confirmCount;

    public long getId() {
        return id == null ? 0L : id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public TFile getAvatar() {
        return avatar;
    }

    public void setAvatar(TFile avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TFile> getImgs() {
        return imgs;
    }

    public void setImgs(List<TFile> imgs) {
        this.imgs = imgs;
    }

    public TLink getLink() {
        return link;
    }

    public void setLink(TLink link) {
        this.link = link;
    }

    public long getSendAt() {
        return sendAt == null ? 0L : sendAt;
    }

    public void setSendAt(Long sendAt) {
        this.sendAt = sendAt;
    }

    public int getConfirmCount() {
        return confirmCount == null ? 0 : confirmCount;
    }

    public void setConfirmCount(Integer confirmCount) {
        this.confirmCount = confirmCount;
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
                        senderName = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 3:
                    if (field.type == TType.STRUCT) {
                        avatar = new TFile();
                        avatar.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 4:
                    if (field.type == TType.STRING) {
                        content = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 5:
                    if (field.type == TType.LIST) {
                        ListMeta list = iprot.readListBegin();
                        imgs = new ArrayList<TFile>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            TFile item = new TFile();
                            item.read(iprot);
                            imgs.add(item);
                        }
                        iprot.readListEnd();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 6:
                    if (field.type == TType.STRUCT) {
                        link = new TLink();
                        link.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 7:
                    if (field.type == TType.I64) {
                        sendAt = iprot.readI64();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 8:
                    if (field.type == TType.I32) {
                        confirmCount = iprot.readI32();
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
        if (senderName != null) {
            oprot.writeFieldBegin(SENDERNAME_FIELD);
            oprot.writeString(senderName);
            oprot.writeFieldEnd();
        }
        if (avatar != null) {
            oprot.writeFieldBegin(AVATAR_FIELD);
            avatar.write(oprot);
            oprot.writeFieldEnd();
        }
        if (content != null) {
            oprot.writeFieldBegin(CONTENT_FIELD);
            oprot.writeString(content);
            oprot.writeFieldEnd();
        }
        if (imgs != null) {
            oprot.writeFieldBegin(IMGS_FIELD);
            oprot.writeListBegin(new ListMeta(TType.STRUCT, imgs.size()));
            for (TFile item : imgs) {
                item.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (link != null) {
            oprot.writeFieldBegin(LINK_FIELD);
            link.write(oprot);
            oprot.writeFieldEnd();
        }
        if (sendAt != null) {
            oprot.writeFieldBegin(SENDAT_FIELD);
            oprot.writeI64(sendAt);
            oprot.writeFieldEnd();
        }
        if (confirmCount != null) {
            oprot.writeFieldBegin(CONFIRMCOUNT_FIELD);
            oprot.writeI32(confirmCount);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
