/*
 * Declares the group message service's calls and a blocking client for them. Each client call
 * opens a request by name and writes its arguments as a struct of numbered fields closed by a stop
 * marker. It then sends the request and waits on receiveResult.
 */
package com.belnevia.msc.openapi.gmessage;

import com.belnevia.msc.core.client.MscClient;
import com.belnevia.msc.core.ex.AppException;
import com.belnevia.msc.openapi.type.TStatus;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.ClientException;
import unnamed.FieldMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;

/** The group message service: sending a message and keeping the sender's message groups. */
public class TGmessageService {

    public interface AsyncIface {
        Future<Void> sendMsg(TGMsgForm form, AsyncMethodCallback<Void> callback) throws ClientException;

        Future<TGroup> createOrUpdateGroup(TGroup group, TStatus status, AsyncMethodCallback<TGroup> callback)
                throws ClientException;
    }

    public static class Client extends MscClient {
        /**
         * FORM_ARG and GROUP_ARG both use id 1 because each is the first argument of its own call;
         * status is argument 2 of createOrUpdateGroup.
         */
        private static final FieldMeta FORM_ARG = new FieldMeta(TType.STRUCT, 1);
        private static final FieldMeta GROUP_ARG = new FieldMeta(TType.STRUCT, 1);
        private static final FieldMeta STATUS_ARG = new FieldMeta(TType.I32, 2);

        public Client(Protocol prot) {
            super(prot);
        }

        public void sendMsg(TGMsgForm form) throws AppException {
            sendBegin("sendMsg");
            // A null form is not rejected; the request then carries an empty argument struct, just
            // the stop marker.
            if (form != null) {
                oprot_.writeFieldBegin(FORM_ARG);
                form.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();
            // The call returns nothing, so no reader is passed for a result value.
            receiveResult(null);
        }

        public TGroup createOrUpdateGroup(TGroup group, TStatus status) throws AppException {
            sendBegin("createOrUpdateGroup");
            if (group != null) {
                oprot_.writeFieldBegin(GROUP_ARG);
                group.write(oprot_);
                oprot_.writeFieldEnd();
            }
            if (status != null) {
                oprot_.writeFieldBegin(STATUS_ARG);
                // The status travels as its id; ENABLED is sent as 1.
                oprot_.writeI32(status.getId());
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();
            return receiveResult(new ResultReader<TGroup>() {
                @Override
                public TGroup read(Protocol in, byte type) {
                    return readStruct(in, type, new TGroup());
                }
            });
        }
    }
}
