/*
 * Fetches a page of SNS list entries from the gRPC server on a background thread and hands the
 * reply to an AsyncGrpcTaskFinish listener on the thread that started the task. onPreExecute
 * creates a Handler. doInBackground builds a plaintext channel, makes a blocking list call, stores
 * the reply in the shared result field and posts message 100 so the Handler passes result to the
 * listener. onPostExecute then closes the channel.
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

import proto.SnsGrpc;
import proto.SnsOuterClass;

public class SnsListGrpcTask extends AsyncTask<Object, Integer, Object> {
    private ManagedChannel mChannel;
    private AsyncGrpcTaskFinish listener = null;
    private Handler h = null;
    /**
     * Written on the background thread and read by the Handler callback; stays null when the call
     * throws an error that UrlMgr.netError does not match.
     */
    private Object result = null;
    private String token = "";
    private String key = "";
    private String province = "";
    private String city = "";
    private int type = 1;
    private int start = 0;
    private int count = 10;
    private long since = 0l;

    public SnsListGrpcTask(String token, int type, int start, int count,String key,long since,String province,String city) {
        this.token = token;
        this.type = type;
        this.start = start;
        this.count = count;
        this.key = key;
        this.since = since;
        this.province = province;
        this.city = city;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Lg.print("parmars===","type: "+type+"\nstart: "+start+"\ncount: "+count+"\ncity:"+city+"\nprovince: "+province+"\nkey: "+key+"\nsince: "+since);
            // A fresh channel is built on each run and kept open until onPostExecute shuts it
            // down.
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            result = stub.list(SnsOuterClass.SnsListRequest.newBuilder()
                    .setToken(token)
                    .setType(type)
                    .setStart(start)
                    .setCount(count)
                    .setSince(since)
                    .setCity(city)
                    .setProvince(province)
                    .setKey(key)
                    .build());
            if (result != null) {
                // Message 100 is the only code the Handler acts on, so the listener callback is
                // queued here, before doInBackground returns.
                h.sendEmptyMessage(100);
            }
        } catch (Exception e) {
            StringWriter back = new StringWriter();
            PrintWriter printer = new PrintWriter(back);
            e.printStackTrace(printer);
            printer.flush();
            Log.e("addneterror===", e.getMessage());
            // The stub threw before assigning result, so it is still null; only a message
            // containing UrlMgr.netError swaps in UrlMgr.netErrCode, so the listener gets either
            // that code or null.
            if(e.getMessage().contains(UrlMgr.netError)){
                result = UrlMgr.netErrCode;
            }
            // Sent on every failure as well, so the listener hears back whether or not the call
            // succeeded.
            h.sendEmptyMessage(100);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        try {
            if (mChannel != null) {
                // Waits at most one second for the shutdown to complete, on the thread that
                // started the task.
                mChannel.shutdown().awaitTermination(1, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that awaitTermination cleared when it threw.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built in onPreExecute because that runs on the thread that called execute, so the
        // Handler uses that thread's Looper and the listener runs there.
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    listener.asyncGrpcTaskFinish(result);
                }
            }
        };
    }

    /**
     * Call before the task finishes, since handleMessage calls the listener without a null check.
     */
    public void addAsyncFinishListener(AsyncGrpcTaskFinish listener) {
        this.listener = listener;
    }
}
