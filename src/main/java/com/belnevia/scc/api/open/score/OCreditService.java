/*
 * Client stubs for three remote credit queries: listMakeUp and listNewCredits take an optional
 * account id, and listNextCredits takes an optional year range. Each call writes its name, then
 * its non-null arguments as tagged fields described by _META, then a stop marker. It then reads
 * reply fields until a result struct, a declared ServiceException or the stop marker ends the
 * loop. Iface is the blocking contract that Client implements, and AsyncIface declares forms that
 * take a callback and return a Future.
 */
package com.belnevia.scc.api.open.score;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.ServiceException;
import unnamed.FieldMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;
import unnamed.ProtocolException;
import unnamed.ProtocolUtil;
import unnamed.ServiceClient;

public class OCreditService {
    public static FieldMeta[][] _META;

    static {
        // Argument descriptors, one entry per call. Entry 0 is for listNextCredits and holds
        // fromYear (id 1) and toYear (id 2) as I32. Entry 1 holds the listNewCredits account id
        // and entry 2 the listMakeUp account id, each an I64 with id 1. Entries 1 and 2 have the
        // same content, but each call reads its own.
        OCreditService._META = new FieldMeta[][]{{new FieldMeta(TType.I32, 1), new FieldMeta(TType.I32, 2)}, {new FieldMeta(TType.I64, 1)}, {new FieldMeta(TType.I64, 1)}};
    }

    public static class Client extends ServiceClient implements Iface {
        public Client(final Protocol iprot) {
            // The same protocol serves both directions, so each call's request and reply go over
            // one transport.
            super(iprot, iprot);
        }

        @Override
        public TCreditMakeUps listMakeUp(final Long accountId) throws ServiceException, ProtocolException {
            // A null accountId is not written at all, and the request then carries only the stop
            // marker.
            this.sendBegin("listMakeUp");
            if (accountId != null) {
                this.oprot_.writeFieldBegin(OCreditService._META[2][0]);
                this.oprot_.writeI64(accountId);
                this.oprot_.writeFieldEnd();
            }
            this.oprot_.writeFieldStop();
            this.sendEnd();
            this.receiveBegin();
            while (true) {
                final FieldMeta _field = this.iprot_.readFieldBegin();
                if (_field.type == TType.STOP) {
                    break;
                }
                // Field 0 is the TCreditMakeUps result and field 1 a declared ServiceException. Other
                // ids, and these ids with a non-struct type, are skipped and reading continues.
                switch (_field.id) {
                    case 0: {
                        if (_field.type == TType.STRUCT) {
                            final TCreditMakeUps _result = new TCreditMakeUps();
                            _result.read(this.iprot_);
                            // Returns as soon as the result struct has been read.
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
            // null comes back when the reply holds neither a struct result nor a struct exception;
            // an empty reply of just a stop marker is one example.
            return null;
        }

        @Override
        public TCredits listNewCredits(final Long accountId) throws ServiceException, ProtocolException {
            // Follows the same exchange as listMakeUp, but the account id descriptor comes from
            // _META[1] and field 0 is decoded as TCredits.
            this.sendBegin("listNewCredits");
            if (accountId != null) {
                this.oprot_.writeFieldBegin(OCreditService._META[1][0]);
                this.oprot_.writeI64(accountId);
                this.oprot_.writeFieldEnd();
            }
            this.oprot_.writeFieldStop();
            this.sendEnd();
            this.receiveBegin();
            while (true) {
                final FieldMeta _field = this.iprot_.readFieldBegin();
                if (_field.type == TType.STOP) {
                    break;
                }
                // Field 0 is read as TCredits and field 1 as ServiceException; everything else is
                // skipped until the stop marker.
                switch (_field.id) {
                    case 0: {
                        if (_field.type == TType.STRUCT) {
                            final TCredits _result = new TCredits();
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
            // Null means the reply carried neither a TCredits result nor a struct exception.
            return null;
        }

        @Override
        public TCredits listNextCredits(final Integer fromYear, final Integer toYear) throws ServiceException, ProtocolException {
            // Each bound is sent only when it is non-null, so either one can be left out. For
            // example, fromYear 2020 with a null toYear writes one I32 field with id 1 and then
            // the stop marker.
            this.sendBegin("listNextCredits");
            if (fromYear != null) {
                this.oprot_.writeFieldBegin(OCreditService._META[0][0]);
                this.oprot_.writeI32(fromYear);
                this.oprot_.writeFieldEnd();
            }
            if (toYear != null) {
                // toYear uses id 2, so the reading side tells the bounds apart by id, not by
                // position.
                this.oprot_.writeFieldBegin(OCreditService._META[0][1]);
                this.oprot_.writeI32(toYear);
                this.oprot_.writeFieldEnd();
            }
            this.oprot_.writeFieldStop();
            this.sendEnd();
            this.receiveBegin();
            while (true) {
                final FieldMeta _field = this.iprot_.readFieldBegin();
                if (_field.type == TType.STOP) {
                    break;
                }
                // Decoding is the same as in listNewCredits: TCredits on field 0 and
                // ServiceException on field 1.
                switch (_field.id) {
                    case 0: {
                        if (_field.type == TType.STRUCT) {
                            final TCredits _result = new TCredits();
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
            // Null is returned here as in the other calls, so callers of listNextCredits also need
            // a null check.
            return null;
        }
    }

    /**
     * Callback-style versions of the same calls. They declare only ProtocolException; ServiceException
     * is not part of these signatures.
     */
    public interface AsyncIface {
        Future<TCreditMakeUps> listMakeUp(Long accountId, AsyncMethodCallback<TCreditMakeUps> callback) throws ProtocolException;

        Future<TCredits> listNewCredits(Long accountId, AsyncMethodCallback<TCredits> callback) throws ProtocolException;

        Future<TCredits> listNextCredits(Integer fromYear, Integer toYear, AsyncMethodCallback<TCredits> callback) throws ProtocolException;
    }

    /**
     * Blocking contract: each method returns the decoded reply, or null when the reply has none,
     * and throws the ServiceException the reply carries in field 1.
     */
    public interface Iface {
        TCreditMakeUps listMakeUp(Long accountId) throws ServiceException, ProtocolException;

        TCredits listNewCredits(Long accountId) throws ServiceException, ProtocolException;

        TCredits listNextCredits(Integer fromYear, Integer toYear) throws ServiceException, ProtocolException;
    }
}
