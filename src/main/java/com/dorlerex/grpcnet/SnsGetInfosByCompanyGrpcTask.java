/*
 * Loads a page of posts belonging to one company from the Sns gRPC service without blocking the UI
 * thread. The company id and the paging values start, count and since are set once in the
 * constructor and copied into SnsGetInfosByCompanyRequest. The worker thread runs the blocking
 * getInfosByCompany call on a new plaintext channel and leaves the reply or an error code in
 * result. It then posts message 100, so the Handler created in onPreExecute can forward result to
 * the listener. onPostExecute shuts the channel down afterwards.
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

public class SnsGetInfosByCompanyGrpcTask extends AsyncTask<Object, Integer, Object> {
    private AsyncGrpcTaskFinish listener = null;
    private Handler handler = null;
    private Object result = null;
    private String token = "";
    /**
     * companyId is an int in this request, while start and count page through the list and since
     * is a long. All four are sent exactly as given.
     */
    private int companyId  = 1;
    private int start  = 0;
    private int count  = 10;
    private long since  = 0;
    private ManagedChannel mChannel;
    public SnsGetInfosByCompanyGrpcTask(String strToken, int reqcompanyId, int reqStart, int reqCount, long reqSince){
        token = strToken;
        companyId =  reqcompanyId;
        start = reqStart;
        count = reqCount;
        since = reqSince;

    }
    @Override
    protected Object doInBackground(Object... params) {
        try {
            Lg.print("parmars===","companyId: "+companyId+"\n"+"start: "+start
                    +"\n"+"count: "+count+"\n"+"since: "+since);
            mChannel = ManagedChannelBuilder.forAddress(UrlMgr.ServerHost, UrlMgr.mProt).
                    usePlaintext(true).build();
            SnsGrpc.SnsBlockingStub stub = SnsGrpc.newBlockingStub(mChannel);
            SnsOuterClass.SnsGetInfosByCompanyRequest request = SnsOuterClass.SnsGetInfosByCompanyRequest.newBuilder().setToken(token).
                    setCompanyId(companyId).setStart(start).setCount(count).setSince(since).build();
            // Assigning the reply here before sending message 100 lets handleMessage read it from
            // the field.
            result =stub.getInfosByCompany(request);
            if(result != null){
                handler.sendEmptyMessage(100);
            }
        }catch (Exception e){
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            e.printStackTrace(pw);
            pw.flush();
            Log.e("addneterror===",e.getMessage());
            // Only an exception message containing UrlMgr.netError is mapped to UrlMgr.netErrCode.
            // Otherwise result stays null when the listener is called.
            if(e.getMessage().contains(UrlMgr.netError)){
                result = UrlMgr.netErrCode ;
            }
            handler.sendEmptyMessage(100);

        }

        return result;

    }
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // The null check covers a builder failure. The shutdown wait runs on the UI thread for
            // at most one second.
            if( mChannel != null){
                mChannel.shutdown().awaitTermination(1, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Handler bound to the looper of the thread that called execute(), so the listener runs on
        // that thread.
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
     * Needs to be set before completion, because handleMessage calls the listener unconditionally.
     */
    public void addAsyncFinishListener(final AsyncGrpcTaskFinish listener){
        this.listener = listener;
    };





}
