/*
 * Describes the remote "proto.Base" service with five unary request/reply operations and exposes
 * it two ways: client stubs that send requests over a Channel, and a server base class that
 * receives them. Each operation is defined once as a MethodDescriptor that holds its full name and
 * the protobuf-lite marshallers for its request and reply types, and both sides use those same
 * descriptors. On the client, each stub method opens a new call with the stub's current
 * CallOptions and delivers the reply by callback, by blocking or as a future. On the server,
 * bindService pairs each descriptor with a MethodHandlers instance whose integer id routes the
 * incoming request back to the matching overridable method of BaseImplBase.
 */
package proto;

import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls.BidiStreamingMethod;
import io.grpc.stub.ServerCalls.ClientStreamingMethod;
import io.grpc.stub.ServerCalls.ServerStreamingMethod;
import io.grpc.stub.ServerCalls.UnaryMethod;
import io.grpc.stub.StreamObserver;

/**
 * Acts as a namespace: every member is static or a nested type, so callers reach it through the
 * factory methods and descriptors rather than through an instance.
 */
public class BaseGrpc {

    /**
     * Private so that no instance can be created; nothing here reads instance state.
     */
    private BaseGrpc() {}

    /**
     * The same text is repeated as a literal in each descriptor below, so renaming the service
     * means changing all six places. generateFullMethodName joins service and method with a slash,
     * so "proto.Base" and "BrandList" give "proto.Base/BrandList", the path that client and server
     * must agree on.
     */
    public static final String SERVICE_NAME = "proto.Base";

    // Static method descriptors that strictly reflect the proto.
    public static final MethodDescriptor<BaseOuterClass.BaseBrandListRequest,
            BaseOuterClass.BaseBrandListReply> METHOD_BRAND_LIST =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "proto.Base", "BrandList"),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseBrandListRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseBrandListReply.getDefaultInstance()));
    /**
     * Each descriptor is UNARY: one request message goes in and one reply message comes out. The
     * marshaller uses the type's default instance as a prototype to parse incoming bytes into that
     * type, so the request and reply types here must match the other side's.
     */
    public static final MethodDescriptor<BaseOuterClass.BaseSeriesListRequest,
            BaseOuterClass.BaseSeriesListReply> METHOD_SERIES_LIST =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "proto.Base", "SeriesList"),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseSeriesListRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseSeriesListReply.getDefaultInstance()));
    public static final MethodDescriptor<BaseOuterClass.BaseModelListRequest,
            BaseOuterClass.BaseModelListReply> METHOD_MODEL_LIST =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "proto.Base", "ModelList"),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseModelListRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseModelListReply.getDefaultInstance()));
    public static final MethodDescriptor<BaseOuterClass.BaseSearchModelsRequest,
            BaseOuterClass.BaseSearchModelsReply> METHOD_SEARCH_MODELS =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "proto.Base", "SearchModels"),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseSearchModelsRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseSearchModelsReply.getDefaultInstance()));
    /**
     * Adding an operation means a new descriptor here plus matching entries in
     * getServiceDescriptor, BaseImplBase and its bindService, each stub class, a new METHODID
     * constant and a new case in MethodHandlers.invoke.
     */
    public static final MethodDescriptor<BaseOuterClass.BaseSearchSeriesRequest,
            BaseOuterClass.BaseSearchSeriesReply> METHOD_SEARCH_SERIES =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "proto.Base", "SearchSeries"),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseSearchSeriesRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(BaseOuterClass.BaseSearchSeriesReply.getDefaultInstance()));

    /**
     * Creates a new async stub that supports all call types for the service
     */
    public static BaseStub newStub(Channel channel) {
        // The async stub starts each call and returns at once; the results arrive later on the
        // supplied StreamObserver.
        return new BaseStub(channel);
    }

    /**
     * Creates a new blocking-style stub that supports unary and streaming output calls on the service
     */
    public static BaseBlockingStub newBlockingStub(
            Channel channel) {
        // Blocking stub methods hold the calling thread until the reply or an error status
        // arrives.
        return new BaseBlockingStub(channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
     */
    public static BaseFutureStub newFutureStub(
            Channel channel) {
        // Each future-stub method returns a ListenableFuture that completes with the reply or
        // fails with the call's error status.
        return new BaseFutureStub(channel);
    }

    /**
     * Returns the service descriptor for Base
     */
    public static ServiceDescriptor getServiceDescriptor() {
        // A new ServiceDescriptor is built on every call. It lists the five descriptors under
        // SERVICE_NAME, and bindService uses it as the set of methods the server must provide.
        return new ServiceDescriptor(SERVICE_NAME,
                METHOD_BRAND_LIST,
                METHOD_SERIES_LIST,
                METHOD_MODEL_LIST,
                METHOD_SEARCH_MODELS,
                METHOD_SEARCH_SERIES);
    }

    /**
     * Server side: a subclass overrides the operations it supports and is registered with a server
     * through bindService. Any operation it does not override answers the client with an
     * UNIMPLEMENTED status instead of a reply, so a partial implementation still binds all five
     * methods.
     */
    public static abstract class BaseImplBase implements BindableService {

        /**
         * <pre>
         * 获取品牌列表
         * </pre>
         */
        public void brandList(BaseOuterClass.BaseBrandListRequest request,
                              StreamObserver<BaseOuterClass.BaseBrandListReply> responseObserver) {
            // asyncUnimplementedUnaryCall ends the call on responseObserver with an UNIMPLEMENTED
            // status and ignores the request. An override must finish the call itself, normally
            // with onNext followed by onCompleted, or else with onError.
            asyncUnimplementedUnaryCall(METHOD_BRAND_LIST, responseObserver);
        }

        /**
         * <pre>
         * 获取车系列表
         * </pre>
         */
        public void seriesList(BaseOuterClass.BaseSeriesListRequest request,
                               StreamObserver<BaseOuterClass.BaseSeriesListReply> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SERIES_LIST, responseObserver);
        }

        /**
         * <pre>
         * 获取车款列表
         * </pre>
         */
        public void modelList(BaseOuterClass.BaseModelListRequest request,
                              StreamObserver<BaseOuterClass.BaseModelListReply> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_MODEL_LIST, responseObserver);
        }

        /**
         * <pre>
         * 搜索车型车款列表
         * </pre>
         */
        public void searchModels(BaseOuterClass.BaseSearchModelsRequest request,
                                 StreamObserver<BaseOuterClass.BaseSearchModelsReply> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SEARCH_MODELS, responseObserver);
        }

        /**
         * <pre>
         * 搜索车系列表
         * </pre>
         */
        public void searchSeries(BaseOuterClass.BaseSearchSeriesRequest request,
                                 StreamObserver<BaseOuterClass.BaseSearchSeriesReply> responseObserver) {
            asyncUnimplementedUnaryCall(METHOD_SEARCH_SERIES, responseObserver);
        }

        @Override
        public ServerServiceDefinition bindService() {
            // Each addMethod pairs a descriptor with a handler that holds this instance and the
            // operation's METHODID, and asyncUnaryCall adapts that handler to the server's call
            // interface. The METHOD_ and METHODID_ pairs must line up, because MethodHandlers
            // casts the request to the type chosen by the id. build() checks the added methods
            // against the service descriptor, so a method left out fails here rather than at call
            // time.
            return ServerServiceDefinition.builder(getServiceDescriptor())
                    .addMethod(
                            METHOD_BRAND_LIST,
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            BaseOuterClass.BaseBrandListRequest,
                                            BaseOuterClass.BaseBrandListReply>(
                                            this, METHODID_BRAND_LIST)))
                    .addMethod(
                            METHOD_SERIES_LIST,
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            BaseOuterClass.BaseSeriesListRequest,
                                            BaseOuterClass.BaseSeriesListReply>(
                                            this, METHODID_SERIES_LIST)))
                    .addMethod(
                            METHOD_MODEL_LIST,
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            BaseOuterClass.BaseModelListRequest,
                                            BaseOuterClass.BaseModelListReply>(
                                            this, METHODID_MODEL_LIST)))
                    .addMethod(
                            METHOD_SEARCH_MODELS,
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            BaseOuterClass.BaseSearchModelsRequest,
                                            BaseOuterClass.BaseSearchModelsReply>(
                                            this, METHODID_SEARCH_MODELS)))
                    .addMethod(
                            METHOD_SEARCH_SERIES,
                            asyncUnaryCall(
                                    new MethodHandlers<
                                            BaseOuterClass.BaseSearchSeriesRequest,
                                            BaseOuterClass.BaseSearchSeriesReply>(
                                            this, METHODID_SEARCH_SERIES)))
                    .build();
        }
    }

    /**
     * Callback-style client stub. Its channel and CallOptions are fixed when it is constructed,
     * and stubs with other options come from build.
     */
    public static final class BaseStub extends AbstractStub<BaseStub> {
        /**
         * Private: callers get a stub through newStub, which starts with default CallOptions.
         */
        private BaseStub(Channel channel) {
            super(channel);
        }

        /**
         * Used by build to carry a changed set of CallOptions.
         */
        private BaseStub(Channel channel,
                         CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub's with... methods, such as those setting a deadline or compression, call
         * build to get a copy that carries the changed CallOptions and leave this stub as it was.
         */
        @Override
        protected BaseStub build(Channel channel,
                                 CallOptions callOptions) {
            return new BaseStub(channel, callOptions);
        }

        /**
         * <pre>
         * 获取品牌列表
         * </pre>
         */
        public void brandList(BaseOuterClass.BaseBrandListRequest request,
                              StreamObserver<BaseOuterClass.BaseBrandListReply> responseObserver) {
            // A fresh ClientCall is created for each request on the shared channel, using the
            // options in effect at that moment. The reply or the failure reaches responseObserver
            // asynchronously, after this method has returned.
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_BRAND_LIST, getCallOptions()), request, responseObserver);
        }

        /**
         * <pre>
         * 获取车系列表
         * </pre>
         */
        public void seriesList(BaseOuterClass.BaseSeriesListRequest request,
                               StreamObserver<BaseOuterClass.BaseSeriesListReply> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_SERIES_LIST, getCallOptions()), request, responseObserver);
        }

        /**
         * <pre>
         * 获取车款列表
         * </pre>
         */
        public void modelList(BaseOuterClass.BaseModelListRequest request,
                              StreamObserver<BaseOuterClass.BaseModelListReply> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_MODEL_LIST, getCallOptions()), request, responseObserver);
        }

        /**
         * <pre>
         * 搜索车型车款列表
         * </pre>
         */
        public void searchModels(BaseOuterClass.BaseSearchModelsRequest request,
                                 StreamObserver<BaseOuterClass.BaseSearchModelsReply> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_SEARCH_MODELS, getCallOptions()), request, responseObserver);
        }

        /**
         * <pre>
         * 搜索车系列表
         * </pre>
         */
        public void searchSeries(BaseOuterClass.BaseSearchSeriesRequest request,
                                 StreamObserver<BaseOuterClass.BaseSearchSeriesReply> responseObserver) {
            ClientCalls.asyncUnaryCall(
                    getChannel().newCall(METHOD_SEARCH_SERIES, getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Blocking client stub with the same construction and build rules as BaseStub, except that
     * each method returns the reply directly.
     */
    public static final class BaseBlockingStub extends AbstractStub<BaseBlockingStub> {
        private BaseBlockingStub(Channel channel) {
            super(channel);
        }

        private BaseBlockingStub(Channel channel,
                                 CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected BaseBlockingStub build(Channel channel,
                                         CallOptions callOptions) {
            return new BaseBlockingStub(channel, callOptions);
        }

        /**
         * <pre>
         * 获取品牌列表
         * </pre>
         */
        public BaseOuterClass.BaseBrandListReply brandList(BaseOuterClass.BaseBrandListRequest request) {
            // blockingUnaryCall waits on this thread for the single reply and throws
            // StatusRuntimeException if the call ends with a non-OK status. Callers therefore
            // handle errors by catching that exception, not by checking for null.
            return blockingUnaryCall(
                    getChannel(), METHOD_BRAND_LIST, getCallOptions(), request);
        }

        /**
         * <pre>
         * 获取车系列表
         * </pre>
         */
        public BaseOuterClass.BaseSeriesListReply seriesList(BaseOuterClass.BaseSeriesListRequest request) {
            return blockingUnaryCall(
                    getChannel(), METHOD_SERIES_LIST, getCallOptions(), request);
        }

        /**
         * <pre>
         * 获取车款列表
         * </pre>
         */
        public BaseOuterClass.BaseModelListReply modelList(BaseOuterClass.BaseModelListRequest request) {
            return blockingUnaryCall(
                    getChannel(), METHOD_MODEL_LIST, getCallOptions(), request);
        }

        /**
         * <pre>
         * 搜索车型车款列表
         * </pre>
         */
        public BaseOuterClass.BaseSearchModelsReply searchModels(BaseOuterClass.BaseSearchModelsRequest request) {
            return blockingUnaryCall(
                    getChannel(), METHOD_SEARCH_MODELS, getCallOptions(), request);
        }

        /**
         * <pre>
         * 搜索车系列表
         * </pre>
         */
        public BaseOuterClass.BaseSearchSeriesReply searchSeries(BaseOuterClass.BaseSearchSeriesRequest request) {
            return blockingUnaryCall(
                    getChannel(), METHOD_SEARCH_SERIES, getCallOptions(), request);
        }
    }

    /**
     * Future-based client stub with the same construction and build rules as BaseStub; each method
     * returns immediately.
     */
    public static final class BaseFutureStub extends AbstractStub<BaseFutureStub> {
        private BaseFutureStub(Channel channel) {
            super(channel);
        }

        private BaseFutureStub(Channel channel,
                               CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected BaseFutureStub build(Channel channel,
                                       CallOptions callOptions) {
            return new BaseFutureStub(channel, callOptions);
        }

        /**
         * <pre>
         * 获取品牌列表
         * </pre>
         */
        public ListenableFuture<BaseOuterClass.BaseBrandListReply> brandList(
                BaseOuterClass.BaseBrandListRequest request) {
            // The call is started before the future is returned. Cancelling the future cancels the
            // call, and a non-OK status makes the future fail with a StatusRuntimeException.
            return futureUnaryCall(
                    getChannel().newCall(METHOD_BRAND_LIST, getCallOptions()), request);
        }

        /**
         * <pre>
         * 获取车系列表
         * </pre>
         */
        public ListenableFuture<BaseOuterClass.BaseSeriesListReply> seriesList(
                BaseOuterClass.BaseSeriesListRequest request) {
            return futureUnaryCall(
                    getChannel().newCall(METHOD_SERIES_LIST, getCallOptions()), request);
        }

        /**
         * <pre>
         * 获取车款列表
         * </pre>
         */
        public ListenableFuture<BaseOuterClass.BaseModelListReply> modelList(
                BaseOuterClass.BaseModelListRequest request) {
            return futureUnaryCall(
                    getChannel().newCall(METHOD_MODEL_LIST, getCallOptions()), request);
        }

        /**
         * <pre>
         * 搜索车型车款列表
         * </pre>
         */
        public ListenableFuture<BaseOuterClass.BaseSearchModelsReply> searchModels(
                BaseOuterClass.BaseSearchModelsRequest request) {
            return futureUnaryCall(
                    getChannel().newCall(METHOD_SEARCH_MODELS, getCallOptions()), request);
        }

        /**
         * <pre>
         * 搜索车系列表
         * </pre>
         */
        public ListenableFuture<BaseOuterClass.BaseSearchSeriesReply> searchSeries(
                BaseOuterClass.BaseSearchSeriesRequest request) {
            return futureUnaryCall(
                    getChannel().newCall(METHOD_SEARCH_SERIES, getCallOptions()), request);
        }
    }

    /**
     * Ids 0 to 4 route a bound handler to one operation. Only their distinctness matters, because
     * each is passed to MethodHandlers in bindService and also used as a case label in invoke.
     */
    private static final int METHODID_BRAND_LIST = 0;
    private static final int METHODID_SERIES_LIST = 1;
    private static final int METHODID_MODEL_LIST = 2;
    private static final int METHODID_SEARCH_MODELS = 3;
    private static final int METHODID_SEARCH_SERIES = 4;

    /**
     * One handler class serves every operation. It implements all four server method shapes so
     * that asyncUnaryCall can accept it, and it picks the target method from methodId at call
     * time.
     */
    private static class MethodHandlers<Req, Resp> implements
            UnaryMethod<Req, Resp>,
            ServerStreamingMethod<Req, Resp>,
            ClientStreamingMethod<Req, Resp>,
            BidiStreamingMethod<Req, Resp> {
        /**
         * The implementation whose overridden methods receive the requests; bindService creates
         * one handler per operation, and all of them share this instance.
         */
        private final BaseImplBase serviceImpl;
        /**
         * Must be one of the METHODID_ constants; any other value reaches the default case.
         */
        private final int methodId;

        public MethodHandlers(BaseImplBase serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        /**
         * Used for unary calls: the request and the observer arrive untyped and are cast to the
         * types of the chosen operation. The casts hold only while the id matches the descriptor
         * it was bound with in bindService; a mismatched pair would fail with ClassCastException
         * when a request arrives.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void invoke(Req request, StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                case METHODID_BRAND_LIST:
                    serviceImpl.brandList((BaseOuterClass.BaseBrandListRequest) request,
                            (StreamObserver<BaseOuterClass.BaseBrandListReply>) responseObserver);
                    break;
                case METHODID_SERIES_LIST:
                    serviceImpl.seriesList((BaseOuterClass.BaseSeriesListRequest) request,
                            (StreamObserver<BaseOuterClass.BaseSeriesListReply>) responseObserver);
                    break;
                case METHODID_MODEL_LIST:
                    serviceImpl.modelList((BaseOuterClass.BaseModelListRequest) request,
                            (StreamObserver<BaseOuterClass.BaseModelListReply>) responseObserver);
                    break;
                case METHODID_SEARCH_MODELS:
                    serviceImpl.searchModels((BaseOuterClass.BaseSearchModelsRequest) request,
                            (StreamObserver<BaseOuterClass.BaseSearchModelsReply>) responseObserver);
                    break;
                case METHODID_SEARCH_SERIES:
                    serviceImpl.searchSeries((BaseOuterClass.BaseSearchSeriesRequest) request,
                            (StreamObserver<BaseOuterClass.BaseSearchSeriesReply>) responseObserver);
                    break;
                // Reached only by an id that has no case, and bindService passes no such id.
                default:
                    throw new AssertionError();
            }
        }

        /**
         * This form serves client-streaming and bidirectional calls. The service has none, so no
         * case exists and every call throws AssertionError.
         */
        @Override
        @SuppressWarnings("unchecked")
        public StreamObserver<Req> invoke(StreamObserver<Resp> responseObserver) {
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }

}
