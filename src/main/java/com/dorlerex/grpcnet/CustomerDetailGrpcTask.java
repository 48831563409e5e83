/*
 * Fetches one customer's details by token and customer id through a single blocking gRPC call on a
 * background thread, using a plaintext channel to UrlMgr's host and port. onPreExecute builds a
 * Handler on the thread that called execute. doInBackground stores the reply, or an error code, in
 * result and sends message 100. The handler logs result as JSON and passes it to the listener, and
 * onPostExecute then shuts the channel down. addAsyncFinishListener must be called before execute,
 * because the handler calls the listener without a null check.
 */
package com.dorlerex.grpcnet;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.service.UrlMgr;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import proto.CustomerGrpc;
import proto.CustomerOuterClass;

public class CustomerDetailGrpcTask extends AsyncTask<Object, Integer, Object> {
    // 设置接口静听
    private AsyncGrpcTaskFinish listener = null;
    private Handler h = null;
    private Object result = null;
    private String token = "";
    private long customerId = 0;

    public CustomerDetailGrpcTask(String _token, long _customerId) {
        token = _token;
        customerId = _customerId;
    }

    private ManagedChannel mChannel;

    // 执行异步操作
    @Override
    protected Object doInBackground(Object... params) {
        try {
            // A new channel is opened for each task and is closed only in onPostExecute.
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).usePlaintext(true).build();
            CustomerGrpc.CustomerBlockingStub stub = CustomerGrpc.newBlockingStub(mChannel);
            result = stub.get(CustomerOuterClass.CustomerGetRequest.newBuilder()
                    .setToken(token)
                    .setCustomerId(customerId)
                    .build());

            if (result != null) {
                h.sendEmptyMessage(100);
            }
            return result;
        } catch (Exception e) {

            Lg.print("grpcneterror", e.getMessage() + "===");
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            errors.flush();
            Log.e("addneterror===", e.getMessage());

            // A failure whose message contains UrlMgr.netError is reported as UrlMgr.netErrCode.
            // Any other failure still sends message 100, so the listener receives result as null.
            if (e.getMessage().contains(UrlMgr.netError)) {
                result = UrlMgr.netErrCode;
            }
            h.sendEmptyMessage(100);
            return result;
        }
    }

    @Override
    protected void onPostExecute(Object objects) {
        super.onPostExecute(objects);
        try {
            // Runs on the thread that called execute and blocks it until the channel finishes
            // terminating or the wait runs out.
            mChannel.shutdown().awaitTermination(60000, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    // 任务启动，可以在这里显示一个对话框，这里简单处理
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The handler is built here, not in the constructor, so it binds to the looper of the
        // thread that calls execute. doInBackground needs it to exist before it sends message 100.
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    Lg.printJson(result);
                    listener.asyncGrpcTaskFinish(result);
                }
            }
        };
    }

    // 添加接口监听
    public void addAsyncFinishListener(AsyncGrpcTaskFinish listener) {
        this.listener = listener;
    }
}
