/*
 * Callback that receives the finished result of an asynchronous gRPC task.
 */
package com.dorlerex.grpcnet;

// 设置接口静听
public interface AsyncGrpcTaskFinish {
    void asyncGrpcTaskFinish(Object result);
}
