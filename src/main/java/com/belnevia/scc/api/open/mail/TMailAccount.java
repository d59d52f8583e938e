/*
 * Carries the bound mail address and password between the app and the mail service as a two-field
 * struct: read fills the fields from a reply, and write sends them.
 */
package com.belnevia.scc.api.open.mail;

import org.apache.thrift.protocol.TType;
import unnamed.FieldMeta;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.SerializableStruct;

/**
 * The school mail account bound to the user: the address and its password.
 */
public class TMailAccount implements SerializableStruct {
    private static final long serialVersionUID = 1L;
    /**
     * Field 1 is the address and field 2 the password, both strings; read and write use the same
     * ids.
     */
    private static final FieldMeta MAILACCOUNT_FIELD = new FieldMeta(TType.STRING, 1);
    private static final FieldMeta MAILPASSWORD_FIELD = new FieldMeta(TType.STRING, 2);

    private String mailAccount;
    private String mailPassword;

    public String getMailAccount() {
        return mailAccount;
    }

    public void setMailAccount(String mailAccount) {
        this.mailAccount = mailAccount;
    }

    public void setMailPassword(String mailPassword) {
        this.mailPassword = mailPassword;
    }

    @Override
    public void read(Protocol iprot) {
        // Reads until the STOP field; unknown ids, and known ids of the wrong type, are skipped so
        // that the stream stays aligned for the next field.
        while (true) {
            FieldMeta field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // A field missing from the reply keeps its earlier value, since read never clears one.
            switch (field.id) {
                case 1:
                    if (field.type == TType.STRING) {
                        mailAccount = iprot.readString();
                    } else {
                        ProtocolUtil.skip(iprot, field.type);
                    }
                    break;
                case 2:
                    if (field.type == TType.STRING) {
                        mailPassword = iprot.readString();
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
        // Null fields are left out, so a partly filled account sends only what it has; the struct
        // always ends with STOP.
        if (mailAccount != null) {
            oprot.writeFieldBegin(MAILACCOUNT_FIELD);
            oprot.writeString(mailAccount);
            oprot.writeFieldEnd();
        }
        if (mailPassword != null) {
            oprot.writeFieldBegin(MAILPASSWORD_FIELD);
            oprot.writeString(mailPassword);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
    }
}
