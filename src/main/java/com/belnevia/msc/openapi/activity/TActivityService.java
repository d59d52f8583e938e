/*
 * Declares the activity service's calls and a blocking client that encodes a news id, sends it and
 * decodes the reply into a TActivityNews.
 */
package com.belnevia.msc.openapi.activity;

import com.belnevia.msc.core.client.MscClient;
import com.belnevia.msc.core.ex.AppException;

import org.apache.thrift.protocol.TType;

import java.util.concurrent.Future;

import unnamed.ClientException;
import unnamed.FieldMeta;
import org.apache.thrift.async.AsyncMethodCallback;
import unnamed.Protocol;

/** The campus activity service: the clubs' news. */
public class TActivityService {

    public interface AsyncIface {
        Future<TActivityNews> queryActivityNews(long newsId, AsyncMethodCallback<TActivityNews> callback)
                throws ClientException;
    }

    public static class Client extends MscClient {
        private static final FieldMeta NEWS_ID_ARG = new FieldMeta(TType.I64, 1);

        public Client(Protocol prot) {
            super(prot);
        }

        /**
         * The order matters. sendBegin opens the call under its name, then the argument struct
         * follows and is closed with writeFieldStop. sendEnd comes before receiveResult, which
         * hands the reply to the reader below so it fills a fresh TActivityNews.
         */
        public TActivityNews queryActivityNews(long newsId) throws AppException {
            sendBegin("queryActivityNews");
            oprot_.writeFieldBegin(NEWS_ID_ARG);
            oprot_.writeI64(newsId);
            oprot_.writeFieldEnd();
            oprot_.writeFieldStop();
            sendEnd();
            return receiveResult(new ResultReader<TActivityNews>() {
                @Override
                public TActivityNews read(Protocol in, byte type) {
                    return readStruct(in, type, new TActivityNews());
                }
            });
        }
    }
}
