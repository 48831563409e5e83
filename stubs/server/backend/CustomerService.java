// Backend stand-in: the gRPC service proto.Customer; the customer pool's calls are TodayApi's,
// the customer detail's CustomerApi's.
package backend;

import io.grpc.stub.StreamObserver;

import proto.Common;
import proto.CustomerGrpc;
import proto.CustomerOuterClass;

public class CustomerService extends CustomerGrpc.CustomerImplBase {

    private final TodayApi today;
    private final CustomerApi customers;

    public CustomerService(TodayApi today, CustomerApi customers) {
        this.today = today;
        this.customers = customers;
    }

    @Override
    public void publicList(CustomerOuterClass.CustomerListRequest request,
                           StreamObserver<CustomerOuterClass.CustomerListReply> responseObserver) {
        today.publicList(request, responseObserver);
    }

    @Override
    public void getPublicCustomer(CustomerOuterClass.GetPublicCustomerRequest request,
                                  StreamObserver<Common.CommonReply> responseObserver) {
        today.getPublicCustomer(request, responseObserver);
    }

    @Override
    public void get(CustomerOuterClass.CustomerGetRequest request,
                    StreamObserver<CustomerOuterClass.CustomerGetReply> responseObserver) {
        customers.get(request, responseObserver);
    }
}
