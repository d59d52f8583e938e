package unnamed;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.transport.TTransportException;

/**
 * Base of the generated blocking clients, after libthrift's TServiceClient: a call is a CALL
 * message named after the method whose body is the argument struct; the reply is a REPLY message
 * with the same sequence id whose body the client reads field by field.
 */
public abstract class ServiceClient {
    protected Protocol iprot_;
    protected Protocol oprot_;
    protected int seqid_;

    public ServiceClient(Protocol iprot, Protocol oprot) {
        this.iprot_ = iprot;
        this.oprot_ = oprot;
    }

    protected void sendBegin(String methodName) {
        oprot_.writeMessageBegin(new TMessage(methodName, TMessageType.CALL, ++seqid_));
        oprot_.writeStructBegin(new TStruct(methodName + "_args"));
    }

    /**
     * Closes the argument struct and the message and flushes the transport, which sends the call.
     */
    protected void sendEnd() {
        oprot_.writeStructEnd();
        oprot_.writeMessageEnd();
        try {
            oprot_.getTransport().flush();
        } catch (TTransportException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * Reads the reply header. An EXCEPTION message (unknown method, server failure) is thrown as a
     * ClientException; a reply to another call is refused.
     */
    protected void receiveBegin() {
        TMessage msg = iprot_.readMessageBegin();
        if (msg.type == TMessageType.EXCEPTION) {
            TApplicationException x;
            try {
                x = TApplicationException.read(iprot_.getProtocol());
            } catch (TException e) {
                throw new ProtocolException(e);
            }
            iprot_.readMessageEnd();
            throw new ClientException(x);
        }
        if (msg.seqid != seqid_) {
            throw new ClientException(msg.name + " failed: out of sequence response");
        }
        iprot_.readStructBegin();
    }

    protected void receiveEnd() {
        iprot_.readStructEnd();
        iprot_.readMessageEnd();
    }
}
