/*
 * Declares the client and server plumbing for the four unary RPCs of the service proto.Customer:
 * List, PublicList, Get and GetPublicCustomer. Each RPC has one static MethodDescriptor holding
 * its wire name and protobuf-lite marshallers, and the stubs, the service descriptor and
 * bindService all refer to these same four objects. Clients send calls through an async, a
 * blocking or a future stub built on a Channel. On the server, bindService registers each
 * descriptor with a MethodHandlers instance carrying an id from 0 to 3, and that id decides which
 * overridden method of CustomerImplBase receives the request.
 */
package proto;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

public class CustomerGrpc {

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<CustomerOuterClass.CustomerListRequest,
      CustomerOuterClass.CustomerListReply> METHOD_LIST =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "proto.Customer", "List"),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.CustomerListRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.CustomerListReply.getDefaultInstance()));
  /**
   * Uses the same request and reply types as METHOD_LIST; only the wire name
   * proto.Customer/PublicList tells the two calls apart, so a server treats them as separate
   * methods.
   */
  public static final MethodDescriptor<CustomerOuterClass.CustomerListRequest,
      CustomerOuterClass.CustomerListReply> METHOD_PUBLIC_LIST =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "proto.Customer", "PublicList"),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.CustomerListRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.CustomerListReply.getDefaultInstance()));
  public static final MethodDescriptor<CustomerOuterClass.CustomerGetRequest,
      CustomerOuterClass.CustomerGetReply> METHOD_GET =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "proto.Customer", "Get"),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.CustomerGetRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.CustomerGetReply.getDefaultInstance()));
  /**
   * Unlike the other three, this reply is decoded as Common.CommonReply, so its marshaller is
   * built from that type's default instance rather than from a CustomerOuterClass message.
   */
  public static final MethodDescriptor<CustomerOuterClass.GetPublicCustomerRequest,
      Common.CommonReply> METHOD_GET_PUBLIC_CUSTOMER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "proto.Customer", "GetPublicCustomer"),
          ProtoLiteUtils.marshaller(
              CustomerOuterClass.GetPublicCustomerRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(
              Common.CommonReply.getDefaultInstance()));
  private CustomerGrpc() {}

  /**
   * Must match the service part of every full name above, because the ServiceDescriptor built from
   * it rejects a method that names another service.
   */
  public static final java.lang.String SERVICE_NAME = "proto.Customer";


  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CustomerStub newStub(io.grpc.Channel channel) {
    // A new stub holds just the channel and default CallOptions and starts no call until one of
    // its methods runs.
    return new CustomerStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CustomerBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new CustomerBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static CustomerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new CustomerFutureStub(channel);
  }

  /**
   * Creates the ServiceDescriptor for this service.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Lists all four descriptors; ServerServiceDefinition.Builder.build checks the methods added
    // in bindService against this list, so adding an RPC means updating both places.
    return new io.grpc.ServiceDescriptor(SERVICE_NAME,
        METHOD_LIST,
        METHOD_PUBLIC_LIST,
        METHOD_GET,
        METHOD_GET_PUBLIC_CUSTOMER);
  }

  /**
   * Base for server implementations: override only the RPCs a server supports, and each one left
   * alone answers with an UNIMPLEMENTED status.
   */
  public static abstract class CustomerImplBase implements io.grpc.BindableService {

    /**
     * An override must finish the call through responseObserver, normally onNext with one reply
     * and then onCompleted, or else onError.
     */
    public void list(CustomerOuterClass.CustomerListRequest request,
        io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerListReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_LIST, responseObserver);
    }

    public void publicList(CustomerOuterClass.CustomerListRequest request,
        io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerListReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_PUBLIC_LIST, responseObserver);
    }

    public void get(CustomerOuterClass.CustomerGetRequest request,
        io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerGetReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET, responseObserver);
    }

    public void getPublicCustomer(CustomerOuterClass.GetPublicCustomerRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_PUBLIC_CUSTOMER, responseObserver);
    }

    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      // Each addMethod pairs a descriptor with a handler holding the matching METHODID; a wrong
      // pairing would route requests to the wrong override and fail the casts in invoke.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
              .addMethod(
                METHOD_LIST,
                ServerCalls.asyncUnaryCall(
                  new MethodHandlers<
                    CustomerOuterClass.CustomerListRequest,
                    CustomerOuterClass.CustomerListReply>(
                      this, METHODID_LIST)))
              .addMethod(
                METHOD_PUBLIC_LIST,
                ServerCalls.asyncUnaryCall(
                  new MethodHandlers<
                    CustomerOuterClass.CustomerListRequest,
                    CustomerOuterClass.CustomerListReply>(
                      this, METHODID_PUBLIC_LIST)))
              .addMethod(
                METHOD_GET,
                ServerCalls.asyncUnaryCall(
                  new MethodHandlers<
                    CustomerOuterClass.CustomerGetRequest,
                    CustomerOuterClass.CustomerGetReply>(
                      this, METHODID_GET)))
              .addMethod(
                METHOD_GET_PUBLIC_CUSTOMER,
                ServerCalls.asyncUnaryCall(
                  new MethodHandlers<
                    CustomerOuterClass.GetPublicCustomerRequest,
                    Common.CommonReply>(
                      this, METHODID_GET_PUBLIC_CUSTOMER)))
              .build();
    }
  }

  /**
   * Async stub: each method returns at once and delivers the reply or the error status to the
   * caller's observer.
   */
  public static final class CustomerStub extends io.grpc.stub.AbstractStub<CustomerStub> {
    private CustomerStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CustomerStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub's with... methods to make a copy that carries new CallOptions on the
     * same channel.
     */
    @java.lang.Override
    protected CustomerStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CustomerStub(channel, callOptions);
    }

    /**
     * Each invocation creates its own ClientCall from the stub's channel and current options.
     */
    public void list(CustomerOuterClass.CustomerListRequest request,
        io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerListReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request, responseObserver);
    }

    public void publicList(CustomerOuterClass.CustomerListRequest request,
        io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerListReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_PUBLIC_LIST, getCallOptions()), request, responseObserver);
    }

    public void get(CustomerOuterClass.CustomerGetRequest request,
        io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerGetReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET, getCallOptions()), request, responseObserver);
    }

    public void getPublicCustomer(CustomerOuterClass.GetPublicCustomerRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_PUBLIC_CUSTOMER, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking stub: each method holds the caller's thread until the reply arrives and throws
   * StatusRuntimeException when the call fails.
   */
  public static final class CustomerBlockingStub extends io.grpc.stub.AbstractStub<CustomerBlockingStub> {
    private CustomerBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CustomerBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CustomerBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CustomerBlockingStub(channel, callOptions);
    }

    public CustomerOuterClass.CustomerListReply list(CustomerOuterClass.CustomerListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LIST, getCallOptions(), request);
    }

    public CustomerOuterClass.CustomerListReply publicList(CustomerOuterClass.CustomerListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_PUBLIC_LIST, getCallOptions(), request);
    }

    public CustomerOuterClass.CustomerGetReply get(CustomerOuterClass.CustomerGetRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET, getCallOptions(), request);
    }

    /**
     * Returns a Common.CommonReply rather than a Customer message, following the reply type of
     * METHOD_GET_PUBLIC_CUSTOMER.
     */
    public Common.CommonReply getPublicCustomer(CustomerOuterClass.GetPublicCustomerRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_PUBLIC_CUSTOMER, getCallOptions(), request);
    }
  }

  /**
   * Future stub: each method returns a ListenableFuture that completes with the reply or fails
   * with the call's status.
   */
  public static final class CustomerFutureStub extends io.grpc.stub.AbstractStub<CustomerFutureStub> {
    private CustomerFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CustomerFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CustomerFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CustomerFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<CustomerOuterClass.CustomerListReply> list(
        CustomerOuterClass.CustomerListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CustomerOuterClass.CustomerListReply> publicList(
        CustomerOuterClass.CustomerListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_PUBLIC_LIST, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<CustomerOuterClass.CustomerGetReply> get(
        CustomerOuterClass.CustomerGetRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<Common.CommonReply> getPublicCustomer(
        CustomerOuterClass.GetPublicCustomerRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_PUBLIC_CUSTOMER, getCallOptions()), request);
    }
  }

  /**
   * Switch keys for MethodHandlers.invoke; each must be distinct and must match the handler
   * created for the same descriptor in bindService.
   */
  private static final int METHODID_LIST = 0;
  private static final int METHODID_PUBLIC_LIST = 1;
  private static final int METHODID_GET = 2;
  private static final int METHODID_GET_PUBLIC_CUSTOMER = 3;

  /**
   * Adapter between the server call machinery and CustomerImplBase; there is one instance per
   * bound method, and instances differ only by methodId.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final CustomerImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(CustomerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * For unary calls, casts the generic request and observer to the concrete types bound for this
     * id; for example, id 1 turns the request into a CustomerListRequest passed to publicList. Any
     * id without a case throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_LIST:
          serviceImpl.list((CustomerOuterClass.CustomerListRequest) request,
              (io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerListReply>) responseObserver);
          break;
        case METHODID_PUBLIC_LIST:
          serviceImpl.publicList((CustomerOuterClass.CustomerListRequest) request,
              (io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerListReply>) responseObserver);
          break;
        case METHODID_GET:
          serviceImpl.get((CustomerOuterClass.CustomerGetRequest) request,
              (io.grpc.stub.StreamObserver<CustomerOuterClass.CustomerGetReply>) responseObserver);
          break;
        // This case casts the observer to Common.CommonReply, the only reply type here that comes
        // from outside CustomerOuterClass.
        case METHODID_GET_PUBLIC_CUSTOMER:
          serviceImpl.getPublicCustomer((CustomerOuterClass.GetPublicCustomerRequest) request,
              (io.grpc.stub.StreamObserver<Common.CommonReply>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Serves client-streaming and bidirectional-streaming calls, which this service does not
     * define, so every id falls to default and throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
