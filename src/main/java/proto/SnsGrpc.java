/*
 * Defines the client and server wiring for a unary-only RPC service named proto.Sns, which has
 * thirteen methods. Each method gets one static MethodDescriptor that pairs its full name with
 * marshallers for its request and reply messages. The three client stubs pass those descriptors to
 * a Channel, and the server base class registers them in bindService. On the server, each
 * descriptor is bound to a MethodHandlers object carrying an integer id, and each incoming call
 * reaches the matching overridable method by a switch on that id. When a method is added or
 * removed, the descriptors, METHODID constants, bindService entries, switch cases and
 * getServiceDescriptor must all change together.
 */
package proto;

import io.grpc.MethodDescriptor;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;

/**
 * Holds only static members and nested types. Callers use the service through the descriptors,
 * through the newStub, newBlockingStub and newFutureStub factories, or by extending SnsImplBase.
 */
public class SnsGrpc {

  /**
   * Private, so the holder is never instantiated; no member depends on an instance of it.
   */
  private SnsGrpc() {}

  /**
   * Prefix of every full method name. generateFullMethodName joins it to the method name with a
   * slash, so AddInfo travels on the wire as "proto.Sns/AddInfo". Client and server must agree on
   * this exact string; otherwise the server does not find the method and answers UNIMPLEMENTED.
   */
  public static final String SERVICE_NAME = "proto.Sns";

  // Static method descriptors that strictly reflect the proto.
  public static final MethodDescriptor<SnsOuterClass.SnsAddInfoRequest,
      Common.CommonReply> METHOD_ADD_INFO =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "AddInfo"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsAddInfoRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Common.CommonReply.getDefaultInstance()));

  /**
   * Each descriptor has the same shape as METHOD_ADD_INFO: type UNARY, so exactly one request and
   * one reply per call, and ProtoLiteUtils marshallers that parse bytes using each message's
   * default instance as the prototype. Edit takes its own request type but answers with the shared
   * Common.CommonReply.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsEditInfoRequest,
      Common.CommonReply> METHOD_EDIT_INFO =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "EditInfo"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsEditInfoRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Common.CommonReply.getDefaultInstance()));

  /**
   * Delete also answers with Common.CommonReply. Callers of add, edit, delete and report therefore
   * read the same reply shape for all four.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsDeleteInfoRequest,
      Common.CommonReply> METHOD_DELETE_INFO =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DeleteInfo"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsDeleteInfoRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Common.CommonReply.getDefaultInstance()));

  /**
   * List has its own reply type, SnsListReply, unlike the write-style calls above that share
   * CommonReply.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsListRequest,
      SnsOuterClass.SnsListReply> METHOD_LIST =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "List"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsListRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsListReply.getDefaultInstance()));

  /**
   * SnsGetCompanyContactReply is used by this descriptor only, so changing its fields affects no
   * other method of the service.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsGetCompanyContactRequest,
      SnsOuterClass.SnsGetCompanyContactReply> METHOD_GET_COMPANY_CONTACT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetCompanyContact"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsGetCompanyContactRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsGetCompanyContactReply.getDefaultInstance()));

  /**
   * SnsGetInfosByCompanyReply is reused as the reply of GetMyInfos further down. A change to its
   * fields changes what both calls return.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsGetInfosByCompanyRequest,
      SnsOuterClass.SnsGetInfosByCompanyReply> METHOD_GET_INFOS_BY_COMPANY =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetInfosByCompany"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsGetInfosByCompanyRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsGetInfosByCompanyReply.getDefaultInstance()));

  /**
   * ReportBreakRule returns Common.CommonReply, the same reply type as the add, edit and delete
   * descriptors.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsReportBreakRuleRequest,
      Common.CommonReply> METHOD_REPORT_BREAK_RULE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ReportBreakRule"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsReportBreakRuleRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(Common.CommonReply.getDefaultInstance()));

  /**
   * InfoSupport has a dedicated reply type, SnsInfoSupportReply, not the shared CommonReply.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsInfoSupportRequest,
      SnsOuterClass.SnsInfoSupportReply> METHOD_INFO_SUPPORT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "InfoSupport"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsInfoSupportRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsInfoSupportReply.getDefaultInstance()));

  /**
   * CommentList has its own request and reply pair. No other descriptor in the service uses either
   * type.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsCommentListRequest,
      SnsOuterClass.SnsCommentListReply> METHOD_COMMENT_LIST =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CommentList"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsCommentListRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsCommentListReply.getDefaultInstance()));

  /**
   * SnsPostCommentReply is also the reply type of ReplyComment below, so the two comment-writing
   * calls return the same message.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsPostCommentRequest,
      SnsOuterClass.SnsPostCommentReply> METHOD_POST_COMMENT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "PostComment"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsPostCommentRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsPostCommentReply.getDefaultInstance()));

  /**
   * ReplyComment takes its own request type but reuses SnsPostCommentReply. A client therefore
   * decodes the answer to a reply exactly as it decodes a new comment.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsReplyCommentRequest,
      SnsOuterClass.SnsPostCommentReply> METHOD_REPLY_COMMENT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ReplyComment"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsReplyCommentRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsPostCommentReply.getDefaultInstance()));

  /**
   * GetMyInfos has its own request type but reuses SnsGetInfosByCompanyReply. A server override
   * must build that type, and any client code that reads company infos can read this answer too.
   */
  public static final MethodDescriptor<SnsOuterClass.SnsGetMyInfosRequest,
      SnsOuterClass.SnsGetInfosByCompanyReply> METHOD_GET_MY_INFOS =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetMyInfos"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsGetMyInfosRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsGetInfosByCompanyReply.getDefaultInstance()));

  /**
   * Last descriptor; it corresponds to METHODID_SAVE_COMPANY_INFO, the highest id (12).
   */
  public static final MethodDescriptor<SnsOuterClass.SnsSaveCompanyInfoRequest,
      SnsOuterClass.SnsSaveCompanyInfoReply> METHOD_SAVE_COMPANY_INFO =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SaveCompanyInfo"),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsSaveCompanyInfoRequest.getDefaultInstance()),
          ProtoLiteUtils.marshaller(SnsOuterClass.SnsSaveCompanyInfoReply.getDefaultInstance()));

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SnsStub newStub(io.grpc.Channel channel) {
    // The async stub returns as soon as a call starts, and results arrive later on the
    // StreamObserver passed to each method. The stub uses the channel but does not own it, so
    // shutting the channel down is the caller's job.
    return new SnsStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static SnsBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // In the blocking stub, each method waits on the calling thread until the reply or an error
    // arrives. Errors are thrown, not returned.
    return new SnsBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static SnsFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // In the future stub, each method returns a ListenableFuture at once instead of taking an
    // observer.
    return new SnsFutureStub(channel);
  }

  /**
   * Server side of the service: subclass it and override the methods to be served. Methods that
   * are not overridden answer every call with status UNIMPLEMENTED. Passing an instance to a
   * server makes the server call bindService, which connects the overrides to incoming requests.
   */
  public static abstract class SnsImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * 发公司贴
     * </pre>
     */
    public void addInfo(SnsOuterClass.SnsAddInfoRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      // This default runs only when addInfo is not overridden. It closes the call with
      // UNIMPLEMENTED for METHOD_ADD_INFO and never reads the request. An override must end the
      // observer with onNext followed by onCompleted, or with onError; otherwise the client waits
      // until its deadline. Every default below behaves the same way for its own descriptor.
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_ADD_INFO, responseObserver);
    }

    /**
     * <pre>
     * 编辑
     * </pre>
     */
    public void editInfo(SnsOuterClass.SnsEditInfoRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_EDIT_INFO, responseObserver);
    }

    /**
     * <pre>
     * 删除
     * </pre>
     */
    public void deleteInfo(SnsOuterClass.SnsDeleteInfoRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_DELETE_INFO, responseObserver);
    }

    /**
     * <pre>
     * 公司贴列表
     * </pre>
     */
    public void list(SnsOuterClass.SnsListRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsListReply> responseObserver) {
      // An override of list must send a single SnsListReply through this observer, because the
      // method is unary.
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_LIST, responseObserver);
    }

    /**
     * <pre>
     * 用户联系HR的联系方式
     * </pre>
     */
    public void getCompanyContact(SnsOuterClass.SnsGetCompanyContactRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetCompanyContactReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_COMPANY_CONTACT, responseObserver);
    }

    /**
     * <pre>
     * 获取公司贴
     * </pre>
     */
    public void getInfosByCompany(SnsOuterClass.SnsGetInfosByCompanyRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetInfosByCompanyReply> responseObserver) {
      // Shares its reply type with getMyInfos, so an override can use the same builder logic for
      // both.
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_INFOS_BY_COMPANY, responseObserver);
    }

    /**
     * <pre>
     * 用户举报贴子
     * </pre>
     */
    public void reportBreakRule(SnsOuterClass.SnsReportBreakRuleRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_REPORT_BREAK_RULE, responseObserver);
    }

    /**
     * <pre>
     * 点赞
     * </pre>
     */
    public void infoSupport(SnsOuterClass.SnsInfoSupportRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsInfoSupportReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_INFO_SUPPORT, responseObserver);
    }

    /**
     * <pre>
     * 评论列表
     * </pre>
     */
    public void commentList(SnsOuterClass.SnsCommentListRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsCommentListReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_COMMENT_LIST, responseObserver);
    }

    /**
     * <pre>
     * 发评论
     * </pre>
     */
    public void postComment(SnsOuterClass.SnsPostCommentRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsPostCommentReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_POST_COMMENT, responseObserver);
    }

    /**
     * <pre>
     * 回复评论
     * </pre>
     */
    public void replyComment(SnsOuterClass.SnsReplyCommentRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsPostCommentReply> responseObserver) {
      // The observer is typed to SnsPostCommentReply, the same type postComment uses, so one
      // reply-building helper can serve both overrides.
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_REPLY_COMMENT, responseObserver);
    }

    /**
     * <pre>
     * 获取用户发布的贴子
     * </pre>
     */
    public void getMyInfos(SnsOuterClass.SnsGetMyInfosRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetInfosByCompanyReply> responseObserver) {
      // An override must answer with SnsGetInfosByCompanyReply, the type of getInfosByCompany's
      // reply, not a type of its own.
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_GET_MY_INFOS, responseObserver);
    }

    /**
     * <pre>
     * 设置公司联系方式
     * </pre>
     */
    public void saveCompanyInfo(SnsOuterClass.SnsSaveCompanyInfoRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsSaveCompanyInfoReply> responseObserver) {
      ServerCalls.asyncUnimplementedUnaryCall(METHOD_SAVE_COMPANY_INFO, responseObserver);
    }

    /**
     * Called by the server when the service is registered. It builds the definition from
     * getServiceDescriptor() and adds one handler per descriptor. build() checks the added methods
     * against the descriptor's list, so a method present in one but not the other fails here at
     * registration, not later at call time.
     */
    @java.lang.Override public io.grpc.ServerServiceDefinition bindService() {
      // Each asyncUnaryCall wraps a MethodHandlers that holds this instance and an id. When a
      // request arrives, the handler's invoke picks the override by that id. The descriptor and
      // the id passed beside it must name the same method; otherwise the request is cast to the
      // wrong message type and the call fails with a ClassCastException.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            METHOD_ADD_INFO,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsAddInfoRequest,
                Common.CommonReply>(
                  this, METHODID_ADD_INFO)))
          .addMethod(
            METHOD_EDIT_INFO,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsEditInfoRequest,
                Common.CommonReply>(
                  this, METHODID_EDIT_INFO)))
          .addMethod(
            METHOD_DELETE_INFO,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsDeleteInfoRequest,
                Common.CommonReply>(
                  this, METHODID_DELETE_INFO)))
          .addMethod(
            METHOD_LIST,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsListRequest,
                SnsOuterClass.SnsListReply>(
                  this, METHODID_LIST)))
          .addMethod(
            METHOD_GET_COMPANY_CONTACT,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsGetCompanyContactRequest,
                SnsOuterClass.SnsGetCompanyContactReply>(
                  this, METHODID_GET_COMPANY_CONTACT)))
          .addMethod(
            METHOD_GET_INFOS_BY_COMPANY,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsGetInfosByCompanyRequest,
                SnsOuterClass.SnsGetInfosByCompanyReply>(
                  this, METHODID_GET_INFOS_BY_COMPANY)))
          .addMethod(
            METHOD_REPORT_BREAK_RULE,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsReportBreakRuleRequest,
                Common.CommonReply>(
                  this, METHODID_REPORT_BREAK_RULE)))
          .addMethod(
            METHOD_INFO_SUPPORT,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsInfoSupportRequest,
                SnsOuterClass.SnsInfoSupportReply>(
                  this, METHODID_INFO_SUPPORT)))
          .addMethod(
            METHOD_COMMENT_LIST,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsCommentListRequest,
                SnsOuterClass.SnsCommentListReply>(
                  this, METHODID_COMMENT_LIST)))
          .addMethod(
            METHOD_POST_COMMENT,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsPostCommentRequest,
                SnsOuterClass.SnsPostCommentReply>(
                  this, METHODID_POST_COMMENT)))
          .addMethod(
            METHOD_REPLY_COMMENT,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsReplyCommentRequest,
                SnsOuterClass.SnsPostCommentReply>(
                  this, METHODID_REPLY_COMMENT)))
          .addMethod(
            METHOD_GET_MY_INFOS,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsGetMyInfosRequest,
                SnsOuterClass.SnsGetInfosByCompanyReply>(
                  this, METHODID_GET_MY_INFOS)))
          .addMethod(
            METHOD_SAVE_COMPANY_INFO,
            ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                SnsOuterClass.SnsSaveCompanyInfoRequest,
                SnsOuterClass.SnsSaveCompanyInfoReply>(
                  this, METHODID_SAVE_COMPANY_INFO)))
          .build();
    }
  }

  /**
   * Async client stub. Instances are immutable: AbstractStub's with... methods, such as
   * withDeadlineAfter or withCallCredentials, return a new copy made by build that carries the
   * changed CallOptions.
   */
  public static final class SnsStub extends io.grpc.stub.AbstractStub<SnsStub> {
    /**
     * Used by newStub; the stub starts with default CallOptions, which means no deadline.
     */
    private SnsStub(io.grpc.Channel channel) {
      super(channel);
    }

    /**
     * Reached only through build, when AbstractStub derives a copy with changed options on the
     * same channel.
     */
    private SnsStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Hook that AbstractStub calls to create each copy. It must return this same stub class so
     * that chained with... calls keep the async methods available.
     */
    @java.lang.Override
    protected SnsStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new SnsStub(channel, callOptions);
    }

    /**
     * <pre>
     * 发公司贴
     * </pre>
     */
    public void addInfo(SnsOuterClass.SnsAddInfoRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      // Each call opens a fresh ClientCall on the stub's channel with its current options, sends
      // the single request and returns at once. The observer then receives onNext with the reply
      // followed by onCompleted, or onError with the failure status. A deadline from
      // withDeadlineAfter is fixed as an absolute time when that copy is made, so every later call
      // made through the same copy shares that cut-off.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_ADD_INFO, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 编辑
     * </pre>
     */
    public void editInfo(SnsOuterClass.SnsEditInfoRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_EDIT_INFO, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 删除
     * </pre>
     */
    public void deleteInfo(SnsOuterClass.SnsDeleteInfoRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_DELETE_INFO, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 公司贴列表
     * </pre>
     */
    public void list(SnsOuterClass.SnsListRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsListReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 用户联系HR的联系方式
     * </pre>
     */
    public void getCompanyContact(SnsOuterClass.SnsGetCompanyContactRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetCompanyContactReply> responseObserver) {
      // The HR contact details arrive in SnsGetCompanyContactReply through onNext. If the call
      // fails, onError fires and onNext is never called.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_COMPANY_CONTACT, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取公司贴
     * </pre>
     */
    public void getInfosByCompany(SnsOuterClass.SnsGetInfosByCompanyRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetInfosByCompanyReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_INFOS_BY_COMPANY, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 用户举报贴子
     * </pre>
     */
    public void reportBreakRule(SnsOuterClass.SnsReportBreakRuleRequest request,
        io.grpc.stub.StreamObserver<Common.CommonReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_REPORT_BREAK_RULE, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 点赞
     * </pre>
     */
    public void infoSupport(SnsOuterClass.SnsInfoSupportRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsInfoSupportReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_INFO_SUPPORT, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 评论列表
     * </pre>
     */
    public void commentList(SnsOuterClass.SnsCommentListRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsCommentListReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_COMMENT_LIST, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 发评论
     * </pre>
     */
    public void postComment(SnsOuterClass.SnsPostCommentRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsPostCommentReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_POST_COMMENT, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 回复评论
     * </pre>
     */
    public void replyComment(SnsOuterClass.SnsReplyCommentRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsPostCommentReply> responseObserver) {
      // The observer type matches postComment's observer, so one observer implementation can
      // handle the answers of both comment calls.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_REPLY_COMMENT, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 获取用户发布的贴子
     * </pre>
     */
    public void getMyInfos(SnsOuterClass.SnsGetMyInfosRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetInfosByCompanyReply> responseObserver) {
      // Answers arrive as SnsGetInfosByCompanyReply, so an observer written for getInfosByCompany
      // also works here.
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_GET_MY_INFOS, getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * 设置公司联系方式
     * </pre>
     */
    public void saveCompanyInfo(SnsOuterClass.SnsSaveCompanyInfoRequest request,
        io.grpc.stub.StreamObserver<SnsOuterClass.SnsSaveCompanyInfoReply> responseObserver) {
      ClientCalls.asyncUnaryCall(
          getChannel().newCall(METHOD_SAVE_COMPANY_INFO, getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub for the same thirteen calls; each method returns the reply object
   * directly.
   */
  public static final class SnsBlockingStub extends io.grpc.stub.AbstractStub<SnsBlockingStub> {
    private SnsBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private SnsBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Copies made by AbstractStub's with... methods come from here and keep the blocking
     * behaviour.
     */
    @java.lang.Override
    protected SnsBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new SnsBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * 发公司贴
     * </pre>
     */
    public Common.CommonReply addInfo(SnsOuterClass.SnsAddInfoRequest request) {
      // blockingUnaryCall starts the call and waits on this thread for the reply. A non-OK status
      // is thrown as a StatusRuntimeException rather than returned, so callers must catch it to
      // handle server or transport failures. Without a deadline in the call options, the wait has
      // no time limit.
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_ADD_INFO, getCallOptions(), request);
    }

    /**
     * <pre>
     * 编辑
     * </pre>
     */
    public Common.CommonReply editInfo(SnsOuterClass.SnsEditInfoRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_EDIT_INFO, getCallOptions(), request);
    }

    /**
     * <pre>
     * 删除
     * </pre>
     */
    public Common.CommonReply deleteInfo(SnsOuterClass.SnsDeleteInfoRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_DELETE_INFO, getCallOptions(), request);
    }

    /**
     * <pre>
     * 公司贴列表
     * </pre>
     */
    public SnsOuterClass.SnsListReply list(SnsOuterClass.SnsListRequest request) {
      // Returns the SnsListReply itself. Any failure surfaces only as the thrown status exception,
      // never as a null return.
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LIST, getCallOptions(), request);
    }

    /**
     * <pre>
     * 用户联系HR的联系方式
     * </pre>
     */
    public SnsOuterClass.SnsGetCompanyContactReply getCompanyContact(SnsOuterClass.SnsGetCompanyContactRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_COMPANY_CONTACT, getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取公司贴
     * </pre>
     */
    public SnsOuterClass.SnsGetInfosByCompanyReply getInfosByCompany(SnsOuterClass.SnsGetInfosByCompanyRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_INFOS_BY_COMPANY, getCallOptions(), request);
    }

    /**
     * <pre>
     * 用户举报贴子
     * </pre>
     */
    public Common.CommonReply reportBreakRule(SnsOuterClass.SnsReportBreakRuleRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_REPORT_BREAK_RULE, getCallOptions(), request);
    }

    /**
     * <pre>
     * 点赞
     * </pre>
     */
    public SnsOuterClass.SnsInfoSupportReply infoSupport(SnsOuterClass.SnsInfoSupportRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_INFO_SUPPORT, getCallOptions(), request);
    }

    /**
     * <pre>
     * 评论列表
     * </pre>
     */
    public SnsOuterClass.SnsCommentListReply commentList(SnsOuterClass.SnsCommentListRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_COMMENT_LIST, getCallOptions(), request);
    }

    /**
     * <pre>
     * 发评论
     * </pre>
     */
    public SnsOuterClass.SnsPostCommentReply postComment(SnsOuterClass.SnsPostCommentRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_POST_COMMENT, getCallOptions(), request);
    }

    /**
     * <pre>
     * 回复评论
     * </pre>
     */
    public SnsOuterClass.SnsPostCommentReply replyComment(SnsOuterClass.SnsReplyCommentRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_REPLY_COMMENT, getCallOptions(), request);
    }

    /**
     * <pre>
     * 获取用户发布的贴子
     * </pre>
     */
    public SnsOuterClass.SnsGetInfosByCompanyReply getMyInfos(SnsOuterClass.SnsGetMyInfosRequest request) {
      // Returns the same message type as getInfosByCompany, so result-handling code can be shared
      // between the two.
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_MY_INFOS, getCallOptions(), request);
    }

    /**
     * <pre>
     * 设置公司联系方式
     * </pre>
     */
    public SnsOuterClass.SnsSaveCompanyInfoReply saveCompanyInfo(SnsOuterClass.SnsSaveCompanyInfoRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_SAVE_COMPANY_INFO, getCallOptions(), request);
    }
  }

  /**
   * Future-based client stub. Each method starts the call and hands back a ListenableFuture, which
   * suits callers that chain callbacks.
   */
  public static final class SnsFutureStub extends io.grpc.stub.AbstractStub<SnsFutureStub> {
    private SnsFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private SnsFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Keeps the future-returning methods on copies that AbstractStub derives with new options.
     */
    @java.lang.Override
    protected SnsFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new SnsFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * 发公司贴
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.CommonReply> addInfo(
        SnsOuterClass.SnsAddInfoRequest request) {
      // futureUnaryCall starts the call and returns a ListenableFuture right away. The future
      // completes with the reply, or fails with a status exception that get() reports wrapped in
      // an ExecutionException. Cancelling the future cancels the RPC on the channel.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_ADD_INFO, getCallOptions()), request);
    }

    /**
     * <pre>
     * 编辑
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.CommonReply> editInfo(
        SnsOuterClass.SnsEditInfoRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_EDIT_INFO, getCallOptions()), request);
    }

    /**
     * <pre>
     * 删除
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.CommonReply> deleteInfo(
        SnsOuterClass.SnsDeleteInfoRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_DELETE_INFO, getCallOptions()), request);
    }

    /**
     * <pre>
     * 公司贴列表
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsListReply> list(
        SnsOuterClass.SnsListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_LIST, getCallOptions()), request);
    }

    /**
     * <pre>
     * 用户联系HR的联系方式
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsGetCompanyContactReply> getCompanyContact(
        SnsOuterClass.SnsGetCompanyContactRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_COMPANY_CONTACT, getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取公司贴
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsGetInfosByCompanyReply> getInfosByCompany(
        SnsOuterClass.SnsGetInfosByCompanyRequest request) {
      // The reply is SnsGetInfosByCompanyReply, the same type the future from getMyInfos yields.
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_INFOS_BY_COMPANY, getCallOptions()), request);
    }

    /**
     * <pre>
     * 用户举报贴子
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<Common.CommonReply> reportBreakRule(
        SnsOuterClass.SnsReportBreakRuleRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_REPORT_BREAK_RULE, getCallOptions()), request);
    }

    /**
     * <pre>
     * 点赞
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsInfoSupportReply> infoSupport(
        SnsOuterClass.SnsInfoSupportRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_INFO_SUPPORT, getCallOptions()), request);
    }

    /**
     * <pre>
     * 评论列表
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsCommentListReply> commentList(
        SnsOuterClass.SnsCommentListRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_COMMENT_LIST, getCallOptions()), request);
    }

    /**
     * <pre>
     * 发评论
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsPostCommentReply> postComment(
        SnsOuterClass.SnsPostCommentRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_POST_COMMENT, getCallOptions()), request);
    }

    /**
     * <pre>
     * 回复评论
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsPostCommentReply> replyComment(
        SnsOuterClass.SnsReplyCommentRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_REPLY_COMMENT, getCallOptions()), request);
    }

    /**
     * <pre>
     * 获取用户发布的贴子
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsGetInfosByCompanyReply> getMyInfos(
        SnsOuterClass.SnsGetMyInfosRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_GET_MY_INFOS, getCallOptions()), request);
    }

    /**
     * <pre>
     * 设置公司联系方式
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<SnsOuterClass.SnsSaveCompanyInfoReply> saveCompanyInfo(
        SnsOuterClass.SnsSaveCompanyInfoRequest request) {
      return ClientCalls.futureUnaryCall(
          getChannel().newCall(METHOD_SAVE_COMPANY_INFO, getCallOptions()), request);
    }
  }

  /**
   * Ids that MethodHandlers.invoke dispatches on. Each value must be unique and must match both
   * the constant passed to MethodHandlers in bindService and a case label in the switch. They must
   * stay compile-time constants because Java only accepts constants as case labels. The ids run
   * from 0 to 12 in the order of the descriptors.
   */
  private static final int METHODID_ADD_INFO = 0;
  private static final int METHODID_EDIT_INFO = 1;
  private static final int METHODID_DELETE_INFO = 2;
  private static final int METHODID_LIST = 3;
  private static final int METHODID_GET_COMPANY_CONTACT = 4;
  private static final int METHODID_GET_INFOS_BY_COMPANY = 5;
  private static final int METHODID_REPORT_BREAK_RULE = 6;
  private static final int METHODID_INFO_SUPPORT = 7;
  private static final int METHODID_COMMENT_LIST = 8;
  private static final int METHODID_POST_COMMENT = 9;
  private static final int METHODID_REPLY_COMMENT = 10;
  private static final int METHODID_GET_MY_INFOS = 11;
  /**
   * Highest id in use. A new method would take 13 and needs a matching case in invoke.
   */
  private static final int METHODID_SAVE_COMPANY_INFO = 12;

  /**
   * Adapter between gRPC's per-call-shape handler interfaces and SnsImplBase. It implements all
   * four shapes so one class can serve any call type, but only the unary invoke routes anywhere.
   * The streaming entry point always throws, because bindService wraps each handler only with
   * asyncUnaryCall.
   */
  private static class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The service whose overrides receive the calls. It is set once at bind time and shared by
     * every call to this method.
     */
    private final SnsImplBase serviceImpl;
    /**
     * Chooses which override invoke calls; holds one of the METHODID_ constants.
     */
    private final int methodId;

    /**
     * bindService creates one instance per method. The pair is then reused for every call to that
     * method, so it holds no per-call state.
     */
    public MethodHandlers(SnsImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Entry point for unary calls: casts the untyped request and observer to the method's concrete
     * types and delegates to the matching override. The observer casts are unchecked, hence the
     * SuppressWarnings; they are correct only because each id is registered next to a descriptor
     * with the same types. For example, a call to "proto.Sns/List" arrives with methodId 3, the
     * request is cast to SnsListRequest, and serviceImpl.list handles it.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Every case ends with break. Without it, control would fall into the next case and call
      // another method with a wrongly typed request.
      switch (methodId) {
        case METHODID_ADD_INFO:
          serviceImpl.addInfo((SnsOuterClass.SnsAddInfoRequest) request,
              (io.grpc.stub.StreamObserver<Common.CommonReply>) responseObserver);
          break;
        case METHODID_EDIT_INFO:
          serviceImpl.editInfo((SnsOuterClass.SnsEditInfoRequest) request,
              (io.grpc.stub.StreamObserver<Common.CommonReply>) responseObserver);
          break;
        case METHODID_DELETE_INFO:
          serviceImpl.deleteInfo((SnsOuterClass.SnsDeleteInfoRequest) request,
              (io.grpc.stub.StreamObserver<Common.CommonReply>) responseObserver);
          break;
        case METHODID_LIST:
          serviceImpl.list((SnsOuterClass.SnsListRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsListReply>) responseObserver);
          break;
        case METHODID_GET_COMPANY_CONTACT:
          serviceImpl.getCompanyContact((SnsOuterClass.SnsGetCompanyContactRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetCompanyContactReply>) responseObserver);
          break;
        case METHODID_GET_INFOS_BY_COMPANY:
          serviceImpl.getInfosByCompany((SnsOuterClass.SnsGetInfosByCompanyRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetInfosByCompanyReply>) responseObserver);
          break;
        case METHODID_REPORT_BREAK_RULE:
          serviceImpl.reportBreakRule((SnsOuterClass.SnsReportBreakRuleRequest) request,
              (io.grpc.stub.StreamObserver<Common.CommonReply>) responseObserver);
          break;
        case METHODID_INFO_SUPPORT:
          serviceImpl.infoSupport((SnsOuterClass.SnsInfoSupportRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsInfoSupportReply>) responseObserver);
          break;
        case METHODID_COMMENT_LIST:
          serviceImpl.commentList((SnsOuterClass.SnsCommentListRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsCommentListReply>) responseObserver);
          break;
        case METHODID_POST_COMMENT:
          serviceImpl.postComment((SnsOuterClass.SnsPostCommentRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsPostCommentReply>) responseObserver);
          break;
        case METHODID_REPLY_COMMENT:
          serviceImpl.replyComment((SnsOuterClass.SnsReplyCommentRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsPostCommentReply>) responseObserver);
          break;
        case METHODID_GET_MY_INFOS:
          serviceImpl.getMyInfos((SnsOuterClass.SnsGetMyInfosRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsGetInfosByCompanyReply>) responseObserver);
          break;
        case METHODID_SAVE_COMPANY_INFO:
          serviceImpl.saveCompanyInfo((SnsOuterClass.SnsSaveCompanyInfoRequest) request,
              (io.grpc.stub.StreamObserver<SnsOuterClass.SnsSaveCompanyInfoReply>) responseObserver);
          break;
        // Reached only if the constructor got an id outside 0 to 12. The AssertionError marks a
        // wiring mistake on the server side, not bad client input.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point gRPC uses for client-streaming and bidirectional calls, to obtain the observer
     * for incoming messages. The switch has no cases, so this always throws.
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

  /**
   * Lists all thirteen descriptors under SERVICE_NAME; bindService uses it as the template its
   * handlers are checked against. Each call creates a new ServiceDescriptor. A new method must be
   * appended here as well as added in bindService.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    // The order of this list does not affect routing; the server finds a handler by its full
    // method name.
    return new ServiceDescriptor(SERVICE_NAME,
        METHOD_ADD_INFO,
        METHOD_EDIT_INFO,
        METHOD_DELETE_INFO,
        METHOD_LIST,
        METHOD_GET_COMPANY_CONTACT,
        METHOD_GET_INFOS_BY_COMPANY,
        METHOD_REPORT_BREAK_RULE,
        METHOD_INFO_SUPPORT,
        METHOD_COMMENT_LIST,
        METHOD_POST_COMMENT,
        METHOD_REPLY_COMMENT,
        METHOD_GET_MY_INFOS,
        METHOD_SAVE_COMPANY_INFO);
  }
}
