/*
 * Talks to the mail service over a Protocol: each Client method writes the call's name and
 * argument struct, then reads the reply struct field by field until STOP. In each reply, field 0
 * carries the return value and field 1 a ServiceException; any other field is skipped, and the
 * error is thrown even if both came. AsyncIface is the callback form of the same two calls, and
 * GuiceLoader fills fields of that type with a ServiceProxy that runs Client on a background
 * thread.
 */
package com.belnevia.scc.api.open.mail;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.ClientException;
import unnamed.FieldMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;
import unnamed.ServiceException;

/** The school mail service: the mail account the user bound. */
public class OEmailService {

    public interface AsyncIface {
        Future<TMailAccount> getUserMailAccount(AsyncMethodCallback<TMailAccount> callback) throws ClientException;

        Future<Boolean> bundUserMailAccount(TMailAccount account, AsyncMethodCallback<Boolean> callback)
                throws ClientException;
    }

    public static class Client extends ServiceClient {
        /**
         * Argument field 1 of bundUserMailAccount, a struct.
         */
        private static final FieldMeta ACCOUNT_ARG = new FieldMeta(TType.STRUCT, 1);

        public Client(Protocol prot) {
            super(prot, prot);
        }

        public TMailAccount getUserMailAccount() throws ServiceException {
            sendBegin("getUserMailAccount");
            // No arguments, so the argument struct is just its STOP marker.
            oprot_.writeFieldStop();
            sendEnd();
            // Stays null if the reply has neither field 0 nor field 1.
            TMailAccount result = null;
            ServiceException error = null;
            receiveBegin();
            while (true) {
                FieldMeta field = iprot_.readFieldBegin();
                if (field.type == TType.STOP) {
                    break;
                }
                if (field.id == 0 && field.type == TType.STRUCT) {
                    result = new TMailAccount();
                    result.read(iprot_);
                } else if (field.id == 1 && field.type == TType.STRUCT) {
                    error = new ServiceException();
                    error.read(iprot_);
                } else {
                    ProtocolUtil.skip(iprot_, field.type);
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            // A ServiceException read from field 1 is thrown even when field 0 was also read.
            if (error != null) {
                throw error;
            }
            return result;
        }

        public Boolean bundUserMailAccount(TMailAccount account) throws ServiceException {
            sendBegin("bundUserMailAccount");
            // A null account sends an empty argument struct, so the service sees no field 1.
            if (account != null) {
                oprot_.writeFieldBegin(ACCOUNT_ARG);
                account.write(oprot_);
                oprot_.writeFieldEnd();
            }
            oprot_.writeFieldStop();
            sendEnd();
            Boolean result = null;
            ServiceException error = null;
            receiveBegin();
            while (true) {
                FieldMeta field = iprot_.readFieldBegin();
                if (field.type == TType.STOP) {
                    break;
                }
                // Field 0 must be a BOOL; a field 0 of another type is skipped and the result
                // stays null.
                if (field.id == 0 && field.type == TType.BOOL) {
                    result = iprot_.readBool();
                } else if (field.id == 1 && field.type == TType.STRUCT) {
                    error = new ServiceException();
                    error.read(iprot_);
                } else {
                    ProtocolUtil.skip(iprot_, field.type);
                }
                iprot_.readFieldEnd();
            }
            receiveEnd();
            if (error != null) {
                throw error;
            }
            return result;
        }
    }
}
