/*
 * Registers a support for one item with the Sns gRPC service, using a token and the item id, off
 * the UI thread. doInBackground opens a plaintext channel, calls infoSupport through a blocking
 * stub, stores the reply or an error code in result, and posts message 100. It also shuts the
 * channel down in its finally block. The Handler from onPreExecute passes result to the listener,
 * and onPostExecute adds nothing beyond the base class.
 */
package com.dorlerex.grpcnet;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.pelsanex.toolkit.Lg;

import com.dorlerex.service.UrlMgr;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.io.PrintWriter;
import java.io.StringWriter;

import proto.SnsGrpc;
import proto.SnsOuterClass;

public class SnsInfoSupportGrpcTask extends AsyncTask<Object, Integer, Object> {
    private AsyncGrpcTaskFinish listener = null;
    private Handler handler = null;
    private Object result = null;
    private String token = "";
    /**
     * Always replaced by the constructor argument. It is sent as a long.
     */
    private long infoId  = 1;
    private ManagedChannel mChannel;
    public SnsInfoSupportGrpcTask(String strToken, long reqInfoId){
        token = strToken;
        infoId =  reqInfoId;

    }
    @Override
    protected Object doInBackground(Object... params) {
        try {
            Lg.print("parmars===","infoId: "+infoId);
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).
                    usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            SnsOuterClass.SnsInfoSupportRequest request = SnsOuterClass.SnsInfoSupportRequest.newBuilder().setToken(token).
                    setInfoId(infoId).build();
            // The reply is stored in the field before message 100 is posted, so handleMessage
            // reads the finished value.
            result =stub.infoSupport(request);
            if(result != null){
                handler.sendEmptyMessage(100);
            }
        }catch (Exception e){
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            pw.flush();
            Lg.print("addneterror===",e.getMessage());
            // Failures whose message includes UrlMgr.netError become UrlMgr.netErrCode. Any other
            // failure leaves result null for the listener.
            if(e.getMessage().contains(UrlMgr.netError)){
                result = UrlMgr.netErrCode ;
            }
            handler.sendEmptyMessage(100);

        } finally {
            // Shutdown happens on the worker thread in every case after the call, and is skipped
            // when the builder threw. This is why onPostExecute has no channel work to do.
            if (mChannel != null) {
                mChannel.shutdown();
            }
        }

        return result;

    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the thread that calls execute(), so the listener runs on that thread's
        // looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 100){
                    listener.asyncGrpcTaskFinish(result);
                }
            }
        };
    }

    /**
     * Has to be set before message 100 is handled, because the listener is called without a null
     * check.
     */
    public void addAsyncFinishListener(final AsyncGrpcTaskFinish listener){
        this.listener = listener;
    };





}
