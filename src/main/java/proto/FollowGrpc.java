/*
 * Defines the client and server bindings for an eight-call unary RPC service named proto.Follow,
 * built on gRPC with protobuf-lite marshalling. Each call is described once by a static
 * MethodDescriptor, and every other part refers back to those descriptors: the three stub classes
 * use them to open client calls over a Channel, and getServiceDescriptor lists them for the
 * server. On the server side, a subclass of FollowImplBase overrides the calls it serves.
 * bindService wraps each call in a MethodHandlers object keyed by a small integer id, and its
 * invoke switch routes each request back to the matching override. Adding a call means changing
 * every one of these places in step.
 */
package proto;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

/**
 * Acts only as a namespace: every member is static or a nested class, so nothing here keeps
 * per-instance state.
 */
public class FollowGrpc {

  /**
   * Private so the holder is never instantiated; callers reach everything through the static
   * factories and nested types.
   */
  private FollowGrpc() {}

  /**
   * Service name used by getServiceDescriptor; the literal "proto.Follow" passed to
   * generateFullMethodName in each descriptor must stay equal to it, because the ServiceDescriptor
   * constructor rejects methods whose full name belongs to a different service.
   */
  public static final String SERVICE_NAME = "proto.Follow";

  // Static method descriptors that strictly reflect the proto.
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowTodaySumRequest,
      FollowOuterClass.FollowTodaySumReply> METHOD_TODAY_SUM =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "TodaySum"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowTodaySumRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowTodaySumReply.getDefaultInstance()));
  /**
   * Like the descriptor above, this pairs the UNARY type (one request, one reply) with a full name
   * joined from service and method, here "proto.Follow/GetTodayTasks", and with lite marshallers
   * made from each message's default instance, which serves as the prototype that incoming bytes
   * are parsed into.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetTodayTasksRequest,
      FollowOuterClass.FollowGetTodayTasksReply> METHOD_GET_TODAY_TASKS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetTodayTasks"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTodayTasksRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTodayTasksReply.getDefaultInstance()));
  /**
   * Created once at class load and shared by every stub and by bindService, so a change to the
   * method name here changes the wire path, "proto.Follow/GetAllTasks", for client and server
   * alike.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetAllTasksRequest,
      FollowOuterClass.FollowGetAllTasksReply> METHOD_GET_ALL_TASKS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetAllTasks"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetAllTasksRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetAllTasksReply.getDefaultInstance()));
  /**
   * Same shape as the others; only the method name and the request and reply message types differ.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetTaskTotalRequest,
      FollowOuterClass.FollowGetTaskTotalReply> METHOD_GET_TASK_TOTAL =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetTaskTotal"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTaskTotalRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTaskTotalReply.getDefaultInstance()));
  /**
   * The request and reply types given here must match the generic types used for this call in
   * every stub and in the handler casts, or the code stops compiling or fails at run time.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetTaskCountRequest,
      FollowOuterClass.FollowGetTaskCountReply> METHOD_GET_TASK_COUNT =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetTaskCount"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTaskCountRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTaskCountReply.getDefaultInstance()));
  /**
   * Marshallers are built once per descriptor and reused for every call that uses it.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetDelayTasksRequest,
      FollowOuterClass.FollowGetDelayTasksReply> METHOD_GET_DELAY_TASKS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetDelayTasks"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetDelayTasksRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetDelayTasksReply.getDefaultInstance()));
  /**
   * Unary like the rest; none of the eight calls stream in either direction, which is why only
   * unary helpers are used below.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetTasksByDateRequest,
      FollowOuterClass.FollowGetTasksByDateReply> METHOD_GET_TASKS_BY_DATE =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetTasksByDate"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTasksByDateRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetTasksByDateReply.getDefaultInstance()));
  /**
   * Last of the eight descriptors; getServiceDescriptor and bindService list them in this same
   * order, and the METHODID constants number them 0 to 7 in that order too.
   */
  public static final io.grpc.MethodDescriptor<FollowOuterClass.FollowGetCustomerTasksRequest,
      FollowOuterClass.FollowGetCustomerTasksReply> METHOD_GET_CUSTOMER_TASKS =
      io.grpc.MethodDescriptor.create(
          io.grpc.MethodDescriptor.MethodType.UNARY,
          generateFullMethodName(
              "proto.Follow", "GetCustomerTasks"),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetCustomerTasksRequest.getDefaultInstance()),
          io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(FollowOuterClass.FollowGetCustomerTasksReply.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static FollowStub newStub(io.grpc.Channel channel) {
    // The async stub delivers each reply through a StreamObserver callback instead of returning
    // it; the stub never shuts the channel down, so the channel's lifetime stays with whoever
    // created it.
    return new FollowStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static FollowBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub makes the calling thread wait for each reply; a call that ends with a
    // non-OK status throws instead of returning.
    return new FollowBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static FollowFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub returns a ListenableFuture at once; a failed call completes that future with
    // an error instead of throwing here.
    return new FollowFutureStub(channel);
  }

  /**
   * Returns the service descriptor for the proto generated service
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Builds a new ServiceDescriptor on each call from SERVICE_NAME and all eight descriptors;
    // bindService hands the result to the server definition builder, which checks that the methods
    // it is given match this list one for one.
    return new io.grpc.ServiceDescriptor(SERVICE_NAME,
        METHOD_TODAY_SUM,
        METHOD_GET_TODAY_TASKS,
        METHOD_GET_ALL_TASKS,
        METHOD_GET_TASK_TOTAL,
        METHOD_GET_TASK_COUNT,
        METHOD_GET_DELAY_TASKS,
        METHOD_GET_TASKS_BY_DATE,
        METHOD_GET_CUSTOMER_TASKS);
  }

  /**
   * Server base class: a concrete service extends it and overrides the calls it supports. Each
   * default body answers with gRPC's UNIMPLEMENTED status, so a client calling a method that was
   * not overridden gets that error instead of waiting forever.
   */
  public static abstract class FollowImplBase implements io.grpc.BindableService {

    public void todaySum(FollowOuterClass.FollowTodaySumRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowTodaySumReply> responseObserver) {
      // Replies UNIMPLEMENTED through the observer for this descriptor and ignores the request. An
      // override must finish the observer itself, with onNext followed by onCompleted, or with
      // onError.
      asyncUnimplementedUnaryCall(METHOD_TODAY_SUM, responseObserver);
    }

    public void getTodayTasks(FollowOuterClass.FollowGetTodayTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTodayTasksReply> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_TODAY_TASKS, responseObserver);
    }

    public void getAllTasks(FollowOuterClass.FollowGetAllTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetAllTasksReply> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_ALL_TASKS, responseObserver);
    }

    public void getTaskTotal(FollowOuterClass.FollowGetTaskTotalRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTaskTotalReply> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_TASK_TOTAL, responseObserver);
    }

    public void getTaskCount(FollowOuterClass.FollowGetTaskCountRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTaskCountReply> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_TASK_COUNT, responseObserver);
    }

    public void getDelayTasks(FollowOuterClass.FollowGetDelayTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetDelayTasksReply> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_DELAY_TASKS, responseObserver);
    }

    public void getTasksByDate(FollowOuterClass.FollowGetTasksByDateRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTasksByDateReply> responseObserver) {
      asyncUnimplementedUnaryCall(METHOD_GET_TASKS_BY_DATE, responseObserver);
    }

    public void getCustomerTasks(FollowOuterClass.FollowGetCustomerTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetCustomerTasksReply> responseObserver) {
      // Any subset of these eight methods may be overridden; the rest keep answering
      // UNIMPLEMENTED, and all eight stay registered by bindService either way.
      asyncUnimplementedUnaryCall(METHOD_GET_CUSTOMER_TASKS, responseObserver);
    }

    /**
     * Registers all eight calls with handlers that dispatch back into this instance, so the
     * overrides of whatever subclass is bound are the ones that run.
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      // Each entry pairs a descriptor with ServerCalls.asyncUnaryCall wrapping a MethodHandlers
      // built with the matching METHODID; pairing a descriptor with the wrong id would pass the
      // wrong message type into the casts in invoke and fail with a ClassCastException on the
      // first request.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_TODAY_SUM,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowTodaySumRequest,
                FollowOuterClass.FollowTodaySumReply>(
                  this, METHODID_TODAY_SUM)))
          .addMethod(
            METHOD_GET_TODAY_TASKS,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetTodayTasksRequest,
                FollowOuterClass.FollowGetTodayTasksReply>(
                  this, METHODID_GET_TODAY_TASKS)))
          .addMethod(
            METHOD_GET_ALL_TASKS,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetAllTasksRequest,
                FollowOuterClass.FollowGetAllTasksReply>(
                  this, METHODID_GET_ALL_TASKS)))
          .addMethod(
            METHOD_GET_TASK_TOTAL,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetTaskTotalRequest,
                FollowOuterClass.FollowGetTaskTotalReply>(
                  this, METHODID_GET_TASK_TOTAL)))
          .addMethod(
            METHOD_GET_TASK_COUNT,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetTaskCountRequest,
                FollowOuterClass.FollowGetTaskCountReply>(
                  this, METHODID_GET_TASK_COUNT)))
          .addMethod(
            METHOD_GET_DELAY_TASKS,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetDelayTasksRequest,
                FollowOuterClass.FollowGetDelayTasksReply>(
                  this, METHODID_GET_DELAY_TASKS)))
          .addMethod(
            METHOD_GET_TASKS_BY_DATE,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetTasksByDateRequest,
                FollowOuterClass.FollowGetTasksByDateReply>(
                  this, METHODID_GET_TASKS_BY_DATE)))
          .addMethod(
            METHOD_GET_CUSTOMER_TASKS,
            asyncUnaryCall(
              new MethodHandlers<
                FollowOuterClass.FollowGetCustomerTasksRequest,
                FollowOuterClass.FollowGetCustomerTasksReply>(
                  this, METHODID_GET_CUSTOMER_TASKS)))
          .build();
    }
  }

  /**
   * Callback-style client: each method starts the call and returns at once, and the reply or error
   * arrives later on the given StreamObserver, usually on another thread.
   */
  public static final class FollowStub extends io.grpc.stub.AbstractStub<FollowStub> {
    /**
     * Used only by newStub; the two-argument constructor below carries CallOptions when a modified
     * copy is made.
     */
    private FollowStub(io.grpc.Channel channel) {
      super(channel);
    }

    private FollowStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this from its with... methods, such as withDeadline, to produce a new
     * stub with changed options; the stub it is called on keeps its own options unchanged.
     */
    @java.lang.Override
    protected FollowStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new FollowStub(channel, callOptions);
    }

    public void todaySum(FollowOuterClass.FollowTodaySumRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowTodaySumReply> responseObserver) {
      // A new ClientCall is made for each invocation from the channel and this stub's current
      // CallOptions, so options set on a derived copy apply only to calls made through that copy.
      asyncUnaryCall(
          getChannel().newCall(METHOD_TODAY_SUM, getCallOptions()), request, responseObserver);
    }

    public void getTodayTasks(FollowOuterClass.FollowGetTodayTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTodayTasksReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_TODAY_TASKS, getCallOptions()), request, responseObserver);
    }

    public void getAllTasks(FollowOuterClass.FollowGetAllTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetAllTasksReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_ALL_TASKS, getCallOptions()), request, responseObserver);
    }

    public void getTaskTotal(FollowOuterClass.FollowGetTaskTotalRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTaskTotalReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_TASK_TOTAL, getCallOptions()), request, responseObserver);
    }

    public void getTaskCount(FollowOuterClass.FollowGetTaskCountRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTaskCountReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_TASK_COUNT, getCallOptions()), request, responseObserver);
    }

    public void getDelayTasks(FollowOuterClass.FollowGetDelayTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetDelayTasksReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_DELAY_TASKS, getCallOptions()), request, responseObserver);
    }

    public void getTasksByDate(FollowOuterClass.FollowGetTasksByDateRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTasksByDateReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_TASKS_BY_DATE, getCallOptions()), request, responseObserver);
    }

    public void getCustomerTasks(FollowOuterClass.FollowGetCustomerTasksRequest request,
        io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetCustomerTasksReply> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(METHOD_GET_CUSTOMER_TASKS, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Synchronous client: each method returns the decoded reply or throws, the simplest choice when
   * the calling thread is allowed to wait.
   */
  public static final class FollowBlockingStub extends io.grpc.stub.AbstractStub<FollowBlockingStub> {
    private FollowBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private FollowBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Same role as in the async stub: lets deadlines and other options be applied by returning a
     * new blocking stub over the same channel.
     */
    @java.lang.Override
    protected FollowBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new FollowBlockingStub(channel, callOptions);
    }

    public FollowOuterClass.FollowTodaySumReply todaySum(FollowOuterClass.FollowTodaySumRequest request) {
      // blockingUnaryCall sends the single request, waits for the single reply and returns it; any
      // status other than OK surfaces as a StatusRuntimeException carrying that status.
      return blockingUnaryCall(
          getChannel(), METHOD_TODAY_SUM, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetTodayTasksReply getTodayTasks(FollowOuterClass.FollowGetTodayTasksRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_TODAY_TASKS, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetAllTasksReply getAllTasks(FollowOuterClass.FollowGetAllTasksRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_ALL_TASKS, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetTaskTotalReply getTaskTotal(FollowOuterClass.FollowGetTaskTotalRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_TASK_TOTAL, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetTaskCountReply getTaskCount(FollowOuterClass.FollowGetTaskCountRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_TASK_COUNT, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetDelayTasksReply getDelayTasks(FollowOuterClass.FollowGetDelayTasksRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_DELAY_TASKS, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetTasksByDateReply getTasksByDate(FollowOuterClass.FollowGetTasksByDateRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_TASKS_BY_DATE, getCallOptions(), request);
    }

    public FollowOuterClass.FollowGetCustomerTasksReply getCustomerTasks(FollowOuterClass.FollowGetCustomerTasksRequest request) {
      return blockingUnaryCall(
          getChannel(), METHOD_GET_CUSTOMER_TASKS, getCallOptions(), request);
    }
  }

  /**
   * Client whose methods return a ListenableFuture, so callers can attach listeners or combine
   * several calls without blocking a thread on each.
   */
  public static final class FollowFutureStub extends io.grpc.stub.AbstractStub<FollowFutureStub> {
    private FollowFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private FollowFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Derived copies share the channel and differ only in CallOptions, exactly as in the other two
     * stubs.
     */
    @java.lang.Override
    protected FollowFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new FollowFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowTodaySumReply> todaySum(
        FollowOuterClass.FollowTodaySumRequest request) {
      // futureUnaryCall starts the call right away; cancelling the returned future also cancels
      // the call on the channel.
      return futureUnaryCall(
          getChannel().newCall(METHOD_TODAY_SUM, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetTodayTasksReply> getTodayTasks(
        FollowOuterClass.FollowGetTodayTasksRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_TODAY_TASKS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetAllTasksReply> getAllTasks(
        FollowOuterClass.FollowGetAllTasksRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_ALL_TASKS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetTaskTotalReply> getTaskTotal(
        FollowOuterClass.FollowGetTaskTotalRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_TASK_TOTAL, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetTaskCountReply> getTaskCount(
        FollowOuterClass.FollowGetTaskCountRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_TASK_COUNT, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetDelayTasksReply> getDelayTasks(
        FollowOuterClass.FollowGetDelayTasksRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_DELAY_TASKS, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetTasksByDateReply> getTasksByDate(
        FollowOuterClass.FollowGetTasksByDateRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_TASKS_BY_DATE, getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<FollowOuterClass.FollowGetCustomerTasksReply> getCustomerTasks(
        FollowOuterClass.FollowGetCustomerTasksRequest request) {
      return futureUnaryCall(
          getChannel().newCall(METHOD_GET_CUSTOMER_TASKS, getCallOptions()), request);
    }
  }

  /**
   * Ids that pick the branch in MethodHandlers.invoke; they must be distinct compile-time
   * constants to serve as switch labels, and each must be paired in bindService with the
   * descriptor of the same call.
   */
  private static final int METHODID_TODAY_SUM = 0;
  private static final int METHODID_GET_TODAY_TASKS = 1;
  private static final int METHODID_GET_ALL_TASKS = 2;
  private static final int METHODID_GET_TASK_TOTAL = 3;
  private static final int METHODID_GET_TASK_COUNT = 4;
  private static final int METHODID_GET_DELAY_TASKS = 5;
  private static final int METHODID_GET_TASKS_BY_DATE = 6;
  /**
   * Highest id; a new call would take 8 and need both a bindService entry and a case in invoke, or
   * its requests would fall through to the default branch and throw.
   */
  private static final int METHODID_GET_CUSTOMER_TASKS = 7;

  /**
   * One instance is created per bound call, holding the service object and the id of the call it
   * serves. It implements all four ServerCalls method shapes, but bindService only wraps it with
   * asyncUnaryCall, so only the unary invoke is reached.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The object whose overrides receive requests; the same one is shared by all eight handlers
     * created in a single bindService call.
     */
    private final FollowImplBase serviceImpl;
    /**
     * Fixed at construction and read on every request to choose the switch case.
     */
    private final int methodId;

    public MethodHandlers(FollowImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point: casts the generic request and observer to the concrete types of the call
     * named by methodId and forwards them. The casts are unchecked, hence the annotation; they
     * hold because bindService builds each handler with the descriptor of the same call.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        // Example: a request on "proto.Follow/TodaySum" reaches the handler built with id 0,
        // matches this case, and is passed to todaySum on the service object.
        case METHODID_TODAY_SUM:
          serviceImpl.todaySum((FollowOuterClass.FollowTodaySumRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowTodaySumReply>) responseObserver);
          break;
        case METHODID_GET_TODAY_TASKS:
          serviceImpl.getTodayTasks((FollowOuterClass.FollowGetTodayTasksRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTodayTasksReply>) responseObserver);
          break;
        case METHODID_GET_ALL_TASKS:
          serviceImpl.getAllTasks((FollowOuterClass.FollowGetAllTasksRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetAllTasksReply>) responseObserver);
          break;
        case METHODID_GET_TASK_TOTAL:
          serviceImpl.getTaskTotal((FollowOuterClass.FollowGetTaskTotalRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTaskTotalReply>) responseObserver);
          break;
        case METHODID_GET_TASK_COUNT:
          serviceImpl.getTaskCount((FollowOuterClass.FollowGetTaskCountRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTaskCountReply>) responseObserver);
          break;
        case METHODID_GET_DELAY_TASKS:
          serviceImpl.getDelayTasks((FollowOuterClass.FollowGetDelayTasksRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetDelayTasksReply>) responseObserver);
          break;
        case METHODID_GET_TASKS_BY_DATE:
          serviceImpl.getTasksByDate((FollowOuterClass.FollowGetTasksByDateRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetTasksByDateReply>) responseObserver);
          break;
        case METHODID_GET_CUSTOMER_TASKS:
          serviceImpl.getCustomerTasks((FollowOuterClass.FollowGetCustomerTasksRequest) request,
              (io.grpc.stub.StreamObserver<FollowOuterClass.FollowGetCustomerTasksReply>) responseObserver);
          break;
        // Only reachable with an id outside 0 to 7, which bindService never creates.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point, required by the three streaming interfaces. None of the eight calls
     * stream, so the switch holds only a default and throws for every id.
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
