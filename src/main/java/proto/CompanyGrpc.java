/*
 * Declares the client and server plumbing for one unary RPC, ModelList, on the service
 * proto.Company, which takes a CompanyModelListRequest and answers with a CompanyModelListReply.
 * The static descriptor METHOD_MODEL_LIST carries the wire name and the protobuf-lite marshallers,
 * and every stub and the server binding use it. Clients call through an async, a blocking or a
 * future stub over a Channel. On the server, bindService wraps the implementation in
 * MethodHandlers, whose integer id routes each request to modelList.
 */
package proto;

import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

public class CompanyGrpc {

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<CompanyOuterClass.CompanyModelListRequest,
      CompanyOuterClass.CompanyModelListReply> METHOD_MODEL_LIST =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "proto.Company", "ModelList"),
          ProtoLiteUtils.marshaller(
              CompanyOuterClass.CompanyModelListRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(
              CompanyOuterClass.CompanyModelListReply.getDefaultInstance()));
  private CompanyGrpc() {}

  /**
   * Must equal the service part of the full name proto.Company/ModelList, because the
   * ServiceDescriptor built below rejects a method that belongs to another service.
   */
  public static final java.lang.String SERVICE_NAME = "proto.Company";


  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static CompanyStub newStub(io.grpc.Channel channel) {
    // A new stub only stores the channel with default CallOptions; no call starts until one of its
    // methods runs.
    return new CompanyStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static CompanyBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new CompanyBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static CompanyFutureStub newFutureStub(
      io.grpc.Channel channel) {
    return new CompanyFutureStub(channel);
  }

  /**
   * Creates the ServiceDescriptor for this service.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    return new io.grpc.ServiceDescriptor(SERVICE_NAME,
        METHOD_MODEL_LIST);
  }

  /**
   * Servers extend this, override modelList and register the instance through bindService; without
   * an override the call is closed with an UNIMPLEMENTED status.
   */
  public static abstract class CompanyImplBase implements io.grpc.BindableService {

    public void modelList(CompanyOuterClass.CompanyModelListRequest request,
        io.grpc.stub.StreamObserver<CompanyOuterClass.CompanyModelListReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_MODEL_LIST, responseObserver);
    }

    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      // The handler gets METHODID_MODEL_LIST, the key its invoke switch matches; pairing it with
      // another descriptor would route requests to the wrong method.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
              .addMethod(
                METHOD_MODEL_LIST,
                ServerCalls.asyncUnaryCall(
                  new MethodHandlers<
                    CompanyOuterClass.CompanyModelListRequest,
                    CompanyOuterClass.CompanyModelListReply>(
                      this, METHODID_MODEL_LIST)))
              .build();
    }
  }

  public static final class CompanyStub extends io.grpc.stub.AbstractStub<CompanyStub> {
    private CompanyStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CompanyStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this from its with... methods to copy the stub onto the same channel with
     * new CallOptions.
     */
    @java.lang.Override
    protected CompanyStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CompanyStub(channel, callOptions);
    }

    /**
     * Returns at once; the reply or an error status reaches responseObserver later.
     */
    public void modelList(CompanyOuterClass.CompanyModelListRequest request,
        io.grpc.stub.StreamObserver<CompanyOuterClass.CompanyModelListReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_MODEL_LIST, getCallOptions()), request, responseObserver);
    }
  }

  public static final class CompanyBlockingStub extends io.grpc.stub.AbstractStub<CompanyBlockingStub> {
    private CompanyBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CompanyBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CompanyBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CompanyBlockingStub(channel, callOptions);
    }

    /**
     * Holds the calling thread until the reply arrives; a failed call throws
     * StatusRuntimeException.
     */
    public CompanyOuterClass.CompanyModelListReply modelList(CompanyOuterClass.CompanyModelListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_MODEL_LIST, getCallOptions(), request);
    }
  }

  public static final class CompanyFutureStub extends io.grpc.stub.AbstractStub<CompanyFutureStub> {
    private CompanyFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private CompanyFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected CompanyFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new CompanyFutureStub(channel, callOptions);
    }

    /**
     * Returns without blocking; the future completes with the reply or fails with the call's
     * status.
     */
    public com.google.common.util.concurrent.ListenableFuture<CompanyOuterClass.CompanyModelListReply> modelList(
        CompanyOuterClass.CompanyModelListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_MODEL_LIST, getCallOptions()), request);
    }
  }

  private static final int METHODID_MODEL_LIST = 0;

  /**
   * One adapter type covers every call kind the server API has; the stored id picks which service
   * method a call reaches.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final CompanyImplBase serviceImpl;
    private final int methodId;

    public MethodHandlers(CompanyImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Casts the generic request and observer to the types bound for this id in bindService; with
     * id 0 the request goes to serviceImpl.modelList as a CompanyModelListRequest, and an id with
     * no case throws AssertionError.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_MODEL_LIST:
          serviceImpl.modelList((CompanyOuterClass.CompanyModelListRequest) request,
              (io.grpc.stub.StreamObserver<CompanyOuterClass.CompanyModelListReply>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    /**
     * Belongs to client-streaming and bidirectional-streaming calls, which this service does not
     * bind, so every id falls to default and throws AssertionError.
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
