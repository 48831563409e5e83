// Backend stand-in: calls of the jobs in this area (see README).
package backend;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import proto.Common;
import proto.CustomerOuterClass;

import java.util.Map;

public class TodayApi extends Api {

    public TodayApi(Backend backend) {
        super(backend);
    }

    @Override
    public void register(Map<String, Handler> routes) {
    }

    /** Customer.PublicList: the pool's customers. */
    void publicList(CustomerOuterClass.CustomerListRequest request,
                    StreamObserver<CustomerOuterClass.CustomerListReply> out) {
        out.onError(Status.UNIMPLEMENTED.asRuntimeException());
    }

    /** Customer.GetPublicCustomer: takes a customer out of the pool. */
    void getPublicCustomer(CustomerOuterClass.GetPublicCustomerRequest request,
                           StreamObserver<Common.CommonReply> out) {
        out.onError(Status.UNIMPLEMENTED.asRuntimeException());
    }
}
