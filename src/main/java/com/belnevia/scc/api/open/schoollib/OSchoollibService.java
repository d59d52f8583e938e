/*
 * Fetches a TSchoollibHomePage through a remote call that takes no arguments. Client writes the
 * call name and an empty argument list. It then reads reply fields until it meets the result, a
 * declared ServiceException or the stop marker. Iface is the blocking contract that Client
 * implements, and AsyncIface declares a Future-and-callback form of the same call.
 */
package com.belnevia.scc.api.open.schoollib;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.ServiceException;
import unnamed.FieldMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;

public class OSchoollibService {
    public static FieldMeta[][] _META;

    static {
        // Holds one entry per call; the single entry is empty because getHomePage sends no
        // argument fields.
        OSchoollibService._META = new FieldMeta[][]{new FieldMeta[0]};
    }

    public static class Client extends ServiceClient implements Iface {
        public Client(final Protocol iprot) {
            // The one protocol is passed as both the input and the output side, so the request and
            // the reply share a single transport.
            super(iprot, iprot);
        }

        @Override
        public TSchoollibHomePage getHomePage() throws ServiceException, ProtocolException {
            this.sendBegin("getHomePage");
            // Only a stop marker is written, because the argument struct has no fields.
            this.oprot_.writeFieldStop();
            this.sendEnd();
            this.receiveBegin();
            while (true) {
                final FieldMeta _field = this.iprot_.readFieldBegin();
                if (_field.type == TType.STOP) {
                    break;
                }
                switch (_field.id) {
                    // Field 0 carries the result and field 1 a declared ServiceException. Either one
                    // with a non-struct type is skipped, not treated as an error.
                    case 0: {
                        if (_field.type == TType.STRUCT) {
                            final TSchoollibHomePage _result = new TSchoollibHomePage();
                            _result.read(this.iprot_);
                            return _result;
                        }
                        ProtocolUtil.skip(this.iprot_, _field.type);
                        break;
                    }
                    case 1: {
                        if (_field.type == TType.STRUCT) {
                            final ServiceException _exception = new ServiceException();
                            _exception.read(this.iprot_);
                            throw _exception;
                        }
                        ProtocolUtil.skip(this.iprot_, _field.type);
                        break;
                    }
                    default: {
                        ProtocolUtil.skip(this.iprot_, _field.type);
                        break;
                    }
                }
                this.iprot_.readFieldEnd();
            }
            this.receiveEnd();
            // Reached only when the reply ends without a struct result or a struct exception, so
            // callers get null and must check for it.
            return null;
        }
    }

    public interface AsyncIface {
        Future<TSchoollibHomePage> getHomePage(AsyncMethodCallback<TSchoollibHomePage> callback) throws ProtocolException;
    }

    public interface Iface {
        TSchoollibHomePage getHomePage() throws ServiceException, ProtocolException;
    }
}
