// Backend stand-in: calls of the jobs in this area (see README).
package backend;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import proto.CustomerOuterClass;

import java.util.Map;

public class CustomerApi extends Api {

    public CustomerApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
    }

    /** Customer.Get: one customer. */
    void get(CustomerOuterClass.CustomerGetRequest request,
             StreamObserver<CustomerOuterClass.CustomerGetReply> out) {
        out.onError(Status.UNIMPLEMENTED.asRuntimeException());
    }
}
